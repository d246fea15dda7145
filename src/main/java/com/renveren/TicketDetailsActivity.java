/*
 * Shows one support ticket. The customer and issue fields arrive as intent extras and are drawn at
 * once. A background request then fetches the ticket's history rows and fills up to three hidden
 * sections: line manager, manager and owner. onCreate reads the extras before calling init,
 * because init formats them and starts LoadTicketDetails with the cid extra. doInBackground fills
 * the shared list dataTicketDetailses and the flag successStatus; onPostExecute reads both on the
 * main thread and either shows a toast or reveals and fills sections.
 */
package com.renveren;

import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.model.DataTicketDetails;
import com.renveren.model.UserData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class TicketDetailsActivity extends RootActivity {
    /**
     * Copied from intent extras in onCreate. init calls contains on cphoneNo and substring on
     * cdate, so both must be non-null, and cdate must be at least 19 characters long.
     */
    String id,cid, cname, cphoneNo, cemail, cdate, cprofile,issuecat,issuesubcat,issueremark;
    CircleImageView ivProfile;
    TextView tvcdName, tvcdMobileNo, tvcdEmail, tvcdDate, tvcdTime, tvissueCat, tvissueSubCat, tvissueRemark,
            tvlmName, tvlmStatus, tvlmRemark, tvlmDate, tvlmTime, tvmName, tvmStatus, tvmRemark, tvmDate, tvmTime,
            tvoCustContacted, tvoIssueResolved, tvoRemark, tvoDate, tvoTime;
    LinearLayout llcdMobileNo;
    /**
     * Each section starts hidden in init and becomes visible only when onPostExecute routes a row
     * to it, so a ticket with no history rows shows none of them.
     */
    FrameLayout flLinemanager, flManager, flOwner;

    /**
     * Filled only by doInBackground and read only by onPostExecute. Rows keep the server's order,
     * and that order decides which row each section ends up showing.
     */
    private List<DataTicketDetails> dataTicketDetailses;
    private ProgressDialog pDialog;
    private UserData data;
    private JSONParser jParser = new JSONParser();
    private final String TAG_SUCCESS="success";
    /**
     * doInBackground overwrites this on every path before onPostExecute reads it. AsyncTask makes
     * the background thread's writes visible to onPostExecute, so no extra synchronisation is
     * used.
     */
    private Boolean successStatus=true;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);
        Toolbar toolbar = findViewById(R.id.toolbar_ticketDetail);
            setSupportActionBar(toolbar);
            // Hides the default title text, leaving only the toolbar's own views.
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Closing the activity returns to whichever screen launched it.
                    finish();
                }
            });

        dataTicketDetailses=new ArrayList<>();

        // The only trigger for the popup; the ticket data shown here does not depend on it.
        final FloatingActionButton fab = findViewById(R.id.fab);
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });

        // getStringExtra gives null for any extra the caller did not put, which then reaches the
        // views or the string calls in init as null.
        Intent intent = getIntent();
        id = intent.getStringExtra("id");
        cid = intent.getStringExtra("cid");
        cname = intent.getStringExtra("name");
        cphoneNo = intent.getStringExtra("mobileNo");
        cemail = intent.getStringExtra("Email");
        cdate = intent.getStringExtra("created_date");
        cprofile = intent.getStringExtra("profile");
        issuecat = intent.getStringExtra("category");
        issuesubcat = intent.getStringExtra("subcategory");
        issueremark = intent.getStringExtra("iremark");
        init();


    }

    /**
     * Binds every view, fills the customer and issue fields from the extras, and starts the
     * request last, so the section views that onPostExecute writes to are already bound when it
     * runs.
     */
    private void init() {
        flLinemanager=(FrameLayout)findViewById(R.id.fl_linemanager);
        flManager=(FrameLayout)findViewById(R.id.fl_manager);
        flOwner=(FrameLayout)findViewById(R.id.fl_owner);

        // Hidden up front; onPostExecute reveals them one at a time as matching rows arrive.
        flLinemanager.setVisibility(View.GONE);
        flManager.setVisibility(View.GONE);
        flOwner.setVisibility(View.GONE);

        llcdMobileNo = (LinearLayout) findViewById(R.id.ll_td_cust_detail_mno);
        ivProfile = (CircleImageView) findViewById(R.id.iv_td_profile_image);
        tvcdName = (TextView) findViewById(R.id.tv_td_cust_detail_name);
        tvcdMobileNo = (TextView) findViewById(R.id.tv_td_cust_detail_mno);
        tvcdEmail = (TextView) findViewById(R.id.tv_td_cust_detail_email);
        tvcdDate = (TextView) findViewById(R.id.tv_td_cust_detail_date);
        tvcdTime = (TextView) findViewById(R.id.tv_td_cust_detail_time);
        tvissueCat = (TextView) findViewById(R.id.tv_td_issue_category);
        tvissueSubCat = (TextView) findViewById(R.id.tv_td_issue_subcategory);
        tvissueRemark = (TextView) findViewById(R.id.tv_td_issue_remark);
        //1 linemanager,2cmanager,3oner
        tvlmName = (TextView) findViewById(R.id.tv_td_lmanager_name);
        tvlmStatus = (TextView) findViewById(R.id.tv_td_lmanager_status);
        tvlmRemark = (TextView) findViewById(R.id.tv_td_lmanager_remark);
        tvlmDate = (TextView) findViewById(R.id.tv_td_lmanager_date);
        tvlmTime = (TextView) findViewById(R.id.tv_td_lmanager_time);

        tvmName = (TextView) findViewById(R.id.tv_td_manager_name);
        tvmStatus = (TextView) findViewById(R.id.tv_td_manager_status);
        tvmRemark = (TextView) findViewById(R.id.tv_td_manager_remark);
        tvmDate = (TextView) findViewById(R.id.tv_td_manager_date);
        tvmTime = (TextView) findViewById(R.id.tv_td_manager_time);

        tvoCustContacted = (TextView) findViewById(R.id.tv_td_owner_customer_cont);
        tvoIssueResolved = (TextView) findViewById(R.id.tv_td_owner_issue_resolved);
        tvoRemark = (TextView) findViewById(R.id.tv_td_owner_remark);
        tvoDate = (TextView) findViewById(R.id.tv_td_owner_date);
        tvoTime = (TextView) findViewById(R.id.tv_td_owner_time);
        // The profile value is appended to a fixed image path. Glide shows the default profile
        // icon while loading and again if the load fails, so the avatar never stays empty.
        Glide.with(TicketDetailsActivity.this)
                .load("https://images.corpdesk.example/documents/local/webprofileimages/" + cprofile)
                .apply(new RequestOptions().placeholder(R.drawable.ic_profile_user).error(R.drawable.ic_profile_user))
                .into(ivProfile);

        final SimpleDateFormat _24HourSDF = new SimpleDateFormat("HH:mm");
        final SimpleDateFormat _12HourSDF = new SimpleDateFormat("hh:mm a");
        // cdate is split by position: characters 0 to 9 give the date and 11 to 18 give the time,
        // which assumes a separator at index 10. A value shorter than 19 characters throws
        // StringIndexOutOfBoundsException here.
        String startdate = cdate.substring(0, 10);
        String starttime = cdate.substring(11, 19);


            try {
                _24HourSDF.parse( starttime);
            } catch (ParseException e) {

            }


        tvcdName.setText(cname);
        // A phone value containing Guest hides the whole mobile-number row instead of printing it.
        if (cphoneNo.contains("Guest")) {
            llcdMobileNo.setVisibility(View.GONE);

        } else {
            tvcdMobileNo.setText(cphoneNo);
        }
        tvcdEmail.setText(cemail);
        tvcdDate.setText(startdate);
        try {
            // Converts 24-hour time to 12-hour. For starttime 14:05:00, the HH:mm parser reads
            // 14:05 and stops before the seconds, and hh:mm a prints 02:05 PM in an English
            // locale. If parsing fails, the time view keeps its layout text.
            tvcdTime.setText(_12HourSDF.format(_24HourSDF.parse(starttime)));
        } catch (ParseException e) {

        }
        tvissueCat.setText(issuecat);
        tvissueSubCat.setText(issuesubcat);
        tvissueRemark.setText(issueremark);

        // cid becomes args[0] in doInBackground.
        new LoadTicketDetails().execute(cid);


    }

    /**
     * Builds a new dialog from the custompopup layout on every call.
     */
    private void showPopup() {
        final Dialog myDialog=new Dialog(TicketDetailsActivity.this);
        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        // With cancelable off, neither the back button nor a tap outside closes the dialog; the
        // close icon handler below dismisses it.
        myDialog.setCancelable(false);

        myDialog.setContentView(R.layout.custompopup);
        ImageView imageView=(ImageView)myDialog.findViewById(R.id.icon_close);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                myDialog.dismiss();
            }
        });

        Button btnFollow=(Button)myDialog.findViewById(R.id.btnfollow);
        btnFollow.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });



        myDialog.show();
    }

    /**
     * The String result type carries nothing: doInBackground returns null and reports through
     * successStatus and dataTicketDetailses instead.
     */
    private class LoadTicketDetails extends AsyncTask<String, String, String> {
        String url = "https://api.corpdesk.example/corporate/get_ticket_details.php";

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
            // Without a network, only a toast appears and no progress dialog is shown; the task
            // still goes on to doInBackground.
            if (!AndyUtils.isNetworkAvailable(TicketDetailsActivity.this)) {
                Toast.makeText(TicketDetailsActivity.this, "Internet is required!", Toast.LENGTH_SHORT).show();
            } else
                AndyUtils.showProgressDialog(TicketDetailsActivity.this);

        }

        @Override
        protected String doInBackground(String... args) {
            // The ticket's cid is sent as the only GET parameter.
            String cid = args[0];
            List<NameValuePair> params = new ArrayList<NameValuePair>();
            params.add(new BasicNameValuePair("cid", cid));

            JSONObject json = jParser.makeHttpRequest(url, "GET", params);
            try {
                String ticketid, ID, ticketuid, userid, username, usertype, usermobileno, useremail, userprofile, orgid, orgname, branchid, branchname,
                        indid, indname, assignto, assignto_type, message, forward, status, tokenid, created_date, level, contentselection, pageid,
                        pagecid, pagename, pagecname, parentid, active, customer_contact;
                // successStatus ends false for any value other than 1. A missing success key
                // throws JSONException, which the catch below handles the same way.
                int success = json.getInt("success");
                if (success == 1) {
                    JSONArray tickets = json.getJSONArray("ticketsDetail");
                    // Every field is read with getString, which throws when a key is absent, so
                    // one incomplete row stops the loop. Rows added before it stay in the list,
                    // but onPostExecute then shows only the toast.
                    for (int i = 0; i < tickets.length(); i++) {
                        JSONObject c = tickets.getJSONObject(i);
                        ticketid = c.getString("ticketid");
                        ID = c.getString("id");
                        ticketuid = c.getString("ticketuid");
                        userid = c.getString("userid");
                        username = c.getString("username");
                        usertype = c.getString("usertype");
                        usermobileno = c.getString("usermobileno");
                        useremail = c.getString("useremail");
                        userprofile = c.getString("userprofile");
                        orgid = c.getString("orgid");
                        orgname = c.getString("orgname");
                        branchid = c.getString("branchid");
                        branchname = c.getString("branchname");
                        indid = c.getString("indid");
                        indname = c.getString("indname");
                        assignto = c.getString("assignto");
                        assignto_type = c.getString("assignto_type");
                        message = c.getString("message");
                        forward = c.getString("forward");
                        status = c.getString("status");
                        tokenid = c.getString("tokenid");
                        created_date = c.getString("created_date");
                        level = c.getString("level");
                        contentselection = c.getString("contentselection");
                        pageid = c.getString("pageid");
                        pagecid = c.getString("pagecid");
                        pagename = c.getString("pagename");
                        pagecname = c.getString("pagecname");
                        parentid = c.getString("parentid");
                        active = c.getString("active");
                        customer_contact = c.getString("customer_contact");
                        // settID takes ticketid, while setComplaintID takes the row's id field;
                        // onPostExecute compares that id with 0 to route the row.
                        DataTicketDetails dataTicketDetails=new DataTicketDetails();
                        dataTicketDetails.settID(ticketid);
                        dataTicketDetails.setComplaintID(ID);
                        dataTicketDetails.setTicketuid(ticketuid);
                        dataTicketDetails.setUserid(userid);
                        dataTicketDetails.setUsername(username);
                        dataTicketDetails.setUsertype(usertype);
                        dataTicketDetails.setUsermobileno(usermobileno);
                        dataTicketDetails.setUseremail(useremail);
                        dataTicketDetails.setUserprofile(userprofile);
                        dataTicketDetails.setOrgid(orgid);
                        dataTicketDetails.setOrgName(orgname);
                        dataTicketDetails.setBranchid(branchid);
                        dataTicketDetails.setBranchName(branchname);
                        dataTicketDetails.setIndid(indid);
                        dataTicketDetails.setIndName(indname);
                        dataTicketDetails.setAssignto(assignto);
                        dataTicketDetails.setAssignto_type(assignto_type);
                        dataTicketDetails.setMessage(message);
                        dataTicketDetails.setForward(forward);
                        dataTicketDetails.setStatus(status);
                        dataTicketDetails.setTokenid(tokenid);
                        dataTicketDetails.setCreated_date(created_date);
                        dataTicketDetails.setLevel(level);
                        dataTicketDetails.setContentselection(contentselection);
                        dataTicketDetails.setPageid(pageid);
                        dataTicketDetails.setPagecid(pagecid);
                        dataTicketDetails.setPagename(pagename);
                        dataTicketDetails.setPagecname(pagecname);
                        dataTicketDetails.setParentid(parentid);
                        dataTicketDetails.setActive(active);
                        dataTicketDetails.setCustomer_contact(customer_contact);

                        dataTicketDetailses.add(dataTicketDetails);

                    }
                    successStatus = true;

                } else
                    successStatus = false;

            } catch (JSONException e) {
                e.printStackTrace();
                successStatus = false;
            }
            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            // The progress dialog is removed before either outcome is shown.
            AndyUtils.removeProgressDialog();
            // onPostExecute already runs on the main thread, so runOnUiThread executes this
            // runnable immediately rather than posting it.
            TicketDetailsActivity.this.runOnUiThread(new Runnable() {
                public void run() {
                    // On failure no section is revealed, so all three stay hidden.
                    if (!successStatus) {

                        Toast.makeText(TicketDetailsActivity.this, "No data found", Toast.LENGTH_SHORT).show();

                    }else{
                        // Rows with id "0" are escalations; the user type picks the section they are shown in
                        for (int i=0;i<dataTicketDetailses.size();i++){
                         // Each row overwrites the views of the section it is routed to. When
                         // several rows land in one section, the last one in server order is what
                         // stays on screen.
                         DataTicketDetails current=dataTicketDetailses.get(i);
                            // Dates and times here come from the row's created_date, cut at the
                            // same positions as the customer date but not reformatted, so 14:05:00
                            // is shown as 14:05:00 rather than 02:05 PM.
                            if (current.getComplaintID().equals("0") && current.getUsertype().equals("line_manager")){
                                flLinemanager.setVisibility(View.VISIBLE);
                                tvlmName.setText(current.getUsername());
                                // The status text is fixed for this branch and ignores the row's
                                // own status; the manager branch below does the same with its own
                                // label.
                                tvlmStatus.setText("L1 Escalate");
                                tvlmRemark.setText(current.getMessage());
                                tvlmDate.setText(current.getCreated_date().substring(0,10));
                                tvlmTime.setText(current.getCreated_date().substring(11,19));
                            }else   if (current.getComplaintID().equals("0") && current.getUsertype().equals("manager")){
                                flManager.setVisibility(View.VISIBLE);
                                tvmName.setText(current.getUsername());
                                tvmStatus.setText("L2 Escalate");
                                tvmRemark.setText(current.getMessage());
                                tvmDate.setText(current.getCreated_date().substring(0,10));
                                tvmTime.setText(current.getCreated_date().substring(11,19));
                            }else   if (current.getComplaintID().equals("0") && current.getUsertype().equals("owner")){
                                // The owner section has no name view. It shows the
                                // customer_contact value and uses the row's status as the
                                // issue-resolved text.
                                flOwner.setVisibility(View.VISIBLE);

                                tvoCustContacted.setText(current.getCustomer_contact());
                                tvoIssueResolved.setText(current.getStatus());
                                tvoRemark.setText(current.getMessage());
                                tvoDate.setText(current.getCreated_date().substring(0,10));
                                tvoTime.setText(current.getCreated_date().substring(11,19));
                            }else {
                                flLinemanager.setVisibility(View.VISIBLE);
                                tvlmName.setText(current.getUsername());
                                tvlmStatus.setText(current.getStatus());
                                tvlmRemark.setText(current.getMessage());
                                tvlmDate.setText(current.getCreated_date().substring(0,10));
                                tvlmTime.setText(current.getCreated_date().substring(11,19));
                            }
                        }

                    }
                }

            });



        }

    }
}
