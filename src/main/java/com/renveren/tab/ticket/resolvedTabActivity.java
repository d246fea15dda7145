/*
 * Shows the resolved tickets for the logged-in user's organisation in a list that animates in.
 * Each call to onCreateView puts a fresh empty list in the fragment and starts a LoadAllTickets
 * task, which captures that list. In the background, the task sends a GET request scoped by the
 * user's org, branch and industry IDs and a status of "resolve", then parses each entry of
 * "ticketsDetail" into a DataTicketResolved. Back on the UI thread, the result is shown only if
 * the fragment is still attached and its list is still the one the task filled. runAnimation then
 * sorts that list, binds it through a new adapter and plays a layout animation.
 */
package com.renveren.tab.ticket;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AnimationUtils;
import android.view.animation.LayoutAnimationController;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.adapter.ticketResolvedAdapter;
import com.renveren.model.DataTicketResolved;
import com.renveren.model.UserData;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class resolvedTabActivity  extends Fragment {
    View view;
    Context mContext;
    UserData data;
    private RecyclerView mRVticket;
    /**
     * Replaced by a new list on every onCreateView, so LoadAllTickets can compare references to
     * tell whether its view is still current.
     */
    private List<DataTicketResolved> dataTicketResolveds;
    JSONParser jParser = new JSONParser();
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    /**
     * Key of the response status; only the value 1 leads to tickets being parsed.
     */
    private static final String TAG_SUCCESS = "success";
    private LinearLayoutManager linearLayoutManager;
    private ticketResolvedAdapter mAdapter;
    @Override
    public View onCreateView(final LayoutInflater inflater, final ViewGroup container, final Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.tab_ticket_resolved, container, false);
        mContext = view.getContext();
        // Read before the task starts because doInBackground takes the three request IDs from this
        // object.
        data = SharedPrefmanager.getInstance(mContext).getUser();
        mRVticket = (RecyclerView) view.findViewById(R.id.rv_ticket_resolved);
        // Must come before execute below: the task's field initializer captures
        // dataTicketResolveds when the task is constructed, so swapping the two lines would hand
        // it the previous view's list, or null on the first run.
        dataTicketResolveds = new ArrayList<>();
        new LoadAllTickets().execute();
        init();
        return view;
    }



    // Sorts tickets by creation date, newest first
    public class CustomComparator implements Comparator<DataTicketResolved> {
        @Override
        public int compare(DataTicketResolved o1, DataTicketResolved o2) {
            // Comparing o2 to o1 reverses the natural String order, so larger strings come first.
            // Ordering is by characters, not by parsed time, so "9" sorts ahead of "10".
            return o2.getCreated_date().compareTo(o1.getCreated_date());
        }
    }


    /**
     * type picks the layout animation: 0 is fall down, 1 is slide from side, and any other value
     * is slide from bottom; the only call passes 2.
     */
    private void runAnimation(RecyclerView mRecyclerView, int type) {
        Context context = mRecyclerView.getContext();
        LayoutAnimationController controller = null;

        if (type == 0) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down);
        } else if (type == 1) {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_side);
        } else {
            controller = AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_bottom);
        }

        // Sorts the shared list in place before the adapter is built, so rows appear newest-first
        // from the first layout.
        Collections.sort(dataTicketResolveds, new CustomComparator());
        mAdapter = new ticketResolvedAdapter( mContext,dataTicketResolveds );
        // A new adapter and layout manager are created on each call, replacing whatever the
        // RecyclerView held.
        mAdapter.notifyDataSetChanged();
        linearLayoutManager = new LinearLayoutManager(mContext);
        mRVticket.setLayoutManager(linearLayoutManager);
        mRVticket.setAdapter(mAdapter);
        mRVticket.invalidate();
        mRVticket.setLayoutAnimation(controller);
        mRVticket.getAdapter().notifyDataSetChanged();
        // The controller set just above runs over the children on the next layout pass, so the
        // rows enter with the chosen animation.
        mRVticket.scheduleLayoutAnimation();
    }
    private void init() {

    }
    /**
     * One instance is created per onCreateView; an AsyncTask instance can only be executed once.
     */
    class LoadAllTickets extends AsyncTask<String, String, String> {
        // The list of the view that started this load; a view created since has its own load.
        private final List<DataTicketResolved> tickets = dataTicketResolveds;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            // Returning here only skips the progress dialog; the AsyncTask still goes on to
            // doInBackground.
            if (!AndyUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }
            // Shown on the UI thread before the request, and removed first thing in onPostExecute.
            AndyUtils.showProgressDialog(mContext);
        }

        @Override
        protected String doInBackground(String... args) {
            // Building Parameters

            List<NameValuePair> params = new ArrayList<>();
            String urlGetAllTickets = "https://api.ticketing.example/corporate/live/get_ticket.php";
            // All three IDs come from the user stored in shared preferences, read in onCreateView
            // before this task started.
            params.add(new BasicNameValuePair("orgId",data.getOrgID() ));
            params.add(new BasicNameValuePair("branchId",data.getBranchID() ));
            params.add(new BasicNameValuePair("induId", data.getIndustryID()));
            params.add(new BasicNameValuePair("status", "resolve"));
            // getting JSON string from URL
            JSONObject json = jParser.makeHttpRequest(urlGetAllTickets, "GET", params);

            // Check your log cat for JSON reponse
            Log.d("All Products: ", json.toString());

            try {
                // Checking for SUCCESS TAG
                int success = json.getInt(TAG_SUCCESS);

                // Any other success value leaves the captured list empty, and the tab then shows
                // an empty list.
                if (success == 1) {
                    JSONArray compcategoriruArray = json.getJSONArray("ticketsDetail");

                    // looping through all tickets
                    for (int i = 0; i < compcategoriruArray.length(); i++) {
                        // getString throws JSONException for an absent key, which ends the whole
                        // loop at the catch; tickets added before that entry stay in the list.
                        JSONObject c = compcategoriruArray.getJSONObject(i);

                        // Storing each json item in variable
                        String ticketid = c.getString("ticketid");
                        String id = c.getString("id");
                        String ticketuid = c.getString("ticketuid");
                        String userid = c.getString("userid");
                        String username = c.getString("username");
                        String usertype = c.getString("usertype");
                        String usermobileno = c.getString("usermobileno");

                        String useremail = c.getString("useremail");
                        String userprofile = c.getString("userprofile");
                        String orgid = c.getString("orgid");
                        String orgname = c.getString("orgname");
                        String branchid = c.getString("branchid");
                        String branchname = c.getString("branchname");
                        String indid = c.getString("indid");
                        String indname = c.getString("indname");

                        String assignto = c.getString("assignto");
                        String assignto_type = c.getString("assignto_type");
                        String message = c.getString("message");
                        String forward = c.getString("forward");
                        String status = c.getString("status");
                        String tokenid = c.getString("tokenid");
                        String created_date = c.getString("created_date");

                        String level = c.getString("level");
                        String contentselection = c.getString("contentselection");
                        String pageid = c.getString("pageid");
                        String pagecid = c.getString("pagecid");
                        String pagename = c.getString("pagename");
                        String pagecname = c.getString("pagecname");
                        String parentid = c.getString("parentid");

                        String active = c.getString("active");
                        String customer_contact = c.getString("customer_contact");

                        // Fields are copied one by one: "ticketid" goes to settID and "id" to
                        // setComplaintID.
                        DataTicketResolved dataComplaints = new DataTicketResolved();
                         dataComplaints.settID(ticketid);
                        dataComplaints.setComplaintID(id);
                        dataComplaints.setTicketuid(ticketuid);

                        dataComplaints.setUserid(userid);
                        dataComplaints.setUsername(username);
                        dataComplaints.setUsertype(usertype);
                        dataComplaints.setUsermobileno(usermobileno);

                        dataComplaints.setUseremail(useremail);
                        dataComplaints.setUserprofile(userprofile);
                        dataComplaints.setOrgid(orgid);
                        dataComplaints.setOrgName(orgname);

                        dataComplaints.setBranchid(branchid);
                        dataComplaints.setBranchName(branchname);
                        dataComplaints.setIndid(indid);
                        dataComplaints.setIndName(indname);

                        dataComplaints.setAssignto(assignto);
                        dataComplaints.setAssignto_type(assignto_type);
                        dataComplaints.setMessage(message);
                        dataComplaints.setForward(forward);

                        dataComplaints.setStatus(status);
                        dataComplaints.setTokenid(tokenid);
                        dataComplaints.setCreated_date(created_date);
                        dataComplaints.setLevel(level);

                        dataComplaints.setContentselection(contentselection);
                        dataComplaints.setPageid(pageid);
                        dataComplaints.setPagecid(pagecid);
                        dataComplaints.setPagename(pagename);

                        dataComplaints.setPagecname(pagecname);
                        dataComplaints.setParentid(parentid);
                        dataComplaints.setActive(active);
                        dataComplaints.setCustomer_contact(customer_contact);

                        // Written from the background thread into the captured list; the UI reads
                        // it only in onPostExecute, after this method has returned.
                        tickets.add(dataComplaints);

                    }
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            // The result is unused; onPostExecute receives this null as file_url.
            return null;
        }


        /**
         * Runs on the UI thread once doInBackground returns. The dialog is removed before the
         * checks below, so it closes even when the result is dropped.
         */
        @Override
        protected void onPostExecute(String file_url) {
            // dismiss the dialog after getting all tickets
            AndyUtils.removeProgressDialog();
            // A tab that has been left, or whose view was made again since, shows nothing.
            if (getActivity() == null || tickets != dataTicketResolveds) {
                return;
            }
            // updating the list on the UI thread
            getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // onPostExecute is already on the UI thread, so runOnUiThread runs this at
                    // once; 2 selects the slide-from-bottom animation.
                    runAnimation(mRVticket, 2);
                }
            });
        }

    }

}
