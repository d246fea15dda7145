/*
 * Holds one branch's report row: id, name, type, two scores, a list of DataIndustry children, and
 * five daily figures. It is a plain mutable bean with public accessors and no validation. Every
 * value is kept as a String, so callers that need numbers parse them.
 */
package com.renveren.model;

import java.util.ArrayList;

public class DataBranch {
    private String branchId;
    private String branchName;
    private String branchType;
    /**
     * Two separate scores for the branch, named "us" and "others"; they are stored as given, with
     * nothing comparing or combining them.
     */
    private String usBranchScore;
    private String othersBranchScore;
    /**
     * Null until setChild is called. The setter stores the caller's list and the getter returns
     * that same list, so changes made through either are shared.
     */
    private ArrayList<DataIndustry> child;

    /**
     * Daily counterparts to the scores above; they are set independently of the non-daily fields.
     */
    private String dailyBranchScore;
    private String dailyBranchFeedbackCount;
    private String dailyBranchLowrating;
    private String dailyBranchCustCount;
    private String dailyBranchComplaint;

    public String getBranchId() {
        return branchId;
    }

    public void setBranchId(String branchId) {
        this.branchId = branchId;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getBranchType() {
        return branchType;
    }

    public void setBranchType(String branchType) {
        this.branchType = branchType;
    }

    public String getUsBranchScore() {
        return usBranchScore;
    }

    public void setUsBranchScore(String usBranchScore) {
        this.usBranchScore = usBranchScore;
    }

    public String getOthersBranchScore() {
        return othersBranchScore;
    }

    public void setOthersBranchScore(String othersBranchScore) {
        this.othersBranchScore = othersBranchScore;
    }

    public ArrayList<DataIndustry> getChild() {
        return child;
    }

    public void setChild(ArrayList<DataIndustry> child) {
        this.child = child;
    }

    public String getDailyBranchScore() {
        return dailyBranchScore;
    }

    public void setDailyBranchScore(String dailyBranchScore) {
        this.dailyBranchScore = dailyBranchScore;
    }

    public String getDailyBranchFeedbackCount() {
        return dailyBranchFeedbackCount;
    }

    public void setDailyBranchFeedbackCount(String dailyBranchFeedbackCount) {
        this.dailyBranchFeedbackCount = dailyBranchFeedbackCount;
    }

    public String getDailyBranchLowrating() {
        return dailyBranchLowrating;
    }

    public void setDailyBranchLowrating(String dailyBranchLowrating) {
        this.dailyBranchLowrating = dailyBranchLowrating;
    }

    public String getDailyBranchCustCount() {
        return dailyBranchCustCount;
    }

    public void setDailyBranchCustCount(String dailyBranchCustCount) {
        this.dailyBranchCustCount = dailyBranchCustCount;
    }

    public String getDailyBranchComplaint() {
        return dailyBranchComplaint;
    }

    public void setDailyBranchComplaint(String dailyBranchComplaint) {
        this.dailyBranchComplaint = dailyBranchComplaint;
    }
}
