/*
 * Shows a static rate chart layout, loading no data, and sets the hosting activity's title to
 * "Rate Chart".
 */
package com.rc.rconlinegames.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.rc.rconlinegames.R;

public class rate_chart extends Fragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Inflated without attaching to container; the fragment manager adds it.
        View view = inflater.inflate(R.layout.fragment_rate, container, false);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        getActivity().setTitle("Rate Chart");
        super.onViewCreated(view, savedInstanceState);
    }
}
