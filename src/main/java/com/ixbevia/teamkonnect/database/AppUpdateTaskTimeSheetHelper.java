/*
 * Keeps a local queue of timesheet changes in the UpdateTaskTimeSheet table and finds signature
 * images whose path columns in UpdateTaskTimeSheet and Job still hold a local device path. The
 * list methods hand those paths to callers as AzureUploadImage entries, and the URL update methods
 * write a replacement value back into the same column, keyed by the IDs those entries carry. Each
 * method opens its own connection with getWritableDatabase from DatabaseHelper, and all but
 * removeTableRecords close it before returning. Failures are logged rather than thrown: writers
 * return -1, readers return an empty list, null or false.
 */
package com.ixbevia.teamkonnect.database;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.util.Log;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.AzureUploadImage;
import com.ixbevia.teamkonnect.database.classes.TaskTimeSheetClass;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.TimeZone;

public class AppUpdateTaskTimeSheetHelper extends DatabaseHelper {

	// Show Logs
	public static final String MODULE = "AppUpdateTaskTSHelper";
	/**
	 * Static and overwritten at the start of most methods, so every instance shares it, and a log
	 * line carries the name of whichever method set it last; getTaskStatus never sets it.
	 */
	public static String TAG = "";

	public AppUpdateTaskTimeSheetHelper(Context context) {
		super(context);
	}

	// add Update TaskTimeSheet
	public long addUpdateTaskTimeSheet(TaskTimeSheetClass aTMSC_Info) {

		TAG = "appUpdateTaskTimeSheet";
		Log.d(MODULE, TAG);

		SQLiteDatabase db = null;

		// Stays -1 if the insert throws; SQLiteDatabase.insert also returns -1 on its own failure,
		// so callers see one failure value either way.
		long result = -1;

		try {
			// Get WritableDatabase
			db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			values.put("TSIID", aTMSC_Info.getTSIID());
			values.put("TaskID", aTMSC_Info.getTaskID());
			values.put("TSDate", aTMSC_Info.getTSDate());

			values.put("StartTime", aTMSC_Info.getStartTime());
			values.put("EndTime", aTMSC_Info.getEndTime());
			values.put("TimeSpent", aTMSC_Info.getTimeSpent());
			values.put("Comments", aTMSC_Info.getComments());

			values.put("CreatedOn", aTMSC_Info.getCreatedOn());

			values.put("CreatedBy", aTMSC_Info.getCreatedBy());
			values.put("ModifiedOn", aTMSC_Info.getModifiedOn());
			values.put("ModifiedBy", aTMSC_Info.getModifiedBy());

			values.put("IsDeleted", aTMSC_Info.getIsDeleted());

			values.put("AuthorisedByName", aTMSC_Info.getAuthorisedByName());
			values.put("SignOffImageURL", aTMSC_Info.getSignOffImageURL());

			values.put("SignatureNotRequired",
					aTMSC_Info.getSignatureNotRequired());

			values.put("WorkSignOffStatus", aTMSC_Info.getWorkSignOffStatus());

			values.put("CategoryID", aTMSC_Info.getCategoryID());

			values.put("IsDelayedTaskEvent", aTMSC_Info.getIsDelayedTaskEvent());
			values.put("NoOfDelayedDays", aTMSC_Info.getNoOfDelayedDays());
			values.put("DelayedDate", aTMSC_Info.getDelayedDate());

			// On success this is the row ID of the new row.
			result = db.insert("UpdateTaskTimeSheet", null,
					values);

		} catch (Exception e) {
			result = -1;
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				// db is still null if getWritableDatabase threw, and the exception from close is
				// caught here so the method still returns -1.
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

		return result;

	}

	// Get Update TaskTimeSheet List
	public ArrayList<TaskTimeSheetClass> getUpdateTaskTimeSheetList() {

		TAG = "getUpdateTaskTimeSheetList";
		Log.d(MODULE, TAG);

		ArrayList<TaskTimeSheetClass> aTaskTimeSheetList = new ArrayList<TaskTimeSheetClass>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		String selectQuery = null;

		String aTSIdID = null;
		String aTaskID = null;
		String aTSDate = null;
		String aTimeSpent = null;
		String aStartTime = null;
		String aEndTime = null;
		String aCreatedOn = null;
		String aCreatedBy = null;
		String aModifiedOn = null;
		String aModifiedBy = null;
		String aComments = null;
		String aIsDeleted = null;
		String aAuthorisedByName = null;
		String aSignOffImageURL = null;
		String aSignatureNotRequired = null;
		String aWorkSignOffStatus = null;
		String aCategoryID = null;

		int aIsDelayedTaskEvent = 0;
		int aNoOfDelayedDays = 0;
		String aDelayedDate = null;


		try {

			// No filter or ORDER BY, so every queued row comes back in whatever order SQLite
			// yields.
			selectQuery = "SELECT  * FROM UpdateTaskTimeSheet";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			// An empty table leaves the list empty; the method never returns null.
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						aTSIdID = cursor.getString(cursor
								.getColumnIndex("TSIID"));
						aTaskID = cursor.getString(cursor
								.getColumnIndex("TaskID"));
						aTSDate = cursor.getString(cursor
								.getColumnIndex("TSDate"));
						aStartTime = cursor.getString(cursor
								.getColumnIndex("StartTime"));
						aEndTime = cursor.getString(cursor
								.getColumnIndex("EndTime"));
						aTimeSpent = cursor.getString(cursor
								.getColumnIndex("TimeSpent"));
						aComments = cursor.getString(cursor
								.getColumnIndex("Comments"));
						aCreatedOn = cursor.getString(cursor
								.getColumnIndex("CreatedOn"));
						aCreatedBy = cursor.getString(cursor
								.getColumnIndex("CreatedBy"));
						aModifiedOn = cursor.getString(cursor
								.getColumnIndex("ModifiedOn"));
						aModifiedBy = cursor.getString(cursor
								.getColumnIndex("ModifiedBy"));
						aIsDeleted = cursor.getString(cursor
								.getColumnIndex("IsDeleted"));
						aAuthorisedByName = cursor.getString(cursor
								.getColumnIndex("AuthorisedByName"));
						aSignOffImageURL = cursor.getString(cursor
								.getColumnIndex("SignOffImageURL"));
						aSignatureNotRequired = cursor.getString(cursor
								.getColumnIndex("SignatureNotRequired"));
						aWorkSignOffStatus = cursor.getString(cursor
								.getColumnIndex("WorkSignOffStatus"));
						aCategoryID = cursor.getString(cursor
								.getColumnIndex("CategoryID"));
						aIsDelayedTaskEvent = cursor.getInt(cursor
								.getColumnIndex("IsDelayedTaskEvent"));
						aNoOfDelayedDays = cursor.getInt(cursor
								.getColumnIndex("NoOfDelayedDays"));
						aDelayedDate = cursor.getString(cursor
								.getColumnIndex("DelayedDate"));


						{
							// Values shaped as "Date(<millis>)" become GMT text: substring(5,
							// length - 1) drops the five-character prefix and the final character,
							// e.g. "Date(1000)" gives "1000", formatted as "1970-01-01 00:00:01".
							// If the middle is not a valid long, parseLong throws, the catch below
							// ends the loop, and only the rows read before it are returned.
							SimpleDateFormat aSDFTemp = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							aSDFTemp.setTimeZone(TimeZone.getTimeZone("GMT"));

							// A null ModifiedOn or TSDate is kept as null, and the row is still
							// added to the list.
							if (aModifiedOn != null && aModifiedOn.length() > 0
									&& aModifiedOn.startsWith("Date(")) {
								long itime = Long.parseLong(aModifiedOn
										.substring(5,
												aModifiedOn.length() - 1));
								aModifiedOn = aSDFTemp.format(new Date(itime));
							}

						}

						{
							SimpleDateFormat aSDFTemp = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							aSDFTemp.setTimeZone(TimeZone.getTimeZone("GMT"));

							// An empty CreatedOn borrows ModifiedOn, which has already been
							// converted above, so the Date( check that follows then finds nothing
							// to convert.
							if (aCreatedOn == null || aCreatedOn.equals(""))
								aCreatedOn = aModifiedOn;

							if (aCreatedOn != null && aCreatedOn.length() > 0
									&& aCreatedOn.startsWith("Date(")) {
								aCreatedOn = aCreatedOn.substring(5,
										aCreatedOn.length() - 1);
								aCreatedOn = aSDFTemp.format(new Date(Long
										.parseLong(aCreatedOn)));
							}

						}

						{
							SimpleDateFormat aSDFTemp = new SimpleDateFormat(
									"yyyy-MM-dd HH:mm:ss");
							aSDFTemp.setTimeZone(TimeZone.getTimeZone("GMT"));

							// TSDate gets the same conversion, but only the part before the space
							// is kept, so "Date(0)" becomes "1970-01-01" with no time.
							if (aTSDate != null && aTSDate.length() > 0
									&& aTSDate.startsWith("Date(")) {
								aTSDate = aTSDate.substring(5,
										aTSDate.length() - 1);
								aTSDate = aSDFTemp
										.format(new Date(Long.parseLong(aTSDate)))
										.split(" ")[0];
							}

						}

						// Arguments are positional: CreatedOn comes right after TimeSpent, and
						// Comments after IsDeleted, unlike the order the columns were read in, so
						// changes here must follow the TaskTimeSheetClass constructor.
						aTaskTimeSheetList.add(new TaskTimeSheetClass(
								aTSIdID, aTaskID, aTSDate, aStartTime, aEndTime,
								aTimeSpent, aCreatedOn, aCreatedBy, aModifiedOn,
								aModifiedBy, aIsDeleted, aComments,
								aAuthorisedByName, aSignOffImageURL,
								aSignatureNotRequired, aWorkSignOffStatus,
								aCategoryID, aIsDelayedTaskEvent,
								aNoOfDelayedDays, aDelayedDate));

					} while (cursor.moveToNext());
				}
			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				// The cursor is closed before the database it came from.
				if (cursor != null)
					cursor.close();
				db.close(); // Closing database connection
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

		// return timesheet list
		return aTaskTimeSheetList;

	}

	// getting Update Task TimeSheet sign-off images stored locally
	public ArrayList<AzureUploadImage> getUpdateTaskTimeSheetImagesList() {

		TAG = "getUpdateTaskTimeSheetImagesList";
		Log.d(MODULE, TAG);

		ArrayList<AzureUploadImage> aTaskTimeSheetImagesList = new ArrayList<AzureUploadImage>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		String selectQuery = null;

		String aTaskID = null;
		String aTSIdID = null;
		String aSignOffImageURL = null;

		try {

			selectQuery = "SELECT * FROM UpdateTaskTimeSheet"
					+ " WHERE (SignOffImageURL LIKE '%sdcard%' OR SignOffImageURL LIKE '%storage%') "
					+ "AND SignOffImageURL NOT LIKE 'http://%' AND SignOffImageURL NOT LIKE 'https://%'";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						aTSIdID = cursor.getString(cursor
								.getColumnIndex("TSIID"));
						aTaskID = cursor.getString(cursor
								.getColumnIndex("TaskID"));
						aSignOffImageURL = cursor.getString(cursor
								.getColumnIndex("SignOffImageURL"));

						// Each entry carries TSIID, TaskID and the path, the same pair of keys
						// updateUpdateTaskTimeSheetImageURL matches on.
						aTaskTimeSheetImagesList.add(new AzureUploadImage(
								aTSIdID, aTaskID, aSignOffImageURL));

					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close(); // Closing database connection
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

		// return image list
		return aTaskTimeSheetImagesList;

	}

	// getting Job parts - Job Signature
	public ArrayList<AzureUploadImage> getUpdateJobpartsImagesList() {

		// Reuses the timesheet image method's name, so log lines from both Job lists read as that
		// method.
		TAG = "getUpdateTaskTimeSheetImagesList";
		Log.d(MODULE, TAG);

		ArrayList<AzureUploadImage> aTaskTimeSheetImagesList = new ArrayList<AzureUploadImage>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		String selectQuery = null;

		String aTaskID = null;
		String aSignOffImageURL = null;

		try {

			// 1=Job Signature, 2=Customer Signature

			selectQuery = "SELECT * FROM Job"
					+ " WHERE (Signature LIKE '%sdcard%' OR Signature LIKE '%storage%') "
					+ "AND Signature NOT LIKE 'http://%' AND Signature NOT LIKE 'https://%'";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						cursor.getString(cursor.getColumnIndex("JobId"));
						aTaskID = cursor.getString(cursor
								.getColumnIndex("JobId"));
						aSignOffImageURL = cursor.getString(cursor
								.getColumnIndex("Signature"));

						// "1" is the flag updateJobpartsUrlImageURL checks to write back into
						// Signature.
						aTaskTimeSheetImagesList.add(new AzureUploadImage("1",
								aTaskID, aSignOffImageURL));

					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close(); // Closing database connection
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

		// return image list
		return aTaskTimeSheetImagesList;

	}

	// getting Job parts - Customer Signature
	public ArrayList<AzureUploadImage> getUpdateJobpartsCustomerImagesList() {

		TAG = "getUpdateTaskTimeSheetImagesList";
		Log.d(MODULE, TAG);

		ArrayList<AzureUploadImage> aTaskTimeSheetImagesList = new ArrayList<AzureUploadImage>();

		SQLiteDatabase db = null;
		Cursor cursor = null;
		String selectQuery = null;

		String aTaskID = null;
		String aSignOffImageURL = null;

		try {

			// 1=Job Signature, 2=Customer Signature

			selectQuery = "SELECT * FROM Job"
					+ " WHERE (CustomerSignURL LIKE '%sdcard%' OR CustomerSignURL LIKE '%storage%') "
					+ "AND CustomerSignURL NOT LIKE 'http://%' AND CustomerSignURL NOT LIKE 'https://%'";

			Log.v(MODULE, TAG + " selectQuery " + selectQuery);
			db = this.getWritableDatabase();

			cursor = db.rawQuery(selectQuery, null);
			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {
					do {

						cursor.getString(cursor.getColumnIndex("JobId"));
						aTaskID = cursor.getString(cursor
								.getColumnIndex("JobId"));
						aSignOffImageURL = cursor.getString(cursor
								.getColumnIndex("CustomerSignURL"));

						// "2" sends the write-back into CustomerSignURL, since
						// updateJobpartsUrlImageURL treats any flag other than "1" that way.
						aTaskTimeSheetImagesList.add(new AzureUploadImage("2",
								aTaskID, aSignOffImageURL));

					} while (cursor.moveToNext());
				}
			}
			if (cursor != null)
				cursor.close();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close(); // Closing database connection
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

		// return image list
		return aTaskTimeSheetImagesList;

	}

	// update Update TaskTimesheet
	public long updateUpdateTaskTimeSheet(String whereCaluse,
			TaskTimeSheetClass aTMSC_Info) {

		TAG = "updateUpdateTaskTimeSheet";
		Log.d(MODULE, TAG);

		long result = -1;

		try {

			// Get writable database
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("TSIID", aTMSC_Info.getTSIID());
			values.put("TaskID", aTMSC_Info.getTaskID());
			values.put("TSDate", aTMSC_Info.getTSDate());

			values.put("StartTime", aTMSC_Info.getStartTime());
			values.put("EndTime", aTMSC_Info.getEndTime());
			values.put("TimeSpent", aTMSC_Info.getTimeSpent());
			values.put("Comments", aTMSC_Info.getComments());

			values.put("ModifiedOn", aTMSC_Info.getModifiedOn());
			values.put("ModifiedBy", aTMSC_Info.getModifiedBy());

			values.put("IsDeleted", aTMSC_Info.getIsDeleted());

			values.put("AuthorisedByName", aTMSC_Info.getAuthorisedByName());
			values.put("SignOffImageURL", aTMSC_Info.getSignOffImageURL());

			values.put("SignatureNotRequired",
					aTMSC_Info.getSignatureNotRequired());

			values.put("WorkSignOffStatus", aTMSC_Info.getWorkSignOffStatus());
			values.put("CategoryID", aTMSC_Info.getCategoryID());

			values.put("IsDelayedTaskEvent", aTMSC_Info.getIsDelayedTaskEvent());
			values.put("NoOfDelayedDays", aTMSC_Info.getNoOfDelayedDays());
			values.put("DelayedDate", aTMSC_Info.getDelayedDate());

			// updating row
			result = db.update("UpdateTaskTimeSheet", values,
					"TSIID=?", new String[] { String.valueOf(whereCaluse) });

			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}

		} catch (Exception e) {
			result = -1;
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return result;

	}

	// update Update TaskTimeSheet Image Url
	public long updateUpdateTaskTimeSheetImageURL(String whereClauseTSIID,
			String whereClauseTaskID, String aTSImgURL, String aSASKey) {

		TAG = "updateUpdateTaskTimeSheetImageURL";
		Log.d(MODULE, TAG);

		long result = -1;

		try {

			// Get writable database
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			// Only the path column changes; the row must match both TSIID and TaskID, so a TSIID
			// under a different task is untouched.
			values.put("SignOffImageURL", aTSImgURL);

			// updating row
			result = db.update("UpdateTaskTimeSheet", values,
					"TSIID=? AND TaskID=?", new String[] {
							String.valueOf(whereClauseTSIID),
							String.valueOf(whereClauseTaskID) });

			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}

		} catch (Exception e) {
			result = -1;
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return result;

	}

	// update Update Jobparts Signature Url
	public long updateJobpartsUrlImageURL(String aFlag,
			String whereClauseJobID, String aTSImgURL, String aSASKey) {

		TAG = "updateUpdateTaskTimeSheetImageURL";
		Log.d(MODULE, TAG);

		long result = -1;

		try {

			// Get writable database
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();

			// 1=Job Signature, 2=Customer Signature
			if (aFlag.equals("1")) {
				values.put("Signature", aTSImgURL);
			} else {
				values.put("CustomerSignURL", aTSImgURL);
			}

			// updating row
			result = db.update("Job", values, "JobId=?",
					new String[] { String.valueOf(whereClauseJobID) });

			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}

		} catch (Exception e) {
			result = -1;
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return result;

	}

	// get TaskStatus
	public String getTaskStatus(String aTask) {

		SQLiteDatabase db = null;

		String aStatus = null;

		String selectQuery = null;
		Cursor cursor = null;

		try {

			// Status name of the given task
			selectQuery = "SELECT TS.TaskStatus AS TaskStatus"
					+ " FROM TaskStatus TS WHERE TS.ID = (SELECT T.Status FROM Task T WHERE T.TaskID = ?)";

			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(aTask) });

			if (cursor.getCount() > 0) {
				if (cursor.moveToFirst()) {

					aStatus = cursor.getString(cursor
							.getColumnIndex("TaskStatus"));

				}
			}
			if (cursor != null)
				cursor.close();
		} catch (Exception e) {
			// TAG is not set in this method, so this line carries the previous method's name.
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

		return aStatus;

	}

	// Is Update TaskTimeSheet Available
	public boolean isUpdateTaskTimeSheetAvailable(String aTS) {

		TAG = "isUpdateTaskTimeSheetAvailable";
		Log.d(MODULE, TAG);

		String selectQuery = null;
		boolean aResultFlag = false;
		SQLiteDatabase db = null;
		Cursor cursor = null;

		try {

			// Select All Query
			selectQuery = "SELECT  * FROM UpdateTaskTimeSheet"
					+ " where TSIID = ?";
			Log.v(MODULE, TAG + " selectQuery " + selectQuery);

			db = this.getWritableDatabase();
			cursor = db.rawQuery(selectQuery,
					new String[] { String.valueOf(aTS) });

			// Any match, even several rows with the same TSIID, gives true; no column is read.
			if (cursor.getCount() > 0) {

				aResultFlag = true;

			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} finally {
			try {
				if (cursor != null)
					cursor.close();
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}
		}

		return aResultFlag;
	}

	// Remove Table Records
	public int removeTableRecords() {

		TAG = "removeTableRecords";
		Log.d(MODULE, TAG);

		int result = 0;
		try {
			SQLiteDatabase db = this.getWritableDatabase();
			// A null where clause deletes every row, and the return value is how many were
			// removed.
			result = db.delete("UpdateTaskTimeSheet", null, null);

		} catch (Exception e) {
			// Failure returns 0 here, the same as an empty table, not -1 as in the other writers.
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		return result;
	}

	// Update TaskTimeSheet comments from Edit Task
	public long updateTaskTimeSheetFromEditTask(String aTSIId, String aComments) {

		TAG = "updateTaskTimeSheetFromEditTask";
		Log.d(MODULE, TAG);

		long result = -1;

		try {

			// ModifiedOn comes from AppUtils.GetDateTime and ModifiedBy from AppUtils.G_USERID, so
			// the caller passes only the TSIID and the new comment.
			String aModifiedOn = AppUtils.GetDateTime();

			// Get writable database
			SQLiteDatabase db = this.getWritableDatabase();

			ContentValues values = new ContentValues();
			values.put("Comments", aComments);
			values.put("ModifiedOn", aModifiedOn);
			values.put("ModifiedBy", AppUtils.G_USERID);
			// updating row

			result = db.update("UpdateTaskTimeSheet", values,
					"TSIID=?", new String[] { String.valueOf(aTSIId) });

			try {
				db.close();
			} catch (Exception e) {
				Log.e(MODULE, TAG + ", Exception Occurs " + e);
			}

		} catch (Exception e) {
			result = -1;
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return result;

	}

}
