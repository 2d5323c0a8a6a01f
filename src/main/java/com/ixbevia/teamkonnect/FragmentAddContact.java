/*
 * Shows a form for entering a new contact under a company, then saves it by a web request or, when
 * offline, by writing it directly into the local contact tables. onCreate takes the company from
 * the fragment arguments. onCreateView fills the department and job title spinners from local
 * tables or starts LoadCommonList. onStart restores earlier picks and registers the listeners. The
 * save button runs IsValid, which copies the form into the string fields; FormAddContactsUrl and
 * the offline branch then read those fields rather than the views. The lists, chosen ids and
 * company survive each view teardown in mSavedInstanceState: getSavedState writes it before the
 * view goes away, and PerformOnStartOperation reads it back.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Typeface;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ValidationUtil;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditContactsProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCommonList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.AppContactHelper;
import com.ixbevia.teamkonnect.database.AppDepartmntHelper;
import com.ixbevia.teamkonnect.database.AppJobTTLHelper;
import com.ixbevia.teamkonnect.database.AppUpdateContactHelper;
import com.ixbevia.teamkonnect.database.classes.ContactClass;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.CommonListListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Receives three kinds of callback. The business picker reports a chosen company, LoadCommonList
 * reports a department or job title list, and AddEditContactsProcess reports the upload result.
 * Each callback updates fields or spinners that later steps read.
 */
public class FragmentAddContact extends Fragment implements
		DialogFragmentBusinessList.SelectBusinessDialogListener,
		CommonListListener,
		AddEditContactsListener
{

	/**
	 * Fragment manager of the host activity. Every navigation in this class goes through it, and
	 * onStart fetches it again.
	 */
	private FragmentManager mManager;
	/**
	 * Holds the ARG_Add_Opportunity argument. After an offline save, only the exact value
	 * "AddContect" leads to FragmentAddOpportunity instead of the contact list.
	 */
	String addcontect;
	/**
	 * Company name passed in the add-opportunity case. It is forwarded to FragmentAddOpportunity,
	 * while Str_CompanyName keeps its default in that case.
	 */
	String oppcomanyname;
	/**
	 * IsValid turns its checked state into Primary: 1 when checked, 0 when not.
	 */
	private CheckBox chkBox_IsPrivate;
	static final String ARG_Add_Opportunity = "ARG_Add_Opportunity";
	AppCompatActivity mActivity; Context mContext;
	private Typeface tf_dosis_book;
	TextView Btn_CategorySelect, Btn_Company;
	Spinner Spinner_Title, Spinner_Department, Spinner_JobTitle;
	Button Btn_Save, Btn_More;
	ToggleButton TBtn_PrimaryContact;

	EditText Txt_FirstName, Txt_LastName, Txt_MobileNo,Txt_PhoneNo,Txt_FaxNo,Txt_Email,Txt_WebAddress;
	public static final String MODULE = "FragmentAddContact";
	/**
	 * Static, so all instances share it. Each method overwrites it on entry, so log lines carry
	 * the name of the most recently entered method.
	 */
	public static String TAG = "";
	public static String ALERT_TITLE = "TeamKonnect";
	public static String FRAGMENT_TITLE = "";
	public static String BTN_CAT_TEXT = "Select Categories";

	/**
	 * Snapshot of the lists, chosen ids and company. It starts as the bundle given to onCreate. It
	 * is replaced by getSavedState in onDestroyView and before leaving for the business picker or
	 * the add-opportunity screen. PerformOnStartOperation reads it back.
	 */
	Bundle mSavedInstanceState;

	/**
	 * Key under which a copy of the snapshot is also placed in Args before navigating away.
	 */
	static final String ARG_SAVED_STATE = "AddContactSavedState";
	/**
	 * These keys are shared by getSavedState, onSaveInstanceState and PerformOnStartOperation. The
	 * writer and the reader must use the same key, or the restored value comes back null.
	 */
	static final String ARG_DEPT_LIST = "ACDeptList";
	static final String ARG_JOB_LIST = "ACJobList";
	static final String ARG_DEPT_ID = "ACDeptId";
	static final String ARG_TITLE_POS = "ACTitlePos";
	static final String ARG_JOB_ID = "ACJobId";
	static final String ARG_COMPANY_ID = "ACCompanyId";
    static final String ARG_COMPANY_NAME = "ACCompanyName";
    static final String ARG_FIRST_NAME_TEXT = "ACFirstNameText";

    /**
     * Department and job title choices. The spinner listeners map position p to entry p-1, so
     * spinner position 0 is read as no choice.
     */
    ArrayList<CommonClass> Lst_JobTitle, Lst_Department;

    TextView Txt_Country;

	String Str_CategoryId = "00000000-0000-0000-0000-000000000000";
	/**
	 * Both ids start at this default. A spinner listener writes the default back whenever position
	 * 0 is picked.
	 */
	String Str_JobTitleId = "00000000-0000-0000-0000-000000000000";
	String str_DepartmentId = "00000000-0000-0000-0000-000000000000";

	/**
	 * IsValid refuses to save while this still equals its default, showing the select-company
	 * alert instead.
	 */
	String Str_CompanyId = "00000000-0000-0000-0000-000000000000";
	/**
	 * Shown on Btn_Company by onStart until a company comes from the arguments, the snapshot or
	 * the picker.
	 */
	String Str_CompanyName = "Select";

	/**
	 * IsValid fills the text values from the form, trimmed, and the salutation spinner sets
	 * Str_Title. The request and the local writes read these fields, not the views, so IsValid
	 * must run first.
	 */
	String Str_Address = "", Str_PostCode = "", Str_Country = "", Str_MobileNo = "", Str_TelePhoneNo = "", Str_FaxNo = "", Str_Email = "", Str_BusinessName = "", Str_FirstName = "", Str_LastName = "", Str_Title = "";

	/**
	 * Set to 1 or 0 by IsValid. It is sent as "1"/"0" in the request and stored locally as
	 * "true"/"false".
	 */
	int Primary = 0;

	String Str_ObjectId = "", Str_ObjectName = "";
	Bundle Args = new Bundle();

	String Str_ParentCompanyUrl = AppUtils.G_SITE_URL
			+ "/api/Services/ProspectorService.svc/ListParentCompanies";

	/**
	 * In the shown code, onCreate sets at most one of these two, depending on which arguments
	 * arrived.
	 */
	BusinessListClass objBusListCls;
	MyContactClass objContListCls; // used for my contacts
	/**
	 * Rebuilt by LoadSalutation on each onStart. The title spinner indexes it directly.
	 */
	ArrayList<String> Lst_Salutation = new ArrayList<String>();

	/**
	 * When true, saving needs a network and never falls back to the offline write. The flag is
	 * also passed on to the contact list.
	 */
	boolean isAllAccount = false;
    /**
     * Set only when the arguments carry the IsMyContact key. The presence of that key, not its
     * value, decides that B_BusinessObject is read as MyContactClass.
     */
    boolean IsMyContact = false;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		try {
			// Context and activity are captured here, and every later method uses them through
			// these fields.
			this.mContext = getActivity();
			mActivity = (AppCompatActivity)getActivity();
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();
			mSavedInstanceState = savedInstanceState;
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
					"font/Dosis-Book.ttf");

            Lst_Department = new ArrayList<CommonClass>();
            Lst_JobTitle = new ArrayList<CommonClass>();
			// Not retained, so a configuration change recreates the fragment and its values must
			// come back through the saved bundle.
			setRetainInstance(false);

			// Replaces the empty default bundle with the real arguments. isAllAccount is read
			// independently of the three branches below.
			Args = getArguments();
			if (Args != null && Args.containsKey("isAllAccount")) {
				isAllAccount = Args.getBoolean("isAllAccount");
			}
            if (Args != null)
            {

                // Add-opportunity case. The company id comes from ARG_CompayId and the name goes
                // into oppcomanyname, so Str_CompanyName stays "Select" unless it is later
                // restored or picked.
                if (Args.containsKey(ARG_Add_Opportunity)) {

                    Str_CompanyId = Args.getString("ARG_CompayId");

oppcomanyname= Args.getString("ARG_Business_Name");

                    addcontect=Args.getString(ARG_Add_Opportunity);

                    Log.d(MODULE, TAG+" Company id is"  + oppcomanyname);

                } else if (Args.containsKey("IsMyContact"))
                {
                    // IsMyContact case. The shared key B_BusinessObject is read as MyContactClass,
                    // and the company id and name come from it.
                    IsMyContact = Args.getBoolean("IsMyContact", IsMyContact);
                        objContListCls = Args.getParcelable("B_BusinessObject");
                    Str_CompanyId = objContListCls.getCompanyID();
                    Str_CompanyName = objContListCls.getCompanyName();
                    Log.d(MODULE, TAG + " Company Id Is >>> "+Str_CompanyId);
                } else
                {
                    // Default case. B_BusinessObject is read as BusinessListClass and supplies
                    // both the company id and the name.
                    objBusListCls = Args.getParcelable("B_BusinessObject");
                    Str_CompanyId = objBusListCls.getCompanyID();
                    Str_CompanyName = objBusListCls.getCompanyName();
                    Log.d(MODULE, TAG + " Company id is"  + Str_CompanyId);
                }
            }
		} catch (Exception e) {
			// A failure here is logged and reported through BugUtils, not rethrown. Fields not yet
			// assigned keep their defaults.
			e.printStackTrace();
			Log.e(MODULE,TAG + " Exception Occurs : " +  e);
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
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_addcontact,
				container, false);
		TAG = "CreateView";
		Log.d(MODULE, TAG);
		try {
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(),
					"font/Dosis-Book.ttf");
			// Set options menu
			setHasOptionsMenu(false);

			// initialize the ui elements
			if (rootView != null)
				initUI(rootView);

			// Fresh view: each spinner is filled from its local table. When a table gives null or
			// an empty list, LoadCommonList starts instead, with type 1 for departments and 2 for
			// job titles; onCommontListLoaded tells the two apart by that type. With a non-null
			// bundle, the else branch restores from the field mSavedInstanceState, not from this
			// parameter.
			if (savedInstanceState == null) {
				ArrayList<CommonClass> lstDepartmnt = new AppDepartmntHelper(mContext).getDeptmntListForSpinner();
				if(lstDepartmnt != null && lstDepartmnt.size() > 0) {
					Lst_Department = lstDepartmnt;
					Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
				} else
					(new LoadCommonList(mActivity, this, null, 1, AppUtils.isOnline(mContext))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

				ArrayList<CommonClass> lstJobtl = new AppJobTTLHelper(mContext).getJobTTlListForSpinner();
				if(lstJobtl != null && lstJobtl.size() > 0) {
					Lst_JobTitle = lstJobtl;
					Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
				} else
					(new LoadCommonList(mActivity, this, null, 2, AppUtils.isOnline(mContext))).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
			} else if (savedInstanceState != null)
				PerformOnStartOperation();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE,TAG + " Exception Occurs : " +  e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}

		return rootView;
	}

	/**
	 * Binds the views and fonts. Exceptions here are only logged, while the lifecycle methods also
	 * report them through BugUtils.
	 */
	private void initUI(View v) {
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {
			Btn_Company = (TextView) v.findViewById(R.id.btnCompanyInAC);
			Spinner_Title = (Spinner) v.findViewById(R.id.spnTitleInAC);

			Txt_FirstName = (EditText) v.findViewById(R.id.txtFirstNameInAC);
			Txt_LastName = (EditText) v.findViewById(R.id.txtLastNameInAC);
			Spinner_Department = (Spinner) v.findViewById(R.id.spnDepartmentInAC);
			Spinner_JobTitle = (Spinner) v.findViewById(R.id.spnJobTitleInAC);

			Txt_MobileNo = (EditText) v.findViewById(R.id.txtMobileNoInAC);
			Txt_PhoneNo = (EditText) v.findViewById(R.id.txtPhoneNoInAC);
			Txt_FaxNo = (EditText) v.findViewById(R.id.txtFaxNoInAC);
			Txt_Email = (EditText) v.findViewById(R.id.txtEmailInAC);


			Btn_Save = (Button) v.findViewById(R.id.btnSaveInAC);
			TBtn_PrimaryContact = (ToggleButton) v.findViewById(R.id.togglebuttonInAC);
			chkBox_IsPrivate= (CheckBox)v.findViewById(R.id.chkBox_IsPrivate);

			// The More button lives in the activity's action bar custom view, not in this layout,
			// and it is hidden here.
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);

			Btn_Company.setTypeface(tf_dosis_book);
			Txt_FirstName.setTypeface(tf_dosis_book);
			Txt_LastName.setTypeface(tf_dosis_book);
			Txt_MobileNo.setTypeface(tf_dosis_book);
			Txt_PhoneNo.setTypeface(tf_dosis_book);
			Txt_FaxNo.setTypeface(tf_dosis_book);
			Txt_Email.setTypeface(tf_dosis_book);
			chkBox_IsPrivate.setTypeface(tf_dosis_book);
			Btn_Save.setTypeface(tf_dosis_book);

			setAppTitle();
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}
    /**
     * Gives the action bar title a fixed text in the light font. A failure is only logged.
     */
    private void setAppTitle()
    {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            TextView textview = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            Typeface tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            textview.setTypeface(tf_dosis_light);
            textview.setText("Business Listings");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }
    /**
     * Runs on first show and on each return from the back stack. It restores state, rebuilds every
     * spinner adapter and registers the listeners again.
     */
    @Override
    public void onStart()
    {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try
        {
            mManager = mActivity.getSupportFragmentManager();
            // The restore must come before the adapters below, because they are built from the
            // restored lists.
            PerformOnStartOperation();
            // restore the spinner selections when a saved state exists
            if (mSavedInstanceState != null)
            {
                // GetCommonClsSelectedPosition maps each saved id back to a spinner position.
                Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
               Spinner_Department.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_Department, str_DepartmentId));
                Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
               Spinner_JobTitle.setSelection(AppUtils.GetCommonClsSelectedPosition(Lst_JobTitle, Str_JobTitleId));
            } else
            {
                // With no snapshot, adapters use the current lists, which may still be empty while
                // LoadCommonList is running.
                Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_Department));
                Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity, Lst_JobTitle));
            }

            LoadSalutation();
            Spinner_Title.setAdapter(AppUtils.SetSpinnerAdapter(mActivity,Lst_Salutation));
            // Str_Title starts as "", which is not in the list, so the spinner keeps its default
            // item until a title has been chosen.
            if (Lst_Salutation.contains(Str_Title))
                Spinner_Title.setSelection(Lst_Salutation.indexOf(Str_Title));
            Btn_Company.setText(Str_CompanyName);
            Log.d(MODULE, TAG + " Company id is"  + Str_CompanyId);
            SetListeners();

            Btn_Company.requestFocusFromTouch();

        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(MODULE,TAG + " Exception Occurs : " +  e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }
	/**
	 * The two spinners share one focus listener. The single click listener tells the company and
	 * save buttons apart by view id.
	 */
	public void SetListeners()
	{
		Btn_Company.setOnClickListener(_OnClickListener);
		Btn_Save.setOnClickListener(_OnClickListener);
		Spinner_Title.setOnItemSelectedListener(_OnSalItemSelectedListener);
		Spinner_Department.setOnItemSelectedListener(_OnDepItemSelectedListener);
		Spinner_Department.setOnFocusChangeListener(_OnFocusChangeListener);
		Spinner_JobTitle.setOnItemSelectedListener(_OnJobItemSelectedListener);
		Spinner_JobTitle.setOnFocusChangeListener(_OnFocusChangeListener);
		Txt_LastName.setOnEditorActionListener(_onLastNameActionListener);
	}
	/**
	 * The order of these eight entries sets the title spinner's positions, and the selected text
	 * itself is what gets stored as Str_Title.
	 */
	public void LoadSalutation()
    {
        // onStart runs again after returning to this fragment
        Lst_Salutation.clear();
        Lst_Salutation.add("Mr.");
        Lst_Salutation.add("Mrs.");
        Lst_Salutation.add("Miss.");
        Lst_Salutation.add("Ms.");
        Lst_Salutation.add("Dr.");
        Lst_Salutation.add("Prof.");
        Lst_Salutation.add("Rev.");
        Lst_Salutation.add("Other");
    }

    /**
     * Takes the snapshot while the fields still hold the current lists and ids, so onStart can
     * restore them when the form comes back from the back stack.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mSavedInstanceState = getSavedState();
    }
    /**
     * Does nothing when there is no snapshot. Otherwise it overwrites both lists, both ids and the
     * company from it, and a key missing from the bundle yields null.
     */
    public void PerformOnStartOperation()
    {
        TAG = "PerformOnStartOperation";
        Log.d(MODULE, TAG);

        if(mSavedInstanceState != null)
        {
            Lst_Department = mSavedInstanceState.getParcelableArrayList(ARG_DEPT_LIST);
            Lst_JobTitle  = mSavedInstanceState.getParcelableArrayList(ARG_JOB_LIST);
            str_DepartmentId = mSavedInstanceState.getString(ARG_DEPT_ID);
            Str_JobTitleId  = mSavedInstanceState.getString(ARG_JOB_ID);

            Str_CompanyId = mSavedInstanceState.getString(ARG_COMPANY_ID);
            Str_CompanyName = mSavedInstanceState.getString(ARG_COMPANY_NAME);
        }
    }
	/**
	 * Both spinners share this listener. It hides the keyboard and takes focus off last name, then
	 * requests focus for the spinner only when it has gained focus.
	 */
	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {
		public void onFocusChange(View v, boolean hasFocus) {
			try
			{
				HideKeyBoard();
				Txt_LastName.clearFocus();
				//default focus setting to any view
				if (hasFocus)
					v.requestFocus();
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE,TAG + " Exception Occurs : " +  e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	/**
	 * The company button opens the picker. Save runs validation, then takes one of three paths: an
	 * upload that requires a network for all-account, an upload when online, or an offline write
	 * into both local contact tables followed by navigation.
	 */
	android.view.View.OnClickListener _OnClickListener = new android.view.View.OnClickListener()
    {
		public void onClick(View v)
        {
			TAG = "onClick";
			Log.d(MODULE, TAG);
			try
            {
				switch (v.getId())
                {
					case R.id.btnCompanyInAC:
						{
						GotoDialogBusinessListFragment();
						break;
						}
					case R.id.btnSaveInAC:
	                    {
                            System.out.println("str_DepartmentId" + str_DepartmentId);
                            System.out.println("Str_JobTitleId" + Str_JobTitleId);
	                        // Besides checking, IsValid copies the form into the Str_ fields that
	                        // every branch below reads.
	                        if (IsValid())
	                        {
	                        	//When click on a All Account Button
	                        	if(isAllAccount)
	                        	{
	                        					// check network connection
												if (AppUtils.isNetworkAvail(mContext)) 
												{
													// call asycn task to send data
													new AddEditContactsProcess(mActivity, FragmentAddContact.this, FormAddContactsUrl(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
												}
												else 
												{
													// display not connected to internet connection
													AppUtils.showAlert(mActivity, ALERT_TITLE, "Internet connection unavailable! Please check your settings.", 0);
												}
								}
	                        	else 
	                        	{
	                        		
	                        		 // Online: AddEditContactsProcess posts the pairs and reports
	                        		 // back through onAddEditContactsExecuted, which also stores
	                        		 // the contact locally.
	                        		 if(AppUtils.isOnline(mContext) )
	     	        				{
	                        			// call asycn task to send data
										new AddEditContactsProcess(mActivity, FragmentAddContact.this,FormAddContactsUrl(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

	                        		}
	     	        				else 
	     	        				{

									  // Offline: one locally created id identifies the contact in
									  // both local tables.
									  String contactId= AppUtils.createUniqueId();

	     	        				 	// Seconds since the epoch, truncated by integer division
	     	        				 	// and wrapped as Date(n). For example, 1234567 ms gives
	     	        				 	// 1234 and Date(1234).
	     	        				 	Long currentdatetime=Long.valueOf(System.currentTimeMillis()/1000);
	     	        				 	String currentdatetime_str=currentdatetime.toString();
	     	        				 	String dateinformat = "Date("+currentdatetime_str+")";
										// Stored as text: Primary 1 becomes "true", and any other
										// value stays "false".
										String isprimarytag = "false";

										if (Primary==1)
										{
											isprimarytag = "true";
										}

	    								Log.d(MODULE, TAG+"-Is Primary contact:" + Primary+','+isprimarytag);
	    								// The contact table row carries the Date(n) stamps. The
	    								// update table row below has the same values but uses
	    								// AppUtils.GetDateTime stamps.
	    								ContactClass objCont = new ContactClass(contactId, AppUtils.G_USERID, Str_CompanyId, Str_Title, Str_FirstName, Str_LastName,
											str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isprimarytag, Str_MobileNo, "0",
                                            AppUtils.G_USERID, dateinformat, AppUtils.G_USERID, dateinformat, "", "", "0");

	    								(new AppContactHelper(mContext)).addContact(objCont);
	    								// Also add the contact into the update contact table

	    								String currentdate = AppUtils.GetDateTime();
	    								ContactClass objco = new ContactClass(contactId, AppUtils.G_USERID,Str_CompanyId, Str_Title, Str_FirstName, Str_LastName,
											str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isprimarytag, Str_MobileNo, "0",
                                            AppUtils.G_USERID, currentdate, AppUtils.G_USERID,currentdate, "", "", "0");
												   
	    								AppUpdateContactHelper updatehelper= new AppUpdateContactHelper(mContext);
										updatehelper.addUpdateContact(objco);

	    								// Carries the company id and name that the contact list
	    								// screen needs.
	    								BusinessListClass objBCls = new BusinessListClass();

	    								objBCls.setCompanyID(Str_CompanyId);

	    								objBCls.setCompanyName(Str_CompanyName);


                                        // The form is popped first, then the next screen is
                                        // pushed.
                                        mManager.popBackStack();

                                        // Only the exact argument value AddContect leads to add
                                        // opportunity; any other value or none leads to the
                                        // contact list.
                                        if(addcontect!=null&&addcontect.equals("AddContect"))
                                        {
                                            GotoFragmentAddOpportunity(Str_CompanyId);
                                        }
                                        else{
                                        GotoContactListFragment(objBCls);
                                        }

	    								AppUtils.showAlert(mActivity, ALERT_TITLE, "Contact details saved sucessfully", 0);


	     	        				}
	                        	}
	                        }
						break;
	                    }
				}
			}
			catch (Exception e)
			{
				e.printStackTrace();
				Log.e(MODULE,TAG + " Exception Occurs : " +  e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	/**
	 * Handles only the Next action: it hides the keyboard and moves focus to job title. It returns
	 * false, so the editor's own handling of the action still runs.
	 */
	TextView.OnEditorActionListener _onLastNameActionListener = new TextView.OnEditorActionListener() {
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
			if (actionId == EditorInfo.IME_ACTION_NEXT) 
			{
				TAG = "_onLastNameActionListener";
				Log.d(MODULE, TAG);
				try 
				{
					HideKeyBoard();
					Spinner_JobTitle.requestFocusFromTouch();
				} 
				catch (Exception e) 
				{
					e.printStackTrace();
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					BugUtils.sendErrorReport(mActivity, mContext, e,MyApplication.isActivityVisible());
				}
			}
			return false;
		}
	};
	/**
	 * The position indexes Lst_Salutation directly, with no offset, unlike the department and job
	 * spinners.
	 */
	AdapterView.OnItemSelectedListener _OnSalItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) {
			TAG = "_OnCustomerItemSelectedListener";
			Log.d(MODULE, TAG);
			try 
			{
				Str_Title = Lst_Salutation.get(position);
				Log.d(MODULE, TAG + " Salution Title is " + Str_Title);
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	AdapterView.OnItemSelectedListener _OnJobItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) 
		{
			TAG = "_OnJobItemSelectedListener";
			Log.d(MODULE, TAG);
			try 
			{
				HideKeyBoard();
					// Position p reads entry p-1; for example, position 3 gives
					// Lst_JobTitle.get(2). Position 0 resets the id to its default.
					if (position!=0) 
				{
					Str_JobTitleId = Lst_JobTitle.get(position - 1).getObjectId();
					Log.d(MODULE, TAG + " Selected Job Title Id Is" +  Str_JobTitleId);
					// After a real choice, focus moves on to the mobile number field.
					Txt_MobileNo.requestFocus();
				} 
				else 
				{
					Str_JobTitleId = "00000000-0000-0000-0000-000000000000";
				}
				
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) 
		{
		}
	};
	AdapterView.OnItemSelectedListener _OnDepItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		@Override
		public void onItemSelected(AdapterView<?> parent, View view,
				int position, long id) 
		{
			TAG = "_OnDepItemSelectedListener";
			Log.d(MODULE, TAG);
			try 
			{
				HideKeyBoard();
					// Same mapping as job title: position 2 gives Lst_Department.get(1), and
					// position 0 restores the default id.
					if (position!=0) 
				{
					str_DepartmentId = Lst_Department.get(position - 1).getObjectId();

					Log.d(MODULE, TAG + " Selcted Department Id Is" +  str_DepartmentId);
					Txt_MobileNo.requestFocus();
					
				} else 
				{
					str_DepartmentId = "00000000-0000-0000-0000-000000000000";
				}
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
		}
	};
	/**
	 * Stores the snapshot in both mSavedInstanceState and Args before the picker replaces this
	 * form. onFinishSelectBusiness writes into that field, so the field must be set before the
	 * picker opens.
	 */
	public void GotoDialogBusinessListFragment()
    {
        TAG = "GotoDialogBusinessListFragment";
        Log.d(MODULE, TAG);
		HideKeyBoard();
		mSavedInstanceState = getSavedState();
        Args.putBundle(ARG_SAVED_STATE,mSavedInstanceState);
		FRAGMENT_TITLE = "DialogBusinessListFragment";
		DialogFragmentBusinessList mBusFragment = new DialogFragmentBusinessList();
		// The target fragment and request code 1234 let the picker reach this fragment, which
		// implements its listener.
		mBusFragment.setTargetFragment(this, 1234);
		FragmentTransaction fr = mManager.beginTransaction();
		fr.replace(R.id.content_frame, mBusFragment, FRAGMENT_TITLE);
		fr.addToBackStack(FRAGMENT_TITLE);
		fr.commit();
	}

	/**
	 * Opens the contact list for objBusiness and passes isAllAccount through. Because the
	 * transaction goes on the back stack, Back reverses it.
	 */
	public void GotoContactListFragment(BusinessListClass objBusiness)
    {
        TAG = "GotoShowContacts";
        Log.d(MODULE, TAG);
		HideKeyBoard();
		FRAGMENT_TITLE = "ContactListFragment";
		Bundle args = new Bundle();
		args.putParcelable("B_BusinessObject",objBusiness);
		args.putBoolean("isAllAccount",isAllAccount);
		FragmentContactList mCList = new FragmentContactList();
		mCList.setArguments(args);
		FragmentTransaction fr = mManager.beginTransaction();
		fr.replace(R.id.content_frame, mCList, FRAGMENT_TITLE);
		fr.addToBackStack(FRAGMENT_TITLE);
		fr.commit();
	}

    /**
     * Passes strCompanyId and oppcomanyname, not Str_CompanyName, to FragmentAddOpportunity.
     * Exceptions are logged, and an OutOfMemoryError is caught and ignored.
     */
    public void GotoFragmentAddOpportunity(String strCompanyId)
    {
        TAG = "GotoContactDetailFragment";
        Log.d(MODULE, TAG);
        Log.e("Str_CompanyName",Str_CompanyName);
        try
        {
            HideKeyBoard();
            mSavedInstanceState=getSavedState();
            Args.putBundle(ARG_SAVED_STATE,mSavedInstanceState);

            FRAGMENT_TITLE = "Contact DetailFragment";
            Bundle args = new Bundle();
            args.putString("ARG_Business_ID",strCompanyId);
            args.putString("ARG_Business_Name",oppcomanyname);
            FragmentAddOpportunity addopportunity = new FragmentAddOpportunity();
            addopportunity.setArguments(args);
            FragmentTransaction fr = mManager.beginTransaction();
            fr.replace(R.id.content_frame, addopportunity, FRAGMENT_TITLE);
            fr.addToBackStack(FRAGMENT_TITLE);
            fr.commit();
        }
        catch (Exception e) {Log.e(MODULE,TAG + ", Exception Occurs " + e);}
        catch (OutOfMemoryError e){}
    }

	/**
	 * Needs the fragment's view to exist, because the window token comes from getView.
	 */
	public void HideKeyBoard()
	{
		TAG = "HideKeyBoard";
		Log.d(MODULE, TAG);
		InputMethodManager imm = (InputMethodManager) mContext
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}
	/**
	 * Builds a request holding only the UserID pair.
	 */
	public List<Pair<String, String>> FormUrl() {
		TAG = "FormUrl";
		Log.d(MODULE, TAG);
		// Set the Name Value pair and pass to webservice
		List<Pair<String, String>> getData = new ArrayList<Pair<String, String>>(
				2);
		try 
		{
			// UserId
			getData.add(new Pair<String, String>("UserID", AppUtils.G_USERID));

		} catch (Exception e) {
			System.out
					.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return getData;
	}

	/**
	 * Builds twelve pairs in a fixed order from the fields IsValid has just filled. The initial
	 * capacity of 2 simply grows, and Primary is sent as "0" or "1".
	 */
	public List<Pair<String, String>> FormAddContactsUrl() {
		TAG = "FormUrl";
		Log.d(MODULE, TAG);
		// Set the Name Value pair and pass to webservice
		List<Pair<String, String>> getData = new ArrayList<Pair<String, String>>(
				2);
		try 
		{
			// userid

			getData.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			// CompanyId
			getData.add(new Pair<String, String>("CompanyID", Str_CompanyId));

			// Title
			getData.add(new Pair<String, String>("Title", Str_Title));

			// Firstname
			getData.add(new Pair<String, String>("FirstName", Str_FirstName));

			// lastname
			getData.add(new Pair<String, String>("Surname", Str_LastName));

			// departmentId
			getData.add(new Pair<String, String>("DepartmentID",
					str_DepartmentId));

			// Phoneno
			getData.add(new Pair<String, String>("PhoneNo", Str_TelePhoneNo));

			// FaxNo
			getData.add(new Pair<String, String>("FaxNo", Str_FaxNo));

			// Mobileno
			getData.add(new Pair<String, String>("MobileNo", Str_MobileNo));

			// Email
			getData.add(new Pair<String, String>("EmailID", Str_Email));


			// JobTitle
			getData.add(new Pair<String, String>("JobTitleID", Str_JobTitleId));


			// Primary contact
			getData.add(new Pair<String, String>("IsPrimary", Integer.toString(Primary)));

		} catch (Exception e)
		{
			System.out
					.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return getData;
	}
	public boolean IsValid()
	{
        Log.d(MODULE, TAG + " Company id is"  + Str_CompanyId);
        // Values are trimmed before the checks, so a first name of "  " becomes "" and fails.
        Str_FirstName = Txt_FirstName.getText().toString().trim();
		Str_LastName = Txt_LastName.getText().toString().trim();

		Str_MobileNo = Txt_MobileNo.getText().toString().trim();
		Str_TelePhoneNo = Txt_PhoneNo.getText().toString().trim();
		Str_FaxNo = Txt_FaxNo.getText().toString().trim();
		Str_Email= Txt_Email.getText().toString().trim();
		// Primary follows the checkbox and is set before any check, so it is updated even when
		// validation fails.
		if(chkBox_IsPrivate.isChecked())
		{
			Primary=1;
		}
		else
		{
			Primary=0;
		}

		// Checks run in order and stop at the first failure: company, first name, last name, empty
		// email, email format. Each failure shows an alert and most also focus the field. Mobile,
		// phone and fax are never checked.
		if(Str_CompanyId.equals("00000000-0000-0000-0000-000000000000")){
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the company.", 0);
			return false;
		}else if (Str_FirstName.equals("")) {
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter first name.", 0);
			Txt_FirstName.requestFocus();
			return false;
		}

		else  if (Str_LastName.equals("")) {
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter last name.", 0);
			Txt_LastName.requestFocus();
			return false;
		}


		else if(Str_Email.equals("")) {
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the email", 0);
			Txt_Email.requestFocus();
			return false;
		}


	else if(!ValidationUtil.isValidEmailId(Str_Email))
		{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the valid email", 0);
			Txt_Email.requestFocus();
			return false;
		}

		return true;

	}

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Reports every item as handled.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        // Handle item selection
        switch (item.getItemId())
        {
            default:
                return true;
        }
    }
	/**
	 * Returns a new bundle with the same six keys onSaveInstanceState writes, so
	 * PerformOnStartOperation reads either one the same way.
	 */
	public Bundle getSavedState() 
	{
		
		Bundle bundle = new Bundle();
		TAG = "getSavedState";
		Log.d(MODULE, TAG);
		
		bundle.putParcelableArrayList(ARG_DEPT_LIST, Lst_Department);
		bundle.putParcelableArrayList(ARG_JOB_LIST, Lst_JobTitle);
		bundle.putString(ARG_DEPT_ID, str_DepartmentId);
		bundle.putString(ARG_JOB_ID, Str_JobTitleId);
		bundle.putString(ARG_COMPANY_ID, Str_CompanyId);
		bundle.putString(ARG_COMPANY_NAME, Str_CompanyName);
		
		Log.d(MODULE, TAG + " Company Id Saved " + Str_CompanyId);
		Log.d(MODULE, TAG + " Job Id Id Saved " + Str_JobTitleId);
		Log.d(MODULE, TAG + " Department Id Saved " + str_DepartmentId);
		Log.d(MODULE, TAG + " Department List Saved " + Lst_Department);
		Log.d(MODULE, TAG + " Job Title List Saved " + Lst_JobTitle);
		Log.d(MODULE, TAG + " Company Name Saved " + Str_CompanyName);
		return bundle;
		
	}
	/**
	 * Writes the same six keys as getSavedState, for recreation of the fragment by the system.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TAG = "onCatListLoaded";
		Log.d(MODULE, TAG);
		outState.putParcelableArrayList(ARG_DEPT_LIST, Lst_Department);
		outState.putParcelableArrayList(ARG_JOB_LIST, Lst_JobTitle);
		outState.putString(ARG_DEPT_ID, str_DepartmentId);
		outState.putString(ARG_JOB_ID, Str_JobTitleId);
		outState.putString(ARG_COMPANY_ID, Str_CompanyId);
		outState.putString(ARG_COMPANY_NAME, Str_CompanyName);
		Log.d(MODULE, TAG + " Company Id Saved " + Str_CompanyId);
		Log.d(MODULE, TAG + " Job Id Id Saved " + Str_JobTitleId);
		Log.d(MODULE, TAG + " Department Id Saved " + str_DepartmentId);
		Log.d(MODULE, TAG + " Department List Saved " + Lst_Department);
		Log.d(MODULE, TAG + " Job Title List Saved " + Lst_JobTitle);
		Log.d(MODULE, TAG + " Company Name Saved " + Str_CompanyName);
		
	}
	//Return the Select business name from dialog
	@Override
	public void onFinishSelectBusiness(BusinessListClass objBizClass) 
	{
		TAG = "onCompanySelected";
		Log.d(MODULE, TAG);
		// Picker result: the company id and name replace the current ones and appear on
		// Btn_Company.
		Str_CompanyId = objBizClass.getCompanyID();
		Log.d(MODULE, TAG + " Company Id Selected " + Str_CompanyId);
        Str_CompanyName = objBizClass.getCompanyName();
		// Also written into the snapshot; otherwise the next onStart would restore the previous
		// company over this choice.
		mSavedInstanceState.putString(ARG_COMPANY_ID, Str_CompanyId);
		mSavedInstanceState.putString(ARG_COMPANY_NAME, Str_CompanyName);
		Btn_Company.setText(Str_CompanyName);
	}

	//get the list after async task
	@Override
	public void onCommontListLoaded(boolean isSuccess,ArrayList<CommonClass> lst, int ResultCode, int mCommonListType, ProgressDialog progressDialog)
	{
		// The progress dialog is dismissed first, whatever the outcome. List type 1 is departments
		// and type 2 is job titles.
		dismissProgressDialog(progressDialog);
		if (mCommonListType == 1)
		{
			if (isSuccess)
			{
				Log.d(MODULE, TAG + " Successfully loaded the Department List size is - " + lst.size());
				// On success the loaded list replaces the current one before the spinner is
				// rebound.
				Lst_Department = lst;
				Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity,Lst_Department));
			} 
			else if (ResultCode == 2)
			{
				// Result code 2 keeps the current list and only rebinds it.
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lst.size());
				Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity,Lst_Department));
			} 
			
			else if (ResultCode == 3 || ResultCode == 4) 
			{
				// Codes 3 or 4 ask the user to turn on the network, and codes 5 or 6 report a load
				// failure. Both keep the old list, and any other code only dismisses the dialog.
				Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
				Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity,Lst_Department));
			} 
			else if (ResultCode == 5 || ResultCode == 6) 
			{
				Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				Spinner_Department.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity,Lst_Department));
			}
		} 
		else if (mCommonListType == 2)
		{
			if (isSuccess) 
			{
				Log.d(MODULE, TAG + " Successfully loaded the JobTitles List size is - " + lst.size());
				Lst_JobTitle = lst;
				Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity,Lst_JobTitle));
			} 
			else if (ResultCode == 2)
			{
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lst.size());
				Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity,Lst_JobTitle));
			} 
			
			else if (ResultCode == 3 || ResultCode == 4) 
			{
				Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
				Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity,Lst_JobTitle));
			} 
			else if (ResultCode == 5 || ResultCode == 6) 
			{
				Toast.makeText(mContext, " Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				Spinner_JobTitle.setAdapter(AppUtils.SetSpinnerCommonClass(mActivity,Lst_JobTitle));
			}
		}
	}
	@Override
	public void onAddEditContactsExecuted(boolean isSuccess, int listSize, String msg, String contact_id) 
	{
		TAG = "onAddEditContactsExecuted";
		Log.d(MODULE, TAG);
		try 
		{
			// The server message is shown in every case. Only success with listSize 1 and a
			// non-empty company id goes on to store and navigate.
			AppUtils.showAlert(mActivity, ALERT_TITLE, msg, 0);
			if (isSuccess && listSize == 1 && !Str_CompanyId.equals("")) 
			{

				// Stores the contact locally under the id the server returned.
				online_addContactSQlite(contact_id);
                // Three popBackStack calls are queued before the contact list is pushed.
                mManager.popBackStack();
                mManager.popBackStack();

                BusinessListClass objBCls = new BusinessListClass();
                objBCls.setCompanyID(Str_CompanyId);
				objBCls.setCompanyName(Str_CompanyName );
                mManager.popBackStack();
				GotoContactListFragment(objBCls);

			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	/**
	 * This method is used to add new contact into local sqlite database.
	 * @param contactid
	 */
	private void online_addContactSQlite(String contactid) {
		// Same two-row local write as the offline save branch, but it uses the server's contact
		// id. The contact table gets Date(n) stamps and the update table gets GetDateTime stamps.
		String contactId = contactid;
		Long currentdatetime = Long.valueOf(System.currentTimeMillis() / 1000);
		String currentdatetime_str = currentdatetime.toString();
		String dateinformat = "Date(" + currentdatetime_str + ")";
		String isprimarytag = "false";

		if (Primary == 1) {
			isprimarytag = "true";
		}

		ContactClass objCont = new ContactClass(contactId, AppUtils.G_USERID, Str_CompanyId, Str_Title, Str_FirstName, Str_LastName,
				str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isprimarytag, Str_MobileNo, "0",
                AppUtils.G_USERID, dateinformat, AppUtils.G_USERID, dateinformat, "", "", "0");
		(new AppContactHelper(mContext)).addContact(objCont);

		// Also add the contact into the update contact table
		String currentdate = AppUtils.GetDateTime();
		ContactClass objco = new ContactClass(contactId, AppUtils.G_USERID, Str_CompanyId, Str_Title, Str_FirstName, Str_LastName,
				str_DepartmentId, Str_TelePhoneNo, Str_JobTitleId, Str_Email, Str_FaxNo, isprimarytag, Str_MobileNo, "0",
                AppUtils.G_USERID, currentdate, AppUtils.G_USERID, currentdate, "", "", "0");
		AppUpdateContactHelper updatehelper = new AppUpdateContactHelper(mContext);
		updatehelper.addUpdateContact(objco);
		BusinessListClass objBCls = new BusinessListClass();
		objBCls.setCompanyID(Str_CompanyId);
		objBCls.setCompanyName(Str_CompanyName);
	}

	@Override
	public ProgressDialog showProgressDialog() {
		ProgressDialog progress = null;
		try {
			// Shows an indeterminate loading dialog and returns it, or returns null if showing it
			// fails.
			progress = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}
		return progress;
	}

	public void dismissProgressDialog(ProgressDialog progress) {
		try {
			// Accepts null and a dialog that is no longer showing; dismiss is called only on a
			// dialog that is visible.
			if (progress != null && progress.isShowing())
				progress.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e,
					MyApplication.isActivityVisible());
		}

	}
}
