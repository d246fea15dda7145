/*
 * Exercises the main screen's navigation drawer and the subscription dialogs shown on Reports. One
 * test opens each drawer entry, checking its title and tab count, and waits for its data before
 * moving on. Others check that the expiry dialog cannot be cancelled and that the usage warning
 * shows the usage figures. The last test holds the background loads, leaves every screen before
 * they finish, and then runs the loads to show the activity is still on Dashboard.
 */
package com.renveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.os.Looper;
import android.support.design.widget.TabLayout;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;

import com.renveren.fragment.summaryFragment;

import java.util.List;

import org.junit.Test;
import org.robolectric.shadows.ShadowDialog;

/** The main screen's drawer, and the subscription check (a licence check: it stays in force). */
public class MainScreenTest extends AppTest {

    private static int tabCount(MainActivity main, int tabsId) {
        // Counts the tabs of the TabLayout with the given id on the current screen.
        return ((TabLayout) main.findViewById(tabsId)).getTabCount();
    }

    @Test
    public void eachDrawerEntryOpensItsScreen() throws Exception {
        // As a user, each screen is left once it has loaded: its tasks update it when they end.
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_reports);
        assertEquals("Reports", main.getTitle().toString());
        assertEquals(3, tabCount(main, R.id.tab_summary));
        // Both the daily and monthly tabs must have their figures before the test leaves Reports.
        waitFor(() -> !text(main, R.id.tv_daily_users).isEmpty() && !text(main, R.id.tv_monthly_branch).isEmpty());
        // The expiry dialog stays over Reports until it is dismissed here.
        expiryDialog().dismiss();
        openDrawerEntry(main, R.id.nav_tickets);
        assertEquals("Tickets", main.getTitle().toString());
        assertEquals(4, tabCount(main, R.id.tab_ticket));
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_ticket_pending)).getAdapter() != null);
        openDrawerEntry(main, R.id.nav_low_ratings);
        assertEquals("Low Ratings", main.getTitle().toString());
        waitFor(() -> ((RecyclerView) main.findViewById(R.id.rv_feedback)).getAdapter() != null);
        openDrawerEntry(main, R.id.nav_profile);
        assertEquals("Profile", main.getTitle().toString());
        waitFor(() -> !text(main, R.id.tv_profile_sub_days).isEmpty());
        openDrawerEntry(main, R.id.nav_dashboard);
        assertEquals("Dashboard", main.getTitle().toString());
    }

    @Test
    public void reportsShowTheExpiryDialogThatCannotBeCancelled() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_reports);
        Dialog dialog = expiryDialog();
        assertTrue(dialog.isShowing());
        assertFalse(shadowOf(dialog).isCancelable());
        // Pressing back leaves a non-cancelable dialog showing.
        dialog.onBackPressed();
        assertTrue(dialog.isShowing());
    }

    @Test
    public void usageWarningTellsTheUsageAndDaysLeft() throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_reports);
        expiryDialog();
        summaryFragment reports = (summaryFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
        // Usage 96 with 2 days left must produce a cancelable alert that quotes both numbers.
        reports.subDialog(96, 2, 0);
        Dialog warning = ShadowDialog.getLatestDialog();
        String shown = String.join(" ", texts(warning.getWindow().getDecorView()));
        assertTrue(shown, shown.contains("Subscription Alert"));
        assertTrue(shown, shown.contains("reached 96% of your subscription usage with 2 days left"));
        assertTrue(shadowOf(warning).isCancelable());

        reports.subDialog(0, 0, 2);
        // These arguments show no new dialog, so the latest dialog is still the earlier warning.
        assertTrue(ShadowDialog.getLatestDialog() == warning);
    }

    @Test
    public void screensLeftBeforeTheirLoadsEndLeaveTheAppRunning() throws Exception {
        MainActivity main = signInAsOwner();
        // From here on the screens' loads are held instead of run, so each screen below is left
        // before its data arrives.
        List<Runnable> held = holdLoads();
        openDrawerEntry(main, R.id.nav_reports);
        openDrawerEntry(main, R.id.nav_tickets);
        ((ViewPager) main.findViewById(R.id.vp_ticket)).setCurrentItem(3);
        shadowOf(Looper.getMainLooper()).idle();
        openDrawerEntry(main, R.id.nav_profile);
        openDrawerEntry(main, R.id.nav_dashboard);
        // The held loads finish only after their screens have gone; the app must stay on Dashboard
        // instead of failing.
        runHeldLoads(held);
        assertEquals("Dashboard", main.getTitle().toString());
    }
}
