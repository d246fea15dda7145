/*
 * Shows the details of one feedback entry, picked from a list passed in the launching intent.
 * onCreate inflates the layout and reads the list and a token id from the intent.
 * widgetDeclaration then binds the layout's views, and init fills them from each entry whose token
 * id matches. For such an entry, init fills the profile and keyword fields and lists non-multiline
 * question answers. It registers the entry's pages in first-seen order, and for the first three
 * pages it builds a title, an average rating and one row per rated item. setMargins adjusts the
 * margins of the views that init creates in code.
 */
package com.renveren.activities;

import android.graphics.Typeface;
import android.os.Build;
import android.os.Bundle;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.renveren.R;
import com.renveren.model.DataFeedbackDetail;
import com.renveren.model.DataFeedbackValue;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Screen state comes from two sources: the view fields are bound from the inflated layout, and
 * list, userid and tokenid are read from the intent. Both are filled in onCreate before init reads
 * them.
 */
public class feedbackDetailsActivity extends AppCompatActivity {

    /**
     * Set by widgetDeclaration; they stay null until it has run after setContentView.
     */
    public CircleImageView ivProfile;
    public TextView tvUsername,tvUserloginId,tvUserPhoneNo,tvEmailID,tvAddress,tvKeyword1,tvKeyword2,tvKeyword3,tvKeyword4;
    public TextView tvKeyword1value,tvKeyword2value,tvKeyword3value,tvKeyword4value,tvAboutus;
    public LinearLayout llqa,llRatingLabel1,llRatingLabel2,llRatingLabel3;
    public LinearLayout llRatingLabel1Value1,llRatingLabel2Value2,llRatingLabel3Value3;
    /**
     * Feedback entries read from the "feedbackList" parcelable extra; init shows only those whose
     * token id equals tokenid.
     */
    private ArrayList<? extends DataFeedbackDetail> list= new ArrayList<>();
    /**
     * Read from the "userid" and "tokenid" string extras; tokenid selects which entries of list
     * are displayed.
     */
    public String userid,tokenid;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The layout has to be inflated first, because findViewById in this method and in
        // widgetDeclaration searches it.
        setContentView(R.layout.activity_feedback_details);

        Toolbar toolbar = (Toolbar) findViewById(R.id.toolbar_feedback_details);
        setSupportActionBar(toolbar);
        // The toolbar's own title is hidden only on API 19 and higher; older devices keep the
        // default title.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            getSupportActionBar().setDisplayShowTitleEnabled(false);
        }

        // The toolbar's navigation button closes this screen.
        toolbar.setNavigationOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        // The intent must carry extras, since getExtras() is dereferenced directly here.
        list=this.getIntent().getExtras().getParcelableArrayList("feedbackList");
        userid=getIntent().getStringExtra("userid");
        tokenid=getIntent().getStringExtra("tokenid");

        // Order matters: init writes into the view fields, so they must be bound first.
        widgetDeclaration();
        init();
    }

    /**
     * Binds every view field to its layout id; casting each result means the layout must use these
     * exact view types for the ids.
     */
    private void widgetDeclaration() {
        ivProfile= (CircleImageView) findViewById(R.id.iv_feedback_details_profile);
        tvUsername= (TextView) findViewById(R.id.tv_feedback_details_username);
        tvUserloginId= (TextView) findViewById(R.id.tv_feedback_details_userloginname);
        tvUserPhoneNo= (TextView) findViewById(R.id.tv_feedback_details_phoneno);
        tvEmailID= (TextView) findViewById(R.id.tv_feedback_details_emailid);
        tvAddress= (TextView) findViewById(R.id.tv_feedback_details_address);

        tvKeyword1= (TextView) findViewById(R.id.tv_feedback_details_keyword1);
        tvKeyword2= (TextView) findViewById(R.id.tv_feedback_details_keyword2);
        tvKeyword3= (TextView) findViewById(R.id.tv_feedback_details_keyword3);
        tvKeyword4= (TextView) findViewById(R.id.tv_feedback_details_keyword4);
        tvKeyword1value= (TextView) findViewById(R.id.tv_feedback_details_keyword1_value);
        tvKeyword2value= (TextView) findViewById(R.id.tv_feedback_details_keyword2_value);
        tvKeyword3value= (TextView) findViewById(R.id.tv_feedback_details_keyword3_value);
        tvKeyword4value= (TextView) findViewById(R.id.tv_feedback_details_keyword4_value);

        tvAboutus= (TextView) findViewById(R.id.tv_feedback_details_aboutus);
        llqa= (LinearLayout) findViewById(R.id.ll_qa);

        llRatingLabel1 = (LinearLayout) findViewById(R.id.ll_rating_label1);
        llRatingLabel2 = (LinearLayout) findViewById(R.id.ll_rating_label2);
        llRatingLabel3 = (LinearLayout) findViewById(R.id.ll_rating_label3);

        llRatingLabel1Value1 = (LinearLayout) findViewById(R.id.ll_rating_label1_value1);
        llRatingLabel2Value2 = (LinearLayout) findViewById(R.id.ll_rating_label2_value2);
        llRatingLabel3Value3 = (LinearLayout) findViewById(R.id.ll_rating_label3_value3);
    }

    /**
     * Only data from the shown entry types is used, and any number of matching entries is handled
     * in one pass. The page lists and rating counters are declared outside the entry loop, so they
     * are shared by all matching entries.
     */
    private void init() {

        // pageId and pagename are parallel lists: both get an element in the same step and only
        // for a new id, so pagename.get(i) names the page whose id is pageId.get(i).
        ArrayList<String> pageId=new ArrayList<>();
        ArrayList<String> pagename=new ArrayList<>();
        // A running sum and count for each of the first three pages, used to derive each page's
        // average.
        int page1Count=0;
        int page1Sum=0;
        int page2Count=0;
        int page2Sum=0;
        int page3Count=0;
        int page3Sum=0;
        // Walks every entry. If the intent had no "tokenid", tokenid is null, String.equals(null)
        // is false for each entry, and all views keep their layout defaults.
        for(int i=0;i<list.size();i++){
            DataFeedbackDetail dataFormList=list.get(i);
            if(dataFormList.getTokenid().equals(tokenid)){
                // Glide loads the profile image by appending the entry's file name to a fixed
                // remote folder, and shows the user icon while loading and on failure.
                Glide.with(this).load("https://portal.example/documents/local/webprofileimages/"+dataFormList.getUserProfile()).apply(new RequestOptions().placeholder(R.drawable.ic_profile_user).error(R.drawable.ic_profile_user)).into(ivProfile);
                tvUsername.setText(dataFormList.getUserName());
                tvUserloginId.setText(dataFormList.getUserLogingName());
                tvUserPhoneNo.setText(dataFormList.getUserPhone());
                tvEmailID.setText(dataFormList.getUserEmail());
                // Only an exactly empty address shows "-"; otherwise address, city and state are
                // joined with commas, for example "12 Main St,Pune,Maharashtra".
                if("".equals(dataFormList.getUserAdress())) {
                    tvAddress.setText("-");
                }else{
                    tvAddress.setText(dataFormList.getUserAdress() + "," + dataFormList.getUserCity() + "," + dataFormList.getUserState());
                }

                // A keyword whose title is the literal text "null" hides both its title and its
                // value. The value view is still given text below, but it stays gone.
                if(dataFormList.getKeyword1_title().contentEquals("null")){
                    tvKeyword1.setVisibility(View.GONE);
                    tvKeyword1value.setVisibility(View.GONE);
                }else{
                    tvKeyword1.setText(dataFormList.getKeyword1_title()+" : ");
                }

                if(dataFormList.getKeyword2_title().contentEquals("null")){
                    tvKeyword2.setVisibility(View.GONE);
                    tvKeyword2value.setVisibility(View.GONE);
                }else{
                    tvKeyword2.setText(dataFormList.getKeyword2_title()+" : ");
                }

                if(dataFormList.getKeyword3_title().contentEquals("null")){
                    tvKeyword3.setVisibility(View.GONE);
                    tvKeyword3value.setVisibility(View.GONE);
                }else{
                    tvKeyword3.setText(dataFormList.getKeyword3_title()+" : ");
                }

                if(dataFormList.getKeyword4_title().contentEquals("null")){
                    tvKeyword4.setVisibility(View.GONE);
                    tvKeyword4value.setVisibility(View.GONE);
                }else{
                    tvKeyword4.setText(dataFormList.getKeyword4_title()+" : ");
                }

                // A value that is the literal text "null" is replaced by "no data", so a visible
                // title never sits next to the word null.
                if(dataFormList.getKeyword1().contentEquals("null")){
                    tvKeyword1value.setText("no data");
                }else{
                    tvKeyword1value.setText(dataFormList.getKeyword1());
                }

                if(dataFormList.getKeyword2().contentEquals("null")){
                    tvKeyword2value.setText("no data");
                }else{
                    tvKeyword2value.setText(dataFormList.getKeyword2());
                }

                if(dataFormList.getKeyword3().contentEquals("null")){
                    tvKeyword3value.setText("no data");
                }else{
                    tvKeyword3value.setText(dataFormList.getKeyword3());
                }

                if(dataFormList.getKeyword4().contentEquals("null")){
                    tvKeyword4value.setText("no data");
                }else{
                    tvKeyword4value.setText(dataFormList.getKeyword4());
                }

                tvAboutus.setText(dataFormList.getAboutUsValue());

                // Questions go to the Q&A list; other entries register their distinct pages
                for(int j=0;j<dataFormList.getChild().size();j++) {
                    // Each child is one answered item; its page type decides whether it is listed
                    // as a question or treated as part of a rated page.
                    DataFeedbackValue dataFeedbackValue = dataFormList.getChild().get(j);

                    if (dataFeedbackValue.getPageType().equals("Question")) {
                        // Multiline questions are skipped and get no view at all.
                        if(!dataFeedbackValue.getPageConType().equals("multiline")){
                            TextView tvQA=new TextView(this);
                            // Html.fromHtml renders the value in bold after the item name. Name
                            // "Age" and value "30" display as "Age: " followed by a bold "30".
                            // Both strings go into the markup unchanged, so any tags in them are
                            // rendered.
                            tvQA.setText(Html.fromHtml(dataFeedbackValue.getPageConName() + ": <b>" + dataFeedbackValue.getValue() + "</b>"));
                            tvQA.setTextColor(getResources().getColor(R.color.colorBlack));
                            tvQA.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                            // setMargins only works after setLayoutParams on the line above,
                            // because it needs MarginLayoutParams to be present.
                            setMargins(tvQA,80,0,0,0);
                            llqa.addView(tvQA);
                        }
                    } else {
                        try {
                            // Ids are kept in first-seen order. Children on pages A, B, A, C give
                            // pageId [A, B, C], with pagename holding the three matching names.
                            if(!pageId.contains(dataFormList.getChild().get(j).getPageId())) {
                                pageId.add(dataFormList.getChild().get(j).getPageId());
                                pagename.add(dataFormList.getChild().get(j).getPageName());
                            }
                        }catch (Exception e){
                            e.printStackTrace();
                        }
                        // Every non-question child is logged at error level, whether its page was
                        // new or not.
                        Log.e("page list ", dataFormList.getChild().get(j).getPageId());
                    }
                }
                for(int k=0;k<pageId.size();k++){

                }
                // Sum and count the ratings of the first three pages
                for(int m=0;m<dataFormList.getChild().size();m++){
                    DataFeedbackValue dataFeedbackValue=dataFormList.getChild().get(m);
                    if(dataFeedbackValue.getPageType().equals("Content")) {
                        // A page is matched by its place among the registered pages, so an
                        // entry with fewer than three pages rates only those it has.
                        Log.e("pageKey", pageId.toString());

                        // indexOf gives the page's slot, and pages in slot 3 or later are ignored.
                        // With pageId [A, B, C, D] and items A=4, A=5, B=2 and D=3, page 1 gets
                        // sum 9 over 2, page 2 gets 2 over 1, page 3 gets no items and D is
                        // dropped.
                        if (pageId.indexOf(dataFeedbackValue.getPageId()) == 0) {
                            // Each rated value must be an integer string; parseInt throws
                            // NumberFormatException otherwise, and nothing in init catches it.
                            page1Sum+=Integer.parseInt(dataFeedbackValue.getValue());
                            page1Count+=1;
                        }

                        if (pageId.indexOf(dataFeedbackValue.getPageId()) == 1) {
                            page2Sum+=Integer.parseInt(dataFeedbackValue.getValue());
                            page2Count+=1;
                        }

                        if (pageId.indexOf(dataFeedbackValue.getPageId()) == 2) {
                            // Logs each entry of the third page.
                            Log.e("page3", pageId.get(2)+" "+dataFeedbackValue.getValue());
                            page3Sum+=Integer.parseInt(dataFeedbackValue.getValue());
                            page3Count+=1;
                        }
                    }
                }
                //----------------------for label 1-----------------------------------
                TextView tvRatingTitle=new TextView(this);
                // Page titles come from pagename at the same index as the pageId used for the
                // sums; the label of a page that the entry lacks is hidden.
                tvRatingTitle.setText(pagename.size() > 0 ? pagename.get(0) : "");
                // Each label is a bold white title on a purple background next to a bold white
                // average on a green background. The title is added first, so it comes before the
                // average in the container.
                tvRatingTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvRatingTitle.setTextColor(getResources().getColor(R.color.colorWhite));
                tvRatingTitle.setBackgroundResource(R.drawable.rect_purple);
                tvRatingTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                tvRatingTitle.setPadding(5,0,5,0);
                setMargins(tvRatingTitle,0,0,0,0);
                llRatingLabel1.addView(tvRatingTitle);
                TextView tvRating=new TextView(this);

                // Average shown with at most two decimals and no trailing zeros. Sum 13 over 3
                // gives 4.333…, shown as "4.33"; sum 8 over 2 gives "4". A page with no rated
                // entries shows "-".
                tvRating.setText(page1Count == 0 ? "-" : new DecimalFormat("##.##").format((float)page1Sum/(float)page1Count));
                tvRating.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tvRating.setTextColor(getResources().getColor(R.color.colorWhite));
                tvRating.setBackgroundResource(R.drawable.rect_green);
                tvRating.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                tvRating.setPadding(5,0,5,0);
                // The average sits 80 pixels to the right of the page title; setMargins works in
                // raw pixels.
                setMargins(tvRating,80,0,0,0);
                llRatingLabel1.addView(tvRating);
                // Label 1 is shown only when at least one page was registered. Views are added
                // before the visibility is set, so the container holds them either way.
                llRatingLabel1.setVisibility(pagename.size() > 0 ? View.VISIBLE : View.GONE);

                //----------------------End Of label 1---------------------------------

                //----------------------Start Of label 2---------------------------------
                TextView tv2RatingTitle=new TextView(this);
                // The second page's title comes from index 1, the slot used for the page2 sums.
                tv2RatingTitle.setText(pagename.size() > 1 ? pagename.get(1) : "");
                tv2RatingTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv2RatingTitle.setTextColor(getResources().getColor(R.color.colorWhite));
                tv2RatingTitle.setBackgroundResource(R.drawable.rect_purple);
                tv2RatingTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                tv2RatingTitle.setPadding(5,0,5,0);
                setMargins(tv2RatingTitle,0,0,0,0);
                llRatingLabel2.addView(tv2RatingTitle);

                TextView tv2Rating=new TextView(this);
                // Averages use float division, so sum 7 over 2 shows "3.5" instead of an
                // integer-truncated 3.
                tv2Rating.setText(page2Count == 0 ? "-" : new DecimalFormat("##.##").format((float)page2Sum/(float)page2Count));

                tv2Rating.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv2Rating.setTextColor(getResources().getColor(R.color.colorWhite));
                tv2Rating.setBackgroundResource(R.drawable.rect_green);
                tv2Rating.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                tv2Rating.setPadding(5,0,5,0);
                setMargins(tv2Rating,80,0,0,0);
                llRatingLabel2.addView(tv2Rating);
                // Shown only when a second distinct page exists.
                llRatingLabel2.setVisibility(pagename.size() > 1 ? View.VISIBLE : View.GONE);

                //----------------------End Of label 2---------------------------------

                //----------------------Start Of label 3---------------------------------
                TextView tv3RatingTitle=new TextView(this);
                // The third page's title comes from index 2, matching the page3 sums.
                tv3RatingTitle.setText(pagename.size() > 2 ? pagename.get(2) : "");
                tv3RatingTitle.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv3RatingTitle.setTextColor(getResources().getColor(R.color.colorWhite));
                tv3RatingTitle.setBackgroundResource(R.drawable.rect_purple);
                tv3RatingTitle.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                tv3RatingTitle.setPadding(5,0,5,0);
                setMargins(tv3RatingTitle,0,0,0,0);
                llRatingLabel3.addView(tv3RatingTitle);
                TextView tv3Rating=new TextView(this);
                // Same formatting as the other two averages; page 3 with sum 9 over 3 shows "3".
                tv3Rating.setText(page3Count == 0 ? "-" : new DecimalFormat("##.##").format((float)page3Sum/(float)page3Count));

                tv3Rating.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                tv3Rating.setTextColor(getResources().getColor(R.color.colorWhite));
                tv3Rating.setBackgroundResource(R.drawable.rect_green);
                tv3Rating.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                tv3Rating.setPadding(5,0,5,0);
                setMargins(tv3Rating,80,0,0,0);
                llRatingLabel3.addView(tv3Rating);
                // Shown only when a third distinct page exists; pages beyond the third never get a
                // label.
                llRatingLabel3.setVisibility(pagename.size() > 2 ? View.VISIBLE : View.GONE);
                //----------------------End Of label 3---------------------------------



                for(int n=0;n<dataFormList.getChild().size();n++){
                    DataFeedbackValue dataFeedbackValue=dataFormList.getChild().get(n);
                    if(dataFeedbackValue.getPageType().equals("Content")) {
                        // The slot test matches the one used for the sums, so every row counted in
                        // an average is also listed under it.
                        if (pageId.indexOf(dataFeedbackValue.getPageId()) == 0) {
                            //----------------------for label 1-----------------------------------
                            LinearLayout rating1=new LinearLayout(this);
                            rating1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                            rating1.setOrientation(LinearLayout.HORIZONTAL);
                            // The row is attached before it is filled; views added to it
                            // afterwards still appear inside it.
                            llRatingLabel1Value1.addView(rating1);

                            TextView tvRatingData1=new TextView(this);
                            tvRatingData1.setText(dataFeedbackValue.getPageConName());
                            tvRatingData1.setTextColor(getResources().getColor(R.color.colorBlack));
                            // Weight 2 lets the item name take the row's spare width, while the
                            // value cell keeps a fixed width.
                            tvRatingData1.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                            tvRatingData1.setPadding(0,0,5,0);
                            rating1.addView(tvRatingData1);

                            TextView tvRatingValue1=new TextView(this);
                            tvRatingValue1.setText(dataFeedbackValue.getValue());
                            tvRatingValue1.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tvRatingValue1.setTextColor(getResources().getColor(R.color.colorWhite));

                            // Values of 2 or less get a red cell and higher values a green one;
                            // "2" is red and "3" is green. This is a second parseInt of the same
                            // value, so it has the same integer-string rule as the sums.
                            if(Integer.parseInt(dataFeedbackValue.getValue())<=2) {
                                tvRatingValue1.setBackgroundResource(R.color.colorRed);
                            }else{
                                tvRatingValue1.setBackgroundResource(R.color.colorGreenRating);
                            }
                            tvRatingValue1.setGravity(Gravity.CENTER);
                            // 26 is a width in raw pixels, because LinearLayout.LayoutParams does
                            // not convert it from dp.
                            tvRatingValue1.setLayoutParams(new LinearLayout.LayoutParams(26,LinearLayout.LayoutParams.WRAP_CONTENT));

                            // Two pixels above and below separate stacked rows; margins are set
                            // after the layout params so setMargins finds them.
                            setMargins(tvRatingValue1,0,2,0,2);
                            rating1.addView(tvRatingValue1);

                            //----------------------End Of label 1---------------------------------

                        }
                        // Same row layout as for the first page, placed in the second page's value
                        // container.
                        if (pageId.indexOf(dataFeedbackValue.getPageId()) == 1) {
                            //----------------------for label 2---------------------------------
                            LinearLayout rating2=new LinearLayout(this);
                            rating2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                            rating2.setOrientation(LinearLayout.HORIZONTAL);
                            llRatingLabel2Value2.addView(rating2);

                            TextView tvRatingLabel2=new TextView(this);
                            tvRatingLabel2.setText(dataFeedbackValue.getPageConName());
                            tvRatingLabel2.setTextColor(getResources().getColor(R.color.colorBlack));
                            tvRatingLabel2.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                            tvRatingLabel2.setPadding(0,0,5,0);
                            rating2.addView(tvRatingLabel2);


                            TextView tvRatingValue2=new TextView(this);
                            tvRatingValue2.setText(dataFeedbackValue.getValue());
                            tvRatingValue2.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tvRatingValue2.setTextColor(getResources().getColor(R.color.colorWhite));

                            // Same red/green threshold as the first page: 2 or less is red.
                            if(Integer.parseInt(dataFeedbackValue.getValue())<=2) {
                                tvRatingValue2.setBackgroundResource(R.color.colorRed);
                            }else{
                                tvRatingValue2.setBackgroundResource(R.color.colorGreenRating);
                            }

                            tvRatingValue2.setGravity(Gravity.CENTER);
                            tvRatingValue2.setLayoutParams(new LinearLayout.LayoutParams(26,LinearLayout.LayoutParams.WRAP_CONTENT));

                            setMargins(tvRatingValue2,0,2,0,2);
                            rating2.addView(tvRatingValue2);

                            //----------------------End Of label 2---------------------------------
                        }
                        // Same row layout again, placed in the third page's value container.
                        if (pageId.indexOf(dataFeedbackValue.getPageId()) == 2) {

                            //----------------------for label 3---------------------------------
                            LinearLayout rating3=new LinearLayout(this);
                            rating3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT,LinearLayout.LayoutParams.WRAP_CONTENT));
                            rating3.setOrientation(LinearLayout.HORIZONTAL);
                            llRatingLabel3Value3.addView(rating3);

                            TextView tvRatingLabel3=new TextView(this);
                            tvRatingLabel3.setText(dataFeedbackValue.getPageConName());
                            tvRatingLabel3.setTextColor(getResources().getColor(R.color.colorBlack));
                            tvRatingLabel3.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT,LinearLayout.LayoutParams.WRAP_CONTENT, 2.0f));
                            tvRatingLabel3.setPadding(0,0,5,0);
                            rating3.addView(tvRatingLabel3);


                            TextView tvRatingValue3=new TextView(this);
                            tvRatingValue3.setText(dataFeedbackValue.getValue());
                            tvRatingValue3.setTypeface(Typeface.defaultFromStyle(Typeface.BOLD));
                            tvRatingValue3.setTextColor(getResources().getColor(R.color.colorWhite));

                            // Same threshold: 2 or less is red, anything higher is green.
                            if(Integer.parseInt(dataFeedbackValue.getValue())<=2) {
                                tvRatingValue3.setBackgroundResource(R.color.colorRed);
                            }else{
                                tvRatingValue3.setBackgroundResource(R.color.colorGreenRating);
                            }

                            tvRatingValue3.setGravity(Gravity.CENTER);
                            tvRatingValue3.setLayoutParams(new LinearLayout.LayoutParams(26,LinearLayout.LayoutParams.WRAP_CONTENT));
                            setMargins(tvRatingValue3,0,2,0,2);
                            rating3.addView(tvRatingValue3);

                            //----------------------End Of label 3---------------------------------
                        }



                    }
                }

            }
        }



    }

    /**
     * Sets pixel margins on a view that already has layout params. Every caller in this class
     * first assigns LinearLayout.LayoutParams, which extend MarginLayoutParams, so each call takes
     * effect.
     */
    private void setMargins(View view, int left, int top, int right, int bottom) {
        // A view with no layout params, or with params that carry no margins, is left unchanged
        // without error.
        if (view.getLayoutParams() instanceof ViewGroup.MarginLayoutParams) {
            ViewGroup.MarginLayoutParams p = (ViewGroup.MarginLayoutParams) view.getLayoutParams();
            p.setMargins(left, top, right, bottom);
            // Asks for a new layout pass so changed margins apply to a view that may already be
            // attached.
            view.requestLayout();
        }
    }
}
