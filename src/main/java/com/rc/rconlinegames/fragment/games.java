/*
 * Shows the games fetched from a server as cards. Each card has the game's open and close times
 * and a result that stays masked until that time has passed. onCreateView requests the wallet
 * balance for the stored mobile number, shows the stored notice, may post a result-clearing
 * request during hour 7, and then calls loadGames. loadGames parses the JSON array into two
 * parallel lists, one of display strings and one of 24-hour integers, and hands both to
 * RecyclerViewAdapter. On a tap the adapter rechecks the pass flags against the current clock, and
 * for a game still open it writes the game's times and flags to default shared preferences before
 * starting game_options.
 */
package com.rc.rconlinegames.fragment;

import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Typeface;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rc.rconlinegames.R;
import com.rc.rconlinegames.game_options;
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
 * Fragment that is also its own swipe-to-refresh listener; the lists and scratch fields below are
 * filled by loadGames and read by the inner adapter.
 */
public class games extends Fragment implements SwipeRefreshLayout.OnRefreshListener {
    /**
     * Endpoint POSTed to by loadGames with an empty parameter map; the response is parsed as a
     * JSON array of game objects.
     */
    public static final String GAMES_URL = "https://games-api.example/app/fragments/games.php";
    /**
     * Non-cancelable spinner shown by loadGames; the clear-result error handler also dismisses it,
     * and that handler can only run after loadGames has assigned it.
     */
    private ProgressDialog loading;
    private RecyclerViewAdapter recyclerAdapter;
    /**
     * One String[8] per game: name, open label, close label, result text, status flag ("0"
     * running, "1" closed, "2" holiday), open-passed flag, close-passed flag and subname; index i
     * matches index i of tlist.
     */
    private List<String[]> list = new ArrayList<>();
    /**
     * One Integer[4] per game in 24-hour form: open hour, open minute, close hour, close minute,
     * used for every time comparison.
     */
    private List<Integer[]> tlist = new ArrayList<>();
    private SwipeRefreshLayout refreshLayout;
    private View view;
    /**
     * Per-row scratch values overwritten on each pass of the parse loop; opp/odd and cpp/cdd hold
     * either the real result parts or asterisks.
     */
    private String title, ohr, cmin, op, od, cp, cd, omin, oam, cam, gstatus, opp, odd, cpp, cdd, subname;
    /**
     * 12-hour display hours derived from the open and close hours, e.g. 15 becomes 3 and 0 becomes
     * 12.
     */
    private int oh = 0, ch = 0;
    TextView walletBalance;
    TextView notifyText;
    /**
     * 1 when the current time is at or past the open (or close) time under the 6 o'clock
     * day-boundary rule in loadGames, 0 otherwise.
     */
    private int openPass, closePass;
    /**
     * Row status written into index 4 of each row: 0 running, 1 both times passed, 2 holiday.
     */
    private int msgflag = 0;
    /**
     * Captured when the fragment is constructed and refreshed at the start of loadGames, so
     * comparisons use the time of the request.
     */
    private String chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date()); // current hour
    private String cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date()); // current min;
    private String chr;

    public games() {
    }

    public static Fragment newInstance() {
        return new games();
    }

    /**
     * Inflates the layout and wires refresh and fonts, then starts the wallet request, the
     * optional clear-result request and loadGames; it returns before any response arrives.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        view = inflater.inflate(R.layout.fragment_games, container, false);
        // The refresh gesture is routed to onRefresh, which restarts Home rather than reloading in
        // place.
        refreshLayout = view.findViewById(R.id.swipeToRefresh);
        refreshLayout.setOnRefreshListener(this);
        notifyText = view.findViewById(R.id.textNotify);
        // Selection is what lets a TextView marquee scroll, if the layout enables one.
        notifyText.setSelected(true);
        walletBalance = view.findViewById(R.id.wb);
        Typeface tf = Typeface.createFromAsset(getActivity().getAssets(), "font/BalooRegular.ttf");
        walletBalance.setTypeface(tf);

        // Values stored elsewhere in the app; each defaults to an empty string when absent.
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(getContext());
        final String appnum = pref.getString("appnum", "");
        final String anum = pref.getString("anum", "");
        final String mobile = pref.getString("mobile", "");
        final String anotice = pref.getString("notice", "");
        final String wnum = pref.getString("wnum", "");

        //Getting Wallet balance
        StringRequest stringRequest1 = new StringRequest(Request.Method.POST,"https://games-api.example/app/user/getwallet.php",
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {
                        // The trimmed response is shown, but the raw response is what gets saved
                        // under walletbalance.
                        walletBalance.setText(response.trim());
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(view.getContext()).edit();
                        editor.putString("walletbalance", response);
                        editor.apply();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        Toast.makeText(view.getContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }){
            @Override
            protected Map<String, String> getParams(){
                // The wallet lookup sends only the stored mobile number, which is an empty string
                // when none is stored.
                Map<String, String> params = new HashMap<>();
                params.put("mobile",mobile);
                return params;
            }
        };
        // A new request queue is created for this call; the request runs asynchronously, so the
        // balance appears after onCreateView has returned.
        RequestQueue requestQueue1 = Volley.newRequestQueue(getContext());
        requestQueue1.add(stringRequest1);

        // Notices shorter than five characters, including the empty default, hide the view; the
        // text is still set.
        if (anotice.length() < 5) {
            notifyText.setVisibility(View.GONE);
        }
        notifyText.setText(anotice);

        String hr = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date());
        // Both bounds are strict, so only hour 7 qualifies: 07 passes while 06 and 08 do not.
        if (Integer.parseInt(hr) > 6 && Integer.parseInt(hr) < 8) {
            // Fires only when a non-empty anum is a substring of the stored mobile number; the
            // request carries no parameters and its response is ignored.
            if (!anum.isEmpty() && mobile.contains(anum)) {
                StringRequest stringRequest = new StringRequest(Request.Method.POST, "https://games-api.example/app/admin/clrresult.php",
                        new Response.Listener<String>() {
                            @Override
                            public void onResponse(String response) {

                            }
                        },
                        new Response.ErrorListener() {
                            @Override
                            public void onErrorResponse(VolleyError error) {
                                // loading is already assigned here, because loadGames is called
                                // synchronously below and Volley delivers this callback later on
                                // the main thread.
                                loading.dismiss();
                                Toast.makeText(view.getContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }) {
                    @Override
                    protected Map<String, String> getParams() {
                        Map<String, String> params = new HashMap<>();
                        return params;
                    }
                };
                RequestQueue requestQueue = Volley.newRequestQueue(getContext());
                requestQueue.add(stringRequest);
            }
        }
        // Started after the other two requests are queued; all three run independently and may
        // finish in any order.
        loadGames();

        return view;
    }

    /**
     * Fetches the games, turns each JSON object into a display row plus a time row, and binds a
     * new adapter over the two lists. Each result part is masked unless the current time has
     * passed that game's open or close time.
     */
    private void loadGames() {
        chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date()); // current hour
        cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date()); // current min;

        // Indeterminate and not cancelable, so it stays up until one of the dismiss calls in the
        // callbacks runs.
        loading = ProgressDialog.show(getContext(), null, "Getting games...", true, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, GAMES_URL,
                new Response.Listener<String>() {
                    @Override
                    public void onResponse(String response) {

                        try {
                            // Both lists are cleared together so their indexes stay aligned with
                            // the JSON array's indexes.
                            list.clear();
                            tlist.clear();
                            JSONArray jsonArray = new JSONArray(response);
                            for (int i = 0; i < jsonArray.length(); i++) {
                                JSONObject jsonObject = jsonArray.getJSONObject(i);

                                // getString throws JSONException on a missing key, which ends the
                                // loop; rows added before that remain in the lists.
                                title = jsonObject.getString("gname");
                                ohr = jsonObject.getString("openh");
                                omin = jsonObject.getString("openm");
                                chr = jsonObject.getString("closeh");
                                cmin = jsonObject.getString("closem");
                                op = jsonObject.getString("orpana");
                                od = jsonObject.getString("ordigit");
                                cp = jsonObject.getString("crpana");
                                cd = jsonObject.getString("crdigit");
                                gstatus = jsonObject.getString("gstatus");
                                subname = jsonObject.getString("subname");
                                // Stored before any formatting, so later comparisons and the
                                // preferences written on tap use the raw 24-hour numbers.
                                tlist.add(new Integer[]{Integer.parseInt(ohr), Integer.parseInt(omin),
                                        Integer.parseInt(chr), Integer.parseInt(cmin)});

                                // Converts the 24-hour open hour to 12-hour form: 0 becomes 12 am,
                                // 12 stays 12 pm, 13 to 23 drop by 12 with pm, and 1 to 11 stay
                                // am; e.g. 18 gives 6 pm.
                                if (Integer.parseInt(ohr) >= 12) {
                                    if (Integer.parseInt(ohr) == 12) {
                                        oh = Integer.parseInt(ohr);
                                    } else {
                                        oh = Integer.parseInt(ohr) - 12;
                                    }
                                    oam = "pm";
                                } else {
                                    if (Integer.parseInt(ohr) == 0) {
                                        oh = 12;
                                    } else {
                                        oh = Integer.parseInt(ohr);
                                    }
                                    oam = "am";
                                }
                                // Same conversion for the close hour, e.g. 0 gives 12 am and 21
                                // gives 9 pm.
                                if (Integer.parseInt(chr) >= 12) {
                                    if (Integer.parseInt(chr) == 12) {
                                        ch = Integer.parseInt(chr);
                                    } else {
                                        ch = Integer.parseInt(chr) - 12;
                                    }
                                    cam = "pm";
                                } else {
                                    if (Integer.parseInt(chr) == 0) {
                                        ch = 12;
                                    } else {
                                        ch = Integer.parseInt(chr);
                                    }
                                    cam = "am";
                                }
                                // Decides whether the open time has passed, with 6 o'clock as the
                                // start of the day. If the current hour is before the open hour,
                                // the open time counts as passed only when the current hour is
                                // before 6 and the open hour is 6 or later, e.g. 03 against 10 is
                                // passed. If the current hour is after the open hour, it counts as
                                // passed unless the current hour is 6 or later and the open hour
                                // is before 6, e.g. 22 against 02 is not passed.
                                if (Integer.parseInt(chour) <= tlist.get(i)[0]) {
                                    if (Integer.parseInt(chour) < tlist.get(i)[0]) {
                                        if (Integer.parseInt(chour) < 6 && tlist.get(i)[0] >= 6) {
                                            openPass = 1;
                                            // A passed open time shows the real open part followed
                                            // by a dash; otherwise asterisks replace it.
                                            opp = op + "-";
                                            odd = od;
                                        } else {
                                            openPass = 0;
                                            opp = "***-";
                                            odd = "*";
                                        }
                                    } else if (Integer.parseInt(chour) == tlist.get(i)[0]) {
                                        // At the open hour itself the time counts as passed from
                                        // the open minute on, e.g. 10:30 against 10:30 is passed
                                        // and 10:29 is not.
                                        if (Integer.parseInt(cMin) < tlist.get(i)[1]) {
                                            openPass = 0;
                                            opp = "***-";
                                            odd = "*";
                                        } else {
                                            opp = op + "-";
                                            odd = od;
                                            openPass = 1;
                                        }
                                    }
                                } else {
                                    if (Integer.parseInt(chour) >= 6 && tlist.get(i)[0] < 6) {
                                        openPass = 0;
                                        opp = "***-";
                                        odd = "*";
                                    } else {
                                        openPass = 1;
                                        opp = op + "-";
                                        odd = od;
                                    }
                                }

                                // Same rule for the close time; a passed close shows its digit
                                // with a trailing dash, followed by its pana.
                                if (Integer.parseInt(chour) <= tlist.get(i)[2]) {
                                    if (Integer.parseInt(chour) < tlist.get(i)[2]) {
                                        if (Integer.parseInt(chour) < 6 && tlist.get(i)[2] >= 6) {
                                            closePass = 1;
                                            cpp = cp;
                                            cdd = cd + "-";
                                        } else {
                                            closePass = 0;
                                            cpp = "***";
                                            cdd = "*-";
                                        }
                                    } else if (Integer.parseInt(chour) == tlist.get(i)[2]) {
                                        if (Integer.parseInt(cMin) < tlist.get(i)[3]) {
                                            closePass = 0;
                                            cpp = "***";
                                            cdd = "*-";
                                        } else {
                                            cpp = cp;
                                            cdd = cd + "-";
                                            closePass = 1;
                                        }
                                    }
                                } else {
                                    if (Integer.parseInt(chour) >= 6 && tlist.get(i)[2] < 6) {
                                        closePass = 0;
                                        cpp = "***";
                                        cdd = "*-";
                                    } else {
                                        closePass = 1;
                                        cpp = cp;
                                        cdd = cd + "-";
                                    }
                                }
                                // Holiday overrides the time flags; otherwise a row is closed (1)
                                // only when both times have passed, and running (0) when either
                                // has not.
                                if (gstatus.equalsIgnoreCase("holiday")) {
                                    msgflag = 2;
                                } else if (!gstatus.equalsIgnoreCase("holiday")) {
                                    if (openPass == 1 && closePass == 1) {
                                        msgflag = 1;
                                    } else if (openPass == 0 || closePass == 0) {
                                        msgflag = 0;  //Game Open for Today
                                    }
                                }

                                //Setting entries for arraylist...
                                String h = oh < 10 ? "0" + oh : String.valueOf(oh);
                                // Minutes below 10 get a leading zero, e.g. "5" becomes "05"; h
                                // and hr pad the 12-hour values the same way.
                                if (Integer.parseInt(omin) < 10) {
                                    omin = "0" + omin;
                                }
                                String hr = ch < 10 ? "0" + ch : String.valueOf(ch);
                                if (Integer.parseInt(cmin) < 10) {
                                    cmin = "0" + cmin;
                                }
                                // The result text joins the four parts. With op 123, od 6, cd 4
                                // and cp 789 it reads 123-64-789 when both times have passed,
                                // ***-**-*** when neither has, and 123-6*-*** when only the open
                                // time has.
                                list.add(new String[]{title, "Open " + h + ":" + omin + " " + oam, "Close " + hr + ":" + cmin + " " + cam,
                                        opp + odd + cdd + cpp, String.valueOf(msgflag), String.valueOf(openPass), String.valueOf(closePass), subname});
                                // The recycler setup runs inside the loop, so each row attaches a
                                // new adapter over the same lists and the last one covers every
                                // row; with an empty array no adapter is attached.
                                RecyclerView mrecyclerView = view.findViewById(R.id.recyclerView_frag_games);
                                mrecyclerView.setNestedScrollingEnabled(false);
                                mrecyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));
                                recyclerAdapter = new RecyclerViewAdapter(list, tlist);
                                mrecyclerView.setAdapter(recyclerAdapter);
                                loading.dismiss();
                            }

                        } catch (JSONException e) {
                            // A parse failure is only logged; the dialog is still dismissed below.
                            e.printStackTrace();
                        }
                        loading.dismiss();
                    }
                },
                new Response.ErrorListener() {
                    @Override
                    public void onErrorResponse(VolleyError error) {
                        // A network failure leaves the previous lists and adapter untouched and
                        // only shows a toast.
                        loading.dismiss();
                        Toast.makeText(view.getContext(), "Slow/No internet connection", Toast.LENGTH_SHORT).show();
                    }
                }) {
            @Override
            protected Map<String, String> getParams() {
                // The games request sends no form parameters.
                Map<String, String> params = new HashMap<>();
                return params;
            }
        };
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        requestQueue.add(stringRequest);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        // Sets the host activity's title each time the view is created.
        getActivity().setTitle("Menu");
        super.onViewCreated(view, savedInstanceState);
    }

    @Override
    public void onRefresh() {
        // Refreshing starts a new Home activity instead of calling loadGames, then stops the
        // spinner at once.
        Intent intent = new Intent(getContext(), Home.class);
        startActivity(intent);
        refreshLayout.setRefreshing(false);
    }

    /**
     * Holds the views of one game card inflated from activity_game_item_view; onBindViewHolder
     * fills them from a row of mList.
     */
    private class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private CardView mCardView;
        private TextView textView_title;
        private TextView textView_opentime;
        private TextView textView_closetime;
        private TextView textView_result;
        private TextView textView_gamestatus;
        private TextView textView_play;

        public RecyclerViewHolder(LayoutInflater inflater, ViewGroup container) {
            super(inflater.inflate(R.layout.activity_game_item_view, container, false));

            mCardView = itemView.findViewById(R.id.game_card);
            textView_title = itemView.findViewById(R.id.title_gn);
            textView_opentime = itemView.findViewById(R.id.openTime);
            textView_closetime = itemView.findViewById(R.id.closeTime);
            textView_result = itemView.findViewById(R.id.game_result);
            textView_gamestatus = itemView.findViewById(R.id.game_status);
            textView_play = itemView.findViewById(R.id.playnow);
        }
    }

    /**
     * Binds rows of mList to cards and, on a tap, rechecks the row against the clock before
     * opening game_options.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        /**
         * Adapter-local clock and pass-flag fields, separate from the fragment fields of the same
         * names; chktime writes them, but tap handling reads the flags from mList.
         */
        String chour, cMin;
        int openPass, closePass;
        private List<String[]> mList;
        private List<Integer[]> tlist;

        /**
         * Keeps references to the fragment's own lists, so the rows loadGames builds and the rows
         * chktime updates are the same arrays.
         */
        RecyclerViewAdapter(List<String[]> mList, List<Integer[]> tList) {
            this.mList = mList;
            this.tlist = tList;
        }

        @NonNull
        @Override
        public RecyclerViewHolder onCreateViewHolder(@NonNull ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new RecyclerViewHolder(inflater, parent);
        }

        /**
         * Repeats the open and close passed rules from loadGames for row i against the current
         * time, writing "1" or "0" into indexes 5 and 6 of that row. Index 4 and the result text
         * keep their load-time values.
         */
        private void chktime(int i) {
            chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date()); // current hour
            cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date()); // current min
            if (Integer.parseInt(chour) <= tlist.get(i)[0]) {
                if (Integer.parseInt(chour) < tlist.get(i)[0]) {
                    if (Integer.parseInt(chour) < 6 && tlist.get(i)[0] >= 6) {
                        mList.get(i)[5] = "1";
                        openPass = 1;
                    } else {
                        mList.get(i)[5] = "0";
                        openPass = 0;
                    }
                } else if (Integer.parseInt(chour) == tlist.get(i)[0]) {
                    if (Integer.parseInt(cMin) < tlist.get(i)[1]) {
                        mList.get(i)[5] = "0";
                        openPass = 0;
                    } else {
                        mList.get(i)[5] = "1";
                        openPass = 1;
                    }
                }
            } else {
                // E.g. at 20:00 an open hour of 2 is treated as the next morning, so it is not
                // passed.
                if (Integer.parseInt(chour) >= 6 && tlist.get(i)[0] < 6) {
                    mList.get(i)[5] = "0";
                    openPass = 0;
                } else {
                    mList.get(i)[5] = "1";
                    openPass = 1;
                }
            }

            // The close time follows the same rule, using indexes 2 and 3 of the time row.
            if (Integer.parseInt(chour) <= tlist.get(i)[2]) {
                if (Integer.parseInt(chour) < tlist.get(i)[2]) {
                    if (Integer.parseInt(chour) < 6 && tlist.get(i)[2] >= 6) {
                        mList.get(i)[6] = "1";
                        closePass = 1;
                    } else {
                        mList.get(i)[6] = "0";
                        closePass = 0;
                    }
                } else if (Integer.parseInt(chour) == tlist.get(i)[2]) {
                    if (Integer.parseInt(cMin) < tlist.get(i)[3]) {
                        mList.get(i)[6] = "0";
                        closePass = 0;
                    } else {
                        mList.get(i)[6] = "1";
                        closePass = 1;
                    }
                }
            } else {
                if (Integer.parseInt(chour) >= 6 && tlist.get(i)[2] < 6) {
                    mList.get(i)[6] = "0";
                    closePass = 0;
                } else {
                    mList.get(i)[6] = "1";
                    closePass = 1;
                }
            }
        }

        @Override
        public void onBindViewHolder(@NonNull RecyclerViewHolder holder, final int position) {

            // Text fields come straight from the row built by loadGames.
            holder.textView_title.setText(mList.get(position)[0]);
            holder.textView_opentime.setText(mList.get(position)[1]);
            holder.textView_closetime.setText(mList.get(position)[2]);
            holder.textView_result.setText(mList.get(position)[3]);
            // The shake animation is attached on every bind.
            holder.textView_result.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.shakes));

            // The font is loaded from assets on each bind.
            Typeface tfMatka = Typeface.createFromAsset(getActivity().getAssets(), "font/ChunkFive-Regular.otf");
            holder.textView_play.setTypeface(tfMatka);

            // Status flag 0 gives a green, blinking play button; any other value first clears the
            // status text, and then 1 or 2 restyles the card.
            if (mList.get(position)[4].equals("0")) {
                holder.textView_play.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_green));
                holder.textView_play.setAnimation(AnimationUtils.loadAnimation(getContext(), R.anim.blink));
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.green));
                holder.textView_gamestatus.setText("Game is running for today");
            } else {
                holder.textView_gamestatus.setText("");
            }
            if (mList.get(position)[4].equals("1")) {
                holder.textView_play.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_red));
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.red));
                holder.textView_gamestatus.setText("Game is closed for today");
            }
            // Holiday rows get a black button and orange status text.
            if (mList.get(position)[4].equals("2")) {
                holder.textView_play.setBackgroundDrawable(getResources().getDrawable(R.drawable.button_black));
                holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.orange));
                holder.textView_gamestatus.setText("Declared holiday");
            }
            // position is final, so the listener acts on the row the holder was bound to when it
            // was bound.
            holder.textView_play.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    chour = new SimpleDateFormat("HH", Locale.getDefault()).format(new Date()); // current hour
                    cMin = new SimpleDateFormat("mm", Locale.getDefault()).format(new Date()); // current min
                    // Updates flags 5 and 6 of this row, so a game whose time has passed since
                    // loading is caught at tap time.
                    chktime(position);

                    // Holiday is checked first, using the load-time status flag, which chktime
                    // does not change.
                    if (mList.get(position)[4].equals("2")) {
                        Toast.makeText(getContext(), "Game declared holiday", Toast.LENGTH_SHORT).show();
                    } else if (mList.get(position)[5].equals("1") && mList.get(position)[6].equals("1")) {
                        // Both times have passed, so the card switches to the closed look and no
                        // screen is opened.
                        holder.textView_gamestatus.setTextColor(getResources().getColor(R.color.red));
                        holder.textView_gamestatus.setText("Game is closed for today");
                        Toast.makeText(getContext(), "Game is closed", Toast.LENGTH_SHORT).show();
                    } else if (mList.get(position)[5].equals("0") || mList.get(position)[6].equals("0")) {
                        // Any other case means at least one time is still ahead; the game's raw
                        // 24-hour times, its subname and its pass flags are saved to default
                        // shared preferences, and then game_options is started.
                        SharedPreferences.Editor editor = PreferenceManager.getDefaultSharedPreferences(getContext()).edit();
                        editor.putString("otimehr", String.valueOf(tlist.get(position)[0]));
                        editor.putString("otimemn", String.valueOf(tlist.get(position)[1]));
                        editor.putString("ctimehr", String.valueOf(tlist.get(position)[2]));
                        editor.putString("ctimemn", String.valueOf(tlist.get(position)[3]));
                        editor.putString("gamenm", mList.get(position)[7]);
                        editor.putString("gameOpen", mList.get(position)[5]);
                        editor.putString("gameClose", mList.get(position)[6]);
                        editor.apply();
                        Intent intent = new Intent(getContext(), game_options.class);
                        startActivity(intent);
                    }
                }
            });
        }

        @Override
        public int getItemCount() {
            // Counts the fragment's list, which is the same object passed in as mList.
            return list.size();
        }
    }

}
