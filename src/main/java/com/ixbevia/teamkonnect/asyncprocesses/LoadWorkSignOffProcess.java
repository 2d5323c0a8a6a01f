/*
 * Submits a work sign-off for one or more time-sheet entries, records it in local SQLite and
 * reports through WorkSignOffListener on the hosting fragment. Online, doInBackground posts params
 * to the caller-supplied URL and reads TaskID, TimeSheetID, UserID and StatusCode from the JSON
 * reply. On StatusCode "01" it writes the sign-off into each listed local time-sheet row. Offline,
 * it writes the same rows and then copies each updated row into the pending-update table via
 * AppUpdateTaskTimeSheetHelper. Both paths expect params in a fixed order: user id, task id,
 * "TSID:status" list, authoriser name, base64 signature.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.classes.TaskTimeSheetClass;
import com.ixbevia.teamkonnect.listeners.WorkSignOffListener;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

import org.json.JSONException;
import org.json.JSONObject;

public class LoadWorkSignOffProcess extends AsyncTask<Void, Void, Integer>
{

	public static final String MODULE = "LoadWorkSignOffProcess";
	public static String TAG = "";

	String Str_Status = "", Str_Code = "", Str_ErrorMsg = "";
	String Str_Msg = "", Str_Response = "";
	String Str_Url = "";

	ProgressDialog dialog = null;
	ProgressDialog mProgressDialog;
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
	Activity mActivity;
	Fragment mFragment;
	/**
	 * Filled from the server reply online or set offline, then passed unchanged to the callback;
	 * each stays empty when the reply lacks its key.
	 */
	String StatusCode = "", UserID = "", TaskID = "", TimeSheetID = "";

	// Call Back
	WorkSignOffListener mCallBack;
	boolean network_flag;

	// Local SQllite
	AppTaskTimeSheetHelper appTaskTimeSheetHelper;
	/**
	 * Holds offline edits in a separate table with one record per TSID, updated if present and
	 * added otherwise.
	 */
	AppUpdateTaskTimeSheetHelper appUpdateTaskTimeSheetHelper;

	public LoadWorkSignOffProcess(Activity activity, Fragment fragment, List<Pair<String, String>> params, String url, boolean network_flag)
	{
		mActivity = activity;
		mFragment = fragment;
		this.params = params;
		this.Str_Url = url;
		this.network_flag = network_flag;
		mCallBack = (WorkSignOffListener) fragment;

		// Local SQLlite
		appTaskTimeSheetHelper = new AppTaskTimeSheetHelper(activity);
		appUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(activity);
	}

	@Override
	protected void onPreExecute()
	{
		// The dialog is always shown, and onPostExecute relies on that when it calls isShowing
		// without a null check.
		dialog = ProgressDialog.show(mActivity, "", "Uploading Work SignOff... Please Wait", true);
	}

	@Override
	protected Integer doInBackground(Void... arg0)
	{
		TAG = "doInBackground";
		// Online codes: 0 once the request returns parsable JSON, whatever StatusCode is; 3 null
		// response; 4 "UH"/"INA" sentinel; 5 malformed JSON; 6 other exceptions. Offline codes: 1
		// all listed rows stored, 3 a write failed, 0 nothing to write.
		int result = 0;
		if (network_flag)
		{
			try
			{
				ConnectionUtil mUtil = new ConnectionUtil();

				System.out.println("Work SignOff Url - " + Str_Url);
				Str_Response = mUtil.makeServiceCall(Str_Url, 1, params, mActivity);

				System.out.println("Work SignOff Response is - " + Str_Response);

				if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA"))
				{
					if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA")))
					{
						Str_Msg = "Internet is unavailable.Check your settings.";
						Log.e(MODULE, TAG + Str_Status);
						result = 4;
					}
					else
					{
						Log.e(MODULE, TAG + " UnknownResponse");
						Str_Msg = "Unknown Response";
						result = 3;
					}
				}
				else
				{
					try
					{
						TAG = "Work SignOff Response";
						JSONObject mObj = new JSONObject(Str_Response);

						if (mObj.has("TaskID"))
						{
							TaskID = mObj.getString("TaskID");
						}
						if (mObj.has("TimeSheetID"))
						{
							TimeSheetID = mObj.getString("TimeSheetID");
						}
						if (mObj.has("UserID"))
						{
							UserID = mObj.getString("UserID");
						}
						if (mObj.has("StatusCode"))
						{
							StatusCode = mObj.getString("StatusCode");
						}

						// Only status "01" triggers local writes; any other code leaves local rows
						// untouched and the result at 0.
						if (StatusCode.equals("01"))
						{
							// Updating Local SQLLite
							SimpleDateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
							srcDf.setTimeZone(TimeZone.getTimeZone("GMT"));

							Date date = null;
							try
							{
								// Formatting the current GMT time and parsing it back drops
								// milliseconds, so the stored "Date(n)" value always has n as a
								// multiple of 1000.
								date = srcDf.parse(getTime());
							}
							catch (ParseException e)
							{
								e.printStackTrace();
							}

							String parsed_date = "Date(" + date.getTime() + ")";

							String AuthorizedByName = params.get(3).second;
							String SignBase64 = params.get(4).second;
							String TimeSheetID_TaskStatus = params.get(2).second;

							// The list holds comma-separated pairs; for example, "AB12:2,CD34:1"
							// updates AB12 with status 2 and CD34 with status 1. Empty segments
							// and ids of one character are skipped.
							String ArryEachIm[] = TimeSheetID_TaskStatus.split(",");

							if (ArryEachIm != null && ArryEachIm.length > 0)
							{
								for (int q = 0; q < ArryEachIm.length; q++)
								{
									if (ArryEachIm[q] != null && ArryEachIm[q].length() > 0)
									{
										String strimg = ArryEachIm[q];
										String strd[] = strimg.split(":");
										if (strd[0].length() > 1)
										{

											String TSID = strd[0];
											// A missing or non-numeric status throws here; online
											// it is caught as code 6.
											int TaskStatus = Integer.parseInt(strd[1].trim());

											// Online, the task and user ids come from the server
											// reply, not from params.
											appTaskTimeSheetHelper.updateTaskTimeSheetForSignleWorkSignOffStatus(TSID, TaskID, parsed_date, UserID, AuthorizedByName,
													SignBase64, TaskStatus);
										}
									}
								}
							}
							result = 0;
						}
					}
					catch (JSONException e)
					{
						e.printStackTrace();
						Str_Msg = "Unknown Response";
						Log.e(MODULE, TAG + " Exception Occurs : " + e);
						result = 5;
					}
				}
			}
			catch (Exception e)
			{
				Log.e(MODULE, TAG + " Exception Occurs - " + e);
				Str_Msg = "Internet is unavailable.";
				result = 6;
			}
		}
		else
		{
			// Updating Local SQllite
			SimpleDateFormat srcDf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
			srcDf.setTimeZone(TimeZone.getTimeZone("GMT"));

			Date date = null;
			try
			{
				date = srcDf.parse(getTime());
			}
			catch (ParseException e)
			{
				e.printStackTrace();
			}

			String parsed_date = "Date(" + date.getTime() + ")";

			// Offline, the user and task ids come from params indices 0 and 1 instead of a reply.
			String userid = params.get(0).second;
			String taskid = params.get(1).second;
			String AuthorizedByName = params.get(3).second;
			String SignBase64 = params.get(4).second;
			String TimeSheetID_TaskStatus = params.get(2).second;

			String ArryEachIm[] = TimeSheetID_TaskStatus.split(",");

			if (ArryEachIm != null && ArryEachIm.length > 0)
			{
				for (int q = 0; q < ArryEachIm.length; q++)
				{
					if (ArryEachIm[q] != null && ArryEachIm[q].length() > 0)
					{
						String strimg = ArryEachIm[q];
						String strd[] = strimg.split(":");
						if (strd[0].length() > 1)
						{

							String TSID = strd[0];
							int TaskStatus = Integer.parseInt(strd[1].trim());

							long b = appTaskTimeSheetHelper.updateTaskTimeSheetForSignleWorkSignOffStatus(TSID, taskid, parsed_date, userid, AuthorizedByName, SignBase64,
									TaskStatus);

							long p;
							// A zero return from the time-sheet update is treated as no row
							// written, so the mirror step is skipped and the pair fails.
							if (b != 0)
							{

								// The freshly updated row is read back so the pending-update
								// record carries its full current state.
								TaskTimeSheetClass mTTS = appTaskTimeSheetHelper.getTaskTimeSheet(TSID);
								// Check whether an UpdateTaskTimeSheet record is available
								if (appUpdateTaskTimeSheetHelper.isUpdateTaskTimeSheetAvailable(TSID))
								{
									// Update
									p = appUpdateTaskTimeSheetHelper.updateUpdateTaskTimeSheet(TSID, mTTS);
								}
								else
								{
									// Add
									p = appUpdateTaskTimeSheetHelper.addUpdateTaskTimeSheet(mTTS);
								}
							}
							else
							{
								p = -1;
							}

							// A -1 from either step stops the loop at the first failing pair with
							// code 3, and pairs before it stay written. Each success sets code 1
							// and StatusCode "01", matching what a server success would report.
							if (p == -1)
							{
								StatusCode = "";
								result = 3;
								break;
							}
							else
							{
								StatusCode = "01";
								result = 1;
							}
						}
					}
				}
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);

		System.out.println("result : " + result);
		if (dialog.isShowing())
			dialog.dismiss();

		// Both branches pass true as the first argument, so the listener can tell outcomes apart
		// only by StatusCode and result.
		if (result == 1)
		{
			mCallBack.onWorkSignOffLoaded(true, StatusCode, UserID, TaskID, TimeSheetID, result);
		}
		else
		{
			mCallBack.onWorkSignOffLoaded(true, StatusCode, UserID, TaskID, TimeSheetID, result);
		}
	}

	/**
	 * Returns the current time in GMT as "yyyy-MM-dd HH:mm:ss", the same pattern doInBackground
	 * parses back.
	 */
	public String getTime()
	{
		SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
		return sdf.format(new Date());
	}
}
