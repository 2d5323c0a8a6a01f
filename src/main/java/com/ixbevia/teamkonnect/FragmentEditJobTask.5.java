package com.ixbevia.teamkonnect;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.res.ResourcesCompat;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.TimePicker;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.CustomTimePickerDialog;
import com.ixbevia.teamkonnect.asyncprocesses.LoadTaskTimeSheetList;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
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
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;

/**
 * Screen for editing a job task: date and time pickers for the assigned, due and complete fields,
 * a foldable timesheet list, and a "More" popup menu.
 */
public class FragmentEditJobTask extends Fragment implements DialogFragmentBusinessList.SelectBusinessDialogListener,
        CommonListListener, AddEditContactsListener, AddEditBusinessListener, CompoundButton.OnCheckedChangeListener, OfflienHistoryWallListListener, DownloadHistoryWallListListener, TimeSheetListListener, LoadLeftOnSiteDetailsAvailableListener, TaskArrivedLeftOnSiteListener, NotificationDetailListener, NotificationCountListener {
    /**
     * These statics are shared by every instance, and each method overwrites TAG with its own name
     * before logging.
     */
    public static String FRAGMENT_TITLE = "";
    public static String TAG = "";
    public static String ALERT_TITLE = "";
    /**
     * SHEET_OPEN and SHEET_CLOSE are the two values stored in the timesheet toggle's tag.
     */
    public static String SHEET_OPEN = "OPEN";
    public static String SHEET_CLOSE = "CLOSE";
    private static SharedPreferences.Editor mEditor;
    private static SharedPreferences mSharedPreferences;
    private FragmentManager mManager;
    Context mContext;
    AppCompatActivity mActivity;
    private PopupWindow popupWindow;
    Button Btn_More;

    ImageView Img_ToggleArrow;
    LinearLayout Lyt_TimeSheetToggle;
    LinearLayout Lyt_TimeSheetContainer;
    MoreMenuAdapter _AdapterMoreMenu;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    TextView Txt_AssignedDate;
    TextView Txt_AssignedTime;
    TextView Txt_DueDate;
    TextView Txt_DueTime;
    TextView Txt_CompleteDate;
    TextView Txt_CompleteTime;
    DatePickerDialog _datePicker = null;
    String Str_TaskId = "";
    String Str_EntityId = "";
    String Str_AssignedDate = "";
    String Str_DueDate = "";
    String Str_CompleteDate = "";
    String Str_AssignedTime = "";
    String Str_DueTime = "";
    String Str_CompleteTime = "";
    String Str_TaskTitle = "";
    private String userType = "";
    boolean isAllAccount = false;

    /**
     * The job id is written to preferences before navigating, and the static editor must already
     * be set up at that point. The task title is sent both as the task title and as the parent
     * title.
     */
    public void GotoJobTaskview(String _JobId) {
        TAG = "GotoJobView";

        Log.d("FragmentEditJobTask", TAG);
        mEditor.putString("selected_job_id", _JobId);
        mEditor.apply();
        Bundle ChildTaskBundle = null;
        try {
            FRAGMENT_TITLE = "Task Manager";
            FragmentViewJobTaskList _FragmentViewJob = new FragmentViewJobTaskList();
            ChildTaskBundle = new Bundle();
            ChildTaskBundle.putString("JobId", _JobId);
            ChildTaskBundle.putString("EntityId", this.Str_EntityId);
            ChildTaskBundle.putString("TaskId", Str_TaskId);
            ChildTaskBundle.putBoolean("CanLoadChildTask", true);
            ChildTaskBundle.putString("TaskTitle", Str_TaskTitle);
            ChildTaskBundle.putString("ParentTaskTitle", Str_TaskTitle);
            ChildTaskBundle.putString("TaskFrom", "Task Managaer");
            ChildTaskBundle.putBoolean("IsFromTaskManager", true);
            _FragmentViewJob.setArguments(ChildTaskBundle);
            FragmentTransaction transaction = mManager.beginTransaction();
            // FRAGMENT_TITLE is used both as the fragment tag and as the back stack name, so
            // popping by that name returns here.
            transaction.replace(R.id.content_frame, _FragmentViewJob, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();
        } catch (Exception exp) {
            Log.e("FragmentEditJobTask", (TAG + ", Exception Occurs " + exp));
        } catch (OutOfMemoryError et) {
        }
    }

    protected void ToggleTimeSheetViewList() {
        TAG = "ToggleTimeSheetViewList";
        Log.d("FragmentEditJobTask", TAG);
        try {
            // The layout's tag holds the open/closed state, so it must be set to SHEET_OPEN or
            // SHEET_CLOSE before the first toggle. A null tag throws, and the catch below swallows
            // it.
            if (Lyt_TimeSheetToggle.getTag().toString().equalsIgnoreCase(SHEET_CLOSE)) {
                Lyt_TimeSheetToggle.setTag(SHEET_OPEN);
                Img_ToggleArrow.setImageResource(R.drawable.arrow_up);
                // The all-account view refuses to load without a network. The other view always
                // loads and passes the online flag to the loader.
                if (isAllAccount) {
                    boolean isAvail = AppUtils.isNetworkAvail(mContext);
                    if (isAvail) {
                        LoadTaskTimeSheetList task = new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isNetworkAvail(mContext));
                        task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                    } else {
                        AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
                    }
                } else {
                    LoadTaskTimeSheetList task = new LoadTaskTimeSheetList(mActivity, this, FormUrlTimeSheet(), 1, AppUtils.isOnline(mContext));
                    task.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR, new Void[]{});
                }
            } else {
                Lyt_TimeSheetToggle.setTag(SHEET_CLOSE);
                Img_ToggleArrow.setImageResource(R.drawable.arrow_down);
                // Closing drops the loaded rows, so each opening builds the list again.
                Lyt_TimeSheetContainer.removeAllViewsInLayout();
                Lyt_TimeSheetContainer.setVisibility(View.GONE);
                Lyt_TimeSheetToggle.requestFocus();
            }
        } catch (Exception exp) {
            Log.e("FragmentEditJobTask", (TAG + ", Exception Occurs " + exp));
        } catch (OutOfMemoryError tx) {
        }
    }

    protected void showDatePcikerDialog(final int mPickerFor, String _Time) {
        TAG = "showDatePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();
        Calendar calendar = Calendar.getInstance(TimeZone.getDefault());
        android.app.DatePickerDialog mDatepicker1 = new android.app.DatePickerDialog(mContext, new android.app.DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker datePicker, int mYear, int monthOfYear, int dayOfMonth) {
                String sDay = dayOfMonth + "";
                if (dayOfMonth < 10) {
                    sDay = "0" + dayOfMonth;
                }
                // monthOfYear is 0-based, so January arrives as 0 and is shown as "01".
                String sMonth = (monthOfYear + 1) + "";
                if (sMonth.length() == 1) {
                    sMonth = "0" + sMonth;
                }
                // The date is shown as dd/MM/yyyy but kept as yyyy-MM-dd, the form the picker
                // reads back on its next opening.
                if (mPickerFor == 1) {
                    Txt_AssignedDate.setText(sDay + "/" + sMonth + "/" + mYear);
                    Str_AssignedDate = mYear + "-" + sMonth + "-" + sDay;
                } else if (mPickerFor == 2) {
                    Txt_DueDate.setText(sDay + "/" + sMonth + "/" + mYear);
                    Str_DueDate = mYear + "-" + sMonth + "-" + sDay;
                } else if (mPickerFor == 3) {
                    Txt_CompleteDate.setText(sDay + "/" + sMonth + "/" + mYear);
                    Str_CompleteDate = mYear + "-" + sMonth + "-" + sDay;
                }
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));

        // A non-empty value must be "yyyy-MM-dd". The month is 1-based in the text but 0-based for
        // the picker, so "2020-03-05" opens on month index 2.
        if (_Time.length() > 0) {
            String[] TimeString = _Time.split("-");
            mDatepicker1.updateDate(Integer.parseInt(TimeString[0]), Integer.parseInt(TimeString[1]) - 1, Integer.parseInt(TimeString[2]));
        } else {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.dosis_medium);
            TextView tv = new TextView(getActivity());
            tv.setText("Select Date");
            tv.setTypeface(typeface);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            mDatepicker1.setCustomTitle(tv);
        }
        // Only the completion picker gets a lower bound. It cannot go before the assigned date; if
        // that date fails to parse, the error is printed and no bound is set.
        if (mPickerFor == 3) {
            if (Str_AssignedDate != null && Str_AssignedDate.length() > 0) {
                try {
                    String dateString = Str_AssignedDate;
                    SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
                    Date mDate = sdf.parse(dateString);
                    long timeInMilliseconds = mDate.getTime();
                    mDatepicker1.getDatePicker().setMinDate(timeInMilliseconds);

                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                // Without an assigned date, the bound is one second before now.
                mDatepicker1.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
            }
        }
        // The dialog can only be closed through its own buttons, not by touching outside it or
        // pressing back.
        mDatepicker1.setCancelable(false);
        mDatepicker1.show();
    }

    /**
     * Only ids 1 (assigned) and 2 (due) store a result; any other id shows the picker but discards
     * the chosen date. Selectable dates run from three years before today to three years after it.
     */
    private void showDatePickerDialogWithWorkDays(final int id, String date) {
        TAG = "showDatePickerDialogWithWorkDays\t";
        Log.d("FragmentEditJobTask", TAG);
        try {
            Calendar mCalendar = Calendar.getInstance();
            if (date != null && date.length() > 0) {
                mCalendar.setTime(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).parse(date));
            }
            Calendar minDate = Calendar.getInstance();
            Calendar maxDate = Calendar.getInstance();
            minDate.add(Calendar.YEAR, -3);
            maxDate.add(Calendar.YEAR, 3);

            _datePicker = com.wdullaer.materialdatetimepicker.date.DatePickerDialog.newInstance(
                    new com.wdullaer.materialdatetimepicker.date.DatePickerDialog.OnDateSetListener() {
                        @Override
                        public void onDateSet(com.wdullaer.materialdatetimepicker.date.DatePickerDialog datePickerDialog, int mYear, int monthOfYear, int dayOfMonth) {
                            String sMonth = String.valueOf((monthOfYear + 1));
                            if (monthOfYear + 1 < 10) {
                                sMonth = "0" + sMonth;
                            }
                            String sDay = String.valueOf(dayOfMonth);
                            if (dayOfMonth < 10) {
                                sDay = "0" + dayOfMonth;
                            }
                            if (id == 1) {
                                String date1 = sDay + "/" + sMonth + "/" + mYear;
                                Str_AssignedDate = mYear + "-" + sMonth + "-" + sDay;
                                Txt_AssignedDate.setText(date1);
                                addNoOfDates(1);
                            } else if (id == 2) {
                                String date1 = sDay + "/" + sMonth + "/" + mYear;
                                Str_DueDate = mYear + "-" + sMonth + "-" + sDay;
                                Txt_DueDate.setText(date1);
                                addNoOfDates(2);
                            }
                            // After a date is chosen, the dialog is looked up again by the tag it
                            // was shown with and removed. State loss is allowed, so removal still
                            // happens after the activity has saved its state.
                            if (_datePicker != null) {
                                _datePicker = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog) mManager.findFragmentByTag("Datepickerdialog");
                                mManager.beginTransaction().remove(_datePicker).commitAllowingStateLoss();
                            }
                        }
                    },
                    mCalendar.get(Calendar.YEAR),
                    mCalendar.get(Calendar.MONTH),
                    mCalendar.get(Calendar.DAY_OF_MONTH)
            );
            // A missing IsEnabledWeekEnds preference reads as 0, so weekends are disabled unless
            // the flag has been set to something else.
            if (mSharedPreferences.getInt("IsEnabledWeekEnds", 0) == 0) {
                mCalendar = Calendar.getInstance();
                mCalendar.setTime(minDate.getTime());
                // 2128 days is 304 steps of 7, so the loop below disables 304 Saturdays and 304
                // Sundays counted from minDate.
                int mPastYearsTotalNoOfDays = 2128;
                List<Calendar> mPastDaysOfYears = new ArrayList<Calendar>();
                // Disable every weekend day from the minimum date onwards, one week per step
                for (int i = 0; i < mPastYearsTotalNoOfDays; i += 7) {
                    Calendar cal_previous_Saturday = (Calendar) Calendar.getInstance();
                    cal_previous_Saturday.setTime(minDate.getTime());
                    // Offset 1 - DAY_OF_WEEK + 7 lands on the Sunday after minDate (Calendar
                    // counts Sunday as 1, Saturday as 7), even when minDate is itself a Sunday. If
                    // minDate is a Wednesday (4), 1 - 4 + 7 = 4 days on gives Sunday, so this
                    // variable holds a Sunday despite its name.
                    cal_previous_Saturday.add(Calendar.DAY_OF_YEAR, (1 - cal_previous_Saturday.get(Calendar.DAY_OF_WEEK) + 7 + i));

                    Calendar cal_previous_Sunday = (Calendar) Calendar.getInstance();
                    cal_previous_Sunday.setTime(minDate.getTime());
                    // Offset 7 - DAY_OF_WEEK lands on the Saturday of minDate's own week, or on
                    // minDate itself when it is a Saturday. For a Wednesday, 7 - 4 = 3 days on
                    // gives Saturday, so this variable holds a Saturday despite its name.
                    cal_previous_Sunday.add(Calendar.DAY_OF_YEAR, (7 - cal_previous_Sunday.get(Calendar.DAY_OF_WEEK) + i));
                    mPastDaysOfYears.add(cal_previous_Sunday);
                    mPastDaysOfYears.add(cal_previous_Saturday);
                }

                Calendar[] disabledDays = mPastDaysOfYears.toArray(new Calendar[mPastDaysOfYears.size()]);
                _datePicker.setDisabledDays(disabledDays);
            }
            _datePicker.setMinDate(minDate);
            _datePicker.setMaxDate(maxDate);
            _datePicker.show(mManager, "Datepickerdialog");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    protected void showTimePcikerDialog(final int mPickerFor, String _Date_Time) {
        TAG = "showTimePcikerDialog";
        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();
        Calendar currentTime = Calendar.getInstance(TimeZone.getDefault());
        int hour = currentTime.get(Calendar.HOUR_OF_DAY);
        int minute = currentTime.get(Calendar.MINUTE);
        // The starting minute is rounded down to the half hour, so 10:45 opens at 10:30 and 10:15
        // opens at 10:00.
        int mnut = 30;
        if (minute < 30) {
            mnut = 0;
        }
        CustomTimePickerDialog mTimePicker;
        mTimePicker = new CustomTimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker timePicker, int hourOfDay, int minute) {
                String sHour = "" + hourOfDay;
                if (hourOfDay < 10) {
                    sHour = "0" + hourOfDay;
                }
                String sMin = "" + minute;
                if (minute < 10) {
                    sMin = "0" + minute;
                }
                // The picked minute snaps to a half hour: 31 to 59 becomes "30", and 0 to 30
                // (including 30 itself) becomes "00". This overwrites the zero padding set just
                // above.
                if (minute > 30) {
                    sMin = "30";
                } else {
                    sMin = "00";
                }
                if (mPickerFor == 1) {
                    Txt_AssignedTime.setText(sHour + ":" + sMin);
                    Str_AssignedTime = sHour + ":" + sMin;
                    addNoOfDates(1);
                } else if (mPickerFor == 2) {
                    Txt_DueTime.setText(sHour + ":" + sMin);
                    Str_DueTime = sHour + ":" + sMin;
                    addNoOfDates(2);
                } else if (mPickerFor == 3) {
                    Txt_CompleteTime.setText(sHour + ":" + sMin);
                    Str_CompleteTime = sHour + ":" + sMin;
                }
            }
        }, hour, mnut, true);
        // A non-empty value must be "HH:mm". A null value throws here, and a missing ":" part
        // throws on the index.
        if (_Date_Time.length() > 0) {
            String[] TimeString = _Date_Time.split(":");
            mTimePicker.updateTime(Integer.parseInt(TimeString[0]), Integer.parseInt(TimeString[1]));
        } else {
            Typeface typeface = ResourcesCompat.getFont(getActivity(), R.font.dosis_medium);
            TextView tv = new TextView(getActivity());
            tv.setText("Select Time");
            tv.setTypeface(typeface);
            tv.setTextColor(Color.BLACK);
            tv.setTextSize(18);
            mTimePicker.setCustomTitle(tv);
        }
        mTimePicker.setCancelable(false);
        mTimePicker.show();
    }

    public void GotoContactListFragment(BusinessListClass _BusinessObject) {
        TAG = "GotoShowContacts";

        Log.d("FragmentEditJobTask", TAG);
        HideKeyBoard();
        FRAGMENT_TITLE = "ContactListFragment";
        Bundle _EntityBundle = new Bundle();
        _EntityBundle.putParcelable("B_BusinessObject", _BusinessObject);
        FragmentContactList _FragContact = new FragmentContactList();
        _FragContact.setArguments(_EntityBundle);
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.replace(R.id.content_frame, _FragContact, FRAGMENT_TITLE);
        transaction.addToBackStack(FRAGMENT_TITLE);
        transaction.commit();
    }

    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d("FragmentEditJobTask", TAG);

        popupWindow = new PopupWindow(mActivity);
        Drawable bg_color = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(bg_color);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(_AdapterMoreMenu);
        listView.setFocusable(false);
        Log.d("FragmentEditJobTask", (TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount()));
        // Reading item 0 assumes the adapter is non-empty. LoadMoreMenu must run first; it always
        // adds at least "Task Comments".
        MoreMenuModel model = (MoreMenuModel) _AdapterMoreMenu.getItem(0);
        Log.d("FragmentEditJobTask", (TAG + " Adapter First Menu >>>>> " + model.getTitle()));

        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);

        listView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

        // The list is measured before the popup is shown so it has a size to wrap its content.
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        listView.setOnItemClickListener(_OnMoreItemClickListener);
        int width = (int) getResources().getDimension(R.dimen.more_menu_width);
        popupWindow.setWidth(width);
        popupWindow.setHeight(WindowManager.LayoutParams.WRAP_CONTENT);
        listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * Items are added in display order. Child-task mode puts the two event entries first, and
     * "Site Visits" appears only for user type "5". A failure leaves the previous adapter in
     * place.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d("FragmentEditJobTask", TAG);
        try {
            Lst_MoreMenu = new ArrayList<>();
            boolean IsLoadChildTask = mSharedPreferences.getBoolean("Is_Loading_Child_Task", false);
            if (IsLoadChildTask) {
                Lst_MoreMenu.add(new MoreMenuModel("Add Event", R.drawable.add_event_drop_down_icon));
                Lst_MoreMenu.add(new MoreMenuModel("View Events", R.drawable.view_event_drop_down_icon));
                if (userType.equals("5")) {
                    Lst_MoreMenu.add(new MoreMenuModel("Site Visits", R.drawable.sitevisits_dropdown));
                }
                Lst_MoreMenu.add(new MoreMenuModel("Task Comments", R.drawable.comments_drop_down_icon));
            } else {
                if (userType.equals("5")) {
                    Lst_MoreMenu.add(new MoreMenuModel("Site Visits", R.drawable.sitevisits_dropdown));
                }
                Lst_MoreMenu.add(new MoreMenuModel("Task Comments", R.drawable.comments_drop_down_icon));
            }
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception exp) {
            Log.d("FragmentEditJobTask", (TAG + " Exception Occurs " + exp));
        }
    }
}
