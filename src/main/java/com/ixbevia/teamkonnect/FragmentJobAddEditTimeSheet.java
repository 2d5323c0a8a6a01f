/*
 * Form to add or edit one time sheet event of a task. The shared state is three strings: Str_Date
 * as yyyy-MM-dd, and Str_StartTime and Str_EndTime as zero-padded HH:mm. onCreate seeds them and
 * the pickers rewrite them, each time calling ShowDateTimes to redraw. Save checks the times,
 * builds the parameter list, and either sends it through AddEditTaskProcess, whose answer arrives
 * in onAddEditBussinessExecuted, or writes it locally with SaveOffline and closes the form at
 * once. Both paths pop the back stack on success.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.CustomTimePickerDialog;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.TaskClass;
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

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/**
 * Adds an event (time sheet entry) to a task (B_TaskObject) or edits one (B_TimeSheetObject): its
 * date, start and end time (half hours) and comments. Online it is sent as InsertTaskTimeSheet or
 * EditTaskTimeSheet (AddEditTaskProcess types 5 and 6, which keep the saved row locally); offline
 * it is written to tasktimesheet and its UpdateTaskTimeSheet twin, and the task is marked as
 * having events, as the task screen's own offline events are.
 */
public class FragmentJobAddEditTimeSheet extends Fragment implements AddEditBusinessListener {

    public static final String MODULE = "FragmentJobAddEditTimeSheet";
    public static String TAG = "", ALERT_TITLE = "";

    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    /**
     * Taken from B_TaskObject; onCreateView needs it for the heading, and Save and SaveOffline
     * need it for the task id.
     */
    TaskClass objTaskCls;
    /**
     * Taken from B_TimeSheetObject; null means add mode, and non-null means edit mode for every
     * choice below.
     */
    ViewTimeSheetClass objTimeSheetCls;
    /**
     * Save compares the times as strings, so they must stay zero-padded HH:mm for the comparison
     * to follow clock order.
     */
    String Str_Date = "", Str_StartTime = "", Str_EndTime = "";
    TextView Txt_Heading, Txt_Date, Txt_StartTime, Txt_EndTime;
    EditText Txt_Comments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            ALERT_TITLE = getString(R.string.app_name);
            objTaskCls = getArguments().getParcelable("B_TaskObject");
            objTimeSheetCls = getArguments().getParcelable("B_TimeSheetObject");
            Calendar now = Calendar.getInstance();
            Str_Date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(now.getTime());
            // The minutes are rounded down to the half hour: at 14:47 the start becomes "14:30",
            // and at 09:10 it becomes "09:00".
            Str_StartTime = String.format(Locale.US, "%02d:%02d", now.get(Calendar.HOUR_OF_DAY), now.get(Calendar.MINUTE) < 30 ? 0 : 30);
            // Start and end begin equal, so a form left untouched passes the end-before-start
            // check in Save.
            Str_EndTime = Str_StartTime;
            if (objTimeSheetCls != null) {
                String tsDate = objTimeSheetCls.getTSDate();
                // The stored date must look like "Date(<millis>)". substring(5, length-1) drops
                // "Date(" and the final character, so "Date(123)" gives 123 milliseconds, which is
                // then formatted in the device's time zone.
                Str_Date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(new Date(Long.parseLong(tsDate.substring(5, tsDate.length() - 1))));
                // Only the first five characters are kept, so a stored "09:30:00" becomes "09:30",
                // the form Save compares.
                Str_StartTime = objTimeSheetCls.getStartTime().substring(0, 5);
                Str_EndTime = objTimeSheetCls.getEndTime().substring(0, 5);
            }
        } catch (Exception e) {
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
        View view = inflater.inflate(R.layout.fragment_job_addedit_timesheet, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInTS);
            Txt_Date = (TextView) view.findViewById(R.id.btnDateInTS);
            Txt_StartTime = (TextView) view.findViewById(R.id.btnStartTimeInTS);
            Txt_EndTime = (TextView) view.findViewById(R.id.btnEndTimeInTS);
            Txt_Comments = (EditText) view.findViewById(R.id.txtCommentsInTS);
            mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore).setVisibility(View.GONE);
            // The heading reads "Add Event - " or "Edit Event - " followed by the task's record
            // name. If objTaskCls is null, the catch skips every listener set up below.
            Txt_Heading.setText((objTimeSheetCls == null ? "Add Event - " : "Edit Event - ") + objTaskCls.getRecordName());
            if (objTimeSheetCls != null) {
                Txt_Comments.setText(objTimeSheetCls.getComments());
            }
            // Shows the seeded values before any picker has been used.
            ShowDateTimes();
            Txt_Date.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // DatePickerDialog counts months from 0, so the stored month has 1 taken off
                    // here and added back in onDateSet. A stored "03" opens the picker on index 2,
                    // and picking index 2 writes "03" again.
                    String[] ymd = Str_Date.split("-");
                    new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(DatePicker picker, int year, int month, int day) {
                            Str_Date = String.format(Locale.US, "%04d-%02d-%02d", year, month + 1, day);
                            ShowDateTimes();
                        }
                    }, Integer.parseInt(ymd[0]), Integer.parseInt(ymd[1]) - 1, Integer.parseInt(ymd[2])).show();
                }
            });
            Txt_StartTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowTimePicker(true);
                }
            });
            Txt_EndTime.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowTimePicker(false);
                }
            });
            view.findViewById(R.id.imgView_Save).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Save();
                }
            });
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    /**
     * Turns yyyy-MM-dd into dd/MM/yyyy for display by reversing the three split parts; the stored
     * format is left unchanged.
     */
    private void ShowDateTimes() {
        String[] ymd = Str_Date.split("-");
        Txt_Date.setText(ymd[2] + "/" + ymd[1] + "/" + ymd[0]);
        Txt_StartTime.setText(Str_StartTime);
        Txt_EndTime.setText(Str_EndTime);
    }

    /**
     * The start flag chooses which time the picker opens on and which field it writes. The dialog
     * runs in 24-hour mode, and the result is written back as zero-padded HH:mm.
     */
    private void ShowTimePicker(final boolean start) {
        String[] hm = (start ? Str_StartTime : Str_EndTime).split(":");
        new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                String time = String.format(Locale.US, "%02d:%02d", hour, minute);
                if (start) {
                    Str_StartTime = time;
                } else {
                    Str_EndTime = time;
                }
                ShowDateTimes();
            }
        }, Integer.parseInt(hm[0]), Integer.parseInt(hm[1]), true).show();
    }

    public void Save() {
        TAG = "Save";
        Log.d(MODULE, TAG);
        try {
            // Zero-padded HH:mm strings sort in clock order: "09:30" against "10:00" is negative,
            // so a 10:00 start with a 09:30 end is refused. Equal times are allowed.
            if (Str_EndTime.compareTo(Str_StartTime) < 0) {
                AppUtils.showAlert(mActivity, ALERT_TITLE, "The end time cannot be before the start time.", 0);
                return;
            }
            String comments = Txt_Comments.getText().toString();
            List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
            // The key order differs by mode: an add sends TaskId, UserId, TSDate, StartTime,
            // EndTime, Comments, while an edit sends TSID, TaskId, the same four fields, and then
            // UserId last.
            if (objTimeSheetCls == null) {
                params.add(new Pair<String, String>("TaskId", objTaskCls.getTaskId()));
                params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            } else {
                params.add(new Pair<String, String>("TSID", objTimeSheetCls.getTSIID()));
                params.add(new Pair<String, String>("TaskId", objTaskCls.getTaskId()));
            }
            params.add(new Pair<String, String>("TSDate", Str_Date));
            params.add(new Pair<String, String>("StartTime", Str_StartTime));
            params.add(new Pair<String, String>("EndTime", Str_EndTime));
            params.add(new Pair<String, String>("Comments", comments));
            if (objTimeSheetCls != null) {
                params.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            }
            if (AppUtils.isOnline(mContext)) {
                // Type 5 adds and type 6 edits. The form stays open until
                // onAddEditBussinessExecuted decides whether to pop it.
                new AddEditTaskProcess(mActivity, this, params, objTimeSheetCls == null ? 5 : 6, true)
                        .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            } else {
                // The local write is synchronous, so the form can close straight away. If
                // SaveOffline throws, the alert and the pop are skipped and the catch reports the
                // error.
                SaveOffline(comments);
                AppUtils.showAlert(mActivity, ALERT_TITLE, "Time Sheet Details saved successfully", 0);
                mManager.popBackStack();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /** The event in tasktimesheet and UpdateTaskTimeSheet; a task's first event marks the task. */
    private void SaveOffline(String comments) throws Exception {
        String taskId = objTaskCls.getTaskId();
        // The "Date(<millis>)" wrapping is the same shape that onCreate parses back when an entry
        // is edited.
        String now = "Date(" + System.currentTimeMillis() + ")";
        // Str_Date is parsed as local midnight and wrapped the same way for the main table. The
        // twin row instead gets the plain yyyy-MM-dd string and AppUtils.GetDateTime() in that
        // position.
        String tsDate = "Date(" + new SimpleDateFormat("yyyy-MM-dd", Locale.US).parse(Str_Date).getTime() + ")";
        String spent = AppUtils.mins_between_by_bosco(Str_Date, Str_StartTime, Str_EndTime);
        // The category is the stored spinner default for the given keys; the keys are passed as
        // they stand.
        String category = new AppStringMap(mContext).getSpinnerDefault("6", "63");
        AppTaskTimeSheetHelper timeSheetHelper = new AppTaskTimeSheetHelper(mContext);
        AppUpdateTaskTimeSheetHelper updateHelper = new AppUpdateTaskTimeSheetHelper(mContext);
        // An add gets a new unique id and an edit keeps the entry's own id, so tasktimesheet and
        // UpdateTaskTimeSheet always share the key.
        String tsId = objTimeSheetCls == null ? AppUtils.createUniqueId() : objTimeSheetCls.getTSIID();
        TaskTimeSheetClass event = new TaskTimeSheetClass(tsId, taskId, tsDate, Str_StartTime, Str_EndTime, spent, now,
                AppUtils.G_USERID, now, AppUtils.G_USERID, "0", comments, category, 0, 0, "");
        TaskTimeSheetClass twin = new TaskTimeSheetClass(tsId, taskId, Str_Date, Str_StartTime, Str_EndTime, spent,
                AppUtils.GetDateTime(), AppUtils.G_USERID, now, AppUtils.G_USERID, "0", comments, category, 0, 0, "");
        if (objTimeSheetCls == null) {
            timeSheetHelper.addTaskTimeSheet(event);
        } else {
            // When editing, the sign-off status and the signature flag are copied from the stored
            // row, so the new object's defaults do not overwrite them.
            TaskTimeSheetClass old = timeSheetHelper.getTaskTimeSheet(tsId);
            event.setWorkSignOffStatus(old.getWorkSignOffStatus());
            event.setSignatureNotRequired(old.getSignatureNotRequired());
            timeSheetHelper.updateTaskTimeSheet(tsId, event);
        }
        // Inserts or updates the twin row depending on whether one already exists for this id, so
        // repeated offline edits leave a single row per id.
        if (updateHelper.isUpdateTaskTimeSheetAvailable(tsId)) {
            updateHelper.updateUpdateTaskTimeSheet(tsId, twin);
        } else {
            updateHelper.addUpdateTaskTimeSheet(twin);
        }
        AppTaskHelper taskHelper = new AppTaskHelper(mContext);
        // The task is only touched while it is not yet marked as having time sheets, and only if
        // the update changed a row (a non-zero return). The task's row is then copied into
        // UpdateTask, so later events on the same task skip this step.
        if (!taskHelper.isTimeSheetExist(taskId) && taskHelper.updateIsTimeSheetExist(taskId, now, AppUtils.G_USERID) != 0) {
            AppUpdateTaskHelper updateTaskHelper = new AppUpdateTaskHelper(mContext);
            if (updateTaskHelper.isUpdateTaskAvailable(taskId)) {
                updateTaskHelper.updateUpdateTaskDetail(taskId, taskHelper.getTask(taskId));
            } else {
                updateTaskHelper.addUpdateTask(taskHelper.getTask(taskId));
            }
        }
    }

    @Override
    public void onAddEditBussinessExecuted(boolean success, int resultCode, String message, String id) {
        TAG = "onAddEditBussinessExecuted";
        Log.d(MODULE, TAG + " " + resultCode);
        AppUtils.showAlert(mActivity, ALERT_TITLE, message, 0);
        if (success) {
            mManager.popBackStack();
        }
    }

    /**
     * The listener's task-detail callbacks are not used by this screen and are left empty.
     */
    @Override
    public void onEditTaskDetailFetched(boolean success, int resultCode, String message, TaskDetailClass taskDetail) {
    }

    @Override
    public void onViewTaskDetailFetched(boolean success, int resultCode, String message, ViewTaskDetailClass viewTaskDetail) {
    }
}
