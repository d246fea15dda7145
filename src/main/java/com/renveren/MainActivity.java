/*
 * Hosts the signed-in screens: a Toolbar whose drawer toggle opens a navigation drawer, and one
 * content frame where each drawer entry replaces the shown fragment. The Dashboard fills the frame
 * on first creation only; after a recreation the fragment manager restores the previous one. The
 * logout entry clears the stored user and closes the screen instead of showing a fragment.
 */
package com.renveren;

import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.NavigationView;
import android.support.v4.app.Fragment;
import android.support.v4.view.GravityCompat;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.widget.Toolbar;
import android.view.MenuItem;

import com.renveren.fragment.dashboardFragment;
import com.renveren.fragment.lowRatingFragment;
import com.renveren.fragment.profileFragment;
import com.renveren.fragment.summaryFragment;
import com.renveren.fragment.ticketFragment;

/**
 * Main screen: a Toolbar and a navigation drawer; each entry shows its fragment, which sets its
 * own title. The Dashboard is shown first.
 */
public class MainActivity extends RootActivity implements NavigationView.OnNavigationItemSelectedListener {
    private DrawerLayout drawer;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);

        drawer = (DrawerLayout) findViewById(R.id.drawer_layout);
        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawer, toolbar,
                R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawer.addDrawerListener(toggle);
        // syncState matches the toggle icon to whether the drawer is open right now.
        toggle.syncState();

        NavigationView navigationView = (NavigationView) findViewById(R.id.nav_view);
        navigationView.setNavigationItemSelectedListener(this);
        // A restored instance already has its fragment in the frame, so adding the Dashboard again
        // would replace it.
        if (savedInstanceState == null) {
            navigationView.setCheckedItem(R.id.nav_dashboard);
            show(new dashboardFragment());
        }
    }

    private void show(Fragment fragment) {
        // replace drops whatever fragment the frame holds, so only one entry's screen is shown at
        // a time, and nothing is added to the back stack.
        getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment).commit();
    }

    @Override
    public boolean onNavigationItemSelected(@NonNull MenuItem item) {
        drawer.closeDrawer(GravityCompat.START);
        switch (item.getItemId()) {
            case R.id.nav_dashboard:
                show(new dashboardFragment());
                break;
            case R.id.nav_reports:
                show(new summaryFragment());
                break;
            case R.id.nav_tickets:
                show(new ticketFragment());
                break;
            case R.id.nav_low_ratings:
                show(new lowRatingFragment());
                break;
            case R.id.nav_profile:
                show(new profileFragment());
                break;
            case R.id.nav_logout:
                SharedPrefmanager.getInstance(this).logout();
                finish();
                // Returning false leaves the logout entry unchecked in the drawer.
                return false;
        }
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back first closes an open drawer and only otherwise leaves the screen.
        if (drawer.isDrawerOpen(GravityCompat.START)) {
            drawer.closeDrawer(GravityCompat.START);
        } else {
            super.onBackPressed();
        }
    }
}
