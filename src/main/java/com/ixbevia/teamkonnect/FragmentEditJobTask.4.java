package com.ixbevia.teamkonnect;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCommonList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTimeSheetClass;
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
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;

public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener,CommonListListener,AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener
{
	/**
	 * These fields are static, so all instances share them. FRAGMENT_TITLE is also used as the
	 * transaction tag and back-stack name by whichever navigation method runs next.
	 */
	public static String ALERT_TITLE="";
	public static String TAG="";
	public static String FRAGMENT_TITLE="";
	Context mContext;

	AppCompatActivity mActivity;

	private FragmentManager mManager;
	/**
	 * Static and shared by getWorkingDaysBetweenTwoDates, which dereferences it without a null
	 * check.
	 */
	private static SharedPreferences mSharedPreferences;
	
	
	TaskClass objTaskCls;
	TaskDetailClass objTaskDetailCls;

	TextView Txt_ParrentTaskSelect,Txt_SharedWithSelect,Txt_AssignedTo,Txt_AssignedDate,
			Txt_AssignedTime, Txt_Priority, Txt_DueDate, Txt_DueTime, Txt_Status, Txt_CompleteDate,
			Txt_CompleteTime, Txt_CategorySelect,Txt_NotifyToSelect, Txt_SignUsers,Txt_NoOfDays;
	ImageView imageView_left, imageView_arrived;
	CheckBox Chk_Flagged,Chk_AssignedTo,Chk_Sharedwith;
	Button Btn_Save, Btn_checklist, Btn_More;
	EditText Txt_TaskTitle;
	LinearLayout Lyt_TimeSheetToggle, Lyt_ShowChildTasks, Lyt_ViewChecklist;
	TextView Btn_reply;
	ImageView imgView_Save;

	boolean checkEditFlag = false;
	String Str_TaskId="", Str_EntityId="", Str_RecordId="";

	String Str_AssignedDate = "", Str_DueDate = "", Str_AssignedTime = "",
			Str_DueTime = "", Str_TaskTitle = "";
	/**
	 * Holds the inclusive working-day span between the assigned and due dates.
	 */
	private int noOfDays=0;
	boolean isAllAccount = false;

	/**
	 * Starts every list load in parallel on the shared thread pool, so their callbacks may arrive
	 * in any order. Entity "16" sends the parent-task URL with several of the loads. The online
	 * flag is read again for each call.
	 */
	@Override
	public void onStart() 
	{
		super.onStart();
		TAG = "onStart";
		Log.d("FragmentEditJobTask", TAG);
		try
		{
			mManager =mActivity.getSupportFragmentManager();

			new LoadCommonList(mActivity, this, null, 5, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			new LoadCommonList(mActivity, this, null, 6, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			new LoadCommonList(mActivity, this, null, 7,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 8, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new LoadCommonList(mActivity, this, null, 8, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}


			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 9, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new LoadCommonList(mActivity, this, null, 9, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 13,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new LoadCommonList(mActivity, this, null, 13, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			if(Str_EntityId.equals("16"))
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 14,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}
			else
			{
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 14, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			}

			// In all-account mode the task is only loaded with a live network connection. Without
			// one, an alert is shown and the task detail and parent list are never requested.
			if(isAllAccount)
			{
				if(AppUtils.isNetworkAvail(mContext))
				{
					new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isNetworkAvail(mContext), Str_TaskId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new AddEditTaskProcess(mActivity, this, FormUrl(), 2, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				}
				else
				{
					AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
				}
			}
			else {
				new LoadCommonList(mActivity, this, FormParentTaskUrl(), 4, AppUtils.isOnline(mContext), Str_TaskId).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new AddEditTaskProcess(mActivity, this, FormUrl(), 2, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			}
			// These run after the loads have started. SetListeners needs every view field to be
			// non-null, and a null here ends in the catch below.
			LoadMoreMenu();
			SetListeners();
			setAppTitle();
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e("FragmentEditJobTask", TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * Txt_NoOfDays gets the same watcher that addNoOfDates detaches and re-attaches. The two
	 * checkboxes get both a touch listener and a checked-change listener.
	 */
	public void SetListeners() 
	{   
		Txt_ParrentTaskSelect.setOnClickListener(_OnClickListener);
		Txt_SharedWithSelect.setOnClickListener(_OnClickListener);
		Txt_AssignedTo.setOnClickListener(_OnClickListener);
		Txt_AssignedDate.setOnClickListener(_OnClickListener);
		Txt_AssignedTime.setOnClickListener(_OnClickListener);
		Txt_Priority.setOnClickListener(_OnClickListener);
		Txt_DueDate.setOnClickListener(_OnClickListener);
		Txt_DueTime.setOnClickListener(_OnClickListener);
		Txt_Status.setOnClickListener(_OnClickListener);
		Txt_CompleteDate.setOnClickListener(_OnClickListener);
		Txt_CompleteTime.setOnClickListener(_OnClickListener);
		Chk_Flagged.setOnCheckedChangeListener(this);
		
		Btn_Save.setOnClickListener(_OnClickListener);
		imgView_Save.setOnClickListener(_OnClickListener);
		Btn_reply.setOnClickListener(_OnClickListener);
		imageView_left.setOnClickListener(_OnClickListener);
		imageView_arrived.setOnClickListener(_OnClickListener);
		
		Lyt_TimeSheetToggle.setOnClickListener(_OnClickListener);
		Lyt_ShowChildTasks.setOnClickListener(_OnClickListener);
		Lyt_ViewChecklist.setOnClickListener(_OnClickListener);
		
		Btn_More.setOnClickListener(_OnClickListener);
		Btn_checklist.setOnClickListener(_OnClickListener);

		Txt_CategorySelect.setOnTouchListener(_OnTouchListener);
		Txt_NotifyToSelect.setOnTouchListener(_OnTouchListener);
		Txt_SignUsers.setOnTouchListener(_OnTouchListener);

		Chk_AssignedTo.setOnTouchListener(_OnTouchListener);
		Chk_Sharedwith.setOnTouchListener(_OnTouchListener);

		Chk_AssignedTo.setOnCheckedChangeListener(this);
		Chk_Sharedwith.setOnCheckedChangeListener(this);

		Txt_TaskTitle.setOnEditorActionListener(_onTaskTitleActionListener);
		Txt_NoOfDays.addTextChangedListener(noOfDaysTextWatcher);

	}

	/**
	 * Sets the due date from the assigned date plus a working-day count. A count of 1 keeps the
	 * due date on the assigned date, and 0 or less leaves it there too. The due time is not
	 * touched.
	 */
	private void addNoOfDays(int days)
	{
		try
		{
			noOfDays = days;
			String givenDateString = Str_AssignedDate;
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");

			SimpleDateFormat dateFormat = new SimpleDateFormat(
					"dd/MM/yyyy");

			// An empty or unparsable Str_AssignedDate throws here, and the due date stays
			// unchanged.
			Date mDate = sdf.parse(givenDateString);

			Calendar c = Calendar.getInstance();
			c.setTime(mDate);
			if(noOfDays>0)
			{
				// Subtracting 1 mirrors the inclusive count above: 3 days starting Monday ends on
				// Wednesday.
				c = AppUtils.addDaysWithoutWeekends(c,(noOfDays-1));
			}


			Date resultdate = new Date(c.getTimeInMillis());
			String date = sdf.format(resultdate);

			String Dateformat = dateFormat.format(resultdate);

			// The yyyy-MM-dd form is stored in Str_DueDate and the dd/MM/yyyy form is shown. Both
			// must stay in these patterns because addNoOfDates reparses the stored strings.
			Str_DueDate = date;
			Txt_DueDate.setText(Dateformat);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Keeps the assigned and due date-times in order after one of them changes, then recomputes
	 * the day count. changedId 1 means the assigned value changed and 2 means the due value
	 * changed. Any other id only pulls the due value up to the assigned one. If either pair of
	 * strings is empty or unparsable, parsing throws, nothing is updated and the exception is only
	 * printed.
	 */
	private void addNoOfDates(int changedId)
	{
		try
		{

			String assignedDate = Str_AssignedDate+" "+Str_AssignedTime;
			String dueDate = Str_DueDate+" "+Str_DueTime;

			final SimpleDateFormat formatter1 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			final SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");

			final SimpleDateFormat noOfDateformat = new SimpleDateFormat("yyyy-MM-dd");

			Date assignedDate_date = formatter1.parse(assignedDate);
			Date dueDate_date = formatter1.parse(dueDate);

			if(changedId==1 && assignedDate_date.after(dueDate_date))
			{
				Str_DueDate = Str_AssignedDate;
				Str_DueTime= Str_AssignedTime;

				String displayDateForTextView = displayDateFormat.format(assignedDate_date);
				String[] splitTexts = displayDateForTextView.split(" ");
				if(splitTexts.length>0)
				{
					Txt_DueDate.setText(splitTexts[0]);
					Txt_DueTime.setText(splitTexts[1]);
				}

				dueDate_date = assignedDate_date;
			}
			else if(changedId==2 && dueDate_date.before(assignedDate_date))
			{
				Str_AssignedDate= Str_DueDate;
				Str_AssignedTime= Str_DueTime;

				String displayDateForTextView = displayDateFormat.format(dueDate_date);
				String[] splitTexts = displayDateForTextView.split(" ");
				if(splitTexts.length>0)
				{
					Txt_AssignedDate.setText(splitTexts[0]);
					Txt_AssignedTime.setText(splitTexts[1]);
				}

				assignedDate_date = dueDate_date ;
			}
			else if( assignedDate_date.after(dueDate_date))
			{
				Str_DueDate = Str_AssignedDate;
				Str_DueTime= Str_AssignedTime;

				String displayDateForTextView = displayDateFormat.format(assignedDate_date);
				String[] splitTexts = displayDateForTextView.split(" ");
				if(splitTexts.length>0)
				{
					Txt_AssignedDate.setText(splitTexts[0]);
					Txt_AssignedTime.setText(splitTexts[1]);

					Txt_DueDate.setText(splitTexts[0]);
					Txt_DueTime.setText(splitTexts[1]);
				}

				dueDate_date = assignedDate_date;
			}

			// Formatting and reparsing as yyyy-MM-dd drops the time of day, so the count works on
			// whole calendar days.
			String assignedDate_formatted = noOfDateformat.format(assignedDate_date);
			String dueDate_formatted = noOfDateformat.format(dueDate_date);

			Date assignedDate1=noOfDateformat.parse(assignedDate_formatted);
			Date dueDate1 = noOfDateformat.parse(dueDate_formatted);

			int days_total = getWorkingDaysBetweenTwoDates(assignedDate1, dueDate1);

			// Adding 1 makes the range inclusive. Monday to Wednesday gives 2 working days from
			// the helper, shown as 3, and a same-day task shows 1.
			noOfDays = days_total+1;

			// The watcher is detached while the field is set here, so this change is not handled
			// as if the user typed a new day count. It is re-attached right after.
			Txt_NoOfDays.removeTextChangedListener(noOfDaysTextWatcher);
			Txt_NoOfDays.setText(""+noOfDays);
			Txt_NoOfDays.addTextChangedListener(noOfDaysTextWatcher);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Counts the working days from date1 to date2, excluding the start day and including the end
	 * day. Equal dates give 0, and reversed arguments are swapped, so the result is never
	 * negative. Callers strip the time of day first so that the loop stops exactly on the end day.
	 * It reads the static mSharedPreferences, which must be set before the first call.
	 */
	public static int getWorkingDaysBetweenTwoDates(Date date1, Date date2)
	{
		int count = 0;

		Calendar startCal = Calendar.getInstance();
		startCal.setTime(date1);

		Calendar endCal = Calendar.getInstance();
		endCal.setTime(date2);

		if(startCal.getTimeInMillis() == endCal.getTimeInMillis())
		{
			return 0;
		}
		if (startCal.getTimeInMillis() > endCal.getTimeInMillis())
		{
			startCal.setTime(date2);
			endCal.setTime(date1);
		}
		// The loop is a do-while, so at least one day is stepped even when the gap is under a day.
		// With weekends off, Friday to Monday steps Saturday, Sunday and Monday and returns 1.
		do
		{
			startCal.add(Calendar.DAY_OF_MONTH, 1);
			// Weekends are counted only when they are enabled in the preferences
			if(mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0)
			{
				if (startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SATURDAY && startCal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
				{
					++count;
				}
			}
			else
			{
				++count;
			}
		} while (startCal.getTimeInMillis() < endCal.getTimeInMillis());

		return count;

	}

	@Override
	public void onDestroyView() {
		super.onDestroyView();

	}

	// Go to Fragment Task Reply Screen 
	
	private void GoToTaskReplyComments()
	{
		TAG="GoToTaskReplyComments"; Log.d("FragmentEditJobTask",TAG);
		
		FragmentTaskCommentsReply objTaskCommentsReply					= new FragmentTaskCommentsReply();
		Bundle objBundle 												= new Bundle();
		objBundle.putParcelable("TaskDetailClass", objTaskDetailCls);
        objTaskCommentsReply.setArguments(objBundle);
        
		// The current FRAGMENT_TITLE is reused as the tag and back-stack name, because this method
		// does not set its own.
		FragmentTransaction ft = mManager.beginTransaction();
		ft.replace(R.id.content_frame, objTaskCommentsReply, FRAGMENT_TITLE);
		ft.addToBackStack(FRAGMENT_TITLE);
		ft.commit();
		
	}//End of Reply Method

	
	// Go to AddEdit Time Sheet Screen 
	
	public void GotoAddEditTimeSheetFragment(ViewTimeSheetClass obj_TimeSheetClass)
	{
		TAG="GotoAddEditTimeSheetFragment"; Log.d("FragmentEditJobTask",TAG);
		
		try 
    	{
    		FRAGMENT_TITLE = "AddEditTimeSheetFragment";
        	
        	
			Bundle objBundle = new Bundle();
			objBundle.putParcelable("B_TaskObject", objTaskCls);
			objBundle.putParcelable("B_TimeSheetObject", obj_TimeSheetClass);
			objBundle.putBoolean("isAllAccount", isAllAccount);
			
			Log.d("FragmentEditJobTask",TAG+" Company Id is Befor Passed "+objTaskCls.getRecordId());
			
        	FragmentJobAddEditTimeSheet fragment = new FragmentJobAddEditTimeSheet();
        	fragment.setArguments(objBundle);
        	FragmentTransaction ft;
	        ft = mManager.beginTransaction();
	        ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
	        ft.addToBackStack(FRAGMENT_TITLE);
	        ft.commit();
    	}	
	    catch(Exception e) 
	    {
	    	Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
	    }
    	catch(OutOfMemoryError e) 
		{}
		
	}//End of AddEdit Method

	
	// Go Site Visits-View 
	
	public void GotoSiteVisitsView()
	{ 
		TAG="GotoSiteVisits"; Log.d("FragmentEditJobTask",TAG);
    	
    	try 
    	{
    		FRAGMENT_TITLE = "Job Site Visit View";
        	
        	FragmentJobSiteVisits fragment = new FragmentJobSiteVisits();
			Bundle objBundle = new Bundle();
			objBundle.putString("JobId", Str_RecordId);
			objBundle.putString("TaskId", Str_TaskId);
			objBundle.putString("TaskName", Str_TaskTitle);
			objBundle.putString("EntityId", Str_EntityId);
			objBundle.putBoolean("IsFromTaskManager", true);
			objBundle.putBoolean("isAllAccount", isAllAccount);

        	fragment.setArguments(objBundle);
        	FragmentTransaction ft;
	        ft = mManager.beginTransaction();
	        ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
	        ft.addToBackStack(FRAGMENT_TITLE);
	        ft.commit();
    	}	
	    catch(Exception e) 
	    {
	    	Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
	    }
    	catch(OutOfMemoryError e) 
		{}

	}//End of Site Visits Method


	// Go To Edit Job Task-View
	public void GotoEditJobTaskView()
	{ 
		TAG="GotoEditJobTaskView"; Log.d("FragmentEditJobTask",TAG);

		try
		{
			FRAGMENT_TITLE = "TaskEdit View";
			FragmentEditJobTask fragment = new FragmentEditJobTask();
			Bundle objBundle = new Bundle();
			objBundle.putString("RecordId", Str_RecordId);
			objBundle.putString("TaskId", objTaskCls.getTaskId());
			objBundle.putString("EntityId", Str_EntityId);
			objBundle.putBoolean("isAllAccount", isAllAccount);

			fragment.setArguments(objBundle);
			FragmentTransaction ft;
			ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch(Exception e)
		{
			Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
		}
		catch(OutOfMemoryError e)
		{}

	}//End of Edit Method
	
	// Go To Fragment Task Cheklist 
	
	public void GotoTaskChecklistView()
    { 
    	TAG="GotoTaskChecklistView"; Log.d("FragmentEditJobTask",TAG);
    	
    	try 
    	{
    		FRAGMENT_TITLE = "TaskChecklist View";
        	FragmentTaskChecklist fragment = new FragmentTaskChecklist();
			Bundle objBundle = new Bundle();
			objBundle.putString("RecordId",Str_RecordId);
			objBundle.putString("TaskId",Str_TaskId);
			objBundle.putString("EntityId",Str_EntityId);	
			// objTaskDetailCls must already be loaded. A null here is caught and only logged, and
			// no navigation happens.
			objBundle.putString("ChecklistId", objTaskDetailCls.getTaskChecklistId());
			objBundle.putString("ChecklistName", objTaskDetailCls.getTaskChecklistName());
			objBundle.putString("TaskTitle", objTaskDetailCls.getTaskTitle());
			objBundle.putBoolean("isAllAccount", isAllAccount);

			fragment.setArguments(objBundle);
        	FragmentTransaction ft;
	        ft = mManager.beginTransaction();
	        ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
	        ft.addToBackStack(FRAGMENT_TITLE);
	        ft.commit();
    	}	
	    catch(Exception e) 
	    {
	    	Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
	    }
    	catch(OutOfMemoryError e) 
		{}
	}//End of Method
    
	
	// Go To Job Comments Screen 
    
    public void GotoJobCommentsView()
    { 
    	TAG="GotoJobCommentsView"; Log.d("FragmentEditJobTask",TAG);
    	
    	try 
    	{
    		FRAGMENT_TITLE = "Task Comments";
        	
        	FragmentJobHistoryWallList fragment = new FragmentJobHistoryWallList();
			Bundle objBundle = new Bundle();
			objBundle.putString("TaskId",Str_TaskId);
			objBundle.putString("JobTitle",Str_TaskTitle);
			// A fixed entity id is sent here, not Str_EntityId.
			objBundle.putString("EntityId","6");
			objBundle.putBoolean("checkEditFlag", checkEditFlag);
			objBundle.putString("TaskFrom", "Task Manager");
			objBundle.putBoolean("IsFromTaskManager", true);
			objBundle.putBoolean("isAllAccount", isAllAccount);

			fragment.setArguments(objBundle);
        	FragmentTransaction ft;
	        ft = mManager.beginTransaction();
	        ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
	        ft.addToBackStack(FRAGMENT_TITLE);
	        ft.commit();
    	}	
	    catch(Exception e) 
	    {
	    	Log.e("FragmentEditJobTask",TAG+", Exception Occurs "+e);
	    }
    	catch(OutOfMemoryError e) 
		{}
		
	}//End Of Job History Wall[Comments] Method
    
}
