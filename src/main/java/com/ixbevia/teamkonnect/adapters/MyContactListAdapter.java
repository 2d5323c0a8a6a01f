/*
 * Keeps headers and contacts in one list of Objects, where a String row is a section header and a
 * MyContactClass row is a contact. The class of each row decides its view type, whether it can be
 * clicked and which layout it uses. Sections form only from the order of the add calls, so a
 * caller must add a letter header before that letter's contacts. Each add refreshes the list right
 * away.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.MyContactClass;

import java.util.ArrayList;

/**
 * A contact list in letter sections: rows are added in order, either a section header (the letter,
 * view type 1) or a contact (its name and company, view type 0). Rows only accumulate; a screen
 * that reloads makes a new adapter.
 */
public class MyContactListAdapter extends BaseAdapter {
    public static final String MODULE = "MyContactListAdapter";
    private static final int TYPE_ITEM = 0;
    private static final int TYPE_HEADER = 1;

    private final Context mContext;
    /**
     * The rows are typed as Object so headers and contacts can share one ordered list; the row's
     * runtime class marks it as a header, with no separate flag.
     */
    private final ArrayList<Object> rows = new ArrayList<Object>();

    public MyContactListAdapter(Context context) {
        this.mContext = context;
    }

    public void addItem(MyContactClass item) {
        rows.add(item);
        // Every add notifies the list, so adding N rows causes N refreshes.
        notifyDataSetChanged();
    }

    public void addSectionHeaderItem(String header) {
        rows.add(header);
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return rows.size();
    }

    @Override
    public Object getItem(int position) {
        return rows.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public int getViewTypeCount() {
        // Two view types keep header rows and contact rows in separate recycling pools, so getView
        // only gets back a convertView of the kind it asks for.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        return rows.get(position) instanceof String ? TYPE_HEADER : TYPE_ITEM;
    }

    @Override
    public boolean isEnabled(int position) {
        // Header rows are disabled, so only contact rows respond to taps and selection.
        return getItemViewType(position) == TYPE_ITEM;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        if (getItemViewType(position) == TYPE_HEADER) {
            View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_contact_header, null);
            ((TextView) view.findViewById(R.id.lblContactHeader)).setText((String) rows.get(position));
            return view;
        }
        View view = convertView != null ? convertView : View.inflate(mContext, R.layout.item_contact, null);
        MyContactClass item = (MyContactClass) rows.get(position);
        ((TextView) view.findViewById(R.id.lblContactName)).setText(item.getContactName());
        ((TextView) view.findViewById(R.id.lblContactCompany)).setText(item.getCompanyName());
        return view;
    }
}
