/*
 * Shows the points played in one game session, as fetched from the admin server. onCreate reads
 * the game name and the open/close flag from the launching intent, titles the screen from them and
 * binds the empty list to a TAM adapter. It then POSTs both values with Volley. The JSON array in
 * the reply fills the list, and the adapter is told to redraw. A progress dialog covers the
 * request and is dismissed on both the success and the error path.
 */
package com.rc.rconlinegames;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rc.rconlinegames.adapter.TAM;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class PlayedGameDetails extends AppCompatActivity {
    public static final String PLAYED_GAMES_URL = "https://admin-host.example/games/admin/playedgames.php";
    /**
     * Each row is {amount, datetime, name, gmnumber}, in that order, and only the response handler
     * below adds rows.
     */
    List<String[]> list = new ArrayList<>();
    ProgressDialog loading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_played_game_details);
        // Either extra may be null. Comparing from the "1" literal makes a null or missing flag
        // title the screen " Open" instead of throwing; for example "KALYAN" with "1" gives
        // "KALYAN Close".
        final String gid = getIntent().getStringExtra("position");
        final String oc = getIntent().getStringExtra("opcl");
        setTitle(gid + ("1".equals(oc) ? " Close" : " Open"));
        RecyclerView recyclerView = findViewById(R.id.recyclerView_played_details);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        TAM adapter = new TAM(this, list);
        recyclerView.setAdapter(adapter);

        // The last argument makes the dialog cancelable, so the user can dismiss it while the
        // request is still running.
        loading = ProgressDialog.show(this, null, "Please wait...", true, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, PLAYED_GAMES_URL, response -> {
            try {
                JSONArray jsonArray = new JSONArray(response);
                // A missing key makes getString throw JSONException partway through. Rows added
                // before that stay in the list, but notifyDataSetChanged is skipped.
                for (int i = 0; i < jsonArray.length(); i++) {
                    JSONObject object = jsonArray.getJSONObject(i);
                    list.add(new String[]{object.getString("amount"), object.getString("datetime"),
                            object.getString("name"), object.getString("gmnumber")});
                }
                adapter.notifyDataSetChanged();
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Placed after the catch so the dialog closes even when the reply cannot be parsed.
            loading.dismiss();
        }, error -> {
            loading.dismiss();
            Toast.makeText(getApplicationContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
        }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                params.put("gid", gid);
                params.put("oc", oc);
                return params;
            }
        };
        // A new request queue is created each time the screen is created.
        Volley.newRequestQueue(this).add(stringRequest);
    }
}
