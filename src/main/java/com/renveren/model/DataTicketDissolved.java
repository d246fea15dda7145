/*
 * Holds one ticket record as thirty-one public String fields, each with a getter and setter that
 * read or write only that field, so field access and accessor calls see the same storage. The
 * field set matches DataTicketDetails, but the class has no shared supertype, so moving a record
 * between the two means copying values one by one. No value is derived or validated.
 */
package com.renveren.model;

/**
 * With no declared constructor, instances come from the implicit no-argument one and every field
 * is null until written.
 */
public class DataTicketDissolved {

    /**
     * Because the fields are public, code can bypass the setters entirely, so logic placed in a
     * setter would not cover direct field writes.
     */
    public String userid,ticketuid,username,usertype,usermobileno,useremail,userprofile,orgid,branchid,indid,assignto,
            assignto_type,message,forward,status,tokenid,created_date,level,contentselection,pageid,pagecid,pagename,
            pagecname,parentid,active,tID,complaintID,customer_contact,orgName,branchName,indName;

    public String gettID() {
        // Hands back the same String reference that was stored, which the caller cannot change
        // since String is immutable.
        return tID;
    }

    public void settID(String tID) {
        this.tID = tID;
    }

    public String getComplaintID() {
        return complaintID;
    }

    public void setComplaintID(String complaintID) {
        // Stores complaintID with no link to tID or ticketuid; each of the three is set on its
        // own.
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
        // Any value is accepted, null included; username and the other user fields are not filled
        // from it.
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

    public String getUseremail() {
        return useremail;
    }

    public void setUseremail(String useremail) {
        this.useremail = useremail;
    }

    /**
     * Declared after the useremail pair, but member order has no effect; this still writes only
     * usermobileno.
     */
    public void setUsermobileno(String usermobileno) {
        this.usermobileno = usermobileno;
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

        // branchid and branchName are held separately; setting the id does not set or clear the
        // name.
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

        // Accepts any text, with no check that it fits the value in assignto.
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
        // The status is free text; the class does not restrict it or compare it with earlier
        // values.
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

        // Kept as text exactly as passed, so no format or time zone is applied.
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
        // pagecid is independent of pageid and parentid; no relation between them is kept here.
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
        // Final accessor pair; the class overrides no equals, hashCode or toString, so instances
        // compare by identity and print as Object does.
        this.indName = indName;
    }
}
