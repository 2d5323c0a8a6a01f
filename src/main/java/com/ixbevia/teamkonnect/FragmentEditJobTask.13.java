package com.ixbevia.teamkonnect;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Environment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationCount;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTimeSheetClass;
import com.ixbevia.teamkonnect.database.AppStringMap;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.classes.TaskTimeSheetClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.ixbevia.teamkonnect.listeners.LoadLeftOnSiteDetailsAvailableListener;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.TaskArrivedLeftOnSiteListener;
import com.ixbevia.teamkonnect.listeners.TimeSheetListListener;
import com.ixbevia.teamkonnect.offline.listeners.DownloadHistoryWallListListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;

import java.io.File;
import java.io.InputStream;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

public class FragmentEditJobTask extends Fragment
		implements
			DialogFragmentBusinessList.SelectBusinessDialogListener,
			CommonListListener, AddEditContactsListener,
			AddEditBusinessListener, CompoundButton.OnCheckedChangeListener,
			OfflienHistoryWallListListener, DownloadHistoryWallListListener,
			TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener,
			TaskArrivedLeftOnSiteListener, NotificationDetailListener,
			NotificationCountListener {
	public static String TAG = "";
	ArrayList<ViewTimeSheetClass> Lst_TimeSheet;
	boolean checkEditFlag = false;
	LinearLayout Lyt_TimeSheetContainer;
	String taskComments = "";
	TaskDetailClass objTaskDetailCls;
	String Str_TaskId = "";
	boolean isAllAccount = false;
	int TSIndex = -1;
	AppCompatActivity mActivity;
	Context mContext;
	private Typeface tf_dosis_bold, tf_dosis_book;

	/**
	 * Loads a bitmap from a URL off the UI thread and sets it on the given view. If opening or
	 * decoding fails, null is returned and the view's image is cleared.
	 */
	private class ImageDownloader extends AsyncTask<String, Void, Bitmap> {
		ImageView bmImage;

		public ImageDownloader(ImageView bmImage) {
			this.bmImage = bmImage;
		}

		@Override
		protected Bitmap doInBackground(String... urls) {
			String urldisplay = urls[0];
			Bitmap mIcon11 = null;
			try {
				InputStream in = new java.net.URL(urldisplay).openStream();
				mIcon11 = BitmapFactory.decodeStream(in);
			} catch (Exception e) {
				Log.e("Error", e.getMessage());
			}
			return mIcon11;
		}

		@Override
		protected void onPostExecute(Bitmap result) {
			bmImage.setImageBitmap(result);
		}
	}

	/**
	 * Rebuilds the timesheet rows from Lst_TimeSheet. A null or empty list clears the container
	 * and hides it.
	 */
	private void addTimeSheetLst() {
		TAG = "addTimeSheetLst";
		Log.d("FragmentEditJobTask", TAG);
		try {
			if (Lst_TimeSheet != null && Lst_TimeSheet.size() > 0) {

				// Old rows are removed first, so calling this again does not duplicate entries.
				Lyt_TimeSheetContainer.removeAllViewsInLayout();
				AppStringMap dbStringMap = new AppStringMap(mContext);
				for (int pos = 0; pos < Lst_TimeSheet.size(); pos++) {
					int index = pos;
					// Inflated with a null parent, so the root layout params in the item XML are
					// not applied.
					View itmChkLst = mActivity.getLayoutInflater().inflate(
							R.layout.item_job_task_view_time_sheet, null);
					TextView createdUserName = (TextView) itmChkLst.findViewById(R.id.Txt_WorkSignOffEventCreatorNameInTS);
					createdUserName.setTypeface(tf_dosis_bold);
					createdUserName.setText(Lst_TimeSheet.get(pos).getCreatedUserName());

					ImageButton Img_WorkSignOffEventCreatorTypeInTS = (ImageButton) itmChkLst.findViewById(R.id.Img_WorkSignOffEventCreatorTypeInTS);
					if (Lst_TimeSheet.get(pos).getCreatedUserType().equalsIgnoreCase("Manager"))
						Img_WorkSignOffEventCreatorTypeInTS.setImageResource(R.drawable.task_sitevisit_mgr);
					else
						Img_WorkSignOffEventCreatorTypeInTS.setImageResource(R.drawable.task_sitevisit_eng);

					TextView DateInItem_TS = (TextView) itmChkLst.findViewById(R.id.lblDateInITS);
					DateInItem_TS.setTypeface(tf_dosis_book);

					SimpleDateFormat format1 = new SimpleDateFormat("dd/MM/yyyy");
					format1.setTimeZone(TimeZone.getDefault());

					SimpleDateFormat formatSS5 = new SimpleDateFormat("yyyy-MM-dd");
					formatSS5.setTimeZone(TimeZone.getTimeZone("GMT"));

					SimpleDateFormat dateFormat3 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					dateFormat3.setTimeZone(TimeZone.getTimeZone("GMT"));
					SimpleDateFormat dateFormat4 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
					dateFormat4.setTimeZone(TimeZone.getDefault());

					// dates are stored as "Date(millis)"
					String TSDate = Lst_TimeSheet.get(pos).getTSDate();
					// Strips the five-character "Date(" prefix and the closing ")", e.g.
					// "Date(1500000000000)" gives "1500000000000". A value in any other shape
					// throws and ends the whole loop.
					String TSDate1 = TSDate.substring(5, TSDate.length() - 1);
					long TSDms = Long.parseLong(TSDate1);
					java.util.Date TSD = new java.util.Date(TSDms);
					String Str_TSDate = format1.format(TSD);
					// The date part is formatted in GMT so that it pairs with the GMT start and
					// end times below.
					String Str_TSDateSS5 = formatSS5.format(TSD);

					DateInItem_TS.setText(Str_TSDate);

					Button Img_WorkSignOffEventCreatorTypeEditInTS = (Button) itmChkLst.findViewById(R.id.Img_WorkSignOffEventCreatorTypeEditInTS);

					// The tag carries this row's position, so a click opens the matching entry and
					// records it in TSIndex.
					Img_WorkSignOffEventCreatorTypeEditInTS.setTag(index);
					Img_WorkSignOffEventCreatorTypeEditInTS.setOnClickListener(new View.OnClickListener() {
						@Override
						public void onClick(View v) {
							TSIndex = Integer.parseInt(Img_WorkSignOffEventCreatorTypeEditInTS.getTag().toString());
							GotoAddEditTimeSheetFragment(Lst_TimeSheet.get(TSIndex));
						}
					});
					// Rows can only be edited when checkEditFlag is set. Otherwise the button
					// stays visible but disabled.
					if (checkEditFlag == true) {
						Img_WorkSignOffEventCreatorTypeEditInTS.setEnabled(true);
					} else {
						Img_WorkSignOffEventCreatorTypeEditInTS.setEnabled(false);
					}

					// start and end times are stored in GMT and shown in local time
					String startTime = Lst_TimeSheet.get(pos).getStartTime();
					TextView lblStartTimeInITS = (TextView) itmChkLst.findViewById(R.id.lblStartTimeInITS);

					// Parses as GMT and re-formats in the device zone, then keeps "HH:mm". For
					// example, a start of "09:00" on a device at GMT+05:30 shows "14:30".
					Date date3 = dateFormat3.parse(Str_TSDateSS5 + " " + startTime);
					String startTime1 = dateFormat4.format(date3);
					String[] split2 = startTime1.split(" ");
					String startTime2 = split2[1];
					if (startTime2 != null && !startTime2.equals("")) {
						lblStartTimeInITS.setText(startTime2.substring(0, 5));
					}
					String endTime = Lst_TimeSheet.get(pos).getEndTime();
					TextView lblEndTimeInITS = (TextView) itmChkLst.findViewById(R.id.lblEndTimeInITS);

					Date date4 = dateFormat3.parse(Str_TSDateSS5 + " " + endTime);
					String endTime1 = dateFormat4.format(date4);

					String[] split3 = endTime1.split(" ");
					String endTime2 = split3[1];
					if (endTime2 != null && !endTime2.equals("")) {
						lblEndTimeInITS.setText(endTime2.substring(0, 5));
					}

					TextView txtCommentsInITS = (TextView) itmChkLst.findViewById(R.id.txtCommentsInITS);
					txtCommentsInITS.setTypeface(tf_dosis_book);
					Log.i("Comments : ", "  " + Lst_TimeSheet.get(pos).getComments());
					txtCommentsInITS.setText(Lst_TimeSheet.get(pos).getComments());
					txtCommentsInITS.requestFocus();

					LinearLayout llDelayedEvent = (LinearLayout) itmChkLst.findViewById(R.id.llDelayedEvent);
					// Only a value of exactly 1 shows the delayed-event block. Any other value
					// hides it.
					if (Lst_TimeSheet.get(pos).getIsDelayedTaskEvent() == 1) {
						TextView txt_delayedDate = (TextView) itmChkLst.findViewById(R.id.txt_delayedDate);
						TextView txt_delayedDays = (TextView) itmChkLst.findViewById(R.id.txt_delayedDays);
						txt_delayedDate.setTypeface(tf_dosis_book);
						txt_delayedDays.setTypeface(tf_dosis_book);

						String delayedDate = Lst_TimeSheet.get(pos).getDelayedDate();
						// Same "Date(millis)" stripping as the timesheet date.
						String delayedDate1 = delayedDate.substring(5, delayedDate.length() - 1);
						long TSDms1 = Long.parseLong(delayedDate1);
						java.util.Date TSD1 = new java.util.Date(TSDms1);
						String Str_TSDate1 = format1.format(TSD1);
						
						txt_delayedDate.setText(Str_TSDate1);
						txt_delayedDays.setText(Lst_TimeSheet.get(pos).getNoOfDelayedDays() + "");
						llDelayedEvent.setVisibility(View.VISIBLE);
					} else {
						llDelayedEvent.setVisibility(View.GONE);
					}

					TextView txt_Category = (TextView) itmChkLst.findViewById(R.id.txt_Category);
					txt_Category.setTypeface(tf_dosis_book);
					String itemTextById = dbStringMap.getItemTextById(Lst_TimeSheet.get(pos).getCategoryID());
					Log.i("Category id : ", "  " + Lst_TimeSheet.get(pos).getCategoryID());
					Log.i("Category name : ", "  " + itemTextById);
					txt_Category.setText(itemTextById);

					
					ImageView Img_WorkSignOffAuthorisedSignature = (ImageView) itmChkLst.findViewById(R.id.TxtWorkSignOffAuthorisedSignature);
					LinearLayout linearSignatureAvailable = (LinearLayout) itmChkLst.findViewById(R.id.linearSignatureAvailable);
					ImageButton leftimg = (ImageButton) itmChkLst.findViewById(R.id.leftimg);
					TextView lblSignImage = (TextView) itmChkLst.findViewById(R.id.lblSignatureNotAvailable);
					lblSignImage.setTypeface(tf_dosis_book);
					// The signature area is shown only when sign-off status is "1". A
					// SignatureNotRequired value other than "1" or "0" leaves the label blank.
					if (Lst_TimeSheet.get(pos).getWorkSignOffStatus().equals("1")) {
						if (Lst_TimeSheet.get(pos).getSignatureNotRequired().equals("1")) {
							lblSignImage.setText("Signature not required");
							linearSignatureAvailable.setVisibility(View.GONE);
						} else if (Lst_TimeSheet.get(pos).getSignatureNotRequired().equals("0")) {
							lblSignImage.setText(Lst_TimeSheet.get(pos).getAuthorisedByName());
							linearSignatureAvailable.setVisibility(View.VISIBLE);
							// use the locally stored signature if present, otherwise download it
							String fileName = AppUtils.getFileNameFromURL(Lst_TimeSheet.get(pos).getSignOffImageURL());
							// The local copy is looked up by the file name taken from the sign-off
							// URL.
							File eventFilenameInStore = new File(Environment.getExternalStorageDirectory() + "/TeamKonnect/WorkSignOff/", fileName);
							if (eventFilenameInStore.exists()) {
								Bitmap bm = BitmapFactory.decodeFile(eventFilenameInStore.getAbsolutePath());
								Img_WorkSignOffAuthorisedSignature.setImageBitmap(bm);
							} else
								new ImageDownloader(Img_WorkSignOffAuthorisedSignature).execute(Lst_TimeSheet.get(pos).getSignOffImageURL());
						} else {
							lblSignImage.setText("");
						}
					} else {
						linearSignatureAvailable.setVisibility(View.GONE);
						leftimg.setVisibility(View.GONE);
						lblSignImage.setVisibility(View.GONE);
					}

					Lyt_TimeSheetContainer.addView(itmChkLst);
					Lyt_TimeSheetContainer.setVisibility(View.VISIBLE);
					itmChkLst.requestFocus();
				}
			} else {
				Lyt_TimeSheetContainer.removeAllViewsInLayout();
				Lyt_TimeSheetContainer.setVisibility(View.GONE);
			}
		} catch (Exception ex) {
			Log.e("FragmentEditJobTask", TAG + ", "
					+ "Exception Occurs " + ex);
		} catch (OutOfMemoryError e) {
		}
	}


	@Override
	public void onNotificationCountLoaded(boolean status, int errorCode,
			int unReadNotificationCount) {
		// This passes errorCode, not unReadNotificationCount.
		MainActivity.updateNotificationCount(errorCode);

	}

	@Override
	public void onNotificationDetailLoaded(boolean status, int errorCode,
			int unReadNotificationCount) {
		// A loaded notification detail triggers a fresh unread-count request. Its result arrives
		// in onNotificationCountLoaded.
		new LoadNotificationCount(mActivity,
				FormUrl_Notification(), false).executeOnExecutor(
				AsyncTask.THREAD_POOL_EXECUTOR);
	}

	/**
	 * Saves an empty timesheet entry for the current half hour, both to the local timesheet table
	 * and to the pending-update table. If isAllAccount is set and the network is up, it also sends
	 * it to the server.
	 */
	private void insertTTSOfflineSqlite() {
		TAG = "insertTTSOfflineSqlite:";
		Log.d("FragmentEditJobTask", TAG);
		String TimeSheetId;
		String TaskId = objTaskDetailCls.getTaskID();
		AppUpdateTaskTimeSheetHelper Ins_AppUpdateTaskTimeSheetHelper = new AppUpdateTaskTimeSheetHelper(
				mContext);

		String StartTime;
		String EndTime;
		String TotalTime;

		SimpleDateFormat dateFormat = new SimpleDateFormat(
				"yyyy-MM-dd HH:mm:ss");
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));
		try {
			dateFormat.parse(getTime());
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		java.util.Calendar cl = java.util.Calendar.getInstance();

		System.out.println("Calender - Time in milliseconds : "
				+ cl.getTimeInMillis());

		// The creation and modification stamps use the same "Date(millis)" shape the rows are
		// parsed from.
		String JsonTime = "Date(" + cl.getTimeInMillis() + ")";
		TimeSheetId = AppUtils.createUniqueId();
		String Str_TimeSheetId = TimeSheetId;

		Calendar cal = Calendar.getInstance(TimeZone.getDefault());

		// round the current minute down to the half hour
		int MIN = cal.get(Calendar.MINUTE);
		// For example, 14:47 becomes 14:30 and 14:12 becomes 14:00. Start and end are the same, so
		// the entry starts with zero length.
		if (MIN < 30) {
			MIN = 0;
		} else if (MIN >= 30) {
			MIN = 30;
		}

		int hour = cal.get(Calendar.HOUR_OF_DAY);

		String hour1;
		if (hour < 10)
			hour1 = ("0" + hour);
		else
			hour1 = ("" + hour);

		String MIN1;
		if (MIN < 10)
			MIN1 = ("0" + MIN);
		else
			MIN1 = ("" + MIN);

		String DD1;
		if (cal.get(Calendar.DAY_OF_MONTH) < 10)
			DD1 = ("0" + cal.get(Calendar.DAY_OF_MONTH));
		else
			DD1 = ("" + cal.get(Calendar.DAY_OF_MONTH));

		// Calendar.MONTH is zero-based, so 1 is added to get 01–12.
		int Monthtemp = cal.get(Calendar.MONTH) + 1;
		String MM1;
		if (Monthtemp < 10)
			MM1 = ("0" + Monthtemp);
		else
			MM1 = ("" + Monthtemp);

		String YY1 = "" + cal.get(Calendar.YEAR);
		// Gives a zero-padded local date such as "YYYY-MM-DD", which matches the df pattern parsed
		// below.
		String timecal = YY1 + "-" + MM1 + "-" + DD1;

		StartTime = hour1 + ":" + MIN1;
		EndTime = hour1 + ":" + MIN1;
		TotalTime = "";

		if (StartTime != null && !StartTime.equals("") && EndTime != null
				&& !EndTime.equals("")) {

			String total_mins = AppUtils.mins_between_by_bosco(timecal,
					StartTime, EndTime);

			TotalTime = total_mins;
		}

		String date = timecal;

		String formattedDate = "";
		SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd");
		try {
			if (!date.equals("")) {
				Date d = df.parse(date);
				// Midnight of today in the device zone, stored as "Date(millis)".
				formattedDate = "Date(" + d.getTime() + ")";
			}
		} catch (ParseException e) {
			e.printStackTrace();
		}

		String CategoryId = "";

		AppStringMap dbStringMap = new AppStringMap(mContext);
		CategoryId = dbStringMap.getSpinnerDefault("6", "63");

		AppTaskTimeSheetHelper Ins_DB_Task_TimeSheet = new AppTaskTimeSheetHelper(
				mContext);
		String UserId = AppUtils.G_USERID;

		TaskTimeSheetClass tts = new TaskTimeSheetClass(Str_TimeSheetId,
				TaskId, formattedDate, StartTime, EndTime, TotalTime, JsonTime,
				UserId, JsonTime, UserId, "0", taskComments, CategoryId, 0, 0,
				"");
		Ins_DB_Task_TimeSheet.addTaskTimeSheet(tts);

		String nowDate = AppUtils.GetDateTime();

		// The pending-update record keeps the plain "yyyy-MM-dd" date and the current date-time
		// string, unlike the local record above.
		TaskTimeSheetClass TSC = new TaskTimeSheetClass(Str_TimeSheetId,
				TaskId, date, StartTime, EndTime, TotalTime, nowDate, UserId,
				JsonTime, UserId, "0", taskComments, CategoryId, 0, 0, "");
		Ins_AppUpdateTaskTimeSheetHelper.addUpdateTaskTimeSheet(TSC);

		AppTaskHelper Ins_DB_OfflineTask = new AppTaskHelper(mContext);

		// The task record is marked and queued for update only on its first timesheet. Later
		// entries leave it unchanged.
		if (!Ins_DB_OfflineTask.isTimeSheetExist(TaskId)) {
			long check = Ins_DB_OfflineTask.updateIsTimeSheetExist(TaskId,
					JsonTime, UserId);
			Log.d("FragmentEditJobTask", TAG + check);
			if (check != 0) {
				com.ixbevia.teamkonnect.database.classes.TaskClass oft = Ins_DB_OfflineTask
						.getTask(TaskId);
				AppUpdateTaskHelper Ins_DB_UpdateTask = new AppUpdateTaskHelper(
						mContext);
				// An existing pending update for the task is overwritten, so at most one is queued
				// per task.
				if (Ins_DB_UpdateTask.isUpdateTaskAvailable(TaskId)) {
					Ins_DB_UpdateTask.updateUpdateTaskDetail(TaskId, oft);
				} else {
					Ins_DB_UpdateTask.addUpdateTask(oft);
				}
			}
		}

		if (isAllAccount) {
			if (AppUtils.isNetworkAvail(mContext)) {
				// the result of the upload is ignored
				AddEditTaskProcess ate = new AddEditTaskProcess(mActivity,
						new AddEditBusinessListener() {
							@Override
							public void onAddEditBussinessExecuted(boolean status,
									int errorCode, String errorMessage, String message) {
							}

							@Override
							public void onEditTaskDetailFetched(boolean status,
									int errorCode, String errorMessage,
									TaskDetailClass taskDetail) {
							}

							@Override
							public void onViewTaskDetailFetched(boolean status,
									int errorCode, String errorMessage,
									ViewTaskDetailClass verifiedTaskDetail) {
							}
						},
						FormInsertTimeSheetUrl(StartTime, EndTime),
						5,
						AppUtils.isNetworkAvail(mContext));
				ate.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
		}

	}

	/**
	 * Builds the parameters for editing the task's current timesheet event. If an exception
	 * occurs, the list holds only the pairs added before it.
	 */
	public List<Pair<String, String>> FormEditTimeSheetUrl() {
		TAG = "FormEditTimeSheetUrl";
		Log.d("FragmentEditJobTask", TAG);
		List<Pair<String, String>> urlParams = new ArrayList<Pair<String, String>>(
				2);
		try {

			String TSDate = "";
			SimpleDateFormat dfTSDate = new SimpleDateFormat("yyyy-MM-dd");

			String TSDate1 = objTaskDetailCls.getEventTSDate();

			// Same "Date(millis)" stripping as in addTimeSheetLst. The result is formatted in the
			// device zone.
			String TSDate11 = TSDate1.substring(5, TSDate1.length() - 1);

			long TSDms = Long.parseLong(TSDate11);

			java.util.Date TSD = new java.util.Date(TSDms);

			String Str_TSDate = dfTSDate.format(TSD);

			java.util.Date currentDate = new java.util.Date();

			TSDate = dfTSDate.format(currentDate);

			urlParams.add(new Pair<String, String>("TSID", objTaskDetailCls
					.getEventId()));
			urlParams.add(new Pair<String, String>("TaskId", Str_TaskId));
			urlParams.add(new Pair<String, String>("TSDate", Str_TSDate));

			urlParams.add(new Pair<String, String>("StartTime", objTaskDetailCls
					.getEventSTime()));
			urlParams.add(new Pair<String, String>("EndTime", objTaskDetailCls
					.getEventETime()));
			urlParams.add(new Pair<String, String>("Comments", taskComments));
			urlParams.add(new Pair<String, String>("UserId",
					AppUtils.G_USERID));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}

		return urlParams;
	}

	/**
	 * Builds the parameters for a new timesheet. TSDate is today's date in the device zone.
	 */
	public List<Pair<String, String>> FormInsertTimeSheetUrl(String StartTime,
			String EndTime) {
		TAG = "FormInsertTimeSheetUrl";
		Log.d("FragmentEditJobTask", TAG);
		List<Pair<String, String>> urlParams = new ArrayList<Pair<String, String>>(
				2);
		try {

			String TSDate = "";
			SimpleDateFormat dfTSDate = new SimpleDateFormat("yyyy-MM-dd");

			java.util.Date currentDate = new java.util.Date();

			TSDate = dfTSDate.format(currentDate);

			urlParams.add(new Pair<String, String>("TaskId", Str_TaskId));
			urlParams.add(new Pair<String, String>("UserId",
					AppUtils.G_USERID));
			urlParams.add(new Pair<String, String>("TSDate", TSDate));
			urlParams.add(new Pair<String, String>("StartTime", StartTime));

			urlParams.add(new Pair<String, String>("EndTime", EndTime));
			urlParams.add(new Pair<String, String>("Comments", taskComments));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}

		return urlParams;
	}

	/**
	 * Accepts only "1" or "0". Any other string throws IllegalArgumentException, and null throws
	 * NullPointerException.
	 */
	public static boolean stringToBool(String s) {
		if (s.equals("1"))
			return true;
		else if (s.equals("0"))
			return false;
		throw new IllegalArgumentException(s
				+ " is not a bool. Only 1 and 0 are.");
	}

	@Override
	public ProgressDialog showProgressDialog() {
		ProgressDialog pd = null;
		try {
			pd = ProgressDialog.show(mActivity, "",
					"Loading... Please Wait", true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FragmentEditJobTask", TAG
					+ " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
		return pd;
	}

	/**
	 * Safe to call with null or with a dialog that is already dismissed.
	 */
	public void dismissProgressDialog(ProgressDialog pd) {
		try {
			if (pd != null && pd.isShowing()) {
				pd.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e("FragmentEditJobTask", TAG
					+ " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
	}

	@Override
	public void onAddEditBussinessExecuted(boolean status, int errorCode,
			String errorMessage, String message) {
	}

	@Override
	public void onViewTaskDetailFetched(boolean status, int errorCode,
			String errorMessage, ViewTaskDetailClass verifiedTaskDetail) {
	}
}
