/*
 * Fragment for the all-tickets tab that only inflates tab_ticket_all without attaching it to the
 * container; it fetches no data and keeps no state.
 */
package com.renveren.tab.ticket;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renveren.R;

public class allTicketTabActivity extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.tab_ticket_all, container, false);
    }

    private void init() {
    }
}
