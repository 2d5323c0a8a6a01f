/*
 * Decides where the app goes at launch. It copies the user ID, site URL and user type from app
 * preferences into AppUtils globals and looks up the user name. After a one-second delay it opens
 * MainActivity if a user is known, or ActivityLogin otherwise. When launched from a push
 * notification it reads the notification extras, cancels the shown notification by its "RandomID",
 * and forwards those extras to MainActivity. The "Shared_RememberMe" flag only decides whether a
 * site URL is also needed to skip login.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCommonList;
import com.ixbevia.teamkonnect.classes.NotificationClass;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.classes.UserClass;

public class ActivitySplash extends FragmentActivity {
    public static final String MODULE = "ActivitySplash";
    public static String TAG = "";
    public static String FRAGMENT_TITLE = "";

    Context mContext;
    Activity mActivity;
    private SharedPreferences.Editor mEditor;
    private SharedPreferences mPreferences;
    private FragmentManager mManager;

    String Str_Email = "";
    String Str_Password = "";
    String Str_UserType = "";
    private Bundle mSavedInstanceState;
    SharedPreferences pref = null;

    static final String ARG_SAVED_STATE = "BusinessListSavedState";
    boolean nFlag = false;
    NotificationClass nClass;
    LoadCommonList ObjLC;

    /**
     * Filled only when the launching intent carries extras; otherwise they stay null and are
     * forwarded as null.
     */
    String EntityId,RecordId,NotificationType,CreatedBy,TaskID,CallStageType,NotificationID;

    private AlarmManager alarmMgr;
    private PendingIntent alarmIntent;
    private String myNotificationMessage="",myNotificationCreatedDate="",myParentTaskID="",myRecordID="",myNotificationID="",myHistoryWallID="",myTaskTitle="",myTaskID="",myIsTask="",myNotificationClearID="";
    private Boolean myNotifyFlag = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);

        setContentView(R.layout.splash_main);

        mContext = this;
        mActivity = this;

        nFlag = getIntent().getBooleanExtra("nFlag", false);
        // Null when the intent has no "nClass" extra.
        nClass = getIntent().getParcelableExtra("nClass");

        Bundle bundle = getIntent().getExtras();
        if (null != bundle) {
            Log.d(MODULE, TAG + "get Intent Called");
            Log.i("dd","Extra:"+bundle.getString("EntityID"));
            EntityId =  bundle.getString("EntityID");
            RecordId = bundle.getString("RecordID");
            NotificationType = bundle.getString("NotificationType");
            CreatedBy=bundle.getString("CreatedBy");
            TaskID = bundle.getString("TaskID");
            NotificationID = bundle.getString("NotificationID");
            // Defaults to false when the extra is absent.
            myNotifyFlag = bundle.getBoolean("nFlagForNotify");
            CallStageType = bundle.getString("CallStageType");
            myNotificationClearID = bundle.getString("RandomID");
            myNotificationID = bundle.getString("NotificationID");
            myHistoryWallID = bundle.getString("HistoryWallID");
            myTaskTitle=bundle.getString("title");
            myHistoryWallID=bundle.getString("HistoryWallID");
            myNotificationMessage = bundle.getString("body");
            Log.d(MODULE, TAG + "TaskID " + bundle.getString("TaskID"));

            // "RandomID" is expected to be the decimal id of the shown notification; a non-numeric
            // value throws NumberFormatException out of onCreate.
            if (myNotificationClearID != null && !myNotificationClearID.equals("")){
                cancelPushNotification(Integer.parseInt(myNotificationClearID));
            }
        }

        mManager = getSupportFragmentManager();
        mPreferences = AppUtils.getAppPreference();
        mEditor = mPreferences.edit();
        StartLoginProcess();

    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Only replaces what getIntent returns; the extras parsed in onCreate are not read again
        // here.
        setIntent(intent);
        Log.d(MODULE, TAG + "New Intent Called");
    }

    public void StartLoginProcess() {
        TAG = "StartLoginProcess";
        Log.d(MODULE, TAG);

        mPreferences = AppUtils.getAppPreference();
        boolean isRemember = mPreferences.getBoolean("Shared_RememberMe", false);
        Log.d(MODULE, TAG + " userID " + mPreferences.getString("Shared_UserId", "NA"));
        // "NA" marks a missing value, and every routing check below compares against it.
        AppUtils.G_USERID = mPreferences.getString("Shared_UserId", "NA");
        Log.d(MODULE, TAG + " userID " + AppUtils.G_USERID);
        AppUtils.G_SITE_URL = mPreferences.getString("Shared_SiteURL", "NA");
        AppUtils.G_USERTYPE = mPreferences.getString("Shared_UserType", "NA");

        if (isRemember) {
            Str_Email = mPreferences.getString("Shared_Email", "NA");
            Str_Password = mPreferences.getString("Shared_Password", "NA");
            Str_UserType = mPreferences.getString("Shared_UserType", "NA");

            try {
                AppUserHelper usrHelperObj = new AppUserHelper(mContext);
                UserClass objUC = usrHelperObj.getUserDetail(AppUtils.G_USERID);
                // A null user row throws here; the catch resets the user ID to "NA", which sends
                // the user to login.
                AppUtils.G_USERNAME = objUC.getUName();//Get Username
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.G_USERID = "NA";
                AppUtils.G_USERNAME = "NA";
            }

            // With remember-me, both the user ID and the site URL must be known; for example, user
            // ID "u1" with site URL "NA" goes to login.
            if (!AppUtils.G_USERID.equals("NA") && !AppUtils.G_SITE_URL.equals("NA")) {
                // The one-second delay keeps the splash layout visible; the Handler posts to the
                // looper of the main thread that runs onCreate.
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GotoMainActivity();
                    }
                }, 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GotoActivityLogin();
                    }
                }, 1000);
            }
        } else {
            try {
                AppUserHelper usrHelperObj = new AppUserHelper(mContext);
                UserClass objUC = usrHelperObj.getUserDetail(AppUtils.G_USERID);
                AppUtils.G_USERNAME = objUC.getUName();//Get Username
            } catch (Exception e) {
                e.printStackTrace();
                AppUtils.G_USERID = "NA";
                AppUtils.G_USERNAME = "NA";
            }

            // Without remember-me, a known user ID alone is enough to skip login.
            if (!AppUtils.G_USERID.equals("NA")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GotoMainActivity();
                    }
                }, 1000);
            } else {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        GotoActivityLogin();
                    }
                }, 1000);
            }
        }
    }

    public void GotoMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // False, unlike the login path, so MainActivity does not sync straight away.
        intent.putExtra("autosync", false);
        intent.putExtra("nFlag", nFlag);
        intent.putExtra("nClass", nClass);
        intent.putExtra("nFlagForNotify", myNotifyFlag);
        intent.putExtra("NotificationID", NotificationID);
        intent.putExtra("EntityID", EntityId);
        intent.putExtra("RecordID", RecordId);
        intent.putExtra("NotificationType", NotificationType);
        intent.putExtra("CreatedBy",CreatedBy);
        intent.putExtra("TaskID", TaskID);
        // Same key as above, so this value replaces the earlier one; both were read from the same
        // "NotificationID" extra.
        intent.putExtra("NotificationID", myNotificationID);
        intent.putExtra("HistoryWallID", myHistoryWallID);
        intent.putExtra("title", myTaskTitle);
        intent.putExtra("body", myNotificationMessage);
        intent.putExtra("CallStageType", CallStageType);

        Log.d(MODULE, TAG + "TaskID " + TaskID);
        // Starts MainActivity as the root of a cleared task, so pressing back there does not
        // return to the splash or any older screen.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }

    public void GotoActivityLogin() {
        // No task flags here; finish removes the splash so back from the login screen does not
        // return to it.
        startActivity(new Intent(this, ActivityLogin.class));
        finish();
    }

    private void cancelPushNotification(int notificationId) {
        NotificationManager mNotificationManager = (NotificationManager) getApplicationContext().getSystemService(Context.NOTIFICATION_SERVICE);
        mNotificationManager.cancel(notificationId);
    }

}
