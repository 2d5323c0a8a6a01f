/*
 * Loads the time-sheet entries of one task and hands them to the hosting fragment through its
 * TimeSheetListListener callback. With network_flag set, doInBackground posts params to the remote
 * service and turns each element of the JSON array reply into a ViewTimeSheetClass; a URL is built
 * only when Type is 1. Without network_flag it reads the same fields from local SQLite tables
 * through AppTaskTimeSheetHelper. onPreExecute may show a blocking progress dialog, so
 * setShowDialog must be called before execute; onPostExecute dismisses the dialog and reports the
 * list with an integer result code.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.ViewTimeSheetClass;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.listeners.TimeSheetListListener;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class LoadTaskTimeSheetList extends AsyncTask<Void, Void, Integer>
{
	public static final String MODULE = "TaskTimeSheetList";
	/**
	 * Static, so every instance shares it; doInBackground rewrites it for each phase and uses it
	 * as a prefix for log lines.
	 */
	public static String TAG = "";

	String Str_Status = "", Str_Code = "", Str_ErrorMsg = "";
	String Str_Msg = "", Str_Response = "";

	ProgressDialog dialog = null;
	ProgressDialog mProgressDialog;
	/**
	 * Request parameters as name/value pairs; the offline branch reads the first pair's value as
	 * the task id.
	 */
	List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
	/**
	 * Filled by either branch and passed to the callback even on failure, when it may be empty or
	 * only partly filled.
	 */
	ArrayList<ViewTimeSheetClass> Lst_TimeSheet = new ArrayList<ViewTimeSheetClass>();
	Activity mActivity;
	Fragment mFragment;
	int Type = 0;
	boolean showDialog = true;
	TimeSheetListListener mCallBack;

	// Local SQLLITE Task Time Sheet
	AppTaskTimeSheetHelper taskTS_helper;

	boolean network_flag;

	public LoadTaskTimeSheetList(Activity activity, Fragment fragment, List<Pair<String, String>> value, int type, boolean network_flag)
	{
		mActivity = activity;
		mFragment = fragment;
		this.network_flag = network_flag;
		if (params != null)
			params = value;
		// The fragment must implement TimeSheetListListener, otherwise this cast throws
		// ClassCastException during construction.
		mCallBack = (TimeSheetListListener) fragment;
		this.Type = type;
		taskTS_helper = new AppTaskTimeSheetHelper(activity);
	}

	public void setShowDialog(boolean show)
	{
		showDialog = show;
	}

	@Override
	protected void onPreExecute()
	{
		if (showDialog)
			dialog = ProgressDialog.show(mActivity, "", "Loading...", true);
	}

	@Override
	protected Integer doInBackground(Void... arg0)
	{
		TAG = "doInBackground";
		// Result codes: 1 entries loaded, 2 no entries (the default), 3 null response, 4 one of
		// the "UH"/"INA" sentinel replies, 5 malformed JSON, 6 any other exception.
		int i, result = 2;
		String Str_Url = "";

		if (network_flag)
		{
			try
			{
				ConnectionUtil mUtil = new ConnectionUtil();
				Str_Url = "";

				// For any Type other than 1 the URL stays empty and is still passed to
				// makeServiceCall.
				if (Type == 1)
				{
					// Get Task Time Sheet Details
					Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetViewTaskTimeSheetDetails";
				}

				System.out.println("Str_CategoryList Url - " + Str_Url);

				if (params != null)
					Str_Response = mUtil.makeServiceCall(Str_Url, 1, params, mActivity);
				else
					Str_Response = mUtil.makeServiceCall(Str_Url, 1, null, mActivity);

				System.out.println("Common List Response is - " + Str_Response);
				// The sentinels are checked before parsing, so they are reported as code 4 rather
				// than failing as malformed JSON with code 5.
				if (Str_Response == null || Str_Response.equals("UH") || Str_Response.equals("INA"))
				{
					if (Str_Response != null && (Str_Response.equals("UH") || Str_Response.equals("INA")))
					{
						Str_Msg = "Turn on you network connection.";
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
						TAG = "Common List Response";
						JSONArray mArray = new JSONArray(Str_Response);

						if (mArray.length() > 0)
						{
							for (i = 0; i < mArray.length(); i++)
							{
								JSONObject mObj = mArray.getJSONObject(i);

								ViewTimeSheetClass mClass = new ViewTimeSheetClass();

								mClass.setComments(mObj.getString("Comments"));
								mClass.setEndTime(mObj.getString("EndTime"));
								mClass.setStartTime(mObj.getString("StartTime"));
								mClass.setTSDate(mObj.getString("TSDate"));
								mClass.setTSIID(mObj.getString("TSIID"));
								mClass.setTaskID(mObj.getString("TaskID"));
								mClass.setTimeSpent(mObj.getString("TimeSpent"));
								mClass.setCreatedUserName(mObj.getString("CreatedUserName"));
								mClass.setCreatedUserType(mObj.getString("CreatedUserType"));
								mClass.setSignatureNotRequired(mObj.getString("SignatureNotRequired"));
								mClass.setAuthorisedByName(mObj.getString("AuthorisedByName"));
								mClass.setSignOffImageURL(mObj.getString("SignOffImageURL"));
								mClass.setWorkSignOffStatus(mObj.getString("WorkSignOffStatus"));
								mClass.setCategoryID(mObj.getString("CategoryID"));

								// getInt and getString throw JSONException when a key is missing.
								// One incomplete element therefore ends parsing with code 5, and
								// the elements before it stay in the list.
								mClass.setIsDelayedTaskEvent(mObj.getInt("IsDelayedTaskEvent"));
								
								mClass.setNoOfDelayedDays(mObj.getInt("NoOfDelayedDays"));
								mClass.setDelayedDate(mObj.getString("DelayedDate"));

								Lst_TimeSheet.add(mClass);

								// This is set for each element, so a single parsed element makes
								// the result 1; an empty array keeps the default 2.
								result = 1;
							}
						}
						else if (mArray.length() == 0)
						{
							// Str_Status is never assigned in this class, so the message stays
							// empty.
							Str_Msg = Str_Status;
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
				Str_Msg = "Sorry, Could not load User type list.";
				result = 6;
			}
		}
		else
		{
			// Offline the task id comes from params index 0; an empty params list throws
			// IndexOutOfBoundsException here, outside any try.
			String taskId = params.get(0).second;
			Log.d(MODULE, TAG + " : task id " + taskId);

			// Escape quotes so the task id cannot break out of the SQL literal
			String safeTaskId = taskId != null ? taskId.replace("'", "''") : null;

			// The query joins the task to its undeleted time-sheet rows, plus the creator's name
			// and user type. It orders them by seconds read from ten characters of CreatedOn,
			// starting at position 6, as a Unix epoch. The escaping turns an id such as ab'c into
			// 'ab''c' in the WHERE clause.
			Lst_TimeSheet = taskTS_helper.getTimeSheets(
					"SELECT t2.AuthorisedByName,  t2.Comments, t2.CreatedOn, " +
							"(IFNULL(t4.FirstName,'') || (CASE WHEN IFNULL(t4.FirstName,'') <> '' THEN ' ' || IFNULL (t4.Surname,'') " +
							"ELSE '' END)) AS CreatedUserName, IFNULL(t5.UserTypeName,'') AS CreatedUserType, t2.EndTime, t2.SignOffImageURL, " +
							" t2.SignatureNotRequired, t2.StartTime,  t2.TSDate, t2.TSIID, t1.TaskID, t2.TimeSpent, t2.WorkSignOffStatus, " +
							"datetime(SUBSTR( t2.CreatedOn, 6, 10), 'unixepoch') AS CreatedDateTime, t2.IsDelayedTaskEvent, t2.NoOfDelayedDays, " +
							"t2.DelayedDate, t2.CategoryID FROM Task t1 INNER JOIN allusers t4 ON t2.CreatedBy = t4.UserID " +
							"INNER JOIN UserType t5 ON t4.UserTypeId = t5.UserTypeID LEFT JOIN TaskTimeSheet t2 ON t1.TaskId = t2.TaskId " +
							"AND t2.IsDeleted = 0  WHERE t1.IsDeleted = 0 AND " +
							"t1.TaskId = '" + safeTaskId + "' ORDER BY CreatedDateTime"
			);

			// An empty result keeps the default code 2.
			if (Lst_TimeSheet.size() == 0)
			{
				Str_Msg = Str_Status;
			}
			else
			{
				result = 1;
			}
		}
		return result;
	}

	@Override
	protected void onPostExecute(Integer result)
	{
		super.onPostExecute(result);
		System.out.println("result : " + result);

		// The dialog is created only when showDialog was true in onPreExecute, so it is read under
		// the same flag.
		if (showDialog)
		{
			if (dialog.isShowing())
				dialog.dismiss();
		}

		// Both branches hand over the list and Type; the boolean is true only for code 1.
		if (result == 1)
		{
			mCallBack.onTimeSheetListLoaded(true, Lst_TimeSheet, result, Type);
		}
		else
		{
			mCallBack.onTimeSheetListLoaded(false, Lst_TimeSheet, result, Type);
		}
	}
}
