/*
 * Loads the signed-in user's game history and lists it. The mobile number is read from default
 * shared preferences and POSTed as a form field. The reply is parsed as a JSON array into one
 * String[] row per entry and shown in a RecyclerView through the inner adapter and holder. A modal
 * dialog covers the screen from the request until the success or error listener runs. onCreateView
 * must assign view and MOBILE before readHistory starts, because the callbacks read both.
 */
package com.rc.rconlinegames.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.cardview.widget.CardView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rc.rconlinegames.R;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class history extends Fragment {

    /**
     * Root view inflated in onCreateView; the async callbacks later use it to find the
     * RecyclerView and to get a context for the toast.
     */
    View view;
    /**
     * One row per history entry in the order gmname, gtype, datetime, gmnumber, amount; cleared at
     * the start of each successful response.
     */
    List<String[]> list = new ArrayList<>();
    /**
     * Mobile number from shared preferences, or "" when none is stored; sent as the only POST
     * parameter.
     */
    String MOBILE = "";
    private ProgressDialog loading;
    public static final String HISTORY_URL = "https://games.example/api/user/history.php";
    /**
     * Serves as both the preferences key and the POST parameter name.
     */
    public static final String MOBILEs = "mobile";

    public static Fragment newInstance() {
        return new history();
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_history, container, false);
        MOBILE = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(MOBILEs, "");
        // Called only after view and MOBILE are set, since the response callback dereferences view
        // and getParams reads MOBILE.
        readHistory();
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("History");
        super.onViewCreated(view, savedInstanceState);
    }

    public void readHistory(){



        // Indeterminate and not cancelable, so the user cannot dismiss it; only the success or
        // error listener below closes it.
        loading = ProgressDialog.show(getContext(), null, "Please wait...", true, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, HISTORY_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    list.clear();
                    // A body that is not a JSON array, or an item missing one of the five keys,
                    // throws JSONException; rows parsed before the failure stay on screen and the
                    // dialog is still dismissed after the catch.
                    JSONArray jsonArray = new JSONArray(response);
                    RecyclerView recyclerView = view.findViewById(R.id.recycler_his);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                    // With an empty array the loop never runs and no adapter is attached, so
                    // nothing is listed.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String gmname = jsonObject.getString("gmname");
                        String gtype = jsonObject.getString("gtype");
                        String datetime = jsonObject.getString("datetime");
                        String gmnumber = jsonObject.getString("gmnumber");
                        String amount = jsonObject.getString("amount");


                        list.add(new String[]{gmname,gtype,datetime,gmnumber,amount});
                        // A new adapter over the same list is attached after each row, so once the
                        // loop ends the adapter covers every parsed row.
                        recyclerView.setAdapter(new RecyclerViewAdapter(list));
                    }
                } catch (JSONException e){
                    e.printStackTrace();
                }
                loading.dismiss();
            }
        }, new Response.ErrorListener() {
            @Override
            public void onErrorResponse(VolleyError error) {
                loading.dismiss();
                Toast.makeText(view.getContext(),"Slow/No internet connection",Toast.LENGTH_SHORT).show();
            }
        }){
            @Override
            protected Map<String, String> getParams() {
                Map<String, String> params = new HashMap<>();
                // Volley calls getParams while building the form-encoded POST body, so the value
                // sent is whatever MOBILE holds at that moment.
                params.put(MOBILEs,MOBILE);
                return params;
            }
        };

        // A new request queue is created on every call.
        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        int socketTimeOut = 0;

        // On retry Volley adds timeout × multiplier to the timeout, so starting from 0 it stays 0
        // (0 + 0 × 1); retry count and multiplier keep Volley's defaults.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Keeps the list reference it is given, so it reads the fragment's own list of five-element
     * rows.
     */
    private class RecyclerViewAdapter extends RecyclerView.Adapter<RecyclerViewHolder> {

        private List<String[]> mList;

        public RecyclerViewAdapter(List<String[]> mList) {
            this.mList = mList;
        }

        @Override
        public RecyclerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            LayoutInflater inflater = LayoutInflater.from(getActivity());
            return new RecyclerViewHolder(inflater, parent);
        }

        @Override
        public void onBindViewHolder(RecyclerViewHolder holder, final int position) {

                holder.textView_amount.setText("Point : " + mList.get(position)[4]);
                holder.textView_type.setText("Type : " + mList.get(position)[1]);
                holder.textView_date.setText("Date : " + mList.get(position)[2]);
            holder.textView_gm_nm.setText("Game Type : " + mList.get(position)[0]);
            holder.textView_number.setText("Number : " + mList.get(position)[3]);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }

    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private CardView mCardView;
        private TextView textView_amount,textView_type,textView_date,textView_number, textView_gm_nm;
        EditText his_msg;


        /**
         * Inflates history_card without attaching it to parent, because RecyclerView adds it
         * itself, and caches the text views that onBindViewHolder fills.
         */
        public RecyclerViewHolder(LayoutInflater inflater, ViewGroup parent) {
            super(inflater.inflate(R.layout.history_card, parent, false));
            mCardView = itemView.findViewById(R.id.history_card);
            textView_amount = itemView.findViewById(R.id.amount_his);
            textView_type = itemView.findViewById(R.id.game_type_his);
            textView_date = itemView.findViewById(R.id.date_his);
            textView_number = itemView.findViewById(R.id.numbers_text);
            textView_gm_nm = itemView.findViewById(R.id.Game_his);
        }
    }
}
