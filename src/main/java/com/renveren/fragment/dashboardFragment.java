/*
 * Shows a dashboard screen: inflates its layout, stores the context, calls an empty setup step
 * and, once the view exists, sets the host activity's title.
 */
package com.renveren.fragment;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renveren.R;

public class dashboardFragment extends Fragment {
    private View view;
    public Context mContext;


    public dashboardFragment() {

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot leaves adding the view to the container to the fragment
        // manager; the container still supplies the layout parameters.
        view = inflater.inflate(R.layout.fragment_dashboard, container, false);

        mContext=getContext();
        init();
        return view;
    }

    private void init() {

    }
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);

        // Set title


        getActivity().setTitle("Dashboard");
    }
}
