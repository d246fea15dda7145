/*
 * Shows the tickets screen as four tabs in a ViewPager, with TabLayout taking its labels from the
 * adapter's page titles. The pages come from a FragmentPagerAdapter on the child fragment manager,
 * and the screen sets the activity title once its view exists.
 */
package com.renveren.fragment;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.renveren.R;
import com.renveren.tab.ticket.allTicketTabActivity;
import com.renveren.tab.ticket.dissolvedTabActivity;
import com.renveren.tab.ticket.pendingTabActivity;
import com.renveren.tab.ticket.resolvedTabActivity;

/**
 * Tickets screen: the ticket tabs in a pager.
 */
public class ticketFragment extends Fragment {

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_ticket, container, false);
        ViewPager viewPager = (ViewPager) view.findViewById(R.id.vp_ticket);
        // The child fragment manager ties the tab fragments to this fragment, so they go away with
        // it when the drawer swaps screens.
        viewPager.setAdapter(new FragmentAdapter(getChildFragmentManager()));
        TabLayout tabLayout = (TabLayout) view.findViewById(R.id.tab_ticket);
        // setupWithViewPager builds one tab per page from getPageTitle and keeps tab and page
        // selection in step.
        tabLayout.setupWithViewPager(viewPager);
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // MainActivity does not set titles, so each screen sets its own here.
        getActivity().setTitle("Tickets");
    }

    static class FragmentAdapter extends FragmentPagerAdapter {

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Positions match getPageTitle: 0 All, 1 Pending, 2 Resolved, 3 Dissolved; a new tab
            // needs both switches and getCount changed together.
            switch (position) {
                case 0: return new allTicketTabActivity();
                case 1: return new pendingTabActivity();
                case 2: return new resolvedTabActivity();
                case 3: return new dissolvedTabActivity();
                default: return null;
            }
        }

        @Override
        public int getCount() {
            return 4;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position) {
                case 0: return "All";
                case 1: return "Pending";
                case 2: return "Resolved";
                case 3: return "Dissolved";
                default: return null;
            }
        }
    }
}
