package com.ixbevia.teamkonnect.jobrepair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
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
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.TimePicker;
import android.widget.Toast;

import com.ixbevia.teamkonnect.FragmentAddJobTask;
import com.ixbevia.teamkonnect.FragmentJobDetailDirection;
import com.ixbevia.teamkonnect.FragmentJobHistoryWallList;
import com.ixbevia.teamkonnect.FragmentJobTagImages;
import com.ixbevia.teamkonnect.MyApplication;
import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppMediaUtil;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.CustomTimePickerDialog;
import com.ixbevia.teamkonnect.asyncprocesses.LoadAssociatedQuotationProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCommonList;
import com.ixbevia.teamkonnect.asyncprocesses.LoadJobDetails;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.AssociatedQuotationClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppJobRepair;
import com.ixbevia.teamkonnect.database.AppJobStatusHelper;
import com.ixbevia.teamkonnect.database.AppJobsHelper;
import com.ixbevia.teamkonnect.database.AssociatedQuotationHelper;
import com.ixbevia.teamkonnect.database.classes.JobShares;
import com.ixbevia.teamkonnect.listeners.AssociatedQuotationListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;
import com.ixbevia.teamkonnect.listeners.JobDetailsListener;
import com.ixbevia.teamkonnect.listeners.JobDetailsSaveAndSyncListener;
import com.ixbevia.teamkonnect.listeners.SyncListener;
import com.ixbevia.teamkonnect.pojo.JobNotify;

import java.io.BufferedInputStream;
import java.io.Closeable;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * The background loaders started here are given this fragment and report back through the
 * implemented callbacks: job details, the common choice lists, the associated quotation, and the
 * save and sync results.
 */
public class FragmentRepairJobDetailsEditable extends Fragment implements
		JobDetailsListener, JobDetailsSaveAndSyncListener, CommonListListener,
		AssociatedQuotationListener, SyncListener {

	/**
	 * Fixed log tag. Each method also overwrites the static TAG before logging, so a log line from
	 * a callback shows whichever method set TAG last.
	 */
	public static final String MODULE = "FragRJobDetailsEdit";
	Bundle Args;
	AppCompatActivity mActivity;
	Context mContext;
	PopupWindow popupWindow;

	/**
	 * Bundle keys. onCreate reads ARG_JOB_ID and ARG_JOB_TITLE from this fragment's arguments, and
	 * the navigation methods put the same two keys into the arguments of the screens they open.
	 */
	static final String ARG_JOB_ID = "JobId";
	static final String ARG_JOB_TITLE = "JobTitle";
	static final String ARG_MY_ACCOUNT = "BusinessListMyAccount";
	static final String ARG_LAST_REC_NO = "lastRecordNo";
	static final String ARG_LAST_LIST_SIZE = "lastListSize";

	/**
	 * Created by showDownloadProgress before a quotation lookup starts. DownloadFileAsync later
	 * reuses this same dialog and changes its message and format, so it must exist before a
	 * download begins.
	 */
	private ProgressDialog mProgressDialog;

	private Typeface tf_dosis_book, tf_dosis_bold;

	private EditText tv_job_title, tv_job_description;
	private TextView tv_job_status, tv_schedule_time, tv_fault_date,
			tv_assigned_to, tv_notify_to, tv_notify;
	private EditText edt_action_taken,edt_invoice_no, edt_serial_no,edt_model,
			edt_repairCosts, edt_hours;
	private TextView tv_job_reference, tv_schedule_date,
			tv_work_performed_to_date, tv_estimated_time, tv_shared_with,
			tv_hours_to_date;
	private EditText edit_estimated_time;

	private TextView label_job_title, label_job_reference, label_job_description,
			label_schedule_date_time, label_work_performed_to_date,label_job_category,
			label_job_status,label_invoice_no,label_serial_no, label_shared_with, label_estimated_time, label_model,label_fault_date,
			label_hours_to_date, label_tagimg, label_associatquot,label_action_taken,label_fault_cat,label_repairCosts,label_area_of_fault,
			label_assigned_to, label_notiy,label_hours,label_hours_type;

	private Spinner spn_job_category, spn_fault_category, spn_area_of_fault,
			spn_hours_type, spn_assigned_to, spn_notify, Spinner_Job_Status;

	private Button btnSaveAndSync,btnMap;
	
	Button Btn_More, BtnLoadMore;

	private TableRow tr1_tagimg, tr2_assoc;
	private LinearLayout lytDetailsMain,lytTaggedAssociatedQuotation;
	private FragmentManager mManager;

	MoreMenuAdapter _AdapterMoreMenu;
	ArrayList<MoreMenuModel> Lst_MoreMenu;


	/**
	 * Values gathered by saveJobDetails and read by FormUploadJobDetailsUrl. Before a save they
	 * hold only what onCreate, the pickers or these initial values put there.
	 */
	private String Str_Job_Title = "";
	private String Str_Scheduled_Date, Str_Fault_Date;
	private String Str_ScheduledDate = "";
	private String Str_SharedWith = "";
	private String Str_EstimatedTime = "";
	private String Str_JobDescription = "";


	private String Str_JobId = "";

	AppJobsHelper appJobsHelper;

	int mSelectedPosition;
	Bundle mSavedInstanceState;

	private String Str_Scheduled_Time;
	
	/**
	 * Set only when the online load succeeds in onJobDetailsLoaded. It is the job object handed to
	 * the map screen.
	 */
	JobDetailsClass objJobDetails;

	String[] assignedTo;
	String[] status;

	String Str_SearchTerm = "";
	int Tab_SelectIndex = 0;

	private int LastRecordNo = 1;
	private int LastListSize = 0;
	
	/**
	 * Filled from the app name resource in onCreate. Because it is static, every instance sees the
	 * last value written.
	 */
	public static String ALERT_TITLE = "";

	/**
	 * Copies every field of the loaded job into the form. Text fields follow one pattern: a
	 * non-empty value makes the label and the view visible and shows the value, while an empty or
	 * null value only clears the text, so labels are never hidden here. Status and assignee are
	 * also matched against the loaded choice lists so that the dialogs open on the right entry,
	 * and the shared-with and notify ids are turned into check marks. Any exception stops the
	 * remaining fields from being filled and is only logged.
	 */
	@SuppressLint("SimpleDateFormat")
	public void LoadItems(JobDetailsClass objJobdetails) {
		TAG = "LoadItems";
		Log.d(MODULE, TAG);
		try {

			if (objJobdetails.getJobTitle() != null
					&& !objJobdetails.getJobTitle().equals("")) {
				label_job_title.setVisibility(View.VISIBLE);
				tv_job_title.setVisibility(View.VISIBLE);
				tv_job_title.setText(objJobdetails.getJobTitle());
			} else {
				tv_job_title.setText("");
			}

			if (objJobdetails.getJobRefNo() != null
					&& !objJobdetails.getJobRefNo().equals("")) {
				label_job_reference.setVisibility(View.VISIBLE);
				tv_job_reference.setVisibility(View.VISIBLE);

				tv_job_reference.setText(objJobdetails.getJobRefNo());
			} else {
				tv_job_reference.setText("");
			}

			if (objJobdetails.getJobDescription() != null
					&& !objJobdetails.getJobDescription().equals("")) {
				label_job_description.setVisibility(View.VISIBLE);
				tv_job_description.setVisibility(View.VISIBLE);

				tv_job_description.setText(objJobdetails.getJobDescription());
			} else {
				tv_job_description.setText("");
			}

			if (objJobdetails.getScheduleDateTime() != null
					&& !objJobdetails.getScheduleDateTime().equals("")) {
				label_schedule_date_time.setVisibility(View.VISIBLE);
				tv_schedule_date.setVisibility(View.VISIBLE);
				
				// Value has the form "Date(<millis>)"
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
				sdf.setTimeZone(TimeZone.getDefault());
				// Strips the five-character prefix and the closing bracket: for "Date(1234)",
				// substring(5, length-1) returns "1234", which is then parsed as epoch
				// milliseconds and formatted in the device time zone.
				long date = Long.parseLong(objJobdetails.getScheduleDateTime().substring(5, objJobdetails.getScheduleDateTime().length() - 1));
				String dates = sdf.format(new Date(date));
				// The format "dd/MM/yyyy HH:mm" puts the date in the first ten characters and the
				// time from index 11, so a formatted "…/…/…. 09:30" gives the date text and
				// "09:30" for the time label.
				String SchDate = dates.substring(0, 10);
				String fullTime = dates.substring(11, dates.length());
				tv_schedule_date.setText(SchDate);
				tv_schedule_time.setText(fullTime);
			} else {
				tv_schedule_date.setText("");
			}

			if (objJobdetails.getWorkPerformedToDate() != null
					&& !objJobdetails.getWorkPerformedToDate().equals("")) {
				// A value whose first five characters are "00:00" shows as "00:00 Hours", as an
				// empty value does. A non-empty value shorter than five characters makes substring
				// throw, and the catch at the end then skips every later field.
				if (!objJobdetails.getWorkPerformedToDate().substring(0, 5)
						.equals("00:00")) {
					label_work_performed_to_date.setVisibility(View.VISIBLE);
					tv_work_performed_to_date.setVisibility(View.VISIBLE);

					tv_work_performed_to_date.setText(objJobdetails
							.getWorkPerformedToDate());
				} else {
					tv_work_performed_to_date.setText("00:00 Hours");
				}
			} else {
				tv_work_performed_to_date.setText("00:00 Hours");
			}

			if (objJobdetails.getJobStatus() != null
					&& !objJobdetails.getJobStatus().equals("")) {
				label_job_status.setVisibility(View.VISIBLE);
				tv_job_status.setVisibility(View.VISIBLE);

				tv_job_status.setText(objJobdetails.getJobStatus());
				// Looks up the job's status name in the loaded name array, ignoring case.
				// Str_Lst_Status is built in the same order as Lst_Status in onCommontListLoaded,
				// so the matching index also gives the status id. If no name matches, the position
				// and the id keep their earlier values.
				if (Str_Lst_Status != null) {
					boolean isAssignStatus = false;
					for (int index = 0; index < Str_Lst_Status.length; index++) {
						String curStatus = Str_Lst_Status[index];
						if (curStatus.equalsIgnoreCase(objJobdetails
								.getJobStatus())) {
							selectedStatusPosition = index;
							String statusTitle = Str_Lst_Status[index];
							isAssignStatus = true;
							Str_StatusId = Lst_Status.get(selectedStatusPosition)
									.getObjectId();
							break;
						}
					}
				}else if (Str_Lst_Status == null && selectedStatusPosition == 0) {
					Str_StatusId = objJobdetails.getJobStatusId();
				}
			} else {
				tv_job_status.setText("");
			}

			if (objJobdetails.getEstimatedTimeHours() != null
					&& !objJobdetails.getEstimatedTimeHours().equals("")) {
				label_estimated_time.setVisibility(View.VISIBLE);

				tv_estimated_time.setVisibility(View.VISIBLE);

				tv_estimated_time
						.setText(objJobdetails.getEstimatedTimeHours());
			} else {
				tv_estimated_time.setText("");
			}

			if (objJobdetails.getJobSharedUserName() != null
					&& !objJobdetails.getJobSharedUserName().equals("")) {
				label_shared_with.setVisibility(View.VISIBLE);

				tv_shared_with.setVisibility(View.VISIBLE);
				tv_shared_with
						.setText(objJobdetails.getJobSharedUserName());
			}else{
				tv_shared_with.setText("Select");
			}
			
			// The stored shared-with ids are a comma-separated string. CheckAndSetSharedWiths
			// turns them into check marks and replaces the label text set just above with the
			// matched names.
			if (objJobdetails.getJobSharedUserId() != null
					&& !objJobdetails.getJobSharedUserId().equals("")) {
				Str_SharedWithId = objJobdetails.getJobSharedUserId();
			}
			
			CheckAndSetSharedWiths();

			if (objJobdetails.getWorkPerformedToDate() != null
					&& !objJobdetails.getWorkPerformedToDate().equals("")) {
				label_hours_to_date.setVisibility(View.VISIBLE);

				tv_hours_to_date.setVisibility(View.VISIBLE);
				tv_hours_to_date.setText(objJobdetails
						.getWorkPerformedToDate());
			} else {
				tv_hours_to_date.setText("");
			}
			
			if (objJobdetails.getActionsTaken() != null
					&& !objJobdetails.getActionsTaken().equals("")) {
				label_action_taken.setVisibility(View.VISIBLE);
				edt_action_taken.setVisibility(View.VISIBLE);
				edt_action_taken.setText(objJobdetails.getActionsTaken());
			}else{
				edt_action_taken.setText("");
			}
			
			if (objJobdetails.getInvoiceNo() != null
					&& !objJobdetails.getInvoiceNo().equals("")) {
				label_invoice_no.setVisibility(View.VISIBLE);
				edt_invoice_no.setVisibility(View.VISIBLE);
				edt_invoice_no.setText(objJobdetails.getInvoiceNo());
			}else{
				edt_invoice_no.setText("");
			}
			
			
			if (objJobdetails.getModel() != null
					&& !objJobdetails.getModel().equals("")) {
				label_model.setVisibility(View.VISIBLE);
				edt_model.setVisibility(View.VISIBLE);
				edt_model.setText(objJobdetails.getModel());
			}else{
				edt_model.setText("");
			}
			
			if (objJobdetails.getSerialNo() != null
					&& !objJobdetails.getSerialNo().equals("")) {
				label_serial_no.setVisibility(View.VISIBLE);
				edt_serial_no.setVisibility(View.VISIBLE);
				edt_serial_no.setText(objJobdetails.getSerialNo());
			}else{
				edt_serial_no.setText("");
			}
			
			if (objJobdetails.getMachineHour() != null
					&& !objJobdetails.getMachineHour().equals("")) {
				label_hours.setVisibility(View.VISIBLE);
				edt_hours.setVisibility(View.VISIBLE);
				edt_hours.setText(objJobdetails.getMachineHour());
			}else{
				edt_hours.setText("");
			}
			
			if (objJobdetails.getRepairCost() != null
					&& !objJobdetails.getRepairCost().equals("")) {
				label_repairCosts.setVisibility(View.VISIBLE);
				edt_repairCosts.setVisibility(View.VISIBLE);
				edt_repairCosts.setText(objJobdetails.getRepairCost());
			}else{
				edt_repairCosts.setText("");
			}
			
			if (objJobdetails.getFaultDate() != null
					&& !objJobdetails.getFaultDate().equals("")) {
				label_fault_date.setVisibility(View.VISIBLE);

				tv_fault_date.setVisibility(View.VISIBLE);
				
				SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy hh:mm");
				sdf.setTimeZone(TimeZone.getDefault());
				// Same "Date(<millis>)" unwrapping as the schedule date. Only the first ten
				// characters, the day/month/year part, are shown, and saveJobDetails parses that
				// label back with "dd/MM/yyyy".
				long date = Long.parseLong(objJobdetails.getFaultDate().substring(5, objJobdetails.getFaultDate().length() - 1));
				String dates = sdf.format(new Date(date));
				String SchDate = dates.substring(0, 10);
				String fullTime = dates.substring(11, dates.length());
				tv_fault_date.setText(SchDate);
			} else {
				tv_fault_date.setText("");
			}
			
			if (objJobdetails.getEngineerName() != null
					&& !objJobdetails.getEngineerName().equals("")) {
				label_assigned_to.setVisibility(View.VISIBLE);

				tv_assigned_to.setVisibility(View.VISIBLE);
				tv_assigned_to.setText(objJobdetails
						.getEngineerName());
				// Same matching as for the status, but a match also copies the assignee's display
				// name. With no list loaded and no earlier choice, the id comes from the job's
				// engineer field.
				if (Str_Lst_Assign != null) {
					boolean isAssignStatus = false;
					for (int index = 0; index < Str_Lst_Assign.length; index++) {
						String curStatus = Str_Lst_Assign[index];
						if (curStatus.equalsIgnoreCase(objJobdetails
								.getEngineerName())) {
							selectedAssignPosition = index;
							String statusTitle = Str_Lst_Assign[index];
							isAssignStatus = true;
							Str_AssignToId = Lst_Assign.get(selectedAssignPosition).getObjectId();
							Str_AssignTo = Lst_Assign.get(selectedAssignPosition).getObjName();
							break;
						}
					}
				}else if (Str_Lst_Assign == null && selectedAssignPosition == 0) {
					Str_AssignToId = objJobdetails.getEngineer();
				}
			} else {
				tv_assigned_to.setText("");
			}
			
			// The spinners were filled by LoadSpinners before any job is loaded, so the helper can
			// find the position of the stored id in the same list that backs the spinner. An empty
			// id leaves the current selection as it is.
			if (!TextUtils.isEmpty(objJobdetails.getCategoryID())){// load Job category spinner
				spn_job_category.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_job_category, objJobdetails.getCategoryID()));
			}
			
			if (!TextUtils.isEmpty(objJobdetails.getFaultCategoryID())){// load fault category spinner
				spn_fault_category.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_fault_category, objJobdetails.getFaultCategoryID()));
			}
			
			if (!TextUtils.isEmpty(objJobdetails.getTestTypeID())){// load area of fault spinner
				spn_area_of_fault.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_Area_of_faut, objJobdetails.getTestTypeID()));
			}
			
			if (!TextUtils.isEmpty(objJobdetails.getHoursTypeID())){// load hours type spinner
				spn_hours_type.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_hours_type, objJobdetails.getHoursTypeID()));
			}
			
			if (objJobdetails.getNotifyToName() != null
					&& !objJobdetails.getNotifyToName().equals("")) {
				label_notiy.setVisibility(View.VISIBLE);

				tv_notify_to.setVisibility(View.VISIBLE);
				tv_notify_to
						.setText(objJobdetails.getNotifyToName());
			}else{
				tv_notify_to.setText("Select");
			}
			
			// Like the shared-with ids, a non-empty notify list replaces the current ids, and
			// CheckAndSetNotify then rebuilds the checks and the label.
			if (objJobdetails.getNotifyTo() != null
					&& !objJobdetails.getNotifyTo().equals("")) {
				Str_NotifyId = objJobdetails.getNotifyTo();
			}
			
			CheckAndSetNotify();

			// Reached only when nothing above threw, so the tagged images and quotation rows show
			// only after a complete fill.
			lytTaggedAssociatedQuotation.setVisibility(View.VISIBLE);
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * mPickerFor selects the target: 1 writes the schedule date, 2 writes the fault date. The
	 * label gets "dd/MM/yyyy" and the field gets "yyyy-MM-dd". The dialog opens on today unless
	 * date already holds a label value.
	 */
	protected void showDatePcikerDialog(final int mPickerFor, String date) {
		TAG = "showDatePcikerDialog";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		final Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());

		DatePickerDialog mDatePickerDialog = new DatePickerDialog(mContext,
				new DatePickerDialog.OnDateSetListener() {

					@Override
					public void onDateSet(DatePicker datePicker, int year,
							int monthOfYear, int dayOfMonth) {
						// Day and month are zero-padded to two digits. DatePicker months start at
						// zero, so monthOfYear 2 becomes "03", and dayOfMonth 7 becomes "07".
						String Dt = "" + dayOfMonth;

						if (dayOfMonth < 10) {
							Dt = "0" + dayOfMonth;
						}

						int CurMonth = monthOfYear + 1;
						String month = "" + CurMonth;
						if (CurMonth < 10) {
							month = "0" + CurMonth;
						}

						if (mPickerFor == 1) {
							tv_schedule_date.setText(Dt + "/" + month + "/"
									+ year);
							Str_Scheduled_Date = year + "-" + month + "-" + Dt;
						} else if (mPickerFor == 2) {
							tv_fault_date.setText(Dt + "/" + month + "/"
									+ year);
							Str_Fault_Date = year + "-" + month + "-" + Dt;
						}
					}
				}, mCalendar.get(Calendar.YEAR), mCalendar
						.get(Calendar.MONTH), mCalendar
						.get(Calendar.DAY_OF_MONTH));

		// Parses an existing "dd/MM/yyyy" label back into parts. One is subtracted from the month
		// because updateDate expects zero-based months. A label that does not split into three
		// numeric parts throws to the caller.
		if (date.length() > 0) {
			String[] dateSplt = date.split("/");
			int month = Integer.parseInt(dateSplt[1]) - 1;
			int selectedYear = Integer.parseInt(dateSplt[2]);
			int selectedDay = Integer.parseInt(dateSplt[0]);
			mDatePickerDialog.updateDate(selectedYear, month, selectedDay);
		} else {
			mDatePickerDialog.setTitle("Select Date");
		}

		// Not cancelable by tapping outside, so the dialog closes only through its own buttons.
		mDatePickerDialog.setCancelable(false);
		mDatePickerDialog.show();

	}

	/**
	 * mPickerFor 1 writes the schedule time label and field as "HH:mm". 2 writes the estimated
	 * time label with an " Hours" suffix and the field without it. The picker opens at the current
	 * hour with minutes rounded down to a half hour unless z_time holds a value.
	 */
	protected void showTimePcikerDialog(final int mPickerFor, String z_time) {
		TAG = "showTimePcikerDialog";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		final Calendar mCalendar = Calendar.getInstance(TimeZone.getDefault());
		int minutes = mCalendar.get(Calendar.MINUTE);

		// Rounds down to 0 or 30: 17 minutes start the picker at :00, and 45 minutes start it at
		// :30.
		if (minutes < 30)
			minutes = 0;
		else
			minutes = 30;

		CustomTimePickerDialog mTimePickerDialog = new CustomTimePickerDialog(
				mContext, new TimePickerDialog.OnTimeSetListener() {
					@Override
					public void onTimeSet(TimePicker view, int hourOfDay,
							int minute) {

						String Hr = hourOfDay + "";
						if (hourOfDay < 10) {
							Hr = "0" + hourOfDay;
						}

						String Min = minute + "";
						if (minute < 10) {
							Min = "0" + minute;
						}

						if (mPickerFor == 1) {
							tv_schedule_time.setText(Hr + ":" + Min);
							Str_Scheduled_Time = Hr + ":" + Min;
						} else if (mPickerFor == 2) {
							tv_estimated_time.setText(Hr + ":" + Min + " Hours");
							Str_EstimatedTime = Hr + ":" + Min;
						}
					}
				}, mCalendar.get(Calendar.HOUR_OF_DAY), minutes, true);

		// An existing "HH:mm" value is split on the colon and replaces the default hour and
		// rounded minutes, so "14:45" opens at 14:45.
		if (z_time.length() > 0) {
			String[] timeSplt = z_time.split(":");
			int hours = Integer.parseInt(timeSplt[0]);
			minutes = Integer.parseInt(timeSplt[1]);
			mTimePickerDialog.updateTime(hours, minutes);
		} else {
			mTimePickerDialog.setTitle("Select Time");
		}

		mTimePickerDialog.setCancelable(false);
		mTimePickerDialog.show();
	}

	/**
	 * Only the keyboard's search action triggers ReInitializeValues. Returning false lets the
	 * editor's default handling run as well.
	 */
	TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {

		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_SEARCH) {
				ReInitializeValues();
			}
			return false;
		}
	};

	public void ReInitializeValues() {
		TAG = "ReInitializeValues";
		Log.d(MODULE, TAG);
	}

	RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {

		@Override
		public void onCheckedChanged(RadioGroup group, int checkedId) {

			switch (checkedId) {
			default:
				break;
			}
		}
	};

	/**
	 * Records the first visible row of the list it is attached to in mSelectedPosition.
	 */
	AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {

		@Override
		public void onScrollStateChanged(AbsListView view, int scrollState) {
		}

		@Override
		public void onScroll(AbsListView view, int firstVisibleItem,
				int visibleItemCount, int totalItemCount) {
			mSelectedPosition = firstVisibleItem;
		}

	};

	/**
	 * Runs on both gaining and losing focus: it hides the soft keyboard, which also commits any
	 * pending estimated-time edit, and then gives focus back to the view.
	 */
	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {
		@Override
		public void onFocusChange(View v, boolean hasFocus) {
			HideKeyBoard();
			v.requestFocus();
		}

	};
	
	/**
	 * The ids default to the all-zero id and are replaced by LoadItems, by the choice dialogs and
	 * by saveJobDetails. FormUploadJobDetailsUrl sends Str_StatusId and Str_SharedWithId as they
	 * are.
	 */
	private String Str_AssignTo, Str_Status;
	private String Str_StatusId = "00000000-0000-0000-0000-000000000000";
	private String Str_AssignToId = "00000000-0000-0000-0000-000000000000";
	private String Str_SharedWithId = "00000000-0000-0000-0000-000000000000";
	private String Str_NotifyId = "00000000-0000-0000-0000-000000000000";
	
	/**
	 * Dispatches on the item title, so the strings in the switch must match the titles added in
	 * LoadMoreMenu exactly. The popup is dismissed before the chosen screen opens.
	 */
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
		@Override
		public void onItemClick(AdapterView<?> parent, View view,int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "More item Selected");

			try {
				MoreMenuModel _MoreMenuModel = (MoreMenuModel) parent.getAdapter().getItem(position);

				if (popupWindow.isShowing()) {
					popupWindow.dismiss();
				}
				String title = _MoreMenuModel.getTitle();
				switch (title) {
				case "Add Task":
					GotoAddJobTaskView();
					break;

				// popBackStack is queued, so the count read right after still includes the current
				// entry, and count-2 is the entry below it. If that entry is named
				// "SearchJobListing", it is popped too, because flag 1 is the inclusive pop flag.
				// With fewer than two entries, getBackStackEntryAt throws and the catch reports
				// it.
				case "Job Listing":
					FragmentManager fm = mActivity.getSupportFragmentManager();
					fm.popBackStack();
					int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
					String name = mActivity.getSupportFragmentManager().getBackStackEntryAt((count - 2)).getName();
					int id1 = mActivity.getSupportFragmentManager().getBackStackEntryAt(count - 2).getId();
					if (name.equals("SearchJobListing")) {
						fm.popBackStack(id1, 1);
					}
					break;

				case "Job Comments":
					GotoJobCommentsView();
					break;

				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}
	};

	/**
	 * Indexes the single-choice dialogs open on. They are updated by LoadItems, by the click
	 * handlers that match the current label, and by the dialogs themselves.
	 */
	int selectedStatusPosition = 0, selectedAssignPosition = 0;

	/**
	 * Positions into Lst_SharedWithTo and Lst_Notify that are currently chosen. The same positions
	 * are marked true in the matching boolean arrays, and these lists drive the names and ids
	 * built for display and save.
	 */
	ArrayList<Integer> mSelectedSharedWithItems = new ArrayList<Integer>();
	ArrayList<Integer> mSelectedNotifyItems = new ArrayList<Integer>();

	/**
	 * Runs after onCreateView, so the views that SetListeners wires already exist. The More menu
	 * adapter is rebuilt each time the fragment starts.
	 */
	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart:";
		Log.d(MODULE, TAG);

		try {
			mManager = mActivity.getSupportFragmentManager();
			
			LoadMoreMenu();
			SetListeners();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}

	}
	
	// Load Spinners
	private void LoadSpinners(){
		// Each spinner's list comes from the jobs helper by a fixed pair of query codes and is
		// kept in a field. saveJobDetails reads the id at the spinner's selected position from
		// that same list, so the adapter order and the list order must stay the same.
		Lst_job_category=appJobsHelper.getSpinnerListByQuery("5", "52");
		spn_job_category.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_job_category));
		
		Lst_fault_category=appJobsHelper.getSpinnerListByQuery("5", "53");
		spn_fault_category.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_fault_category));
		
		Lst_hours_type=appJobsHelper.getSpinnerListByQuery("5", "54");
		spn_hours_type.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_hours_type));
		
		Lst_Area_of_faut=appJobsHelper.getSpinnerListByQuery("5", "55");
		spn_area_of_fault.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Area_of_faut));
	}

	/**
	 * Builds the three More menu entries. The titles here are the keys the item click listener
	 * switches on.
	 */
	public void LoadMoreMenu() {
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try {
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon));
			Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
			Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}
	
	/**
	 * Single-choice dialog over the loaded status names, opened on selectedStatusPosition. A tap
	 * applies the choice at once. OK and Cancel only close the dialog, so Cancel does not undo a
	 * choice already tapped.
	 */
	public void ShowStatusPopup(){
		TAG = "ShowStatusPopup";
		Log.d(MODULE, TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Select")
				.setSingleChoiceItems(Str_Lst_Status, selectedStatusPosition,new DialogInterface.OnClickListener() {
							// Sets the label, name and id from the same index in Lst_Status and
							// Str_Lst_Status, then recomputes the open position from the chosen id
							// through AppUtils.
							public void onClick(DialogInterface dialog,int which) {

								tv_job_status.setText(Str_Lst_Status[which]);
								Str_Status = Lst_Status.get(which).getObjName();
								Log.d(MODULE, TAG + " Str_Status Title is "+ Str_Status);
								Str_StatusId = Lst_Status.get(which).getObjectId();
								selectedStatusPosition = AppUtils.GetCommonClsSelectedPosition(Lst_Status, Str_StatusId)-1;
							}
						})

				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}
						}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}

						});
		builder.show();
	}
	
	/**
	 * Same pattern as the status dialog, over the assignee list: a tap sets the label, name and id
	 * at once, and Cancel does not undo it.
	 */
	public void ShowAssignedToPopup(){
		TAG = "ShowAssignedToPopup";
		Log.d(MODULE, TAG);
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Select")
				.setSingleChoiceItems(Str_Lst_Assign, selectedAssignPosition,new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int which) {

								tv_assigned_to.setText(Str_Lst_Assign[which]);
								Str_AssignTo = Lst_Assign.get(which).getObjName();
								Log.d(MODULE, TAG + " Str_AssignedTo Title is "+ Str_AssignTo);
								Str_AssignToId = Lst_Assign.get(which).getObjectId();
								selectedAssignPosition = AppUtils.GetCommonClsSelectedPosition(Lst_Assign, Str_AssignToId)-1;
							}
						})

				.setPositiveButton("OK", new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}
						}).setNegativeButton("Cancel",new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,int id) {
							}

						});
		builder.show();
	}
	
	/**
	 * Shared with multiple items selections
	 */
	@SuppressLint("UseSparseArrays")
	public void CheckAndSetSharedWiths(){
		TAG = "CheckAndSetSharedWiths";
		Log.d(MODULE, TAG+" Str_SharedWithId Are >>> "+Str_SharedWithId);
		// Rebuilds the shared-with selection from the comma-separated id string. All flags are
		// cleared first, and then every list entry whose trimmed id matches any input id, ignoring
		// case, is marked and added to the index list. When the list is still empty nothing is
		// marked, and the label falls back to BTN_CAT_TEXT.
		String[] inputList =  Str_SharedWithId.split(",");
		if (inputList.length>0){
			mSelectedSharedWithItems.clear();
			// Assumes the flag array is at least as long as the list. ConverToArray builds both
			// from the same loaded list.
			for (int j = 0; j < Lst_SharedWithTo.size(); j++) {
				checkedSharedWithItems[j] = false;
			}
			
			for (int i = 0; i < Lst_SharedWithTo.size(); i++) {
				String objectId = Lst_SharedWithTo.get(i).getObjectId().trim();
				
				for (int k = 0; k < inputList.length; k++) {
				
					// Comparison is trimmed and ignores case, so an input of "ab, CD" marks the
					// entries with ids "AB" and "cd".
					if (objectId.equalsIgnoreCase(inputList[k].trim())){
						mSelectedSharedWithItems.add(i);
						checkedSharedWithItems[i] = true;
						Log.d(MODULE, TAG+" Str_SharedWith Are >>> "+Lst_SharedWithTo.get(i).getObjName());
					}
				}
			}
			
		}
		
		tv_shared_with.setText(getSelectedSharedWithNames());
	}
	
	/**
	 * Notify multiple items selections
	 */
	@SuppressLint("UseSparseArrays")
	public void CheckAndSetNotify(){
		TAG = "CheckAndSetNotify";
		Log.d(MODULE, TAG+" Str_Notify Are >>> "+Str_NotifyId);
		// Same rebuild as CheckAndSetSharedWiths, applied to the notify ids, Lst_Notify and
		// checkedNotifyItems.
		String[] inputList =  Str_NotifyId.split(",");
		if (inputList.length>0){
			mSelectedNotifyItems.clear();
			for (int j = 0; j < Lst_Notify.size(); j++) {
				checkedNotifyItems[j] = false;
			}
			
			for (int i = 0; i < Lst_Notify.size(); i++) {
				String objectId = Lst_Notify.get(i).getObjectId().trim();
				
				for (int k = 0; k < inputList.length; k++) {
				
					if (objectId.equalsIgnoreCase(inputList[k].trim())){
						mSelectedNotifyItems.add(i);
						checkedNotifyItems[i] = true;
						Log.d(MODULE, TAG+" Str_Notify Are >>> "+Lst_Notify.get(i).getObjName());
					}
				}
			}
			
		}
		
		tv_notify_to.setText(getSelectedNotifyNames());
	}
	
	/**
	 * Multi-choice dialog over the notify names. The boolean array passed in gives the initial
	 * checks, and the dialog writes later check changes back into it.
	 */
	public void ShowNotifyPopup() {
		TAG = "ShowSharedWithPopup";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Select")
				.setMultiChoiceItems(NotifyItems, checkedNotifyItems,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								// The index list changes on every tap, not on Done. Cancel
								// therefore leaves the taps in place, and only the label refresh
								// done by Done is skipped. Unchecking removes the position by
								// value, not by index.
								if (isChecked) {
									mSelectedNotifyItems.add(which);
								} else if (mSelectedNotifyItems
										.contains(which)) {
									mSelectedNotifyItems
											.remove(Integer.valueOf(which));
								}
							}
						})

				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Positive Button";
								Log.d(MODULE, TAG + " Selected Items Are "
										+ mSelectedNotifyItems);
								tv_notify_to.setText(getSelectedNotifyNames());
								
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
							}
						});
		builder.show();
	}

	/**
	 * Same multi-choice flow as the notify dialog, over the shared-with names, the shared-with
	 * flags and mSelectedSharedWithItems.
	 */
	public void ShowSharedWithPopup() {
		TAG = "ShowSharedWithPopup";
		Log.d(MODULE, TAG);
		HideKeyBoard();
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

		builder.setTitle("Select")
				.setMultiChoiceItems(SharedWithItems, checkedSharedWithItems,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which, boolean isChecked) {
								if (isChecked) {
									mSelectedSharedWithItems.add(which);
								} else if (mSelectedSharedWithItems
										.contains(which)) {
									mSelectedSharedWithItems
											.remove(Integer.valueOf(which));
								}
							}
						})

				.setPositiveButton(R.string.btn_done,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								TAG = "ShowPopup-Positive Button";
								Log.d(MODULE, TAG + " Selected Items Are "
										+ mSelectedSharedWithItems);
								tv_shared_with
										.setText(getSelectedSharedWithNames());
							}
						})
				.setNegativeButton(R.string.btn_cancel,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int id) {
							}
						});
		builder.show();
	}

	/**
	 * Joins the chosen names in selection order, for display. With no selection it returns
	 * BTN_CAT_TEXT.
	 */
	public String getSelectedSharedWithNames() {
		String result = "";
		int SelectedSize = mSelectedSharedWithItems.size();
		if (SelectedSize > 0) {
			for (int i = 0; i < SelectedSize; i++) {
				result += ", "
						+ Lst_SharedWithTo.get(mSelectedSharedWithItems.get(i))
								.getObjName();
				Log.d(MODULE, TAG + " Test Lst_SharedWithTo getObjName Str "
						+ result);
			}
			// The loop prefixes every name with ", ", so dropping one character leaves a leading
			// space: names A and B give ", A, B" and then " A, B".
			return result.substring(1, result.length());
		} else {
			return BTN_CAT_TEXT;
		}
	}
	
	public String getSelectedNotifyNames() {
		String result = "";
		int SelectedSize = mSelectedNotifyItems.size();
		if (SelectedSize > 0) {
			for (int i = 0; i < SelectedSize; i++) {
				result += ", "
						+ Lst_Notify.get(mSelectedNotifyItems.get(i))
								.getObjName();
				Log.d(MODULE, TAG + " Test Lst_Notify getObjName Str "
						+ result);
			}
			return result.substring(1, result.length());
		} else {
			return BTN_CAT_TEXT;
		}
	}

	/**
	 * Joins the chosen ids with commas for storage. ",id1,id2" becomes "id1,id2" after the first
	 * character is dropped. With no selection it returns the all-zero id, which saveJobDetails
	 * checks for and then adds no share rows.
	 */
	public String getSelectedSharedWithIds() {
		String result = "";
		int SelectedSize = mSelectedSharedWithItems.size();
		if (SelectedSize > 0) {
			for (int i = 0; i < SelectedSize; i++) {
				result += ","
						+ Lst_SharedWithTo.get(mSelectedSharedWithItems.get(i))
								.getObjectId();
				Log.d(MODULE, TAG + " Test Lst_SharedWithTo getObjectId Str "
						+ result);

			}
			return result.substring(1, result.length());
		} else {
			return "00000000-0000-0000-0000-000000000000";
		}
	}
	
	public String getSelectedNotifyIds() {
		String result = "";
		int SelectedSize = mSelectedNotifyItems.size();
		if (SelectedSize > 0) {
			for (int i = 0; i < SelectedSize; i++) {
				result += ","
						+ Lst_Notify.get(mSelectedNotifyItems.get(i))
								.getObjectId();
				Log.d(MODULE, TAG + " Test Lst_Notify getObjectId Str "
						+ result);

			}
			return result.substring(1, result.length());
		} else {
			return "00000000-0000-0000-0000-000000000000";
		}
	}

	/**
	 * One handler for every view wired in SetListeners, chosen by view id. Any exception from a
	 * branch, including a failed save, is logged and sent as a bug report by the catch at the end.
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		
		@SuppressLint("ResourceAsColor")
		@Override
		public void onClick(View v) {
			try {
				String BtnText = "Select";
				switch (v.getId()) {
				case R.id.btnMore:
					HideKeyBoard();
					ShowMoreMenu();
					break;
				case R.id.tv_estimated_time:

					// Swaps the estimated-time label for an edit box holding only the hours part:
					// "05:00 Hours" split on ":" puts "05" in the box. The keyboard is shown, and
					// the Done action switches back.
					if (tv_estimated_time.getText() != null
							&& !tv_estimated_time.getText().equals("")) {
						String[] Sub = tv_estimated_time.getText().toString()
								.trim().split(":");
						if (Sub.length > 0) {
							edit_estimated_time.setText(Sub[0]);
						}
						tv_estimated_time.setVisibility(View.GONE);
						edit_estimated_time.setVisibility(View.VISIBLE);
						edit_estimated_time.setFocusableInTouchMode(true);
						edit_estimated_time.requestFocus();
						InputMethodManager mgr = (InputMethodManager) mContext
								.getSystemService(Context.INPUT_METHOD_SERVICE);
						mgr.showSoftInput(edit_estimated_time,
								InputMethodManager.SHOW_IMPLICIT);
						edit_estimated_time
								.setOnEditorActionListener(new TextView.OnEditorActionListener() {

									@Override
									public boolean onEditorAction(TextView v,
											int actionId, KeyEvent event) {
										// The action id is masked with IME_MASK_ACTION so that
										// extra flag bits do not stop the Done match.
										if ((actionId & EditorInfo.IME_MASK_ACTION) == EditorInfo.IME_ACTION_DONE) {
											tv_estimated_time
													.setVisibility(View.VISIBLE);
											edit_estimated_time
													.setVisibility(View.GONE);
											if (edit_estimated_time.getText()
													.toString() != null
													&& !edit_estimated_time
															.getText()
															.toString()
															.trim().equals("")) {

												String mStrTime = edit_estimated_time
														.getText().toString();
												// Pads a one-digit entry, so "5" becomes "05:00
												// Hours". An empty entry shows "00:00 Hours", and
												// the box is cleared after a commit.
												if (mStrTime.length() < 2) {
													mStrTime = "0" + mStrTime;
												}

												tv_estimated_time
														.setText(mStrTime
																+ ":00 Hours");
												edit_estimated_time.setText("");
											} else {
												tv_estimated_time
														.setText("00:00 Hours");
											}
											HideKeyBoard();

										}
										return false;
									}
								});
					}
					break;
				case R.id.tv_shared_with:
					ShowSharedWithPopup();
					break;
				// Saves only when validation passes. isValid has already shown the reason when it
				// fails.
				case R.id.btnSaveAndSync2:
					HideKeyBoard();
					if(isValid())
						saveJobDetails();
					break;
				// The current label text is passed so the picker opens on the date already shown.
				// An empty label opens on today.
				case R.id.tv_schedule_date:
					BtnText = tv_schedule_date.getText().toString();
					showDatePcikerDialog(1, BtnText);
					break;
				case R.id.tv_fault_date:
					BtnText = tv_fault_date.getText().toString();
					showDatePcikerDialog(2, BtnText);
					break;
				case R.id.tv_schedule_time:
					HideKeyBoard();
					BtnText = tv_schedule_time.getText().toString().trim();
					showTimePcikerDialog(1, BtnText);
					break;
				// Finds the index of the name currently shown so the dialog opens with it checked.
				// With no match, the previous position stays.
				case R.id.tv__assigned_to:
					HideKeyBoard();
					String Cur_Status = tv_assigned_to.getText().toString();
					if (Str_Lst_Assign != null) {
						for (int index = 0; index < Str_Lst_Assign.length; index++) {
							String curStatus = Str_Lst_Assign[index];
							if (curStatus.equalsIgnoreCase(Cur_Status)) {
								selectedAssignPosition = index;
								String statusTitle = Str_Lst_Assign[index];
								break;
							}
						}
					}

					ShowAssignedToPopup();
					break;
				case R.id.tv_notify:
					ShowNotifyPopup();
					break;
				case R.id.txtStatus:
					String Cur_AssignedStatus = tv_job_status.getText().toString();
					if (Str_Lst_Status != null) {
						for (int index = 0; index < Str_Lst_Status.length; index++) {
							String curStatus = Str_Lst_Status[index];
							if (curStatus.equalsIgnoreCase(Cur_AssignedStatus)) {
								selectedStatusPosition = index;
								String statusTitle = Str_Lst_Status[index];
								break;
							}
						}
					}
					ShowStatusPopup();
					break;
				// The map screen is opened only when AppUtils reports a network. Otherwise a toast
				// asks the user to connect.
				case R.id.btn_map_job_details:
					if (AppUtils.isNetworkAvail(mContext)) {
						GotoMapDirectionFragment();
					} else {
						String msg = "Please turn on your network connection.";
						Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
					}
					break;
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}
	};
	
	/**
	 * Needs a non-empty machine hours field and an area of fault whose selected entry has a
	 * non-empty id; an entry with an empty id counts as no choice. The first failure shows a
	 * dialog and returns false. Machine hours gets focus on its failure.
	 */
	public boolean isValid(){
		if (edt_hours.getText().toString().isEmpty()) {
			AppUtils.showDialog(
					mContext,
					mContext.getResources().getString(
					R.string.error_enter_machine_hours));
			edt_hours.requestFocus();
			return false;
		}
		
		if (Lst_Area_of_faut.get(spn_area_of_fault.getSelectedItemPosition())
				.getObjectId().length() == 0) {
			AppUtils.showDialog(
					mContext,
					mContext.getResources().getString(
					R.string.error_select_area_fault));
			return false;
		}
		
		return true;
		
	}
	
	/**
	 * Save job details to the local database
	 */
	public void saveJobDetails(){
		
		Str_Job_Title = tv_job_title.getText().toString().trim();
		String[] dateStr = tv_schedule_date.getText().toString().trim().split("/");
		// Rebuilds the schedule as "yyyy-MM-dd HH:mm:00" from the two labels: "dd/MM/yyyy" is
		// split on "/" and reversed, and the time label is appended. A date label without three
		// parts throws, and the click handler's catch reports it before anything is written.
		Str_Scheduled_Date = dateStr[2]+"-"+dateStr[1]+"-"+dateStr[0]+" "+tv_schedule_time.getText().toString().trim()+":00";
		Str_SharedWithId = getSelectedSharedWithIds();
		// Keeps the text before the first space, so "05:00 Hours" becomes "05:00".
		Str_EstimatedTime = tv_estimated_time.getText().toString().trim().split(" ")[0];
		Str_JobDescription = tv_job_description.getText().toString().trim();
		// Normalises machine hours to two decimals in US format, so "7.5" becomes "7.50". A
		// non-numeric entry throws here, before any database write.
		edt_hours.setText(String.format(Locale.US, "%.2f", Double.parseDouble(edt_hours.getText().toString())));
		
		AppJobsHelper jbutil = new AppJobsHelper(mContext);
		AppJobRepair arbObj = new AppJobRepair(mContext);
		
		// Reads the stored record and overwrites only the edited fields, keeping the rest as
		// stored. With no stored record both update blocks are skipped, but the share and notify
		// rows below are still replaced.
		JobDetailsClass jobObj = appJobsHelper.getRepairJobDetails(Str_JobId);
		if(jobObj!=null){
			jobObj.setJobTitle(Str_Job_Title);
			jobObj.setJobDescription(Str_JobDescription);
			jobObj.setCategoryID(Lst_job_category.get(spn_job_category.getSelectedItemPosition()).getObjectId());
			jobObj.setModel(edt_model.getText().toString());
			jobObj.setSerialNo(edt_serial_no.getText().toString());
			jobObj.setMachineHour(edt_hours.getText().toString());
			jobObj.setEngineer(Str_AssignToId);
			
			SimpleDateFormat formatter2 = new SimpleDateFormat("yyyy-MM-dd HH:mm");
			formatter2.setTimeZone(TimeZone.getDefault());
			String val ="";
			try {
				// DateFormat.parse reads from the start and ignores trailing text, so the ":00"
				// seconds are not parsed. On a ParseException the stored value becomes an empty
				// string.
				val = "Date(" + formatter2.parse(Str_Scheduled_Date).getTime() + ")";
			} catch (ParseException e) {
				e.printStackTrace();
			}
			jobObj.setScheduleDateTime(val);
			
			jobObj.setJobStatusId(Str_StatusId);
			
			AppJobStatusHelper jbshobj = new AppJobStatusHelper(mContext);
            // The completion time is set only when the chosen status id equals the id stored for
            // the "Completed" status, and it is cleared for any other status.
            String statusStr = jbshobj.getJobStatusByText("Completed");
            
            if(statusStr.equalsIgnoreCase(Str_StatusId))
            	jobObj.setCompletedOn(AppUtils.GetDateTime_Sqlite());
            else
            	jobObj.setCompletedOn("");
            
			// The first write goes through the jobs helper. The same object, extended below with
			// the repair-only fields, is then written through the repair helper.
			jbutil.updateRepairJobDetails(jobObj);
		}
		
		if(jobObj!=null){
			jobObj.setActionsTaken(edt_action_taken.getText().toString());
			jobObj.setInvoiceNo(edt_invoice_no.getText().toString());
			jobObj.setFaultCategoryID(Lst_fault_category.get(spn_fault_category.getSelectedItemPosition()).getObjectId());
			
			SimpleDateFormat formatter2 = new SimpleDateFormat("dd/MM/yyyy");
			formatter2.setTimeZone(TimeZone.getDefault());
			String val ="";
			try {
				// The fault date label is parsed at midnight in the device time zone and stored as
				// "Date(<millis>)". An empty or malformed label stores an empty string.
				val = "Date(" + formatter2.parse(tv_fault_date.getText().toString()).getTime() + ")";
			} catch (ParseException e) {
				e.printStackTrace();
			}
			
			jobObj.setFaultDate(val);
			jobObj.setTestTypeID(Lst_Area_of_faut.get(spn_area_of_fault.getSelectedItemPosition()).getObjectId());
			jobObj.setHoursTypeID(Lst_hours_type.get(spn_hours_type.getSelectedItemPosition()).getObjectId());
			// An empty repair cost is stored as empty; any other value must parse as a number, or
			// the rest of the save does not run. It is stored with two decimals, like machine hours.
			String repairCost = edt_repairCosts.getText().toString().trim();
			jobObj.setRepairCost(repairCost.isEmpty() ? "" : String.format(Locale.US, "%.2f", Double.parseDouble(repairCost)));
			
			arbObj.updateRepairJobDetails(jobObj);
		}
		
		// Shares are replaced, not merged: all existing rows for the job are deleted, and one row
		// is added per selected id, each with a new unique id, the current user and the current
		// time.
		appJobsHelper.deleteExisitingJobShares(Str_JobId);
		
		if (TextUtils.isEmpty(Str_SharedWithId)
				|| Str_SharedWithId.equals("00000000-0000-0000-0000-000000000000")) {
		} else {
			String[] mSharedList = Str_SharedWithId.split(",");
			if (mSharedList != null && mSharedList.length > 0) {
				for (int i = 0; i < mSharedList.length; i++) {
					JobShares mJobShares = new JobShares(AppUtils.G_USERID,
							AppUtils.GetDateTime_Sqlite(), "0",
							AppUtils.createUniqueId(), Str_JobId,
							AppUtils.G_USERID,
							AppUtils.GetDateTime_Sqlite(), mSharedList[i],
							"1");
					appJobsHelper.addJobShare(mJobShares);
				}
			}
		}
		
		Str_NotifyId = getSelectedNotifyIds();
		
		// Notify rows follow the same delete-then-add pattern. Each new row is marked not deleted
		// and updated.
		appJobsHelper.deleteExisitingJobNotify(Str_JobId);
		if (TextUtils.isEmpty(Str_NotifyId)
				|| Str_NotifyId.equals("00000000-0000-0000-0000-000000000000")) {
		} else {
			String[] mNotifyList = Str_NotifyId.split(",");
			if (mNotifyList != null && mNotifyList.length > 0) {
				for (int i = 0; i < mNotifyList.length; i++) {
					JobNotify mJobNotify = new JobNotify();
					mJobNotify.setJobNotifyID(AppUtils.createUniqueId());
					mJobNotify.setJobID(Str_JobId);
					mJobNotify.setUserID(mNotifyList[i]);
					mJobNotify.setCreatedOn(AppUtils
							.GetDateTime_Sqlite());
					mJobNotify.setCreatedBy(AppUtils.G_USERID);
					mJobNotify.setModifiedOn(AppUtils
							.GetDateTime_Sqlite());
					mJobNotify.setModifiedBy(AppUtils.G_USERID);
					mJobNotify.setIsDeleted("0");
					mJobNotify.setIsUpdated("1");
					appJobsHelper.addJobNotify(mJobNotify);
					
				}
			}
		}
		
		// Shown once the local writes are done, whether or not a stored job record was found.
		AppUtils.showDialog(mContext,"Job details saved successfully.");
	}

	/**
	 * Hides the soft keyboard and commits any pending estimated-time edit the same way the Done
	 * action does, so leaving the box by any path keeps the typed hours. Before the view exists,
	 * getView() is null, and the resulting exception is only printed.
	 */
	public void HideKeyBoard() {
		TAG = "HideKeyBoard";
		Log.d(MODULE, TAG);

		try {
			InputMethodManager imm = (InputMethodManager) mContext
					.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);

			if (edit_estimated_time.getText().toString() != null
					&& !edit_estimated_time.getText().toString().trim()
							.equals("")) {

				tv_estimated_time.setVisibility(View.VISIBLE);
				edit_estimated_time.setVisibility(View.GONE);

				if (edit_estimated_time.getText().toString() != null
						&& !edit_estimated_time.getText().toString().trim()
								.equals("")) {

					String mStrTime = edit_estimated_time.getText().toString();
					if (mStrTime.length() < 2) {
						mStrTime = "0" + mStrTime;
					}

					tv_estimated_time.setText(mStrTime + ":00 Hours");
					edit_estimated_time.setText("");
				} else {
					tv_estimated_time.setText("00:00 Hours");
				}
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	


	/**
	 * The activity is available here, so the context, activity, title and fragment manager are
	 * cached for the later lifecycle steps.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);

		try {
			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mSavedInstanceState = savedInstanceState;
			mManager = mActivity.getSupportFragmentManager();

			// The choice lists are static and created only when null, so lists loaded by an
			// earlier instance are kept and reused.
			if (Lst_Status == null) {
				Lst_Status = new ArrayList<CommonClass>();
			}

			if (Lst_Assign == null) {
				Lst_Assign = new ArrayList<CommonClass>();
			}

			if (Lst_SharedWithTo == null) {
				Lst_SharedWithTo = new ArrayList<CommonClass>();
			}

			if (Lst_Notify == null) {
				Lst_Notify = new ArrayList<CommonClass>();
			}
			
			// Without arguments the job id stays empty, so later loads and saves use an empty id.
			Args = getArguments();
			if (Args != null) {
				Str_JobId = Args.getString(ARG_JOB_ID);
				Str_Job_Title = Args.getString(ARG_JOB_TITLE);
				Log.d(MODULE, TAG + " JobId - " + Str_JobId);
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
	public void onAttach(Activity activity) {
		super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	/**
	 * The fonts must be loaded before initUI applies them. appJobsHelper must exist before
	 * LoadSpinners, and the spinners must be filled before LoadItems selects positions in them on
	 * the offline path.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		TAG = "onCreateView:";
		Log.d(MODULE, TAG);
		View view = inflater.inflate(R.layout.fragment_repair_job_details_editable, container, false);

		tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Light.ttf");

		tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(),
				"font/Dosis-Bold.ttf");

		try {
			setHasOptionsMenu(false);

			if (view != null) {
				initUI(view);
			}

			appJobsHelper = new AppJobsHelper(mContext);
			
			LoadSpinners();

			// Other loading runs only on a fresh start; after a restore the fields are left as the
			// framework restores them.
			if (savedInstanceState == null) {
				TAG = "onCreateView:";
				Log.d(MODULE, TAG + " savedInstanceState null");
				
				// Each choice list is requested only when its static array is still empty, so a
				// list loaded by an earlier instance is not loaded again. The type code tells
				// onCommontListLoaded which list the result fills.
				if(Str_SharedWithItems == null || Str_SharedWithItems.length == 0){
					new LoadCommonList(mActivity, this, null,9, AppUtils.isOnline(mContext),
							false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				// Marks the shared-with entries at once when the static list was already loaded.
				// Otherwise the type 9 callback does it when the list arrives.
				CheckAndSetSharedWiths();
				
				if(Str_Lst_Status == null || Str_Lst_Status.length == 0){
					new LoadCommonList(mActivity, this, null,10, AppUtils.isOnline(mContext),
							false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				if(Str_Lst_Assign == null || Str_Lst_Assign.length == 0){
					new LoadCommonList(mActivity, this, null,8, AppUtils.isOnline(mContext),
							false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				if(Str_NotifyItems == null || Str_NotifyItems.length == 0){
					new LoadCommonList(mActivity, this, null,13, AppUtils.isOnline(mContext),
							false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				// With a connection the details come from the service and return through
				// onJobDetailsLoaded. Without one they are read from the local database and shown
				// at once, and objJobDetails is not set on this path.
				if (AppUtils.isOnline(mContext)) {
					String API_URL = AppUtils.G_SITE_URL	+ "/api/Services/ProspectorService.svc/JobScheduleDetails";
					new LoadJobDetails(mActivity, this, FormUrl(), API_URL)
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				} else {
					JobDetailsClass job = appJobsHelper.getRepairJobDetails(Str_JobId);
					if (job != null) {
						LoadItems(job);
					}
				}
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

	/**
	 * Binds every form view, applies the fonts, and shows the action bar's More button. An
	 * exception here is only logged, and setAppTitle still runs afterwards.
	 */
	private void initUI(View inView) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			label_job_title = (TextView) inView
					.findViewById(R.id.label_job_title);
			tv_job_title = (EditText) inView.findViewById(R.id.tv_job_title);

			label_job_reference = (TextView) inView
					.findViewById(R.id.label_job_reference);
			tv_job_reference = (TextView) inView
					.findViewById(R.id.tv_job_reference);

			label_job_description = (TextView) inView
					.findViewById(R.id.label_job_description);
			tv_job_description = (EditText) inView
					.findViewById(R.id.tv_job_description);

			label_schedule_date_time = (TextView) inView
					.findViewById(R.id.label_schedule_date_time);
			tv_schedule_date = (TextView) inView
					.findViewById(R.id.tv_schedule_date);
			tv_schedule_time = (TextView) inView
					.findViewById(R.id.tv_schedule_time);

			label_work_performed_to_date = (TextView) inView
					.findViewById(R.id.label_work_performed_to_date);
			tv_work_performed_to_date = (TextView) inView
					.findViewById(R.id.tv_work_performed_to_date);

			label_job_status = (TextView) inView
					.findViewById(R.id.label_job_status);

			label_shared_with = (TextView) inView
					.findViewById(R.id.label_shared_with);
			tv_shared_with = (TextView) inView.findViewById(R.id.tv_shared_with);

			label_estimated_time = (TextView) inView
					.findViewById(R.id.label_estimated_time);
			tv_estimated_time = (TextView) inView
					.findViewById(R.id.tv_estimated_time);

			edit_estimated_time = (EditText) inView
					.findViewById(R.id.edit_estimated_time);

			label_hours_to_date = (TextView) inView
					.findViewById(R.id.label_hours_to_date);
			tv_hours_to_date = (TextView) inView
					.findViewById(R.id.tv_hours_to_date);

			tv_assigned_to = (TextView) inView.findViewById(R.id.tv__assigned_to);
			tv_notify_to = (TextView) inView.findViewById(R.id.tv_notify);
			
			label_action_taken = (TextView) inView.findViewById(R.id.label_action_taken);
			label_job_category = (TextView) inView.findViewById(R.id.label_job_cat);
			label_invoice_no = (TextView) inView.findViewById(R.id.label_invoice_number);
			label_serial_no = (TextView) inView.findViewById(R.id.label_serial_number);
			label_model = (TextView) inView.findViewById(R.id.label_model);
			label_fault_date = (TextView) inView.findViewById(R.id.label_fault_date);
			label_fault_cat = (TextView) inView.findViewById(R.id.label_fault_category);
			label_hours = (TextView) inView.findViewById(R.id.label_hours);
			label_repairCosts = (TextView) inView.findViewById(R.id.label_repairCosts);
			label_area_of_fault = (TextView) inView.findViewById(R.id.label_fault_area);
			label_assigned_to = (TextView) inView.findViewById(R.id.label_assigned_to);
			label_hours_type = (TextView) inView.findViewById(R.id.label_hours_type);
			label_notiy = (TextView) inView.findViewById(R.id.label_notify);
			
			
			edt_action_taken = (EditText) inView.findViewById(R.id.tv_action_taken);
			edt_invoice_no = (EditText) inView.findViewById(R.id.tv_invoice_number);
			edt_serial_no = (EditText) inView.findViewById(R.id.tv_serial_number);
			edt_model = (EditText) inView.findViewById(R.id.tv_model);
			edt_hours = (EditText) inView.findViewById(R.id.tv_hours);
			edt_repairCosts = (EditText) inView.findViewById(R.id.tv_repairCosts);
			tv_fault_date = (TextView) inView.findViewById(R.id.tv_fault_date);
			
			spn_job_category = (Spinner) inView.findViewById(R.id.spn_job_cat);
			spn_fault_category = (Spinner) inView.findViewById(R.id.spn_fault_category);
			spn_area_of_fault = (Spinner) inView.findViewById(R.id.spn_fault_area);
			spn_hours_type = (Spinner) inView.findViewById(R.id.spn_hours_type);
			
			

			lytDetailsMain = (LinearLayout) inView
					.findViewById(R.id.lyt_details_main);

			lytTaggedAssociatedQuotation = (LinearLayout) inView
					.findViewById(R.id.lyt_tagged_associated_quotation_job_details);

			label_tagimg = (TextView) inView.findViewById(R.id.label_tagimg);
			label_associatquot = (TextView) inView
					.findViewById(R.id.label_associatquot);
			
			tv_job_status = (TextView) inView.findViewById(R.id.txtStatus);
			
			btnSaveAndSync = (Button) inView
					.findViewById(R.id.btnSaveAndSync2);
			btnMap = (Button) inView.findViewById(R.id.btn_map_job_details);
			
			// The More button lives in the activity's custom action bar view, not in this layout,
			// so the activity must supply that view.
			Btn_More = (Button) mActivity.getSupportActionBar()
					.getCustomView()
					.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);

			tr1_tagimg = (TableRow) inView.findViewById(R.id.tableRow1);
			tr2_assoc = (TableRow) inView.findViewById(R.id.tableRow2);
			
			BtnLoadMore = new Button(mActivity);
			
			View ab = mActivity.getSupportActionBar().getCustomView();
			
			label_job_title.setTypeface(tf_dosis_book);
			tv_job_title.setTypeface(tf_dosis_bold);
			label_job_reference.setTypeface(tf_dosis_book);
			tv_job_reference.setTypeface(tf_dosis_book);
			label_job_description.setTypeface(tf_dosis_book);
			tv_job_description.setTypeface(tf_dosis_book);
			label_schedule_date_time.setTypeface(tf_dosis_book);
			tv_schedule_date.setTypeface(tf_dosis_book);
			tv_schedule_time.setTypeface(tf_dosis_book);
			label_work_performed_to_date.setTypeface(tf_dosis_book);
			tv_work_performed_to_date.setTypeface(tf_dosis_book);
			label_job_status.setTypeface(tf_dosis_book);
			
			tv_job_status.setTypeface(tf_dosis_book);
			
			label_shared_with.setTypeface(tf_dosis_book);
			tv_shared_with.setTypeface(tf_dosis_book);
			label_estimated_time.setTypeface(tf_dosis_book);
			tv_estimated_time.setTypeface(tf_dosis_book);
			edit_estimated_time.setTypeface(tf_dosis_book);
			label_hours_to_date.setTypeface(tf_dosis_book);
			tv_hours_to_date.setTypeface(tf_dosis_book);
			label_tagimg.setTypeface(tf_dosis_book);
			label_associatquot.setTypeface(tf_dosis_book);
			btnSaveAndSync.setTypeface(tf_dosis_book);
			tv_fault_date.setTypeface(tf_dosis_book);
			tv_assigned_to.setTypeface(tf_dosis_book);
			tv_notify_to.setTypeface(tf_dosis_book);
			
			edt_action_taken.setTypeface(tf_dosis_book);
			edt_invoice_no.setTypeface(tf_dosis_book);
			edt_serial_no.setTypeface(tf_dosis_book);
			edt_model.setTypeface(tf_dosis_book);
			edt_hours.setTypeface(tf_dosis_book);
			edt_repairCosts.setTypeface(tf_dosis_book);
			
			label_hours.setTypeface(tf_dosis_book);
			label_repairCosts.setTypeface(tf_dosis_book);
			label_fault_cat.setTypeface(tf_dosis_book);
			label_action_taken.setTypeface(tf_dosis_book);
			label_job_category.setTypeface(tf_dosis_book);
			label_invoice_no.setTypeface(tf_dosis_book);
			label_serial_no.setTypeface(tf_dosis_book);
			label_model.setTypeface(tf_dosis_book);
			label_fault_date.setTypeface(tf_dosis_book);
			label_area_of_fault.setTypeface(tf_dosis_book);
			label_assigned_to.setTypeface(tf_dosis_book);
			label_hours_type.setTypeface(tf_dosis_book);
			label_notiy.setTypeface(tf_dosis_book);
			
			btnSaveAndSync.setVisibility(View.VISIBLE);
			
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
		}

		setAppTitle();
	}

	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			// font setting
			View ab = mActivity.getSupportActionBar().getCustomView();
			TextView abTitleTV = (TextView) ab
					.findViewById(R.id.textViewAppTitle);
			Typeface tface = Typeface.createFromAsset(mContext.getAssets(),
					"font/Dosis-Light.ttf");
			abTitleTV.setTypeface(tface);
			abTitleTV.setText("Jobs Manager");

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * Must run after initUI, because every view used here is bound there. onStart calls it, and
	 * onStart comes after onCreateView.
	 */
	public void SetListeners() {
		Btn_More.setOnClickListener(_OnClickListener);
		btnSaveAndSync.setOnClickListener(_OnClickListener);
		tv_shared_with.setOnClickListener(_OnClickListener);
		tv_estimated_time.setOnClickListener(_OnClickListener);
		tv_schedule_date.setOnClickListener(_OnClickListener);
		tv_fault_date.setOnClickListener(_OnClickListener);
		tv_schedule_time.setOnClickListener(_OnClickListener);
		tv_assigned_to.setOnClickListener(_OnClickListener);
		tv_notify_to.setOnClickListener(_OnClickListener);
		tv_job_status.setOnClickListener(_OnClickListener);
		btnMap.setOnClickListener(_OnClickListener);
		// Opens the tagged images screen. The handler runs for each touch event the row receives
		// and returns false, so the event is not consumed.
		tr1_tagimg.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				GotoTaggedImages();
				return false;
			}
		});

		// Opens the job's quotation. If a local record names a file inside the quotation folder
		// and that file exists, it is opened directly. Otherwise a progress dialog is shown and
		// the quotation details are requested, with the result arriving in
		// onAssociatedQuotationLoaded.
		tr2_assoc.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				AssociatedQuotationHelper ah = new AssociatedQuotationHelper(
						mContext);
				if (ah.isAssociatedQuotationAvailable(Str_JobId)) {

					String filename = ah.getAssociatedQuotation(Str_JobId)
							.getFilename();
					_quotationPath = AppMediaUtil.APP_PATH + "/Quotation/" + filename;

					File file = new File(_quotationPath);
					// The canonical path check rejects names that resolve outside the quotation
					// folder, so such a name is looked up again instead of being opened.
					if (isInQuotationFolder(filename) && file.exists()) {
						if (mProgressDialog != null
								&& mProgressDialog.isShowing())
							mProgressDialog.dismiss();

						try {
							startActivity(AppUtils
									.getAllFileIntent(_quotationPath));
						} catch (ActivityNotFoundException e) {
							AppUtils.showAlert(mActivity, "Associted Quotation",
									"No handler for this type of file.", 0);
						}
					} else {
						// The dialog is created before the request because the download task
						// reuses it, and every result branch dismisses it.
						showDownloadProgress();
						LoadAssociatedQuotationProcess mLoadAssociatedQuotationProcess = new LoadAssociatedQuotationProcess(
								mActivity, FragmentRepairJobDetailsEditable.this,
								FormUrl_associatQuot(), false);
						mLoadAssociatedQuotationProcess
								.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}

				} else {
					showDownloadProgress();
					LoadAssociatedQuotationProcess mLoadAssociatedQuotationProcess = new LoadAssociatedQuotationProcess(
							mActivity, FragmentRepairJobDetailsEditable.this,
							FormUrl_associatQuot(), false);
					mLoadAssociatedQuotationProcess
							.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				return false;
			}
		});
	}

	/**
	 * The job details request carries the single JobId parameter.
	 */
	public List<Pair<String, String>> FormUrl() {
		TAG = "FormUrl";
		Log.d(MODULE, TAG);

		List<Pair<String, String>> Param = new ArrayList<Pair<String, String>>(
				2);
		try {

			Param.add(new Pair("JobId", Str_JobId));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}

		return Param;
	}

	// url to get quotation details
	public List<Pair<String, String>> FormUrl_associatQuot() {
		TAG = "FormUrl";
		Log.d(MODULE, TAG);

		List<Pair<String, String>> Param = new ArrayList<Pair<String, String>>(
				2);
		try {
			// Identifies the job by RecordID, together with the fixed EntityID value.
			Param.add(new Pair("RecordID", Str_JobId));
			Param.add(new Pair("EntityID", "5"));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}

		return Param;
	}

	/**
	 * Builds the upload parameters from the Str_ fields, so the values sent are those left by the
	 * last saveJobDetails call.
	 */
	public List<Pair<String, String>> FormUploadJobDetailsUrl() {
		TAG = "FormUploadJobStatusUrl";
		Log.d(MODULE, TAG);

		List<Pair<String, String>> Param = new ArrayList<Pair<String, String>>(
				2);
		try {
			Param.add(new Pair("UserID", AppUtils.G_USERID));
			Param.add(new Pair("JobID", Str_JobId));
			Param.add(new Pair("StatusId", Str_StatusId));
			Param.add(new Pair("JobTitle", Str_Job_Title));
			Param.add(new Pair("ScheduledDate", Str_Scheduled_Date));
			Param.add(new Pair("SharedWith", Str_SharedWithId));
			Param.add(new Pair("EstimatedTime", Str_EstimatedTime));
			Param.add(new Pair("JobDescription", Str_JobDescription));

		} catch (Exception e) {
			System.out.println("Error Occured At Form Url Registration  - "
					+ e.getMessage());
		}

		return Param;
	}

	/**
	 * Replaces the main content frame with the add-task screen for this job and adds it to the
	 * back stack under the same tag, so Back returns here.
	 */
	public void GotoAddJobTaskView() {
		TAG = "GotoAddTask";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "Jobs Manager";

			FragmentAddJobTask frag = new FragmentAddJobTask();
			Bundle bArgs = new Bundle();
			bArgs.putString(ARG_JOB_ID, Str_JobId);
			bArgs.putString(ARG_JOB_TITLE, Str_Job_Title);
			frag.setArguments(bArgs);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);

			transaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}

	}
	
	/**
	 * Opens the job comments list with the job id, title, a fixed entity id and the caller name as
	 * arguments, using the same replace and back stack pattern.
	 */
	public void GotoJobCommentsView() {
		TAG = "GotoJobCommentsView";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "Job Comments";

			FragmentJobHistoryWallList fragW = new FragmentJobHistoryWallList();
			Bundle bArgs1 = new Bundle();
			bArgs1.putString(ARG_JOB_ID, Str_JobId);
			bArgs1.putString(ARG_JOB_TITLE, Str_Job_Title);
			bArgs1.putString("EntityId", "5");
			bArgs1.putString("TaskFrom", "JobsManager");
			fragW.setArguments(bArgs1);
			FragmentTransaction transaction1 = mManager.beginTransaction();
			transaction1.replace(R.id.content_frame, fragW, FRAGMENT_TITLE);
			transaction1.addToBackStack(FRAGMENT_TITLE);
			transaction1.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}

	}
	
	/**
	 * Replaces the job content frame, not the main frame, with the direction screen. It passes
	 * objJobDetails, which is only set by a successful online load.
	 */
	protected void GotoMapDirectionFragment() {
		TAG = "GotoMapDirectionFragment";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "Mapview";

			Bundle mArgs = new Bundle();
			mArgs.putParcelable("J_JobDetailsObject", objJobDetails);

			FragmentJobDetailDirection mFragment = new FragmentJobDetailDirection();
			mFragment.setArguments(mArgs);
			FragmentTransaction transaction = mManager.beginTransaction();

			transaction.replace(R.id.job_content_frame, mFragment,
					FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);

			transaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Opens the tagged images screen with the job id and title, using the same replace and back
	 * stack pattern as the other navigation methods.
	 */
	public void GotoTaggedImages() {
		TAG = "GotoTaggedImages";
		Log.d(MODULE, TAG);
		try {
			FRAGMENT_TITLE = "Jobs Manager";

			FragmentJobTagImages frag = new FragmentJobTagImages();
			Bundle bArgs = new Bundle();
			bArgs.putString(ARG_JOB_ID, Str_JobId);
			bArgs.putString(ARG_JOB_TITLE, Str_Job_Title);
			frag.setArguments(bArgs);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, frag, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);

			transaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	/**
	 * Builds a new focusable popup holding a list of the More menu entries, sized to a fixed width
	 * from resources, and anchors it below the More button. Item taps go to
	 * _OnMoreItemClickListener, which also dismisses this popup.
	 */
	public void ShowMoreMenu() {
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		try {
			popupWindow = new PopupWindow(mActivity);

			Drawable dImage = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
			popupWindow.setBackgroundDrawable(dImage);

			ListView listViewMoreMenu = new ListView(mActivity);

			listViewMoreMenu.setAdapter(_AdapterMoreMenu);
			Log.d(MODULE, TAG+ " Adapter More menu Size >>>>> "+ _AdapterMoreMenu.getCount());
			popupWindow.setFocusable(true);
			popupWindow.setContentView(listViewMoreMenu);
			listViewMoreMenu.setLayoutParams(new LinearLayout.LayoutParams(
					ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT));
			listViewMoreMenu.measure(View.MeasureSpec.UNSPECIFIED,
					View.MeasureSpec.UNSPECIFIED);

			listViewMoreMenu.setOnItemClickListener(_OnMoreItemClickListener);

			popupWindow.setWidth((int) getResources().getDimension(
					R.dimen.more_menu_width));
			popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
			listViewMoreMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
			popupWindow.showAsDropDown(Btn_More);

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		} catch (OutOfMemoryError e) {
		}
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);

	}

	/**
	 * Returns true for every item, so all option menu selections are treated as handled here.
	 */
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		return true;
	}

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TAG = "onSaveInstanceState";
		Log.d(MODULE, TAG);

	}

	/**
	 * Status 1 with onWorking shows the details layout, keeps the job for the map screen and fills
	 * the form. Statuses 3 or 4 and 5 or 6 show toasts. Status 2 is only logged.
	 */
	@Override
	public void onJobDetailsLoaded(boolean onWorking, JobDetailsClass jDetails,
			int ReturnStatus) {
		TAG = "onJobDetailsLoaded";
		Log.d(MODULE, TAG);

		if (onWorking && ReturnStatus == 1) {
			Log.d(MODULE, TAG + " Successfully loaded the JobDetails");
			lytDetailsMain.setVisibility(View.VISIBLE);
			objJobDetails = jDetails;
			LoadItems(jDetails);

		} else if (ReturnStatus == 2) {
			Log.d(MODULE, TAG
					+ " Successfully loaded the JobDetails but size is");
		} else if (ReturnStatus == 3 || ReturnStatus == 4) {
			String msg = " Turn on your network connection.";
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

		} else if (ReturnStatus == 5 || ReturnStatus == 6) {
			String msg = " Sorry,could not load JobDetails.";
			Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Static, so the loaded lists are shared by every instance and survive recreation.
	 * onCreateView checks the matching arrays to skip reloading.
	 */
	public static ArrayList<CommonClass> Lst_SharedWithTo;
	public static ArrayList<CommonClass> Lst_Notify;
	
	public static String FRAGMENT_TITLE = "";
	/**
	 * Overwritten by most methods before they log. Being static, it is shared across instances and
	 * threads.
	 */
	public static String TAG = "";

	/**
	 * Names and check flags for the two multi-choice dialogs, built by ConverToArray. The flags
	 * are also edited by CheckAndSet methods and by the dialogs themselves.
	 */
	public static String[] SharedWithItems, NotifyItems;
	public static boolean[] checkedSharedWithItems, checkedNotifyItems;

	boolean[] checkedCategoryItems;
	String[] CategoryItems;
	public static ArrayList<CommonClass> Lst_Status;
	public static ArrayList<CommonClass> Lst_Assign;
	/**
	 * Display names built in the same order as Lst_Status and Lst_Assign, so an index found by
	 * name also indexes the list holding the ids.
	 */
	public static String [] Str_Lst_Status,
	Str_Lst_Assign;
	public static String Str_SharedWithItems[],Str_NotifyItems[];
	
	/**
	 * Backing lists of the four spinners, filled by LoadSpinners and indexed by each spinner's
	 * selected position.
	 */
	ArrayList<CommonClass> Lst_job_category;
	ArrayList<CommonClass> Lst_fault_category;
	ArrayList<CommonClass> Lst_Area_of_faut;
	ArrayList<CommonClass> Lst_hours_type;
	
	/**
	 * Label text shown when nothing is chosen in a multi-choice field.
	 */
	public static String BTN_CAT_TEXT = "Select";

	/**
	 * Routes each loaded list by its type code: 7 or 10 fill the status list, 8 the assignees, 9
	 * the shared-with users and 13 the notify users. Type 13 is applied whatever onWorking and
	 * ReturnStatus are. The other types keep their earlier lists on failure and show a toast for
	 * statuses 3 to 6.
	 */
	@Override
	public void onCommontListLoaded(boolean onWorking,
			ArrayList<CommonClass> lst, int ReturnStatus, int Type,
			ProgressDialog mProgressDialog) {
		// The loader's dialog is closed first, on every path. A null dialog is tolerated.
		dismissProgressDialog(mProgressDialog);
		if (Type == 7 || Type == 10) {
			if (onWorking) {
				Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - "
						+ lst.size());
				Lst_Status = lst;
				Str_Lst_Status = new String[Lst_Status.size()];
				for (int index = 0; index < Lst_Status.size(); index++) {
					Str_Lst_Status[index] = Lst_Status.get(index).getObjName();
				}

			} else if (ReturnStatus == 2) {
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lst.size());

			} else if (ReturnStatus == 3 || ReturnStatus == 4) {

				String msg = " Turn on your network connection.";
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

			} else if (ReturnStatus == 5 || ReturnStatus == 6) {
				String msg = " Sorry,could not load category list.";
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}

		} else if (Type == 8) {
			if (onWorking) {
				Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + lst.size());
				Lst_Assign = lst;
				Str_Lst_Assign = new String[Lst_Assign.size()];
				for (int index = 0; index < Lst_Assign.size(); index++) {
					Str_Lst_Assign[index] = Lst_Assign.get(index).getObjName();
				}

			} else if (ReturnStatus == 2) {
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lst.size());

			} else if (ReturnStatus == 3 || ReturnStatus == 4) {

				String msg = " Turn on your network connection.";
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

			} else if (ReturnStatus == 5 || ReturnStatus == 6) {
				String msg = " Sorry,could not load category list.";
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}

		} else if (Type == 9) {
			if (onWorking) {
				Log.d(MODULE, TAG + " Successfully loaded the ParentTask List size is - " + lst.size());
				Lst_SharedWithTo = lst;
				// Builds the dialog names and check flags before CheckAndSetSharedWiths runs,
				// because that method clears and sets the flags by index.
				ConverToArray(Lst_SharedWithTo, Type);
				Str_SharedWithItems = new String[Lst_SharedWithTo.size()];
				for (int index = 0; index < Lst_SharedWithTo.size(); index++) {
					Str_SharedWithItems[index] = Lst_SharedWithTo.get(index)
							.getObjName();
				}
				
				CheckAndSetSharedWiths();

			} else if (ReturnStatus == 2) {
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lst.size());

			} else if (ReturnStatus == 3 || ReturnStatus == 4) {

				String msg = " Turn on your network connection.";
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();

			} else if (ReturnStatus == 5 || ReturnStatus == 6) {
				String msg = " Sorry,could not load category list.";
				Toast.makeText(mContext, msg, Toast.LENGTH_SHORT).show();
			}
		}else if (Type == 13) {
			// Same sequence as type 9: names and flags first, then the stored notify ids applied
			// as checks.
			Lst_Notify = lst;
			ConverToArray(Lst_Notify, Type);
			Str_NotifyItems = new String[Lst_Notify.size()];
			for (int index = 0; index < Lst_Notify.size(); index++) {
				Str_NotifyItems[index] = Lst_Notify.get(index)
						.getObjName();
			}
			
			CheckAndSetNotify();
		}
	}

	/**
	 * Turns a loaded list into the name and flag arrays for the dialog picked by Id. The flags are
	 * recreated, all false, only on a fresh start. After a restore the static flags keep their
	 * earlier values, and only the names are rebuilt. For a list of three users this gives three
	 * names and, on a fresh start, three false flags.
	 */
	public void ConverToArray(ArrayList<CommonClass> lst, int Id) {
		int AryLst_Size = lst.size();

		if (Id == 5) {
			CategoryItems = new String[AryLst_Size];
			if (mSavedInstanceState == null) {
				checkedCategoryItems = new boolean[AryLst_Size];
			}
			for (int i = 0; i < AryLst_Size; i++) {
				CategoryItems[i] = lst.get(i).getObjName();

				if (mSavedInstanceState == null) {
					checkedCategoryItems[i] = false;
				}
			}
		} else if (Id == 9) {
			SharedWithItems = new String[AryLst_Size];
			if (mSavedInstanceState == null) {
				checkedSharedWithItems = new boolean[AryLst_Size];
			}
			for (int i = 0; i < AryLst_Size; i++) {
				SharedWithItems[i] = lst.get(i).getObjName();

				if (mSavedInstanceState == null) {
					checkedSharedWithItems[i] = false;
				}
			}
		}
		else if (Id == 13) {
			NotifyItems = new String[AryLst_Size];
			if (mSavedInstanceState == null) {
				checkedNotifyItems = new boolean[AryLst_Size];
			}
			for (int i = 0; i < AryLst_Size; i++) {
				NotifyItems[i] = lst.get(i).getObjName();

				if (mSavedInstanceState == null) {
					checkedNotifyItems[i] = false;
				}
			}
		}
	}
	
	/**
	 * Maps the service acknowledgement: "01" reports success, "07" a missing permission and "08"
	 * an unknown failure. Any other code, or a call with OnWorking false, shows nothing.
	 */
	@Override
	public void onJobDetailsSaveAndSyncLoaded(boolean OnWorking,
			String strAckId, String message, String description, int Type) {
		if (OnWorking) {
			if(strAckId.equals("01")){
				AppUtils.showAlert(mActivity,"Job Details","Job Details Updated Successfully", 0);
			}else if(strAckId.equals("07")){
				AppUtils.showAlert(mActivity,"Job Details","Logged user type cannot have the rights to change this.", 0);
			}else if(strAckId.equals("08")){
				AppUtils.showAlert(mActivity,"Job Details","Job details submission failed for unknown reasons. Please contact TK administrator.", 0);
			}
		}
	}
	
	/**
	 * Indeterminate horizontal dialog with number and percent text hidden. DownloadFileAsync
	 * switches it to determinate with a percent format once the download starts.
	 */
	private void showDownloadProgress() {
		TAG = "showDownloadProgress";
		Log.d(MODULE, TAG);
		mProgressDialog = new ProgressDialog(mContext);
		mProgressDialog.setMessage("Loading...");
		mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		mProgressDialog.setCancelable(false);
		mProgressDialog.setIndeterminate(true);
		mProgressDialog.setProgressNumberFormat(null);
		mProgressDialog.setProgressPercentFormat(null);
		mProgressDialog.show();
	}

	// download file
	private void startDownload() {
		TAG = "startDownload";
		Log.d(MODULE, TAG);
		// Builds the download URL from the job id and saves the result to _quotationPath, which
		// onAssociatedQuotationLoaded must set first.
		String API_URL = AppUtils.G_SITE_URL
				+ "/api/Services/ProspectorService.svc//GetAssociatedQuotationByJobID/"
				+ Str_JobId;
		new DownloadFileAsync().execute(API_URL);
	}

	// download file from azure
	private void startDownload(String downloadURL) {
		TAG = "startDownload";
		Log.d(MODULE, TAG);
		// Downloads from the URL given in the quotation details, writing to the same
		// _quotationPath.
		new DownloadFileAsync().execute(downloadURL);
	}

	/**
	 * Target file of the current quotation. It is set before a download starts and read by every
	 * DownloadFileAsync step.
	 */
	String _quotationPath = "";

	/**
	 * Closes and ignores null. An IOException is only printed, so cleanup code can call it on any
	 * stream.
	 */
	private static void closeQuietly(Closeable c) {
		if (c == null)
			return;
		try {
			c.close();
		} catch (IOException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Both paths are made canonical before the prefix check, so a name such as "../a.pdf" resolves
	 * to the parent folder and fails the check. Any IOException counts as outside.
	 */
	private boolean isInQuotationFolder(String filename) {
		try {
			String dir = new File(AppMediaUtil.APP_PATH + "/Quotation").getCanonicalPath();
			String path = new File(dir, filename).getCanonicalPath();
			return path.startsWith(dir + File.separator);
		} catch (IOException e) {
			return false;
		}
	}

	/**
	 * Handles the quotation lookup. A usable name is recorded locally for the job, the folder is
	 * created if needed, and the file is opened when present or downloaded otherwise. Every other
	 * outcome dismisses the progress dialog and shows an alert.
	 */
	@Override
	public void onAssociatedQuotationLoaded(boolean onWorking, AssociatedQuotationClass aq,
			int returnStatus) {
		TAG = "onAssociatedQuotationLoaded";
		Log.d(MODULE, TAG);
		
		if (onWorking) {
			if (returnStatus == 1) {
				// The name must be non-empty and resolve inside the quotation folder, otherwise it
				// is treated as if no quotation were available.
				if (aq != null && aq.getDocumentName() != null
						&& !aq.getDocumentName().equals("")
						&& isInQuotationFolder(aq.getDocumentName())) {
					String filename = aq.getDocumentName();
					String path = AppMediaUtil.APP_PATH + "/Quotation/";
					_quotationPath = AppMediaUtil.APP_PATH + "/Quotation/" + filename;

					AssociatedQuotationHelper ah = new AssociatedQuotationHelper(
							mContext);
					com.ixbevia.teamkonnect.database.classes.AssociatedQuotationClass maq = new com.ixbevia.teamkonnect.database.classes.AssociatedQuotationClass(
							Str_JobId, filename);
					
					// The name is recorded before the download, so the local record exists even
					// when the download later fails.
					ah.addAssociatedQuotation(maq, Str_JobId);

					File mPath = new File(path);
					mPath.mkdirs();
					File file = new File(_quotationPath);
					if (file.exists()) {
						if (mProgressDialog != null	&& mProgressDialog.isShowing())
							mProgressDialog.dismiss();
						try {
							startActivity(AppUtils.getAllFileIntent(_quotationPath));
						} catch (ActivityNotFoundException e) {
							AppUtils.showAlert(mActivity, "Associted Quotation",
									"No handler for this type of file.", 0);
						}
					} else {
						// The storage location picks the source: "Azure" uses the document URL
						// from the response, and any other value uses the service endpoint built
						// from the job id.
						if (aq.getStorageLocation().equalsIgnoreCase("Azure")) {
							startDownload(aq.getDocumentURL());
						} else
							startDownload();
					}

				} else {
					if (mProgressDialog != null && mProgressDialog.isShowing())
						mProgressDialog.dismiss();
					AppUtils.showAlert(mActivity, "Associted Quotation Download",
							"No quotation available", 0);
				}
			} else if (returnStatus == 2) {
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				AppUtils.showAlert(mActivity, "Associted Quotation Download",
						"No quotation available", 0);
			} else if (returnStatus == 4) {
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				AppUtils.showAlert(mActivity, "Associted Quotation Download",
						"Internet is unavailable.Check your settings.", 0);
			} else {
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				AppUtils.showAlert(mActivity, "Associted Quotation Download",
						"Internet is unavailable.Check your settings.", 0);
			}
		}
	}

	// download file
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		/**
		 * Runs on the main thread before the download and reuses the dialog from
		 * showDownloadProgress, switching it to a determinate percent display.
		 */
		@Override
		protected void onPreExecute() {
			TAG = "onPreExecute";
			Log.d(MODULE, TAG);
			super.onPreExecute();
			mProgressDialog.setMessage("Downloading...");
			mProgressDialog.setIndeterminate(false);
			NumberFormat percentFormat = NumberFormat.getPercentInstance();
			mProgressDialog.setProgressPercentFormat(percentFormat);
		}

		/**
		 * Copies the response into _quotationPath in 1024-byte chunks. The length comes from a
		 * first connection, and the bytes are read through url.openStream. It returns null on
		 * success or the exception text on failure, and onPostExecute branches on that.
		 */
		@Override
		protected String doInBackground(String... aurl) {
			TAG = "doInBackground";
			Log.d(MODULE, TAG);
			InputStream is = null;
			OutputStream output = null;
			try {
				File file = new File(_quotationPath);
				file.createNewFile();

				int count;
				URL url = new URL(aurl[0]);
				URLConnection conexion = url.openConnection();
				conexion.connect();
				// getting file length
				int lenghtOfFile = conexion.getContentLength();
				Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
				is = new BufferedInputStream(url.openStream());
				output = new FileOutputStream(_quotationPath);
				byte data[] = new byte[1024];
				long total = 0;
				while ((count = is.read(data)) != -1) {
					total += count;
					// publishing the progress....
					if (lenghtOfFile > 0)
						publishProgress(""
								+ (int) ((total * 100) / lenghtOfFile));
					output.write(data, 0, count);
				}
				output.flush();
				output.close();
				is.close();
			} catch (Exception e) {
				e.printStackTrace();
				closeQuietly(output);
				new File(_quotationPath).delete();
				if (mProgressDialog != null && mProgressDialog.isShowing())
					mProgressDialog.dismiss();
				return e.toString();
			} finally {
				closeQuietly(output);
				closeQuietly(is);
			}
			return null;
		}

		@Override
		protected void onProgressUpdate(String... progress) {
			Log.d("ANDRO_ASYNC", progress[0]);
			mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		}

		/**
		 * A non-null result is the failure text from doInBackground and shows a download error.
		 * Otherwise the saved file is opened, with an alert when no app can open its type.
		 */
		@Override
		protected void onPostExecute(String unused) {
			TAG = "onPostExecute";
			Log.d(MODULE, TAG);
			if (mProgressDialog != null && mProgressDialog.isShowing())
				mProgressDialog.dismiss();
			if (unused != null) {
				AppUtils.showAlert(mActivity, "Associted Quotation Download",
						"Could not download the quotation.", 0);
				return;
			}
			try {
				startActivity(AppUtils.getAllFileIntent(_quotationPath));
			} catch (ActivityNotFoundException e) {
				AppUtils.showAlert(mActivity, "Associted Quotation",
						"No handler for this type of file.", 0);
			}
		}
	}

	/**
	 * Shows the saved message on success and a failure dialog otherwise.
	 */
	@Override
	public void onSyncProcessCompleted(boolean onWorking, String msg) {
		TAG = "onSyncProcessCompleted:";
		Log.d(MODULE, TAG + "- Sync completed");
		
		if (onWorking) {
			AppUtils.showDialog(mContext,"Job details saved successfully.");
		} else {
			AppUtils.showDialog(mContext,"Sync failed!");
		}
	}
	
	/**
	 * Creates an indeterminate loading dialog for a loader. It returns null if creation fails,
	 * which dismissProgressDialog accepts.
	 */
	@Override
	public ProgressDialog showProgressDialog() {
		ProgressDialog mProgressDialog = null;
		try {
			mProgressDialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
		return mProgressDialog;
	}

	/**
	 * Dismisses only a non-null dialog that is still showing. Any exception is reported but not
	 * rethrown.
	 */
	public void dismissProgressDialog(ProgressDialog mProgressDialog) {
		try {
			if (null != mProgressDialog && mProgressDialog.isShowing()) {
				mProgressDialog.dismiss();
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
	}
}
