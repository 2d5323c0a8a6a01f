/*
 * Shows strings in a spinner with the Dosis Book font on both the selected view and each drop-down
 * row. ArrayAdapter builds and recycles the TextViews, and this class sets the typeface on what
 * comes back.
 */
package com.ixbevia.teamkonnect.adapters;

import android.content.Context;
import android.graphics.Typeface;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

public class CustomSpinnerAdapterAlpha extends ArrayAdapter<String> {
    Typeface font;

    public CustomSpinnerAdapterAlpha(Context context, int textViewResourceId,
                                     List<String> objects) {
        super(context, textViewResourceId, objects);
        // Loaded once per adapter and shared by every row; the casts below need textViewResourceId
        // to be a layout whose root is a TextView.
        font = Typeface.createFromAsset(getContext().getAssets(),
                "font/Dosis-Book.ttf");
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) super.getView(position, convertView, parent);
        text.setTypeface(font);
        return text;
    }

    @Override
    public View getDropDownView(int position, View convertView, ViewGroup parent) {
        TextView text = (TextView) super.getDropDownView(position, convertView,
                parent);
        text.setTypeface(font);
        return text;
    }
}
