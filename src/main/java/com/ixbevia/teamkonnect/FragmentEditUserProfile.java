/*
 * Loads the signed-in user's name, phone and address from the local User row into a form, shows
 * the email read-only, and saves changes through the site's UpdateUserProfile. The COLUMNS array
 * ties each column to a field by index, and both loading and SaveProfile walk it. SaveProfileTask
 * posts the values. Only when StatusCode is "01" does it write them, with a rebuilt UserName, to
 * the User row and to AppUtils.G_USERNAME. onPostExecute then shows the server's or a local
 * message.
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
import android.widget.TextView;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.database.AppUserHelper;

import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * Drawer › Settings › Profile: the signed-in user's name, phone and address from the User row,
 * saved through the site's UpdateUserProfile and then into the User row. The email, which is the
 * login, is only shown.
 */
public class FragmentEditUserProfile extends Fragment {
    public static final String MODULE = "FragmentEditUserProfile";
    public static String TAG = "";
    public static String ALERT_TITLE = "TeamKonnect";

    /** User column and the field that edits it, in the same order. */
    static final String[] COLUMNS = {"FirstName", "Surname", "PhoneNo", "Address1"};
    Activity mActivity;
    TextView Lbl_Email;
    EditText[] Txt_Fields;
    Button Btn_Save;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_edit_user_profile, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try {
            mActivity = getActivity();
            ALERT_TITLE = getString(R.string.app_name);
            Lbl_Email = (TextView) rootView.findViewById(R.id.lblEmailInEP);
            // The fields are listed in COLUMNS order: first name, surname, phone, address.
            Txt_Fields = new EditText[]{(EditText) rootView.findViewById(R.id.txtFirstNameInEP),
                    (EditText) rootView.findViewById(R.id.txtSurnameInEP),
                    (EditText) rootView.findViewById(R.id.txtPhoneInEP),
                    (EditText) rootView.findViewById(R.id.txtAddressInEP)};
            Btn_Save = (Button) rootView.findViewById(R.id.btnSaveInEP);
            // When no row exists for G_USERID the form stays blank and the email label stays
            // empty.
            JSONObject user = new AppUserHelper(mActivity).getUserRow(AppUtils.G_USERID);
            if (user != null) {
                Lbl_Email.setText(user.optString("EmailID"));
                for (int i = 0; i < COLUMNS.length; i++) {
                    // isNull is checked first because optString turns a JSON null into the text
                    // "null", which would then show in the field.
                    Txt_Fields[i].setText(user.isNull(COLUMNS[i]) ? "" : user.optString(COLUMNS[i]));
                }
            }
            Btn_Save.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    SaveProfile();
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mActivity, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    public void SaveProfile() {
        TAG = "SaveProfile";
        Log.d(MODULE, TAG);
        // Only the first name is required, and it is checked after trimming. The other fields may
        // be sent empty.
        if (Txt_Fields[0].getText().toString().trim().isEmpty()) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, getString(R.string.profile_enter_first_name), 0);
        } else if (!AppUtils.isNetworkAvail(mActivity)) {
            AppUtils.showAlert(mActivity, ALERT_TITLE, getString(R.string.login_no_network), 0);
        } else {
            // Parameters go in the order UserID followed by the COLUMNS values, each trimmed; for
            // example, "  Ann " is sent as "Ann".
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
            for (int i = 0; i < COLUMNS.length; i++) {
                params.add(new Pair<String, String>(COLUMNS[i], Txt_Fields[i].getText().toString().trim()));
            }
            new SaveProfileTask(params).execute();
        }
    }

    class SaveProfileTask extends AsyncTask<Void, Void, Boolean> {
        List<Pair<String, String>> params;
        String message = "";
        ProgressDialog pd = null;

        SaveProfileTask(List<Pair<String, String>> params) {
            this.params = params;
        }

        @Override
        protected void onPreExecute() {
            pd = ProgressDialog.show(mActivity, "", mActivity.getString(R.string.profile_wait), true);
        }

        @Override
        protected Boolean doInBackground(Void... voids) {
            TAG = "SaveProfileTask";
            try {
                String response = new ConnectionUtil().postServiceCall(mActivity,
                        AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/UpdateUserProfile", params);
                // A null reply or either marker string from ConnectionUtil is reported as no
                // network, and nothing is saved locally.
                if (response == null || response.equals("UH") || response.equals("INA")) {
                    message = mActivity.getString(R.string.login_no_network);
                    return false;
                }
                JSONObject reply = new JSONObject(response);
                message = reply.optString("StatusMessage");
                if (!reply.getString("StatusCode").equals("01")) {
                    return false;
                }
                // The local row is built from the sent parameters rather than from the reply, so
                // it holds UserID and the four columns exactly as posted.
                JSONObject user = new JSONObject();
                for (Pair<String, String> param : params) {
                    user.put(param.first, param.second);
                }
                // UserName joins the first name and surname with a space and trims the result;
                // "Ann" with an empty surname gives "Ann".
                user.put("UserName", (user.optString("FirstName") + " " + user.optString("Surname")).trim());
                new AppUserHelper(mActivity).saveUser(user);
                // Updated only after saveUser returns, so the name held in memory changes only
                // when the local write did not throw.
                AppUtils.G_USERNAME = user.getString("UserName");
                return true;
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                message = mActivity.getString(R.string.login_unknown_response);
                return false;
            }
        }

        @Override
        protected void onPostExecute(Boolean saved) {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // On failure the form keeps the user's edits, so they can try again.
            AppUtils.showAlert(mActivity, ALERT_TITLE, message, saved ? 2 : 0);
        }
    }
}
