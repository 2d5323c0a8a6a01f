/*
 * Receives a loaded County list with a success flag and origin code, along with the ProgressDialog
 * obtained from showProgressDialog.
 */
package com.ixbevia.teamkonnect.listeners;

import android.app.ProgressDialog;

import com.ixbevia.teamkonnect.classes.County;

import java.util.ArrayList;

public interface CountyListListener {

    void onCountyListLoaded(boolean success, ArrayList<County>countyList, int from,ProgressDialog progressDialog);
    ProgressDialog showProgressDialog();
}
