/*
 * Holds one page's report row: id, name, two scores and the list of DataPageContent items under
 * it. It is a mutable bean with no validation.
 */
package com.renveren.model;

import java.util.ArrayList;

public class DataPages {
    private String pageId;
    private String pageName;
    private String usPageScore;
    private String othersPageScore;
    /**
     * Null until setChild is called; the getter returns the same list object, so changes made
     * through it affect this object.
     */
    private ArrayList<DataPageContent> child;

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

    public String getUsPageScore() {
        return usPageScore;
    }

    public void setUsPageScore(String usPageScore) {
        this.usPageScore = usPageScore;
    }

    public String getOthersPageScore() {
        return othersPageScore;
    }

    public void setOthersPageScore(String othersPageScore) {
        this.othersPageScore = othersPageScore;
    }

    public ArrayList<DataPageContent> getChild() {
        return child;
    }

    public void setChild(ArrayList<DataPageContent> child) {
        this.child = child;
    }
}
