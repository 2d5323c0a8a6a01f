package com.ixbevia.teamkonnect;

import android.annotation.SuppressLint;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Typeface;
import android.location.LocationManager;
import android.os.AsyncTask;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.text.Html;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.inputmethod.InputMethodManager;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.google.android.gms.maps.model.LatLng;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.GPSTracker;
import com.ixbevia.teamkonnect.asyncprocesses.LoadArrivedOnSiteDetailsProcess;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.ixbevia.teamkonnect.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.TaskArrivedLeftOnSiteListener;
import com.ixbevia.teamkonnect.listeners.TimeSheetListListener;
import com.ixbevia.teamkonnect.offline.listeners.DownloadHistoryWallListListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Edit screen for a job task. This part records arrival and departure on site from GPS coordinates
 * and builds the name/value parameter lists sent to the service.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener , NotificationDetailListener, NotificationCountListener {

    private GPSTracker gpsTracker;
    private String strTime = "";
    private String OnSiteDetailsMode = "";
    /**
     * Static and shared by every instance. Each method overwrites it with its own label just
     * before logging.
     */
    public static String TAG = "";

    /**
     * Default to empty strings rather than null, so the parameter builders add empty values
     * instead of null ones.
     */
    String Str_EntityId = "",  Str_TaskId ="", Str_RecordId="";
    AppCompatActivity mActivity;
    Context mContext;

    public static String ALERT_TITLE = "";

    boolean isAllAccount = false;

    /**
     * Sends the arrival position for Str_TaskId when the GPS provider is on and a location is
     * available. Otherwise it asks the user to enable GPS or reports that no coordinates were
     * captured.
     */
    private void UpdateArrivedLocationData(){
        gpsTracker = new GPSTracker(mContext);
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);

        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsTracker.canGetLocation()) {
                LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

                OnSiteDetailsMode = "Arrival";
                String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateArrivedOnSiteDetails";

                // When isAllAccount is set, the request starts only with a network connection, and
                // the user is alerted otherwise. Without it, the request always starts, and the
                // current isOnline result is passed in as the last argument for the process to act
                // on.
                if(isAllAccount){
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadArrivedOnSiteDetailsProcess(mActivity, this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                    }
                }else{
                    new LoadArrivedOnSiteDetailsProcess(mActivity, this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
            }
        }else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(mContext.getString(R.string.app_name));
            // The <br> tags put blank lines above and below the two sentences of the message.
            alertDialog.setMessage(Html.fromHtml("<br>Enable your GPS to record the Arrival On Site details.<br>Do you want to enable your GPS?<br>"));
            // YES only opens the system location settings and records nothing. The user must
            // trigger the arrival update again once GPS is on.
            alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                // NO still tries to read a position through a new GPSTracker even though the GPS
                // provider is off. It sends the arrival only if that tracker reports a location.
                public void onClick(DialogInterface dialog, int which) {
                    gpsTracker = new GPSTracker(mContext);
                    if (gpsTracker.canGetLocation()) {
                        LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

                        OnSiteDetailsMode = "Arrival";
                        String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateArrivedOnSiteDetails";

                        if(isAllAccount){
                            if (AppUtils.isNetworkAvail(mContext)) {
                                new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                            }
                        }else{
                            new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
                    }
                }
            });
            // Not cancelable, so the dialog can only be closed through YES or NO, and each of them
            // takes a defined path.
            alertDialog.setCancelable(false);
            AlertDialog mAlertDialog = alertDialog.show();
            // The message view exists only after show(), so the centring and bold buttons must
            // come after that call.
            TextView messageText = (TextView)mAlertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Same flow as the arrival update, but in "Left" mode against the UpdateLeftOnSiteDetails
     * endpoint.
     */
    private void UpdateLeftLocationData(){
        gpsTracker = new GPSTracker(mContext);
        LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        if (lm.isProviderEnabled(LocationManager.GPS_PROVIDER)) {
            if (gpsTracker.canGetLocation()) {
                LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

                OnSiteDetailsMode = "Left";
                String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateLeftOnSiteDetails";

                if(isAllAccount){
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadArrivedOnSiteDetailsProcess(mActivity, this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                    }
                }else{
                    new LoadArrivedOnSiteDetailsProcess(mActivity, this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
            }

        }else {
            AlertDialog.Builder alertDialog = new AlertDialog.Builder(mContext);
            alertDialog.setTitle(mContext.getString(R.string.app_name));
            alertDialog.setMessage(Html.fromHtml("<br>Enable your GPS to record the Left details.<br>Do you want to enable your GPS?<br>"));
            alertDialog.setPositiveButton("YES",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    Intent intent = new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS);
                    startActivity(intent);
                }
            });

            alertDialog.setNegativeButton("NO",new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int which) {
                    // Reuses the tracker created when this method began, unlike the arrival
                    // dialog, which builds a fresh one before reading the location.
                    if (gpsTracker.canGetLocation()) {
                        LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

                        OnSiteDetailsMode = "Left";
                        String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateLeftOnSiteDetails";

                        if(isAllAccount){
                            if (AppUtils.isNetworkAvail(mContext)) {
                                new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                            } else {
                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                            }
                        }else{
                            new LoadArrivedOnSiteDetailsProcess(mActivity, FragmentEditJobTask.this, FormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        }
                    } else {
                        AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
                    }
                }
            });
            alertDialog.setCancelable(false);
            AlertDialog mAlertDialog = alertDialog.show();
            TextView messageText = (TextView)mAlertDialog.findViewById(android.R.id.message);
            messageText.setGravity(Gravity.CENTER);
            mAlertDialog.getButton(DialogInterface.BUTTON_POSITIVE).setTypeface(null, Typeface.BOLD);
            mAlertDialog.getButton(DialogInterface.BUTTON_NEGATIVE).setTypeface(null, Typeface.BOLD);
        }
    }

    /**
     * Needs gpsTracker to be set already, by UpdateArrivedLocationData or UpdateLeftLocationData;
     * this method does not create one. A true status sends Overwrite "Y" and a false status sends
     * "N". Both always send arrival coordinates to the arrival endpoint.
     */
    private void OverwriteExistingArrivalSiteDetails(boolean status){
        if (gpsTracker.canGetLocation()) {
            LatLng currentLatLng = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());

            OnSiteDetailsMode = "Arrival";
            String url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + "UpdateArrivedOnSiteDetails";

            if(status){
                if(isAllAccount){
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadArrivedOnSiteDetailsProcess(mActivity, this, OverwriteExistingArrivalSiteDetailsFormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                    }
                }else{
                    new LoadArrivedOnSiteDetailsProcess(mActivity, this, OverwriteExistingArrivalSiteDetailsFormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }else{
                if(isAllAccount){
                    if (AppUtils.isNetworkAvail(mContext)) {
                        new LoadArrivedOnSiteDetailsProcess(mActivity, this, WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.",0);
                    }
                }else{
                    new LoadArrivedOnSiteDetailsProcess(mActivity, this, WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(currentLatLng.latitude, currentLatLng.longitude, OnSiteDetailsMode), url, OnSiteDetailsMode, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }
        } else {
            AppUtils.showAlert(mActivity, mContext.getString(R.string.app_name), "GPS coordinates are not captured. Please try again.",0);
        }
    }

    /**
     * Single-pair request keyed by the current Str_TaskId. An empty id is still sent as an empty
     * value.
     */
    public List<Pair<String, String>> FormUrlTimeSheet() {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Builds the on-site request for Str_TaskId with EntityId fixed at "6". The capacity of 2 is
     * only an initial size; the list grows to six pairs.
     */
    public List<Pair<String, String>> FormUrlLatLon(double lat, double lng,String AddType) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("EntityId", "6"));
            nameValuePairs.add(new Pair<String, String>("RecordId", Str_TaskId));

            // A null AddType throws here, and the catch below returns the three id pairs only. Any
            // value other than "Arrival" or "Left" also yields just those three pairs, with no
            // coordinates or date.
            if(AddType.equals("Arrival")){
                // Double to String concatenation uses Double.toString. 12.5 becomes "12.5", but
                // values below 0.001 in magnitude switch to exponent form, so 0.0001 becomes
                // "1.0E-4".
                nameValuePairs.add(new Pair<String, String>("ArrivalLatitude", ""+lat));
                nameValuePairs.add(new Pair<String, String>("ArrivalLongitude", ""+lng));
                // getTime also overwrites strTime as a side effect, so every request built here
                // refreshes the local time copy.
                nameValuePairs.add(new Pair<String, String>("SiteArrivalDate", getTime()));
            }else if(AddType.equals("Left")){
                nameValuePairs.add(new Pair<String, String>("LeftLatitude", ""+lat));
                nameValuePairs.add(new Pair<String, String>("LeftLongitude", ""+lng));
                nameValuePairs.add(new Pair<String, String>("SiteLeftDate", getTime()));
            }
        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Arrival request that asks the server to replace an existing arrival record, with Overwrite
     * set to "Y".
     */
    public List<Pair<String, String>> OverwriteExistingArrivalSiteDetailsFormUrlLatLon(double lat, double lng,String AddType) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("EntityId", "6"));
            nameValuePairs.add(new Pair<String, String>("RecordId", Str_TaskId));
            nameValuePairs.add(new Pair<String, String>("ArrivalLatitude", ""+lat));
            nameValuePairs.add(new Pair<String, String>("ArrivalLongitude", ""+lng));
            nameValuePairs.add(new Pair<String, String>("SiteArrivalDate", getTime()));
            nameValuePairs.add(new Pair<String, String>("Overwrite", "Y"));
        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Arrival request that keeps any existing arrival record, with Overwrite set to "N". The pair
     * order differs from the overwrite variant, but the keys are the same.
     */
    public List<Pair<String, String>> WithoutOverwriteExistingArrivalSiteDetailsFormUrlLatLon(double lat, double lng,String AddType) {
        TAG = "FormUrlLatLon";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("EntityId", "6"));
            nameValuePairs.add(new Pair<String, String>("RecordId", Str_TaskId));
            nameValuePairs.add(new Pair<String, String>("Overwrite", "N"));
            nameValuePairs.add(new Pair<String, String>("ArrivalLatitude", ""+lat));
            nameValuePairs.add(new Pair<String, String>("ArrivalLongitude", ""+lng));
            nameValuePairs.add(new Pair<String, String>("SiteArrivalDate", getTime()));
        } catch (Exception e) {
            System.out.println("Error Occured At Form FormUrlTimeSheet  - " + e.getMessage());
        }
        return nameValuePairs;
    }

    // Returns the current time in GMT and keeps the local time in strTime.
    @SuppressLint("SimpleDateFormat")
    public String getTime(){
        SimpleDateFormat outputFmtMDY = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        outputFmtMDY.setTimeZone(TimeZone.getTimeZone("GMT"));

        SimpleDateFormat fmt = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        // One Date feeds both formatters, so the two strings describe the same instant. For
        // example, on a device two hours ahead of GMT at 14:30 local time, strTime ends in "14:30"
        // and the returned value ends in "12:30".
        Date currentTime = new Date();
        strTime = fmt.format(currentTime);

        return outputFmtMDY.format(currentTime);
    }

    public void HideKeyBoard(){
        TAG = "HideKeyBoard";
        Log.d("FragmentEditJobTask", TAG);
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            // getView() is null before the view is created or after it is destroyed. The resulting
            // exception is caught and printed, so the call has no effect rather than crashing.
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Parameters for one notification's details, with the id passed in and the current user.
     */
    public List<Pair<String, String>> getParam_ndetail(String NotificationId) {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("NotificationId", NotificationId));
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
        } catch (Exception e) {
            Log.d("FragmentEditJobTask", TAG + "-" + e.getMessage());
        }

        return nameValuePairs;
    }


    public List<Pair<String, String>> FormParentTaskUrl() {
        TAG = "FormParentTaskUrl";
        Log.d("FragmentEditJobTask", TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("EntityId", Str_EntityId));
            nameValuePairs.add(new Pair<String, String>("RecordId", Str_RecordId));
            // TaskId is included only when it is non-empty. EntityId and RecordId are always sent,
            // even as empty strings.
            if(Str_TaskId != null && !Str_TaskId.equals("")) nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));
        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return nameValuePairs;
    }
    public List<Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("TaskId", Str_TaskId));
            nameValuePairs.add(new Pair<String, String>("EntityId", Str_EntityId));

            getCurrentDateTime();

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return nameValuePairs;
    }

    /**
     * The key is "UserID" here, while the other builders use "UserId".
     */
    public List<Pair<String, String>> FormUrl_Notification() {
        TAG = "FormUrl";
        Log.d("FragmentEditJobTask", TAG);

        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }

        return nameValuePairs;
    }

}
