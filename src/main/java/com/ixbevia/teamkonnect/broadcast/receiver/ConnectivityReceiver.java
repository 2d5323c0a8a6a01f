/*
 * Each connectivity broadcast reaches onReceive, which asks isConnected for the current state,
 * logs it and passes it to the static listener when one is set. isConnected is public and static,
 * so other code can also check the network with any Context.
 */
package com.ixbevia.teamkonnect.broadcast.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.util.Log;

/**
 * Tells the listener MyApplication holds when the network comes or goes.
 */
public class ConnectivityReceiver extends BroadcastReceiver {
    public static final String MODULE = "ConnectivityReceiver";
    /**
     * Static, so one listener is shared across the process and the latest assignment replaces the
     * earlier one; while it is null, broadcasts are only logged.
     */
    public static ConnectivityReceiverListener connectivityReceiverListener;

    @Override
    public void onReceive(Context context, Intent intent) {
        boolean isConnected = isConnected(context);
        Log.d(MODULE, "onReceive " + isConnected);
        if (connectivityReceiverListener != null) {
            connectivityReceiverListener.onNetworkConnectionChanged(isConnected);
        }
    }

    public static boolean isConnected(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo activeNetwork = cm.getActiveNetworkInfo();
        return activeNetwork != null && activeNetwork.isConnectedOrConnecting();
    }

    public interface ConnectivityReceiverListener {
        void onNetworkConnectionChanged(boolean isConnected);
    }
}
