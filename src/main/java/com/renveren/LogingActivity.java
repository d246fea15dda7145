/*
 * Decides at launch whether to sign in: with a stored user the main screen opens at once and the
 * form is never built. Otherwise the form's button starts a UserLogin task that posts the
 * credentials off the main thread and turns the first entry of the answer's "user" array into a
 * UserData. Back on the main thread, the task stores that user and opens the main screen.
 */
package com.renveren;

import android.content.Intent;
import android.os.AsyncTask;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.Toast;

import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.Utils.URLs;
import com.renveren.model.UserData;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Launcher: a stored user goes straight on to the main screen; otherwise the sign-in form.
 */
public class LogingActivity extends RootActivity {
    private static final String TAG_SUCCESS = "success";
    private JSONParser jParser = new JSONParser();
    private EditText etUsername, etPassword;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Returning before setContentView matters: the views stay unbound, and the activity
        // finishes without ever showing the form.
        if (SharedPrefmanager.getInstance(this).isLoggedIn()) {
            openMain();
            return;
        }
        setContentView(R.layout.activity_loging);
        etUsername = (EditText) findViewById(R.id.et_login_username);
        etPassword = (EditText) findViewById(R.id.et_login_password);
        findViewById(R.id.btn_login).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The username is trimmed; the password goes as typed, so its leading or trailing
                // spaces are kept.
                new UserLogin().execute(etUsername.getText().toString().trim(), etPassword.getText().toString());
            }
        });
        findViewById(R.id.tv_login_forget).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                startActivity(new Intent(LogingActivity.this, ForgetActivity.class));
            }
        });
    }

    private void openMain() {
        startActivity(new Intent(this, MainActivity.class));
        // Finishing drops the launcher from the back stack, so Back on the main screen does not
        // return to the form.
        finish();
    }

    private class UserLogin extends AsyncTask<String, String, String> {
        /**
         * Stays null unless the server answers with success equal to 1; onPostExecute treats that
         * null as failure.
         */
        UserData user;
        String message = "Invalid username or password";

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
            if (!AndyUtils.isNetworkAvailable(LogingActivity.this)) {
                Toast.makeText(LogingActivity.this, "Internet is required!", Toast.LENGTH_SHORT).show();
                return;
            }
            AndyUtils.showProgressDialog(LogingActivity.this);
        }

        @Override
        protected String doInBackground(String... args) {
            List<NameValuePair> params = new ArrayList<>();
            params.add(new BasicNameValuePair("username", args[0]));
            params.add(new BasicNameValuePair("password", args[1]));
            // makeHttpRequest gives an empty object when the request fails or the body is not
            // JSON, so getInt below throws and the default message stays.
            JSONObject json = jParser.makeHttpRequest(URLs.URL_LOGIN, "POST", params);
            try {
                if (json.getInt(TAG_SUCCESS) == 1) {
                    JSONObject c = json.getJSONArray("user").getJSONObject(0);
                    // Every listed field must be present, or getString throws before the
                    // assignment and user stays null.
                    user = new UserData(c.getString("userid"), c.getString("userphone"), c.getString("userloginname"),
                            c.getString("username"), c.getString("usertype"), c.getString("orgid"),
                            c.getString("branchid"), c.getString("indid"), c.getString("useremail"),
                            c.getString("useraddress"), c.getString("userpincode"), c.getString("usercity"),
                            c.getString("userstate"), c.getString("usercityid"), c.getString("userstateid"),
                            c.getString("aboutme"), c.getString("profileimage"));
                } else if (json.has("message")) {
                    message = json.getString("message");
                }
            } catch (JSONException e) {
                e.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(String s) {
            AndyUtils.removeProgressDialog();
            if (user == null) {
                Toast.makeText(LogingActivity.this, message, Toast.LENGTH_SHORT).show();
                return;
            }
            // The user is stored before MainActivity opens, so the next launch skips the form.
            SharedPrefmanager.getInstance(getApplicationContext()).userLogin(user);
            openMain();
        }
    }
}
