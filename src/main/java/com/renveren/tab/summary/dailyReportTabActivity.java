/*
 * Shows one day's summary figures for the signed-in user and lets the user open a detailed report
 * for any of five sections. When the view is created, init formats today's date, shows it and
 * starts a LoadDailyData task. The options-menu filter item opens a date picker, and the chosen
 * date repeats those same steps. The task posts the user's ids with the date as both fromdate and
 * todate, reads the first reportDetail entry into its own fields, and then copies them into the
 * eleven text views. formattedDate is shared state: the date last shown is also the one passed to
 * the detailed report.
 */
package com.renveren.tab.summary;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.activities.DetailedReportActivity;
import com.renveren.model.UserData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class dailyReportTabActivity extends Fragment implements View.OnClickListener {

    private JSONParser jParser = new JSONParser();
    private TextView tvDailyScoreUs,tvDailyScoreOverall;
    private TextView tvDailyFeedbackToday,tvDailyFeedbackTotal;
    private TextView tvDailyCustomerNew,tvDailyCustomerTotal;
    private TextView tvDailyLowrNew,tvDailyLowrTotal;
    private TextView tvDailyComplaintToday,tvDailyComplaintTotal;
    private TextView tvDailyUsers,tvDate;
    private ImageView ivscore,ivFeedback,ivLowrating,ivCustomer,ivComplaint;
    private View view;
    private ProgressDialog pDialog;
    private final String TAG_SUCCESS = "success";
    /**
     * Written by each LoadDailyData task on its background thread and read in that task's
     * onPostExecute. Because it belongs to the fragment rather than the task, it holds the outcome
     * of whichever load finished its background work last.
     */
    private Boolean successStatus =true;
    private UserData data;
    /**
     * Refilled from the current date on every getDate call, so the picker always opens on today
     * rather than on the last chosen day.
     */
    private int mYear, mMonth, mDay;
    /**
     * The date of the figures on screen, set by init or by the picker and sent as pagedate by
     * openDetailedReport. init zero-pads it as dd-MM-yyyy while the picker does not, so the fifth
     * of March reads 05-03- from init and 5-3- from the picker, each followed by the year.
     */
    String formattedDate;
    private Context context;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_daily_report,container,false);
        context= getContext();
        // Without this call the fragment's onCreateOptionsMenu and onOptionsItemSelected are not
        // invoked, and the filter item never appears.
        setHasOptionsMenu(true);

        // The stored user supplies the five ids sent with every request; it is read again each
        // time the view is created.
        data = SharedPrefmanager.getInstance(context).getUser();

        tvDate =(TextView) view.findViewById(R.id.tv_daily_date);

        tvDailyScoreUs =(TextView) view.findViewById(R.id.tv_daily_score_today);
        tvDailyScoreOverall =(TextView) view.findViewById(R.id.tv_daily_score_overall);
        tvDailyFeedbackToday =(TextView) view.findViewById(R.id.tv_daily_feedback_today);
        tvDailyFeedbackTotal =(TextView) view.findViewById(R.id.tv_daily_feedback_total);
        tvDailyLowrNew =(TextView) view.findViewById(R.id.tv_daily_lowR_new);
        tvDailyLowrTotal =(TextView) view.findViewById(R.id.tv_daily_lowR_total);
        tvDailyCustomerNew =(TextView) view.findViewById(R.id.tv_daily_customer_new);
        tvDailyCustomerTotal =(TextView) view.findViewById(R.id.tv_daily_customer_total);
        tvDailyComplaintToday =(TextView) view.findViewById(R.id.tv_daily_complaint_today);
        tvDailyComplaintTotal =(TextView) view.findViewById(R.id.tv_daily_complaint_total);
        tvDailyUsers =(TextView) view.findViewById(R.id.tv_daily_users);

        ivscore =(ImageView) view.findViewById(R.id.iv_detail_report_score);
        ivFeedback =(ImageView) view.findViewById(R.id.iv_detail_report_feedback);
        ivLowrating =(ImageView) view.findViewById(R.id.iv_detail_report_lowrating);
        ivCustomer =(ImageView) view.findViewById(R.id.iv_detail_report_customer);
        ivComplaint =(ImageView) view.findViewById(R.id.iv_detail_report_complaint);

        // Must run after the view lookups above, because init writes into tvDate and its task
        // later fills the other text views.
        init();

        ivscore.setOnClickListener(this);
        ivFeedback.setOnClickListener(this);
        ivLowrating.setOnClickListener(this);
        ivCustomer.setOnClickListener(this);
        ivComplaint.setOnClickListener(this);

        return view;

    }

    private void init() {

        final Calendar c = Calendar.getInstance();
        SimpleDateFormat sdf = new SimpleDateFormat("dd-MM-yyyy");
        formattedDate = sdf.format(c.getTime());
        tvDate.setText(formattedDate);
        // The task may finish after the user has left this tab; its onPostExecute checks for that
        // case.
        new LoadDailyData().execute(formattedDate);
    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_filter) {
            getDate();

            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    public void getDate(){

        // Get Current Date
        final Calendar c = Calendar.getInstance();
        mYear = c.get(Calendar.YEAR);
        mMonth = c.get(Calendar.MONTH);
        mDay = c.get(Calendar.DAY_OF_MONTH);

        // Uses the context captured in onCreateView. The dialog opens preset to today's year,
        // month and day.
        DatePickerDialog datePickerDialog = new DatePickerDialog(this.context,
                new DatePickerDialog.OnDateSetListener() {

                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {

                        // monthOfYear is zero-based, so dayOfMonth 5 with monthOfYear 2 gives 5-3-
                        // followed by the year, with no zero padding.
                        formattedDate =dayOfMonth + "-"+(monthOfYear+1)+"-"+year;
                        tvDate.setText(formattedDate);
                        // Each pick needs a new task object, because an AsyncTask instance can be
                        // executed only once.
                        new LoadDailyData().execute(formattedDate);
                    }
                }, mYear, mMonth, mDay);
        datePickerDialog.show();
    }

    @Override
    public void onClick(View view) {
        // Each of the five icons maps to a title string that DetailedReportActivity receives as
        // pagetitle. Views with any other id are ignored.
        switch(view.getId()){

            case R.id.iv_detail_report_complaint:
                openDetailedReport("Complaint");
                break;

            case R.id.iv_detail_report_score:
                openDetailedReport("Score");
                break;

            case R.id.iv_detail_report_feedback:
                openDetailedReport("Feedback");
                break;

            case R.id.iv_detail_report_lowrating:
                openDetailedReport("Lowrating");
                break;

            case R.id.iv_detail_report_customer:
                openDetailedReport("Customer");
                break;
        }
    }

    public void openDetailedReport(String pageTitle){

        // Sends the date currently shown, even when the last load for that date found no data.
        Intent in = new Intent(this.context, DetailedReportActivity.class);
        in.putExtra("pagetitle",pageTitle);
        in.putExtra("pagedate", formattedDate);
        startActivity(in);

    }

    private class LoadDailyData extends AsyncTask<String, String, String> {
        /**
         * Per-task copies of the values read in doInBackground. Overlapping loads therefore do not
         * mix their figures, though they share successStatus.
         */
        String scoreUs,scoreOverall,feedbackToday,feedbackTotal,lowRatingNew,lowRatingTotal,customerNew,customerTotal,
                complaintToday,complaintTotal,users;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network connection, a toast is shown in place of the progress dialog.
            if(!AndyUtils.isNetworkAvailable(context)){
                Toast.makeText(context,"Internet is required!",Toast.LENGTH_SHORT).show();
                return;
            }
            AndyUtils.showProgressDialog(context);
        }
        protected String doInBackground(String... args) {

            // The single date passed to execute. It is sent as both ends of the range so that the
            // request covers one day.
            String currentDate = args[0];

            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("pg", "summery"));
            // data was loaded in onCreateView; these ids and the user type select whose figures
            // come back.
            params.add(new BasicNameValuePair("userId", data.getUserID()));
            params.add(new BasicNameValuePair("utype", data.getUsertype()));
            params.add(new BasicNameValuePair("orgId", data.getOrgID()));
            params.add(new BasicNameValuePair("branchId", data.getBranchID()));
            params.add(new BasicNameValuePair("indId", data.getIndustryID()));
            params.add(new BasicNameValuePair("fromdate", currentDate));
            params.add(new BasicNameValuePair("todate", currentDate));

            // getting JSON Object
            JSONObject json = jParser.makeHttpRequest("https://api.reports.example/corporate/live/report.php",
                    "POST", params);

            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // Any success value other than 1 counts as no data.
                if (success == 1) {

                    JSONArray detail = json.getJSONArray("reportDetail");

                    // only the first report entry is used
                       for (int i = 0; i < 1; i++) {
                        // An empty reportDetail array makes this throw JSONException, and so does
                        // any key missing from the entry; either way the catch records no data.
                        JSONObject c = detail.getJSONObject(i);
                        scoreUs = c.getString("scoreUs");
                        scoreOverall = c.getString("scoreOverall");
                        feedbackToday = c.getString("feedbackToday");
                        feedbackTotal = c.getString("feedbackTotal");
                        lowRatingNew = c.getString("lowRatingNew");
                        lowRatingTotal = c.getString("lowRatingTotal");
                        customerNew = c.getString("customerNew");
                        customerTotal = c.getString("customerTotal");
                        complaintToday = c.getString("complaintToday");
                        complaintTotal = c.getString("complaintTotal");
                        users = c.getString("users");
                    }
                    successStatus = true;

                } else {
                    successStatus = false;
                }
            } catch (JSONException e) {
                // A parse failure counts as no data, whatever the previous load found.
                e.printStackTrace();
                successStatus = false;
            }

            return null;
        }

        protected void onPostExecute(final String status) {

            // The progress dialog is removed before the activity check, so it is also dismissed
            // after the tab has been left.
            AndyUtils.removeProgressDialog();
            // A tab that has been left has no activity, and nothing to show this in.
            if (getActivity() == null) {
                return;
            }
            // onPostExecute already runs on the main thread, so runOnUiThread runs the Runnable at
            // once.
            getActivity().runOnUiThread(new Runnable() {
                public void run() {
                    // On failure the views keep their previous figures, while tvDate already shows
                    // the new date.
                    if (!successStatus) {
                        Toast.makeText(context, "No data found",
                                Toast.LENGTH_SHORT).show();
                    } else {
                        tvDailyScoreUs.setText(scoreUs);
                        tvDailyScoreOverall.setText(scoreOverall);
                        tvDailyFeedbackToday.setText(feedbackToday);
                        tvDailyFeedbackTotal.setText(feedbackTotal);
                        tvDailyLowrNew.setText(lowRatingNew);
                        tvDailyLowrTotal.setText(lowRatingTotal);
                        tvDailyCustomerNew.setText(customerNew);
                        tvDailyCustomerTotal.setText(customerTotal);
                        tvDailyComplaintToday.setText(complaintToday);
                        tvDailyComplaintTotal.setText(complaintTotal);
                        tvDailyUsers.setText(users);
                    }
                }
            });
        }
    }
}
