/*
 * Carries one feedback record between Android components as a Parcelable. It holds user contact
 * details, a creation date, four keyword title and value pairs, average and low scores, a token
 * and a list of DataFeedbackValue entries. writeToParcel and the Parcel constructor must handle
 * the fields in exactly the same order, because a Parcel has no field names. CREATOR is the entry
 * point Android uses to rebuild instances through that constructor.
 */
package com.renveren.model;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;

public class DataFeedbackDetail implements Parcelable {

    /**
     * Required by the Parcelable contract; createFromParcel rebuilds one object through the
     * protected constructor, and newArray allocates typed arrays for bulk unparceling.
     */
    public static final Parcelable.Creator<DataFeedbackDetail> CREATOR = new Parcelable.Creator<DataFeedbackDetail>() {
        @Override
        public DataFeedbackDetail createFromParcel(Parcel source) {
            return new DataFeedbackDetail(source);
        }

        @Override
        public DataFeedbackDetail[] newArray(int size) {
            return new DataFeedbackDetail[size];
        }
    };
    private String userId;
    private String userName;
    private String userProfile;
    private String userLogingName;
    private String userPhone;
    private String userEmail;
    private String userAdress;
    private String userCity;
    private String userState;
    private String created_date;
    /**
     * Keyword titles and values are separate numbered fields rather than an array. Adding a fifth
     * pair needs new fields, accessors, and matching entries in both writeToParcel and the Parcel
     * constructor.
     */
    private String keyword1_title;
    private String keyword2_title;
    private String keyword3_title;
    private String keyword4_title;
    private String keyword1;
    private String keyword2;
    private String keyword3;
    private String keyword4;
    private String avgScore;
    private String lowScore;
    private String aboutUsValue;
    private String tokenid;
    /**
     * Null unless set or read from a parcel; the getter and setter pass the list reference through
     * without copying.
     */
    private ArrayList<DataFeedbackValue> child;

    /**
     * Empty constructor for building an instance field by field with the setters.
     */
    public DataFeedbackDetail() {
    }

    /**
     * Reads the strings in the same order writeToParcel writes them. Swapping any two lines here
     * would silently put one field's value into another, since every field is a String.
     */
    protected DataFeedbackDetail(Parcel in) {
        this.userId = in.readString();
        this.userName = in.readString();
        this.userProfile = in.readString();
        this.userLogingName = in.readString();
        this.userPhone = in.readString();
        this.userEmail = in.readString();
        this.userAdress = in.readString();
        this.userCity = in.readString();
        this.userState = in.readString();
        this.created_date = in.readString();
        this.keyword1_title = in.readString();
        this.keyword2_title = in.readString();
        this.keyword3_title = in.readString();
        this.keyword4_title = in.readString();
        this.keyword1 = in.readString();
        this.keyword2 = in.readString();
        this.keyword3 = in.readString();
        this.keyword4 = in.readString();
        this.avgScore = in.readString();
        this.lowScore = in.readString();
        this.aboutUsValue = in.readString();
        this.tokenid = in.readString();
        // The DataFeedbackValue class loader lets readArrayList find that class's CREATOR for each
        // element. A list written as null comes back as null.
        this.child = in.readArrayList(DataFeedbackValue.class.getClassLoader());
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getUserName() {
        return userName;
    }

    public void setUserName(String userName) {
        this.userName = userName;
    }

    public String getUserProfile() {
        return userProfile;
    }

    public void setUserProfile(String userProfile) {
        this.userProfile = userProfile;
    }

    public String getUserLogingName() {
        return userLogingName;
    }

    public void setUserLogingName(String userLogingName) {
        this.userLogingName = userLogingName;
    }

    public String getUserPhone() {
        return userPhone;
    }

    public void setUserPhone(String userPhone) {
        this.userPhone = userPhone;
    }

    public String getUserEmail() {
        return userEmail;
    }

    public void setUserEmail(String userEmail) {
        this.userEmail = userEmail;
    }

    public String getUserAdress() {
        return userAdress;
    }

    public void setUserAdress(String userAdress) {
        this.userAdress = userAdress;
    }

    public String getUserCity() {
        return userCity;
    }

    public void setUserCity(String userCity) {
        this.userCity = userCity;
    }

    public String getUserState() {
        return userState;
    }

    public void setUserState(String userState) {
        this.userState = userState;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {
        this.created_date = created_date;
    }

    public String getKeyword1_title() {
        return keyword1_title;
    }

    public void setKeyword1_title(String keyword1_title) {
        this.keyword1_title = keyword1_title;
    }

    public String getKeyword2_title() {
        return keyword2_title;
    }

    public void setKeyword2_title(String keyword2_title) {
        this.keyword2_title = keyword2_title;
    }

    public String getKeyword3_title() {
        return keyword3_title;
    }

    public void setKeyword3_title(String keyword3_title) {
        this.keyword3_title = keyword3_title;
    }

    public String getKeyword4_title() {
        return keyword4_title;
    }

    public void setKeyword4_title(String keyword4_title) {
        this.keyword4_title = keyword4_title;
    }

    public String getKeyword1() {
        return keyword1;
    }

    public void setKeyword1(String keyword1) {
        this.keyword1 = keyword1;
    }

    public String getKeyword2() {
        return keyword2;
    }

    public void setKeyword2(String keyword2) {
        this.keyword2 = keyword2;
    }

    public String getKeyword3() {
        return keyword3;
    }

    public void setKeyword3(String keyword3) {
        this.keyword3 = keyword3;
    }

    public String getKeyword4() {
        return keyword4;
    }

    public void setKeyword4(String keyword4) {
        this.keyword4 = keyword4;
    }

    public String getAvgScore() {
        return avgScore;
    }

    public void setAvgScore(String avgScore) {
        this.avgScore = avgScore;
    }

    public String getLowScore() {
        return lowScore;
    }

    public void setLowScore(String lowScore) {
        this.lowScore = lowScore;
    }

    public String getAboutUsValue() {
        return aboutUsValue;
    }

    public void setAboutUsValue(String aboutUsValue) {
        this.aboutUsValue = aboutUsValue;
    }

    public String getTokenid() {
        return tokenid;
    }

    public void setTokenid(String tokenid) {
        this.tokenid = tokenid;
    }

    /**
     * Returns the stored list itself, so callers can change this object's children through it.
     */
    public ArrayList<DataFeedbackValue> getChild() {
        return child;
    }

    public void setChild(ArrayList<DataFeedbackValue> child) {
        this.child = child;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The write order here defines the parcel layout the constructor expects; strings first, then
     * the child list last.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.userId);
        dest.writeString(this.userName);
        dest.writeString(this.userProfile);
        dest.writeString(this.userLogingName);
        dest.writeString(this.userPhone);
        dest.writeString(this.userEmail);
        dest.writeString(this.userAdress);
        dest.writeString(this.userCity);
        dest.writeString(this.userState);
        dest.writeString(this.created_date);
        dest.writeString(this.keyword1_title);
        dest.writeString(this.keyword2_title);
        dest.writeString(this.keyword3_title);
        dest.writeString(this.keyword4_title);
        dest.writeString(this.keyword1);
        dest.writeString(this.keyword2);
        dest.writeString(this.keyword3);
        dest.writeString(this.keyword4);
        dest.writeString(this.avgScore);
        dest.writeString(this.lowScore);
        dest.writeString(this.aboutUsValue);
        dest.writeString(this.tokenid);
        // writeList writes each element with its type, so DataFeedbackValue items are parceled
        // through their own writeToParcel and rebuilt on read.
        dest.writeList(this.child);
    }
}
