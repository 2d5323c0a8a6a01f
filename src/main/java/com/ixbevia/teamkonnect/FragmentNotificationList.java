/*
 * Shows the user's notifications as a paged list fetched in the background, and routes a tapped
 * notification to the matching task, comments, opportunity or business screen.
 * LoadNotificationList requests a page built by getParam_notification and reports back in
 * onNotificationListLoaded, which replaces or extends Lst_Tasks depending on lst_upflag, advances
 * LastRecordNo and hands the list to AddLoadMoreButton and LoadItems. A tap is routed at once when
 * the target data is already local and new enough; otherwise SyncProcess runs first and
 * onSyncProcessCompleted routes the remembered mSelectedTask. List position and items are
 * snapshotted into a bundle stored inside the fragment's own arguments on pause and view
 * destruction, and PerformOnStartOperation reads that bundle back.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.provider.Settings;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.InputMethodManager;
import android.widget.AbsListView;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;

import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.adapters.NotificationListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.ClearAllNotificationsProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationCount;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationDetail;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationList;
import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.NotificationClass;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppLocalNotificationHelper;
import com.ixbevia.teamkonnect.database.AppNotificationHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.classes.UserClass;
import com.ixbevia.teamkonnect.listeners.ClearNotificationsListener;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.NotificationListListener;
import com.ixbevia.teamkonnect.listeners.SyncListener;

import java.util.ArrayList;
import java.util.List;

/**
 * Implements the listener interfaces of the background tasks it starts (list, detail, sync, clear,
 * count), so each task's result arrives as a callback on this fragment rather than as a return
 * value.
 */
public class FragmentNotificationList extends Fragment implements NotificationListListener, NotificationDetailListener, SyncListener, ClearNotificationsListener, NotificationCountListener {

    static final String ARG_JOB_ID = "JobId";
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
    /**
     * Key under which the list snapshot bundle is stored inside this fragment's own arguments, so
     * it survives the view being destroyed while the fragment sits on the back stack.
     */
    static final String ARG_SAVED_STATE = "BusinessListSavedState";
    static final String ARG_CONTACT_LIST = "ContactList";
    /**
     * Key for the first visible row in the snapshot bundle; ARG_CONTACT_LIST holds the
     * notification list itself.
     */
    static final String ARG_CONTACT_LIST_POSITION = "clPosition";
    static final String TITLE = "TITLE";
    /**
     * Static and reassigned to the current method name at the start of many methods, then prefixed
     * to log lines; being static, it is shared by every instance of this fragment.
     */
    public static String TAG = "";
    public static final String MODULE = "FragNotificationList";
    // Fragment title
    public static String FRAGMENT_TITLE = "";
    /**
     * Backing list for the notification adapter. A fresh load replaces it with the list returned
     * by the loader, while Load More appends to it, which is why LoadItems treats the two cases
     * differently.
     */
    ArrayList<NotificationClass> Lst_Tasks = new ArrayList<NotificationClass>();
    ArrayList<MoreMenuModel> Lst_MoreMenu;
    // UI
    ListView lv_nlist;
    TextView lbl_Empty, lbl_Heading;
    PopupWindow popupWindow;
    NotificationListAdapter _AdapterContactList;
    Context mContext;
    private AppCompatActivity mActivity;
    private FragmentManager mManager;
    private MoreMenuAdapter _AdapterMoreMenu;
    Bundle Args, mSavedInstanceState;
    // Member Variables
    String Str_CompanyId = "", str_CompanyName = "", Str_EntityId = "";
    /**
     * mSelectedPosition is the first visible row, kept current by _OnScrollListener, written into
     * every snapshot bundle and used by LoadItems to scroll back to where the user was.
     */
    int ListViewPosition, mSelectedPosition;
    Button BtnLoadMore, Btn_More;
    ImageView img_clear;
    /**
     * LastRecordNo is the 1-based number of the next record to request and LastListSize the size
     * of the last page. After a first page of 20, LastRecordNo becomes 21, and
     * getParam_notification then sends RecordNumber 20.
     */
    private int LastRecordNo = 1, LastListSize = 0;
    // true while loaded items are appended to the existing list
    boolean lst_upflag = false;
    /**
     * The last tapped notification, kept so that onSyncProcessCompleted can open the right screen
     * once a sync started from the tap has finished.
     */
    NotificationClass mSelectedTask = null;
    // Private Variables
    private SharedPreferences mPreferences;
    /**
     * Used by GotoEditJobTaskView to record which task (parent or child) is being opened before
     * the edit screen is shown.
     */
    private SharedPreferences.Editor mEditor;
    private Typeface tf_dosis_book, tf_dosis_light, tf_dosis_bold;
    /**
     * Shared by Btn_More and img_clear and dispatched on view ID; any exception is logged and sent
     * through BugUtils instead of propagating.
     */
    View.OnClickListener _OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                switch (v.getId()) {
                    case R.id.btnMore:
                        ShowMoreMenu();
                        break;
                    case R.id.img_clear:
                        confirmDialog_ClearNotifications(mActivity, mContext, "Are you sure you want to clear all notifications?");
                        break;
                    default:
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
     * Routes a tapped notification. Checks run in a fixed order: entity "15" first, then the
     * message-text checks, then IsTask. Because the text checks use contains, a message that
     * matches a text check never reaches the IsTask branches. Each branch either opens a screen
     * directly or starts a sync whose completion routes again.
     */
    AdapterView.OnItemClickListener _OnItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            // Hide Key board if any
            HideKeyBoard();
            mSelectedTask = (NotificationClass) arg0.getAdapter().getItem(position);
            Log.d(MODULE, TAG + "  getEntityId" + mSelectedTask.getEntityId());
            // Entity "15" opens the call comments screen, but only when its history wall row
            // already exists locally.
            if (mSelectedTask.getEntityId().equals("15")) {
                AppHistoryWallHelper appHistoryWallHelperClass = new AppHistoryWallHelper(mContext);
                // The history wall ID must be non-empty, must differ from the all-zero GUID
                // string, and must be present in the local history wall table; if any test fails,
                // a sync runs instead.
                if (!mSelectedTask.getHistoryWallID().equals("") && !mSelectedTask.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") && appHistoryWallHelperClass.isHistoryWallAvailable(mSelectedTask.getHistoryWallID())) {
                    GotoCallCommentsView(mSelectedTask);
                } else {
                    new SyncProcess(mContext, false, true, FragmentNotificationList.this, false).execute();
                }
            } else if ((mSelectedTask.getNotificationMessage().contains("Task") && mSelectedTask.getNotificationMessage().contains("updated")) || mSelectedTask.getNotificationMessage().contains("completed by")) {
                String prevSyncDate = "";
                UserClass mUserClass = new AppUserHelper(mContext).getUserDetail(AppUtils.G_USERID);
                if (mUserClass != null) {
                    prevSyncDate = mUserClass.getPrevSyncDt();
                    Log.d(MODULE, TAG + "- prevSyncDate -" + prevSyncDate);
                }

                Log.d(MODULE, TAG + "- NotiDate -" + mSelectedTask.getNotificationCreatedDate());
                Log.d(MODULE, TAG + "- prevSyncDate -" + prevSyncDate);

                boolean compareDates = AppUtils.compareModifiedDates(mSelectedTask.getNotificationCreatedDate(), prevSyncDate);
                if (compareDates) {
                    GotoEditJobTaskView(mSelectedTask);
                } else {
                    new SyncProcess(mContext, false, true, FragmentNotificationList.this, false).execute();
                }
            } else if (mSelectedTask.getNotificationMessage().contains("has commented") || mSelectedTask.getNotificationMessage().contains("New document has been uploaded by") || mSelectedTask.getNotificationMessage().contains("New photo has been posted by") || mSelectedTask.getNotificationMessage().contains("HistoryWall downloaded from server")) {
                AppHistoryWallHelper appHistoryWallHelperClass = new AppHistoryWallHelper(mContext);
                if (!mSelectedTask.getHistoryWallID().equals("") && !mSelectedTask.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") && appHistoryWallHelperClass.isHistoryWallAvailable(mSelectedTask.getHistoryWallID())) {
                    GotoEditJobTaskView(mSelectedTask);
                    GotoJobCommentsView(mSelectedTask);
                } else {
                    new SyncProcess(mContext, false, true, FragmentNotificationList.this, false).execute();
                }
            } else {
                if (mSelectedTask.getIsTask().equals("2")) {
                    AppHistoryWallHelper appHistoryWallHelperClass = new AppHistoryWallHelper(mContext);
                    if (!mSelectedTask.getHistoryWallID().equals("") && !mSelectedTask.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") && appHistoryWallHelperClass.isHistoryWallAvailable(mSelectedTask.getHistoryWallID())) {
                        GotoEditJobTaskView(mSelectedTask);
                        GotoJobCommentsView(mSelectedTask);
                    } else {
                        new SyncProcess(mContext, false, true, FragmentNotificationList.this, false).execute();
                    }
                } else if (mSelectedTask.getNotificationMessage().contains("Property uploaded to server now")) {
                    GotoBusinessDetailFragment(mSelectedTask.getTaskId(), false);
                    AppLocalNotificationHelper localNotificationHelper = new AppLocalNotificationHelper(mContext);
                    localNotificationHelper.updateNotified(mSelectedTask.getNotificationId());
                    localNotificationHelper.deleteNotification(mSelectedTask.getNotificationId());
                } else if (mSelectedTask.getIsTask().equals("1")) {
                    Log.d(MODULE, TAG + "  getEntityId" + mSelectedTask.getEntityId());
                    // Entity "10" goes to an opportunity screen; every other IsTask "1"
                    // notification goes to the task edit view, provided the task exists locally.
                    if (mSelectedTask.getEntityId().equals("10")) {
                        String prevSyncDate = "";
                        UserClass mUserClass = new AppUserHelper(mContext).getUserDetail(AppUtils.G_USERID);
                        if (mUserClass != null) {
                            prevSyncDate = mUserClass.getPrevSyncDt();
                            Log.d(MODULE, TAG + "- prevSyncDate -" + prevSyncDate);
                        }

                        Log.d(MODULE, TAG + "- NotiDate -" + mSelectedTask.getNotificationCreatedDate());
                        Log.d(MODULE, TAG + "- prevSyncDate -" + prevSyncDate);

                        boolean compareDates = AppUtils.compareModifiedDates(mSelectedTask.getNotificationCreatedDate(), prevSyncDate);
                        if (compareDates) {
                            // Call stage type "I" opens the call manager edit screen; any other
                            // value opens the plain opportunity edit screen.
                            if (mSelectedTask.getCallStageType().equals("I")) {
                                GotoFragmentEditCallOpportunity(mSelectedTask.getRecordId());
                            } else {
                                GotoFragmentEditOpportunity(mSelectedTask.getRecordId());
                            }
                        } else {
                            new SyncProcess(mContext, false, true, FragmentNotificationList.this, false).execute();
                        }
                        // Runs after either outcome of the date check. When it completes,
                        // onNotificationDetailLoaded starts a notification count load.
                        new LoadNotificationDetail(mActivity, FragmentNotificationList.this, getParam_ndetail(mSelectedTask.getNotificationId()), false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        // Checking task exist in our local db or not
                        AppTaskHelper mAppJobHelper = new AppTaskHelper(mContext);
                        // The task must exist in the local task table and also pass the date
                        // check; if either test fails, a sync runs so the task can be fetched
                        // first.
                        if (mAppJobHelper.isTaskAvailable(mSelectedTask.getTaskId())) {
                            String prevSyncDate = "";
                            UserClass mUserClass = new AppUserHelper(mContext).getUserDetail(AppUtils.G_USERID);
                            if (mUserClass != null) {
                                prevSyncDate = mUserClass.getPrevSyncDt();
                                Log.d(MODULE, TAG + "- prevSyncDate -" + prevSyncDate);
                            }

                            Log.d(MODULE, TAG + "- NotiDate -" + mSelectedTask.getNotificationCreatedDate());
                            Log.d(MODULE, TAG + "- prevSyncDate -" + prevSyncDate);

                            boolean compareDates = AppUtils.compareModifiedDates(mSelectedTask.getNotificationCreatedDate(), prevSyncDate);
                            if (compareDates) {
                                GotoEditJobTaskView(mSelectedTask);
                            } else {
                                new SyncProcess(mContext, false, true, FragmentNotificationList.this, false).execute();
                            }
                        } else {
                            new SyncProcess(mContext, false, true, FragmentNotificationList.this, false).execute();
                        }
                    }
                }
            }
            // Runs after every branch. The local row's _Id is parsed as an int and used as the ID
            // of the system tray notification to cancel. A missing row is only logged, and a parse
            // failure is caught and printed, so routing is unaffected.
            try {
                NotificationClass notification = new AppNotificationHelper(mActivity).getNotification(mSelectedTask.getNotificationId());
                if (notification != null) {
                    int notifId = Integer.parseInt(notification.get_Id());
                    cancelNotification(notifId);
                } else {
                    Log.d(MODULE, TAG + "-null");
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    };
    /**
     * Tracks only the first visible row; that value feeds the snapshot bundles and the scroll
     * restore in LoadItems.
     */
    AbsListView.OnScrollListener _OnScrollListener = new AbsListView.OnScrollListener() {
        @Override
        public void onScrollStateChanged(AbsListView view, int scrollState) {

        }

        @Override
        public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {
            mSelectedPosition = firstVisibleItem;
        }
    };
    /**
     * Handles taps in the popup built by ShowMoreMenu. Positions follow the order of Lst_MoreMenu
     * in LoadMoreMenu, so positions 1 to 4 are Edit Contact, Add Task, View Tasks and Comments.
     * Position 0, Add Contact, only dismisses the popup.
     */
    AdapterView.OnItemClickListener _OnMoreItemClickListener = new AdapterView.OnItemClickListener() {

        @Override
        public void onItemClick(AdapterView<?> arg0, View v, int position, long id) {
            TAG = "OnItemClickListener";
            Log.d(MODULE, TAG);
            Log.d(MODULE, TAG + "More item Selected");
            try {
                // popupWindow is created in ShowMoreMenu, so this assumes the menu has been shown
                // at least once; the popup is dismissed before the option is applied.
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                }
                switch (position) {
                    case 1:
                        _AdapterContactList.setContactMenuOption(1);
                        break;
                    case 2:
                        _AdapterContactList.setContactMenuOption(2);
                        break;
                    case 3:
                        _AdapterContactList.setContactMenuOption(3);
                        break;
                    case 4:
                        _AdapterContactList.setContactMenuOption(4);
                        break;
                    default:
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
     * Attached to the footer button by AddLoadMoreButton. It does nothing when there is no
     * network, so lst_upflag stays unchanged and no request is made.
     */
    View.OnClickListener _OnLoadMoreClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View v) {
            try {
                HideKeyBoard();
                if (AppUtils.isNetworkAvail(mContext)) {
                    // Loaded items are appended to the existing list
                    lst_upflag = true;
                    // Requests from LastRecordNo, which the previous callback advanced past the
                    // records already shown.
                    new LoadNotificationList(mActivity, FragmentNotificationList.this, getParam_notification(LastRecordNo), AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }

            } catch (Exception e) {
                e.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + e);
                BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
            }

        }
    };

    @Override
    public void onCreate(Bundle saveInstanceState) {
        super.onCreate(saveInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");
            tf_dosis_light = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Light.ttf");
            tf_dosis_bold = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Bold.ttf");
            mSavedInstanceState = saveInstanceState;
            mManager = mActivity.getSupportFragmentManager();

            // Each creation starts from an empty list; restored items come in later through
            // PerformOnStartOperation.
            Lst_Tasks = new ArrayList<>();

            mPreferences = AppUtils.getAppPreference();
            mEditor = mPreferences.edit();

            // Get Bundles
            Args = getArguments();


        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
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
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflates the layout and wires its controls through initUI. When the system passes a
        // saved state, the list is restored from the snapshot in the arguments bundle, not from
        // savedInstanceState itself.
        View view = inflater.inflate(R.layout.fragment_notificationlist, container, false);
        TAG = "onCreateView";
        Log.d(MODULE, TAG);
        try {
            // With the options menu turned off, onCreateOptionsMenu below is not invoked for this
            // fragment.
            setHasOptionsMenu(false);
            if (view != null) {
                // Load Global UI
                initUI(view);
            }
        } catch (Exception e) {
            // Log exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        if (savedInstanceState != null) {
            PerformOnStartOperation();
        }
        return view;
    }

    /**
     * Looks up the list, the labels and the clear icon in the fragment layout. Btn_More is taken
     * from the action bar's custom view, so the host activity must have set one; the button is
     * then hidden. The Load More button is built in code and only attached later as a list footer.
     */
    private void initUI(View view) {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            lv_nlist = (ListView) view.findViewById(R.id.lvViewNotificationsList);
            lbl_Empty = (TextView) view.findViewById(R.id.lblEmptyInNotificationsList);
            lbl_Heading = (TextView) view.findViewById(R.id.lblHeadingInVT);
            img_clear = (ImageView) view.findViewById(R.id.img_clear);
            // Set Font For All UI Controls
            lbl_Empty.setTypeface(tf_dosis_book);
            lbl_Heading.setTypeface(tf_dosis_book);
            // Default Header Controls
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.GONE);
            BtnLoadMore = new Button(mActivity);
        } catch (Exception e) {
            // Log exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }

    }

    @Override
    public void onStart() {
        super.onStart();

        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            mManager = mActivity.getSupportFragmentManager();
            PerformOnStartOperation();
            // mSavedInstanceState is non-null here after a snapshot was found in the arguments, or
            // after onCreate or onSaveInstanceState stored a bundle in it.
            if (lv_nlist != null && mSavedInstanceState != null) {
                LoadItems();
            }
            // Initial call to load notifications
            load_StartUp();
            SetListeners();
            LoadMoreMenu();
        } catch (Exception e) {
            e.printStackTrace();
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }

    }

    // Initial start up method call
    private void load_StartUp() {
        TAG = "load_StartUp";
        Log.d(MODULE, TAG);
        LastRecordNo = 1;
        LastListSize = 0;
        lst_upflag = false;
        if (AppUtils.isNetworkAvail(mContext)) {
            new LoadNotificationList(mActivity, FragmentNotificationList.this, getParam_notification(LastRecordNo), AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Depends on initUI having found every view; setting the same listeners again on a later start
     * simply replaces them.
     */
    public void SetListeners() {
        lv_nlist.setOnItemClickListener(_OnItemClickListener);
        lv_nlist.setOnScrollListener(_OnScrollListener);
        Btn_More.setOnClickListener(_OnClickListener);
        img_clear.setOnClickListener(_OnClickListener);
    }

    /**
     * Restores the saved list position and items from the arguments bundle, if present.
     */
    public void PerformOnStartOperation() {
        TAG = "PerformOnStartOperation";
        Log.d(MODULE, TAG);
        Args = getArguments();
        Log.d(MODULE, TAG + "Saved Instance State is " + Args);
        if (Args != null) {
            // This bundle is written by onPause, onDestroyView and GotoBusinessDetailFragment
            // through getSavedState.
            mSavedInstanceState = Args.getBundle(ARG_SAVED_STATE);
            if (mSavedInstanceState != null) {
                mSelectedPosition = mSavedInstanceState.getInt(ARG_CONTACT_LIST_POSITION);
                Log.d(MODULE, TAG + " Selected Business List Position " + mSelectedPosition);
                // getParcelableArrayList returns null when the key is absent, and the result
                // replaces Lst_Tasks directly.
                Lst_Tasks = mSavedInstanceState.getParcelableArrayList(ARG_CONTACT_LIST);
            }
        }
    }

    /**
     * Builds the five popup entries in a fixed order; _OnMoreItemClickListener relies on that
     * order through its position numbers, so reordering here changes which option each tap sets.
     */
    public void LoadMoreMenu() {
        TAG = "LoadMoreMenu";
        Log.d(MODULE, TAG);
        try {
            Lst_MoreMenu = new ArrayList<MoreMenuModel>();
            Lst_MoreMenu.add(new MoreMenuModel("Add Contact", R.drawable.addbusiness_nor_640));
            Lst_MoreMenu.add(new MoreMenuModel("Edit Contact", R.drawable.addbusiness_nor_640));
            Lst_MoreMenu.add(new MoreMenuModel("Add Task", R.drawable.addtask_nor_640));
            Lst_MoreMenu.add(new MoreMenuModel("View Tasks", R.drawable.viewtasks_nor_640));
            Lst_MoreMenu.add(new MoreMenuModel("Comments", R.drawable.comments_640));
            _AdapterMoreMenu = new MoreMenuAdapter(mActivity, Lst_MoreMenu);
        } catch (Exception e) {
            Log.d(MODULE, TAG + " Exception Occurs " + e);
        }
    }

    /**
     * Parameters for LoadNotificationDetail: the notification ID and the global user ID.
     */
    public List<Pair<String, String>> getParam_ndetail(String nid) {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("NotificationId", nid));
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));


        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Shows a Yes/No confirmation with a custom title layout. Yes starts
     * ClearAllNotificationsProcess when the network is up, whose result arrives in
     * onNotificationsCleared; without a network, an alert is shown instead. No does nothing.
     */
    private void confirmDialog_ClearNotifications(final Activity mActivity, final Context context, String Str_message) {
        AlertDialog.Builder alertbox = new AlertDialog.Builder(context);
        LayoutInflater inflater = mActivity.getLayoutInflater();
        alertbox.setCustomTitle(inflater.inflate(R.layout.alert_dialog_custom, null));
        alertbox.setTitle(context.getString(R.string.app_name));
        alertbox.setMessage(Str_message);
        alertbox.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                if (AppUtils.isNetworkAvail(mContext)) {
                    new ClearAllNotificationsProcess(mActivity, FragmentNotificationList.this, getParam_clear(), AppUtils.isNetworkAvail(mContext)).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                } else {
                    AppUtils.showAlert(mContext, mContext.getString(R.string.app_name), "Internet is unavailable. Check your settings.");
                }
            }
        });
        alertbox.setNegativeButton("No", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {

            }
        });
        AlertDialog alert = alertbox.create();
        alert.show();
        // The message view and the buttons are styled only after show, because the dialog creates
        // these views when it is shown.
        TextView messageText = (TextView) alert.findViewById(android.R.id.message);
        messageText.setGravity(Gravity.CENTER);
        messageText.setTypeface(tf_dosis_book);
        Button pbutton = alert.getButton(AlertDialog.BUTTON_POSITIVE);
        pbutton.setTextColor(Color.parseColor("#3579DA"));
        pbutton.setTypeface(null, Typeface.BOLD);
        Button nbutton = alert.getButton(AlertDialog.BUTTON_NEGATIVE);
        nbutton.setTextColor(Color.parseColor("#3579DA"));
    }

    @Override
    public void onNotificationsCleared(boolean iscleared, int registered_status) {
        load_StartUp();
    }

    /**
     * Same keys as getParam_notification but without RecordNumber and with a different SyncType
     * value. DevId is the device's Settings.Secure.ANDROID_ID.
     */
    public List<Pair<String, String>> getParam_clear() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("OSType", "1"));
            nameValuePairs.add(new Pair<String, String>("SyncType", "M"));
            String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            nameValuePairs.add(new Pair<String, String>("DevId", deviceId));
        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return nameValuePairs;
    }

    /**
     * Replaces content_frame with the task view screen and passes the notification's IDs and title
     * in the arguments; the transaction goes on the back stack under FRAGMENT_TITLE.
     */
    public void GotoViewTaskFragment(NotificationClass nc) {
        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "Task List";
            FragmentTaskView fragmentTaskView = new FragmentTaskView();
            Bundle Args = new Bundle();
            Args.putString("B_TaskId", nc.getTaskId());
            Args.putString("B_RecordId", nc.getRecordId());
            Args.putString("B_RecordName", nc.getRecordName());
            Args.putString("B_EntityId", nc.getEntityId());
            Args.putString("TaskFrom", "Task Manager");
            Args.putBoolean("IsNotificationTask", true);
            Args.putString("title", nc.getTaskTitle());
            Args.putString("nid", nc.getNotificationId());
            Args.putString("hid", nc.getHistoryWallID());
            fragmentTaskView.setArguments(Args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragmentTaskView, FRAGMENT_TITLE);//  R.id.content_frame replaces the current fragment.
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();

        } catch (Exception e) {
            // Log exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the task edit screen for a notification. A ParentTaskId equal to the all-zero GUID
     * string stores the task's own ID under Parent_Task_Id and Task_ID with Is_Loading_Child_Task
     * false. Any other value stores it as Child_Task_Id with the flag true and leaves the parent
     * keys as they were.
     */
    public void GotoEditJobTaskView(NotificationClass nc) {
        TAG = "GotoEditJobTaskView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "TaskEdit View";
            if (nc.getParentTaskId().equals("00000000-0000-0000-0000-000000000000")) {
                mEditor.putString("Parent_Task_Id", nc.getTaskId());
                mEditor.putString("Task_ID", nc.getTaskId());
                mEditor.putBoolean("Is_Loading_Child_Task", false);
                // apply updates the in-memory preferences at once and writes to disk in the
                // background, so the next screen sees the new values.
                mEditor.apply();
            } else {
                mEditor.putString("Child_Task_Id", nc.getTaskId());
                mEditor.putBoolean("Is_Loading_Child_Task", true);
                mEditor.apply();
            }
            FragmentEditJobTask fragmentWorkInfo = new FragmentEditJobTask();
            Bundle bundle = new Bundle();
            bundle.putString("RecordId", nc.getRecordId());
            bundle.putString("TaskId", nc.getTaskId());
            bundle.putString("EntityId", nc.getEntityId());
            bundle.putBoolean("isAllAccount", false);
            bundle.putBoolean("IsNotificationTask", true);
            bundle.putString("title", nc.getTaskTitle());
            bundle.putString("nid", nc.getNotificationId());
            bundle.putString("hid", nc.getHistoryWallID());
            fragmentWorkInfo.setArguments(bundle);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragmentWorkInfo, FRAGMENT_TITLE);//  R.id.content_frame replaces the current fragment.
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Log exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Before leaving, it snapshots the current list and position into this fragment's arguments
     * field. The Bundle declared after that put shadows the field and becomes the new fragment's
     * arguments, carrying only the company ID and the all-account flag.
     */
    public void GotoBusinessDetailFragment(String companyId, boolean isAllAccount) {
        TAG = "GotoBusinessDetailFragment";
        Log.d(MODULE, TAG);
        try {
            // Check either keyboard open or not, then hide it
            HideKeyBoard();
            mSavedInstanceState = getSavedState();
            Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
            FRAGMENT_TITLE = "BusinessDetailFragment";
            Bundle Args = new Bundle();
            Args.putString("B_CompanyId", companyId);
            Args.putBoolean("isAllAccount", isAllAccount);
            FragmentBusinessDetail fragmentBusinessDetail = new FragmentBusinessDetail();
            fragmentBusinessDetail.setArguments(Args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragmentBusinessDetail, FRAGMENT_TITLE);//  R.id.content_frame replaces the current fragment.
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Log exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the history wall list for the notification's task, with EntityId fixed to "6" and the
     * whole notification passed as a parcelable under nClass.
     */
    public void GotoJobCommentsView(NotificationClass nc) {
        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);
        try {
            //// For Passing to Task comments
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList fragmentHistoryWallList = new FragmentJobHistoryWallList();
            Bundle args = new Bundle();
            args.putString("TaskId", nc.getTaskId());
            args.putString("JobTitle", nc.getTaskTitle());
            args.putString("EntityId", "6");
            args.putString("TaskFrom", "TaskManager");
            args.putBoolean("IsFromTaskManager", true);
            args.putBoolean("IsNotificationTask", true);
            args.putString("title", nc.getTaskTitle());
            args.putString("nid", nc.getNotificationId());
            args.putString("hid", nc.getHistoryWallID());
            args.putParcelable("nClass", nc);
            fragmentHistoryWallList.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragmentHistoryWallList, FRAGMENT_TITLE);//  R.id.content_frame replaces the current fragment.
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Log exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Opens the same history wall list screen as GotoJobCommentsView, but with EntityId "15",
     * TaskFrom "Video Assist" and IsFromTaskManager false.
     */
    public void GotoCallCommentsView(NotificationClass nc) {
        TAG = "GotoCallCommentsView";
        Log.d(MODULE, TAG);
        try {
            //// For Passing to Task comments
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList fragmentHistoryWallList = new FragmentJobHistoryWallList();
            Bundle args = new Bundle();
            args.putString("TaskId", nc.getTaskId());
            args.putString("JobTitle", nc.getTaskTitle());
            args.putString("EntityId", "15");
            args.putString("TaskFrom", "Video Assist");
            args.putBoolean("IsFromTaskManager", false);
            args.putBoolean("isAllAccount", false);
            args.putBoolean("IsNotificationTask", true);
            args.putString("title", nc.getTaskTitle());
            args.putString("nid", nc.getNotificationId());
            args.putString("hid", nc.getHistoryWallID());
            args.putParcelable("nClass", nc);
            fragmentHistoryWallList.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragmentHistoryWallList, FRAGMENT_TITLE);//  R.id.content_frame replaces the current fragment.
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Log exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError ex) {

        }
    }

    // Navigate to Edit opportunity
    public void GotoFragmentEditOpportunity(String companyCallId) {
        TAG = "GotoFragmentEditOpportunity";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentEditOpportunity";
            FragmentEditOpportunity fragment = new FragmentEditOpportunity();
            Bundle args = new Bundle();
            args.putString("FROM", "MENU");
            args.putString(ARG_COMPANYCALL_ID, companyCallId);
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);//  R.id.content_frame replaces the current fragment.
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            // Log exception
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Navigate to Call Manager Edit
     */
    public void GotoFragmentEditCallOpportunity(String companyCallId) {
        TAG = "GotoFragmentEditOpportunity";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "FragmentEditCallManager";
            FragmentEditCallManager fragment = new FragmentEditCallManager();
            Bundle args = new Bundle();
            args.putString("FROM", "EVENT");
            args.putString(ARG_COMPANYCALL_ID, companyCallId);
            args.putString(TITLE, mContext.getResources().getString(R.string.lbl_business_list));
            fragment.setArguments(args);
            FragmentTransaction fragmentTransaction = mManager.beginTransaction();
            fragmentTransaction.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);//  R.id.content_frame replaces the current fragment.
            fragmentTransaction.addToBackStack(FRAGMENT_TITLE);
            fragmentTransaction.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        } catch (OutOfMemoryError ex) {

        }
    }

    /**
     * Pushes Lst_Tasks to the list view. When items were appended and an adapter is already
     * attached, it only notifies that adapter, relying on the new items having been added to
     * Lst_Tasks. Otherwise it builds a new adapter on the current Lst_Tasks, because a fresh load
     * replaces that list object.
     */
    public void LoadItems() {
        TAG = "LoadItems:";
        Log.d(MODULE, TAG);
        if (_AdapterContactList != null) {
            Log.d(MODULE, TAG + "_AdapterContactList not null");
            if (lst_upflag && lv_nlist.getAdapter() != null) {
                _AdapterContactList.notifyDataSetChanged();
            } else {
                Log.d(MODULE, TAG + "_AdapterContactList not null-upflg:false");
                ListViewPosition = lv_nlist.getFirstVisiblePosition();
                _AdapterContactList = new NotificationListAdapter(mActivity, Lst_Tasks);
                lv_nlist.setAdapter(_AdapterContactList);
                _AdapterContactList.notifyDataSetChanged();
                // This allows the user to see the last read position
                if (_AdapterContactList.getCount() == 0) {
                    lv_nlist.setVisibility(View.GONE);
                    lbl_Empty.setVisibility(View.VISIBLE);
                } else if (_AdapterContactList.getCount() > 0) {
                    lbl_Empty.setVisibility(View.GONE);
                    lv_nlist.setVisibility(View.VISIBLE);
                    lv_nlist.setSelectionFromTop(mSelectedPosition, 0);
                }
            }
        } else {
            Log.d(MODULE, TAG + "_AdapterContactList is null");
            ListViewPosition = lv_nlist.getFirstVisiblePosition();
            _AdapterContactList = new NotificationListAdapter(mActivity, Lst_Tasks);
            lv_nlist.setAdapter(_AdapterContactList);
            _AdapterContactList.notifyDataSetChanged();
            // This allows the user to see the last read position
            if (_AdapterContactList.getCount() == 0) {
                lv_nlist.setVisibility(View.GONE);
                lbl_Empty.setVisibility(View.VISIBLE);
            } else if (_AdapterContactList.getCount() > 0) {
                lbl_Empty.setVisibility(View.GONE);
                lv_nlist.setVisibility(View.VISIBLE);
                lv_nlist.setSelectionFromTop(mSelectedPosition, 0);
            }
        }
    }

    /**
     * Manages the Load More footer from the size of the last page. A page of 20 or more keeps
     * exactly one footer at the end of the list, by removing and re-adding it when one exists. A
     * smaller page, for example 7, removes the footer, since no further page is expected.
     */
    public void AddLoadMoreButton(int size) {
        TAG = "LoadMoreButton";
        Log.d(MODULE, TAG);
        BtnLoadMore.setText("Load More");
        if (size >= 20) {
            Log.d(MODULE, TAG + " Items are greater than  >>> " + size);
            if (lv_nlist.getFooterViewsCount() == 0) {
                Log.d(MODULE, TAG + " IF Count 0 Executed Footer View Count Is  >>> " + lv_nlist.getFooterViewsCount());
                lv_nlist.addFooterView(BtnLoadMore);
            } else {
                Log.d(MODULE, TAG + " Else If Count > 0 Executed.Footer View Count Is  >>> " + lv_nlist.getFooterViewsCount());
                lv_nlist.removeFooterView(BtnLoadMore);
                lv_nlist.addFooterView(BtnLoadMore);
            }
        } else if (size < 20) {
            if (lv_nlist.getFooterViewsCount() > 0) {
                Log.d(MODULE, TAG + " Footer view count >>> " + lv_nlist.getFooterViewsCount());
                lv_nlist.removeFooterView(BtnLoadMore);
            }
        }
        BtnLoadMore.setBackgroundResource(R.drawable.btn_background);
        BtnLoadMore.setTextColor(Color.WHITE);
        BtnLoadMore.setOnClickListener(_OnLoadMoreClickListener);
    }

    /**
     * RecordNumber is sent as RecordNo minus one: the first request sends 0, and after a page of
     * 20 LastRecordNo is 21 and sends 20. SyncType is "A" here, unlike getParam_clear.
     */
    public List<Pair<String, String>> getParam_notification(int RecordNo) {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserId", AppUtils.G_USERID));
            nameValuePairs.add(new Pair<String, String>("RecordNumber", String.valueOf(RecordNo - 1)));
            nameValuePairs.add(new Pair<String, String>("OSType", "1"));
            nameValuePairs.add(new Pair<String, String>("SyncType", "A"));
            String deviceId = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            nameValuePairs.add(new Pair<String, String>("DevId", deviceId));
        } catch (Exception e) {
            Log.d(MODULE, TAG + "-" + e.getMessage());
        }
        return nameValuePairs;

    }

    /**
     * getView is null before the view exists, and the resulting exception is caught and printed.
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService(Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow(FragmentNotificationList.this.getView().getWindowToken(), 0);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new popup on each call, listing _AdapterMoreMenu, so LoadMoreMenu must have run
     * first. The first menu entry is read only for logging. The popup width comes from a dimension
     * resource, and the popup is anchored below Btn_More.
     */
    public void ShowMoreMenu() {
        TAG = "ShowMoreMenu";
        Log.d(MODULE, TAG);
        popupWindow = new PopupWindow(mActivity);

        Drawable bg = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(bg);
        ListView listView = new ListView(mActivity);
        listView.setAdapter(_AdapterMoreMenu);
        Log.d(MODULE, TAG + " Adapter More menu Size >>>>> " + _AdapterMoreMenu.getCount());
        MoreMenuModel menuModel = (MoreMenuModel) _AdapterMoreMenu.getItem(0);
        Log.d(MODULE, TAG + " Adapter First Menu >>>>> " + menuModel.getTitle());
        popupWindow.setFocusable(true);
        // set layout in PopupWindow
        popupWindow.setContentView(listView);
        listView.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT));
        listView.measure(0, 0);

        listView.setOnItemClickListener(_OnMoreItemClickListener);
        // Set Width Of Popup
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(ListView.LayoutParams.WRAP_CONTENT);

        listView.setBackgroundResource(R.drawable.menu_dropdown_panel_example);

        popupWindow.showAsDropDown(Btn_More);

    }

    @Override
    public void onCreateOptionsMenu(Menu menu, MenuInflater inflater) {
        super.onCreateOptionsMenu(menu, inflater);
        // Inflate the menu; this adds items to the action bar if it is present.
        inflater.inflate(R.menu.main, menu);
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
        outState.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
        outState.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        mSavedInstanceState = outState;
    }

    /**
     * Builds a new bundle with the current first visible row and the current Lst_Tasks, using the
     * keys that PerformOnStartOperation reads.
     */
    public Bundle getSavedState() {
        Bundle state = new Bundle();
        TAG = "getSavedState";
        Log.d(MODULE, TAG);
        state.putInt(ARG_CONTACT_LIST_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + " Business List Position Saved " + mSelectedPosition);
        state.putParcelableArrayList(ARG_CONTACT_LIST, Lst_Tasks);
        return state;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        TAG = "getSavedState";
        Log.d(MODULE, TAG);
        Bundle state = getSavedState();
        mSavedInstanceState = state;
        Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
    }

    @Override
    public void onPause() {
        super.onPause();
        TAG = "onPause";
        Log.d(MODULE, TAG);
        Bundle state = getSavedState();
        mSavedInstanceState = state;
        Args.putBundle(ARG_SAVED_STATE, mSavedInstanceState);
    }

    @Override
    public void onNotificationListLoaded(boolean result, ArrayList<NotificationClass> lst_companies, int RegisterStatus) {
        TAG = "onContactListLoaded";
        Log.d(MODULE, TAG);
        if (result && RegisterStatus == 1) {
            // Success Then Load Notifications
            Log.d(MODULE, TAG + " Successfully loaded the Notification list size is - " + lst_companies.size());
            LastListSize = lst_companies.size();
            // Without a list view the page is dropped, and LastRecordNo does not advance even
            // though LastListSize was updated.
            if (lv_nlist != null) {
                if (lst_upflag) {
                    // Add items to the existing list of notifications
                    for (NotificationClass nc : lst_companies) {
                        Lst_Tasks.add(nc);
                    }
                } else {
                    // New items load
                    Lst_Tasks = lst_companies;
                }
                LastRecordNo += LastListSize;
                AddLoadMoreButton(LastListSize);
                LoadItems();
            }

        } else if (RegisterStatus == 2) {
            Log.d(MODULE, TAG + "Successfully loaded the Notification list but size is - " + lst_companies.size());
            // empty data Then Reset the List to fresh state
            if (!lst_upflag) {
                Lst_Tasks = lst_companies;
            }
            LoadItems();
            LastListSize = lst_companies.size();
        } else if (RegisterStatus == 3 || RegisterStatus == 4) {
            // Statuses 3 and 4, and 5 and 6 below, show a toast and redisplay the current list;
            // any other status leaves the screen untouched.
            Toast.makeText(mContext, "Turn on your network connection.", Toast.LENGTH_SHORT).show();
            LoadItems();
        } else if (RegisterStatus == 5 || RegisterStatus == 6) {
            Toast.makeText(mContext, " Sorry,could not load notification list.", Toast.LENGTH_SHORT).show();
            LoadItems();
        }
    }

    /**
     * Cancels the system tray notification with the given ID through NotificationManager.
     */
    private void cancelNotification(int id) {
        NotificationManager manager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.cancel(id);
    }

    @Override
    public void onSyncProcessCompleted(boolean ResultFlag, String ResultText) {
        TAG = "onSyncProcessCompleted:";
        Log.d(MODULE, TAG + "- Sync completed");
        if (ResultFlag) {
            // Result Success
            if (mSelectedTask != null) {
                if (mSelectedTask.getEntityId().equals("10")) {
                    if (mSelectedTask.getCallStageType().equals("I")) {
                        GotoFragmentEditCallOpportunity(mSelectedTask.getRecordId());
                    } else {
                        GotoFragmentEditOpportunity(mSelectedTask.getRecordId());
                    }
                } else if (mSelectedTask.getEntityId().equals("15")) {
                    GotoCallCommentsView(mSelectedTask);
                } else if (mSelectedTask.getNotificationMessage().contains("Task") && mSelectedTask.getNotificationMessage().contains("updated")) {
                    GotoEditJobTaskView(mSelectedTask);
                } else if (mSelectedTask.getNotificationMessage().contains("has commented") || mSelectedTask.getNotificationMessage().contains("New document has been uploaded by") || mSelectedTask.getNotificationMessage().contains("New photo has been posted by") || mSelectedTask.getNotificationMessage().contains("HistoryWall downloaded from server")) {
                    GotoEditJobTaskView(mSelectedTask);
                    GotoJobCommentsView(mSelectedTask);
                } else {
                    if (mSelectedTask.getIsTask().equals("2")) {
                        GotoEditJobTaskView(mSelectedTask);
                        GotoJobCommentsView(mSelectedTask);
                    } else if (mSelectedTask.getNotificationMessage().contains("Property uploaded to server now")) {
                        GotoBusinessDetailFragment(mSelectedTask.getTaskId(), false);
                        AppLocalNotificationHelper localNotificationHelper = new AppLocalNotificationHelper(mContext);
                        localNotificationHelper.updateNotified(mSelectedTask.getNotificationId());
                        localNotificationHelper.deleteNotification(mSelectedTask.getNotificationId());
                    } else if (mSelectedTask.getNotificationMessage().contains("Task downloaded from server")) {
                        GotoEditJobTaskView(mSelectedTask);
                    } else if (mSelectedTask.getIsTask().equals("1")) {
                        GotoEditJobTaskView(mSelectedTask);
                        if (mSelectedTask.getEntityId().equals("10")) {
                            if (mSelectedTask.getCallStageType().equals("I")) {
                                GotoFragmentEditCallOpportunity(mSelectedTask.getRecordId());
                            } else {
                                GotoFragmentEditOpportunity(mSelectedTask.getRecordId());
                            }
                        }
                    }
                }

            }
        } else {
            AppUtils.showAlert(mActivity, "Synchronizing...", ResultText, 0);
        }

    }

    @Override
    public void onNotificationCountLoaded(boolean result, int count, int RegisterStatus) {
        MainActivity.updateNotificationCount(count);
    }

    @Override
    public void onNotificationDetailLoaded(boolean result, int count, int RegisterStatus) {
        LoadNotificationCount mLoadNotificationCount = new LoadNotificationCount(mActivity, FormUrl_Notification(), false);
        mLoadNotificationCount.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Builds the single parameter for the count request; its key is spelled "UserID", unlike the
     * "UserId" used by the other parameter builders.
     */
    public List<Pair<String, String>> FormUrl_Notification() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> nameValuePairs = new ArrayList<Pair<String, String>>(2);
        try {
            nameValuePairs.add(new Pair<String, String>("UserID", AppUtils.G_USERID));

        } catch (Exception e) {
            System.out.println("Error Occured At Form Url Registration  - " + e.getMessage());
        }
        return nameValuePairs;
    }
}
