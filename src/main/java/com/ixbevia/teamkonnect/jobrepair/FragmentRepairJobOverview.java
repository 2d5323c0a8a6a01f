/*
 * Shows one repair job's customer and dealer details, read from the local job database by the job
 * id passed in the fragment arguments. It also sends an edited job description to a web service
 * and opens the job's associated quotation document. onCreate captures the host activity and job
 * id, onCreateView binds the views and fills them, and onStart builds the popup menu model and
 * attaches the listeners, so each step relies on the one before it. Network work runs in
 * background tasks that report back through the three listener callbacks this fragment implements.
 * The quotation flow shares _quotationPath and mProgressDialog across the touch handler, the
 * metadata callback and DownloadFileAsync, which writes the file and opens it. Other screens (add
 * task, comments, tagged images, map directions) are reached by replacing a container fragment and
 * adding the change to the back stack.
 */
package com.ixbevia.teamkonnect.jobrepair;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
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
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.FragmentAddJobTask;
import com.ixbevia.teamkonnect.FragmentJobDetailDirection;
import com.ixbevia.teamkonnect.FragmentJobHistoryWallList;
import com.ixbevia.teamkonnect.FragmentJobTagImages;
import com.ixbevia.teamkonnect.MyApplication;
import com.ixbevia.teamkonnect.R;
import com.ixbevia.teamkonnect.adapters.JobListAdapter;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppMediaUtil;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadAssociatedQuotationProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadJobOverviewSaveAndSync;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.AssociatedQuotationClass;
import com.ixbevia.teamkonnect.classes.JobClass;
import com.ixbevia.teamkonnect.classes.JobOverviewClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppJobsHelper;
import com.ixbevia.teamkonnect.database.AssociatedQuotationHelper;
import com.ixbevia.teamkonnect.listeners.AssociatedQuotationListener;
import com.ixbevia.teamkonnect.listeners.JobOverviewListener;
import com.ixbevia.teamkonnect.listeners.JobOverviewSaveAndSyncListener;

import java.io.BufferedInputStream;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;
import java.net.URLConnection;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.List;

/**
 * The three listener interfaces let the background processes started here report back to this
 * fragment through onJobOverviewLoaded, onJobOverviewSaveAndSyncLoaded and
 * onAssociatedQuotationLoaded.
 */
public class FragmentRepairJobOverview extends Fragment implements 	JobOverviewListener, JobOverviewSaveAndSyncListener,AssociatedQuotationListener{
	
	/**
	 * Each Goto method sets this before its transaction and uses it as both the fragment tag and
	 * the back stack entry name. Because it is static, its value is shared by every instance of
	 * the class.
	 */
	public static String FRAGMENT_TITLE 	= "";
	public static final String MODULE 		= "FragmentJobOverview";
	/**
	 * Static and reassigned at the start of most methods, including DownloadFileAsync's background
	 * work, so it holds the name of whichever method set it last.
	 */
	public static String TAG 				= "";
	static final String ARG_MY_ACCOUNT 		= "BusinessListMyAccount";
	String Str_SearchTerm 					= "";
	int Tab_SelectIndex 					= 0;
	/**
	 * Filled from the ARG_JOB_ID argument in onCreate and stays null if no arguments were given.
	 * It is the key for every database query, request pair and child-fragment argument below.
	 */
	String Str_JobId;
	String Str_Job_Title;
	Bundle Args;
	private TableRow tr1_tagimg,tr2_assoc;
	private Typeface tf_dosis_book, tf_dosis_bold;
	private TextView label_cacc_no,label_cus_postcode, label_cus_country, label_dea_acno, label_dea_postcode, label_dea_country, label_reqcont,label_tagimg,label_associatquot,
	label_cus_email, label_dea_cont, label_dea_mobile, label_dea_email, label_contact_name,
	label_cus_mobile, label_cus_addr, label_dea_addr, label_cus_details,label_ponum,tv_ponum,
	label_dea_details, label_jobdes,tv_contact_name,txt_jobdes, tv_cacc_no;
	private TextView  tv_cus_postcode, tv_cus_country, tv_dacc_no, tv_dea_postcode, tv_dea_country,tv_reqcont,
	tv_cus_email, tv_dea_contact, tv_dea_mobile, tv_dea_email,
	tv_cus_mobile, tv_cust_addr, tv_dea_addr, tv_cus_details,
	tv_dea_details, tv_loading,tv_reqby,label_reqby;
	private Button btnSaveAndSyncOverview;
	
	private LinearLayout lytTaggedAssociatedQuotation,lyt_save_and_sync,lytMain;
	private ImageView imgv_tagimg,imgv_associatquot;
	private Button btnMap,btnMap1;
	Button Btn_More,BtnLoadMore;
	
	/**
	 * Only written by _OnScrollListener, which stores the index of the first visible list row.
	 */
	int mSelectedPosition;
	Bundle mSavedInstanceState;
	public static final int DIALOG_DOWNLOAD_PROGRESS = 0;

	/* Loading Data Variabls */
	
	ArrayList<JobClass> Lst_Job;
	/**
	 * Built over Lst_Job in onCreate and rebuilt in ReInitializeValues.
	 */
	JobListAdapter _AdapterJobList ;

	RadioGroup.OnCheckedChangeListener _OnCheckedChangeListener = new RadioGroup.OnCheckedChangeListener() {
		public void onCheckedChanged(RadioGroup group, int checkedId) {
			switch(checkedId) {
			}
		}
	};
	/* PopUp Window obj for more menu */
	PopupWindow popupWindow;
	/**
	 * Holds the popup menu entries. Their titles must match the case strings in
	 * _OnMoreItemClickListener exactly, or a tap falls to the default branch and does nothing.
	 */
	ArrayList<MoreMenuModel> Lst_MoreMenu;
	MoreMenuAdapter _AdapterMoreMenu;
	
	/**
	 * Both objects are filled from the database in onCreateView and passed as parcelables to the
	 * map fragment. The customer object is stored again when onJobOverviewLoaded succeeds.
	 */
	private JobOverviewClass jobOverviewClass_customer,jobOverviewClass_dealer;
	
	AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener(){
		public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
			mSelectedPosition = firstVisibleItem;
		}
		public void onScrollStateChanged(AbsListView view, int scrollState) {}
	};
	
	/**
	 * Created by showDownloadProgress and then reused by DownloadFileAsync, which switches it to a
	 * determinate percentage bar. Every dismissal checks for null and isShowing first, because
	 * several paths may already have closed it.
	 */
	private ProgressDialog mProgressDialog;
	/**
	 * Local file path of the quotation document; it starts empty. The touch handler and
	 * onAssociatedQuotationLoaded set it from resolveQuotationPath, and DownloadFileAsync creates,
	 * fills, deletes or opens the file at whatever path it holds at that moment.
	 */
	String _quotationPath="";
	AppCompatActivity mActivity;
	Context mContext;
	private FragmentManager mManager;
	
	AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {
		public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
			TAG = "OnItemClickListener";
			Log.d(MODULE,TAG);
			Log.d(MODULE,TAG+"More item Selected");
			try {
				// The clicked MoreMenuModel comes from the list's adapter. The popup is closed
				// before any navigation so it does not stay over the next screen.
				MoreMenuModel objInfo=(MoreMenuModel)parent.getAdapter().getItem(position); 
				if(popupWindow.isShowing())	{
					popupWindow.dismiss();
				}
				
				// Switches on the menu title string, so renaming an entry in LoadMoreMenu without
				// changing these cases disables it.
				switch(objInfo.getTitle()) {
				
					case "Job Listing":
						// Pops this fragment's own back stack entry. It then checks whether the
						// entry below it is the search listing and, if so, pops that as well, so
						// the user lands before the search.
						FragmentManager manager = mActivity.getSupportFragmentManager();
						manager.popBackStack();
						// popBackStack only queues the pop, so the count read here can still
						// include this fragment's entry. Index count-2 is then the entry just
						// below it. Example: with entries [SearchJobListing, Overview], count is 2
						// and index 0 is SearchJobListing. With a count of 1 the index is -1, and
						// the exception goes to the catch below.
						int count = mActivity.getSupportFragmentManager().getBackStackEntryCount();
						String tag = mActivity.getSupportFragmentManager().getBackStackEntryAt(count-2).getName();
						int id1 = mActivity.getSupportFragmentManager().getBackStackEntryAt(count-2).getId();
						if(tag.equals("SearchJobListing")){
							// POP_BACK_STACK_INCLUSIVE removes the entry with id1 as well as
							// everything above it.
							manager.popBackStack(id1,FragmentManager.POP_BACK_STACK_INCLUSIVE);
						}
					break;
					case "Add Task":
						GotoAddJobTaskView();
					break;
					
					case "Job Comments":
						GotoJobCommentsView();
					break;
					
					default: break;
				}
			} catch(Exception e) {
				// Failures in any menu action are logged and passed to BugUtils with the
				// activity's visibility state, instead of crashing the listener.
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	View.OnClickListener _OnClickListener = new View.OnClickListener() {
		public void onClick(View v) {
			try {
				// Dispatches on the clicked view's id. One listener instance serves the More
				// button, both contact numbers, the save button and both map buttons; SetListeners
				// attaches it.
				switch(v.getId()) {
					
					case R.id.btnMore:              ShowMoreMenu();       break;
					// The visible text of the contact view is dialled as it is, so an empty text
					// still starts a call intent with an empty number.
					case R.id.tv_reqcont: 			CallMobile(tv_reqcont.getText().toString());break;
					case R.id.tv_req_dealer_cont: 	CallMobile(tv_dea_contact.getText().toString());break;
					case R.id.btnSaveAndSync_overview:UpdateJobFromOverview();break;
					case R.id.btn_map_job_overview:  	
						// Map directions are only opened with a network connection; otherwise a
						// short toast asks for one and nothing changes.
						if(AppUtils.isNetworkAvail(mContext)) {
							GotoMapDirectionFragment(); 
						} else {
							Toast.makeText(mContext, "Please turn on your network connection.", Toast.LENGTH_SHORT).show();
						}
	
						break;
						case R.id.btn_dealer_map_job_overview:  	
						
							if(AppUtils.isNetworkAvail(mContext)) {
								GotoMapDirectionFragment_Dealer();
							} else {
								Toast.makeText(mContext, "Please turn on your network connection.", Toast.LENGTH_SHORT).show();
							}
		
							break;
						default: break;
				}
			} catch(Exception e) {
				e.printStackTrace();
				Log.e(MODULE, TAG + " Exception Occurs : " + e);
				BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}
		}
	};
	
	
	/* Paging Variables */
	private int LastRecordNo 	= 1;
	
	private int LastListSize 	= 0;
	
	/***** Static Constants *******/
	static final String ARG_LAST_REC_NO = "lastRecordNo";
	static final String ARG_LAST_LIST_SIZE = "lastListSize";
	/**
	 * The same keys are read in onCreate and written into the arguments of child fragments, so
	 * those fragments receive the job id and title under identical names.
	 */
	static final String ARG_JOB_ID = "JobId";
	static final String ARG_JOB_TITLE = "JobTitle";
	/**** End Static Constants *****/
	
	private int totalsize;
	private String dest_file_path = "Team Konnect";
 	   private int downloadedSize = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		TAG = "onCreate";
		Log.d(MODULE,TAG);
		try {
			mContext 			= getActivity();
			mActivity 			= (AppCompatActivity) getActivity();
			
			mSavedInstanceState = savedInstanceState;
			// mManager is refreshed again in onStart; the Goto methods use it for their
			// transactions.
			mManager 			= mActivity.getSupportFragmentManager();
			
			Lst_Job 			= new ArrayList<JobClass>();
			_AdapterJobList 	= new JobListAdapter(mActivity, Lst_Job);
			Args 				= this.getArguments();
			// Without arguments Str_JobId and Str_Job_Title stay null, and the database queries in
			// onCreateView then run with a null id.
			if( Args != null ) {
				Str_JobId = Args.getString(ARG_JOB_ID);
				Str_Job_Title = Args.getString(ARG_JOB_TITLE);
				Log.d(MODULE,TAG+" JobId - "+Str_JobId+" JobTitle - "+Str_Job_Title);
			}
			
		} catch(Exception e) {
			Log.e(MODULE, TAG+" Exception Occurs : "+e);
			e.printStackTrace();
			Log.e(MODULE, TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}  
	}
	@Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
		TAG = "onAttach";
		Log.d(MODULE,TAG);
    }
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		TAG = "onCreateView:";
		Log.d(MODULE,TAG);
		View view= inflater.inflate(R.layout.fragment_repair_job_overview, container, false);
		 // Both typefaces are loaded before initUI, which applies them to the labels and values.
		 tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
		 tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
		 
		try {
			// With false, the fragment does not add items to the action bar, so
			// onCreateOptionsMenu and onOptionsItemSelected below are not called for it.
			setHasOptionsMenu(false);
			
			if( view != null ) {
				initUI(view);
			}
			
			// Every view creation, including a restore, reads the job from the local database and
			// fills the views and the overview objects.
			{
				TAG = "onCreateView:";
				Log.d(MODULE,TAG+" savedInstanceState null");
				// The helper is kept in a field, but it is only used here to read the two overview
				// records for the current job id.
				appJobsHelper =new AppJobsHelper(mContext);
				jobOverviewClass_customer =appJobsHelper.getRepairJobOverView_Customer(Str_JobId);
				jobOverviewClass_dealer =appJobsHelper.getRepairJobOverView_Dealer(Str_JobId);
				
				// The customer data is loaded first and the dealer data second. Both write the
				// shared PO number, requested-by, description and contact-name views, so when a
				// dealer record exists its values, empty or not, replace the customer's in those
				// views.
				LoadItems_Customer(jobOverviewClass_customer);
				// A job without a repair row has no dealer: its PO number and description stay.
				if (!jobOverviewClass_dealer.getJobId().equals(""))
					LoadItems_Dealer(jobOverviewClass_dealer);
				// Runs the success path of the listener callback by hand (status true, totalSize
				// 1). This makes the main and quotation layouts visible and stores the customer
				// object again, without waiting for a network result.
				onJobOverviewLoaded(true, jobOverviewClass_customer, 1);
			}
			
		} catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
			e.printStackTrace();
			Log.e(MODULE, TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return view;
	}
	private AppJobsHelper appJobsHelper;
	private EditText edit_jobdes;
	/**
	 * Binds every view, applies the light font and picks read-only or editable description mode.
	 * Any exception stops the binding at that point, and the views after it stay null, which
	 * SetListeners later depends on.
	 */
	private void initUI(View view) {
		TAG = "initUI";
		Log.d(MODULE,TAG);
		try {
			
			label_ponum=(TextView) view.findViewById(R.id.label_ponum);
			tv_ponum=(TextView) view.findViewById(R.id.tv_ponum);
			
			// Binds the customer and dealer labels and values and sets their fonts. It must run
			// before the font block below, because label_cus_details is only bound there.
			initalizeView(view);

			label_reqby=(TextView) view.findViewById(R.id.label_reqby);
			tv_reqby=(TextView) view.findViewById(R.id.tv_reqby);

			label_jobdes=(TextView) view.findViewById(R.id.label_jobdes);
			txt_jobdes=(TextView) view.findViewById(R.id.txt_jobdes);
			
			edit_jobdes =(EditText) view.findViewById(R.id.tv_jobdes);

			label_tagimg=(TextView) view.findViewById(R.id.label_tagimg);
			label_associatquot=(TextView) view.findViewById(R.id.label_associatquot);
			label_contact_name=(TextView) view.findViewById(R.id.label_contact_name);
			tv_contact_name=(TextView) view.findViewById(R.id.tv_contact_name);
			lytMain = (LinearLayout) view.findViewById(R.id.lyt_main);
			lytTaggedAssociatedQuotation = (LinearLayout) view.findViewById(R.id.lyt_tagged_associated_quotation);
			tr1_tagimg =(TableRow)view.findViewById(R.id.tableRow1);
			tr2_assoc =(TableRow)view.findViewById(R.id.tableRow2);
			lyt_save_and_sync=(LinearLayout) view.findViewById(R.id.save_and_sync_lyt);
			btnSaveAndSyncOverview=(Button) view.findViewById(R.id.btnSaveAndSync_overview);
			imgv_tagimg =(ImageView)view.findViewById(R.id.imgv_tagimg);
			imgv_associatquot =(ImageView)view.findViewById(R.id.imgv_associatquot);
			btnMap =(Button) view.findViewById(R.id.btn_map_job_overview);
			btnMap1 =(Button) view.findViewById(R.id.btn_dealer_map_job_overview);
						// The More button lives in the action bar's custom view, not in this
						// fragment's layout, so the host must use a custom action bar view that
						// contains btnMore.
						Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
						Btn_More.setVisibility(View.VISIBLE);
			BtnLoadMore = new Button(mActivity);
			mActivity.getSupportActionBar().getCustomView();
			/* Setting UpFonts */
			
			
			label_cus_details.setTypeface	(tf_dosis_book);
			label_ponum.setTypeface			(tf_dosis_book);
			tv_ponum.setTypeface			(tf_dosis_book);
			label_reqby.setTypeface			(tf_dosis_book);
			label_jobdes.setTypeface		(tf_dosis_book);
			txt_jobdes.setTypeface			(tf_dosis_book);
			edit_jobdes.setTypeface			(tf_dosis_book);
			label_tagimg.setTypeface		(tf_dosis_book);
			label_associatquot.setTypeface	(tf_dosis_book);
			label_contact_name.setTypeface	(tf_dosis_book);
			tv_contact_name.setTypeface		(tf_dosis_book);
			tv_reqby.setTypeface			(tf_dosis_book);
			
			
			// Only when the stored user type equals "5" is the description shown as an editable
			// field with the save-and-sync bar. Any other value, including the empty default,
			// shows read-only text and hides the bar.
			String Str_PrefUserType = AppUtils.getAppPreference().getString("Shared_UserType", "");
			if(Str_PrefUserType.equals("5")){
				edit_jobdes.setVisibility(View.VISIBLE);
				txt_jobdes.setVisibility(View.GONE);
				lyt_save_and_sync.setVisibility(View.VISIBLE);
				
		}else{
			edit_jobdes.setVisibility(View.GONE);
			txt_jobdes.setVisibility(View.VISIBLE);
			lyt_save_and_sync.setVisibility(View.GONE);
			
		}
			
		}
		 catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		}
		// Called outside the try, so the title is set even if view binding failed part way.
		setAppTitle();
	}
	/**
	 * Binds the customer and dealer views and then applies fonts to all of them. Any id missing
	 * from the layout leaves a null that makes setTypeFace throw, ending initUI's binding.
	 */
	private void initalizeView(View view) {
		
		label_cus_details=(TextView) view.findViewById(R.id.label_cname);
		label_cus_addr =(TextView) view.findViewById(R.id.label_addr);
		label_cacc_no =(TextView) view.findViewById(R.id.label_cust_acc_no);
		label_cus_country=(TextView) view.findViewById(R.id.label_country);
		label_reqcont=(TextView) view.findViewById(R.id.label_reqcont);
		label_cus_mobile=(TextView) view.findViewById(R.id.label_mobile_number);
		label_cus_email=(TextView) view.findViewById(R.id.label_email);
		label_cus_postcode=(TextView) view.findViewById(R.id.label_postcode);
		
		
		label_dea_details=(TextView) view.findViewById(R.id.label_dealer_cname);
		label_dea_addr =(TextView) view.findViewById(R.id.label_dealer_addr);
		label_dea_acno =(TextView) view.findViewById(R.id.label_dealer_acc_no);
		label_dea_country=(TextView) view.findViewById(R.id.label_dealer_country);
		label_dea_cont=(TextView) view.findViewById(R.id.label_req_dealer_cont);
		label_dea_mobile=(TextView) view.findViewById(R.id.label_dealer_mobile_number);
		label_dea_email=(TextView) view.findViewById(R.id.label_dealer_email);
		label_dea_postcode=(TextView) view.findViewById(R.id.label_dealer_postcode);
		//-----------------------------------
		
		tv_cus_details=(TextView) view.findViewById(R.id.tv_cname);
		tv_cust_addr =(TextView) view.findViewById(R.id.tv_addr);
		tv_cacc_no =(TextView) view.findViewById(R.id.tv_cust_acc_no);
		tv_cus_country=(TextView) view.findViewById(R.id.tv_dealer_country);
		tv_reqcont=(TextView) view.findViewById(R.id.tv_reqcont);
		tv_cus_mobile=(TextView) view.findViewById(R.id.tv_mobile_number);
		tv_cus_email=(TextView) view.findViewById(R.id.tv_email);
		tv_cus_postcode=(TextView) view.findViewById(R.id.tv_postcode);
		
		
		tv_dea_details=(TextView) view.findViewById(R.id.tv_dealer_name);
		tv_dea_addr =(TextView) view.findViewById(R.id.tv_dealer_addr);
		tv_dacc_no =(TextView) view.findViewById(R.id.tv_dealer_acc_no);
		tv_dea_country=(TextView) view.findViewById(R.id.tv_country);
		tv_dea_mobile=(TextView) view.findViewById(R.id.tv_dealer_mobile_number);
		tv_dea_email=(TextView) view.findViewById(R.id.tv_dealer_email);
		tv_dea_contact=(TextView) view.findViewById(R.id.tv_req_dealer_cont);
		tv_dea_postcode=(TextView) view.findViewById(R.id.tv_dealer_postcode);
		
		setUpFonts();
	}
	/**
	 * Applies the light typeface to every customer and dealer label and value bound in
	 * initalizeView; the bold typeface is not used.
	 */
	private void setUpFonts() {
		setTypeFace(label_cus_details);
		setTypeFace(label_cus_addr);
		setTypeFace(label_cacc_no);
		setTypeFace(label_cus_country);
		setTypeFace(label_cus_mobile);
		setTypeFace(label_reqcont);
		setTypeFace(label_cus_email);
		setTypeFace(label_cus_postcode);
		
		
		setTypeFace(label_dea_details);
		setTypeFace(label_dea_addr);
		setTypeFace(label_dea_acno);
		setTypeFace(label_dea_country);
		setTypeFace(label_dea_cont);
		setTypeFace(label_dea_mobile);
		setTypeFace(label_dea_email);
		setTypeFace(label_dea_postcode);
		//-------------------------------------
		setTypeFace(tv_cus_details);
		setTypeFace(tv_cust_addr);
		setTypeFace(tv_cacc_no);
		setTypeFace(tv_cus_country);
		setTypeFace(tv_reqcont);
		setTypeFace(tv_cus_mobile);
		setTypeFace(tv_cus_email);
		setTypeFace(tv_cus_postcode);
		
		
		setTypeFace(tv_dea_details);
		setTypeFace(tv_dea_addr);
		setTypeFace(tv_dacc_no);
		setTypeFace(tv_dea_country);
		setTypeFace(tv_dea_mobile);
		setTypeFace(tv_dea_email);
		setTypeFace(tv_dea_contact);
		setTypeFace(tv_dea_postcode);
		
	}

	private void setTypeFace(TextView textview) {
		textview.setTypeface(tf_dosis_book);
	}
	/**
	 * Sets the shared action bar title to a fixed text and loads the light font again from assets
	 * on each call. Failures are only logged.
	 */
	private void setAppTitle() {
		TAG = "setAppTitle";
		Log.d(MODULE,TAG);
		try {
			View Ab_view 	= mActivity.getSupportActionBar().getCustomView();
			TextView tv 	= (TextView) Ab_view.findViewById(R.id.textViewAppTitle);
			
			Typeface tf_dosis = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			tv.setTypeface(tf_dosis);
			tv.setText("Jobs Manager");
		} catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		}
	}
	
	@Override
	public void onStart() {
		super.onStart();
		TAG = "onStart:";
		Log.d(MODULE,TAG);
		try {
			mManager = mActivity.getSupportFragmentManager();
			
			LoadMoreMenu();
			SetListeners();
		
		} catch(Exception e) {
			e.printStackTrace();
			Log.e(MODULE, TAG+" Exception Occurs : "+e);
			BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}
	
	/** Sets the click and touch listeners of the overview views **/
	
	public void SetListeners() {
		// Each view used here must already be bound by initUI; a null one throws, and the catch in
		// onStart logs and reports it.
		Btn_More.setOnClickListener(_OnClickListener);
		tv_reqcont.setOnClickListener(_OnClickListener);
		tv_dea_contact.setOnClickListener(_OnClickListener);
		btnMap.setOnClickListener(_OnClickListener);
		btnMap1.setOnClickListener(_OnClickListener);
		btnSaveAndSyncOverview.setOnClickListener(_OnClickListener);
		// onTouch runs for each touch event the row receives, not once per tap. Returning false
		// leaves the event unconsumed.
		tr1_tagimg.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				GotoTaggedImages();
				return false;
			}
		});
		
		tr2_assoc.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				
				// If the local database has a quotation record for the job, its file name is
				// resolved under the quotation folder. The file is opened if it is already on
				// disk; otherwise, and also when there is no record, the progress dialog is shown
				// and the quotation metadata is fetched. The result arrives in
				// onAssociatedQuotationLoaded.
				AssociatedQuotationHelper associatedQuotationHelper=new AssociatedQuotationHelper(mContext);
				if(associatedQuotationHelper.isAssociatedQuotationAvailable(Str_JobId)){
					String documentName =associatedQuotationHelper.getAssociatedQuotation(Str_JobId).getFilename();
					
					String documentPath = resolveQuotationPath(documentName);
					// The path is only replaced when the name resolves inside the quotation
					// folder. A rejected name leaves the previous path in place and falls through
					// to the fetch below.
					if(documentPath != null){
						_quotationPath= documentPath;
					}
					if(documentPath != null && new File(documentPath).exists()){
						// Closes any dialog left over from an earlier download before the document
						// viewer starts.
						if(mProgressDialog != null && mProgressDialog.isShowing()){
					        	mProgressDialog.dismiss();
						 }
						try{
							// AppUtils builds the viewing intent for the path. When no installed
							// app handles the file type, an alert is shown instead.
							Intent intent = AppUtils.getAllFileIntent(_quotationPath);
							startActivity(intent);
						}catch (ActivityNotFoundException e) {
							AppUtils.showAlert(mActivity, "Associted Quotation", "No handler for this type of file.", 0);
						}
						
					}else{
						showDownloadProgress();
						// executeOnExecutor with THREAD_POOL_EXECUTOR lets this task run in
						// parallel with other AsyncTasks, not queued behind them as plain execute
						// would be.
						new LoadAssociatedQuotationProcess(mActivity,FragmentRepairJobOverview.this, FormUrl_associatQuot(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
					}
				}else{
					showDownloadProgress();
					new LoadAssociatedQuotationProcess(mActivity,FragmentRepairJobOverview.this, FormUrl_associatQuot(), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
				}
				
				return false;
			}
		});
	}
	
	/** Loading Menu item In PopWindow **/
	public void LoadMoreMenu() {
		TAG = "LoadMoreMenu";
		Log.d(MODULE,TAG);
		try {
			Lst_MoreMenu 		= new ArrayList<MoreMenuModel>();
			Lst_MoreMenu 		= new ArrayList<MoreMenuModel>();
			Lst_MoreMenu.add(new MoreMenuModel("Job Listing", R.drawable.job_listing_icon)); 
			Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.add_task_drop_down_icon));
			Lst_MoreMenu.add(new MoreMenuModel("Job Comments", R.drawable.comments_drop_down_icon));
			_AdapterMoreMenu 	= new MoreMenuAdapter(mActivity, Lst_MoreMenu);
		} catch(Exception e) {
			Log.d(MODULE,TAG+" Exception Occurs "+e);
		}
		
	}
	
	/**
	 * Resets the paging counters to their start values and replaces the job list and its adapter.
	 * Its only caller in this class is the search action listener.
	 */
	public void ReInitializeValues() {
		TAG = "ReInitializeValues";
		Log.d(MODULE,TAG);
		try
		{
			_AdapterJobList   = null;
			_AdapterJobList   = new JobListAdapter(mActivity, Lst_Job);
			LastRecordNo 	  = 1;
			LastListSize 	  = 0;
			Lst_Job.clear();
			Lst_Job			  = null;
			Lst_Job			  = new ArrayList<JobClass>();
			
		}
		catch(Exception e)
		{
			Log.d(MODULE,TAG+" "+e.getMessage());
		}
	}
	/**
	 * Builds the service URL from AppUtils.G_SITE_URL plus the service path and method name. It
	 * posts the pairs from FormJobOverviewUrl in a background task, which reports back through
	 * onJobOverviewSaveAndSyncLoaded.
	 */
	public void UpdateJobFromOverview(){
	
		String SaveAndSyncWebServicesMethod = "UpdateJobFromOverview";
		String URL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/" + SaveAndSyncWebServicesMethod;
		
		
		new LoadJobOverviewSaveAndSync(mActivity, FragmentRepairJobOverview.this, FormJobOverviewUrl(), URL).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
	}
	/**
	 * Returns a single JobId pair. The capacity of 2 is only an initial size hint for the list.
	 */
	public List<Pair<String, String>> FormUrl() {
		TAG = "FormUrl";
		Log.d(MODULE,TAG);
		List<Pair<String, String>> mPairs = new ArrayList<Pair<String, String>>(2);
		
		try {
			mPairs.add(new Pair<String, String>("JobId", Str_JobId));
		} catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return mPairs;
	}
	
	/**
	 * Request pairs for the quotation lookup: the job id is sent as RecordID, together with the
	 * fixed EntityID value "5".
	 */
	public List<Pair<String, String>> FormUrl_associatQuot() {
		TAG = "FormUrl";
		Log.d(MODULE,TAG);
		List<Pair<String, String>> mPairs = new ArrayList<Pair<String, String>>(2);
		
		try {
			mPairs.add(new Pair<String, String>("RecordID", Str_JobId));
			mPairs.add(new Pair<String, String>("EntityID", "5"));
		} catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return mPairs;
	}
	/**
	 * Collects the user id, job id and the edited description for the save request. The
	 * description is trimmed, so "  pump leak \n" is sent as "pump leak", and text that is only
	 * spaces is sent as an empty string.
	 */
	public List<Pair<String, String>> FormJobOverviewUrl() {
		TAG = "FormJobOverviewUrl";
		Log.d(MODULE,TAG);
		List<Pair<String, String>> mPairs = new ArrayList<Pair<String, String>>(2);
		
		try {
			mPairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
			mPairs.add(new Pair<String, String>("JobID", Str_JobId));
			mPairs.add(new Pair<String, String>("JobDescription", edit_jobdes.getText().toString().trim()));
		} catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
		}
		return mPairs;
	}
	
	/**
	 * Replaces content_frame with the add-task fragment, passing the job id and title. Because the
	 * transaction is added to the back stack under the title, Back returns to this overview.
	 */
	public void GotoAddJobTaskView() {
		TAG = "GotoAddTask";
		Log.d(MODULE,TAG);
		try {
			FRAGMENT_TITLE = "Jobs Manager";
			FragmentAddJobTask Obj_Frag = new FragmentAddJobTask();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, Str_JobId);
			args.putString(ARG_JOB_TITLE,Str_Job_Title);
			Obj_Frag.setArguments(args);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, Obj_Frag, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();
		} catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		} catch(OutOfMemoryError ome) {
		}
	}
	
	/**
	 * Opens the comments list for this job. The fixed EntityId "5" and the TaskFrom value are
	 * passed along with the job id and title.
	 */
	public void GotoJobCommentsView() {
		TAG = "GotoJobCommentsView";
		Log.d(MODULE,TAG);
		try {
			FRAGMENT_TITLE = "Job Comments";
			FragmentJobHistoryWallList Obj_Frag = new FragmentJobHistoryWallList();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, Str_JobId);
			args.putString(ARG_JOB_TITLE,Str_Job_Title);
			args.putString("EntityId", "5");
			args.putString("TaskFrom", "JobsManager");
			Obj_Frag.setArguments(args);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, Obj_Frag, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();
		} catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		} catch(OutOfMemoryError ome) {
		}
	}
	
	/**
	 * Unlike the other Goto methods, this one places the map fragment in job_content_frame. It
	 * hands over the whole customer overview object as a parcelable under the key
	 * J_JobOverviewObject.
	 */
	protected void GotoMapDirectionFragment() {
		TAG = "GotoMapDirectionFragment";
		Log.d(MODULE,TAG);
		try {
			FRAGMENT_TITLE = "Mapview";
			Bundle Bun = new Bundle();
			Bun.putParcelable("J_JobOverviewObject", jobOverviewClass_customer);
			FragmentJobDetailDirection Obj_Frag = new FragmentJobDetailDirection();
			Obj_Frag.setArguments(Bun);

			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.job_content_frame, Obj_Frag, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();
			
		} 
		catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		} catch(OutOfMemoryError ome) {
		}
	}
	
	/**
	 * Same as GotoMapDirectionFragment, but it passes the dealer overview object, so the map
	 * fragment gets the dealer's details instead of the customer's.
	 */
	protected void GotoMapDirectionFragment_Dealer() {
		TAG = "GotoMapDirectionFragment_Dealer";
		Log.d(MODULE,TAG);
		try {
			FRAGMENT_TITLE = "Mapview";
			Bundle Bun = new Bundle();
			Bun.putParcelable("J_JobOverviewObject", jobOverviewClass_dealer);
			FragmentJobDetailDirection Obj_Frag = new FragmentJobDetailDirection();
			Obj_Frag.setArguments(Bun);
			
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.job_content_frame, Obj_Frag, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();
			
		} 
		catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		} catch(OutOfMemoryError ome) {
		}
	}
	
	
	/**
	 * Opens the tagged-images screen for this job in content_frame, passing the job id and title,
	 * and keeps this overview on the back stack.
	 */
	public void GotoTaggedImages() {
		TAG = "GotoTaggedImages";
		Log.d(MODULE,TAG);
		try {
			FRAGMENT_TITLE = "Jobs Manager";
			FragmentJobTagImages Obj_Frag = new FragmentJobTagImages();
			Bundle args = new Bundle();
			args.putString(ARG_JOB_ID, Str_JobId);
			args.putString(ARG_JOB_TITLE,Str_Job_Title);
			Obj_Frag.setArguments(args);
			FragmentTransaction transaction = mManager.beginTransaction();
			transaction.replace(R.id.content_frame, Obj_Frag, FRAGMENT_TITLE);
			transaction.addToBackStack(FRAGMENT_TITLE);
			transaction.commit();
		} catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		} catch(OutOfMemoryError ome) {
		}
	}
	
	@SuppressLint("MissingPermission")
	public void CallMobile(String Str_Number) {
		Intent intent = new Intent(Intent.ACTION_CALL);
		intent.setData(Uri.parse("tel:" + Str_Number));
		mContext.startActivity(intent);
	}
	
	public void HideKeyBoard() {
		try {
			TAG = "HideKeyBoard";
			Log.d(MODULE,TAG);
			// getView() returns null when the fragment has no view, and the resulting exception is
			// caught and only printed.
			InputMethodManager imm = (InputMethodManager)mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
		} catch(Exception e) {
			e.printStackTrace();
		}
	}
	
	@Override
	public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
		super.onCreateOptionsMenu(menu, inflater);
		// Not reached while setHasOptionsMenu(false) is in effect, as set in onCreateView.
		inflater.inflate(R.menu.main, menu);
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		item.getItemId();
		// Returns true for every item, which marks any selection as handled without acting on it.
		return true;
	}
	
	
	TextView.OnEditorActionListener _onSearchTextEdit = new TextView.OnEditorActionListener() {
	    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
	        // Only the search action resets the list data. Returning false lets the editor carry
	        // out its default handling as well.
	        if(actionId == EditorInfo.IME_ACTION_SEARCH) {
	            ReInitializeValues();
	        }
	        return false;
	    }
	};

	@Override
	public void onSaveInstanceState(Bundle outState) {
		super.onSaveInstanceState(outState);
		TAG = "onSaveInstanceState";
		Log.d(MODULE,TAG);
	}
	@Override
	public void onJobOverviewLoaded(boolean status, JobOverviewClass jobOverview,int totalSize) {
		TAG = "onJobOverviewLoaded";
		Log.d(MODULE,TAG);
		
		if(status && totalSize == 1) {
			Log.d(MODULE,TAG+" Successfully loaded the JobOverview");
			lytMain.setVisibility(View.VISIBLE);
			lytTaggedAssociatedQuotation.setVisibility(View.VISIBLE);
			this.jobOverviewClass_customer = jobOverview;
		}
		else if(totalSize == 2) { 
			Log.d(MODULE,TAG+" Successfully loaded the JobOverview but size is");
		} else if(totalSize == 3 || totalSize == 4) { 
			
			Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
		} else if(totalSize == 5 || totalSize == 6) {
			
			Toast.makeText(mContext, " Sorry,could not load JobOverview.", Toast.LENGTH_SHORT).show();
		}
	}
	@Override
	public void onJobOverviewSaveAndSyncLoaded(boolean result, String headerCode,
			String status, String statusMsg, int _msgID) {
		if(result){
			if(headerCode.equals("01")){//success
				AppUtils.showAlert(mActivity, "Job Overview", "Job Description Updated Successfully", 0);
			}else if(headerCode.equals("04")){
				AppUtils.showAlert(mActivity, "Job Overview", "Submission failed for unknown reasons. Please contact TK administrator.", 0);
			}else if(headerCode.equals("02")){
				AppUtils.showAlert(mActivity, "Job Overview", "Please enter Job Description ", 0);
			}
		}
	}
	
	/**
	 * For each field with a non-empty value, shows the label and value and sets the text; for null
	 * or empty values it clears the text and leaves the view's visibility as it was. The customer
	 * name is always set, even when it is null.
	 */
	public void LoadItems_Customer(JobOverviewClass jobOverviewClass) {
		TAG = "LoadItems_Customer";
		Log.d(MODULE,TAG);
		try {
			
			tv_cus_details.setText(jobOverviewClass.getCustomerName());
			if(jobOverviewClass.getPONumber()!=null && !jobOverviewClass.getPONumber().equals("")){
				label_ponum.setVisibility(View.VISIBLE);
				tv_ponum.setVisibility(View.VISIBLE);
				tv_ponum.setText(jobOverviewClass.getPONumber());
			}else{
				tv_ponum.setText("");
			}
			
			if(jobOverviewClass.getAddress()!=null && !jobOverviewClass.getAddress().equals("")){
				label_cus_addr.setVisibility(View.VISIBLE);
				tv_cust_addr.setVisibility(View.VISIBLE);
				tv_cust_addr.setText(jobOverviewClass.getAddress());
			}else{
				tv_cust_addr.setText("");
			}
			
			if(jobOverviewClass.getRequestedBy()!=null && !jobOverviewClass.getRequestedBy().equals("")){
				label_reqby.setVisibility(View.VISIBLE);
				tv_reqby.setVisibility(View.VISIBLE);
				tv_reqby.setText(jobOverviewClass.getRequestedBy());
			}else{
				tv_reqby.setText("");
			}
			if(jobOverviewClass.getRequestedContactNo()!=null && !jobOverviewClass.getRequestedContactNo().equals("")){
				label_reqcont.setVisibility(View.VISIBLE);
				tv_reqcont.setVisibility(View.VISIBLE);
				tv_reqcont.setText(jobOverviewClass.getRequestedContactNo());
			}else{
				tv_reqcont.setText("");
			}
			if(jobOverviewClass.getJobDescription()!=null && !jobOverviewClass.getJobDescription().equals("")){
				label_jobdes.setVisibility(View.VISIBLE);
				txt_jobdes.setText(jobOverviewClass.getJobDescription());
				edit_jobdes.setText(jobOverviewClass.getJobDescription());
				
			}else{
				edit_jobdes.setText("");
				txt_jobdes.setText("");
				
			}
			// The contact-name view is filled from getRequestedBy, and only when the customer name
			// is non-empty; otherwise its text is cleared.
			if(jobOverviewClass.getCustomerName()!=null && !jobOverviewClass.getCustomerName().equals("")){
				
				label_jobdes.setVisibility(View.VISIBLE);
			tv_contact_name.setVisibility(View.VISIBLE);
				tv_contact_name.setText(jobOverviewClass.getRequestedBy());
			}else{
				tv_contact_name.setText("");
			}
			if(jobOverviewClass.getAccountNo()!=null && !jobOverviewClass.getAccountNo().equals("")){
				
				tv_cacc_no.setVisibility(View.VISIBLE);
				tv_cacc_no.setText(jobOverviewClass.getAccountNo());
			}else{
				tv_cacc_no.setText("");
			}
			if(jobOverviewClass.getCountry()!=null && !jobOverviewClass.getCountry().equals("")){
				
				tv_cus_country.setVisibility(View.VISIBLE);
				tv_cus_country.setText(jobOverviewClass.getCountry());
			}else{
				tv_cus_country.setText("");
			}
			if(jobOverviewClass.getEmail()!=null && !jobOverviewClass.getEmail().equals("")){
				
				tv_cus_email.setVisibility(View.VISIBLE);
				tv_cus_email.setText(jobOverviewClass.getEmail());
			}else{
				tv_cus_email.setText("");
			}
			if(jobOverviewClass.getPostCode()!=null && !jobOverviewClass.getPostCode().equals("")){
				
				tv_cus_postcode.setVisibility(View.VISIBLE);
				tv_cus_postcode.setText(jobOverviewClass.getPostCode());
			}else{
				tv_cus_postcode.setText("");
			}
			
			
			
			
			// Shows the tagged-images and quotation rows whenever the fill reaches this point
			// without an exception.
			lytTaggedAssociatedQuotation.setVisibility(View.VISIBLE);
		} 
		catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		} catch(OutOfMemoryError ome) {
		}
	}
	
	/**
	 * Uses the same show-or-clear pattern as LoadItems_Customer on the dealer views. It also
	 * writes the shared PO number, requested-by, description and contact-name views, which
	 * replaces what the customer fill put there.
	 */
	public void LoadItems_Dealer(JobOverviewClass jobOverviewClass) {
		TAG = "LoadItems_Dealer";
		Log.d(MODULE,TAG);
		TAG = "LoadItems_Customer";
		Log.d(MODULE,TAG);
		try {
			
			tv_dea_details.setText(jobOverviewClass.getCustomerName());
			if(jobOverviewClass.getPONumber()!=null && !jobOverviewClass.getPONumber().equals("")){
				label_ponum.setVisibility(View.VISIBLE);
				tv_ponum.setVisibility(View.VISIBLE);
				tv_ponum.setText(jobOverviewClass.getPONumber());
			}else{
				tv_ponum.setText("");
			}
			
			if(jobOverviewClass.getAddress()!=null && !jobOverviewClass.getAddress().equals("")){
				label_dea_addr.setVisibility(View.VISIBLE);
				tv_dea_addr.setVisibility(View.VISIBLE);
				tv_dea_addr.setText(jobOverviewClass.getAddress());
			}else{
				tv_dea_addr.setText("");
			}
			
			if(jobOverviewClass.getRequestedBy()!=null && !jobOverviewClass.getRequestedBy().equals("")){
				label_reqby.setVisibility(View.VISIBLE);
				tv_reqby.setVisibility(View.VISIBLE);
				tv_reqby.setText(jobOverviewClass.getRequestedBy());
			}else{
				tv_reqby.setText("");
			}
			// The dealer's requested contact number goes into tv_dea_contact, which the click
			// listener dials when tapped.
			if(jobOverviewClass.getRequestedContactNo()!=null && !jobOverviewClass.getRequestedContactNo().equals("")){
				tv_dea_contact.setVisibility(View.VISIBLE);
				tv_dea_contact.setText(jobOverviewClass.getRequestedContactNo());
			}else{
				tv_dea_contact.setText("");
			}
			if(jobOverviewClass.getJobDescription()!=null && !jobOverviewClass.getJobDescription().equals("")){
				label_jobdes.setVisibility(View.VISIBLE);
				txt_jobdes.setText(jobOverviewClass.getJobDescription());
				edit_jobdes.setText(jobOverviewClass.getJobDescription());
				
			}else{
				edit_jobdes.setText("");
				txt_jobdes.setText("");
				
			}
			if(jobOverviewClass.getCustomerName()!=null && !jobOverviewClass.getCustomerName().equals("")){
				
				label_jobdes.setVisibility(View.VISIBLE);
			tv_contact_name.setVisibility(View.VISIBLE);
				tv_contact_name.setText(jobOverviewClass.getRequestedBy());
			}else{
				tv_contact_name.setText("");
			}
			if(jobOverviewClass.getAccountNo()!=null && !jobOverviewClass.getAccountNo().equals("")){
				
				tv_dacc_no.setVisibility(View.VISIBLE);
				tv_dacc_no.setText(jobOverviewClass.getAccountNo());
			}else{
				tv_dacc_no.setText("");
			}
			if(jobOverviewClass.getCountry()!=null && !jobOverviewClass.getCountry().equals("")){
				
				tv_dea_country.setVisibility(View.VISIBLE);
				tv_dea_country.setText(jobOverviewClass.getCountry());
			}else{
				tv_dea_country.setText("");
			}
			if(jobOverviewClass.getEmail()!=null && !jobOverviewClass.getEmail().equals("")){
				
				tv_dea_email.setVisibility(View.VISIBLE);
				tv_dea_email.setText(jobOverviewClass.getEmail());
			}
			else{
				tv_dea_email.setText("");
			}
			if(jobOverviewClass.getPostCode()!=null && !jobOverviewClass.getPostCode().equals("")){
				
				tv_dea_postcode.setVisibility(View.VISIBLE);
				tv_dea_postcode.setText(jobOverviewClass.getPostCode());
			}else{
				tv_dea_postcode.setText("");
			}
			
			lytTaggedAssociatedQuotation.setVisibility(View.VISIBLE);
		} 
		catch(Exception e) {
			Log.e(MODULE, TAG+", Exception Occurs "+e);
		} catch(OutOfMemoryError ome) {
		}
	}
	
	 /**
	  * Creates a new popup on each call, holding a list backed by _AdapterMoreMenu, with its width
	  * from the more_menu_width dimension and its height wrapped to content. It is anchored just
	  * below the More button. Because the popup is focusable, it receives key events such as Back
	  * while open.
	  */
	 public void ShowMoreMenu() {
			
			TAG = "ShowMoreMenu";
			Log.d(MODULE,TAG);
			try {
				popupWindow 							= new PopupWindow(mActivity);
				Drawable drawable 						= AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
				popupWindow.setBackgroundDrawable(drawable);
				ListView listViewSort 					= new ListView(mActivity);
				listViewSort.setAdapter(_AdapterMoreMenu);
				Log.d(MODULE,TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
				popupWindow.setFocusable(true);
				popupWindow.setContentView(listViewSort);
				LinearLayout.LayoutParams listParam = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, 
											  LinearLayout.LayoutParams.WRAP_CONTENT);
				listViewSort.setLayoutParams(listParam);
				listViewSort.measure(0, 0);
				
				listViewSort.setOnItemClickListener(_OnMoreItemClickListener);
				popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
				popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
				listViewSort.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
				popupWindow.showAsDropDown(Btn_More);
			} catch(Exception e) {
				Log.e(MODULE, TAG+", Exception Occurs "+e);
			} catch(OutOfMemoryError ome) {
			}
		}
	 /**
	  * Shows a non-cancelable horizontal dialog in indeterminate mode, with the number and percent
	  * texts hidden. It must be shown before DownloadFileAsync runs, because onPreExecute changes
	  * this dialog without checking for null.
	  */
	 private void showDownloadProgress(){
		 TAG = "showDownloadProgress";
			Log.d(MODULE,TAG);
		   mProgressDialog = new ProgressDialog(mContext);
		   mProgressDialog.setMessage("Loading...");
		   mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
		   mProgressDialog.setCancelable(false);
		   mProgressDialog.setIndeterminate(true);
		   mProgressDialog.setProgressNumberFormat(null);
		   mProgressDialog.setProgressPercentFormat(null);
		   mProgressDialog.show();
		   
	 }
	 private void startDownload() {
		   TAG = "startDownload";
			Log.d(MODULE,TAG);
			String url =AppUtils.G_SITE_URL.replace("http://", "https://") +"/api/Services/ProspectorService.svc//GetAssociatedQuotationByJobID/"+Str_JobId;
		   new DownloadFileAsync().execute(url);
		   
	 }
	 /**
	  * Used when the quotation metadata carries its own document URL, which is downloaded as it
	  * is.
	  */
	 private void startDownload(String url) {
		   TAG = "startDownload";
			Log.d(MODULE,TAG);
			
		   new DownloadFileAsync().execute(url);
		   
	 }
	
	/**
	 * Takes the source URL as its only parameter, publishes progress as a percentage string, and
	 * returns null on success or "failed" on any exception.
	 */
	class DownloadFileAsync extends AsyncTask<String, String, String> {
		   @Override
		   protected void onPreExecute() {
			   TAG = "onPreExecute";
				Log.d(MODULE,TAG);
		     super.onPreExecute();
		     // Turns the indeterminate dialog from showDownloadProgress into a determinate bar
		     // that shows a percentage.
		     mProgressDialog.setMessage("Downloading...");
		      mProgressDialog.setIndeterminate(false);
		      mProgressDialog.setProgressPercentFormat(NumberFormat.getPercentInstance());
		   }
		  
		   @Override
		   protected String doInBackground(String... aurl) {
			   TAG = "doInBackground";
				Log.d(MODULE,TAG);
				
		       int count;
		       InputStream input = null;
		       OutputStream output = null;
		  
		       try {
		    	   
		    	   
		           // Creates the empty target file first. Its parent folder must already exist,
		           // which onAssociatedQuotationLoaded ensures with mkdirs.
		           File file = new File(_quotationPath);
		      		file.createNewFile();
		           URL url = new URL(aurl[0]);
		           URLConnection conexion = url.openConnection();
		           conexion.connect();
		      
		           // getContentLength returns -1 when the server sends no length, so progress is
		           // only published for a known length.
		           int lenghtOfFile = conexion.getContentLength();
		           Log.d("ANDRO_ASYNC", "Lenght of file: " + lenghtOfFile);
		      
		           // url.openStream opens its own connection, so the bytes come from a second
		           // request, not from the connection used to read the length.
		           input = new BufferedInputStream(url.openStream());
		           output = new FileOutputStream(_quotationPath);
		      
		           byte data[] = new byte[1024];
		      
		           long total = 0;
		      
		           while ((count = input.read(data)) != -1) {
		               total += count;
		               // publishing the progress....
		               if(lenghtOfFile > 0) {
		                   // total is a long, so total*100 cannot overflow before the division.
		                   // Example: 5120 bytes of a 20480-byte file gives 512000/20480 = 25.
		                   publishProgress(""+(int)((total*100)/lenghtOfFile));
		               }
		               output.write(data, 0, count);
		           }
		      
		           output.flush();
		           output.close();
		           input.close();
		       } catch (Exception e) {
		    	   e.printStackTrace();
		    	   if(mProgressDialog != null && mProgressDialog.isShowing()){
			        	mProgressDialog.dismiss();
				 }
		    	   new File(_quotationPath).delete();
		    	   return "failed";
		       } finally {
		    	   // Closes both streams again in case the exception happened before the closes
		    	   // above. Close errors are ignored, so cleanup cannot replace the result.
		    	   try { if(output != null) output.close(); } catch(IOException ioe) {}
		    	   try { if(input != null) input.close(); } catch(IOException ioe) {}
		       }
		       // Returns null only when the download finished, so onPostExecute opens the file
		       // only then.
		       return null;
		  
		   }
		   protected void onProgressUpdate(String... progress) {
		         Log.d("ANDRO_ASYNC",progress[0]);
		         // Turns the published string back into an int from 0 to 100 for the dialog's bar.
		         mProgressDialog.setProgress(Integer.parseInt(progress[0]));
		    }
		  
		   @Override
		   protected void onPostExecute(String unused) {
			   // A non-null result means doInBackground failed; the dialog is closed and an alert
			   // replaces the viewer.
			   if(unused != null) {
				   if(mProgressDialog != null && mProgressDialog.isShowing()){
					   mProgressDialog.dismiss();
				   }
				   AppUtils.showAlert(mActivity, "Associted Quotation Download", "Could not download the quotation.", 0);
				   return;
			   }
			   TAG = "onPostExecute";
				Log.d(MODULE,TAG);
				
				if(mProgressDialog != null && mProgressDialog.isShowing()){
		        	mProgressDialog.dismiss();
			 }
				try{
					Intent intent = AppUtils.getAllFileIntent(_quotationPath);
					startActivity(intent);
				}catch (ActivityNotFoundException e) {
					AppUtils.showAlert(mActivity, "Associted Quotation", "No handler for this type of file.", 0);
				}
			
		   }
	}
	
	
	/**
	 * Accepts a document name only if it stays inside the quotation folder. Both paths are made
	 * canonical, and the target must start with the base path plus a separator. "q1.pdf" passes,
	 * while "../x.pdf" or a name that resolves to the folder itself returns null, as do a null
	 * name and an IOException. The returned path is built by plain concatenation, not the
	 * canonical form.
	 */
	private String resolveQuotationPath(String documentName) {
		if(documentName == null) {
			return null;
		}
		try {
			File base = new File(AppMediaUtil.APP_PATH+"/Quotation/");
			String basePath = base.getCanonicalPath();
			String targetPath = new File(base, documentName).getCanonicalPath();
			if(!targetPath.startsWith(basePath + File.separator)) {
				return null;
			}
		} catch(IOException e) {
			return null;
		}
		return AppMediaUtil.APP_PATH+"/Quotation/"+documentName;
	}
	
	@Override
	public void onAssociatedQuotationLoaded(boolean status, AssociatedQuotationClass associatedQuotationClass, int totalSize) {
		TAG = "onAssociatedQuotationLoaded";
		Log.d(MODULE,TAG);
		// With status false none of the branches run.
		if(status) {
			if(totalSize == 1) {
				// A quotation is handled only when the metadata has a non-empty document name;
				// otherwise the dialog closes and "No quotation available" is shown.
				if(associatedQuotationClass != null && associatedQuotationClass.getDocumentName()!=null && !associatedQuotationClass.getDocumentName().equals("")){
					String documentName =associatedQuotationClass.getDocumentName();
					String filePath =AppMediaUtil.APP_PATH+"/Quotation/";
					String documentPath = resolveQuotationPath(documentName);
					if(documentPath == null){
						if(mProgressDialog != null && mProgressDialog.isShowing()){
				        	mProgressDialog.dismiss();
					 }
						AppUtils.showAlert(mActivity, "Associted Quotation Download", "No quotation available", 0);
						return;
					}
					_quotationPath=documentPath;
					AssociatedQuotationHelper helper=new AssociatedQuotationHelper(mContext);
					// The record is saved before the file exists, so the next tap takes the local
					// branch of the row's touch handler. There it either finds the downloaded file
					// or fetches again.
					helper.addAssociatedQuotation(new com.ixbevia.teamkonnect.database.classes.AssociatedQuotationClass(Str_JobId, documentName),Str_JobId);
					
					// Creates the quotation folder, if needed, so that DownloadFileAsync's
					// createNewFile can create the file inside it.
					new File(filePath).mkdirs();
					
					if(new File(_quotationPath).exists()){
						if(mProgressDialog != null && mProgressDialog.isShowing()){
					        	mProgressDialog.dismiss();
						 }
						try{
							Intent intent = AppUtils.getAllFileIntent(_quotationPath);
							startActivity(intent);
						}catch (ActivityNotFoundException e) {
							AppUtils.showAlert(mActivity, "Associted Quotation", "No handler for this type of file.", 0);
						}
						
					}else{
						// The storage location picks the source: a location matching this literal,
						// ignoring case, downloads from the document URL in the metadata; any
						// other location uses the service URL built from the job id.
						if(associatedQuotationClass.getStorageLocation().equalsIgnoreCase("Azure")){
							startDownload(associatedQuotationClass.getDocumentURL());
						}else{
							startDownload();
						}
					}
					
					
				}else{
					if(mProgressDialog != null && mProgressDialog.isShowing()){
			        	mProgressDialog.dismiss();
				 }
					AppUtils.showAlert(mActivity, "Associted Quotation Download", "No quotation available", 0);
				}
				
				
			} else if(totalSize == 2){
				if(mProgressDialog != null && mProgressDialog.isShowing()){
		        	mProgressDialog.dismiss();
			 }
				AppUtils.showAlert(mActivity, "Associted Quotation Download", "No quotation available", 0);
			}
			 else if(totalSize ==4) {
				if(mProgressDialog != null && mProgressDialog.isShowing()){
		        	mProgressDialog.dismiss();
			 }
				AppUtils.showAlert(mActivity, "Associted Quotation Download", "Internet is unavailable.Check your settings.", 0);
			}
			 else {
				 
					if(mProgressDialog != null && mProgressDialog.isShowing()){
			        	mProgressDialog.dismiss();
				 }
				AppUtils.showAlert(mActivity, "Associted Quotation Download", "Internet is unavailable.Check your settings.", 0);
			}
		}
	}
	
	
	
	
}
