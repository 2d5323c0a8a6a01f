package com.ixbevia.teamkonnect.adapters;

import android.widget.TextView;

/**
 * The project list's row holder, which ProjectCategoryListAdapter borrows for its category rows.
 */
public class ProjectListAdapter {

    public static class ViewHolder {
        public TextView txt_ProjectTitle;
    }
}
