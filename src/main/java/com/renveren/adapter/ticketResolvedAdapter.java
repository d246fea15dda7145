/*
 * Shows resolved tickets as cards in a RecyclerView, with the same card_tickets layout and the
 * same field-to-view mapping as the pending adapter: MyHolder caches the views, and
 * onBindViewHolder fills them and wires the View button. A tap starts TicketDetailsActivity with
 * tab "resolved" and eleven extras; user type, token, content selection and the organisation,
 * branch and industry ids are not sent.
 */
package com.renveren.adapter;

import android.content.Context;
import android.content.Intent;
import android.support.v7.widget.RecyclerView;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.renveren.R;
import com.renveren.activities.TicketDetailsActivity;
import com.renveren.model.DataTicketResolved;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.List;

/**
 * Cards for resolved tickets. The View button opens TicketDetailsActivity with tab "resolved"
 * and the ticket's fields as extras.
 */
public class ticketResolvedAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private Context context;
    private LayoutInflater inflater;
    /**
     * The caller's list itself; getItemCount reports its size at the time of asking, so changes to
     * it need a notify call on the adapter.
     */
    List<DataTicketResolved>data;
    public ticketResolvedAdapter(Context context, List<DataTicketResolved>data) {
        this.context = context;
        inflater = LayoutInflater.from(context);
        this.data = data;
    }


    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The card is not attached here, since RecyclerView attaches it; passing parent lets the
        // card take layout params that fit that parent.
        View view = inflater.inflate(R.layout.card_tickets,parent,false);
        MyHolder holder = new MyHolder(view);
        return holder;
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // New formatters for each bind; inputFormat reads only hours and minutes, and outputFormat
        // prints them in 12-hour form.
        SimpleDateFormat inputFormat = new SimpleDateFormat("HH:mm");
        SimpleDateFormat outputFormat = new SimpleDateFormat("hh:mm a");

        MyHolder myHolder = (MyHolder) holder;
        final DataTicketResolved current = data.get(position);
        myHolder.tvUserName.setText(current.getUsername());
        myHolder.tvComplaintID.setText("Complaint Id: "+current.getTicketuid());
        myHolder.tvOrg.setText(current.getOrgName());
        myHolder.tvBranch.setText(current.getBranchName());
        myHolder.tvIndustry.setText(current.getIndName());
        try {
            // created_date must be non-null and at least 19 characters long, or substring throws,
            // and the catch does not take that exception. Indices 11 to 18 are the time, so
            // "09:30:00" shows as "09:30 AM" after the first ten characters.
            myHolder.tvTime.setText(current.getCreated_date().substring(0,10)+" "+outputFormat.format(inputFormat.parse(current.getCreated_date().substring(11,19))));
        } catch (ParseException e) {
            // A time that does not parse shows as given, not as the time of a recycled card.
            myHolder.tvTime.setText(current.getCreated_date());
        }

        // Set on every bind, replacing the listener for the card's earlier ticket, so a recycled
        // card opens the ticket it now shows.
        myHolder.btnView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(context, TicketDetailsActivity.class);
                intent.putExtra("tab", "resolved");
                // id is the complaint id and cid is the ticketuid shown on the card.
                intent.putExtra("id", current.getComplaintID());
                intent.putExtra("cid", current.getTicketuid());
                intent.putExtra("name", current.getUsername());
                intent.putExtra("mobileNo", current.getUsermobileno());
                intent.putExtra("Email", current.getUseremail());
                intent.putExtra("created_date", current.getCreated_date());
                intent.putExtra("profile", current.getUserprofile());
                intent.putExtra("category", current.getPagename());
                intent.putExtra("subcategory", current.getPagecname());
                intent.putExtra("iremark", current.getMessage());
                context.startActivity(intent);
            }
        });

    }

    @Override
    public int getItemCount() {
        return data.size();
    }

    class MyHolder extends RecyclerView.ViewHolder {
        TextView tvUserName;
        TextView tvComplaintID;
        TextView tvOrg;
        TextView tvBranch;
        TextView tvIndustry;
        TextView tvTime;
        Button btnView;
        public MyHolder(View itemView) {
            super(itemView);
            // get the reference of item view's
            tvUserName = (TextView)itemView.findViewById(R.id.tv_card_ticket_name);
            tvComplaintID = (TextView)itemView.findViewById(R.id.tv_card_ticket_cid);
            tvOrg = (TextView)itemView.findViewById(R.id.tv_card_ticket_org);
            tvBranch = (TextView)itemView.findViewById(R.id.tv_card_ticket_branch);
            tvIndustry = (TextView)itemView.findViewById(R.id.tv_card_ticket_indu);
            tvTime = (TextView)itemView.findViewById(R.id.tv_card_ticket_time);
            btnView = (Button)itemView.findViewById(R.id.btn_card_ticket_view);
        }
    }
}
