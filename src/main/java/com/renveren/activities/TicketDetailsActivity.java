/*
 * Shows one support ticket: the customer and issue fields arrive as Intent extras, and the
 * escalation history is fetched from the server into the line-manager, manager and owner panels.
 * onCreate reads the extras and hands off to init, which binds the views, fills the header from
 * the extras and starts LoadTicketDetails with cid. Its background step fills the shared
 * dataTicketDetailses list and the successStatus flag, and its post step reads both to reveal
 * panels. The floating button opens showPopup. There, radio listeners store ccStatus and irStatus,
 * and the update button passes them with the remark text to LoadTicketRemark.
 */
package com.renveren.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.design.widget.FloatingActionButton;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.Window;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.RootActivity;
import com.renveren.SharedPrefmanager;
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
     * Values copied from the launching Intent in onCreate. tab must be non-null and cdate at least
     * 19 characters long, because init calls contentEquals and substring on them.
     */
    String id, cid, cname, cphoneNo, cemail, cdate, cprofile, issuecat, issuesubcat, issueremark, usertype,orgid,branchid,indid,tab;
    TextView tvcdName, tvcdMobileNo, tvcdEmail, tvcdDate, tvcdTime, tvissueCat, tvissueSubCat, tvissueRemark,
            tvlmName, tvlmStatus, tvlmRemark, tvlmDate, tvlmTime,
            tvmName, tvmStatus, tvmRemark, tvmDate, tvmTime,
            tvoCustContacted, tvoIssueResolved, tvoRemark, tvoDate, tvoTime;
    /**
     * Floating button that opens the remark popup; hidden on the resolved and dissolved tabs.
     */
    FloatingActionButton fab;
    /**
     * Panels for each escalation level; init hides them and LoadTicketDetails.onPostExecute shows
     * only those with matching rows.
     */
    FrameLayout flLinemanager, flManager, flOwner;
    LinearLayout llcdMobileNo;
    CircleImageView ivProfile;

    private ProgressDialog pDialog;
    private JSONParser jParser = new JSONParser();
    private final String TAG_SUCCESS = "success";
    /**
     * Result flag for LoadTicketDetails: written on the background thread and read in
     * onPostExecute to choose between the "No data found" toast and filling the panels.
     */
    private Boolean successStatus = true;
    /**
     * Rows parsed from the details response, in server order; created once in onCreate and only
     * appended to.
     */
    private List<DataTicketDetails> dataTicketDetailses;
    /**
     * ccStatus and irStatus hold the text of the last checked radio button in the popup; they stay
     * null until a button is chosen and keep their values across popups.
     */
    String tokenid,contentselection,ccStatus,irStatus;
    /**
     * Logged-in user from shared preferences, whose user type and user ID are sent with every
     * remark submission.
     */
    private UserData data;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ticket_details);

        Toolbar toolbar =  findViewById(R.id.toolbar_ticketDetail);
        setSupportActionBar(toolbar);

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
      // Must be loaded before any LoadTicketRemark runs, since its doInBackground dereferences
      // data.
      data = SharedPrefmanager.getInstance(this).getUser();
        dataTicketDetailses = new ArrayList<DataTicketDetails>();

        Intent is = getIntent();

        id = is.getStringExtra("id");
        cid = is.getStringExtra("cid");
        cname = is.getStringExtra("name");
        cphoneNo = is.getStringExtra("mobileNo");
        cemail = is.getStringExtra("Email");
        cdate = is.getStringExtra("created_date");
        cprofile = is.getStringExtra("profile");
        issuecat = is.getStringExtra("category");
        issuesubcat = is.getStringExtra("subcategory");
        issueremark = is.getStringExtra("iremark");
        usertype = is.getStringExtra("usertype");
        tokenid = is.getStringExtra("tokenid");
        contentselection =is.getStringExtra("contentselection");
        orgid =is.getStringExtra("orgid");
        branchid =is.getStringExtra("branchid");
        indid =is.getStringExtra("indid");
        tab = is.getStringExtra("tab");

        // init runs only after all extras are read, because it uses tab, cdate, cprofile and cid.
        init();

    }

    /**
     * Binds views, fills the customer and issue header from the extras, then starts
     * LoadTicketDetails; the escalation panels stay hidden until that task finishes.
     */
    private void init(){

        //hide floating icon for resolved/ dissolved tabs
        fab = findViewById(R.id.fab);
        // contentEquals throws if the "tab" extra was absent, so callers must always supply it.
        if(tab.contentEquals("dissolved") || tab.contentEquals("resolved"))
            fab.setVisibility(View.GONE);
        //show popup sheet for remark
        fab.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPopup();
            }
        });


        flLinemanager = (FrameLayout)findViewById(R.id.fl_linemanager);
        flManager = (FrameLayout)findViewById(R.id.fl_manager);
        flOwner = (FrameLayout)findViewById(R.id.fl_owner);
        // All three panels start hidden so that only levels present in the server response become
        // visible.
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

        // Loads the customer's profile picture by appending the profile file name to the image
        // base path; the default user drawable shows while loading and on failure.
        Glide.with(this) .load("https://manage.ticketdesk.example/documents/local/webprofileimages/"+ cprofile) .apply(new RequestOptions()
                .placeholder(R.drawable.ic_profile_user)
                .error(R.drawable.ic_profile_user)).into(ivProfile);


        //set time in 12h format = 12:30 PM
        SimpleDateFormat sdf  = new SimpleDateFormat("HH:mm");//24h time format
        // cdate is expected in "yyyy-MM-dd HH:mm:ss" layout. Characters 0–9 are the date and 11–18
        // the time. For example, a time of "14:05:00" parses with "HH:mm", which ignores the
        // trailing ":00", and formats as "02:05 PM".
        SimpleDateFormat timeformat  = new SimpleDateFormat("hh:mm a");
        String date1=cdate.substring(0,10);
        String time1= cdate.substring(11,19);
        try {
            sdf.parse(time1);
        } catch (ParseException e) {
        }
        tvcdName.setText(cname);
        // Guest customers have the whole mobile-number row hidden instead of showing the
        // placeholder text.
        if(cphoneNo.contains("Guest"))
            llcdMobileNo.setVisibility(View.GONE);
        else
            tvcdMobileNo.setText(cphoneNo);
        tvcdEmail.setText(cemail);
        tvcdDate.setText(date1);
        try {
            // On a ParseException the time view is simply left empty.
            tvcdTime.setText(timeformat.format(sdf.parse(time1)));
        } catch (ParseException e) {
        }
        tvissueCat.setText(issuecat);
        tvissueSubCat.setText(issuesubcat);
        tvissueRemark.setText(issueremark);

        // cid is the ticket key sent as the "cid" parameter of the details request.
        new LoadTicketDetails().execute(cid);
    }

    //call popup window for remark
    private void showPopup() {
        final Dialog myDialog = new Dialog(this);

        myDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        myDialog.setCancelable(false);
        myDialog.setContentView(R.layout.custompopup);
        //close the popup on click on close icon
        ImageView close = (ImageView) myDialog.findViewById(R.id.icon_close);
        close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                myDialog.dismiss();
            }
        });
        //check customer contact (rgcc) & issue resolved(rgir) yes/no
        final RadioGroup radioGroupcc = (RadioGroup) myDialog.findViewById(R.id.rg_customer_contact);
        final RadioGroup radioGroupir = (RadioGroup) myDialog.findViewById(R.id.rg_issue_resolved);
        radioGroupcc.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            // Stores the checked button's label, for example "YES", as the customer-contact value
            // later sent to the server.
            @SuppressLint("ResourceType")
            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // find the radiobutton by returned id
                RadioButton radioButton = (RadioButton) radioGroupcc.findViewById(checkedId);

                // checkedId is -1 when the group is cleared; that case and a missing button leave
                // ccStatus unchanged.
                if (null != radioButton && checkedId > -1) {

                    ccStatus = "" + radioButton.getText();

                }

            }
        });
        radioGroupir.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {

                // find the radiobutton by returned id
                RadioButton radioButton = (RadioButton) radioGroupir.findViewById(checkedId);

                // Same guard as the customer-contact group; only a real selection updates
                // irStatus.
                if (null != radioButton && checkedId > -1) {

                    irStatus = "" + radioButton.getText();


                }

            }
        });

        final EditText etremark = (EditText) myDialog.findViewById(R.id.et_remark);

        View btnupdate = myDialog.findViewById(R.id.btnupdate);
        btnupdate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //remark & issue resolved status submission to server
                if("YES".equals(irStatus)){
                    //for resolve issue
                    new LoadTicketRemark().execute(etremark.getText().toString(),"resolve",ccStatus);
                }else{
                    //for dissolve issue
                    new LoadTicketRemark().execute(etremark.getText().toString(),"dissolve",ccStatus);
                }
                // The dialog closes right away; the submission result is reported later by a toast
                // from LoadTicketRemark.
                myDialog.dismiss();
            }
        });

        myDialog.show();
    }

    /**
     * Builds the typeface from the bundled font asset on every call and applies it to the given
     * view.
     */
    private void setFonts(TextView txt){
        Typeface custom_font = Typeface.createFromAsset(getAssets(), "fonts/RawengulkSans.otf");
        txt.setTypeface(custom_font);
    }

    /**
     * Sends one remark and status update for the current ticket and reports the outcome with a
     * toast. The result travels through successstatus rather than the return value.
     */
    private class LoadTicketRemark extends AsyncTask<String, String, String> {
        Boolean successstatus =true;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // Without a network, only the toast is shown and the progress dialog is skipped.
            if(!AndyUtils.isNetworkAvailable(TicketDetailsActivity.this)){
                Toast.makeText(TicketDetailsActivity.this, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }
            AndyUtils.showProgressDialog(TicketDetailsActivity.this);


        }



        /**
         * Runs off the UI thread and combines the ticket key, the user's identity from data, the
         * org/branch/ind ids and the token from the Intent with the popup's three arguments into
         * one GET request.
         */
        protected String doInBackground(String... args) {

            String msg = args[0];
            String status = args[1];
            String customer_contact = args[2];

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            // The ticket key is sent as "tuid" here but as "cid" in the details request.
            params.add(new BasicNameValuePair("tuid", cid));
            params.add(new BasicNameValuePair("utype",data.getUsertype()));
            params.add(new BasicNameValuePair("orgid",orgid));
            params.add(new BasicNameValuePair("branchid",branchid));
            params.add(new BasicNameValuePair("indid",indid));
            params.add(new BasicNameValuePair("msg",msg));
            params.add(new BasicNameValuePair("status",status));
            params.add(new BasicNameValuePair("userid",data.getUserID()));
            params.add(new BasicNameValuePair("tokenid",tokenid));
            params.add(new BasicNameValuePair("contentselection",contentselection));
            params.add(new BasicNameValuePair("customer_contact",customer_contact));

            // submitting the remark by making HTTP request
            JSONObject json = jParser.makeHttpRequest("https://api.ticketdesk.example/corporate/live/ticket_response.php", "GET",
                    params);


            try {
                // The server reports success as the integer 1 under "success". Any other value, or
                // a missing key (JSONException), marks the submission as failed.
                int success = json.getInt(TAG_SUCCESS);

                if (success==1)
                    successstatus = true;
                else
                    successstatus = false;

            } catch (JSONException e){
                e.printStackTrace();
                successstatus = false;
            }

            return null;
        }

        /**
         * Runs on the UI thread after doInBackground: it removes the shared progress dialog, then
         * chooses the toast from successstatus.
         */
        protected void onPostExecute(String result) {
            // dismiss the dialog once the remark is sent
            AndyUtils.removeProgressDialog();

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (successstatus != true)
                        Toast.makeText(TicketDetailsActivity.this, "remark no submitted", Toast.LENGTH_SHORT).show();
                    else
                        Toast.makeText(TicketDetailsActivity.this, "remark submitted successfully", Toast.LENGTH_SHORT).show();

                }
            });
        }

    }

    /**
     * Fetches the escalation history for one ticket and fills the panels. Rows are collected in
     * doInBackground and applied to the views in onPostExecute.
     */
    private class LoadTicketDetails extends AsyncTask<String, String, String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if(!AndyUtils.isNetworkAvailable(TicketDetailsActivity.this)){
                Toast.makeText(TicketDetailsActivity.this, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Uses the same shared progress dialog as LoadTicketRemark and is removed in
            // onPostExecute.
            AndyUtils.showProgressDialog(TicketDetailsActivity.this);
        }

        /**
         * args[0] is the cid passed from init. On success code 1, every entry of "ticketsDetail"
         * becomes a DataTicketDetails appended to the shared list.
         */
        protected String doInBackground(String... args) {

            // Check for success tag
            int success;
            String tickets = args[0];

            // Building Parameters
            List<NameValuePair> params = new ArrayList<NameValuePair>();

            params.add(new BasicNameValuePair("cid", tickets));

            // getting ticket details by making HTTP request
            JSONObject json = jParser.makeHttpRequest("https://api.ticketdesk.example/corporate/live/get_ticket_details.php", "GET",
                        params);

            try {
                success = json.getInt(TAG_SUCCESS);
                if (success==1){
                    // getString throws if any of the listed keys is missing from an entry. The
                    // catch then sets successStatus false, but rows already appended stay in the
                    // list.
                    JSONArray objArray = json.getJSONArray("ticketsDetail");
                    for (int i = 0; i < objArray.length(); i++) {

                        JSONObject tick = objArray.getJSONObject(i);

                        String sttid =tick.getString("ticketid");
                        String sid =tick.getString("id");
                        String stkid =tick.getString("ticketuid");
                        String suuserid =tick.getString("userid");
                        String suname =tick.getString("username");
                        String sutype =tick.getString("usertype");
                        String sumno =tick.getString("usermobileno");
                        String suemail =tick.getString("useremail");
                        String suprofile =tick.getString("userprofile");
                        String sorgid =tick.getString("orgid");
                        String sorgname =tick.getString("orgname");
                        String sbranid =tick.getString("branchid");
                        String sbranname =tick.getString("branchname");
                        String sindid =tick.getString("indid");
                        String sindname =tick.getString("indname");
                        String sassto =tick.getString("assignto");
                        String sastyp =tick.getString("assignto_type");
                        String smsg =tick.getString("message");
                        String sforwd =tick.getString("forward");
                        String stat =tick.getString("status");
                        String stkiid =tick.getString("tokenid");
                        String screatd =tick.getString("created_date");
                        String slvl =tick.getString("level");
                        String scontentsel =tick.getString("contentselection");
                        String spgid =tick.getString("pageid");
                        String spgcid =tick.getString("pagecid");
                        String spgname =tick.getString("pagename");
                        String spgcname =tick.getString("pagecname");
                        String sprntid =tick.getString("parentid");
                        String sactive =tick.getString("active");
                        String scccontact =tick.getString("customer_contact");

                        // Each JSON key maps to one setter. The "id" field becomes the complaint
                        // ID, whose value "0" later marks escalation rows.
                        DataTicketDetails ticke = new DataTicketDetails();

                        ticke.settID(sttid);
                        ticke.setComplaintID(sid);
                        ticke.setTicketuid(stkid);
                        ticke.setUserid(suuserid);
                        ticke.setUsername(suname);
                        ticke.setUsertype(sutype);
                        ticke.setUsermobileno(sumno);
                        ticke.setUseremail(suemail);
                        ticke.setUserprofile(suprofile);
                        ticke.setOrgid(sorgid);
                        ticke.setOrgName(sorgname);
                        ticke.setBranchid(sbranid);
                        ticke.setBranchName(sbranname);
                        ticke.setIndid(sindid);
                        ticke.setIndName(sindname);
                        ticke.setAssignto(sassto);
                        ticke.setAssignto_type(sastyp);
                        ticke.setMessage(smsg);
                        ticke.setForward(sforwd);
                        ticke.setStatus(stat);
                        ticke.setTokenid(stkiid);
                        ticke.setCreated_date(screatd);
                        ticke.setLevel(slvl);
                        ticke.setContentselection(scontentsel);
                        ticke.setPageid(spgid);
                        ticke.setPagecid(spgcid);
                        ticke.setPagename(spgname);
                        ticke.setPagecname(spgcname);
                        ticke.setParentid(sprntid);
                        ticke.setActive(sactive);
                        ticke.setCustomer_contact(scccontact);


                        // adding details to the list
                        dataTicketDetailses.add(ticke);
                    }
                    // Set only after the whole array is parsed, so a true flag means every entry
                    // was read.
                    successStatus = true;
                }
                else
                    successStatus = false;

            } catch (JSONException e) {
                e.printStackTrace();
                successStatus = false;
            }

            return null;
        }

        /**
         * Removes the progress dialog and either shows "No data found" or walks the rows in list
         * order to fill the panels.
         */
        protected void onPostExecute(String result) {
            // dismiss the dialog once got ticket details
            AndyUtils.removeProgressDialog();

            runOnUiThread(new Runnable() {

                @Override
                public void run() {

                    if (successStatus != true)
                        Toast.makeText(TicketDetailsActivity.this, "No data found", Toast.LENGTH_SHORT).show();
                    else {

                        // Rows are applied in order, so a later row overwrites the texts an
                        // earlier row put in the same panel. For example, an owner row followed by
                        // an unmatched row leaves the owner panel filled and the line-manager
                        // panel showing the second row.
                        for (int i =0; i<dataTicketDetailses.size();i++) {

                            DataTicketDetails tickDet = dataTicketDetailses.get(i);

                            // A row counts as an escalation entry only when its complaint ID is
                            // "0"; the user type then selects the line-manager, manager or owner
                            // panel.
                            if (tickDet.getComplaintID().equals("0") && tickDet.getUsertype().equals("line_manager")) {

                                flLinemanager.setVisibility(View.VISIBLE);
                                tvlmName.setText(tickDet.getUsername());
                                // Escalation rows get a fixed status label ("L1 Escalate" here,
                                // "L2 Escalate" for manager) instead of the row's status field.
                                tvlmStatus.setText("L1 Escalate");
                                tvlmRemark.setText(tickDet.getMessage());
                                // created_date is split like cdate in init: characters 0–9 give
                                // the date and 11–18 the raw 24-hour time, without reformatting.
                                tvlmDate.setText(tickDet.getCreated_date().substring(0, 10));
                                tvlmTime.setText(tickDet.getCreated_date().substring(11, 19));

                            } else if(tickDet.getComplaintID().equals("0") && tickDet.getUsertype().equals("manager")) {

                                flManager.setVisibility(View.VISIBLE);
                                tvmName.setText(tickDet.getUsername());
                                tvmStatus.setText("L2 Escalate");
                                tvmRemark.setText(tickDet.getMessage());
                                tvmDate.setText(tickDet.getCreated_date().substring(0, 10));
                                tvmTime.setText(tickDet.getCreated_date().substring(11, 19));

                            } else if(tickDet.getComplaintID().equals("0") && tickDet.getUsertype().equals("owner")) {

                                flOwner.setVisibility(View.VISIBLE);
                                // The owner panel shows the customer-contact answer and the
                                // resolve status from the row rather than a user name.
                                tvoCustContacted.setText(tickDet.getCustomer_contact());
                                tvoIssueResolved.setText(tickDet.getStatus());
                                tvoRemark.setText(tickDet.getMessage());
                                tvoDate.setText(tickDet.getCreated_date().substring(0, 10));
                                tvoTime.setText(tickDet.getCreated_date().substring(11, 19));

                            }else {
                                //set default linemanager
                                flLinemanager.setVisibility(View.VISIBLE);
                                tvlmName.setText(tickDet.getUsername());
                                tvlmStatus.setText(tickDet.getStatus());
                                tvlmRemark.setText(tickDet.getMessage());
                                tvlmDate.setText(tickDet.getCreated_date().substring(0, 10));
                                tvlmTime.setText(tickDet.getCreated_date().substring(11, 19));
                            }


                        }
                    }
                }
            });
        }

    }
}
