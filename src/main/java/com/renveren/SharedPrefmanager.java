/*
 * Keeps the signed-in user's profile, a ticket notification count, two page selection strings and
 * a device token in one private SharedPreferences file, through a single lazily created instance.
 * Every method reopens that file by name through the stored context instead of caching it.
 * userLogin writes the profile that getUser reads back and that isLoggedIn tests through the user
 * id key. updateProfileData and uploadProfileImage overwrite subsets of that profile. logout
 * clears every key in the file, then opens the login screen.
 */
package com.renveren;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;

import com.renveren.model.UserData;

public class SharedPrefmanager {



    private static SharedPrefmanager mInstance;
    /**
     * Set only by the constructor, so it is the context from the first getInstance call; later
     * calls never replace it.
     */
    private static Context mCtx;

    /**
     * Every key below lives in this one file, which is why logout's clear also drops the token,
     * count and page values.
     */
    private static final String SHARED_PREF_NAME = "beatleCorporatesharedpref";
    private static final String TAG_TOKEN = "tagfirebasetoken";




    private static final String KEY_USERLOGINGNAME = "keyuserloginname";
    private static final String KEY_USERID = "keyuserid";
    private static final String KEY_USERNAME = "keyusername";
    private static final String KEY_USERPHONE = "keyuserphone";
    private static final String KEY_TICKET_NOTIFICATION_COUNT = "keyticketnotificationcount";
    private static final String KEY_USEREMAIL = "keyuseremail";
    private static final String KEY_USERTYPE= "keyusertype";
    private static final String KEY_ORGID= "keyorgid";
    private static final String KEY_BRANCHID= "keybranchid";
    private static final String KEY_INDUSTRYID= "keyindustryid";
    private static final String KEY_USERADDRESS= "keyuseraddress";
    private static final String KEY_USERPINCODE= "keyuserpincode";
    private static final String KEY_USERCITY= "keyusercity";
    private static final String KEY_USERCITYID= "keyusercityid";
    private static final String KEY_USERSTATE= "keyuserstate";
    private static final String KEY_USERSTATEID= "keyuserstateid";
    private static final String KEY_USERABOUTME= "keyuseraboutme";
    private static final String KEY_USERPROFILEIMAGE= "keyuserprofileimage";
    private static final String KEY_PAGEBRANCH= "keypagebranch";
    private static final String KEY_PAGEINDUSTRY= "keypageindustry";


    private SharedPrefmanager(Context context) {
    mCtx = context;
    }

    /**
     * Synchronized so two threads racing on the first call cannot build two instances. The context
     * argument matters only on that first call; afterwards it is ignored and the existing instance
     * is returned.
     */
    public static synchronized SharedPrefmanager getInstance(Context context){
        if (mInstance == null) {
            mInstance = new SharedPrefmanager(context);

        }

        return mInstance;
    }

    //this method will store the user data in shared preferences
    public void userLogin(UserData user){
        // Writes all seventeen profile fields in one editor batch. apply updates memory at once
        // and disk in the background, so a getUser call right after already sees the new values. A
        // null value from a getter removes that key rather than storing null; a null user id
        // therefore makes isLoggedIn report false.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USERID, user.getUserID());
        editor.putString(KEY_USERLOGINGNAME, user.getUserLoginName());
        editor.putString(KEY_USERNAME, user.getUserName());
        editor.putString(KEY_USERTYPE, user.getUsertype());
        editor.putString(KEY_ORGID, user.getOrgID());
        editor.putString(KEY_BRANCHID, user.getBranchID());
        editor.putString(KEY_INDUSTRYID, user.getIndustryID());
        editor.putString(KEY_USERPHONE, user.getUserPhone());
        editor.putString(KEY_USEREMAIL, user.getUserEmail());
        editor.putString(KEY_USERADDRESS, user.getUserAddress());
        editor.putString(KEY_USERPINCODE, user.getUserPincode());
        editor.putString(KEY_USERCITY, user.getUserCity());
        editor.putString(KEY_USERCITYID, user.getUserCityID());
        editor.putString(KEY_USERSTATE, user.getUserState());
        editor.putString(KEY_USERSTATEID, user.getUserStateID());
        editor.putString(KEY_USERABOUTME, user.getAboutMe());
        editor.putString(KEY_USERPROFILEIMAGE, user.getProfileImage());
        editor.apply();
    }

    //this method will store the updated profile data in shared preferences
    public void updateProfileData(UserData user){
        // Overwrites only eight editable fields. Id, login name, type, org, branch, industry, the
        // city and state name keys and the image keep what userLogin stored.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USERNAME, user.getUserName());
        editor.putString(KEY_USERPHONE, user.getUserPhone());
        editor.putString(KEY_USEREMAIL, user.getUserEmail());
        editor.putString(KEY_USERADDRESS, user.getUserAddress());
        editor.putString(KEY_USERPINCODE, user.getUserPincode());
        editor.putString(KEY_USERCITYID, user.getUserCityID());
        editor.putString(KEY_USERSTATEID, user.getUserStateID());
        editor.putString(KEY_USERABOUTME, user.getAboutMe());
        editor.apply();
    }

    /**
     * Touches only the profile image key and leaves the rest of the stored profile as it is.
     */
    public void uploadProfileImage(UserData user) {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_USERPROFILEIMAGE, user.getProfileImage());
        editor.apply();
    }

    /**
     * Logged in means the user id key holds a non-null string. Before any userLogin, or after
     * logout's clear, the lookup falls back to null and this returns false.
     */
    public boolean isLoggedIn(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
       if(sharedPreferences.getString(KEY_USERID, null) != null){
           return true;
        }else{
            return false;
                }
    }

    /**
     * Rebuilds a UserData with null for any key never written or since cleared. Every argument is
     * a String, so this order must match the UserData constructor's parameter order; a swap would
     * still compile.
     */
    public UserData getUser(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
       UserData user = new UserData(
               sharedPreferences.getString(KEY_USERID, null),
                sharedPreferences.getString(KEY_USERPHONE, null),
                sharedPreferences.getString(KEY_USERLOGINGNAME, null),
                sharedPreferences.getString(KEY_USERNAME, null),
                sharedPreferences.getString(KEY_USERTYPE , null),
                sharedPreferences.getString(KEY_ORGID, null),
                sharedPreferences.getString(KEY_BRANCHID, null),
                sharedPreferences.getString(KEY_INDUSTRYID, null),
                sharedPreferences.getString(KEY_USEREMAIL, null),
                sharedPreferences.getString(KEY_USERADDRESS, null),
                sharedPreferences.getString(KEY_USERPINCODE, null),
                sharedPreferences.getString(KEY_USERCITY, null),
                sharedPreferences.getString(KEY_USERSTATE, null),
                sharedPreferences.getString(KEY_USERCITYID, null),
                sharedPreferences.getString(KEY_USERSTATEID, null),
                sharedPreferences.getString(KEY_USERABOUTME, null),
                sharedPreferences.getString(KEY_USERPROFILEIMAGE, null)

        );
        return user;
    }

    //this method will logout the user
    public void logout(){
        // clear wipes every key in the file, including the device token, notification count and
        // page values. The login activity gets FLAG_ACTIVITY_NEW_TASK because the stored context
        // may not be an Activity, and starting an activity from a non-Activity context needs that
        // flag.
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.clear();
        editor.apply();
        mCtx.startActivity(new Intent(mCtx, LogingActivity.class).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
    }

    //this method will store notification count in shared pref
    public void setTicketNotificationCount(int ticketNotificationCount){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putInt(KEY_TICKET_NOTIFICATION_COUNT,ticketNotificationCount);
        editor.apply();
    }

    /**
     * Returns 0 when no count is stored, for example after removeTicketNotificationCount or
     * logout, so a stored 0 and a missing count look the same.
     */
    public int getTicketNotificationCount(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getInt(KEY_TICKET_NOTIFICATION_COUNT, 0);
    }

    /**
     * Uses commit, so the removal is written to disk synchronously on the calling thread, unlike
     * the apply calls elsewhere; the boolean result is discarded.
     */
    public void removeTicketNotificationCount() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(KEY_TICKET_NOTIFICATION_COUNT);
        editor.commit();
    }

    //this method will store the pagebranch
    public void setPagebranch(String str){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PAGEBRANCH, str);
        editor.apply();
    }

    //this method will store the page industry
    public void setKeyPageindustry(String str){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(KEY_PAGEINDUSTRY, str);
        editor.apply();
    }

    public String getPagebranch(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_PAGEBRANCH, null);
    }

    public String getKeyPageindustry(){
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(KEY_PAGEINDUSTRY, null);
    }



    /**
     * Always returns true, since apply reports no outcome.
     */
    public boolean saveDeviceToken(String token) {
         /*save the token to shared preference*/
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(TAG_TOKEN, token);
        editor.apply();
        return true;
    }

    /**
     * Null until saveDeviceToken has run, and again after logout clears the file.
     */
    public String getDeviceToken() {
        SharedPreferences sharedPreferences = mCtx.getSharedPreferences(SHARED_PREF_NAME, Context.MODE_PRIVATE);
        return sharedPreferences.getString(TAG_TOKEN, null);
    }
}
