/*
 * Holds one content item of a page: its id, name and two scores, all as strings. DataPages keeps a
 * list of these.
 */
package com.renveren.model;

public class DataPageContent {
    /**
     * These fields are public, so code can read or write them directly without the accessors
     * below.
     */
    public String pageContentId,pageContentName,uspageContentScore,otherspageContentScore;

    public String getPageContentId() {
        return pageContentId;
    }

    public void setPageContentId(String pageContentId) {
        this.pageContentId = pageContentId;
    }

    public String getPageContentName() {
        return pageContentName;
    }

    public void setPageContentName(String pageContentName) {
        this.pageContentName = pageContentName;
    }

    public String getUspageContentScore() {
        return uspageContentScore;
    }

    public void setUspageContentScore(String uspageContentScore) {
        this.uspageContentScore = uspageContentScore;
    }

    public String getOtherspageContentScore() {
        return otherspageContentScore;
    }

    public void setOtherspageContentScore(String otherspageContentScore) {
        this.otherspageContentScore = otherspageContentScore;
    }
}
