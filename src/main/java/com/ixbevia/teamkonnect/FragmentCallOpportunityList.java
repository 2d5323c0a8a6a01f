/*
 * Shows the call manager's list of company call records. The records are loaded from the local
 * database in background tasks and narrowed by a rep spinner, a stage spinner and a stage picked
 * from a popup on the action bar's More button. onCreate reads the stage, month and year from the
 * arguments, and onCreateView binds the views. Each onStart refills the spinners, starts a list
 * load, builds the popup's stage adapter and attaches listeners; loadSpinners must come first
 * because the load indexes the spinner lists. Loads finish in LoadItems on the main thread, and
 * row taps and the floating button open the edit and add fragments on the back stack.
 */
package com.ixbevia.teamkonnect;

import android.app.ProgressDialog;
import android.content.Context;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.AnimationDrawable;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.MoreMenuStageAdapter;
import com.ixbevia.teamkonnect.adapters.OpportunityListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppAllUsersHelper;
import com.ixbevia.teamkonnect.database.AppCallStages;
import com.ixbevia.teamkonnect.database.classes.callManager.AppCompanyCallManager;
import com.ixbevia.teamkonnect.pojo.CallStages;
import com.ixbevia.teamkonnect.pojo.OpportunityList;

import java.util.ArrayList;

/**
 * Also serves as the row click listener for the opportunity ListView, registered in SetListeners
 * and again each time LoadItems sets an adapter.
 */
public class FragmentCallOpportunityList extends Fragment implements AdapterView.OnItemClickListener
{
	public final static String MODULE = "FragCallOpportunityList";

	/**
	 * Static, so every instance shares it; set just before each fragment transaction and used as
	 * both the fragment tag and the back stack entry name.
	 */
	public static String FRAGMENT_TITLE			= "";
	/**
	 * Static log prefix that most methods overwrite with their own name, so a listener that logs
	 * without setting it prints whichever name was set last.
	 */
	public static String TAG					= "";
	
	private Typeface tf_dosis_book;

	Bundle Args;

	ArrayList<OpportunityList> objLst   = new ArrayList<OpportunityList>();

	Context mContext;
	AppCompatActivity mActivity;

	private LinearLayout myFilterLAY;
	
	private FloatingActionButton fab;

	private ListView mListViewOpportunity;
	private OpportunityListAdapter mAdapter;
	private TextView mTextViewEmpty;

	private FragmentManager mManager;

	private TextView lblHeader;
	Button Btn_More;

	private ImageView chatAnim;

	ArrayList<MoreMenuModel>	Lst_MoreMenu;
	MoreMenuStageAdapter		_AdapterMoreMenu;

	private ProgressDialog pDialog = null;
	private int LastRecordNo = 1;
    private int LastListSize = 0;
	
	boolean lst_upflag = false;
	/**
	 * Advanced by every loadListData call; each task keeps its own number and applies its result
	 * only if no later loadListData has started, e.g. when tasks 3 and 4 both finish, only task
	 * 4's list is shown.
	 */
	private int mLoadGeneration = 0;

	/**
	 * Bundle keys read in onCreate; ARG_COMPANYCALL_ID is instead written by
	 * GotoFragmentEditOpportunity for the edit fragment.
	 */
	static final String		ARG_PROJECT_ID		= "ARG_PROJECT_ID";
	static final String		ARG_COMPANYCALL_ID	= "ARG_COMPANYCALL_ID";
	static final String		ARG_CALL_STAGEID	= "ARG_CALL_STAGEID";
	static final String		ARG_CALL_STAGENAME	= "ARG_CALL_STAGENAME";
	static final String		ARG_FILTER	= "ARG_FILTER";
	static final String		ARG_MONTH	= "ARG_MONTH";
	static final String		ARG_YEAR	= "ARG_YEAR";

	static final String		ARGUMENT_MESSAGE 	= "ARGUMENT_MESSAGE";
	/**
	 * Stage id passed to every list query; it starts from ARG_CALL_STAGEID and is replaced by the
	 * stage picked in the popup.
	 */
	String Str_StageId	=	"";
	String Str_StageName=	"";

	/**
	 * Read from ARG_FILTER, but loadListData sets it to 0 and filterListData sets it to 1 before
	 * their queries, so each query sees the value set by its own load.
	 */
	int		mFilter		= 0;
	String mMonth 		= "";
	String	mYear 		= "";
	
	/**
	 * Stages listed in the popup, filled by LoadMoreMenu; a popup click position indexes this list
	 * directly.
	 */
	private ArrayList<CallStages>   objMenuLst   = new ArrayList<CallStages>();
	private Spinner spin_FilterRep;
	private Spinner spin_FilterStage;

	/**
	 * Backing lists for the two spinners, replaced by loadSpinners on each onStart; both loads map
	 * the spinners' selected positions into them to get the ids for the query.
	 */
	ArrayList<CommonClass> mLstStage = new ArrayList<CommonClass>();
	ArrayList<CommonClass> mLstRep = new ArrayList<CommonClass>();
	Button BtnLoadMore;
	PopupWindow popupWindow;
	Thread t;

	/**
	 * Runs before any view exists, so only arguments are read here; absent keys leave the defaults
	 * of empty strings and filter 0. An exception is logged and sent as a bug report, and creation
	 * continues.
	 */
	@Override
	public void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		AppUtils.row_index = 0;
		TAG = "onCreate";
        Log.d(MODULE, TAG);
		try
		{
			mContext = getActivity();
			// The cast requires an AppCompatActivity host, because initUI and setAppTitle use its
			// support action bar.
			mActivity = (AppCompatActivity) getActivity();
			mManager = mActivity.getSupportFragmentManager();
			Args=getArguments();
			
			if(savedInstanceState==null) 
				Args = Args;
			
			if(Args != null){
				if(Args.containsKey(ARG_CALL_STAGEID))
				{
					Str_StageId=Args.getString(ARG_CALL_STAGEID);
				}
				if(Args.containsKey(ARG_CALL_STAGENAME))
				{
					Str_StageName=Args.getString(ARG_CALL_STAGENAME);
				}
				if(Args.containsKey(ARG_FILTER))
				{
					mFilter = Args.getInt(ARG_FILTER,0);
				}
				if(Args.containsKey(ARG_MONTH))
				{
					mMonth = Args.getString(ARG_MONTH);
				}
				if(Args.containsKey(ARG_YEAR))
				{
					mYear = Args.getString(ARG_YEAR);
				}
    			Log.d(MODULE, TAG+ " StageId - " + Str_StageId);
    			Log.d(MODULE, TAG+ " StageName - " + Str_StageName);
    			Log.d(MODULE, TAG+ " mFilter - " + mFilter);
    			Log.d(MODULE, TAG+ " mMonth - " + mMonth);
    			Log.d(MODULE, TAG+ " mYear - " + mYear);
			}
		}catch (Exception e)
		{
			Log.e(MODULE, TAG+ " Exception Occurs : " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG+ " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,Bundle savedInstanceState)
	{
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		View rootView = inflater.inflate(R.layout.fragment_opportunity_list,container, false);
		TAG = "onCreateView:";
		Log.d(MODULE, TAG);
		try
		{
			// Loaded before initUI because initUI applies this typeface to the header, the empty
			// label and the Load More button.
			tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
			setHasOptionsMenu(true);

			if (rootView != null)
			{
				initUI(rootView);

			}
		}
		catch (Exception e)
		{
			Log.e(MODULE, TAG + ", Exception Occurs " + e);
			e.printStackTrace();
			Log.e(MODULE, TAG+ " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
		return rootView;
	}

	/**
	 * Binds views from this layout and from the activity's custom action bar view, which is shared
	 * with the activity, so this fragment shows its More button and hides its chat image. An
	 * exception skips the remaining steps and is only logged.
	 */
	private void initUI(View rootView)
	{
		TAG = "initUI";
		Log.d(MODULE, TAG);
		try
		{
			mListViewOpportunity = (ListView) rootView.findViewById(R.id.listView_Opportunity);
			lblHeader=(TextView)rootView.findViewById(R.id.lblHeader);
			mTextViewEmpty 	= (TextView)rootView.findViewById(R.id.lbl_empty);
			myFilterLAY=(LinearLayout)rootView.findViewById(R.id.layout_Filter);
			myFilterLAY.setVisibility(View.GONE);
			spin_FilterStage = (Spinner) rootView.findViewById(R.id.spin_FilterStage);
			spin_FilterRep = (Spinner) rootView.findViewById(R.id.spin_FilterRep);

			lblHeader.setText("Call - ALL");
			lblHeader.setTypeface(tf_dosis_book);
			mTextViewEmpty.setTypeface(tf_dosis_book);
			fab = (FloatingActionButton) rootView.findViewById(R.id.fab);
			fab.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View view) {
					GotoFragmentAddOpportunity();
				}
			});
			View mView = mActivity.getSupportActionBar().getCustomView();
			Btn_More=(Button)mView.findViewById(R.id.btnMore);
			Btn_More.setVisibility(View.VISIBLE);

			chatAnim=(ImageView)mView.findViewById(R.id.chatAnim);
			chatAnim.setImageResource(R.drawable.chat_anim);
			// The chat_anim drawable must be an AnimationDrawable or this cast throws; the
			// animation is started and then hidden straight away.
			AnimationDrawable frameAnimation = (AnimationDrawable) chatAnim.getDrawable();
			frameAnimation.start();
			chatAnim.setVisibility(View.GONE);

			// Built in code, not the layout, so AddLoadMoreButton can attach it as a list footer.
			BtnLoadMore	= new Button(mActivity);
			BtnLoadMore.setTypeface(tf_dosis_book);
			
			setAppTitle();
		}catch (Exception e)
		{
			Log.e(MODULE, TAG+ ", Exception Occurs " + e);

		}
	}
	
	/**
	 * Needs initUI to have bound both spinners. Stages come only from non-deleted CallStages rows
	 * whose StageID is in the query's fixed set, and reps come from AppAllUsersHelper. Setting a
	 * new adapter moves each non-empty spinner back to its first item.
	 */
	private void loadSpinners() {
		AppCallStages mAppCallStages = new AppCallStages(mContext);
        AppAllUsersHelper mAppAllUsersHelper = new AppAllUsersHelper(mContext);
		mLstStage =  mAppCallStages.getSpinnerListByQuery("SELECT * FROM CallStages WHERE DeletedFlag='0' AND StageID IN ('7','8','9','10')");
		spin_FilterStage.setAdapter(AppUtils.SetFilterSpinnerCommonClass(mActivity, mLstStage));
		mLstRep = mAppAllUsersHelper.getAllRepsForSpinner();
		spin_FilterRep.setAdapter(AppUtils.SetFilterSpinnerCommonClass(mActivity, mLstRep));
	}


	/**
	 * Puts the call manager title, in the Dosis Light font, into the activity's custom action bar
	 * view; failures such as a missing action bar are only logged.
	 */
	private void setAppTitle()
	{
		TAG = "setAppTitle";
		Log.d(MODULE, TAG);
		try 
		{
			View mView = mActivity.getSupportActionBar().getCustomView();
			TextView app_title = (TextView) mView.findViewById(R.id.textViewAppTitle);
			Typeface fonttypePageTitle = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
			app_title.setTypeface(fonttypePageTitle);	
			app_title.setText(mActivity.getResources().getString(R.string.lbl_call_manager));
		} catch (Exception e) {
			Log.e(MODULE, TAG+ ", Exception Occurs " + e);

		}
	}

	/**
	 * Rebuilds state on every start, including a return from the add or edit fragment through the
	 * back stack, so changes made there show up. Also called directly when ALL is picked in the
	 * popup, which reloads the spinners and the list with the stage id just stored.
	 */
	@Override
	public void onStart()
	{
		super.onStart();
		TAG = "onStart";
		Log.d(MODULE, TAG);
		try
		{
			loadSpinners();
			try 
			{
				HideKeyBoard();
			}
			catch (Exception e) 
			{
				e.printStackTrace();
			}
			
			// Paging values go back to the first page before the fresh load.
			lst_upflag=false;
			LastRecordNo=1;
            LastListSize=0;
			Log.d(MODULE, TAG+"  loadListData");
			loadListData();
			// The popup adapter is built here, and ShowMoreMenu depends on it when the More button
			// is tapped.
			LoadMoreMenu();
			// Listeners are attached after the spinners have adapters; a Spinner can report its
			// current selection once laid out, which starts another loadListData, and
			// mLoadGeneration makes sure only the newest result is shown.
			SetListeners();
		} catch (Exception e)
		{
			e.printStackTrace();
            Log.e(MODULE, TAG+ " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
		}
	}

	/**
	 * These lifecycle overrides only store the callback name in TAG and log it.
	 */
	@Override
	public void onAttach(Context context) {
		TAG = "onAttach:\t";
		Log.d(MODULE, TAG);
		super.onAttach(context);
	}

	@Override
	public void onResume()
	{
		TAG = "onResume:\t";
		Log.d(MODULE, TAG);
		super.onResume();

	}
	@Override
	public void onPause()
	{
		TAG = "onPause:\t";
		Log.d(MODULE, TAG);
		super.onPause();
	}
	@Override
	public void onStop()
	{
		TAG = "onStop:\t";
		Log.d(MODULE, TAG);
		super.onStop();
	}
	@Override
	public void onDetach()
	{
		TAG = "onDetach:\t";
		Log.d(MODULE, TAG);
		super.onDetach();
	}
	@Override
	public void onDestroyView()
	{
		TAG = "onDestroyView:\t";
		Log.d(MODULE, TAG);
		super.onDestroyView();
	}
	@Override
	public void onDestroy()
	{
		TAG = "onDestroy:\t";
		Log.d(MODULE, TAG);
		super.onDestroy();
	}
	
	/**
	 * Any spinner change reloads through loadListData, which resets mFilter to 0 even when the
	 * current list came from a popup stage filter.
	 */
	public void SetListeners()
	{
		Btn_More.setOnClickListener(_OnClickListener);
		mListViewOpportunity.setOnItemClickListener(this);
		spin_FilterRep.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
				loadListData();
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {}		
			});
		spin_FilterStage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

				public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
					loadListData();
				}

				@Override
				public void onNothingSelected(AdapterView<?> parent) {}		
				});
		
		HideKeyBoard();
	}

	/**
	 * Click handler shared by the action bar's More button; clicks from other ids do nothing.
	 */
	View.OnClickListener _OnClickListener = new View.OnClickListener()
	{
		@Override
		public void onClick(View v)
		{
			try 
			{
                if (v.getId() == R.id.btnMore)
				{
					ShowMoreMenu();
				}
			} catch (Exception e)
			{
				e.printStackTrace();
                Log.e(MODULE, TAG+ " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}

		}
	};


    /**
     * Builds the popup's stage adapter from the stages AppCallStages returns for the "I" argument;
     * an exception is only logged, leaving any adapter built earlier.
     */
    public void LoadMoreMenu()
    {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try 
        {
        	AppCallStages mAppCallStages = new AppCallStages(mContext);
			objMenuLst = mAppCallStages.getCallMangerCallStagesList("I");

        	_AdapterMoreMenu = new MoreMenuStageAdapter(mActivity, objMenuLst);
		} catch (Exception e) 
		{
			Log.d(MODULE, TAG +" Exception Occurs " + e);
		}
    }

	/**
	 * Handles a stage picked in the popup. The stage id is stored first because both branches
	 * query with it: ALL reruns onStart for a reload with filter 0, and any other entry titles the
	 * header with the stage name and runs filterListData with filter 1.
	 */
	AdapterView.OnItemClickListener	_OnMoreItemClickListener	=	new AdapterView.OnItemClickListener()
	{
		@Override
		public void onItemClick(AdapterView<?> adapterView, View view, int position, long id)
		{
			TAG = "OnItemClickListener";
			Log.d(MODULE, TAG);
			try
			{
				Log.d(MODULE, TAG+"More item Selected");
				
				// popupWindow is set here because this listener is attached only inside
				// ShowMoreMenu.
				if (popupWindow.isShowing())
                    popupWindow.dismiss();
				
				Str_StageId = objMenuLst.get(position).getStageID();
				
				if(objMenuLst.get(position).getStageName().equals("ALL")) {
					onStart();
					lblHeader.setText("Call - ALL");
				 } else {
					 lblHeader.setText("Calls - " + objMenuLst.get(position).getStageName());
					 filterListData();
				 }

			} catch (Exception e)
			{
				e.printStackTrace();
                Log.e(MODULE, TAG+ " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
			}

		}
	};

    // call this function from click of Load More button
    View.OnClickListener _OnLoadMoreClickListener=new View.OnClickListener()
    {
		// Sets lst_upflag and reloads through loadListData with the current spinners, stage, month
		// and year.
		@Override
		public void onClick(View v)
		{
            HideKeyBoard();
            try
            {

                lst_upflag=true;
				TAG = "_OnLoadMoreClickListener";
                Log.d(MODULE, TAG+"  loadListData");

                loadListData();
            }
            catch (Exception e)
            {
            	e.printStackTrace();
                Log.e(MODULE, TAG+ " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }
		}
    };

    /**
     * Treats 20 items as a full page: an itemCount of 20 or more keeps exactly one footer button,
     * and fewer removes it. For example, 25 adds the button when the list has no footers, and 12
     * removes it.
     */
    public void AddLoadMoreButton(int itemCount)
    {
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);

        BtnLoadMore.setText("Load More");

        if ( itemCount >= 20)
        {
            {
                Log.d(MODULE, TAG+" Items are greater than  >>> "+itemCount);

                if(mListViewOpportunity.getFooterViewsCount()==0)
                {
                    Log.d(MODULE, TAG+" IF Count 0 Executed Footer View Count Is  >>> "+mListViewOpportunity.getFooterViewsCount());
                    mListViewOpportunity.addFooterView(BtnLoadMore);
                }
                else
                {
                    Log.d(MODULE, TAG+" Else If Count > 0 Executed.Footer View Count Is  >>> "+mListViewOpportunity.getFooterViewsCount());
                    // Removing before adding keeps a single copy of the button and moves it to the
                    // end of the footers.
                    mListViewOpportunity.removeFooterView(BtnLoadMore);
                    mListViewOpportunity.addFooterView(BtnLoadMore);
                }
            }

        }
        else if ( itemCount < 20)
        {
            if ( mListViewOpportunity.getFooterViewsCount()>0)
            {
                Log.d(MODULE, TAG+" Footer view count >>> "+mListViewOpportunity.getFooterViewsCount());
                mListViewOpportunity.removeFooterView(BtnLoadMore);
            }


        }

        // Styling and the click listener are reapplied on every call, so the button looks and
        // behaves the same whichever branch ran.
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);

        try
        {
        	HideKeyBoard();
        }
        catch (Exception e)
        {
        	e.printStackTrace();
        }
    }
    
    /**
     * Same display step as LoadItems: a new adapter over objLst, or the empty label when it has no
     * rows.
     */
    private void filterList()
    {
		TAG = "filterList";
		Log.d(MODULE, TAG);
		
		mAdapter = new OpportunityListAdapter(mActivity, objLst);
		mAdapter.notifyDataSetChanged();
		
		if (mAdapter.getCount() == 0) 
		{
			mListViewOpportunity.setVisibility(View.GONE);
			mTextViewEmpty.setText(mContext.getResources().getString(R.string.lbl_no_call));
			mTextViewEmpty.setVisibility(View.VISIBLE);
		}
		else if (mAdapter.getCount() > 0)
		{
			mListViewOpportunity.setAdapter(mAdapter);
			mTextViewEmpty.setVisibility(View.GONE);
			mListViewOpportunity.setVisibility(View.VISIBLE);
			mListViewOpportunity.setOnItemClickListener(this);
		}
    }

    /**
     * Replaces content_frame with a FragmentAddCallManager that has empty arguments and pushes it
     * on the back stack, so Back returns here and onStart reloads the list. An OutOfMemoryError
     * during this is swallowed without logging.
     */
    public void GotoFragmentAddOpportunity()
    {
        TAG = "GotoFragmentAddCallManager";
        Log.d(MODULE, TAG);

        try
        {
            FRAGMENT_TITLE = "FragmentAddCallManager";
            FragmentAddCallManager mFragmentCallManager = new FragmentAddCallManager();

            Bundle mArgs = new Bundle();
            mFragmentCallManager.setArguments(mArgs);
            FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
            mFragmentTransaction.replace(R.id.content_frame, mFragmentCallManager, FRAGMENT_TITLE);
            mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            mFragmentTransaction.commit();

        } catch (OutOfMemoryError e)
        {

        }catch (Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            
        }

    }
    
    /**
     * Opens FragmentEditCallManager for one record, passing its company call id under
     * ARG_COMPANYCALL_ID and FROM set to MENU; navigation and error handling follow
     * GotoFragmentAddOpportunity.
     */
    public void GotoFragmentEditOpportunity(String OpportunityID)
    {
        TAG = "GotoFragmentEditOpportunity";
        Log.d(MODULE, TAG);

        try
        {
            FRAGMENT_TITLE = "FragmentEditCallManager";
            FragmentEditCallManager mFragmentEditOpportunity = new FragmentEditCallManager();

            Bundle mArgs = new Bundle();
			mArgs.putString("FROM","MENU");
			mArgs.putString(ARG_COMPANYCALL_ID,OpportunityID);

            mFragmentEditOpportunity.setArguments(mArgs);
            FragmentTransaction mFragmentTransaction = mManager.beginTransaction();
            mFragmentTransaction.replace(R.id.content_frame, mFragmentEditOpportunity, FRAGMENT_TITLE);
            mFragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            mFragmentTransaction.commit();

        } catch (OutOfMemoryError e)
        {

        }catch (Exception e)
        {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            
        }

    }


	/**
	 * Makes a new popup on each tap, listing _AdapterMoreMenu's stages below the More button at
	 * the more_menu_width dimension. LoadMoreMenu must have run first, or getCount fails on a null
	 * adapter. The popup is focusable, so it takes key input such as Back to close it.
	 */
	public void ShowMoreMenu()
	{
		TAG = "ShowMoreMenu";
		Log.d(MODULE, TAG);

		popupWindow = new PopupWindow(mActivity);
		Drawable mPopupWindowDrawable = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
		popupWindow.setBackgroundDrawable(mPopupWindowDrawable);
		ListView mMoreListView=new ListView(mActivity);
		mMoreListView.setAdapter(_AdapterMoreMenu);

        Log.d(MODULE, TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());

		popupWindow.setFocusable(true);
		popupWindow.setContentView(mMoreListView);
		mMoreListView.setLayoutParams(new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// Measuring with UNSPECIFIED lets the list work out its own size before the popup wraps
		// its height to the content.
		mMoreListView.measure(View.MeasureSpec.UNSPECIFIED,View.MeasureSpec.UNSPECIFIED);
		mMoreListView.setOnItemClickListener(_OnMoreItemClickListener);

		popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
		popupWindow.setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);

		mMoreListView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);
		popupWindow.showAsDropDown(Btn_More);
	}
	
	/**
	 * Closes the soft keyboard using the window token of this fragment's root view. Before a view
	 * exists, getView returns null and the exception is caught, so such calls only print a stack
	 * trace.
	 */
	public void HideKeyBoard() 
	{
		try 
		{
			InputMethodManager imm = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
			imm.hideSoftInputFromWindow(this.getView().getWindowToken(),	0);
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
	
	}
    /**
     * Unfiltered load path: it forces mFilter to 0, takes a new generation number and queries on
     * AsyncTask's thread pool, so several loads can overlap. Every task dismisses its dialog, but
     * only the newest generation writes objLst and calls LoadItems.
     */
    private void loadListData()
    {
    		mFilter = 0;
			TAG = "loadListData";
			Log.d(MODULE, TAG);
			final int generation = ++mLoadGeneration;
			try 
			{
				// make our Asynctask call here.
				new AsyncTask<Void, Void, Void>() 
				{
					ProgressDialog progressDialog = null;
					ArrayList<OpportunityList> mResult;

					@Override
					protected void onPreExecute()
					{
						// Each task keeps its own dialog, so overlapping loads each close the one
						// they opened.
						progressDialog = ProgressDialog.show(mContext, "","Loading...Please wait...", true);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(Void result)
					{
						super.onPostExecute(result);
						dismissLoadProject(progressDialog);
						// A later loadListData has started, so this task drops its result.
						if (generation != mLoadGeneration)
							return;
						objLst = mResult;
						LoadItems();
					}

					@Override
					protected Void doInBackground(Void... params)
					{
						AppCompanyCallManager ac = new AppCompanyCallManager(mContext);
						// Runs on a pool thread and reads both spinners' current positions there.
						// mLstRep and mLstStage must already be filled by loadSpinners and
						// non-empty, since an empty spinner reports position -1. The result
						// later replaces objLst whole rather than appending to it.
						mResult = ac.getCompanyCallManagerList(Str_StageId,mFilter,mMonth,mYear,
								mLstRep.get(spin_FilterRep.getSelectedItemPosition()).getObjectId(),
								mLstStage.get(spin_FilterStage.getSelectedItemPosition()).getObjectId());
						return null;
					}					
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} catch (Exception e) 
			{
				e.printStackTrace();
			}
    }
    /**
     * Stage filter path used by the popup: it sets mFilter to 1 and queries with the same
     * arguments as loadListData. Its background thread writes objLst directly, onPostExecute shows
     * whatever objLst holds, and it takes no generation number.
     */
    private void filterListData()
    {
    		TAG = "loadListData";
			Log.d(MODULE, TAG);
			mFilter = 1;
			try 
			{
				// make our Asynctask call here.
				new AsyncTask<Void, Void, Void>() 
				{
					ProgressDialog progressDialog = null;

					@Override
					protected void onPreExecute()
					{
						progressDialog = ProgressDialog.show(mContext, "","Loading...Please wait...", true);
						super.onPreExecute();
					}

					@Override
					protected void onPostExecute(Void result)
					{
						super.onPostExecute(result);
						dismissLoadProject(progressDialog);
						LoadItems();
					}

					@Override
					protected Void doInBackground(Void... params)
					{
						AppCompanyCallManager ac = new AppCompanyCallManager(mContext);
						objLst = ac.getCompanyCallManagerList(Str_StageId,mFilter,mMonth,mYear,
								mLstRep.get(spin_FilterRep.getSelectedItemPosition()).getObjectId(),
								mLstStage.get(spin_FilterStage.getSelectedItemPosition()).getObjectId());
						return null;
					}					
				}.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

			} catch (Exception e) 
			{
				e.printStackTrace();
			}
    }
    
    /**
     * Runs on the main thread, called from both loads' onPostExecute. Builds a fresh adapter over
     * objLst each time. With no rows, the list is hidden and keeps its old adapter; otherwise the
     * new adapter is set and the row listener attached again.
     */
    public void LoadItems()
    {

		TAG = "LoadItems";
		Log.d(MODULE, TAG);

		mAdapter = new OpportunityListAdapter(mActivity, objLst);
		mAdapter.notifyDataSetChanged();
		
		if (mAdapter.getCount() == 0) 
		{
			mListViewOpportunity.setVisibility(View.GONE);
			mTextViewEmpty.setText(mContext.getResources().getString(R.string.lbl_no_call));
			mTextViewEmpty.setVisibility(View.VISIBLE);
		}
		else if (mAdapter.getCount() > 0)
		{
			mListViewOpportunity.setAdapter(mAdapter);
			mTextViewEmpty.setVisibility(View.GONE);
			mListViewOpportunity.setVisibility(View.VISIBLE);
			mListViewOpportunity.setOnItemClickListener(this);
		}

    }

    /**
     * parent.getAdapter() is the adapter the ListView actually uses, including the wrapper it adds
     * for a footer, so the clicked position is looked up the same way the list laid it out.
     */
    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id)
    {
		GotoFragmentEditOpportunity(((OpportunityList)parent.getAdapter().getItem(position)).getCompanyCallID());
    }


	/**
	 * Dismisses the dialog only if it is still showing; any exception while dismissing, for
	 * example after its window has gone, is printed and ignored.
	 */
	private void dismissLoadProject(ProgressDialog progressDialog) 
	{
		try 
		{
			if (progressDialog != null && progressDialog.isShowing()) 
			{
				progressDialog.dismiss();
			}
		} catch (Exception e) 
		{
			e.printStackTrace();
		}
		
	}

	
}
