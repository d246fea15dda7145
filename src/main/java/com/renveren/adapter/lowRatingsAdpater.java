/*
 * Binds a list of feedback entries to card_feedback rows in a RecyclerView, one card per entry.
 * Each card shows the user's name, average score, low score, about-us value, the first ten
 * characters of the created date, and a profile image loaded with Glide. Tapping a card opens
 * feedbackDetailsActivity with the whole feedback list plus the tapped entry's user id and token
 * id.
 */
package com.renveren.adapter;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v7.widget.CardView;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.renveren.R;
import com.renveren.activities.feedbackDetailsActivity;
import com.renveren.model.DataFeedbackDetail;
import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import de.hdodenhof.circleimageview.CircleImageView;

import java.util.ArrayList;
import java.util.List;

public class lowRatingsAdpater extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * Held by reference, not copied, so changes to the caller's list show after the adapter is
     * notified.
     */
    private List<DataFeedbackDetail>data;

    public lowRatingsAdpater(Context context, List<DataFeedbackDetail> data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = inflater.inflate(R.layout.card_feedback,parent,false);
        MyHolder holder = new MyHolder(view);
        return holder;

    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        MyHolder myHolder = (MyHolder) holder;

        final DataFeedbackDetail current = data.get(position);
        myHolder.tvUserName.setText(current.getUserName());
        // An average score of 4.5 shows as " score : 4.5".
        myHolder.tvScore.setText(" score : "+current.getAvgScore());
        myHolder.tvLowScore.setText(" LR : "+current.getLowScore());
        myHolder.tvAboutus.setText(current.getAboutUsValue());

        // Keeps only the first ten characters; a created date shorter than ten characters throws
        // StringIndexOutOfBoundsException.
        myHolder.tvDate.setText(current.getCreated_date().substring(0,10));


        // The image address is a fixed base path followed by the user's profile value. The profile
        // icon shows while loading and again if loading fails.
        Glide.with(context)
                .load("https://portal.example/documents/local/webprofileimages/" + current.getUserProfile())
                .apply(new RequestOptions()
                        .placeholder(R.drawable.ic_profile_user)
                        .error(R.drawable.ic_profile_user))
                .into(myHolder.ivProfile);




        myHolder.cardView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, feedbackDetailsActivity.class);
                Bundle b = new Bundle();
                // The cast only checks that the list is an ArrayList; its items are written as
                // Parcelable when the bundle is parcelled.
                b.putParcelableArrayList("feedbackList", (ArrayList<? extends Parcelable>) data);

                intent.putExtras(b);
                // The tapped row's ids go as separate extras, so the receiving activity gets both
                // the full list and the chosen entry.
                intent.putExtra("userid",current.getUserId());
                intent.putExtra("tokenid",current.getTokenid());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        // The count follows the held list's size at the moment the RecyclerView asks.
        return data.size();
    }

    /**
     * Looks up each card's views once when the holder is created, so onBindViewHolder only sets
     * their content.
     */
    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        TextView tvScore;
        TextView tvLowScore;
        TextView tvAboutus;
        TextView tvDate;
        CircleImageView ivProfile;
        CardView cardView;
        public MyHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            tvUserName = (TextView) itemView.findViewById(R.id.tv_card_feedback_username);
            tvScore = (TextView) itemView.findViewById(R.id.tv_card_feedback_score);
            tvLowScore = (TextView) itemView.findViewById(R.id.tv_card_feedback_lowrating);
            tvAboutus = (TextView) itemView.findViewById(R.id.tv_card_feedback_aboutus);
            tvDate = (TextView) itemView.findViewById(R.id.tv_card_feedback_date);
            ivProfile = (CircleImageView) itemView.findViewById(R.id.iv_card_feedback_profile);
            cardView = (CardView)itemView.findViewById(R.id.cv_Feedback);
        }
    }
}
