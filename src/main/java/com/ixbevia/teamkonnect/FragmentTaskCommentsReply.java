/*
 * Shows the latest comment on a task and saves the user's reply as an offline time sheet entry.
 * onCreate captures the host activity, its fragment manager and the arguments; onCreateView loads
 * the Dosis fonts and binds the views; onStart reads the TaskDetailClass parcelable and fills the
 * heading and comment labels. Tapping save copies the typed text into Str_Comments and calls
 * insertTTSOfflineSqlite. That method writes one time sheet row to the local table and one to the
 * update table, flags the task as having a time sheet and then pops the back stack.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.content.Context;
import android.graphics.Typeface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.database.AppStringMap;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskHelper;
import com.ixbevia.teamkonnect.database.AppUpdateTaskTimeSheetHelper;
import com.ixbevia.teamkonnect.database.classes.TaskClass;
import com.ixbevia.teamkonnect.database.classes.TaskTimeSheetClass;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.TimeZone;

public class FragmentTaskCommentsReply extends Fragment {

	private Typeface tf_dosis_light, tf_dosis_bold, tf_dosis_book;
	public static final String MODULE = "FragTaskCommenReply";
	private FragmentManager mManager;
	Button Btn_More;
	Context mContext;
	AppCompatActivity mActivity;
	
	/**
	 * Static, so it is shared by every instance; onCreate sets it to the app name and it is used
	 * as the title of each alert dialog.
	 */
	public static String ALERT_TITLE ="";
	
	Bundle Args = new Bundle();
	TaskDetailClass taskDetailClass;
	/**
	 * Static and reassigned by each method to the current step's name, so log lines and error
	 * reports carry whichever method ran last.
	 */
	public static String TAG = "";
	
	/**
	 * Filled by the save click handler just before insertTTSOfflineSqlite reads it as the comment
	 * to store.
	 */
	String Str_Comments = "";
	
	TextView Txt_Heading,Txt_SubHeading,label_Taskcomments,Txt_TaskComments,label_reply;
	EditText EditText_TaskComments;
	ImageView imgView_Save;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
        Log.d(MODULE, TAG);
	 	try {
	 		mContext = getActivity();
            // The host must be an AppCompatActivity; if the cast fails, the catch reports the
            // error and mActivity stays null.
            mActivity=(AppCompatActivity)getActivity();
            ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
            mManager = mActivity.getSupportFragmentManager();
	 		
	 		taskDetailClass = new TaskDetailClass();
			// getArguments may return null, which replaces the empty default Bundle; onStart
			// checks for null before reading it.
			Args = getArguments();
	 		
		} catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	 }
    
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
		Log.d(MODULE, TAG);
	}
    
    @Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {
        View view=inflater.inflate(R.layout.fragment_taskcomments_reply, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
		// Uses mContext from onCreate; the fonts are loaded before initUI because initUI applies
		// tf_dosis_book to each view.
		tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Light.ttf");
		tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Bold.ttf");
		tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Book.ttf");
		try {
            setHasOptionsMenu(false);

			if (view != null) {
				initUI(view);
			}

		} catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
		return view;
	}

	private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
		try{
			Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInET);
			Txt_SubHeading = (TextView) view.findViewById(R.id.lblSubHeading);
			label_Taskcomments = (TextView) view.findViewById(R.id.label_Taskcomments);
			Txt_TaskComments = (TextView) view.findViewById(R.id.Txt_TaskComments);
			label_reply = (TextView) view.findViewById(R.id.label_reply);
			EditText_TaskComments = (EditText) view.findViewById(R.id.EditText_TaskComments);
			imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);
			
			// The More button lives in the activity's action bar custom view rather than this
			// layout, so the host must have set a custom view containing btnMore.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
			
			Txt_Heading.setTypeface(tf_dosis_book);
			Txt_SubHeading.setTypeface(tf_dosis_book);
			label_Taskcomments.setTypeface(tf_dosis_book);
			Txt_TaskComments.setTypeface(tf_dosis_book);
			label_reply.setTypeface(tf_dosis_book);
			EditText_TaskComments.setTypeface(tf_dosis_book);
			
			imgView_Save.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					Str_Comments = EditText_TaskComments.getText().toString();
					// Non-empty text triggers the offline save; an empty field shows an alert and
					// writes nothing. Text is not trimmed, so whitespace-only input is saved.
					if(Str_Comments!=null && Str_Comments.length()>0 && !Str_Comments.equals("")){
						insertTTSOfflineSqlite();
					} else {
						AppUtils.showAlert(mActivity,ALERT_TITLE,"Please enter Comment.",0);
					}
				}
			});
		} catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
 		}
 	}
    
    @Override
    public void onStart() {
        TAG = "onStart";
		Log.d(MODULE, TAG);
        super.onStart();
		try {
			// fillData runs only when the arguments carry a TaskDetailClass; otherwise the views
			// keep their layout text. Because this is in onStart, the labels are refilled from the
			// same arguments each time the fragment becomes visible again.
			if(Args!=null){
				if(Args.containsKey("TaskDetailClass")){
					taskDetailClass = Args.getParcelable("TaskDetailClass");
					fillData();
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
    }
    
	private void fillData() {
		if (taskDetailClass != null) {
			Txt_Heading.setText(mContext.getResources().getString(R.string.lbl_EditTask) + " " + taskDetailClass.getTaskTitle());

			String recordName = taskDetailClass.getRecordName();
			String entityId = taskDetailClass.getEntityId();
			if (recordName != null && !recordName.equals("")) {
				// Each listed entity id selects a label prefix, e.g. entityId "5" with recordName
				// "Roof" gives "Job - Roof"; any other id leaves the subheading unchanged.
				if (entityId.equals("1")) {
					Txt_SubHeading.setText("Business - " + recordName);
				} else if (entityId.equals("2")) {
					Txt_SubHeading.setText("Contact - " + recordName);
				} else if (entityId.equals("5")) {
					Txt_SubHeading.setText("Job - " + recordName);
				} else if (entityId.equals("11")) {
					Txt_SubHeading.setText("Property - " + recordName);
				} else if (entityId.equals("16")) {
					Txt_SubHeading.setText("Project - " + recordName);
				}
			}

			try {
				SimpleDateFormat sdf_last = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				String dt = "";
				Date myDate = null;
				// The event date is the time sheet's ModifiedOn, "Date(millis)" as the edit screen
				// reads it; if it can't be read the label is left unchanged, but the comment text
				// below is still shown.
				myDate = new Date(Long.parseLong(taskDetailClass.getEventDate().substring(5, taskDetailClass.getEventDate().length() - 1)));
				// substring(5, length - 1) strips "Date(" and the closing ")", so
				// "Date(1700000000000)" yields 1700000000000, which is formatted in the device
				// time zone.
				dt = sdf_last.format(myDate);
				label_Taskcomments.setText("Latest Task Comments by " + taskDetailClass.getEventUserName() + " - " + dt);
			} catch (RuntimeException e) {
				e.printStackTrace();
			}
			Txt_TaskComments.setText(taskDetailClass.getEventComments());
		}
	}
    
	/**
	 * Requires taskDetailClass from onStart. Both rows share one generated id, which links the
	 * time sheet row to its update-table copy.
	 */
	private void insertTTSOfflineSqlite() {
		TAG = "insertTTSOfflineSqlite:";
		Log.d(MODULE, TAG);

		String TaskID = taskDetailClass.getTaskID();

		AppUpdateTaskTimeSheetHelper helper = new AppUpdateTaskTimeSheetHelper(
				mContext);
		helper.getTaskStatus(TaskID);

		// Current GMT time as "Date(millis)"
		SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdfs.setTimeZone(TimeZone.getTimeZone("GMT"));
		String currentDateString = "";
		Date myDate = null;
		// getTime formats the current instant in GMT and sdfs parses it back in GMT. This gives
		// the epoch milliseconds of the current second, wrapped as "Date(millis)".
		currentDateString = getTime();
		try {
			myDate = sdfs.parse(currentDateString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		String currentTime = "Date" + "(" + myDate.getTime() + ")";

		// TimeSheet Custom ID
		String UniqueId = AppUtils.createUniqueId();

		// Current time rounded down to the half hour
		Calendar CalendarStartTime = Calendar.getInstance(TimeZone
				.getDefault());

		int min = CalendarStartTime.get(Calendar.MINUTE);

		// Rounds down to the half hour: minute 47 becomes 30 and minute 12 becomes 0, so 09:12
		// gives StartTime "09:00".
		if (min < 30)
			min = 0;
		else
			min = 30;

		String hr_st, mi_st;
		int startHr;

		startHr = CalendarStartTime.get(Calendar.HOUR_OF_DAY);

		if (startHr < 10)
			hr_st = "0" + startHr;
		else
			hr_st = "" + startHr;

		if (min < 10)
			mi_st = "0" + min;
		else
			mi_st = "" + min;

		int dayofMonth;

		dayofMonth = CalendarStartTime.get(Calendar.DAY_OF_MONTH);
		String day = "";
		if (dayofMonth < 10)
			day = "0" + dayofMonth;
		else
			day = "" + dayofMonth;

		// Calendar.MONTH is zero-based, so index 2 becomes 3. With day 5 this makes the date
		// string end in "-03-05".
		int month = CalendarStartTime.get(Calendar.MONTH) + 1;
		String monthStr = "";
		if (month < 10)
			monthStr = "0" + month;
		else
			monthStr = "" + month;

		int year = CalendarStartTime.get(Calendar.YEAR);

		String date = year + "-" + monthStr + "-" + day;
		String StartTime = hr_st + ":" + mi_st;
		// EndTime is built from the same values as StartTime, so the entry spans no time.
		// TimeDifference is whatever mins_between_by_bosco returns for equal times.
		String EndTime = hr_st + ":" + mi_st;

		String TimeDifference = "";
		if (StartTime != null && !StartTime.equals("") && EndTime != null
				&& !EndTime.equals("")) {
			TimeDifference = AppUtils.mins_between_by_bosco(date, StartTime,
					EndTime);
		}

		// Timesheet date as "Date(millis)"
		SimpleDateFormat sdfdate = new SimpleDateFormat("yyyy-MM-dd");

		Date myDate_date = null;
		String timesheetDate = "";
		try {
			if (!date.equals("")) {
				// sdfdate uses the device's default time zone, so timesheetDate is local midnight
				// of that day in milliseconds, not the exact current instant held in currentTime.
				myDate_date = sdfdate.parse(date);
				timesheetDate = "Date" + "(" + myDate_date.getTime() + ")";
			}
		} catch (ParseException e1) {
			e1.printStackTrace();
		}

		AppStringMap stringMap = new AppStringMap(mContext);
		// The status comes from AppStringMap's default for these two keys and is stored as the
		// time sheet status on both rows.
		String TTS_STATUS_ID = stringMap.getSpinnerDefault("6", "63");

		// The local-table row holds the date as "Date(millis)", and its created and modified times
		// are both currentTime.
		TaskTimeSheetClass ttsClass = new TaskTimeSheetClass(UniqueId, // Time sheet ID
				TaskID, // Task ID.
				timesheetDate, // Time Sheet Date
				StartTime, // start Time
				EndTime, // End Time
				TimeDifference, // Time Deference
				currentTime, // Current Time
				AppUtils.G_USERID, // Current User
				currentTime, // Current DateTime
				AppUtils.G_USERID, // Current User
				"0", // Active Status
				Str_Comments, // Comment
				TTS_STATUS_ID, // Status
				0, // Task Time Sheet Status
				0, // assigned User ID
				"");

		// Add Times Sheet in Offline Database
		AppTaskTimeSheetHelper timeSheetHelper = new AppTaskTimeSheetHelper(mContext);
		timeSheetHelper.addTaskTimeSheet(ttsClass);

		String currentDateTime = AppUtils.GetDateTime();

		// The update-table row differs from the first row: its date is the plain "yyyy-MM-dd"
		// string and its first time field comes from AppUtils.GetDateTime.
		TaskTimeSheetClass updateTTSclass = new TaskTimeSheetClass(UniqueId, // Time sheet ID
				TaskID, // Task ID.
				date, // Time Sheet Date
				StartTime, // start Time
				EndTime, // End Time
				TimeDifference, // Time Deference
				currentDateTime, // Current Time
				AppUtils.G_USERID, // Current User
				currentTime, // Current DateTime
				AppUtils.G_USERID, // Current User ID
				"0", // Active Status
				Str_Comments, // Comment
				TTS_STATUS_ID, // Status
				0, // Task Status
				0, // assigned User ID
				"");

		// Add Times Sheet in Update Offline Table
		helper.addUpdateTaskTimeSheet(updateTTSclass);

		AppTaskHelper taskHelper = new AppTaskHelper(mContext);
		boolean isTimesheetExit = taskHelper.isTimeSheetExist(TaskID);

		// Only when the task is not yet flagged: the task is flagged, then copied into the
		// update-task table, either updating an existing entry or adding a new one. A zero Result
		// skips the copy but still shows the alert.
		if (isTimesheetExit == false) {
			long Result = taskHelper.updateIsTimeSheetExist(TaskID,
					currentTime, AppUtils.G_USERID);
			Log.d(MODULE, TAG + Result);
			if (Result != 0) {
				TaskClass taskClass = taskHelper.getTask(TaskID);
				AppUpdateTaskHelper updateTaskHelper = new AppUpdateTaskHelper(
						mContext);
				boolean isAvailable = updateTaskHelper.isUpdateTaskAvailable(TaskID);
				if (isAvailable) {
					updateTaskHelper.updateUpdateTaskDetail(TaskID, taskClass);
				} else {
					updateTaskHelper.addUpdateTask(taskClass);
				}
			}
			// This success alert appears only on the first comment for a task. When a time sheet
			// already exists, the rows are still saved but no alert is shown.
			AppUtils.showAlert(mActivity,ALERT_TITLE,"Task comments added successfully",0);
		}
		// Reached on every path through this method, returning the user to the previous screen
		// after the save.
		mManager.popBackStack();
	}

	/**
	 * Returns the current instant as "yyyy-MM-dd HH:mm:ss" in GMT, not in the device zone.
	 */
	public String getTime() {
		SimpleDateFormat sdfs = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		sdfs.setTimeZone(TimeZone.getTimeZone("GMT"));
		Date d = new Date();
		String currentDateString = sdfs.format(d);
		return currentDateString;
	}
    
    @Override
    public void onResume() {
        super.onResume();
    }
    
    @Override
    public void onPause() {
        super.onPause();
    }
    
    @Override
	public void onStop() {
		super.onStop();
	}
    
    @Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
	}

}
