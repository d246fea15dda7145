/*
 * Feeds an ExpandableListView with pages as group rows and their page contents as child rows, and
 * shows each one's score. It reuses the card_branch and card_industry layouts and inflates a fresh
 * row on every call. Each child row's icon gets a new random opaque colour whenever it is bound.
 * The position doubles as the id, and getGroupId also re-registers a group-expand listener on the
 * list passed in.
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
import com.renveren.model.DataPageContent;
import com.renveren.model.DataPages;

import java.util.List;
import java.util.Random;

public class pagesScoreAdapter extends BaseExpandableListAdapter {
    private Context context;
    private LayoutInflater inflater;
    List<DataPages> parents;
     String parentcontent = null;
    /**
     * A one-element array so the anonymous expand listener in getGroupId can update it; -1 means
     * none recorded.
     */
    final int[] prevExpandPosition = {-1};
    ExpandableListView expandableListView;
    final int[] nextExpandPosition = {1};
    /**
     * Holds the last position passed to getGroupId, with position 0 stored as -1.
     */
    private int ParentClickStatus = -1;
    private int ChildClickStatus = -1;
    public pagesScoreAdapter(Context context, List<DataPages>parents, ExpandableListView expandableListView) {

        this.context = context;
        inflater = LayoutInflater.from(context);
        this.parents = parents;
        this.expandableListView = expandableListView;
    }


    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {

        DataPages dataPages = parents.get(groupPosition);
        // convertView is ignored and a new card_branch row is inflated each time.
        convertView = inflater.inflate(R.layout.card_branch, parent, false);
        TextView name = (TextView) convertView.findViewById(R.id.tv_branchname_score);
        // The page name is shown as is, with no prefix.
        name.setText(dataPages.getPageName());
        TextView score = (TextView) convertView.findViewById(R.id.tv_branchscore_score);
        score.setText(dataPages.getUsPageScore());

        return convertView;

    }


    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {

        DataPages dataParents = parents.get(groupPosition);
        // The page's child list must be non-null here; getChildrenCount reports 0 for a null list,
        // so this is not reached for such a page.
        final DataPageContent dataChild = dataParents.getChild().get(childPosition);
        convertView = inflater.inflate(R.layout.card_industry, parent, false);
        TextView name = (TextView) convertView.findViewById(R.id.tv_induscore_name);
        name.setText(dataChild.getPageContentName());
        TextView score = (TextView) convertView.findViewById(R.id.tv_induscore_score);
        score.setText(dataChild.getUspageContentScore());

        ImageView iv= (ImageView) convertView.findViewById(R.id.iv_indu);
        // Drawn again on every bind, so a content row can change colour as it scrolls back into
        // view.
        iv.setBackgroundColor(getRandomColor());

        // Child click listener that does nothing
        try{
            // Because the row has its own click listener, taps are taken by the row view and do
            // not reach an OnChildClickListener set on the list.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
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
        // Records the last child position asked for; the returned id is the position, not anything
        // from the content itself.
        if (ChildClickStatus != childPosition) {
            ChildClickStatus = childPosition;
        }
        return childPosition;
    }

    @Override
    public int getChildrenCount(int groupPosition) {

        // A null content list counts as zero children.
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
        // Replaces the list's expand listener on every call; the new listener only stores the
        // expanded group's position.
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
        // A null list as well as an empty one reports empty.
        return parents == null || parents.isEmpty();
    }
    public int getRandomColor(){
        // Alpha 255 keeps the colour opaque; each channel is from 0 to 255 since nextInt(256)
        // excludes 256.
        Random rnd = new Random();
        return Color.argb(255, rnd.nextInt(256), rnd.nextInt(256), rnd.nextInt(256));
    }
}
