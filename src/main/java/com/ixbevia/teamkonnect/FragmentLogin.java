/*
 * Runs the sign-in form. initUI builds the form and pre-fills it from preferences. Login checks
 * the fields in order and starts UserLoginTask only when all three are present. The task shows a
 * progress dialog, posts to the site's UserLogin service, and turns the reply into a result code
 * with a message. It calls saveSession on the background thread before returning success.
 * onPostExecute closes the dialog and hands the outcome to the LoginListener taken in onAttach.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.listeners.LoginListener;

import org.json.JSONException;
import org.json.JSONObject;

import java.util.ArrayList;
import java.util.List;

/**
 * The login form that ActivityLogin shows in frame_container: site URL, email, password and
 * remember-me. Login posts EmailID and Password to the site's UserLogin; on StatusCode "01" it
 * stores the session that ActivitySplash and the screens read (the Shared_* preferences, the User
 * row and the AppUtils globals). Every outcome, an empty field or a refusal included, goes to the
 * activity through LoginListener.onUserLoginResult.
 */
public class FragmentLogin extends Fragment {
    public static final String MODULE = "FragmentLogin";
    /**
     * Static and shared, it is also set from the background thread in doInBackground.
     */
    public static String TAG = "";

    Activity mActivity;
    Context mContext;
    /**
     * The cast throws ClassCastException if the host does not implement LoginListener.
     */
    LoginListener mCallBack;
    SharedPreferences mPreferences;

    EditText Txt_SiteURL, Txt_Email, Txt_Password;
    CheckBox Chk_RememberMe;
    Button Btn_Login;

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
        // The host must implement LoginListener; ActivityLogin does.
        mCallBack = (LoginListener) context;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_login, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try {
            mActivity = getActivity();
            mContext = getActivity();
            // The preferences object is shared with the rest of the app; initUI reads from it and
            // saveSession writes to it.
            mPreferences = AppUtils.getAppPreference();
            initUI(rootView);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    private void initUI(View v) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        Txt_SiteURL = (EditText) v.findViewById(R.id.txtSiteURLInLG);
        Txt_Email = (EditText) v.findViewById(R.id.txtEmailInLG);
        Txt_Password = (EditText) v.findViewById(R.id.txtPasswordInLG);
        Chk_RememberMe = (CheckBox) v.findViewById(R.id.chkRememberMeInLG);
        Btn_Login = (Button) v.findViewById(R.id.btnLoginInLG);

        // The last site URL is kept after logout, the email only with remember-me. No password is
        // kept.
        String siteUrl = mPreferences.getString("Shared_SiteURL", "NA");
        if (!siteUrl.equals("NA")) {
            Txt_SiteURL.setText(siteUrl);
        }
        if (mPreferences.getBoolean("Shared_RememberMe", false)) {
            Chk_RememberMe.setChecked(true);
            Txt_Email.setText(mPreferences.getString("Shared_Email", ""));
        }
        Btn_Login.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Login();
            }
        });
    }

    public void Login() {
        TAG = "Login";
        Log.d(MODULE, TAG);
        try {
            String siteUrl = Txt_SiteURL.getText().toString().trim();
            String email = Txt_Email.getText().toString().trim();
            // The password is not trimmed: spaces are sent as typed, and a password of only spaces
            // passes the empty check.
            String password = Txt_Password.getText().toString();
            // Trailing slashes would double the one before "api/..."
            while (siteUrl.endsWith("/")) {
                // The loop removes every trailing slash; a URL ending in "//" loses both.
                siteUrl = siteUrl.substring(0, siteUrl.length() - 1);
            }
            // Only the first empty field is reported, in the order site URL, email, password.
            if (siteUrl.isEmpty()) {
                mCallBack.onUserLoginResult(false, getString(R.string.login_enter_site_url));
            } else if (email.isEmpty()) {
                mCallBack.onUserLoginResult(false, getString(R.string.login_enter_email));
            } else if (password.isEmpty()) {
                mCallBack.onUserLoginResult(false, getString(R.string.login_enter_password));
            } else {
                // The remember-me state is read at the moment of the tap and carried by the task.
                new UserLoginTask(siteUrl, email, password, Chk_RememberMe.isChecked()).execute();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Stores the signed-in user: the preferences, the User row (the reply's user record with the
     * login flags, its password cleared) and the globals the screens read.
     */
    private void saveSession(JSONObject user, String siteUrl, String email, boolean remember) throws JSONException {
        TAG = "saveSession";
        Log.d(MODULE, TAG);
        SharedPreferences.Editor editor = mPreferences.edit();
        // getString throws if UserID or UserTypeID is missing. That happens before apply, so no
        // preference is written, and the task reports code 5.
        editor.putString("Shared_UserId", user.getString("UserID"));
        editor.putString("Shared_SiteURL", siteUrl);
        editor.putString("Shared_UserType", user.getString("UserTypeID"));
        // A reply without CompanyID stores the "NA" marker, the same one initUI tests for the site
        // URL.
        editor.putString("Shared_CompanyId", user.optString("CompanyID", "NA"));
        editor.putBoolean("Shared_RememberMe", remember);
        if (remember) {
            editor.putString("Shared_Email", email);
        } else {
            editor.remove("Shared_Email");
        }
        // Any stored password is removed on each successful sign-in.
        editor.remove("Shared_Password");
        editor.apply();

        // user is the whole reply object, changed in place before saveUser, so the status fields
        // travel with it.
        user.put("Password", JSONObject.NULL);
        user.put("LoginStatus", "1");
        user.put("IsRememberable", remember ? "1" : "0");
        user.put("ServerDate", AppUtils.GetDateTime());
        new AppUserHelper(mContext).saveUser(user);

        // The globals are set last, only after the preferences and the User row are written.
        AppUtils.G_USERID = user.getString("UserID");
        AppUtils.G_SITE_URL = siteUrl;
        AppUtils.G_USERTYPE = user.getString("UserTypeID");
        AppUtils.G_USERNAME = user.optString("UserName");
    }

    /**
     * Posts the credentials to UserLogin. Result codes: 1 signed in, 2 refused by the server,
     * 3 unknown response, 4 no connection, 5 bad JSON, 6 other failure.
     */
    class UserLoginTask extends AsyncTask<Void, Void, Integer> {
        /**
         * message is written in doInBackground and read in onPostExecute on the main thread.
         */
        String siteUrl, email, password, message = "";
        boolean remember;
        ProgressDialog pd = null;

        UserLoginTask(String siteUrl, String email, String password, boolean remember) {
            this.siteUrl = siteUrl;
            this.email = email;
            this.password = password;
            this.remember = remember;
        }

        @Override
        protected void onPreExecute() {
            // The four-argument show makes an indeterminate dialog that the user cannot cancel.
            pd = ProgressDialog.show(mActivity, "", mContext.getString(R.string.login_wait), true);
        }

        @Override
        protected Integer doInBackground(Void... voids) {
            TAG = "UserLoginTask";
            try {
                List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
                params.add(new Pair<String, String>("EmailID", email));
                params.add(new Pair<String, String>("Password", password));
                params.add(new Pair<String, String>("OSType", "1"));
                // The device is identified by its ANDROID_ID.
                params.add(new Pair<String, String>("DevId", Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID)));
                String url = siteUrl + "/api/Services/ProspectorService.svc/UserLogin";
                String response = new ConnectionUtil().postServiceCall(mContext, url, params);
                // Only the response's length is logged, never its body.
                Log.d(MODULE, TAG + " Response " + (response == null ? "null" : response.length() + " chars"));
                if (response == null) {
                    message = mContext.getString(R.string.login_unknown_response);
                    return 3;
                }
                // These two replies from postServiceCall are treated as no connection (code 4).
                if (response.equals("UH") || response.equals("INA")) {
                    message = mContext.getString(R.string.login_no_network);
                    return 4;
                }
                try {
                    JSONObject reply = new JSONObject(response);
                    // The server's message is taken before the status check, so a refusal (code 2)
                    // carries the server's own text. It is empty if the reply has none.
                    message = reply.optString("StatusMessage");
                    // A reply without StatusCode throws JSONException, which gives code 5.
                    if (!reply.getString("StatusCode").equals("01")) {
                        return 2;
                    }
                    // This runs off the main thread, writing the preferences, the database and the
                    // globals. A JSONException here also gives code 5.
                    saveSession(reply, siteUrl, email, remember);
                    return 1;
                } catch (JSONException e) {
                    Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    message = mContext.getString(R.string.login_unknown_response);
                    return 5;
                }
            } catch (Exception e) {
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                // String.valueOf turns a null exception message into "null" rather than throwing.
                message = String.valueOf(e.getMessage());
                return 6;
            }
        }

        @Override
        protected void onPostExecute(Integer result) {
            // The dialog is dismissed only if it was created and is still showing.
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // Only code 1 counts as success; codes 2 to 6 reach the listener as false and differ
            // only in message.
            mCallBack.onUserLoginResult(result == 1, message);
        }
    }
}
