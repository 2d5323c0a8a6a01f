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
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppPostCodeHelper;
import com.ixbevia.teamkonnect.database.AppUpdateCompCatgryHelper;
import com.ixbevia.teamkonnect.database.AppUpdateCompanyHelper;
import com.ixbevia.teamkonnect.database.AppUpdateHistoryWallHelper;
import com.ixbevia.teamkonnect.database.classes.CompanyCategoryClass;
import com.ixbevia.teamkonnect.database.classes.CompanyClass;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.BusLstListener;
import com.ixbevia.teamkonnect.listeners.CatListListener;
import com.ixbevia.teamkonnect.listeners.CountryListListener;
import com.ixbevia.teamkonnect.listeners.CountyListListener;
import com.ixbevia.teamkonnect.listeners.CustomerTypeListListener;
import com.ixbevia.teamkonnect.listeners.PostcodeListListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Implements the loader and dialog listener interfaces so async tasks and the parent-company
 * picker report back here. Every callback that receives a ProgressDialog dismisses it first,
 * before reading the result, so the dialog closes on every status code.
 */
@SuppressWarnings("ResourceType")
public class FragmentAddBusiness extends Fragment implements CatListListener, CountyListListener,
		CustomerTypeListListener, BusLstListener,
		DialogFragmentBusinessList.SelectBusinessDialogListener, AddEditBusinessListener,PostcodeListListener,CountryListListener {

	/**
	 * MODULE is the fixed log tag. TAG below is static and is reassigned at the start of most
	 * methods, so it holds the name of whichever method ran last in any instance; the catch blocks
	 * add it to their log lines as context.
	 */
	public static final String MODULE = "FragmentAddBusiness";
	public static String TAG = "";
	
	// XML WIDGETS DECLARATIONS
	TextView Btn_CategorySelect, Btn_ParentCompany;
	/**
	 * Text inputs are read only inside IsValid, which trims them into the matching Str_ fields,
	 * and by GotoFragmentAddOpportunity, which passes the business name on.
	 */
	EditText Txt_BusinessName, Txt_Address, Txt_PostCode, Txt_PhoneNo,
            Txt_FaxNo, Txt_Email, Txt_WebAddress, Txt_FacebookUrl,
            Txt_TwitterUrl, Txt_GooglePlusUrl, Txt_LinkedInUrl, Txt_Search;
	/**
	 * Each spinner's adapter has one extra entry at position 0: the item listeners treat position
	 * 0 as no choice and read the backing list at position - 1.
	 */
	Spinner Spinner_CustomerType, Spinner_County, Spinner_PostCode, Spinner_Country;
	/**
	 * Btn_More sits in the action bar's custom view, not in this fragment's layout, and initUI
	 * hides it on this screen.
	 */
	Button Btn_More, Btn_Save;
	/**
	 * Filled by the location toggle or typed by hand; IsValid reads them untrimmed and replaces an
	 * empty value with "0.00".
	 */
	EditText editlatitude, editlongitude1;
	/**
	 * Created by ShowMoreMenu; the more-menu item listener only dismisses it.
	 */
	PopupWindow popupWindow;
	
	// OTHER FIELDS
	AppCompatActivity mActivity;
	/**
	 * mContext and mActivity both point to the same host activity, set in onCreate; most helper
	 * and dialog calls below need one or the other.
	 */
	Context mContext;
	/**
	 * Taken again in onStart so navigation after a rebuild uses the current activity's manager.
	 */
	private FragmentManager mManager;
	/**
	 * Loaded in onCreateView just before initUI applies it to every input, so it must be set
	 * before initUI runs.
	 */
	private Typeface tf_dosis_book;
	/**
	 * Paging counters for the business list: onBusListLoaded adds each page's size to
	 * LastRecordNo, so starting at 1, a page of 20 rows moves it to 21.
	 */
	private int LastRecordNo = 1, LastListSize = 0;

	// ARRAY LISTS
	ArrayList<CategoryClass> Lst_Category;
	/**
	 * Backing lists for the spinners; onCreate allocates them empty and the local helpers, loaders
	 * or a restored Bundle replace them.
	 */
	ArrayList<County> Lst_County;
	ArrayList<Postcode> Lst_Postcode;
	ArrayList<Country> Lst_Country;
	/**
	 * Lst_Business holds only the most recent page from onBusListLoaded, while LoadItems appends
	 * each page to Lst_TotalBusiness.
	 */
	ArrayList<BusinessListClass> Lst_Business, Lst_TotalBusiness;
	ArrayList<CustomerType> Lst_CustomerType;
	/**
	 * Entries for the more-menu popup, built by LoadMoreMenu and wrapped by _AdapterMoreMenu.
	 */
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	MoreMenuAdapter _AdapterMoreMenu;
	
	// BUNDLE FIELDS
	Bundle Args = new Bundle(), mSavedInstanceState;
	/**
	 * categoryItems holds category names in Lst_Category order for the multi-choice dialog;
	 * businessItems holds company names from Lst_TotalBusiness.
	 */
	String[] categoryItems, businessItems;
	/**
	 * Parallel to categoryItems: checkedItems[i] says whether category i shows as ticked when the
	 * dialog opens.
	 */
	boolean[] checkedItems;
	/**
	 * Indexes into Lst_Category, in the order the user ticked them, not category ids; the two
	 * getSelected... methods turn them into names or ids.
	 */
	ArrayList<Integer> mSelectedItems = new ArrayList<Integer>();
	
	// STRING
	public String Str_SearchTerm = "";
    /**
     * Id fields start at the all-zero id, which the spinner listeners set back on position 0,
     * IsValid rejects for customer type, and the category save steps skip. Str_CountryId instead
     * starts at a fixed country id that the country listener also restores on position 0.
     */
    String Str_CategoryId = "00000000-0000-0000-0000-000000000000",
			Str_CountyId = "00000000-0000-0000-0000-000000000000",
			Str_ParentCompanyId = "00000000-0000-0000-0000-000000000000",
			Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000",
			Str_CompanyId = "00000000-0000-0000-0000-000000000000",
			Str_PostcodeId = "00000000-0000-0000-0000-000000000000",
            Str_CountryId="469ea834-b6c4-4f73-93c0-4a0830a5a1d7";
	/**
	 * Read from the arguments in onCreateView. When true, save needs isNetworkAvail and shows an
	 * alert if it fails; when false, save uses isOnline and falls back to a local-only save.
	 */
	boolean isAllAccount = false;
	/**
	 * Str_ParentCompanyName is the label on the parent-company button and onStart applies it again
	 * after a rebuild; IsValid overwrites the text-backed fields on every save.
	 */
	String Str_ParentCompanyName = "Select",
			Str_CompanyName = "Select", Str_Address = "", Str_PostcodeNo = "",Str_Country="",
			Str_TelePhoneNo = "", Str_FaxNo = "",Str_latitude="0.00",Str_Longitude="0.00", Str_Email = "",
			Str_WebAddress = "", Str_FacebookUrl = "", Str_TwitterUrl = "",
			Str_GooglePlusUrl = "", Str_LinkedInUrl = "",
			Str_BusinessName = "";
	/**
	 * Argument key; when its value is "AddBusiness", a successful save opens the add-opportunity
	 * screen instead of the business detail screen.
	 */
	public static String ARG_Addbusiness = "ARG_Addbusiness";
	
	// URL
	String Str_ParentCompanyUrl = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/ListParentCompanies",
			Str_Msg = "Loading List...Please Wait...";

	// ALERTS
	public static String ALERT_TITLE = "TeamKonnect";

	// KEYS TO SAVE
	static final String ARG_CAT_LIST = "ABBusinessCategoryList";
	/**
	 * Bundle keys shared by getSavedState, onSaveInstanceState and PerformOnStartOperation; each
	 * list and id must be written and read under the same key or it comes back null.
	 */
	static final String ARG_POSTCODE_LIST = "ABBusinessPostcodeList";
	static final String ARG_COUNTY_LIST = "ABBusinessCountyList";
	static final String ARG_COUNTRY_LIST = "ABBusinessCountryList";
	static final String ARG_CUSTOMERTYPE_LIST = "ABCustomerTypeList";
	static final String ARG_CAT_BOOLEAN_VALUES = "ABBusinessBooleans";
	static final String ARG_CAT_IDS = "ABBusinessCategoryIds";
	static final String ARG_COUNTY_ID = "ABBusinessCountyId";
	static final String ARG_CUSTOMER_TYPE_ID = "ABCustomerTypeId";

	// SAVE INSTANCE STATE
	static final String ARG_BUSINESS_NAME_TEXT = "ABBusinessNameText";
	/**
	 * Key under which the navigation methods store the getSavedState bundle in Args before leaving
	 * this screen.
	 */
	static final String ARG_SAVED_STATE = "AddBusinessSavedState";

	// CONSTANTS
	public static String FRAGMENT_TITLE = "";
	/**
	 * Shown on the category button when no category is ticked.
	 */
	public static String BTN_CAT_TEXT = "Select Categories";
	/**
	 * Copied from the ARG_Addbusiness argument in onCreate; compared with "AddBusiness" after each
	 * save to pick the next screen.
	 */
	String addbusiness="";
	// ///////////////////////////////// MORE MENU LISTENER //////////////////////////////////////////////////////

	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
		// Only closes the popup when it is showing; the clicked position is not used.
		@Override
		public void onItemClick(AdapterView<?> parent, View view, int position,long id) {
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

	// ////////////////////////////// ADDRESS EDITOR ACTION LISTENERS ////////////////////////////////////////////////////////

	TextView.OnEditorActionListener _onAddressActionListener = new TextView.OnEditorActionListener() {

		// On the keyboard's Next action from the address field, hides the keyboard and moves focus
		// to the county spinner. Returning false leaves the event to the default editor handling
		// as well.
		@Override
		public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {

			if (actionId == EditorInfo.IME_ACTION_NEXT) {

				TAG = "_onAddressActionListener";
				Log.d(MODULE, TAG);
				HideKeyBoard();
				Spinner_County.requestFocusFromTouch();
			}
			return false;
		}
	};

	// ///////////////////////////// SPINNER FOCUS CHANGE LISTENER ////////////////////////////////////////////////////////

	View.OnFocusChangeListener _OnFocusChangeListener = new View.OnFocusChangeListener() {

		// Hides the keyboard and drops focus from the address field whenever the county spinner's
		// focus changes; if the spinner is the one gaining focus, it asks for focus again after
		// the address field's focus is cleared.
		@Override
		public void onFocusChange(View v, boolean b) {

			try {
				HideKeyBoard();
				Txt_Address.clearFocus();
				if (b)
					v.requestFocus();
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}

		}

	};

	// ////////////////////////////////// ONCLICK LISTENER ////////////////////////////////////////////////////////
	View.OnClickListener _OnClickListener = new View.OnClickListener() {

		// Shared by the category button, parent-company button, save button and Btn_More; the
		// switch on view id picks the action.
		@Override
		public void onClick(View v) {

			try {
				switch (v.getId()) {

				case R.id.btnCategorySelectInAB:
					ShowCategoryPopup();
					break;

				case R.id.btnParentCompanyInAB:
					GotoDialogBusinessListFragment();
					break;

				case R.id.btnSaveInAB:

					// IsValid must run first: it copies the inputs into the Str_ fields that
					// FormAddBusinessUrl and the CompanyClass records below read, and it stops the
					// save when a required field is empty.
					if(!IsValid())
						return;

                    // isAllAccount picks the network check and whether an offline save is allowed:
                    // with isAllAccount true there is no local fallback, only an alert.
                    if (isAllAccount) {
                        if (AppUtils.isNetworkAvail(mContext)) {

                            // The request pairs are built now from the validated fields; the
                            // result arrives later in onAddEditBussinessExecuted.
                            new AddEditBusinessProcess(mActivity, FragmentAddBusiness.this, FormAddBusinessUrl(), false)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                        } else {

                            AppUtils.showAlert(mActivity, ALERT_TITLE,
                                    "Internet connection unavailable! Please check your settings.",
                                    0);
                        }
                    }
                    else {
                        // Offline here leads to a local save that generates its own company id
                        // instead of waiting for one from the server.
                        if (AppUtils.isOnline(mContext)) {

                            new AddEditBusinessProcess(mActivity, FragmentAddBusiness.this, FormAddBusinessUrl(), false)
                                    .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                        } else {

                            // currentTime is the text "Date(" plus System.currentTimeMillis() plus
                            // ")"; it stamps the main-table rows, while updatedtime from
                            // AppUtils.GetDateTime stamps the update-table rows.
                            String companyId = AppUtils.createUniqueId();
                            String currentTime = "Date(" + System.currentTimeMillis() + ")";

                            CompanyClass cc;
                            // First write goes to the main company table through AppCompanyHelper,
                            // stamped with currentTime; the fixed "0" and empty arguments are
                            // passed the same way as in online_addBusinessSqlite.
                            cc = new CompanyClass(companyId, AppUtils.G_USERID, Str_Address, "", "",
                                    Str_BusinessName, Str_CountryId, Str_CountyId, Str_CustomerTypeId, Str_Email, Str_FacebookUrl,
                                    Str_FaxNo, Str_GooglePlusUrl, Str_latitude, Str_Longitude, Str_LinkedInUrl, "",
                                    "", "", Str_ParentCompanyId, Str_TelePhoneNo,
                                    Str_PostcodeId, Str_PostcodeNo, "0", Str_TwitterUrl,
                                    AppUtils.G_USERID, Str_WebAddress, AppUtils.G_USERID,
                                    currentTime, AppUtils.G_USERID, currentTime, "", "", "0", "");
                            new AppCompanyHelper(mContext).addCompany(cc);

                            String updatedtime = AppUtils.GetDateTime();
                            // Same field values again, stamped with updatedtime, written through
                            // AppUpdateCompanyHelper so the update table holds its own copy of the
                            // new business.
                            cc = new CompanyClass(companyId, AppUtils.G_USERID, Str_Address, "", "",
                                    Str_BusinessName, Str_CountryId, Str_CountyId, Str_CustomerTypeId, Str_Email, Str_FacebookUrl, Str_FaxNo, Str_GooglePlusUrl, Str_latitude, Str_Longitude, Str_LinkedInUrl, "",
                                    "", "", Str_ParentCompanyId, Str_TelePhoneNo,
                                    Str_PostcodeId, Str_PostcodeNo, "0", Str_TwitterUrl,
                                    AppUtils.G_USERID, Str_WebAddress, AppUtils.G_USERID,
                                    updatedtime, AppUtils.G_USERID, updatedtime, "", "", "0", "");
                            new AppUpdateCompanyHelper(mContext).addUpdateCompany(cc);


                            // Category rows, the history entry and navigation run only for a
                            // non-empty company id.
                            if (!companyId.equals("")) {

                                // Comma-joined ids of the ticked categories, or the all-zero id
                                // when none are ticked.
                                Str_CategoryId = getSelectedCategoryIds();

                                // Several categories: each id gets a row through
                                // AppCompanyCatgryHelper and another through
                                // AppUpdateCompCatgryHelper. For "a,b" the loop runs twice and
                                // writes four rows in total, adding or updating depending on the
                                // availability checks.
                                if (Str_CategoryId.contains(",")) {

                                    List<String> categoryList = Arrays.asList(Str_CategoryId.split(","));

                                    for (int i = 0; i < categoryList.size(); i++) {
                                        CompanyCategoryClass _cc = new CompanyCategoryClass(companyId, categoryList.get(i), AppUtils.G_USERID, currentTime);
                                        AppCompanyCatgryHelper _ch = new AppCompanyCatgryHelper(mContext);
                                        if (_ch.isCompCatgryAvailable(Str_CompanyId, categoryList.get(i)))
                                            _ch.updateCompanyCatgry(Str_CompanyId, _cc);
                                        else
                                            _ch.addCompanyCatgry(_cc);

                                        CompanyCategoryClass _uc = new CompanyCategoryClass(companyId, categoryList.get(i), AppUtils.G_USERID, updatedtime);
                                        AppUpdateCompCatgryHelper _uh = new AppUpdateCompCatgryHelper(mContext);
                                        if (_uh.isUpdateCompCatgryAvailable(Str_CompanyId, categoryList.get(i)))
                                            _uh.updateUpdtCompanyCatgry(Str_CompanyId, _uc);
                                        else
                                            _uh.addUpdateCompCatgry(_uc);
                                    }
                                } else {
                                    // One category: the same pair of writes for that id; the empty
                                    // string and the all-zero id, which mean nothing was ticked,
                                    // write no category rows.
                                    if (!Str_CategoryId.equals("") && !Str_CategoryId.equals("00000000-0000-0000-0000-000000000000")) {
                                        CompanyCategoryClass _cc = new CompanyCategoryClass(companyId, Str_CategoryId, AppUtils.G_USERID, currentTime);
                                        AppCompanyCatgryHelper _ch = new AppCompanyCatgryHelper(mContext);
                                        if (_ch.isCompCatgryAvailable(Str_CompanyId, Str_CategoryId))
                                            _ch.updateCompanyCatgry(Str_CompanyId, _cc);
                                        else
                                            _ch.addCompanyCatgry(_cc);

                                        CompanyCategoryClass _uc = new CompanyCategoryClass(companyId, Str_CategoryId, AppUtils.G_USERID, updatedtime);
                                        AppUpdateCompCatgryHelper _uh = new AppUpdateCompCatgryHelper(mContext);
                                        if (_uh.isUpdateCompCatgryAvailable(Str_CompanyId, Str_CategoryId))
                                            _uh.updateUpdtCompanyCatgry(Str_CompanyId, _uc);
                                        else
                                            _uh.addUpdateCompCatgry(_uc);
                                    }
                                }
                             /*Insert values in history wall*/
                                try {
                                    // One generated id is shared by the history-wall row and its
                                    // update-table copy, which differ only in their timestamp.
                                    String id = AppUtils.createUniqueId();
                                    AppHistoryWallHelper h = new AppHistoryWallHelper(mActivity);
                                    AppUpdateHistoryWallHelper uh = new AppUpdateHistoryWallHelper(mActivity);
                                    h.addHistoryWall(new HistoryWallClass(id, "1", "" + companyId, "", "11", "Business Created", "", AppUtils.G_USERID, currentTime, "", "", "0", 0));
                                    uh.addUpdateHistoryWall(new HistoryWallClass(id, "1", "" + companyId, "", "11", "Business Created", "", AppUtils.G_USERID, updatedtime, "", "", "0", 0));

                                } catch (Exception E) {
                                    // A failure here is printed and skipped, so the success alert
                                    // and navigation below still run after the business and
                                    // category rows are written.
                                    E.printStackTrace();
                                }

                                // The alert comes first; popBackStack then removes this screen so
                                // back navigation from the next screen does not return to the
                                // filled form.
                                AppUtils.showAlert(mActivity, ALERT_TITLE, "Business Details Saved Successfully", 0);

                                //BACK TO PREVIOUS FRAGMENT
                                mManager.popBackStack();
                                // Example: opened with ARG_Addbusiness set to "AddBusiness", the
                                // new id goes to FragmentAddOpportunity; any other value opens
                                // FragmentBusinessDetail.
                                if (addbusiness.equals("AddBusiness")) {
                                    GotoFragmentAddOpportunity(companyId);
                                } else {
                                    GotoBusinessDetailFragment(companyId);
                                }
                            }
                        }
                    }
                    break;
				}
			} catch (Exception e) {
				// Any exception in the click handling is logged and reported through BugUtils
				// rather than crashing the fragment.
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}

	};
	
	

	// **********************
	// CUSTOMER SPINNER LISTENER
	// ************************************************************************************************************

	AdapterView.OnItemSelectedListener _OnCustomerItemSelectedListener = new AdapterView.OnItemSelectedListener() {
		// Maps the spinner position to Str_CustomerTypeId: position 0 sets the all-zero id that
		// IsValid rejects, and position 3 reads Lst_CustomerType.get(2) because of the extra entry
		// at the top.
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
				int position, long l) {
			TAG = "_OnCustomerItemSelectedListener";
			Log.d(MODULE, TAG);
			try {
				if (position != 0) {
					Str_CustomerTypeId = Lst_CustomerType.get(position - 1).getCustomerTypeId();
					Log.d(MODULE, TAG + " Selcted Customer Type Id Is"
							+ Str_CustomerTypeId);

				} else
					Str_CustomerTypeId = "00000000-0000-0000-0000-000000000000";
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	// **********************
	// COUNTY SPINNER LISTENER
	// ************************************************************************************************************
	AdapterView.OnItemSelectedListener _OnCountyItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		// Same position - 1 mapping for counties, after hiding the keyboard; position 0 clears the
		// county to the all-zero id.
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,
                                   int position, long l) {

			TAG = "_OnCountyItemSelectedListener";
			Log.d(MODULE, TAG);

			HideKeyBoard();

			try {

				if (position != 0) {
					Str_CountyId = Lst_County.get(position - 1).getCountyId();
					Log.d(MODULE, TAG + " Selcted County Id Is" + Str_CountyId);
				} else
					Str_CountyId = "00000000-0000-0000-0000-000000000000";
			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {

		}
	};

	// **********************
	// POSTCODE SPINNER LISTENER
	// ************************************************************************************************************


	AdapterView.OnItemSelectedListener _OnPostcodeItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		// Stores both the postcode row id and its code text; position 0 resets them to the
		// all-zero id and "". IsValid later replaces Str_PostcodeNo with the typed postcode text,
		// while Str_PostcodeId keeps the spinner's choice.
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,int position, long l) {

			TAG = "_OnPostcodeItemSelectedListener";
			Log.d(MODULE, TAG);

			try {

				HideKeyBoard();

				if (position != 0) {
					Str_PostcodeId = Lst_Postcode.get(position - 1).getID();
					Str_PostcodeNo = Lst_Postcode.get(position - 1).getPostCode();
					Log.d(MODULE, TAG + " Selcted Str_PostcodeId Is" + Str_PostcodeId);
				}
				else {
					Str_PostcodeId = "00000000-0000-0000-0000-000000000000";
                    Str_PostcodeNo="";
                }

			} catch (Exception e) {
				// Errors here are only printed, with no bug report, unlike the other spinner
				// listeners.
				e.printStackTrace();
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};

	// **********************
	// COUNTRY SPINNER LISTENER
	// ************************************************************************************************************


	AdapterView.OnItemSelectedListener _OnCountryItemSelectedListener = new AdapterView.OnItemSelectedListener() {

		// Position 0 restores the fixed default country id rather than the all-zero id, so a
		// country id is sent even when the user picks nothing.
		@Override
		public void onItemSelected(AdapterView<?> adapterView, View view,int position, long l) {

			TAG = "_OnPostcodeItemSelectedListener";
			Log.d(MODULE, TAG);

			try {

				HideKeyBoard();

				if (position != 0) {
					Str_CountryId = Lst_Country.get(position - 1).getCountryID();

					Log.d(MODULE, TAG + " Selcted Str_CountryId Is" + Str_CountryId);
				}
				else
					Str_CountryId = "469ea834-b6c4-4f73-93c0-4a0830a5a1d7";

			} catch (Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e,
						MyApplication.isActivityVisible());
			}
		}

		@Override
		public void onNothingSelected(AdapterView<?> adapterView) {
		}
	};


	// ////////////////////////////////// ON CREATE METHOD
	// ////////////////////////////////////////////////
	@Override
	public void onCreate(Bundle mSavedInstanceState) {

		// Runs before onCreateView: takes the activity, fragment manager and arguments, and
		// allocates empty lists so the save code and callbacks have lists to work on before any
		// loader finishes.
		super.onCreate(mSavedInstanceState);

		TAG = "onCreate";
		Log.d(MODULE, TAG);

		try {

			mContext = getActivity();
			mActivity = (AppCompatActivity) getActivity();
			// ALERT_TITLE is static, so replacing it with the app_name string changes the alert
			// title for every instance.
			ALERT_TITLE = mActivity.getResources().getString(R.string.app_name);
			mManager = mActivity.getSupportFragmentManager();

			// Without arguments, Args keeps the empty Bundle created at the field, so later
			// containsKey checks simply fail.
			if (getArguments() != null)
				Args = getArguments();

			// Kept in a field because ConverToArray and PerformOnStartOperation decide from it
			// whether to keep restored ticks; onDestroyView and the navigation methods later
			// replace it with a fresh getSavedState bundle.
			this.mSavedInstanceState=mSavedInstanceState;

			Lst_Category = new ArrayList<CategoryClass>();
			Lst_County = new ArrayList<County>();
			Lst_Postcode = new ArrayList<Postcode>();
			Lst_Country = new ArrayList<Country>();
			Lst_CustomerType = new ArrayList<CustomerType>();
			Lst_Business = new ArrayList<BusinessListClass>();
			Lst_TotalBusiness = new ArrayList<BusinessListClass>();



			if(Args != null)
			{
				// addbusiness stays "" when the key is absent, which makes saves go to the
				// business detail screen.
				if(Args.containsKey(ARG_Addbusiness))
				{
					addbusiness = Args.getString(ARG_Addbusiness);
				}
				Log.d(MODULE, TAG+" addbusiness - "+ addbusiness);
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	// ///////////////////////// ON AATCH METHOD //////////////////////////////

	@Override
	public void onAttach(Activity activity) {
		// Only logs; the activity references are taken in onCreate.
		super.onAttach(activity);

		TAG = "onAttach";
		Log.d(MODULE, TAG);
	}

	// //////////////////////// ON CREATE VIEW METHOD ///////////////////////////////
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState) {

		// The layout is inflated before the try so the method returns a view even when later setup
		// throws.
		View rootView = inflater.inflate(R.layout.fragment_addbusiness,container, false);
		TAG = "CreateView";
		Log.d(MODULE, TAG);
		try {

			// The typeface must exist before initUI, which applies it to every input.
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");

			// With false, the fragment does not ask the activity to build an options menu for it.
			this.setHasOptionsMenu(false);

			if (rootView != null)
				initUI(rootView); // Initialize all UI of the add business screen



			// isAllAccount comes from the arguments here; it stays false when the key is absent.
			if(Args != null && Args.containsKey("isAllAccount")) {
				isAllAccount = Args.getBoolean("isAllAccount");
			}


			// A null savedInstanceState means a fresh view: each list is read from the local
			// database and a loader is started only when that read is null or empty. Str_Msg is
			// the text showProgressDialog displays while those loaders run.
			if (savedInstanceState == null) {


				Str_Msg = "Loading categories,customer type & locations...Please wait...";
                // SET CATEGORY LIST
				ArrayList<CategoryClass> arrayList = new AppCategoryHelper(mContext).getCategoryListForSpinner("Select * from category");
				// The category names array is built only when the button exists, because the
				// multi-choice dialog reads categoryItems and checkedItems.
				if (arrayList != null && arrayList.size() > 0) {
					if (Btn_CategorySelect != null) {
						Lst_Category = arrayList;
						ConverToArray(Lst_Category);
					}
				}else {
					// Network fallback for categories; onCatListLoaded sets Lst_Category and
					// rebuilds the dialog arrays when it finishes.
					new LoadCategoryList(mActivity, FragmentAddBusiness.this, false, true, null, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

                // SET CUSTOMER TYPE SPINNER
				ArrayList<CustomerType> arrayListCust = new AppCustomerTypeHelper(mContext).getCustTypeList();
				if (arrayListCust != null && arrayListCust.size() > 0) {
					Lst_CustomerType = arrayListCust;
					Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
				}else {
					new LoadCustomerType(mActivity, FragmentAddBusiness.this, null, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

                // SET COUNTY SPINNER
				ArrayList<County> arrayListcounty = new AppCountyHelper(mContext).getCountyList("Select * from county ORDER BY CountyName Asc");
				if (arrayListcounty != null && arrayListcounty.size() > 0) {
					Lst_County = arrayListcounty;
					Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
				}else {
					new LoadCountyList(mActivity,FragmentAddBusiness.this,null,Str_Msg,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}

                // SET POSTCODE SPINNER
				ArrayList<Postcode> arrayListPost = new AppPostCodeHelper(mContext).getPostCodeListByQuery("Select * from postcode");
				if (arrayListPost != null && arrayListPost.size() > 0) {
					Lst_Postcode = arrayListPost;
					Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
				}else{
					new LoadPostcodeList(mActivity,FragmentAddBusiness.this,null,Str_Msg,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}


				// SET COUNTRY SPINNER
				ArrayList<Country> arrayListCountry = new AppCountryHelper(mContext).getCountryList();
				if (arrayListCountry != null && arrayListCountry.size() > 0) {
					Lst_Country = arrayListCountry;
					Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
					// Selects the entry matching Str_CountryId, which at this point is still the
					// fixed default id.
					Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
				}else {
					new LoadCountryList(mActivity,FragmentAddBusiness.this,null,Str_Msg,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
			} else {
					// Restoring after the system saved state: PerformOnStartOperation reads the
					// lists and selections back from mSavedInstanceState, which onCreate set from
					// the same bundle.
					PerformOnStartOperation();

			}
		} catch (Exception e) {
			// Setup failures are logged only; the inflated view is still returned.
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

		return rootView;
	}

	// /////////////////////////// METHOD TO INITIALIZE UI ///////////////////////////////////

	private void initUI(View rootView) {

		// Binds every widget by id, applies the typeface, wires the location toggle and sets the
		// title. Must run before SetListeners and the adapter calls in onStart, which expect these
		// fields to be non-null.
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try {


			Btn_CategorySelect = (TextView) rootView.findViewById(R.id.btnCategorySelectInAB);
			Btn_ParentCompany = (TextView) rootView.findViewById(R.id.btnParentCompanyInAB);
			Spinner_CustomerType = (Spinner) rootView.findViewById(R.id.spnCustomerTypeInAB);
			Spinner_County = (Spinner) rootView.findViewById(R.id.spnCountyInAB);
			Txt_BusinessName = (EditText) rootView.findViewById(R.id.txtBusinessNameInAB);
			Txt_Address = (EditText) rootView.findViewById(R.id.txtAddressOneAB);
			Txt_PostCode = (EditText) rootView.findViewById(R.id.txtPostCodeInAB);
			Spinner_PostCode=(Spinner) rootView.findViewById(R.id.spnPostCodeInAB);
			Spinner_Country = (Spinner) rootView.findViewById(R.id.spnCountryInAB);
			Txt_PhoneNo = (EditText) rootView.findViewById(R.id.txtPhoneNoInAB);
			Txt_FaxNo = (EditText) rootView.findViewById(R.id.txtFaxNoInAB);
			Txt_Email = (EditText) rootView.findViewById(R.id.txtEmailInAB);
			Txt_WebAddress = (EditText) rootView.findViewById(R.id.txtWebAddress);
			Txt_FacebookUrl = (EditText) rootView.findViewById(R.id.txtFBUrlInAB);
			Txt_TwitterUrl = (EditText) rootView.findViewById(R.id.txtTwitterUrlInAB);
			Txt_GooglePlusUrl = (EditText) rootView.findViewById(R.id.txtGPlusUrlInAB);
			Txt_LinkedInUrl = (EditText) rootView.findViewById(R.id.txtLinkedInUrlInAB);
			Btn_Save = (Button) rootView.findViewById(R.id.btnSaveInAB);

			// MORE BUTTON
			Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
			// The more button belongs to the shared action bar view, so hiding it here affects the
			// activity's bar while this screen is up.
			Btn_More.setVisibility(View.GONE);

			editlatitude = (EditText) rootView.findViewById(R.id.editlatitude);
			editlongitude1 = (EditText) rootView.findViewById(R.id.editlongitude1);


			// SET TYPEFACE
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
			editlongitude1.setTypeface(tf_dosis_book);
			Btn_Save.setTypeface(tf_dosis_book);


			/*for getting current location*/
			final ToggleButton togglebutton_location = (ToggleButton)rootView.findViewById(R.id.togglebutton_location) ;
			// When ticked, GPSTracker supplies the coordinates, written with String.valueOf into
			// the two fields. If no location is available, the settings alert opens and the toggle
			// is unticked again so it matches the empty fields. Unticking clears both fields,
			// which IsValid then saves as "0.00".
			togglebutton_location.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					if (togglebutton_location.isChecked()) {
						GPSTracker gps = new GPSTracker(getActivity());

						// check if GPS enabled
						if (gps.canGetLocation()) {

							double latitude = gps.latitude;

							String stlatitude = String.valueOf(latitude);
							editlatitude.setText(stlatitude);

							double longitude = gps.longitude;

							String stlongitude = String.valueOf(longitude);
							editlongitude1.setText(stlongitude);
						} else {
							// can't get location
							// GPS or Network is not enabled
							// Ask user to enable GPS/network in settings
							gps.showSettingsAlert();
							togglebutton_location.setChecked(false);
						}
					}
					else
					{
						editlatitude.setText("");
						editlongitude1.setText("");

					}
				}
			});

			// setAppTitle needs the action bar's custom view, as the more button above does.
			setAppTitle();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	// ////////////////////////////// METHOD TO SET TITLE /////////////////////////////////

	private void setAppTitle() {
		// Writes "Business Listings" into the title view of the action bar's custom layout,
		// loading the same font asset again for it.
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try {
			TextView tv = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
			tv.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf"));
			tv.setText("Business Listings");
		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}
	}

	// ///////////////////// ON START METHOD ///////////////////////////////
	@Override
	public void onStart() {

		// Runs on every start, including a return from the back stack: it restores state, binds
		// the four spinner adapters again, sets button labels, builds the more menu and only then
		// attaches listeners.
		super.onStart();

		TAG = "onStart";
		Log.d(MODULE, TAG);

		try {

			// Taken again so later transactions use the manager of the current host activity.
			mManager = mActivity.getSupportFragmentManager();

			PerformOnStartOperation();

			// mSavedInstanceState is also non-null after a return from the back stack, because
			// onDestroyView stored a getSavedState bundle; that path selects the saved customer
			// type, county, postcode and country. Postcode and country ids are not in the bundle,
			// so their field values, still held by this instance, are used.
			if(mSavedInstanceState !=null)
			{
				Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
				Spinner_CustomerType.setSelection(AppUtils.GetCustomerTypeSelectedPosition(Lst_CustomerType,Str_CustomerTypeId));
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
				Spinner_County.setSelection(AppUtils.GetCountySelectedPosition(Lst_County, Str_CountyId));
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
				Spinner_PostCode.setSelection(AppUtils.GetPostcodeSelectedPosition(Lst_Postcode, Str_PostcodeId));
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
				Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
			}else {
				// Fresh path: adapters start at their top entry except country, which is moved to
				// Str_CountryId.
				Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));
				Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
				Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
				Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
				Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
			}

			// Labels come from the restored selection, so after returning from the parent-company
			// picker both buttons show what was chosen before.
			Btn_CategorySelect.setText(getSelectedCategoryNames());
			Btn_ParentCompany.setText(Str_ParentCompanyName);

			LoadMoreMenu();

			SetListeners();

			// Starts with focus on the category button rather than a text field, so the keyboard
			// does not open at once.
			Btn_CategorySelect.requestFocusFromTouch();

		} catch (Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG + " Exception Occurs : " + e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	// /////////////////////////////////// METHOD TO SET LISTENERS
	// /////////////////////////////////////////////////

	public void SetListeners() {

		// Called from onStart after the adapters are set; all four buttons share _OnClickListener
		// and pick the action by view id.
		Btn_CategorySelect.setOnClickListener(_OnClickListener); // CATEGORY BUTTON
		Btn_Save.setOnClickListener(_OnClickListener); // SAVE BUTTON
		Btn_ParentCompany.setOnClickListener(_OnClickListener);
		Spinner_CustomerType.setOnItemSelectedListener(_OnCustomerItemSelectedListener); // CUSTOMER TYPE SPINNER
		Spinner_County.setOnItemSelectedListener(_OnCountyItemSelectedListener); // COUNTY TYPE SPINNER
		Spinner_County.setOnFocusChangeListener(_OnFocusChangeListener);
		Spinner_PostCode.setOnItemSelectedListener(_OnPostcodeItemSelectedListener); // POSTCODE SPINNER
		Spinner_Country.setOnItemSelectedListener(_OnCountryItemSelectedListener); // COUNTRY SPINNER
		Txt_Address.setOnEditorActionListener(_onAddressActionListener); // ADDRESS EDITOR ACTION LISTENER
		Btn_More.setOnClickListener(_OnClickListener); // MORE BUTTON

	}

	// /////////////////////////////ON DESTROY VIEW METHOD //////////////////////////////////
	@Override
	public void onDestroyView() {
		// Snapshots lists and selections before the view goes away, so when the fragment comes
		// back from the back stack without onCreate, onStart can restore them.
		super.onDestroyView();

		mSavedInstanceState = getSavedState();
	}

	// ///////////////////////////// PERFORM ONSTART OPERATION ////////////////////////

	public void PerformOnStartOperation() {
		// Does nothing unless mSavedInstanceState is set. Keys missing from the bundle come back
		// null and replace the allocated lists and ids, so a bundle that was not built by
		// getSavedState or onSaveInstanceState leaves these fields null.
		TAG = "PerformOnStartOperation";
		Log.d(MODULE, TAG);

		if (mSavedInstanceState != null) {

			Lst_Category = mSavedInstanceState.getParcelableArrayList(ARG_CAT_LIST);
			Lst_CustomerType = mSavedInstanceState.getParcelableArrayList(ARG_CUSTOMERTYPE_LIST);

			Lst_County = mSavedInstanceState.getParcelableArrayList(ARG_COUNTY_LIST);
			Lst_Postcode = mSavedInstanceState.getParcelableArrayList(ARG_POSTCODE_LIST);
			Lst_Country = mSavedInstanceState.getParcelableArrayList(ARG_COUNTRY_LIST);
			checkedItems = mSavedInstanceState.getBooleanArray(ARG_CAT_BOOLEAN_VALUES);
			mSelectedItems = mSavedInstanceState.getIntegerArrayList(ARG_CAT_IDS);
			Str_CustomerTypeId = mSavedInstanceState.getString(ARG_CUSTOMER_TYPE_ID);
			Str_CountyId = mSavedInstanceState.getString(ARG_COUNTY_ID);
			// Runs after checkedItems is restored: with mSavedInstanceState non-null,
			// ConverToArray rebuilds only the names and keeps the restored ticks.
			ConverToArray(Lst_Category);

		}
	}

	// ///////////////////////////////// METHOD TO LOAD MORE MENU
	// ///////////////////////////////////////////

	public void LoadMoreMenu() {
		// Builds a one-entry menu and its adapter; ShowMoreMenu is the method that displays them.
		TAG = "LoadMoreMenu";
		Log.d(MODULE, TAG);
		try {

			Lst_MoreMenu = new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Add Business",
					R.drawable.addbusiness_nor_640));
			_AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);

		} catch (Exception e) {
			Log.d(MODULE, TAG + " Exception Occurs " + e);
		}
	}

	// //////////////////////////////// GOTO DIALOG FRAGMENT TO SHOW BUSINESS LIST
	// ////////////////////////////////////////////////

	public void GotoDialogBusinessListFragment() {
		// Saves state into Args, then replaces this screen in R.id.content_frame with the business
		// picker and adds the step to the back stack, so back returns here and onStart restores
		// the form. This fragment is set as the picker's target with request code 1234.
		TAG = "GotoDialogBusinessListFragment";
		Log.d(MODULE, TAG);
		try {

			HideKeyBoard();

			mSavedInstanceState = getSavedState();
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

			FRAGMENT_TITLE = "DialogBusinessListFragment";
			DialogFragmentBusinessList fb = new DialogFragmentBusinessList();

			fb.setTargetFragment(FragmentAddBusiness.this,1234);
			FragmentTransaction fragmentTransaction = mManager.beginTransaction();

			fragmentTransaction.replace(R.id.content_frame, fb, FRAGMENT_TITLE);
			fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			fragmentTransaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {}
	}

	// //////////////////////////////// GOTO BUSINESS DETAIL FRAGMENT
	// ////////////////////////////////////////////////

	public void GotoBusinessDetailFragment(String companyId) {
		// Opens the detail screen for the given company id, passing isAllAccount through; the
		// transaction goes on the back stack under the title string.
		TAG = "GotoBusinessDetailFragment";
		Log.d(MODULE, TAG);
		try {

			HideKeyBoard();

			mSavedInstanceState = getSavedState();
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

			FRAGMENT_TITLE = "BusinessDetailFragment";
			Bundle args = new Bundle();
			args.putString("B_CompanyId", companyId);
			args.putBoolean("isAllAccount", isAllAccount);
			FragmentBusinessDetail bd = new FragmentBusinessDetail();
			bd.setArguments(args);
			FragmentTransaction fragmentTransaction = mManager.beginTransaction();

			fragmentTransaction.replace(R.id.content_frame, bd, FRAGMENT_TITLE);
			fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			fragmentTransaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {}
	}

	// //////////////////////////////// GOTO ADD OPPORTUNITY FRAGMENT
	// ////////////////////////////////////////////////

	public void GotoFragmentAddOpportunity(String companyId) {
		// Opens the add-opportunity screen with the new company id and the business name read from
		// the name field at call time.
		TAG = "GotoBusinessDetailFragment";
		Log.d(MODULE, TAG);
		try {

			HideKeyBoard();

			mSavedInstanceState = getSavedState();
			Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

			FRAGMENT_TITLE = "BusinessDetailFragment";
			Bundle args = new Bundle();
			args.putString("ARG_Business_ID", companyId);
			args.putString("ARG_Business_Name", Txt_BusinessName.getText().toString());
			FragmentAddOpportunity bd = new FragmentAddOpportunity();
			bd.setArguments(args);
			FragmentTransaction fragmentTransaction = mManager.beginTransaction();

			fragmentTransaction.replace(R.id.content_frame, bd, FRAGMENT_TITLE);
			fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
			fragmentTransaction.commit();

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}catch (OutOfMemoryError e) {}
	}

	// /////////////////////////// METHOD TO HIDIE THE KEYBOARD ////////////////////////////
	public void HideKeyBoard() {

		// Needs a live view, since the window token comes from getView(); all callers run while
		// the view exists.
		TAG = "HideKeyBoard";
		Log.d(MODULE, TAG);

		InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
		inputManager.hideSoftInputFromWindow(getView().getWindowToken(), 0);
	}

	// /////////////////////////////////// METHOD TO GET SELECTED NAMES
	// /////////////////////////////////////////////////

	public String getSelectedCategoryNames() {

		String selected_names = "";
		// mSelectedItems holds indexes into Lst_Category, so each name is looked up by position
		// and names follow the order in which items were ticked.
		int size = mSelectedItems.size();

		if (size > 0) {

			for (int i = 0; i < size; i++) {

				// Builds ", A, B", then substring(2) removes the leading ", ". For "Retail" and
				// "Food" the result is "Retail, Food".
				selected_names = selected_names + ", "
						+ Lst_Category.get(mSelectedItems.get(i)).getCategoryName();
			}

			selected_names = selected_names
					.substring(2, selected_names.length());

		} else
			selected_names = BTN_CAT_TEXT;

		return selected_names;
	}

	// /////////////////////////////////// METHOD TO GET SELECTED IDS
	// //////////////////////////////////////////////////

	public String getSelectedCategoryIds() {

		// Joins the ticked category ids with commas. Example: ids "a" and "b" build ",a,b", then
		// substring(1) gives "a,b". With nothing ticked the all-zero id is returned, which the
		// local save steps skip.
		String selected_ids = "";
		int size = mSelectedItems.size();

		if (size > 0) {

			for (int i = 0; i < size; i++) {

				selected_ids = selected_ids + ","
						+ Lst_Category.get(mSelectedItems.get(i)).getCategoryId();
			}

			selected_ids = selected_ids.substring(1, selected_ids.length());

		} else
			selected_ids = "00000000-0000-0000-0000-000000000000";

		return selected_ids;
	}

	// /////////////// METHOD TO GET URL "lstBusinessListClass" ////////////////////
	public List<Pair<String, String>> FormUrl() {
		// Builds a request with only the UserID pair.
		TAG = "FormUrl";
		Log.d(MODULE, TAG);

		List<Pair<String, String>> Url = new ArrayList<Pair<String, String>>(2);

		try {

			Url.add(new Pair<String, String>("UserID", AppUtils.G_USERID));

		} catch (Exception e) {

			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());

		}
		return Url;
	}

	// /////////////// METHOD TO GET URL "lstBusinessListClass" ////////////////////
	public List<Pair<String, String>> FormAddBusinessUrl() {
		// Builds the name/value pairs sent by AddEditBusinessProcess. It reads the Str_ fields
		// IsValid set and the chosen ids, so it must be called after IsValid; the initial capacity
		// of 2 only sizes the list at first.
		TAG = "FormUrl";
		Log.d(MODULE, TAG);

		List<Pair<String, String>> Url = new ArrayList<Pair<String, String>>(2);

		try {

			Url.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			Url.add(new Pair<String, String>("CompanyName", Str_BusinessName));
			Url.add(new Pair<String, String>("Address1", Str_Address));
			Url.add(new Pair<String, String>("PhoneNo", Str_TelePhoneNo));
			Url.add(new Pair<String, String>("FaxNo", Str_FaxNo));
			Url.add(new Pair<String, String>("EmailID", Str_Email));
			Url.add(new Pair<String, String>("Website", Str_WebAddress));
			Url.add(new Pair<String, String>("PostCode", Str_PostcodeNo));
			// Several categories travel as one comma-joined value, for example "a,b".
			Url.add(new Pair<String, String>("CategoryID", getSelectedCategoryIds()));
			Url.add(new Pair<String, String>("CustomerTypeID", Str_CustomerTypeId));
			Url.add(new Pair<String, String>("AccountManagerID", AppUtils.G_USERID));
			Url.add(new Pair<String, String>("FaceBook", Str_FacebookUrl));
			Url.add(new Pair<String, String>("Twitter", Str_TwitterUrl));
			Url.add(new Pair<String, String>("GooglePlus", Str_GooglePlusUrl));
			Url.add(new Pair<String, String>("LinkedIN", Str_LinkedInUrl));
			Url.add(new Pair<String, String>("ParentCompanyID",Str_ParentCompanyId));
			// Sent as a fixed "0" for every new business.
			Url.add(new Pair<String, String>("Suppliers", "0"));
			Url.add(new Pair<String, String>("Latitude", Str_latitude));
			Url.add(new Pair<String, String>("Longitude", Str_Longitude));
			Url.add(new Pair<String, String>("CountryID", Str_CountryId));
			Url.add(new Pair<String, String>("PostCodeId",Str_PostcodeId));


		} catch (Exception e) {

			System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());

		}
		return Url;
	}

	/**
	 * Opens a multi-choice dialog over categoryItems with checkedItems as the initial ticks.
	 * mselectItems refers to the same list object as mSelectedItems, so each tick or untick
	 * changes the stored selection at once, before Done or Cancel is pressed.
	 */
	public void ShowCategoryPopup()
	{
	    TAG = "ShowCategoryPopup";
		Log.d(MODULE, TAG);

		final ArrayList mselectItems = mSelectedItems;  // Where we track the selected items
		AlertDialog.Builder   builder = new AlertDialog.Builder(getActivity());
		// Set the dialog title
		builder.setTitle("Select Categories")
				// Specify the list array, the items to be selected by default (null for none),
				// and the listener through which to receive callbacks when items are selected
				.setMultiChoiceItems(categoryItems, checkedItems,
						new DialogInterface.OnMultiChoiceClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which,
												boolean isChecked) {

								Log.d(MODULE, TAG+" - Item Select "+ which);

								// A tick adds the index; an untick removes it only if present.
								// Integer.valueOf makes remove delete by value: for which = 2 it
								// removes the element 2, not the element at position 2.
								if (isChecked) {
									// If the user checked the item, add it to the selected items
									mselectItems.add(which);

								} else if (mselectItems.contains(which)) {
									// Else, if the item is already in the array, remove it
									mselectItems.remove(Integer.valueOf(which));
								}
							}
						})
				// Set the action buttons
				.setPositiveButton(R.string.btn_done, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {
						// User clicked OK, so keep the selected items
						TAG = "ShowPopup-Positive Button";
						Log.d(MODULE, TAG+" Selected Items Are "+ String.valueOf(mselectItems));

						// The list was already changed through the shared reference; Done only
						// brings checkedItems and the button label into line with it.
						mSelectedItems = mselectItems;


						SelectedBooleanArray(mSelectedItems);
						Btn_CategorySelect.setText(getSelectedCategoryNames());
					}
				})
				.setNegativeButton(R.string.btn_cancel, new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int id) {

						TAG = "ShowPopup-Negative Button";
						Log.d(MODULE, TAG+" - Click cancel button");
						// Cancel clears the shared list, so it leaves no category selected at all
						// rather than returning to the ticks from before the dialog opened.
						mselectItems.clear();
						SelectedBooleanArray(mSelectedItems);
						Log.d(MODULE, TAG+" Selected Items Are "+ mSelectedItems);
						Btn_CategorySelect.setText(getSelectedCategoryNames());
					}
				});
		builder.show();

	}

	/**
	 * Builds the dialog's name array from the list. The ticks are reset to all false only when no
	 * saved state exists, so restored ticks survive; with saved state the restored checkedItems
	 * must match the list's size.
	 */
	public void ConverToArray(ArrayList<CategoryClass> elements)
	{
		int size = elements.size();
		categoryItems = new String[size];
		if(mSavedInstanceState == null)
			checkedItems = new boolean[size];

		for(int i=0;i<size;i++)
		{
			categoryItems[i] = elements.get(i).getCategoryName();
			if(mSavedInstanceState == null)
				checkedItems[i] = false;
		}
	}

	/**
	 * Rebuilds every tick from the selected indexes. Example: with four categories and selected
	 * [2, 0], the result is [true, false, true, false]; an index beyond checkedItems.length is
	 * ignored.
	 */
	public void SelectedBooleanArray(ArrayList<Integer> selected)
	{

		for(int i=0;i<checkedItems.length;i++)
		{
			boolean isFound = false;
			for(Integer id:selected)
			{
				if(id == i)
				{
					isFound = true;
				}
			}

			checkedItems[i] = isFound;
			System.out.println("checked item - "+ checkedItems[i]);
		}
	}

	/**
	 * Rebuilds the whole name array from all pages accumulated so far.
	 */
	public void ConverToBusinessNameArray()
	{
		int size = Lst_TotalBusiness.size();
		businessItems = new String[size];

		for(int i=0;i<size;i++)
		{
			businessItems[i] = Lst_TotalBusiness.get(i).getCompanyName();
		}
	}

	/**
	 * Appends the latest page to the running total, then refreshes the names array; calling it
	 * twice for the same page stores that page twice.
	 */
	public void LoadItems()
	{
		for(int i=0;i<Lst_Business.size();i++)
		{
			Lst_TotalBusiness.add(Lst_Business.get(i));
		}
		ConverToBusinessNameArray();
	}

	// ////////////////////////////////////////////////////////////////////////
	public boolean IsValid()
	{
		// Copies every input into its Str_ field, then checks the required fields in order: name,
		// address, postcode, phone, customer type. The first one that fails shows an alert, moves
		// focus to that input and returns false; categories, county, parent company and country
		// are optional.
		boolean status = false;
		Str_BusinessName = Txt_BusinessName.getText().toString().trim();
		Str_Address = Txt_Address.getText().toString().trim();
		Str_PostcodeNo = Txt_PostCode.getText().toString().trim();
		Str_TelePhoneNo = Txt_PhoneNo.getText().toString().trim();
		Str_FaxNo = Txt_FaxNo.getText().toString().trim();
		Str_Email = Txt_Email.getText().toString().trim();
		Str_WebAddress = Txt_WebAddress.getText().toString().trim();
		Str_FacebookUrl = Txt_FacebookUrl.getText().toString().trim();
		Str_TwitterUrl = Txt_TwitterUrl.getText().toString().trim();
		Str_GooglePlusUrl = Txt_GooglePlusUrl.getText().toString().trim();
		Str_LinkedInUrl = Txt_LinkedInUrl.getText().toString().trim();
		// Coordinates are not trimmed; only an exactly empty value becomes "0.00".
		Str_latitude=editlatitude.getText().toString();
		Str_Longitude=editlongitude1.getText().toString();
		if(Str_latitude.equals("")){
			Str_latitude="0.00";
		}
		if(Str_Longitude.equals("")){
			Str_Longitude="0.00";
		}


		// "Select" is the unset label, so it is turned into an empty name.
		if(Str_CompanyName.equals("Select"))
			Str_CompanyName="";

		if(Str_BusinessName.equals(""))
		{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the business name.", 0);
			Txt_BusinessName.requestFocus();
			return status;
		}
		else if(Str_Address.equals(""))
		{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the address.", 0);
			Txt_Address.requestFocus();
			return status;
		}
		else if(Str_PostcodeNo.equals(""))
		{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the post code.", 0);
			Txt_PostCode.requestFocus();
			return status;
		}

		else if(Str_TelePhoneNo.equals(""))
		{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please enter the phone number.", 0);
			Txt_PhoneNo.requestFocus();
			return status;
		}
		else if(Str_CustomerTypeId == null || Str_CustomerTypeId.equals("00000000-0000-0000-0000-000000000000") || Str_CustomerTypeId.equals(""))
		{
			AppUtils.showAlert(mActivity, ALERT_TITLE, "Please select the CustomerType.", 0);
			Spinner_CustomerType.requestFocus();
			return status;
		}
		else
			status = true;

		return status;
	}

	// /////////////////////////////////// ON CREATE OPTIONS MENU METHOD
	// ////////////////////////////////////////////
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		// Inflates R.menu.main when the framework asks for this fragment's menu.
		super.onCreateOptionsMenu(menu, inflater);
		inflater.inflate(R.menu.main, menu);
	}

	// ////////////////////////////////// ON OPTION ITEM SELCTED ///////////////////////////////

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Returns true for every item, marking each one as handled.
		item.getItemId();

		return true;

	}

	// //////////////////////////// METHOD TO GET SAVE STATE
	// ///////////////////////////////////////////////

	public Bundle getSavedState() {
		// Builds a new Bundle under the same keys as onSaveInstanceState, so
		// PerformOnStartOperation can read either; used before navigation and in onDestroyView.
		// The logging also runs getSelectedCategoryIds, which needs every selected index to be
		// valid in Lst_Category.
		Bundle bundle = new Bundle();
		
		TAG = "getSavedState";
		Log.d(MODULE, TAG);

		bundle.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
		bundle.putParcelableArrayList(ARG_CUSTOMERTYPE_LIST, Lst_CustomerType);

		bundle.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);
		bundle.putParcelableArrayList(ARG_POSTCODE_LIST, Lst_Postcode);
		bundle.putParcelableArrayList(ARG_COUNTRY_LIST, Lst_Country);
		bundle.putIntegerArrayList(ARG_CAT_IDS, mSelectedItems);
		bundle.putBooleanArray(ARG_CAT_BOOLEAN_VALUES, checkedItems);
		bundle.putString(ARG_CUSTOMER_TYPE_ID, Str_CustomerTypeId);
		bundle.putString(ARG_COUNTY_ID, Str_CountyId);

		Log.d(MODULE, TAG + " Category Ids Saved " + getSelectedCategoryIds());
		Log.d(MODULE, TAG + " County Id Saved " + Str_CountyId);
		Log.d(MODULE, TAG + " Customer Type Id Saved " + Str_CustomerTypeId);
		Log.d(MODULE, TAG + " Category List Saved " + Lst_Category);
		Log.d(MODULE, TAG + " Customer Type List Saved " + Lst_CustomerType);
		Log.d(MODULE, TAG + " County List Saved " + Lst_County);
		Log.d(MODULE, TAG + " Postcode List Saved " + Lst_Postcode);
		Log.d(MODULE, TAG + " Country List Saved " + Lst_Country);
		Log.d(MODULE, TAG + " Checked Items Saved " + checkedItems);

		return bundle;
	}

	// ////////////////////////////////////// ON CATEGORY LOADED
	// ///////////////////////////////////////

	@Override
	public void onCatListLoaded(boolean IsExecuted,ArrayList<CategoryClass> arCat, int status,ProgressDialog _pDialog) {

		// Only the IsExecuted branch changes Lst_Category and the dialog arrays. Status 2 logs the
		// size, 3 or 4 shows the connection toast and 5 or 6 shows the load-failure toast; any
		// other status with IsExecuted false does nothing.
		dismissProgressDialog(_pDialog);
		
		TAG = "onCatListLoaded";
		Log.d(MODULE, TAG);

		if (IsExecuted) {

			Log.d(MODULE, TAG
					+ " Successfully loaded the Category list size is - "
					+ arCat.size());

			Lst_Category = arCat;
			ConverToArray(Lst_Category);

		} else if (status == 2) {

			Log.d(MODULE, TAG
					+ " Successfully loaded the Category list but size is - "
					+ arCat.size());
		} else if (status == 3 || status == 4) {

			Toast.makeText(mContext,
					" Turn on your network connection.",
					Toast.LENGTH_SHORT).show();

		} else if (status == 5 || status == 6) {

			Toast.makeText(mContext,
					" Sorry,could not load category list.",
					Toast.LENGTH_SHORT).show();

		}

	}

	// /////////////////////////////////////////////// ON SAVE INSTANCE STATE
	// ///////////////////////////////////////

	@Override
	public void onSaveInstanceState(Bundle outState) {

		// Writes the lists, ticked indexes, ticks and the county and customer-type ids; the next
		// onCreate keeps this bundle in mSavedInstanceState for PerformOnStartOperation.
		super.onSaveInstanceState(outState);

		TAG = "onSaveInstanceState";
		Log.d(MODULE, TAG);

		outState.putParcelableArrayList(ARG_CAT_LIST, Lst_Category);
		outState.putParcelableArrayList(ARG_CUSTOMERTYPE_LIST, Lst_CustomerType);
		outState.putParcelableArrayList(ARG_COUNTY_LIST, Lst_County);
		outState.putParcelableArrayList(ARG_POSTCODE_LIST, Lst_Postcode);
		outState.putParcelableArrayList(ARG_COUNTRY_LIST, Lst_Country);
		outState.putIntegerArrayList(ARG_CAT_IDS, mSelectedItems);
		outState.putBooleanArray(ARG_CAT_BOOLEAN_VALUES, checkedItems);
		outState.putString(ARG_COUNTY_ID, Str_CountyId);
		outState.putString(ARG_CUSTOMER_TYPE_ID, Str_CustomerTypeId);

		Log.d(MODULE, TAG + " Category Ids Saved " + getSelectedCategoryIds());
		Log.d(MODULE, TAG + " County Id Saved " + Str_CountyId);
		Log.d(MODULE, TAG + " Customer Type Id Saved " + Str_CustomerTypeId);
		Log.d(MODULE, TAG + " Category List Saved " + Lst_Category);
		Log.d(MODULE, TAG + " Customer Type List Saved " + Lst_CustomerType);
		Log.d(MODULE, TAG + " County List Saved " + Lst_County);
		Log.d(MODULE, TAG + " Postcode List Saved " + Lst_Postcode);
		Log.d(MODULE, TAG + " Country List Saved " + Lst_Country);
		Log.d(MODULE, TAG + " Checked Items Saved " + checkedItems);
	}

	// ****************************ON COUNTY LOADED**************************************************************

	@Override
	public void onCountyListLoaded(boolean IsExecuted, ArrayList<County> ArrayCounty, int status,ProgressDialog _pDialog) {
		// Unlike the category callback, status 2 also takes the returned list. Every handled
		// branch binds the county adapter again, and the failure branches bind the list already
		// held.
		dismissProgressDialog(_pDialog);
		TAG = "onCountyListLoaded";
		Log.d(MODULE, TAG);
		if (IsExecuted) {

			Log.d(MODULE, TAG
					+ " Successfully loaded the County list size is - "
					+ ArrayCounty.size());

			Lst_County = ArrayCounty;
			Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));

		} else if (status == 2) {

			Log.d(MODULE, TAG
					+ " Successfully loaded the County list but size is - "
					+ ArrayCounty.size());
			Lst_County = ArrayCounty;
			Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
		} else if (status == 3 || status == 4) {

			Toast.makeText(mContext,
					" Turn on your network connection.",
					Toast.LENGTH_SHORT).show();
			Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
		} else if (status == 5 || status == 6) {

			Toast.makeText(mContext,
					" Sorry,could not load category list.",
					Toast.LENGTH_SHORT).show();
			Spinner_County.setAdapter(AppUtils.SetSpinnerCountyClass(mActivity, Lst_County));
		}

	}
	@Override
	public void onPostcodeListLoaded(boolean IsExecuted,ArrayList<Postcode> ArrayCounty, int status,ProgressDialog _pDialog)
	{
		// Same branching as the county callback, binding the postcode spinner to the returned list
		// on success or status 2 and to the current list otherwise.
		dismissProgressDialog(_pDialog);
		TAG = "onPostcodeListLoaded";
		Log.d(MODULE, TAG);

		if (IsExecuted) {

			Log.d(MODULE, TAG+ " Successfully loaded the County list size is - "+ ArrayCounty.size());
			Lst_Postcode= ArrayCounty;
			Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));

		} else if (status == 2) {

			Log.d(MODULE, TAG	+ " Successfully loaded the County list but size is - "+ ArrayCounty.size());
			Lst_Postcode = ArrayCounty;
			Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
		} else if (status == 3 || status == 4) {

			Toast.makeText(mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show();
			Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
		} else if (status == 5 || status == 6) {

			Toast.makeText(mContext," Sorry,could not load category list.",Toast.LENGTH_SHORT).show();
			Spinner_PostCode.setAdapter(AppUtils.SetSpinnerPostcodeClass(mActivity, Lst_Postcode));
		}
	}

	@Override
	public void onCountryListLoaded(boolean IsExecuted, ArrayList<Country> ArryCountry, int status,ProgressDialog _pDialog) {
		// Every branch also selects Str_CountryId again, so the current country choice stays
		// visible after the adapter is replaced.
		dismissProgressDialog(_pDialog);
		TAG = "onCountryListLoaded";
		Log.d(MODULE, TAG);

		if (IsExecuted) {

			Log.d(MODULE, TAG+ " Successfully loaded the County list size is - "+ ArryCountry.size());
			Lst_Country = ArryCountry;
			Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
			Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));

		} else if (status == 2) {

			Log.d(MODULE, TAG	+ " Successfully loaded the County list but size is - "+ ArryCountry.size());
			Lst_Country = ArryCountry;
			Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
			Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
		} else if (status == 3 || status == 4) {

			Toast.makeText(mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show();
			Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
			Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
		} else if (status == 5 || status == 6) {

			Toast.makeText(mContext," Sorry,could not load category list.",Toast.LENGTH_SHORT).show();
			Spinner_Country.setAdapter(AppUtils.SetSpinnerCountryClass(mActivity, Lst_Country));
			Spinner_Country.setSelection(AppUtils.GetCountrySelectedPosition(Lst_Country, Str_CountryId));
		}
	}

	@Override
	public void onCustomerTypeListLoaded(boolean IsExecuted,
			ArrayList<CustomerType> arrCustType, int status,ProgressDialog _pDialog) {
		// Only a successful load replaces Lst_CustomerType and binds the spinner; the other
		// statuses show at most a toast.
		dismissProgressDialog(_pDialog);
		TAG = "onCustomerTypeListLoaded";
		Log.d(MODULE, TAG);

		if (IsExecuted) {

			Log.d(MODULE, TAG
					+ " Successfully loaded the County list size is - "
					+ arrCustType.size());

			Lst_CustomerType = arrCustType;
			Spinner_CustomerType.setAdapter(AppUtils.SetSpinnerCustomerTypeClass(mActivity, Lst_CustomerType));

		} else if (status == 2) {

			Log.d(MODULE, TAG
					+ " Successfully loaded the County list but size is - "
					+ arrCustType.size());
		} else if (status == 3 || status == 4) {

			Toast.makeText(mContext,
					" Turn on your network connection.",
					Toast.LENGTH_SHORT).show();

		} else if (status == 5 || status == 6) {

			Toast.makeText(mContext,
					" Sorry,could not load category list.",
					Toast.LENGTH_SHORT).show();

		}
	}

	@Override
	public void onContListLoaded(boolean IsExecuted,
			ArrayList<MyContactClass> arrContact, int status,ProgressDialog _pDialog) {
		// Contact results are not used here; only the dialog is closed.
		dismissProgressDialog(_pDialog);
	}

	@Override
	public void onBusListLoaded(boolean IsExecuted,
			ArrayList<BusinessListClass> arrBusiness, int status,ProgressDialog _pDialog) {
		// A page counts only when IsExecuted is true and status is 1. Example: LastRecordNo 1 with
		// 20 rows becomes 21, and LoadItems appends those 20 rows to the running total.
		dismissProgressDialog(_pDialog);
		TAG = "onBusListLoaded";
		Log.d(MODULE, TAG);

		if (IsExecuted && status == 1) {

			Log.d(MODULE, TAG
					+ " Successfully loaded the business list size is - "
					+ arrBusiness.size());
			LastListSize = arrBusiness.size();
			Lst_Business = arrBusiness;

			LastRecordNo = LastRecordNo + LastListSize;

			LoadItems();

		} else if (status == 2) {

			Log.d(MODULE, TAG
					+ " Successfully loaded the business list but size is - "
					+ arrBusiness.size());
		} else if (status == 3 || status == 4) {

			Toast.makeText(mContext,
					" Turn on your network connection.",
					Toast.LENGTH_SHORT).show();

		} else if (status == 5 || status == 6) {

			Toast.makeText(mContext,
					" Sorry,could not load business list.",
					Toast.LENGTH_SHORT).show();

		}

	}

	@Override
	public void onBusDetailLoaded(boolean IsExecuted,
			BusinessListClass businessDet, int status,ProgressDialog _pDialog) {
		// Detail results are not used here; only the dialog is closed.
		dismissProgressDialog(_pDialog);
	}

	@Override
	public void onFinishSelectBusiness(BusinessListClass result) {

		TAG = "onFinishSelectBusiness:";
		Log.d(MODULE, TAG);
		// The request and the local company records use this id as the parent company.
		Str_ParentCompanyId = result.getCompanyID();
		Str_ParentCompanyName = result.getCompanyName();
		// The button shows the chosen name at once, and onStart applies Str_ParentCompanyName
		// again when the view is rebuilt after the picker closes.
		Btn_ParentCompany.setText(Str_ParentCompanyName);

		Log.d(MODULE, TAG+"Company Name-"+ Str_ParentCompanyName);
	}

	@Override
	public void onEditTaskDetailFetched(boolean IsExecuted,
			int status, String ErrorMessage, TaskDetailClass tdc) {

	}

	/**
	 * The server message is always shown. Only on IsExecuted with status 1 is the business written
	 * to the local tables, using the id the server returned.
	 */
	@Override
	public void onAddEditBussinessExecuted(boolean IsExecuted, int status,String Msg, String Id) {
		TAG = "onAddEditBussinessExecuted";
		Log.d(MODULE, TAG);

		try {


			AppUtils.showAlert(mActivity, ALERT_TITLE, Msg, 0);

			if (IsExecuted && status == 1) {

				if (!Str_CompanyId.equals("")) {
					online_addBusinessSqlite(Id);
				}

			}

		} catch (Exception e) {
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
		}

	}

	@Override
	public void onViewTaskDetailFetched(boolean IsExecuted,
			int status, String ErrorMessage, ViewTaskDetailClass tdc) {

	}

	// ////////////////////////////////////// MORE MENU ////////////////////////////////////////////

	public void ShowMoreMenu() {

		// Builds a focusable popup whose content is a ListView over _AdapterMoreMenu, with a fixed
		// width from R.dimen.more_menu_width and wrap-content height. It is shown as a drop-down
		// under Btn_More.
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);

		popupWindow = new PopupWindow(mActivity);
		Drawable drwabl = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(drwabl);

		ListView listView = new ListView(mActivity);
		listView.setAdapter(_AdapterMoreMenu);
		Log.d(MODULE, TAG + " Adapter More menu Size >>>>> "
				+ _AdapterMoreMenu.getCount());
		popupWindow.setFocusable(true);

		popupWindow.setContentView(listView);

		listView.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.WRAP_CONTENT,
				LinearLayout.LayoutParams.WRAP_CONTENT));

		listView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);

		listView.setOnItemClickListener(_OnMoreItemClickListener);

		int width = (int) getResources().getDimension(R.dimen.more_menu_width);

		popupWindow.setWidth(width);
		popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
		listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

		popupWindow.showAsDropDown(Btn_More);
	}
	/**
	 * Writes the main-table and update-table company rows under the server id, stamped with
	 * currentTime and updatedtime as in the offline save. Category rows are written only through
	 * AppCompanyCatgryHelper, and no history entry is added.
	 */
	private void online_addBusinessSqlite(String id)
	{

		String currentTime = "Date(" + System.currentTimeMillis() + ")";

		CompanyClass cc;

		cc = new CompanyClass(id, AppUtils.G_USERID, Str_Address, "", "", Str_BusinessName, Str_CountryId,
				Str_CountyId, Str_CustomerTypeId, Str_Email, Str_FacebookUrl, Str_FaxNo, Str_GooglePlusUrl, Str_latitude,
				Str_Longitude, Str_LinkedInUrl, "", "", "", Str_ParentCompanyId, Str_TelePhoneNo, Str_PostcodeId,
				Str_PostcodeNo, "0", Str_TwitterUrl, AppUtils.G_USERID, Str_WebAddress, AppUtils.G_USERID, currentTime,
				AppUtils.G_USERID, currentTime, "", "", "0", "");
		new AppCompanyHelper(mContext).addCompany(cc);

		String updatedtime = AppUtils.GetDateTime();
		cc = new CompanyClass(id, AppUtils.G_USERID, Str_Address, "", "", Str_BusinessName, Str_CountryId,
				Str_CountyId, Str_CustomerTypeId, Str_Email, Str_FacebookUrl, Str_FaxNo, Str_GooglePlusUrl, Str_latitude,
				Str_Longitude, Str_LinkedInUrl, "", "", "", Str_ParentCompanyId, Str_TelePhoneNo, Str_PostcodeId,
				Str_PostcodeNo, "0", Str_TwitterUrl, AppUtils.G_USERID, Str_WebAddress, AppUtils.G_USERID, updatedtime,
				AppUtils.G_USERID, updatedtime, "", "", "0", "");
		new AppUpdateCompanyHelper(mContext).addUpdateCompany(cc);

		if (!id.equals(""))
		{
			// Navigation happens before the category rows are written; those writes still read
			// this fragment's fields, which the back-stack pop does not clear.
			mManager.popBackStack();
			if (addbusiness.equals("AddBusiness"))
				GotoFragmentAddOpportunity(id);
			else
				GotoBusinessDetailFragment(id);

			Str_CategoryId = getSelectedCategoryIds();

			// Same split as the offline save: "a,b" writes one row per id, while one id writes a
			// single row unless it is empty or the all-zero id.
			if (Str_CategoryId.contains(",")) {

				List<String> categoryList= Arrays.asList(Str_CategoryId.split(","));
				for(int i=0; i<categoryList.size();i++)
				{
					CompanyCategoryClass _cc = new CompanyCategoryClass(id,categoryList.get(i), AppUtils.G_USERID,currentTime);
					AppCompanyCatgryHelper _ch = new AppCompanyCatgryHelper(mContext);
					if (_ch.isCompCatgryAvailable(Str_CompanyId,categoryList.get(i)))
						_ch.updateCompanyCatgry(Str_CompanyId, _cc);
					else
						_ch.addCompanyCatgry(_cc);

				}
			} else {
				if (!Str_CategoryId.equals("")
						&& !Str_CategoryId.equals("00000000-0000-0000-0000-000000000000")) {
					CompanyCategoryClass _cc = new CompanyCategoryClass(id,Str_CategoryId, AppUtils.G_USERID,currentTime);
					AppCompanyCatgryHelper _ch = new AppCompanyCatgryHelper(mContext);
					if (_ch.isCompCatgryAvailable(Str_CompanyId,Str_CategoryId))
						_ch.updateCompanyCatgry(Str_CompanyId, _cc);
					else
						_ch.addCompanyCatgry(_cc);
				}
			}
		}


	}

	// METHOD TO SHOW PROGRESS DIALOG
	@Override
	public ProgressDialog showProgressDialog() {
		// Shows an indeterminate dialog with the current Str_Msg and no title; returns null if it
		// cannot be shown.
		try {
			ProgressDialog pd = ProgressDialog.show(mActivity,"",Str_Msg, true);
			return pd;
		}catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	// METHOD TO DISMISS PROGRESS DIALOG
	public void dismissProgressDialog(ProgressDialog _pDialog){

		// A null dialog makes isShowing throw inside the try, where the exception is caught and
		// printed, so callers may pass null.
		try {
			if (_pDialog.isShowing()&&_pDialog != null)
				_pDialog.dismiss();
		}catch (Exception e) {
			e.printStackTrace();
		}

	}
	// //////////////////////////////// FRAGMENT CLASS ENDS HERE /////////////////////////////////////

}
