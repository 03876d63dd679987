/*
 * Lets the user build a list of bets for one game (digit, points and Open or Close session) and
 * then submit them all in one form POST. onCreate reads the game's settings from the default
 * SharedPreferences and the "gameType" intent extra, then sets the digit field's length limit, its
 * suggestion list and which session buttons are shown. The Add button checks the digit against the
 * pana tables and the points against the wallet balance, then appends a row to list1, which the
 * adapter displays. Submit shows a summary dialog, calls chktime to compare the clock with the
 * stored open and close times, and only then calls addToTPG to post the rows. On success addToTPG
 * clears the list and stores the reduced balance.
 */
package com.rc.rconlinegames;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.provider.Settings;
import android.text.Editable;
import android.text.InputFilter;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rc.rconlinegames.adapter.MyRecyclerViewAdapter;
import com.rc.rconlinegames.user.Home;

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
 * Also registered as the adapter's row click listener, but onItemClick does nothing, so taps on
 * listed bets are ignored.
 */
public class set_game_point extends AppCompatActivity implements MyRecyclerViewAdapter.ItemClickListener {
    MyRecyclerViewAdapter adapter;
    RecyclerView recyclerView;
    TextView toolbartitle,gametype;
    TextView textView_wallet;
    EditText editTextP;
    AutoCompleteTextView editTextD;
    ImageView imageView_back;
    /**
     * Each row is {digit, points, session label}: index 1 is parsed as an int for the totals, and
     * index 2 is matched with contains("Open") or contains("Close") during the session check.
     */
    List<String[]> list1 = new ArrayList<>();
    RadioGroup Rg;
    RadioButton open,close;
    /**
     * The open and close times are stored as separate hour and minute strings and are parsed again
     * on every chktime call; chour and cMin get a first value here but are refreshed in chktime
     * before each use.
     */
    String gtype,gid,cid,oid,gameName,gametypeplayed,va,opentimehrfb,opentimemnfb,closetimehrfb,closetimemnfb,chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date()),cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());
    /**
     * openPass and closePass are set to 1 by chktime when the open or close time has already
     * passed; balanceAfter is computed in the submit dialog and later written back as the new
     * wallet balance.
     */
    int walletBalance = 0,totalRequired = 0,listPos = 0,openPass =0,closePass = 0,tamt = 0,balanceAfter = 0;
    private ProgressDialog loading;
    String gameidString,openclose;

    /**
     * Returns a fresh 120-entry list on every call; it feeds both the Single Pana suggestions and
     * CheckSingle. Membership is an exact string match, so "128" is accepted while "812" is not.
     */
    public static ArrayList<String> getSinglePana(){
        ArrayList<String> sp = new ArrayList<>();
        sp.add("128");
        sp.add("129");
        sp.add("120");
        sp.add("130");
        sp.add("140");
        sp.add("123");
        sp.add("124");
        sp.add("125");
        sp.add("126");
        sp.add("127");
        sp.add("137");
        sp.add("138");
        sp.add("139");
        sp.add("149");
        sp.add("159");
        sp.add("150");
        sp.add("160");
        sp.add("134");
        sp.add("135");
        sp.add("136");
        sp.add("146");
        sp.add("147");
        sp.add("148");
        sp.add("158");
        sp.add("168");
        sp.add("169");
        sp.add("179");
        sp.add("170");
        sp.add("180");
        sp.add("145");
        sp.add("236");
        sp.add("156");
        sp.add("157");
        sp.add("167");
        sp.add("230");
        sp.add("178");
        sp.add("250");
        sp.add("189");
        sp.add("234");
        sp.add("190");
        sp.add("245");
        sp.add("237");
        sp.add("238");
        sp.add("239");
        sp.add("249");
        sp.add("240");
        sp.add("269");
        sp.add("260");
        sp.add("270");
        sp.add("235");
        sp.add("290");
        sp.add("246");
        sp.add("247");
        sp.add("248");
        sp.add("258");
        sp.add("259");
        sp.add("278");
        sp.add("279");
        sp.add("289");
        sp.add("280");
        sp.add("380");
        sp.add("345");
        sp.add("256");
        sp.add("257");
        sp.add("267");
        sp.add("268");
        sp.add("340");
        sp.add("350");
        sp.add("370");
        sp.add("470");
        sp.add("390");
        sp.add("346");
        sp.add("347");
        sp.add("348");
        sp.add("349");
        sp.add("359");
        sp.add("360");
        sp.add("369");
        sp.add("379");
        sp.add("389");
        sp.add("489");
        sp.add("480");
        sp.add("490");
        sp.add("356");
        sp.add("357");
        sp.add("358");
        sp.add("368");
        sp.add("378");
        sp.add("450");
        sp.add("460");
        sp.add("560");
        sp.add("570");
        sp.add("580");
        sp.add("590");
        sp.add("456");
        sp.add("367");
        sp.add("458");
        sp.add("459");
        sp.add("469");
        sp.add("479");
        sp.add("579");
        sp.add("589");
        sp.add("670");
        sp.add("680");
        sp.add("690");
        sp.add("457");
        sp.add("467");
        sp.add("468");
        sp.add("478");
        sp.add("569");
        sp.add("678");
        sp.add("679");
        sp.add("689");
        sp.add("789");
        sp.add("780");
        sp.add("790");
        sp.add("890");
        sp.add("567");
        sp.add("568");
        sp.add("578");
        return sp;
    }



    /**
     * Builds a fresh 90-entry list of three-digit strings in no sorted order; CheckDouble searches
     * it linearly with exact matching, so "112" passes but "121" does not.
     */
    public static ArrayList<String> getDoublePanna(){
        ArrayList<String> dp = new ArrayList<>();
        dp.add("100");
        dp.add("110");
        dp.add("166");
        dp.add("112");
        dp.add("113");
        dp.add("114");
        dp.add("115");
        dp.add("117");
        dp.add("116");
        dp.add("118");
        dp.add("119");
        dp.add("200");
        dp.add("229");
        dp.add("220");
        dp.add("122");
        dp.add("277");
        dp.add("133");
        dp.add("224");
        dp.add("144");
        dp.add("226");
        dp.add("155");
        dp.add("228");
        dp.add("300");
        dp.add("266");
        dp.add("177");
        dp.add("330");
        dp.add("188");
        dp.add("233");
        dp.add("199");
        dp.add("244");
        dp.add("227");
        dp.add("255");
        dp.add("337");
        dp.add("338");
        dp.add("339");
        dp.add("448");
        dp.add("223");
        dp.add("288");
        dp.add("225");
        dp.add("299");
        dp.add("335");
        dp.add("336");
        dp.add("355");
        dp.add("400");
        dp.add("366");
        dp.add("466");
        dp.add("377");
        dp.add("440");
        dp.add("388");
        dp.add("334");
        dp.add("344");
        dp.add("499");
        dp.add("445");
        dp.add("446");
        dp.add("447");
        dp.add("556");
        dp.add("449");
        dp.add("477");
        dp.add("559");
        dp.add("488");
        dp.add("399");
        dp.add("660");
        dp.add("599");
        dp.add("455");
        dp.add("500");
        dp.add("600");
        dp.add("557");
        dp.add("558");
        dp.add("577");
        dp.add("550");
        dp.add("588");
        dp.add("688");
        dp.add("779");
        dp.add("699");
        dp.add("799");
        dp.add("880");
        dp.add("566");
        dp.add("800");
        dp.add("667");
        dp.add("668");
        dp.add("669");
        dp.add("778");
        dp.add("788");
        dp.add("770");
        dp.add("889");
        dp.add("899");
        dp.add("700");
        dp.add("990");
        dp.add("900");
        dp.add("677");
        return dp;
    }

    /**
     * Ten entries, each made of one digit repeated three times; used for the Triple Pana
     * suggestions and by CheckTriple.
     */
    public static ArrayList<String> getTriplePana(){
        ArrayList<String> tp = new ArrayList<>();
        tp.add("777");
        tp.add("444");
        tp.add("111");
        tp.add("888");
        tp.add("555");
        tp.add("222");
        tp.add("999");
        tp.add("666");
        tp.add("333");
        tp.add("000");
        return tp;
    }

    /**
     * With bets in the list, asks for confirmation before leaving; Yes starts game_options and No
     * just closes the dialog. super.onBackPressed is not called, so starting game_options is the
     * only navigation that happens here.
     */
    @Override
    public void onBackPressed() {
        if (list1.size()!=0) {
            new AlertDialog.Builder(this)
                    .setTitle("Warning...")
                    .setMessage("Do you want to delete added games?")

                    .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                    {
                        public void onClick(DialogInterface dialog, int which) {
                            Intent intent = new Intent(getApplicationContext(), game_options.class);
                            startActivity(intent);
                        }

                    })

                    .setNegativeButton("No", null)
                    .show();
        }else {
            Intent intent = new Intent(getApplicationContext(), game_options.class);
            startActivity(intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        // Order matters below: the views and preference strings must be loaded before the gtype
        // branches, because those branches use open, Rg and oid.
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        setContentView(R.layout.activity_set_game_point);
        Button btnAdd = findViewById(R.id.btn_add);
        Button btnSubmit = findViewById(R.id.btn_submit);
        editTextD = findViewById(R.id.editText_digit);
        toolbartitle = findViewById(R.id.tooltitlegamepoint);
        recyclerView = findViewById(R.id.game_list);
        recyclerView.setNestedScrollingEnabled(false);
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        adapter = new MyRecyclerViewAdapter(this, list1);
        adapter.setClickListener(this);
        textView_wallet = findViewById(R.id.wallet_balance_setGamept);
        // The wallet balance is kept as a string in the default preferences and shown unchanged;
        // the Add handler later parses this TextView's text, not the preference.
        SharedPreferences preferences1 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        textView_wallet.setText(preferences1.getString("walletbalance",""));
        editTextP = findViewById(R.id.editText_points);
        InputFilter[] FilterArray = new InputFilter[1];
        // A 7-character limit keeps points at or below 9,999,999, so Integer parsing and the sums
        // stay well inside int range.
        FilterArray[0] = new InputFilter.LengthFilter(7);
        editTextP.setFilters(FilterArray);
        Rg = findViewById(R.id.rg);
        gametype = findViewById(R.id.tv_type_panna);
        open = findViewById(R.id.rb_coldfusion);
        close = findViewById(R.id.rb_flex);
        // gtype must be a numeric string from 0 to 4; it is parsed again each time it is used, and
        // a missing or non-numeric extra makes the first parseInt throw.
        gtype = getIntent().getStringExtra("gameType");
        gameName = preferences1.getString("gamenm","");
        oid = preferences1.getString("gameOpen","");
        cid = preferences1.getString("gameClose","");
        opentimehrfb = preferences1.getString("otimehr","");
        opentimemnfb = preferences1.getString("otimemn","");
        closetimehrfb = preferences1.getString("ctimehr","");
        closetimemnfb = preferences1.getString("ctimemn","");
        gameidString = gameName;
        // Maps the type code to the label used in the toolbar title and sent as "type" in every
        // posted bet; a code outside 0 to 4 leaves gametypeplayed null.
        if (Integer.parseInt(gtype)==0){
            gametypeplayed = "Single Digit";
        }
        if (Integer.parseInt(gtype)==1){
            gametypeplayed = "Jodi";
        }
        if (Integer.parseInt(gtype)==2){
            gametypeplayed = "Single Pana";
        }
        if (Integer.parseInt(gtype)==3){
            gametypeplayed = "Double Pana";
        }
        if (Integer.parseInt(gtype)==4){
            gametypeplayed = "Triple Pana";
        }
        toolbartitle.setText(gameidString+" "+gametypeplayed);
        // Needs "walletbalance" to hold an integer string; if it is absent, the "" default makes
        // Integer.valueOf throw.
        walletBalance = Integer.valueOf(preferences1.getString("walletbalance",""));
        // The on-screen back arrow repeats the onBackPressed logic: confirm when bets exist,
        // otherwise go straight to game_options.
        findViewById(R.id.form_Back).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (list1.size()>0){
                    new AlertDialog.Builder(set_game_point.this)
                            .setTitle("Warning...")
                            .setMessage("Do you want to delete added games?")

                            .setPositiveButton("Yes", new DialogInterface.OnClickListener()
                            {
                                public void onClick(DialogInterface dialog, int which) {
                                    Intent intent = new Intent(getApplicationContext(), game_options.class);
                                    startActivity(intent);
                                }

                            })

                            .setNegativeButton("No", null)
                            .show();
                }else {
                    Intent intent = new Intent(getApplicationContext(), game_options.class);
                    startActivity(intent);
                }
            }
        });

        // For each type, sets the digit length (1 for Single Digit, 2 for Jodi, 3 for the panas)
        // and attaches suggestions for the panas. When oid is "1", the Open button is hidden and
        // Close is preselected; Jodi hides the whole radio group instead.
        if (Integer.parseInt(gtype)==0){
            gametype.setText("Single Digit");
            InputFilter[] FilterArray1 = new InputFilter[1];
            FilterArray1[0] = new InputFilter.LengthFilter(1);
            editTextD.setFilters(FilterArray1);
            if (Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }else if (Integer.parseInt(gtype)==1){
            Rg.setVisibility(View.GONE);
            gametype.setText("Jodi Digit");
            InputFilter[] FilterArray1 = new InputFilter[1];
            FilterArray1[0] = new InputFilter.LengthFilter(2);
            editTextD.setFilters(FilterArray1);
        }else if (Integer.parseInt(gtype)==2){
            gametype.setText("Single Pana");
            suggestsingle();
            InputFilter[] FilterArray1 = new InputFilter[1];
            FilterArray1[0] = new InputFilter.LengthFilter(3);
            editTextD.setFilters(FilterArray1);
            if (Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }else if (Integer.parseInt(gtype)==3){
            gametype.setText("Double Pana");
            suggestdouble();
            InputFilter[] FilterArray1 = new InputFilter[1];
            FilterArray1[0] = new InputFilter.LengthFilter(3);
            editTextD.setFilters(FilterArray1);
            if (Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }

        }else if (Integer.parseInt(gtype)==4){
            gametype.setText("Triple Pana");
            suggesttriple();
            InputFilter[] FilterArray1 = new InputFilter[1];
            FilterArray1[0] = new InputFilter.LengthFilter(3);
            editTextD.setFilters(FilterArray1);
            if (Integer.parseInt(oid)==1){
                open.setVisibility(View.GONE);
                Rg.check(R.id.rb_flex);
            }
        }


        // Submit flow: summary dialog, then Save, then the auto-time check, then chktime, then the
        // session check, and only then addToTPG.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Disabled at once to block a second tap. Cancel, or the branch that calls
                // addToTPG, turns it back on; with an empty list it stays disabled until the Add
                // handler enables it again.
                btnSubmit.setEnabled(false);
                if(list1.size()!=0){
                    ViewGroup viewGroup = findViewById(android.R.id.content);
                    View dialogView = LayoutInflater.from(set_game_point.this).inflate(R.layout.game_dialog,viewGroup,false);
                    AlertDialog.Builder builder = new AlertDialog.Builder(set_game_point.this);
                    builder.setView(dialogView);
                    builder.setCancelable(false);
                    final AlertDialog alertDialog = builder.create();
                    TextView ngames = dialogView.findViewById(R.id.no_of_game);
                    TextView totalGameAmount = dialogView.findViewById(R.id.total_game_amount);
                    TextView walletBalanceDialog = dialogView.findViewById(R.id.wallet_amount);
                    TextView afterg = dialogView.findViewById(R.id.after_deduction);
                    TextView t = dialogView.findViewById(R.id.game_title);
                    // openclose only sets the dialog title from the radio buttons; each row's own
                    // session label is what gets sent.
                    if (open.isChecked()){
                        openclose = "Open";
                    }else if (close.isChecked()){
                        openclose = "Close";
                    }
                    t.setText(gameidString+" "+openclose);
                    ngames.setText(String.valueOf(list1.size()));
                    // tamt is recomputed from the rows on each submit; for example, rows of 10 and
                    // 25 points give 35, and with a wallet of 100 balanceAfter becomes 65.
                    tamt = 0;

                    for (int i1=0;i1<list1.size();i1++){
                        tamt = tamt + Integer.valueOf(list1.get(i1)[1]);
                    }
                    totalGameAmount.setText(String.valueOf(tamt));
                    walletBalanceDialog.setText(String.valueOf(walletBalance));
                    balanceAfter = (walletBalance - tamt);
                    afterg.setText(String.valueOf(balanceAfter));
                    alertDialog.show();
                    dialogView.findViewById(R.id.btn_cancel).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            btnSubmit.setEnabled(true);
                            alertDialog.dismiss();
                        }
                    });
                    dialogView.findViewById(R.id.btn_save).setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // Save is disabled while the work runs, and the ProgressDialog cannot
                            // be cancelled, so it has to be dismissed on every path below.
                            dialogView.findViewById(R.id.btn_save).setEnabled(false);
                            loading = ProgressDialog.show(set_game_point.this, null, "Please wait...", true, false);
                            try {
                                // Bets go ahead only when the device's automatic time setting is
                                // 1, since chktime trusts the local clock. If the setting cannot
                                // be read, getInt throws, and the catch at the end dismisses the
                                // loader.
                                if(Settings.Global.getInt(getContentResolver(), Settings.Global.AUTO_TIME) == 1){
                                    chktime();
                                    loading.setTitle("Varifying...");
                                    int result = 0;
                                    // result becomes 1 when the open time has passed and any row
                                    // is Open. The close check runs after it and sets 2 when the
                                    // close time has passed and any row is Close, so 2 wins when
                                    // both apply.
                                    if (openPass==1){
                                        for (int a = 0; a < list1.size(); a++) {
                                            if (list1.get(a)[2].contains("Open")) {
                                                result = 1;
                                                break;
                                            }
                                        }
                                    }
                                    if (closePass==1){
                                        for (int a = 0; a < list1.size(); a++) {
                                            if (list1.get(a)[2].contains("Close")) {
                                                result = 2;
                                                break;
                                            }
                                        }
                                    }
                                    // For a passed open time, the Open option is hidden and the
                                    // dialog stays up with the rows kept. For a passed close time,
                                    // the user is sent to Home.
                                    if(result == 1){
                                        open.setVisibility(View.GONE);
                                        Toast.makeText(getApplicationContext(),"Can't play open games, Game is closed",Toast.LENGTH_SHORT).show();
                                        loading.dismiss();
                                    }else if(result == 2){
                                        Toast.makeText(getApplicationContext(),"Can't play games, Games are closed",Toast.LENGTH_SHORT).show();
                                        loading.dismiss();
                                        Intent intent = new Intent(getApplicationContext(), Home.class);
                                        startActivity(intent);
                                    } else{
                                        alertDialog.dismiss();
                                        loading.setTitle("Adding games...");
                                        // addToTPG only queues the request, so Submit is
                                        // re-enabled while the request is still in flight; the
                                        // loader is dismissed in the response or error callback.
                                        addToTPG();
                                        btnSubmit.setEnabled(true);
                                    }

                                }else {
                                    Toast.makeText(getApplicationContext(),"Please set updated Date & Time",Toast.LENGTH_SHORT).show();
                                    loading.dismiss();
                                }
                            }catch (Exception e){
                                e.printStackTrace();
                                loading.dismiss();
                            }

                        }
                    });

                }else {
                    Toast.makeText(getApplicationContext(),"No game(s) added.",Toast.LENGTH_SHORT).show();
                }
            }
        });

        // Checks pana entries while the user types: once the field holds more than two characters
        // and the text is not in the table for the current type, the field is cleared. For
        // example, "1" and "12" are left alone, but "121" is cleared under Single Pana.
        editTextD.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {

            }

            @Override
            public void afterTextChanged(Editable s) {
                if(s.length() >= 0) {
                    if (Integer.parseInt(gtype)==2 && !CheckSingle() && editTextD.getText().length()>2) {
                        editTextD.getText().clear();
                        Toast.makeText(getApplicationContext(),"Invalid panel",Toast.LENGTH_SHORT).show();
                    }else if (Integer.parseInt(gtype)==3 && !CheckDouble() && editTextD.getText().length()>2) {
                        editTextD.getText().clear();
                        Toast.makeText(getApplicationContext(),"Invalid panel",Toast.LENGTH_SHORT).show();
                    }else if (Integer.parseInt(gtype)==4 && !CheckTriple() && editTextD.getText().length()>2) {
                        editTextD.getText().clear();
                        Toast.makeText(getApplicationContext(),"Invalid panel",Toast.LENGTH_SHORT).show();
                    }
                }
            }
        });




        // Add flow: both fields filled, at least 5 points, affordable against the wallet, then the
        // type-specific digit check, and finally the row is appended.
        btnAdd.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                try {
                    if (validateEditText()) {
                        // Parsing happens inside the try; non-numeric text raises
                        // NumberFormatException, which the catch only logs, and the fields are
                        // then cleared.
                        if (Integer.parseInt(editTextP.getText().toString()) < 5) {
                            Toast.makeText(getApplicationContext(), "Point should be greater than 5.", Toast.LENGTH_SHORT).show();
                        } else if ((Integer.valueOf(textView_wallet.getText().toString()) - Integer.valueOf(editTextP.getText().toString())) >= 0) {
                            totalRequired = 0;
                            walletBalance = Integer.valueOf(textView_wallet.getText().toString());
                            totalRequired = Integer.valueOf(editTextP.getText().toString());
                            btnSubmit.setEnabled(true);
                            listPos = 0;
                            // The loop stops on listPos, while i is the index it reads; both go up
                            // by one each pass, so every existing row's points are added once.
                            for (int i = 0; listPos < list1.size(); i++) {
                                totalRequired = (totalRequired + Integer.valueOf(list1.get(i)[1]));
                                listPos = listPos + 1;
                            }
                            // With no rows yet, the total is just the new points. For example,
                            // wallet 100, rows of 30 and 40, and a new 20 give a total of 90,
                            // which is accepted; a new 40 gives 110 and is refused.
                            if (list1.size()<=0){
                                totalRequired = Integer.valueOf(editTextP.getText().toString());
                            }
                            if (((walletBalance - totalRequired) >= 0) && ((walletBalance - Integer.valueOf(editTextP.getText().toString())) >= 0)) {
                                if (Integer.parseInt(gtype) == 0) {
                                    // ischeck must run before the row is built, so that va holds
                                    // the session currently selected on the radio buttons.
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    // Setting the adapter again makes the RecyclerView rebind, so
                                    // the new row from list1 appears.
                                    recyclerView.setAdapter(adapter);
                                } else if (Integer.parseInt(gtype)==1){
                                    ischeck();
                                    // Jodi needs exactly two characters; the length filter sets
                                    // the upper bound and this check rejects a single digit.
                                    if (editTextD.getText().toString().length()<2){
                                        Toast.makeText(getApplicationContext(), "Enter valid number..", Toast.LENGTH_SHORT).show();
                                    }else {
                                        list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                        recyclerView.setAdapter(adapter);
                                    }
                                } else if (Integer.parseInt(gtype) == 2 && CheckSingle()) {
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else if (Integer.parseInt(gtype) == 3 && CheckDouble()) {
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else if (Integer.parseInt(gtype) == 4 && CheckTriple()) {
                                    ischeck();
                                    list1.add(new String[]{editTextD.getText().toString(), editTextP.getText().toString(), va});
                                    recyclerView.setAdapter(adapter);
                                } else {
                                    Toast.makeText(getApplicationContext(), "Please enter valid number.", Toast.LENGTH_SHORT).show();
                                }

                            } else {
                                Toast.makeText(getApplicationContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
                            }
                        }else {
                            Toast.makeText(getApplicationContext(), "Insufficient wallet balance", Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(getApplicationContext(), "Please add games or enter data.", Toast.LENGTH_SHORT).show();
                    }
                }catch (NumberFormatException e){
                    e.printStackTrace();
                }
                // Both fields are cleared after every Add tap, whether the bet was added, refused
                // or failed to parse.
                editTextP.getText().clear();
                editTextD.getText().clear();
            }
        });

    }

    /**
     * Turns each row into a JSON object with amount, type, mobile, gmnumber and gmname (for
     * example "<game> - Open"). The whole array is sent as the single form field "json". mobile
     * comes from preferences and falls back to an empty string.
     */
    private void addToTPG() {
        SharedPreferences preferences2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
        String mobile = preferences2.getString("mobile", "");
        final JSONArray userList = new JSONArray();

        try {
            for (int n = 0; n < list1.size(); n++) {
                JSONObject user = new JSONObject();
                user.put("amount", list1.get(n)[1]);
                user.put("type", gametypeplayed);
                user.put("mobile",mobile);
                user.put("gmnumber", list1.get(n)[0]);
                user.put("gmname", gameidString+" - "+list1.get(n)[2]);
                userList.put(user);
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }

        StringRequest request = new StringRequest(Request.Method.POST, "https://games.example/api/user/addgames.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // Volley calls this on a successful response whatever the body says. It
                        // clears the bets, saves balanceAfter from the submit dialog as the new
                        // wallet balance, and shows the server's reply text.
                        list1.clear();
                        adapter.notifyDataSetChanged();
                        SharedPreferences.Editor editor2 = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).edit();
                        editor2.putString("walletbalance", String.valueOf(balanceAfter));
                        editor2.commit();
                        textView_wallet.setText(""+balanceAfter);
                        Toast.makeText(getApplicationContext(), response, Toast.LENGTH_SHORT).show();
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // On a network or HTTP error the list and the balance are left as they
                        // were, so the user can submit again.
                        loading.dismiss();
                        Toast.makeText(getApplicationContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> postParam = new HashMap<>();
                postParam.put("json", userList.toString());
                return postParam;
            }
        };

        // A new request queue is created on each submit. The retry policy gets an initial timeout
        // of 0 with Volley's default retry count and backoff multiplier.
        RequestQueue queue = Volley.newRequestQueue(this);
        request.setRetryPolicy(new DefaultRetryPolicy(
                0,
                DefaultRetryPolicy.DEFAULT_MAX_RETRIES,
                DefaultRetryPolicy.DEFAULT_BACKOFF_MULT));
        queue.add(request);

    }

    /**
     * Treats hours before 6 as belonging after a daytime session. If the current hour is earlier
     * than the target, the time counts as passed only when now is before 6 and the target is at or
     * after 6. In the same hour, it has passed once the minute reaches the target minute. In a
     * later hour, it has passed unless now is at or after 6 and the target is before 6. For
     * example, with open at 15:30: 16:10 gives 1, 15:29 gives 0 and 02:00 gives 1; with open at
     * 01:00, 22:00 gives 0.
     */
    private void chktime() {
        chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date());

        if (Integer.parseInt(chour)<=Integer.parseInt(opentimehrfb)){
            if (Integer.parseInt(chour) < Integer.parseInt(opentimehrfb)){
                if (Integer.parseInt(chour)<6 && Integer.parseInt(opentimehrfb)>=6){
                    openPass = 1;
                }else {
                    openPass = 0;
                }
            }else if (Integer.parseInt(chour) == Integer.parseInt(opentimehrfb)){
                if (Integer.parseInt(cMin) < Integer.parseInt(opentimemnfb)){
                    openPass = 0;
                }else {
                    openPass = 1;
                }
            }
        }else {
            if (Integer.parseInt(chour)>=6 && Integer.parseInt(opentimehrfb)<6) {
                openPass = 0;
            }else {
                openPass = 1;
            }
        }
        // Uses the same rules as the open check, applied to the stored close hour and minute to
        // set closePass.
        if (Integer.parseInt(chour)<=Integer.parseInt(closetimehrfb)){
            if (Integer.parseInt(chour) < Integer.parseInt(closetimehrfb)){
                if (Integer.parseInt(chour)<6 && Integer.parseInt(closetimehrfb)>=6){
                    closePass = 1;
                }else {
                    closePass = 0;
                }
            }else if (Integer.parseInt(chour) == Integer.parseInt(closetimehrfb)){
                if (Integer.parseInt(cMin) < Integer.parseInt(closetimemnfb)){
                    closePass = 0;
                }else {
                    closePass = 1;
                }
            }
        }else {
            if (Integer.parseInt(chour)>=6 && Integer.parseInt(closetimehrfb)<6) {
                closePass = 0;
            }else {
                closePass = 1;
            }
        }
    }


    @Override
    public void onItemClick(View view, int position) {

    }


    /**
     * The suggestion helpers differ only in which table they use; a threshold of 1 shows the
     * dropdown after the first typed character.
     */
    private void suggesttriple() {
        ArrayList<String> tps = getTriplePana();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item,tps);
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter);

    }

    private void suggestdouble() {
        ArrayList<String> dps = getDoublePanna();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item,dps);
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter);

    }

    private void suggestsingle() {
        ArrayList<String> sps = getSinglePana();
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(this,android.R.layout.select_dialog_item,sps);
        editTextD.setThreshold(1);
        editTextD.setAdapter(adapter);
    }

    /**
     * If neither button is checked, as when Jodi hides the group, va keeps its previous value,
     * which starts as null.
     */
    private void ischeck() {
        if (open.isChecked()){
            va = "Open";
        }
        else if (close.isChecked()){
            va = "Close";
        }
    }

    /**
     * Each table check builds a new list and matches the digit text exactly, so leading or
     * trailing spaces make it fail.
     */
    private boolean CheckTriple() {
        ArrayList<String> tps = getTriplePana();
        if (tps.contains(editTextD.getText().toString())) {
            return true;
        }else{
            return false;}
    }

    private boolean CheckDouble() {
        ArrayList<String> dps = getDoublePanna();
        if (dps.contains(editTextD.getText().toString())) {
            return true;
        }else{
            return false;}
    }

    private boolean CheckSingle() {
        ArrayList<String> sps = getSinglePana();
        if (sps.contains(editTextD.getText().toString())) {
            return true;
        }else{
            return false;}
    }

    /**
     * Checks only that both fields are non-empty; numeric validity is found later, when parsing
     * fails inside the Add handler's try.
     */
    private boolean validateEditText() {
        String num = editTextD.getText().toString();
        String point = editTextP.getText().toString();
        if (!num.isEmpty() && !point.isEmpty()) {
            return true;
        } else {
            return false;
        }
    }

}
