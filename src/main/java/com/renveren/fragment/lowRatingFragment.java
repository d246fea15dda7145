/*
 * Lists low-rated feedback entries fetched from a web service for a date range, ordered by their
 * creation-date text. onCreateView stores the context, activity, saved user and views in static
 * fields, then init starts a LoadAllFeedback task for the last 30 days. The filter menu item opens
 * DateRangePickerFragment, whose button starts another LoadAllFeedback task with the chosen dates,
 * so onCreateView must already have set those static fields. Each task fills the static
 * dataFeedbackDetails list in the background and records the outcome in the static successStatus
 * flag. Back on the main thread it toggles the empty-state image and binds a freshly sorted
 * adapter with a layout animation.
 */
package com.renveren.fragment;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.TabHost;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.adapter.lowRatingsAdpater;
import com.renveren.model.DataFeedbackDetail;
import com.renveren.model.DataFeedbackValue;
import com.renveren.model.UserData;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class lowRatingFragment extends Fragment {
    View view;
    /**
     * Held statically so the static nested dialog and task classes can reach the context, activity
     * and views without an instance of this fragment; each onCreateView overwrites them.
     */
    @SuppressLint("StaticFieldLeak")
    public static Context mContext;
    private static Activity activity;
    /**
     * User read from shared preferences in onCreateView; its id and type are sent with every
     * feedback request.
     */
    public static UserData data;
    @SuppressLint("StaticFieldLeak")
    static ImageView ivNoFeedbackFound;
    /**
     * One parser instance shared by every LoadAllFeedback task.
     */
    static JSONParser jParser = new JSONParser();
    public static RecyclerView mRVfeedback;
    public LinearLayoutManager linearLayoutManager;
    public static lowRatingsAdpater mAdapter;
    public static final String TAG_SUCCESS = "success";
    /**
     * Starts true; each task sets it true only when a response with success 1 was parsed without a
     * JSONException, and false otherwise, before onPostExecute and setNoFeedbackScreen read it.
     */
    private static Boolean successStatus = true;
    /**
     * Replaced by a new list in each task's onPreExecute and filled by doInBackground;
     * runAnimation sorts it in place and hands it to a new adapter.
     */
    public static List<DataFeedbackDetail> dataFeedbackDetails;

    public lowRatingFragment() {
    }

    @Nullable
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        this.view = inflater.inflate(R.layout.fragment_low_rating, container, false);
        mContext = getContext();
        activity = getActivity();
        // Without this, onCreateOptionsMenu is not called and the filter item does not appear.
        setHasOptionsMenu(true);
        // Must come before init, because the task started there reads data in the background.
        data = SharedPrefmanager.getInstance(mContext).getUser();
        ivNoFeedbackFound = (ImageView) view.findViewById(R.id.iv_no_feedback_found);
        mRVfeedback = (RecyclerView) view.findViewById(R.id.rv_feedback);
        // Gives the list a value before the first task's onPreExecute replaces it.
        dataFeedbackDetails = new ArrayList<>();
        init();
        return this.view;
    }


    /**
     * Builds the default range: toDate is today and fromDate is 30 calendar days earlier, both as
     * two-digit day, two-digit month and four-digit year joined by hyphens, passed as the task's
     * first and second arguments.
     */
    public void init() {
        String toDate, fromDate;

        Calendar mtodate = Calendar.getInstance();
        SimpleDateFormat mdformat = new SimpleDateFormat("dd-MM-yyyy");
        toDate = mdformat.format(mtodate.getTime());

        Calendar mfromdate = Calendar.getInstance();
        // Calendar.add rolls the month and year as needed, so going back 30 days from early in a
        // month lands in the previous month.
        mfromdate.add(Calendar.DATE, -30);
        fromDate = mdformat.format(mfromdate.getTime());

        new LoadAllFeedback().execute(fromDate, toDate);
    }

    /**
     * Adds the menu resource that holds action_filter; called only because setHasOptionsMenu(true)
     * was set.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu, menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Returning true marks the filter item as handled; any other item falls through to the
        // default handling.
        if (item.getItemId() == R.id.action_filter) {
            DateRangePickerFragment df = new DateRangePickerFragment();
            // The tag "Select date" identifies the dialog in the fragment manager.
            df.show(getFragmentManager(), "Select date");
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    /**
     * Dialog with two tabs, each holding a DatePicker, for the start and end of the range. Its
     * button builds day-month-year strings and starts a new LoadAllFeedback task directly through
     * the outer class's static fields.
     */
    public static class DateRangePickerFragment extends DialogFragment implements View.OnClickListener {
        private Button butSetDateRange;
        String endDate;
        private DatePicker endDatePicker;
        boolean is24HourMode;
        private OnDateRangeSelectedListener onDateRangeSelectedListener;
        String startDate;
        private DatePicker startDatePicker;
        private TabHost tabHost;

        public interface OnDateRangeSelectedListener {
            void onDateRangeSelected(int startDay, int startMonth, int startYear, int endDay, int endMonth, int endYear);
        }

        /**
         * Creates a separate fragment and sets the listener and flag on it through initialize; the
         * instance it is called on is left unchanged.
         */
        public DateRangePickerFragment newInstance(OnDateRangeSelectedListener onDateRangeSelectedListener, boolean is24HourMode) {
            DateRangePickerFragment dateRangePickerFragment = new DateRangePickerFragment();
            dateRangePickerFragment.initialize(onDateRangeSelectedListener, is24HourMode);
            return dateRangePickerFragment;
        }

        public void initialize(OnDateRangeSelectedListener onDateRangeSelectedListener, boolean is24HourMode) {
            this.onDateRangeSelectedListener = onDateRangeSelectedListener;
            this.is24HourMode = is24HourMode;
        }

        @Nullable
        public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
            View root = inflater.inflate(R.layout.date_range_picker, container, false);
            // A window feature has to be requested before the window's content is set, so this
            // runs while the layout is still being built.
            getDialog().getWindow().requestFeature(Window.FEATURE_NO_TITLE);
            this.tabHost = (TabHost) root.findViewById(R.id.tabHost);
            this.butSetDateRange = (Button) root.findViewById(R.id.but_set_time_range);
            this.startDatePicker = (DatePicker) root.findViewById(R.id.start_date_picker);
            this.endDatePicker = (DatePicker) root.findViewById(R.id.end_date_picker);
            this.butSetDateRange.setOnClickListener(this);
            this.tabHost.findViewById(R.id.tabHost);
            // A TabHost found by id needs setup() before any tab can be added.
            this.tabHost.setup();
            // Each tab spec pairs a tag with the layout group it shows and the label on its tab;
            // the start tab is added first, so it is the one shown first.
            TabHost.TabSpec specs = this.tabHost.newTabSpec("start");
            specs.setContent(R.id.start_date_group);
            specs.setIndicator("Start Date");
            TabHost.TabSpec specs2 = this.tabHost.newTabSpec("end");
            specs2.setContent(R.id.end_date_group);
            specs2.setIndicator("End Date");
            this.tabHost.addTab(specs);
            this.tabHost.addTab(specs2);
            return root;
        }

        /**
         * Widens the dialog to the full screen width with content height once it has started;
         * getDialog() is null when the fragment is not shown as a dialog.
         */
        public void onStart() {
            super.onStart();
            if (getDialog() != null) {
                getDialog().getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
        }


        public void setOnDateRangeSelectedListener(OnDateRangeSelectedListener onDateRangeSelectedListener) {
            this.onDateRangeSelectedListener = onDateRangeSelectedListener;
        }

        /**
         * Closes the dialog, then reads both pickers. DatePicker months count from 0, hence the
         * +1, and no zero padding is added, so day 5 of the third month gives "5-3-" plus the
         * year, where init's formatter gives "05-03-".
         */
        public void onClick(View v) {
            dismiss();
            this.startDate = this.startDatePicker.getDayOfMonth() + "-" + (this.startDatePicker.getMonth() + 1) + "-" + this.startDatePicker.getYear();
            this.endDate = this.endDatePicker.getDayOfMonth() + "-" + (this.endDatePicker.getMonth() + 1) + "-" + this.endDatePicker.getYear();
            // The new task relies on the outer class's static context, user and views, which
            // onCreateView set earlier.
            new LoadAllFeedback().execute(this.startDate, this.endDate);
        }
    }

    /**
     * Hides the empty-state image after a successful load and shows it otherwise.
     */
    private static void setNoFeedbackScreen() {
        if (successStatus) {
            ivNoFeedbackFound.setVisibility(View.GONE);
        } else {
            ivNoFeedbackFound.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Static task that loads feedback for a from/to date pair, passed as the first and second
     * execute arguments, and keeps its results only in the outer class's static fields.
     */
    private static class LoadAllFeedback extends AsyncTask<String, String, String> {
        String fromDate;
        String toDate;

        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network a toast is shown and the rest of this setup is skipped.
            if (!AndyUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }
            AndyUtils.showProgressDialog(mContext);
            // Each load fills a new list; the adapter on screen keeps the old one until then.
            dataFeedbackDetails = new ArrayList<>();
        }

        protected String doInBackground(String... args) {
            // Kept on the task; the request sends them unchanged as the fromdate and todate
            // parameters.
            this.fromDate = args[0];
            this.toDate = args[1];
            List<NameValuePair> params = new ArrayList<>();
            // Query parameters for the GET request: the user's id and type from shared preferences
            // plus the two dates as given.
            params.add(new BasicNameValuePair("userId", data.getUserID()));
            params.add(new BasicNameValuePair("utype", data.getUsertype()));
            params.add(new BasicNameValuePair("fromdate", this.fromDate));
            params.add(new BasicNameValuePair("todate", this.toDate));
            JSONObject json = jParser.makeHttpRequest("https://api.feedback-portal.example/corporate/live/get_lowratings.php", "GET", params);
            Log.d("All Products: ", json.toString());
            try {
                // A success value other than 1 marks the load as failed without touching the list;
                // a missing success key throws and is handled by the catch below.
                if (json.getInt(TAG_SUCCESS) == 1) {
                    JSONArray feedbacks = json.getJSONArray("survey");
                    // Each entry of the survey array becomes one DataFeedbackDetail; every key
                    // read must be present, since getString throws JSONException for a missing
                    // key.
                    for (int i = 0; i < feedbacks.length(); i++) {
                        JSONObject c = feedbacks.getJSONObject(i);
                        DataFeedbackDetail dataFeedbackDetail = new DataFeedbackDetail();
                        dataFeedbackDetail.setUserId(c.getString("userId"));
                        dataFeedbackDetail.setUserName(c.getString("username"));
                        dataFeedbackDetail.setUserProfile(c.getString("userProfile"));
                        dataFeedbackDetail.setUserPhone(c.getString("userPhone"));
                        dataFeedbackDetail.setUserEmail(c.getString("userEmail"));
                        dataFeedbackDetail.setUserLogingName(c.getString("userLoginName"));
                        dataFeedbackDetail.setUserAdress(c.getString("userAddress"));
                        dataFeedbackDetail.setUserCity(c.getString("userCity"));
                        dataFeedbackDetail.setUserState(c.getString("userState"));
                        dataFeedbackDetail.setCreated_date(c.getString("created_date"));
                        dataFeedbackDetail.setKeyword1_title(c.getString("keyword1_title"));
                        dataFeedbackDetail.setKeyword2_title(c.getString("keyword2_title"));
                        dataFeedbackDetail.setKeyword3_title(c.getString("keyword3_title"));
                        dataFeedbackDetail.setKeyword4_title(c.getString("keyword4_title"));
                        // The four keyword values come from the keyword, servername, paxNo and
                        // totalBill keys and pair with the four title fields set above.
                        dataFeedbackDetail.setKeyword1(c.getString("keyword"));
                        dataFeedbackDetail.setKeyword2(c.getString("servername"));
                        dataFeedbackDetail.setKeyword3(c.getString("paxNo"));
                        dataFeedbackDetail.setKeyword4(c.getString("totalBill"));
                        dataFeedbackDetail.setAvgScore(c.getString("avgScore"));
                        dataFeedbackDetail.setLowScore(c.getString("lowScore"));
                        dataFeedbackDetail.setAboutUsValue(c.getString("aboutUsValue"));

                        dataFeedbackDetail.setTokenid(c.getString("tokenid"));

                        // The child list is created before survey1 is read, so an entry whose
                        // survey1 array is empty still has an empty, non-null child list.
                        dataFeedbackDetail.setChild(new ArrayList<DataFeedbackValue>());
                        // Each survey1 object becomes a DataFeedbackValue appended to this entry's
                        // child list in array order.
                        JSONArray feedbacks1 = c.getJSONArray("survey1");
                        for (int j = 0; j < feedbacks1.length(); j++) {
                            JSONObject c1 = feedbacks1.getJSONObject(j);
                            DataFeedbackValue dataFeedbackValue = new DataFeedbackValue();
                            dataFeedbackValue.setPageId(c1.getString("pageId"));
                            dataFeedbackValue.setPageName(c1.getString("pageName"));
                            dataFeedbackValue.setPageType(c1.getString("pageType"));
                            dataFeedbackValue.setPcid(c1.getString("pcId"));
                            dataFeedbackValue.setPageConName(c1.getString("pageConName"));
                            dataFeedbackValue.setPageConType(c1.getString("pageConType"));
                            dataFeedbackValue.setValue(c1.getString("value"));
                            dataFeedbackDetail.getChild().add(dataFeedbackValue);
                        }
                        // An entry is added only after all of its fields and children were read.
                        dataFeedbackDetails.add(dataFeedbackDetail);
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

        /**
         * Runs on the main thread after doInBackground: closes the progress dialog, then either
         * hides the empty-state image and binds the sorted list with the slide-from-bottom
         * animation (type 2), or shows the image and a toast.
         */
        protected void onPostExecute(String s) {
            AndyUtils.removeProgressDialog();
            // onPostExecute already runs on the main thread, so runOnUiThread runs the Runnable at
            // once.
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (successStatus) {
                        setNoFeedbackScreen();
                        runAnimation(mRVfeedback, 2);
                        return;
                    }
                    setNoFeedbackScreen();
                    Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                }
            });
        }
    }

    /**
     * Picks a layout animation by type: 0 falls down, 1 slides from the side, anything else, such
     * as the 2 passed by onPostExecute, slides from the bottom. The rvFeedback argument is used
     * only for its context; binding always targets the static mRVfeedback.
     */
    private static void runAnimation(RecyclerView rvFeedback, int type) {
        LayoutAnimationController controller = null;
        Context context = rvFeedback.getContext();
        if (type == 0) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
        } else if (type == 1) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_side);
        } else {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_bottom);
        }
        // Sorting in place before the adapter is built gives the adapter the sorted order from its
        // first layout.
        Collections.sort(dataFeedbackDetails, new CustomComparator());
        // A new adapter and a new layout manager are set on each load instead of updating the
        // previous adapter.
        mAdapter = new lowRatingsAdpater(mContext, dataFeedbackDetails);
        mAdapter.notifyDataSetChanged();
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(mContext);
        mRVfeedback.setLayoutManager(mLayoutManager);
        mRVfeedback.setAdapter(mAdapter);
        // The layout animation is attached before scheduleLayoutAnimation, so it plays on the next
        // layout pass of the newly bound items.
        mRVfeedback.invalidate();      mRVfeedback.setLayoutAnimation(controller);
        mRVfeedback.getAdapter().notifyDataSetChanged();
        mRVfeedback.scheduleLayoutAnimation();

    }

    // Sorts newest first by creation date
    public static class CustomComparator implements Comparator<DataFeedbackDetail> {
        /**
         * Compares created_date as plain strings, o2 against o1, so entries fall in descending
         * text order; the dates are not parsed.
         */
        public int compare(DataFeedbackDetail o1, DataFeedbackDetail o2) {
            return o2.getCreated_date().compareTo(o1.getCreated_date());
        }
    }

    /**
     * Sets the host activity's title for this screen once the view exists.
     */
    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Set title
        getActivity().setTitle("Low Ratings");
    }
}
