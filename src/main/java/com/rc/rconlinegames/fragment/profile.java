/*
 * Shows the signed-in user's profile details. Once the view is created, four label views are
 * looked up and a non-cancelable spinner is shown. The mobile number from shared preferences is
 * POSTed as a form field. The JSON object that comes back fills the labels, and either listener
 * dismisses the spinner.
 */
package com.rc.rconlinegames.fragment;

import android.app.ProgressDialog;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.android.volley.DefaultRetryPolicy;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.RetryPolicy;
import com.android.volley.VolleyError;
import com.android.volley.toolbox.StringRequest;
import com.android.volley.toolbox.Volley;
import com.rc.rconlinegames.R;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class profile extends Fragment {
        public static final String PROFILE_URL = "https://games.example/api/user/profile.php";
        /**
         * Looked up in onViewCreated and filled only by the response listener.
         */
        TextView  nameText, mobileText, emailText, userIdText;
        /**
         * Used both as the shared preferences key and as the POST parameter name.
         */
        public static final String MOBILE = "mobile";
        ProgressDialog loading;

        @Nullable
        @Override
        public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View view = inflater.inflate(R.layout.fragment_profile, container, false);
            return view;
        }

        @Override
        public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
            super.onViewCreated(view, savedInstanceState);


            // Resolved through the hosting activity's findViewById, not through the view
            // parameter.
            nameText = getActivity().findViewById(R.id.name);
            mobileText = getActivity().findViewById(R.id.mobile);
            emailText = getActivity().findViewById(R.id.email);
            userIdText = getActivity().findViewById(R.id.user_id);

            // Only the success or error listener dismisses this dialog, since it cannot be
            // cancelled.
            loading = new ProgressDialog(getContext());
            loading.setCancelable(false);
            loading.setProgressStyle(ProgressDialog.STYLE_SPINNER);
            loading.setMessage("Loading...");
            loading.show();


            SharedPreferences sp1 = PreferenceManager.getDefaultSharedPreferences(getContext());
            // Empty string when no number is stored; final so the anonymous request subclass can
            // capture it in getParams.
            final String mobile = sp1.getString(MOBILE, "");


            StringRequest stringRequest = new StringRequest(Request.Method.POST, PROFILE_URL, new Response.Listener<String>() {
                @Override
                public void onResponse(String response) {

                    try {
                        // The body must be one JSON object with name, mobile, email and id keys; a
                        // missing key throws JSONException, which leaves the later labels
                        // unchanged, and the dialog is still dismissed.
                        JSONObject jsonObject = new JSONObject(response);


                        nameText.setText("Name -> " + jsonObject.getString("name"));
                        mobileText.setText("Mobile -> " + jsonObject.getString("mobile"));
                        emailText.setText("Email -> " + jsonObject.getString("email"));
                        // The id is shown between fixed prefix and suffix text.
                        userIdText.setText("Unique ID -> hY" + jsonObject.getString("id") + "v7J");


                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    loading.dismiss();
                }
            }, new Response.ErrorListener() {
                @Override
                public void onErrorResponse(VolleyError error) {
                    loading.dismiss();
                    // view here is the onViewCreated parameter captured by the listener.
                    Toast.makeText(view.getContext(),"Slow/No internet connection",Toast.LENGTH_SHORT).show();
                }
            }) {
                @Override
                protected Map<String, String> getParams() {
                    Map<String, String> params = new HashMap<>();
                    params.put(MOBILE,mobile);
                    return params;
                }
            };

            // A new queue and a new request are made each time the view is created.
            RequestQueue requestQueue = Volley.newRequestQueue(getContext());
            int socketTimeOut = 0;

            // A 0 timeout stays 0 on retry, because the growth is timeout × multiplier; retry
            // count and multiplier are Volley defaults.
            RetryPolicy retryPolicy = new DefaultRetryPolicy(socketTimeOut, DefaultRetryPolicy.DEFAULT_MAX_RETRIES, DefaultRetryPolicy.DEFAULT_BACKOFF_MULT);

            stringRequest.setRetryPolicy(retryPolicy);
            requestQueue.add(stringRequest);
        }
}
