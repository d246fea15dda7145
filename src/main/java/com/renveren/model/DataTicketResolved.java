/*
 * Keeps one ticket record as thirty-one public String fields, each paired with a getter and setter
 * that touch only that field. It shares the field names of DataTicketDetails, DataTicketDissolved
 * and DataTicketPending but extends none of them, so code converting between these classes must
 * copy each field explicitly. Values pass through untouched: nothing is parsed, trimmed or
 * validated.
 */
package com.renveren.model;

/**
 * Instances come only from the implicit no-argument constructor, so all fields start null.
 */
public class DataTicketResolved {

    /**
     * Public fields let callers read and write without the accessors; both routes reach the same
     * storage, so a change made either way is seen by the other.
     */
    public String userid,ticketuid,username,usertype,usermobileno,useremail,userprofile,orgid,branchid,indid,assignto,
            assignto_type,message,forward,status,tokenid,created_date,level,contentselection,pageid,pagecid,pagename,
            pagecname,parentid,active,tID,complaintID,customer_contact,orgName,branchName,indName;

    public String gettID() {
        // Returns the stored reference; String immutability means the caller cannot alter this
        // field through it.
        return tID;
    }

    public void settID(String tID) {
        this.tID = tID;
    }

    public String getComplaintID() {
        return complaintID;
    }

    public void setComplaintID(String complaintID) {
        // Accepts any value including null; it is not cross-checked against tID or ticketuid.
        this.complaintID = complaintID;
    }

    public String getTicketuid() {
        return ticketuid;
    }

    public void setTicketuid(String ticketuid) {

        this.ticketuid = ticketuid;
    }

    public String getUserid() {
        return userid;
    }

    public void setUserid(String userid) {

        // Stores the id only; username, usertype and the contact fields are each set by their own
        // setters.
        this.userid = userid;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {

        this.username = username;
    }

    public String getUsertype() {
        return usertype;
    }

    public void setUsertype(String usertype) {

        this.usertype = usertype;
    }

    public String getUsermobileno() {
        return usermobileno;
    }

    public void setUsermobileno(String usermobileno) {

        // No format check is made, so any text, empty included, is stored as the mobile number.
        this.usermobileno = usermobileno;
    }

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {

        this.useremail = useremail;
    }

    public String getUserprofile() {

        return userprofile;
    }

    public void setUserprofile(String userprofile) {

        this.userprofile = userprofile;
    }

    public String getOrgid() {
        return orgid;
    }

    public void setOrgid(String orgid) {

        this.orgid = orgid;
    }

    public String getBranchid() {

        return branchid;
    }

    public void setBranchid(String branchid) {

        // Changing branchid does not update branchName, so a stale name can remain until it is set
        // too.
        this.branchid = branchid;
    }

    public String getIndid() {

        return indid;
    }

    public void setIndid(String indid) {

        this.indid = indid;
    }

    public String getAssignto() {
        return assignto;
    }

    public void setAssignto(String assignto) {

        this.assignto = assignto;
    }

    public String getAssignto_type() {

        return assignto_type;
    }

    public void setAssignto_type(String assignto_type) {

        // Independent of assignto; one of the two may be null while the other is set.
        this.assignto_type = assignto_type;
    }

    public String getMessage() {

        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getForward() {
        return forward;
    }

    public void setForward(String forward) {
        this.forward = forward;
    }

    public String getStatus() {

        return status;
    }

    public void setStatus(String status) {
        // Free text with no fixed list of allowed values; the class does not track earlier
        // statuses.
        this.status = status;
    }

    public String getTokenid() {

        return tokenid;
    }

    public void setTokenid(String tokenid) {

        this.tokenid = tokenid;
    }

    public String getCreated_date() {
        return created_date;
    }

    public void setCreated_date(String created_date) {

        // Stored verbatim; any date handling, including format and ordering, happens in the
        // caller.
        this.created_date = created_date;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {

        this.level = level;
    }

    public String getContentselection() {
        return contentselection;
    }

    public void setContentselection(String contentselection) {
        this.contentselection = contentselection;
    }

    public String getPageid() {
        return pageid;
    }

    public void setPageid(String pageid) {
        this.pageid = pageid;
    }

    public String getPagecid() {
        return pagecid;
    }

    public void setPagecid(String pagecid) {
        // pagecid is unrelated in code to pageid or parentid; each page field is set on its own.
        this.pagecid = pagecid;
    }

    public String getPagename() {
        return pagename;
    }

    public void setPagename(String pagename) {
        this.pagename = pagename;
    }

    public String getPagecname() {

        return pagecname;
    }

    public void setPagecname(String pagecname) {

        this.pagecname = pagecname;
    }

    public String getParentid() {

        return parentid;
    }

    public void setParentid(String parentid) {

        this.parentid = parentid;
    }

    public String getActive() {

        return active;
    }

    public void setActive(String active) {

        // active is text, not a boolean, and no value has a special meaning here.
        this.active = active;
    }

    public String getCustomer_contact() {
        return customer_contact;
    }

    public void setCustomer_contact(String customer_contact) {
        this.customer_contact = customer_contact;
    }

    public String getOrgName() {
        return orgName;
    }

    public void setOrgName(String orgName) {
        this.orgName = orgName;
    }

    public String getBranchName() {
        return branchName;
    }

    public void setBranchName(String branchName) {
        this.branchName = branchName;
    }

    public String getIndName() {
        return indName;
    }

    public void setIndName(String indName) {
        // Last accessor pair; no equals or hashCode is declared, so instances compare by identity
        // even when every field matches.
        this.indName = indName;
    }
}
