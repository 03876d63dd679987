/*
 * Loads the signed-in user's wallet transactions and lists them. The stored mobile number is
 * POSTed as a form field. Each item of the JSON array becomes a seven-field String[] row. The
 * adapter picks the icon, colours and label for each row from its flag field. A modal dialog
 * blocks the screen until the success or error listener dismisses it, and onCreateView sets view
 * and MOBILE before the request starts.
 */
package com.rc.rconlinegames.fragment;

import android.app.ProgressDialog;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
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

public class transaction_details extends Fragment{

    View view;
    /**
     * Rows in the order amount, "(status)", types, datetime, flag, gname, gnumber.
     */
    List<String[]> list = new ArrayList<>();
    /**
     * Mobile number from shared preferences, or "" when none is stored.
     */
    String MOBILE = "";
    private ProgressDialog loading;
    public static final String TRANSACTIONS_URL = "https://games.example/api/user/transactions.php";
    public static final String MOBILEs = "mobile";
    /**
     * Written in each labelled branch of onBindViewHolder and read straight away, so it carries
     * nothing between binds.
     */
    String msg;
    public static Fragment newInstance() {
        return new transaction_details();
    }
    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_transactions, container, false);
        MOBILE = PreferenceManager.getDefaultSharedPreferences(getContext()).getString(MOBILEs, "");
        // Runs after view and MOBILE are assigned, because the callbacks and getParams read them.
        readTransactions();
        return view;
    }
    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Transaction Details");
        super.onViewCreated(view, savedInstanceState);
    }
    public void readTransactions(){



        // Not cancelable; only the listeners below dismiss it.
        loading = ProgressDialog.show(getContext(), null, "Please wait...", true, false);
        StringRequest stringRequest = new StringRequest(Request.Method.POST, TRANSACTIONS_URL, new Response.Listener<String>() {
            @Override
            public void onResponse(String response) {
                try {
                    list.clear();
                    // A non-array body or an item missing any of the seven keys throws
                    // JSONException; rows already added stay listed and the dialog is still
                    // dismissed.
                    JSONArray jsonArray = new JSONArray(response);
                    RecyclerView recyclerView = view.findViewById(R.id.recyclerView_frag);
                    recyclerView.setNestedScrollingEnabled(false);
                    recyclerView.setLayoutManager(new LinearLayoutManager(getActivity()));

                    // An empty array attaches no adapter, so the list stays blank.
                    for (int i = 0; i < jsonArray.length(); i++) {
                        JSONObject jsonObject = jsonArray.getJSONObject(i);

                        String amount = jsonObject.getString("amount");
                        String status = jsonObject.getString("status");
                        String type = jsonObject.getString("types");
                        String datetime = jsonObject.getString("datetime");
                        String flag = jsonObject.getString("flag");
                        String g_name = jsonObject.getString("gname");
                        String g_number = jsonObject.getString("gnumber");


                        // Status is wrapped here, e.g. "paid" becomes "(paid)"; flag stays at
                        // index 4 for the adapter's branch choice.
                        list.add(new String[]{amount,"("+status+")",type,datetime,flag,g_name,g_number});
                        // A new adapter over the same list is attached per row, so the last one
                        // covers every row.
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
                // Read by Volley while building the form-encoded POST body.
                Map<String, String> params = new HashMap<>();
                params.put(MOBILEs,MOBILE);
                return params;
            }
        };

        RequestQueue requestQueue = Volley.newRequestQueue(getContext());
        int socketTimeOut = 0;

        // On retry the timeout grows by timeout × multiplier, so 0 stays 0; retry count and
        // multiplier are Volley defaults.
        RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

        stringRequest.setRetryPolicy(retryPolicy);
        requestQueue.add(stringRequest);
    }

    /**
     * Shares the fragment's row list by reference and turns the flag at index 4 into per-row
     * styling.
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
            // Flags "0" and "3" give a green status with the incoming icon, and "1" gives red with
            // the outgoing icon; each of these shows a fixed label in red.
            if(mList.get(position)[4].equals("0")){
                msg = "Money added by admin";
                holder.textView_status.setTextColor(getResources().getColor(R.color.green));
                holder.imageView_status.setImageResource(R.drawable.incoming);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else if(mList.get(position)[4].equals("1")){
                msg = "Money withdrwan by admin";
                holder.textView_status.setTextColor(getResources().getColor(R.color.red));
                holder.imageView_status.setImageResource(R.drawable.outgoing);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else if(mList.get(position)[4].equals("3")){
                msg = "Won against game";
                holder.textView_status.setTextColor(getResources().getColor(R.color.green));
                holder.imageView_status.setImageResource(R.drawable.incoming);
                holder.textView_name.setTextColor(getResources().getColor(R.color.red));
                holder.textView_name.setText(msg);
            } else{
                holder.textView_status.setTextColor(getResources().getColor(R.color.red));
                holder.imageView_status.setImageResource(R.drawable.outgoing);
                holder.textView_name.setTextColor(getResources().getColor(R.color.text));
                holder.textView_name.setText(mList.get(position)[5]);
            }
            // Shared fields: amount [0], "(status)" [1], datetime [3], type [2]; these are filled
            // regardless of the branch taken.
            holder.textView_amount.setText(mList.get(position)[0]);
            holder.textView_status.setText(mList.get(position)[1]);
            holder.textView_date.setText(mList.get(position)[3]);
            holder.textView_type.setText(mList.get(position)[2]);
            // The number from index 6 is shown after a leading space.
            holder.textView_digit.setText(" " + mList.get(position)[6]);
        }

        @Override
        public int getItemCount() {
            return mList.size();
        }
    }
    class RecyclerViewHolder extends RecyclerView.ViewHolder {

        private CardView mCardView;
        private TextView textView_amount, textView_status,textView_date,textView_number, textView_type, textView_name, textView_digit, textView_message;
        private ImageView imageView_status;


        public RecyclerViewHolder(View v) {
            super(v);

        }
        /**
         * Inflates transaction_ls without attaching it to parent and caches the views
         * onBindViewHolder writes.
         */
        public RecyclerViewHolder(LayoutInflater inflater, ViewGroup parent) {

            super(inflater.inflate(R.layout.transaction_ls, parent, false));
            mCardView = itemView.findViewById(R.id.card_container);
            imageView_status = itemView.findViewById(R.id.status);
            textView_amount = itemView.findViewById(R.id.transaction_amount);
            textView_status = itemView.findViewById(R.id.transaction_status);
            textView_type = itemView.findViewById(R.id.ts_type);
            textView_date = itemView.findViewById(R.id.transaction_date);
            textView_number = itemView.findViewById(R.id.ts_number);
            textView_name = itemView.findViewById(R.id.ts_game_name);
            // Uses the same id as textView_number, so both fields refer to one view; the adapter
            // writes the number through this field.
            textView_digit = itemView.findViewById(R.id.ts_number);
        }
    }


}
