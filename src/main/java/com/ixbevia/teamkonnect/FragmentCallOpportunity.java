/*
 * Builds a form for logging a sales call opportunity against a company. On save it writes one
 * CompanyCall row, one CompanyCallInterest row per selected interest and one CallDetails row, all
 * linked by a newly generated company call id. The company id and name come from the fragment
 * arguments in onCreate, saved state in onCreateView, or onFinishSelect when the user picks a
 * record from DialogFragmentRecordList, which is shown in place of this fragment. onStart must run
 * after initUI: it rebuilds the formatters, picker dialogs, spinner lists and adapters, attaches
 * the click listeners and fills the default dates, and it runs again each time the fragment
 * returns from the back stack. Interest choices come back through onSelectionCompleted, which
 * replaces Lst_Interests and writes the joined names and summed value that saveDetails later
 * reads.
 */
package com.ixbevia.teamkonnect;

import android.app.DatePickerDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.TimePicker;

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppBusinessProject;
import com.ixbevia.teamkonnect.database.AppCallDetails;
import com.ixbevia.teamkonnect.database.AppCallStages;
import com.ixbevia.teamkonnect.database.AppCompanyCall;
import com.ixbevia.teamkonnect.database.AppCompanyCallInterest;
import com.ixbevia.teamkonnect.database.AppContactHelper;
import com.ixbevia.teamkonnect.pojo.CallDetails;
import com.ixbevia.teamkonnect.pojo.CompanyCall;
import com.ixbevia.teamkonnect.pojo.CompanyCallInterest;
import com.ixbevia.teamkonnect.pojo.ItemInterest;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Implements both selection callbacks. onFinishSelect receives the company chosen in
 * DialogFragmentRecordList, and onSelectionCompleted receives the edited interest list from
 * DialogFragInterestSelect. Each of those fragments is given this fragment as its target before it
 * is shown.
 */
public class FragmentCallOpportunity extends Fragment implements DialogFragmentRecordList.SelectRecordDialogListener,DialogFragInterestSelect.onSelection {


    /**
     * Static, so every instance shares it. Each navigation method that replaces content_frame sets
     * it before using it as both the transaction tag and the back stack name, except
     * GotoDialogRecordListFragment, which reuses whatever value is left here, starting from an
     * empty string.
     */
    public static String FRAGMENT_TITLE = "";
    public static final String MODULE = "FragmentCallOpportunity";
    /**
     * Static log label that each method overwrites on entry, so a catch block logs whichever label
     * was set most recently, which may be a callee's.
     */
    public static String TAG = "";
    /**
     * Argument key read in onCreate into Str_CompanyCallId.
     */
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    private Bundle Args;
    private FragmentManager mManager;
    private Typeface tf_dosis_book;
    private ImageView chatAnim;
    /**
     * saveDetails reads these spinner lists using the spinner's selected position as the index:
     * Lst_CommonUsers for spinner_Owner, Lst_BusinessProject for spinner_BusinessProject and
     * Lst_Stages for spinner_Stage.
     */
    ArrayList<CommonClass> Lst_CommonUsers;
    ArrayList<CommonClass> Lst_BusinessProject;
    ArrayList<CommonClass> Lst_Stages;
    /**
     * Passed to DialogFragInterestSelect as its ListData argument. Items whose isSelect is true
     * become interest rows in saveDetails and feed the summed value in onSelectionCompleted.
     */
    ArrayList<ItemInterest> Lst_Interests;
    Button Btn_More;
    Context mContext;
    AppCompatActivity mActivity;
    boolean lst_upflag = false;
    private SimpleDateFormat dateFormatter,dateFormatterpick,timeFormatter;
    private DatePickerDialog startDatePickerDialog,endDatePickerDialog,callDatePickerDialog,nextCallDatePickerDialog;
    private TimePickerDialog callTimePickerDialog,nextCallTimePickerDialog;
    private TextView lblHeader,label_Company,label_Contact,label_Phone,label_Mobile,label_Email,label_Owner,label_BusinessProject,label_Interest,label_NextCallDue,label_Stage,label_Comments,label_Value,label_CallDate,label_NextCallContact;
    private TextView txt_Company,txt_Interest,txt_CallDate,txt_CallTime,txt_NextCallDueDate,txt_NextCallDueTime;
    private EditText txt_Phone,txt_Mobile,txt_Email,txt_Value,txt_Comments;
    private TextView txt_NextCallDue;
    // List View Load More fields
    private int LastRecordNo=1,LastListSize = 0;

    private ImageView imgView_contactView,imgView_Business,imgView_Save;

    // Spinners
    private Spinner spinner_Owner,spinner_BusinessProject,spinner_Stage,spinner_Contact;
    // More Menu Implementation
    PopupWindow popupWindow;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;

    /**
     * Company id and name for the new call. They are set from ARG_Business_ID and
     * ARG_Business_Name, then overwritten from saved state in onCreateView and by onFinishSelect;
     * saveDetails stores the id, and fillData shows the name when it is non-empty.
     */
    String Str_CompanyId = "",Str_CompanyName="";
    String Str_CompanyCallId = "";

    String str_Bussinessname = "",str_BussinessId = "";
    boolean mIsUpdateFlag = false;
    /**
     * fillData sets Str_AssignedDate to the current date as yyyy-MM-dd and Str_AssignedTime to the
     * current time rounded down to the half hour.
     */
    String Str_AssignedDate = "",Str_DueDate = "",Str_CompleteDate = "",Str_AssignedTime = "";
    ArrayList<CommonClass> Lst_Contact;
    private ProgressDialog pDialog = null;

    /**
     * The framework recreates fragments through this public no-argument constructor, so inputs
     * come through setArguments instead.
     */
    public FragmentCallOpportunity() {

    }


    // ARG
    static final String ARG_Addbusiness = "ARG_Addbusiness";
    /**
     * Keys for arguments handed to FragmentAddBusiness and FragmentAddContact. onCreate also reads
     * ARG_Business_ID and ARG_Business_Name.
     */
    static final String ARG_Add_Opportunity = "ARG_Add_Opportunity";
    static final String ARG_Business_Name = "ARG_Business_Name";
    static final String ARG_CompayId = "ARG_CompayId";
    static final String ARG_Business_ID = "ARG_Business_ID";
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";


    /**
     * Reads the launch arguments into fields before any view exists. getActivity is cast to
     * AppCompatActivity; if the cast or any later step throws, the error is reported through
     * BugUtils and the fields not yet assigned keep their empty defaults.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();

            // setting Arguments
            Args = getArguments();

            // Getting Company Call Id
            if (Args!= null){
                // Each key is checked before reading, so a missing key leaves the field's
                // empty-string default in place instead of the null that Bundle.getString returns.
                if (Args.containsKey(ARG_COMPANYCALL_ID)){
                    Str_CompanyCallId = Args.getString(ARG_COMPANYCALL_ID);
                }
                Log.d(MODULE, TAG+" CompanyCallId - "+Str_CompanyCallId);

            }

            // Getting Business Id
            if (Args!= null){
                // The business id doubles as the company id that saveDetails writes and that
                // onStart uses to load contacts.
                if (Args.containsKey(ARG_Business_ID)){
                    str_BussinessId = Args.getString(ARG_Business_ID);
                    Str_CompanyId = str_BussinessId;
                }
                Log.d(MODULE, TAG+" CompanyCallId - "+str_BussinessId);

            }

            // Getting Business Name
            if (Args!= null){
                if (Args.containsKey(ARG_Business_Name)){
                    str_Bussinessname = Args.getString(ARG_Business_Name);
                    Str_CompanyName=str_Bussinessname;
                }
                Log.d(MODULE, TAG+" CompanyCallId - "+str_Bussinessname);

            }



        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    /**
     * Inflates the layout and binds the views through initUI. The form text is filled later, by
     * onStart.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View rootView = inflater.inflate(R.layout.fragment_call_opportunity, container,
                false);

        TAG = "onCreateView:";

        try {
            // Created before initUI, because initUI applies this typeface to every label and to
            // most of the input fields.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Book.ttf");
            setHasOptionsMenu(false);
            if (rootView != null) {
                initUI(rootView);
            }
            // get back from Rotation Mode
            if (savedInstanceState != null)
            {
                // These keys match those written in onSaveInstanceState. The values replace the
                // argument values and reach the screen when onStart calls fillData.
                Str_CompanyName = savedInstanceState.getString("Str_CompanyName");
                Str_CompanyId = savedInstanceState.getString("Str_CompanyId");
            }
            Log.d(MODULE, TAG+" Str_CompanyId - "+Str_CompanyId);
            Log.d(MODULE, TAG+" Str_CompanyName - "+Str_CompanyName);

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return rootView;
    }

    /**
     * Looks up the views, applies the typeface and configures the activity's custom action bar
     * view. Any exception here is only logged, so the fields not yet assigned stay null for
     * onStart.
     */
    private void initUI(View rootView) {

        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            // Ui fields
            lblHeader =  rootView.findViewById(R.id.lblHeader);
            label_Company =  rootView.findViewById(R.id.label_Company);
            label_Contact =  rootView.findViewById(R.id.label_Contact);
            label_Phone =  rootView.findViewById(R.id.label_Phone);
            label_Mobile =  rootView.findViewById(R.id.label_Mobile);
            label_Email =  rootView.findViewById(R.id.label_Email);
            label_Owner =  rootView.findViewById(R.id.label_Owner);
            label_BusinessProject =  rootView.findViewById(R.id.label_BusinessProject);
            label_Interest =  rootView.findViewById(R.id.label_Interest);
            label_NextCallDue =  rootView.findViewById(R.id.label_NextCallDue);
            label_Stage =  rootView.findViewById(R.id.label_Stage);
            label_Comments =  rootView.findViewById(R.id.label_Comments);
            label_Value =  rootView.findViewById(R.id.label_Value);
            label_CallDate =  rootView.findViewById(R.id.label_CallDate);
            label_NextCallContact =  rootView.findViewById(R.id.label_NextCallContact);

            txt_Company = rootView.findViewById(R.id.txt_Company);
            txt_NextCallDue = (TextView) rootView.findViewById(R.id.txt_NextCallDue);
            txt_Interest = rootView.findViewById(R.id.txt_Interest);
            txt_Phone = (EditText) rootView.findViewById(R.id.txt_Phone);
            txt_Mobile = (EditText) rootView.findViewById(R.id.txt_Mobile);
            txt_Email = (EditText) rootView.findViewById(R.id.txt_Email);
            txt_Value = (EditText) rootView.findViewById(R.id.txt_Value);
            txt_Comments = (EditText) rootView.findViewById(R.id.txt_Comments);
            spinner_Owner = (Spinner) rootView.findViewById(R.id.spinner_Owner);
            spinner_BusinessProject = (Spinner) rootView.findViewById(R.id.spinner_BusinessProject);
            spinner_Stage = (Spinner) rootView.findViewById(R.id.spinner_Stage);

            txt_CallDate = rootView.findViewById(R.id.txt_CallDate);
            txt_CallTime = rootView.findViewById(R.id.txt_CallTime);
            txt_NextCallDueDate = rootView.findViewById(R.id.txt_NextCallDueDate);
            txt_NextCallDueTime = rootView.findViewById(R.id.txt_NextCallDueTime);

            imgView_Save = rootView.findViewById(R.id.imgView_Save);
            imgView_Business=rootView.findViewById(R.id.imgView_Business);

            // Font Style Changed
            lblHeader.setTypeface(tf_dosis_book);
            label_Company.setTypeface(tf_dosis_book);
            label_Contact.setTypeface(tf_dosis_book);
            label_Phone.setTypeface(tf_dosis_book);
            label_Mobile.setTypeface(tf_dosis_book);
            label_Email.setTypeface(tf_dosis_book);
            label_Owner.setTypeface(tf_dosis_book);
            label_BusinessProject.setTypeface(tf_dosis_book);
            label_Interest.setTypeface(tf_dosis_book);
            label_NextCallDue.setTypeface(tf_dosis_book);
            label_Stage.setTypeface(tf_dosis_book);
            label_Comments.setTypeface(tf_dosis_book);
            label_Value.setTypeface(tf_dosis_book);
            label_CallDate.setTypeface(tf_dosis_book);
            label_NextCallContact.setTypeface(tf_dosis_book);

            txt_Company.setTypeface(tf_dosis_book);
            txt_NextCallDue.setTypeface(tf_dosis_book);
            txt_Phone.setTypeface(tf_dosis_book);
            txt_Mobile.setTypeface(tf_dosis_book);
            txt_Email.setTypeface(tf_dosis_book);
            txt_Value.setTypeface(tf_dosis_book);
            txt_Comments.setTypeface(tf_dosis_book);

            // Uses the activity's shared custom action bar view. If the action bar or its custom
            // view is missing, the exception skips the rest of initUI, including setAppTitle, and
            // Btn_More stays null for SetListeners.
            View view = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) view.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);
            chatAnim=(ImageView)view.findViewById (R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);

            // The cast needs chat_anim to inflate to an AnimationDrawable; otherwise the catch
            // below ends initUI. The animation is started and then hidden.
            AnimationDrawable chatAnimation = (AnimationDrawable) chatAnim.getDrawable();
            chatAnimation.start();

            chatAnim.setVisibility(View.GONE);

            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);

            // Tapping the icon replaces this fragment with FragmentProjects through
            // GotoFragmentProjectListing.
            chatAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoFragmentProjectListing();
                }
            });
            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Sets the shared action bar title text and its light typeface. Errors are only logged, so a
     * missing custom view does not affect the caller.
     */
    private void setAppTitle() {

        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            View view = mActivity.getSupportActionBar().getCustomView();
            TextView textTitle =  view.findViewById(R.id.textViewAppTitle);
            Typeface tf_book = Typeface.createFromAsset(mContext.getAssets(),
                    "font/Dosis-Light.ttf");
            textTitle.setTypeface(tf_book);

            textTitle.setText(mContext.getResources().getString(R.string.lbl_call_manager));

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    public void onStart() {
        // This runs again each time the fragment comes back from the back stack, for example after
        // the record list replaced it. The lists other than the interests, pickers and defaults are rebuilt, and fillData
        // restores the company text from Str_CompanyName while resetting the call date and time.
        super.onStart();

        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            // initDatePickers reassigns dateFormatter to dd/MM/yyyy right after this line. As a
            // result, setDefaults and the start-date picker produce dd/MM/yyyy text, the pattern
            // saveDetails parses for txt_NextCallDue.
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            initDatePickers();
            dateFormatterpick = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());
            // The pickers are rebuilt on every onStart, so each one opens at the date and time of
            // the latest onStart rather than at the value last chosen.
            initDateTimerPickers();

            // The owner spinner preselects the entry that AppUtils matches to the signed-in user
            // id G_USERID.
            Lst_CommonUsers = new AppAllUsersHelper(mActivity).getAllUsersListForSpinner();
            spinner_Owner.setAdapter(AppUtils.SetNewSpinnerCommonClass(
                    mActivity, Lst_CommonUsers));
            spinner_Owner.setSelection(AppUtils.GetCommonClsSelectedPositionNew(
                    Lst_CommonUsers, AppUtils.G_USERID));


            // Contacts are loaded only when a company id is known. Otherwise Lst_Contact keeps its
            // previous value, which is null until a company id has been set.
            if (!TextUtils.isEmpty(Str_CompanyId)){
               Lst_Contact = new AppContactHelper(mActivity).getContactsByCompany4Spinner(Str_CompanyId);
            }

            // Only business projects not flagged as deleted are listed, sorted by name. Stages
            // below are ordered by type and then by sort order, and isValid treats stage position
            // 0 as no selection.
            Lst_BusinessProject= new AppBusinessProject(mContext).getSpinnerListByQuery("SELECT * FROM BusinessProject WHERE IsDeleted = '0' ORDER BY BusinessProjectName ASC");

            spinner_BusinessProject.setAdapter(AppUtils.SetNewSpinnerCommonClass(
                    mActivity, Lst_BusinessProject));

            Lst_Stages= new AppCallStages(mContext).getSpinnerListByQuery("SELECT * FROM CallStages WHERE DeletedFlag = '0' ORDER BY StageType,SortOrder");

            spinner_Stage.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Stages));

            // Loaded only while null, so interests chosen earlier are not lost when the fragment
            // returns from the record list.
            if (Lst_Interests == null) {
                Lst_Interests=new AppCompanyCallInterest(mContext).getProductsList();
            }

            //getting required data
            setDefaults();
            // LoadMoreMenu runs before SetListeners, so the adapter exists before Btn_More can
            // open the popup. fillData runs last and overwrites txt_Company and the call date and
            // time fields.
            LoadMoreMenu();
            SetListeners();
            fillData();
        } catch (Exception ex) {
            // The catch logs with whatever TAG the last called method set. For example, an
            // exception thrown inside fillData is logged under "fillData: " rather than "onStart".
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    // When App Resume
    public void onResume() {
        super.onResume();
    }

    // When App Pause
    public void onPause() {
        super.onPause();
    }

    // Activity OnDestroy Function .................
    public void onDestroy() {
        TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        super.onDestroy();
    }

//implements Application All Click Listeners........
    public void SetListeners() {
        // Every clickable field shares _OnClickListener, which dispatches on the view id. Btn_More
        // must already have been set by initUI, or this first call throws into onStart's catch and
        // no listener is attached.
        Btn_More.setOnClickListener(_OnClickListener);
        txt_Company.setOnClickListener(_OnClickListener);
        txt_NextCallDue.setOnClickListener(_OnClickListener);
        txt_Interest.setOnClickListener(_OnClickListener);
        imgView_Save.setOnClickListener(_OnClickListener);
        txt_CallDate.setOnClickListener(_OnClickListener);
        txt_CallTime.setOnClickListener(_OnClickListener);
        txt_NextCallDueDate.setOnClickListener(_OnClickListener);
        txt_NextCallDueTime.setOnClickListener(_OnClickListener);
    }

    // Default data such as current date
    private void setDefaults() {

        // Writes today's date into txt_NextCallDue using dateFormatter, which by this point uses
        // the dd/MM/yyyy pattern.
        final Calendar mCalendar = Calendar.getInstance();

        String strCurDate = dateFormatter.format(mCalendar.getTime());

        txt_NextCallDue.setText(strCurDate);
    }

    // Load Data
    private void fillData() {
        // Restores the company text, then fills the call date and a default call time. It runs at
        // the end of every onStart, so a call date or time chosen before leaving the fragment is
        // replaced.
        TAG = "fillData: ";
        Log.d(MODULE, TAG);
        mIsUpdateFlag = false;
        if (!TextUtils.isEmpty(Str_CompanyName)){
            txt_Company.setText(Str_CompanyName);
        }


        Calendar cal = Calendar.getInstance();
        System.out.println("Current time => " + cal.getTime());

        // Formats the same instant two ways. The display format, with a dot between hour and
        // minute, feeds the text fields; the SQLite-style format feeds Str_AssignedDate and
        // Str_AssignedTime.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd/MM/yyyy HH.mm");

        SimpleDateFormat dateFormatSQLITE = new SimpleDateFormat("yyyy-MM-dd HH:mm");
        String AssignedDate = dateFormat.format(cal.getTime());
        // Splitting on the single space gives the date part and the time part, for example
        // yyyy-MM-dd and 14:47.
        String[] splitStr = dateFormatSQLITE.format(cal.getTime()).split(" ");
        String date_ = AssignedDate;

        String[] splitfullDate = date_.split(" ");

        Str_AssignedDate = splitStr[0];
        Str_AssignedTime = splitStr[1];

        // The date part is already dd/MM/yyyy, the pattern saveDetails parses for the call date.
        txt_CallDate.setText(splitfullDate[0]);

        // Splitting Time to set default time, rounded down to the half hour
        String[] splittime = splitfullDate[1].split("\\.");
        // split takes a regular expression, so the dot above is escaped. At 14.47 the parts are 14
        // and 47; 47 is at least 30, so the result is 14:30, while 14.05 gives 14:00. Minutes run
        // from 0 to 59, so exactly one branch runs.
        if (Integer.parseInt(splittime[1]) >= 0 && Integer.parseInt(splittime[1]) < 30){
            // Setting Time to Picker
            txt_CallTime.setText(splittime[0]+":"+"00");
            Str_AssignedTime = splittime[0]+":"+"00";

        } else if (Integer.parseInt(splittime[1]) >= 30) {
            // Setting Time to Picker
            txt_CallTime.setText(splittime[0]+":"+"30");
            Str_AssignedTime = splittime[0]+":"+"30";

        }


    }


    // checking validations
    public boolean isValid() {
        // The checks run in order and stop at the first failure, which shows a dialog and focuses
        // that field. The next-call date checked here is txt_NextCallDueDate; txt_NextCallDue is
        // already filled by setDefaults.
        if (txt_Company.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select company");
            txt_Company.requestFocus();
            return false;
        }

        // saveDetails reads Lst_Stages at this position, so a form that passes this check stores a
        // stage other than the first entry.
        if (spinner_Stage.getSelectedItemPosition() == 0) {
            AppUtils.showDialog(mContext, "Please select stage.");
            spinner_Stage.requestFocus();
            return false;
        }

        if (txt_NextCallDueDate.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select next call due date.");
            txt_NextCallDueDate.requestFocus();
            return false;
        }

        if (txt_Comments.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please enter comments");
            txt_Comments.requestFocus();
            return false;
        }

        return true;
    }


// Loading  More Menu Details...........................
    public void LoadMoreMenu() {
        // Creates a new adapter over a fresh Lst_MoreMenu on each onStart. ShowMoreMenu binds this
        // adapter into its popup list.
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            Lst_MoreMenu = new ArrayList<>();

            // Setting up adapter...
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception ex) {
            Log.d(MODULE, TAG + " Exception Occurs " + ex);
        }
    }

    // Initializing Start Date Picker Control
    private void initDatePickers() {

        // Date Formatter
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        // The start-date picker opens at today's date and writes the chosen date into
        // txt_NextCallDue.
        final Calendar mCalendar = Calendar.getInstance();
        int mYear, mMonth, mDay;
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        // date picker dialog for Start date
        startDatePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // Calendar.set keeps the current time of day, but only the date is
                        // formatted. monthOfYear is zero-based like Calendar.MONTH, so it passes
                        // through unchanged.
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        txt_NextCallDue.setText(dateFormatter.format(newDate.getTime()));
                    }
                }, mYear, mMonth, mDay);

    }



    /**
     * Builds the date pickers and the 24-hour time pickers for the call and for the next call due.
     * Each one writes into the text field that saveDetails later parses.
     */
    private void initDateTimerPickers(){

        // Date Formatter
        dateFormatterpick = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        final Calendar mCalendar = Calendar.getInstance();
        int mYear, mMonth, mDay;
        mYear = mCalendar.get(Calendar.YEAR);
        mMonth = mCalendar.get(Calendar.MONTH);
        mDay = mCalendar.get(Calendar.DAY_OF_MONTH);

        // date picker dialog for Call date
        callDatePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        txt_CallDate.setText(dateFormatterpick.format(newDate.getTime()));
                    }
                }, mYear, mMonth, mDay);

        // time picker dialog for Call time
        callTimePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener()  {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Pads both parts to two digits, so 9:05 becomes 09:05, matching the HH:mm part
                // that saveDetails parses.
                txt_CallTime.setText(String.format(Locale.getDefault(),"%02d",hourOfDay) + ":" +String.format(Locale.getDefault(),"%02d",minute));
            }
        },mCalendar.get(Calendar.HOUR_OF_DAY),mCalendar.get(Calendar.MINUTE),true);

        // date picker dialog for Next Call due date
        nextCallDatePickerDialog = new DatePickerDialog(mContext,
                new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        Calendar newDate = Calendar.getInstance();
                        newDate.set(year, monthOfYear, dayOfMonth);
                        txt_NextCallDueDate.setText(dateFormatterpick.format(newDate.getTime()));
                    }
                }, mYear, mMonth, mDay);

        // time picker dialog for Next Call due time
        nextCallTimePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener()  {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                // Uses the same padding. saveDetails joins this text with txt_NextCallDueDate and
                // uses 00:00 when it is empty.
                txt_NextCallDueTime.setText(String.format(Locale.getDefault(),"%02d",hourOfDay) + ":" +String.format(Locale.getDefault(),"%02d",minute));
            }
        },mCalendar.get(Calendar.HOUR_OF_DAY),mCalendar.get(Calendar.MINUTE),true);

    }


// onClickListener...........................
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        // One listener serves every clickable view. Any exception a handler throws is caught here
        // and reported through BugUtils.
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            try {
                switch (v.getId()) {

                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                    case R.id.txt_Company:
                        GotoDialogRecordListFragment();
                        break;
                    case R.id.txt_NextCallDue:
                        startDatePickerDialog.show();
                        break;
                    case R.id.txt_Interest:
                        GotoDialogInterestSelect();
                        break;

                    case R.id.imgView_Save: {

                        // No row is written unless every isValid check passes.
                        if (isValid()){
                            saveDetails();
                        }


                    }

                    break;


                    case R.id.txt_CallDate:
                        callDatePickerDialog.show();
                        break;

                    case R.id.txt_CallTime:
                        callTimePickerDialog.show();
                        break;

                    case R.id.txt_NextCallDueDate:
                        nextCallDatePickerDialog.show();

                        break;

                    case R.id.txt_NextCallDueTime:
                        nextCallTimePickerDialog.show();
                        break;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };

    // Load More Button
    Button BtnLoadMore;
    // More Menu Click Event Handler
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        // Picking a more-menu item only closes the popup. popupWindow is set by ShowMoreMenu, the
        // only place that builds this list.
        @Override
        public void onItemClick(AdapterView<?> parentView, View v, int position,
                                long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG+"More item Selected");
            try {
                if (popupWindow.isShowing()){
                    popupWindow.dismiss();
                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    };

    // Going to Projects Listing Page
    public void GotoFragmentProjectListing() {
        // Replaces this fragment in content_frame with FragmentProjects and adds the transaction
        // to the back stack, so Back returns here. An OutOfMemoryError is caught and ignored.
        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = TAG;

            // Creating Fragment and Adding to Back Stack
            FragmentProjects obj = new FragmentProjects();
            Bundle args = new Bundle();
            obj.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, obj, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {
            // if Runs Out of Memory
        }
    }



    // More menu
    public void ShowMoreMenu() {
        // Builds a new PopupWindow and ListView on each call and anchors them under Btn_More. The
        // popup is focusable, so it receives key events such as Back while open.
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);
        // Getting the Drawable
        Drawable Img_bg = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example,
                mActivity);
        // Setting the popup background as this Drawable
        popupWindow.setBackgroundDrawable(Img_bg);

        // Creating ListView for the contents...
        ListView list;

        // Initialize a new instance of ListView
        list = new ListView(mActivity);

        // ListView Adapter
        list.setAdapter(_AdapterMoreMenu);

        Log.d(MODULE, TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());

        // Set the focus on PopUp window
        popupWindow.setFocusable(true);

        // set the list as popup content
        popupWindow.setContentView(list);

        // Set layout to wrap content
        list.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT,
                LinearLayout.LayoutParams.WRAP_CONTENT));

        // Measuring Height and width of ListView
        list.measure(0, 0);

        // Setting the On Item click Listener for ListView
        list.setOnItemClickListener(_OnMoreItemClickListener);

        // Setting Popup height and width
        popupWindow.setWidth((int) getResources().getDimension(
                R.dimen.more_menu_width));
        // The measure(0, 0) call above passes unspecified size specs. The popup takes its width
        // from the more_menu_width dimension, and its height wraps the list.
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        // Set background color to popup window
        list.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        // Display Pop up window like Drop Down List
        popupWindow.showAsDropDown(Btn_More);
    }


    /**
     * Hides the soft keyboard for this fragment's window. If the view is gone, getView returns
     * null and the resulting exception is only printed.
     */
    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Writes the company call, the selected interests and the call details in sequence. An
     * exception at any step is printed and nothing else happens, so rows written before it are not
     * undone and the success dialog is not shown.
     */
    private void saveDetails(){
        TAG = "saveDetails: ";
        Log.d(MODULE, TAG);

        try {

            AppCompanyCall objcompanycall = new AppCompanyCall(mContext);

            // Both ids are generated on every save. companycallId links the interest rows and the
            // call details to the company call, so each save that passes isValid creates a new,
            // separate set of rows.
            String companycallId = UUID.randomUUID().toString();
            String callId = UUID.randomUUID().toString();

            CompanyCall  objmd = new CompanyCall();
            objmd.setCompanyCallID(companycallId);
            objmd.setCompanyID(Str_CompanyId);
            objmd.setUserID(AppUtils.G_USERID);
            // No contact is picked here: the placeholder id, as FragmentAddCallManager stores.
            objmd.setContactID("00000000-0000-0000-0000-000000000000");
            objmd.setIsShared("0");

            // Reads the owner id from Lst_CommonUsers at the spinner's position. If the list is
            // empty, this get throws before any row is written.
            objmd.setManagerID(Lst_CommonUsers.get(spinner_Owner.getSelectedItemPosition()).getObjectId());

            objmd.setIsActiveStatus("1");
            objmd.setInitialCallDateTime(AppUtils.GetDateTime_Sqlite());

            // Storing the date as "Date(<epoch millis>)"
            if (txt_NextCallDue.getText().toString().length() > 0) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "dd/MM/yyyy");
                    // Parsed as GMT, so the stored number is midnight GMT of the shown day, and
                    // each later day adds 86400000. On a parse failure this field is not set and
                    // the save continues.
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    Date newdate = formatter.parse(txt_NextCallDue.getText().toString());
                    long millidate = newdate.getTime();
                    objmd.setOpportunityDateTime("Date("
                            + millidate + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                objmd.setOpportunityDateTime("");
            }

            objmd.setInterest("0");
            objmd.setRefCompanyCallID("");


            // An empty value is stored as 0.0. Any other text, such as the two-decimal total from
            // onSelectionCompleted, is stored exactly as typed.
            objmd.setValue(TextUtils.isEmpty(txt_Value.getText().toString())?"0.0":txt_Value.getText().toString());
            objmd.setSourceFieldID("00000000-0000-0000-0000-000000000000");
            objmd.setCompetitorID("00000000-0000-0000-0000-000000000000");
            objmd.setContractExpirydate("");

            objmd.setDeletedFlag("0");
            objmd.setCreatedBy(AppUtils.G_USERID);
            objmd.setCreatedOn(AppUtils.GetDateTime_Sqlite());
            objmd.setModifiedBy(AppUtils.G_USERID);
            objmd.setModifiedOn(AppUtils.GetDateTime_Sqlite());
            objmd.setIsUpdated("1");


            // With an empty list the spinner has no valid position, so get would throw; the fixed
            // id is stored instead.
            if (Lst_BusinessProject.size() > 0){
                objmd.setBusinessProjectID(Lst_BusinessProject.get(spinner_BusinessProject.getSelectedItemPosition()).getObjectId());
            } else {
                objmd.setBusinessProjectID("00000000-0000-0000-0000-000000000000");
            }


            // The company call is inserted before the interest rows and call details, which refer
            // to companycallId.
            objcompanycall.addCompanyCall(objmd);


            ArrayList<CompanyCallInterest> lstCompanyCallInterest=new ArrayList<>();

            // Only items flagged as selected become rows, each with a new id and with the item's
            // value and quantity copied as strings. If nothing is selected, the bulk insert
            // receives an empty list.
            for (ItemInterest item:Lst_Interests){
                if (item.isSelect()){
                    CompanyCallInterest ccinterest = new CompanyCallInterest();
                    ccinterest.setInterestID(AppUtils.createUniqueId());
                    ccinterest.setCompanyCallID(companycallId);
                    ccinterest.setProductID(item.getProductID());
                    ccinterest.setInterestValue(item.getValue());
                    ccinterest.setCreatedOn(AppUtils.GetDateTime_Sqlite());
                    ccinterest.setCreatedBy(AppUtils.G_USERID);
                    ccinterest.setModifiedOn(AppUtils.GetDateTime_Sqlite());
                    ccinterest.setModifiedBy(AppUtils.G_USERID);
                    ccinterest.setIsDeleted("0");
                    ccinterest.setIsUpdated("1");
                    ccinterest.setQty(item.getQtyValue());
                    lstCompanyCallInterest.add(ccinterest);
                }
            }

            AppCompanyCallInterest objcompanycallinterest=new AppCompanyCallInterest(mContext);
            objcompanycallinterest.addCompanyCallInterest_bulk(lstCompanyCallInterest);


            AppCallDetails objcalldetails = new AppCallDetails(mContext);

            CallDetails calldetails = new CallDetails();

            calldetails.setCallID(callId);
            calldetails.setCompanyCallID(companycallId);
            try {
                SimpleDateFormat callFormatter = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                callFormatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                // The call date and time texts are joined as dd/MM/yyyy HH:mm and read as GMT; for
                // example, 14:30 adds 52200000 to that day's midnight value. If the joined text
                // does not parse, the current SQLite-style timestamp is stored instead.
                Date callDate = callFormatter.parse(txt_CallDate.getText().toString() + " " + txt_CallTime.getText().toString());
                calldetails.setCallDateTime("Date(" + callDate.getTime() + ")");
            } catch (ParseException e) {
                calldetails.setCallDateTime(AppUtils.GetDateTime_Sqlite());
            }


            calldetails.setComments(txt_Comments.getText().toString());

            // Storing the date as "Date(<epoch millis>)"
            if (txt_NextCallDueDate.getText().toString().length() > 0) {
                try {
                    SimpleDateFormat formatter = new SimpleDateFormat(
                            "dd/MM/yyyy HH:mm");
                    formatter.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // With no time picked, the next call is set at 00:00, that is, midnight GMT of
                    // the chosen date.
                    String nextCallTime = txt_NextCallDueTime.getText().toString().isEmpty() ? "00:00" : txt_NextCallDueTime.getText().toString();
                    Date newdate = formatter.parse(txt_NextCallDueDate.getText().toString() + " " + nextCallTime);
                    long millidate = newdate.getTime();
                    calldetails.setNextCallDateTime("Date("
                            + millidate + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                calldetails.setNextCallDateTime("");
            }

            // isValid has already rejected position 0, so a later stage entry is stored.
            calldetails.setStageID(Lst_Stages.get(spinner_Stage.getSelectedItemPosition()).getObjectId());
            calldetails.setIsReScheduled("0");
            calldetails.setIsLatestCall("1");

            calldetails.setUserID(AppUtils.G_USERID);
            calldetails.setDeletedFlag("0");
            calldetails.setCreatedBy(AppUtils.G_USERID);
            calldetails.setCreatedOn(AppUtils.GetDateTime_Sqlite());
            calldetails.setModifiedBy(AppUtils.G_USERID);
            calldetails.setModifiedOn(AppUtils.GetDateTime_Sqlite());
            calldetails.setIsUpdated("1");

            objcalldetails.addCallDetails(calldetails);

            // Shown only after every insert has returned. Pressing OK pops the top back stack
            // entry and then pushes FragmentCallCategoryList.
            AppUtils.showDialogOKOnly(mContext, "Opportunity saved successfully", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mManager.popBackStack();
                    GotoFragmentAddOpportunity();
                }
            });

        } catch (Exception e){
            e.printStackTrace();
        }
    }


    /**
     * Opens FragmentCallCategoryList with empty arguments as a new back stack entry whose tag and
     * name are both FragmentCallCategoryList.
     */
    public void GotoFragmentAddOpportunity(){
        TAG = "FragmentCallCategoryList";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = TAG;

            // Creating Fragment and Adding to Back Stack
            FragmentCallCategoryList obj = new FragmentCallCategoryList();
            Bundle args = new Bundle();
            obj.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, obj, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {
            // if Runs Out of Memory
        }
    }

    /**
     * Opens DialogFragmentRecordList as an ordinary fragment in content_frame, not as a floating
     * dialog, with this fragment as its target under request code 1234. The chosen record comes
     * back through onFinishSelect.
     */
    public void GotoDialogRecordListFragment() {

        TAG = "GotoDialogRecordListFragment";
        Log.d(MODULE, TAG);
        try {
            // hiding keyboard
            HideKeyBoard();

            Bundle args = new Bundle();
            args.putString("EntityId","1");

            DialogFragmentRecordList recordListDialog = new DialogFragmentRecordList();
            recordListDialog.setArguments(args);
            recordListDialog.setTargetFragment(FragmentCallOpportunity.this, 1234);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame,recordListDialog,FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            // if Runs Out of Memory
        }
    }

    /**
     * Opens FragmentAddBusiness with ARG_Addbusiness set to AddBusiness, as a back stack entry.
     * Exceptions are only logged, and an OutOfMemoryError is ignored.
     */
    public void GotoFragmentBusiness() {
        TAG = "GotoFragmnetBusiness";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentAddbusiness";

            FragmentAddBusiness obj = new FragmentAddBusiness();
            Bundle args = new Bundle();
            args.putString(ARG_Addbusiness, "AddBusiness");
            obj.setArguments(args);


            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, obj, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {
        }
    }

    /**
     * Opens FragmentAddContact for the current company. The id comes from Str_CompanyId and the
     * name from the text shown in txt_Company.
     */
    public void GotoFragmentcontact() {
        TAG = "GotoFragmentAddContect";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentAddContect";

            FragmentAddContact obj = new FragmentAddContact();
            Bundle args = new Bundle();

            args.putString(ARG_CompayId,Str_CompanyId);

            args.putString(ARG_Business_Name,txt_Company.getText().toString());
            args.putString(ARG_Add_Opportunity, "AddContect");
            obj.setArguments(args);


            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, obj, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {
        }
    }


    // Dialog Fragment Click
    @Override
    public void onFinishSelect(String recordId, String recordName) {
        // Callback from DialogFragmentRecordList. The id and name are kept in fields as well as
        // shown, because the view is rebuilt on return from the back stack and fillData then
        // restores txt_Company from Str_CompanyName.
        TAG = "onFinishSelect";
        Log.d(MODULE, TAG);
        Log.d(MODULE, TAG+" Record Id Selected "+recordId);
        Log.d(MODULE, TAG+" Record Name Selected "+recordName);

        Str_CompanyId = recordId;
        Str_CompanyName = recordName;

        txt_Company.setText(recordName);
    }

    // Go to Interest Search
    public void GotoDialogInterestSelect() {

        // Shows DialogFragInterestSelect as a dialog over this fragment, passing Lst_Interests as
        // ListData. This fragment is set as its target under request code 1, and it implements the
        // onSelection callback that receives the edited list.
        TAG = "GotoDialogInterestSelect";
        Log.d(MODULE, TAG);
        try {
            // hiding keyboard
            HideKeyBoard();

            DialogFragInterestSelect interestDialog = new DialogFragInterestSelect();

            Bundle args = new Bundle();
            args.putParcelableArrayList("ListData",Lst_Interests);
            interestDialog.setArguments(args);
            // request code 1
            interestDialog.setTargetFragment(FragmentCallOpportunity.this, 1);
            interestDialog.show(mManager, "Sample Fragment");
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {
            // if Runs Out of Memory
        }
    }


    /**
     * Only the company name and id are kept in this bundle; the rest of the form input is not
     * saved here.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // The name and id are written here, and onCreateView reads them back under the same keys.
        outState.putString("Str_CompanyName", Str_CompanyName);
        outState.putString("Str_CompanyId", Str_CompanyId);
    }


    // Getting Selected Value
    @Override
    public void onSelectionCompleted(ArrayList<ItemInterest> lstInterest) {
      // Replaces the kept list, then builds the names and the total from the selected items. Names
      // are joined with commas, and the total sums value times quantity, reading an empty value as
      // 0 and an empty quantity as 1.
      this.Lst_Interests = lstInterest;

        String strNames="";
        double value=0;
        for (ItemInterest item:Lst_Interests){
            if (item.isSelect()){
                strNames=strNames+","+item.getProductName();

                String strValue=TextUtils.isEmpty(item.getValue())?"0":item.getValue();
                String strQty=TextUtils.isEmpty(item.getQtyValue())?"1":item.getQtyValue();
                double itemValue=Double.parseDouble(strValue);
                double itemQuantity=Double.parseDouble(strQty);

                // For example, an item valued 100 with quantity 2 and one valued 25.5 with no
                // quantity give 200 + 25.5 = 225.5, shown as 225.50. A non-numeric value or
                // quantity throws NumberFormatException out of this method, since nothing here
                // catches it.
                value=value+(itemValue*itemQuantity);

            }
        }

        // Each name is added with a leading comma, so the first comma is dropped: ",A,B" becomes
        // "A,B". With nothing selected, the text is empty and the value is 0.00.
        if (strNames.length()>0 && strNames.startsWith(",")){
            strNames=strNames.substring(1,strNames.length());
        }

        txt_Interest.setText(strNames);
        // The value is formatted with a dot decimal separator. saveDetails
        // stores this text unchanged as the call value.
        txt_Value.setText(String.format(Locale.US, "%.2f", value));

    }
}
