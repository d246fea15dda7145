/*
 * Feeds an ExpandableListView with branch group rows and industry child rows, and shows each one's
 * score. Rows are inflated fresh on each call, and the position is used as the id. Tapping an
 * industry row hides this list and brings up the second list and the back icon, both held as
 * static fields of branchIndScoreTabActivity. It also saves the tapped branch id and industry id
 * through SharedPrefmanager and then calls that activity's static init(). getGroupId also
 * re-registers a group-expand listener on the list passed in.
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
import com.renveren.SharedPrefmanager;
import com.renveren.model.DataBranch;
import com.renveren.model.DataIndustry;
import com.renveren.tab.summary.branchIndScoreTabActivity;

import java.util.List;
import java.util.Random;

public class detailedScoreAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    List<DataBranch> parents;
     String parentcontent = null;
    /**
     * A one-element array so the anonymous expand listener can write to it; -1 means no group has
     * been recorded yet.
     */
    final int[] prevExpandPosition = {-1};
    ExpandableListView expandableListView;
    final int[] nextExpandPosition = {1};
    /**
     * Holds the last position passed to getGroupId, with position 0 stored as -1.
     */
    private int ParentClickStatus = -1;
    private int ChildClickStatus = -1;
    public detailedScoreAdapter(Context context, List<DataBranch>parents, ExpandableListView expandableListView) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.parents = parents;
        this.expandableListView = expandableListView;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        final DataBranch dataBranch = parents.get(groupPosition);
        // A new row is inflated on every call; convertView is not reused.
        convertView = inflater.inflate(R.layout.card_branch, parent, false);
        final TextView name = (TextView) convertView.findViewById(R.id.tv_branchname_score);
        name.setText("Branch - " + dataBranch.getBranchName());
        TextView score = (TextView) convertView.findViewById(R.id.tv_branchscore_score);
        // A branch named "North" shows as "Branch - North" beside its score.
        score.setText(dataBranch.getUsBranchScore());

        return convertView;

    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {


        final DataBranch dataParents = parents.get(groupPosition);
        // dataParents and dataChild are final so the click listener below can capture the branch
        // and industry of this exact row.
        final DataIndustry dataChild = dataParents.getChild().get(childPosition);

        convertView = inflater.inflate(R.layout.card_industry, parent, false);

        TextView name = (TextView) convertView.findViewById(R.id.tv_induscore_name);
        name.setText(dataChild.getIndName());
        TextView score = (TextView) convertView.findViewById(R.id.tv_induscore_score);
        score.setText(dataChild.getUsIndScore());
        ImageView iv= (ImageView) convertView.findViewById(R.id.iv_indu);
        iv.setBackgroundColor(getRandomColor());


        // Clicking an industry stores the selection and switches to the second list
        try{
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Keeps the tapped industry's name in the adapter-wide field, so a later tap
                    // overwrites it.
                    parentcontent = dataChild.getIndName();
                    expandableListView.setVisibility(View.GONE);
                    branchIndScoreTabActivity.expandableListView2.setVisibility(View.VISIBLE);
                    branchIndScoreTabActivity.ivback.setVisibility(View.VISIBLE);
                    // The branch id and industry id are written before init() runs.
                    SharedPrefmanager.getInstance(context).setPagebranch(dataParents.getBranchId());
                    SharedPrefmanager.getInstance(context).setKeyPageindustry(dataChild.getIndId());
                    branchIndScoreTabActivity.init();



                }
            });

        }catch (Exception e) {
        }


        return convertView;
    }

    @Override

    public Object getChild(int groupPosition, int childPosition) {
        return parents.get(groupPosition).getChild().get(childPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        // Records the last child position asked for; the returned id is the position itself.
        if (ChildClickStatus != childPosition) {
            ChildClickStatus = childPosition;
        }
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null child list counts as zero children, so getChildView is not asked for that branch.
        return parents.get(groupPosition).getChild() != null ? parents.get(groupPosition).getChild().size() : 0;
    }

    @Override
    public Object getGroup(int groupPosition) {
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

        ParentClickStatus = groupPosition;
        // Group 0 is stored as -1, the same as the starting value.
        if (ParentClickStatus == 0) {
            ParentClickStatus = -1;

        }
        // Each call installs a new expand listener in place of the previous one; it only records
        // the expanded group's position.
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
        // Reports empty for a null list as well as for a list with no branches.
        return parents == null || parents.isEmpty();
    }
    public int getRandomColor(){
        // Opaque colour with each red, green and blue channel drawn from 0 to 255 by a new Random
        // per call.
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
