/*
 * Carries the user's profile as plain strings. The full constructor fills all fields from the
 * sign-in answer; the eight-argument one fills only edited profile fields, and the one-argument
 * one only the image, leaving the rest null. Only getters exist, so a value is fixed once built.
 */
package com.renveren.model;

/**
 * The signed-in user as SharedPrefmanager stores it. The full constructor follows the order of
 * SharedPrefmanager.getUser(); the shorter ones carry only what a profile update or a new profile
 * image changes.
 */
public class UserData {
    private String userID, userPhone, userLoginName, userName, usertype, orgID, branchID, industryID,
            userEmail, userAddress, userPincode, userCity, userState, userCityID, userStateID, aboutMe,
            profileImage;

    /**
     * Argument order must match the call sites exactly: all seventeen are Strings, so a swap
     * compiles and stores values in the wrong fields. LogingActivity passes them in the order of
     * the login answer's keys, with "indid" as industryID.
     */
    public UserData(String userID, String userPhone, String userLoginName, String userName, String usertype,
                    String orgID, String branchID, String industryID, String userEmail, String userAddress,
                    String userPincode, String userCity, String userState, String userCityID,
                    String userStateID, String aboutMe, String profileImage) {
        this.userID = userID;
        this.userPhone = userPhone;
        this.userLoginName = userLoginName;
        this.userName = userName;
        this.usertype = usertype;
        this.orgID = orgID;
        this.branchID = branchID;
        this.industryID = industryID;
        this.userEmail = userEmail;
        this.userAddress = userAddress;
        this.userPincode = userPincode;
        this.userCity = userCity;
        this.userState = userState;
        this.userCityID = userCityID;
        this.userStateID = userStateID;
        this.aboutMe = aboutMe;
        this.profileImage = profileImage;
    }

    // Profile fields edited in EditProfileActivity; state and city are given by id.
    public UserData(String userName, String userEmail, String userPhone, String userAddress, String userPincode,
                    String aboutMe, String userStateID, String userCityID) {
        // Parameter order differs from the full constructor: email comes before phone, and state
        // id comes before city id.
        this.userName = userName;
        this.userEmail = userEmail;
        this.userPhone = userPhone;
        this.userAddress = userAddress;
        this.userPincode = userPincode;
        this.aboutMe = aboutMe;
        this.userStateID = userStateID;
        this.userCityID = userCityID;
    }

    /**
     * Built for a profile image change only; every other getter returns null.
     */
    public UserData(String profileImage) {
        this.profileImage = profileImage;
    }

    public String getUserID() {
        return userID;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public String getUserLoginName() {
        return userLoginName;
    }

    public String getUserName() {
        return userName;
    }

    public String getUsertype() {
        return usertype;
    }

    public String getOrgID() {
        return orgID;
    }

    public String getBranchID() {
        return branchID;
    }

    /**
     * Returns the value the login answer gives as "indid".
     */
    public String getIndustryID() {
        return industryID;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public String getUserAddress() {
        return userAddress;
    }

    public String getUserPincode() {
        return userPincode;
    }

    public String getUserCity() {
        return userCity;
    }

    public String getUserState() {
        return userState;
    }

    public String getUserCityID() {
        return userCityID;
    }

    public String getUserStateID() {
        return userStateID;
    }

    public String getAboutMe() {
        return aboutMe;
    }

    /**
     * Holds whatever the server returned as "profileimage" at sign-in; no path or URL handling
     * happens here.
     */
    public String getProfileImage() {
        return profileImage;
    }
}
