package com.ixbevia.teamkonnect.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.BusinessListClass;

import java.util.ArrayList;

/**
 * The rows of a business list (a category's businesses, search results, the business picker):
 * the business's name and, below it, the contact name LoadBusinessList keeps in Address1.
 */
public class BusinessListAdapter extends ArrayAdapter<BusinessListClass> {
    public static final String MODULE = "BusinessListAdapter";

    public BusinessListAdapter(Activity activity, ArrayList<BusinessListClass> items) {
        super(activity, R.layout.item_business, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(getContext(), R.layout.item_business, null);
        BusinessListClass item = getItem(position);
        ((TextView) view.findViewById(R.id.lblBusinessName)).setText(item.getCompanyName());
        ((TextView) view.findViewById(R.id.lblBusinessContact)).setText(item.getAddress1());
        return view;
    }
}
