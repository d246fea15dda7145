/*
 * Shows branch scores, each with its industry scores, in one expandable list, and page scores,
 * each with its content scores, in a second list for a chosen date range. onCreateView stores the
 * views, context and saved user in static fields, then init sets a default range of the last 30
 * days and starts LoadAllData. The filter menu item opens DateRangePickerFragment, whose button
 * reloads branch data and, only while the page list is visible, page data too. Each task builds a
 * GET request, parses the JSON reply into model lists and sets the shared successStatus flag, and
 * its onPostExecute puts the new list in a new adapter or shows a toast. The back image hides the
 * page list, shows the branch list and reloads the default range.
 */
package com.renveren.tab.summary;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TabHost;
import android.widget.TextView;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.adapter.detailedScoreAdapter;
import com.renveren.adapter.pagesScoreAdapter;
import com.renveren.model.DataBranch;
import com.renveren.model.DataIndustry;
import com.renveren.model.DataPageContent;
import com.renveren.model.DataPages;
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

/**
 * Views, lists and context are static, so init, the picker dialog and both tasks reach them
 * without a fragment reference and read whatever the latest onCreateView stored.
 */
public class branchIndScoreTabActivity extends Fragment
{
    /**
     * One parser instance is shared by both tasks.
     */
    static JSONParser jParser = new JSONParser();
    /**
     * Saved user read in onCreateView; its IDs fill the request parameters, so it must be set
     * before any task runs.
     */
    public static UserData data;
    public static Context mContext;
    /**
     * Branch list, shown by default; expandableListView2 holds the page scores.
     */
    public static ExpandableListView expandableListView;
    public static ExpandableListView expandableListView2;
    private static Activity activity;
    private static final String TAG_SUCCESS = "success";
    private View view;
    /**
     * Replaced with a new list in LoadAllData.onPreExecute before each load and filled on the
     * background thread.
     */
    private static List<DataBranch> dataBranches;
    private static List<DataPages> dataPages;
    private static ProgressBar progressBar;
    private static TextView tvMonthlyDate;
    public static ImageView ivback;
    /**
     * Shared by both tasks: each doInBackground writes it and each onPostExecute reads it to
     * choose between the toast and a new adapter.
     */
    private static Boolean successStatus = true;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        view = inflater.inflate(R.layout.tab_branch_ind_score, container, false);
        mContext=getContext();
        activity=getActivity();

        // Without this call onCreateOptionsMenu is not invoked and the filter item never appears.
        setHasOptionsMenu(true);
        data= SharedPrefmanager.getInstance(mContext).getUser();
        dataBranches=new ArrayList<>();
        dataPages=new ArrayList<>();
        expandableListView=view.findViewById(R.id.expandableListView);
        expandableListView2=view.findViewById(R.id.expandableListView2);
        tvMonthlyDate=view.findViewById(R.id.tv_branchIndScore_date);
        progressBar=(ProgressBar) view.findViewById(R.id.progressBar);
        ivback=view.findViewById(R.id.iv_back_branchind);
        // The page list starts hidden, so init's visibility check fails on first creation and only
        // branch data loads.
        expandableListView.setVisibility(View.VISIBLE);
        expandableListView2.setVisibility(View.GONE);



        // init reads tvMonthlyDate, expandableListView2 and ivback, so it has to run after they
        // are assigned above.
        init();
        return view;
    }

    /**
     * Public and static, so it can be called again to reset to the default range and reload.
     */
    public static void init(){

        // default range: the last 30 days up to today
        Calendar calendar=Calendar.getInstance();
        // Day and month are padded to two digits here, unlike the picker's format, which is not
        // padded.
        SimpleDateFormat df=new SimpleDateFormat("dd-MM-yyyy");
        final String toDate=df.format(calendar.getTime());

        Calendar calendar2=Calendar.getInstance();
        // Subtracting 30 from DAY_OF_MONTH rolls back into the previous month or year when needed,
        // so the range always spans 30 days.
        calendar2.add(Calendar.DAY_OF_MONTH,-30);
        final String fromDate=df.format(calendar2.getTime());

        tvMonthlyDate.setText(fromDate+" to "+toDate);
        // Argument order matters: LoadAllData reads params[0] as the start date and params[1] as
        // the end date.
        new LoadAllData().execute(fromDate,toDate);


        if(expandableListView2.getVisibility()==View.VISIBLE) {

            // Page keys come from SharedPrefmanager and are passed in the order branch, industry,
            // from, to that LoadPagesData expects.
            new LoadPagesData().execute(SharedPrefmanager.getInstance(mContext).getPagebranch(),SharedPrefmanager.getInstance(mContext).getKeyPageindustry(),fromDate,toDate);
        }



        // The listener captures this call's fromDate and toDate, so going back always reloads the
        // default 30-day range, not a range picked later in the dialog.
        ivback.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // Swapping visibility makes later picker reloads skip LoadPagesData, because that
                // check looks at expandableListView2.
                expandableListView2.setVisibility(View.GONE);
                expandableListView.setVisibility(View.VISIBLE);
                ivback.setVisibility(View.GONE);
                new LoadAllData().execute(fromDate,toDate);
            }
        });
    }


    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The filter item opens the range picker dialog, and the dialog's button does the reload.
        if (item.getItemId() == R.id.action_filter) {
            DateRangePickerFragment newFragment=new DateRangePickerFragment();
            newFragment.show(getFragmentManager(),"Select date");
            return true;
        }
        // Any other item goes to the default handling, which returns false unless something else
        // consumes it.
        return super.onOptionsItemSelected(item);
    }

    /**
     * Static nested class, so it reaches the outer fragment's static fields directly and can be
     * created by the framework without an outer instance.
     */
    public static class DateRangePickerFragment extends DialogFragment implements View.OnClickListener{

        private DatePicker startDatePicker;
        private DatePicker endDatePicker;
        private Button butSetDateRange;
        private OnDateRangeSelectedListener onDateRangeSelectedListener;
        boolean is24HourMode;
        private TabHost tabHost;
        String startDate;
        String endDate;

        /**
         * Looked up separately from the outer field, in the host activity's view tree.
         */
        TextView tvMonthlyDate;



        /**
         * Builds a new picker and sets its listener and mode through initialize. The picker this
         * is called on stays unchanged.
         */
        public DateRangePickerFragment newInstance(OnDateRangeSelectedListener onDateRangeSelectedListener, boolean is24HourMode)
        {
            DateRangePickerFragment fragment = new DateRangePickerFragment();
            fragment.initialize(onDateRangeSelectedListener, is24HourMode);
            return fragment;
        }

        public void initialize(OnDateRangeSelectedListener onDateRangeSelectedListener, boolean is24HourMode)
        {
            this.onDateRangeSelectedListener = onDateRangeSelectedListener;
            this.is24HourMode = is24HourMode;
        }

        @Override
        public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
            // Found through the activity rather than rootView, because the date label belongs to
            // the outer fragment's layout, not the dialog's.
            tvMonthlyDate=getActivity().findViewById(R.id.tv_branchIndScore_date);
            View rootView = inflater.inflate(R.layout.date_range_picker, container, false);
            // The window feature must be requested before the dialog gets its content, which is
            // why this runs here and not in onStart.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);

            tabHost = (TabHost) rootView.findViewById(R.id.tabHost);
            butSetDateRange = (Button) rootView.findViewById(R.id.but_set_time_range);
            startDatePicker = (DatePicker) rootView.findViewById(R.id.start_date_picker);
            endDatePicker = (DatePicker) rootView.findViewById(R.id.end_date_picker);

            butSetDateRange.setOnClickListener(this);

            tabHost.findViewById(R.id.tabHost);
            // A TabHost found by ID needs setup() before addTab, or adding tabs throws.
            tabHost.setup();

            // Tab for start Date
            TabHost.TabSpec startDateSpec = tabHost.newTabSpec("start");
            // setting content and title for the Tab
            startDateSpec.setContent(R.id.start_date_group);
            // The two tabs each show one DatePicker group, so the start and end dates are picked
            // on separate pages.
            startDateSpec.setIndicator("Start Date");

            // Tab for End Date
            TabHost.TabSpec endDateSpec = tabHost.newTabSpec("end");
            endDateSpec.setContent(R.id.end_date_group);
            endDateSpec.setIndicator("End Date");

            //add tabs
            tabHost.addTab(startDateSpec);
            tabHost.addTab(endDateSpec);

            return rootView;
        }

        @Override
        public void onStart() {
            super.onStart();

            // getDialog() is null when this fragment is embedded rather than shown as a dialog,
            // and then there is no window to size.
            if(getDialog() == null)
            {
                return;
            }

            int dialogWidth = ViewGroup.LayoutParams.MATCH_PARENT;
            int dialogHeight = ViewGroup.LayoutParams.WRAP_CONTENT;

            // Full width and content height. This is applied in onStart, after the dialog window
            // exists, so it overrides the default dialog size.
            getDialog().getWindow().setLayout(dialogWidth, dialogHeight);
        }

        /**
         * Callback that carries both chosen dates as separate day, month and year values.
         */
        public interface OnDateRangeSelectedListener
        {
            void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear);
        }

        public void setOnDateRangeSelectedListener(OnDateRangeSelectedListener onDateRangeSelectedListener) {
            this.onDateRangeSelectedListener = onDateRangeSelectedListener;
        }


        @Override
        public void onClick(View v) {
            // Dismissing first is fine: the picker fields still hold their views, so their values
            // can be read below.
            dismiss();

            // getMonth() is zero-based, so 1 is added. Values are not padded, so day 5 with month
            // index 2 gives "5-3-" and then the year, unlike init's "05-03-" form.
            startDate=""+startDatePicker.getDayOfMonth() + "-" +(startDatePicker.getMonth() + 1)+ "-"+startDatePicker.getYear();
            endDate=""+endDatePicker.getDayOfMonth() + "-" + (endDatePicker.getMonth() + 1)+ "-"+endDatePicker.getYear();

            tvMonthlyDate.setText( startDate+" to "+endDate);
            // Branch scores always reload for the new range, whichever list is visible.
            new LoadAllData().execute(startDate,endDate);

            // Page scores reload only while the page list is shown, using the page keys saved in
            // SharedPrefmanager.
            if (expandableListView2.getVisibility()==View.VISIBLE) {

                new LoadPagesData().execute(SharedPrefmanager.getInstance(mContext).getPagebranch(),SharedPrefmanager.getInstance(mContext).getKeyPageindustry(),startDate,endDate);
            }

        }


    }

    /**
     * Loads branch scores and their industry scores for a from/to date pair and shows them in
     * expandableListView.
     */
    private static  class LoadAllData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Returning here only skips the dialog and the new list. AsyncTask still goes on to
            // call doInBackground.
            if (!AndyUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }
            // A blocking progress dialog covers the load and is removed in onPostExecute.
            AndyUtils.showProgressDialog(mContext);
            // The adapter on screen keeps the old list; the background thread fills a new one,
            // which onPostExecute hands to a new adapter.
            dataBranches = new ArrayList<>();
        }

        /**
         * Runs off the UI thread and writes only dataBranches and successStatus.
         */
        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> feed = new ArrayList<>();
            String sdate=params[0];
            String edate=params[1];
            // Branch and industry IDs come from the saved user, unlike LoadPagesData, which takes
            // them as parameters.
            feed.add(new BasicNameValuePair("userId", data.getUserID()));
            feed.add(new BasicNameValuePair("utype", data.getUsertype()));
            feed.add(new BasicNameValuePair("orgid", data.getOrgID()));
            feed.add(new BasicNameValuePair("branchid", data.getBranchID()));
            feed.add(new BasicNameValuePair("indid", data.getIndustryID()));
            feed.add(new BasicNameValuePair("fromdate", sdate));
            feed.add(new BasicNameValuePair("todate", edate));

            // getting JSON from URL
            JSONObject json = jParser.makeHttpRequest("https://api.analytics.example/corporate/live/branchIndDetails.php", "GET", feed);
            // Any missing key or wrong type below throws a JSONException, which sets the flag to
            // false and keeps the branches added up to that point.
            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // Only a success value of 1 counts. A JSONException counts as no score found.
                if (success == 1) {
                    // branches found
                    JSONArray dataData = json.getJSONArray("branchDetail");
                    // looping through all branches
                    for (int i = 0; i < dataData.length(); i++) {
                        JSONObject dataObj = dataData.getJSONObject(i);
                        DataBranch dataBranch = new DataBranch();
                        dataBranch.setBranchId(dataObj.getString("branchid"));
                        dataBranch.setBranchName(dataObj.getString("branchName"));
                        dataBranch.setUsBranchScore(dataObj.getString("branchScore"));
                        // The child list must exist before the inner loop adds industries to it.
                        dataBranch.setChild(new ArrayList<DataIndustry>());
                        JSONArray indusArray=dataObj.getJSONArray("industries");

                        for (int j = 0; j < indusArray.length(); j++) {

                            JSONObject indObj = indusArray.getJSONObject(j);
                            DataIndustry dataIndustry = new DataIndustry();
                            dataIndustry.setIndId(indObj.getString("indid"));
                            dataIndustry.setIndName(indObj.getString("indName"));
                            dataIndustry.setUsIndScore(indObj.getString("indScore"));
                            dataBranch.getChild().add(dataIndustry);
                        }
                        // A branch is added only after all its industries parse. If one fails,
                        // that branch is dropped along with the rest of the loop.
                        dataBranches.add(dataBranch);
                    }
                    successStatus=true;
                }
                else {
                    successStatus=false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                successStatus=false;
            }
            return null;
        }


        protected void onPostExecute(String message) {
            // dismiss the dialog after getting the branch scores
            AndyUtils.removeProgressDialog();
            // onPostExecute already runs on the UI thread, so runOnUiThread runs the block at
            // once.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!successStatus) {
                        Toast.makeText(mContext, "No Score found", Toast.LENGTH_SHORT).show();
                    } else {

                            // A fresh adapter is created on every load, wrapping the list this
                            // load filled.
                            expandableListView.setAdapter(new detailedScoreAdapter(mContext,dataBranches,expandableListView));


                    }
                }
            });
        }
    }

    /**
     * Loads page scores and their content scores for one branch and industry and shows them in
     * expandableListView2.
     */
    private static  class LoadPagesData extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            if (!AndyUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }

            // An inline progress bar is used here, not the dialog LoadAllData shows.
            progressBar.setVisibility(View.VISIBLE);

            dataPages = new ArrayList<>();
        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> feed = new ArrayList<>();
            // Parameter order is branch ID, industry ID, from date, to date, as both callers pass
            // them.
            String bid=params[0];
            String indid=params[1];
            String sdate=params[2];
            String edate=params[3];
            feed.add(new BasicNameValuePair("userId", data.getUserID()));
            feed.add(new BasicNameValuePair("utype", data.getUsertype()));
            feed.add(new BasicNameValuePair("orgid", data.getOrgID()));
            feed.add(new BasicNameValuePair("branchid", bid));
            feed.add(new BasicNameValuePair("indid", indid));
            feed.add(new BasicNameValuePair("fromdate", sdate));
            feed.add(new BasicNameValuePair("todate", edate));

            // getting JSON from URL
            JSONObject json = jParser.makeHttpRequest("https://api.analytics.example/corporate/live/pagesScoreDetails.php", "GET", feed);
            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {
                    // pages found
                    JSONArray dataData = json.getJSONArray("pagesDetail");
                    // looping through all pages
                    for (int i = 0; i < dataData.length(); i++) {
                        // Pages keep only a name and score, with no ID, so rows are identified by
                        // position in dataPages.
                        JSONObject dataObj = dataData.getJSONObject(i);
                        DataPages dataPage = new DataPages();
                        dataPage.setPageName(dataObj.getString("pageName"));
                        dataPage.setUsPageScore(dataObj.getString("pageScore"));
                        dataPage.setChild(new ArrayList<DataPageContent>());
                        JSONArray pageConArray=dataObj.getJSONArray("pageContentDetail");

                        for (int j = 0; j < pageConArray.length(); j++) {

                            JSONObject conObj = pageConArray.getJSONObject(j);
                            DataPageContent dataPageContent = new DataPageContent();
                            // Content items read pageConTitle and pageConScore; a missing key ends
                            // parsing through the catch below.
                            dataPageContent.setPageContentName(conObj.getString("pageConTitle"));
                            dataPageContent.setUspageContentScore(conObj.getString("pageConScore"));
                            dataPage.getChild().add(dataPageContent);
                        }
                        dataPages.add(dataPage);
                    }


                    // Set only after the whole array parses, so the flag is true only when every
                    // page and content item was read.
                    successStatus=true;

                }
                else {
                    successStatus=false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                successStatus=false;
            }
            return null;
        }


        protected void onPostExecute(String message) {
            // hide the progress bar after getting the page scores
            progressBar.setVisibility(View.GONE);
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!successStatus) {
                        Toast.makeText(mContext, "No Score found", Toast.LENGTH_SHORT).show();
                    } else {

                        // As with the branch list, a new adapter wraps the list this load filled.
                        expandableListView2.setAdapter(new pagesScoreAdapter(mContext,dataPages,expandableListView2));

                    }
                }
            });
        }
    }
}
