/*
 * Lets the user add a call to a company call, or edit one stored call, and saves it to the local
 * database. onCreate reads the company-call id, call id and the screen, title and stage-list flags
 * from the arguments, and onCreateView binds the views. onStart builds the date and time pickers,
 * loads owners and stages, applies defaults once per view, and then fillData loads the stored call
 * when a call id is given. The save icon runs isValid, then saveDetails, which writes the call,
 * adds history wall entries and pops the back stack.
 */
package com.ixbevia.teamkonnect;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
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
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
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

import com.ixbevia.teamkonnect.adapters.EditStageAdapter;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.RecyclerTouchListener;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppCallDetails;
import com.ixbevia.teamkonnect.database.AppCallStages;
import com.ixbevia.teamkonnect.database.AppCompanyCall;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppUpdateHistoryWallHelper;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.listeners.ClickListener;
import com.ixbevia.teamkonnect.pojo.CallDetails;
import com.ixbevia.teamkonnect.pojo.CompanyCall;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Fragment that keeps all form state in instance fields. Str_CallId decides add versus edit in
 * setDefaults, fillData, saveDetails and toAddHistoryWall, and the chosen stage is held in
 * recyclerViewPosition and myStageSTR.
 */
public class FragmentAddEditCall extends Fragment {
    // ====================================== Variable Declaration Started ==========================================================//
    public static final String MODULE = "FragmentAddEditCall";
    /**
     * Static, so every instance shares it. It holds the back stack name last set by
     * GotoFragmentProjectListing, and GotoDialogRecordListFragment reuses it as both tag and back
     * stack name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static log label that each method overwrites with its own name before logging, so its value
     * is that of whichever method ran last in any instance.
     */
    public static String TAG = "";
    /**
     * Name of the stage last picked in the popup or loaded for an edited call; it is passed to
     * EditStageAdapter together with scrollTo when the popup opens.
     */
    String scrollNane = "";
    /**
     * Owner list for spinner_Owner, and stage list for spinner_Stage and the stage popup; both are
     * queried again in every onStart.
     */
    ArrayList<CommonClass> Lst_CommonUsers, Lst_Stages;
    Button Btn_More, BtnLoadMore;
    /*Common Field Fields*/
    AppCompatActivity mActivity;
    Context mContext;
    PopupWindow popupWindow;
    Dialog dialog = null;
    /**
     * Index into Lst_Stages of the chosen stage. saveDetails reads the stage id at this index, so
     * it must stay in range of the current Lst_Stages. It starts at 0 and changes only when a
     * popup row is picked or an edited call is loaded.
     */
    int recyclerViewPosition = 0;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;
    private FragmentManager mManager;
    private Bundle Args;
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
    static final String ARG_CALL_ID = "ARG_CALL_ID";
    static final String TITLE = "TITLE";
    private ImageView chatAnim;
    private Typeface tf_dosis_book;
    private TextView lblHeader;
    private TextView label_CallDate;
    private TextView label_Stage;
    private TextView label_Comments;
    private TextView label_Owner;
    private TextView label_NextCallDue;
    private TextView txt_LastComments;
    private EditText txt_Comments;
    EditText txt_stage;
    private TextView label_LastComments;
    private TextView txt_CallDate;
    private TextView txt_CallTime;
    private TextView txt_NextCallDueDate;
    private TextView txt_NextCallDueTime;
    private Spinner spinner_Stage;
    private Spinner spinner_Owner;
    private ImageView imgView_Save;
    private SimpleDateFormat dateFormatter;
    private SimpleDateFormat timeFormatter;
    private DatePickerDialog callDatePickerDialog;
    private TimePickerDialog callTimePickerDialog;
    private DatePickerDialog nextCallDatePickerDialog;
    private TimePickerDialog nextCallTimePickerDialog;
    private int LastRecordNo = 1, LastListSize = 0;
    boolean lst_upflag = false;
    int scrollTo = 0;
    /**
     * Ids read from the arguments. An empty Str_CallId means a new call is being added; otherwise
     * the call with that id is edited.
     */
    String Str_CompanyCallId = "", Str_CallId = "";
    /**
     * Values of the SCREEN, TITLE and SHOW arguments, empty when absent. A non-empty SHOW value
     * narrows the stage list, while SCREEN and TITLE choose the action bar title.
     */
    private String myHeaderCheck = "", myTitle = "", myStageList = "";
    /**
     * Set by fillData: true when an existing call is being edited, false when adding.
     */
    boolean mIsUpdateFlag = false;
    /**
     * Reset in onCreateView and set in onStart, so setDefaults fills in the current time only once
     * per created view, and later onStart calls keep what the user entered.
     */
    private boolean mDefaultsSet = false;
    /**
     * Stage name written into the history wall summary. Both the stage popup and the stage spinner
     * listener set it; it stays empty until one of them fires.
     */
    private String myStageSTR = "";
    private AppHistoryWallHelper appHistoryWallHelper;


    /*Common methods for user defined*/
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            // TAG is set before logging so that log lines and error reports name this listener.
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            try {
                switch (v.getId()) {

                    case R.id.txt_CallDate:
                        callDatePickerDialog.show();
                        break;

                    case R.id.txt_CallTime:
                        callTimePickerDialog.show();
                        break;

                    case R.id.txt_Company:
                        GotoDialogRecordListFragment();
                        break;

                    case R.id.txt_NextCallDueDate:
                        nextCallDatePickerDialog.show();
                        break;

                    case R.id.txt_NextCallDueTime:
                        nextCallTimePickerDialog.show();
                        break;

                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;

                    // Saving happens only when every check in isValid passes; a failed check shows
                    // its own message and leaves the form as it is.
                    case R.id.imgView_Save:
                        if (isValid()) {
                            saveDetails();
                        }
                        break;
                    default:
                        break;

                }
            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }
    }; // OnClickListener

    /**
     * Item clicks in the more menu only close the popup; no item triggers an action here.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");

            try {

                // Guarded so that a popup which is already closed is not dismissed again.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }

            } catch (Exception ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
                BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
            }
        }

    };
    // ====================================== Variable Declaration Ended ============================================================//

    // =============================================================================================================================//

    // ====================================== Fragment Life Cycle Methods Started ===================================================//
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = "onCreate";
        Log.d(MODULE, TAG);

        try {

            // setting activity's context
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();

            // instantiate the Fragment Manager
            mManager = mActivity.getSupportFragmentManager();

            // preparing the fragment arguments
            Args = getArguments();
            // Without arguments, all ids and flags keep their empty defaults, which opens the form
            // in add mode with the full stage list.
            if (Args != null) {

                if (Args.containsKey(ARG_COMPANYCALL_ID)) {
                    Str_CompanyCallId = Args.getString(ARG_COMPANYCALL_ID);
                }

                if (Args.containsKey(ARG_CALL_ID)) {
                    Str_CallId = Args.getString(ARG_CALL_ID);
                }
                // Missing keys become empty strings, so the later equals checks on these fields do
                // not start from null.
                if (Args.containsKey("SCREEN")) {
                    myHeaderCheck = Args.getString("SCREEN");
                } else {
                    myHeaderCheck = "";
                }

                if (Args.containsKey("TITLE")) {
                    myTitle = Args.getString(TITLE);
                } else {
                    myTitle = "";
                }
                if (Args.containsKey("SHOW")) {
                    myStageList = Args.getString("SHOW");
                } else {
                    myStageList = "";
                }

                Log.d(MODULE, TAG + " CompanyCallId - " + Str_CompanyCallId);
                Log.d(MODULE, TAG + " CallId - " + Str_CallId);
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated without attaching to the container. The view is returned even if binding below
        // fails, with the exception reported.
        View view = inflater.inflate(R.layout.fragment_add_edit_call, container, false);

        TAG = "onCreateView:";

        try {

            // The font is loaded before initUI, which applies it to each label and field.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            // ------------------------------------------------------------------------------

            // ---> this fragment has no options menu.
            this.setHasOptionsMenu(false);

            // ---> getting the object reference of the UI elements
            mDefaultsSet = false;
            if (view != null) {
                initUI(view);
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            BugUtils.sendErrorReport(mActivity, mContext, ex, MyApplication.isActivityVisible());
        }

        return view;
    }


    /**
     * Binds the form views, applies the font, wires the action bar's custom view and the stage
     * field, then sets the title and the stage spinner listener. Exceptions here are only logged.
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {

            lblHeader = (TextView) view.findViewById(R.id.lblHeader);
            label_CallDate = (TextView) view.findViewById(R.id.label_CallDate);
            label_Stage = (TextView) view.findViewById(R.id.label_Stage);
            label_Comments = (TextView) view.findViewById(R.id.label_Comments);
            label_Owner = (TextView) view.findViewById(R.id.label_Owner);
            label_NextCallDue = (TextView) view.findViewById(R.id.label_NextCallDue);

            txt_CallDate = (TextView) view.findViewById(R.id.txt_CallDate);
            txt_CallTime = (TextView) view.findViewById(R.id.txt_CallTime);
            txt_NextCallDueDate = (TextView) view.findViewById(R.id.txt_NextCallDueDate);
            txt_NextCallDueTime = (TextView) view.findViewById(R.id.txt_NextCallDueTime);

            txt_Comments = (EditText) view.findViewById(R.id.txt_Comments);
            txt_stage = (EditText) view.findViewById(R.id.txt_stage);


            spinner_Stage = (Spinner) view.findViewById(R.id.spinner_Stage);
            spinner_Owner = (Spinner) view.findViewById(R.id.spinner_Owner);
            imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);
            label_LastComments = (TextView) view.findViewById(R.id.label_LastComments);
            txt_LastComments = (TextView) view.findViewById(R.id.txt_LastComments);

            lblHeader.setTypeface(tf_dosis_book);
            label_CallDate.setTypeface(tf_dosis_book);
            label_Stage.setTypeface(tf_dosis_book);
            label_Comments.setTypeface(tf_dosis_book);
            label_Owner.setTypeface(tf_dosis_book);
            label_NextCallDue.setTypeface(tf_dosis_book);

            txt_CallDate.setTypeface(tf_dosis_book);
            txt_CallTime.setTypeface(tf_dosis_book);
            txt_NextCallDueDate.setTypeface(tf_dosis_book);
            txt_NextCallDueTime.setTypeface(tf_dosis_book);

            txt_Comments.setTypeface(tf_dosis_book);
            txt_stage.setTypeface(tf_dosis_book);
            label_LastComments.setTypeface(tf_dosis_book);
            txt_LastComments.setTypeface(tf_dosis_book);

            // The more button and the chat icon live in the action bar's custom view, not in this
            // fragment's layout; the more button is hidden here.
            View view1 = mActivity.getSupportActionBar().getCustomView();
            Btn_More = (Button) view1.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);

            // The chat animation is started and then hidden; tapping the icon opens the project
            // list.
            chatAnim = (ImageView) view1.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            AnimationDrawable chatAnimation = (AnimationDrawable) chatAnim.getDrawable();
            chatAnimation.start();
            chatAnim.setVisibility(View.GONE);


            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);

            chatAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoFragmentProjectListing();
                }
            });

            // Tapping the stage field opens the stage popup, which writes the chosen name into it.
            txt_stage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowCategoryPopup();
                }
            });

            setAppTitle();

            clickListener();

        } catch (Exception ex) {

            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

    }

    /**
     * Shows Lst_Stages in a RecyclerView inside an AlertDialog, scrolled to scrollTo. Picking a
     * stage row copies its name into txt_stage and stores its index in recyclerViewPosition (for
     * saving) and in scrollTo (for the next opening). It then closes the dialog through the dialog
     * field that builder.show assigns below.
     */
    public void ShowCategoryPopup() {

        TAG = "ShowCategoryPopup";
        Log.d(MODULE, TAG);

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View dialogLayout = inflater.inflate(R.layout.stage_popup, null);

        RecyclerView stageRV = (RecyclerView) dialogLayout.findViewById(R.id.stageRV);

        LinearLayoutManager layoutManager = new LinearLayoutManager(getActivity());
        layoutManager.setOrientation(LinearLayoutManager.VERTICAL);

        stageRV.setLayoutManager(layoutManager);
        final EditStageAdapter adapter = new EditStageAdapter(getActivity(), Lst_Stages, txt_stage, scrollTo, scrollNane);
        stageRV.setAdapter(adapter);
        stageRV.scrollToPosition(scrollTo);
        stageRV.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), stageRV, new ClickListener() {
            @Override
            public void onClick(View view, final int position) {

                // group headers are not selectable stages
                if (!Lst_Stages.get(position).getObjName().equals("Initial Stages") && !Lst_Stages.get(position).getObjName().equals("Opportunity Stages")) {

                    txt_stage.setText(Lst_Stages.get(position).getObjName());
                    // This index, not the text in txt_stage, decides which stage id saveDetails
                    // stores.
                    recyclerViewPosition = position;
                    scrollTo = position;
                    scrollNane = Lst_Stages.get(position).getObjName();

                    myStageSTR = Lst_Stages.get(position).getObjName();

                    Log.e("SELECTION", myStageSTR);
                    dialog.cancel();
                }

            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));


        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());

        // ---- > if negative button click is done then nothing will happen only dialog will get dismiss.
        builder.setTitle("Select Stage").setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {

                TAG = "ShowPopup-Negative Button";
                Log.d(MODULE, TAG + " - Click cancel button");
            }
        });

        // The dialog has to be kept in the field because the row touch listener above cancels it
        // after a pick; the Cancel button only logs and lets the dialog close.
        builder.setView(dialogLayout);

        // Create and show the AlertDialog instance
        dialog = builder.show();

    }


    /**
     * The stage spinner only updates myStageSTR, the name used in the history summary. It does not
     * change recyclerViewPosition, so it has no effect on the stage id that is saved.
     */
    private void clickListener() {
        spinner_Stage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {

                String entity = ((CommonClass) parent.getItemAtPosition(position)).getObjName();
                myStageSTR = entity;
                Log.e("SELECTION", myStageSTR);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }


    /**
     * Title order: a non-empty TITLE argument is shown as it is; otherwise a non-empty SCREEN
     * argument gives the call manager label; otherwise the opportunity label is used. For example,
     * with SCREEN set and TITLE absent, the call manager label is shown.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView txtHeaderTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            Typeface tf = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            txtHeaderTitle.setTypeface(tf);
            if (myTitle.equals("")) {
                if (!myHeaderCheck.equals("")) {
                    txtHeaderTitle.setText(mActivity.getResources().getString(R.string.lbl_call_manager));
                } else {
                    txtHeaderTitle.setText(mActivity.getResources().getString(R.string.lbl_opportunity));
                }
            } else {
                txtHeaderTitle.setText(myTitle);
            }
        } catch (Exception ex) {

            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    @Override
    public void onStart() {
        // onStart runs every time the fragment returns to the foreground, so the stored data are
        // applied again each time. The defaults are applied once per view.
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);

        try {

            // Formatters are rebuilt here before initDatePickers and setDefaults use them;
            // dd/MM/yyyy and HH:mm are the shapes that isValid and saveDetails parse back.
            dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            timeFormatter = new SimpleDateFormat("HH:mm", Locale.getDefault());

            // Pickers are built before fillData, which moves them to the stored call's date and
            // time.
            initDatePickers();
            Lst_CommonUsers = new AppAllUsersHelper(mActivity).getAllUsersListForSpinner();
            spinner_Owner.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_CommonUsers));
            // The owner defaults to the signed-in user id; fillData replaces it when editing.
            spinner_Owner.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_CommonUsers, AppUtils.G_USERID));

            AppCallStages appCallStages = new AppCallStages(mContext);

            if (!myStageList.equals("")) {
                Lst_Stages = appCallStages.getParentListByQueryAlpha("SELECT * FROM CallStages WHERE DeletedFlag = '0' and StageType not in ('I') ORDER BY SortOrder");
                spinner_Stage.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Stages));
            } else {
                if (Lst_Stages != null) {
                    Lst_Stages = new ArrayList<>();
                    Lst_Stages.clear();
                }
                Lst_Stages = appCallStages.getParentListByQueryAlpha("SELECT * FROM CallStages WHERE DeletedFlag = '0' ORDER BY StageType,SortOrder");
                spinner_Stage.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Stages));
            }

            if (!mDefaultsSet) {
                setDefaults();
                mDefaultsSet = true;
            }
            /*this is to load more menu*/
            LoadMoreMenu();
            // Listeners are attached after the pickers exist, since the date and time clicks show
            // those pickers.
            SetListeners();

            fillData();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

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
    public void onDestroy() {
        TAG = "onDestroy:\t";
        Log.d(MODULE, TAG);
        super.onDestroy();
    }
    // ====================================== Fragment Life Cycle Methods Ended =====================================================//

    // =============================================================================================================================//

    // ====================================== User define methods Started ===================

    /*To Set Listeners*/
    public void SetListeners() {

        // Each call replaces the previous listeners, so running this on every onStart still leaves
        // one listener per view. Btn_More is hidden in initUI but still receives the listener.
        Btn_More.setOnClickListener(_OnClickListener);
        txt_CallDate.setOnClickListener(_OnClickListener);
        txt_CallTime.setOnClickListener(_OnClickListener);
        txt_NextCallDueDate.setOnClickListener(_OnClickListener);
        txt_NextCallDueTime.setOnClickListener(_OnClickListener);
        imgView_Save.setOnClickListener(_OnClickListener);
    }

    /**
     * Puts the current date and time into both the call fields and the next call fields, so a new
     * call starts with equal times, which isValid accepts. The header text follows add or edit
     * mode.
     */
    private void setDefaults() {

        Calendar newCalendar = Calendar.getInstance();
        txt_CallDate.setText(dateFormatter.format(newCalendar.getTime()));
        txt_CallTime.setText(timeFormatter.format(newCalendar.getTime()));

        txt_NextCallDueDate.setText(dateFormatter.format(newCalendar.getTime()));
        txt_NextCallDueTime.setText(timeFormatter.format(newCalendar.getTime()));

        if (TextUtils.isEmpty(Str_CallId)) {
            lblHeader.setText("Add Call");
        } else {
            lblHeader.setText("Edit Call");
        }
    }

    /**
     * In add mode, shows the comments of the company call's latest call. In edit mode, hides that
     * area and loads the stored call into the owner, stage, dates and comments. Runs on every
     * onStart.
     */
    private void fillData() {
        TAG = "fillData: ";
        Log.d(MODULE, TAG);


        if (TextUtils.isEmpty(Str_CallId)) {
            mIsUpdateFlag = false;
            label_LastComments.setVisibility(View.VISIBLE);
            txt_LastComments.setVisibility(View.VISIBLE);

            AppCallDetails appCallDetails = new AppCallDetails(mContext);
            // The last comments text is left unchanged when there is no earlier call or its
            // comments are empty.
            CallDetails lastCall = appCallDetails.getLatestCall(Str_CompanyCallId);
            if (lastCall != null && !TextUtils.isEmpty(lastCall.getComments())) {
                txt_LastComments.setText(lastCall.getComments());
            }

        } else {
            mIsUpdateFlag = true;
            label_LastComments.setVisibility(View.GONE);
            txt_LastComments.setVisibility(View.GONE);

            AppCallDetails appCallDetails = new AppCallDetails(mContext);
            CallDetails callDetails = appCallDetails.getCallDetail(Str_CallId);
            if (callDetails != null) {

                // A probe holding only the user id is looked up with indexOf, so the match depends
                // on how CommonClass defines equality.
                CommonClass cc = new CommonClass();
                cc.setObjectId(callDetails.getUserID());
                if (Lst_CommonUsers != null && Lst_CommonUsers.size() > 0) {
                    int pos = Lst_CommonUsers.indexOf(cc);
                    spinner_Owner.setSelection(pos);
                }

                CommonClass cc2 = new CommonClass();
                cc2.setObjectId(callDetails.getStageID());
                if (Lst_Stages != null && Lst_Stages.size() > 0) {
                    int pos = Lst_Stages.indexOf(cc2);
                    spinner_Stage.setSelection(pos);
                }

                AppCallStages appCallStages = new AppCallStages(mContext);

                ArrayList<CommonClass> names = appCallStages.getParentListByQueryAlpha("SELECT * FROM CallStages WHERE DeletedFlag = '0' ORDER BY StageType,SortOrder");

                int stageIndex = names.indexOf(cc2);
                if (stageIndex >= 0) {
                    txt_stage.setText(names.get(stageIndex).getObjName());
                    scrollNane = names.get(stageIndex).getObjName();
                }
                // indexOf gives -1 when the stored stage is not in Lst_Stages.
                scrollTo = Lst_Stages.indexOf(cc2);

                // recyclerViewPosition follows the stored stage, so saving without reopening the
                // popup keeps that stage.
                recyclerViewPosition = AppUtils.GetCommonClsSelectedPositionNew(Lst_Stages, callDetails.getStageID());


                // Both formatters use GMT. saveDetails parses the entered text in GMT, so
                // formatting the stored millis in GMT gives back the same text.
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm");
                formatter.setTimeZone(TimeZone.getTimeZone("GMT"));

                // stored values look like "Date(<millis>)"
                if (callDetails.getCallDateTime() != null && !callDetails.getCallDateTime().equals("") && callDetails.getCallDateTime().length() > 0) {
                    // substring(5, length - 1) drops the five characters of "Date(" and the
                    // closing bracket. For "Date(3600000)" it yields 3600000, one hour after the
                    // epoch, which fills the time field with 01:00.
                    long lngDate = Long.parseLong(callDetails.getCallDateTime().substring(5, callDetails.getCallDateTime().length() - 1));
                    Date date1 = new Date(lngDate);
                    String[] strCallStartDate = sdf.format(date1).split(" ");

                    // The pickers are moved to the stored moment so that reopening them starts
                    // from it.
                    Calendar newCalendar = AppUtils.dateToCalendar(date1);
                    callDatePickerDialog.updateDate(newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
                    callTimePickerDialog.updateTime(newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE));

                    txt_CallDate.setText(strCallStartDate[0]);
                    txt_CallTime.setText(strCallStartDate[1]);
                }

                // The next call due value is decoded the same way as the call date above.
                if (callDetails.getNextCallDateTime() != null && !callDetails.getNextCallDateTime().equals("") && callDetails.getNextCallDateTime().length() > 0) {
                    long lngDate = Long.parseLong(callDetails.getNextCallDateTime().substring(5, callDetails.getNextCallDateTime().length() - 1));
                    Date date1 = new Date(lngDate);
                    String[] strCallEndDate = sdf.format(date1).split(" ");

                    Calendar newCalendar2 = AppUtils.dateToCalendar(date1);
                    nextCallDatePickerDialog.updateDate(newCalendar2.get(Calendar.YEAR), newCalendar2.get(Calendar.MONTH), newCalendar2.get(Calendar.DAY_OF_MONTH));
                    nextCallTimePickerDialog.updateTime(newCalendar2.get(Calendar.HOUR_OF_DAY), newCalendar2.get(Calendar.MINUTE));

                    txt_NextCallDueDate.setText(strCallEndDate[0]);
                    txt_NextCallDueTime.setText(strCallEndDate[1]);
                }


                if (TextUtils.isEmpty(callDetails.getComments())) {
                    txt_Comments.setText("");
                } else {
                    txt_Comments.setText(callDetails.getComments());
                }
            }
        }

    }

    /**
     * Checks the fields in a fixed order and stops at the first empty one with its message: call
     * date, call time, comments, next due date, next due time, stage. It then requires the call to
     * be no later than the next due time. If parsing throws, the exception is caught and the
     * method still returns true.
     */
    public boolean isValid() {


        if (txt_CallDate.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select call date time.");
            txt_CallDate.requestFocus();
            return false;

        } else if (txt_CallTime.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select call date time.");
            txt_CallTime.requestFocus();
            return false;

        } else if (txt_Comments.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please enter comments");
            txt_Comments.requestFocus();
            return false;

        } else if (txt_NextCallDueDate.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select next call due.");
            txt_NextCallDueDate.requestFocus();
            return false;

        } else if (txt_NextCallDueTime.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select next call due.");
            txt_NextCallDueTime.requestFocus();
            return false;

        } else if (txt_stage.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select stage.");
            return false;

        } else {
            try {
                //Convert the Date format
                SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                Date strDate1 = sdf.parse(txt_CallDate.getText().toString() + " " + txt_CallTime.getText().toString());
                Date strDate2 = sdf.parse(txt_NextCallDueDate.getText().toString() + " " + txt_NextCallDueTime.getText().toString());

                System.out.println("date1 : " + sdf.format(strDate1));
                System.out.println("date2 : " + sdf.format(strDate2));


                // Equal times give 0 and pass. For example, a call at 10:30 with next due 09:00 on
                // the same day gives a positive result, so the save is refused.
                if (strDate1.compareTo(strDate2) > 0) {
                    AppUtils.showDialog(mContext, "Start date cannot be greater than end date.");
                    txt_CallDate.requestFocus();
                    return false;
                }

            } catch (Exception e) {
            }


            return true;
        }
    }

    /**
     * Builds an empty more menu list and its adapter on each onStart; ShowMoreMenu shows whatever
     * this adapter holds.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);

        try {

            Lst_MoreMenu = new ArrayList<>();
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception ex) {
            Log.d(MODULE, TAG + " Exception Occurs " + ex);
        }
    }

    /**
     * Creates the four pickers at the current date and time. Picked dates are formatted as
     * dd/MM/yyyy. Picked times are zero padded to HH:mm in 24-hour mode, so hour 9 and minute 5
     * become 09:05, the shape that isValid and saveDetails parse.
     */
    private void initDatePickers() {
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        Calendar newCalendar = Calendar.getInstance();
        callDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set keeps the current time of day, which the dd/MM/yyyy format then
                // drops.
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_CallDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        callTimePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                txt_CallTime.setText(String.format(Locale.getDefault(), "%02d", hourOfDay) + ":" + String.format(Locale.getDefault(), "%02d", minute));
            }
        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);

        nextCallDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_NextCallDueDate.setText(dateFormatter.format(newDate.getTime()));
            }

        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        nextCallTimePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                txt_NextCallDueTime.setText(String.format(Locale.getDefault(), "%02d", hourOfDay) + ":" + String.format(Locale.getDefault(), "%02d", minute));
            }
        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);

    }

    /**
     * Replaces the content frame with FragmentProjects, using empty arguments, and adds the step
     * to the back stack so that Back returns here. An OutOfMemoryError is caught and ignored.
     */
    public void GotoFragmentProjectListing() {
        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);

        try {

            FRAGMENT_TITLE = "GotoFragmentProjectListing";

            // ---> creating the object of the destination fragment

            FragmentProjects blankFragment = new FragmentProjects();
            Bundle myArgs = new Bundle();
            blankFragment.setArguments(myArgs);

            // ---> initiating the fragment transaction
            FragmentTransaction transection = mManager.beginTransaction();
            transection.replace(R.id.content_frame, blankFragment, FRAGMENT_TITLE);
            transection.addToBackStack(FRAGMENT_TITLE);

            transection.commit();

        } catch (Exception ex) {

            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Builds a focusable popup whose content is a ListView over _AdapterMoreMenu, with the width
     * taken from more_menu_width and a wrapped height, shown below Btn_More. Item clicks go to
     * _OnMoreItemClickListener, which closes the popup.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);

        // initialize a pop up window type
        popupWindow = new PopupWindow(mActivity);
        Drawable dw = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

        popupWindow.setBackgroundDrawable(dw);

        // the drop down list is a list view
        ListView listViewSort = new ListView(mActivity);
        listViewSort.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        // pass our pop up window contents
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listViewSort);
        listViewSort.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        // Measuring with unspecified specs lets the list work out its own size before the popup is
        // shown.
        listViewSort.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        // set onItemClickListener for the ListView
        listViewSort.setOnItemClickListener(_OnMoreItemClickListener);
        int pixel = (int) getResources().getDimension(R.dimen.more_menu_width);

        // ---> setting the width and height of the pop up menu window
        popupWindow.setWidth(pixel);
        popupWindow.setHeight(ListView.LayoutParams.WRAP_CONTENT);
        // some other visual settings
        listViewSort.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        // show the pop up menu below the more button
        popupWindow.showAsDropDown(Btn_More);

    }

    /**
     * Hides the soft keyboard for this fragment's window; any exception, for example when getView
     * returns null, is printed and ignored.
     */
    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds one CallDetails from the form and either inserts it under a new UUID or updates the
     * row with Str_CallId. Dates are parsed in GMT and stored as Date(millis). On add, it first
     * clears the latest mark and afterwards writes the next due time to the company call. It then
     * writes history entries and shows a dialog whose OK pops the back stack. Any exception shows
     * a plain Error dialog.
     */
    private void saveDetails() {

        TAG = "saveDetails: ";
        Log.d(MODULE, TAG);

        try {
            String newCallId = UUID.randomUUID().toString();
            AppCallDetails appCallDetails = new AppCallDetails(mContext);
            CallDetails callDetails = new CallDetails();
            // An existing id is kept so that updateCallDetails targets the same row.
            callDetails.setCallID(!TextUtils.isEmpty(Str_CallId) ? Str_CallId : newCallId);
            callDetails.setCompanyCallID(Str_CompanyCallId);

            if (txt_CallDate.getText().toString().length() > 0) {

                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    // GMT parsing keeps the stored millis in step with fillData's GMT formatting;
                    // an entry one hour after the epoch is stored as Date(3600000).
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                    // An empty time field falls back to 00:00.
                    String callTime = TextUtils.isEmpty(txt_CallTime.getText().toString()) ? "00:00" : txt_CallTime.getText().toString();
                    Date dateFrom = sdf.parse(txt_CallDate.getText().toString() + " " + callTime);
                    callDetails.setCallDateTime("Date(" + dateFrom.getTime() + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                callDetails.setCallDateTime("");
            }

            callDetails.setComments(txt_Comments.getText().toString());

            if (txt_NextCallDueDate.getText().toString().length() > 0) {

                try {

                    SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String callEndTime = TextUtils.isEmpty(txt_NextCallDueTime.getText().toString()) ? "00:00" : txt_NextCallDueTime.getText().toString();
                    Date dateTo = sdf.parse(txt_NextCallDueDate.getText().toString() + " " + callEndTime);
                    callDetails.setNextCallDateTime("Date(" + dateTo.getTime() + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                callDetails.setNextCallDateTime("");
            }

            // The stage id comes from Lst_Stages at recyclerViewPosition, not from the stage
            // spinner or the text in txt_stage.
            callDetails.setStageID(Lst_Stages.get(recyclerViewPosition).getObjectId());
            callDetails.setIsReScheduled("0");

            // Only a newly added call is marked as the latest. updateCallDetails doesn't write
            // the flag, so an edited call keeps the one it has.
            if (TextUtils.isEmpty(Str_CallId)) {
                callDetails.setIsLatestCall("1");
            } else {
                callDetails.setIsLatestCall("0");
            }

            // Falls back to the current user when the owner spinner has no selection.
            CommonClass owner = (CommonClass) spinner_Owner.getSelectedItem();
            callDetails.setUserID(owner != null ? owner.getObjectId() : AppUtils.G_USERID);
            callDetails.setDeletedFlag("0");

            callDetails.setCreatedBy(AppUtils.G_USERID);
            callDetails.setCreatedOn(AppUtils.GetDateTime_Sqlite());

            callDetails.setModifiedBy(AppUtils.G_USERID);
            callDetails.setModifiedOn(AppUtils.GetDateTime_Sqlite());

            callDetails.setIsUpdated("1");

            // The reset runs before the insert, so it can only change calls that are already
            // stored, not the one added next.
            if (TextUtils.isEmpty(Str_CallId)) {
                appCallDetails.resetCallDetailsLatestCall(Str_CompanyCallId);
            }

            if (TextUtils.isEmpty(Str_CallId)) {
                appCallDetails.addCallDetails(callDetails);
            } else {
                appCallDetails.updateCallDetails(callDetails);
            }

            // Only a new call updates the company call. The guard checks the call date text, while
            // the value written is built from the next call due fields.
            if (TextUtils.isEmpty(Str_CallId)) {
                CompanyCall companyCall = new CompanyCall();
                companyCall.setCompanyCallID(Str_CompanyCallId);

                if (txt_CallDate.getText().toString().length() > 0) {

                    try {
                        SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                        sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                        String callEndTime = TextUtils.isEmpty(txt_NextCallDueTime.getText().toString()) ? "00:00" : txt_NextCallDueTime.getText().toString();
                        Date dateTo = sdf.parse(txt_NextCallDueDate.getText().toString() + " " + callEndTime);
                        companyCall.setOpportunityDateTime("Date(" + dateTo.getTime() + ")");
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }
                } else {
                    companyCall.setOpportunityDateTime("");
                }

                companyCall.setModifiedBy(AppUtils.G_USERID);
                companyCall.setModifiedOn(AppUtils.GetDateTime_Sqlite());

                companyCall.setIsUpdated("1");

                AppCompanyCall appCompanyCall = new AppCompanyCall(mContext);
                appCompanyCall.updateCompanyCall_OpportunityDateTime(companyCall);
            }

            // History is written for both add and edit, with myStageSTR in its summary.
            toAddHistoryWall(Str_CompanyCallId);

            AppUtils.showDialogOKOnly(mContext, "Call details saved successfully", new DialogInterface.OnClickListener() {
                public void onClick(DialogInterface dialog, int id) {

                    // popBackStack runs only after the user taps OK, returning to the previous
                    // screen.
                    mManager.popBackStack();
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showDialog(mContext, "Error");
        }
    }

    /**
     * Writes one history wall entry for the company call through two helpers, using the same
     * generated id and the same values, with isUpdated "0" and isSynchronized 0. The module and
     * action ids are fixed strings.
     */
    private void toAddHistoryWall(String strCompId) {

        appHistoryWallHelper = new AppHistoryWallHelper(mActivity);
        AppUpdateHistoryWallHelper appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);

        String moduleId = "10";
        String moduleEntityId = "" + strCompId;
        String category_moduleEntityId = "";
        String module_actionTypeId = "11";
        String summary;
        String remarks = "";
        String createdById = AppUtils.G_USERID;
        String createdOn = AppUtils.GetDateTime_Sqlite();
        String litigationId = "";
        String litigationTransactionId = "";
        String isUpdated = "0";
        int isSynchronized = 0;

        String myHisId = AppUtils.createUniqueId();

        // For example, "Opportunity Call Added <current date>, Stage <name>", with "Updated" in
        // place of "Added" when editing. The stage part is
        // empty if no stage was picked since the fragment was created.
        summary = (TextUtils.isEmpty(Str_CallId) ? "Opportunity Call Added " : "Opportunity Call Updated ") + AppUtils.getCurrentDate() + ", Stage " + myStageSTR;
        HistoryWallClass historyWallClass = new HistoryWallClass(myHisId, moduleId, moduleEntityId, category_moduleEntityId, module_actionTypeId, summary, remarks, createdById, createdOn, litigationId, litigationTransactionId, isUpdated, isSynchronized);
        appHistoryWallHelper.addHistoryWall(historyWallClass);
        // A second object with identical values goes to the update helper, so both stores hold the
        // same id and summary.
        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(myHisId, moduleId, moduleEntityId, category_moduleEntityId, module_actionTypeId, summary, remarks, createdById, createdOn, litigationId, litigationTransactionId, isUpdated, isSynchronized));

    }

    /**
     * Closes pDialog only when one exists and is showing; exceptions are printed.
     */
    private void dismissDialog() {
        try {
            if (pDialog != null && pDialog.isShowing())
                pDialog.dismiss();
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Progress dialog closed by dismissDialog; it is null until something assigns it.
     */
    private ProgressDialog pDialog = null;

    /**
     * Hides the keyboard, then shows DialogFragmentRecordList with EntityId "1" in place of this
     * fragment, with this fragment as its target and request code 1234. The step is added to the
     * back stack under the static FRAGMENT_TITLE. An OutOfMemoryError is caught and ignored.
     */
    public void GotoDialogRecordListFragment() {
        TAG = "GotoDialogRecordListFragment";
        Log.d(MODULE, TAG);

        try {

            HideKeyBoard();

            // ---> creating the object of the destination fragment
            DialogFragmentRecordList dialogFragmentRecordList = new DialogFragmentRecordList();
            Bundle myArgs = new Bundle();
            myArgs.putString("EntityId", "1");
            dialogFragmentRecordList.setArguments(myArgs);

            dialogFragmentRecordList.setTargetFragment(this, 1234);
            // ---> initiating the fragment transaction
            FragmentTransaction transection = mManager.beginTransaction();
            transection.replace(R.id.content_frame, dialogFragmentRecordList, FRAGMENT_TITLE);
            transection.addToBackStack(FRAGMENT_TITLE);

            transection.commit();


        } catch (Exception ex) {

            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
            ex.printStackTrace();
        } catch (OutOfMemoryError ex) {

        }
    }


    // ====================================== User define methods Ended =====================

}
