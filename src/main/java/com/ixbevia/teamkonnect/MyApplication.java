package com.ixbevia.teamkonnect;

import android.app.Application;
import android.content.Context;
import android.util.Log;

import com.google.firebase.FirebaseApp;
import com.google.firebase.FirebaseOptions;

import com.ixbevia.teamkonnect.broadcast.receiver.ConnectivityReceiver;
import com.ixbevia.teamkonnect.pojo.ItemOnlineUsers;
import com.ixbevia.teamkonnect.service.SignalRService;

import java.util.ArrayList;
import java.util.List;

/**
 * The application: keeps whether a screen of the app is in front, the connectivity listener,
 * and the online-user list that the chat screens read.
 */
public class MyApplication extends Application {
    public static final String MODULE = "MyApplication";
    public static String TAG = "";

    private static MyApplication mInstance;
    private static boolean activityVisible;
    private final List<ItemOnlineUsers> onlineUsers = new ArrayList<>();
    /** The bound chat service, set by MainActivity once it is connected. */
    public SignalRService mService;

    @Override
    public void onCreate() {
        super.onCreate();
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        mInstance = this;
        // The google_services values (Play services' own resources, which initializeApp(this) looks
        // up, are not built here); FirebaseInstanceId gives the push token sent with the device details.
        // FirebaseApp lives as long as the process: it is initialised once.
        if (FirebaseApp.getApps(this).isEmpty()) FirebaseApp.initializeApp(this, new FirebaseOptions.Builder().setApplicationId(getString(R.string.google_app_id))
                .setGcmSenderId(getString(R.string.gcm_defaultSenderId)).setApiKey(getString(R.string.google_api_key))
                .setProjectId(getString(R.string.project_id)).build());
    }

    public static synchronized MyApplication getInstance() {
        return mInstance;
    }

    public static Context getAppContext() {
        return mInstance.getApplicationContext();
    }

    public static boolean isActivityVisible() {
        return activityVisible;
    }

    public static void activityResumed() {
        activityVisible = true;
    }

    public static void activityPaused() {
        activityVisible = false;
    }

    public void setConnectivityListener(ConnectivityReceiver.ConnectivityReceiverListener listener) {
        ConnectivityReceiver.connectivityReceiverListener = listener;
    }

    public void removeOnlineUsers() {
        onlineUsers.clear();
    }

    public void addOnlineUser(ItemOnlineUsers user) {
        onlineUsers.add(user);
    }

    public List<ItemOnlineUsers> getOnlineUsers() {
        return onlineUsers;
    }
}
