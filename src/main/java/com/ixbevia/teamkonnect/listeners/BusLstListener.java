/*
 * Callback contract for asynchronous loads of business lists, a single business's detail,
 * categories and contacts. Each callback reports a success flag, the loaded data, an int origin
 * code and a ProgressDialog. The implementer supplies that dialog through showProgressDialog and
 * gets it back with the result.
 */
package com.ixbevia.teamkonnect.listeners;

import android.app.ProgressDialog;

import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;

import java.util.ArrayList;

public interface BusLstListener {
    void onBusListLoaded(boolean success, ArrayList<BusinessListClass>busList, int from,ProgressDialog progressDialog);
    void onBusDetailLoaded(boolean success, BusinessListClass busLstClass, int from,ProgressDialog progressDialog);
    void onCatListLoaded(boolean success, ArrayList<CategoryClass>catList, int from,ProgressDialog progressDialog);
    void onContListLoaded(boolean success, ArrayList<MyContactClass>contList, int from,ProgressDialog progressDialog);
    ProgressDialog showProgressDialog();

}
