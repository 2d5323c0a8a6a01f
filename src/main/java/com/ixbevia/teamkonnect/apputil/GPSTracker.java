package com.ixbevia.teamkonnect.apputil;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.provider.Settings;
import android.util.Log;

/**
 * The device's position when it is made: the last known fix of the GPS provider, else of the
 * network provider. Each enabled provider is also asked for one fresh fix, which updates
 * latitude and longitude when it arrives and serves as the last known fix next time.
 */
public class GPSTracker implements LocationListener {
    public static final String MODULE = "GPSTracker";
    public static String TAG = "";

    private final Context mContext;
    private Location location;
    public double latitude;
    public double longitude;

    public GPSTracker(Context context) {
        mContext = context;
        getLocation();
    }

    private void getLocation() {
        TAG = "getLocation";
        try {
            LocationManager lm = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
            for (String provider : new String[]{LocationManager.GPS_PROVIDER, LocationManager.NETWORK_PROVIDER}) {
                if (!lm.isProviderEnabled(provider)) continue;
                lm.requestSingleUpdate(provider, this, Looper.getMainLooper());
                if (location == null) {
                    setLocation(lm.getLastKnownLocation(provider));
                }
            }
        } catch (Exception e) {
            // SecurityException when the location permission hasn't been granted
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    private void setLocation(Location fix) {
        if (fix != null) {
            location = fix;
            latitude = fix.getLatitude();
            longitude = fix.getLongitude();
        }
    }

    /** True when a position was found. */
    public boolean canGetLocation() {
        return location != null;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /** Offers to open the location settings. */
    public void showSettingsAlert() {
        new AlertDialog.Builder(mContext)
                .setTitle("GPS settings")
                .setMessage("GPS is not enabled. Do you want to go to the settings menu?")
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        mContext.startActivity(new Intent(Settings.ACTION_LOCATION_SOURCE_SETTINGS));
                    }
                })
                .setNegativeButton("Cancel", null)
                .show();
    }

    @Override
    public void onLocationChanged(Location fix) {
        setLocation(fix);
    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {
    }

    @Override
    public void onProviderEnabled(String provider) {
    }

    @Override
    public void onProviderDisabled(String provider) {
    }
}
