/*
 * Lists every game from the games endpoint with its open and close times and a result string that
 * stays masked until that time has passed. onCreate binds the views and calls loadGames once;
 * loadGames posts an empty form to the endpoint and parses the JSON array on Volley's main-thread
 * callback. For each game it fills shared string fields (the result parts, times and labels) and
 * appends a row to list. It then rebuilds the RecyclerView adapter, whose callBack reports which
 * radio button (open or close) is checked. Row taps are routed back to onItemClick.
 */
package com.rc.rconlinegames.admin;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rc.rconlinegames.R;
import com.rc.rconlinegames.adapter.VPG;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Acts as the adapter's row-click listener, so VPG can call onItemClick with a tapped position.
 */
public class view_played_games extends AppCompatActivity implements VPG.ItemClickListener {

    RadioGroup radioGroup;
    ImageView imageView_back;
    RadioButton open,close;
    VPG adapter;
    /**
     * Each row is {title, open-time label, close-time label, result string, subname}, the layout
     * the VPG adapter receives.
     */
    ArrayList<String[]> list = new ArrayList<>();
    RecyclerView recyclerView;
    public static final String GAMES_URL = "https://api.example/app/fragments/games.php";
    ProgressDialog loading;
    /**
     * Per-game scratch values, overwritten on each pass of the parse loop; only the values copied
     * into a row survive.
     */
    private String oam,cam,op,od,cp,cd,cdd,cpp,opp,odd,cmin,omin,chr,ohr,title,gstatus;
    private int oh=0,ch=0;
    /**
     * One {openHour, openMin, closeHour, closeMin} entry per game, read back by loop index i, so
     * entry i must belong to JSON element i.
     */
    private List<Integer[]> tlist = new ArrayList<>();


    /**
     * The hour and minute are captured once, when the activity object is built, so every game is
     * compared against that moment rather than against the time the response arrives.
     */
    @SuppressLint("SimpleDateFormat")
    private String chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
    @SuppressLint("SimpleDateFormat")
    private String cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());

    @SuppressLint("SimpleDateFormat")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_view_played_games);

        radioGroup = findViewById(R.id.rg_VPG);
        open = findViewById(R.id.rb_openVPG);
        close = findViewById(R.id.rb_closeVPG);
        recyclerView = findViewById(R.id.recyclerView_frag_games_vpg);

        loadGames();

        imageView_back = findViewById(R.id.back_played_games);
        imageView_back.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });


    }

    @SuppressLint("SimpleDateFormat")
    private void loadGames() {
        // The dialog is indeterminate and cancelable, so the user can dismiss it before the
        // request finishes.
        loading = ProgressDialog.show(this, null, "Getting games...", true, true);
        StringRequest stringRequest = new StringRequest(Request.Method.POST,GAMES_URL,response -> {

            try {
                JSONArray jsonArray = new JSONArray(response);

                for (int i = 0; i< jsonArray.length(); ++i) {
                    JSONObject object = jsonArray.getJSONObject(i);

                    title = object.getString("gname");
                    String subname = object.getString("subname");
                    ohr = object.getString("openh");
                    omin = object.getString("openm");
                    chr = object.getString("closeh");
                    cmin = object.getString("closem");
                    op = object.getString("orpana");
                    od = object.getString("ordigit");
                    cp = object.getString("crpana");
                    cd = object.getString("crdigit");
                    // parseInt throws NumberFormatException on non-numeric times; only
                    // JSONException is caught below.
                    tlist.add(new Integer[]{Integer.parseInt(ohr), Integer.parseInt(omin), Integer.parseInt(chr), Integer.parseInt(cmin)});

                    // Hour 6 acts as the day boundary for the open result. Shown at 03 with open
                    // 15, because the hour is below 6 and the open hour is not. Masked at 10 with
                    // open 15, and at 15:20 with open 15:30. Masked at 08 with open 02, because an
                    // open hour before 6 belongs to the next cycle. Shown otherwise.
                    if (Integer.parseInt(chour)<=tlist.get(i)[0]){
                        if (Integer.parseInt(chour)<tlist.get(i)[0]){
                            if (Integer.parseInt(chour)<6 && tlist.get(i)[0]>=6){
                                opp=op+"-";
                                odd=od;
                            }else {
                                opp = "***-";
                                odd = "*";
                            }
                        }else if (Integer.parseInt(chour)==tlist.get(i)[0] && Integer.parseInt(cMin) < tlist.get(i)[1] ){
                            opp="***-";
                            odd="*";
                        }else {
                            opp=op+"-";
                            odd=od;
                        }
                    }else if (Integer.parseInt(chour)>=6  && tlist.get(i)[0]<6){
                        opp="***-";
                        odd="*";
                    }else{
                        opp=op+"-";
                        odd=od;
                    }

                    // Applies the same rules to the close hour and minute, masking the close digit
                    // and panna as "*-" and "***".
                    if (Integer.parseInt(chour)<=tlist.get(i)[2]){
                        if (Integer.parseInt(chour)<tlist.get(i)[2]){
                            if (Integer.parseInt(chour)<6 && tlist.get(i)[2]>=6){
                                cpp=cp;
                                cdd=cd+"-";
                            }else {
                                cpp = "***";
                                cdd = "*-";
                            }
                        }else if (Integer.parseInt(chour)==tlist.get(i)[2] && Integer.parseInt(cMin) < tlist.get(i)[3] ){
                            cpp="***";
                            cdd="*-";
                        }else {
                            cpp=cp;
                            cdd=cd+"-";
                        }
                    }else if (Integer.parseInt(chour)>=6  && tlist.get(i)[2]<6){
                        cpp="***";
                        cdd="*-";
                    }else{
                        cpp=cp;
                        cdd=cd+"-";
                    }


                // Converts the 24-hour open hour to 12-hour form: 13 becomes 1 pm, 12 stays 12 pm,
                // and 0 becomes 12 am.
                if (Integer.parseInt(ohr) >= 12){
                    if (Integer.parseInt(ohr) == 12){
                        oh = Integer.parseInt(ohr);
                    }else {
                        oh = Integer.parseInt(ohr) - 12;
                    }
                    oam = "pm";
                }else {
                    if (Integer.parseInt(ohr) == 0){
                        oh = 12;
                    }else {
                        oh = Integer.parseInt(ohr);
                    }
                    oam = "am";
                }

                if (Integer.parseInt(chr) >= 12){
                    if (Integer.parseInt(chr) == 12){
                        ch = Integer.parseInt(chr);
                    }else {
                        ch = Integer.parseInt(chr) - 12;
                    }

                    cam = "pm";
                }else {
                    if (Integer.parseInt(chr) == 0){
                        ch = 12;
                    }else {
                        ch = Integer.parseInt(chr);
                    }

                    cam = "am";
                }

                   String ooh,cch;

                    // Pads hours and minutes below 10 with a leading zero, so an hour of 9 shows
                    // as "09".
                    if (oh < 10){
                        ooh = "0" + oh;
                    } else{
                        ooh = String.valueOf(oh);
                    }

                    if (Integer.parseInt(omin) < 10){
                        omin = "0" + omin;
                    }


                    if (ch < 10){
                        cch = "0" + ch;
                    } else{
                        cch = String.valueOf(ch);
                    }

                    if (Integer.parseInt(cmin) < 10){
                        cmin = "0" + cmin;
                    }


                // Builds the result as open panna, digits, then close panna. Values "123", "6",
                // "7" and "458" give "123-67-458", and a fully masked result is "***-**-***".
                list.add(new String[]{title, "Open time "+ooh+":"+omin+" "+oam, "Close time "+cch+":"+cmin+" "+cam, opp+odd+cdd+cpp,subname});
                recyclerView.setLayoutManager(new LinearLayoutManager(getApplicationContext()));
                // callBack returns 0 when "open" is checked, 1 when "close" is checked, and 0 when
                // neither is.
                adapter = new VPG(getApplicationContext(), list) {
                    @Override
                    public int callBack() {
                        if (open.isChecked()) {
                            return 0;
                        } else if (close.isChecked()) {
                            return  1;
                        }
                        return 0;
                    }
                };
                adapter.setClickListener();
                recyclerView.setAdapter(adapter);

                loading.dismiss();
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // Also dismisses the dialog when the array is empty or parsing throws, because neither
            // case reaches the dismiss inside the loop.
            loading.dismiss();
        }, error -> {
            loading.dismiss();
            Toast.makeText(getApplicationContext(),"Slow/No internet connection",Toast.LENGTH_SHORT).show();
        }){
            // The POST carries no form fields.
            @Override
            protected Map<String, String> getParams() {
                return new HashMap<>();
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getApplicationContext());
        requestQueue.add(stringRequest);


    }

    @Override
    public void onItemClick(View view, int position) {
        // Shows the row's item and position as a toast.
        Toast.makeText(this, "You clicked " + adapter.getItem(position) + " on row number " + position,
                Toast.LENGTH_SHORT).show();
    }
}
