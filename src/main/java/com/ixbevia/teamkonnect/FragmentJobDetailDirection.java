/*
 * Shows a job location or a site visit's arrival and departure points on a Google map inside a
 * fragment. onCreate reads one of three parcelable arguments into fromPosition and toPosition, and
 * onActivityCreated attaches a child SupportMapFragment and requests the map. onMapReady then runs
 * showMapRoute, which adds markers, moves the camera and starts an AsyncTask that fetches a
 * walking route through GMapV2Direction and fits the camera to both points. canDrawPolyline,
 * cleared only for site-visit arguments, decides whether that route is drawn and which marker
 * titles, zoom and zero-coordinate checks apply.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.common.ConnectionResult;
import com.google.android.gms.common.GooglePlayServicesUtil;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.BitmapDescriptorFactory;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.android.gms.maps.model.MarkerOptions;
import com.google.android.gms.maps.model.PolylineOptions;
import com.ixbevia.teamkonnect.apputil.GMapV2Direction;
import com.ixbevia.teamkonnect.apputil.GPSTracker;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.classes.JobOverviewClass;
import com.ixbevia.teamkonnect.classes.JobSiteVisitsClass;

import java.util.ArrayList;

import org.w3c.dom.Document;

public class FragmentJobDetailDirection extends Fragment implements OnMapReadyCallback {

	public static final String MODULE = "FJobDetailDirection";
	/**
	 * Static and reassigned at the start of most methods, so it only labels log lines with the
	 * method that last ran, across every instance.
	 */
	public static String TAG = "";
	String Str_Direction, Str_CompanyName;

	Context mContext;
	Activity mActivity;
	Bundle Args;
	JobOverviewClass objJobOverviewCls;
	JobDetailsClass objJobDetailsCls;
	JobSiteVisitsClass objSiteVisitsCls;
	BusinessListClass objBusListCls;
	Button Btn_More;
	GPSTracker gpsTracker;
	TextView mDirectionTextView;
	ProgressDialog alertDialog;
	GoogleMap mMap;
	/**
	 * Job location or arrival-on-site point; stays null when the argument lacks either coordinate.
	 */
	LatLng fromPosition = null;
	/**
	 * Device location from GPSTracker in job mode, or the left-site point in site-visit mode; may
	 * stay null.
	 */
	LatLng toPosition = null;
	GMapV2Direction md;
	int detailOf = 0;
	/**
	 * True unless site-visit arguments were given; showMapRoute and its AsyncTask read it to
	 * choose marker titles, zoom and whether the route is drawn.
	 */
	private boolean canDrawPolyline = true;
	private SupportMapFragment mapFragment;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			mContext = getActivity();
			mActivity = getActivity();
			// A retained instance survives configuration changes without onCreate running again,
			// so the positions parsed below are kept.
			setRetainInstance(true);
			Args = this.getArguments();
			// Only the first key found is used, checked in order: job overview, job details, site
			// visits.
			if (Args != null) {
				if (Args.containsKey("J_JobOverviewObject")) {
					objJobOverviewCls = Args
							.getParcelable("J_JobOverviewObject");
					if (objJobOverviewCls != null) {
						Str_Direction = "";
						String strLatitude = null, strLongitude = null;

						if (objJobOverviewCls.getLatitude() != null
								&& objJobOverviewCls.getLatitude().length() > 0) {
							strLatitude = objJobOverviewCls.getLatitude();
						}
						if (objJobOverviewCls.getLongitude() != null
								&& objJobOverviewCls.getLongitude().length() > 0) {
							strLongitude = objJobOverviewCls.getLongitude();
						}
						// Both strings are required; Double.parseDouble throws
						// NumberFormatException on text such as "abc", which the catch below logs
						// and reports. For "12.5" and "77.25" this gives LatLng(12.5, 77.25).
						if (strLatitude != null && strLongitude != null) {
							fromPosition = new LatLng(
									Double.parseDouble(strLatitude),
									Double.parseDouble(strLongitude));
						}

						// The current device position becomes the second end only when the tracker
						// reports a location is available.
						gpsTracker = new GPSTracker(mContext);
						if (gpsTracker.canGetLocation()) {
							toPosition = new LatLng(
									gpsTracker.getLatitude(),
									gpsTracker.getLongitude());
						}

					}
				} else if (Args
						.containsKey("J_JobDetailsObject")) {

					objJobDetailsCls = Args
							.getParcelable("J_JobDetailsObject");
					if (objJobDetailsCls != null) {
						Str_Direction = "";
						String strLatitude = null, strLongitude = null;

						if (objJobDetailsCls.getLatitude() != null
								&& objJobDetailsCls.getLatitude().length() > 0) {
							strLatitude = objJobDetailsCls.getLatitude();
						}
						if (objJobDetailsCls.getLongitude() != null
								&& objJobDetailsCls.getLongitude().length() > 0) {
							strLongitude = objJobDetailsCls.getLongitude();
						}

						if (strLatitude != null && strLongitude != null) {
							fromPosition = new LatLng(
									Double.parseDouble(strLatitude),
									Double.parseDouble(strLongitude));
						}

						gpsTracker = new GPSTracker(mContext);
						if (gpsTracker.canGetLocation()) {
							toPosition = new LatLng(
									gpsTracker.getLatitude(),
									gpsTracker.getLongitude());
						}

					}

				} else if (Args
						.containsKey("SV_SiteVisitsObject")) {

					objSiteVisitsCls = Args
							.getParcelable("SV_SiteVisitsObject");
					// Cleared before the null check, so any site-visit argument turns off route
					// drawing even if the parcel is null.
					canDrawPolyline = false;

					if (objSiteVisitsCls != null) {
						Str_Direction = "";
						String strArrivalLatitude = null, strArrivalLongitude = null;
						String strLeftLatitude = null, strLeftLongitude = null;

						if (objSiteVisitsCls.getArrivalLatitude() != null
								&& objSiteVisitsCls.getArrivalLatitude().length() > 0) {
							strArrivalLatitude = objSiteVisitsCls.getArrivalLatitude();
						}
						if (objSiteVisitsCls.getArrivalLongitude() != null
								&& objSiteVisitsCls.getArrivalLongitude().length() > 0) {
							strArrivalLongitude = objSiteVisitsCls.getArrivalLongitude();
						}
						if (strArrivalLatitude != null && strArrivalLongitude != null) {
							fromPosition = new LatLng(
									Double.parseDouble(strArrivalLatitude),
									Double.parseDouble(strArrivalLongitude));
						}

						if (objSiteVisitsCls.getLeftLatitude() != null
								&& objSiteVisitsCls.getLeftLatitude().length() > 0) {
							strLeftLatitude = objSiteVisitsCls.getLeftLatitude();
						}
						if (objSiteVisitsCls.getLeftLongitude() != null
								&& objSiteVisitsCls.getLeftLongitude().length() > 0) {
							strLeftLongitude = objSiteVisitsCls.getLeftLongitude();
						}
						// The departure point is parsed independently of the arrival point, so
						// either end can be missing.
						if (strLeftLatitude != null && strLeftLongitude != null) {
							toPosition = new LatLng(
									Double.parseDouble(strLeftLatitude),
									Double.parseDouble(strLeftLongitude));
						}
					}

				}

			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}

	}

	@Override
	public void onAttach(Activity act) {
		super.onAttach(act);
		mContext = act;
		mActivity = act;
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	/**
	 * Static, so one inflated layout is shared by every instance of this fragment and reused
	 * across view re-creations; the map child fragment inside it is therefore inflated only once
	 * until onDestroy clears it.
	 */
	private static View view;

	/**
	 * Returns the shared static layout, inflating it only when no earlier instance has left one in
	 * place.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
		TAG = "intiUI";
		Log.d(MODULE, TAG);
		try {
			// A reused view still attached to its old parent would throw IllegalStateException
			// when the framework adds it to the new container, so it is detached first.
			if (view != null) {
				ViewGroup parent = (ViewGroup) view.getParent();
				if (parent != null)
					parent.removeView(view);
			}
			if (view == null) {
				view = inflater.inflate(
						R.layout.fragment_job_directions,
						container, false);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}

		return view;
	}

	@Override
	public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
		super.onViewCreated(view, savedInstanceState);
		try {

			// Depends on mapFragment having been assigned by setUpMapIfNeeded; any exception here
			// is only logged, and setUpMapIfNeeded makes the same request.
			if (mMap == null) {
				// Try to obtain the map from the SupportMapFragment.
				mapFragment.getMapAsync(this);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	@Override
	public void onResume() {
		super.onResume();
	}

	@Override
	public void onStart() {
		super.onStart();

	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		// Clears the shared layout so the next instance inflates a fresh one with a new map
		// container.
		view = null;
	}

	private void initAlert() {
		TAG = "showAlert";
		Log.d(MODULE, TAG);

	}

	private void showMapRoute() {

		TAG = "showMapRoute";
		Log.d(MODULE, TAG);

		try {
			// Needs the host to be an AppCompatActivity whose action bar has a custom view;
			// otherwise the exception aborts the whole method through the outer catch.
			Btn_More = (Button) ((AppCompatActivity) mActivity)
					.getSupportActionBar().getCustomView()
					.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
			mDirectionTextView = (TextView) view
					.findViewById(R.id.textViewJobMapDirection);
			mDirectionTextView.setTypeface(Typeface
					.createFromAsset(mContext.getAssets(),
							"font/Dosis-Book.ttf"));
			// An empty direction string hides the text view instead of showing blank text.
			if (Str_Direction.equals("")) {
				mDirectionTextView.setVisibility(View.GONE);
			} else {
				mDirectionTextView.setText(Str_Direction);
			}

			// Markers, camera moves and the route request happen only when both ends are known.
			if (fromPosition != null && toPosition != null) {

				initAlert();

				if (canDrawPolyline) {
					mMap.addMarker(new MarkerOptions().position(fromPosition)
							.title(Str_CompanyName));
				} else {
					// In site-visit mode a point at exactly 0.0, 0.0 gets no marker; one nonzero
					// coordinate is enough, so (0.0, 5.0) is still shown.
					if(fromPosition.latitude != 0.0 || fromPosition.longitude != 0.0){
					mMap.addMarker(new MarkerOptions().position(fromPosition)
							.title("Arrival On Site Location"));

				}}

				if (canDrawPolyline) {
					mMap.addMarker(new MarkerOptions().position(toPosition)
							.title("Current Location"));

				} else {
					if(toPosition.latitude != 0.0 || toPosition.longitude != 0.0){
					mMap.addMarker(new MarkerOptions().position(toPosition)
							.title("Left Site Location").
									icon(BitmapDescriptorFactory.
											defaultMarker(BitmapDescriptorFactory.HUE_BLUE)));
				}}

				// Zoom 8 gives a regional view for a job route; zoom 15 gives a street-level view
				// of a site visit.
				if (canDrawPolyline) {
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							fromPosition, 8));
				} else {
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							fromPosition, 15));
				}


				// This call needs location permission; without it the SecurityException skips the
				// route request through the outer catch.
				mMap.setMyLocationEnabled(true);

				AsyncTask<LatLng, Void, PolylineOptions> asyncTask = new AsyncTask<LatLng, Void, PolylineOptions>() {

					@Override
					protected void onPreExecute() {
						super.onPreExecute();
						// Runs on the UI thread before the request, showing a non-cancelable
						// dialog unless one is already showing.
						if (alertDialog == null || !alertDialog.isShowing()) {
							alertDialog = new ProgressDialog(mContext);
							alertDialog.setCancelable(false);
							alertDialog.setMessage("Processing your request...Please wait...");
							alertDialog.show();
						}
					}

					@Override
					protected PolylineOptions doInBackground(LatLng... params) {
						Log.d(MODULE, TAG + " fromPosition : " + params[0] + " toPosition " + params[1]);

						// Runs on a background thread because it is a network call; md is created
						// in setUpMapIfNeeded, which must have run first.
						Document doc = md.getDocument(params[0],
								params[1], "walking");

						Log.d(MODULE, TAG + " show Route Map : " + doc);

						// The decoded route points are copied in order into a red polyline of
						// width 10.
						ArrayList<LatLng> directionPoint = md
								.getDirection(doc);
						PolylineOptions rectLine = new PolylineOptions().width(
								10).color(Color.RED);

						for (int i = 0; i < directionPoint.size(); i++) {
							rectLine.add(directionPoint.get(i));
						}

						return rectLine;
					}

					@Override
					protected void onPostExecute(PolylineOptions polylineOptions) {
						super.onPostExecute(polylineOptions);
						// The route is fetched in both modes but added to the map only in job
						// mode; the dialog is dismissed either way.
						if(canDrawPolyline)
						{
						Log.i("canDrawPolyline", "  " + canDrawPolyline);

						Log.i("addPolyline", "  " + polylineOptions.toString());

						mMap.addPolyline(polylineOptions);
						}
						if (alertDialog != null && alertDialog.isShowing()) {
							alertDialog.dismiss();
						}

						try {
							Log.i("toPosition", " " + toPosition);
							Log.i("fromPosition", " " + fromPosition);

							// Fits both ends with 200 px padding over 1000 ms; newLatLngBounds
							// throws IllegalStateException if the map has not been laid out, which
							// is caught here.
							LatLngBounds.Builder builder = new LatLngBounds.Builder();
							builder.include(toPosition);
							builder.include(fromPosition);
							LatLngBounds bounds = builder.build();
							mMap.animateCamera(CameraUpdateFactory.newLatLngBounds(bounds, 200),
									1000, null);
						} catch (Exception e) {

							e.printStackTrace();

						}

					}
				};
				// Argument order matters: doInBackground reads fromPosition as params[0] and
				// toPosition as params[1].
				asyncTask.execute(fromPosition, toPosition);

			} else {
				// With only the device location known, the camera centres on it at zoom 8 and a
				// toast reports the missing coordinates.
				if (toPosition != null) {
					mMap.animateCamera(CameraUpdateFactory.newLatLngZoom(
							toPosition, 8));
				}
				mMap.setMyLocationEnabled(true);
				Toast.makeText(mContext, "No Latitude Longitude",
						Toast.LENGTH_SHORT).show();
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

	}

	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		try {
			setUpMapIfNeeded();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Finds or adds the child {@link SupportMapFragment} and requests the map
	 * asynchronously if it has not been obtained yet.
	 */
	private void setUpMapIfNeeded() {

		TAG = "setUpMapIfNeeded";
		Log.d(MODULE, TAG);

		try {
			md = new GMapV2Direction();

			FragmentManager fm = getChildFragmentManager();
			mapFragment = (SupportMapFragment) fm.findFragmentById(R.id.mapJobsDirection);
			// Reuses a map fragment kept by the child manager, for example on a retained instance;
			// a new one is added only when none is found.
			if (mapFragment == null)
			{
				mapFragment = SupportMapFragment.newInstance();
				fm.beginTransaction().replace(R.id.mapJobsDirection, mapFragment).commit();
				// Runs the replace transaction at once so the map fragment is attached before
				// getMapAsync is called.
				fm.executePendingTransactions();
			}
			if (mMap == null) {
				// Try to obtain the map from the SupportMapFragment.
				mapFragment.getMapAsync(this);
			}
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

	}

	@Override
	public void onMapReady(GoogleMap map) {
		// Saves the map for showMapRoute and the AsyncTask callbacks, which all use mMap.
		mMap = map;
		if (mMap != null) {
			showMapRoute();
		} else {
			int status = GooglePlayServicesUtil
					.isGooglePlayServicesAvailable(mContext);
			// With no map, checks Play Services and shows the library's error dialog; request code
			// 1 is what the activity gets back in its result callback.
			if (status != ConnectionResult.SUCCESS) // Google Play Services are
			{ // not available.

				int requestCode = 1;
				Dialog dialog = GooglePlayServicesUtil.getErrorDialog(
						status, mActivity, requestCode);
				dialog.show();
			}
		}
	}

}
