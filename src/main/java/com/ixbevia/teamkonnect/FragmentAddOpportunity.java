/*
 * Builds the screen for adding a sales opportunity for a company and writes it to the local
 * database. onCreate reads the company id and name from the arguments. onStart then loads users,
 * contacts, business projects, stages and interests through helper classes, sets a default
 * next-call date and fills in contact details. Company, interest and stage choices come back
 * through onFinishSelect, onSelectionCompleted and a stage popup that records an index into
 * Lst_Stages. On save, isValid gates saveDetails, which stores a company call, its interests, its
 * first call detail and history wall entries, then opens the opportunity category list.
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
import com.ixbevia.teamkonnect.database.AppProjectHelper;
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
import java.util.Locale;
import java.util.TimeZone;
import java.util.UUID;

/**
 * Serves as the target for two pickers: DialogFragmentRecordList reports the chosen company
 * through onFinishSelect, and DialogFragInterestSelect reports interest choices through
 * onSelectionCompleted. Str_CompanyId, Str_NextCallDue and Lst_Interests are instance fields that
 * onStart reads back, so choices made before the fragment starts again are shown again.
 */
public class FragmentAddOpportunity extends Fragment implements DialogFragmentRecordList.SelectRecordDialogListener, DialogFragInterestSelect.onSelection {

     static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
     /**
      * Bundle argument keys. onCreate reads ARG_COMPANYCALL_ID, ARG_Business_ID and
      * ARG_Business_Name. ARG_Addbusiness, ARG_CompayId and ARG_Add_Opportunity are written when
      * the business and contact screens are opened.
      */
     static final String ARG_Addbusiness = "ARG_Addbusiness";
     static final String ARG_Business_ID = "ARG_Business_ID";
     static final String ARG_Business_Name = "ARG_Business_Name";
     static final String ARG_CompayId = "ARG_CompayId";
     static final String ARG_Add_Opportunity = "ARG_Add_Opportunity";
     static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
     static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
     public static final String MODULE = "FragAddEditOpportunity";
     /**
      * Static and overwritten by most methods on entry, so log lines carry the name of the latest
      * step.
      */
     public static String TAG = "";
     /*Fragment Info*/
     Context mContext;
     AppCompatActivity mActivity;
     private FragmentManager mManager;
     /**
      * Static tag and back stack name for the next transaction. Each Goto method sets it except
      * GotoDialogRecordListFragment, which reuses whatever value was set last.
      */
     public static String FRAGMENT_TITLE = "";
     private Bundle Args;
     /**
      * initDatePickers replaces this with the dd/MM/yyyy pattern that saveDetails parses. Both the
      * default date and picked dates are written with it.
      */
     private SimpleDateFormat dateFormatter;
     private DatePickerDialog startDatePickerDialog;
     private DatePickerDialog endDatePickerDialog;
    private EditText txt_Phone,txt_Mobile,txt_Email,txt_Value,txt_Comments;
    private TextView  txt_Company,txt_NextCallDue,txt_Interest;
    private ImageView imgView_Business,imgView_Save,imgView_contactView;
    private Spinner spinner_Contact,spinner_Owner,spinner_BusinessProject,spinner_Stage;
    private Typeface tf_dosis_book;
    /**
     * Users for the owner spinner; saveDetails reads the manager id from this list at the
     * spinner's selected position.
     */
    ArrayList<CommonClass> Lst_CommonUsers;
    ArrayList<CommonClass> Lst_BusinessProject,Lst_Stages,Lst_Contact;
    /**
     * Interest items with their selection flags, values and quantities; replaced by the list
     * returned from the interest picker.
     */
    ArrayList<ItemInterest>Lst_Interests;
    private TextView lblHeader,label_Company,label_Contact,label_Phone,label_Mobile
            ,label_Email,label_Owner,label_BusinessProject,label_Interest
            ,label_NextCallDue,label_Stage,label_Comments,label_Value;
    /*Handler*/
    private AppHistoryWallHelper appHistoryWallHelper;
    private AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;
    /*Menu*/
    Button Btn_More;

    /*Menu Object*/
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    MoreMenuAdapter _AdapterMoreMenu;
    PopupWindow popupWindow;

    /**
     * Shows the chosen stage name and opens the stage popup when clicked. isValid only checks that
     * its text is non-empty.
     */
    EditText txt_stage;
    /**
     * Index into Lst_Stages of the stage last picked in the popup; it starts at 0. saveDetails and
     * toAddHistoryWall take the stage id and name from this index, not from the text in txt_stage.
     */
    int recyclerViewPosition = 0;
    /**
     * The stage popup dialog, kept so the row click handler can cancel it.
     */
    Dialog dialog = null;
    /*Loading*/
    Button BtnLoadMore;
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    private ImageView chatAnim;
    boolean lst_upflag = false;
    /**
     * Id of the company the opportunity belongs to. It is set from ARG_Business_ID, from saved
     * state or from onFinishSelect, and it is used to load contacts and as CompanyID on save.
     */
    String Str_CompanyId ="";
    String Str_CompanyName="";
    String Str_CompanyCallId ="";
    String str_Bussinessname="";
    String str_BussinessId="";
    /**
     * Date text last picked in the date dialog. setDefaults shows it in preference to today, so a
     * picked date is kept when onStart runs again.
     */
    String Str_NextCallDue="";

    boolean mIsUpdateFlag = false;

     /*Listeners********************************************************************************************/

    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        // Routes clicks on the more, save, business, contact, company, date and interest views.
        // The save path runs saveDetails only when isValid passes. Any exception is logged and
        // sent through BugUtils instead of being thrown.
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            try {
                switch (v.getId()) {
                    case R.id.btnMore:
                     ShowMoreMenu();
                        break;
                    case R.id.imgView_Save:
                        if (isValid())
                            saveDetails();
                        break;
                    case R.id.imgView_Business:
                        GotoFragmentBusiness();
                        break;
                    case R.id.imgView_contactView:
                        GotoFragmentcontact();
                        break;
                    case R.id.txt_Company:
                        GotoDialogRecordListFragment();
                        break;
                    case R.id.txt_NextCallDue:
                        // The dialog is built in initDatePickers, which onStart calls before
                        // SetListeners attaches this handler.
                        startDatePickerDialog.show();
                        break;
                    case R.id.txt_Interest:
                        GotoDialogInterestSelect();
                        break;
                }
            } catch (Exception _Ex) {
                _Ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + _Ex);
                BugUtils.sendErrorReport(mActivity,mContext, _Ex, MyApplication.isActivityVisible());
            }
        }
    };


    /**
     * An item click in the more menu only closes the popup; no item action runs.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position,
                                long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                // Dismiss The PopWindow In Case Its Present
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity,mContext, e, MyApplication.isActivityVisible());
            }
        }

    };

    private ProgressDialog pDialog = null;

    /**
     * Reads the company call id and the business id and name from the arguments. The business id
     * and name become Str_CompanyId and Str_CompanyName, which drive the contact list in onStart
     * and the company text in fillData.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            // The cast requires the host to be an AppCompatActivity. Its support fragment manager
            // performs every navigation in this class.
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            Args = getArguments();
            /*Set Data from arguments*/
            if (Args != null) {
                if (Args.containsKey(ARG_COMPANYCALL_ID)) {
                    Str_CompanyCallId = Args.getString(ARG_COMPANYCALL_ID);
                }
                Log.d(MODULE, TAG + " CompanyCallId - " + Str_CompanyCallId);
            }
            if (Args != null) {
                if (Args.containsKey(ARG_Business_ID)) {
                    str_BussinessId = Args.getString(ARG_Business_ID);
                    Str_CompanyId = str_BussinessId;                                           //Main ID Here
                }
                Log.d(MODULE, TAG + " CompanyCallId - " + str_BussinessId);
            }

            if (Args != null) {
                if (Args.containsKey(ARG_Business_Name)) {
                    str_Bussinessname = Args.getString(ARG_Business_Name);
                    Str_CompanyName = str_Bussinessname;                                    //Main Name Here
                }
                Log.d(MODULE, TAG + " CompanyCallId - " + str_Bussinessname);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity,mContext, e, MyApplication.isActivityVisible());
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View inflatedView = inflater.inflate(R.layout.fragment_add_opportunity, container, false);
        TAG = "onCreateView:";
        try {
            // The font is loaded before initUI because initUI applies it to the labels and fields.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            setHasOptionsMenu(false);
            if (inflatedView != null){
                initUI(inflatedView);
            }
            // Restores the name and id saved in onSaveInstanceState. Without saved state,
            // Str_CompanyId comes from the arguments instead.
            if (savedInstanceState != null) {
                Str_CompanyName= savedInstanceState.getString("Str_CompanyName");
                // The current id is the default, so a bundle without the key keeps the id taken
                // from the arguments.
                Str_CompanyId = savedInstanceState.getString("Str_CompanyId", Str_CompanyId);
            }
            Log.d(MODULE, TAG + " Str_CompanyId - " + Str_CompanyId);
            Log.d(MODULE, TAG + " Str_CompanyName - " + Str_CompanyName);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity,mContext, e, MyApplication.isActivityVisible());
        }
        return inflatedView;
    }

    /**
     * Binds every label and field, applies the Dosis Book font and configures the activity's
     * custom action bar. An exception is only logged and stops the remaining steps, including
     * setAppTitle.
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            lblHeader = (TextView) view.findViewById(R.id.lblHeader);
            label_Company = (TextView) view.findViewById(R.id.label_Company);
            label_Contact = (TextView) view.findViewById(R.id.label_Contact);
            label_Phone = (TextView) view.findViewById(R.id.label_Phone);
            label_Mobile = (TextView) view.findViewById(R.id.label_Mobile);
            label_Email = (TextView) view.findViewById(R.id.label_Email);
            label_Owner = (TextView) view.findViewById(R.id.label_Owner);
            label_BusinessProject = (TextView) view.findViewById(R.id.label_BusinessProject);
            label_Interest = (TextView) view.findViewById(R.id.label_Interest);
            label_NextCallDue = (TextView) view.findViewById(R.id.label_NextCallDue);
            label_Stage = (TextView) view.findViewById(R.id.label_Stage);
            label_Comments = (TextView) view.findViewById(R.id.label_Comments);
            label_Value = (TextView) view.findViewById(R.id.label_Value);

            txt_Company = (TextView) view.findViewById(R.id.txt_Company);
            txt_NextCallDue = (TextView) view.findViewById(R.id.txt_NextCallDue);
            txt_Interest = (TextView) view.findViewById(R.id.txt_Interest);


            txt_stage = (EditText) view.findViewById(R.id.txt_stage);
            txt_Phone = (EditText) view.findViewById(R.id.txt_Phone);
            txt_Mobile = (EditText) view.findViewById(R.id.txt_Mobile);
            txt_Email = (EditText) view.findViewById(R.id.txt_Email);
            txt_Value = (EditText) view.findViewById(R.id.txt_Value);
            txt_Comments = (EditText) view.findViewById(R.id.txt_Comments);

            spinner_Contact = (Spinner) view.findViewById(R.id.spinner_Contact);
            spinner_Owner = (Spinner) view.findViewById(R.id.spinner_Owner);
            spinner_BusinessProject = (Spinner) view.findViewById(R.id.spinner_BusinessProject);
            spinner_Stage      = (Spinner) view.findViewById(R.id.spinner_Stage);

            imgView_Save = (ImageView) view.findViewById(R.id.imgView_Save);
            imgView_Business = (ImageView)view.findViewById(R.id.imgView_Business);
            imgView_contactView = (ImageView)view.findViewById(R.id.imgView_contactView);
            /*Set Type Faces*/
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

            txt_Company.setTypeface(tf_dosis_book);
            txt_NextCallDue.setTypeface(tf_dosis_book);
            txt_Phone.setTypeface(tf_dosis_book);
            txt_Mobile.setTypeface(tf_dosis_book);
            txt_Email.setTypeface(tf_dosis_book);
            txt_Value.setTypeface(tf_dosis_book);
            txt_stage.setTypeface(tf_dosis_book);
            txt_Comments.setTypeface(tf_dosis_book);

            /*Menu*/

            View actionBar = mActivity.getSupportActionBar().getCustomView();

            // In the action bar, the more button is hidden, and the chat animation is started and
            // then hidden; a click on the animation opens the project list.
            Btn_More = (Button) actionBar.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);
            chatAnim = (ImageView) actionBar.findViewById(R.id.chatAnim);
            chatAnim.setImageResource(R.drawable.chat_anim);
            AnimationDrawable anim = (AnimationDrawable) chatAnim.getDrawable();
            anim.start();
            chatAnim.setVisibility(View.GONE);


            /*Footer*/
            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);
            chatAnim.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    GotoFragmentProjectListing();
                }
            });

           // A click on the stage field opens the popup list of stages.
           txt_stage.setOnClickListener(new View.OnClickListener() {
               @Override
               public void onClick(View v) {
                   ShowCategoryPopup();
               }
           });

            /*Set Title*/
            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Shows Lst_Stages in a RecyclerView inside an AlertDialog, so onStart must have loaded the
     * list first. Tapping a real stage copies its name into txt_stage, stores its index in
     * recyclerViewPosition and cancels the dialog. Cancelling leaves both unchanged.
     */
    public void ShowCategoryPopup() {
        TAG = "ShowCategoryPopup";
        Log.d(MODULE, TAG);
        LayoutInflater layoutInflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        final View popupView = layoutInflater.inflate(R.layout.stage_popup, null);
        RecyclerView stageRV = (RecyclerView) popupView.findViewById(R.id.stageRV);

        LinearLayoutManager llm = new LinearLayoutManager(getActivity());
        llm.setOrientation(LinearLayoutManager.VERTICAL);
        stageRV.setLayoutManager(llm);

           StageAdapter adapter = new StageAdapter(getActivity(), Lst_Stages,txt_stage);
        stageRV.setAdapter(adapter);
        stageRV.addOnItemTouchListener(new RecyclerTouchListener(getActivity(), stageRV, new ClickListener() {
            @Override
            public void onClick(View view, int position) {
                // Group headers are not selectable stages
                if (Lst_Stages.get(position).getObjName().equals("Initial Stages") || Lst_Stages.get(position).getObjName().equals("Opportunity Stages")) {

                } else {
                    // saveDetails later uses this same position with Lst_Stages, so the list must
                    // keep the same order between the pick and the save.
                    txt_stage.setText(Lst_Stages.get(position).getObjName());
                    recyclerViewPosition=position;
                    // Uses the dialog field assigned by builder.show below, which is set before
                    // any row can be tapped.
                    dialog.cancel();
                }
            }

            @Override
            public void onLongClick(View view, int position) {

            }
        }));

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        builder.setTitle("Select Stage").setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
                //Dismiss The dialog
                TAG = "ShowPopup-Negative Button";
                Log.d(MODULE, TAG + " - Click cancel button");
            }
        });
        builder.setView(popupView);
        // Keeps the shown dialog so the row handler can close it.
        dialog = builder.show();
    }

    /**
     * Sets the action bar title to the opportunity label in Dosis Light. Failures are only logged.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            View actionBar = mActivity.getSupportActionBar().getCustomView();
            TextView _Tv_AppTitle = (TextView) actionBar.findViewById(R.id.textViewAppTitle);
            Typeface tf_dosis = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            _Tv_AppTitle.setTypeface(tf_dosis);
            _Tv_AppTitle.setText(mActivity.getResources().getString(R.string.lbl_opportunity));
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    /**
     * Runs each time the fragment starts, including when it comes back from the record list,
     * business or contact screens, so the spinners are reloaded from the database each time. Order
     * matters: initDatePickers sets the date format that setDefaults uses, and the lists must
     * exist before SetListeners and fillData read them.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            /*Intialize*/
            dateFormatter = new SimpleDateFormat("dd-MM-yyyy", Locale.getDefault());
            /*DatePicker*/
            initDatePickers();

            Lst_CommonUsers = new AppAllUsersHelper(mActivity).getAllUsersListForSpinner();
            spinner_Owner.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity,Lst_CommonUsers));
            // The owner spinner starts on the entry whose object id matches the logged-in user in
            // AppUtils.G_USERID.
            spinner_Owner.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_CommonUsers,AppUtils.G_USERID));


            // Contacts load only when a company is known. Otherwise Lst_Contact keeps its previous
            // value, which is null until a company has been set.
            if(!TextUtils.isEmpty(Str_CompanyId)){
            Lst_Contact = new AppContactHelper(mActivity).getContactsByCompany4Spinner(Str_CompanyId);
                spinner_Contact.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity,Lst_Contact));
            }

            Lst_BusinessProject = new AppBusinessProject(mContext).getSpinnerListByQuery("SELECT * " +
                    "FROM BusinessProject WHERE IsDeleted = '0' ORDER BY BusinessProjectName ASC");
            spinner_BusinessProject.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_BusinessProject));


            // Ordered by StageType and then SortOrder. The stage popup indexes into this list, so
            // this order defines which stage each position means.
            Lst_Stages = new AppCallStages(mContext).getParentListByQueryAlpha("SELECT * FROM CallStages WHERE DeletedFlag = '0' ORDER BY StageType,SortOrder");
            spinner_Stage.setAdapter(AppUtils.SetNewSpinnerCommonClassAlpha(mActivity, Lst_Stages));

            // Loaded once, so interest selections returned through onSelectionCompleted survive
            // later runs of onStart.
            if (Lst_Interests == null) {
                Lst_Interests = new AppCompanyCallInterest(mContext).getProductsList();
            }

            // For Default set
            setDefaults();

            /*Init Menu*/
            LoadMoreMenu();
            /*Listeners*/
            SetListeners();
            /*Fill Company and Contact Details*/
           fillData();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity,mContext, e, MyApplication.isActivityVisible());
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


    /*Layouts**********************************************************************************************/

    public void SetListeners() {
        // Attaches the shared click handler. imgView_contactView is attached separately in
        // fillData, and only when a company name is set.
        Btn_More.setOnClickListener(_OnClickListener);
        txt_Company.setOnClickListener(_OnClickListener);
        imgView_Business.setOnClickListener(_OnClickListener);
        txt_NextCallDue.setOnClickListener(_OnClickListener);
        txt_Interest.setOnClickListener(_OnClickListener);
        imgView_Save.setOnClickListener(_OnClickListener);

        // Selecting a contact copies its email, mobile and phone into the fields. An empty value
        // leaves the field's earlier text in place, so details from a previous contact can remain.
        spinner_Contact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                //Load Details
                if(Lst_Contact.size()>0){
                    // Reads the selected position from the spinner instead of using the position
                    // argument; both refer to the same row here.
                    ContactClass contactClass = new AppContactHelper(mContext).getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
                    if(!TextUtils.isEmpty(contactClass.getEmail())){
                        txt_Email.setText(contactClass.getEmail());
                    }
                    if(!TextUtils.isEmpty(contactClass.getMblNo())){
                        txt_Mobile.setText(contactClass.getMblNo());
                    }
                    if(!TextUtils.isEmpty(contactClass.getPhone())){
                        txt_Phone.setText(contactClass.getPhone());
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

    }

    /**
     * Shows the picked next-call date if there is one; otherwise shows today's date in the
     * dd/MM/yyyy pattern set by initDatePickers, which saveDetails can parse.
     */
    private void setDefaults(){
        if (!TextUtils.isEmpty(Str_NextCallDue)) {
            txt_NextCallDue.setText(Str_NextCallDue);
            return;
        }
        Calendar _CurrentDateTime = Calendar.getInstance();
        txt_NextCallDue.setText(dateFormatter.format(_CurrentDateTime.getTime()));
    }

     /*Methods**********************************************************************************************/

    private void fillData() {

        TAG = "fillData: ";
        Log.d(MODULE, TAG);
        new AppProjectHelper(mContext);
        mIsUpdateFlag = false;


            // A known company name turns on the contact button, which opens the add-contact screen
            // for this company, and changes its icon.
            if(!TextUtils.isEmpty(Str_CompanyName)){
             txt_Company.setText(Str_CompanyName);
                imgView_contactView.setOnClickListener(_OnClickListener);
                imgView_contactView.setImageResource(R.drawable.ic_project_category);
        }

        // Prefills contact details from the selected contact. onStart loads Lst_Contact under the
        // same non-empty Str_CompanyId condition.
        if(!TextUtils.isEmpty(Str_CompanyId)){
            if(Lst_Contact.size()>0) {
                ContactClass contactClass = new AppContactHelper(mContext).getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
                if (!TextUtils.isEmpty(contactClass.getEmail())) {
                    txt_Email.setText(contactClass.getEmail());
                }
                if (!TextUtils.isEmpty(contactClass.getMblNo())) {
                    txt_Mobile.setText(contactClass.getMblNo());
                }
                if (!TextUtils.isEmpty(contactClass.getPhone())) {
                    txt_Phone.setText(contactClass.getPhone());
                }
            }
        }

    }


    /**
     * Checks company, comments and stage in that order. The first empty one shows a message and
     * returns false. Phone, email, value and date are not checked.
     */
    public boolean isValid() {
        if (txt_Company.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select company");
            txt_Company.requestFocus();
            return false;
        } else if(txt_Comments.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please enter comments");
            txt_Comments.requestFocus();
            return false;
        } else if(txt_stage.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select stage.");
            return false;
        }
        else {
            return true;
        }
    }

    /**
     * Creates an empty item list and its adapter for the more popup; nothing is added to the list
     * here.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            /*Get Base Objects*/
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }


    /**
     * Replaces the dd-MM-yyyy formatter set earlier in onStart with dd/MM/yyyy and builds the
     * next-call date dialog, opened at today. A chosen date is written to txt_NextCallDue and
     * copied to Str_NextCallDue so that setDefaults keeps it.
     */
    private void initDatePickers() {
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        Calendar newCalendar = Calendar.getInstance();
        startDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                // Calendar.set keeps the current time of day, which the date-only pattern drops.
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_NextCallDue.setText(dateFormatter.format(newDate.getTime()));
                Str_NextCallDue = txt_NextCallDue.getText().toString();
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

    }

    /**
     * Replaces the content frame with the project list and adds it to the back stack. Exceptions
     * are logged and an OutOfMemoryError is ignored.
     */
    public void GotoFragmentProjectListing() {
        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentProjectListing";
            /*Method 1 - With Replace*/
            FragmentProjects _FragmentProjects = new FragmentProjects();
            Bundle args = new Bundle();
            _FragmentProjects.setArguments(args);
            FragmentTransaction _TransactionAccountListing = mManager.beginTransaction();
            _TransactionAccountListing.replace(R.id.content_frame, _FragmentProjects, FRAGMENT_TITLE);
            _TransactionAccountListing.addToBackStack(FRAGMENT_TITLE);
            _TransactionAccountListing.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError oome) {
        }
    }

    /**
     * Builds a focusable popup holding a list backed by the more-menu adapter, sized to the
     * more_menu_width dimension and the content height, and drops it below Btn_More. Each call
     * creates a new PopupWindow and stores it in popupWindow so the item handler can dismiss it.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);
        Drawable _Drawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(_Drawable);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listView);
        LinearLayout.LayoutParams parms = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        listView.setLayoutParams(parms);
        // Measuring with unspecified specs lets the list work out its natural size before the
        // popup is shown.
        listView.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);
        listView.setOnItemClickListener(_OnMoreItemClickListener);
        int _PopWidth = (int) getResources().getDimension(R.dimen.more_menu_width);
        popupWindow.setWidth(_PopWidth);
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        /*Set Background Resources*/
        listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
      /*Logic to show popup below the clicked view*/
        popupWindow.showAsDropDown(Btn_More);
    }

    /**
     * Hides the soft keyboard for this fragment's window. It needs getView to be non-null; any
     * failure is only printed.
     */
    public void HideKeyBoard() {
        try {
            InputMethodManager inputManager = (InputMethodManager) mContext
                    .getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * Creates new ids for the company call and its first call detail. It then writes, in order,
     * the CompanyCall, its selected interests, the CallDetails row and the history wall entries.
     * When no contact or business project is listed, a constant id is written instead.
     */
    private void saveDetails() {
        TAG = "saveDetails: ";
        Log.d(MODULE, TAG);
        try{
            // Each record is written as soon as it is built. An exception part-way stops the
            // remaining writes but leaves earlier ones stored, and shows an "Error" dialog.
            AppCompanyCall appCompanyCall = new AppCompanyCall(mContext);

            String companyCallID = UUID.randomUUID().toString();
            String CallDetailsID = UUID.randomUUID().toString();

            CompanyCall compCall = new CompanyCall();
            compCall.setCompanyCallID(companyCallID);
            compCall.setCompanyID(Str_CompanyId);
            compCall.setUserID(AppUtils.G_USERID);
            // Lst_Contact must be non-null here. The contact id comes from the spinner's selected
            // row.
            if(Lst_Contact.size()>0) {
                compCall.setContactID(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
              }else{
                compCall.setContactID("00000000-0000-0000-0000-000000000000");
            }
            compCall.setIsShared("0");
            // The manager is the owner chosen in spinner_Owner.
            compCall.setManagerID(Lst_CommonUsers.get(spinner_Owner.getSelectedItemPosition()).getObjectId());
            compCall.setIsActiveStatus("1");
            compCall.setInitialCallDateTime(AppUtils.GetDateTime_Sqlite());

            // Parses the dd/MM/yyyy text at midnight GMT and stores the epoch milliseconds wrapped
            // as Date(n); for example, the day after the epoch becomes Date(86400000). Text that
            // fails to parse leaves the field unset.
            if (txt_NextCallDue.getText().toString().length() > 0) {
                try
                {SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String dateTime = "Date("+sdf.parse(txt_NextCallDue.getText().toString()).getTime()+")";
                    compCall.setOpportunityDateTime(dateTime);}
                catch (ParseException e){
                    e.printStackTrace();
                }
             }
            else{
                compCall.setOpportunityDateTime("");
            }


            compCall.setInterest("0");
            compCall.setRefCompanyCallID("");
            // An empty value is stored as 0.0; any other text is stored as typed.
            compCall.setValue(TextUtils.isEmpty(txt_Value.getText().toString())?"0.0":txt_Value.getText().toString());
            compCall.setSourceFieldID("00000000-0000-0000-0000-000000000000");
            compCall.setCompetitorID("00000000-0000-0000-0000-000000000000");
            compCall.setContractExpirydate("");
            compCall.setDeletedFlag("0");
            compCall.setCreatedBy(AppUtils.G_USERID);
            compCall.setCreatedOn(AppUtils.GetDateTime_Sqlite());
            compCall.setModifiedBy(AppUtils.G_USERID);
            compCall.setModifiedOn(AppUtils.GetDateTime_Sqlite());
            compCall.setIsUpdated("1");

            if(Lst_BusinessProject.size()>0){
                compCall.setBusinessProjectID(Lst_BusinessProject.get(spinner_BusinessProject.getSelectedItemPosition()).getObjectId());
            }else{
                compCall.setBusinessProjectID("00000000-0000-0000-0000-000000000000");
            }
            // The call is stored before the rows that refer to it through companyCallID.
            appCompanyCall.addCompanyCall(compCall);

          //Interest Details
            ArrayList<CompanyCallInterest> Lst_CompanyCallInterests = new ArrayList<>();
            // Only selected interests become rows. Each gets a new id plus the value and quantity
            // strings from its item. The list goes to the bulk insert even when it is empty.
            for(ItemInterest interestItem:Lst_Interests){
                if(interestItem.isSelect()){
                        CompanyCallInterest INT = new CompanyCallInterest();
                        INT.setInterestID(AppUtils.createUniqueId());
                        INT.setCompanyCallID(companyCallID);
                        INT.setProductID(interestItem.getProductID());
                        INT.setInterestValue(interestItem.getValue());
                        INT.setCreatedOn(AppUtils.GetDateTime_Sqlite());
                        INT.setCreatedBy(AppUtils.G_USERID);
                        INT.setModifiedOn(AppUtils.GetDateTime_Sqlite());
                        INT.setModifiedBy(AppUtils.G_USERID);
                        INT.setIsDeleted("0");
                        INT.setIsUpdated("1");
                        INT.setQty(interestItem.getQtyValue());
                    Lst_CompanyCallInterests.add(INT);
                    }
                }
            new AppCompanyCallInterest(mContext).addCompanyCallInterest_bulk(Lst_CompanyCallInterests);

             AppCallDetails callDetails = new AppCallDetails(mContext);

            CallDetails CallDetails = new CallDetails();
            CallDetails.setCallID(CallDetailsID);
            CallDetails.setCompanyCallID(companyCallID);
            CallDetails.setCallDateTime(AppUtils.GetDateTime_Sqlite());
            CallDetails.setComments(txt_Comments.getText().toString());
            // The same conversion as the opportunity date, stored as the next-call time of this
            // first call.
            if (txt_NextCallDue.getText().toString().length() > 0) {
                try
                {SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy");
                    sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String dateTime = "Date("+sdf.parse(txt_NextCallDue.getText().toString()).getTime()+")";
                    CallDetails.setNextCallDateTime(dateTime);}
                catch (ParseException e){
                    e.printStackTrace();
                }
            }
            else{
                CallDetails.setNextCallDateTime("");
            }
            // The stage comes from recyclerViewPosition; if no stage has been picked since the
            // fragment was created, it is the first row of Lst_Stages.
            CallDetails.setStageID(Lst_Stages.get(recyclerViewPosition).getObjectId());
            CallDetails.setIsReScheduled("0");
            // This is the single call detail created for the new opportunity, so it is flagged as
            // the latest call.
            CallDetails.setIsLatestCall("1");
            CallDetails.setUserID(AppUtils.G_USERID);
            CallDetails.setDeletedFlag("0");
            CallDetails.setCreatedBy(AppUtils.G_USERID);
            CallDetails.setCreatedOn(AppUtils.GetDateTime_Sqlite());
            CallDetails.setModifiedBy(AppUtils.G_USERID);
            CallDetails.setModifiedOn(AppUtils.GetDateTime_Sqlite());
            CallDetails.setIsUpdated("1");
            callDetails.addCallDetails(CallDetails);
            /*Add History Wall - Opportunity Added*/
            toAddHistoryWall(companyCallID);

            // After OK, the back stack is popped and the category list opens. An exception
            // anywhere above skips this and shows the Error dialog.
            AppUtils.showDialogOKOnly(mContext,"Opportunity saved successfully",new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mManager.popBackStack();
                    GotoFragmentAddOpportunity();
                }
            });

        } catch (Exception e){
            e.printStackTrace();
            AppUtils.showDialog(mContext, "Error");
        }
    }

    /**
     * Writes two entries for the new company call, each to the history wall helper and to the
     * update helper. One carries the company text and today's date; the other carries today's date
     * and the chosen stage name. The first entry uses one id for both copies, while each copy of
     * the second entry gets its own new id.
     */
    private void toAddHistoryWall(String _Id) {
        //Add History Wall
        appHistoryWallHelper = new AppHistoryWallHelper(mActivity);
        appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);
        String str_now = AppUtils.GetDateTime_Sqlite();
        String _HistoryWallId = AppUtils.createUniqueId();
        /*Opportunity Created Entry*/
        StringBuilder _SBuild_History = new StringBuilder();
        // For company text C, the message reads Opportunity Created " C - current date " with the
        // date from AppUtils.getCurrentDate.
        _SBuild_History.append("Opportunity Created \" ");
        _SBuild_History.append(txt_Company.getText().toString().trim());
        _SBuild_History.append(" - ");
        _SBuild_History.append(AppUtils.getCurrentDate());
        _SBuild_History.append(" \" ");
        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(_HistoryWallId, "10","" + _Id, "", "11",
                _SBuild_History.toString(), "", AppUtils.G_USERID, str_now, "", "",
                "0", 0));
        /*Update server*/
        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(_HistoryWallId, "10","" + _Id, "",
                "11", _SBuild_History.toString(), "", AppUtils.G_USERID, str_now, "", "",
                "0", 0));

        /*Opportunity Call Created Entry*/
        StringBuilder _SBuild_History1 = new StringBuilder();
        _SBuild_History1.append("Opportunity Call Created \" ");
        _SBuild_History1.append(AppUtils.getCurrentDate());
        // The stage name is read with the same index that saveDetails used for the stage id.
        _SBuild_History1.append(", Stage "+Lst_Stages.get(recyclerViewPosition).getObjName());
        _SBuild_History1.append(" \" ");
        appHistoryWallHelper.addHistoryWall(new HistoryWallClass(AppUtils.createUniqueId(), "10","" + _Id, "", "11",
                _SBuild_History1.toString(), "", AppUtils.G_USERID, str_now, "", "",
                "0", 0));
        /*Update server*/
        appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(AppUtils.createUniqueId(), "10","" + _Id, "",
                "11", _SBuild_History1.toString(), "", AppUtils.G_USERID, str_now, "", "",
                "0", 0));


    }


    /**
     * Opens FragmentOpportunityCategoryList in the content frame under the back stack name
     * FragmentAddOpportunity. Exceptions are logged and an OutOfMemoryError is ignored.
     */
    public void GotoFragmentAddOpportunity() {
        TAG = "GotoFragmentAddOpportunity";
        Log.d(MODULE, TAG);
        try {
           FRAGMENT_TITLE = "FragmentAddOpportunity";
            /*Method 1 - With Replace*/
            FragmentOpportunityCategoryList _FragmentAddcompany = new FragmentOpportunityCategoryList();
            Bundle args = new Bundle();
            _FragmentAddcompany.setArguments(args);
            FragmentTransaction _TransactionAccountListing = mManager.beginTransaction();
            _TransactionAccountListing.replace(R.id.content_frame, _FragmentAddcompany, FRAGMENT_TITLE);
            _TransactionAccountListing.addToBackStack(FRAGMENT_TITLE);
            _TransactionAccountListing.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError error) {
        }
    }

    /**
     * Opens the company picker as a replacement of the content frame, not as a dialog, with
     * EntityId set to 1. This fragment is set as its target with request code 1234, and the chosen
     * company arrives through onFinishSelect.
     */
    public void GotoDialogRecordListFragment() {
        TAG = "GotoDialogRecordListFragment";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            /*Method 1 - With Replace*/
            Bundle _ArgumentsBundle = new Bundle();
            _ArgumentsBundle.putString("EntityId","1");
            DialogFragmentRecordList _CallDialogFragmentRecordList = new DialogFragmentRecordList();
            _CallDialogFragmentRecordList.setArguments(_ArgumentsBundle);
            _CallDialogFragmentRecordList.setTargetFragment(FragmentAddOpportunity.this, 1234);
            FragmentTransaction _TransactionCallListing = mManager.beginTransaction();
            _TransactionCallListing.replace(R.id.content_frame, _CallDialogFragmentRecordList, FRAGMENT_TITLE);
            _TransactionCallListing.addToBackStack(FRAGMENT_TITLE);
            _TransactionCallListing.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Opens the add-business screen with ARG_Addbusiness set to AddBusiness and adds it to the
     * back stack.
     */
    public void GotoFragmentBusiness() {
        TAG = "GotoFragmnetBusiness";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentAddbusiness";
            /*Method 1 - With Replace*/
            FragmentAddBusiness _FragmentAddBusiness= new FragmentAddBusiness();
            Bundle args = new Bundle();
            args.putString(ARG_Addbusiness ,"AddBusiness");
            _FragmentAddBusiness.setArguments(args);
            FragmentTransaction _TransactionProjectListing = mManager.beginTransaction();
            _TransactionProjectListing.replace(R.id.content_frame, _FragmentAddBusiness, FRAGMENT_TITLE);
            _TransactionProjectListing.addToBackStack(FRAGMENT_TITLE);
            _TransactionProjectListing.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Opens the add-contact screen with the current company id, the displayed company name and
     * ARG_Add_Opportunity set to AddContect.
     */
    public void GotoFragmentcontact() {
        TAG = "GotoFragmentAddContect";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentAddContect";
            /*Method 1 - With Replace*/
            FragmentAddContact _FragmentAddContact= new FragmentAddContact();
            Bundle args = new Bundle();
            args.putString(ARG_CompayId ,Str_CompanyId);
            args.putString(ARG_Business_Name ,txt_Company.getText().toString());
            args.putString(ARG_Add_Opportunity,"AddContect");
            _FragmentAddContact.setArguments(args);
            FragmentTransaction _TransactionProjectListing = mManager.beginTransaction();
            _TransactionProjectListing.replace(R.id.content_frame, _FragmentAddContact, FRAGMENT_TITLE);
            _TransactionProjectListing.addToBackStack(FRAGMENT_TITLE);
            _TransactionProjectListing.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError error) {

        }
    }

    /**
     * Stores the chosen company id and name and shows the name. Contacts for the new company are
     * not loaded here; onStart loads them from Str_CompanyId when the fragment starts again.
     */
    @Override
    public void onFinishSelect(String selectedCompanyID, String selectedCompanyName) {
        TAG = "onFinishSelect";
        Log.d(MODULE, TAG);
        Log.d(MODULE, TAG + " Record Id Selected " + selectedCompanyID);
        Log.d(MODULE, TAG + " Record Name Selected " + selectedCompanyName);

        Str_CompanyId = selectedCompanyID;
        Str_CompanyName= selectedCompanyName;

        txt_Company.setText(selectedCompanyName);

      }

    /**
     * Shows the interest picker as a dialog over this screen, passing the current Lst_Interests
     * and target request code 1. Choices come back through onSelectionCompleted.
     */
    public void GotoDialogInterestSelect() {
        TAG = "GotoDialogInterestSelect";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            DialogFragInterestSelect _CallDialogFragInterestSelect = new DialogFragInterestSelect();
            Bundle _ArgumentsBundle = new Bundle();
            _ArgumentsBundle.putParcelableArrayList("ListData",Lst_Interests);
            _CallDialogFragInterestSelect.setArguments(_ArgumentsBundle);
            _CallDialogFragInterestSelect.setTargetFragment(FragmentAddOpportunity.this, 1);
            _CallDialogFragInterestSelect.show(mManager, "Sample Fragment");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } catch (OutOfMemoryError error) {

        }
    }

    @Override
    public void onSaveInstanceState(Bundle savedInstanceState){
        // These keys match the ones onCreateView reads back.
        super.onSaveInstanceState(savedInstanceState);
        // The company name and id are kept across recreation.
        savedInstanceState.putString("Str_CompanyName",Str_CompanyName);
        savedInstanceState.putString("Str_CompanyId",Str_CompanyId);
    }

    /**
     * Keeps the returned list, joins the selected product names with commas and puts the sum of
     * value times quantity in txt_Value with two decimals. An empty value counts as 0 and an empty
     * quantity as 1; for example, item A with value 100 and quantity 2 plus item B with both empty
     * gives 200.00 and the names A,B.
     */
    @Override
    public void onSelectionCompleted(ArrayList<ItemInterest> Lst_Interests) {
        this.Lst_Interests=Lst_Interests;
        String LstStr_Interests="";
        double TotalVal = 0.0;
        for(ItemInterest interest : Lst_Interests){
            if(interest.isSelect()){
                //Interest
                LstStr_Interests= LstStr_Interests+","+interest.getProductName();
                TotalVal = TotalVal+(Double.parseDouble(TextUtils.isEmpty(interest.getValue())?"0":interest.getValue())*Double.parseDouble(TextUtils.isEmpty(interest.getQtyValue())?"1":interest.getQtyValue()));
            }
        }
        // Each name is appended after a comma, so the leading comma is removed: ,A,B becomes A,B.
        if(LstStr_Interests.length()>0 && LstStr_Interests.startsWith(",")){
            LstStr_Interests = LstStr_Interests.substring(1,LstStr_Interests.length());
        }
        txt_Interest.setText(LstStr_Interests);
        // Locale.US fixes the decimal point whatever the device locale is.
        txt_Value.setText(String.format(Locale.US, "%.2f", TotalVal));
    }

}
