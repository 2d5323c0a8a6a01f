/*
 * Receives a loaded CustomerType list with a success flag and origin code, along with the
 * ProgressDialog obtained from showProgressDialog.
 */
package com.ixbevia.teamkonnect.listeners;

import android.app.ProgressDialog;

import com.ixbevia.teamkonnect.classes.CustomerType;

import java.util.ArrayList;

public interface CustomerTypeListListener {
    void onCustomerTypeListLoaded(boolean success, ArrayList<CustomerType> customerTypeList, int from,ProgressDialog progressDialog);
    ProgressDialog showProgressDialog();
}
