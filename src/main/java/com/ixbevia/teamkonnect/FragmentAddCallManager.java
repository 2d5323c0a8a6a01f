/*
 * Builds a form that records a new opportunity call for a company and writes it to the local
 * database. onCreate reads the company, title and origin screen from the fragment arguments.
 * onCreateView binds the views and restores the picked company. onStart reloads the owner,
 * contact, business project, stage and interest lists from the database each time the fragment
 * starts, then fills contact details for the current company. Picker screens report back through
 * onFinishSelect and onSelectionCompleted, which update the shared company and interest fields.
 * Saving validates the form, inserts a company call with its selected interests, a call detail row
 * and two history wall entries, then navigates based on the origin screen.
 */
package com.ixbevia.teamkonnect;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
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

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.adapters.StageAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.RecyclerTouchListener;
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
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppUpdateHistoryWallHelper;
import com.ixbevia.teamkonnect.database.classes.ContactClass;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.listeners.ClickListener;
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
 * Acts as the result target for the company record list (onFinishSelect) and for the interest
 * selection dialog (onSelectionCompleted). Both pickers receive this fragment through
 * setTargetFragment.
 */
public class FragmentAddCallManager extends Fragment implements DialogFragmentRecordList.SelectRecordDialogListener, DialogFragInterestSelect.onSelection {


    final static String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    public final static String MODULE = "FragmentAddCallManager";
    static final String TITLE = "TITLE";
    /**
     * When present, this argument sets both the business ID and Str_CompanyId, so a call opened
     * from a business starts with that company already chosen.
     */
    static final String ARG_Business_ID = "ARG_Business_ID";
    /**
     * When present, this argument sets both the business name and Str_CompanyName, which fillData
     * then shows in txt_Company.
     */
    static final String ARG_Business_Name = "ARG_Business_Name";
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";

    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    static final String ARG_CompayId = "ARG_CompayId";
    static final String ARG_Add_Opportunity = "ARG_Add_Opportunity";

    static final String ARG_Addbusiness = "ARG_Addbusiness";
    /**
     * Static, so every instance and every method write the same field. Each method sets it before
     * logging, and the catch blocks log whatever value was set last.
     */
    public static String TAG = "";
    /**
     * Static tag and back stack name of the last navigation. GotoDialogRecordListFragment reuses
     * whatever value it holds and does not set it.
     */
    public static String FRAGMENT_TITLE = "";
    Context mContext;
    AppCompatActivity mActivity;
    /**
     * Holds the stage dialog from ShowCategoryPopup. The stage click handler cancels it; this
     * works because clicks can only arrive after show() has assigned the field.
     */
    Dialog dialog = null;
    /**
     * Index into Lst_Stages of the chosen stage. saveDetails reads the stage ID at this index, so
     * it must refer to the same list order that the popup showed.
     */
    int recyclerViewPosition = 0;
    Button Btn_More;
    private TextView lblHeader;
    private Spinner spinner_Contact, spinner_Owner, spinner_BusinessProject, spinner_Stage;
    private TextView label_Company, label_Contact, label_Phone, label_Mobile, label_Email, label_Owner, label_BusinessProject, label_Interest, label_NextCallDue,
            label_Stage, label_Comments, label_Value, txt_Company, txt_NextCallDue, txt_Interest;

    private ImageView imgView_Save, imgView_contactView, imgView_Business;

    private EditText txt_Phone, txt_Mobile, txt_Email, txt_Value, txt_Comments;
    EditText txt_stage;
    private SimpleDateFormat dateFormatter;

    private DatePickerDialog startDatePickerDialog, endDatePickerDialog;
    private ProgressDialog pDialog = null;
    private Typeface tf_dosis_book;
    MoreMenuAdapter _AdapterMoreMenu;
    PopupWindow popupWindow;
    private Bundle Args;
    private FragmentManager mManager;
    private int LastRecordNo = 1, LastListSize = 0;
    boolean lst_upflag = false;
    private ImageView chatAnim;
    Button BtnLoadMore;
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    ArrayList<CommonClass> Lst_CommonUsers;
    ArrayList<CommonClass> Lst_Contact;
    ArrayList<CommonClass> Lst_BusinessProject;
    ArrayList<CommonClass> Lst_Stages;
    /**
     * Str_CompanyId and Str_CompanyName hold the currently chosen company. They are set from the
     * arguments, restored from saved state and replaced by onFinishSelect. A non-empty
     * Str_CompanyId is what makes onStart load contacts and fillData read a contact.
     */
    String Str_CompanyId = "", Str_CompanyName = "", Str_CompanyCallId = "",  str_Bussinessname="",str_BussinessId="";
    /**
     * Interest items with their selection, value and quantity. onSelectionCompleted replaces the
     * whole list, and saveDetails stores only the selected items.
     */
    ArrayList<ItemInterest> Lst_Interests;
    /**
     * Origin screen from the FROM argument. After a save, "BUSINESS" and "EVENT" each choose their
     * own destination, and any other value leads to the opportunity list.
     */
    private String myTitle = "", myScreenFrom = "";
    boolean mIsUpdateFlag = false;
    private AppHistoryWallHelper appHistoryWallHelper;

    /**
     * One listener serves every clickable view and dispatches on the view ID; SetListeners and
     * fillData attach it. An exception from the chosen action is logged and sent through BugUtils
     * instead of propagating.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {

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

                    case R.id.imgView_Business:
                        GotoFragmentBusiness();
                        break;

                    case R.id.imgView_contactView:
                        GotoFragmentcontact();
                        break;

                    case R.id.txt_Interest:

                        GotoDialogInterestSelect();
                        break;

                    case R.id.txt_NextCallDue:
                        // The date dialog is rebuilt in onStart, so it opens on the day the
                        // fragment last started.
                        startDatePickerDialog.show();
                        break;

                    case R.id.imgView_Save:
                        // Validation runs first, so saveDetails is reached only when company,
                        // comments and stage are all filled.
                        if (isValid()) {
                            saveDetails();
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
     * Rows of the More menu only close the popup; the tapped position is not used.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);

            Log.d(MODULE, TAG + "More item Selected");
            try {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
        }
    };


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            // The activity is cached and cast to AppCompatActivity. Later methods rely on its
            // action bar custom view and its support fragment manager.
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            // Every navigation method and the interest dialog use this cached manager.
            mManager = mActivity.getSupportFragmentManager();
            Args = getArguments();
            // Each key is read only when present, so an absent key leaves the empty-string default
            // in place.
            if (Args != null) {
                if (Args.containsKey(ARG_COMPANYCALL_ID))
                    Str_CompanyCallId = Args.getString(ARG_COMPANYCALL_ID);

                Log.d(MODULE, TAG + " CompanyCallId - " + Str_CompanyCallId);
            }

            if (Args != null) {
                if (Args.containsKey(ARG_Business_ID)) {
                    str_BussinessId = Args.getString(ARG_Business_ID);
                    // Without this copy, the form would open with no company selected and no
                    // contacts loaded.
                    Str_CompanyId = str_BussinessId;
                }
                Log.d(MODULE, TAG + " CompanyCallId - " + str_BussinessId);
            }
            if (Args != null) {
                if (Args.containsKey(ARG_Business_Name)) {
                    str_Bussinessname = Args.getString(ARG_Business_Name);
                    Str_CompanyName = str_Bussinessname;
                }
                Log.d(MODULE, TAG + " CompanyCallId - " + str_Bussinessname);
            }

            if (Args != null) {
                if (Args.containsKey(TITLE))
                    myTitle = Args.getString(TITLE);
                Log.d(MODULE, TAG + " Title - " + myTitle);
            }
            if (Args != null) {
                if (Args.containsKey("FROM"))
                    myScreenFrom = Args.getString("FROM");
                Log.d(MODULE, TAG + " Title - " + myTitle);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The layout is inflated before the try, so a failure in the steps below still returns a
        // view.
        View view = inflater.inflate(R.layout.fragment_add_call, container, false);
        TAG = "onCreateView:";
        try {
            // The font must be loaded before initUI, which applies it to the labels and inputs.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            setHasOptionsMenu(false);
            if (view != null) {
                initUI(view);
            }
            // The company name and ID are saved and restored, so a picked company survives
            // recreation.
            if (savedInstanceState != null) {
                // The ID falls back to its current value, taken from the arguments, when the key
                // is absent. The name is read without a fallback.
                Str_CompanyName = savedInstanceState.getString("Str_CompanyName");
                Str_CompanyId = savedInstanceState.getString("Str_CompanyId", Str_CompanyId);
            }
            Log.d(MODULE, TAG + " Str_CompanyId - " + Str_CompanyId);
            Log.d(MODULE, TAG + " Str_CompanyName - " + Str_CompanyName);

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

        try {
            lblHeader = view.findViewById(R.id.lblHeader);
            label_Company = view.findViewById(R.id.label_Company);
            label_Contact = view.findViewById(R.id.label_Contact);
            label_Phone = view.findViewById(R.id.label_Phone);
            label_Mobile = view.findViewById(R.id.label_Mobile);
            label_Email = view.findViewById(R.id.label_Email);
            label_Owner = view.findViewById(R.id.label_Owner);
            label_BusinessProject = view.findViewById(R.id.label_BusinessProject);
            label_Interest = view.findViewById(R.id.label_Interest);
            label_NextCallDue = view.findViewById(R.id.label_NextCallDue);
            label_Stage = view.findViewById(R.id.label_Stage);
            label_Comments = view.findViewById(R.id.label_Comments);
            label_Value = view.findViewById(R.id.label_Value);
            txt_Company = view.findViewById(R.id.txt_Company);
            txt_NextCallDue = view.findViewById(R.id.txt_NextCallDue);
            txt_Interest = view.findViewById(R.id.txt_Interest);
            txt_Phone = view.findViewById(R.id.txt_Phone);
            txt_Mobile = view.findViewById(R.id.txt_Mobile);
            txt_Email = view.findViewById(R.id.txt_Email);
            txt_Value = view.findViewById(R.id.txt_Value);
            txt_Comments = view.findViewById(R.id.txt_Comments);
            txt_stage = view.findViewById(R.id.txt_stage);
            spinner_Contact = view.findViewById(R.id.spinner_Contact);
            spinner_Owner = view.findViewById(R.id.spinner_Owner);
            spinner_BusinessProject = view.findViewById(R.id.spinner_BusinessProject);
            spinner_Stage = view.findViewById(R.id.spinner_Stage);
            imgView_Save = view.findViewById(R.id.imgView_Save);
            imgView_Business = view.findViewById(R.id.imgView_Business);
            imgView_contactView = view.findViewById(R.id.imgView_contactView);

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
            txt_stage.setTypeface(tf_dosis_book);
            txt_Company.setTypeface(tf_dosis_book);
            txt_NextCallDue.setTypeface(tf_dosis_book);
            txt_Phone.setTypeface(tf_dosis_book);
            txt_Mobile.setTypeface(tf_dosis_book);
            txt_Email.setTypeface(tf_dosis_book);
            txt_Value.setTypeface(tf_dosis_book);
            txt_Comments.setTypeface(tf_dosis_book);


            // The action bar custom view belongs to the hosting activity. Here its More button is
            // hidden, and the chat animation is started but kept hidden.
            View actionBar = mActivity.getSupportActionBar().getCustomView();
            Btn_More = actionBar.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);
            chatAnim = (ImageView) actionBar.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            AnimationDrawable ad = (AnimationDrawable) chatAnim.getDrawable();
            ad.start();
            chatAnim.setVisibility(View.GONE);
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);

            // Tapping the chat icon opens the project list in the main content frame.
            chatAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    GotoFragmentProjectListing();
                }
            });
            // The stage field is filled only through the popup; a click opens the stage list built
            // from Lst_Stages.
            txt_stage.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    ShowCategoryPopup();
                }
            });

            setAppTitle();

        } catch (Exception e) {
            // Unlike the other handlers, this one only logs errors. A failure therefore leaves the
            // remaining bindings undone, and no bug report is sent.
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    private void setAppTitle() {

        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            View actionBar = mActivity.getSupportActionBar().getCustomView();
            TextView textViewAppTitle = actionBar.findViewById(R.id.textViewAppTitle);
            textViewAppTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            // A non-empty TITLE argument is shown; otherwise the default call manager label is
            // used.
            if (!myTitle.equals("")) {
                textViewAppTitle.setText(myTitle);
            }else
                textViewAppTitle.setText(mActivity.getResources().getString(R.string.lbl_call_manager));
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }
    /**
     * Shows Lst_Stages in a RecyclerView inside an AlertDialog. Only rows that are not one of the
     * two group headers can be picked. A pick writes the stage name to txt_stage, remembers its
     * index and closes the dialog. Cancel keeps the previous choice.
     */
    public  void ShowCategoryPopup() {
        TAG = "ShowCategoryPopup";
        Log.d(MODULE, TAG);
        LayoutInflater inflater = (LayoutInflater) getActivity()
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View view = inflater.inflate(R.layout.stage_popup, null);

        final RecyclerView recyclerView = view.findViewById(R.id.stageRV);
        LinearLayoutManager manager = new LinearLayoutManager(getActivity());
        manager.setOrientation(LinearLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(manager);
        // The adapter receives the same list and txt_stage. The click handler below reads names
        // from Lst_Stages at the tapped position, so both must use one list.
        StageAdapter adapter = new StageAdapter(getActivity(), Lst_Stages, txt_stage);
        recyclerView.setAdapter(adapter);

        recyclerView.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), recyclerView, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Group headers cannot be chosen as a stage
                if (!Lst_Stages.get(position).getObjName().equals("Initial Stages") && !Lst_Stages.get(position).getObjName().equals("Opportunity Stages")) {
                    // The index is kept because the text alone does not identify the row.
                    // saveDetails uses it to look up the stage's object ID.
                    txt_stage.setText(Lst_Stages.get(position).getObjName());
                    recyclerViewPosition = position;
                    dialog.cancel();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(getActivity());
        alertDialogBuilder.setTitle("Select Stage").setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int which) {
                TAG = "ShowPopup-Negative Button";
                Log.d(MODULE, TAG + " - Click cancel button");
            }
        });
        alertDialogBuilder.setView(view);
        // show() returns the dialog, which is stored so the item click can cancel it.
        dialog = alertDialogBuilder.show();
    }

    /**
     * Reloads the lists on every start. The due date is set to today only when empty, and
     * Lst_Interests is reloaded while none is shown. If any step throws, the steps after it are
     * skipped and the error is reported.
     */
    @Override
    public void onStart() {
        super.onStart();

        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            // initDatePickers replaces dateFormatter with the dd/MM/yyyy pattern. That is the
            // format setDefaults and the picker write, and the one saveDetails parses.
            initDatePickers();

            // The owner spinner defaults to the signed-in user, found in the list by
            // AppUtils.G_USERID.
            Lst_CommonUsers = new AppAllUsersHelper(mActivity).getAllUsersListForSpinner();
            spinner_Owner.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_CommonUsers));
            spinner_Owner.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_CommonUsers, AppUtils.G_USERID));

            // Contacts are loaded only for a known company. A company picked through
            // onFinishSelect gets its contacts here when this fragment starts again after the
            // picker screen is popped.
            if (!TextUtils.isEmpty(Str_CompanyId)) {
                Lst_Contact = new AppContactHelper(mActivity).getContactsByCompany4Spinner(Str_CompanyId);
                spinner_Contact.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Contact));
            }

            // Only projects not marked deleted are listed, sorted by name.
            Lst_BusinessProject = new AppBusinessProject(mContext).getSpinnerListByQuery("SELECT * FROM BusinessProject WHERE IsDeleted = '0' ORDER BY BusinessProjectName ASC");
            spinner_BusinessProject.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_BusinessProject));

            // Stages are ordered by type and then by sort order. This list feeds both the stage
            // spinner and the popup, and recyclerViewPosition indexes into it.
            Lst_Stages = new AppCallStages(mContext).getParentListByQueryAlpha("SELECT * FROM CallStages WHERE DeletedFlag = '0' ORDER BY StageType,SortOrder");
            spinner_Stage.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Stages));

            // The list is reloaded only while no interest text is shown, so a selection made in
            // the dialog survives a restart. When the text is empty, a fresh list is read from the
            // database.
            if (Lst_Interests == null || txt_Interest.getText().toString().isEmpty())
                Lst_Interests = new AppCompanyCallInterest(mContext).getProductsList();

            // Today's date is filled only when the field is empty, so a picked date survives the
            // fragment restarting.
            if (txt_NextCallDue.getText().toString().isEmpty())
                setDefaults();
            // LoadMoreMenu runs before SetListeners wires the More button, because ShowMoreMenu
            // uses its adapter. fillData runs last because it reads the contact spinner filled
            // above.
            LoadMoreMenu();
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


    /**
     * Listeners are reattached on every onStart. Choosing a contact copies only its non-empty
     * email, mobile and phone, so a field the contact lacks keeps whatever it held before.
     */
    public void SetListeners() {
        Btn_More.setOnClickListener(_OnClickListener);
        txt_Company.setOnClickListener(_OnClickListener);
        imgView_Business.setOnClickListener(_OnClickListener);
        txt_NextCallDue.setOnClickListener(_OnClickListener);
        txt_Interest.setOnClickListener(_OnClickListener);
        imgView_Save.setOnClickListener(_OnClickListener);

        spinner_Contact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (Lst_Contact.size() > 0) {
                    // The contact is read again from the database by object ID on each selection,
                    // so the copied details match the stored record.
                    ContactClass _ObjContact = new AppContactHelper(mContext).getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
                    if (!TextUtils.isEmpty(_ObjContact.getEmail()))
                        txt_Email.setText(_ObjContact.getEmail());

                    if (!TextUtils.isEmpty(_ObjContact.getMblNo()))
                        txt_Mobile.setText(_ObjContact.getMblNo());

                    if (!TextUtils.isEmpty(_ObjContact.getPhone()))
                        txt_Phone.setText(_ObjContact.getPhone());
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });
    }


    private void setDefaults() {

        // Calendar.getInstance() gives the current moment in the default time zone; only the day
        // part survives the format.
        Calendar newDate = Calendar.getInstance();
        txt_NextCallDue.setText(dateFormatter.format(newDate.getTime()));
    }

    private void fillData() {
        TAG = "fillData: ";
        Log.d(MODULE, TAG);

        mIsUpdateFlag = false;
        // The contact button gets its click listener and icon only once a company name is known.
        // Until then, this fragment attaches no listener to it.
        if (!TextUtils.isEmpty(Str_CompanyName)) {
            txt_Company.setText(Str_CompanyName);
            imgView_contactView.setOnClickListener(_OnClickListener);
            imgView_contactView.setImageResource(R.drawable.ic_project_category);
        }

        if (!TextUtils.isEmpty(Str_CompanyId)) {
            if (Lst_Contact.size() > 0) {
                // Right after onStart sets a new adapter, the selection is the first row, so the
                // form starts with that contact's details.
                ContactClass _ObjContact = new AppContactHelper(mContext).getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
                if (!TextUtils.isEmpty(_ObjContact.getEmail()))
                    txt_Email.setText(_ObjContact.getEmail());

                if (!TextUtils.isEmpty(_ObjContact.getMblNo()))
                    txt_Mobile.setText(_ObjContact.getMblNo());

                if (!TextUtils.isEmpty(_ObjContact.getPhone()))
                    txt_Phone.setText(_ObjContact.getPhone());
            }
        }
    }

    /**
     * Checks run in the order company, comments, stage, and only the first missing field is
     * reported in a dialog. Contact, value, interests and due date are not checked.
     */
    public boolean isValid() {
        if (txt_Company.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select company");
            txt_Company.requestFocus();
            return false;
        } else if (txt_Comments.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please enter comments");
            txt_Comments.requestFocus();
            return false;
        } else if (txt_stage.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select stage.");
            return false;
        }

        return true;
    }


    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            // Lst_MoreMenu is left empty here, so the More menu adapter starts with no rows.
            Lst_MoreMenu = new ArrayList<>();

            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }


    private void initDatePickers() {
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        final Calendar newCalendar = Calendar.getInstance();

        // The dialog opens on the day it was built. onDateSet copies the picked year, month and
        // day into a Calendar that keeps the current time of day. Months are zero-based, as
        // Calendar expects, so choosing March passes 2.
        startDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);

                txt_NextCallDue.setText(dateFormatter.format(newDate.getTime()));

            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));
    }


    /**
     * Opens the project list with empty arguments. It replaces this fragment in content_frame and
     * adds to the back stack, so Back returns here.
     */
    public void GotoFragmentProjectListing() {

        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentProjectListing";
            Fragment mFragment = new FragmentProjects();

            Bundle args = new Bundle();
            mFragment.setArguments(args);

            FragmentTransaction mFragTrans = mManager.beginTransaction();
            mFragTrans.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
            mFragTrans.addToBackStack(FRAGMENT_TITLE);
            mFragTrans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        // A new PopupWindow is built on each call and dropped down below Btn_More, the button
        // initUI hides.
        popupWindow = new PopupWindow(mActivity);
        Drawable drawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(drawable);
        ListView listViewSortBy = new ListView(mActivity);

        listViewSortBy.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());

        popupWindow.setFocusable(true);
        popupWindow.setContentView(listViewSortBy);
        listViewSortBy.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
        // measure(0, 0) passes UNSPECIFIED specs, so the list computes its natural size. The popup
        // width is still fixed by the more_menu_width dimension below.
        listViewSortBy.measure(0, 0);

        listViewSortBy.setOnItemClickListener(_OnMoreItemClickListener);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        listViewSortBy.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
        popupWindow.showAsDropDown(Btn_More);

    }


    /**
     * Uses this fragment's root view token, so it only works while the view exists. Any failure is
     * printed and ignored.
     */
    public void HideKeyBoard() {
        try {
            InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception _Ex) {
            _Ex.printStackTrace();
        }
    }

    private void saveDetails() {
        TAG = "saveDetails: ";
        Log.d(MODULE, TAG);
        try {
            AppCompanyCall _Obj = new AppCompanyCall(mContext);
            // Two fresh IDs. The company call ID links the call, its interests, its call detail
            // row and the history wall entries; the other ID names the call detail row.
            String mCompanyCallId = UUID.randomUUID().toString();
            String mCallDetailsId = UUID.randomUUID().toString();

            CompanyCall companyCall = new CompanyCall();
            companyCall.setCompanyCallID(mCompanyCallId);
            companyCall.setCompanyID(Str_CompanyId);
            companyCall.setUserID(AppUtils.G_USERID);
            // The contact and business project come from spinner positions in the loaded lists.
            // When a list is empty, the fixed all-zero GUID is stored instead.
            if (Lst_Contact.size() > 0)
                companyCall.setContactID(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
            else
                companyCall.setContactID("00000000-0000-0000-0000-000000000000");
            companyCall.setIsShared("0");
            // The owner spinner sets the manager, while UserID and the created and modified fields
            // always use the signed-in user.
            companyCall.setManagerID(Lst_CommonUsers.get(spinner_Owner.getSelectedItemPosition()).getObjectId());
            companyCall.setIsActiveStatus("1");
            companyCall.setInitialCallDateTime(AppUtils.GetDateTime_Sqlite());
            // The due date is stored as "Date(<millis since epoch, GMT>)"
            if (txt_NextCallDue.getText().toString().length() > 0) {
                try {
                    // Parsing in GMT yields midnight GMT of the entered day, so consecutive days
                    // differ by 86,400,000 ms, and those digits go inside Date(...). A
                    // ParseException is only printed: the opportunity date stays unset and saving
                    // continues.
                    SimpleDateFormat milliFormate = new SimpleDateFormat("dd/MM/yyyy");
                    milliFormate.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String dateStr = txt_NextCallDue.getText().toString();
                    Date d = milliFormate.parse(dateStr);
                    long milliseconds = d.getTime();
                    companyCall.setOpportunityDateTime("Date(" + milliseconds + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                companyCall.setOpportunityDateTime("");
            }
            companyCall.setInterest("0");
            companyCall.setRefCompanyCallID("");
            // An empty value is stored as "0.0"; otherwise the text is stored as typed, without
            // parsing.
            companyCall.setValue(TextUtils.isEmpty(txt_Value.getText().toString()) ? "0.0" : txt_Value.getText().toString());
            companyCall.setSourceFieldID("00000000-0000-0000-0000-000000000000");
            companyCall.setCompetitorID("00000000-0000-0000-0000-000000000000");
            companyCall.setContractExpirydate("");

            companyCall.setDeletedFlag("0");
            companyCall.setCreatedBy(AppUtils.G_USERID);
            companyCall.setCreatedOn(AppUtils.GetDateTime_Sqlite());
            companyCall.setModifiedBy(AppUtils.G_USERID);
            companyCall.setModifiedOn(AppUtils.GetDateTime_Sqlite());
            companyCall.setIsUpdated("1");
            if (Lst_BusinessProject.size() > 0)
                companyCall.setBusinessProjectID(Lst_BusinessProject.get(spinner_BusinessProject.getSelectedItemPosition()).getObjectId());
            else
                companyCall.setBusinessProjectID("00000000-0000-0000-0000-000000000000");


            // Rows are written one after another, with no shared transaction in this method. If a
            // later insert throws, earlier rows remain and the catch only prints the error, so no
            // success dialog appears.
            _Obj.addCompanyCall(companyCall);

            ArrayList<CompanyCallInterest> lst = new ArrayList<>();
            // Only selected interests become rows, each with its own ID and the shared company
            // call ID. With none selected, the bulk call receives an empty list.
            for (ItemInterest interest : Lst_Interests) {
                if (interest.isSelect()) {
                    CompanyCallInterest interestObj = new CompanyCallInterest();
                    interestObj.setInterestID(AppUtils.createUniqueId());
                    interestObj.setCompanyCallID(mCompanyCallId);
                    interestObj.setProductID(interest.getProductID());
                    interestObj.setInterestValue(interest.getValue());
                    interestObj.setCreatedOn(AppUtils.GetDateTime_Sqlite());
                    interestObj.setCreatedBy(AppUtils.G_USERID);
                    interestObj.setModifiedOn(AppUtils.GetDateTime_Sqlite());
                    interestObj.setModifiedBy(AppUtils.G_USERID);
                    interestObj.setIsDeleted("0");
                    interestObj.setIsUpdated("1");
                    interestObj.setQty(interest.getQtyValue());
                    lst.add(interestObj);
                }
            }
            new AppCompanyCallInterest(mContext).addCompanyCallInterest_bulk(lst);


            AppCallDetails _ObjDetails = new AppCallDetails(mContext);
            CallDetails details = new CallDetails();
            details.setCallID(mCallDetailsId);
            details.setCompanyCallID(mCompanyCallId);
            details.setCallDateTime(AppUtils.GetDateTime_Sqlite());
            details.setComments(txt_Comments.getText().toString());
            // Same GMT midnight conversion as the opportunity date, stored here as the next call
            // time.
            if (txt_NextCallDue.getText().toString().length() > 0) {
                try {
                    SimpleDateFormat milliFormate = new SimpleDateFormat("dd/MM/yyyy");
                    milliFormate.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String dateStr = txt_NextCallDue.getText().toString();
                    Date d = milliFormate.parse(dateStr);
                    long milliseconds = d.getTime();
                    details.setNextCallDateTime("Date(" + milliseconds + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                details.setNextCallDateTime("");
            }

            // isValid ensures txt_stage is set, and the popup sets the text and
            // recyclerViewPosition together, so this index is the chosen stage.
            details.setStageID(Lst_Stages.get(recyclerViewPosition).getObjectId());
            details.setIsReScheduled("0");
            details.setIsLatestCall("1");
            details.setUserID(AppUtils.G_USERID);
            details.setDeletedFlag("0");
            details.setCreatedBy(AppUtils.G_USERID);
            details.setCreatedOn(AppUtils.GetDateTime_Sqlite());
            details.setModifiedBy(AppUtils.G_USERID);
            details.setModifiedOn(AppUtils.GetDateTime_Sqlite());
            details.setIsUpdated("1");
            _ObjDetails.addCallDetails(details);

            toAddHistoryWall(mCompanyCallId);
            // Both pops are queued ahead of the replace that the chosen navigation method commits.
            // Two back stack entries are removed first, and then the destination is pushed.
            AppUtils.showDialogOKOnly(mContext, "Opportunity saved successfully", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mManager.popBackStack();
                    mManager.popBackStack();

                    // Switching on a String compares with equals. An empty FROM value falls
                    // through to the default opportunity list.
                    switch (myScreenFrom) {
                        case "BUSINESS":
                            GotoBusineesDetailsPage();
                            break;
                        case "EVENT":
                            GotoFragmentCallEventListing();
                            break;

                        default:
                            GotoFragmentCallOpportunityList();
                    }

                }
            });

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Both rows share one unique ID, one timestamp and the same title, so the two tables hold
     * matching entries for the new company call ID.
     */
    private void toAddHistoryWall(String mCompanyCallId) {

        // Adding the new opportunity to History Wall and Update History Wall

        appHistoryWallHelper = new AppHistoryWallHelper(mActivity);
        AppUpdateHistoryWallHelper appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);
        String companyCallIdInBack = "";
        String dateTime = AppUtils.GetDateTime_Sqlite();
        String uniqueId = AppUtils.createUniqueId();
        String callType = "Opportunity";
        // For a company shown as X, the title reads: Opportunity Created " X " - followed by the
        // current date from AppUtils. The company text is trimmed first.
        String title = callType + " Created \" " + txt_Company.getText().toString().trim() + " \" -" + AppUtils.getCurrentDate();

        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(uniqueId, "10", mCompanyCallId, companyCallIdInBack,
                "11", title, "", AppUtils.G_USERID, dateTime, "",
                "", "0", 0));
        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueId, "10", "" + mCompanyCallId, companyCallIdInBack,
                "11", title, "", AppUtils.G_USERID, dateTime, "",
                "", "0", 0));

    }

    /**
     * Opens the business detail of Str_CompanyId with isAllAccount false, titled with the business
     * list label.
     */
    public void GotoBusineesDetailsPage() {

        TAG = "GotoBusineesDetailsPage";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoBusineesDetailsPage";
            Fragment mFragment = new FragmentBusinessDetail();

            Bundle args = new Bundle();
            args.putString("B_CompanyId", Str_CompanyId);
            args.putBoolean("isAllAccount", false);
            args.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));

            mFragment.setArguments(args);

            FragmentTransaction mFragTrans = mManager.beginTransaction();
            mFragTrans.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
            mFragTrans.addToBackStack(FRAGMENT_TITLE);
            mFragTrans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Passes the current company ID and name, including those from a later pick.
     */
    public void GotoFragmentCallEventListing() {
        TAG = "GotoFragmentCallEventList";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentCallEventList";
            Fragment mFragment = new FragmentCallEventList();
            Bundle args = new Bundle();
            args.putString("CompanyID", Str_CompanyId);
            args.putString(ARG_Business_Name, Str_CompanyName);
            // The title is the business list label, the same one the business detail page
            // receives.
            args.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));
            mFragment.setArguments(args);

            FragmentTransaction mFragTrans = mManager.beginTransaction();
            mFragTrans.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
            mFragTrans.addToBackStack(FRAGMENT_TITLE);
            mFragTrans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }


    /**
     * Opens the opportunity list with no arguments. This is the destination after a save unless
     * FROM names another.
     */
    public void GotoFragmentCallOpportunityList() {
        TAG = "GotoFragmentCallOpportunityList";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "GotoFragmentCallOpportunityList";
            Fragment mFragment = new FragmentCallOpportunityList();

            FragmentTransaction mFragTrans = mManager.beginTransaction();
            mFragTrans.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
            mFragTrans.addToBackStack(FRAGMENT_TITLE);
            mFragTrans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Goto Dialog Fragment Record List
     */
    public void GotoDialogRecordListFragment() {

        // The record list is placed in content_frame like a normal screen, with EntityId "1" and
        // request code 1234, and it answers through onFinishSelect. Its tag and back stack name
        // reuse FRAGMENT_TITLE as the previous navigation left it.
        TAG = "GotoDialogRecordListFragment";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();

            Bundle args = new Bundle();
            args.putString("EntityId", "1");
            DialogFragmentRecordList mFragment = new DialogFragmentRecordList();
            mFragment.setArguments(args);
            mFragment.setTargetFragment(FragmentAddCallManager.this, 1234);

            FragmentTransaction mFragTrans = mManager.beginTransaction();
            mFragTrans.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
            mFragTrans.addToBackStack(FRAGMENT_TITLE);
            mFragTrans.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens the add business screen with ARG_Addbusiness set to "AddBusiness".
     */
    public void GotoFragmentBusiness() {

        TAG = "GotoFragmnetBusiness";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentAddbusiness";
            Fragment mFragment = new FragmentAddBusiness();

            Bundle args = new Bundle();
            args.putString(ARG_Addbusiness, "AddBusiness");
            mFragment.setArguments(args);

            FragmentTransaction mFragTrans = mManager.beginTransaction();
            mFragTrans.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
            mFragTrans.addToBackStack(FRAGMENT_TITLE);
            mFragTrans.commit();


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }


    /**
     * Opens the add contact screen for the current company, sending whatever name txt_Company
     * shows. The contact button only triggers this after fillData has seen a company name.
     */
    public void GotoFragmentcontact() {

        TAG = "GotoFragmentAddContect";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentAddContect";
            Fragment mFragment = new FragmentAddContact();

            Bundle args = new Bundle();
            args.putString(ARG_CompayId, Str_CompanyId);
            args.putString(ARG_Business_Name, txt_Company.getText().toString());
            args.putString(ARG_Add_Opportunity, "AddContect");
            mFragment.setArguments(args);

            FragmentTransaction mFragTrans = mManager.beginTransaction();
            mFragTrans.replace(R.id.content_frame, mFragment, FRAGMENT_TITLE);
            mFragTrans.addToBackStack(FRAGMENT_TITLE);
            mFragTrans.commit();


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Called by the record list with the picked company. It updates the shared fields and the
     * label; contacts for the new ID are loaded by onStart when this fragment is shown again.
     */
    @Override
    public void onFinishSelect(String selectedID, String selectedName) {
        TAG = "onFinishSelect";
        Log.d(MODULE, TAG);
        Log.d(MODULE, TAG + " Record Id Selected " + selectedID);
        Log.d(MODULE, TAG + " Record Name Selected " + selectedName);
        Str_CompanyId = selectedID;
        Str_CompanyName = selectedName;
        txt_Company.setText(selectedName);
    }

    /**
     * Unlike the record list, the interest picker is shown as a dialog over this fragment, with
     * request code 1, and answers through onSelectionCompleted. It receives Lst_Interests as
     * parcelable data.
     */
    public void GotoDialogInterestSelect() {
        TAG = "GotoDialogInterestSelect";
        Log.d(MODULE, TAG);

        try {
            HideKeyBoard();

            DialogFragInterestSelect dialog = new DialogFragInterestSelect();
            Bundle args = new Bundle();
            args.putParcelableArrayList("ListData", Lst_Interests);
            dialog.setArguments(args);
            dialog.setTargetFragment(FragmentAddCallManager.this, 1);

            dialog.show(mManager, "Sample Fragment");

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();

        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * The company name and ID survive recreation.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("Str_CompanyName", Str_CompanyName);
        outState.putString("Str_CompanyId", Str_CompanyId);
    }

    /**
     * Replaces Lst_Interests with the returned list, joins the selected product names with commas
     * and sums value times quantity; an empty value counts as 0 and an empty quantity as 1.
     * Example: selected A (value 100, qty 2) and B (both empty) give ",A,B", trimmed to "A,B", and
     * 100*2 + 0*1 = 200. Non-numeric text makes parseDouble throw, and this method does not catch
     * it.
     */
    @Override
    public void onSelectionCompleted(ArrayList<ItemInterest> lst_interests) {
        Lst_Interests = lst_interests;
        String nm = "";
        double value = 0;
        for (ItemInterest interest : Lst_Interests) {
            if (interest.isSelect()) {
                nm += "," + interest.getProductName();
                value += Double.parseDouble(TextUtils.isEmpty(interest.getValue()) ? "0" : interest.getValue()) * Double.parseDouble(TextUtils.isEmpty(interest.getQtyValue()) ? "1" : interest.getQtyValue());
            }
        }
        // Each name is added with a leading comma, so only the first comma needs removing.
        if (nm.length() > 0)
            if (nm.startsWith(","))
                nm = nm.substring(1, nm.length());

        txt_Interest.setText(nm);
        // Two decimals with a dot separator, so 35 shows as "35.00"; this overwrites any value
        // typed before.
        txt_Value.setText(String.format(Locale.US, "%.2f", value));
    }

}
