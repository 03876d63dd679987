/*
 * Lets an admin look up a user by mobile number and then withdraw money from that user's wallet.
 * The search button calls sendRequest("search"). A JSON reply fills the detail card and stores the
 * wallet, name, push token and mobile in fields. The amount watcher uses the stored wallet to show
 * the remaining balance live. The submit button calls sendRequest("sub") for the stored mobile. A
 * reply containing "Money withdrawn" sends a push notification and subtracts the amount locally,
 * so a search must succeed before a withdrawal.
 */
package com.rc.rconlinegames.admin;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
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
import com.rc.rconlinegames.SendPushNotification;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class withdrawal_money extends AppCompatActivity {
    public static final String WITHDRAW_URL = "https://api.example/app/admin/withdraw.php";
    public static final String KEY_MOBILE = "mobile";
    public static final String KEY_TYPE = "type";
    public static final String KEY_AMT = "amount";
    ImageView imageView;
    EditText number,amount;
    TextView name,mobile,email,setamount,balance,isblocked;
    Button search;
    Button sub;
    CardView cv;
    /**
     * pamt is the wallet as text, kt the push token, nmm the name and smob the mobile confirmed by
     * the last search. cdt is the timestamp sent with each request.
     */
    String cd,cdt,pamt,kt,nmm,bsts,smob;
    ProgressDialog loading;
    LinearLayout ll;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_withdrawal_money);

        imageView = findViewById(R.id.withdrawal_Back);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });

        cd = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault()).format(new Date());

        number = findViewById(R.id.w_mobile_num);
        amount = findViewById(R.id.w_money_amt);
        name = findViewById(R.id.name);
        mobile = findViewById(R.id.mobile);
        email = findViewById(R.id.email);
        setamount = findViewById(R.id.amount);
        isblocked = findViewById(R.id.status);
        balance = findViewById(R.id.balance);
        search = findViewById(R.id.w_search_user);
        sub = findViewById(R.id.btn_withdraw_money_to_wallet);
        cv = findViewById(R.id.w_search_details);
        cv.setVisibility(View.GONE);
        ll = findViewById(R.id.w_ll_money);
        ll.setVisibility(View.GONE);

        search.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                loading = new ProgressDialog(withdrawal_money.this);
                loading.setCancelable(true);
                loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loading.setMessage("Loading...");
                loading.show();
                // Hides the previous user's card and clears the amount, so stale details are not
                // shown while the new search runs.
                cv.setVisibility(View.GONE);
                ll.setVisibility(View.GONE);
                amount.getText().clear();

                sendRequest("search");
            }
        });

        sub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String temp = amount.getText().toString().trim();
                loading = new ProgressDialog(withdrawal_money.this);
                loading.setCancelable(true);
                loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                loading.setMessage("Loading...");
                loading.show();

                // An empty amount is rejected here, before any request is made.
                if (temp.isEmpty()){
                    Toast.makeText(getApplicationContext(),"Enter amount no.",Toast.LENGTH_SHORT).show();
                    loading.dismiss();
                }else {
                    sendRequest("sub");
                }


            }
        });


        amount.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                // The remaining balance is the searched wallet minus the typed amount. A wallet of
                // 500 and an input of 650 give -150, which hides the submit button.
                int amt = Integer.valueOf(pamt);
                if (s.length() > 0) {
                    int lan = Integer.valueOf(amount.getText().toString().trim());

                    if (lan >= 0) {
                        int l = (amt - lan);
                        balance.setText("Balance : " + l);

                        if (l < 0){
                            sub.setVisibility(View.GONE);
                        }else {
                            sub.setVisibility(View.VISIBLE);
                        }
                    }
                } else {
                    // With the field empty, the full wallet is shown as the balance.
                    balance.setText("Balance : " + amt);
                }
            }
        });



    }

    private void sendRequest(final String type) {

        cdt = new SimpleDateFormat("dd/MM/yyyy HH:mm:ss", Locale.getDefault()).format(new Date());
        // A withdrawal goes to the mobile saved by the last successful search, not to whatever is
        // now in the number field.
        final String smobile = type.equals("sub") ? smob : number.getText().toString().trim();
        final String amt = amount.getText().toString().trim();

        // Any mobile shorter than 10 characters is rejected, and the open dialog is closed.
        if (smobile.isEmpty() || smobile.length() < 10) {
            Toast.makeText(getApplicationContext(),"Enter registered mob no.",Toast.LENGTH_SHORT).show();
            loading.dismiss();
        } else {
            StringRequest stringRequest = new StringRequest(Request.Method.POST,WITHDRAW_URL,
                    response -> {
                        if (type.equals("search")){
                            // A reply longer than 20 characters is treated as a user record;
                            // shorter replies are shown as server messages.
                            if (response.trim().length()>20) {
                                try {
                                    JSONObject object = new JSONObject(response);
                                    name.setText("Name : " + object.getString("name"));
                                    mobile.setText("Mobile : " + object.getString("mobile"));
                                    email.setText("Email : " + object.getString("email"));
                                    setamount.setText("Amount : " + object.getString("wallet"));
                                    pamt = object.getString("wallet");
                                    bsts = object.getString("blocked");
                                    kt = object.getString("token");
                                    nmm = object.getString("name");
                                    smob = smobile;

                                    if (bsts.contains("0")){
                                        isblocked.setText("Is Blocked : NO");
                                    }
                                    // When the status contains both "0" and "1", this later check
                                    // wins and the label reads "YES".
                                    if (bsts.contains("1")){
                                        isblocked.setText("Is Blocked : YES");
                                    }

                                    cv.setVisibility(View.VISIBLE);
                                    ll.setVisibility(View.VISIBLE);

                                } catch (JSONException e) {
                                    e.printStackTrace();
                                    Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();
                                }
                                loading.dismiss();
                            }else {
                                Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();
                                loading.dismiss();
                            }
                        }else {

                            Toast.makeText(getApplicationContext(),response,Toast.LENGTH_SHORT).show();
                            // Any reply without "Money withdrawn" is only shown; it leaves the
                            // wallet and the fields unchanged.
                            if (!response.contains("Money withdrawn")) { loading.dismiss(); return; }

                            // Notifies the user's device through the token saved by the search.
                            new SendPushNotification(getApplicationContext(),kt,"Money Withdrawn by admin","Amount - "+amt)
                                    .execute();

                            setamount.setText("Amount : " + (Integer.valueOf(pamt) - Integer.valueOf(amount.getText().toString())));
                            balance.setText("Balance : " + 0);
                            // The stored wallet is updated before the field is cleared, because
                            // clearing triggers the watcher, which then shows the new wallet as
                            // the balance (500 - 200 → "Balance : 300").
                            pamt = String.valueOf(Integer.valueOf(pamt) - Integer.valueOf(amount.getText().toString()));
                            amount.getText().clear();

                            loading.dismiss();
                        }

                    },
                    error -> {
                        loading.dismiss();
                        Toast.makeText(getApplicationContext(),"Slow/No internet connection",Toast.LENGTH_SHORT).show();
                    }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String,String> params = new HashMap<>();

                    params.put(KEY_MOBILE,smobile);
                    params.put(KEY_TYPE,type);
                    params.put(KEY_AMT,amt);
                    // Each request carries the timestamp taken when sendRequest was called.
                    params.put("dateandtime",cdt);
                    params.put("nm",""+nmm);
                    return params;
                }
            };

            RequestQueue requestQueue = Volley.newRequestQueue(this);
            // Sets the initial timeout to 0 ms and keeps Volley's default retry count and backoff
            // multiplier.
            stringRequest.setRetryPolicy(new DefaultRetryPolicy(0, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
            requestQueue.add(stringRequest);
        }
    }
}
