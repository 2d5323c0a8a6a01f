/*
 * Callback contract for asynchronous category and contact list loads. Each result comes with a
 * success flag, an int origin code and the ProgressDialog the implementer supplied.
 */
package com.ixbevia.teamkonnect.listeners;

import android.app.ProgressDialog;

import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;

import java.util.ArrayList;

public interface CatListListener {

    void onCatListLoaded(boolean success, ArrayList<CategoryClass>catList, int from,ProgressDialog progressDialog);
    void onContListLoaded(boolean success, ArrayList<MyContactClass>contList, int from,ProgressDialog progressDialog);
    ProgressDialog showProgressDialog();
}
