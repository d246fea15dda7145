/*
 * Builds the reports screen: a pager with three report tabs, plus a background check of the
 * organisation's subscription that may pop up a warning. onCreateView loads the stored user,
 * starts LoadSubscriptionAlert, then connects FragmentAdapter to the ViewPager and TabLayout. The
 * task fetches total, left and used day counts off the UI thread and sets successStatus.
 * onPostExecute then turns those counts into a usage percentage and either shows a toast or calls
 * subDialog. The fields data, mContext, activity and successStatus are shared between the fragment
 * and the task, so data and mContext must be set before the task starts.
 */
package com.renveren.fragment;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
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
import android.widget.Toast;

import com.awesomedialog.blennersilva.awesomedialoglibrary.AwesomeWarningDialog;
import com.awesomedialog.blennersilva.awesomedialoglibrary.interfaces.Closure;
import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.JSONParser;
import com.renveren.model.UserData;
import com.renveren.tab.summary.branchIndScoreTabActivity;
import com.renveren.tab.summary.dailyReportTabActivity;
import com.renveren.tab.summary.monthlyReportTabActivity;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class summaryFragment extends Fragment {

    private TabLayout tabLayout;
    private ViewPager viewPager;

    /**
     * Static, so it is shared by every instance and holds the activity of whichever fragment most
     * recently created its view; the task's onPostExecute posts through it.
     */
    private static Activity activity;
    Context mContext;
    private UserData data;
    private JSONParser jParser = new JSONParser();
    private final String TAG_SUCCESS = "success";
    /**
     * Starts as true; doInBackground sets it from the response's "success" value, and
     * onPostExecute reads it to choose between the "No data found" toast and the percentage check.
     */
    private Boolean successStatus = true;

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_summary,container,false);

        mContext = getContext();
        activity = getActivity();
        // Must run before the task starts, because doInBackground reads the org id from this field
        // rather than from the argument passed to execute.
        data = SharedPrefmanager.getInstance(mContext).getUser();
        // The request runs in parallel with the rest of this method, so the tabs appear at once
        // and any dialog shows later.
        new LoadSubscriptionAlert().execute(data.getOrgID());

        viewPager = (ViewPager) view.findViewById(R.id.vp_summary);
        // Uses the child fragment manager because the tab pages are nested inside this fragment,
        // not inside the activity.
        FragmentAdapter adapter = new FragmentAdapter(getChildFragmentManager());
        viewPager.setAdapter(adapter);

        tabLayout = (TabLayout) view.findViewById(R.id.tab_summary);
        // Creates one tab per adapter page and takes each label from FragmentAdapter.getPageTitle.
        tabLayout.setupWithViewPager(viewPager);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getActivity().setTitle("Reports");
    }

    /**
     * type 0 shows a cancelable warning with the usage percentage and days left; type 1 shows an
     * expiry dialog that cannot be cancelled and has no button set; any other type shows nothing.
     */
    public void subDialog(int daysEachVal,int leftVal,int type){
        if (type == 0){
            new AwesomeWarningDialog(mContext)
                    .setTitle("Subscription Alert")
                    .setMessage("Dear User, You have reached "+daysEachVal+"% of your subscription usage with "+leftVal+" days left. Kindly renew your subscription well in advance for un interrupted services.")
                    .setColoredCircle(R.color.colorYellow)
                    .setDialogIconAndColor(R.drawable.ic_warning_white, R.color.colorWhite)
                    .setCancelable(true)
                    .setButtonBackgroundColor(R.color.colorYellow)
                    .setButtonText("Close")
                    .setButtonTextColor(R.color.colorWhite)
                    .setWarningButtonClick(new Closure() {
                        @Override
                        public void exec() {
                            new AwesomeWarningDialog(mContext).hide();
                        }
                    })
                    .show();
        }else if (type == 1){
            new AwesomeWarningDialog(mContext)
                    .setTitle("Subscription Expired")
                    .setMessage("Dear User, Your dashboard subscription has expired. To continue using the services, kindly renew your subscription. Your survey application is however active.")
                    .setColoredCircle(R.color.colorRed)
                    .setDialogIconAndColor(R.drawable.ic_warning_white, R.color.colorWhite)
                    .setCancelable(false)
                    .show();
        }
    }

    /**
     * Fetches subscription day counts for the user's organisation; the background step only stores
     * strings and the flag, and all UI work happens in onPostExecute.
     */
    private class LoadSubscriptionAlert extends AsyncTask<String, String, String> {

        String subTotalDays,subLeftDays,subUsedDays;

        protected void onPreExecute() {
            super.onPreExecute();
        }

        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("orgid", data.getOrgID()));
            // Sends a GET request with a single "orgid" parameter taken from the stored user.
            JSONObject json = jParser.makeHttpRequest("http://api.survey-service.example/corporate/live/subscriptionDetails.php", "GET", params);
            try {
                // Only a success value of 1 counts; the three counts are read as strings from the
                // first element of "subDateDetail", and any later elements are ignored.
                if(json.getInt(TAG_SUCCESS) == 1) {
                    JSONArray dateData = json.getJSONArray("subDateDetail");
                    JSONObject c = dateData.getJSONObject(0);
                    subTotalDays = c.getString("totalday");
                    subLeftDays = c.getString("left");
                    subUsedDays = c.getString("used");

                    successStatus = true;
                }else {
                    successStatus = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            activity.runOnUiThread(new Runnable() {
                public void run() {
                    if (!successStatus) {
                        Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                    } else {
                        // Integer percentage of days used, truncated. Example: used 57 of 60 gives
                        // 5700 / 60 = 95, so the warning shows; used 60 of 60 gives 100, which
                        // falls to the else branch.
                        int daysEachVal = (Integer.parseInt(subUsedDays)*100)/Integer.parseInt(subTotalDays);
                        if (daysEachVal >= 95 && daysEachVal < 100){
                            subDialog(daysEachVal,Integer.parseInt(subLeftDays),0);
                        }else {
                            // The expiry dialog appears only when the percentage is outside 95–99
                            // and the days left are zero or negative; otherwise nothing is shown.
                            if (Integer.parseInt(subLeftDays) <= 0) {
                                subDialog(0, 0, 1);
                            }
                        }
                    }
                }
            });
        }
    }

    /**
     * Static, so it holds no reference to the enclosing fragment; it supplies the three tab pages
     * in a fixed order.
     */
    static class FragmentAdapter extends FragmentPagerAdapter{

        public FragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Each position returns a new fragment instance; FragmentPagerAdapter calls this only
            // when the page is not already held by the fragment manager.
            switch (position){
                case 0: return new dailyReportTabActivity();
                case 1: return new monthlyReportTabActivity();
                case 2: return new branchIndScoreTabActivity();
                default: return null;
            }
        }

        @Override
        public int getCount() {
            // Must match the number of cases in getItem and getPageTitle, or the pager would
            // request a page that returns null.
            return 3;
        }

        @Nullable
        @Override
        public CharSequence getPageTitle(int position) {
            switch (position){
                // Tab labels, in the same order as the fragments in getItem.
                case 0: return "Daily Report";
                case 1: return "Monthly Report";
                case 2: return "Detailed Score";
                default: return null;
            }
        }
    }

}
