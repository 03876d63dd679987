/*
 * An admin screen that finds a user by mobile number and blocks or unblocks them. searchuser sends
 * one POST with the mobile and a type of "search", "block" or "unblock". A search reply is parsed
 * as JSON to fill the details card and record the blocked flag in bsts and the number in smob. The
 * block button reuses those two fields, so a search must succeed before it sends anything. Block
 * and unblock replies are matched as text to flip the button label and bsts.
 */
package com.rc.rconlinegames.admin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.cardview.widget.CardView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rc.rconlinegames.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class user_block_unblock extends AppCompatActivity {
    ProgressDialog loading;
    EditText number;Button srch,blk;
    CardView cv;
    TextView nm,mbl,amt,emel; ImageView imageView_back;
    /**
     * bsts holds the user's "blocked" value as text ("0" or "1"); smob holds the mobile number
     * from the last successful search.
     */
    String bsts,smob;
    public static final String BLOCK_URL = "https://admin-host.example/games/admin/blockuser.php";
    /**
     * Form keys sent with every request to BLOCK_URL.
     */
    public static final String KEY_MOBILE = "mobile";public static final String KEY_TYPE = "type";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_user_block_unblock);
        number = findViewById(R.id.mobile_num);nm=findViewById(R.id.name);mbl=findViewById(R.id.mobile);amt=findViewById(R.id.amount);emel=findViewById(R.id.email);
        imageView_back=findViewById(R.id.back_un_block);
        imageView_back.setOnClickListener(v -> finish());
        cv=findViewById(R.id.search_details);cv.setVisibility(View.GONE);
        srch=findViewById(R.id.search_user);
        // The card is hidden before each search so a failed lookup does not leave the previous
        // user on screen. The progress dialog is shown here, and searchuser dismisses it on every
        // path.
        srch.setOnClickListener(v -> {cv.setVisibility(View.GONE);
            loading = new ProgressDialog(user_block_unblock.this);
            loading.setCancelable(true);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage("Loading...");
            loading.show();searchuser("search");
        });
        blk=findViewById(R.id.block_button);
        blk.setOnClickListener(v -> {
            loading = new ProgressDialog(user_block_unblock.this);
            loading.setCancelable(true);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage("Loading...");
            loading.show();
            // bsts "0" sends block and "1" sends unblock. If it contains neither, no request is
            // sent and the cancelable dialog stays until the user dismisses it.
            if(bsts.contains("0")){
                searchuser("block");
            }
            if(bsts.contains("1")){
                searchuser("unblock");
            }
        });
    }
    /**
     * Sends one request of the given type. Search results fill the card, and block/unblock results
     * update bsts and the button label.
     */
    private void searchuser(final String type){
        // Block and unblock reuse smob, so they act on the user shown in the card even if the
        // input box has since been edited.
        final String smobile = type.equals("search") ? number.getText().toString().trim() : smob;
        // At least 10 characters are required; e.g. "98765" gets the "Enter registered mob no."
        // toast. Content and upper length are not checked.
        if (!smobile.isEmpty()&&smobile.length()>=10) {
            StringRequest stringRequest = new StringRequest(Request.Method.POST, BLOCK_URL,
                    response -> {
                        if (type.equals("search")) {
                            // A short reply is an error message rather than the user's JSON details
                            if (response.trim().length() > 20) {
                                // A missing key throws, and the raw reply is shown instead. smob
                                // is set only after every field has been read.
                                JSONObject jsonObject= null;
                                try {
                                    jsonObject = new JSONObject(response);
                                    nm.setText("Name : " + jsonObject.getString("name"));
                                    mbl.setText("Mobile : " + jsonObject.getString("mobile"));
                                    emel.setText("Email : " + jsonObject.getString("email"));
                                    amt.setText("Amount : " + jsonObject.getString("wallet"));
                                    // bsts is stored before the label is chosen, so the button's
                                    // next action matches the displayed state.
                                    bsts = jsonObject.getString("blocked");
                                    if(bsts.contains("0")){
                                        blk.setText("Block");
                                    }
                                    if(bsts.contains("1")){
                                        blk.setText("Unblock");
                                    }
                                    cv.setVisibility(View.VISIBLE);
                                    smob = smobile;
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();
                                }
                                loading.dismiss();
                            }
                            else {
                                Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();loading.dismiss();
                            }
                        }
                        else {
                            Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();
                            // Matching is case-sensitive, so "Account Blocked" and "Account
                            // UnBlocked" cannot both match. Any other reply leaves bsts and the
                            // label unchanged.
                            if(response.contains("Account Blocked")){
                                blk.setText("Unblock");
                                bsts = "1";
                            }
                            if(response.contains("Account UnBlocked")){
                                blk.setText("Block");
                                bsts = "0";
                            }
                            loading.dismiss();
                        }
                    },
                    error -> {
                        loading.dismiss();
                        Toast.makeText(getApplicationContext(),"Slow/No internet connection" ,Toast.LENGTH_SHORT).show();}){
                @Override
                protected Map<String, String> getParams(){
                    Map<String, String> params = new HashMap<>();
                    params.put(KEY_MOBILE,smobile);
                    params.put(KEY_TYPE,type);
                    return params;
                }
            };
            // A new request queue is created for each call.
            RequestQueue requestQueue = Volley.newRequestQueue(this);
            int MY_DEFAULT_TIMEOUT = 0;
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
        else {
            // The caller has already shown the loading dialog, so it is dismissed here as well.
            Toast.makeText(getApplicationContext(),"Enter registered mob no." ,Toast.LENGTH_SHORT).show();loading.dismiss();}
    }
}
