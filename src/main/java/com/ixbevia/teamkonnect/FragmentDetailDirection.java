/*
 * Shows a map with a marker for a business, a marker for the device, and the driving route between
 * them. onCreate works out both positions, one from the business's latitude and longitude strings
 * and one from GPSTracker. onActivityCreated makes sure a child SupportMapFragment exists and asks
 * for the map, and onMapReady hands control to showMapRoute. That method needs both positions: it
 * adds the markers, fetches and decodes the route off the UI thread with GMapV2Direction, then
 * draws it and fits the camera to both points.
 */
package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixbevia.teamkonnect.apputil.GMapV2Direction;
import com.ixbevia.teamkonnect.apputil.GPSTracker;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;

import org.w3c.dom.Document;

import java.util.ArrayList;

/**
 * Directions to a business (argument B_BusinessObject): a map with the business and the
 * device's current position and the driving route between them. A business without coordinates
 * only centres the map on the device.
 */
public class FragmentDetailDirection extends Fragment implements OnMapReadyCallback {

    public static final String MODULE = "FragmentDetailDirection";
    public static String TAG = "";

    Context mContext;
    AppCompatActivity mActivity;
    BusinessListClass objBusListCls;
    GoogleMap mMap;
    /**
     * Created in onActivityCreated, before the map is requested, so it exists by the time the
     * route task uses it.
     */
    GMapV2Direction md;
    ProgressDialog alertDialog;
    /** The business. */
    LatLng fromPosition = null;
    /** The device's current fix, if one could be had. */
    LatLng toPosition = null;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            // If this throws, for example because the argument is missing, the catch below leaves
            // fromPosition null and the GPS lookup still runs.
            objBusListCls = getArguments().getParcelable("B_BusinessObject");
            // A missing or non-numeric coordinate leaves fromPosition null.
            if (objBusListCls.getLatitude() != null && objBusListCls.getLatitude().length() > 0
                    && objBusListCls.getLongitude() != null && objBusListCls.getLongitude().length() > 0) {
                // Both strings must be non-empty before parsing. Non-numeric text makes
                // parseDouble throw, which is caught below, so fromPosition stays null.
                fromPosition = new LatLng(Double.parseDouble(objBusListCls.getLatitude()),
                        Double.parseDouble(objBusListCls.getLongitude()));
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
        try {
            // toPosition is set only when canGetLocation is true; otherwise it stays null and no
            // route is drawn.
            GPSTracker gpsTracker = new GPSTracker(mContext);
            if (gpsTracker.canGetLocation()) {
                toPosition = new LatLng(gpsTracker.getLatitude(), gpsTracker.getLongitude());
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_job_directions, container, false);
        // The direction text view of the shared layout is hidden; this screen shows only the map.
        view.findViewById(R.id.textViewJobMapDirection).setVisibility(View.GONE);
        try {
            mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
        } catch (Exception e) {
            Log.e(MODULE, "onCreateView Exception Occurs : " + e);
        }
        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        TAG = "setUpMap";
        Log.d(MODULE, TAG);
        try {
            md = new GMapV2Direction();
            FragmentManager fm = getChildFragmentManager();
            SupportMapFragment mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.mapJobsDirection);
            // The map fragment is created only on the first run. After recreation the child
            // fragment manager already holds it, and reusing it avoids a second map.
            if (mapFragment == null) {
                mapFragment = SupportMapFragment.newInstance();
                fm.beginTransaction().replace(R.id.mapJobsDirection, mapFragment).commit();
                // Runs the replace at once instead of waiting for the next frame.
                fm.executePendingTransactions();
            }
            mapFragment.getMapAsync(this);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }

    @Override
    public void onMapReady(GoogleMap map) {
        mMap = map;
        // The route is drawn only once a map instance exists.
        if (mMap != null) {
            showMapRoute();
        }
    }

    private void showMapRoute() {
        TAG = "showMapRoute";
        Log.d(MODULE, TAG);
        try {
            mMap.setMyLocationEnabled(true);
            // Without both points there is no route. The camera centres on the device at zoom 8 if
            // its position is known, and the toast is shown either way.
            if (fromPosition == null || toPosition == null) {
                if (toPosition != null) {
                    mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(toPosition, 8));
                }
                Toast.makeText(mContext, "No Latitude Longitude", Toast.LENGTH_SHORT).show();
                return;
            }
            mMap.addMarker(new MarkerOptions().position(fromPosition).title(objBusListCls.getCompanyName()));
            mMap.addMarker(new MarkerOptions().position(toPosition).title("Current Location"));
            mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(fromPosition, 8));
            // The points are passed in order, so params[0] is the business and params[1] is the
            // device.
            new AsyncTask<LatLng, Void, PolylineOptions>() {
                @Override
                protected void onPreExecute() {
                    alertDialog = new ProgressDialog(mContext);
                    alertDialog.setCancelable(false);
                    alertDialog.setMessage("Processing your request...Please wait...");
                    alertDialog.show();
                }

                @Override
                protected PolylineOptions doInBackground(LatLng... params) {
                    // The directions request and its decoding run on the background thread, since
                    // getDocument uses the network.
                    Document doc = md.getDocument(params[0], params[1], "driving");
                    ArrayList<LatLng> directionPoint = md.getDirection(doc);
                    PolylineOptions rectLine = new PolylineOptions().width(10).color(Color.RED);
                    for (LatLng point : directionPoint) {
                        rectLine.add(point);
                    }
                    return rectLine;
                }

                @Override
                protected void onPostExecute(PolylineOptions polylineOptions) {
                    // Runs on the UI thread, which map calls require. The polyline is added before
                    // the dialog is dismissed.
                    mMap.addPolyline(polylineOptions);
                    if (alertDialog != null && alertDialog.isShowing()) {
                        alertDialog.dismiss();
                    }
                    try {
                        // Bounds that hold both points with 200 px of padding, animated over 1000
                        // ms. Failures here are only logged, so the route and markers stay.
                        LatLngBounds bounds = new LatLngBounds.Builder().include(toPosition).include(fromPosition).build();
                        mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200), 1000, null);
                    } catch (Exception e) {
                        Log.e(MODULE, TAG + " Exception Occurs : " + e);
                    }
                }
            }.execute(fromPosition, toPosition);
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
    }
}
