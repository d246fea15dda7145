/*
 * Feeds an ExpandableListView with a two-level daily report: each group row is a branch and each
 * child row is one of that branch's industries. Both levels show the figure chosen by the pagetype
 * string given at construction. Group and child rows are inflated fresh on every call from
 * card_branch and card_industry, so convertView is never reused. The position doubles as the id
 * for groups and children, and every getGroupId call also re-registers a group-expand listener on
 * the list passed in.
 */
package com.renveren.adapter;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.TextView;

import com.renveren.R;
import com.renveren.model.DataBranch;
import com.renveren.model.DataIndustry;

import java.util.List;
import java.util.Random;

public class dailydetailedReportAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    List<DataBranch> parents;
     String parentcontent = null;
    /**
     * A one-element array lets the anonymous expand listener in getGroupId write to it while the
     * field stays final; -1 means no group has been recorded yet.
     */
    final int[] prevExpandPosition = {-1};
    ExpandableListView expandableListView;
    final int[] nextExpandPosition = {1};
    /**
     * Holds the last position passed to getGroupId, except that position 0 is stored as -1, the
     * same as the starting value.
     */
    private int ParentClickStatus = -1;
    private int ChildClickStatus = -1;
    /**
     * Picks which daily figure both view methods show: "Score", "Feedback", "Lowrating",
     * "Customer" or "Complaint". Any other value leaves the score text as the layout has it, and a
     * null value throws NullPointerException at the switch.
     */
    String pagetype;
    public dailydetailedReportAdapter(Context context, List<DataBranch>parents, ExpandableListView expandableListView,String pagetype) {

        this.context = context;
        // Built once from the context and shared by getGroupView and getChildView.
        inflater = LayoutInflater.from(context);
        this.parents = parents;
        this.expandableListView = expandableListView;
        this.pagetype= pagetype;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        DataBranch dataBranch = parents.get(groupPosition);
        // A new row is inflated on each call; attachToRoot is false because the list adds the
        // returned view itself.
        convertView = inflater.inflate(R.layout.card_branch, parent, false);
        TextView name = (TextView) convertView.findViewById(R.id.tv_branchname_score);
        // A branch named "North" shows as "Branch - North".
        name.setText("Branch - " + dataBranch.getBranchName());
        TextView score = (TextView) convertView.findViewById(R.id.tv_branchscore_score);
        switch (pagetype)
        {
            case "Score":
                score.setText(dataBranch.getDailyBranchScore());
                break;
            case "Feedback":
                score.setText(dataBranch.getDailyBranchFeedbackCount());
                break;
            case "Lowrating":
                score.setText(dataBranch.getDailyBranchLowrating());
                break;
            case "Customer":
                score.setText(dataBranch.getDailyBranchCustCount());
                break;
            case "Complaint":
                score.setText(dataBranch.getDailyBranchComplaint());
                break;

        }


        return convertView;

    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        DataBranch dataParents = parents.get(groupPosition);
        // The branch's child list must be non-null here; getChildrenCount reports 0 for a null
        // list, so the list does not ask for children of such a branch.
        final DataIndustry dataChild = dataParents.getChild().get(childPosition);
        convertView = inflater.inflate(R.layout.card_industry, parent, false);
        TextView name = (TextView) convertView.findViewById(R.id.tv_induscore_name);
        name.setText(dataChild.getIndName());
        TextView score = (TextView) convertView.findViewById(R.id.tv_induscore_score);
        switch (pagetype)
        {
            case "Score":
                score.setText(dataChild.getDailyIndScore());
                break;
            case "Feedback":
                score.setText(dataChild.getDailyIndFeedbackCount());
                break;
            case "Lowrating":
                score.setText(dataChild.getDailyIndLowrating());
                break;
            case "Customer":
                score.setText(dataChild.getDailyIndCustCount());
                break;
            case "Complaint":
                score.setText(dataChild.getDailyIndComplaint());
                break;

        }

        ImageView iv= (ImageView) convertView.findViewById(R.id.iv_indu);
        // The colour is drawn again on every bind, so the same industry can change colour when its
        // row is rebuilt.
        iv.setBackgroundColor(getRandomColor());


        return convertView;
    }

    @Override

    public Object getChild(int groupPosition, int childPosition) {
        // Same lookup as getChildView, with the same need for a non-null child list.
        return parents.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Records the last child position asked for; the returned id is the position itself, so it
        // identifies a row only by where it sits in its group.
        if (ChildClickStatus != childPosition) {
            ChildClickStatus = childPosition;
        }
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A branch whose child list is null counts as having no children.
        return parents.get(groupPosition).getChild() != null ? parents.get(groupPosition).getChild().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
        // Logs every group lookup under the tag "Parent".
        Log.i("Parent", groupPosition + "=  getGroup ");
        return parents.get(groupPosition);
    }

    @Override
    public int getGroupCount() {

        return parents.size();
    }

    @Override
    public long getGroupId(int groupPosition) {

        Log.i("Parent", groupPosition + "=  getGroupId " + ParentClickStatus);

        if (groupPosition == 2) {
        }

        // Group 0 is stored as -1, so afterwards the first group cannot be told apart from nothing
        // recorded.
        ParentClickStatus = groupPosition;
        if (ParentClickStatus == 0) {
            ParentClickStatus = -1;

        }
        // Each call replaces the list's expand listener with a new one, which only stores the
        // newly expanded group's position in prevExpandPosition.
        expandableListView.setOnGroupExpandListener(new ExpandableListView.OnGroupExpandListener() {
            @Override
            public void onGroupExpand(int groupPosition) {
                if (prevExpandPosition[0] >= 0){
                }
                prevExpandPosition[0] = groupPosition;
            }
        });

        return groupPosition;

    }

    @Override
    public boolean hasStableIds() {
        return true;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        return true;
    }

    @Override
    public void notifyDataSetChanged() {
        super.notifyDataSetChanged();
    }

    @Override
    public boolean areAllItemsEnabled() {
        return true;
    }

    @Override
    public boolean isEmpty() {
        // A null list is treated as empty, as is a list with no branches.
        return parents == null || parents.isEmpty();
    }
    public int getRandomColor(){
        // A new Random is made on each call; alpha is fixed at 255, so every colour is opaque, and
        // nextInt(256) gives each channel a value from 0 to 255.
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
