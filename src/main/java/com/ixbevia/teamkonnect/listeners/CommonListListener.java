/*
 * Receives a loaded CommonClass list with a success flag, origin code and total count, plus the
 * ProgressDialog the implementer supplied.
 */
package com.ixbevia.teamkonnect.listeners;

import android.app.ProgressDialog;

import com.ixbevia.teamkonnect.classes.CommonClass;

import java.util.ArrayList;

public interface CommonListListener {
    void onCommontListLoaded(boolean success, ArrayList<CommonClass> commonList, int from, int total, ProgressDialog progressDialog);
    ProgressDialog showProgressDialog();
}
