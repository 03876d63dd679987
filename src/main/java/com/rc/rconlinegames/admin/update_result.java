/*
 * An admin screen for entering a game result and pushing it to the server. onCreate calls getlist
 * to fill the spinner with game names and hides the input fields. Choosing any entry past the
 * placeholder shows them, and the Open/Close radio buttons set oc. The update button checks the
 * input and opens a confirmation dialog whose save button appears only after a countdown. Save
 * posts the result, and a successful reply triggers notifyuser, which fetches a token list and
 * sends one notification per token. gmname, oc and the shared loading dialog are read across these
 * callbacks.
 */
package com.rc.rconlinegames.admin;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.graphics.Point;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.view.Display;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rc.rconlinegames.R;
import com.rc.rconlinegames.SendPushNotification;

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

public class update_result extends AppCompatActivity implements AdapterView.OnItemSelectedListener {
    /**
     * editText_result1 is sent as D and shown as ANK in the dialog; editText_result3 is sent as P,
     * shown as PANEL, and must hold at least 3 characters.
     */
    EditText editText_result1,editText_result3;
    ImageView imageView_back;
    Spinner spinner;
    Button button_update;
    /**
     * gmname holds the spinner text from the last selection and goes into the dialog title and the
     * notification titles; ocl holds "Open" or "Close" for the title.
     */
    String gmname,ocl;
    /**
     * Every request assigns a new dialog to this one field, so a dismiss in any callback closes
     * whichever dialog was shown last.
     */
    ProgressDialog loading;
    RadioGroup radioGroup;
    RadioButton open,close;
    TextView clear;
    /**
     * oc is 0 for open and 1 for close; it is sent as OC and picks the order of the two values in
     * messages. c is the countdown number shown in the confirmation dialog.
     */
    int oc=0,c=5,gid=0;
    public static final String RESULT_URL = "https://admin-host.example/games/admin/uresult.php";
    /**
     * Form keys for the result update request.
     */
    public static final String D = "d";
    public static final String P = "p";
    public static final String ID = "gid";
    public static final String OC = "oc";
    /**
     * Posts with no form fields and expects a JSON array of objects, each with a "subname" string.
     * Position 0 of the spinner is a placeholder that onItemSelected treats as no game chosen.
     */
    private void getlist(){
        final List ls= new ArrayList<>();
        // Non-cancelable, so the screen is blocked until the response or error callback dismisses
        // it.
        loading = ProgressDialog.show(this, null, "Please wait...", true, false);

        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin-host.example/games/admin/getgmlist.php",
                response -> {
                    try {
                        JSONArray gameArray = new JSONArray(response);
                        // The placeholder is added only after the array parses, so a reply that is
                        // not a JSON array leaves the list empty. A bad element later on leaves
                        // the placeholder plus the names read before it.
                        ls.add("- Tap here to select game -");
                        for (int i = 0; i < gameArray.length(); i++) {
                            JSONObject gameObject = gameArray.getJSONObject(i);
                            String g = gameObject.getString("subname");
                            ls.add(g);
                        }
                        loading.dismiss();
                    } catch (JSONException e) {
                        e.printStackTrace();
                        loading.dismiss();
                    }
                    // The adapter is set after the try/catch, so any HTTP success gives the
                    // spinner an adapter, even a partial or empty one.
                    ArrayAdapter<String> Adapter= new ArrayAdapter<>(this, android.R.layout.simple_spinner_item, ls);
                    Adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
                    spinner.setAdapter(Adapter);
                },
                error -> {
                    // On a network error no adapter is set and the spinner stays empty.
                    Toast.makeText(this, "Something went wrong", Toast.LENGTH_SHORT).show();
                    loading.dismiss();
                }) {
            @Override
            protected Map<String, String> getParams() {
                // No form parameters are sent with this request.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        // A new request queue is created for each call.
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        requestQueue.add(stringRequest);
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Android requires window features to be requested before setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_update_result);
        button_update=findViewById(R.id.btn_updater);
        editText_result1=findViewById(R.id.result_1);
        editText_result3=findViewById(R.id.result_3);
        spinner=findViewById(R.id.title_spinner);
        radioGroup=findViewById(R.id.rg_ur);
        open=findViewById(R.id.ur_open);
        clear=findViewById(R.id.clearr);
        close=findViewById(R.id.ur_close);
        // The inputs stay hidden until onItemSelected sees a non-zero position. The clear option
        // stays hidden unless the hour check below passes.
        editText_result1.setVisibility(View.GONE);
        editText_result3.setVisibility(View.GONE);
        button_update.setVisibility(View.GONE);
        radioGroup.setVisibility(View.GONE);
        clear.setVisibility(View.GONE);
        // Screen width in pixels, used to place one result field at half the width.
        Display disp = getWindowManager().getDefaultDisplay();
        final Point size = new Point();
        disp.getSize(size);
        int maxX = size.x;
        // The list arrives asynchronously, so the listener set on the next line is in place before
        // the adapter is attached.
        getlist();
        spinner.setOnItemSelectedListener(this);
        // The clear option is only offered between 07:00 and 09:59
        SimpleDateFormat sdf1 = new SimpleDateFormat("HH", Locale.getDefault());
        String time1 = sdf1.format(new Date());
        // The hour is checked only once, in onCreate. A screen left open across 07:00 or 10:00
        // keeps its earlier visibility.
        if(Integer.parseInt(time1)>6&&Integer.parseInt(time1)<10){
            clear.setVisibility(View.VISIBLE);
        }
        // Open puts the PANEL field at x=40 and the ANK field at half the width, e.g. 540 on a
        // 1080-pixel screen. This matches the PANEL-then-ANK order in the dialog text.
        open.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                oc=0;
                editText_result3.setX(40);
                editText_result1.setX(maxX>>1);
            }
        });
        // Close swaps the two positions so ANK comes first, matching the close message order.
        close.setOnCheckedChangeListener((compoundButton, b) -> {
            if(b){
                oc=1;
                editText_result1.setX(40);
                editText_result3.setX(maxX>>1);
            }
        });
        // Posts with no parameters; "Cleared" is shown for any successful reply, whatever its
        // body.
        clear.setOnClickListener(v -> {
            loading = ProgressDialog.show(this,null, "Please Wait...",true,false);
            StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin-host.example/games/admin/" +
                    "clrresult.php",
                    response -> {Toast.makeText(getApplicationContext(),"Cleared" ,Toast.LENGTH_SHORT).show();loading.dismiss();},
                    error -> {
                        loading.dismiss();
                        Toast.makeText(getApplicationContext(),"Slow/No internet connection" ,Toast.LENGTH_SHORT).show();}){
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    return params;
                }
            };
            RequestQueue requestQueue = Volley.newRequestQueue(this.getApplicationContext());
            requestQueue.add(stringRequest);
        });
        imageView_back=findViewById(R.id.back_update_result);
        imageView_back.setOnClickListener(v -> finish());
        // The button is disabled against repeated taps. Only the cancel button or the
        // invalid-input branch re-enables it.
        button_update.setOnClickListener(v -> {
            button_update.setEnabled(false);
            ViewGroup viewGroup = findViewById(android.R.id.content);
            // A fresh dialog is inflated on every tap; its save button starts hidden and is
            // revealed by the countdown's onFinish.
            final View dialogView = LayoutInflater.from(this).inflate(R.layout.confirm_dialog, viewGroup, false);
            final AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setView(dialogView);
            builder.setCancelable(false);
            final AlertDialog alertDialog = builder.create();
            final TextView message=dialogView.findViewById(R.id.d_message);
            final TextView Title=dialogView.findViewById(R.id.title_dialog);
            if(oc==0){ocl="Open";}
            else {ocl="Close";}
            Title.setText("[ "+gmname+" "+ocl+" ]");
            dialogView.findViewById(R.id.btn_save).setVisibility(View.GONE);
            // Both fields must be non-empty and PANEL at least 3 characters long; e.g. PANEL "12"
            // is rejected. ANK needs only one character. Content is not checked for digits or an
            // upper length.
            if (!(editText_result3.getText().toString().isEmpty())&&!(editText_result1.getText().toString().isEmpty())&&editText_result3.getText().toString().length()>=3) {
                alertDialog.show();
                // Cancel re-enables the update button so another attempt can be made.
                dialogView.findViewById(R.id.btn_cancel).setOnClickListener(v1 -> {
                    dialogView.findViewById(R.id.btn_save).setEnabled(true);
                    button_update.setEnabled(true);
                    alertDialog.dismiss();
                });
                // Reset on every confirmation so each countdown starts again from 5.
                c=5;
                // Short countdown before the save button is shown, so the entered result can be checked
                new CountDownTimer(4000,850){
                    public void onTick(long millisUntilFinished) {
                        // Open lists PANEL then ANK, and close lists ANK then PANEL, matching the
                        // field order set by the radio listeners.
                        if(oc==0) {
                            message.setText("Updating result... \n\n PANEL = " + editText_result3.getText() + " \t\t\t\t\t\t ANK = " + editText_result1.getText() + " \n\n >>> " + c + " <<<");
                        }
                        else {
                            message.setText("Updating result... \n\n ANK = " + editText_result1.getText() + " \t\t\t\t\t\t PANEL = " + editText_result3.getText() + " \n\n >>> " + c + " <<<");

                        }
                        c--;
                    }
                    // The final text drops the counter, and only now can the save button be used.
                    public void onFinish() {
                        if(oc==0) {
                            message.setText("Updating result... \n\n PANEL = " + editText_result3.getText() + " \t\t\t\t\t\t ANK = " + editText_result1.getText() + "\n");
                        }
                        else {
                            message.setText("Updating result... \n\n ANK = " + editText_result1.getText() + " \t\t\t\t\t\t PANEL = " + editText_result3.getText() + "\n");

                        }
                        dialogView.findViewById(R.id.btn_save).setVisibility(View.VISIBLE);
                    }
                }.start();
                // Disabled at once so the dialog cannot submit twice before it closes.
                dialogView.findViewById(R.id.btn_save).setOnClickListener(view -> {
                    dialogView.findViewById(R.id.btn_save).setEnabled(false);
                    alertDialog.dismiss();
                    // The values are captured as strings here, so the notifications use exactly
                    // what was posted even if the fields change later.
                    final String d = editText_result1.getText().toString();
                    final String p=editText_result3.getText().toString();
                    Toast.makeText(getApplicationContext(), "Updating result... Please wait...", Toast.LENGTH_SHORT).show();
                    loading = ProgressDialog.show(this, null, "Updating Result... Please Wait...", true, false);
                    // Any HTTP success shows the server's reply text and then calls notifyuser,
                    // whatever that text says.
                    StringRequest stringRequest = new StringRequest(Request.Method.POST, RESULT_URL,
                            response -> {Toast.makeText(getApplicationContext(),response ,Toast.LENGTH_LONG).show();loading.dismiss();notifyuser(d,p);},
                            error -> {
                                loading.dismiss();
                                Toast.makeText(getApplicationContext(),"Slow/No internet connection" ,Toast.LENGTH_SHORT).show();}){
                        @Override
                        protected Map<String, String> getParams() {
                            Map<String, String> params = new HashMap<>();
                            // The gid key carries the selected item's display text, i.e. the game
                            // name from the list.
                            params.put(ID,spinner.getSelectedItem().toString());
                            params.put(D, d);
                            params.put(P, p);
                            // Sent as "0" or "1".
                            params.put(OC,String.valueOf(oc));
                            return params;
                        }
                    };
                    RequestQueue requestQueue = Volley.newRequestQueue(this);
                    int MY_DEFAULT_TIMEOUT = 0;
                    stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
                    requestQueue.add(stringRequest);
                });
            }
            else{
                Toast.makeText(getApplicationContext(), "Enter valid result", Toast.LENGTH_SHORT).show();
                button_update.setEnabled(true);
            }
        });
    }
    /**
     * Posts with no fields and expects a JSON array of objects, each with a "token". A
     * SendPushNotification is built and executed for each token. Open gives the title "<game> Open
     * result" and body " p - d"; e.g. PANEL 123 and ANK 6 give " 123 - 6". Close gives " d - p". A
     * JSON error stops the loop, but tokens handled before it have already been sent.
     */
    private void notifyuser(final String d,final String p){
        StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://admin-host.example/games/admin/" +
                "notify.php",
                response -> {
                    try {
                        JSONArray tArray=new JSONArray(response);
                        for (int i=0;i<tArray.length();i++) {
                            JSONObject json = tArray.getJSONObject(i);
                            String token=json.getString("token");
                            // oc and gmname are read when this response arrives, not when the
                            // result was saved.
                            if(oc==0){
                                SendPushNotification sendPushNotification = new SendPushNotification(getApplicationContext(),token,gmname+" Open result"," "+ p+" - "+d);
                                sendPushNotification.execute();}
                            else {
                                SendPushNotification sendPushNotification = new SendPushNotification(getApplicationContext(),token,gmname+" Close result"," "+ d+" - "+p);
                                sendPushNotification.execute();}}
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                },
                error -> {
                    loading.dismiss();
                    Toast.makeText(getApplicationContext(),"Slow/No internet connection" ,Toast.LENGTH_SHORT).show();}){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(this);
        int MY_DEFAULT_TIMEOUT = 0;
        stringRequest.setRetryPolicy(new DefaultRetryPolicy(MY_DEFAULT_TIMEOUT, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        requestQueue.add(stringRequest);
    }
    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // The name is recorded even for the placeholder, but only a non-zero position reveals the
        // inputs.
        gmname=spinner.getSelectedItem().toString();
        if(position!=0){
            editText_result1.setVisibility(View.VISIBLE);
            editText_result3.setVisibility(View.VISIBLE);
            button_update.setVisibility(View.VISIBLE);
            radioGroup.setVisibility(View.VISIBLE);
        }
        else {
            editText_result1.setVisibility(View.GONE);
            editText_result3.setVisibility(View.GONE);
            button_update.setVisibility(View.GONE);
            radioGroup.setVisibility(View.GONE);
        }
    }
    @Override
    public void onNothingSelected(AdapterView<?> parent) {
    }
}
