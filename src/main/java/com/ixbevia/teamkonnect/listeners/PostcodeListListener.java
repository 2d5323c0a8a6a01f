/*
 * Receives a loaded Postcode list with a success flag and origin code, along with the
 * ProgressDialog obtained from showProgressDialog.
 */
package com.ixbevia.teamkonnect.listeners;

import android.app.ProgressDialog;

import com.ixbevia.teamkonnect.classes.Postcode;

import java.util.ArrayList;

public interface PostcodeListListener {
    void onPostcodeListLoaded(boolean success, ArrayList<Postcode>postcodeList, int from,ProgressDialog progressDialog);
    ProgressDialog showProgressDialog();
}
