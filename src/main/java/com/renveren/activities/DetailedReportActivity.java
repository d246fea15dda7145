/*
 * Shows one day's detailed score report as an expandable list of branches, with each branch's
 * industries as children. onCreate reads the stored user plus the title and date from the intent,
 * fills the header, then starts LoadDailyData with that date. The task sends a GET with the user's
 * ids and the date and parses the reply into the static dataBranches list on a background thread.
 * When it finishes, it shows a toast or hands that list to the adapter, and successStatus carries
 * the parse outcome between the two steps.
 */
package com.renveren.activities;

import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.Utils.URLs;
import com.renveren.adapter.dailydetailedReportAdapter;
import com.renveren.model.DataBranch;
import com.renveren.model.DataIndustry;
import com.renveren.model.UserData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class DetailedReportActivity extends AppCompatActivity {
    private ProgressDialog pDialog;
    private JSONParser jParser = new JSONParser();
    private final String TAG_SUCCESS = "success";
    private Boolean successStatus=true;
    public static ExpandableListView expandableListView;
    TextView tvtitle,tvDate;
    String pageTitle,pageDate;
    private int mYear, mMonth, mDay;
    private UserData data;
    /**
     * Static, so every instance of this screen shares it. It is emptied in onPreExecute, filled in
     * place, and the adapter receives this same list object.
     */
    private static List<DataBranch>dataBranches;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_detailed_report);
        data = SharedPrefmanager.getInstance(this).getUser();
        dataBranches=new ArrayList<>();
        // Both extras are null if the launching intent did not set them; the date is shown as it
        // is and sent as fromdate.
        pageTitle=getIntent().getStringExtra("pagetitle");
        pageDate=getIntent().getStringExtra("pagedate");
        //setUp toolbar with home navigation button
        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_detail_report);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayShowTitleEnabled(false);

        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        expandableListView=(ExpandableListView)findViewById(R.id.elv_detail_report);
        tvDate=(TextView) findViewById(R.id.tv_detail_report_date);
        tvtitle=(TextView) findViewById(R.id.tv_detail_report_title);

        tvtitle.setText(pageTitle);
        tvDate.setText(pageDate);

        new LoadDailyData().execute(pageDate);
    }


    private class LoadDailyData extends AsyncTask<String, String, String> {
        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network this only shows a toast and leaves the list and the dialog
            // untouched. Nothing here cancels the task, so doInBackground still follows.
            if (!AndyUtils.isNetworkAvailable(DetailedReportActivity.this)) {
                Toast.makeText(DetailedReportActivity.this, "Internet is required!", Toast.LENGTH_SHORT).show();
            } else {
               // Cleared on the UI thread before the background fill, so a repeat load does not
               // append to earlier branches.
               dataBranches.clear();
                AndyUtils.showProgressDialog(DetailedReportActivity.this);
            }
        }

        protected String doInBackground(String... args) {

            String startdate= args[0];

            // Building Parameters
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("userId", data.getUserID()));
            params.add(new BasicNameValuePair("utype", data.getUsertype()));
            params.add(new BasicNameValuePair("orgid", data.getOrgID()));
            params.add(new BasicNameValuePair("branchid", data.getBranchID()));
            params.add(new BasicNameValuePair("indid", data.getIndustryID()));
            params.add(new BasicNameValuePair("fromdate", startdate));

            // getting JSON object from URL
            JSONObject json = jParser.makeHttpRequest(URLs.URL_DAILY_DETAILED_REPORT, "GET", params);

            try {
                int success = json.getInt(TAG_SUCCESS);

                // Example: a reply with success 1 and a branchDetail array whose two branches have
                // industries arrays of length two and zero yields two DataBranch entries. The
                // first branch gets two DataIndustry children and the second an empty child list.
                if (success == 1) {
                    JSONArray branchDetails = json.getJSONArray("branchDetail");
                    for (int branchNumber = 0; branchNumber < branchDetails.length(); branchNumber++) {
                        JSONObject branchDetailsObj = branchDetails.getJSONObject(branchNumber);
                        DataBranch branch=new DataBranch();
                        branch.setBranchId(branchDetailsObj.getString("branchid"));
                        branch.setBranchName(branchDetailsObj.getString("branchName"));
                        branch.setDailyBranchScore(branchDetailsObj.getString("branchScore"));
                        branch.setDailyBranchFeedbackCount(branchDetailsObj.getString("branchfeedbackCount"));
                        branch.setDailyBranchLowrating(branchDetailsObj.getString("branchlowrating"));
                        branch.setDailyBranchCustCount(branchDetailsObj.getString("branchCustomerCount"));
                        branch.setDailyBranchComplaint(branchDetailsObj.getString("branchComplaint"));
                        // The child list exists before industries are parsed, so a branch with an
                        // empty industries array still hands the adapter a non-null, empty list.
                        branch.setChild(new ArrayList<DataIndustry>());
                        JSONArray industriesDetails=branchDetailsObj.getJSONArray("industries");
                        for(int indNumber=0;indNumber<industriesDetails.length();indNumber++){
                            JSONObject indDetailObj=industriesDetails.getJSONObject(indNumber);
                            DataIndustry industry=new DataIndustry();
                            industry.setIndId(indDetailObj.getString("indid"));
                            industry.setIndName(indDetailObj.getString("indName"));
                            industry.setDailyIndScore(indDetailObj.getString("indScore"));
                            industry.setDailyIndFeedbackCount(indDetailObj.getString("indFeedbackCount"));
                            industry.setDailyIndLowrating(indDetailObj.getString("indLowRating"));
                            industry.setDailyIndCustCount(indDetailObj.getString("indCustomerCount"));
                            industry.setDailyIndComplaint(indDetailObj.getString("indComplaint"));
                            branch.getChild().add(industry);
                        }
                        // A branch is added only after all its industries parse. A JSONException
                        // partway through leaves the earlier complete branches in the list.
                        dataBranches.add(branch);
                    }
                    successStatus = true;
                }else {
                    successStatus = false;
                }
            } catch (JSONException e) {
                e.printStackTrace();
                successStatus = false;
            }
            return null;
        }

        protected void onPostExecute(String file_url) {
            // dismiss the dialog once done
            AndyUtils.removeProgressDialog();

            // onPostExecute already runs on the UI thread, so runOnUiThread executes this block
            // immediately.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    if (!successStatus){
                        Toast.makeText(DetailedReportActivity.this, "No Score found", Toast.LENGTH_SHORT).show();
                    }else {
                        expandableListView.setAdapter(new dailydetailedReportAdapter(DetailedReportActivity.this,dataBranches,expandableListView,pageTitle));
                    }
                }
            });
        }
    }
}
