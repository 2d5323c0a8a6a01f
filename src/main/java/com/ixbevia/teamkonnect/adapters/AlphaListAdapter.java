package com.ixbevia.teamkonnect.adapters;

import android.app.Activity;
import android.widget.ArrayAdapter;

import com.ixbevia.teamkonnect.R;

/**
 * The alphabet column beside the contact list: one letter a row, in the order given, so that a
 * tapped position indexes the same array.
 */
public class AlphaListAdapter extends ArrayAdapter<String> {
    public static final String MODULE = "AlphaListAdapter";

    public AlphaListAdapter(Activity activity, String[] letters) {
        super(activity, R.layout.item_alphabet, R.id.lblAlphabet, letters);
    }
}
