/*
 * Holds one industry row under a branch: id, name, type, two scores and five daily figures, all as
 * strings. It mirrors DataBranch's fields but has no child list, and DataBranch keeps a list of
 * these objects.
 */
package com.renveren.model;

public class DataIndustry {
    private String indId;
    private String indName;
    private String indType;
    /**
     * Two separate scores named "us" and "others", stored exactly as set, with no parsing or
     * comparison here.
     */
    private String usIndScore;
    private String othersIndScore;

    /**
     * Daily figures are set independently of the non-daily scores; any of them stays null until
     * its setter is called.
     */
    private String dailyIndScore;
    private String dailyIndFeedbackCount;
    private String dailyIndLowrating;
    private String dailyIndCustCount;
    private String dailyIndComplaint;

    public String getIndId() {
        return indId;
    }

    public void setIndId(String indId) {
        this.indId = indId;
    }

    public String getIndName() {
        return indName;
    }

    public void setIndName(String indName) {
        this.indName = indName;
    }

    public String getIndType() {
        return indType;
    }

    public void setIndType(String indType) {
        this.indType = indType;
    }

    public String getUsIndScore() {
        return usIndScore;
    }

    public void setUsIndScore(String usIndScore) {
        this.usIndScore = usIndScore;
    }

    public String getOthersIndScore() {
        return othersIndScore;
    }

    public void setOthersIndScore(String othersIndScore) {
        this.othersIndScore = othersIndScore;
    }

    public String getDailyIndScore() {
        return dailyIndScore;
    }

    public void setDailyIndScore(String dailyIndScore) {
        this.dailyIndScore = dailyIndScore;
    }

    public String getDailyIndFeedbackCount() {
        return dailyIndFeedbackCount;
    }

    public void setDailyIndFeedbackCount(String dailyIndFeedbackCount) {
        this.dailyIndFeedbackCount = dailyIndFeedbackCount;
    }

    public String getDailyIndLowrating() {
        return dailyIndLowrating;
    }

    public void setDailyIndLowrating(String dailyIndLowrating) {
        this.dailyIndLowrating = dailyIndLowrating;
    }

    public String getDailyIndCustCount() {
        return dailyIndCustCount;
    }

    public void setDailyIndCustCount(String dailyIndCustCount) {
        this.dailyIndCustCount = dailyIndCustCount;
    }

    public String getDailyIndComplaint() {
        return dailyIndComplaint;
    }

    public void setDailyIndComplaint(String dailyIndComplaint) {
        this.dailyIndComplaint = dailyIndComplaint;
    }
}
