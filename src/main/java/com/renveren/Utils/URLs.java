package com.renveren.Utils;

public class URLs {
    //ROOT_URL_WEBPROFILE
    public static final String ROOT_URL_WEBPROFILE = "https://manage.corp-feedback.example/documents/local/webprofileimages/";

    //URLs to upload profile image
    public static final String URL_UPLOAD_PROFILE = "https://manage.corp-feedback.example/upload_image.php";


    private static final String ROOT_URL = "https://api.corp-feedback.example/corporate/live/";
    private static final String ROOT2_URL = "https://manage.corp-feedback.example/";

    //URLs of  Login
    public static final String URL_LOGIN = ROOT_URL + "signin.php";

    //URLs of  State
    public static final String URL_STATE = ROOT_URL + "get_state.php";

    //URLs of  Report
    public static final String URL_REPORT = ROOT_URL + "report.php";

    //URLs of  Daily Detailed Report
    public static final String URL_DAILY_DETAILED_REPORT = ROOT_URL + "dailydetailreport.php";

    //URLs of  Subscription Details
    public static final String URL_SUBDETAILS = ROOT_URL + "subscriptionDetails.php";

    //URLs of  BranchIndScore
    public static final String URL_BRANCHIND_SCORE = ROOT_URL + "branchIndDetails.php";

    //URLs of  PagesScore
    public static final String URL_PAGESCONTENT_SCORE = ROOT_URL + "pagesScoreDetails.php";

    //URLs of  Ticket
    public static final String URL_TICKET = ROOT_URL + "get_ticket.php";

    //URLs of  Low Ratings
    public static final String URL_LOW_RATINGS = ROOT_URL + "get_lowratings.php";

    //URLs of  Notification Page
    public static final String URL_NOTIFICATION = ROOT_URL + "get_notification.php";

    //URLs of  Notification  Ticket Page
    public static final String URL_NOTIFICATION_TICKET = ROOT_URL + "get_notification_ticket.php";

    //URLs of  Ticket Details Page
    public static final String URL_TICKET_DETAILS = ROOT_URL + "get_ticket_details.php";

    //URLs of  Ticket Remark Page
    public static final String URL_TICKET_REMARK = ROOT_URL + "ticket_response.php";

    //URLs of  Edit Profile
    public static final String URL_EDIT_PROFILE = ROOT_URL + "edit_profile.php";
}
