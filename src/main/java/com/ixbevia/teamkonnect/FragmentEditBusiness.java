/*
 * Edits one business record handed in through the fragment arguments: its values fill text fields,
 * a category multi-choice dialog and four spinners whose lists come from local database tables or,
 * when a table is empty, from async loaders that report back through the listener callbacks. On
 * save, IsValid copies the fields into the Str_ members, and then an AddEditBusinessProcess posts
 * them, or, when offline outside all-account mode, they are written to the local company and
 * category tables. Lists and selections survive view rebuilds through mSavedInstanceState, which
 * getSavedState fills in onDestroyView and before navigation and PerformOnStartOperation reads
 * back in onStart.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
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
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.GPSTracker;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditBusinessProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCategoryList;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCountryList;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCountyList;
import com.ixbevia.teamkonnect.asyncprocesses.LoadCustomerType;
import com.ixbevia.teamkonnect.asyncprocesses.LoadPostcodeList;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.Country;
import com.ixbevia.teamkonnect.classes.County;
import com.ixbevia.teamkonnect.classes.CustomerType;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.classes.Postcode;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppCategoryHelper;
import com.ixbevia.teamkonnect.database.AppCompanyCatgryHelper;
import com.ixbevia.teamkonnect.database.AppCompanyHelper;
import com.ixbevia.teamkonnect.database.AppCountryHelper;
import com.ixbevia.teamkonnect.database.AppCountyHelper;
import com.ixbevia.teamkonnect.database.AppCustomerTypeHelper;
import com.ixbevia.teamkonnect.database.AppPostCodeHelper;
import com.ixbevia.teamkonnect.database.AppUpdateCompCatgryHelper;
import com.ixbevia.teamkonnect.database.AppUpdateCompanyHelper;
import com.ixbevia.teamkonnect.database.classes.CompanyCategoryClass;
import com.ixbevia.teamkonnect.database.classes.CompanyClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.BusLstListener;
import com.ixbevia.teamkonnect.listeners.CatListListener;
import com.ixbevia.teamkonnect.listeners.CountryListListener;
import com.ixbevia.teamkonnect.listeners.CountyListListener;
import com.ixbevia.teamkonnect.listeners.CustomerTypeListListener;
import com.ixbevia.teamkonnect.listeners.PostcodeListListener;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.List;
import java.util.TimeZone;

/**
 * Acts as the listener for the category, county, customer type, postcode, country, business list,
 * parent company picker and save callbacks; each loader or process is given this fragment and
 * reports its result through the matching on...Loaded or on...Executed method below.
 */
public class FragmentEditBusiness extends Fragment implements CatListListener,CountyListListener,CustomerTypeListListener, 
															   BusLstListener, DialogFragmentBusinessList.SelectBusinessDialogListener, AddEditBusinessListener, PostcodeListListener, CountryListListener
															   
{
	/**
	 * Fixed log tag; TAG, below, adds the name of the method now running.
	 */
	public static final String MODULE ="FragmentEditBusiness";

	
	/**
	 * Button text that getSelectedCategoryNames returns when no category is selected, so on screen
	 * it also marks the empty state.
	 */
	public static String BTN_CAT_TEXT = "Select Categories";
	/**
	 * Static and shared by all instances; methods overwrite it with their own name before logging,
	 * so a log line carries the name of whichever method set it last.
	 */
	public static String TAG = "";
	private FragmentManager mManager;
	/**
	 * Set just before each fragment transaction and used there as both the fragment tag and the
	 * back stack entry name.
	 */
	public static String FRAGMENT_TITLE = "";
	/**
	 * Paging counter for the business list: onBusListLoaded adds each page's size, so starting at
	 * 1, a page of 25 rows moves it to 26.
	 */
	private int LastRecordNo = 1;
	/**
	 * Size of the most recent business page, kept for that sum.
	 */
	private int LastListSize = 0;
	private Typeface tf_dosis_book;
	
	/**
	 * Title for the alerts this fragment shows; onCreate sets it from the app name resource.
	 */
	public static String ALERT_TITLE = "";
	
	public String Str_SearchTerm = "";
	
	//Checked Category Items
	ArrayList<Integer> mSelectedItems =  new ArrayList<Integer>();
	
	
	//Constants and Variables to store data's in bundle
	static final String ARG_CUSTOMER_TYPE_ID = "EBCustomerTypeId";
	/**
	 * Keys shared by getSavedState and onSaveInstanceState, so PerformOnStartOperation can read a
	 * bundle from either source the same way.
	 */
	static final String ARG_COMPANY_ID = "EBCompanyId";
	static final String ARG_PARENT_COMPANY_NAME_TEXT = "EBParentCompanyNameText";
	static final String ARG_COUNTY_ID = "EBBusinessCountyId";
	static final String ARG_CAT_IDS = "EBBusinessCategoryIds";
	static final String ARG_CUSTOMERTYPE_LIST = "EBCustomerTypeList";
	static final String ARG_COUNTY_LIST = "EBBusinessCountyList";
	static final String ARG_CAT_LIST = "EBBusinessCategoryList";
	static final String ARG_POSTCODE_LIST = "ABBusinessPostcodeList";
	static final String ARG_COUNTRY_LIST = "ABBusinessCountryList";
	/**
	 * Key under which the Goto methods store the state snapshot inside the fragment's own
	 * arguments bundle.
	 */
	static final String ARG_SAVED_STATE = "EditBusinessSavedState";
	static final String ARG_CAT_BOOLEAN_VALUES = "EBBusinessBooleans";
	
	/**
	 * Selection ids for the form; the code writes the all-zero id here whenever an id arrives
	 * empty or its spinner is on its first entry. Str_CategoryId holds comma-joined category ids,
	 * which CheckAndSetCategories splits to tick the matching entries.
	 */
	String Str_CategoryId = "00000000-0000-0000-0000-000000000000";
	String Str_CountyId = "00000000-0000-0000-0000-000000000000";
	String Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
	String Str_CompanyId = "00000000-0000-0000-0000-000000000000";
	String Str_ParentCompanyId = "00000000-0000-0000-0000-000000000000";
	String Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
	/**
	 * Country uses its own fixed default id instead of the all-zero one, both here and when the
	 * business has no country or the country spinner is on its first entry.
	 */
	String Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
	String Str_CompanyName = "";
	String Str_Address = "";
	String Str_PostCode = "";
	String Str_Country ="";
	String Str_MobileNo = "";
	String Str_TelePhoneNo = "";
	String Str_FaxNo = "";
	String Str_Email = "";
	String Str_WebAddress = "";
	String Str_FacebookUrl = "";
	String Str_TwitterUrl = "";
	String Str_GooglePlusUrl = "";
	String Str_LinkedInUrl = "";
	String Str_BusinessName = "";
	/**
	 * Creation date from the business object; the offline save expects it as five leading
	 * characters, a millisecond count and one closing character, e.g. "Date(1000)" yields 1000.
	 */
	String Str_crtDt = "";
	/**
	 * Coordinates are kept as text; IsValid turns an empty value into "0.00" before it is sent or
	 * stored.
	 */
	String Str_Latitude = ""; 
	String Str_Longitude = "";
	/**
	 * Text for the parent company button; "Select" is shown while no parent is set.
	 */
	String Str_ParentCompanyName = "Select";
	
	//Screen Controls
	TextView Btn_CategorySelect;
	/**
	 * Checked when the record already has both coordinates; toggling it fills the coordinate
	 * fields from GPS or clears them.
	 */
	ToggleButton togglebutton_location;
	EditText editlatitude,editlongitude;
	TextView Btn_ParentCompany;
	Spinner Spinner_CustomerType;
	Spinner Spinner_County;
	Spinner Spinner_PostCode;
	Spinner Spinner_Country;
	EditText Txt_BusinessName;
	EditText Txt_Address;
	EditText Txt_PostCode;
	EditText Txt_PhoneNo;
	EditText Txt_FaxNo;
	EditText Txt_Email;
	EditText Txt_WebAddress;
	EditText Txt_FacebookUrl;
	EditText Txt_TwitterUrl;
	EditText Txt_GooglePlusUrl;
	EditText Txt_LinkedInUrl;
	EditText Txt_Search;
	TextView lbl_Heading;
	Button Btn_Save;
	Button Btn_More;
	
	/**
	 * Created anew by each ShowMoreMenu call and dismissed by the menu item click handler.
	 */
	PopupWindow popupWindow;
	
	/**
	 * Category names in the same order as Lst_Category; the dialog shows them with checkedItems as
	 * its tick state, while mSelectedItems holds the checked positions (indexes into Lst_Category,
	 * not ids) in the order they were ticked.
	 */
	String categoryItems[];
	/**
	 * Names of every business gathered in Lst_TotalBusiness, rebuilt after each page arrives.
	 */
	String businessItems[];
	boolean checkedItems[];

	//Lists
	ArrayList<CategoryClass> Lst_Category;
	ArrayList<County> Lst_County;
	ArrayList<Postcode> Lst_Postcode;
	ArrayList<Country> Lst_Country;
	ArrayList<CustomerType> Lst_CustomerType;
	/**
	 * Lst_Business holds only the latest page of businesses; Lst_TotalBusiness grows with every
	 * page through LoadItems.
	 */
	ArrayList<BusinessListClass> Lst_Business;
	ArrayList<BusinessListClass> Lst_TotalBusiness;
	/**
	 * Entries for the more menu; their order must match the position switch in
	 * _OnMoreItemClickListener.
	 */
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	
	/**
	 * The business being edited, read from the arguments under "B_BusinessObject"; parent company
	 * changes are written back into it, and it is passed on to the contact screens.
	 */
	BusinessListClass objBusListCls;
	
	//Contexts 
	Context mContext;
	/**
	 * Same activity as mContext, cast so the support fragment manager and action bar are
	 * reachable; a host that is not an AppCompatActivity makes onCreate fail into its catch.
	 */
	AppCompatActivity mActivity;
	
	
	String Str_ParentCompanyUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListParentCompanies";
	/**
	 * Only built in LoadMoreMenu, so ShowMoreMenu needs that call to have run first.
	 */
	private MoreMenuAdapter _AdapterMoreMenu;
	
	/**
	 * State this fragment keeps for itself: the system bundle from onCreate at first, then the
	 * snapshot taken by getSavedState in onDestroyView and before each navigation. On return from
	 * the back stack the system passes no bundle, so this field is what restores the lists and
	 * selections.
	 */
	Bundle mSavedInstanceState;
	/**
	 * Replaced in onCreate by getArguments(), so writes made through it land in the fragment's own
	 * arguments.
	 */
	Bundle Args = new Bundle();
	
	/**
	 * True when the arguments say so; on save it picks isNetworkAvail instead of isOnline and
	 * leaves out the offline database path.
	 */
	boolean isAllAccount = false;
	
	/**
	 * Set at the end of onCreateView and cleared by the next onStart, so the saved-state restore
	 * runs once per created view and not on every start.
	 */
	boolean mViewRestorePending = false;
	
	/**
	 * Message passed to the county, postcode and country loaders while they fetch.
	 */
	String Str_Msg = "Loading List...Please Wait...";
	
	
	/**
	 * Only collects references and empty lists here; views are built in onCreateView. The lists
	 * start empty rather than null so later size checks and bundle writes work before any loader
	 * returns.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		
		TAG = "onCreate";
		Log.d(MODULE, TAG);
		
		try
		{
			
			mContext = getActivity();
			mActivity = (AppCompatActivity)getActivity();
			
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			
			// Fetched again in onStart before the transactions use it.
			mManager = mActivity.getSupportFragmentManager();
			
			// Holds the system bundle, which is null on a first creation.
			mSavedInstanceState = savedInstanceState;
			
			Lst_Category = new ArrayList<CategoryClass>();
			Lst_County = new ArrayList<County>();
			Lst_Postcode = new ArrayList<Postcode>();
			Lst_Country = new ArrayList<Country>();
			Lst_CustomerType = new ArrayList<CustomerType>();
			Lst_Business = new ArrayList<BusinessListClass>();
			Lst_TotalBusiness = new ArrayList<BusinessListClass>();
			
			// Null when the fragment was created without arguments; onCreateView then skips
			// reading the business object.
			Args = getArguments();
			
			
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			e.printStackTrace();
			
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			
			// Catches of this form report the exception through BugUtils along with whether the
			// activity is visible; some catches below only log.
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
		}
		

		
		
	}
	
	@Override
    public void onAttach(Activity activity) 
    {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);
    }
	
	
	
	/**
	 * Builds the form in a fixed order: typeface, views, values from the business object, the four
	 * lists and categories, then FillData. On a fresh or back-stack creation the lists come from
	 * the local tables or loaders; when the system restored the fragment they come from the saved
	 * bundle.
	 */
	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
            Bundle savedInstanceState) 
    {
		// Inflate the layout for this fragment
		View rootView = inflater.inflate(R.layout.fragment_editbusiness, container, false);
		
		TAG = "CreateView";
		Log.d(MODULE, TAG);
		
		try
		{
			// Must be created before initUI, which applies it to the text views.
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			
			// With no options menu requested, the framework does not invoke onCreateOptionsMenu
			// for this fragment.
			setHasOptionsMenu(false);
			
			if(rootView!=null)
			{
				initUI(rootView);
			}
			
			if(Args!=null)
			{
				// An absent key leaves isAllAccount false.
				if(Args.containsKey("isAllAccount"))
				{
					isAllAccount = Args.getBoolean("isAllAccount");
				}
			}
			
			if(Args !=null)
			{
				// Every value on the form comes from this object; empty ids and names are replaced
				// by defaults right after reading.
				objBusListCls = (BusinessListClass)Args.getParcelable("B_BusinessObject"); 
				
				Str_CategoryId = objBusListCls.getMCategoryId();
				
				if(Str_CategoryId.equals(""))
				{
					Str_CategoryId = "00000000-0000-0000-0000-000000000000";
				}
				
				// Shows the stored category names at once; CheckAndSetCategories later replaces
				// them with names built from the matched list entries.
				String temp = objBusListCls.getCategoryNames().trim();
				
				Btn_CategorySelect.setText(temp);
				
				Str_CompanyId = objBusListCls.getCompanyID();
				
				if(Str_CompanyId.equals(""))
				{
					Str_CompanyId = "00000000-0000-0000-0000-000000000000";
				}
				
				Str_Address = objBusListCls.getAddress1();
				Str_BusinessName = objBusListCls.getCompanyName();
				Str_Email = objBusListCls.getEmailID();
				Str_FacebookUrl = objBusListCls.getFaceBook();
				Str_FaxNo = objBusListCls.getFaxNo();
				Str_GooglePlusUrl = objBusListCls.getGooglePlus();
				Str_LinkedInUrl = objBusListCls.getLinkedIN();
				Str_TelePhoneNo = objBusListCls.getPhoneNo();
				Str_PostCode = objBusListCls.getPostCode();
				Str_TwitterUrl = objBusListCls.getTwitter();
				Str_WebAddress = objBusListCls.getWebsite();
				
				Str_ParentCompanyId = objBusListCls.getParentCompanyID();
				Str_ParentCompanyName = objBusListCls.getParentCompany();
				Str_CountyId = objBusListCls.getCountyID();
				Str_CustomerTypeId = objBusListCls.getCustomerTypeID();
				// When the view is rebuilt from the back stack, the postcode and country chosen
				// earlier are kept.
				if(mSavedInstanceState == null || savedInstanceState != null)
				{
					Str_CountryId = objBusListCls.getCountryID();
					Str_PostcodeId = objBusListCls.getPostCodeID();
				}
				Str_crtDt = objBusListCls.getCreatedDt();
				
				Log.d(MODULE, TAG + "ParentCompany ID " + Str_ParentCompanyId);
				Log.d(MODULE, TAG + "ParentCompanyName " + Str_ParentCompanyName);
				Log.d(MODULE, TAG + "CountyId " + Str_CountyId);
				Log.d(MODULE, TAG + "CustomerTypeId  " + Str_CustomerTypeId);
				Log.d(MODULE, TAG + "Str_CountryId  " + Str_CountryId);
				
				// Empty ids become the all-zero id (country gets its own default, the parent name
				// gets "Select"), so the spinners and save parameters get a defined value instead
				// of an empty string.
				if(Str_ParentCompanyId.equals(""))
				{
					Str_ParentCompanyId = "00000000-0000-0000-0000-000000000000";
				}
				
				if(Str_ParentCompanyName.equals(""))
				{
					Str_ParentCompanyName = "Select";
				}
				
				if(Str_CountyId.equals(""))
				{
					Str_CountyId = "00000000-0000-0000-0000-000000000000";
				}
				
				if(Str_CustomerTypeId.equals(""))
				{
					Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
				}

				if(Str_CountryId.equals(""))
				{
					Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
				}
				
				if(Str_PostcodeId.equals(""))
				{
					Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
				}
							
				// Copied as is; FillData only shows them, and checks the location toggle, when
				// both are non-empty.
				Str_Latitude = objBusListCls.getLatitude(); 
				Str_Longitude = objBusListCls.getLongitude();
				
			}
			
			// True on the first creation and also when the view is rebuilt from the back stack,
			// since the system passes no bundle in either case.
			if (savedInstanceState == null)
			{
				//Check and load category 
				Str_Msg = "Loading categories,customer type & locations...Please wait...";
				
				AppCategoryHelper appCategoryHelper = new AppCategoryHelper(mContext);
				String queryCat = "Select * from category";
				ArrayList<CategoryClass> listCategory = appCategoryHelper.getCategoryListForSpinner(queryCat);
				
				// Categories use the local table first; ConverToArray must run before
				// CheckAndSetCategories because it creates the names and the checkedItems array
				// that the matching writes into.
				if(listCategory!=null && listCategory.size() >0)
				{
					if(Btn_CategorySelect!=null)
					{
						Lst_Category = listCategory;
						
						ConverToArray(Lst_Category);
						
						CheckAndSetCategories();
					}
				}
				else
				{
					// Table empty: a loader fetches the list and onCatListLoaded applies it.
					// THREAD_POOL_EXECUTOR lets this and the other loaders run in parallel instead
					// of one after another.
					LoadCategoryList objLoadCategoryList = new LoadCategoryList(mActivity, this, false,true,null,false);
					objLoadCategoryList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					
				}
				
				//Checking and Set Customer Type
				
				AppCustomerTypeHelper custTypeHelper = new AppCustomerTypeHelper(mContext);
				// Same pattern for customer types: table rows fill the spinner now, otherwise
				// LoadCustomerType reports through onCustomerTypeListLoaded later.
				ArrayList<CustomerType>  _LstCusTyp = custTypeHelper.getCustTypeList();
				
				if(_LstCusTyp!=null && _LstCusTyp.size() > 0)
				{
					Lst_CustomerType = _LstCusTyp;
					Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
					// The item listeners map spinner position p to list entry p-1 and treat
					// position 0 as no selection, so the adapter from AppUtils is expected to put
					// one extra entry first.
					Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType, Str_CustomerTypeId));
				}
				else
				{
					LoadCustomerType objLoadCustomerType = new LoadCustomerType(mActivity, this, null, false);
					objLoadCustomerType.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				
				AppCountyHelper objCountyHelper = new AppCountyHelper(mContext);
				
				String countyQuery = "Select * from county";
				
				// County list, filled the same way; when it has to be fetched, onCountyListLoaded
				// sets the adapter and selection.
				ArrayList<County> _LstCounty = objCountyHelper.getCountyList(countyQuery); 
				
				if(_LstCounty!=null && _LstCounty.size()>0)
				{
					Lst_County = _LstCounty;
					Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
					Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_CountyId));
				}
				else
				{
					LoadCountyList objLoadCountyList = new LoadCountyList(mActivity, this, null, Str_Msg,false);
					objLoadCountyList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				AppPostCodeHelper appPost = new AppPostCodeHelper(mContext);
				String _queryPostCode = "Select * from postcode";
				// Postcode list, same pattern, with onPostcodeListLoaded as the callback.
				ArrayList<Postcode> _lstPostCode = appPost.getPostCodeListByQuery(_queryPostCode);
				
				if(_lstPostCode!=null && _lstPostCode.size() > 0)
				{
					Lst_Postcode = _lstPostCode;
					Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
					Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode, Str_PostcodeId));
				}
				else
				{
					LoadPostcodeList objPostList = new LoadPostcodeList(mActivity, this, null, Str_Msg, false);
					objPostList.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				AppCountryHelper appCountryHelper = new AppCountryHelper(mContext);
				// Country list, same pattern, with onCountryListLoaded as the callback.
				ArrayList<Country> _LstCountry = appCountryHelper.getCountryList();
				
				if(_LstCountry!=null && _LstCountry.size() >0)
				{
					Lst_Country = _LstCountry;
					
					Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
					Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
				}
				else
				{
					LoadCountryList objLoadCountry = new LoadCountryList(mActivity, this, null, Str_Msg, false);
					objLoadCountry.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				
						
			}
			else if (savedInstanceState!=null)
			{
				PerformOnStartOperation();
			}
			
			// Restore is deferred to onStart, which runs after this method returns.
			mViewRestorePending = true;
			// Writes the field values into the views and rebinds any spinner whose list is already
			// filled.
			FillData();
			
			
			
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);	
			e.printStackTrace();
			
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
		}
		
		return rootView;
		

    }
	
	/**
	 * Looks up every view and sets the font; the more button comes from the action bar's custom
	 * view and is hidden. The location toggle gets its handler here, while the other listeners are
	 * attached in onStart.
	 */
	private void initUI(View rootView) 
	{
		TAG = "initUI";
		Log.d(MODULE, TAG);
		
		//Object Creation
		try
		{
			Btn_CategorySelect = (TextView)rootView.findViewById(R.id.btnCategorySelectInEB);
			Btn_ParentCompany = (TextView)rootView.findViewById(R.id.btnParentCompanyInEB);
			Spinner_CustomerType = (Spinner) rootView.findViewById(R.id.spnCustomerTypeInEB);
			Spinner_County = (Spinner) rootView.findViewById(R.id.spnCountyInEB);
			Txt_BusinessName = (EditText)rootView.findViewById(R.id.txtBusinessNameInEB);
			Txt_Address = (EditText)rootView.findViewById(R.id.txtAddressOneAB);
			Txt_PostCode = (EditText)rootView.findViewById(R.id.txtPostCodeInEB);
			Spinner_PostCode = (Spinner)rootView.findViewById(R.id.spnPostCodeInEB);
			Spinner_Country = (Spinner)rootView.findViewById(R.id.spnCountryInEB);
			Txt_PhoneNo = (EditText)rootView.findViewById(R.id.txtPhoneNoInEB);
			Txt_FaxNo = (EditText)rootView.findViewById(R.id.txtFaxNoInEB);
			Txt_Email = (EditText)rootView.findViewById(R.id.txtEmailInEB);
			Txt_WebAddress = (EditText)rootView.findViewById(R.id.txtWebAddress);
			Txt_FacebookUrl = (EditText)rootView.findViewById(R.id.txtFBUrlInEB);
			Txt_TwitterUrl = (EditText)rootView.findViewById(R.id.txtTwitterUrlInEB);
			Txt_GooglePlusUrl = (EditText)rootView.findViewById(R.id.txtGPlusUrlInEB);
			Txt_LinkedInUrl = (EditText)rootView.findViewById(R.id.txtLinkedInUrlInEB);
			lbl_Heading = (TextView)rootView.findViewById(R.id.lblHeadingInEB);
			Btn_Save = (Button)rootView.findViewById(R.id.btnSaveInEB);
			// Requires the activity's action bar to have a custom view containing btnMore; if that
			// lookup throws, the catch below ends this method and the remaining setup does not
			// run.
			Btn_More = (Button)mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.GONE);
			
			editlatitude = (EditText) rootView.findViewById(R.id.editlatitude);
			editlongitude = (EditText) rootView.findViewById(R.id.editlongitude1);
			
			Btn_CategorySelect.setTypeface(tf_dosis_book);
			Btn_ParentCompany.setTypeface(tf_dosis_book);
			Txt_BusinessName.setTypeface(tf_dosis_book);
			Txt_PhoneNo.setTypeface(tf_dosis_book);
			Txt_Address.setTypeface(tf_dosis_book);
			Txt_PostCode.setTypeface(tf_dosis_book);
			Txt_FaxNo.setTypeface(tf_dosis_book);
			Txt_Email.setTypeface(tf_dosis_book);
			Txt_WebAddress.setTypeface(tf_dosis_book);
			Txt_FacebookUrl.setTypeface(tf_dosis_book);
			Txt_TwitterUrl.setTypeface(tf_dosis_book);
			Txt_GooglePlusUrl.setTypeface(tf_dosis_book);
			Txt_LinkedInUrl.setTypeface(tf_dosis_book);
			editlatitude.setTypeface(tf_dosis_book);
			editlongitude.setTypeface(tf_dosis_book);
			
			Btn_Save.setTypeface(tf_dosis_book);
			

			togglebutton_location = (ToggleButton) rootView.findViewById(R.id.togglebutton_location);
			
			// Checking fills the coordinate fields from a new GPSTracker; if it cannot get a
			// location, the settings alert opens and the toggle is set back to unchecked.
			// Unchecking clears both fields, which IsValid later turns into "0.00".
			togglebutton_location.setOnClickListener(new View.OnClickListener() 
			{
				
				@Override
				public void onClick(View view) 
				{
					if(togglebutton_location.isChecked())
					{
						GPSTracker gps = new GPSTracker(FragmentEditBusiness.this.getActivity()); 
						 
					   // check if GPS enabled     
					   if(gps.canGetLocation())
					   {
						   double latitude = gps.latitude;
					       editlatitude.setText(String.valueOf(latitude));
					       
					       double longitude = gps.longitude;
					       editlongitude.setText(String.valueOf(longitude));
					   }
					   else
					   {
						  
						   gps.showSettingsAlert();
						   
						   togglebutton_location.setChecked(false);
					   }
					}
					else
					{
						editlatitude.setText("");
						editlongitude.setText("");
					}
				}
			});
			
			
			
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);		
		}
		
		
		
		
	}
	
	
	
	/**
	 * Restores the saved lists once after a new view, rebinds all four spinners when a saved
	 * bundle exists, and only then attaches listeners, so the handlers read the same lists the
	 * adapters show.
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
		    // This runs on the first start after the view is created. Whenever
		    // mSavedInstanceState holds a bundle, it replaces the lists and the category selection
		    // that onCreateView just loaded.
		    if(mViewRestorePending)
		    {
		    	mViewRestorePending = false;
		    	PerformOnStartOperation();
		    }
		    
		    // Rebinding here covers the back stack case, where onCreateView bound the spinners to
		    // table rows before PerformOnStartOperation swapped in the saved lists.
		    if(mSavedInstanceState!=null)
		    {
		    	Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
		    	Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType, Str_CustomerTypeId));
		    	
		    	Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
	    		Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_CountyId));
	    		
	    		Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
	    		Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode, Str_PostcodeId));
	    		
	    		Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
	    		Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
		    }
		    
		    SetListeners();
		    Btn_CategorySelect.requestFocusFromTouch();
	    }
	    catch(Exception e)
	    {
	    	e.printStackTrace();
			
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			
			BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
	    }
	 }
	
	/**
	 * The category, save, parent company and more buttons share _OnClickListener, which dispatches
	 * on view id; the county spinner also gets the focus listener so the keyboard closes whenever
	 * its focus changes.
	 */
	public void SetListeners()
	{
		Btn_CategorySelect.setOnClickListener(_OnClickListener);
		Btn_Save.setOnClickListener(_OnClickListener);
		Btn_ParentCompany.setOnClickListener(_OnClickListener);
		Spinner_CustomerType.setOnItemSelectedListener(_OnCustomerItemSelectedListener);
		Spinner_County.setOnItemSelectedListener(_OnCountyItemSelectedListener);
		
		Spinner_County.setOnFocusChangeListener(_OnFocusChangeListener);
		Spinner_PostCode.setOnItemSelectedListener(_OnPostcodeItemSelectedListener);
		Spinner_Country.setOnItemSelectedListener(_OnCountryItemSelectedListener);
		
		Txt_Address.setOnEditorActionListener(_onAddressActionListener);
		Btn_More.setOnClickListener(_OnClickListener);
	}

	/**
	 * Builds a one-entry menu whose entry 0 opens the add contact screen; ShowMoreMenu reads the
	 * adapter created here.
	 */
	public void LoadMoreMenu()
	{
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		
		//Loading Menu Types
		try
		{
			Lst_MoreMenu =   new   ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new   MoreMenuModel("Add Contact",R.drawable.addbusiness_nor_640));
			_AdapterMoreMenu = new   MoreMenuAdapter(mActivity, Lst_MoreMenu);
		}
		catch(Exception e)
		{
			Log.d(MODULE,TAG + " Exception Occurs " + e);
		}
	}
	
	
	/**
	 * The back stack keeps this fragment but drops its view; the snapshot taken here is what
	 * onStart restores from when the view is rebuilt without a system bundle.
	 */
	@Override
	 public void onDestroyView() 
	{
		super.onDestroyView();
		
		mSavedInstanceState =  getSavedState();
    }
	
	
	/**
	 * Reads back the five lists, the category tick state and selected positions, and the customer
	 * type and county ids. ConverToArray runs with mSavedInstanceState set, so it only rebuilds
	 * the names and keeps the restored checkedItems. Postcode and country ids are not read from
	 * the bundle; they keep their field values.
	 */
	public void PerformOnStartOperation()
	{
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, TAG);
		
		if(mSavedInstanceState!=null)
		{
			Lst_Category = mSavedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
			Lst_CustomerType = mSavedInstanceState.getParcelableArrayList(ARG_CUSTOMERTYPE_LIST);
			Lst_County = mSavedInstanceState.getParcelableArrayList(ARG_COUNTY_LIST);
			Lst_Postcode = mSavedInstanceState.getParcelableArrayList(ARG_POSTCODE_LIST);
			Lst_Country = mSavedInstanceState.getParcelableArrayList(ARG_COUNTRY_LIST);
			checkedItems = mSavedInstanceState.getBooleanArray(ARG_CAT_BOOLEAN_VALUES);
			mSelectedItems = mSavedInstanceState.getIntegerArrayList(ARG_CAT_IDS);
			Str_CustomerTypeId = mSavedInstanceState.getString(ARG_CUSTOMER_TYPE_ID);
			Str_CountyId = mSavedInstanceState.getString(ARG_COUNTY_ID);
			
			
			
			ConverToArray(Lst_Category);
		}
	}
	
	/**
	 * Only writes into views; the Str_ values are read back from the views in IsValid. Example: a
	 * business named North Shop gets the heading "Edit - North Shop".
	 */
	public void  FillData()
	{
		TAG = "FillData";
		Log.d(MODULE, TAG);
		
		lbl_Heading.setText("Edit - " + Str_BusinessName);
		Btn_ParentCompany.setText(Str_ParentCompanyName);
		Txt_BusinessName.setText(Str_BusinessName);
		Txt_Address.setText(Str_Address);
		Txt_PostCode.setText(Str_PostCode);
		Txt_PhoneNo.setText(Str_TelePhoneNo);
		Txt_FaxNo.setText(Str_FaxNo);
		Txt_Email.setText(Str_Email);
		Txt_WebAddress.setText(Str_WebAddress);
		Txt_FacebookUrl.setText(Str_FacebookUrl);
		Txt_TwitterUrl.setText(Str_TwitterUrl);
		Txt_GooglePlusUrl.setText(Str_GooglePlusUrl);
		Txt_LinkedInUrl.setText(Str_LinkedInUrl);
		
		
		if(Str_Latitude.length()>0)
		{
			editlatitude.setText(Str_Latitude);
		}
		
		if(Str_Longitude.length()>0)
		{
			editlongitude.setText(Str_Longitude);
		}
		
		if(Str_Latitude.length()>0 && Str_Longitude.length()>0)
		{
			togglebutton_location.setChecked(true);
		}
		
		
		
		
		// A spinner is rebound only if its list has entries, so an empty list leaves whatever
		// adapter it already had.
		if (Lst_CustomerType!=null && Lst_CustomerType.size() > 0)
		{
			Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
			Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType, Str_CustomerTypeId));
		}
		
		if (Lst_County!=null && Lst_County.size() > 0)
		{
			Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
			Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_CountyId));
		}
		
		if (Lst_Postcode!=null && Lst_Postcode.size() > 0)
		{
			Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
			Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode, Str_PostcodeId));
		}
		
		if (Lst_Country!=null && Lst_Country.size() > 0)
		{
			Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
			Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
		}
	}
	
	/**
	 * Handles the category, parent company, save and more buttons. Save runs IsValid first, which
	 * also copies the edited text into the Str_ fields that the server parameters and the offline
	 * rows are built from.
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener() 
	{
		
		@Override
		public void onClick(View v) 
		{
			try
			{
				switch(v.getId())
				{
					
					case R.id.btnCategorySelectInEB:
		
						ShowCategoryPopup();
						
						break;
						
					case R.id.btnParentCompanyInEB:
						
						GotoDialogBusinessListFragment();
						
						break;
				
					case R.id.btnSaveInEB:
						
						if(IsValid())
						{
							// All-account mode: only the server path; without a network the user
							// gets an alert and nothing is stored.
							if(isAllAccount)
							{
								if(AppUtils.isNetworkAvail(mContext))
								{
									AddEditBusinessProcess objAddEditBusiness =  new AddEditBusinessProcess(mActivity,FragmentEditBusiness.this, FormAddBusinessUrl(), true);
									objAddEditBusiness.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								else
								{
									AppUtils.showAlert(mActivity,ALERT_TITLE,"Internet connection unavailable! Please check your settings.",0);
								}
							}
							else
							{
								// Otherwise the save goes to the server when online and to the
								// local tables when not; the offline path shows the business
								// detail right away, whereas the server path waits for
								// onAddEditBussinessExecuted.
								if(AppUtils.isOnline(mContext))
								{
									AddEditBusinessProcess objAddEditBusiness =  new AddEditBusinessProcess(mActivity,FragmentEditBusiness.this, FormAddBusinessUrl(), true);
									objAddEditBusiness.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
								}
								else
								{
									// Offline: store the changes in the local database
									String crtDt = System.currentTimeMillis()+"";
							
									// Modification time in the same "Date(<millis>)" shape the
									// created date uses, e.g. 1000 ms gives "Date(1000)".
									crtDt = "Date("+crtDt+")";
									
									// This row carries Str_crtDt unchanged together with crtDt,
									// while the copy for the update table below carries the
									// formatted created date and the time from
									// AppUtils.GetDateTime.
									CompanyClass companyData = new CompanyClass(Str_CompanyId,AppUtils.G_USERID,Str_Address,"","",Str_BusinessName,
																												Str_CountryId,Str_CountyId,Str_CustomerTypeId,Str_Email,Str_FacebookUrl,Str_FaxNo,
																												Str_GooglePlusUrl,Str_Latitude,Str_Longitude,
																												Str_LinkedInUrl,"","","",
																												Str_ParentCompanyId,Str_TelePhoneNo,Str_PostcodeId,Str_PostCode,
																												"0", Str_TwitterUrl,AppUtils.G_USERID,Str_WebAddress,"",Str_crtDt, 
																												AppUtils.G_USERID, crtDt,"","","0","");
									AppCompanyHelper appCompanyHelper = new AppCompanyHelper(mContext);
									appCompanyHelper.updateCompanyDetail(Str_CompanyId, companyData);//Updating the company table database.
									
									String crtDt1 = AppUtils.GetDateTime();
									
									// Formats in GMT as yyyy-MM-dd HH:mm:ss, so the result does
									// not depend on the device time zone.
									final SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
									sdf.setTimeZone(TimeZone.getTimeZone("GMT"));
									
									// Strips five leading characters and one trailing character,
									// e.g. "Date(1000)" gives "1000". If the rest is not a number,
									// parseLong throws NumberFormatException, the catch at the end
									// of onClick reports it, and the company row written above
									// stays while the later writes are skipped.
									String dateNeedtoBeConverted = Str_crtDt.substring(5, Str_crtDt.length()-1);
									
									long timeStampForCrtDate = Long.parseLong(dateNeedtoBeConverted);
									
									String formatedCrtDt = sdf.format(new Date(timeStampForCrtDate));
									
									//Here updating the update company table database with the updated company details.
									companyData = new CompanyClass(Str_CompanyId,AppUtils.G_USERID,Str_Address,"","",Str_BusinessName, Str_CountryId,Str_CountyId,Str_CustomerTypeId,Str_Email,Str_FacebookUrl,Str_FaxNo,
																	Str_GooglePlusUrl,Str_Latitude,Str_Longitude,Str_LinkedInUrl,"","","",
																	Str_ParentCompanyId,Str_TelePhoneNo,Str_PostcodeId,Str_PostCode,
																	"0", Str_TwitterUrl,AppUtils.G_USERID,Str_WebAddress,"",formatedCrtDt, 
																	AppUtils.G_USERID, crtDt1,"","","0","");
									
									AppUpdateCompanyHelper appUpdtCompHelper = new AppUpdateCompanyHelper(mContext);
									
									// Inserts the update table row if none exists for this
									// company, otherwise overwrites it.
									Boolean result = appUpdtCompHelper.isUpdateCompanyAvailable(Str_CompanyId);
									
									if(result)
									{
										appUpdtCompHelper.updateUpdateCompany(Str_CompanyId, companyData);
									}
									else
									{
										appUpdtCompHelper.addUpdateCompany(companyData);
									}
									
									
									AppCompanyCatgryHelper appCompanyCatgryHelper = new AppCompanyCatgryHelper(mContext);
									AppUpdateCompCatgryHelper appUpdateCompCatgryHelper = new AppUpdateCompCatgryHelper(mContext);
								
									// Existing category links for the company are deleted in both
									// tables first, so categories that were unticked do not remain
									// linked.
									appCompanyCatgryHelper.removeTableRecordsUsingId(Str_CompanyId);
									appUpdateCompCatgryHelper.removeTableRecordsUsingId(Str_CompanyId);
									
									// Rebuilt from the ticked entries; with nothing ticked this
									// yields the all-zero id, which the single-id branch stores as
									// one link.
									Str_CategoryId = getSelectedCategoryIds();
									
									// Several ids: one link row per id in each table, e.g. "a,b"
									// writes a and b to both the company category table and its
									// update table.
									if(Str_CategoryId.contains(","))
									{
										
										List <String> catList = Arrays.asList(Str_CategoryId.split(","));

										Log.d(MODULE, "cacatgryList size=" + catList.size());
										
										Log.d(MODULE, "cacatgryList data=" + catList.toString());
										
										for(int i=0;i<catList.size();i++)
										{
											CompanyCategoryClass companyCategoryData = new CompanyCategoryClass(Str_CompanyId, catList.get(i), AppUtils.G_USERID,crtDt);
											
											// Updates the link if it exists, inserts it otherwise.
											Boolean result5 = appCompanyCatgryHelper.isCompCatgryAvailable(Str_CompanyId, catList.get(i));
											
											if(result5)
											{
												appCompanyCatgryHelper.updateCompanyCatgry(Str_CompanyId, companyCategoryData);
												
											}
											else
											{
												  appCompanyCatgryHelper.addCompanyCatgry(companyCategoryData); 
			
											}
											
						
											
											//for update
											companyCategoryData = new CompanyCategoryClass(Str_CompanyId, catList.get(i), AppUtils.G_USERID,crtDt1);
											
											// The update table row uses crtDt1 as its time instead
											// of crtDt.
											Boolean result3 = appUpdateCompCatgryHelper.isUpdateCompCatgryAvailable(Str_CompanyId, catList.get(i));
											
											if(result3)
											{
												appUpdateCompCatgryHelper.updateUpdtCompanyCatgry(Str_CompanyId, companyCategoryData);
												
											}
											else
											{
												appUpdateCompCatgryHelper.addUpdateCompCatgry(companyCategoryData); 
			
											}
											
											
										}
										
									}
									else
									{
										// Single id: the same two upserts for just that one
										// category.
										CompanyCategoryClass companyCategoryData = new CompanyCategoryClass(Str_CompanyId, Str_CategoryId, AppUtils.G_USERID,crtDt);
										
										Boolean result6 = appCompanyCatgryHelper.isCompCatgryAvailable(Str_CompanyId, Str_CategoryId);
										
										if(result6)
										{
											appCompanyCatgryHelper.updateCompanyCatgry(Str_CompanyId, companyCategoryData);
											
										}
										else
										{
											  appCompanyCatgryHelper.addCompanyCatgry(companyCategoryData); 
		
										}
										
										
										//update
										
										companyCategoryData = new CompanyCategoryClass(Str_CompanyId, Str_CategoryId, AppUtils.G_USERID,crtDt1);
											
										Boolean result7 = appUpdateCompCatgryHelper.isUpdateCompCatgryAvailable(Str_CompanyId, Str_CategoryId);
											
									if(result7)
									{
										appUpdateCompCatgryHelper.updateUpdtCompanyCatgry(Str_CompanyId, companyCategoryData);
											
									}
									else
									{
										appUpdateCompCatgryHelper.addUpdateCompCatgry(companyCategoryData); 
					
									}
										
										
									}
									
								
									// Two pops drop this edit entry and the entry below it before
									// the detail screen is pushed; the pops and the commit are
									// queued and run in that order.
									if(!Str_CompanyId.equals("")){
									mManager.popBackStack();
									mManager.popBackStack();
									GotoBusinessDetailFragment(Str_CompanyId);
									}
									
								}
							  
							}
							
						}
						
						break;
					case R.id.btnMore:
						
						ShowMoreMenu();
						break;
					default:
						break;
				}
			}
			catch(NumberFormatException e)
			{
				e.printStackTrace();
				
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}

		}
	};
	
	/**
	 * Position 0 sets the all-zero id; any other position p picks Lst_CustomerType entry p-1, e.g.
	 * position 3 gives entry 2.
	 */
	AdapterView.OnItemSelectedListener _OnCustomerItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			TAG = "_OnCustomerItemSelectedListener";
			Log.d(MODULE, TAG);
			
			try
			{
				if(position!=0)
				{
					Str_CustomerTypeId = Lst_CustomerType.get(position-1).getCustomerTypeId(); 
					Log.d(MODULE, TAG + " Selcted Customer Type Id Is" + Str_CountyId);
				}
				else
				{
					Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};
	
	/**
	 * Closes the keyboard first, then maps positions the same way as the customer type listener.
	 */
	AdapterView.OnItemSelectedListener _OnCountyItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			TAG = "_OnCountyItemSelectedListener";
			Log.d(MODULE, TAG);
			
			HideKeyBoard();
			
			try
			{
				if(position!=0)
				{
					Str_CountyId = Lst_County.get(position-1).getCountyId(); 
					Log.d(MODULE, TAG + " Selcted County Id Is" + Str_CountyId);
				}
				else
				{
					Str_CountyId = "00000000-0000-0000-0000-000000000000";
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};
	
	/**
	 * Same mapping for postcodes; the chosen id goes into the PostCodeId parameter and the offline
	 * row.
	 */
	AdapterView.OnItemSelectedListener _OnPostcodeItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			TAG = "_OnPostcodeItemSelectedListener";
			Log.d(MODULE, TAG);
			
			HideKeyBoard();
			
			try
			{
				if(position!=0)
				{
					Str_PostcodeId = Lst_Postcode.get(position-1).getID(); 
					Log.d(MODULE, TAG + " Selcted Str_PostcodeId Is" + Str_PostcodeId);
				}
				else
				{
					Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};
	
	/**
	 * Same mapping, except position 0 restores the default country id rather than the all-zero id.
	 */
	AdapterView.OnItemSelectedListener _OnCountryItemSelectedListener = new AdapterView.OnItemSelectedListener()
	{

		@Override
		public void onItemSelected(AdapterView<?> parent, View view, int position, long id) 
		{
			TAG = "_OnPostcodeItemSelectedListener";
			Log.d(MODULE, TAG);
			
			try
			{
				HideKeyBoard();
				
				if(position!=0)
				{
					Str_CountryId = Lst_Country.get(position-1).getCountryID(); 
					Log.d(MODULE, TAG + " Selcted Str_CountryId Is" + Str_CountryId);
					
				}
				else
				{
					Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
			
		}

		@Override
		public void onNothingSelected(AdapterView<?> parent) {
			
		}
		
	};
	
	/*For Click of Menu Items in More Menu*/
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			
			Log.d(MODULE, TAG + "More item Selected");
			
			try
			{
				if(popupWindow.isShowing())
				{
					popupWindow.dismiss();
				}
				
				switch(position)
				{
				
					case 0:
						
						GotoAddContactFragment();
						
						break;
					default:
						break;
				}
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
		}
	};
	
	
	/**
	 * On the keyboard's next action from the address field, hides the keyboard and moves focus to
	 * the county spinner. Returning false leaves the event unconsumed, so default handling still
	 * runs.
	 */
	TextView.OnEditorActionListener _onAddressActionListener = new TextView.OnEditorActionListener() {
		
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) 
		{
			if(actionId == EditorInfo.IME_ACTION_NEXT)
			{
				
				try
				{
					TAG = "_onAddressActionListener";
					
					Log.d(MODULE,TAG);
					
					HideKeyBoard();
					
					Spinner_County.requestFocusFromTouch();
				}
				catch(Exception e)
				{
					e.printStackTrace();
					
					Log.e(MODULE, TAG + " Exception Occurs : " + e);
					
					BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
				}
				
			}
			
			return false;
		}
	};
	
	
	/**
	 * Attached to the county spinner: any focus change closes the keyboard and takes focus from
	 * the address field, and a spinner that gained focus requests it again after that.
	 */
	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener()
	{
		@Override
		public void onFocusChange(View view, boolean hasFocus) {
			try
			{
				HideKeyBoard();
				Txt_Address.clearFocus();
				if (hasFocus)
					view.requestFocus();
			}
			catch(Exception e)
			{
				e.printStackTrace();
				
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				
				BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
			}
			
			
		}
		
	};
	
	/**
	 * Opens the contact list for objBusListCls on the back stack. Unlike the other Goto methods it
	 * does not snapshot the form state first.
	 */
	public void GotoContactListFragment()
	{
		TAG = "GotoShowContacts";
		Log.d(MODULE, TAG);
		
		HideKeyBoard();
		
		FRAGMENT_TITLE = "ContactListFragment";
		
		Bundle args = new Bundle();
		
		args.putParcelable("B_BusinessObject", objBusListCls);
		
		Log.d(MODULE, TAG + "The company id is before passing " + objBusListCls.getCompanyID());

		FragmentContactList frgContactList = new FragmentContactList();
		
		frgContactList.setArguments(args);
		
		FragmentTransaction ft = mManager.beginTransaction();
		
		ft.replace(R.id.content_frame, frgContactList, FRAGMENT_TITLE);
		
		ft.addToBackStack(FRAGMENT_TITLE);
		
		ft.commit();
	}
	
	/**
	 * Snapshots the form into mSavedInstanceState and into the arguments before replacing this
	 * fragment, since replacement destroys its view; the add contact screen gets the business
	 * object. An OutOfMemoryError here is caught and ignored.
	 */
	public void GotoAddContactFragment()
	{
		TAG = "GotoAddContactFragment";
		Log.d(MODULE, TAG);
		
		try
		{
			HideKeyBoard();
			
			mSavedInstanceState = getSavedState();
			
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
			
			FRAGMENT_TITLE = "AddContactFragment";
			
			FragmentAddContact frgAddContact = new FragmentAddContact();
			
			Bundle args = new Bundle();
			
			args.putParcelable("B_BusinessObject", objBusListCls);
			
			Log.d(MODULE, TAG + "Company Id is Before Passed " + objBusListCls.getCompanyID());
			
			frgAddContact.setArguments(args);
			
			FragmentTransaction ft = mManager.beginTransaction();
				
			ft.replace(R.id.content_frame, frgAddContact, FRAGMENT_TITLE);
			
			ft.addToBackStack(FRAGMENT_TITLE);
			
			ft.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch(OutOfMemoryError error)
		{
			
		}
	}
	
	/**
	 * Opens the parent company picker in the content frame, with this fragment as its target under
	 * request code 1234; the choice comes back through onFinishSelectBusiness. State is saved
	 * first because the replacement destroys this view.
	 */
	public void GotoDialogBusinessListFragment()
	{
		TAG = "GotoDialogBusinessListFragment";
		Log.d(MODULE, TAG);
		
		try
		{
			HideKeyBoard();
			
			mSavedInstanceState = getSavedState();
			
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
			
			FRAGMENT_TITLE = "DialogBusinessListFragment";
			
			DialogFragmentBusinessList dialogfrgBusinessList = new DialogFragmentBusinessList();
			
			dialogfrgBusinessList.setTargetFragment(this,1234);
			
			FragmentTransaction ft = mManager.beginTransaction();
				
			ft.replace(R.id.content_frame, dialogfrgBusinessList , FRAGMENT_TITLE);
			
			ft.addToBackStack(FRAGMENT_TITLE);
			
			ft.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch(OutOfMemoryError error)
		{
			
		}
	}
	
	
	/**
	 * Opens the detail screen for the given company id, passing isAllAccount along; called with
	 * the current company id after an offline save and with the server's returned id after an
	 * online one.
	 */
	public void GotoBusinessDetailFragment(String message)
	{
		TAG = "GotoBusinessDetailFragment";
		
		Log.d(MODULE, TAG);
		
		try
		{
			HideKeyBoard();
			
			mSavedInstanceState = getSavedState();
			
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
			
			FRAGMENT_TITLE = "BusinessDetailFragment";
			
			Bundle args = new Bundle();
			
			args.putString("B_CompanyId", message);
			args.putBoolean("isAllAccount", isAllAccount);
			
			FragmentBusinessDetail frgBusinessDetail = new FragmentBusinessDetail();
			
			frgBusinessDetail.setArguments(args);
			
			FragmentTransaction ft = mManager.beginTransaction();
				
			ft.replace(R.id.content_frame, frgBusinessDetail , FRAGMENT_TITLE);
			
			ft.addToBackStack(FRAGMENT_TITLE);
			
			ft.commit();
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		catch(OutOfMemoryError error)
		{
			
		}
	}
	
	/**
	 * Needs the fragment's view for its window token; when the view is gone, getView() returns
	 * null and the exception is printed and ignored.
	 */
	public void HideKeyBoard()
	{
		try
		{
			TAG = "HideKeyBoard";
			
			Log.d(MODULE, TAG);
			
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
	/**
	 * Matches each category in Lst_Category against the comma-split Str_CategoryId and records
	 * hits. Example: ids "x,z" with list [x, y, z] gives mSelectedItems [0, 2] and ticks entries 0
	 * and 2. checkedItems must already be at least as long as the list, which ConverToArray sets
	 * up.
	 */
	public void CheckAndSetCategories()
	{
		TAG = "CheckAndSetCategires";
		Log.d(MODULE, TAG + " Str_CategoryIds Are >>> " + Str_CategoryId);
		
		//To Clear the Selected Values
		mSelectedItems.clear();
		
		String tempCategoryIds[] = Str_CategoryId.split(",");
		
		if(tempCategoryIds.length > 0)
		{
			for(int i=0;i<Lst_Category.size();i++)
			{
				String temp = Lst_Category.get(i).getCategoryId();
				
				for(int j=0;j<tempCategoryIds.length;j++)
				{
					
					if(temp.equals(tempCategoryIds[j]))
					{
						mSelectedItems.add(Integer.valueOf(i));
						checkedItems[i] = true;
						Log.d(MODULE, TAG + " Str_Categories Are >>> " + Lst_Category.get(i).getCategoryName());
					}
				}
			}
		}
		
		// The button shows the matched names, not the text taken from the arguments.
		Btn_CategorySelect.setText(getSelectedCategoryNames());
	}
	
	/**
	 * Joins names of the selected positions, each prefixed by ", ", then cuts the first two
	 * characters. Example: names Food and Retail give ", Food, Retail", returned as "Food,
	 * Retail". Order follows mSelectedItems, so ticking order decides display order.
	 */
	public String getSelectedCategoryNames()
	{
		String Str_Categories = "";
		
		int Selected_Items = mSelectedItems.size();
		
		if(Selected_Items > 0)
		{
			for(int i=0;i < Selected_Items;i++)
			{
				Str_Categories +=  ", " + Lst_Category.get(mSelectedItems.get(i)).getCategoryName();
			}
			
			Str_Categories = Str_Categories.substring(2, Str_Categories.length());
		}
		else
		{
			Str_Categories = BTN_CAT_TEXT;
		}
		
		
		
		return Str_Categories;
	}
	
	/**
	 * Same join for ids with a one-character "," separator, e.g. ",a,b" becomes "a,b"; no
	 * selection returns the all-zero id, which the server parameters and the offline link table
	 * then receive.
	 */
	public String getSelectedCategoryIds()
	{
		String Str_CategoryIds = "";
		
		int Selected_Items = mSelectedItems.size();
		
		if(Selected_Items > 0)
		{
			for(int i=0;i < Selected_Items;i++)
			{
				Str_CategoryIds +=  "," + Lst_Category.get(mSelectedItems.get(i)).getCategoryId();
			}
			
			Str_CategoryIds = Str_CategoryIds.substring(1,Str_CategoryIds.length());
		}
		else
		{
			Str_CategoryIds = "00000000-0000-0000-0000-000000000000";
		}
		
		
		
		return Str_CategoryIds;
	}

	
	//Form Url to Get Customer List
	public List<Pair<String, String>> FormUrl()
	{
		TAG = "FormUrl";
		
		Log.d(MODULE, TAG);
		
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
		
		try
		{
			params.add(new Pair<String, String>("UserID",AppUtils.G_USERID));
			
		}
		catch(Exception e)
		{
			System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
		}

		return params;
	}
	
	//Form Url to Add And Edit Customer
	public List<Pair<String, String>> FormAddBusinessUrl()
	{
		TAG = "FormUrl";
		
		Log.d(MODULE, TAG);
		
		List<Pair<String, String>> params = new ArrayList<Pair<String, String>>(2);
		
		try
		{
			params.add(new Pair<String, String>("CompanyID",Str_CompanyId));
			params.add(new Pair<String, String>("UserID",AppUtils.G_USERID));
			params.add(new Pair<String, String>("CompanyName",Str_BusinessName));
			params.add(new Pair<String, String>("Address1",Str_Address));
			params.add(new Pair<String, String>("PhoneNo",Str_TelePhoneNo));
			params.add(new Pair<String, String>("FaxNo",Str_FaxNo));
			params.add(new Pair<String, String>("EmailID",Str_Email));
			params.add(new Pair<String, String>("Website",Str_WebAddress));
			params.add(new Pair<String, String>("PostCode",Str_PostCode));
			params.add(new Pair<String, String>("CategoryID",getSelectedCategoryIds()));
			params.add(new Pair<String, String>("CustomerTypeID",Str_CustomerTypeId));
			params.add(new Pair<String, String>("AccountManagerID",AppUtils.G_USERID));
			params.add(new Pair<String, String>("FaceBook",Str_FacebookUrl));
			params.add(new Pair<String, String>("Twitter",Str_TwitterUrl));
			params.add(new Pair<String, String>("GooglePlus",Str_GooglePlusUrl));
			params.add(new Pair<String, String>("LinkedIN",Str_LinkedInUrl));
			params.add(new Pair<String, String>("ParentCompanyID",Str_ParentCompanyId));
			// Sent as a fixed "0"; the form has no control for it.
			params.add(new Pair<String, String>("Suppliers","0"));
			params.add(new Pair<String, String>("CountyID",Str_CountyId));
			params.add(new Pair<String, String>("Latitude",Str_Latitude));
			params.add(new Pair<String, String>("Longitude",Str_Longitude));
			params.add(new Pair<String, String>("CountryID",Str_CountryId));
			params.add(new Pair<String, String>("PostCodeId",Str_PostcodeId));
		}
		catch(Exception e)
		{
			System.out.println("Error Occured At Form Url Registration  - "+e.getMessage());
		}

		return params;
	}
	
	/**
	 * Shows categoryItems with checkedItems as the initial ticks. Each tick updates mSelectedItems
	 * right away; Done only rewrites the button text, and Cancel has no handler code.
	 */
	public void ShowCategoryPopup() 
	{
		 
		TAG = "ShowCategoryPopup";
		Log.d(MODULE,TAG);

		// Use the Builder class for convenient dialog construction
		AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
		builder.setTitle(("Select Categories"))
		       .setMultiChoiceItems(categoryItems, checkedItems, new DialogInterface.OnMultiChoiceClickListener() 
			   {
		           @Override
		           public void onClick(DialogInterface dialog, int which, boolean isChecked) 
		           {
		               // Unticking removes the value, not the index: Integer.valueOf picks
		               // remove(Object), so unticking entry 3 removes the number 3 wherever it
		               // sits in the list.
		               if (isChecked) 
		               {
		                   // If the user checked the item, add it to the selected items
		                   mSelectedItems.add(which);
		               } 
		               else if (mSelectedItems.contains(which))
		               {
		                   // Else, if the item is already in the array, remove it 
		                   mSelectedItems.remove(Integer.valueOf(which));
		               }
		           }
		       })
		       
		       // Set the action buttons
		       .setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() 
		       {
		           @Override
		           public void onClick(DialogInterface dialog, int id) 
		           {
		        	   TAG = "ShowPopup-Positive Button";
		        	   Log.d(MODULE,TAG + " Selected Items Are " + mSelectedItems);
		        	  
		        	   Btn_CategorySelect.setText(getSelectedCategoryNames());
		           }
		       })
		       .setNegativeButton(R.string.btn_cancel,new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						//If user clicked cancel button just do nothing			
		           }
		       });

		builder.show();
		 
    }
 
    /**
     * Rebuilds the name array for the dialog. A fresh all-false checkedItems is created only when
     * there is no saved state; otherwise the restored tick array is kept, so its length must
     * already match the list.
     */
    public void ConverToArray(ArrayList<CategoryClass> LstCategory)
    {
    	  int size = LstCategory.size();
    	  categoryItems = new String[size];
     
    	  if(mSavedInstanceState==null)
    	  {
    		  checkedItems = new boolean[size];
    	  }
    	  
          for(int i=0;i<size;i++)
          {
        	  categoryItems[i] = LstCategory.get(i).getCategoryName();
          	  
        	  if(mSavedInstanceState==null)
        	  {
        		  checkedItems[i] = false;
        	  }
          }
    }
    
    /**
     * Copies the names of all accumulated businesses into businessItems, in list order.
     */
    public void ConverToBusinessNameArray()
    {
    	  int size = Lst_TotalBusiness.size();
    	  
    	  businessItems =   new String[size];
     
          for(int i=0;i<size;i++)
          {
        	  businessItems[i] = Lst_TotalBusiness.get(i).getCompanyName();
          }
    }
    
    /**
     * Appends the latest page to the running total before rebuilding the names.
     */
    public void LoadItems()
    {
    	for(int i=0;i<Lst_Business.size();i++)
    	{
    		Lst_TotalBusiness.add(Lst_Business.get(i));
    	}
    	
    	ConverToBusinessNameArray();
    }
    
    /**
     * Builds a new popup on each call holding a ListView over _AdapterMoreMenu, sized to the
     * more_menu_width dimension and wrapped height, anchored under the more button. Reading item 0
     * for the log requires the adapter to have at least one entry.
     */
    public void ShowMoreMenu()
	{
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);
		
		popupWindow = new PopupWindow(mActivity);
		
		Drawable drawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example,mActivity);

		popupWindow.setBackgroundDrawable(drawable);
		
	    ListView listViewMenu = new ListView (mActivity);

	    listViewMenu.setAdapter( _AdapterMoreMenu );
	    
	    Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " +  _AdapterMoreMenu.getCount());
	    
	    MoreMenuModel testingModel = (MoreMenuModel)_AdapterMoreMenu.getItem(0);
	    
	    Log.d(MODULE, TAG + " Adapter First Menu >>>>> " +  testingModel.getTitle());

	    popupWindow.setFocusable(true);
	    popupWindow.setContentView(listViewMenu);  
	    
	    listViewMenu.setLayoutParams(new LinearLayout.LayoutParams (ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Passing 0 for both specs measures with unspecified size.
		listViewMenu.measure(0, 0);
		listViewMenu.setOnItemClickListener(_OnMoreItemClickListener);
		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		listViewMenu.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		popupWindow.showAsDropDown(Btn_More);
	}
    
    /**
     * Reads every text field into its Str_ member (trimmed, except the coordinates) before
     * checking, so it also serves as the step that collects the form. Only business name, address,
     * post code and phone number are required, checked in that order; the first empty one gets an
     * alert and focus and stops the check, e.g. a blank address with a name filled shows "Please
     * enter the address.".
     */
    public boolean IsValid()
	{

		Str_BusinessName = Txt_BusinessName.getText().toString().trim();
		Str_Address = Txt_Address.getText().toString().trim();
		Str_PostCode = Txt_PostCode.getText().toString().trim();
		Str_TelePhoneNo = Txt_PhoneNo.getText().toString().trim();
		Str_FaxNo = Txt_FaxNo.getText().toString().trim();
		Str_Email = Txt_Email.getText().toString().trim();
		Str_WebAddress = Txt_WebAddress.getText().toString().trim();
		Str_FacebookUrl = Txt_FacebookUrl.getText().toString().trim();
		Str_TwitterUrl = Txt_TwitterUrl.getText().toString().trim();
		Str_GooglePlusUrl = Txt_GooglePlusUrl.getText().toString().trim();
		Str_LinkedInUrl = Txt_LinkedInUrl.getText().toString().trim();
		Str_Latitude = editlatitude.getText().toString();
		Str_Longitude = editlongitude.getText().toString();
		
		
		if(Str_CompanyName.equals("Select"))
		{
			Str_CompanyName = "";
		}
		
		
		if(Str_Latitude.equals(""))
		{
			Str_Latitude = "0.00";
		}

		
		if(Str_Longitude.equals(""))
		{
			Str_Longitude = "0.00";
		}
	    
		if (Str_BusinessName.equals(""))
		{

			//NM=>Business Name is null
			AppUtils.showAlert(mActivity,ALERT_TITLE,"Please enter the business name.",0);
			Txt_BusinessName.requestFocus();
			
			return false;

		}
		else if (Str_Address.equals(""))
		{

			//AD1=>Address is null
			AppUtils.showAlert(mActivity,ALERT_TITLE,"Please enter the address.",0);
			Txt_Address.requestFocus();
			
			return false;

		}
		else if (Str_PostCode.equals(""))
		{

			//post code is null
			AppUtils.showAlert(mActivity,ALERT_TITLE, "Please enter the post code.",0);
			Txt_PostCode.requestFocus();
			
			return false;

		}
		 else if (Str_TelePhoneNo.equals(""))
		{

			//PNO=> Phone No is null
			AppUtils.showAlert(mActivity,ALERT_TITLE,"Please enter the phone number.",0);
			Txt_PhoneNo.requestFocus();
			
			return false;

		}
		
		return true;
	}

	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) 
	{
	    item.getItemId();
	    return true;
	}
	
	/**
	 * Builds the same key set that onSaveInstanceState writes, so PerformOnStartOperation can read
	 * either bundle; called from onDestroyView and before each navigation.
	 */
	public Bundle getSavedState()
	{
		Bundle mBundle = new Bundle();
		
		TAG = "getSavedState"; 
		
		Log.d(MODULE, TAG);
		
		//Storing the Values
        mBundle.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
        mBundle.putParcelableArrayList(ARG_CUSTOMERTYPE_LIST, Lst_CustomerType);
        mBundle.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);
        mBundle.putParcelableArrayList(ARG_POSTCODE_LIST, Lst_Postcode);
        mBundle.putParcelableArrayList(ARG_COUNTRY_LIST, Lst_Country);
        mBundle.putIntegerArrayList(ARG_CAT_IDS,mSelectedItems);
        mBundle.putBooleanArray(ARG_CAT_BOOLEAN_VALUES, checkedItems);
        mBundle.putString(ARG_CUSTOMER_TYPE_ID, Str_CustomerTypeId);
		mBundle.putString(ARG_COUNTY_ID, Str_CountyId);
		mBundle.putString(ARG_PARENT_COMPANY_NAME_TEXT, Str_ParentCompanyName);
		mBundle.putString(ARG_COMPANY_ID, Str_CompanyId);
        
		Log.d(MODULE, TAG + " Category Ids Saved " + getSelectedCategoryIds());
		Log.d(MODULE, TAG + " County Id Saved " + Str_CountyId);
		Log.d(MODULE, TAG + " Customer Type Id Saved " + Str_CustomerTypeId);
		Log.d(MODULE, TAG + " Category List Saved " + Lst_Category);
		Log.d(MODULE, TAG + " Customer Type List Saved " + Lst_CustomerType);
		Log.d(MODULE, TAG + " County List Saved " + Lst_County);
		Log.d(MODULE, TAG + " Postcode List Saved " + Lst_Postcode);
		Log.d(MODULE, TAG + " Country List Saved " + Lst_Country);
		Log.d(MODULE, TAG + " Checked Items Saved " +  checkedItems);
		Log.d(MODULE, TAG + " Parent Company Name Saved " +  checkedItems);
		
		return mBundle;
	}

	/**
	 * Closes the loader's dialog first, then on success applies the list exactly as onCreateView
	 * does for table rows. On failure, processed 2 only logs, 3 or 4 show a network toast, 5 or 6
	 * a load failure toast, and other values do nothing.
	 */
	@Override
	public void onCatListLoaded(boolean isSuccessfull, ArrayList<CategoryClass> lstCategory, int processed, ProgressDialog dialog) 
	{
		dismissProgressDialog(dialog);
		TAG = "onCatListLoaded";
		Log.d(MODULE, TAG);
		
		if (isSuccessfull) 
		{
			Log.d(MODULE, TAG + " Successfully loaded the Category list size is - " + lstCategory.size());
			
			Lst_Category = lstCategory;
			
			ConverToArray(Lst_Category);
			
			CheckAndSetCategories();
		} 
		else 
		{
			if(processed == 2)
			{
				
				Log.d(MODULE, TAG + " Successfully loaded the Category list but size is - " + lstCategory.size());
				
			}
			else if (processed == 3 || processed == 4)
			{
				
				Toast.makeText(mContext," Turn on your network connection.", Toast.LENGTH_SHORT).show();
				
			}
			else if (processed == 5 || processed == 6)
			{
				
				Toast.makeText(mContext," Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
			
			}
			
		}
		
	}
	
	
	
	/**
	 * Writes the same keys as getSavedState; the system returns this bundle to onCreate and
	 * onCreateView when it rebuilds the fragment, which sends onCreateView down the restore
	 * branch.
	 */
	@Override
	public void onSaveInstanceState(Bundle outState) 
	{
	    super.onSaveInstanceState(outState);
	    
	    TAG = "onCatListLoaded";
		Log.d(MODULE, TAG);
	    
	    //Storing the Values
        outState.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
        outState.putParcelableArrayList(ARG_CUSTOMERTYPE_LIST, Lst_CustomerType);
        outState.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);
        outState.putParcelableArrayList(ARG_POSTCODE_LIST, Lst_Postcode);
        outState.putParcelableArrayList(ARG_COUNTRY_LIST, Lst_Country);
        outState.putIntegerArrayList(ARG_CAT_IDS,mSelectedItems);
        outState.putBooleanArray(ARG_CAT_BOOLEAN_VALUES, checkedItems);
        outState.putString(ARG_COUNTY_ID, Str_CountyId);
        outState.putString(ARG_CUSTOMER_TYPE_ID, Str_CustomerTypeId);
        outState.putString(ARG_PARENT_COMPANY_NAME_TEXT, Str_ParentCompanyName);
        outState.putString(ARG_COMPANY_ID, Str_CompanyId);
        
		Log.d(MODULE, TAG + " Category Ids Saved " + getSelectedCategoryIds());
		Log.d(MODULE, TAG + " County Id Saved " + Str_CountyId);
		Log.d(MODULE, TAG + " Customer Type Id Saved " + Str_CustomerTypeId);
		Log.d(MODULE, TAG + " Category List Saved " + Lst_Category);
		Log.d(MODULE, TAG + " Customer Type List Saved " + Lst_CustomerType);
		Log.d(MODULE, TAG + " County List Saved " + Lst_County);
		Log.d(MODULE, TAG + " Postcode List Saved " + Lst_Postcode);
		Log.d(MODULE, TAG + " Country List Saved " + Lst_Country);
		Log.d(MODULE, TAG + " Checked Items Saved " +  checkedItems);
		Log.d(MODULE, TAG + " Parent Company Name Saved " +  checkedItems);
	}


	/**
	 * On success replaces the list, rebinds the spinner and reselects Str_CountyId. Processed 2
	 * replaces and rebinds without reselecting; 3 to 6 show a toast and rebind the list already
	 * held.
	 */
	@Override
	public void onCountyListLoaded(boolean isSuccessfull,ArrayList<County> lstCounty, int processed, ProgressDialog dialog) 
	{
		dismissProgressDialog(dialog);
		TAG = "onCountyListLoaded";
		Log.d(MODULE, TAG);
		
		if (isSuccessfull) 
		{
			
			Log.d(MODULE, TAG + " Successfully loaded the County list size is - " + lstCounty.size());
			
			Lst_County = lstCounty;
			
			Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
			Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_CountyId));
		} 
		else 
		{
			if(processed == 2)
			{
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lstCounty.size());
				
				Lst_County = lstCounty;
				
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
			}
			else if (processed == 3 || processed == 4)
			{
				
				Toast.makeText(mContext," Turn on your network connection.", Toast.LENGTH_SHORT).show();
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
				
			}
			else if (processed == 5 || processed == 6)
			{
				
				Toast.makeText(mContext," Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
				
			}
			
		}
		
	}


	/**
	 * Like the county callback, except processed 2 rebinds the list already held rather than the
	 * one passed in.
	 */
	@Override
	public void onCustomerTypeListLoaded(boolean isSuccessfull, ArrayList<CustomerType> lstCustomerType, int processed,ProgressDialog dialog) 
	{
		dismissProgressDialog(dialog);
		TAG = "onCustomerTypeListLoaded";
		Log.d(MODULE, TAG);
		
		if (isSuccessfull) 
		{
			
			Log.d(MODULE, TAG + " Successfully loaded the County list size is - " + lstCustomerType.size());
			
			Lst_CustomerType = lstCustomerType;
			
			Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
			Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType, Str_CustomerTypeId));
		} 
		else 
		{
			if(processed == 2)
			{
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lstCustomerType.size());
				
				Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
			}
			else if (processed == 3 || processed == 4)
			{
				
				Toast.makeText(mContext," Turn on your network connection.", Toast.LENGTH_SHORT).show();
				
				Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
				
			}
			else if (processed == 5 || processed == 6)
			{
				
				Toast.makeText(mContext," Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				
				Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
				
			}
			
		}
		
	}


	/**
	 * Only success with processed 1 counts as a page: it records the page size, advances
	 * LastRecordNo and appends the rows to the running total.
	 */
	@Override
	public void onBusListLoaded(boolean success, ArrayList<BusinessListClass> lstCus, int processed, ProgressDialog dialog) 
	{
		dismissProgressDialog(dialog);
		TAG = "onBusListLoaded";
		Log.d(MODULE, TAG);
		
		if (success && processed == 1) 
		{
			
			Log.d(MODULE, TAG + " Successfully loaded the business list size is - " + lstCus.size());
			
			LastListSize = lstCus.size();
			
			Lst_Business = lstCus; 

			
			LastRecordNo += LastListSize;
			
			LoadItems();

		} 
		else 
		{
			if(processed == 2)
			{
				Log.d(MODULE, TAG + " Successfully loaded the business list but size is - " + lstCus.size());
				
			}
			else if (processed == 3 || processed == 4)
			{
				
				Toast.makeText(mContext," Turn on your network connection.", Toast.LENGTH_SHORT).show();
				
			}
			else if (processed == 5 || processed == 6)
			{
				
				Toast.makeText(mContext," Sorry,could not load business list.", Toast.LENGTH_SHORT).show();
				
			}
		}
		
	}


	/**
	 * Called with the business picked as parent. The id and name go into the fields used by the
	 * save and into objBusListCls, so screens that receive that object see the new parent.
	 */
	@Override
	public void onFinishSelectBusiness(BusinessListClass bizClass) {
		TAG = "onCompanySelectionFinished";
		Log.d(MODULE, TAG);

		Str_ParentCompanyId = bizClass.getCompanyID();
		Str_ParentCompanyName = bizClass.getCompanyName();

		Log.d(MODULE, TAG + " Parent Company Name" + Str_ParentCompanyName);

		objBusListCls.setParentCompanyID(Str_ParentCompanyId);
		objBusListCls.setParentCompany(Str_ParentCompanyName);

		Btn_ParentCompany.setText(Str_ParentCompanyName);
	}

	
	
	 
	
	/**
	 * Always shows the server message. Only success with processed 1 pops two entries and opens
	 * the detail screen for the returned BusinessId.
	 */
	@Override
	public void onAddEditBussinessExecuted(boolean success, int processed,String Message,String BusinessId) 
	{
		TAG = "onAddEditBussinessExecuted";
		Log.d(MODULE, TAG);
		
		try
		{
			AppUtils.showAlert(mActivity,ALERT_TITLE,Message,0);
			
			if (success && processed ==1) 
			{
				
				if(!Str_CompanyId.equals(""))
				{
					mManager.popBackStack();
					mManager.popBackStack();
					GotoBusinessDetailFragment(BusinessId);
				}
				
			} 
		}
		catch(Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
		
	}


	/**
	 * Only closes the dialog; the loaded business is not used here.
	 */
	@Override
	public void onBusDetailLoaded(boolean success, BusinessListClass busCls,
			int processed, ProgressDialog dialog) 
	{
		dismissProgressDialog(dialog);
	}


	@Override
	public void onViewTaskDetailFetched(boolean isSuccessful,int processed, String Message, ViewTaskDetailClass viewDetails) {


	}


	@Override
	public void onEditTaskDetailFetched(boolean isSuccessful,int processed, String Message, TaskDetailClass detail) {
	}


	/**
	 * Only closes the dialog; the contact list is not used here.
	 */
	@Override
	public void onContListLoaded(boolean success, ArrayList<MyContactClass> lstCont, int processed, ProgressDialog dialog) 
	{
		dismissProgressDialog(dialog);
	}


	/**
	 * Same handling as the county callback, reselecting Str_CountryId on success.
	 */
	@Override
	public void onCountryListLoaded(boolean isSuccessfull, ArrayList<Country> lstCountry, int processed, ProgressDialog dialog) 
	{
		dismissProgressDialog(dialog);
		TAG = "onCountryListLoaded";
		
		Log.d(MODULE, TAG);
		
		if (isSuccessfull) 
		{
			
			Log.d(MODULE, TAG + " Successfully loaded the County list size is - " + lstCountry.size());
			
			Lst_Country = lstCountry;
			
			Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
			Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
		} 
		else 
		{
			if(processed == 2)
			{
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lstCountry.size());
				
				Lst_Country = lstCountry;
				
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
			
			}
			else if (processed == 3 || processed == 4)
			{
				
				Toast.makeText(mContext," Turn on your network connection.", Toast.LENGTH_SHORT).show();
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
				
			}
			else if (processed == 5 || processed == 6)
			{
				
				Toast.makeText(mContext," Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
			
				
			}
			
		}
	}


	/**
	 * Same handling as the county callback, reselecting Str_PostcodeId on success.
	 */
	@Override
	public void onPostcodeListLoaded(boolean isSuccessfull,	ArrayList<Postcode> lstPostcode, int processed, ProgressDialog dialog) 
	{
		dismissProgressDialog(dialog);
		TAG = "onPostcodeListLoaded";
		Log.d(MODULE, TAG);
		
		if (isSuccessfull) 
		{
			
			Log.d(MODULE, TAG + " Successfully loaded the County list size is - " + lstPostcode.size());
			
			Lst_Postcode = lstPostcode;
			
			Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
			Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode, Str_PostcodeId));
		} 
		else 
		{
			if(processed == 2)
			{
				Log.d(MODULE, TAG + " Successfully loaded the County list but size is - " + lstPostcode.size());
				
				Lst_Postcode = lstPostcode;
				
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
			}
			else if (processed == 3 || processed == 4)
			{
				
				Toast.makeText(mContext," Turn on your network connection.", Toast.LENGTH_SHORT).show();
				
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
				
			}
			else if (processed == 5 || processed == 6)
			{
				
				Toast.makeText(mContext," Sorry,could not load category list.", Toast.LENGTH_SHORT).show();
				
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
				
			}
			
		}
	}


	/**
	 * Gives callers a shown indeterminate dialog, or null if showing it throws; such a null later
	 * ends in dismissProgressDialog's catch.
	 */
	@Override
	public ProgressDialog showProgressDialog()
	{
		ProgressDialog dialog = null;
		
		try
		{
			dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);
		}
		catch(Exception e)
		{
			e.printStackTrace();
			
		}
		
		return dialog;
	}
	
	/**
	 * Dismisses only a showing dialog; any exception, including one from a null dialog, is printed
	 * and ignored.
	 */
	public void dismissProgressDialog(ProgressDialog dialog)
	{
		try
		{
			if(dialog.isShowing() && dialog!=null)
			{
				dialog.dismiss();
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
		}
	}
	
}
