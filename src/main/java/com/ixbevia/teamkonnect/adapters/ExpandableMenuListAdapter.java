/*
 * Feeds an ExpandableListView from two parallel lists: groups holds the top-level entries and
 * children holds one list of entries per group, indexed by the same group position. Groups and
 * children share one row layout, filled by bind, and each view method then adds its own styling: a
 * background that depends on isSelected for groups, and a deeper left indent for children. Ids are
 * plain positions and are declared unstable, so the list does not rely on them across data
 * changes.
 */
package com.ixbevia.teamkonnect.adapters;

import android.app.Activity;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.MainMenu;

import java.util.List;

/**
 * The navigation drawer's menu (MainActivity): one group per main menu entry, the selected one
 * highlighted, and the children of each group (the Settings group's entries).
 */
public class ExpandableMenuListAdapter extends BaseExpandableListAdapter {
    public static final String MODULE = "ExpandableMenuListAdapter";

    private final Activity mActivity;
    private final List<MainMenu> groups;
    private final List<List<MainMenu>> children;

    /**
     * children needs one list per group, in the same order as groups, because getChildrenCount and
     * getChild index it by group position; a group with no entries still needs an empty list, or
     * children.get throws.
     */
    public ExpandableMenuListAdapter(Activity activity, List<MainMenu> groups, List<List<MainMenu>> children) {
        this.mActivity = activity;
        this.groups = groups;
        this.children = children;
    }

    @Override
    public int getGroupCount() {
        return groups.size();
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        return children.get(groupPosition).size();
    }

    @Override
    public Object getGroup(int groupPosition) {
        return groups.get(groupPosition);
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return children.get(groupPosition).get(childPosition);
    }

    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return childPosition;
    }

    @Override
    public boolean hasStableIds() {
        // Group and child ids are just positions, which move when the lists change, so they are
        // reported as not stable.
        return false;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView, ViewGroup parent) {
        MainMenu menu = groups.get(groupPosition);
        View view = bind(menu, convertView, parent);
        // The background is set in both cases on every bind because convertView may be a recycled
        // row that was highlighted before; setting it only when selected would leave stale green
        // rows.
        view.setBackgroundColor(menu.isSelected() ? mActivity.getResources().getColor(R.color.app_green) : Color.TRANSPARENT);
        return view;
    }

    @Override
    public View getChildView(int groupPosition, int childPosition, boolean isLastChild, View convertView, ViewGroup parent) {
        View view = bind(children.get(groupPosition).get(childPosition), convertView, parent);
        // Children sit further in (60dp) than their group (36dp, after the group indicator).
        view.setPadding((int) (60 * mActivity.getResources().getDisplayMetrics().density), view.getPaddingTop(), 0, view.getPaddingBottom());
        return view;
    }

    /**
     * Fills only the icon and title shared by groups and children; callers apply the group or
     * child styling afterwards. Inflating with parent and attachToRoot false gives the row the
     * parent's layout params without adding it to the parent.
     */
    private View bind(MainMenu menu, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.item_drawer_menu, parent, false);
        ((ImageView) view.findViewById(R.id.imgDrawerMenuIcon)).setImageDrawable(menu.getMenuIcon());
        ((TextView) view.findViewById(R.id.lblDrawerMenuTitle)).setText(menu.getMenuTitle());
        return view;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Returning true lets taps on child rows reach the list's child click listener.
        return true;
    }
}
