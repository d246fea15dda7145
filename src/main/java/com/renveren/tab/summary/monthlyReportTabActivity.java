/*
 * Shows summary figures for a date range, by default the thirty days ending today, and lets the
 * user pick another range in a dialog. init builds the default range and starts LoadMonthlyData.
 * The filter item shows DateRangePickerFragment, whose button starts the same task with the chosen
 * start and end dates. LoadMonthlyData is a static nested class, so it reaches the views, context,
 * activity and user data only through static fields that onCreateView sets. Those fields must be
 * set before any task runs, and they always refer to the most recently created view. The task
 * reads the first reportMDetail entry into nine text views.
 */
package com.renveren.tab.summary;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.model.UserData;
import com.tapadoo.alerter.Alerter;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class monthlyReportTabActivity extends Fragment {

    private static JSONParser jParser = new JSONParser();
    /**
     * Static so that the static LoadMonthlyData, including instances started from the picker, can
     * reach them. Each onCreateView replaces them with the new view's widgets.
     */
    private static TextView tvMonthlyScoreUs,tvMonthlyScoreOverall,tvMonthlyFeedback,tvMonthlyLowR,tvMonthlyCustomerNew,
            tvMonthlyCustomerTotal,tvMonthlyComplaint,tvMonthlyBranch,tvMonthlyIndustry,tvMonthlyDate;
    private static ProgressDialog pDialog;
    private static Context context;
    /**
     * Used by onPostExecute to post to the main thread; it is the activity from the latest
     * onCreateView.
     */
    private static Activity activity;
    View view;
    private static UserData data;
    /**
     * Shared by every LoadMonthlyData task. It is written in the background and read in
     * onPostExecute.
     */
    private static Boolean successStatus =true;
    private int mYear, mMonth, mDay;

    // JSON Node names
    private static final String TAG_SUCCESS = "success";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_monthly_report,container,false);
        context= getContext();
        activity =getActivity();
        setHasOptionsMenu(true);

        // Supplies the ids for every monthly request, including requests started from the picker,
        // which reuse this static value.
        data = SharedPrefmanager.getInstance(context).getUser();

        tvMonthlyDate =(TextView) view.findViewById(R.id.tv_monthly_date);
        tvMonthlyScoreUs =(TextView) view.findViewById(R.id.tv_monthly_score_us);
        tvMonthlyScoreOverall =(TextView) view.findViewById(R.id.tv_monthly_score_overall);
        tvMonthlyFeedback =(TextView) view.findViewById(R.id.tv_monthly_feedback);
        tvMonthlyLowR =(TextView) view.findViewById(R.id.tv_monthly_lowR);
        tvMonthlyCustomerNew =(TextView) view.findViewById(R.id.tv_monthly_customer_new);
        tvMonthlyCustomerTotal =(TextView) view.findViewById(R.id.tv_monthly_customer_total);
        tvMonthlyComplaint =(TextView) view.findViewById(R.id.tv_monthly_complaints);
        tvMonthlyBranch=(TextView) view.findViewById(R.id.tv_monthly_branch);
        tvMonthlyIndustry =(TextView) view.findViewById(R.id.tv_monthly_industry);

        init();

        return view;
    }

    private void init(){
        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        String endDate = sdf.format(c.getTime());
        String startDate;

        Calendar c2 = Calendar.getInstance();
        // Moves back thirty calendar days and rolls across month and year boundaries as needed.
        c2.add(Calendar.DATE, -30);
        startDate = sdf.format(c2.getTime());

        // Both ends use zero-padded dd-MM-yyyy here, whereas dates from the picker are unpadded.
        tvMonthlyDate.setText(startDate+" to "+endDate);
        // Argument order matters: doInBackground reads args[0] as fromdate and args[1] as todate.
        new LoadMonthlyData().execute(startDate, endDate);
    }
    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            // A new picker is created on each tap, and no listener is set on it. Its own button
            // starts the reload.
            DateRangePickerFragment fragment = new DateRangePickerFragment();
            fragment.show(getFragmentManager(), "Select date");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    private void showDialog(){
        Alerter.create(getActivity())
                .setTitle("Monthly Report for")
                .setText("20/04/2018 to 23/04/2018")
                .setIcon(R.drawable.ic_action_cal)
                .enableSwipeToDismiss()
                .setBackgroundColorRes(R.color.colorPrimary)
                .show();
    }

    /**
     * Being static, it holds no reference to a fragment instance and depends on the static fields
     * set in onCreateView.
     */
    private static class LoadMonthlyData extends AsyncTask<String, String, String> {
        String scoreUs,scoreOthers,feedback,lowRatingToday,lowRatingOverall,customerNew,customerTotal,
                complaintTotal,totalBranch,totalIndustry;
        JSONObject json;
        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            AndyUtils.showProgressDialog(context);
        }
        protected String doInBackground(String... args) {

            // Dates arrive as strings, in whichever format the caller built them; they are
            // forwarded unchanged.
            String getStartDate = args[0];
            String getEndDate = args[1];

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("pg", "dashboardma"));
            params.add(new BasicNameValuePair("userId", data.getUserID()));
            params.add(new BasicNameValuePair("utype", data.getUsertype()));
            params.add(new BasicNameValuePair("orgId", data.getOrgID()));
            params.add(new BasicNameValuePair("branchId", data.getBranchID()));
            params.add(new BasicNameValuePair("indId", data.getIndustryID()));
            params.add(new BasicNameValuePair("fromdate", getStartDate));
            params.add(new BasicNameValuePair("todate", getEndDate));

            // getting JSON Object
            json = jParser.makeHttpRequest("https://api.reports.example/corporate/live/report.php",
                    "POST", params);

            // Logs the whole response under a debug tag before any parsing.
            Log.d("check phoneNo id: ", json.toString());

            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // Any success value other than 1 counts as no data.
                if (success == 1) {

                    JSONArray detail = json.getJSONArray("reportMDetail");

                    // only the first report entry is used
                    for (int i = 0; i < 1; i++) {
                        // An empty reportMDetail array makes this throw JSONException, which the
                        // catch below counts as no data.
                        JSONObject c = detail.getJSONObject(i);
                        scoreUs = c.getString("scoreUs");
                        scoreOthers = c.getString("scoreOthers");
                        feedback = c.getString("feedback");
                        lowRatingToday = c.getString("lowRatingToday");
                        lowRatingOverall = c.getString("lowRatingOverall");
                        customerNew = c.getString("customerNew");
                        customerTotal = c.getString("customerTotal");
                        complaintTotal = c.getString("complaintTotal");
                        totalBranch = c.getString("totalBranch");
                        totalIndustry = c.getString("totalIndustry");
                    }
                    successStatus = true;

                } else {
                    successStatus = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                successStatus = false;
            }

            return null;
        }

        protected void onPostExecute(final String status) {

            AndyUtils.removeProgressDialog();
            // activity is the static field from the latest onCreateView. onPostExecute is already
            // on the main thread, so the Runnable runs at once.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!successStatus) {
                        Toast.makeText(context, "No data found",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        tvMonthlyScoreUs.setText(scoreUs);
                        // The scoreOthers value is shown in the overall-score view.
                        tvMonthlyScoreOverall.setText(scoreOthers);
                        tvMonthlyFeedback.setText(feedback);
                        // Low ratings appear as a pair, so lowRatingToday 2 and lowRatingOverall
                        // 15 display as 2/15.
                        tvMonthlyLowR.setText(lowRatingToday+"/"+lowRatingOverall);
                        tvMonthlyCustomerNew.setText(customerNew);
                        tvMonthlyCustomerTotal.setText(customerTotal);
                        tvMonthlyComplaint.setText(complaintTotal);
                        tvMonthlyBranch.setText(totalBranch);
                        tvMonthlyIndustry.setText(totalIndustry);

                    }
                }
            });
        }
    }


    /**
     * A dialog with two tabs, each holding a DatePicker, one for the start and one for the end.
     * Its button formats both dates, writes them into the monthly tab's date view and reloads the
     * figures.
     */
    public static class DateRangePickerFragment extends DialogFragment implements View.OnClickListener {
        /**
         * Callback shape for a chosen range, giving each end as day, month and year.
         */
        public interface OnDateRangeSelectedListener {
            public void onDateRangeSelected(int startDay, int startMonth, int startYear,
                                            int endDay, int endMonth, int endYear);
        }

        UserData data;
        boolean is24HourMode;
        private OnDateRangeSelectedListener onDateRangeSelectedListener;

        // Layout Views
        private TabHost tabHost;
        private Button butSetDateRange;
        private DatePicker startDatePicker, endDatePicker;
        /**
         * These share names with the outer static views but are separate fields. Only
         * tvMonthlyDate is used in this class, while LoadMonthlyData writes to the outer class's
         * static views.
         */
        TextView tvMonthlyScoreUs,tvMonthlyScoreOverall,tvMonthlyFeedback,tvMonthlyLowR,tvMonthlyCustomerNew,
                tvMonthlyCustomerTotal,tvMonthlyComplaint,tvMonthlyBranch,tvMonthlyIndustry,tvMonthlyDate;

        // Variables
        String startDate,endDate;

        private ProgressDialog pDialog;

        private static final String TAG_SUCCESS = "success";

        /**
         * A DialogFragment needs a public no-argument constructor so the system can recreate it.
         */
        public DateRangePickerFragment() {}

        /**
         * Builds a new picker and stores the listener and mode on it through initialize. It is
         * called on an existing instance rather than statically.
         */
        public DateRangePickerFragment newInstance(OnDateRangeSelectedListener onDateRangeSelectedListener,
                                                   boolean is24HourMode) {
            DateRangePickerFragment fragment = new DateRangePickerFragment();
            fragment.initialize(onDateRangeSelectedListener, is24HourMode);
            return fragment;
        }

        public void initialize(OnDateRangeSelectedListener onDateRangeSelectedListener,
                               boolean is24HourMode) {
            this.onDateRangeSelectedListener = onDateRangeSelectedListener;
            this.is24HourMode = is24HourMode;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Looked up in the host activity's view hierarchy, not in the dialog layout, so these
            // resolve to the monthly tab's views when that tab is showing.
            tvMonthlyDate = (TextView) getActivity().findViewById(R.id.tv_monthly_date);
            tvMonthlyScoreUs = (TextView) getActivity().findViewById(R.id.tv_monthly_score_us);
            tvMonthlyScoreOverall = (TextView) getActivity().findViewById(R.id.tv_monthly_score_overall);
            tvMonthlyFeedback = (TextView) getActivity().findViewById(R.id.tv_monthly_feedback);
            tvMonthlyLowR = (TextView) getActivity().findViewById(R.id.tv_monthly_lowR);
            tvMonthlyCustomerNew = (TextView) getActivity().findViewById(R.id.tv_monthly_customer_new);
            tvMonthlyCustomerTotal = (TextView) getActivity().findViewById(R.id.tv_monthly_customer_total);
            tvMonthlyComplaint = (TextView) getActivity().findViewById(R.id.tv_monthly_complaints);
            tvMonthlyBranch = (TextView) getActivity().findViewById(R.id.tv_monthly_branch);
            tvMonthlyIndustry = (TextView) getActivity().findViewById(R.id.tv_monthly_industry);
            pDialog = new ProgressDialog(getContext());
            data =SharedPrefmanager.getInstance(getContext()).getUser();


            View view = inflater.inflate(R.layout.date_range_picker, container, false);
            // Removes the dialog's title bar, so only the inflated layout shows.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            tabHost = (TabHost) view.findViewById(R.id.tabHost);
            butSetDateRange = (Button) view.findViewById(R.id.but_set_time_range);
            startDatePicker = view.findViewById(R.id.start_date_picker);
            endDatePicker = view.findViewById(R.id.end_date_picker);
            butSetDateRange.setOnClickListener(this);

            tabHost.findViewById(R.id.tabHost);
            // setup must run before addTab when the TabHost comes from a layout rather than from a
            // TabActivity.
            tabHost.setup();

            // Each tab's content is a group that already exists in the layout, picked by id. The
            // tags start and end identify the tabs.
            TabHost.TabSpec tabSpec = tabHost.newTabSpec("start");
            tabSpec.setContent(R.id.start_date_group);
            tabSpec.setIndicator("Start Date");

            TabHost.TabSpec tabSpec2 = tabHost.newTabSpec("end");
            tabSpec2.setContent(R.id.end_date_group);
            tabSpec2.setIndicator("End Date");

            tabHost.addTab(tabSpec);
            tabHost.addTab(tabSpec2);

            return view;
        }

        @Override
        public void onStart() {
            super.onStart();
            // getDialog returns null when this fragment is not shown as a dialog, and there is
            // then no window to size.
            if (getDialog() == null) {
                return;
            }

            // Apply the width and height
            getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT,ViewGroup.LayoutParams.WRAP_CONTENT);
        }

        public void setOnDateRangeSelectedListener(OnDateRangeSelectedListener onDateRangeSelectedListener) {
            this.onDateRangeSelectedListener = onDateRangeSelectedListener;
        }

        @Override
        public void onClick(View view) {
            dismiss();
            // DatePicker months are zero-based, so picker month 0 and day 1 give 1-1- followed by
            // the year, with no zero padding.
            startDate = startDatePicker.getDayOfMonth() + "-" + (startDatePicker.getMonth()+1)+ "-" + startDatePicker.getYear();
            endDate = endDatePicker.getDayOfMonth() + "-" + (endDatePicker.getMonth() + 1)+ "-" + endDatePicker.getYear();
            // Uses the activity-level view found in onCreateView, so the new range appears on the
            // monthly tab itself.
            tvMonthlyDate.setText(startDate+" to "+endDate);
            // The task writes to the outer fragment's static views, so the results appear on the
            // monthly tab and not in this dismissed dialog.
            new LoadMonthlyData().execute(startDate, endDate);
        }

    }
}
