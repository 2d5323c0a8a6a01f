package com.ixbevia.teamkonnect.adapters;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.CategoryClass;

import java.util.ArrayList;

/**
 * The business categories of the category list: each row shows the category's name and the
 * number of businesses in it. The screen reads the tapped row's id and name through getItem.
 */
public class CategoryListAdapter extends ArrayAdapter<CategoryClass> {
    public static final String MODULE = "CategoryListAdapter";

    public CategoryListAdapter(Activity activity, ArrayList<CategoryClass> items) {
        super(activity, R.layout.item_category, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView != null ? convertView
                : View.inflate(getContext(), R.layout.item_category, null);
        CategoryClass item = getItem(position);
        ((TextView) view.findViewById(R.id.lblCategoryName)).setText(item.getCategoryName());
        ((TextView) view.findViewById(R.id.lblCategoryCount)).setText(item.getCount());
        return view;
    }
}
