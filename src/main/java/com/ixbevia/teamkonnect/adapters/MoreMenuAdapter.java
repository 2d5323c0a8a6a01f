/*
 * Backs a drop-down list with MoreMenuModel entries, one row per entry in list order, so a clicked
 * position is also the index into the list and getItemId returns it unchanged. getView reuses
 * recycled rows and sets both the icon and the title on each bind.
 */
package com.ixbevia.teamkonnect.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;

import java.util.List;

/**
 * The rows of a screen's "More" drop-down menu: each entry's title and, unless its icon is -1, its
 * icon. The screens switch on the clicked position or on getItem's title.
 */
public class MoreMenuAdapter extends BaseAdapter {
    public static final String MODULE = "MoreMenuAdapter";

    private final Activity mActivity;
    private final List<MoreMenuModel> items;

    public MoreMenuAdapter(Activity activity, List<MoreMenuModel> items) {
        this.mActivity = activity;
        this.items = items;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : LayoutInflater.from(mActivity).inflate(R.layout.item_more_menu, parent, false);
        MoreMenuModel item = items.get(position);
        ImageView icon = (ImageView) view.findViewById(R.id.imgMoreMenuIcon);
        // An icon value of -1 means the entry has no icon. Visibility is set in both branches
        // because a recycled row may have had its icon hidden by an earlier entry.
        if (item.getIcon() == -1) {
            icon.setVisibility(View.GONE);
        } else {
            icon.setImageResource(item.getIcon());
            icon.setVisibility(View.VISIBLE);
        }
        ((TextView) view.findViewById(R.id.lblMoreMenuTitle)).setText(item.getTitle());
        return view;
    }
}
