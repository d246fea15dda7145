/*
 * Shows the stored user's organisation, branch and industry tickets whose status is "dissolve".
 * Each time the view is built, onCreateView reads the user, makes a new empty list and starts
 * LoadAllTickets. The task fetches JSON in the background and turns each entry into a
 * DataTicketDissolved added to that list. It then has runAnimation sort the list newest first and
 * bind it to the RecyclerView. The fields set in onCreateView are shared with the task, so they
 * must be assigned before it starts; the task remembers which list it fills and drops its result
 * if a newer one exists.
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
import com.renveren.adapter.ticketDissolvedAdapter;
import com.renveren.model.DataTicketDissolved;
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

public class dissolvedTabActivity extends Fragment {
    public static final int CONNECTION_TIMEOUT = 10000;
    public static final int READ_TIMEOUT = 15000;
    private static final String TAG_SUCCESS = "success";
    /**
     * Stored user; its organisation, branch and industry IDs become the query parameters of each
     * load.
     */
    UserData data;
    /**
     * Replaced by a new instance on every onCreateView; the task fills it off the main thread and
     * later compares it by reference to tell whether its view is still current.
     */
    private List<DataTicketDissolved> dataTicketDissolveds;
    private LinearLayoutManager linearLayoutManager;
    private ticketDissolvedAdapter mAdapter;
    Context mContext;
    private RecyclerView mRVticket;
    View view;
    JSONParser jParser = new JSONParser();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // attachToRoot is false because the fragment machinery adds the returned view to the
        // container itself.
        this.view = inflater.inflate(R.layout.tab_ticket_dissolved, container, false);
        this.mContext = this.view.getContext();
        // Read before the task starts, since doInBackground takes the query IDs from this field.
        this.data = SharedPrefmanager.getInstance(this.mContext).getUser();
        this.mRVticket = (RecyclerView) this.view.findViewById(R.id.rv_ticket_dissolved);
        // Must come before the task is created: LoadAllTickets captures this field when
        // constructed, so swapping the order would make it fill the previous list, or null on the
        // first view.
        this.dataTicketDissolveds = new ArrayList<>();
        // execute runs onPreExecute at once on this thread, which is why mContext is set above;
        // the rest of the load ends after this method returns, so the view first appears empty.
        new LoadAllTickets().execute();
        init();
        return this.view;
    }

    /**
     * Sorts the fetched tickets, binds them to a new adapter and layout manager, then plays a row
     * animation. type picks it: 0 falls down, 1 slides from the side, any other value slides
     * from the bottom.
     */
    private void runAnimation(RecyclerView mRVticket, int type) {
        Context context = mRVticket.getContext();
        LayoutAnimationController animationController = type == 0 ? AnimationUtils.loadLayoutAnimation(context, R.anim.layout_fall_down) : type == 1 ? AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_side) : AnimationUtils.loadLayoutAnimation(context, R.anim.layout_slide_from_bottom);
        // Sorts in place, so the adapter below receives the same list already in newest-first
        // order.
        Collections.sort(this.dataTicketDissolveds, new CustomComparator());
        this.mAdapter = new ticketDissolvedAdapter(this.mContext, this.dataTicketDissolveds);
        this.mAdapter.notifyDataSetChanged();
        // A new adapter and layout manager are made on each call, replacing whatever the
        // RecyclerView held.
        this.linearLayoutManager = new LinearLayoutManager(this.mContext);
        mRVticket.setLayoutManager(this.linearLayoutManager);
        mRVticket.setAdapter(this.mAdapter);
        mRVticket.invalidate();
        // The animation is set before scheduleLayoutAnimation so it plays on the next layout pass
        // over the freshly bound rows.
        mRVticket.setLayoutAnimation(animationController);
        mRVticket.getAdapter().notifyDataSetChanged();
        mRVticket.scheduleLayoutAnimation();
    }

    private void init() {
    }

    // Orders tickets by creation date, newest first.
    public class CustomComparator implements Comparator<DataTicketDissolved> {

        @Override
        public int compare(DataTicketDissolved lhs, DataTicketDissolved rhs) {
            // Compares the created_date strings as text with the operands swapped, so larger text
            // comes first; this equals newest first only when the date text sorts like time, as a
            // fixed-width, year-first format does.
            return rhs.getCreated_date().compareTo(lhs.getCreated_date());
        }
    }

    /**
     * Params and progress types are unused and every path of doInBackground returns null, so the
     * filled list is the task's only outcome.
     */
    class LoadAllTickets extends AsyncTask<String, String, String> {
        // The list of the view that started this load; a view created since has its own load.
        private final List<DataTicketDissolved> tickets = dissolvedTabActivity.this.dataTicketDissolveds;

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            // With no network only a toast appears and no dialog; doInBackground still runs the
            // request.
            if (!AndyUtils.isNetworkAvailable(dissolvedTabActivity.this.mContext)) {
                Toast.makeText(dissolvedTabActivity.this.mContext, "Internet is required!", Toast.LENGTH_SHORT).show();
            } else {
                AndyUtils.showProgressDialog(dissolvedTabActivity.this.mContext);
            }
        }

        @Override
        protected String doInBackground(String... params) {
            // Query is the stored user's org, branch and industry IDs plus status "dissolve",
            // which selects the tickets this tab lists.
            List<NameValuePair> nameValuePairList = new ArrayList<>();
            String url = "https://api.ticketdesk.example/corporate/live/get_ticket.php";
            nameValuePairList.add(new BasicNameValuePair("orgId", dissolvedTabActivity.this.data.getOrgID()));
            nameValuePairList.add(new BasicNameValuePair("branchId", dissolvedTabActivity.this.data.getBranchID()));
            nameValuePairList.add(new BasicNameValuePair("induId", dissolvedTabActivity.this.data.getIndustryID()));
            nameValuePairList.add(new BasicNameValuePair("status", "dissolve"));
            JSONObject jsonObject = dissolvedTabActivity.this.jParser.makeHttpRequest(url, "GET", nameValuePairList);
            Log.d("All Products: ", jsonObject.toString());
            try {
                // getInt throws JSONException if "success" is missing or not numeric, handled by
                // the catch below; any value other than 1 leaves the list empty.
                int success = jsonObject.getInt("success");
                if (success == 1) {
                    JSONArray tkDetails = jsonObject.getJSONArray("ticketsDetail");
                    // getString throws JSONException for any missing key, which ends the loop: if
                    // the third entry lacks "pagename", the first two stay in the list and are
                    // still shown, because onPostExecute ignores how this method ended.
                    for (int i = 0; i < tkDetails.length(); i++) {
                        JSONObject c = tkDetails.getJSONObject(i);
                        String tID = c.getString("ticketid");
                        String complaintID = c.getString("id");
                        String ticketUid = c.getString("ticketuid");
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
                        // The response key is "indid", unlike the "induId" request parameter.
                        String induid = c.getString("indid");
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
                        DataTicketDissolved d = new DataTicketDissolved();
                        d.settID(tID);
                        d.setComplaintID(complaintID);
                        d.setTicketuid(ticketUid);
                        d.setUserid(userid);
                        d.setUsername(username);
                        d.setUsertype(usertype);
                        d.setUsermobileno(usermobileno);
                        d.setUseremail(useremail);
                        d.setUserprofile(userprofile);
                        d.setOrgid(orgid);
                        d.setOrgName(orgname);
                        d.setBranchid(branchid);
                        d.setBranchName(branchname);
                        d.setIndid(induid);
                        d.setIndName(indname);
                        d.setAssignto(assignto);
                        d.setAssignto_type(assignto_type);
                        d.setMessage(message);
                        d.setForward(forward);
                        d.setStatus(status);
                        d.setTokenid(tokenid);
                        d.setCreated_date(created_date);
                        d.setLevel(level);
                        d.setContentselection(contentselection);
                        d.setPageid(pageid);
                        d.setPagecid(pagecid);
                        d.setPagename(pagename);
                        d.setPagecname(pagecname);
                        d.setParentid(parentid);
                        d.setActive(active);
                        d.setCustomer_contact(customer_contact);
                        // Adds to the captured list rather than the field, so a list made by a
                        // newer view is never written from this thread.
                        tickets.add(d);
                    }
                    return null;
                }
                return null;
            } catch (JSONException e) {
                e.printStackTrace();
                return null;
            }
        }

        @Override
        protected void onPostExecute(String file_url) {
            // Comes before the stale check so the dialog from onPreExecute closes even when
            // results are dropped; it is also called when no dialog was shown.
            AndyUtils.removeProgressDialog();
            // A tab that has been left, or whose view was made again since, shows nothing.
            if (dissolvedTabActivity.this.getActivity() == null || tickets != dissolvedTabActivity.this.dataTicketDissolveds) {
                return;
            }
            // onPostExecute already runs on the main thread, where runOnUiThread runs the Runnable
            // immediately.
            dissolvedTabActivity.this.getActivity().runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Type 2 selects the slide-from-bottom animation.
                    dissolvedTabActivity.this.runAnimation(dissolvedTabActivity.this.mRVticket, 2);
                }
            });
        }
    }
}
