/*
 * Tests the owner's Reports screen, tab by tab, under the expiry dialog that stays open. The daily
 * tab's date filter and the detail icons open DetailedReportActivity for the day shown. Its
 * expandable list is read through rows(), which asks the adapter for fresh views of every group
 * and child. The monthly and detailed-score tabs take a range from the dialog in the Reports
 * fragment's child fragment manager; the detailed tab also drills into one industry's pages and
 * returns. Held loads show that old scores stay visible while a range loads, and a test with no
 * network expects a toast.
 */
package com.renveren;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.net.ConnectivityManager;
import android.support.design.widget.TabLayout;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.renveren.activities.DetailedReportActivity;
import com.renveren.fragment.summaryFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** The Reports tabs (behind the expiry dialog, which stays) and the daily detail page. */
public class ReportsTest extends AppTest {

    /** Signs the owner in and opens Reports; the expiry dialog shows over it. */
    private static MainActivity reports(int tab) throws Exception {
        MainActivity main = signInAsOwner();
        openDrawerEntry(main, R.id.nav_reports);
        ((TabLayout) main.findViewById(R.id.tab_summary)).getTabAt(tab).select();
        expiryDialog();
        return main;
    }

    /** Opens the visible tab's range dialog (in the Reports screen's child fragments), sets both days, confirms. */
    private static void pickReportRange(MainActivity main, int from, int to) throws Exception {
        shadowOf(main).clickMenuItem(R.id.action_filter);
        settle();
        // Unlike on low ratings, the range dialog here belongs to the Reports fragment's child
        // fragment manager.
        View range = ((summaryFragment) main.getSupportFragmentManager().findFragmentById(R.id.content_frame))
                .getChildFragmentManager().findFragmentByTag("Select date").getView();
        pickRange(range, from, to);
    }

    private static String padded(int offset) {
        // Zero-padded form: day 5 of month 3 is written 05-03- followed by the year.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("dd-MM-yyyy"));
    }

    private static String unpadded(int offset) {
        // The same day without padding is 5-3- followed by the year; screens use this form once a
        // date has been picked.
        return LocalDate.now().plusDays(offset).format(DateTimeFormatter.ofPattern("d-M-yyyy"));
    }

    /** Every row of a list as its adapter draws it: "name figure", groups followed by their children. */
    private static List<String> rows(ExpandableListView list) {
        ExpandableListAdapter a = list.getExpandableListAdapter();
        List<String> out = new ArrayList<>();
        for (int g = 0; g < a.getGroupCount(); g++) {
            // Passing null as the convert view makes the adapter build each row anew, so rows are
            // read even if the list never laid them out.
            out.add(row(a.getGroupView(g, true, null, list), R.id.tv_branchname_score, R.id.tv_branchscore_score));
            for (int c = 0; c < a.getChildrenCount(g); c++) {
                out.add(row(a.getChildView(g, c, false, null, list), R.id.tv_induscore_name, R.id.tv_induscore_score));
            }
        }
        return out;
    }

    private static String row(View row, int name, int figure) {
        return ((TextView) row.findViewById(name)).getText() + " " + ((TextView) row.findViewById(figure)).getText();
    }

    @Test
    public void dailyReportShowsTodayAndTheFilterLoadsAnotherDay() throws Exception {
        MainActivity main = reports(0);
        // The all-time total of 22 shows only once today's report has loaded.
        waitFor(() -> text(main, R.id.tv_daily_feedback_total).equals("22"));
        assertEquals(padded(0), text(main, R.id.tv_daily_date));
        assertEquals("5", text(main, R.id.tv_daily_feedback_today));
        assertEquals("3.84", text(main, R.id.tv_daily_score_today));
        assertEquals("3", text(main, R.id.tv_daily_users));

        shadowOf(main).clickMenuItem(R.id.action_filter);
        // The filter here opens a date picker instead of a range dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        setDay(picker.getDatePicker(), -1);
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        waitFor(() -> text(main, R.id.tv_daily_feedback_today).equals("1"));
        // After a pick, the date is shown unpadded, while the total stays the same.
        assertEquals(unpadded(-1), text(main, R.id.tv_daily_date));
        assertEquals("22", text(main, R.id.tv_daily_feedback_total));

        // The detail page opens for the day on display: yesterday's one complaint (TK1002, North Branch).
        main.findViewById(R.id.iv_detail_report_complaint).performClick();
        // The detail page is opened for the day on display, yesterday.
        DetailedReportActivity detail = startedFrom(main, DetailedReportActivity.class);
        ExpandableListView list = detail.findViewById(R.id.elv_detail_report);
        waitFor(() -> list.getExpandableListAdapter() != null);
        assertEquals(unpadded(-1), text(detail, R.id.tv_detail_report_date));
        // Each branch group is followed by its two industries; only North Branch's Restaurant had
        // a complaint yesterday.
        assertEquals(Arrays.asList("Branch - North Branch 1", "Restaurant 1", "Cafe 0",
                "Branch - South Branch 0", "Bakery 0", "Bar 0"), rows(list));
    }

    @Test
    public void eachDetailIconOpensItsSectionForTheDayShown() throws Exception {
        MainActivity main = reports(0);
        waitFor(() -> text(main, R.id.tv_daily_feedback_total).equals("22"));
        int[] icons = {R.id.iv_detail_report_score, R.id.iv_detail_report_feedback, R.id.iv_detail_report_lowrating,
                R.id.iv_detail_report_customer, R.id.iv_detail_report_complaint};
        String[] titles = {"Score", "Feedback", "Lowrating", "Customer", "Complaint"};
        // Today's figures of North Branch and its Cafe (FB0002 only), and of South Branch's Bakery.
        String[][] figures = {{"4.14", "4.43", "2.57"}, {"3", "1", "1"}, {"1", "0", "1"}, {"3", "1", "1"}, {"1", "0", "1"}};
        for (int i = 0; i < icons.length; i++) {
            main.findViewById(icons[i]).performClick();
            DetailedReportActivity detail = startedFrom(main, DetailedReportActivity.class);
            ExpandableListView list = detail.findViewById(R.id.elv_detail_report);
            waitFor(() -> list.getExpandableListAdapter() != null);
            assertEquals(titles[i], text(detail, R.id.tv_detail_report_title));
            assertEquals(padded(0), text(detail, R.id.tv_detail_report_date));
            List<String> rows = rows(list);
            // Two branches with two industries each give six rows.
            assertEquals(6, rows.size());
            assertEquals("Branch - North Branch " + figures[i][0], rows.get(0));
            assertEquals("Cafe " + figures[i][1], rows.get(2));
            assertEquals("Bakery " + figures[i][2], rows.get(4));
        }
    }

    @Test
    public void monthlyReportShowsTheLast30DaysAndAPickedRange() throws Exception {
        MainActivity main = reports(1);
        // FB0001-FB0019 fall in the last 30 days (9 of them low-rated), FB0020 (42 days ago, low) and FB0021 (45) do not.
        waitFor(() -> text(main, R.id.tv_monthly_feedback).equals("19"));
        // 9 of the last 30 days' feedback are low-rated; the figure after the slash is not derived
        // from the data.
        assertEquals("9/10", text(main, R.id.tv_monthly_lowR));
        assertEquals(padded(-30) + " to " + padded(0), text(main, R.id.tv_monthly_date));
        // The last 30 days involve 2 branches and 4 industries.
        assertEquals("2", text(main, R.id.tv_monthly_branch));
        assertEquals("4", text(main, R.id.tv_monthly_industry));

        pickReportRange(main, -50, -40);
        // Between 50 and 40 days ago there are FB0020 and FB0021, one of them low-rated.
        waitFor(() -> text(main, R.id.tv_monthly_feedback).equals("2"));
        assertEquals("1/10", text(main, R.id.tv_monthly_lowR));
        assertEquals(unpadded(-50) + " to " + unpadded(-40), text(main, R.id.tv_monthly_date));
    }

    @Test
    public void detailedScoreShowsAnIndustrysPagesAndGoesBack() throws Exception {
        MainActivity main = reports(2);
        ExpandableListView branches = main.findViewById(R.id.expandableListView);
        waitFor(() -> branches.getExpandableListAdapter() != null);
        assertEquals(Arrays.asList("Branch - North Branch 3.74", "Restaurant 3.65", "Cafe 3.9",
                "Branch - South Branch 3.5", "Bakery 3.48", "Bar 3.52"), rows(branches));

        ExpandableListView pages = main.findViewById(R.id.expandableListView2);
        // Child 1 of group 0 is North Branch's Cafe; clicking it swaps the branch list for that
        // industry's page scores.
        branches.getExpandableListAdapter().getChildView(0, 1, false, null, branches).performClick();
        waitFor(() -> pages.getExpandableListAdapter() != null);
        assertEquals(View.GONE, branches.getVisibility());
        assertEquals(View.VISIBLE, pages.getVisibility());
        assertEquals(View.VISIBLE, main.findViewById(R.id.iv_back_branchind).getVisibility());
        List<String> rows = rows(pages);
        assertTrue(rows.toString(), rows.containsAll(Arrays.asList("Food 3.92", "Taste 4", "Service 4.17", "Courtesy 4.33")));

        // A range picked while the pages show reloads them: the Cafe's only entry then is FB0022 (60 days ago).
        ExpandableListAdapter before = pages.getExpandableListAdapter();
        // This range is within the drilled-down view, so the pages list reloads and shows the
        // range's date.
        pickReportRange(main, -65, -55);
        waitFor(() -> pages.getExpandableListAdapter() != before);
        assertEquals(unpadded(-65) + " to " + unpadded(-55), text(main, R.id.tv_branchIndScore_date));
        assertEquals(Arrays.asList("Service 4.5", "Speed 5", "Courtesy 4"), rows(pages).subList(0, 3));

        ExpandableListAdapter shown = branches.getExpandableListAdapter();
        // Back shows the branch list again and hides the pages list and the back icon; the branch
        // scores then reload.
        main.findViewById(R.id.iv_back_branchind).performClick();
        assertEquals(View.VISIBLE, branches.getVisibility());
        assertEquals(View.GONE, pages.getVisibility());
        assertEquals(View.GONE, main.findViewById(R.id.iv_back_branchind).getVisibility());
        waitFor(() -> branches.getExpandableListAdapter() != shown);
        // After going back the first row again shows 3.74, the default score.
        assertEquals("Branch - North Branch 3.74", rows(branches).get(0));
    }

    @Test
    public void scoresStayShownWhileAPickedRangeLoads() throws Exception {
        MainActivity main = reports(2);
        ExpandableListView branches = main.findViewById(R.id.expandableListView);
        waitFor(() -> branches.getExpandableListAdapter() != null);
        ExpandableListAdapter shown = branches.getExpandableListAdapter();
        // Loads are held from here on, so the picked range cannot replace the list yet.
        List<Runnable> held = holdLoads();
        pickReportRange(main, -65, -55);
        // While the range loads, the list still shows the default 3.74.
        assertEquals("Branch - North Branch 3.74", rows(branches).get(0));

        runHeldLoads(held);
        waitFor(() -> branches.getExpandableListAdapter() != shown);
        // Running the held loads brings the picked range's score for North Branch.
        assertEquals("Branch - North Branch 4.14", rows(branches).get(0));
    }

    @Test
    public void withoutNetworkATabSaysInternetIsRequired() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network info the app sees no connection when the tab opens.
        shadowOf(cm).setActiveNetworkInfo(null);
        reports(0);
        assertEquals("Internet is required!", ShadowToast.getTextOfLatestToast());
    }
}
