/*
 * Shows one company's detail screen. It reads a company id from its arguments and loads the record
 * in one of two ways: over the network through LoadBusinessDetail, or, when offline and not in
 * all-accounts mode, from local SQLite tables. LoadDetails then writes the record into labels and
 * hides the empty ones. The loaded record sits in objBusListCls, and most navigation methods pass
 * it on to the next screen. Lifecycle order matters: onCreate captures the activity and arguments,
 * onCreateView loads the typeface, finds the views and starts the load, and onStart wires the
 * click listeners and builds the More menu. Every navigation method replaces R.id.content_frame
 * and pushes onto the back stack, and each method overwrites the static TAG and FRAGMENT_TITLE.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.design.widget.FloatingActionButton;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadBusinessDetail;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.AppCategoryHelper;
import com.ixbevia.teamkonnect.database.AppCompanyHelper;
import com.ixbevia.teamkonnect.listeners.BusLstListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements BusLstListener so it can be handed to LoadBusinessDetail as the receiver of its
 * results; of the four callbacks, only onBusDetailLoaded uses the data, and the others just close
 * the progress dialog.
 */
public class FragmentBusinessDetail extends Fragment implements BusLstListener
{
    /**
     * Constant prefix for every log line; the changing TAG field is appended to it to show which
     * method logged.
     */
    public static final String MODULE = "FragmentBusinessDetail";
    static final String TITLE = "TITLE";
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
    /**
     * Key under which GotoAddContactFragment and GotoFragmentCallOpportunity store a bundle from
     * getSavedState inside this fragment's own arguments before navigating away.
     */
    static final String ARG_SAVED_STATE = "BusinessDetailSavedState";
    /**
     * Bundle key for the Parcelable company record; onSaveInstanceState, getSavedState and
     * PerformOnStartOperation all use this same key, so changing it breaks restoring the record.
     */
    static final String ARG_BUSINESS_OBJECT = "BusinessDetailObject";
    /**
     * Static, so one value is shared by every instance; each navigation method that sets it uses
     * it as both the fragment tag and the back-stack entry name.
     */
    public static String FRAGMENT_TITLE = "";
    /**
     * Static and overwritten at the start of most methods, so a log line shows the last method
     * that set it, which is not always the method that is running.
     */
    public static String TAG = "";
    static final String ARG_Business_ID = "ARG_Business_ID";
    static final String ARG_Business_Name = "ARG_Business_Name";
    /**
     * Arguments bundle captured in onCreate; onCreateView reads the company id and the
     * isAllAccount flag from it, and two navigation methods write into it.
     */
    Bundle Args;

    private FragmentManager mManager;
    private MoreMenuAdapter _AdapterMoreMenu;
    private FloatingActionButton myCallAddBTN;
    private Typeface tf_dosis_book;
    Context mContext;
    AppCompatActivity mActivity;

    Button Btn_More;

    TextView lbl_CompanyName, lbl_ParentCompany, lbl_Address, lbl_CategoryNames, lbl_CustomerTypeName, lbl_MobileNo,
    lbl_PhoneNo, lbl_Fax, lbl_Email, lbl_WebAddress,lbl_PrimaryContactName,lbl_PrimaryContactRole;
    TextView lbl_ShowContacts;
    ImageView Img_FB,Img_Twitter,Img_GP,Img_LI;

    RadioGroup Rad_Grp;

    PopupWindow popupWindow;

    ArrayList<MoreMenuModel> Lst_MoreMenu;

    /**
     * Starts as the id passed under "B_CompanyId"; LoadDetails later replaces it with the trimmed
     * id of the loaded record, and FormUrl, the call-event screen and both opportunity screens
     * read it.
     */
    String Str_CompanyId = "";
    String Str_CategoryId = "00000000-0000-0000-0000-000000000000";
    String Str_CompanyName = "";
    String Str_MCategoryId = "00000000-0000-0000-0000-000000000000";
    String Str_CountyId = "00000000-0000-0000-0000-000000000000";
    String Str_ParentCompanyId = "00000000-0000-0000-0000-000000000000";
    String Str_Url = "";

    boolean IsFirstTime = true;
    /**
     * When true, onCreateView loads from the network without checking connectivity, and most
     * navigation methods forward the flag to the next screen.
     */
    boolean isAllAccount=false;
    String Str_Msg = "Loading List...Please Wait...";

    /**
     * The company record on display; it is set by the offline query, by onBusDetailLoaded or by
     * PerformOnStartOperation, and it stays null until one of these runs.
     */
    BusinessListClass objBusListCls;

    /**
     * Holds either the bundle the system passed in or one built by getSavedState;
     * PerformOnStartOperation reads the record back from it.
     */
    Bundle mSavedInstanceState;

    /**
     * Captures the host activity as both Context and AppCompatActivity, since later methods need
     * the support action bar and fragment manager; the cast fails if the host is not an
     * AppCompatActivity, and that failure goes to the catch and is reported.
     */
    @Override
    public void onCreate(Bundle savedInstanceState)
    {

        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE,TAG);
        try{
            mContext = getActivity();
            mActivity=(AppCompatActivity) getActivity();
            Args = this.getArguments();
            mSavedInstanceState=savedInstanceState;
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
        }
    }

    /**
     * Only logs; the context and activity fields are set in onCreate instead.
     */
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        TAG = "onAttach";
        Log.d(MODULE, TAG);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        // The layout is inflated outside the try, so an inflation failure reaches the caller
        // instead of being reported.
        View v = inflater.inflate(R.layout.fragment_businesslistdetail, container, false);
        TAG = "intiUI";
        try{
            // The typeface must be loaded before initUI, because initUI applies it to every label;
            // called in the other order, the labels get a null typeface.
            tf_dosis_book=Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            // Fragment manager of the activity, shared by every navigation method for its replace
            // transactions.
            mManager = mActivity.getSupportFragmentManager();
            setHasOptionsMenu(false);
            mSavedInstanceState = savedInstanceState;
            if (v != null)
            {
                initUI(v);
            }
            // Without arguments, no id is read and no load starts, so the labels keep their layout
            // defaults.
            if (Args != null)
            {

                Str_CompanyId = Args.getString("B_CompanyId");

                if(Args.containsKey("isAllAccount")){
                    isAllAccount=Args.getBoolean("isAllAccount");
                }

                // All-accounts mode always goes to the network, even when the device is offline,
                // while the normal mode chooses between network and the local tables using
                // AppUtils.isOnline.
                if(isAllAccount)
                {
                    Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetBusinessDetails";
                    // FormUrl is called here, after Str_CompanyId has been assigned, so the
                    // request carries the id from the arguments. This fragment is passed as the
                    // listener, and the request's outcome comes back through onBusDetailLoaded.
                    new LoadBusinessDetail(mActivity, FragmentBusinessDetail.this, FormUrl(),Str_Url,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
                else{
                    if(AppUtils.isOnline(mContext))
                    {
                        Str_Url = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetBusinessDetails";
                        new LoadBusinessDetail(mActivity, FragmentBusinessDetail.this, FormUrl(),Str_Url,false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    }
                    else
                    {
                        // Offline: load the business detail from the local database
                        String quotedCompanyId = DatabaseUtils.sqlEscapeString(String.valueOf(Str_CompanyId));
                        // The id is quoted with sqlEscapeString before it is spliced into every
                        // subquery. Each scalar subquery pulls one value for the company: the
                        // primary contact's name as Title, FirstName and Surname joined by spaces,
                        // that contact's id, the job title reached through the contact's
                        // JobTitleID, the postcode id, the country name and the parent company's
                        // name. LIMIT 1 keeps each subquery to a single value when several
                        // contacts are marked primary. The LEFT JOINs keep the company row when it
                        // has no category, county or customer type. The CompanyCategory join
                        // yields one row per category, and DISTINCT folds those identical rows
                        // together because none of CC's columns are selected.
                        String query="SELECT " +
                                "distinct C.CompanyID," +
                                "CompanyName, " +
                                "(Select Title || ' ' ||FirstName ||  ' ' || Surname as PrimayContactName from Contact where CompanyID="+quotedCompanyId+" and IsPrimaryContact ='true' LIMIT 1) as PrimaryContactName," +
                                " (Select ContactID from Contact where CompanyID ="+quotedCompanyId+" and IsPrimaryContact ='true' LIMIT 1) as PrimaryContactID, (Select JobTitle from JobTitle where JobTitleID=" +
                                "(Select JobTitleID from Contact where CompanyID="+quotedCompanyId+" and IsPrimaryContact ='true' LIMIT 1)) as JobRole, C.PostCodeNo as PostCode, " +
                                "(Select PostCodeID from PostCode where PostCodeID=(Select PostCode from Company where CompanyID ="+quotedCompanyId+")) as PostCodeID, " +
                                "(Select CountryName from Country where CountryID=(Select CountryID from Company where CompanyID ="+quotedCompanyId+")) as CountryName, " +
                                " (Select CompanyName From Company where CompanyID=(Select ParentCompanyID From Company Where CompanyID="+quotedCompanyId+") " +
                                "LIMIT 1) as ParentCompany," +
                                " C.CountyID,CO.CountyName,C.CustomerTypeID,CustomerTypeName,C.EmailID, " +
                                "FaceBook,FaxNo,GooglePlus,Latitude,LinkedIN,Longitude,C.PhoneNo, Twitter,Website, " +
                                "C.Address1 || ' ' || C.Address2 as Address1, " +
                                "C.CreatedDate " +
                                "FROM Company C  " +
                                "Left Join CompanyCategory CC on (C.CompanyID=CC.CompanyID) " +
                                "Left Join County CO On (C.CountyID=CO.CountyID) " +
                                "Left Join CustomerType CT On (C.CustomerTypeID=CT.CustomerTypeID) " +
                                "Left JOIN User Ud on Ud.UserID = C.AccountManagerID " +
                                "Where C.CompanyID=" + quotedCompanyId;
                        // If the helper returns null, nothing is displayed and objBusListCls stays
                        // unset.
                        BusinessListClass companyDetail=new AppCompanyHelper(mContext).getCompanyDetail(query);
                        if(companyDetail != null)
                        {
                            objBusListCls=companyDetail;
                            ArrayList<CategoryClass> Lst_Category=null;
                            // A second query fetches the names and ids of the company's
                            // categories, because the main query returns no category columns.
                            String query1 = "Select CategoryID as [MCategoryId],CategoryName as [MCategoryName] From Category" +
                                    " Where CategoryID in (Select CategoryID from CompanyCategory Where CompanyID=" + quotedCompanyId + ")";
                            Lst_Category=new AppCategoryHelper(mContext).getCategorysListByQuery(query1);
                            if(Lst_Category != null && Lst_Category.size()>0)
                            {
                                StringBuffer SBuf_Id=new StringBuffer();

                                StringBuffer SBuf_Name=new StringBuffer();

                                // Joins ids and names into comma-separated strings, with no comma
                                // before the first item. For example, categories (X, Name1) and
                                // (Y, Name2) give "X,Y" and "Name1,Name2".
                                for(int i=0;i<Lst_Category.size();i++)
                                {
                                    if(i==0)
                                    {
                                        SBuf_Id.append(Lst_Category.get(i).getCategoryId());

                                        SBuf_Name.append(Lst_Category.get(i).getCategoryName());
                                    }
                                    else
                                    {
                                        SBuf_Id.append("," + Lst_Category.get(i).getCategoryId());

                                        SBuf_Name.append("," + Lst_Category.get(i).getCategoryName());
                                    }
                                }
                                // Overwrites the category fields of the loaded record only when at
                                // least one category was found; otherwise they keep whatever
                                // getCompanyDetail set.
                                objBusListCls.setMCategoryId(SBuf_Id.toString());

                                objBusListCls.setCategoryNames(SBuf_Name.toString());
                            }
                            // Safe to fill labels here because initUI has already run above in
                            // this method.
                            LoadDetails();
                        }
                    }
                }
            }
        }
        catch (Exception e)
        {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
        }
        return v;
    }

    /**
     * Finds every view once and keeps it in a field, so later methods can use the fields directly.
     * Any failure here, including a missing action bar, is only logged, which leaves later fields
     * null.
     */
    private void initUI(View v) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            lbl_CompanyName = (TextView) v.findViewById(R.id.lblCompanyNameInBD);
            lbl_ParentCompany = (TextView) v.findViewById(R.id.lblParentCompanyInBD);
            lbl_Address = (TextView) v.findViewById(R.id.lblAddressInBD);
            lbl_CategoryNames = (TextView) v.findViewById(R.id.lblCategoyNamesInBD);
            lbl_CustomerTypeName = (TextView) v.findViewById(R.id.lblCustomerTypeInBD);
            lbl_MobileNo = (TextView) v.findViewById(R.id.lblMobileInBD);
            lbl_PhoneNo = (TextView) v.findViewById(R.id.lblPhoneInBD);
            lbl_Fax = (TextView) v.findViewById(R.id.lblFaxInDB);
            lbl_Email = (TextView) v.findViewById(R.id.lblMailInDB);
            lbl_WebAddress = (TextView) v.findViewById(R.id.lblWebAddressInDB);
            lbl_ShowContacts = (TextView) v.findViewById(R.id.lblShowContacts);
            Img_FB = (ImageView) v.findViewById(R.id.imgFBInBD);
            Img_Twitter = (ImageView) v.findViewById(R.id.imgTwitterInBD);
            Img_GP = (ImageView) v.findViewById(R.id.imgGPInBD);
            Img_LI = (ImageView) v.findViewById(R.id.imgLIInBD);
            lbl_PrimaryContactName = (TextView) v.findViewById(R.id.lblConNameInBD);
            lbl_PrimaryContactRole = (TextView) v.findViewById(R.id.lblDepNameInBD);
            // The More button is not in this fragment's layout; it lives in the action bar's
            // custom view and is made visible for this screen.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            myCallAddBTN = (FloatingActionButton) v.findViewById(R.id.fb_call_add);

            lbl_CompanyName.setTypeface(tf_dosis_book);
            lbl_ParentCompany.setTypeface(tf_dosis_book);
            lbl_Address.setTypeface(tf_dosis_book);
            lbl_CategoryNames.setTypeface(tf_dosis_book);
            lbl_CustomerTypeName.setTypeface(tf_dosis_book);
            lbl_MobileNo.setTypeface(tf_dosis_book);
            lbl_PhoneNo.setTypeface(tf_dosis_book);
            lbl_Fax.setTypeface(tf_dosis_book);
            lbl_Email.setTypeface(tf_dosis_book);
            lbl_WebAddress.setTypeface(tf_dosis_book);
            lbl_ShowContacts.setTypeface(tf_dosis_book);
            lbl_PrimaryContactName.setTypeface(tf_dosis_book);
            lbl_PrimaryContactRole.setTypeface(tf_dosis_book);
            ImageButton imageButton_direction = (ImageButton) v.findViewById(R.id.imageButton_direction);
            imageButton_direction.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Directions need the network, so without it the user gets an alert and no
                    // navigation happens.
                    if (AppUtils.isNetworkAvail(mContext)) {
                        GotoMapDirectionFragment();
                    } else {
                        AppUtils.showAlert(mActivity, "Warning", "Please turn on your internet connection", 0);
                    }
                }
            });
            setAppTitle();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {
            // Writes into the shared action bar title view, so the title stays "Business Listings"
            // until another screen changes it.
            TextView lbl_Title = (TextView) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.textViewAppTitle);
            lbl_Title.setTypeface(Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf"));
            lbl_Title.setText("Business Listings");
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }
    /**
     * Runs on every start, so listeners are re-attached and the More menu adapter is rebuilt each
     * time the fragment becomes visible. It depends on onCreateView having already filled the view
     * fields.
     */
    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            SetListeners();
            LoadMoreMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
        }
    }

    /**
     * Reads the company record back from mSavedInstanceState, which may be the system's bundle or
     * one made by getSavedState. When the field is null it leaves objBusListCls unchanged.
     */
    public void PerformOnStartOperation(){
        TAG="PerformOnStartOperation";
        Log.d(MODULE, TAG);
        if (mSavedInstanceState != null)
        {
            Log.d(MODULE,TAG+"Saved Instance State is "+Args);
            objBusListCls=(BusinessListClass) mSavedInstanceState.getParcelable(ARG_BUSINESS_OBJECT);
            if(objBusListCls!=null)
            {
                Log.d(MODULE,TAG +" Saved Object Is"+objBusListCls.getCompanyName());
            }
        }
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Stores the record so the system can hand it back in the bundle given to onCreate and
        // onCreateView.
        outState.putParcelable(ARG_BUSINESS_OBJECT, objBusListCls);

    }

    /**
     * Most views share one listener that dispatches on the view id. The add button gets its own
     * listener, so it is not in that dispatch.
     */
    public void SetListeners()
    {
        Btn_More.setOnClickListener(_OnClickListener);
        lbl_ShowContacts.setOnClickListener(_OnClickListener);
        lbl_PhoneNo.setOnClickListener(_OnClickListener);
        lbl_WebAddress.setOnClickListener(_OnClickListener);
        lbl_PrimaryContactName.setOnClickListener(_OnClickListener);
        lbl_Email.setOnClickListener(_OnClickListener);
        Img_FB.setOnClickListener(_OnClickListener);
        Img_Twitter.setOnClickListener(_OnClickListener);
        Img_GP.setOnClickListener(_OnClickListener);
        Img_LI.setOnClickListener(_OnClickListener);
        // The floating button opens the add-opportunity screen through GotoFragmentAddOpportunity.
        myCallAddBTN.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                GotoFragmentAddOpportunity();
            }
        });
    }

    /**
     * Not called while setHasOptionsMenu(false) from onCreateView is in effect.
     */
    @Override
    public void onCreateOptionsMenu(
            Menu menu, MenuInflater inflater)
    {
        super.onCreateOptionsMenu(menu, inflater);
        inflater.inflate(R.menu.main, menu);
    }

    /**
     * Returns true for any item, which marks every selection as handled here.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item)
    {
        item.getItemId();
        return true;
    }
    /**
     * Builds a bundle from the current record when the view is destroyed. onCreateView later
     * overwrites this field with the bundle it receives, so the captured value lasts only until
     * the view is rebuilt.
     */
    @Override
    public void onDestroyView()
    {
        super.onDestroyView();
        mSavedInstanceState=getSavedState();
    }

    /**
     * Builds the entries of the More popup and wraps them in a MoreMenuAdapter; ShowMoreMenu
     * attaches this adapter to a new list each time the popup opens.
     */
    public void LoadMoreMenu()
    {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try
        {
            // The order of these entries must match the positions 0 to 7 handled in
            // _OnItemClickListener. Inserting, removing or reordering an entry makes its tap open
            // a different screen.
            Lst_MoreMenu = new ArrayList<>();

            // Labels and icons are fixed here, and only the list index links an entry to its
            // action.
            Lst_MoreMenu.add(new MoreMenuModel("Add Business", R.drawable.addbusiness_nor_640));

            Lst_MoreMenu.add(new MoreMenuModel("Edit Business", R.drawable.editbusiness_nor_640));

            Lst_MoreMenu.add(new MoreMenuModel("Add Contact", R.drawable.addbusiness_nor_640));

            Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.addtask_nor_640));

            Lst_MoreMenu.add(new MoreMenuModel("View Tasks", R.drawable.viewtasks_nor_640));

            Lst_MoreMenu.add(new MoreMenuModel("Call Events", R.drawable.ic_call_manager));

            Lst_MoreMenu.add(new MoreMenuModel("Comments", R.drawable.comments_640));

            Lst_MoreMenu.add(new MoreMenuModel("Call Opportunity", R.drawable.ic_call_manager));


            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e)
        {
            Log.d(MODULE, TAG + " Exception Occurs " + e);

        }

    }

    /**
     * Opens an empty add-business form; only the isAllAccount flag is passed, not the current
     * record.
     */
    public void GotoAddBusinessFragment() {
        TAG = "GotoAddBusinessFragment";
        Log.d(MODULE, TAG);
        HideKeyBoard();
        FRAGMENT_TITLE = "AddBusinessFragment";
        Bundle args = new Bundle();
        FragmentAddBusiness myFragment = new FragmentAddBusiness();
        args.putBoolean("isAllAccount",isAllAccount);
        myFragment.setArguments(args);
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);
        transaction.addToBackStack(FRAGMENT_TITLE);
        transaction.commit();
    }
    /**
     * Passes the company id and the displayed company name, so the name comes from the label text
     * rather than the record.
     */
    public void GotoFragmentCallEventListing()
    {
        TAG = "GotoFragmentCallEventList";
        Log.d(MODULE, TAG);
        try
        {

            FRAGMENT_TITLE = "GotoFragmentCallEventList";
            FragmentCallEventList myFragment = new FragmentCallEventList();

            Bundle args = new Bundle();

            args.putString("CompanyID", Str_CompanyId);

            args.putString("ARG_Business_Name", lbl_CompanyName.getText().toString());

            args.putString("TITLE", mContext.getResources().getString(R.string.lbl_business_list));

            myFragment.setArguments(args);

            FragmentTransaction transaction = mManager.beginTransaction();

            transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);

            transaction.addToBackStack(FRAGMENT_TITLE);

            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError oe)
        {

        }

    }
    /**
     * Opens the comment wall with the company id under the "TaskId" key and the company name under
     * "JobTitle", plus fixed "EntityId" and "TaskFrom" values. A null record makes getCompanyID
     * throw, and the catch below only logs it.
     */
    protected void GotoHWCommentsFragment()
    {
        TAG = "GotoHWCommentsFragment";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList myFragment = new FragmentJobHistoryWallList();

            Bundle args = new Bundle();
            args.putString("TaskId", objBusListCls.getCompanyID());
            args.putString("JobTitle",objBusListCls.getCompanyName());
            args.putString("EntityId", "1");
            args.putString("TaskFrom", "Business Listings");
            args.putBoolean("isAllAccount", isAllAccount);
            myFragment.setArguments(args);

            FragmentTransaction transaction = mManager.beginTransaction();

            transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);

            transaction.addToBackStack(FRAGMENT_TITLE);

            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError OOM)
        {

        }
    }

    /**
     * Passes the whole loaded record to the edit screen, so edits start from what is on display.
     */
    public void GotoEditBusinessFragment()
    {
        TAG = "GotoEditBusinessFragment";
        Log.d(MODULE, TAG);
        try
        {
            HideKeyBoard();
            FRAGMENT_TITLE = "EditBusinessFragment";
            Bundle args = new Bundle();
            args.putParcelable("B_BusinessObject", objBusListCls);
            args.putBoolean("isAllAccount",isAllAccount);
            FragmentEditBusiness myFragment = new FragmentEditBusiness();
            myFragment.setArguments(args);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError oe)
        {

        }

    }
    /**
     * Before leaving, a copy of the record is stored in this fragment's arguments under
     * ARG_SAVED_STATE. If Args is null, putBundle throws, the catch logs it, and the screen does
     * not open.
     */
    public void GotoAddContactFragment() {
        TAG = "GotoAddContactFragment";
        Log.d(MODULE, TAG);
        try {

            HideKeyBoard();
            mSavedInstanceState = getSavedState();
            Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
            FRAGMENT_TITLE = "AddContactFragment";
            Bundle args = new Bundle();
            args.putParcelable("B_BusinessObject", objBusListCls);
            args.putBoolean("isAllAccount",isAllAccount);
            Log.d(MODULE,TAG+" Company Id is Befor Passed "+ objBusListCls.getCompanyID());
            FragmentAddContact myFragment = new FragmentAddContact();
            myFragment.setArguments(args);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, myFragment,FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError oe)
        {

        }

    }
    /**
     * Sets IsMyContact to false, which distinguishes this business path from the contact path that
     * the add-task screen also serves.
     */
    public void GotoAddJobTaskView() {
        TAG = "GotoAddJobTaskView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Business Listings";
            Bundle args = new Bundle();
            FragmentAddJobTask myFragment = new FragmentAddJobTask();
            args.putParcelable("B_BusinessObject", objBusListCls);
            args.putBoolean("IsMyContact",false);
            args.putBoolean("isAllAccount", isAllAccount);
            myFragment.setArguments(args);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, myFragment,FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError oe)
        {

        }

    }
    /**
     * Does not set FRAGMENT_TITLE, so it uses as tag and back-stack name whatever value the last
     * navigation method stored.
     */
    protected void GotoViewTaskFragment()
    {
        TAG="GotoViewTaskFragment";
        Log.d(MODULE,TAG);
        try {


            Bundle args = new Bundle();
            FragmentViewTaskList myFragment = new FragmentViewTaskList();
            args.putParcelable("B_BusinessObject", objBusListCls);
            args.putBoolean("IsMyContact",false);
            args.putBoolean("isAllAccount", isAllAccount);
            Log.d(MODULE,TAG+" Company Id is  "+ objBusListCls.getCompanyID());
            myFragment.setArguments(args);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, myFragment,FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError oe)
        {

        }

    }
    /**
     * Also reuses the current static FRAGMENT_TITLE. It is reached only through the direction
     * button, after its network check.
     */
    protected void GotoMapDirectionFragment() {
        TAG = "GotoMapDirectionFragment";
        Log.d(MODULE, TAG);
        try {

            Bundle args = new Bundle();
            FragmentDetailDirection myFragment = new FragmentDetailDirection();
            args.putParcelable("B_BusinessObject", objBusListCls);
            Log.d(MODULE, TAG + " Company Id is  " + objBusListCls.getCompanyID());
            myFragment.setArguments(args);
            FragmentTransaction transaction = mManager.beginTransaction();
            transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);
            transaction.addToBackStack(FRAGMENT_TITLE);
            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError oe) {

        }

    }

    /**
     * One method serves two taps: true when the primary contact name is tapped, false for "show
     * contacts", and the flag is forwarded as IsPrimaryContact.
     */
    public void GotoContactListFragment(boolean isPrimaryContact) {
        TAG = "GotoShowContacts";
        Log.d(MODULE, TAG);
        HideKeyBoard();
        FRAGMENT_TITLE = "ContactListFragment";
        Bundle args = new Bundle();
        args.putParcelable("B_BusinessObject", objBusListCls);
        args.putBoolean("IsPrimaryContact",isPrimaryContact);
        args.putBoolean("isAllAccount",isAllAccount);
        FragmentContactList myFragment = new FragmentContactList();
        myFragment.setArguments(args);
        FragmentTransaction transaction = mManager.beginTransaction();
        transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);
        transaction.addToBackStack(FRAGMENT_TITLE);
        transaction.commit();
    }
    /**
     * ACTION_CALL places the call directly instead of opening the dialer, which needs the
     * CALL_PHONE permission. The number is the record's phone number, not the label text.
     */
    public void CallMobile(){
        TAG = "callMobile";
        Log.d(MODULE,TAG);
        Intent intent = new Intent(Intent.ACTION_CALL);
        intent.setData(Uri.parse("tel:"+objBusListCls.getPhoneNo()));
        mActivity.startActivity(intent);
    }
    public void OpenWebsite(String WholeUrl)
    {
        TAG = "OpenWebsite";
        Log.d(MODULE, TAG);
        String TempUrl;
        if (!WholeUrl.startsWith("http")) {

            TempUrl = "http://" + WholeUrl;
        } else {
            TempUrl = WholeUrl;
        }
        try {
            // If no app can handle the URI, startActivity throws ActivityNotFoundException, which
            // is only logged here.
            Intent myIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(TempUrl));
            startActivity(myIntent);

        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception occured : " + e);
        }
    }
    public void OpenEmail()
    {
        TAG = "OpenEmail";
        Log.d(MODULE, TAG);
        try {
            // Builds a mailto URI with an empty subject and body, passing the address as the "to"
            // query parameter.
            String uriText = "mailto:?subject=&body=&to="+objBusListCls.getEmailID();
            Intent sendIntent = new Intent(Intent.ACTION_VIEW);
            sendIntent.setData(Uri.parse(uriText));
            startActivity(sendIntent);

        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception occured : " + e);
        }
    }

    /**
     * Returns a new bundle on each call, holding the current record under ARG_BUSINESS_OBJECT; it
     * may hold null if nothing has loaded yet.
     */
    public Bundle getSavedState() {

        Bundle bundle = new Bundle();
        TAG = "getSavedState";
        Log.d(MODULE, TAG);
        bundle.putParcelable(ARG_BUSINESS_OBJECT, objBusListCls);
        Log.d(MODULE,TAG+" Business Object Detail Saved "+objBusListCls);

        return bundle;

    }

    /**
     * Copies objBusListCls into the labels. Every getter is trimmed, so a null field or a null
     * record throws, the catch logs it, and the remaining labels keep their earlier text.
     */
    public void LoadDetails()
    {

        TAG = "LoadDetails";

        Log.d(MODULE, TAG);
        try {

             Str_CompanyId = objBusListCls.getCompanyID().trim();

             Str_CategoryId = objBusListCls.getCategoryId().trim();


             // Builds a multi-line address in which blank values and the literal text "null" are
             // skipped. For example, address "A", county "B", postcode "null" and an empty country
             // give "A\nB\nIreland".
             String Str_Address = objBusListCls.getAddress1().trim();

             String Str_CountryName = objBusListCls.getCountyName().trim();

             String Str_CountryName1 = objBusListCls.getCountryName().trim();

             String Str_PostCode = objBusListCls.getPostCode().trim();

             // Shows the bare street line first, so that text stays if a later getter throws
             // before the full address is written below.
             lbl_Address.setText(Str_Address);

             if (!Str_CountryName.equals("") && !Str_CountryName.equals("null"))

                 Str_Address += "\n" + Str_CountryName;

             if (!Str_PostCode.equals("") && !Str_PostCode.equals("null"))

                 Str_Address += "\n" + Str_PostCode;

             // When the country is blank or "null", the fixed name "Ireland" is appended instead,
             // so the last line always shows a country.
             if (!Str_CountryName1.equals("") && !Str_CountryName1.equals("null")) {

                 Str_Address += "\n" + Str_CountryName1;
             } else {
                 Str_Address += "\nIreland";
             }
             String parentComp=objBusListCls.getParentCompany().trim();
             String cusType=objBusListCls.getCustomerTypeName().trim();
             String catName=objBusListCls.getCategoryNames().trim();
            String contactF=objBusListCls.getPrimaryContactFirstName().trim();
            String contactD=objBusListCls.getPrimaryContactRole().trim();
            String phone=objBusListCls.getPhoneNo().trim();
            String fax=objBusListCls.getFaxNo().trim();
            String email=objBusListCls.getEmailID().trim();
            String webAddr=objBusListCls.getWebsite().trim();
            String facebk=objBusListCls.getFaceBook().trim();
            String twitr=objBusListCls.getTwitter().trim();
            String gPlus=objBusListCls.getGooglePlus().trim();
            String like=objBusListCls.getLinkedIN().trim();
            // Each empty value hides its view. Nothing here sets a view back to VISIBLE, so a view
            // hidden once stays hidden until the layout is inflated again.
            if(parentComp.equals(""))
            {
                lbl_ParentCompany.setVisibility(View.GONE);
            }
            if(catName.equals(""))
            {
                lbl_CategoryNames.setVisibility(View.GONE);
            }
            if(cusType.equals(""))
            {
                lbl_CustomerTypeName.setVisibility(View.GONE);
            }
            if(phone.equals(""))
            {
                lbl_PhoneNo.setVisibility(View.GONE);
            }
            if(fax.equals(""))
            {
                lbl_Fax.setVisibility(View.GONE);
            }
            if(email.equals(""))
            {
                lbl_Email.setVisibility(View.GONE);
            }
            if(webAddr.equals(""))
            {
                lbl_WebAddress.setVisibility(View.GONE);
            }
            // The contact role is hidden together with the name, because the role is only shown
            // under a primary contact.
            if(contactF.equals(""))
            {
                lbl_PrimaryContactName.setVisibility(View.GONE);
                lbl_PrimaryContactRole.setVisibility(View.GONE);
            }
            if(facebk.equals(""))
            {
                Img_FB.setVisibility(View.GONE);
            }
            if(twitr.equals(""))
            {
                Img_Twitter.setVisibility(View.GONE);
            }
            if(gPlus.equals(""))
            {
                Img_GP.setVisibility(View.GONE);
            }
            if(like.equals(""))
            {
                Img_LI.setVisibility(View.GONE);
            }



            lbl_CompanyName.setText(objBusListCls.getCompanyName());
            lbl_Address.setText(Str_Address);
            lbl_ParentCompany.setText(parentComp);
            lbl_CategoryNames.setText(catName);
            lbl_CustomerTypeName.setText(cusType);
            // The mobile label is always hidden, because no value is written to it.
            lbl_MobileNo.setVisibility(View.GONE);
            // Phone, fax, email and web address are set from the untrimmed getters, while their
            // visibility checks above used the trimmed values.
            lbl_PhoneNo.setText(objBusListCls.getPhoneNo());
            lbl_Fax.setText(objBusListCls.getFaxNo());
            lbl_Email.setText(objBusListCls.getEmailID());
            lbl_WebAddress.setText(objBusListCls.getWebsite());
            lbl_PrimaryContactName.setText(contactF);
            lbl_PrimaryContactRole.setText(contactD);

        }
        catch (Exception e)
        {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Builds the request parameters: one pair mapping "CompanyId" to Str_CompanyId. The 2 is only
     * the list's starting capacity.
     */
    public List<Pair<String, String>> FormUrl()
    {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs;
        nameValuePairs = new ArrayList<>(2);

        try {

            nameValuePairs.add(new Pair<>("CompanyId", Str_CompanyId));

        }
        catch(Exception e){

            Log.d(MODULE, TAG + "-" + e.getMessage());
        }

        return nameValuePairs;
    }

    /**
     * Needs a live view for its window token, so calling it after onDestroyView throws on
     * getView().
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        InputMethodManager imm = (InputMethodManager) mContext

                .getSystemService(Activity.INPUT_METHOD_SERVICE);

        imm.hideSoftInputFromWindow(getView().getWindowToken(), 0);
    }

    AdapterView.OnItemSelectedListener _OnMoreItemClickListener = new AdapterView.OnItemSelectedListener() {
        @Override
        public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {

        }

        @Override
        public void onNothingSelected(AdapterView<?> parent) {

        }
    };


    /**
     * Maps a tapped row to a screen by its index, which ties it to the order in LoadMoreMenu.
     */
    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                // Closes the popup first so it does not stay over the next screen. popupWindow is
                // set by ShowMoreMenu, which always runs before a row can be tapped.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                switch (position) {
                    case 0:
                        GotoAddBusinessFragment();
                        break;
                    case 1:
                        GotoEditBusinessFragment();
                        break;
                    case 2:
                        GotoAddContactFragment();
                        break;
                    case 3:
                        GotoAddJobTaskView();
                        break;
                    case 4:
                        GotoViewTaskFragment();
                        break;
                    case 5:
                        GotoFragmentCallEventListing();
                        break;
                    case 6:
                        GotoHWCommentsFragment();
                        break;
                    case 7:
                        // Passes the company id into the parameter named CallId.
                        GotoFragmentCallOpportunity(Str_CompanyId);
                        break;
                    default:
                        break;
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
            }
        }
    };

    /**
     * One listener serves every view wired in SetListeners and dispatches on the view id. Any
     * exception from the called methods is caught here and reported.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {

            try {

                switch (v.getId()) {

                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                    case R.id.lblPhoneInBD:
                            CallMobile();
                        break;
                    case R.id.lblMailInDB:
                        OpenEmail();
                        break;
                    case R.id.lblShowContacts:
                        GotoContactListFragment(false);
                        break;
                    case R.id.lblConNameInBD:
                        GotoContactListFragment(true);
                        break;
                    // The website label is hidden in LoadDetails when empty, so no empty check is
                    // needed here; the network check alone decides between opening the page and
                    // showing a toast.
                    case R.id.lblWebAddressInDB:
                        if (AppUtils.isNetworkAvail(mContext)) {
                            String websiteUrl = objBusListCls.getWebsite();
                            OpenWebsite(websiteUrl);
                        } else {
                            Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
                        }

                        break;
                    // Each of the four social images follows the same order: an empty link gives
                    // "No Link Available", then no network gives a toast, otherwise the link opens
                    // through OpenWebsite.
                    case R.id.imgFBInBD:
                        if(objBusListCls.getFaceBook().length()>0) {
                            if (AppUtils.isNetworkAvail(mContext)) {
                                String FBUrl = objBusListCls.getFaceBook();
                                OpenWebsite(FBUrl);
                            } else {
                                Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(mContext,"No Link Available",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgTwitterInBD:
                        if(objBusListCls.getTwitter().length()>0) {
                            if (AppUtils.isNetworkAvail(mContext)) {
                                String TUrl = objBusListCls.getTwitter();
                                OpenWebsite(TUrl);
                            } else {
                                Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(mContext,"No Link Available",Toast.LENGTH_SHORT).show();
                        }
                        break;
                    case R.id.imgGPInBD:
                        if(objBusListCls.getGooglePlus().length()>0) {
                            if (AppUtils.isNetworkAvail(mContext)) {
                                String GPUrl = objBusListCls.getGooglePlus();
                                OpenWebsite(GPUrl);
                            } else {
                                Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }

                        else{
                                Toast.makeText(mContext,"No Link Available",Toast.LENGTH_SHORT).show();
                        }

                        break;
                    case R.id.imgLIInBD:
                        if(objBusListCls.getLinkedIN().length()>0) {
                            if (AppUtils.isNetworkAvail(mContext)) {
                                String LIUrl = objBusListCls.getLinkedIN();
                                OpenWebsite(LIUrl);
                            } else {
                                Toast.makeText(mContext, "Please turn on your internet connection", Toast.LENGTH_SHORT).show();
                            }
                        }
                        else{
                            Toast.makeText(mContext,"No Link Available",Toast.LENGTH_SHORT).show();
                        }

                        break;
                }
            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity,mContext,e,MyApplication.isActivityVisible());
            }
        }

    };

    ProgressDialog dialog = null;

    /**
     * Close the dialog only.
     */
    @Override
    public void onBusListLoaded(boolean isSuccess, ArrayList<BusinessListClass> bList, int numberOfBusiness,final ProgressDialog dialog)
    {
        dismissProgressDialog(dialog);
    }

    /**
     * The dialog is closed before the size code is checked, so it closes whatever the outcome. A
     * record is shown only when isSuccess is true and the code is 1. Codes 2 to 6 log or show a
     * toast, and any other code does nothing.
     */
    @Override
    public void onBusDetailLoaded(boolean isSuccess, BusinessListClass detailBusiness, int businessArraySize,final ProgressDialog dialog)
    {
        dismissProgressDialog(dialog);

        TAG="onBusDetailLoaded";
        Log.d(MODULE, TAG);
        if(isSuccess && businessArraySize == 1)
        {
            Log.d(MODULE,TAG+" Successfully loaded the business detail");
            objBusListCls=detailBusiness;
            LoadDetails();
        }
        else if(businessArraySize == 2)
        {
            Log.d(MODULE,TAG+" Successfully loaded the business list but size is");
        }
        else if(businessArraySize == 3 || businessArraySize==4)
        {
            // Codes 3 and 4 show a network message, and codes 5 and 6 show a load-failure message;
            // neither changes objBusListCls.
            Toast.makeText(mContext," Turn on your network connection.",Toast.LENGTH_SHORT).show();
        }
        else if(businessArraySize == 5 || businessArraySize==6)
        {
            Toast.makeText(mContext," Sorry,could not load business detail.",Toast.LENGTH_SHORT).show();
        }
    }
    @Override
    public void onContListLoaded(boolean isSuccess, ArrayList<MyContactClass> cList, int numberOfBusiness,final ProgressDialog dialog)
    {

        dismissProgressDialog(dialog);
    }

    @Override
    public void onCatListLoaded(boolean isSuccess, ArrayList<CategoryClass> cList, int numberOfCategory,final ProgressDialog dialog)
    {

        dismissProgressDialog(dialog);
    }




    /**
     * Builds a new popup on every tap, anchored below the More button. Focusable with a background
     * set, it closes on a touch outside or on the back key.
     */
    public void ShowMoreMenu()
    {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);

        Drawable dr = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);

        popupWindow.setBackgroundDrawable(dr);

        ListView Lv = new ListView(mActivity);

        Lv.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE,TAG+" Adapter More menu Size >>>>> "+_AdapterMoreMenu.getCount());
        popupWindow.setFocusable(true);

        popupWindow.setContentView(Lv);

        Lv.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));

        // Measures the list with no size limits before showing it, so it reports its natural size
        // to the popup, whose width comes from the more_menu_width dimension.
        Lv.measure(View.MeasureSpec.UNSPECIFIED, View.MeasureSpec.UNSPECIFIED);

        Lv.setOnItemClickListener(_OnItemClickListener);

        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));

        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);

        Lv.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        popupWindow.showAsDropDown(Btn_More);
    }


    /**
     * Saves the record into this fragment's arguments the same way GotoAddContactFragment does,
     * then passes the id under ARG_Business_ID and the displayed name under ARG_Business_Name.
     */
    public void GotoFragmentCallOpportunity(String CallId) {


        TAG = "GotoBusinessDetailFragment";

        Log.d(MODULE, TAG);

        try {

            HideKeyBoard();

            mSavedInstanceState = getSavedState();

            Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);

            FRAGMENT_TITLE = "BusinessDetailFragment";

            Bundle args = new Bundle();

            args.putString(ARG_Business_ID, CallId);

            args.putString(ARG_Business_Name, lbl_CompanyName.getText().toString());


            FragmentCallOpportunity myFragment = new FragmentCallOpportunity();

            myFragment.setArguments(args);

            FragmentTransaction transaction = mManager.beginTransaction();

            transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);

            transaction.addToBackStack(FRAGMENT_TITLE);

            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError oe) {

        }

    }


    /**
     * Marks FROM as "BUSINESS" and passes the company id, the company name from the label, and the
     * business-list title string.
     */
    public void GotoFragmentAddOpportunity(){
        TAG = "GotoFragmentAddCallManager";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentAddCallManager";

            FragmentAddCallManager myFragment = new FragmentAddCallManager();

            Bundle args = new Bundle();

            args.putString("FROM", "BUSINESS");

            args.putString(ARG_Business_ID, Str_CompanyId);

            args.putString(ARG_Business_Name, lbl_CompanyName.getText().toString());

            args.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));

            myFragment.setArguments(args);

            FragmentTransaction transaction = mManager.beginTransaction();

            transaction.replace(R.id.content_frame, myFragment, FRAGMENT_TITLE);

            transaction.addToBackStack(FRAGMENT_TITLE);

            transaction.commit();

        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
        catch (OutOfMemoryError oe) {

        }

    }

    /**
     * Shows an indeterminate, non-cancelable "Loading" dialog. If showing it throws, it returns
     * null, which dismissProgressDialog accepts.
     */
    @Override
    public ProgressDialog showProgressDialog() {

        ProgressDialog dialog = null;

        try {
            dialog = ProgressDialog.show(mActivity, "", "Loading... Please Wait", true);

        } catch (Exception e) {
            e.printStackTrace();

            return dialog;
        }
        return dialog;
    }

    /**
     * Accepts null or an already closed dialog, and closes only one that is still showing; any
     * exception from dismissing is printed and swallowed.
     */
    public void dismissProgressDialog(ProgressDialog dialog) {
        try {
            if (dialog != null && dialog.isShowing()) {
                dialog.dismiss();

            }
        } catch (Exception e) {
            e.printStackTrace();

        }
    }
}
