/*
 * Presents a list of CommonClass items in a spinner, using one custom row layout for both the
 * closed selection and the drop-down list. getView and getDropDownView both delegate to
 * getCustomView, which inflates the row and sets its label from the item's getObjName.
 */
package com.ixbevia.teamkonnect.adapters;

import android.app.Activity;
import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.SpinnerModel;

import java.util.ArrayList;

public class CustomAdapter extends ArrayAdapter<CommonClass> {
    public Resources res;
    SpinnerModel tempValues = null;
    LayoutInflater inflater;
    ArrayList<CommonClass> items;
    private Context activity;
    private ArrayList data;

    /**
     * The list is handed to ArrayAdapter and also kept in items, which getCustomView reads by
     * position.
     */
    public CustomAdapter(Activity context, ArrayList<CommonClass> resource) {
        super(context, 0, resource);
        this.items = resource;

        /***********  Layout inflater used to inflate the row layout ***********/
        inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }

    // Builds the row view for each item
    public View getCustomView(int position, View convertView, ViewGroup parent) {

        /********** Inflate the spinner row layout for each row ************/
        View row = inflater.inflate(R.layout.spinneritem_lable_new, parent, false);

        // A new row is inflated on every call and convertView is not reused, so each row starts
        // from the layout's defaults; position must be within items or get throws.
        CommonClass temp = items.get(position);

        TextView label = (TextView) row.findViewById(R.id.label_TXT);
        TextView labelheader = (TextView) row.findViewById(R.id.labelheader_TXT);

        label.setText(temp.getObjName());

        return row;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        return getCustomView(position, convertView, parent);
    }
}
