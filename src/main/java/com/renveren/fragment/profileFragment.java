/*
 * Shows the saved user's profile: photo, contact and location fields, a profile-completion
 * percentage and the days left in the organisation's subscription. onCreateView reads the user
 * from shared preferences, starts LoadSubscriptionDays, then calls init to fill the fields and
 * total proRate, and only afterwards writes proRate into tvProfileStatus. The subscription task
 * fetches the remaining days for the user's organisation in the background and writes them into
 * tvSubDays on the main thread, if the fragment still has an activity. The edit menu item opens
 * EditProfileActivity.
 */
package com.renveren.fragment;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.activities.EditProfileActivity;
import com.renveren.model.UserData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

public class profileFragment extends Fragment {
    private View view;
    private Context mContext;
    private UserData data;

    private JSONParser jParser = new JSONParser();
    private final String TAG_SUCCESS = "success";
    private CircleImageView ivProfile;
    private TextView tvProfileStatus, tvName, tvEmail, tvPhoneno, tvAddress, tvUsertype, tvSubDays, tvCity, tvState, tvPincode, tvAboutus;
    /**
     * Set by LoadSubscriptionDays in the background and read in its onPostExecute.
     */
    private Boolean successStatus = true;

    /**
     * Completion percentage: init adds 11.11 for each of eight filled fields and 11.12 for the
     * profile image, so the nine weights sum to 100.
     */
    double proRate = 0.0;

    public profileFragment() {
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profile, container, false);
        // Without this, onCreateOptionsMenu is not called and the edit item does not appear.
        setHasOptionsMenu(true);


        mContext = getContext();

        data = SharedPrefmanager.getInstance(mContext).getUser();

        ivProfile = (CircleImageView) view.findViewById(R.id.iv_profile);
        tvSubDays = (TextView) view.findViewById(R.id.tv_profile_sub_days);
        tvProfileStatus = (TextView) view.findViewById(R.id.tv_profile_status);
        tvName = (TextView) view.findViewById(R.id.tv_profile_name);
        tvEmail = (TextView) view.findViewById(R.id.tv_profile_email);
        tvUsertype = (TextView) view.findViewById(R.id.tv_profile_utype);
        tvPhoneno = (TextView) view.findViewById(R.id.tv_profile_phoneno);
        tvAddress = (TextView) view.findViewById(R.id.tv_profile_address);
        tvPincode = (TextView) view.findViewById(R.id.tv_profile_pincode);
        tvState = (TextView) view.findViewById(R.id.tv_profile_state);
        tvCity = (TextView) view.findViewById(R.id.tv_profile_city);
        tvAboutus = (TextView) view.findViewById(R.id.tv_profile_aboutus);

        // The task runs in the background while init fills the other fields; its result arrives
        // later through onPostExecute.
        new LoadSubscriptionDays().execute();

        // init must run before the next line, because it is what adds up proRate.
        init();
        // Profile completion percentage
        tvProfileStatus.setText(proRate + "%");
        return view;
    }

    private void init() {

        // The image URL is the fixed folder plus the stored image name; the placeholder shows
        // while loading and the error drawable if the load fails, and Glide.with(this) ties the
        // request to this fragment's lifecycle.
        Glide.with(this)
                .load("https://manage.feedback-portal.example/documents/local/webprofileimages/" + data.getProfileImage())
                .apply(new RequestOptions().placeholder(R.drawable.ic_profile_user)
                        .error(R.drawable.ic_profile_user))
                .into(ivProfile);
        tvName.setText(data.getUserName());
        tvEmail.setText(data.getUserEmail());

        tvUsertype.setText("I'm " + data.getUsertype());
        tvPhoneno.setText(data.getUserPhone());
        tvAddress.setText(data.getUserAddress());
        tvPincode.setText(data.getUserPincode());


        String StateId = data.getUserStateID();

        // An empty or "0" state id shows the "State" label and adds nothing; any other id, null
        // included, shows the state name and adds 11.11.
        if ("".equals(StateId) || "0".equals(StateId)) {
            tvState.setText("State");
        } else {
            tvState.setText(data.getUserState());
            proRate = proRate + 11.11;
        }
        String UserCityID = data.getUserCityID();
        // Same rule for the city id: empty or "0" shows "City", anything else shows the city name
        // and adds 11.11.
        if ("".equals(UserCityID) || "0".equals(UserCityID)) {
            tvCity.setText("City");
        } else {
            tvCity.setText(data.getUserCity());
            proRate = proRate + 11.11;
        }

        String aboutme = data.getAboutMe();
        // Here null is tested too, so an empty or null about-me text shows "About me" and adds
        // nothing.
        if ("".equals(aboutme) || aboutme == null) {
            tvAboutus.setText("About me");
        } else {
            tvAboutus.setText(data.getAboutMe());
            proRate = proRate + 11.11;
        }

        // This and the next four checks only count: each non-empty, non-null value adds 11.11 and
        // changes no text. Example: with only state and city filled and every other field empty,
        // proRate ends at 22.22 and the status reads "22.22%".
        if ("".equals(data.getUserName()) || (data.getUserName()) == null) {

        } else {
            proRate = proRate + 11.11;
        }
        if ("".equals(data.getUserEmail()) || (data.getUserEmail()) == null) {

        } else {
            proRate = proRate + 11.11;
        }
        if ("".equals(data.getUserPhone()) || (data.getUserPhone()) == null) {

        } else {
            proRate = proRate + 11.11;
        }
        if ("".equals(data.getUserAddress()) || (data.getUserAddress()) == null) {

        } else {
            proRate = proRate + 11.11;
        }

        if ("".equals(data.getUserPincode()) || (data.getUserPincode()) == null) {

        } else {
            proRate = proRate + 11.11;
        }

        // The profile image carries 11.12 rather than 11.11, so with the eight 11.11 weights the
        // total reaches 100.
        if ("".equals(data.getProfileImage()) || (data.getProfileImage()) == null) {

        } else {
            proRate = proRate + 11.12;
        }

    }

    /**
     * Adds the menu holding the edit item; called only because setHasOptionsMenu(true) was set.
     */
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        inflater.inflate(R.menu.menu_profile, menu);
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        if (item.getItemId() == R.id.action_menu_profile) {
            // Opens EditProfileActivity; returning true marks the item as handled.
            startActivity(new Intent(mContext, EditProfileActivity.class));
            return true;
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onViewCreated(View v, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
        // Set title
        getActivity().setTitle("Profile");
    }


    @SuppressLint("StaticFieldLeak")
    private class LoadSubscriptionDays extends AsyncTask<String, String, String> {
        String subLeftDays;

        /**
         * Without a network a toast is shown and the progress dialog is not opened.
         */
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AndyUtils.isNetworkAvailable(mContext)) {
                Toast.makeText(mContext, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }
            AndyUtils.showProgressDialog(mContext);
        }

        protected String doInBackground(String... args) {

            List<NameValuePair> params = new ArrayList<>();
            // Only the organisation id is sent; the response needs success 1 and a subDateDetail
            // array whose first object has a left value.
            params.add(new BasicNameValuePair("orgid", data.getOrgID()));
            JSONObject json = jParser.makeHttpRequest("https://api.feedback-portal.example/corporate/live/subscriptionDetails.php", "GET", params);
            try {
                if (json.getInt(TAG_SUCCESS) == 1) {
                    // Only the first subDateDetail entry is read; an empty array or a missing key
                    // throws JSONException and marks the load as failed.
                    subLeftDays = json.getJSONArray("subDateDetail").getJSONObject(0).getString("left");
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
         * Runs on the main thread, so runOnUiThread runs its Runnable at once.
         */
        protected void onPostExecute(String s) {
            AndyUtils.removeProgressDialog();

            // A fragment that has been left has no activity, and nothing to show this in.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT && getActivity() != null)
                getActivity().runOnUiThread(new Runnable() {
                    @SuppressLint("SetTextI18n")
                    public void run() {
                        if (!successStatus) {
                            Toast.makeText(mContext, "No data found", Toast.LENGTH_SHORT).show();
                        } else {
                            // Shows the raw left value followed by " Days".
                            tvSubDays.setText(subLeftDays + " Days");
                        }

                    }
                });
        }
    }


}
