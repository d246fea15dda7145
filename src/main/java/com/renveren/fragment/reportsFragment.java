/*
 * Shows a reports screen: inflates its layout with no further setup and sets the host activity's
 * title once the view is created.
 */
package com.renveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renveren.R;

public class reportsFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // Passing false for attachToRoot lets the fragment manager add the view to the container
        // itself.
        View view = inflater.inflate(R.layout.fragment_reports, container, false);


        return view;

    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Set title
        getActivity().setTitle("Reports");
    }
}
