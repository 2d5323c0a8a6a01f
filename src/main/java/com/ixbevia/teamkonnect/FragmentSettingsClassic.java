package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.Spinner;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;

import java.util.Arrays;

/**
 * Drawer › Settings › Settings: the preferences the app reads. "autosync" and "synclimit"
 * (minutes) set the periodic sync that login schedules and their change reschedules, "notification" and "notilimit" (minutes)
 * the notification count polling of MainActivity, "notification_alert" the push sound; all of
 * them are also reported with the device details on logout.
 */
public class FragmentSettingsClassic extends Fragment {
    public static final String MODULE = "FragmentSettingsClassic";
    public static String TAG = "";

    /** The host's (MainActivity's) SignalR calls for this screen. */
    public interface SignalRMessageListener {
        void sendLogoutUser(String UserId);
    }

    Activity mActivity;
    SharedPreferences mPreferences;
    CheckBox Chk_AutoSync, Chk_Notification, Chk_NotificationSound;
    Spinner Spinner_SyncInterval, Spinner_NotificationInterval;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.fragment_settings_classic, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try {
            mActivity = getActivity();
            mPreferences = AppUtils.getAppPreference();
            Chk_AutoSync = bindCheckBox(rootView, R.id.chkAutoSyncInST, "autosync");
            Chk_Notification = bindCheckBox(rootView, R.id.chkNotificationInST, "notification");
            Chk_NotificationSound = bindCheckBox(rootView, R.id.chkNotificationSoundInST, "notification_alert");
            Spinner_SyncInterval = bindSpinner(rootView, R.id.spnSyncIntervalInST, R.array.syncIntervalValues, "synclimit");
            Spinner_NotificationInterval = bindSpinner(rootView, R.id.spnNotificationIntervalInST, R.array.notificatiionIntervalValues, "notilimit");
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mActivity, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /** A check box showing a boolean preference (on by default, as its readers take it) and saving each change. */
    private CheckBox bindCheckBox(View v, int id, final String key) {
        CheckBox checkBox = (CheckBox) v.findViewById(id);
        checkBox.setChecked(mPreferences.getBoolean(key, true));
        checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton button, boolean checked) {
                mPreferences.edit().putBoolean(key, checked).apply();
                if (key.equals("autosync")) ActivityLogin.scheduleSyncJob(mActivity);
            }
        });
        return checkBox;
    }

    /** A spinner of the interval values (minutes) showing the stored one ("1" by default) and saving each choice. */
    private Spinner bindSpinner(View v, int id, int valuesId, final String key) {
        Spinner spinner = (Spinner) v.findViewById(id);
        final String[] values = getResources().getStringArray(valuesId);
        ArrayAdapter<String> adapter = new ArrayAdapter<String>(mActivity, android.R.layout.simple_spinner_item, values);
        adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spinner.setAdapter(adapter);
        spinner.setSelection(Math.max(0, Arrays.asList(values).indexOf(mPreferences.getString(key, "1"))));
        spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long rowId) {
                mPreferences.edit().putString(key, values[position]).apply();
                if (key.equals("synclimit")) ActivityLogin.scheduleSyncJob(mActivity);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        return spinner;
    }
}
