/*
 * Runs a form that creates a new task attached to a business, contact, job or project record. On
 * first creation it starts several LoadCommonList background requests; each result comes back
 * through onCommontListLoaded, which fills the CommonClass lists and the label arrays behind the
 * selection dialogs. Every onStart restores any saved lists and ids, fills the default assigned
 * and due date-times, attaches the view listeners and sets the action-bar title. The date, time
 * and day-count inputs keep assigned, due and the working-day count consistent through
 * addNoOfDates and addNoOfDays. Saving calls IsValid to normalise the Str_ fields, then
 * FormAddTaskUrl builds the pairs that AddEditTaskProcess sends, and a successful result pops the
 * back stack.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.CustomTimePickerDialog;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCommonList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.ContactClass;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppContactHelper;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppProjectHelper;
import com.ixbevia.teamkonnect.database.AppTaskPriorityHelper;
import com.ixbevia.teamkonnect.database.AppTaskStatusHelper;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.ixbevia.teamkonnect.offline.asyncprocesses.LoadOfflineHistoryWallList;
import com.ixbevia.teamkonnect.offline.listeners.DownloadHistoryWallListListener;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The fragment is also the listener for its own list loaders, history-wall loaders, flag checkbox
 * and business dialog, so every async result arrives on one of the callback methods below.
 */
public class FragmentAddJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener, CommonListListener, AddEditContactsListener, AddEditBusinessListener,CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener
{
	/**
	 * CategoryItems and SharedWithItems are the labels passed to the multi-choice dialogs;
	 * checkedCategoryItems and checkedSharedWithItems are parallel by index and hold each row's
	 * tick.
	 */
	String[] CategoryItems, SharedWithItems;
	boolean[] checkedCategoryItems, checkedSharedWithItems, checkedParentTaskItems;
	/**
	 * These are static, so every instance shares them; TAG is overwritten at the start of most
	 * methods purely for logging, and BTN_CAT_TEXT is both the label shown when nothing is chosen
	 * and the value IsValid checks for.
	 */
	public static String FRAGMENT_TITLE = "", ALERT_TITLE = "", BTN_CAT_TEXT = "Select",TAG="";
	public final static String MODULE = "FragmentAddJobTask";
	/**
	 * Args is replaced by getArguments() in onCreate. mSavedInstanceState holds the bundle that
	 * PerformOnStartOperation restores from; onCreate, onDestroyView and GotoViewTaskFragment set
	 * it, and onStart clears it after restoring.
	 */
	Bundle Args = new Bundle(), mSavedInstanceState;
	/**
	 * Filled by getCurrentDateTime as a GMT timestamp and sent as SyncDate by FormUrlWithRecordId.
	 */
	public String syncDate = "";
	Context mContext;
	AppCompatActivity mActivity;
	/**
	 * Positions are passed as the checked item to single-choice dialogs, where -1 shows no row
	 * ticked.
	 */
	int selectedPriorityPosition = -1, selectedStatusPosition = 0;
	/**
	 * Id fields start at Str_NoId; IsValid turns any id still equal to it into an empty string
	 * before sending.
	 */
	String Str_NoId = "00000000-0000-0000-0000-000000000000";
	/**
	 * Date fields hold yyyy-MM-dd and time fields HH:mm, the stored format; the labels show
	 * dd/MM/yyyy. Str_CreatedDateOn, Str_DueOn and Str_CompleteOn are joined from them by IsValid.
	 */
	String  Str_Priority="", Str_Status = "",Str_CategoryId = Str_NoId,Str_PriorityId=Str_NoId,Str_StatusId=Str_NoId,Str_SharedWithId=Str_NoId,Str_CompanyName="Select",Str_URLId = "", Str_EntityId = "",Str_CompleteOn= "",Str_DueOn= "",Str_CreatedDateOn= "",
			Str_AssignedDate= "",Str_DueDate= "",Str_CompleteDate= "",Str_AssignedTime= "",Str_DueTime= "",Str_CompleteTime= "",Str_RecordName = "",Str_Flagged = "0",Str_SharedWith = "",Str_TaskTitle = "",Str_TaskDetail = "",
			Str_ObjectId = "",Str_ObjectName = "";
	private AppUserHelper usrHelperObj = null;

	/**
	 * Static because the static getWorkingDaysBetweenTwoDates reads it; it is only set in
	 * onCreate, so that helper needs a fragment to have been created first.
	 */
	private static SharedPreferences mSharedPreferences;
	private static SharedPreferences.Editor mEditor;
	ContactClass objContactCls;
	BusinessListClass objBusinessCls;
	private Typeface tf_dosis_light,tf_dosis_bold;

	/**
	 * Lst_UpdatedSharedWith is Lst_SharedWith with the current assignee removed; shared-with
	 * dialog positions index into it, not into Lst_SharedWith.
	 */
	ArrayList<CommonClass> Lst_Category,Lst_Priority,Lst_Status, Lst_SharedWith, Lst_UpdatedSharedWith;

	private FragmentManager mManager;
	TextView Txt_AssignedTo, Txt_ParrentTaskSelect, Txt_Priority, Txt_SharedWithSelect, Txt_Heading, Txt_SubHeading, Txt_Status, Txt_AssignedDate,Txt_AssignedTime,Txt_DueDate,Txt_DueTime,
			Txt_CompleteDate,Txt_CompleteTime, Txt_CategorySelect, Txt_NoOfDays;

	EditText Txt_TaskDetail, Txt_TaskTitle;

	TextView Label_Task_Details, Label_Date_Completed, Label_Status, Label_Priority, Label_Due_Date_Time, Label_Assigned_Date_Time,
			Label_Category_Title, Label_Shared_With, Label_Assigned_To, Label_Category, Label_Task_Title, Label_Parent_Task;

	Button Btn_Add, Btn_More;
	ImageView Img_Flagged, imgView_Save;
	CheckBox Chk_Flagged;

	private TextView lblAppHeaderView;

	Spinner Spinner_ParentTask, Spinner_AssignedTo, Spinner_PriorityTaskSelect, Spinner_StatusTask;
	String Str_ParentTask = "", Str_AssignedTo = "";
	/**
	 * Each position indexes the matching label array and list, such as assignedTo and
	 * Lst_AssignedTo.
	 */
	int selectedParentTaskPosition = -1, selectedAssignedToPosition = -1, selectedTaskGroupPosition = -1;
	String Str_ParentTaskId = Str_NoId,Str_AssignedId = Str_NoId;
	/**
	 * Label arrays rebuilt from the CommonClass lists whenever those lists load or are restored.
	 */
	String parentTasks[],assignedTo[],priority[],status[],parentTaskItems[];
	ArrayList<CommonClass> Lst_ParentTask, Lst_AssignedTo;

	/**
	 * Bundle keys shared by getSavedState, onSaveInstanceState and PerformOnStartOperation;
	 * changing one key means changing all three places.
	 */
	static final String ARG_ParentTask_LIST = "ECDeptList";
	static final String ARG_Categoty_LIST = "ECJobList";
	static final String ARG_Priority_LIST = "ECPriorityList";
	static final String ARG_Status_LIST = "ECStatusList";
	static final String ARG_SharedWith_LIST = "ECSharedWithList";
	static final String ARG_AssignedTo_LIST = "ECAssignedToList";
	static final String ARG_ParentTask_ID = "ECDeptId";
	static final String ARG_Category_ID = "ECJobId";
	static final String ARG_Priority_ID = "ECPriorityId";
	/**
	 * Despite its name this key stores Str_StatusId.
	 */
	static final String ARG_Status_ID = "ECCompanyId";
	static final String ARG_SharedWith_ID = "ECSharedWithId";
	static final String ARG_Assigned_ID = "ECAssignedId";
	static final String ARG_COMPANY_NAME = "ECCompanyName";
	static final String ARG_SAVED_STATE = "EditContactSavedState";
	static final String ARG_TITLE_POS = "ECTitlePos";
	static final String ARG_FIRST_NAME_TEXT = "ECFirstNameText";
	static final String ARG_URL_ID = "ECUrlId";
	static final String ARG_ENTITY_ID = "ECEntityId";
	static final String ARG_RECORD_NAME = "ECRecordName";
	/**
	 * Holds the open material date picker so its set-listener can find and remove it afterwards.
	 */
	DatePickerDialog _datePicker =	null;
	/**
	 * Day count shown in Txt_NoOfDays, where the assigned day itself counts as day one.
	 */
	private int noOfDays = 0;


	//fragment lifecycle
	public FragmentAddJobTask() { }

	/**
	 * Five shared lists are requested on first creation: category (5), priority (6), status (7),
	 * assigned-to (8) and shared-with (9), the last two scoped to the project when one is named.
	 * Record-specific parent tasks (4) are only requested
	 * when the arguments name a record.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);

		try {
			// The host must be an AppCompatActivity; the cast fails otherwise and the catch below
			// reports it.
			mContext = getActivity(); mActivity = (AppCompatActivity) getActivity();
			mSharedPreferences = AppUtils.getAppPreference();
			// The editor is kept with the preferences, though onCreate itself only reads them.
			mEditor = mSharedPreferences.edit();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();

			this.mSavedInstanceState = savedInstanceState;
			Lst_ParentTask = new ArrayList<CommonClass>();
			Lst_Category = new ArrayList<CommonClass>();
			Lst_Priority = new ArrayList<CommonClass>();
			Lst_Status = new ArrayList<CommonClass>();
			Lst_SharedWith = new ArrayList<CommonClass>();
			Lst_UpdatedSharedWith = new ArrayList<CommonClass>();
			Lst_AssignedTo = new ArrayList<CommonClass>();

			//Setting defaut values
			AppTaskPriorityHelper taskPriorityObj = new AppTaskPriorityHelper(mContext);
			AppTaskStatusHelper taskStatusObj = new AppTaskStatusHelper(mContext);
			// Defaults are looked up by text in the local database before any list loads;
			// onCommontListLoaded later places the priority label at this id, while the status id
			// is replaced by the first loaded status.
			Str_PriorityId =taskPriorityObj.getTaskPriorityByText("normal");
			Str_StatusId = taskStatusObj.getTaskStatusyByText("pending");

			FRAGMENT_TITLE = "Jobs Manager";
			tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");

			// Not retained, so after a configuration change a new instance is built and its state
			// arrives through savedInstanceState.
			setRetainInstance(false);
			Args = getArguments();

			// Lists are requested only on a fresh start; on recreation they come from the saved
			// bundle, so no second network round trip runs.
			if (savedInstanceState == null) {
				new LoadCommonList(mActivity, FragmentAddJobTask.this, null,	5,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 6,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 7,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				// A project requests the assigned-to and shared-with lists only with its own scope below.
				boolean isProjectScoped = Args != null && !Args.containsKey("B_ContactObject") && !Args.containsKey("B_BusinessObject") && !Args.containsKey("JobId") && "16".equalsIgnoreCase(Args.getString("EntityId"));
				if (!isProjectScoped) {
					new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 8,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					new LoadCommonList(mActivity, FragmentAddJobTask.this, null, 9,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}


				// Chooses, at save time, between a network-checked send and a plain send.
				if (Args != null && Args.containsKey("isAllAccount")) {
					isAllAccount = Args.getBoolean("isAllAccount");
				}

				// The argument branches are exclusive and checked in order contact, business, job,
				// other entity; each sets Str_EntityId and Str_URLId before FormUrl reads them.
				if (Args != null && Args.containsKey("B_ContactObject")) {
					objContactCls = Args.getParcelable("B_ContactObject");
					Str_CompanyName = objContactCls.getCompanyName();
					Str_URLId = objContactCls.getContactID();
					Str_EntityId = "2";
					Str_RecordName = objContactCls.getFirstName()+" "+objContactCls.getSurName();

					// The local contact record overrides the parcel's name when it can be read;
					// any failure keeps the name built from the parcel.
					try {
						AppContactHelper appContactObj = new AppContactHelper(mContext);
						com.ixbevia.teamkonnect.database.classes.ContactClass existContactObj = appContactObj.getContact(Str_URLId);
						Str_RecordName = existContactObj.getFName()+" "+existContactObj.getSurName();
					} catch (Exception e) {
						e.printStackTrace();
					}

					// FormUrl is evaluated at this point, so it sends the entity and record ids
					// just assigned above.
					new LoadCommonList(mActivity, FragmentAddJobTask.this, FormUrl(),	4,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else if (Args != null && Args.containsKey("B_BusinessObject")) {
					objBusinessCls = Args.getParcelable("B_BusinessObject");
					Str_CompanyName = objBusinessCls.getCompanyName();
					Str_URLId = objBusinessCls.getCompanyID();
					Str_EntityId = "1";
					Str_RecordName = Str_CompanyName;

					new LoadCommonList(mActivity, FragmentAddJobTask.this, FormUrl(), 4,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else if (Args != null && Args.containsKey("JobId")) {
					Str_URLId = Args.getString("JobId");
					Str_EntityId = "5";
					Str_RecordName = Args.getString("JobTitle");

					new LoadCommonList(mActivity, FragmentAddJobTask.this, FormUrl(), 4,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				} else if (Args != null && Args.containsKey("EntityId"))
				{
					Str_EntityId = Args.getString("EntityId");
					// Only project entity "16" is handled here. For it, the assigned-to and
					// shared-with lists are requested only here, with the project's EntityId
					// and RecordId pairs.
					if (Str_EntityId.equalsIgnoreCase("16")){

						Str_URLId = Args.getString("RecordId");
						// The project name is read locally only when a RecordId was supplied;
						// otherwise the record name stays empty and FillData shows no subheading.
						if( Str_URLId != null && Str_EntityId.equalsIgnoreCase("16")){
							Str_RecordName = new AppProjectHelper(mContext).getProjectName(Str_URLId);
							Log.d(MODULE,TAG+"Str_RecordName :"+Str_RecordName);
						}

						new LoadCommonList(mActivity, FragmentAddJobTask.this, FormUrl(), 8,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						new LoadCommonList(mActivity, FragmentAddJobTask.this, FormUrl(), 9,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
						new LoadCommonList(mActivity, FragmentAddJobTask.this, FormUrl(), 4,AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

				}
			} else if (savedInstanceState != null) {
				// On recreation the saved lists and ids are restored here; onStart restores again
				// from the same bundle before clearing it.
				PerformOnStartOperation();
			}

		} catch (Exception e) {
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		// Inflated with attachToRoot false, as the fragment manager adds the view itself.
		View rootView = inflater.inflate(R.layout.fragment_addjobtask, container, false);
		TAG = "CreateView";
		Log.d(MODULE, TAG);
		try
		{
			// No options menu is requested, so the menu callbacks further down are not asked for
			// by this fragment.
			setHasOptionsMenu(false);

			if (rootView != null) {
				initUI(rootView);
			}
		} catch(Exception e) {

			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

		}
		return rootView;
	}

	/**
	 * Looks up every view once per view creation and sets the light Dosis font; the typefaces must
	 * already exist, which onCreate guarantees.
	 */
	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInAT);
			Txt_SubHeading = (TextView) view.findViewById(R.id.lblSubHeading);
			Txt_ParrentTaskSelect = (TextView) view.findViewById(R.id.btnParentTaskSelectInET);
			Txt_AssignedTo = (TextView) view.findViewById(R.id.btnAssignedToSelectInET);
			Txt_Status = (TextView) view.findViewById(R.id.btnStatusSelectInET);
			Txt_Priority = (TextView) view.findViewById(R.id.btnPrioritySelectInET);

			Label_Parent_Task = (TextView) view.findViewById(R.id.label_parent_task);
			Label_Task_Title = (TextView) view.findViewById(R.id.label_task_title);
			Label_Category = (TextView) view.findViewById(R.id.label_category);
			Label_Assigned_To = (TextView) view.findViewById(R.id.label_assigned_to);
			Label_Shared_With = (TextView) view.findViewById(R.id.label_shared_with);
			Label_Assigned_Date_Time = (TextView) view.findViewById(R.id.label_assigned_date_time);
			Label_Due_Date_Time = (TextView) view.findViewById(R.id.label_due_date_time);
			Label_Priority = (TextView) view.findViewById(R.id.label_priority);
			Label_Status = (TextView) view.findViewById(R.id.label_status);
			Label_Date_Completed = (TextView) view.findViewById(R.id.label_date_completed);
			Label_Task_Details = (TextView) view.findViewById(R.id.label_task_details);
			Img_Flagged = (ImageView) view.findViewById(R.id.img_flagged);

			Txt_CategorySelect = (TextView) view.findViewById(R.id.btnCategorySelectInAT);
			Txt_SharedWithSelect = (TextView) view.findViewById(R.id.btnSharedWithSelectInAT);
			Txt_AssignedDate = (TextView) view.findViewById(R.id.btnAssignedDateInAT);
			Txt_AssignedTime = (TextView) view.findViewById(R.id.btnAssignedTimeInAT);
			Txt_DueDate = (TextView) view.findViewById(R.id.btnDueDateInAT);
			Txt_DueTime = (TextView) view.findViewById(R.id.btnDueTimeInAT);
			Txt_NoOfDays = (TextView) view.findViewById(R.id.txtNoOfDaysInAT);
			Txt_TaskDetail = (EditText) view.findViewById(R.id.txtLatestTaskInAT);
			Txt_TaskTitle = (EditText) view.findViewById(R.id.txtTaskTitleInAT);

			Txt_CompleteDate = (TextView) view.findViewById(R.id.btnCompleteDateInAT);
			Txt_CompleteTime = (TextView) view.findViewById(R.id.btnCompleteTimeInAT);
			Chk_Flagged = (CheckBox) view.findViewById(R.id.chk_flagged);
			Btn_Add = (Button) view.findViewById(R.id.btnAddInAT);
			Spinner_ParentTask = (Spinner) view.findViewById(R.id.spnParentTaskSelectInAT);
			Spinner_AssignedTo = (Spinner) view.findViewById(R.id.spnAssignedSelectInAT);
			Spinner_PriorityTaskSelect = (Spinner) view.findViewById(R.id.spnPriorityTaskSelectInAT);
			Spinner_StatusTask = (Spinner) view.findViewById(R.id.spnStatusTaskSelectInAT);
			imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);


			// The More button lives in the activity's custom action-bar view, so the activity must
			// have set one; it is hidden while this form is shown.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);

			lblAppHeaderView = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			lblAppHeaderView.setText(FRAGMENT_TITLE);


			Txt_Heading.setTypeface(tf_dosis_light);
			Txt_SubHeading.setTypeface(tf_dosis_light);
			Txt_ParrentTaskSelect.setTypeface(tf_dosis_light);
			Txt_AssignedTo.setTypeface(tf_dosis_light);
			Txt_Priority.setTypeface(tf_dosis_light);
			Txt_Status.setTypeface(tf_dosis_light);

			Label_Parent_Task.setTypeface(tf_dosis_light);
			Label_Task_Title.setTypeface(tf_dosis_light);
			Label_Category.setTypeface(tf_dosis_light);
			Label_Assigned_To.setTypeface(tf_dosis_light);
			Label_Assigned_Date_Time.setTypeface(tf_dosis_light);
			Label_Shared_With.setTypeface(tf_dosis_light);
			Label_Due_Date_Time.setTypeface(tf_dosis_light);
			Label_Priority.setTypeface(tf_dosis_light);
			Label_Status.setTypeface(tf_dosis_light);
			Label_Date_Completed.setTypeface(tf_dosis_light);
			Label_Task_Details.setTypeface(tf_dosis_light);

			Txt_CategorySelect.setTypeface(tf_dosis_light);
			Txt_SharedWithSelect.setTypeface(tf_dosis_light);
			Txt_AssignedDate.setTypeface(tf_dosis_light);
			Txt_AssignedTime.setTypeface(tf_dosis_light);
			Txt_DueDate.setTypeface(tf_dosis_light);
			Txt_DueTime.setTypeface(tf_dosis_light);
			Txt_NoOfDays.setTypeface(tf_dosis_light);
			Txt_TaskDetail.setTypeface(tf_dosis_light);
			Txt_TaskTitle.setTypeface(tf_dosis_light);

			Txt_CompleteDate.setTypeface(tf_dosis_light);
			Txt_CompleteTime.setTypeface(tf_dosis_light);
			Chk_Flagged.setTypeface(tf_dosis_light);
			Btn_Add.setTypeface(tf_dosis_light);


		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}
	}

	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try {
			// Refreshed on each start because the host activity may differ after recreation.
			mManager = mActivity.getSupportFragmentManager();
			PerformOnStartOperation();
			// Cleared after the restore so later list loads see no pending saved state;
			// ConverToArray then resets the category ticks when the category list arrives.
			mSavedInstanceState = null;
			// FillData runs on every start; the assigned and due fields get their defaults only
			// while they are still empty.
			FillData();
			// Listeners are reattached on every start because the views may have been recreated
			// since the last one.
			SetListeners();
			setAppTitle();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	//To set the app title according to the entity type
	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			// Reads the same custom title view that initUI wrote FRAGMENT_TITLE into and overrides
			// it by entity.
			TextView lblAppTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			lblAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
			// Entity ids other than 1, 2, 5, 6 and 16 leave the title as initUI set it.
			if (Str_EntityId.equals("1") ||  Str_EntityId.equals("2")){
				lblAppTitle.setText("Business Listings");
			}else if (Str_EntityId.equals("5")){
				lblAppTitle.setText("Jobs Manager");
			}else if (Str_EntityId.equals("6")){
				lblAppTitle.setText("Task Manager");
			}else if (Str_EntityId.equals("16")){
				lblAppTitle.setText("Project Manager");
			}
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}
	}

	// View listeners
	public void SetListeners() {
		// Listeners are shared: a single click, touch or focus listener switches on the view id.
		Txt_ParrentTaskSelect.setOnClickListener(_OnClickListener);
		Txt_AssignedTo.setOnClickListener(_OnClickListener);
		Txt_Priority.setOnClickListener(_OnClickListener);
		Txt_Status.setOnClickListener(_OnClickListener);
		Txt_SharedWithSelect.setOnClickListener(_OnClickListener);
		Txt_AssignedDate.setOnClickListener(_OnClickListener);
		Txt_AssignedTime.setOnClickListener(_OnClickListener);
		Txt_DueDate.setOnClickListener(_OnClickListener);
		Txt_DueTime.setOnClickListener(_OnClickListener);
		Txt_CompleteDate.setOnClickListener(_OnClickListener);
		Txt_CompleteTime.setOnClickListener(_OnClickListener);
		Chk_Flagged.setOnCheckedChangeListener(this);
		Btn_Add.setOnClickListener(_OnClickListener);
		// Btn_Add gets a click listener too, but the click switch has no case for it, so adding
		// happens in the touch listener.
		Btn_Add.setOnTouchListener(_OnTouchListener);
		imgView_Save.setOnClickListener(_OnClickListener);
		// The category selector opens from a touch listener and hides the keyboard on focus
		// changes rather than using a click listener.
		Txt_CategorySelect.setOnTouchListener(_OnTouchListener);
		Txt_CategorySelect.setOnFocusChangeListener(_OnFocusChangeListener);
		Txt_TaskTitle.setOnEditorActionListener(_onTaskTitleActionListener);
		// Removing first keeps exactly one watcher attached when onStart runs more than once.
		Txt_NoOfDays.removeTextChangedListener(noOfDaysTextWatcher);
		Txt_NoOfDays.addTextChangedListener(noOfDaysTextWatcher);
	}

	TextWatcher noOfDaysTextWatcher = new TextWatcher() {
		@Override
		public void beforeTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void onTextChanged(CharSequence charSequence, int i, int i1, int i2) {

		}

		@Override
		public void afterTextChanged(Editable editable) {
			// Empty text, such as while the field is being cleared, leaves the due date unchanged.
			String  dueDays = editable.toString();
			if(dueDays != null && dueDays.length() > 0) {
				// The value is parsed and the due date recomputed on every edit.
				int no_of_days = Integer.parseInt(editable.toString());
				FragmentAddJobTask.this.addNoOfDays(no_of_days);
			}
		}
	};

	/**
	 * Sets the due date from the assigned date plus a day count; the due time is left as it is and
	 * Txt_NoOfDays is not rewritten, so no watcher loop starts.
	 */
	private void addNoOfDays(int no_of_days){
		try{
			noOfDays = no_of_days;
			// Despite its name this variable holds the assigned date, not a time.
			String assignedTime = Str_AssignedDate;

			SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
			SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
			// An empty or malformed assigned date makes parse throw; the catch then leaves the due
			// date unchanged.
			Date d = dbDateFormat.parse((assignedTime));
			Calendar c = Calendar.getInstance();
			c.setTime(d);
			// A count of 1 means the due date is the assigned day itself, so n-1 days are added.
			// Zero or a negative count also leaves the due date on the assigned day. Example: a
			// count of 3 adds 2 days, skipping weekends through AppUtils.addDaysWithoutWeekends while
			// the "IsEnabledWeekEnds" preference is 0.
			if(noOfDays > 0) {
				if(mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0) {
					// Example with weekends skipped: assigned Friday and a count of 2 add one
					// working day, landing on Monday.
					c = AppUtils.addDaysWithoutWeekends(c, (noOfDays -1));
				} else {
					c.add(Calendar.DAY_OF_MONTH, noOfDays - 1);
				}
			}

			Date dueDate = c.getTime();
			String str_due_date_db = dbDateFormat.format(dueDate);
			String str_due_date_display = displayDateFormat.format(dueDate);
			// The stored and shown due dates are both updated so IsValid later joins the new date
			// with the old due time.
			Str_DueDate = str_due_date_db;
			Txt_DueDate.setText(str_due_date_display);
		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Keeps due at or after assigned and recomputes the day count. The argument says which side
	 * changed: 1 assigned, 2 due, and 0 from FillData, which takes the final branch.
	 */
	private void addNoOfDates(int modifiedLabelIndex){
		try{
			String assignedDate = Str_AssignedDate;
			String assignedTime = Str_AssignedTime;
			// Both date and time must be set; otherwise the joined text fails to parse, the catch
			// skips the rest and the day count stays stale.
			String assignedDateTime = assignedDate+" "+assignedTime;

			String dueDate = Str_DueDate;
			String dueTime = Str_DueTime;
			String dueDateTime = dueDate+" "+dueTime;

			SimpleDateFormat dbDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");

			Date modifiedDateTime = null;
			Date assignedDateObj = dbDateTimeFormat.parse(assignedDateTime);
			Date dueDateObj = dbDateTimeFormat.parse(dueDateTime);

			// Assigned moved past due: due is pulled up to the assigned date-time.
			if (modifiedLabelIndex == 1 && assignedDateObj.after(dueDateObj)) {
				Str_DueDate = Str_AssignedDate;
				Str_DueTime = Str_AssignedTime;
				modifiedDateTime = assignedDateObj;

				String[] datetimeArr = displayDateTimeFormat.format(modifiedDateTime).split(" ");
				// The display pattern has one space, so the split always gives a date part and a
				// time part.
				if(datetimeArr.length > 0) {
					Txt_DueDate.setText(datetimeArr[0]);
					Txt_DueTime.setText(datetimeArr[1]);
				}
				dueDateObj = assignedDateObj;
			}
			else if(modifiedLabelIndex == 2 && dueDateObj.before(assignedDateObj)) {
				Str_AssignedDate = Str_DueDate;
				Str_AssignedTime = Str_DueTime;
				modifiedDateTime = dueDateObj;

				String[] datetimeArray = displayDateTimeFormat.format(modifiedDateTime).split(" ");

				if(datetimeArray.length > 0) {
					Txt_AssignedDate.setText(datetimeArray[0]);
					Txt_AssignedTime.setText(datetimeArray[1]);
				}
				assignedDateObj = dueDateObj;
			}
			else if(assignedDateObj.after(dueDateObj)) {
				Str_DueDate = Str_AssignedDate;
				Str_DueTime = Str_AssignedTime;
				modifiedDateTime = assignedDateObj;

				String[] datetimeArr = displayDateTimeFormat.format(modifiedDateTime).split(" ");
				if(datetimeArr.length > 0) {
					Txt_AssignedDate.setText(datetimeArr[0]);
					Txt_AssignedTime.setText(datetimeArr[1]);
					Txt_DueDate.setText(datetimeArr[0]);
					Txt_DueTime.setText(datetimeArr[1]);
				}
				dueDateObj = assignedDateObj;
			}

			// Times are dropped so days count from midnight to midnight. Example: assigned Monday
			// 09:00 and due Monday 17:00 would otherwise count one day; as dates they are equal
			// and count zero.
			String assignedDateStr = dbDateFormat.format(assignedDateObj);
			String dueDateStr = dbDateFormat.format(dueDateObj);

			int workDaysCnt = getWorkingDaysBetweenTwoDates(dbDateFormat.parse(assignedDateStr), dbDateFormat.parse(dueDateStr));
			// Plus one because the assigned day counts: Monday to Wednesday gives two working days
			// and three days shown.
			noOfDays = workDaysCnt + 1;

			// The watcher is detached while writing, or setting the text would call addNoOfDays
			// and move the due date again.
			Txt_NoOfDays.removeTextChangedListener(noOfDaysTextWatcher);
			Txt_NoOfDays.setText(noOfDays+"");
			Txt_NoOfDays.addTextChangedListener(noOfDaysTextWatcher);

		}catch(Exception e){
			e.printStackTrace();
		}
	}

	/**
	 * Counts days after the start date up to the end date, skipping Saturdays and Sundays while
	 * IsEnabledWeekEnds is 0; the dates may be passed in either order. Example: Friday to the
	 * following Monday gives 1 with weekends skipped and 3 without.
	 */
	public static int getWorkingDaysBetweenTwoDates(Date startDate, Date endDate) {
		Calendar startCal;
		Calendar endCal;
		startCal = Calendar.getInstance();
		startCal.setTime(startDate);

		endCal = Calendar.getInstance();
		endCal.setTime(endDate);

		//Return 0 if start and end are the same
		if (startCal.getTimeInMillis() == endCal.getTimeInMillis()) {
			return 0;
		}

		// Swapped so the loop always walks forward.
		if (startCal.getTimeInMillis() > endCal.getTimeInMillis()) {
			startCal.setTime(endDate);
			endCal.setTime(startDate);
		}

		int workDays = 0;

		do {
			startCal.add(Calendar.DAY_OF_MONTH, 1);

			// The preference is read on each step; mSharedPreferences must already be set by
			// onCreate.
			if(mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0) {
				if (startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY || startCal.get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
					// In a do-while, continue still checks the loop condition, so a weekend as the
					// last day ends the walk without being counted.
					continue;
				}
			}

			workDays++;
		} while (startCal.getTimeInMillis() < endCal.getTimeInMillis());

		return workDays;
	}


	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// Snapshotting here lets the next onStart of the same instance restore the loaded lists
		// and chosen ids without asking for them again.
		mSavedInstanceState = getSavedState();
	}

	// Restore the values from the saved state
	public void PerformOnStartOperation() {
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, TAG);

		if (mSavedInstanceState != null) {
			// getParcelableArrayList gives null for a missing key; FillData checks each list for
			// null before using it.
			Lst_Category = mSavedInstanceState.getParcelableArrayList(ARG_Categoty_LIST);
			Lst_Priority = mSavedInstanceState.getParcelableArrayList(ARG_Priority_LIST);
			Lst_Status = mSavedInstanceState.getParcelableArrayList(ARG_Status_LIST);
			Lst_SharedWith = mSavedInstanceState.getParcelableArrayList(ARG_SharedWith_LIST);
			Lst_AssignedTo = mSavedInstanceState.getParcelableArrayList(ARG_AssignedTo_LIST);
			Lst_ParentTask = mSavedInstanceState.getParcelableArrayList(ARG_ParentTask_LIST);
			// Only these three fall back to empty strings; the id reads below have no default.
			Str_URLId = mSavedInstanceState.getString(ARG_URL_ID, "");
			Str_EntityId = mSavedInstanceState.getString(ARG_ENTITY_ID, "");
			Str_RecordName = mSavedInstanceState.getString(ARG_RECORD_NAME, "");

			Str_ParentTaskId = mSavedInstanceState.getString(ARG_ParentTask_ID);
			Str_CategoryId = mSavedInstanceState.getString(ARG_Category_ID);
			Str_PriorityId = mSavedInstanceState.getString(ARG_Priority_ID);
			Str_StatusId = mSavedInstanceState.getString(ARG_Status_ID);
			Str_SharedWithId = mSavedInstanceState.getString(ARG_SharedWith_ID);
			Str_AssignedId = mSavedInstanceState.getString(ARG_Assigned_ID);
			Str_CompanyName = mSavedInstanceState.getString(ARG_COMPANY_NAME);

			Log.d(MODULE, TAG + " Str_ParentTaskId id is Inside mSavedInstanceState" + Str_ParentTaskId);
		}

		Log.d(MODULE, TAG + " Str_CategoryId id is OutSide mSavedInsatanceState" + Str_CategoryId);
	}

	//Fill the UI with respected data
	public void FillData() {
		TAG = "FillData";
		Log.d(MODULE, TAG);

		try {
			// Times of day from the preferences, used as the default assigned and due times when
			// both are set.
			String workingStartDateTime = mSharedPreferences.getString("SchedulerStartTime","");
			String workingEndDateTime = mSharedPreferences.getString("SchedulerEndTime","");

			//Setting the Record name to Sub heading Label
			if (Str_RecordName != null && !Str_RecordName.equals("")) {
				//CompanyClass
				if (Str_EntityId.equals("1")) {
					Txt_SubHeading.setText("Business - " + Str_RecordName);
					//CustomerClass
				} else if (Str_EntityId.equals("2")) {
					Txt_SubHeading.setText("Contact - " + Str_RecordName);
				}else if (Str_EntityId.equals("5")) {//JobClass
					Txt_SubHeading.setText("Job - " + Str_RecordName);
				}else if (Str_EntityId.equals("11")) {//Property
					Txt_SubHeading.setText("Property - " + Str_RecordName);
				}else if (Str_EntityId.equals("16")) {//Project
					Txt_SubHeading.setText("Project - " + Str_RecordName);
				}
			}

			// Label arrays are rebuilt from the lists that may have just been restored, so the
			// dialogs match them.
			if(Lst_Status != null && Lst_Status.size() > 0) {
				status = new String[Lst_Status.size()];
				for(int iCnt = 0; iCnt < Lst_Status.size(); iCnt++) {
					CommonClass taskStatus = Lst_Status.get(iCnt);
					status[iCnt] = taskStatus.getObjName();
				}
			}

			if(Lst_Priority != null && Lst_Priority.size() > 0) {
				priority = new String[Lst_Priority.size()];
				for(int iCnt = 0; iCnt < Lst_Priority.size(); iCnt++) {
					CommonClass taskPriority = Lst_Priority.get(iCnt);
					priority[iCnt] = taskPriority.getObjName();
				}
			}

			if(Lst_ParentTask != null && Lst_ParentTask.size() > 0) {
				parentTasks = new String[Lst_ParentTask.size()];
				for(int iCnt = 0; iCnt < Lst_ParentTask.size(); iCnt++) {
					CommonClass parentTask = Lst_ParentTask.get(iCnt);
					parentTasks[iCnt] = parentTask.getObjName();
				}
			}

			Log.d(MODULE,TAG+" Str_StatusId is"+ Str_StatusId);
			Log.d(MODULE,TAG+" Str_CategoryId is"+ Str_CategoryId);

			// Starts as the user id and is replaced by a display name only when the saved assignee
			// is found below.
			Str_AssignedTo = AppUtils.G_USERID;//Default value
			if (Lst_AssignedTo != null && !Lst_AssignedTo.isEmpty()) {
				assignedTo = new String[Lst_AssignedTo.size()];
				for(int iCnt=0; iCnt < Lst_AssignedTo.size(); iCnt++){
					CommonClass assignToObj = Lst_AssignedTo.get(iCnt);
					assignedTo[iCnt] = assignToObj.getObjName();
					// Matches the saved assignee id, then removes that person from the shared-with
					// choices.
					if (Lst_AssignedTo.get(iCnt).getObjectId().equals(Str_AssignedId)) {
						selectedAssignedToPosition = iCnt;
						Str_AssignedId = Lst_AssignedTo.get(iCnt).getObjectId();
						Str_AssignedTo = Lst_AssignedTo.get(iCnt).getObjName();
						Txt_AssignedTo.setText(Str_AssignedTo);
						updateSharedWithDropdown();
					}
				}
			}

			// Dates already set on an earlier start are shown again instead of the defaults.
			if (Str_AssignedDate.length() > 0 && Str_AssignedTime.length() > 0 && Str_DueDate.length() > 0 && Str_DueTime.length() > 0) {
				// Stored dates are converted back to dd/MM/yyyy for display; the early return
				// below keeps the user's earlier values instead of resetting them to today.
				SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");
				SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");
				Txt_AssignedDate.setText(displayDateFormat.format(dbDateFormat.parse(Str_AssignedDate)));
				Txt_AssignedTime.setText(Str_AssignedTime);
				Txt_DueDate.setText(displayDateFormat.format(dbDateFormat.parse(Str_DueDate)));
				Txt_DueTime.setText(Str_DueTime);
				addNoOfDates(0);
				return;
			}

			//Init the Assigned Date and time with the current date and time
			Calendar c = Calendar.getInstance(); 
	    	System.out.println("Current time => "+c.getTime());
	    	
	    	SimpleDateFormat displayDateTimeFormat = new SimpleDateFormat("dd/MM/yyyy HH:mm");//Display Format
			SimpleDateFormat dbDateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm");//Database Format

			String strAssignDisplay = displayDateTimeFormat.format(c.getTime());
			String strAssignDb = dbDateTimeFormat.format(c.getTime());

			String strDueDisplay = displayDateTimeFormat.format(c.getTime());
			String strDueDb = dbDateTimeFormat.format(c.getTime());

			// With both scheduler times set, assigned becomes today at the start time and due
			// becomes today at the end time.
			if(workingStartDateTime.length() > 0 && workingEndDateTime.length() > 0) {
				SimpleDateFormat displayDateFormat = new SimpleDateFormat("dd/MM/yyyy");//Display Format
				SimpleDateFormat dbDateFormat = new SimpleDateFormat("yyyy-MM-dd");//Database Format

				String strCurrentDateDisplay = displayDateFormat.format(new Date());
				String strCurrentDateDb = dbDateFormat.format(new Date());

				strAssignDisplay = strCurrentDateDisplay+" "+workingStartDateTime;
				strDueDisplay = strCurrentDateDisplay+" "+workingEndDateTime;

				strAssignDb = strCurrentDateDb+" "+workingStartDateTime;
				strDueDb = strCurrentDateDb+" "+workingEndDateTime;
			}

			//Assigned Date
			String assignDateTimeDbArr[] = strAssignDb.split(" ");
			String assignDateTimeDisplayArr[] = strAssignDisplay.split(" ");

			// The stored assigned time is taken as a default here and replaced by the rounded
			// value below.
			Str_AssignedDate = assignDateTimeDbArr[0];
			Str_AssignedTime = assignDateTimeDbArr[1];
			Txt_AssignedDate.setText(assignDateTimeDisplayArr[0]);

			// Minutes are rounded down to a half hour: 09:47 becomes 09:30 and 09:12 becomes
			// 09:00; minutes are always 0 to 59, so one branch always runs.
			String assignTimeArr[] = assignDateTimeDisplayArr[1].split(":");

			if(Integer.parseInt(assignTimeArr[1]) >= 0 && Integer.parseInt(assignTimeArr[1]) < 30) {
				Txt_AssignedTime.setText(assignTimeArr[0]+":00");
				Str_AssignedTime = assignTimeArr[0]+":00";
			}else {
				if (Integer.parseInt(assignTimeArr[1]) >= 30) {
					Txt_AssignedTime.setText(assignTimeArr[0] + ":30");
					Str_AssignedTime = assignTimeArr[0] + ":30";
				}
			}

			//Due Date
			String dueDateTimeDbArr[] = strDueDb.split(" ");
			String dueDateTimeDisplayArr[] = strDueDisplay.split(" ");

			// The due date-time is rounded the same way, so a 17:45 end time is stored as 17:30.
			Str_DueDate = dueDateTimeDbArr[0];
			Str_DueTime = dueDateTimeDbArr[1];
			Txt_DueDate.setText(dueDateTimeDisplayArr[0]);

			String dueTimeArr[] = dueDateTimeDisplayArr[1].split(":");

			if(Integer.parseInt(dueTimeArr[1]) >= 0 && Integer.parseInt(dueTimeArr[1]) < 30) {
				Txt_DueTime.setText(dueTimeArr[0]+":00");
				Str_DueTime = dueTimeArr[0]+":00";
			}else {
				if (Integer.parseInt(dueTimeArr[1]) >= 30) {
					Txt_DueTime.setText(dueTimeArr[0] + ":30");
					Str_DueTime = dueTimeArr[0] + ":30";
				}
			}

			addNoOfDates(0);//For default no of days
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		} catch (OutOfMemoryError oex) {}
	}


	// Compound button change listener
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the flag checkbox is handled; its state becomes the "1" or "0" sent as Flagged.
		int viewId = buttonView.getId();

		if (viewId == R.id.chk_flagged)
		{
			if (isChecked) {
				Str_Flagged = "1";
			} else {
				Str_Flagged = "0";
			}
		}
	}

	//Goto ViewTaskFragment
	public void GotoViewTaskFragment(TaskClass paramTaskClass)
	{
		TAG = "GotoViewTaskFragment";
		Log.d(MODULE, TAG);

		try {
			HideKeyBoard();
			// The state snapshot goes into Args under ARG_SAVED_STATE as well as into
			// mSavedInstanceState.
			mSavedInstanceState = getSavedState();
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
			FRAGMENT_TITLE = "AddContactFragment";

			Bundle b = new Bundle();

			// With neither a contact nor a business object, the new fragment gets an empty
			// argument bundle.
			if (objContactCls != null) {
				b.putBoolean("IsMyContact", true);
				b.putParcelable("B_TaskObject", paramTaskClass);
				b.putParcelable("B_ContactObject", objContactCls);
				Log.d(MODULE, TAG + " Company Id is Befor Passed " + paramTaskClass.getRecordId());

			} else if (objBusinessCls != null) {
				b.putBoolean("IsMyContact", false);
				b.putParcelable("B_TaskObject", paramTaskClass);
				b.putParcelable("B_BusinessObject", objBusinessCls);
				Log.d(MODULE, TAG + " Company Id is Befor Passed " + paramTaskClass.getRecordId());
			}

			FragmentViewTask mFragment = new FragmentViewTask();
			mFragment.setArguments(b);
			FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
			mFragmentTransaction.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
			mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			mFragmentTransaction.commit();

		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		} catch (OutOfMemoryError oex) {
		}
	}

	// Show the date picker dialog
	protected void showDatePcikerDialog(final int mPickerFor) {
		TAG = "showDatePcikerDialog";
		Log.d(MODULE, TAG);
		HideKeyBoard();

		Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
		android.app.DatePickerDialog dialog = new android.app.DatePickerDialog(mContext, new android.app.DatePickerDialog.OnDateSetListener() {

			@Override
			public void onDateSet(DatePicker view, int year,
								  int monthOfYear, int dayOfMonth) {

				String d,m;
				if (dayOfMonth < 10){
					d = "0" + dayOfMonth;
				}else{
					d = dayOfMonth + "";
				}

				// The picker's month is zero-based: monthOfYear 4 with dayOfMonth 7 shows
				// 07/05/year and stores year-05-07.
				m = monthOfYear + 1 < 10 ? "0" + (monthOfYear + 1) : (monthOfYear + 1)+"";

				if (mPickerFor == 1) {
					Txt_AssignedDate.setText(d + "/" + m + "/" + year);
					Str_AssignedDate = year + "-" +m + "-" + d;
				} else if (mPickerFor == 2) {
					Txt_DueDate.setText(d + "/" + m + "/" + year);
					Str_DueDate = year + "-" +m + "-" + d;
				} else if (mPickerFor == 3) {
					Txt_CompleteDate.setText(d + "/" + m + "/" + year);
					Str_CompleteDate = year + "-" +m + "-" + d;
				}
			}
		}, mCalendar.get(Calendar.YEAR), mCalendar.get(Calendar.MONTH),
				mCalendar.get(Calendar.DAY_OF_MONTH));

		Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.dosis_medium);
		TextView title = new TextView(getActivity());
		title.setText("Select Date");
		title.setTypeface(typeface);
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		// For the completion date the earliest allowed day is the assigned date; with no assigned
		// date it is now minus one second, so today stays selectable.
		if(mPickerFor == 3 ){
			if(Str_AssignedDate != null && Str_AssignedDate.length() > 0){
				try{
					SimpleDateFormat dF = new SimpleDateFormat("yyyy-MM-dd");
					Date assignedDate = dF.parse(Str_AssignedDate);
					dialog.getDatePicker().setMinDate(assignedDate.getTime());
				}catch(Exception e){
					e.printStackTrace();
				}
			}else {
				dialog.getDatePicker().setMinDate(System.currentTimeMillis()-(1000));
			}
		}
		dialog.setCustomTitle(title);
		dialog.setCancelable(false);
		dialog.show();

	}

	/**
	 * Material date picker for assigned (1) or due (2); it opens on the given yyyy-MM-dd date or
	 * today and reconciles both dates through addNoOfDates once a date is set.
	 */
	private void showDatePickerDialogWithWorkDays(int id,String dateString){//here id start with 1
		TAG = "showDatePickerDialogWithWorkDays\t";
		Log.d(MODULE, TAG);
		try {
			Calendar accurateCal1 = Calendar.getInstance();//when date is not there
			if(dateString == null || dateString.length()<=0){
				dateString = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format((accurateCal1.getTime()));
			}

			SimpleDateFormat sdf=new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH);
			Date date=	sdf.parse(dateString);
			Calendar accurateCal = Calendar.getInstance();
			accurateCal.setTime(date);


			// Selectable range runs from 30 days before today to three years after it.
			Calendar minDate = Calendar.getInstance();
			Calendar today = Calendar.getInstance();
			minDate.add(Calendar.DAY_OF_MONTH, -30);
			today.add(Calendar.YEAR, 3);
			_datePicker = DatePickerDialog.newInstance(new DatePickerDialog.OnDateSetListener() {
				@Override
				public void onDateSet(DatePickerDialog dialog, int year,
									  int monthOfYear, int dayOfMonth) {

					String str_month = String.valueOf(monthOfYear+1);
					if(monthOfYear+1 < 10)
						str_month = "0" + str_month;

					String str_day = String.valueOf(dayOfMonth);
					if(dayOfMonth < 10)
						str_day = "0" + str_day;
				// Any other id sets nothing, and the dialog is still removed below.
				if(id == 1){
					String str_assigned_display = str_day + "/" + str_month + "/" + year;
					Str_AssignedDate =  year + "-" + str_month+ "-" + str_day;
					Txt_AssignedDate.setText(str_assigned_display);
					addNoOfDates(1);
				}else if(id == 2){
					String str_due_date_display = str_day + "/" + str_month + "/" + year;
					Str_DueDate = year + "-" + str_month + "-" + str_day;
					Txt_DueDate.setText(str_due_date_display);
					addNoOfDates(2);
				}

					// After a pick the dialog is looked up by its tag and removed with
					// commitAllowingStateLoss, so removal does not throw if state was already
					// saved.
					if (_datePicker != null) {
						_datePicker = (DatePickerDialog) mActivity.getFragmentManager().findFragmentByTag("Datepickerdialog");
						mActivity.getFragmentManager().beginTransaction().remove(_datePicker).commitAllowingStateLoss();

					}
				}
			}, accurateCal
					.get(Calendar.YEAR),accurateCal.get(Calendar.MONTH),
					accurateCal.get(Calendar.DAY_OF_MONTH));

			// With IsEnabledWeekEnds at 0, Saturdays and Sundays are disabled for 304 weeks from
			// the minimum date.
			if (mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0) {
				Calendar dayOff = Calendar.getInstance();
				dayOff.setTime(minDate.getTime());
				Calendar setToday = Calendar.getInstance();
				setToday.setTime(minDate.getTime());
				// Disable the Saturday and Sunday of every week starting from the minimum date
				List<Calendar> list_disable = new ArrayList<Calendar>();
				for (int week = 0; week < 304; week++) {
					Calendar sunday = Calendar.getInstance();
					sunday.setTime(minDate.getTime());
					// Calendar.SUNDAY is 1, so the offset lands on the Sunday after minDate's
					// week. Example: a Wednesday (day 4) gives 1 - 4 + 7 = 4 days ahead, then
					// seven more days per week.
					sunday.add(Calendar.DAY_OF_YEAR, Calendar.SUNDAY - sunday.get(Calendar.DAY_OF_WEEK) + 7 + (7 * week));
					Calendar saturday = Calendar.getInstance();
					saturday.setTime(minDate.getTime());
					// Example: from a Wednesday, 7 - 4 = 3 days reaches that week's Saturday.
					saturday.add(Calendar.DAY_OF_YEAR, Calendar.SATURDAY - saturday.get(Calendar.DAY_OF_WEEK) + (7 * week));
					list_disable.add(saturday);
					list_disable.add(sunday);
				}

				Calendar[] EnableDates = list_disable.toArray(new Calendar[list_disable.size()]);
				_datePicker.setDisabledDays(EnableDates);
			}
			_datePicker.setMinDate(minDate);
			_datePicker.setMaxDate(today);
			// The tag used here is the one the set-listener looks up to remove the dialog.
			_datePicker.show(mActivity.getFragmentManager(),"Datepickerdialog");
		} catch (Exception p) {
			p.printStackTrace();
		}
	}

	// Show the time picker dialog
	protected void showTimePcikerDialog1(final int mPickerFor) {
		TAG = "showTimePcikerDialog";
		Log.d(MODULE, TAG);
		HideKeyBoard();

		Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());

		TimePickerDialog dialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				String h,m;
				if(hourOfDay < 10){
					h = "0" + hourOfDay;
				}else{
					h = hourOfDay + "";
				}
				if(minute < 10){
					m ="0" + minute;
				}else{
					m = minute + "";
				}
				// This overrides the padded minute above: 12 becomes 00 and 45 becomes 30.
				if (minute >= 30)
					m = "30";
				else
					m = "00";

				if (mPickerFor == 1) {
					Txt_AssignedTime.setText(h + ":" +  m);
					Str_AssignedTime = h + ":" +  m;
				} else if (mPickerFor == 2) {
					Txt_DueTime.setText(h + ":" +  m);
					Str_DueTime = h + ":" +  m;
				} else if (mPickerFor == 3) {
					Txt_CompleteTime.setText(h + ":" +  m);
					Str_CompleteTime = h + ":" +  m;
				}
			}
		}, mCalendar.get(Calendar.HOUR_OF_DAY), mCalendar.get(Calendar.MINUTE),
				true);

		dialog.setTitle("Select Time");
		dialog.setCancelable(false);
		dialog.show();
	}

	/**
	 * Time picker used by the form. It opens at the current hour with minutes rounded down to 0 or
	 * 30, stores the chosen time as HH:mm, and reconciles assigned and due for pickers 1 and 2.
	 */
	protected void showTimePcikerDialog(final int mPickerFor) {
		TAG = "showTimePcikerDialog";
		Log.d(MODULE, TAG);
		HideKeyBoard();

		Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());

		int currentMin = mCalendar.get(Calendar.MINUTE);

		// Example: at 14:52 the picker opens on 14:30.
		if(currentMin < 30){
			currentMin = 0;
		}else {
			currentMin = 30;
		}

		CustomTimePickerDialog dialog = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {

			@Override
			public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

				String h,m;
				// Hours and minutes are zero-padded to two digits so they parse with the HH:mm
				// pattern in addNoOfDates.
				if(hourOfDay < 10){
					h = "0" + hourOfDay;
				}else{
					h = hourOfDay + "";
				}
				if(minute < 10){
					m ="0" + minute;
				}else{
					m = minute + "";
				}

				if (mPickerFor == 1) {
					Txt_AssignedTime.setText(h + ":" +  m);
					Str_AssignedTime = h + ":" +  m;
					addNoOfDates(1);
				} else if (mPickerFor == 2) {
					Txt_DueTime.setText(h + ":" +  m);
					Str_DueTime = h + ":" +  m;
					addNoOfDates(2);
				} else if (mPickerFor == 3) {
					Txt_CompleteTime.setText(h + ":" +  m);
					Str_CompleteTime = h + ":" +  m;
				}
			}
		}, mCalendar.get(Calendar.HOUR_OF_DAY), currentMin,
				true);


		Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.dosis_medium);
		TextView title = new TextView(getActivity());
		title.setPadding(10, 10, 0, 10);
		title.setText("Select Time");
		title.setTypeface(typeface);
		title.setTextColor(Color.BLACK);
		title.setTextSize(18);
		dialog.setCustomTitle(title);

		dialog.setCancelable(false);
		dialog.show();
	}

	// Show contact list fragment
	public void GotoContactListFragment(BusinessListClass paramBusinessListClass) {
		TAG = "GotoShowContacts";
		Log.d(MODULE, TAG);

		// hide virtual keyboard
		HideKeyBoard();

		FRAGMENT_TITLE = "ContactListFragment";
		Bundle b = new Bundle();
		b.putParcelable("B_BusinessObject", paramBusinessListClass);

		FragmentContactList mFragment = new FragmentContactList();
		mFragment.setArguments(b);
		FragmentTransaction mFragmentTransaction = mManager
				.beginTransaction();
		mFragmentTransaction.replace(R.id.content_frame, mFragment,
				FRAGMENT_TITLE);
		mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
		mFragmentTransaction.commit();
	}

	// Hide Keyboard
	public void HideKeyBoard() {
		TAG = "HideKeyBoard";
		Log.d(MODULE, TAG);

		InputMethodManager inputManager = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);

		// Uses the fragment's root view token, so it needs a created view; the callers run only
		// from view events and dialogs.
		inputManager.hideSoftInputFromWindow(this.getView().getWindowToken(),
				0);
	}

	//Prepare the parameters for loading the lists
	public List<Pair<String, String>> FormUrl() {
		TAG="FormUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);

		try {
			nameValuePairs.add(	new Pair<String, String>("EntityId", Str_EntityId));
			nameValuePairs.add(	new Pair<String, String>("RecordId", Str_URLId));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "+ e.getMessage());
		}
		return nameValuePairs;
	}

	//Prepare the parameters for adding a new task
	public List<Pair<String, String>> FormAddTaskUrl() {
		TAG = "FormAddTaskUrl";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
		try {
			nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			nameValuePairs.add(new Pair<String, String>("RecordID", Str_URLId));
			nameValuePairs.add(new Pair<String, String>("EntityID", Str_EntityId));
			nameValuePairs.add(new Pair<String, String>("CategoryID", Str_CategoryId));
			nameValuePairs.add(new Pair<String, String>("TaskTitle", Str_TaskTitle));
			// Shared-with ids are read from the current selection at send time, while
			// Sharedwithvalue below carries the names IsValid stored.
			nameValuePairs.add(new Pair<String, String>("Sharedwith", getSelectedSharedWithIds()));
			nameValuePairs.add(new Pair<String, String>("Priority", Str_PriorityId));
			nameValuePairs.add(new Pair<String, String>("CraetedOn", Str_CreatedDateOn));
			nameValuePairs.add(new Pair<String, String>("DueOn", Str_DueOn));
			nameValuePairs.add(new Pair<String, String>("Details", Str_TaskDetail));
			nameValuePairs.add(new Pair<String, String>("ParentTaskID", Str_ParentTaskId));
			nameValuePairs.add(new Pair<String, String>("CompletedOn", Str_CompleteOn));
			nameValuePairs.add(new Pair<String, String>("Status", Str_StatusId));
			nameValuePairs.add(new Pair<String, String>("Sharedwithvalue", Str_SharedWith));
			nameValuePairs.add(new Pair<String, String>("AssignedTo", Str_AssignedId));
			nameValuePairs.add(new Pair<String, String>("Flagged", Str_Flagged));

			// Called only for its side effect of refreshing syncDate; the returned string is not
			// used here.
			getCurrentDateTime();

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Add Task  - "+ e.getMessage());
		}
		return nameValuePairs;
	}

	/**
	 * Request pairs for the offline history-wall loader: the user, the last syncDate and the
	 * record id.
	 */
	public List<Pair<String, String>> FormUrlWithRecordId(String parRecordId)
	{
		TAG="FormUrlWithRecordId";
		Log.d(MODULE, TAG);
		List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);

		try {
			nameValuePairs.add(	new Pair<String, String>("UserID",AppUtils.G_USERID));
			nameValuePairs.add(	new Pair<String, String>("SyncDate",syncDate));
			nameValuePairs.add(	new Pair<String, String>("RecordId",parRecordId));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "+ e.getMessage());
		}
		return nameValuePairs;
	}


	//To Get the current Date and time
	public String getCurrentDateTime() {

		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");//HistoryWall date format
		// Formatted in GMT, so the value is independent of the device time zone.
		dateFormat.setTimeZone(TimeZone.getTimeZone("GMT"));//Setting up time zone	
		syncDate =  dateFormat.format(new Date());

		return syncDate;
	}

	//form validations
	public boolean IsValid()
	{
		HideKeyBoard();

		//Creation date time
		if (Str_AssignedDate.length() > 0 && Str_AssignedTime.length() > 0) {
			// If either part is missing, the combined value keeps whatever it held from an earlier
			// call.
			Str_CreatedDateOn = Str_AssignedDate + " " + Str_AssignedTime;
		}
		Str_CreatedDateOn = Str_CreatedDateOn.trim();

		//Due Date time
		if (Str_DueDate.length() > 0 && Str_DueTime.length() > 0) {
			Str_DueOn = Str_DueDate + " " + Str_DueTime;
		}
		Str_DueOn = Str_DueOn.trim();

		//Complete date time
		if (Str_CompleteDate.length() > 0 && Str_CompleteTime.length() > 0) {
			Str_CompleteOn = Str_CompleteDate + " " + Str_CompleteTime;
		}
		Str_CompleteOn = Str_CompleteOn.trim();

		Str_TaskTitle = Txt_TaskTitle.getText().toString();
		Str_TaskDetail = Txt_TaskDetail.getText().toString();

		// The "Select" placeholder label becomes an empty shared-with value.
		Str_SharedWith = getSelectedSharedWithNames();
		
		if (Str_SharedWith.equalsIgnoreCase(BTN_CAT_TEXT)) {
			Str_SharedWith = "";
		}

		// Category ids are joined by commas; an empty selection yields Str_NoId, which becomes
		// empty below.
		Str_CategoryId =  getSelectedCategoryIds();
		if(Str_CategoryId.equalsIgnoreCase(Str_NoId))
			Str_CategoryId = "";

		// These rewrite the id fields themselves, so after a first call they hold empty strings
		// rather than Str_NoId.
		if(Str_PriorityId.equals(Str_NoId))
			Str_PriorityId = "";

		if(Str_ParentTaskId.equals(Str_NoId))
			Str_ParentTaskId = "";

		if(Str_AssignedId.equals(Str_NoId))
			Str_AssignedId = "";

		return true;
	}


	// Adds items to the action bar if it is present.
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {

		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Reports every menu item as handled without acting on it.
		return true;
	}

	/**
	 * Same keys and values as onSaveInstanceState, but into a fresh bundle kept by the fragment
	 * across view destruction.
	 */
	public Bundle getSavedState() {
		Bundle bundle = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, TAG);

		bundle.putParcelableArrayList(ARG_Categoty_LIST, Lst_Category);
		bundle.putParcelableArrayList(ARG_Priority_LIST, Lst_Priority);
		bundle.putParcelableArrayList(ARG_Status_LIST, Lst_Status);
		bundle.putParcelableArrayList(ARG_SharedWith_LIST, Lst_SharedWith);
		bundle.putParcelableArrayList(ARG_AssignedTo_LIST, Lst_AssignedTo);
		bundle.putParcelableArrayList(ARG_ParentTask_LIST, Lst_ParentTask);
		bundle.putString(ARG_URL_ID, Str_URLId);
		bundle.putString(ARG_ENTITY_ID, Str_EntityId);
		bundle.putString(ARG_RECORD_NAME, Str_RecordName);

		bundle.putString(ARG_ParentTask_ID, Str_ParentTaskId);
		bundle.putString(ARG_Category_ID, Str_CategoryId);
		bundle.putString(ARG_Priority_ID, Str_PriorityId);
		bundle.putString(ARG_Status_ID, Str_StatusId);
		bundle.putString(ARG_SharedWith_ID, Str_SharedWithId);
		bundle.putString(ARG_Assigned_ID, Str_AssignedId);

		bundle.putString(ARG_COMPANY_NAME, Str_CompanyName);

		Log.d(MODULE, TAG + " Str_ParentTaskId Saved "+ Str_ParentTaskId);
		Log.d(MODULE, TAG + " Str_CategoryId Saved "+ Str_CategoryId);
		Log.d(MODULE, TAG + " Str_PriorityId Saved "+ Str_PriorityId);
		Log.d(MODULE, TAG + " Str_StatusId Saved "+ Str_StatusId);
		Log.d(MODULE, TAG + " Str_SharedWithId Saved "+ Str_SharedWithId);
		Log.d(MODULE, TAG + " Str_AssignedId Saved "+ Str_AssignedId);
		Log.d(MODULE, TAG + " Company Name Saved "+ Str_CompanyName);

		return bundle;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TAG = "onCatListLoaded";
		Log.d(MODULE, TAG);

		outState.putParcelableArrayList(ARG_Categoty_LIST, Lst_Category);
		outState.putParcelableArrayList(ARG_Priority_LIST, Lst_Priority);
		outState.putParcelableArrayList(ARG_Status_LIST, Lst_Status);
		outState.putParcelableArrayList(ARG_SharedWith_LIST, Lst_SharedWith);
		outState.putParcelableArrayList(ARG_AssignedTo_LIST, Lst_AssignedTo);
		outState.putParcelableArrayList(ARG_ParentTask_LIST, Lst_ParentTask);
		outState.putString(ARG_URL_ID, Str_URLId);
		outState.putString(ARG_ENTITY_ID, Str_EntityId);
		outState.putString(ARG_RECORD_NAME, Str_RecordName);

		outState.putString(ARG_ParentTask_ID, Str_ParentTaskId);
		outState.putString(ARG_Category_ID, Str_CategoryId);
		outState.putString(ARG_Priority_ID, Str_PriorityId);
		outState.putString(ARG_Status_ID, Str_StatusId);
		outState.putString(ARG_SharedWith_ID, Str_SharedWithId);
		outState.putString(ARG_Assigned_ID, Str_AssignedId);

		outState.putString(ARG_COMPANY_NAME, Str_CompanyName);

		Log.d(MODULE, TAG + " Str_ParentTaskId Saved "+ Str_ParentTaskId);
		Log.d(MODULE, TAG + " Str_CategoryId Saved "+ Str_CategoryId);
		Log.d(MODULE, TAG + " Str_PriorityId Saved "+ Str_PriorityId);
		Log.d(MODULE, TAG + " Str_StatusId Saved "+ Str_StatusId);
		Log.d(MODULE, TAG + " Str_SharedWithId Saved "+ Str_SharedWithId);
		Log.d(MODULE, TAG + " Str_AssignedId Saved "+ Str_AssignedId);
		Log.d(MODULE, TAG + " Company Name Saved "+ Str_CompanyName);
	}

	@Override
	public void onFinishSelectBusiness(BusinessListClass inputText) {
		TAG = "onCompanySelected";
		Log.d(MODULE, TAG);
		Str_StatusId = inputText.getCompanyID();
		Log.d(MODULE, TAG + " Company Id Selected " + Str_StatusId);
		mSavedInstanceState.putString(ARG_Status_ID, Str_StatusId);
		mSavedInstanceState.putString(ARG_COMPANY_NAME, Str_CompanyName);
		Str_CompanyName = inputText.getCompanyName();

	}

	@Override
	public void onCommontListLoaded(boolean result, ArrayList<CommonClass> OutList, int CommonMessage_ID, int taskId, ProgressDialog mProgreesdialoge) {
		TAG = "onCommontListLoaded";
		// Each request's own progress dialog is closed first, whatever the outcome.
		dismissProgressDialog(mProgreesdialoge);
		Log.d(MODULE, TAG);
		if(taskId==4 ) {
			if (result) {
				Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + OutList.size());
				Lst_ParentTask = OutList;

				parentTasks = new String[Lst_ParentTask.size()];
				for(int iCnt = 0; iCnt < Lst_ParentTask.size(); iCnt++) {
					CommonClass parentTask = Lst_ParentTask.get(iCnt);
					parentTasks[iCnt] = parentTask.getObjName();
				}

			} else {
				if (CommonMessage_ID == 2) {
					Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + OutList.size());

				} else if (CommonMessage_ID == 3 || CommonMessage_ID == 4) {
					Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();

				} else if (CommonMessage_ID == 5 || CommonMessage_ID == 6) {
					Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		// The current user is preselected as assignee wherever the user id appears in the loaded
		// list.
		if(taskId == 8)  {
			if (result) {
				Log.d(MODULE, TAG + " Successfully loaded the AssignedTo List size is - " + OutList.size());
				Lst_AssignedTo = OutList;

				if (Lst_AssignedTo != null && !Lst_AssignedTo.isEmpty()) {
					assignedTo = new String[Lst_AssignedTo.size()];
					for(int iCnt=0; iCnt < Lst_AssignedTo.size(); iCnt++){
						CommonClass assignToObj = Lst_AssignedTo.get(iCnt);
						assignedTo[iCnt] = assignToObj.getObjName();
						if (AppUtils.G_USERID.equals(Lst_AssignedTo.get(iCnt).getObjectId())) {
							selectedAssignedToPosition = iCnt;
							Str_AssignedId = Lst_AssignedTo.get(iCnt).getObjectId();
							Str_AssignedTo = Lst_AssignedTo.get(iCnt).getObjName();
							Txt_AssignedTo.setText(Str_AssignedTo);
							// Called from both the assigned-to and shared-with results, so
							// whichever arrives second finishes removing the assignee from the
							// shared-with choices.
							updateSharedWithDropdown();
						}
					}
				}

			} else {
				if (CommonMessage_ID == 2) {
					Log.d(MODULE, TAG + " Successfully loaded the Assigned To list but size is - " + OutList.size());

				} else if (CommonMessage_ID == 3 || CommonMessage_ID == 4) {
					Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();

				} else if (CommonMessage_ID == 5 || CommonMessage_ID == 6) {
					Toast.makeText(mContext, " Sorry,could not load assigned to list.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		if(taskId == 5)  {
			if (result) {

				Lst_Category = OutList;
				// Builds the category labels and resets the ticks unless saved state is still
				// pending.
				ConverToArray(Lst_Category, taskId);

			} else {
				if (CommonMessage_ID == 2) {
					Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + OutList.size());

				} else if (CommonMessage_ID == 3 || CommonMessage_ID == 4) {
					Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();

				} else if (CommonMessage_ID == 5 || CommonMessage_ID == 6) {
					Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		if(taskId == 6 ) {
			if (result) {
				Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + OutList.size());
				Lst_Priority = OutList;

				priority = new String[Lst_Priority.size()];
				for(int iCnt = 0; iCnt < Lst_Priority.size(); iCnt++) {
					CommonClass taskPriority = Lst_Priority.get(iCnt);
					priority[iCnt] = taskPriority.getObjName();
				}

				// The helper's position minus one indexes the label array, placing the label at
				// the default or restored priority id.
				Txt_Priority.setText(priority[AppUtils.GetCommonClsSelectedPosition(Lst_Priority, Str_PriorityId)-1]);


			} else {
				if (CommonMessage_ID == 2) {
					Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + OutList.size());

				} else if (CommonMessage_ID == 3 || CommonMessage_ID == 4) {
					Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();

				} else if (CommonMessage_ID == 5 || CommonMessage_ID == 6) {
					Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		if(taskId == 7) {
			if (result) {
				Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + OutList.size());
				Lst_Status = OutList;

				status = new String[Lst_Status.size()];
				for(int iCnt = 0; iCnt < Lst_Status.size(); iCnt++) {
					CommonClass taskStatus = Lst_Status.get(iCnt);
					status[iCnt] = taskStatus.getObjName();
				}

				// The first loaded status is selected and its id replaces the default looked up in
				// onCreate.
				Txt_Status.setText(status[0]);
				Str_Status = Lst_Status.get(0).getObjName();
				Str_StatusId = Lst_Status.get(0).getObjectId();

			} else {
				if (CommonMessage_ID == 2) {
					Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + OutList.size());

				} else if (CommonMessage_ID == 3 || CommonMessage_ID == 4) {
					Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();

				} else if (CommonMessage_ID == 5 || CommonMessage_ID == 6) {
					Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				}
			}
		}
		if(taskId == 9){
			if (result) {
				Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + OutList.size());
				Lst_SharedWith = OutList;

				// An empty shared-with list leaves the dialog arrays as they were.
				if (Lst_SharedWith != null && !Lst_SharedWith.isEmpty()) {

					ConverToArray(Lst_SharedWith, taskId);
					updateSharedWithDropdown();
				}

			} else {
				if (CommonMessage_ID == 2) {
					Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + OutList.size());

				} else if (CommonMessage_ID == 3 || CommonMessage_ID == 4) {
					Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();

				} else if (CommonMessage_ID == 5 || CommonMessage_ID == 6) {
					Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				}

			}
		}
	}

	@Override
	public void onAddEditContactsExecuted(boolean result, int taskId,String strMeassage, String recordId) {
		TAG = "onAddEditContactsExecuted";
		Log.d(MODULE, TAG);
		try {
			// Shows the returned message whatever the result.
			AppUtils.showAlert(mActivity, ALERT_TITLE, strMeassage, 0);

			if (result && taskId == 1) {
				Str_StatusId.equals("");
			}
		} catch (Exception ex) {
			Log.e(MODULE, TAG + ", Exception Occurs " + ex);
		}
	}

	//Convert array list to String Array Category
	public void ConverToArray(ArrayList<CommonClass> OutList, int CommonMessage_ID) {

		int iCnt = 0;
		int size = OutList.size();
		if (CommonMessage_ID == 5) {
			CategoryItems = new String[size];
			// Category ticks are reset only when no saved state is pending, so restored ticks
			// survive a reload.
			if (mSavedInstanceState == null)
				checkedCategoryItems = new boolean[size];
			for (iCnt = 0; iCnt < size; iCnt++) {
				CategoryItems[iCnt] = OutList.get(iCnt).getObjName();
				if (mSavedInstanceState == null)
					checkedCategoryItems[iCnt] = false;
			}
		} else if (CommonMessage_ID == 9) {
			// The dialog's row positions now map to this list, which may be the filtered copy from
			// updateSharedWithDropdown.
			Lst_UpdatedSharedWith = OutList;
			SharedWithItems = new String[size];
			for (iCnt = 0; iCnt < size; iCnt++) {
				SharedWithItems[iCnt] = OutList.get(iCnt).getObjName();
			}
			if (checkedSharedWithItems == null) {
				checkedSharedWithItems = new boolean[size];
				for (iCnt = 0; iCnt < size; iCnt++) {
					checkedSharedWithItems[iCnt] = false;
				}
			} else {
				// update checked
				checkedSharedWithItems = new boolean[size];
				String SharedWithIds = getSelectedSharedWithIds();
				String SharedWithArr[] = SharedWithIds.split(",");
				List<String> list_selected_shared_with_id = new ArrayList<String>();
				for(int sCnt=0; sCnt < SharedWithArr.length; sCnt++) {
					// Ids come back joined with ", " and are trimmed here so contains() matches
					// them.
					list_selected_shared_with_id.add(SharedWithArr[sCnt].trim());
				}
				for (iCnt = 0; iCnt < size; iCnt++)
				{
					if(list_selected_shared_with_id.contains(OutList.get(iCnt).getObjectId())) {
						checkedSharedWithItems[iCnt] = true;
					}else{
						checkedSharedWithItems[iCnt] = false;
					}
				}
			}
		}

	}

	// Show CategoryItems Popup
	public void ShowCategoryPopup() {
		TAG = "ShowCategoryPopup";
		Log.d(MODULE, TAG);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select Category")
				.setMultiChoiceItems(CategoryItems, checkedCategoryItems,
			new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which,
											  boolean isChecked) {
					if (isChecked) {
						mSelectedCategoryItems.add(which);
					} else if (mSelectedCategoryItems.contains(which)) {
						// Integer.valueOf makes remove() drop the matching value, not the element
						// at that position.
						mSelectedCategoryItems.remove(Integer.valueOf(which));
					}
				}

		}).setPositiveButton(R.string.btn_done,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						TAG = "ShowPopup-Positive Button";
						Log.d(MODULE, TAG + " Selected Items Are " + mSelectedCategoryItems);

						Txt_CategorySelect.setText(getSelectedCategoryNames());

					}
				}).setNegativeButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

							}
						});
		builder.show();
	}

	/**
	 * Row indices into Lst_Category in the order they were ticked; names and ids are joined in
	 * this order.
	 */
	ArrayList<Integer> mSelectedCategoryItems = new ArrayList<Integer>();
		
	public String getSelectedCategoryNames() {
		
		String Str = "";
		int size = mSelectedCategoryItems.size();
		if (size > 0) {
			for (int iCnt = 0; iCnt < size; iCnt++) {
				
				Str = Str	+ ", "
						+ Lst_Category.get(mSelectedCategoryItems.get(iCnt))
								.getObjName();
			}
			// The loop builds ", a, b". Dropping the leading ", " leaves "a, b".
			Str = Str.substring(2, Str.length());

			return Str;
		} else {
			return BTN_CAT_TEXT;
		}
	}

	/**
	 * Joined with bare commas: ",x,y" loses its first character and becomes "x,y".
	 */
	public String getSelectedCategoryIds() {
		
		String Str = "";
		int size = mSelectedCategoryItems.size();
		if (size > 0) {
			for (int iCnt = 0; iCnt < size; iCnt++) {
				
				Str = Str	+ ","
						+ Lst_Category.get(mSelectedCategoryItems.get(iCnt))
							.getObjectId();
				
			}
			Str = Str.substring(1, Str.length());
			return Str;
		} else {
			return "00000000-0000-0000-0000-000000000000";
		}

	}

	/**
	 * Holds object ids rather than positions, so selections survive the list being rebuilt without
	 * the assignee.
	 */
	ArrayList<String> mSelectedSharedWithItems = new ArrayList<String>();
		
	public void ShowSharedWithPopup() {
		TAG = "ShowSharedWithPopup";
		Log.d(MODULE, TAG);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setMultiChoiceItems(SharedWithItems, checkedSharedWithItems,
			new DialogInterface.OnMultiChoiceClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which,
											  boolean isChecked) {
					// The position indexes the filtered list, which lines up with SharedWithItems.
					CommonClass sharedWithObj = Lst_UpdatedSharedWith.get(which);
					if (isChecked) {
						mSelectedSharedWithItems.add(sharedWithObj.getObjectId());
						// The tick array is updated as well, so reopening the dialog shows the
						// same ticks.
						checkedSharedWithItems[which] = true;
					} else if (mSelectedSharedWithItems.contains(sharedWithObj.getObjectId())) {
						mSelectedSharedWithItems.remove(sharedWithObj.getObjectId());
						checkedSharedWithItems[which] = false;
					}
				}

		}).setPositiveButton(R.string.btn_done,
				new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						TAG = "ShowPopup-Positive Button";
						Log.d(MODULE, TAG + " Selected Items Are " + mSelectedSharedWithItems);

						Txt_SharedWithSelect.setText(getSelectedSharedWithNames());

					}
				}).setNegativeButton(R.string.btn_cancel,
					new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int id) {

						}
					});
		builder.show();
	}

	/**
	 * Copies the full shared-with list, drops the current assignee from the copy and from the
	 * selection, rebuilds the dialog arrays from the copy and refreshes the selector label.
	 */
	private void updateSharedWithDropdown(){
		ArrayList<CommonClass> temp_sharedWithArr = new ArrayList<CommonClass>();
		// A copy, so Lst_SharedWith keeps every person for the name and id lookups.
		temp_sharedWithArr.addAll(Lst_SharedWith);

	if(temp_sharedWithArr.size() > 0){
		int ind = -1;
			for(int iCnt=0; iCnt<temp_sharedWithArr.size();iCnt++){
				if(temp_sharedWithArr.get(iCnt).getObjectId().equals(Str_AssignedId)){
					ind = iCnt;
				}
			}

			if(ind != -1) {
				temp_sharedWithArr.remove(ind);
			}

		if(mSelectedSharedWithItems.contains(Str_AssignedId)){
			mSelectedSharedWithItems.remove(Str_AssignedId);
		}
		}

		// Runs even for an empty list, leaving the dialog with no rows until the shared-with list
		// loads.
		ConverToArray(temp_sharedWithArr, 9);
		if(mSelectedSharedWithItems == null || mSelectedSharedWithItems.size() == 0){
			Txt_SharedWithSelect.setText("Select");
		}else {
			Txt_SharedWithSelect.setText(getSelectedSharedWithNames());
		}
	}

	// ShowParentTaskPopup
	public void ShowParentTaskPopup() {
		TAG = "ShowParentTaskPopup";
		Log.d(MODULE, TAG);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setSingleChoiceItems(parentTasks,
						selectedParentTaskPosition,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int whichCompany) {

								// Clicks are ignored until the parent-task list has loaded.
								if (Lst_ParentTask != null && !Lst_ParentTask.isEmpty()) {
									selectedParentTaskPosition = whichCompany;
									Txt_ParrentTaskSelect.setText(parentTasks[whichCompany]);
									Str_ParentTask = Lst_ParentTask.get(whichCompany).getObjName();
									Log.d(MODULE, TAG + " Str_ParentTask Title is " + Str_ParentTask);
									Str_ParentTaskId = Lst_ParentTask.get(whichCompany).getObjectId();
								}
							}
						}).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {
								// OK shows the shared-with field only while no parent task is
								// chosen and hides it once one is.
								if (Str_ParentTaskId.equals(Str_NoId) || Str_ParentTaskId.equals("")){
									Label_Shared_With.setVisibility(View.VISIBLE);
									Txt_SharedWithSelect.setVisibility(View.VISIBLE);
								}
								else{
									Label_Shared_With.setVisibility(View.GONE);
									Txt_SharedWithSelect.setVisibility(View.GONE);
								}

							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int id) {

							}
						});
		builder.show();
	}
	
	
	// ShowAssignedToPopup
	public void ShowAssignedToPopup() {
		TAG = "ShowAssignedToPopup";
		Log.d(MODULE, TAG);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setSingleChoiceItems(assignedTo,
						selectedAssignedToPosition,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int whichCompany) {

								// The choice takes effect on click; OK and Cancel only close the
								// dialog.
								selectedAssignedToPosition = whichCompany;
								Txt_AssignedTo.setText(assignedTo[whichCompany]);
								Str_AssignedTo = Lst_AssignedTo.get(whichCompany).getObjName();
								Log.d(MODULE, TAG + " Str_AssignedTo Title is " + Str_AssignedTo);
								Str_AssignedId = Lst_AssignedTo.get(whichCompany).getObjectId();

								updateSharedWithDropdown();

							}
						}).setPositiveButton("OK", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {

							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int id) {

							}
						});
		builder.show();
	}
	
	// ShowPriorityPopup
	public void ShowPriorityPopup() {
		TAG = "ShowPriorityPopup";
		Log.d(MODULE, TAG);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setSingleChoiceItems(priority,
						selectedPriorityPosition,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int whichPriority) {
								// As with assigned-to, the priority changes on click and Cancel
								// does not undo it.
								selectedPriorityPosition = whichPriority;
								Txt_Priority.setText(priority[whichPriority]);

								Str_Priority = Lst_Priority.get(whichPriority).getObjName();
								Log.d(MODULE, TAG + " Str_Priority Title is " + Str_AssignedTo);
								Str_PriorityId = Lst_Priority.get(whichPriority).getObjectId();
							}
						}).setPositiveButton("OK",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {

							}
						}).setNegativeButton("Cancel",
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int id) {

							}
						});
		builder.show();
	}
	
	// ShowStatusPopup
	public void ShowStatusPopup() {
		TAG = "ShowStatusPopup";
		Log.d(MODULE, TAG);

		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle("Select")
				.setSingleChoiceItems(status,
						selectedStatusPosition,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int whichStatus) {
								// Status changes on click, replacing the id chosen when the list
								// loaded.
								selectedStatusPosition = whichStatus;
								Txt_Status.setText(status[whichStatus]);
								Str_Status = Lst_Status.get(whichStatus).getObjName();
								Log.d(MODULE, TAG + " Str_Status Title is "	+ Str_Status);
								Str_StatusId = Lst_Status.get(whichStatus).getObjectId();
							}
						}).setPositiveButton("OK",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int which) {

							}
						}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,	int id) {
							}
						});
		builder.show();
	}

	// Button on click listener
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		@Override
		public void onClick(View v) {
			try {
				switch (v.getId()) {
					case R.id.btnCategorySelectInAT:

						HideKeyBoard();
						ShowCategoryPopup();
						break;

					case R.id.btnSharedWithSelectInAT:

						ShowSharedWithPopup();
						break;

					case R.id.btnAssignedDateInAT:

						showDatePickerDialogWithWorkDays(1,Str_AssignedDate);
						break;

					case R.id.btnAssignedTimeInAT:

						showTimePcikerDialog(1);
						break;

					case R.id.btnDueDateInAT:

						showDatePickerDialogWithWorkDays(2,Str_DueDate);
						break;

					case R.id.btnDueTimeInAT:

						showTimePcikerDialog(2);
						break;

					// Completion uses the platform picker, limited to dates from the assigned date
					// onward.
					case R.id.btnCompleteDateInAT:
						showDatePcikerDialog(3);
						break;

					case R.id.btnCompleteTimeInAT:
						showTimePcikerDialog(3);
						break;

					case R.id.btnParentTaskSelectInET:
						ShowParentTaskPopup();
						break;

					case R.id.btnAssignedToSelectInET:
						ShowAssignedToPopup();
						break;

					case R.id.btnPrioritySelectInET:
						ShowPriorityPopup();
						break;

					case R.id.btnStatusSelectInET:
						ShowStatusPopup();
						break;

					case R.id.imgView_Save:
						if(IsValid()){

							// Only for isAllAccount is the network checked before sending, with an
							// alert instead when it is down; otherwise the send runs with the
							// isOnline flag.
							if(isAllAccount) {
								if (AppUtils.isNetworkAvail(mContext)) {
									new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
										@Override
										public void onAddEditBussinessExecuted(boolean result, int DataDownLoadStatus_ID, String strMsg, String RecordId) {
											AppUtils.showAlert(mActivity, ALERT_TITLE, strMsg, 0);
											if (result) {
												// Success with status 1 and a non-empty record id
												// closes the form by popping the back stack.
												if (DataDownLoadStatus_ID == 1 && !RecordId.equals("")) {
													mManager.popBackStack();
												}
											}
										}
										@Override
										public void onEditTaskDetailFetched(boolean result, int message_ID, String RecordId, TaskDetailClass TaskDetailObj) {

										}

										@Override
										public void onViewTaskDetailFetched(boolean result, int message_ID, String strMsg, ViewTaskDetailClass TaskDetailObj) {

										}
									}, FormAddTaskUrl(), 1, AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								} else
									AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);

							} else{
								new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
									@Override
									public void onAddEditBussinessExecuted(boolean result, int DataDownLoadStatus_ID, String strMsg, String RecordId) {
										AppUtils.showAlert(mActivity, ALERT_TITLE, strMsg, 0);
										if (result) {
											if (DataDownLoadStatus_ID == 1 && !RecordId.equals("")) {
												mManager.popBackStack();
											}
										}
									}
									@Override
									public void onEditTaskDetailFetched(boolean result, int message_ID, String RecordId, TaskDetailClass TaskDetailObj) {

									}

									@Override
									public void onViewTaskDetailFetched(boolean result, int message_ID, String strMsg, ViewTaskDetailClass TaskDetailObj) {

									}
								}, FormAddTaskUrl(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
							}
						}
						break;
				}

			} catch (Exception e) {

				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * Set from the isAllAccount argument on first creation; it chooses the save path in the click
	 * listener.
	 */
	boolean isAllAccount = false;

	// Button on touch listener
	View.OnTouchListener _OnTouchListener = new View.OnTouchListener() {
		@Override
		public boolean onTouch(View v, MotionEvent event) {

			try {
				switch (v.getId()) {
				case R.id.btnAddInAT:
					// Adds on ACTION_UP alone, so one tap adds once.
					if (event.getActionMasked() == MotionEvent.ACTION_UP && IsValid()) // Validate
					{
						new AddEditTaskProcess(mActivity, new AddEditBusinessListener() {
							@Override
							public void onAddEditBussinessExecuted(boolean result, int DataDownLoadStatus_ID, String strMsg, String RecordId) {
								AppUtils.showAlert(mActivity, ALERT_TITLE, strMsg, 0);
								if (result) {
									if (DataDownLoadStatus_ID == 1 && !RecordId.equals("")) {
										mManager.popBackStack();
									}
								}
							}
							@Override
							public void onEditTaskDetailFetched(boolean result, int message_ID, String RecordId, TaskDetailClass TaskDetailObj) {

							}

							@Override
							public void onViewTaskDetailFetched(boolean result, int message_ID, String strMsg, ViewTaskDetailClass TaskDetailObj) {

							}
						}, FormAddTaskUrl(), 1, AppUtils.isOnline(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
					break;

				case R.id.btnCategorySelectInAT:

					// Opens on ACTION_DOWN alone, so one tap opens one dialog.
					if (event.getActionMasked() == MotionEvent.ACTION_DOWN) {
						HideKeyBoard();
						ShowCategoryPopup();
					}
					break;

				case R.id.btnSharedWithSelectInAT:

					ShowSharedWithPopup();
					break;

				case R.id.btnAssignedDateInAT:

					showDatePickerDialogWithWorkDays(1,Str_AssignedDate);
					break;

				case R.id.btnAssignedTimeInAT:

					showTimePcikerDialog(1);
					break;

				case R.id.btnDueDateInAT:

					showDatePickerDialogWithWorkDays(2,Str_DueDate);
					break;

				case R.id.btnDueTimeInAT:

					showTimePcikerDialog(2);
					break;

				case R.id.btnCompleteDateInAT:
					showDatePcikerDialog(3);
					break;

				case R.id.btnCompleteTimeInAT:
					showTimePcikerDialog(3);
					break;

				case R.id.btnParentTaskSelectInET:
					ShowParentTaskPopup();
					break;

				case R.id.btnAssignedToSelectInET:
					ShowAssignedToPopup();
					break;

				case R.id.btnPrioritySelectInET:
					ShowPriorityPopup();
					break;

				case R.id.btnStatusSelectInET:
					ShowStatusPopup();
					break;
				}

			} catch (Exception e) {

				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}

			// Returning false leaves the event unconsumed, so the views still run their normal
			// touch and click handling.
			return false;
		}
	};
	// Button onFocusChangeListener listener
	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View view, boolean hasFocus) {

			try {
					HideKeyBoard();
					Txt_TaskTitle.clearFocus();
					if (hasFocus)
						view.requestFocus();

			} catch (Exception e) {

				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}

		}
	};
	/**
	 * The Next key on the title moves focus to the category selector; returning false lets the
	 * default action handling continue.
	 */
	TextView.OnEditorActionListener _onTaskTitleActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId,KeyEvent event) {
			
			if (actionId == EditorInfo.IME_ACTION_NEXT) {

				TAG = "_onTaskTitleActionListener";
				Log.d(MODULE, TAG);

				try {

					HideKeyBoard();
					Txt_TaskTitle.clearFocus();
					Txt_CategorySelect.requestFocus();

				} catch (Exception e) {

					e.printStackTrace();
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
				}

			}

			return false;
		}

	};

	/**
	 * Names follow Lst_SharedWith's order, not the order they were ticked.
	 */
	public String getSelectedSharedWithNames() {
		
		String Str = "";
		if (mSelectedSharedWithItems.size() > 0) {

			for(int iCnt=0; iCnt < Lst_SharedWith.size(); iCnt++){
				if(mSelectedSharedWithItems.contains(Lst_SharedWith.get(iCnt).getObjectId())) {

					Str = Str	+ ", " + Lst_SharedWith.get(iCnt).getObjName();
				}
			}
			Str = Str.substring(1, Str.length());

			return Str;
		} else {
			return BTN_CAT_TEXT;
		}
	}

	/**
	 * Only ids still present in Lst_SharedWith are included, in list order.
	 */
	public String getSelectedSharedWithIds() {
		
		String Str = "";
		if (mSelectedSharedWithItems!= null && !mSelectedSharedWithItems.isEmpty() && mSelectedSharedWithItems.size() > 0) {

			for(int iCnt=0; iCnt < Lst_SharedWith.size(); iCnt++){
				if(mSelectedSharedWithItems.contains(Lst_SharedWith.get(iCnt).getObjectId())) {

					Str = Str	+ ", " + Lst_SharedWith.get(iCnt).getObjectId();
				}
			}
			
			Log.i("Str", " " + Str);
			
			Str = Str.substring(1, Str.length());

			return Str;
		} else {
			return "00000000-0000-0000-0000-000000000000";
		}
	}



	/**
	 * Empty callbacks required by the implemented listener interfaces.
	 */
	@Override
	public void onViewTaskDetailFetched(boolean result, int message_ID, String strMsg, ViewTaskDetailClass TaskDetailObj) {

	}

	@Override
	public void onEditTaskDetailFetched(boolean result, int message_ID, String strMsg, TaskDetailClass TaskDetailObj) {

	}

	@Override
	public void onAddEditBussinessExecuted(boolean result, int message_ID, String RecordId, String strMsg) {

	}

	@Override
	public void onOfflienHistoryWallListLoaded(boolean result, ArrayList<HistoryWallClass> GetList, int Message_ID) {
		TAG = "onOfflienHistoryWallListLoaded";
		Log.d(MODULE, TAG);

		if (result) {
			if (Message_ID == 1) {
				Log.d(MODULE, TAG + " Successfully loaded the HistoryWall list size is - " + GetList.size());
				Thread addnotes_thread = new Thread(new Runnable() {
					@Override
					public void run() {
						AppHistoryWallHelper historyWallObj = new AppHistoryWallHelper(mActivity);
						for (int i = 0; i < GetList.size(); i++) {
							boolean isHistoryWallAvailable = historyWallObj.isHistoryWallAvailable(GetList.get(i).getHistoryWallId());
							if (!isHistoryWallAvailable) {
								historyWallObj.addHistoryWall(GetList.get(i));
							}

						}
					}
				});
				addnotes_thread.start();
				// The reload returns through this same callback, which starts another store pass
				// whenever it reports Message_ID 1.
				LoadOfflineHistoryWallListForJobId();

			}

		}

	}

	@Override
	public void onDownloadHistoryWallListLoaded(boolean result) {
		TAG = "onDownloadHistoryWallListLoaded";
		Log.d(MODULE,TAG);
	}

	//Loads the offline history wall list for the record
	public void LoadOfflineHistoryWallListForJobId() {
		TAG = "LoadOfflineHistoryWallListForJobId";
		Log.d(MODULE, TAG);

		// Passes this fragment as the listener, so the result arrives in
		// onOfflienHistoryWallListLoaded.
		new LoadOfflineHistoryWallList(mActivity, FragmentAddJobTask.this,FormUrlWithRecordId(Str_URLId), "", 1).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	}


	// to Display Progress Dialog
	@Override
	public ProgressDialog showProgressDialog() {
		ProgressDialog mProgreesdialoge = null;
		try {
			// Returns null if the dialog cannot be shown; dismissProgressDialog accepts null.
			mProgreesdialoge = ProgressDialog.show(mActivity, "",
					"Loading... Please Wait", true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return mProgreesdialoge;
	}

	public void dismissProgressDialog(ProgressDialog progressDialog) {
		try {
			// Closes only a dialog that is non-null and still showing, so a second dismissal does
			// nothing.
			if (progressDialog != null && progressDialog.isShowing()) {
				progressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}
}
