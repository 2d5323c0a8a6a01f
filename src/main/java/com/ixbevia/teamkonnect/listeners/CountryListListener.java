/*
 * Receives a loaded Country list with a success flag and origin code, along with the
 * ProgressDialog obtained from showProgressDialog.
 */
package com.ixbevia.teamkonnect.listeners;

import android.app.ProgressDialog;

import com.ixbevia.teamkonnect.classes.Country;

import java.util.ArrayList;

public interface CountryListListener {
    void onCountryListLoaded(boolean success, ArrayList<Country> countryList, int from,ProgressDialog progressDialog);
    ProgressDialog showProgressDialog();
}
