/*
 * Shows a form for adding or editing a company call, called an opportunity in its save message,
 * and saves it back with its selected interests and the comment of its latest call detail.
 * onCreate reads the call id, title and origin screen from the arguments. onStart then loads the
 * spinner lists and interests, fills the form through setDefaults and fillData, and lists the
 * call's details newest first when a call id exists. An empty call id means add mode, and a new
 * UUID is made at save time; otherwise the stored call supplies company, contact, owner, project,
 * date, time and value. Form and More-button clicks share one listener, and the More menu opens
 * other fragments that replace this one in content_frame.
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
import android.support.v7.app.ActionBar;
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
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.ScrollView;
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
import com.ixbevia.teamkonnect.database.AppCompanyHelper;
import com.ixbevia.teamkonnect.database.AppContactHelper;
import com.ixbevia.teamkonnect.database.classes.AllUsersClass;
import com.ixbevia.teamkonnect.database.classes.CompanyClass;
import com.ixbevia.teamkonnect.database.classes.ContactClass;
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
 * Implements two callbacks: onFinishSelect takes a company picked in a record list dialog, and
 * onSelectionCompleted takes the interest list edited in DialogFragInterestSelect, which
 * GotoDialogInterestSelect opens with this fragment as its target.
 */
public class FragmentEditCallManager extends Fragment implements DialogFragmentRecordList.SelectRecordDialogListener, DialogFragInterestSelect.onSelection {

    public static final String MODULE = "FragmentEditCallManager";
    /**
     * TAG is static and is reassigned at the start of most methods, so every instance shares it
     * and a log line or bug report shows whichever method set it last.
     */
    public static String TAG = "";
    /**
     * Static and overwritten by each fragment-opening method; it serves as both the fragment tag
     * and the back stack name of the latest transaction.
     */
    public static String FRAGMENT_TITLE = "";
    private Bundle Args;
    private FragmentManager mManager;
    Context mContext;
    AppCompatActivity mActivity;
    /**
     * An absent or empty ARG_COMPANYCALL_ID puts the screen in add mode; ARG_CALL_ID is only
     * passed on to FragmentAddEditCall.
     */
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
    static final String TITLE = "TITLE";
    static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";
    static final String ARG_CALL_ID = "ARG_CALL_ID";
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    private int LastRecordNo = 1;
    private int LastListSize = 0;
    boolean lst_upflag = false;

    Button BtnLoadMore;
    MoreMenuAdapter _AdapterMoreMenu;
    Button Btn_More;
    TextView header_CallDetails;
    LinearLayout layout_ToggleCallDetails;
    LinearLayout layout_CallDetailsContainer;
    LinearLayout layout_CallDetails;
    ImageView Img_ToggleArrow;

    private TextView
            label_Company,
            label_Contact,
            label_Phone,
            label_Mobile,
            label_Email,
            label_Owner,
            label_BusinessProject,
            label_Interest,
            label_cmd,
            label_CallDate,
            label_Value,
            txt_Company,
            txt_CallDate,
            txt_CallTime,
            txt_Interest,
            lblHeader;

    private EditText
            txt_Phone,
            txt_Mobile,
            txt_Email,
            txt_Value;

    private Spinner
            spinner_Contact,
            spinner_Owner,
            spinner_BusinessProject;
    private ImageView imgView_Save;
    private ImageView chatAnim;

    PopupWindow popupWindow;

    /**
     * Str_CompanyCallId is empty in add mode and holds the edited call's id otherwise.
     * Str_CompanyId comes from the stored call in fillData or from the picked company in
     * onFinishSelect. myLastCommpanyCallID holds the id of the call detail whose comment is shown
     * in myRecentCmdEDT and written back by saveDetails.
     */
    private String
            Str_CompanyId = "",
            Str_CompanyName = "",
            Str_CompanyCallId = "", myLastCommpanyCallID = "";

    private String myTitle = "", myScreenFrom = "";
    private ScrollView scrollView;
    private EditText myRecentCmdEDT;
    private Typeface tf_dosis_book, tf_dosis_bold;
    private DatePickerDialog callDatePickerDialog;
    private TimePickerDialog callTimePickerDialog;
    private SimpleDateFormat dateFormatter;
    /**
     * Each list is kept in the same order as its spinner's adapter, so a spinner's selected
     * position indexes straight into its list when ids are read back in saveDetails.
     */
    ArrayList<CommonClass> Lst_Contact, Lst_BusinessProject, Lst_CommonUsers, Lst_Stages;
    ArrayList<ItemInterest> Lst_Interests;
    ArrayList<CallDetails> Lst_CallDetails;
    /**
     * Set by fillData: false when no call id was given, true when a stored call is being edited.
     */
    boolean mIsUpdateFlag = false;
    ArrayList<MoreMenuModel> Lst_MoreMenu;


    /**
     * Runs before onCreateView, so mActivity, mContext and mManager are ready for the view code.
     * The host must be an AppCompatActivity; otherwise the cast throws and the exception goes to
     * the bug report instead.
     */
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            /**
             * Storing the reference of Container Activity
             * and Parent Activity Context !
             */
            this.mContext = getActivity();
            this.mActivity = (AppCompatActivity) getActivity();
            // The activity's fragment manager, not a child manager, is used, so every transaction
            // started here replaces this fragment in the activity's content_frame.
            this.mManager = mActivity.getSupportFragmentManager();
            // Get Fragment arguments if any !
            Args = getArguments();
            Log.d(MODULE, TAG + "getArgumentsCompanyCallId - " + Args);
            if (Args != null) {
                if (Args.containsKey(ARG_COMPANYCALL_ID))
                    Str_CompanyCallId = Args.getString(ARG_COMPANYCALL_ID);
                Log.d(MODULE, TAG + " CompanyCallId - " + Str_CompanyCallId);
            }
            if (Args != null) {
                if (Args.containsKey(TITLE))
                    myTitle = Args.getString(TITLE);
                Log.d(MODULE, TAG + " Title - " + myTitle);
            }
            // FROM decides where saveDetails goes after the success dialog: MENU and EVENT each
            // open a listing, and any other value, including the empty default, only pops the back
            // stack.
            if (Args != null) {
                if (Args.containsKey("FROM"))
                    myScreenFrom = Args.getString("FROM");
                else
                    myScreenFrom = "";
                Log.d(MODULE, TAG + " Title - " + myTitle);
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            /**
             * ~Start: Bug report code block
             */
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            /**
             * ~End: Bug report code block
             */
        }
    }

    /**
     * Fonts are created before initUI because initUI applies them to every label. Only the company
     * name is restored from a saved state; the call id comes back from the arguments in onCreate,
     * and in edit mode fillData reloads the company id.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Get Fragment View root !
        View rootView = inflater.inflate(R.layout.fragment_edit_opportunity, container, false);
        TAG = "onCreateView:";
        try {
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            this.setHasOptionsMenu(false);
            /**
             * Start : Initialization of Views
             */
            // Initialization of views :
            if (rootView != null)
                initUI(rootView);
            if (savedInstanceState != null) {
                // USED IF NEEDED : onSaveInstanceState(Bundle)
                Str_CompanyName = savedInstanceState.getString("Str_CompanyName");

            }

            Log.d(MODULE, TAG + " Str_CompanyId - " + Str_CompanyId);
            Log.d(MODULE, TAG + " Str_CompanyName - " + Str_CompanyName);
            /**
             * End : Initialization of Views
             */
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);

            /**
             * ~Start: Bug report code block
             */
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            /**
             * ~End: Bug report code block
             */
        }
        return rootView;
    }

    /**
     * Binds the form views, applies fonts and sets up the action bar's More button and chat
     * animation. Every lookup runs in one try block, so if any view is missing the remaining setup
     * is skipped and only a log line is written.
     */
    private void initUI(View rootView) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            lblHeader = (TextView) rootView.findViewById(R.id.lblHeader);
            lblHeader.setText(mActivity.getResources().getString(R.string.lbl_edit_call));
            // Views :

            label_Company = (TextView) rootView.findViewById(R.id.label_Company);
            label_Contact = (TextView) rootView.findViewById(R.id.label_Contact);
            label_Phone = (TextView) rootView.findViewById(R.id.label_Phone);
            label_Mobile = (TextView) rootView.findViewById(R.id.label_Mobile);
            label_Email = (TextView) rootView.findViewById(R.id.label_Email);
            label_Owner = (TextView) rootView.findViewById(R.id.label_Owner);
            label_BusinessProject = (TextView) rootView.findViewById(R.id.label_BusinessProject);
            label_Interest = (TextView) rootView.findViewById(R.id.label_Interest);
            label_CallDate = (TextView) rootView.findViewById(R.id.label_CallDate);
            label_Value = (TextView) rootView.findViewById(R.id.label_Value);

            txt_Company = (TextView) rootView.findViewById(R.id.txt_Company);
            txt_CallDate = (TextView) rootView.findViewById(R.id.txt_CallDate);
            txt_CallTime = (TextView) rootView.findViewById(R.id.txt_CallTime);
            txt_Interest = (TextView) rootView.findViewById(R.id.txt_Interest);

            label_cmd = (TextView) rootView.findViewById(R.id.label_most_recent_cmd);

            txt_Phone = (EditText) rootView.findViewById(R.id.txt_Phone);
            txt_Mobile = (EditText) rootView.findViewById(R.id.txt_Mobile);
            txt_Email = (EditText) rootView.findViewById(R.id.txt_Email);
            txt_Value = (EditText) rootView.findViewById(R.id.txt_Value);

            spinner_Contact = (Spinner) rootView.findViewById(R.id.spinner_Contact);
            spinner_Owner = (Spinner) rootView.findViewById(R.id.spinner_Owner);
            spinner_BusinessProject = (Spinner) rootView.findViewById(R.id.spinner_BusinessProject);

            imgView_Save = (ImageView) rootView.findViewById(R.id.imgView_Save);

            header_CallDetails = (TextView) rootView.findViewById(R.id.header_CallDetails);
            layout_ToggleCallDetails = (LinearLayout) rootView.findViewById(R.id.layout_ToggleCallDetails);
            Img_ToggleArrow = (ImageView) rootView.findViewById(R.id.imageViewToggleArrow);
            layout_CallDetailsContainer = (LinearLayout) rootView.findViewById(R.id.layout_CallDetailsContainer);
            layout_CallDetails = (LinearLayout) rootView.findViewById(R.id.layout_CallDetails);
            scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);
            myRecentCmdEDT = (EditText) rootView.findViewById(R.id.edt_most_recent_cmd);
            // Fonts :
            lblHeader.setTypeface(tf_dosis_book);
            label_Company.setTypeface(tf_dosis_book);
            label_Contact.setTypeface(tf_dosis_book);
            label_Phone.setTypeface(tf_dosis_book);
            label_Mobile.setTypeface(tf_dosis_book);
            label_Email.setTypeface(tf_dosis_book);
            label_Owner.setTypeface(tf_dosis_book);
            label_BusinessProject.setTypeface(tf_dosis_book);
            label_Interest.setTypeface(tf_dosis_book);
            label_CallDate.setTypeface(tf_dosis_book);
            label_Value.setTypeface(tf_dosis_book);
            label_cmd.setTypeface(tf_dosis_book);
            txt_Company.setTypeface(tf_dosis_book);
            txt_CallDate.setTypeface(tf_dosis_book);
            txt_CallTime.setTypeface(tf_dosis_book);
            txt_Interest.setTypeface(tf_dosis_book);
            txt_Phone.setTypeface(tf_dosis_book);
            txt_Mobile.setTypeface(tf_dosis_book);
            txt_Email.setTypeface(tf_dosis_book);
            txt_Value.setTypeface(tf_dosis_book);
            myRecentCmdEDT.setTypeface(tf_dosis_book);

            header_CallDetails.setTypeface(tf_dosis_bold);

            // The action bar must carry a custom view holding btnMore, chatAnim and
            // textViewAppTitle; SetListeners later attaches the shared click listener to the
            // Btn_More found here.
            final ActionBar _bar = mActivity.getSupportActionBar();
            final View customActionBarView = _bar.getCustomView();
            Btn_More = (Button) customActionBarView.findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            chatAnim = (ImageView) customActionBarView.findViewById(R.id.chatAnim);
            // The animation is started but left hidden; tapping it, when visible, opens the
            // project listing.
            chatAnim.setImageResource(R.drawable.chat_anim);
            AnimationDrawable chatAnim_AnimationDrawable = (AnimationDrawable) chatAnim.getDrawable();
            chatAnim_AnimationDrawable.start();
            chatAnim.setVisibility(View.GONE);

            BtnLoadMore = new Button(mActivity);
            BtnLoadMore.setTypeface(tf_dosis_book);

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
     * Uses the title from the arguments when one was passed, else the call manager label. Whether
     * myTitle is empty also changes the arguments that GotoFragmentAddEditCall and
     * GotoOpportunityCallComments pass on.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView tvTitle = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            tvTitle.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));

            if (!myTitle.equals("")) {
                tvTitle.setText(myTitle);
            } else {
                tvTitle.setText(mActivity.getResources().getString(R.string.lbl_call_manager));
            }

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);

        }
    }

    /**
     * Runs on every start, so the lists and the form are read afresh from the database each time
     * the fragment comes back into view. Order matters: the date pickers and lists must exist
     * before fillData, which moves the date picker and picks spinner positions by id. SetListeners
     * runs before fillData, so the contact spinner listener is already attached when fillData sets
     * the adapter and selection.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            initDatePickers();

            // The owner spinner starts on the signed-in user, found by id in Lst_CommonUsers; in
            // edit mode fillData then selects the stored manager instead.
            Lst_CommonUsers = new AppAllUsersHelper(mActivity).getAllUsersListForSpinner();
            spinner_Owner.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_CommonUsers));
            spinner_Owner.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_CommonUsers, AppUtils.G_USERID));
            // In add mode Str_CompanyId is usually still empty here, so no contact adapter is set.
            // In edit mode fillData loads the contacts once it has read the company id from the
            // stored call.
            if (!TextUtils.isEmpty(Str_CompanyId)) {
                Lst_Contact = new AppContactHelper(mActivity).getContactsByCompany4Spinner(Str_CompanyId);
                spinner_Contact.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Contact));
            }

            // Only rows whose IsDeleted is '0' are offered, sorted by name, and saveDetails maps
            // the selected position back to a project id through this same list.
            Lst_BusinessProject = new AppBusinessProject(mContext).getSpinnerListByQuery("SELECT * FROM BusinessProject WHERE IsDeleted = '0' ORDER BY BusinessProjectName ASC");
            spinner_BusinessProject.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_BusinessProject));


            // Even with an empty id this asks for the product list; the result is what the
            // interest dialog edits and what saveDetails stores.
            Lst_Interests = new AppCompanyCallInterest(mContext).getProductsList(Str_CompanyCallId);
            setDefaults();

            LoadMoreMenu();
            SetListeners();
            fillData();

            // Only an existing call has details to list. The ORDER BY takes the millisecond number
            // out of CallDateTime, which is stored as in Date(1500000000000): substr from the
            // sixth character for 13 characters skips 'Date(' and gives 1500000000000, and
            // dividing by 1000 turns that into Unix seconds, so rows come newest first.
            if(!TextUtils.isEmpty(Str_CompanyCallId)){
                // Quotes are doubled so the id stays a literal inside the query
                Lst_CallDetails  = new AppCallDetails(mContext).getCallDetailsListByQuery("SELECT * FROM CallDetails WHERE CompanyCallID = '" + Str_CompanyCallId.replace("'", "''") + "' AND DeletedFlag='0' ORDER BY datetime(substr(CallDateTime,6,13)/1000,'unixepoch') DESC");
                addCallDetailsList();
            }

        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            /**
             * ~Start: Bug report code block
             */
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            /**
             * ~End: Bug report code block
             */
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
     * Routes date, time, interest, save and More clicks to the shared _OnClickListener, which
     * switches on the view id. The contact spinner gets its own listener, which refills phone,
     * mobile and email from the selected contact whenever the selection changes.
     */
    public void SetListeners() {
        Btn_More.setOnClickListener(_OnClickListener);
        txt_CallDate.setOnClickListener(_OnClickListener);
        txt_CallTime.setOnClickListener(_OnClickListener);
        txt_Interest.setOnClickListener(_OnClickListener);
        imgView_Save.setOnClickListener(_OnClickListener);
        spinner_Contact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Lst_Contact is never null here, because the spinner only receives an adapter
                // right after Lst_Contact is assigned. Unlike fillData, empty contact fields are
                // cleared rather than left as they were, except that an empty email falls back to
                // the company's email, as in fillData.
                if(Lst_Contact.size()>0) {

                    // The contact record is read by the object id at the selected position, so the
                    // spinner's adapter must have been built from the current Lst_Contact.
                    ContactClass contact = new AppContactHelper(mContext).getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());

                    if (!TextUtils.isEmpty(contact.getEmail())) {
                        txt_Email.setText(contact.getEmail());
                    } else {
                        CompanyClass comData = new AppCompanyHelper(mContext).getCompany(Str_CompanyId);
                        txt_Email.setText(comData != null && !TextUtils.isEmpty(comData.getEmail()) ? comData.getEmail() : "");
                    }

                    if (!TextUtils.isEmpty(contact.getMblNo())) {
                        txt_Mobile.setText(contact.getMblNo());
                    } else {
                        txt_Mobile.setText("");
                    }

                    if (!TextUtils.isEmpty(contact.getPhone())) {
                        txt_Phone.setText(contact.getPhone());
                    } else {
                        txt_Phone.setText("");
                    }
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
    }

    /**
     * Needs dateFormatter from onStart. It puts today's date in the date field in both modes; in
     * edit mode fillData overwrites it when the stored call has a date. The header picks the add
     * or edit label by whether a call id was given.
     */
    private void setDefaults() {
        Calendar newCalendar = Calendar.getInstance();
        txt_CallDate.setText(dateFormatter.format(newCalendar.getTime()));
        if (TextUtils.isEmpty(Str_CompanyCallId)) {
            lblHeader.setText(mContext.getResources().getString(R.string.lbl_add_call));
        } else {
            lblHeader.setText(mContext.getResources().getString(R.string.lbl_edit_call));
        }

    }

    /**
     * In add mode only the company name and the selected contact's details are shown. In edit mode
     * the stored call decides company, contact, project, owner, date, time and value, and its
     * selected interests are listed by name. Both modes end by loading the latest call detail's
     * comment.
     */
    private void fillData() {
        TAG = "fillData: ";
        Log.d(MODULE, TAG);
        if (TextUtils.isEmpty(Str_CompanyCallId)) {
            mIsUpdateFlag = false;
            if (!TextUtils.isEmpty(Str_CompanyName)) {
                txt_Company.setText(Str_CompanyName);
            }

            if (!TextUtils.isEmpty(Str_CompanyId)) {
                // A contact only fills fields whose values are non-empty, so values already in the
                // fields are kept otherwise.
                if(Lst_Contact!=null && Lst_Contact.size()>0 && spinner_Contact.getSelectedItemPosition()!=-1) {
                    ContactClass contact = new AppContactHelper(mContext).getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
                    if (!TextUtils.isEmpty(contact.getEmail())) {
                        txt_Email.setText(contact.getEmail());
                    }
                    if (!TextUtils.isEmpty(contact.getMblNo())) {
                        txt_Mobile.setText(contact.getMblNo());
                    }
                    if (!TextUtils.isEmpty(contact.getPhone())) {
                        txt_Phone.setText(contact.getPhone());
                    }
                }
            }

        } else {
            mIsUpdateFlag = true;

            // If no call is stored under this id the form keeps its defaults, while the company
            // name, contact details and interests below are still applied from the current state.
            CompanyCall companyCall = new AppCompanyCall(mContext).getCompanyCall(Str_CompanyCallId);
            if (companyCall != null) {
                Str_CompanyId = companyCall.getCompanyID();

                AppCompanyHelper appcompany = new AppCompanyHelper(mContext);
                CompanyClass comData = appcompany.getCompany(Str_CompanyId);
                if (comData != null) {
                    Str_CompanyName = comData.getCompName();
                    // Company email and phone are shown first; the selected contact below replaces
                    // them when it has its own. Mobile comes only from the contact.
                    if (!TextUtils.isEmpty(comData.getEmail())) {
                        txt_Email.setText(comData.getEmail());
                    }
                    if (!TextUtils.isEmpty(comData.getPhone())) {
                        txt_Phone.setText(comData.getPhone());
                    }
                }
                if (!TextUtils.isEmpty(Str_CompanyId)) {
                    Lst_Contact = new AppContactHelper(mActivity).getContactsByCompany4Spinner(Str_CompanyId);
                    spinner_Contact.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Contact));
                }
                // The spinner is positioned by looking up a CommonClass carrying only the stored
                // id, so the match relies on CommonClass equality; indexOf gives -1 when no entry
                // matches. The same lookup is used for project and owner below.
                CommonClass comm = new CommonClass();
                comm.setObjectId(companyCall.getContactID());
                if (Lst_Contact != null && Lst_Contact.size() > 0) {
                    spinner_Contact.setSelection(Lst_Contact.indexOf(comm));
                }


                // Times are formatted in GMT, the same zone saveDetails parses in, so a time saved
                // as 09:05 shows again as 09:05 whatever the device's zone.
                SimpleDateFormat sdg = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                sdg.setTimeZone(TimeZone.getTimeZone("GMT"));

                if (companyCall.getInitialCallDateTime() != null && !companyCall.getInitialCallDateTime().equals("") && companyCall.getInitialCallDateTime().length() > 0) {
                    // The stored text is 'Date(' plus milliseconds plus ')'. substring(5, length -
                    // 1) drops both ends, so Date(1500000000000) yields 1500000000000. The
                    // formatted text is then split at its single space into the dd/MM/yyyy part
                    // and the HH:mm part.
                    long milis_time = Long.parseLong(companyCall.getInitialCallDateTime().substring(5, companyCall.getInitialCallDateTime().length() - 1));
                    Date time = new Date(milis_time);
                    String times = sdg.format(time);
                    String[] time_array = times.split(" ");
                    Calendar now = AppUtils.dateToCalendar(time);
                    // Moving the date picker here makes it open on the stored date rather than on
                    // today.
                    callDatePickerDialog.updateDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH),
                            now.get(Calendar.DAY_OF_MONTH));
                    txt_CallDate.setText(time_array[0]);
                    txt_CallTime.setText(time_array[1]);
                }
                CommonClass b_cls = new CommonClass();
                // A missing project id is looked up as an empty id.
                b_cls.setObjectId(companyCall.getBusinessProjectID() != null ? companyCall.getBusinessProjectID() : "");
                Log.e("Lst_BusinessProject", String.valueOf(Lst_BusinessProject.indexOf(b_cls)+ " " +b_cls));
                Log.e("Lst_BusinessProject", String.valueOf(companyCall.getBusinessProjectID()));
                if (Lst_BusinessProject != null && Lst_BusinessProject.size() > 0) {


                    spinner_BusinessProject.setSelection(Lst_BusinessProject.indexOf(b_cls));
                }

                CommonClass di_cls = new CommonClass();
                di_cls.setObjectId(companyCall.getManagerID());
                if (Lst_CommonUsers != null && Lst_CommonUsers.size() > 0) {
                    spinner_Owner.setSelection(Lst_CommonUsers.indexOf(di_cls));
                }

                if (TextUtils.isEmpty(companyCall.getValue())) {
                    // An empty stored value is shown as "0.00". Otherwise the text is parsed and
                    // shown with two decimals and a decimal point, e.g. "1234.5" becomes
                    // "1234.50".
                    txt_Value.setText(String.format(Locale.US, "%.2f", 0.0));
                } else {
                    txt_Value.setText(String.format(Locale.US, "%.2f", Double.parseDouble(companyCall.getValue())));
                }

            }
            if (!TextUtils.isEmpty(Str_CompanyName)) {
                txt_Company.setText(Str_CompanyName);
            }
            if (!TextUtils.isEmpty(Str_CompanyId)) {
                if(Lst_Contact!=null && Lst_Contact.size()>0) {
                    AppContactHelper contactDb = new AppContactHelper(mContext);
                    if(spinner_Contact.getSelectedItemPosition()!=-1) {
                        ContactClass contact = contactDb.getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
                        if (!TextUtils.isEmpty(contact.getEmail())) {
                            txt_Email.setText(contact.getEmail());
                        }
                        if (!TextUtils.isEmpty(contact.getMblNo())) {
                            txt_Mobile.setText(contact.getMblNo());
                        }
                        if (!TextUtils.isEmpty(contact.getPhone())) {
                            txt_Phone.setText(contact.getPhone());
                        }
                    }
                }
            }

            // Only names are built here; txt_Value keeps the stored value and is not recomputed
            // from the interests. Each selected product adds a comma and its name and the first
            // comma is cut, so products A and B give 'A,B'.
            if (Lst_Interests.size() > 0) {

                String ss = "";
                for (ItemInterest itemInterest : Lst_Interests) {
                    Log.e("txt_Interest", Lst_Interests.size() + " item " + itemInterest.getValue() + " " + itemInterest.getProductName());
                    if (itemInterest.isSelect()) {
                        ss += "," + itemInterest.getProductName();
                        double val = Double.parseDouble(TextUtils.isEmpty(itemInterest.getValue()) ? "0" : itemInterest.getValue());
                        double qtyVal = Double.parseDouble(TextUtils.isEmpty(itemInterest.getQtyValue()) ? "1" : itemInterest.getQtyValue());

                    }
                }
                if (ss.length() > 0) {
                    if (ss.startsWith(",")) {
                        ss = ss.substring(1, ss.length());
                    }
                }

                txt_Interest.setText(ss);
            }

        }

        // This runs in add mode too, with an empty id. When no latest call is found there is no
        // call to hold the recent comment, so its box takes no input and saveDetails' update,
        // against the initial "" of myLastCommpanyCallID, changes nothing.
        CallDetails latestcall_cls = new AppCallDetails(mContext).getLatestCall(Str_CompanyCallId);
        myRecentCmdEDT.setEnabled(latestcall_cls != null);
        if (latestcall_cls != null) {

            // The detail id is kept so saveDetails writes the edited comment back to this same
            // call detail.
            myLastCommpanyCallID = latestcall_cls.getCallID();
            if (TextUtils.isEmpty(latestcall_cls.getComments())) {
                myRecentCmdEDT.setText("");

            } else {
                myRecentCmdEDT.setText(latestcall_cls.getComments());
            }

        }
    }


    /**
     * Only checks that a company name is shown; contact, owner, project, date and value are not
     * checked before saving. On failure it shows a message, focuses the company field and returns
     * false.
     */
    public boolean isValid() {
        if (txt_Company.getText().toString().isEmpty()) {
            AppUtils.showDialog(mContext, "Please select company");
            txt_Company.requestFocus();
            return false;
        }

        return true;

    }

    /**
     * The order of these items is what _OnMoreItemClickListener switches on: position 0 opens the
     * add call screen, 1 scrolls to the call details and 2 opens the history wall, so reordering
     * here needs the switch changed too.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            Lst_MoreMenu = new ArrayList<>();

            Lst_MoreMenu.add(new MoreMenuModel("Add Call", R.drawable.add_event_drop_down_icon));

            Lst_MoreMenu.add(new MoreMenuModel("View Call Details", R.drawable.view_event_drop_down_icon));
            Lst_MoreMenu.add(new MoreMenuModel("History Wall", R.drawable.comments_drop_down_icon));

            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);

        }
    }


    /**
     * Both pickers start at the current date and time. The date callback writes dd/MM/yyyy text
     * through the shared dateFormatter, and the time callback writes 24-hour text with zero
     * padding, so hour 9 and minute 5 give 09:05; saveDetails parses these two texts together.
     */
    private void initDatePickers() {
        dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());

        Calendar newCalendar = Calendar.getInstance();
        callDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {
            public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
                Calendar newDate = Calendar.getInstance();
                newDate.set(year, monthOfYear, dayOfMonth);
                txt_CallDate.setText(dateFormatter.format(newDate.getTime()));
            }
        }, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        callTimePickerDialog = new TimePickerDialog(mContext, new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
                String _24HourTime = String.format(Locale.getDefault(), "%02d", hourOfDay) + ":" + String.format(Locale.getDefault(), "%02d", minute);
                txt_CallTime.setText(_24HourTime);
            }
        }, newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE), true);
    }

    /**
     * The scroll is posted to the view's queue so it runs after pending layout, when
     * layout_CallDetails has its final top position.
     */
    private void focusOnAttachView() {
        scrollView.post(new Runnable() {
            @Override
            public void run() {
                scrollView.smoothScrollTo(0, layout_CallDetails.getTop());
            }
        });
    }

    /**
     * Replaces this fragment in content_frame and adds the step to the back stack under
     * FRAGMENT_TITLE, so Back returns here. Every fragment-opening Goto method below follows the
     * same replace, addToBackStack and commit steps; GotoDialogInterestSelect instead shows a
     * dialog.
     */
    public void GotoFragmentProjectListing() {
        TAG = "GotoFragmentProjectListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentProjectListing";
            Fragment fragment = new FragmentProjects();

            Bundle _data = new Bundle();

            fragment.setArguments(_data);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Passes the company call id, and the call id only when it is non-empty, so the More menu's
     * Add Call opens the screen without a call id while a row's edit button passes one. A
     * non-empty myTitle sends the business list title; otherwise SCREEN is set to CALL.
     */
    public void GotoFragmentAddEditCall(String companyCallId, String callid) {
        TAG = "GotoFragmentAddEditCall";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentAddEditCall";
            Fragment fragment = new FragmentAddEditCall();
            Bundle _data = new Bundle();
            if (!myTitle.equals("")) {
                _data.putString(TITLE, mActivity.getResources().getString(R.string.lbl_business_list));
            } else {
                _data.putString("SCREEN", "CALL");
            }
            _data.putString(ARG_COMPANYCALL_ID, companyCallId);
            if(!TextUtils.isEmpty(callid)){
                _data.putString(ARG_CALL_ID, callid);
            }
            fragment.setArguments(_data);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }


    /**
     * Builds a new PopupWindow on each call and keeps it in popupWindow so the item listener can
     * dismiss it. The list is measured with unspecified size specs before showing; the popup takes
     * its width from more_menu_width, wraps its height and opens below Btn_More.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);

        Drawable drawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(drawable);

        ListView _ListView = new ListView(mActivity);
        _ListView.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        popupWindow.setFocusable(true);
        popupWindow.setContentView(_ListView);

        _ListView.setLayoutParams(new LinearLayout.LayoutParams(
                LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        _ListView.measure(0, 0);
        _ListView.setOnItemClickListener(_OnMoreItemClickListener);

        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
        _ListView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        popupWindow.showAsDropDown(Btn_More);

    }

    /**
     * Hides the soft keyboard for this fragment's window before the interest dialog opens; if
     * there is no view yet, the exception is caught and printed.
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
     * Builds a CompanyCall from the form and writes it, then replaces the call's interests and
     * saves the latest detail's comment. In add mode one UUID is made and used both as the call id
     * and on each interest, so they stay linked. Any exception inside shows a plain Error dialog,
     * and steps already written stay written.
     */
    private void saveDetails() {
        TAG = "saveDetails: ";
        Log.d(MODULE, TAG);
        try {
            AppCompanyCall companyCallDb = new AppCompanyCall(mContext);
            String strUniqueId = UUID.randomUUID().toString();
            CompanyCall companyCall = new CompanyCall();
            companyCall.setCompanyCallID(TextUtils.isEmpty(Str_CompanyCallId) ? strUniqueId : Str_CompanyCallId);
            companyCall.setCompanyID(Str_CompanyId);
            companyCall.setUserID(AppUtils.G_USERID);
            // Contact and project ids come from the list entry at the spinner's selected position,
            // so each list must match its spinner's adapter.
            if (Lst_Contact.size() > 0) {
                companyCall.setContactID(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
            } else {
                companyCall.setContactID("00000000-0000-0000-0000-000000000000");
            }
            companyCall.setIsShared("0");
            companyCall.setManagerID(Lst_CommonUsers.get(spinner_Owner.getSelectedItemPosition()).getObjectId());
            companyCall.setIsActiveStatus("1");
            // The date and time texts are joined with a space and parsed in GMT, the zone fillData
            // formats in; an empty time counts as 00:00. The milliseconds are stored as
            // Date(<ms>), the form fillData and the call details list read back. If parsing fails
            // the date is left unset and saving goes on.
            if (txt_CallDate.getText().toString().length() > 0) {
                try {
                    SimpleDateFormat sdg = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    sdg.setTimeZone(TimeZone.getTimeZone("GMT"));
                    String callstring_time = "";
                    if (TextUtils.isEmpty(txt_CallTime.getText().toString())) {
                        callstring_time = "00:00";
                    } else {
                        callstring_time = txt_CallTime.getText().toString();
                    }
                    long milis_time = sdg.parse(txt_CallDate.getText().toString() + " " + callstring_time).getTime();
                    companyCall.setInitialCallDateTime("Date(" + milis_time + ")");
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            } else {
                companyCall.setInitialCallDateTime("");
            }
            companyCall.setInterest("0");
            companyCall.setRefCompanyCallID("");
            // The value is stored as typed; only an empty field becomes 0.0.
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
            if (Lst_BusinessProject.size() > 0) {
                companyCall.setBusinessProjectID(Lst_BusinessProject.get(spinner_BusinessProject.getSelectedItemPosition()).getObjectId());
            } else {
                companyCall.setBusinessProjectID("00000000-0000-0000-0000-000000000000");
            }
            if (Lst_BusinessProject.size() > 0) {
                Log.e("spinner_BusinessProject", " save " + "Selectedpos " + spinner_BusinessProject.getSelectedItemPosition() + " getObjectId " + Lst_BusinessProject.get(spinner_BusinessProject.getSelectedItemPosition()).getObjectId());
            }
            companyCallDb.updateCompanyCall(companyCall);


            // Only interests marked selected are stored, each under a fresh interest id, with its
            // own value and quantity.
            ArrayList<CompanyCallInterest> interestsList = new ArrayList<>();
            for (ItemInterest itemInterest : Lst_Interests) {
                if (itemInterest.isSelect()) {
                    CompanyCallInterest companyCallInterest = new CompanyCallInterest();
                    companyCallInterest.setInterestID(AppUtils.createUniqueId());
                    companyCallInterest.setCompanyCallID(TextUtils.isEmpty(Str_CompanyCallId) ? strUniqueId : Str_CompanyCallId);
                    companyCallInterest.setProductID(itemInterest.getProductID());
                    companyCallInterest.setInterestValue(itemInterest.getValue());
                    companyCallInterest.setCreatedOn(AppUtils.GetDateTime_Sqlite());
                    companyCallInterest.setCreatedBy(AppUtils.G_USERID);
                    companyCallInterest.setModifiedOn(AppUtils.GetDateTime_Sqlite());
                    companyCallInterest.setModifiedBy(AppUtils.G_USERID);
                    companyCallInterest.setIsDeleted("0");
                    companyCallInterest.setIsUpdated("1");
                    companyCallInterest.setQty(itemInterest.getQtyValue());
                    interestsList.add(companyCallInterest);
                }
            }
            // All interests of this call are deleted before the new set is inserted, so the saved
            // set is exactly the current selection; with nothing selected the call keeps no
            // interests.
            AppCompanyCallInterest companyCallInterestDb = new AppCompanyCallInterest(mContext);
            companyCallInterestDb.deleteCompanyCallInterests(TextUtils.isEmpty(Str_CompanyCallId) ? strUniqueId : Str_CompanyCallId);
            companyCallInterestDb.addCompanyCallInterest_bulk(interestsList);

            AppCallDetails appCallDetails = new AppCallDetails(mContext);
            CallDetails callDetails = new CallDetails();
            callDetails.setCallID(myLastCommpanyCallID);
            // Trimmed, so a comment of spaces alone is saved as empty text.
            callDetails.setComments(myRecentCmdEDT.getText().toString().trim());
            appCallDetails.updateCallComment(callDetails);

            // Navigation waits until the user closes the success dialog. Two back stack entries
            // are popped, then FROM decides whether a listing is opened on top.
            AppUtils.showDialogOKOnly(mContext, "Opportunity saved successfully", new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    mManager.popBackStack();
                    mManager.popBackStack();
                    switch (myScreenFrom) {
                        case "MENU":
                            GotoFragmentOpportunityCall();
                            break;
                        case "EVENT":
                            GotoFragmentCallEventListing();
                            break;
                        default:
                            break;
                    }
                }
            });
        } catch (Exception e) {
            e.printStackTrace();
            AppUtils.showDialog(mContext, "Error");
        }
    }


    /**
     * Does nothing unless pDialog is set and showing; any failure is printed, not rethrown.
     */
    private void dismissDialog() {

        try {
            if (pDialog != null && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private ProgressDialog pDialog = null;
    /**
     * Listeners
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            TAG = "onClickListener";
            Log.d(MODULE, TAG);
            try {
                switch (v.getId()) {
                    case R.id.txt_CallDate:
                        callDatePickerDialog.show();
                        break;
                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                    case R.id.txt_CallTime:
                        callTimePickerDialog.show();
                        break;
                    case R.id.txt_Interest:
                        GotoDialogInterestSelect();
                        break;

                    case R.id.imgView_Save:
                        if (isValid()) {
                            saveDetails();
                        }

                        break;


                    default:
                        break;
                }

            } catch (Exception e) {

                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                /**
                 * ~Start: Bug report code block
                 */
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                /**
                 * ~End: Bug report code block
                 */
            }
        }
    };


    /**
     * Opens the history wall for this call: JobId carries the company call id, JobTitle the
     * company name, and TaskFrom the passed title or, when none was given, the call manager label.
     */
    public void GotoOpportunityCallComments() {
        TAG = "GotoOpportunityComments";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Call Comments";
            Fragment fragment = new FragmentHistoryWall();
            Bundle _data = new Bundle();
            if (!myTitle.equals("")) {
                _data.putString("TaskFrom", myTitle);
            } else {
                _data.putString("TaskFrom", mContext.getResources().getString(R.string.lbl_call_manager));
            }

            _data.putString("JobId", Str_CompanyCallId);
            _data.putString("JobTitle", Str_CompanyName);
            _data.putString("EntityId", "10");
            fragment.setArguments(_data);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }


    /**
     * Sets the company id and name from the record list dialog. Lst_Contact is not reloaded here;
     * onStart loads contacts for Str_CompanyId the next time it runs.
     */
    @Override
    public void onFinishSelect(String selectedId, String selectedName) {
        TAG = "onFinishSelect";
        Log.d(MODULE, TAG);
        Log.d(MODULE, TAG + " Record Id Selected " + selectedId);
        Log.d(MODULE, TAG + " Record Name Selected " + selectedName);
        Str_CompanyId = selectedId;
        Str_CompanyName = selectedName;
        txt_Company.setText(selectedName);
    }

    /**
     * Only the company name is saved; onCreateView reads it back under the same key.
     */
    @Override
    public void onSaveInstanceState(Bundle savedInstanceState) {
        super.onSaveInstanceState(savedInstanceState);
        savedInstanceState.putString("Str_CompanyName", Str_CompanyName);
    }

    /**
     * Listeners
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

                switch (position) {
                    case 0:
                        GotoFragmentAddEditCall(Str_CompanyCallId, "");
                        break;
                    case 1:
                        focusOnAttachView();
                        break;

                    case 2:
                        GotoOpportunityCallComments();
                        break;

                }


            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                /**
                 * ~Start: Bug report code block
                 */
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
                /**
                 * ~End: Bug report code block
                 */
            }
        }
    };

    /**
     * Index of the call detail whose edit button was tapped last; it stays -1 until a tap.
     */
    int TSIndex = -1;

    /**
     * Adds one row per call detail in list order, showing the user's name and icon, call time,
     * stage, next call due time and comments. The loop sits inside one try block, so an exception
     * on one row stops the rows after it. With no details the container is emptied and hidden.
     */
    private void addCallDetailsList() {
        TAG = "addCallDetailsList:\t";
        Log.d(MODULE, TAG);
        try {
            if (Lst_CallDetails != null && Lst_CallDetails.size() > 0) {
                // Views are cleared first so that running this again, as onStart does on each
                // start, does not stack duplicate rows.
                layout_CallDetailsContainer.removeAllViewsInLayout();
                AppAllUsersHelper allUsersDb = new AppAllUsersHelper(mContext);
                AppCallStages callStagesDb = new AppCallStages(mContext);
                for (int iterator = 0; iterator < Lst_CallDetails.size(); iterator++) {
                    View inflatedLayout = mActivity.getLayoutInflater().inflate(R.layout.item_view_call_details, null);
                    AllUsersClass user_cls = allUsersDb.getAllUsers(Lst_CallDetails.get(iterator).getUserID());
                    ImageButton imgView_Engineer = (ImageButton) inflatedLayout.findViewById(R.id.imgView_Engineer);
                    // The icon is chosen by the user's type id: one icon for "5", another for any
                    // other value.
                    if (user_cls.getuTypeId().equalsIgnoreCase("5")) {
                        imgView_Engineer.setImageResource(R.drawable.task_sitevisit_mgr);
                    } else {
                        imgView_Engineer.setImageResource(R.drawable.task_sitevisit_eng);
                    }
                    TextView txt_Engineer = (TextView) inflatedLayout.findViewById(R.id.txt_Engineer);
                    txt_Engineer.setTypeface(tf_dosis_bold);
                    txt_Engineer.setText(user_cls.getfName() + " " + user_cls.getSurName());
                    final Button imgView_Edit = (Button) inflatedLayout.findViewById(R.id.imgView_Edit);
                    // The row index is kept in the button tag and read back on click, so each
                    // button opens its own row's company call and call id.
                    imgView_Edit.setTag(iterator);
                    imgView_Edit.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            TSIndex = Integer.parseInt(imgView_Edit.getTag().toString());
                            GotoFragmentAddEditCall(Lst_CallDetails.get(TSIndex).getCompanyCallID(),Lst_CallDetails.get(TSIndex).getCallID());
                        }
                    });
                    TextView txt_CallDateTime = (TextView) inflatedLayout.findViewById(R.id.txt_CallDateTime);
                    txt_CallDateTime.setTypeface(tf_dosis_book);
                    SimpleDateFormat sdg = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    sdg.setTimeZone(TimeZone.getTimeZone("GMT"));
                    // Both times use the same Date(<ms>) stripping and GMT formatting as fillData,
                    // so they match the times entered in this form.
                    long milis_time = Long.parseLong(Lst_CallDetails.get(iterator).getCallDateTime().substring(5, Lst_CallDetails.get(iterator).getCallDateTime().length() - 1));
                    String strTime = sdg.format(new Date(milis_time));
                    txt_CallDateTime.setText(strTime);

                    TextView txt_Stage = (TextView) inflatedLayout.findViewById(R.id.txt_Stage);
                    txt_Stage.setTypeface(tf_dosis_bold);
                    txt_Stage.setText(callStagesDb.getStageName(Lst_CallDetails.get(iterator).getStageID()));

                    TextView txt_NextCallDue = (TextView) inflatedLayout.findViewById(R.id.txt_NextCallDue);
                    txt_NextCallDue.setTypeface(tf_dosis_book);
                    SimpleDateFormat sdg_Ex = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                    sdg_Ex.setTimeZone(TimeZone.getTimeZone("GMT"));
                    long milis_time_Ex = Long.parseLong(Lst_CallDetails.get(iterator).getNextCallDateTime().substring(5, Lst_CallDetails.get(iterator).getNextCallDateTime().length() - 1));
                    String strDate_Ex = sdg_Ex.format(new Date(milis_time_Ex));
                    txt_NextCallDue.setText(strDate_Ex);
                    TextView tvCommentsInCallstages = (TextView) inflatedLayout.findViewById(R.id.txtCommentsInITS);
                    tvCommentsInCallstages.setTypeface(tf_dosis_book);
                    Log.i("Comments : ", "  " + Lst_CallDetails.get(iterator).getComments());
                    tvCommentsInCallstages.setText(Lst_CallDetails.get(iterator).getComments());
                    tvCommentsInCallstages.requestFocus();
                    layout_CallDetailsContainer.addView(inflatedLayout);
                    layout_CallDetailsContainer.setVisibility(View.VISIBLE);
                    inflatedLayout.requestFocus();
                }
            } else {
                layout_CallDetailsContainer.removeAllViewsInLayout();
                layout_CallDetailsContainer.setVisibility(View.GONE);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Opens the call event list for the current company id; saveDetails uses it after saving when
     * FROM is EVENT.
     */
    public void GotoFragmentCallEventListing() {
        TAG = "GotoFragmentCallEventListing";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "GotoFragmentCallEventListing";
            Fragment fragment = new FragmentCallEventList();
            Bundle _data = new Bundle();
            _data.putString("CompanyID", Str_CompanyId);
            _data.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));
            fragment.setArguments(_data);
            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Passes Lst_Interests to the dialog and sets this fragment as its target with request code 1;
     * the edited list comes back through onSelectionCompleted.
     */
    public void GotoDialogInterestSelect() {
        TAG = "GotoDialogInterestSelect";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            DialogFragInterestSelect dialogFragmentRecordList = new DialogFragInterestSelect();
            Bundle b = new Bundle();
            b.putParcelableArrayList("ListData", Lst_Interests);
            dialogFragmentRecordList.setArguments(b);
            dialogFragmentRecordList.setTargetFragment(FragmentEditCallManager.this, 1);// 1 is an arbitrary request code
            dialogFragmentRecordList.show(mManager, "Sample Fragment");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
        } catch (OutOfMemoryError e) {

        }
    }

    /**
     * Replaces Lst_Interests with the returned list, then shows the selected product names joined
     * by commas and a total of value times quantity over the selected items. An empty value counts
     * as 0 and an empty quantity as 1, so items of 100 with quantity 2 and of 50 with no quantity
     * give 200 + 50 = 250, shown as 250.00. Any value typed by hand is overwritten.
     */
    @Override
    public void onSelectionCompleted(ArrayList<ItemInterest> lst) {
        Lst_Interests = lst;
        String ss = "";
        double new_value = 0.0;
        for (ItemInterest itemInterest : Lst_Interests) {
            if (itemInterest.isSelect()) {
                ss += "," + itemInterest.getProductName();


                double val = Double.parseDouble(TextUtils.isEmpty(itemInterest.getValue()) ? "0" : itemInterest.getValue());
                double qtyVal = Double.parseDouble(TextUtils.isEmpty(itemInterest.getQtyValue()) ? "1" : itemInterest.getQtyValue());
                new_value = new_value + (val * qtyVal);
                Log.d(TAG, "new_value - " + new_value + " " + itemInterest.getQtyValue());

            }
        }
        Log.d(TAG, "selection - " + ss);
        if (ss.length() > 0) {
            if (ss.startsWith(",")) {
                ss = ss.substring(1, ss.length());
            }
        }
        txt_Interest.setText(ss);
        txt_Value.setText(String.format(Locale.US, "%.2f", new_value));
    }

    /**
     * Opens the opportunity call list with empty arguments; saveDetails uses it after saving when
     * FROM is MENU.
     */
    public void GotoFragmentOpportunityCall() {
        TAG = "GotoFragmentAddOpportunity";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentAddOpportunity";
            Fragment fragment = new FragmentCallOpportunityList();
            Bundle _data = new Bundle();
            fragment.setArguments(_data);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();


        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError e) {

        }
    }

}
