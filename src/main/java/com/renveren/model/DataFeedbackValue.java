/*
 * Carries one answered item of a feedback record as a Parcelable: page id, name and type, an item
 * id, its name and type, and the recorded value, all as strings. DataFeedbackDetail parcels a list
 * of these as its children.
 */
package com.renveren.model;

import android.os.Parcel;
import android.os.Parcelable;

public class DataFeedbackValue implements Parcelable {

    /**
     * Used when a DataFeedbackDetail child list is read back; each element is rebuilt through the
     * protected constructor.
     */
    public static final Parcelable.Creator<DataFeedbackValue> CREATOR = new Parcelable.Creator<DataFeedbackValue>() {
        @Override
        public DataFeedbackValue createFromParcel(Parcel source) {
            return new DataFeedbackValue(source);
        }

        @Override
        public DataFeedbackValue[] newArray(int size) {
            return new DataFeedbackValue[size];
        }
    };
    private String pageId;
    private String pageName;
    private String pageType;
    private String pcid;
    private String pageConName;
    private String pageConType;
    private String value;

    public DataFeedbackValue() {
    }

    /**
     * Reads the seven strings in the order writeToParcel writes them; any change to one method
     * must be mirrored in the other.
     */
    protected DataFeedbackValue(Parcel in) {
        this.pageId = in.readString();
        this.pageName = in.readString();
        this.pageType = in.readString();
        this.pcid = in.readString();
        this.pageConName = in.readString();
        this.pageConType = in.readString();
        this.value = in.readString();
    }

    /**
     * Defines the parcel layout: page fields first, then the item fields, then value.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.pageId);
        dest.writeString(this.pageName);
        dest.writeString(this.pageType);
        dest.writeString(this.pcid);
        dest.writeString(this.pageConName);
        dest.writeString(this.pageConType);
        dest.writeString(this.value);
    }

    public String getPageId() {
        return pageId;
    }

    public void setPageId(String pageId) {
        this.pageId = pageId;
    }

    public String getPageName() {
        return pageName;
    }

    public void setPageName(String pageName) {
        this.pageName = pageName;
    }

    public String getPageType() {
        return pageType;
    }

    public void setPageType(String pageType) {
        this.pageType = pageType;
    }

    public String getPcid() {
        return pcid;
    }

    public void setPcid(String pcid) {
        this.pcid = pcid;
    }

    public String getPageConName() {
        return pageConName;
    }

    public void setPageConName(String pageConName) {
        this.pageConName = pageConName;
    }

    public String getPageConType() {
        return pageConType;
    }

    public void setPageConType(String pageConType) {
        this.pageConType = pageConType;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    /**
     * Returns 0 because no field holds a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }
}
