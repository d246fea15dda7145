/*
 * Lets the signed-in user edit a stored profile. onCreate fills the form from the user record held
 * by SharedPrefmanager, and LoadState fetches states for a fixed country id; choosing a state runs
 * LoadCity, which fills the city spinner. Tapping the picture opens the gallery and then a crop
 * activity, and the cropped result becomes filePath and is shown in place. The save menu item
 * uploads that picture when one was chosen, maps the spinner names back to ids, and runs
 * UpdateProfile; on success, getProfileImage refreshes the stored image name and closes the
 * screen. The background tasks share jParser, data, the lists and successStatus with the activity.
 */
package com.renveren.activities;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.MediaStore;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.renveren.R;
import com.renveren.SharedPrefmanager;
import com.renveren.Utils.AndyUtils;
import com.renveren.Utils.JSONParser;
import com.renveren.model.DataCity;
import com.renveren.model.DataState;
import com.renveren.model.UserData;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

import net.gotev.uploadservice.MultipartUploadRequest;
import net.gotev.uploadservice.UploadNotificationConfig;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class EditProfileActivity
        extends AppCompatActivity
{

    /**
     * Image chosen for upload, null until a pick result arrives; a non-null value is what makes
     * the save action start an upload. It is set first to the gallery URI and then replaced by the
     * cropped image's URI.
     */
    private Uri filePath;
    private static final String TAG_SUCCESS = "success";
    private CircleImageView ivProfile;
    private EditText etName;
    private EditText etEmail;
    private EditText etPhoneno;
    private EditText etAddress;
    private EditText etPincode;
    private EditText etAboutus;
    private Spinner spState;
    private Spinner spCity;
    /**
     * State id/name pairs parsed by LoadState, in the same order as statelist, so a selected
     * spinner name can be mapped back to its id when saving.
     */
    ArrayList<DataState> dataStates;
    /**
     * City id/name pairs filled by LoadCity; it is cleared together with citylist whenever a state
     * is selected.
     */
    ArrayList<DataCity> dataCities;
    /**
     * Profile read once in onCreate; it supplies the starting form values, the user id sent with
     * every request, and the state and city values preselected in the spinners.
     */
    UserData data;
        ArrayAdapter<String> stateAdapter;
    JSONParser jParser = new JSONParser();
    /**
     * Result flag written in a task's doInBackground and read in that task's onPostExecute;
     * UpdateProfile and getProfileImage both use it.
     */
    private Boolean successStatus = true;
    /**
     * Country id sent to LoadState when the screen opens.
     */
    String countryId = "101";
    /**
     * Adapter source for spState, holding names in the same order as dataStates.
     */
    private List<String> statelist;
    /**
     * Adapter source for spCity, holding names in the same order as dataCities.
     */
    private List<String> citylist;

    /**
     * Request codes that onActivityResult uses to tell the gallery pick apart from the crop
     * result.
     */
    final int PICK_IMAGE = 1;
        final int CROP_PIC = 2;
        /**
         * Inline picture from the crop result, or null when the crop app returned only a URI.
         */
        Bitmap bitmap;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            setContentView(R.layout.activity_edit_profile);

            // Must run before init(), which copies the stored name, email and other fields from
            // this object into the form.
            data = SharedPrefmanager.getInstance(this).getUser();

            statelist = new ArrayList<String>();
            citylist = new ArrayList<>();

            dataStates = new ArrayList<>();
            dataCities = new ArrayList<>();


            Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_editprofile);
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayShowTitleEnabled(false);

            // The toolbar's navigation icon closes the screen without saving anything.
            toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });




            ivProfile = (CircleImageView) findViewById(R.id.iv_ep_profile);
            etName = (EditText) findViewById(R.id.et_ep_name);
            etEmail = (EditText) findViewById(R.id.et_ep_email);
            etPhoneno = (EditText) findViewById(R.id.et_ep_phoneno);
            etAddress = (EditText) findViewById(R.id.et_ep_address);
            etPincode = (EditText) findViewById(R.id.et_ep_pincode);
            etAboutus = (EditText) findViewById(R.id.et_ep_Aboutus);
            spState = (Spinner) findViewById(R.id.sp_ep_state);
            spCity = (Spinner) findViewById(R.id.sp_ep_city);


            // init() needs the views found above. LoadState then starts the state download, and
            // its result chains into LoadCity through the state spinner's listener.
            init();
            new LoadState().execute(countryId);

        }


        /**
         * Loads the stored profile image by appending its file name to the image base path,
         * showing the default user icon while loading or on error. It then copies the stored
         * fields into the text boxes and makes a tap on the picture start the gallery pick, whose
         * result returns to onActivityResult with PICK_IMAGE.
         */
        private void init(){


            Glide.with(EditProfileActivity.this)
                    .load("https://manage.corp.example/documents/local/webprofileimages/"+ data.getProfileImage())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_profile_user)
                            .error(R.drawable.ic_profile_user))

                    .into(ivProfile);
            etName.setText(data.getUserName());
            etEmail.setText(data.getUserEmail());
            etPhoneno.setText(data.getUserPhone());
            etAddress.setText(data.getUserAddress());
            etPincode.setText(data.getUserPincode());
            etAboutus.setText(data.getAboutMe());

            ivProfile.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    try {
                        // Picks from the internal images store. If no activity can handle the
                        // pick, the catch shows a toast instead of crashing.
                        Intent pickIntent = new Intent(Intent.ACTION_PICK, android.provider.MediaStore.Images.Media.INTERNAL_CONTENT_URI);
                        startActivityForResult(pickIntent, PICK_IMAGE);
                    }
                    catch(ActivityNotFoundException anfe){
                        String errorMessage="This device doesn't support the crop action!";
                        Toast toast = Toast.makeText(EditProfileActivity.this, errorMessage, Toast.LENGTH_SHORT);
                        toast.show();
                    }
                }
            });
        }

        /**
         * Handles both steps of choosing a picture and ignores any result that is not RESULT_OK. A
         * PICK_IMAGE result stores the chosen URI and launches the crop at once, so the crop works
         * on that URI. A CROP_PIC result takes the 'data' bitmap extra when present, falls back to
         * the returned URI otherwise, and shows the picture in ivProfile.
         */
        @Override
        protected void onActivityResult(int requestCode, int resultCode, Intent data) {
            if (resultCode == RESULT_OK) {
                if (requestCode == PICK_IMAGE) {
            filePath = data.getData();
                    Toast.makeText(EditProfileActivity.this, "filepath1:" + filePath, Toast.LENGTH_SHORT).show();

            performCrop();


                    }
                    else if(requestCode == CROP_PIC) {
            Bundle extras = data.getExtras();
                    // extras may be null when the crop app returned nothing inline; the ternary
                    // stops that case from throwing.
                    bitmap = extras == null ? null : (Bitmap) extras.getParcelable("data");

                    // A crop app may return its picture as a URI and no inline bitmap: that URI is used.
                    filePath = bitmap == null ? data.getData() : getImageUri(getApplicationContext(), bitmap);




                    // The bitmap is encoded as PNG at quality 100 only for display. Glide loads
                    // those bytes, or loads filePath when no bitmap came back.
                    ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                    if (bitmap != null) bitmap.compress(Bitmap.CompressFormat.PNG, 100, bytes);

                    Glide.with(EditProfileActivity.this)
                    .load(bitmap == null ? filePath : bytes.toByteArray())
                    .apply(new RequestOptions()
                            .placeholder(R.drawable.ic_profile_user)
                            .error(R.drawable.ic_profile_user))
                            .into(ivProfile);


                }
            }


        }

        /**
         * Sends filePath to the crop action and asks for a square 1:1 selection scaled to 256 by
         * 256 pixels. return-data is set so the result can carry the picture inline in the 'data'
         * extra that onActivityResult reads. A device with no handler for this action raises
         * ActivityNotFoundException, which is caught here and shown as a toast.
         */
        private void performCrop(){
            try {
                //call the standard crop action intent (the user device may not support it)
                Intent cropIntent = new Intent("com.android.camera.action.CROP");
                cropIntent.setDataAndType(filePath, "image/*");

                cropIntent.putExtra("crop", "true");
                cropIntent.putExtra("aspectX", 1);
                cropIntent.putExtra("aspectY", 1);
                cropIntent.putExtra("outputX", 256);
                cropIntent.putExtra("outputY", 256);
                cropIntent.putExtra("return-data", true);
                startActivityForResult(cropIntent, CROP_PIC);


            }
            catch(ActivityNotFoundException anfe){
                String errorMessage="This device doesn't support the crop action!";
                Toast toast = Toast.makeText(EditProfileActivity.this, errorMessage, Toast.LENGTH_SHORT);
                toast.show();
            }
        }


        /**
         * Resolves filePath to a filesystem path with getPath, then queues a multipart request
         * with that file under the 'image' field, plus the user id. The request uses a random UUID
         * as its upload id, default notification settings and two retries. startUpload hands the
         * work to the upload service, and any exception while the request is built or started is
         * shown as a toast.
         */
        public void uploadMultipart() {
        //getting the actual path of the image
            String path = getPath(filePath);

            try {
                String uploadId = UUID.randomUUID().toString();

            //Creating a multi part request
            new MultipartUploadRequest(this, uploadId, "https://manage.corp.example/upload_image.php")
            .addFileToUpload(path, "image") //Adding file
            .addParameter("name", "image") //Adding text parameter to the request
                    .addParameter("id", data.getUserID())
                    .setNotificationConfig(new UploadNotificationConfig())
                    .setMaxRetries(2)
                    .startUpload(); //Starting the upload

        } catch (Exception exc) {
            Toast.makeText(this, exc.getMessage(), Toast.LENGTH_SHORT).show();
        }
    }

    //method to get the file path from uri
        public String getPath(Uri uri) {
            Cursor cursor = getContentResolver().query(uri, null, null, null, null);
            cursor.moveToFirst();
            String document_id = cursor.getString(0);
            document_id = document_id.substring(document_id.lastIndexOf(":") + 1);
            cursor.close();

            cursor = getContentResolver().query(
                    MediaStore.Images.Media.EXTERNAL_CONTENT_URI,
                    null, MediaStore.Images.Media._ID + " = ? ", new String[]{document_id}, null);
            cursor.moveToFirst();
            String path = cursor.getString(cursor.getColumnIndex(MediaStore.Images.Media.DATA));
            cursor.close();

            return path;
        }

    /**
     * Inserts the bitmap into the media store as a new image and returns the URI string that
     * insertImage gives back, parsed as a Uri.
     */
    public Uri getImageUri(Context inContext, Bitmap inImage) {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        inImage.compress(Bitmap.CompressFormat.JPEG, 100, bytes);
        String path = MediaStore.Images.Media.insertImage(inContext.getContentResolver(), inImage, "Sample App", null);
        return Uri.parse(path);
    }

    /**
     * Inflates the save menu, whose item is handled in onOptionsItemSelected.
     */
    @Override
        public boolean onCreateOptionsMenu(Menu menu) {

            getMenuInflater().inflate(R.menu.menu_save, menu);
            return true;
        }


        /**
         * For the save item, this uploads the image only when a picture was chosen and reads the
         * trimmed field texts. It turns the selected state and city names into ids by scanning
         * dataStates and dataCities, then passes everything to UpdateProfile. Any other item goes
         * to the default handling.
         */
        @Override
        public boolean onOptionsItemSelected(MenuItem item) {

            int id = item.getItemId();


            if (id == R.id.action_menu_edit_profile) {

                if (filePath != null) {
                    uploadMultipart();
                }


                String strName = etName.getText().toString().trim();
                String strEmail = etEmail.getText().toString().trim();
                String strPhoneno = etPhoneno.getText().toString().trim();
                String strAddress = etAddress.getText().toString().trim();
                String strPincode = etPincode.getText().toString().trim();
                String strAboutus = etAboutus.getText().toString().trim();



                // An id stays empty when no loaded entry matches the selected name, and the empty
                // string is then sent.
                String state_id = "" ;
                String city_id = "" ;
                // The loop has no break, so if two states share a name, the last matching entry's
                // id wins; the city loop below works the same way.
                for (DataState dataState : dataStates) {

                    String strstateid = dataState.getStateId();
                    String strstateName = dataState.getStateName();

                    if(spState.getSelectedItem().toString() == strstateName){
                        state_id = strstateid;
                    }
                }

                for (DataCity dataCity : dataCities) {

                    String strcityid = dataCity.getCityId();
                    String strcityName = dataCity.getCityName();

                    if(spCity.getSelectedItem().toString() == strcityName){
                        city_id = strcityid;
                    }
                }
                // The argument order must match params[0] to params[7] in
                // UpdateProfile.doInBackground: name, email, phone, address, pincode, about text,
                // state id, city id.
                new UpdateProfile().execute(strName,strEmail,strPhoneno,strAddress,strPincode,strAboutus,state_id,city_id);

                return true;
            }

            return super.onOptionsItemSelected(item);
        }

        /**
         * Sends the edited fields and the user id to the edit-profile endpoint. When the JSON
         * 'success' value is 1, it saves the same values locally and onPostExecute starts
         * getProfileImage; otherwise a 'Sorry' toast is shown.
         */
        private class UpdateProfile extends AsyncTask<String,String,String> {

            @Override
            protected void onPreExecute() {
                super.onPreExecute();

                // With no network only a toast is shown, and doInBackground still runs afterwards.
                if(!AndyUtils.isNetworkAvailable(EditProfileActivity.this)) {
                    Toast.makeText(EditProfileActivity.this,
                            "Internet is required!",
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    AndyUtils.showProgressDialog(EditProfileActivity.this);
                }


            }

            @Override
            protected String doInBackground(String... params) {

                String strName = params[0];
                String strEmail = params[1];
                String strPhoneno = params[2];
                String strAddress = params[3];
                String strPincode = params[4];
                String strAboutus = params[5];
                String strState = params[6];
                String strCity = params[7];


                List<NameValuePair> param = new ArrayList<NameValuePair>();
                param.add(new BasicNameValuePair("uid", data.getUserID()));
                param.add(new BasicNameValuePair("uname", strName));
                param.add(new BasicNameValuePair("email", strEmail));
                param.add(new BasicNameValuePair("phoneno", strPhoneno));
                param.add(new BasicNameValuePair("address", strAddress));
                param.add(new BasicNameValuePair("pincode", strPincode));
                param.add(new BasicNameValuePair("aboutus", strAboutus));
                param.add(new BasicNameValuePair("state", strState));
                param.add(new BasicNameValuePair("city", strCity));

                JSONObject json = jParser.makeHttpRequest("https://api.corp.example/corporate/live/edit_profile.php","GET",param);

                try {
                    // Any success value other than 1, or a missing field that throws
                    // JSONException, leaves successStatus false.
                    int success = json.getInt(TAG_SUCCESS);

                    if (success == 1) {

                        // strState and strCity here are the ids chosen in onOptionsItemSelected,
                        // so those ids are what get stored locally.
                        UserData userData = new UserData(strName,strEmail,strPhoneno,strAddress,strPincode,strAboutus,strState,strCity);
                        SharedPrefmanager.getInstance(getApplicationContext()).updateProfileData(userData);



                        successStatus = true;
                    }
                    else{
                        successStatus = false;
                    }
                }
                catch (JSONException e) {
                    e.printStackTrace();
                    successStatus = false;
                }

                return null;
            }

            @Override
            protected void onPostExecute(String file_url) {
                // Closes the dialog opened in onPreExecute, then branches on the successStatus set
                // by doInBackground.
                AndyUtils.removeProgressDialog();

                EditProfileActivity.this.runOnUiThread(new Runnable() {
                    public void run() {

                        if (!successStatus) {
                            Toast.makeText(EditProfileActivity.this,
                                    "Sorry ",
                                    Toast.LENGTH_SHORT).show();
                        }
                        else {

                            // The image name is refreshed only after a successful update, and that
                            // task is what closes the activity.
                            new getProfileImage().execute();


                            Toast.makeText(EditProfileActivity.this,
                                    "Profile Updated Successfully",
                                    Toast.LENGTH_SHORT).show();
                        }
                    }
                });
            }
        }


    /**
     * Calls the edit-profile endpoint with only the user id and reads 'fname' from the first
     * element of 'fileDetail'. It stores that value as the profile image name and finishes the
     * activity. On any other result, or on a parse error, a 'try again' toast is shown.
     */
    private class getProfileImage extends AsyncTask<String,String,String> {

        @Override
        protected void onPreExecute() {
            super.onPreExecute();

            if(!AndyUtils.isNetworkAvailable(EditProfileActivity.this)) {
                Toast.makeText(EditProfileActivity.this,
                        "Internet is required!",
                        Toast.LENGTH_SHORT).show();
            }
            else {
                AndyUtils.showProgressDialog(EditProfileActivity.this);
            }


        }

        @Override
        protected String doInBackground(String... params) {

            List<NameValuePair> param = new ArrayList<NameValuePair>();
            param.add(new BasicNameValuePair("uid", data.getUserID()));

            JSONObject json = jParser.makeHttpRequest("https://api.corp.example/corporate/live/edit_profile.php","GET",param);

            try {
                int success = json.getInt(TAG_SUCCESS);

                if (success == 1) {

                    JSONArray objson = json.getJSONArray("fileDetail");
                    // Only index 0 is read; an empty array throws JSONException, which the catch
                    // treats as failure.
                    JSONObject Jsonobject = objson.getJSONObject(0);


                    // This local data shadows the activity field, so the field keeps its earlier
                    // values.
                    UserData data = new UserData(Jsonobject.getString("fname"));
                    SharedPrefmanager.getInstance(getApplicationContext()).uploadProfileImage(data);
                    finish();
                    successStatus = true;
                }
                else{
                    successStatus = false;
                }
            }
            catch (JSONException e) {
                e.printStackTrace();
                successStatus = false;
            }

            return null;
        }

        @Override
        protected void onPostExecute(String file_url) {
            AndyUtils.removeProgressDialog();

            EditProfileActivity.this.runOnUiThread(new Runnable() {
                public void run() {

                    if (!successStatus) {
                        Toast.makeText(EditProfileActivity.this,
                                "try again later.. ",
                                Toast.LENGTH_SHORT).show();
                    }
                }
            });
        }
    }

        /**
         * Downloads the states for the given country id, appending each id/name pair to dataStates
         * and each name to statelist. It then binds the names to spState, preselects the stored
         * state by exact text match, and only after that sets the listener that loads cities.
         */
        class LoadState extends AsyncTask<String, String, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();


                if(!AndyUtils.isNetworkAvailable(EditProfileActivity.this)) {
                    Toast.makeText(EditProfileActivity.this,
                            "Internet is required!",
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    AndyUtils.showProgressDialog(EditProfileActivity.this);
                }

            }

            protected String doInBackground(String... country_id) {
                // Only the first argument is used as the country id.
                String strCountryid = country_id[0];

                // Building Parameters
                List<NameValuePair> param = new ArrayList<NameValuePair>();

                param.add(new BasicNameValuePair("country_id", strCountryid));

                // getting JSON string from URL
                JSONObject json = jParser.makeHttpRequest("https://api.corp.example/corporate/live/get_state.php", "GET", param);

                try {
                    int success = json.getInt(TAG_SUCCESS);

                    // When success is not 1 the lists stay as they are, and the spinner gets no
                    // new items.
                    if (success == 1) {

                        JSONArray objson = json.getJSONArray("statesDetail");

                        for (int i = 0; i < objson.length(); i++) {
                            JSONObject Jsonobject = objson.getJSONObject(i);
                            DataState dataState = new DataState();
                            dataState.setStateId(Jsonobject.getString("id"));
                            dataState.setStateName(Jsonobject.getString("name"));
                            dataStates.add(dataState);


                            statelist.add(Jsonobject.getString("name"));


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String file_url) {
                AndyUtils.removeProgressDialog();
                EditProfileActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        spState.setAdapter(new ArrayAdapter<String>(EditProfileActivity.this, android.R.layout.simple_spinner_dropdown_item, statelist));

                        // Stops at the first exact match; with no match, the adapter's first item
                        // stays selected.
                        for (int i = 0; i < spState.getCount(); i++) {
                            if (spState.getItemAtPosition(i).toString().equals(data.getUserState())) {
                                spState.setSelection(i);
                                break;
                            }

                        }

                        spState.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                                // Both city lists are cleared before LoadCity refills them, so
                                // cities from the previous state do not remain.
                                citylist.clear();
                                dataCities.clear();
                                // The id sent is the position plus one, so position 2 sends "3";
                                // it is not taken from dataStates.
                                String strStateId =   String.valueOf(position+1);
                                new LoadCity().execute(strStateId);
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });

                    }
                });

            }

        }

        /**
         * Sends a state id and appends each entry of the 'cityDetail' array to dataCities and
         * citylist. It then binds citylist to spCity and preselects the stored city by exact name.
         */
        class LoadCity extends AsyncTask<String, String, String> {


            @Override
            protected void onPreExecute() {
                super.onPreExecute();


                if(!AndyUtils.isNetworkAvailable(EditProfileActivity.this)) {
                    Toast.makeText(EditProfileActivity.this,
                            "Internet is required!",
                            Toast.LENGTH_SHORT).show();
                }
                else {
                    AndyUtils.showProgressDialog(EditProfileActivity.this);
                }

            }

            protected String doInBackground(String... state_id) {
                // Only the first argument is used as the state id.
                String strStateid = state_id[0];

                // Building Parameters
                List<NameValuePair> param = new ArrayList<NameValuePair>();

                param.add(new BasicNameValuePair("state_id", strStateid));

                // getting JSON string from URL
                JSONObject json = jParser.makeHttpRequest("https://api.corp.example/corporate/live/get_state.php", "GET", param);

                try {
                    int success = json.getInt(TAG_SUCCESS);

                    if (success == 1) {

                        // When success is not 1 the loop is skipped, and the cleared lists leave
                        // the city spinner empty.
                        JSONArray objson = json.getJSONArray("cityDetail");

                        for (int i = 0; i < objson.length(); i++) {
                            JSONObject Jsonobject = objson.getJSONObject(i);

                            DataCity dataCity = new DataCity();
                            dataCity.setCityId(Jsonobject.getString("id"));
                            dataCity.setCityName(Jsonobject.getString("name"));
                            dataCities.add(dataCity);
                            citylist.add(Jsonobject.getString("name"));


                        }
                    }
                } catch (JSONException e) {
                    e.printStackTrace();
                }

                return null;
            }

            @Override
            protected void onPostExecute(String file_url) {
                AndyUtils.removeProgressDialog();
                EditProfileActivity.this.runOnUiThread(new Runnable() {

                    @Override
                    public void run() {

                        // A new adapter is made on each run, so the spinner shows the list that
                        // was just cleared and refilled.
                        spCity.setAdapter(new ArrayAdapter(EditProfileActivity.this,android.R.layout.simple_spinner_dropdown_item,citylist));

                        // Compares each item's text with the stored city value; with no match, the
                        // first city stays selected.
                        for (int i = 0; i < spCity.getCount(); i++) {
                            if (spCity.getItemAtPosition(i).toString().equals(data.getUserCity())) {
                                spCity.setSelection(i);
                                break;
                            }

                        }

                    }
                });

            }





        }
    }
