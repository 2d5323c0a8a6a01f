package com.ixbevia.teamkonnect.apputil;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.v4.content.ContextCompat;
import android.util.Log;
import android.webkit.MimeTypeMap;

import com.ixbevia.teamkonnect.MyApplication;
import com.ixbevia.teamkonnect.adapters.CustomAdapter;
import com.ixbevia.teamkonnect.adapters.CustomSpinnerAdapterAlpha;
import com.ixbevia.teamkonnect.broadcast.receiver.ConnectivityReceiver;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.Country;
import com.ixbevia.teamkonnect.classes.County;
import com.ixbevia.teamkonnect.classes.CustomerType;
import com.ixbevia.teamkonnect.classes.Postcode;

import java.io.File;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * The session globals and the helpers the screens share: preferences, network state, alerts,
 * ids, dates, spinner adapters and files.
 *
 * Date forms used across the app:
 * - GetDateTime(): "yyyy-MM-dd HH:mm:ss" in GMT, the stamp of the Update* rows sent to the server.
 * - GetDateTime_Sqlite(): "Date(<epoch ms>)", the form the server sends and the local SQL reads
 *   back with substr(col,6,13)/1000.
 */
public class AppUtils {
    public static final String MODULE = "AppUtils";
    public static String TAG = "";

    public static final String EMPTY_GUID = "00000000-0000-0000-0000-000000000000";

    public static String G_USERID = "";
    public static String G_SITE_URL = "";
    public static String G_USERTYPE = "";
    public static String G_USERNAME = "";
    public static String G_CATEGORYID = EMPTY_GUID;
    public static String G_JOBLIST_SEARCH = "";
    /** Highlighted row of the opportunity category list. */
    public static int row_index = 0;

    public static SharedPreferences getAppPreference() {
        return PreferenceManager.getDefaultSharedPreferences(MyApplication.getAppContext());
    }

    public static boolean isNetworkAvail(Context context) {
        return ConnectivityReceiver.isConnected(context);
    }

    public static boolean isOnline(Context context) {
        return isNetworkAvail(context);
    }

    /**
     * An alert with one OK button; style 2 marks a success, any other value an error or warning.
     */
    public static void showAlert(Context context, String title, String message, int style) {
        TAG = "showAlert";
        Log.d(MODULE, TAG);
        new AlertDialog.Builder(context)
                .setTitle(title)
                .setMessage(message)
                .setIcon(style == 2 ? android.R.drawable.ic_dialog_info : android.R.drawable.ic_dialog_alert)
                .setPositiveButton(android.R.string.ok, null)
                .show();
    }

    public static void showAlert(Context context, String title, String message) {
        showAlert(context, title, message, 0);
    }

    public static void showDialog(Context context, String message) {
        showDialogOKOnly(context, message, null);
    }

    public static void showDialogOKOnly(Context context, String message, DialogInterface.OnClickListener onOk) {
        new AlertDialog.Builder(context)
                .setMessage(message)
                .setCancelable(false)
                .setPositiveButton(android.R.string.ok, onOk)
                .show();
    }

    /** A new GUID, the form of every id the server uses. */
    public static String createUniqueId() {
        return UUID.randomUUID().toString();
    }

    private static SimpleDateFormat format(String pattern, boolean gmt) {
        SimpleDateFormat sdf = new SimpleDateFormat(pattern, Locale.US);
        if (gmt) sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
        return sdf;
    }

    /** Now as "yyyy-MM-dd HH:mm:ss" in GMT. */
    public static String GetDateTime() {
        return format("yyyy-MM-dd HH:mm:ss", true).format(new Date());
    }

    /** Now as "Date(<epoch ms>)". */
    public static String GetDateTime_Sqlite() {
        return "Date(" + System.currentTimeMillis() + ")";
    }

    /** Now as "yyyyMMdd_HHmmss" (local), for file names and timing logs. */
    public static String GetDateTime_filename() {
        return format("yyyyMMdd_HHmmss", false).format(new Date());
    }

    /** Today as shown in history-wall texts, "dd/MM/yyyy" (local). */
    public static String getCurrentDate() {
        return format("dd/MM/yyyy", false).format(new Date());
    }

    /** A GetDateTime() stamp (GMT) shown as local "dd/MM/yyyy HH:mm:ss". */
    public static String GetViewFormatDateTime(String gmtDateTime) throws ParseException {
        return format("dd/MM/yyyy HH:mm:ss", false).format(format("yyyy-MM-dd HH:mm:ss", true).parse(gmtDateTime));
    }

    /** Epoch milliseconds in the given pattern (local time). */
    public static String getDate(long millis, String pattern) {
        return format(pattern, false).format(new Date(millis));
    }

    public static void dateCheck() {
        TAG = "dateCheck";
        Log.d(MODULE, TAG + " " + GetDateTime());
    }

    /** The date in a GMT calendar, matching the GMT "dd/MM/yyyy HH:mm" texts shown beside it. */
    public static Calendar dateToCalendar(Date date) {
        Calendar calendar = Calendar.getInstance(TimeZone.getTimeZone("GMT"));
        calendar.setTime(date);
        return calendar;
    }

    /** Moves the calendar on by the given number of weekdays; Saturdays and Sundays don't count. */
    public static Calendar addDaysWithoutWeekends(Calendar calendar, int days) {
        int added = 0;
        while (added < days) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
            int day = calendar.get(Calendar.DAY_OF_WEEK);
            if (day != Calendar.SATURDAY && day != Calendar.SUNDAY) {
                added++;
            }
        }
        return calendar;
    }

    /**
     * Minutes from start to end ("HH:mm") on the day ("yyyy-MM-dd"), as text; "" when either
     * can't be read.
     */
    public static String mins_between_by_bosco(String date, String startTime, String endTime) {
        TAG = "mins_between_by_bosco";
        try {
            SimpleDateFormat sdf = format("yyyy-MM-dd HH:mm", true);
            long start = sdf.parse(date + " " + startTime).getTime();
            long end = sdf.parse(date + " " + endTime).getTime();
            return String.valueOf((end - start) / 60000);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            return "";
        }
    }

    /** "Date(<ms>)" or a GMT "yyyy-MM-dd HH:mm:ss" stamp as epoch milliseconds. */
    private static long toMillis(String date) throws ParseException {
        if (date.startsWith("Date(")) {
            return Long.parseLong(date.substring(5, date.length() - 1));
        }
        return format("yyyy-MM-dd HH:mm:ss", true).parse(date).getTime();
    }

    /**
     * True when the change dated modifiedDate is already in the local data, i.e. it is not later
     * than the previous sync; false when it is later or either date can't be read.
     */
    public static boolean compareModifiedDates(String modifiedDate, String prevSyncDate) {
        TAG = "compareModifiedDates";
        try {
            return toMillis(modifiedDate) <= toMillis(prevSyncDate);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            return false;
        }
    }

    /** "true" or "1" (as the server may send a flag) gives 1, anything else 0. */
    public static int parseBooleanString(String value) {
        return value != null && (value.equalsIgnoreCase("true") || value.equals("1")) ? 1 : 0;
    }

    // Spinners. The Set*Spinner*Class builders (but not the "New", "Filter" and "Alpha" ones) put a
    // "Select" row first, so spinner position p is list item p-1, and Get*SelectedPosition gives
    // the matching item's index + 1, or 0 (the "Select" row) when none matches.

    private static CustomAdapter withSelectRow(Activity activity, List<CommonClass> items) {
        ArrayList<CommonClass> rows = new ArrayList<>();
        rows.add(new CommonClass(EMPTY_GUID, "Select"));
        rows.addAll(items);
        return new CustomAdapter(activity, rows);
    }

    private static int positionAfterSelectRow(List<String> ids, String id) {
        for (int i = 0; i < ids.size(); i++) {
            if (ids.get(i) != null && ids.get(i).equalsIgnoreCase(id)) {
                return i + 1;
            }
        }
        return 0;
    }

    private static List<String> commonIds(List<CommonClass> list) {
        List<String> ids = new ArrayList<>();
        for (CommonClass item : list) ids.add(item.getObjectId());
        return ids;
    }

    public static CustomAdapter SetSpinnerCommonClass(Activity activity, List<CommonClass> list) {
        return withSelectRow(activity, list);
    }

    public static int GetCommonClsSelectedPosition(List<CommonClass> list, String id) {
        return positionAfterSelectRow(commonIds(list), id);
    }

    public static CustomAdapter SetNewSpinnerCommonClass(Activity activity, ArrayList<CommonClass> list) {
        return new CustomAdapter(activity, list);
    }

    public static CustomAdapter SetFilterSpinnerCommonClass(Activity activity, ArrayList<CommonClass> list) {
        return new CustomAdapter(activity, list);
    }

    /** For the New/Filter spinners, which have no "Select" row: the index itself, or 0. */
    public static int GetCommonClsSelectedPositionNew(List<CommonClass> list, String id) {
        return Math.max(0, positionAfterSelectRow(commonIds(list), id) - 1);
    }

    public static CustomSpinnerAdapterAlpha SetNewSpinnerCommonClassAlpha(Activity activity, List<CommonClass> list) {
        List<String> names = new ArrayList<>();
        for (CommonClass item : list) names.add(item.getObjName());
        return SetSpinnerAdapter(activity, names);
    }

    public static CustomSpinnerAdapterAlpha SetSpinnerAdapter(Activity activity, List<String> list) {
        CustomSpinnerAdapterAlpha adapter = new CustomSpinnerAdapterAlpha(activity, android.R.layout.simple_spinner_item, list);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        return adapter;
    }

    public static CustomAdapter SetSpinnerCountryClass(Activity activity, List<Country> list) {
        List<CommonClass> rows = new ArrayList<>();
        for (Country item : list) rows.add(new CommonClass(item.getCountryID(), item.getCountryName()));
        return withSelectRow(activity, rows);
    }

    public static int GetCountrySelectedPosition(List<Country> list, String id) {
        List<String> ids = new ArrayList<>();
        for (Country item : list) ids.add(item.getCountryID());
        return positionAfterSelectRow(ids, id);
    }

    public static CustomAdapter SetSpinnerCountyClass(Activity activity, List<County> list) {
        List<CommonClass> rows = new ArrayList<>();
        for (County item : list) rows.add(new CommonClass(item.getCountyId(), item.getCountyName()));
        return withSelectRow(activity, rows);
    }

    public static int GetCountySelectedPosition(List<County> list, String id) {
        List<String> ids = new ArrayList<>();
        for (County item : list) ids.add(item.getCountyId());
        return positionAfterSelectRow(ids, id);
    }

    public static CustomAdapter SetSpinnerPostcodeClass(Activity activity, List<Postcode> list) {
        List<CommonClass> rows = new ArrayList<>();
        for (Postcode item : list) rows.add(new CommonClass(item.getID(), item.getPostCode()));
        return withSelectRow(activity, rows);
    }

    public static int GetPostcodeSelectedPosition(List<Postcode> list, String id) {
        List<String> ids = new ArrayList<>();
        for (Postcode item : list) ids.add(item.getID());
        return positionAfterSelectRow(ids, id);
    }

    public static CustomAdapter SetSpinnerCustomerTypeClass(Activity activity, List<CustomerType> list) {
        List<CommonClass> rows = new ArrayList<>();
        for (CustomerType item : list) rows.add(new CommonClass(item.getCustomerTypeId(), item.getCustomerTypeName()));
        return withSelectRow(activity, rows);
    }

    public static int GetCustomerTypeSelectedPosition(List<CustomerType> list, String id) {
        List<String> ids = new ArrayList<>();
        for (CustomerType item : list) ids.add(item.getCustomerTypeId());
        return positionAfterSelectRow(ids, id);
    }

    public static Drawable GetDrawable(int id, Context context) {
        return ContextCompat.getDrawable(context, id);
    }

    /** A view intent for the file, typed from its extension. */
    public static Intent getAllFileIntent(String filePath) {
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(getFileExt(filePath).toLowerCase(Locale.US));
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.setDataAndType(Uri.fromFile(new File(filePath)), type == null ? "*/*" : type);
        return intent;
    }

    /** The last path segment of the URL, without its query. */
    public static String getFileNameFromURL(String url) {
        String path = url.split("[?#]")[0];
        return path.substring(path.lastIndexOf('/') + 1);
    }

    /** The text after the file name's last dot, "" when there is none. */
    public static String getFileExt(String fileName) {
        String name = fileName.substring(fileName.lastIndexOf('/') + 1);
        int dot = name.lastIndexOf('.');
        return dot < 0 ? "" : name.substring(dot + 1);
    }
}
