/*
 * Hosts the login screen. It places a FragmentLogin in the frame container and receives the login
 * outcome through the LoginListener callbacks. On success it schedules a periodic background sync
 * job and opens MainActivity with auto-sync requested. On create it reads the stored user's
 * previous sync date from the local user table, which FormUrl returns as the "SyncDate" pair. Each
 * start re-checks five runtime permissions and, if any is refused, shows a dialog that leads to
 * the app's settings page.
 */
package com.ixbevia.teamkonnect;

import android.Manifest;
import android.app.Activity;
import android.app.ProgressDialog;
import android.app.job.JobInfo;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.classes.UserClass;
import com.ixbevia.teamkonnect.listeners.LoginListener;
import com.ixbevia.teamkonnect.retrofit.RestInterface;
import com.ixbevia.teamkonnect.retrofit.RetrofitUtil;
import com.ixbevia.teamkonnect.service.SyncJobService;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ActivityLogin extends AppCompatActivity implements LoginListener {
    public static final String MODULE = "ActivityLogin";
    Context mContext;
    Activity mActivity;
    boolean manualSync = false;
    String Str_Msg = "Syncing...Please wait...";
    ProgressDialog pd = null;
    private FragmentManager mManager;
    /**
     * Static, so the name each method writes here before logging is shared by every instance and
     * is also read by the static scheduleSyncJob.
     */
    public static String TAG = "";
    private AppUserHelper usrHelperObj = null;
    /**
     * Stays empty when no user row is found or the lookup throws.
     */
    private String prevSyncDate = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        mContext = this;
        mActivity = this;
        // On re-creation the fragment manager restores FragmentLogin itself, so initUI is skipped
        // to avoid a second copy. The user lookup and action bar setup still run.
        mManager = getSupportFragmentManager();

        try {
            //region For Sync Data for login
            usrHelperObj = new AppUserHelper(mContext);
            // AppUtils.G_USERID is a static global; ActivitySplash fills it from preferences
            // before it opens this screen.
            UserClass objUC = usrHelperObj.getUserDetail(AppUtils.G_USERID);
            if (objUC != null) {
                prevSyncDate = objUC.getPrevSyncDt();
            }
            //endregion
            if (savedInstanceState == null) {
                initUI();
            }
            // The action bar is not part of saved state, so it is styled on every create,
            // including re-creation.
            setAppTitle();
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);

        try {
            ActionBar aBar = getSupportActionBar();
            // If the theme supplies no action bar, aBar is null; the resulting exception is caught
            // below and the bar is left unstyled.
            aBar.setBackgroundDrawable(new ColorDrawable(Color.parseColor("#131313")));
            getSupportActionBar().setIcon(R.drawable.teamconnectlogo);
            getSupportActionBar().setTitle("");
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    private void initUI() {
        TAG = "initUI";
        Log.d(MODULE, TAG);

        try {
            mManager = getSupportFragmentManager();
            FragmentTransaction mTransaction = mManager.beginTransaction();
            // Both the pop and the commit are queued, and the pop runs first, so any earlier entry
            // is removed before the replace runs; on a first launch the back stack is empty and
            // the pop does nothing.
            mManager.popBackStack();
            mTransaction.replace(R.id.frame_container, new FragmentLogin(), "1000");
            // After this commit the back stack holds one entry, which is the count onBackPressed
            // treats as "only the login screen".
            mTransaction.addToBackStack("1000");
            mTransaction.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    @Override
    protected void onStart() {
        TAG = "onStart";
        Log.d(MODULE, TAG);

        // This runs on every start, including the return from the settings screen, so the request
        // repeats until all five permissions are granted.
        requestMissingPermissions();
        super.onStart();
    }

    public void GotoMainActivity() {
        Intent intent = new Intent(mContext, MainActivity.class);
        // True asks MainActivity to sync right after a fresh login; ActivitySplash passes false.
        intent.putExtra("autosync", true);
        startActivity(intent);
        finish();
    }

    @Override
    public void onBackPressed() {
        TAG = "onBackPressed";
        Log.d(MODULE, TAG);

        try {
            int fragStack = mManager.getBackStackEntryCount();
            // With only the login fragment on the stack, popping would leave an empty container,
            // so the activity closes instead; any deeper fragment is popped one entry at a time.
            if (fragStack == 1) {
                finish();
            } else {
                mManager.popBackStack();
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    /**
     * Required by LoginListener; this screen does nothing for this callback.
     */
    @Override
    public void onForgotPassword() {

    }

    @Override
    public void onUserRegisterSelected() {

    }

    @Override
    public void onUserLoginResult(boolean isSucess, String message) {
        TAG = "onUserLoginSuccessfully";
        Log.d(MODULE, TAG);

        try {
            if (isSucess) {
                // Called before MainActivity opens, so a parse error in the sync preference is
                // caught below and the user stays on this screen.
                scheduleSyncJob(this);
                RestInterface objSI = RetrofitUtil.getRetrofitUpdated().create(RestInterface.class);

                finish();
                GotoMainActivity();
            } else {
                // On failure the message from the login attempt is shown in an alert titled with
                // the app name.
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), message, 0);
            }
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    @Override
    public void onUserPasswordChangedResult(boolean isSuccess, String message) {

    }

    /**
     * Returns a single pair, "SyncDate" mapped to prevSyncDate, which is empty when no stored user
     * was found; the capacity of 2 is only an initial size.
     */
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);

        List<Pair<String, String>> nData = new ArrayList<Pair<String, String>>(2);
        try {
            nData.add(new Pair("SyncDate", prevSyncDate));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nData;
    }

    /**
     * Uses job id 0 both to schedule and to cancel, so a new schedule replaces any existing job
     * with that id, and turning auto-sync off removes it.
     */
    public static void scheduleSyncJob(Context context) {
        SharedPreferences sharedPreferences = AppUtils.getAppPreference();
        // A missing "autosync" preference counts as enabled.
        boolean isEnable = sharedPreferences.getBoolean("autosync", true);
        int scheduleLimit = 1;
        if(isEnable) {
            // "synclimit" holds a number of minutes stored as a string; a non-numeric value throws
            // NumberFormatException out of this method.
            scheduleLimit = Integer.parseInt(sharedPreferences.getString("synclimit", "1"));
            ComponentName componentName = new ComponentName(context, SyncJobService.class);
            JobInfo.Builder builder = new JobInfo.Builder(0, componentName);
            builder.setRequiredNetworkType(JobInfo.NETWORK_TYPE_ANY);
            builder.setRequiresDeviceIdle(false);
            builder.setRequiresCharging(false);
            // Keeps the job across reboots; the platform accepts this only if the app holds
            // RECEIVE_BOOT_COMPLETED.
            builder.setPersisted(true);
            // Minutes to milliseconds: the default "1" gives 60000 ms and "15" gives 900000 ms;
            // JobScheduler raises any period below its minimum interval up to that minimum.
            builder.setPeriodic(scheduleLimit * 60 * 1000);

            // TAG holds whichever method name was last written to it.
            Log.d(TAG, "Scheduling notification job");
            JobScheduler jobScheduler = (JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE);
            jobScheduler.schedule(builder.build());
        } else {
            ((JobScheduler) context.getSystemService(Context.JOB_SCHEDULER_SERVICE)).cancel(0);
        }
    }

    private void showDialogOKOnly(String message, DialogInterface.OnClickListener okListener) {
        new AlertDialog.Builder(this)
                .setMessage(message)
                .setPositiveButton("OK", okListener)
                .setCancelable(false)
                .create()
                .show();
    }

    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;

    private void requestMissingPermissions() {
        List<String> permissionsNeeded = new ArrayList<String>();

        ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION);
        ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO);
        ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE);

        final List<String> permissionsList = new ArrayList<String>();
        if (!addPermission(permissionsList, Manifest.permission.ACCESS_FINE_LOCATION))
            permissionsNeeded.add("Location");

        if (!addPermission(permissionsList, Manifest.permission.CAMERA))
            permissionsNeeded.add("Camera");

        if (!addPermission(permissionsList, Manifest.permission.RECORD_AUDIO))
            permissionsNeeded.add("Microphone");

        if (!addPermission(permissionsList, Manifest.permission.WRITE_EXTERNAL_STORAGE))
            permissionsNeeded.add("Write storage");

        if (!addPermission(permissionsList, Manifest.permission.CALL_PHONE))
            permissionsNeeded.add("Call");

        // Nothing is missing, so no request is made.
        if (permissionsList.size() == 0) {
            return;
        }

        if (!permissionsList.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // The Activity method exists only from API 23, so older devices skip the request.
                requestPermissions(permissionsList.toArray(new String[permissionsList.size()]),
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
            return;
        }
    }

    /**
     * Returns true when the permission is already granted. Otherwise it adds the permission to the
     * list and returns whether a rationale should be shown, which is false on the first request
     * and after the user chose not to be asked again.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            return ActivityCompat.shouldShowRequestPermissionRationale(this, permission);
        }
        return true;
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS:
                // Pre-filling all five as granted means any permission left out of the request,
                // because it was already granted, still counts as granted. The loop below then
                // overwrites the ones that were requested.
                Map<String, Integer> perms = new HashMap<String, Integer>();
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);

                // An interrupted request delivers empty arrays, in which case all five stay
                // granted and no alert is shown.
                for (int i = 0; i < permissions.length; i++) {
                    perms.put(permissions[i], grantResults[i]);
                }

                // A single refusal is enough; for example, location granted but camera denied
                // still raises the alert.
                if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.RECORD_AUDIO) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED
                        || perms.get(Manifest.permission.CALL_PHONE) != PackageManager.PERMISSION_GRANTED) {
                    String alert = getString(R.string.app_name) + " requires access to your current location, photos, media and files and to make and manage phone calls. Otherwise, the app may not function properly. Tap Settings > Permission and turn on all permissions.";
                    showPermissionAlert(alert);
                }
        }
    }

    private void showPermissionAlert(String mymessage) {
        // Not cancelable and with only a Settings button, so the user can only leave through the
        // app's settings page, and returning there triggers onStart's re-check.
        AlertDialog.Builder builder = new AlertDialog.Builder(ActivityLogin.this);
        builder.setMessage(mymessage)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        Intent i = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // Points the details screen at this app's own package.
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        i.setData(uri);
                        startActivity(i);
                    }
                }).setCancelable(false);
        AlertDialog alert = builder.create();
        alert.show();
    }
}
