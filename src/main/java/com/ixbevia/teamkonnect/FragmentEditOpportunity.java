/*
 * Shows a form for adding or editing one opportunity, stored as a CompanyCall row, together with
 * its selected product interests, its most recent call comment and a list of its call details.
 * onCreate reads the call id, title and source screen from the arguments. onCreateView binds the
 * views and restores the picked company. onStart builds the pickers and spinners, loads the
 * interests and, when a call id is present, fills the form from the database. An empty call id
 * means a new opportunity; saveDetails then creates one id that links the call, its interest rows
 * and its history wall entry, while dialog callbacks feed the chosen company and interests back
 * into shared fields.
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
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppUpdateHistoryWallHelper;
import com.ixbevia.teamkonnect.database.classes.AllUsersClass;
import com.ixbevia.teamkonnect.database.classes.CompanyClass;
import com.ixbevia.teamkonnect.database.classes.ContactClass;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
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
 * Implements both dialog listener interfaces, so the company picker reports back through
 * onFinishSelect and the interest picker through onSelectionCompleted. GotoDialogInterestSelect
 * sets this fragment as the dialog's target so that the second callback can reach it.
 */
public class FragmentEditOpportunity extends Fragment implements DialogFragmentRecordList.SelectRecordDialogListener, DialogFragInterestSelect.onSelection
{
	/**
	 * Static, so every instance shares it. Each method overwrites it with its own name before
	 * logging, and the catch blocks print whichever name was set last.
	 */
	public static String TAG = "";
	public static final String MODULE = "FragEditOpportunity";

	Context mContext;
	AppCompatActivity mActivity;
	/**
	 * Static and reassigned by every navigation method; the value is used both as the fragment tag
	 * and as the back stack entry name of the transaction that follows.
	 */
	public static String FRAGMENT_TITLE = "";

	private FragmentManager mManager;
    	private Bundle Args;
    	private int LastRecordNo = 1;
    	private int LastListSize = 0;
    	boolean lst_upflag = false;
	/**
	 * The company id and name come from onFinishSelect, from the saved instance state, or in edit
	 * mode from the stored call in fillData. The id is what scopes the contact spinner.
	 */
	private String Str_CompanyId = "";
	private String Str_CompanyName = "";
	/**
	 * Stays empty for a new opportunity. setDefaults, fillData, onStart and saveDetails all test
	 * this emptiness to tell add mode from edit mode.
	 */
	private String Str_CompanyCallId = "";
    	/**
    	 * Id of the newest call detail, set at the end of fillData. saveDetails writes the edited
    	 * recent comment back to the call with this id.
    	 */
    	private String myLastCommpanyCallID="";
	private String myTitle = "";
    	/**
    	 * Set by fillData: false in add mode and true in edit mode.
    	 */
    	boolean mIsUpdateFlag = false;
    	/**
    	 * Holds the FROM argument, or empty when it is absent. After a successful save it picks
    	 * the next screen: "EVENT" opens the call event list, "MENU" opens the opportunity
    	 * category list, and anything else opens nothing.
    	 */
    	private String myScreenFrom = "";

	Button BtnLoadMore;
	Button Btn_More;
	PopupWindow popupWindow;
	ArrayList<CommonClass> Lst_BusinessProject;
	ArrayList<CommonClass> Lst_CommonUsers;
	/**
	 * Rows drawn by addCallDetailsList, newest first because of the query in onStart. The edit
	 * buttons index into this list by row position.
	 */
	ArrayList<CallDetails> Lst_CallDetails;
	ArrayList<CommonClass> Lst_Stages;
	/**
	 * The full product list for this call, where each item carries a select flag, a value and a
	 * quantity. onSelectionCompleted replaces it wholesale, and fillData and saveDetails read only
	 * the selected items.
	 */
	ArrayList<ItemInterest> Lst_Interests;
    	/**
    	 * Stays null until a company id is known. The contact spinner handler and saveDetails
    	 * index it by spinner position, so it must stay in step with the adapter built from it.
    	 */
    	ArrayList<CommonClass> Lst_Contact;
    	ArrayList<MoreMenuModel> Lst_MoreMenu;
    	MoreMenuAdapter _AdapterMoreMenu;

	private TextView lblHeader, txt_CallDate, txt_CallTime, txt_Interest, txt_Company, label_cmd;
    	private TextView label_Company,label_Contact, label_Phone, label_Mobile, label_Email, label_Owner, label_BusinessProject, label_Interest, label_CallDate, label_Value;
	private ImageView imgView_Save, chatAnim;
	private Spinner spinner_Contact, spinner_Owner, spinner_BusinessProject;
    	private EditText txt_Phone, txt_Mobile, txt_Email, txt_Value, myRecentCmdEDT;
    	ImageView Img_ToggleArrow;
    	TextView header_CallDetails;
    	/**
    	 * Both dialogs are built in initDatePickers. fillData moves the date dialog to the stored
    	 * date in edit mode.
    	 */
    	private TimePickerDialog callTimePickerDialog;
	private DatePickerDialog callDatePickerDialog;
	/**
	 * Uses "dd/MM/yyyy" in the default locale. setDefaults and the date picker callback use it for
	 * the date text.
	 */
	private SimpleDateFormat dateFormatter;
    	LinearLayout layout_ToggleCallDetails, layout_CallDetailsContainer, layout_CallDetails;
	private ScrollView scrollView;
	private Typeface tf_dosis_book;
	private Typeface tf_dosis_bold;
	private ProgressDialog pDialog = null;
    	/**
    	 * A new instance is assigned on each call to toAddHistoryWall.
    	 */
    	private AppUpdateHistoryWallHelper appUpdateHistoryWallHelper;

	/**
	 * Argument keys. ARG_COMPANYCALL_ID, ARG_CALL_ID and TITLE are also written into the bundle
	 * for FragmentAddEditCall, so that screen receives the same keys.
	 */
	static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
	static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
	static final String ARG_CALL_ID = "ARG_CALL_ID";
	static final String TITLE = "TITLE";

	/**
	 * Position of the last tapped edit button in the call details list. It is set from the button
	 * tag in addCallDetailsList.
	 */
	int TSIndex = -1;
	static final String ARGUMENT_MESSAGE = "ARGUMENT_MESSAGE";

	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try
        	{
    			// The activity is cast to AppCompatActivity. initUI and setAppTitle need that type
    			// to reach the support action bar and its custom view.
    			mContext = getActivity();
    			mActivity = (AppCompatActivity) getActivity();
    			mManager = mActivity.getSupportFragmentManager();
    			Args = getArguments();
    			Log.d(MODULE, TAG + "getArgumentsCompanyCallId - " + Args);
    			// A missing key leaves the default value. An empty call id means add mode, and an
    			// empty title makes setAppTitle fall back to the string resource.
    			if (Args != null)
    			{
    				if (Args.containsKey(ARG_COMPANYCALL_ID))
    				{
    					Str_CompanyCallId =  Args.getString(ARG_COMPANYCALL_ID);
    				}
    				Log.d(MODULE, TAG + " CompanyCallId - "+Str_CompanyCallId);
    			}
    			if (Args != null)
    			{
    				if (Args.containsKey(TITLE))
    				{
    					myTitle = Args.getString(TITLE);
    				}
    				Log.d(MODULE, TAG + " CompanyCallId - "+Str_CompanyCallId);
    			}
    			if (Args != null)
    			{
    				// FROM is reset to empty when absent, so the post-save switch in saveDetails
    				// falls through to its default case.
    				if (Args.containsKey("FROM"))
    				{
    					myScreenFrom = Args.getString("FROM");
    				}
    				else
    				{
    					myScreenFrom = "";
    				}

    				Log.d(MODULE, TAG + " Title - " + myTitle);
    			}
		}
		catch(Exception e)
		{
			// Failures are logged and then passed to BugUtils together with the activity
			// visibility flag. The fragment keeps whatever fields had been set before the failure.
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG+" Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View rootView=inflater.inflate(R.layout.fragment_edit_opportunity, container, false);
		TAG = "onCreateView:";
		try
		{
			// The fonts must be loaded before initUI, because initUI applies them to every label
			// and field.
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
			setHasOptionsMenu(false);
			if (rootView != null) {
				initUI(rootView);
			}
			// Restores the company picked before a configuration change. The id falls back to its
			// current value when its key is missing, while the name is taken exactly as stored.
			if(savedInstanceState != null)
			{
				Str_CompanyName = savedInstanceState.getString("Str_CompanyName");
				Str_CompanyId = savedInstanceState.getString("Str_CompanyId", Str_CompanyId);
			}
			Log.d(MODULE, TAG + " Str_CompanyId - " + Str_CompanyId);
			Log.d(MODULE, TAG + " Str_CompanyName - " + Str_CompanyName);
		}
		catch (Exception e)
		{
	   		Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG+" Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

		}
		return rootView;
	}

	private void initUI(View rootView)
	{
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try
		{
			/*Label*/
            		lblHeader = (TextView) rootView.findViewById(R.id.lblHeader);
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

			/*Textview*/
			txt_Company= (TextView) rootView.findViewById(R.id.txt_Company);
            		txt_CallDate = (TextView) rootView.findViewById(R.id.txt_CallDate);
            		txt_CallTime = (TextView) rootView.findViewById(R.id.txt_CallTime);

            		txt_Interest = (TextView) rootView.findViewById(R.id.txt_Interest);
           		label_cmd = (TextView) rootView.findViewById(R.id.label_most_recent_cmd);


            		/*EditText*/
            		txt_Phone = (EditText) rootView.findViewById(R.id.txt_Phone);
            		txt_Mobile = (EditText) rootView.findViewById(R.id.txt_Mobile);
            		txt_Email = (EditText) rootView.findViewById(R.id.txt_Email);
            		txt_Value = (EditText) rootView.findViewById(R.id.txt_Value);

        		/*spinner*/
            		spinner_Contact = (Spinner) rootView.findViewById(R.id.spinner_Contact);
            		spinner_Owner = (Spinner) rootView.findViewById(R.id.spinner_Owner);
            		spinner_BusinessProject = (Spinner) rootView.findViewById(R.id.spinner_BusinessProject);

            		/*ImageVIew*/
            		imgView_Save = (ImageView) rootView.findViewById(R.id.imgView_Save);

            		/*Call details section*/
            		header_CallDetails = (TextView) rootView.findViewById(R.id.header_CallDetails);
            		layout_ToggleCallDetails = (LinearLayout) rootView.findViewById(R.id.layout_ToggleCallDetails);
            		Img_ToggleArrow = (ImageView) rootView.findViewById(R.id.imageViewToggleArrow);
            		layout_CallDetailsContainer = (LinearLayout) rootView.findViewById(R.id.layout_CallDetailsContainer);
            		layout_CallDetails = (LinearLayout) rootView.findViewById(R.id.layout_CallDetails);
            		scrollView = (ScrollView) rootView.findViewById(R.id.scrollView);

			/*EditText*/
			myRecentCmdEDT = (EditText) rootView.findViewById(R.id.edt_most_recent_cmd);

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

			// The support action bar must already hold a custom view containing btnMore, chatAnim
			// and textViewAppTitle. If a lookup returns null, the catch below only logs and the
			// remaining setup is skipped.
			ActionBar bar = mActivity.getSupportActionBar();
			View viewActionBar = bar.getCustomView();

			Btn_More = (Button) viewActionBar.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);
			chatAnim = (ImageView) viewActionBar.findViewById(R.id.chatAnim);
			chatAnim.setImageResource(R.drawable.chat_anim);
			// The drawable set just above is cast to AnimationDrawable and started before the view
			// is hidden. The click handler below still navigates to the project listing.
			AnimationDrawable mAnim = (AnimationDrawable) chatAnim.getDrawable();
			mAnim.start();
			chatAnim.setVisibility(View.GONE);
			BtnLoadMore = new Button(mActivity);
			BtnLoadMore.setTypeface(tf_dosis_book);

			chatAnim.setOnClickListener(new View.OnClickListener()
			{
				@Override
				public void onClick(View v)
				{
					GotoFragmentProjectListing();
				}
			});

			// setAppTitle reads myTitle, so onCreate must have parsed the arguments before this
			// point.
			setAppTitle();
		}
		catch (Exception e)
		{
	   		Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	private void setAppTitle()
	{
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try
		{
            		ActionBar bar = mActivity.getSupportActionBar();
            		View viewActionBar = bar.getCustomView();
			TextView textViewTitle = (TextView) viewActionBar.findViewById(R.id.textViewAppTitle);
			Typeface typeFaceLight = Typeface.createFromAsset( mContext.getAssets(), "font/Dosis-Light.ttf");
            		textViewTitle.setTypeface(typeFaceLight);

			// A non-empty title argument wins; otherwise the lbl_opportunity string is shown.
			if (!myTitle.equals(""))
			{
				textViewTitle.setText(myTitle);
            		}
			else
			{
				textViewTitle.setText(mActivity.getResources().getString(R.string.lbl_opportunity));
			}

		}
		catch (Exception e)
		{
	   		Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}


	@Override
	public void onStart()
	{
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try
		{
			/*date picker*/
            		dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
            		// The date pickers must exist before fillData runs, because fillData calls
            		// updateDate on the date dialog in edit mode.
            		initDatePickers();

            		/*Owner spinner*/
            		Lst_CommonUsers = new AppAllUsersHelper(mActivity).getAllUsersListForSpinner();
            		spinner_Owner.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_CommonUsers));
            		spinner_Owner.setSelection(AppUtils.GetCommonClsSelectedPositionNew(Lst_CommonUsers, AppUtils.G_USERID));

            		// In add mode the contacts are loaded only once a company is known, either
            		// from onFinishSelect or from restored state. In edit mode fillData builds
            		// this list from the call's company.
            		if(!TextUtils.isEmpty(Str_CompanyId))
            		{
				/*Contact spinner*/
				Lst_Contact = new AppContactHelper(mActivity).getContactsByCompany4Spinner(Str_CompanyId);
                		spinner_Contact.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Contact));
			}

            		/*Project Spinner*/
           		 AppBusinessProject appBusinessProject = new AppBusinessProject(mContext);
            		// Loads only projects not marked deleted, sorted by name. saveDetails maps the
            		// spinner position straight back into this list.
            		String sql_Bproj = "SELECT * FROM BusinessProject WHERE IsDeleted = '0' ORDER BY BusinessProjectName ASC";
            		Lst_BusinessProject = appBusinessProject.getSpinnerListByQuery(sql_Bproj);
            		spinner_BusinessProject.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_BusinessProject));
            		// The interests are loaded before fillData because fillData reads them to
            		// build the interest text.
            		Lst_Interests = new AppCompanyCallInterest(mContext).getProductsList(Str_CompanyCallId);

            		// Order matters here. setDefaults puts today's date in the field, SetListeners
            		// attaches the handlers, and fillData then overwrites the date, time and other
            		// fields from a stored call.
            		setDefaults();
            		LoadMoreMenu();
            		SetListeners();

			fillData();

			if(!TextUtils.isEmpty(Str_CompanyCallId))
			{
				AppCallDetails appCallDetails = new AppCallDetails(mContext);
				/*quotes are doubled so the id cannot break out of the SQL literal*/
                		String query = "SELECT * FROM CallDetails WHERE CompanyCallID = '" + Str_CompanyCallId.replace("'", "''") + "' AND DeletedFlag='0' ORDER BY datetime(substr(CallDateTime,6,13)/1000,'unixepoch') DESC";
                		// In the ORDER BY, substr(CallDateTime,6,13) skips the five characters of
                		// "Date(" and takes 13 millisecond digits, which /1000 turns into seconds
                		// for unixepoch. For example, "Date(1234567890123)" yields 1234567890.123
                		// seconds, so the newest call comes first.
                		Lst_CallDetails = appCallDetails.getCallDetailsListByQuery(query);
                		// Runs only in edit mode; a new opportunity has no call details to show.
                		addCallDetailsList();
            		}
		}
		catch (Exception e)
		{
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

		}
	}

	@Override
	public void onResume()
	{
		super.onResume();
	}

	@Override
	public void onPause()
	{
		super.onPause();
	}

	@Override
	public void onDestroy()
	{
		TAG = "onDestroy:\t";
		Log.d(MODULE, TAG);
		super.onDestroy();
	}

	/**
	 * <p>
	 * To set the Listener to objects
	 * </p>
	 *
	 */
	public void SetListeners()
	{
		// One shared click listener dispatches on view id. Btn_More is the button taken from the
		// action bar view in initUI.
		Btn_More.setOnClickListener(_OnClickListener);
		txt_CallDate.setOnClickListener(_OnClickListener);
        	txt_CallTime.setOnClickListener(_OnClickListener);
        	txt_Interest.setOnClickListener(_OnClickListener);
        	imgView_Save.setOnClickListener(_OnClickListener);

		/*for contact*/
		spinner_Contact.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				// Looks up the chosen contact and refills email, mobile and phone. An empty
				// contact email falls back to the company email, or to empty text if the company
				// has none; an empty mobile or phone clears its field. Lst_Contact must be set
				// before any selection event reaches this handler.
				if(Lst_Contact.size()>0) {

					AppContactHelper appContactHelper = new AppContactHelper(mContext);
					ContactClass contactClass = appContactHelper.getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());

					/*Email*/
					if (!TextUtils.isEmpty(contactClass.getEmail())) {
						txt_Email.setText(contactClass.getEmail());
					} else {
						CompanyClass companyClass = new AppCompanyHelper(mContext).getCompany(Str_CompanyId);
						txt_Email.setText(companyClass != null && !TextUtils.isEmpty(companyClass.getEmail()) ? companyClass.getEmail() : "");
					}

					/*Mobile number*/
					if (!TextUtils.isEmpty(contactClass.getMblNo())) {
						txt_Mobile.setText(contactClass.getMblNo());
					} else {
						txt_Mobile.setText("");
					}

					/*Phone*/
					if (!TextUtils.isEmpty(contactClass.getPhone())) {
						txt_Phone.setText(contactClass.getPhone());
					} else {
						txt_Phone.setText("");
					}
				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> parent)
			{

			}
		});
	}

	private void setDefaults() {

        // Always puts today's date in the field. In edit mode fillData later replaces it with the
        // stored date.
        Calendar newCalendar = Calendar.getInstance();
        txt_CallDate.setText(dateFormatter.format(newCalendar.getTime()));
        if(TextUtils.isEmpty(Str_CompanyCallId)) {
            lblHeader.setText("Add Opportunity");
        } else {
            lblHeader.setText("Edit Opportunity");

        }
    }

    private void fillData() {
	TAG = "fillData: ";
	Log.d(MODULE, TAG);

	// Add mode. The company name comes from the picker or from state, then the selected contact
	// fills email, mobile and phone. Unlike the spinner handler, an empty contact value here
	// leaves its field untouched.
	if(TextUtils.isEmpty(Str_CompanyCallId))
	{
		mIsUpdateFlag = false;

        	if(!TextUtils.isEmpty(Str_CompanyName)) {
            		txt_Company.setText(Str_CompanyName);
        	}

		if(!TextUtils.isEmpty(Str_CompanyId) &&(Lst_Contact !=null && Lst_Contact.size()>0 && spinner_Contact.getSelectedItemPosition() !=-1)){
			AppContactHelper appContactHelper = new AppContactHelper(mContext);
			ContactClass contactClass = appContactHelper.getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
			/*email*/
			if (!TextUtils.isEmpty(contactClass.getEmail())) {
				txt_Email.setText(contactClass.getEmail());
			}

			/*mobile No*/
			if (!TextUtils.isEmpty(contactClass.getMblNo())) {
				txt_Mobile.setText(contactClass.getMblNo());
			}

			/*phone*/
			if (!TextUtils.isEmpty(contactClass.getPhone())) {
				txt_Phone.setText(contactClass.getPhone());
			}
		}
	}

	else{
		mIsUpdateFlag = true;

		// Edit mode. The company is taken from the stored call and overrides any company that was
		// picked or restored. If the call is not found, only the common steps after this block
		// run.
		AppCompanyCall helper = new AppCompanyCall(mContext);
		CompanyCall call = helper.getCompanyCall(Str_CompanyCallId);
		if (call != null) {
			Str_CompanyId = call.getCompanyID();
			AppCompanyHelper appCompanyHelper = new AppCompanyHelper(mContext);
			CompanyClass companyRow = appCompanyHelper.getCompany(Str_CompanyId);
			Str_CompanyName = companyRow != null ? companyRow.getCompName() : "";

			// The company email and phone are filled first; the contact values below overwrite
			// them wherever the contact has them.
			CompanyClass companyClass = appCompanyHelper.getCompany(Str_CompanyId);
			if(companyClass !=null){
				/*email*/
				if (!TextUtils.isEmpty(companyClass.getEmail())) {
					txt_Email.setText(companyClass.getEmail());
				}

				/*phone*/
				if (!TextUtils.isEmpty(companyClass.getPhone())) {
					txt_Phone.setText(companyClass.getPhone());
				}
			}

			if(!TextUtils.isEmpty(Str_CompanyId)) {
				AppContactHelper appContactHelper = new AppContactHelper(mActivity);
				// The contact list is rebuilt for the call's company so that the spinner index can
				// be set from the stored contact id.
				Lst_Contact = appContactHelper.getContactsByCompany4Spinner(Str_CompanyId);
				spinner_Contact.setAdapter(AppUtils.SetNewSpinnerCommonClass(mActivity, Lst_Contact));
			}
			// A probe object holding only the contact id. indexOf finds the matching row through
			// CommonClass.equals and returns -1 when no row matches.
			CommonClass contact_class = new CommonClass();
			contact_class.setObjectId(call.getContactID());

			if (Lst_Contact != null && Lst_Contact.size() > 0) {
				spinner_Contact.setSelection(Lst_Contact.indexOf(contact_class));
			}

			// Formatting here and parsing in saveDetails both use GMT, so a stored value shows the
			// same date and time text that was typed in, whatever the device time zone.
			SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
			sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

			if (call.getInitialCallDateTime() != null && (call.getInitialCallDateTime().equals("") == false) && call.getInitialCallDateTime().length() > 0) {

				// The stored value has the form "Date(<millis>)", which is how saveDetails writes
				// it. substring(5, length-1) drops "Date(" and ")", so "Date(1234567890123)" gives
				// 1234567890123. The formatted text is then split at its space into a date part
				// and a time part.
				long callLDate = Long.parseLong(call.getInitialCallDateTime().substring(5, call.getInitialCallDateTime().length() - 1));
				Date Sdate = new Date(callLDate);
				String date = sdf.format(Sdate);
                		String[] str = date.split(" ");
                		Calendar Datecalendar = AppUtils.dateToCalendar(Sdate);
				callDatePickerDialog.updateDate(Datecalendar.get(Calendar.YEAR),
						Datecalendar.get(Calendar.MONTH),
						Datecalendar.get(Calendar.DAY_OF_MONTH));
				txt_CallDate.setText(str[0]);
				txt_CallTime.setText(str[1]);
			}

			CommonClass commonClass_interest = new CommonClass();
			// A null project id becomes an empty string, so the probe never holds null when
			// indexOf compares it.
			commonClass_interest.setObjectId(call.getBusinessProjectID()!=null?call.getBusinessProjectID():"");

			Log.e("Lst_BusinessProject",Lst_BusinessProject.indexOf(commonClass_interest)+" "+commonClass_interest);
			Log.e("Lst_BusinessProject",""+call.getBusinessProjectID());

			if (Lst_BusinessProject != null && Lst_BusinessProject.size() > 0) {
				spinner_BusinessProject.setSelection(Lst_BusinessProject.indexOf(commonClass_interest));
			}

			// Same probe approach as for the contact: the owner spinner moves to the row whose id
			// equals the stored manager id.
			CommonClass owner_class = new CommonClass();
			owner_class.setObjectId(call.getManagerID());

			if (Lst_CommonUsers != null && Lst_CommonUsers.size() > 0) {
				spinner_Owner.setSelection(Lst_CommonUsers.indexOf(owner_class));
			}

			// The value is always shown with two decimals in US format. A comma separator is first
			// turned into a point, so "1234,5" parses to 1234.5 and shows "1234.50"; an empty
			// value shows "0.00".
			if(TextUtils.isEmpty(call.getValue())){

				txt_Value.setText(String.format(Locale.US, "%.2f", 0.0));
			}else {
				txt_Value.setText(String.format(Locale.US, "%.2f", Double.parseDouble(call.getValue().replace(',', '.'))));
			}

		}

        	if (!TextUtils.isEmpty(Str_CompanyName)) {
            		txt_Company.setText(Str_CompanyName);
        	}

		// Runs in edit mode after the contact selection above, so the contact's non-empty values
		// take precedence over the company values.
		if(!TextUtils.isEmpty(Str_CompanyId) &&(Lst_Contact != null && Lst_Contact.size() > 0)){
			AppContactHelper appContactHelper = new AppContactHelper(mContext);
			if(spinner_Contact.getSelectedItemPosition()!=-1) {
				ContactClass contactClass = appContactHelper.getContact(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());

				/*email*/
				if (!TextUtils.isEmpty(contactClass.getEmail())) {
					txt_Email.setText(contactClass.getEmail());
				}

				/*mobile No*/
				if (!TextUtils.isEmpty(contactClass.getMblNo())) {
					txt_Mobile.setText(contactClass.getMblNo());
				}

				/*phone*/
				if (!TextUtils.isEmpty(contactClass.getPhone())) {
					txt_Phone.setText(contactClass.getPhone());
				}
			}
		}

		/*for Interest selection*/
		if(Lst_Interests.size()>0) {
			String interest_selection = "";
			for(ItemInterest itemInterest : Lst_Interests)
			{
				Log.e("txt_Interest",Lst_Interests.size()+" item "+itemInterest.getValue()+" "+itemInterest.getProductName());
				if(itemInterest.isSelect()) {
					interest_selection += "," + itemInterest.getProductName();
					double total = Double.parseDouble(TextUtils.isEmpty(itemInterest.getValue()) ? "0" : itemInterest.getValue());
					double qty = Double.parseDouble(TextUtils.isEmpty(itemInterest.getQtyValue()) ? "1" : itemInterest.getQtyValue());
				}
			}

			if (interest_selection.length() > 0) {
				if (interest_selection.startsWith(","))
					interest_selection = interest_selection.substring(1, interest_selection.length());
			}
			txt_Interest.setText(interest_selection);

		}
	}

	/*set most recent comments*/
	CallDetails callDetailsClass = new AppCallDetails(mContext).getLatestCall(Str_CompanyCallId);
	// With no call to hold the recent comment, its box takes no input.
	myRecentCmdEDT.setEnabled(callDetailsClass!=null);
	// The id is kept so that saveDetails can write the edited comment back to the same call. A
	// call with no comments shows an empty box.
	if(callDetailsClass!=null){
		myLastCommpanyCallID = callDetailsClass.getCallID();
		if(TextUtils.isEmpty(callDetailsClass.getComments())){
			myRecentCmdEDT.setText("");
		}
		else{
			myRecentCmdEDT.setText(callDetailsClass.getComments());
		}

	}
}


	/**
	 * Only the company text is checked; every other field may be left empty. The dialog explains
	 * the failure, and the company view takes focus.
	 */
	public boolean isValid()
	{
		/*Company validation*/
		if (txt_Company.getText().toString().isEmpty())
		{
			AppUtils.showDialog(mContext, "Please select company");
			txt_Company.requestFocus();
			return false;
		}
		return true;
	}

	/**
	 * The item order fixes the positions handled in _OnMoreItemClickListener: 0 adds a call, 1
	 * scrolls to the call details and 2 opens the history wall. This must run before ShowMoreMenu,
	 * which uses the adapter built here.
	 */
	public void LoadMoreMenu()
	{
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try
		{
			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Add Call", R.drawable.add_event_drop_down_icon));
			Lst_MoreMenu.add(new MoreMenuModel("View Call Details", R.drawable.view_event_drop_down_icon));
			Lst_MoreMenu.add(new MoreMenuModel("History Wall", R.drawable.comments_drop_down_icon));
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		}
		catch (Exception ex)
		{
			Log.d(MODULE, TAG + " Exception Occurs " + ex);
		}
	}

	/**
	 * Both dialogs start at the current date and time. Their callbacks write the text fields that
	 * saveDetails later parses.
	 */
	private void initDatePickers(){

        	dateFormatter = new SimpleDateFormat("dd/MM/yyyy", Locale.getDefault());
        	Calendar newCalendar = Calendar.getInstance();
		callDatePickerDialog = new DatePickerDialog(mContext, new DatePickerDialog.OnDateSetListener() {

			public void onDateSet(DatePicker view, int year, int monthOfYear, int dayOfMonth) {
				Calendar newDate = Calendar.getInstance();
                		newDate.set(year, monthOfYear, dayOfMonth);
                		txt_CallDate.setText(dateFormatter.format(newDate.getTime()));
			}
		}, newCalendar.get(Calendar.YEAR), newCalendar.get(Calendar.MONTH), newCalendar.get(Calendar.DAY_OF_MONTH));

        	callTimePickerDialog = new TimePickerDialog(mContext,
                	new TimePickerDialog.OnTimeSetListener() {
				public void onTimeSet(TimePicker view, int hourOfDay,int minute) {
                    			// The time dialog is in 24-hour mode and pads both parts to two
                    			// digits, so 9 hours and 5 minutes become "09:05", which matches
                    			// the HH:mm pattern parsed in saveDetails.
                    			String hourStr = String.format(Locale.getDefault(), "%02d", hourOfDay);
                    			String minStr = String.format(Locale.getDefault(), "%02d", minute);
                    			txt_CallTime.setText(hourStr + ":" + minStr);

                		}
			},  newCalendar.get(Calendar.HOUR_OF_DAY), newCalendar.get(Calendar.MINUTE),true);
    	}



	private void focusOnAttachView()
	{
		// The scroll is posted so that it runs after any pending layout, when getTop of
		// layout_CallDetails holds its laid-out position.
		scrollView.post(new Runnable()
		{
			public void run()
			{
				scrollView.smoothScrollTo(0, layout_CallDetails.getTop());
			}
		});

	}

	/**
	 * Each navigation method replaces content_frame and adds the transaction to the back stack, so
	 * Back returns here. An OutOfMemoryError is caught and ignored.
	 */
	public void GotoFragmentProjectListing()
	{
		TAG = "GotoFragmentProjectListing";
		Log.d(MODULE, TAG);
		try
		{
			FRAGMENT_TITLE = "GotoFragmentProjectListing";
			FragmentProjects addEditDept = new FragmentProjects();
			Bundle args = new Bundle();
			addEditDept.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, addEditDept, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{

		}
	}

	/**
	 * Opens the call editor. An empty call id leaves ARG_CALL_ID out; the "Add Call" menu item
	 * relies on this, while the edit buttons in the list pass a call id. SHOW is always set to
	 * "HIDE", and the title is forwarded only when one was given.
	 */
	public void GotoFragmentAddEditCall(String myCompanycallId, String myCallId)
	{
		TAG = "GotoFragmentAddEditCall";
		Log.d(MODULE, TAG);
		try
		{
			FRAGMENT_TITLE = "FragmentAddEditCall";
			FragmentAddEditCall addEditDept = new FragmentAddEditCall();
			Bundle args = new Bundle();
			if(!myTitle.equals(""))
			{
				args.putString(TITLE,myTitle);
			}
			args.putString("SHOW", "HIDE");
			args.putString(ARG_COMPANYCALL_ID, myCompanycallId);
			if(!TextUtils.isEmpty(myCallId))
			{
				args.putString(ARG_CALL_ID, myCallId);
			}
			addEditDept.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, addEditDept, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{

		}
	}


	/**
	 * Dispatches by view id. Exceptions are printed, logged and reported through BugUtils rather
	 * than thrown.
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			TAG = "onClickListener";
			Log.d(MODULE, TAG);

			try
			{
				switch (v.getId())
				{
					case R.id.btnMore:
						ShowMoreMenu();
						break;
					case R.id.imgView_Save:

						// Saves only after isValid passes; otherwise isValid has already shown its
						// message.
						if (isValid())
						{
							saveDetails();
						}
						break;

					case R.id.txt_CallDate:
						callDatePickerDialog.show();
						break;
					case R.id.txt_CallTime:
						callTimePickerDialog.show();
						break;
					case R.id.txt_Interest:

						GotoDialogInterestSelect();
						break;
					default:
						break;

				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE, TAG+" Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

			}
		}
	};

	/**
	 * Builds a new PopupWindow on every tap, using the adapter from LoadMoreMenu. The width comes
	 * from the more_menu_width dimension, the height wraps the list, and the popup drops down
	 * below Btn_More.
	 */
	public void ShowMoreMenu()
	{
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		popupWindow = new PopupWindow(mActivity);
		Drawable bgDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

		popupWindow.setBackgroundDrawable(bgDrawable);

		ListView listViewMenu = new ListView(mActivity);
		listViewMenu.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
		popupWindow.setFocusable(true);
		popupWindow.setContentView(listViewMenu);
		listViewMenu.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
		listViewMenu.measure(0, 0);
		listViewMenu.setOnItemClickListener(_OnMoreItemClickListener);
		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		listViewMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

		popupWindow.showAsDropDown(Btn_More);
	}

	/**
	 * Dismisses the popup before acting on the choice. Positions follow the item order set in
	 * LoadMoreMenu.
	 */
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View v, int position, long id)
		{
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			Log.d(MODULE, TAG + "More item Selected");
			try
			{
				if (popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}

				switch (position)
				{

					case 0:
						// Passes an empty call id, so the editor receives no ARG_CALL_ID and opens
						// for a new call under this opportunity.
						GotoFragmentAddEditCall(Str_CompanyCallId, "");
						break;
					case 1:
						focusOnAttachView();
						break;
					case 2:
						GotoOpportunityComments();
						break;

					default:
						break;

				}

			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE, TAG+" Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());

			}
		}
	};


	/**
	 * Uses the window token of the fragment's root view. Any failure is only printed.
	 */
	public void HideKeyBoard()
	{
		try
		{
			InputMethodManager input = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			input.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
		catch (Exception e)
		{
			e.printStackTrace();
		}
	}

	/**
	 * Writes the opportunity in a single pass: the CompanyCall row, then its interests, then the
	 * recent comment, then the history wall entries. A fresh UUID is made on every save but used
	 * only in add mode, and the same value goes into every related row so they all share one call
	 * id.
	 */
	private void saveDetails() {
        	TAG = "saveDetails: ";
        	Log.d(MODULE, TAG);

        	try {
            		AppCompanyCall appCompanyCall = new AppCompanyCall(mContext);
            		String uniqueid = UUID.randomUUID().toString();
            		CompanyCall companyCall = new CompanyCall();
            		companyCall.setCompanyCallID((TextUtils.isEmpty(Str_CompanyCallId) ? uniqueid : Str_CompanyCallId));
            		companyCall.setCompanyID(Str_CompanyId);
            		companyCall.setUserID(AppUtils.G_USERID);

            		// The contact id comes from the spinner position. When the company has no
            		// contacts, the fixed constant id is written instead.
            		if(Lst_Contact.size()>0) {
                		companyCall.setContactID(Lst_Contact.get(spinner_Contact.getSelectedItemPosition()).getObjectId());
            		}
            		else {
                		companyCall.setContactID("00000000-0000-0000-0000-000000000000");

            		}
            		companyCall.setIsShared("0");
            		// The manager id comes from the owner spinner position, so Lst_CommonUsers
            		// must be in the same order as the spinner adapter built in onStart.
            		companyCall.setManagerID(Lst_CommonUsers.get(spinner_Owner.getSelectedItemPosition()).getObjectId());
            		companyCall.setIsActiveStatus("1");

            		// The typed date and time are parsed in GMT and stored as "Date(<millis>)"; an
            		// empty time counts as "00:00". If parsing fails, the stack trace is printed
            		// and the initial date is left unset on the object.
            		if (txt_CallDate.getText().toString().length() > 0) {
                		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
                		sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

                		String calltime = (TextUtils.isEmpty(txt_CallTime.getText().toString()) ? "00:00" : txt_CallTime.getText().toString());
                		try {
                    			companyCall.setInitialCallDateTime("Date(" + sdf.parse(txt_CallDate.getText().toString() + " " + calltime).getTime() + ")");
                		} catch (ParseException e) {
                    			e.printStackTrace();
                		}

            		} else {
                		companyCall.setInitialCallDateTime("");
            		}
            		companyCall.setInterest("0");
            		companyCall.setRefCompanyCallID("");
            		// An empty value field stores "0.0"; otherwise the text is stored exactly as
            		// typed.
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
            		// The project id comes from the spinner position; with no projects loaded, the
            		// fixed constant id is written.
            		if (Lst_BusinessProject.size() > 0) {
                		CommonClass businessProject = Lst_BusinessProject.get(spinner_BusinessProject.getSelectedItemPosition());
                		companyCall.setBusinessProjectID(businessProject.getObjectId());
            		}
            		else{
                		companyCall.setBusinessProjectID("00000000-0000-0000-0000-000000000000");
			}
			Log.e("spinner_BusinessProject", " save Selectedpos " + spinner_BusinessProject.getSelectedItemPosition() + " getObjectId " + companyCall.getBusinessProjectID());
			// The same update call is used in both modes; the call id set above decides which row
			// is written.
			appCompanyCall.updateCompanyCall(companyCall);
			ArrayList<CompanyCallInterest> lst_companyInterest = new ArrayList<>();


			// Builds one interest row for each selected item. Each row gets a new interest id from
			// createUniqueId and copies the item's product, value and quantity.
			for (ItemInterest val : Lst_Interests)
			{
				if (val.isSelect())
				{
					CompanyCallInterest companyCallInterest = new CompanyCallInterest();
                    			companyCallInterest.setInterestID(AppUtils.createUniqueId());
					companyCallInterest.setCompanyCallID((TextUtils.isEmpty(Str_CompanyCallId) ? uniqueid : Str_CompanyCallId));
                    			companyCallInterest.setProductID(val.getProductID());
                    			companyCallInterest.setInterestValue(val.getValue());
                    			companyCallInterest.setCreatedOn(AppUtils.GetDateTime_Sqlite());
                    			companyCallInterest.setCreatedBy(AppUtils.G_USERID);
                    			companyCallInterest.setModifiedOn(AppUtils.GetDateTime_Sqlite());

                    			companyCallInterest.setModifiedBy(AppUtils.G_USERID);
                    			companyCallInterest.setIsDeleted("0");
                    			companyCallInterest.setIsUpdated("1");
                    			companyCallInterest.setQty(val.getQtyValue());
                    			lst_companyInterest.add(companyCallInterest);
                		}
            		}
            		AppCompanyCallInterest appCompanyCallInterest = new AppCompanyCallInterest(mContext);
            		// Replace-all: the call's interest rows are deleted and the selected ones
            		// inserted again, so interests that were deselected disappear from the
            		// database.
            		appCompanyCallInterest.deleteCompanyCallInterests(!TextUtils.isEmpty(Str_CompanyCallId) ? Str_CompanyCallId : uniqueid);
			appCompanyCallInterest.addCompanyCallInterest_bulk(lst_companyInterest);

            		/*Call Details*/
            		AppCallDetails appCallDetails = new AppCallDetails(mContext);
            		CallDetails callDetails = new CallDetails();
            		callDetails.setCallID(myLastCommpanyCallID);
			callDetails.setComments(myRecentCmdEDT.getText().toString().trim());
			appCallDetails.updateCallComment(callDetails);
			toAddHistoryWall(TextUtils.isEmpty(Str_CompanyCallId) ? uniqueid : Str_CompanyCallId);

			// Navigation happens only after the OK tap. It pops the top two back stack entries and
			// then lets the FROM value choose the next screen.
			AppUtils.showDialogOKOnly(mContext, "Opportunity saved successfully", new DialogInterface.OnClickListener()
			{
				@Override
				public void onClick(DialogInterface dialog, int which)
				{
					mManager.popBackStack();
					mManager.popBackStack();

					switch (myScreenFrom)
					{

						case "EVENT":
							GotoFragmentCallEventListing();
							break;
						case "MENU":
							GotoFragmentAddOpportunity();
							break;

						default:
							break;

					}

				}
			});

		}
		catch (Exception e)
		{
			// Any failure shows a generic "Error" dialog, and the success dialog and navigation
			// are skipped.
			e.printStackTrace();
			AppUtils.showDialog(mContext, "Error");
		}
	}
	/**
	 * Writes the same entry, with one shared id and timestamp, through both helpers. "10" is also
	 * the EntityId that GotoOpportunityComments passes, and myTaskId is the call id. The
	 * description combines the company text with the current date.
	 */
	private void toAddHistoryWall(String myTaskId) {
		AppHistoryWallHelper historyWallHelper = new AppHistoryWallHelper(mActivity);
		appUpdateHistoryWallHelper = new AppUpdateHistoryWallHelper(mActivity);
		String DATE = AppUtils.GetDateTime_Sqlite();
		String uniqueId = AppUtils.createUniqueId();
			String description = "Opportunity Updated \" " + txt_Company.getText().toString().trim() + " \" -"
							+ AppUtils.getCurrentDate();
		historyWallHelper.addHistoryWall(new HistoryWallClass(uniqueId, "10", myTaskId + "", "", "11",
				description, "", AppUtils.G_USERID, DATE, "", "", "0", 0));
		appUpdateHistoryWallHelper.addUpdateHistoryWall(new HistoryWallClass(uniqueId, "10", myTaskId + "", "", "11",
				description, "", AppUtils.G_USERID, DATE, "", "", "0", 0));
	}
	/**
	 * Acts only when a progress dialog exists and is showing; failures are printed.
	 */
	private void dismissDialog() {
        	try {
			if (pDialog != null && pDialog.isShowing()) {
				pDialog.dismiss();
			}
		}
		catch (Exception e) {
			e.printStackTrace();
		}
	}

    	/**
    	 * Opens the opportunity category list with empty arguments; saveDetails uses this when
    	 * FROM is "MENU".
    	 */
    	public void GotoFragmentAddOpportunity() {
		TAG = "GotoFragmentAddOpportunity";
		Log.d(MODULE, TAG);
		try
		{
			FRAGMENT_TITLE = "FragmentAddOpportunity";
			FragmentOpportunityCategoryList addBusinessProjectList = new FragmentOpportunityCategoryList();
			Bundle args = new Bundle();
			addBusinessProjectList.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, addBusinessProjectList, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{

		}
	}
	/**
	 * Opens the call event list for the current company, titled with lbl_business_list;
	 * saveDetails uses this when FROM is "EVENT".
	 */
	public void GotoFragmentCallEventListing() {
        	TAG = "GotoFragmentCallEventListing";
        	Log.d(MODULE, TAG);
        	try {
            		FRAGMENT_TITLE = "GotoFragmentCallEventListing";
            		FragmentCallEventList addCallEventList = new FragmentCallEventList();
            		Bundle args = new Bundle();
            		args.putString("CompanyID", Str_CompanyId);
            		args.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));
            		addCallEventList.setArguments(args);
            		FragmentTransaction ft = mManager.beginTransaction();
            		ft.replace(R.id.content_frame, addCallEventList, FRAGMENT_TITLE);
            		ft.addToBackStack(FRAGMENT_TITLE);
            		ft.commit();
        	}
        	catch (Exception e) {
            		Log.e(MODULE, TAG + ", Exception Occurs " + e);
        	}
        	catch (OutOfMemoryError e) {
        	}
    	}

	/**
	 * Callback from DialogFragmentRecordList. It replaces the company id, name and text but does
	 * not rebuild the contact spinner; onStart builds it from Str_CompanyId.
	 */
	@Override
	public void onFinishSelect(String instanceID, String companyName)
	{
		TAG = "onFinishSelect";
		Log.d(MODULE, TAG);
		Log.d(MODULE, TAG + " Record Id Selected " + instanceID);
		Log.d(MODULE, TAG + " Record Name Selected " + companyName);

		Str_CompanyId = instanceID;
		Str_CompanyName = companyName;
		txt_Company.setText(companyName);
	}


	@Override
	public void onSaveInstanceState(Bundle outState)
	{
		super.onSaveInstanceState(outState);
		// The company name and id are saved. In edit mode the company id is read again from the
		// stored call in fillData.
		outState.putString("Str_CompanyName", Str_CompanyName);
		// The keys must match those read back in onCreateView.
		outState.putString("Str_CompanyId", Str_CompanyId);
	}

	/**
	 * Rebuilds the container from Lst_CallDetails. Each row shows the user's name and icon, the
	 * call time, the stage, the next due time and the comments. A null or empty list clears and
	 * hides the container.
	 */
	private void addCallDetailsList()
	{
		TAG = "addCallDetailsList:\t";
		Log.d(MODULE, TAG);
		try
		{
			if (Lst_CallDetails != null && Lst_CallDetails.size() > 0)
			{
				layout_CallDetailsContainer.removeAllViewsInLayout();
				AppAllUsersHelper appAllUsersHelper = new AppAllUsersHelper(mContext);
				AppCallStages callStages = new AppCallStages(mContext);

				for (int i = 0; i < Lst_CallDetails.size(); i++)
				{
					// Each row is inflated without a parent and then added to the container at the
					// end of the loop body.
					View ServiceListView = mActivity.getLayoutInflater().inflate(R.layout.item_view_call_details, null);

					AllUsersClass user = appAllUsersHelper.getAllUsers(Lst_CallDetails.get(i).getUserID());
					ImageButton imgView_Engineer = (ImageButton) ServiceListView.findViewById(R.id.imgView_Engineer);
					// A user type id of "5" picks the task_sitevisit_mgr drawable; every other
					// type picks task_sitevisit_eng.
					if(user.getuTypeId().equalsIgnoreCase("5"))
					{
						imgView_Engineer.setImageResource(R.drawable.task_sitevisit_mgr);
					}
					else
					{
						imgView_Engineer.setImageResource(R.drawable.task_sitevisit_eng);
					}


					TextView txt_Engineer = (TextView) ServiceListView.findViewById(R.id.txt_Engineer);
					txt_Engineer.setTypeface(tf_dosis_bold);
					String s = user.getfName()+" "+ user.getSurName();
					txt_Engineer.setText(s);
					Button imgView_Edit = (Button) ServiceListView.findViewById(R.id.imgView_Edit);
					// The tag holds the row index. The click handler reads it back into TSIndex to
					// open the editor with that row's company call id and call id.
					imgView_Edit.setTag(i);

					imgView_Edit.setOnClickListener(new View.OnClickListener()
					{
						@Override
						public void onClick(View v)
						{
							TSIndex = Integer.parseInt(imgView_Edit.getTag().toString());
							GotoFragmentAddEditCall(Lst_CallDetails.get(TSIndex).getCompanyCallID(), Lst_CallDetails.get(TSIndex).getCallID());
						}
					});

					TextView txt_CallDateTime = (TextView) ServiceListView.findViewById(R.id.txt_CallDateTime);
					txt_CallDateTime.setTypeface(tf_dosis_book);
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy HH:mm");
					sdf.setTimeZone(TimeZone.getTimeZone("GMT"));

					// Uses the same "Date(<millis>)" stripping and GMT formatting as fillData, so
					// row times match the times shown in the form.
					long callLDate = Long.parseLong(Lst_CallDetails.get(i).getCallDateTime().substring(5, Lst_CallDetails.get(i).getCallDateTime().length() - 1));
					Date Sdate = new Date(callLDate);
					txt_CallDateTime.setText(sdf.format(Sdate));

					TextView txt_Stage = (TextView) ServiceListView.findViewById(R.id.txt_Stage);
					txt_Stage.setTypeface(tf_dosis_bold);
					// The stage name is looked up by stage id through AppCallStages.
					txt_Stage.setText(callStages.getStageName(Lst_CallDetails.get(i).getStageID()));

					TextView txt_NextCallDue = (TextView) ServiceListView.findViewById(R.id.txt_NextCallDue);
					txt_NextCallDue.setTypeface(tf_dosis_book);
					SimpleDateFormat sdf1 = new SimpleDateFormat("dd/MM/yyyy HH:mm");
					sdf1.setTimeZone(TimeZone.getTimeZone("GMT"));

					// The next due time is stored in the same "Date(<millis>)" form and is
					// formatted in GMT.
					long ND = Long.parseLong(Lst_CallDetails.get(i).getNextCallDateTime().substring(5, Lst_CallDetails.get(i).getNextCallDateTime().length() - 1));
					Date SD = new Date(ND);

					txt_NextCallDue.setText(sdf1.format(SD));
					TextView txtCommentsInITS = (TextView) ServiceListView.findViewById(R.id.txtCommentsInITS);
					txtCommentsInITS.setTypeface(tf_dosis_book);

					Log.i("Comments : ", "  " + Lst_CallDetails.get(i).getComments());
					txtCommentsInITS.setText(Lst_CallDetails.get(i).getComments());
					txtCommentsInITS.requestFocus();
					layout_CallDetailsContainer.addView(ServiceListView);
					layout_CallDetailsContainer.setVisibility(View.VISIBLE);
					ServiceListView.requestFocus();
				}
			}
			else
			{
				layout_CallDetailsContainer.removeAllViewsInLayout();
				layout_CallDetailsContainer.setVisibility(View.GONE);
			}
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{

		}

	}
	public void GotoDialogInterestSelect() {
        	TAG = "GotoDialogInterestSelect";
        	Log.d(MODULE, TAG);
        	try {
			// Hides the keyboard first, then passes the whole interest list under "ListData".
			// Setting this fragment as the target lets the dialog return its result through
			// onSelectionCompleted.
			HideKeyBoard();
			DialogFragInterestSelect newFragment = new DialogFragInterestSelect();

			Bundle bundle=new Bundle();
            		bundle.putParcelableArrayList("ListData",Lst_Interests);
			newFragment.setArguments(bundle);
			newFragment.setTargetFragment(this, 1);
			newFragment.show(mManager, "Sample Fragment");
        	}
        	catch (Exception e)
        	{
            		Log.e(MODULE, TAG + ", Exception Occurs " + e);
            		e.printStackTrace();
        	}
        	catch (OutOfMemoryError e)
        	{
        	}
    	}

    	@Override
    	public void onSelectionCompleted(ArrayList<ItemInterest> selectedValues)
    	{
		// Replaces the interest list with the dialog's result, rebuilds the text and sets the
		// value to the sum of quantity times value over the selected items. An empty value counts
		// as 0 and an empty quantity as 1. Example: value 250 with quantity 2 plus value 100 with
		// no quantity gives 500 + 100 = 600, shown as "600.00", which overwrites any value typed
		// by hand.
		Lst_Interests = selectedValues;
		String interest_selection="";
		double def_new_value=0.0;
		for (ItemInterest val : Lst_Interests)
		{
			if (val.isSelect())
			{
				interest_selection += "," + val.getProductName();

				double total = Double.parseDouble(TextUtils.isEmpty(val.getValue()) ? "0" : val.getValue());
				double qty = Double.parseDouble(TextUtils.isEmpty(val.getQtyValue()) ? "1" : val.getQtyValue());

				def_new_value += (qty * total);

				Log.d(TAG, "new_value - "+ def_new_value+ " "+val.getQtyValue());
			}
		}

		Log.d(TAG, "selection - "+ interest_selection);

		if(interest_selection.length()>0) {
		if (interest_selection.startsWith(",")) {
			interest_selection = interest_selection.substring(1, interest_selection.length());
		}
		}
		txt_Interest.setText(interest_selection);
		txt_Value.setText(String.format(Locale.US, "%.2f",def_new_value));
    	}
	/*view history wall*/
	public void GotoOpportunityComments()
        {
		// Opens the history wall for this call. JobId is the call id and EntityId "10" matches the
		// entries written by toAddHistoryWall. TaskFrom carries the title argument, or the
		// lbl_opportunity string when no title was given.
		TAG = "GotoOpportunityComments";
		Log.d(MODULE, TAG);
		try
		{
			FRAGMENT_TITLE = "Opp Comments";
			FragmentHistoryWall addEditFRG = new FragmentHistoryWall();
			Bundle args = new Bundle();
			args.putString("JobId", Str_CompanyCallId);
			args.putString("JobTitle", Str_CompanyName);

			args.putString("EntityId", "10");
			if(!myTitle.equals(""))
			{
				args.putString("TaskFrom",myTitle);
			}
			else
			{
				args.putString("TaskFrom", mContext.getResources().getString(R.string.lbl_opportunity));
			}
			addEditFRG.setArguments(args);
			FragmentTransaction ft = mManager.beginTransaction();
			ft.replace(R.id.content_frame, addEditFRG, FRAGMENT_TITLE);
			ft.addToBackStack(FRAGMENT_TITLE);
			ft.commit();
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch (OutOfMemoryError e)
		{

		}
	}
}
