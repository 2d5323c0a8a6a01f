package com.ixbevia.teamkonnect.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.pojo.CallStages;

import java.util.List;

/**
 * The rows of the call lists' "More" drop-down, which filters by stage: each stage's name, the
 * leading "ALL" entry included. The screens index their stage list by the clicked position.
 */
public class MoreMenuStageAdapter extends BaseAdapter {

    private final Activity mActivity;
    private final List<CallStages> items;

    public MoreMenuStageAdapter(Activity activity, List<CallStages> items) {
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
        view.findViewById(R.id.imgMoreMenuIcon).setVisibility(View.GONE);
        ((TextView) view.findViewById(R.id.lblMoreMenuTitle)).setText(items.get(position).getStageName());
        return view;
    }
}
