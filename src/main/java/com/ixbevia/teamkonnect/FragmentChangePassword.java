/*
 * Lets the signed-in user change their password through the site's ChangePassword service.
 * ChangePassword checks the form on the UI thread and only starts ChangePasswordTask when the form
 * is complete and the network is up. The task posts the user ID and both passwords, and reads
 * StatusCode and StatusMessage from the JSON reply. onPostExecute closes the progress dialog,
 * clears the form on success and shows the server's message, or a local one.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.bugreport.BugUtils;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer › Settings › Change Password: the old password and the new one twice, sent to the site's
 * ChangePassword. No password is kept on the device, so nothing local changes with it.
 */
public class FragmentChangePassword extends Fragment {
    public static final String MODULE = "FragmentChangePassword";
    /**
     * A shared static label that each method overwrites before logging, so it holds whichever step
     * ran last; the background task writes it too.
     */
    public static String TAG = "";
    public static String ALERT_TITLE = "TeamKonnect";

    Activity mActivity;
    EditText Txt_OldPassword, Txt_NewPassword, Txt_ConfirmPassword;
    Button Btn_ChangePassword;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_change_password, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try {
            mActivity = getActivity();
            // Replaces the "TeamKonnect" default with the app_name string once the view exists;
            // every alert in this class uses it as its title.
            ALERT_TITLE = getString(R.string.app_name);
            Txt_OldPassword = (EditText) rootView.findViewById(R.id.txtOldPasswordInCP);
            Txt_NewPassword = (EditText) rootView.findViewById(R.id.txtNewPasswordInCP);
            Txt_ConfirmPassword = (EditText) rootView.findViewById(R.id.txtConfirmPasswordInCP);
            Btn_ChangePassword = (Button) rootView.findViewById(R.id.btnChangePasswordInCP);
            Btn_ChangePassword.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    ChangePassword();
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mActivity, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /**
     * Checks run in a fixed order and only the first failure is shown: old password, new password,
     * confirmation, then network. Values are not trimmed, so "abc " and "abc" fail the
     * confirmation check.
     */
    public void ChangePassword() {
        TAG = "ChangePassword";
        Log.d(MODULE, TAG);
        String oldPassword = Txt_OldPassword.getText().toString();
        String newPassword = Txt_NewPassword.getText().toString();
        if (oldPassword.isEmpty()) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, getString(R.string.password_enter_old), 0);
        } else if (newPassword.isEmpty()) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, getString(R.string.password_enter_new), 0);
        } else if (!newPassword.equals(Txt_ConfirmPassword.getText().toString())) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, getString(R.string.password_mismatch), 0);
        } else if (!AppUtils.isNetworkAvail(mActivity)) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, getString(R.string.login_no_network), 0);
        } else {
            // A new task is built for each tap; AsyncTask allows only one execute per instance.
            new ChangePasswordTask(oldPassword, newPassword).execute();
        }
    }

    class ChangePasswordTask extends AsyncTask<Void, Void, Boolean> {
        /**
         * message starts empty and is always set before doInBackground returns, either from the
         * reply or from a local string.
         */
        String oldPassword, newPassword, message = "";
        ProgressDialog pd = null;

        ChangePasswordTask(String oldPassword, String newPassword) {
            this.oldPassword = oldPassword;
            this.newPassword = newPassword;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.profile_wait), true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            TAG = "ChangePasswordTask";
            try {
                List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
                params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
                params.add(new Pair<String, String>("OldPassword", oldPassword));
                params.add(new Pair<String, String>("NewPassword", newPassword));
                String response = new ConnectionUtil().postServiceCall(mActivity,
                        AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ChangePassword", params);
                // A null reply, or either of the two marker strings ConnectionUtil returns, is
                // reported as no network and the reply is not parsed.
                if (response == null || response.equals("UH") || response.equals("INA")) {
                    message = mActivity.getString(R.string.login_no_network);
                    return false;
                }
                JSONObject reply = new JSONObject(response);
                // optString gives "" when StatusMessage is absent, so a reply without it produces
                // an empty alert.
                message = reply.optString("StatusMessage");
                // Only StatusCode "01" counts as success. A missing StatusCode makes getString
                // throw, and the catch below reports an unknown response.
                if (!reply.getString("StatusCode").equals("01")) {
                    return false;
                }
                return true;
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                message = mActivity.getString(R.string.login_unknown_response);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean changed) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // The form is cleared only on success; after a failure the user can correct the
            // entries and try again.
            if (changed) {
                Txt_OldPassword.setText("");
                Txt_NewPassword.setText("");
                Txt_ConfirmPassword.setText("");
            }
            // The same message string serves both outcomes; only the last argument to showAlert
            // differs, 2 on success and 0 on failure.
            AppUtils.showAlert(mActivity, ALERT_TITLE, message, changed ? 2 : 0);
        }
    }
}
