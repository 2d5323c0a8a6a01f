/*
 * Hosts the app's main screen: a navigation drawer whose expandable menu swaps fragments into one
 * content frame, a notification badge in a custom action bar, and routing that opens a task,
 * comment wall, project or opportunity when the activity is launched from a notification. When the
 * launch extras point at data not yet stored locally, onCreate starts a SyncProcess, and
 * onSyncProcessCompleted repeats the routing once that sync finishes, using the same fields read
 * from the intent. A repeating Timer, started in onStart and cancelled in onStop, reloads the
 * unread count shown on the static badge. The activity binds to SignalRService and relays the chat
 * listener calls to it only while bound. It also runs the online-user fetch, the logout upload
 * followed by a local data wipe, and the runtime permission request.
 */
package com.ixbevia.teamkonnect;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.NotificationManager;
import android.app.ProgressDialog;
import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Typeface;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.AsyncTask;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.IBinder;
import android.provider.Settings;
import android.support.annotation.NonNull;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.widget.DrawerLayout;
import android.support.v7.app.ActionBarDrawerToggle;
import android.support.v7.app.AlertDialog;
import android.support.v7.app.AppCompatActivity;
import android.util.Log;
import android.util.Pair;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.TextView;
import android.widget.Toast;

import com.google.firebase.iid.FirebaseInstanceId;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.ixbevia.teamkonnect.adapters.ExpandableMenuListAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationCount;
import com.ixbevia.teamkonnect.asyncprocesses.LoadNotificationDetail;
import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.broadcast.receiver.ConnectivityReceiver;
import com.ixbevia.teamkonnect.classes.MainMenu;
import com.ixbevia.teamkonnect.classes.NotificationClass;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppLocalNotificationHelper;
import com.ixbevia.teamkonnect.database.AppNotificationHelper;
import com.ixbevia.teamkonnect.database.AppProjectHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.DatabaseHelper;
import com.ixbevia.teamkonnect.database.classes.TaskCategoriesClass;
import com.ixbevia.teamkonnect.database.classes.TaskClass;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.ixbevia.teamkonnect.database.classes.UserClass;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.SyncListener;
import com.ixbevia.teamkonnect.pojo.ItemOnlineUsers;
import com.ixbevia.teamkonnect.service.SignalRService;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Random;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements six listener interfaces so that sync workers, notification loaders, fragments and the
 * connectivity receiver call back into this activity; the chat callbacks among them are relayed to
 * the bound SignalR service.
 */
public class MainActivity extends AppCompatActivity implements NotificationCountListener, SyncListener, FragmentProjectWall.SignalRMessageListener, ConnectivityReceiver.ConnectivityReceiverListener, FragmentSettingsClassic.SignalRMessageListener, NotificationDetailListener {
    /**
     * Bundle key under which the opportunity and call-manager fragments receive the record id
     * passed by GotoFragmentEditOpportunity and GotoFragmentEditCallOpportunity.
     */
    static final String ARG_COMPANYCALL_ID = "ARG_COMPANYCALL_ID";
    /**
     * Bundle key for the project id handed to the project view by GotoFragmentProjectWall.
     */
    static final String ARG_PROJECT_ID = "ARG_PROJECT_ID";
    public static final String MODULE = "MainActivity";
    /**
     * Static and reassigned at the start of most methods, so it holds the name of whichever method
     * set it last; it only prefixes log lines and serves as the log tag in execTimeLog.
     */
    public static String TAG = "";
    /**
     * Key under which onSaveInstanceState stores mSelectedPosition and onCreate reads it back.
     */
    static final String ARG_POSITION = "position";
    /**
     * Static so that updateNotificationCount can reach it without an instance; it stays null until
     * setAppTitle finds the view. Its text "0" doubles as the hidden state that setDrawerClosed
     * checks before showing it again.
     */
    private static Button badge;
    public static boolean isMyAccountFlag;
    public static boolean isMyContactFlag;
    public static boolean isAllAccountFlag;
    /**
     * Request code passed to requestPermissions and matched again in onRequestPermissionsResult.
     */
    public static final int REQUEST_ID_MULTIPLE_PERMISSIONS = 1;
    private ExpandableListView Lst_MainMenu;
    /**
     * Static title shared by the Goto methods: each overwrites it and uses it as both the fragment
     * tag and the back-stack name of its transaction.
     */
    public static String FRAGMENT_TITLE = "";
    SharedPreferences pref = null;
    private SharedPreferences.Editor mEditor;
    Context mContext;
    Activity mActivity;
    Bundle savedInstanceState;

    /**
     * Top-level drawer entries; entry i must line up with child list i of expSubMenu and with
     * adapter group i, because every click is resolved by position.
     */
    List<MainMenu> expMenu = null;
    /**
     * One child list per entry of expMenu; all of them are empty except the last, which holds the
     * settings children.
     */
    List<List<MainMenu>> expSubMenu = null;
    private FragmentManager mManager;
    private Typeface tf_dosis_book;
    private DrawerLayout mDrawerLayout;
    private ActionBarDrawerToggle mDrawerToggle;
    /**
     * Index into expMenu of the highlighted drawer group; saved in onSaveInstanceState and
     * reapplied by onPrepareOptionsMenu through SetListItemBackground.
     */
    int mSelectedPosition;
    int PreviousPosition = 0;
    /**
     * Group currently kept expanded by lst_onGroupExpandListener; starts at 0.
     */
    int lastExpandedGroupPosition = 0;
    /**
     * The current user's previous sync date, read in onCreate; it is compared with a
     * notification's creation date to choose between opening local data and syncing first.
     */
    private String prevSyncDate = "";
    private String ALERT_TITLE = "Synchronizing...";
    private AppUserHelper usrHelperObj = null;
    SharedPreferences mpreferences;

    String Str_UserId;

    //Azure parms
    String Str_AccountName = "";
    String Str_AccountKey = "";
    String Str_ContainerName = "";
    String Str_StorageURL = "";
    CloudBlobContainer container = null;

    ExpandableMenuListAdapter ObjMenuAdapter;
    String baseURL = "";
    private SharedPreferences mPreferences;
    /**
     * Set when the user picks Sync from the drawer, so that a successful onSyncProcessCompleted
     * shows a success alert.
     */
    private boolean manualSync = false;
    String Str_Msg = "Synchronizing...";
    ProgressDialog pd = null;
    /**
     * Read from the launch intent; a successful sync with this set sends the content frame back to
     * the first drawer entry through refreshMainFragment.
     */
    boolean autosync = false;
    /**
     * True when the launch intent carries a notification; it stops onStart from opening the drawer
     * and makes onSyncProcessCompleted route to nClass. A manual sync clears it.
     */
    boolean nFlag = false;
    /**
     * Notification parcel from the launch intent; setNClassForJobNotifyClick may replace it with a
     * rebuilt instance.
     */
    NotificationClass nClass;
    /**
     * These extras are read once in onCreate. onSyncProcessCompleted matches EntityId and
     * NotificationType against fixed codes, and when the launch intent lacks them they stay null,
     * which switches that routing off.
     */
    String NotificationID;
    String EntityId;
    String RecordId;
    String NotificationType;
    String CreatedBy;
    String CallStageType;
    String TaskID;
    /**
     * Repeating timer that runs badgetask; start_notify_timer replaces it and onStop cancels it.
     */
    Timer timer = null;
    private boolean isInFront;
    DatabaseHelper dbhelper;
    /**
     * Makes the first onStart open the drawer once; cleared after that, and cleared in advance for
     * notification launches.
     */
    boolean drawer_flag = true;
    private SignalRService mService;
    /**
     * Set by mConnection; every send method forwards to mService only while this is true.
     */
    private boolean mBound = false;
    private TextView lblAppHeaderView;
    /**
     * Mark from which execTimeLog measures elapsed time; onPostResume moves it to the current
     * time.
     */
    long stime = System.currentTimeMillis();
    /**
     * Read from the "nFlagForNotify" extra; decides which launch extras start a sync in onCreate.
     */
    private Boolean myNotifyFlag = false;

    // local broadcast receiver
    LocalBroadcastManager mLocalBroadcastManager;

    /**
     * Reads preferences and launch extras, builds the drawer and action bar, shows the first menu
     * fragment, and then either opens a notification target directly or starts a sync whose
     * completion opens it. All of this sits in one try, so an exception part way through skips the
     * later steps, including the service binding and the receiver registration.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Must come before initUI, which looks up the drawer and the menu list in this layout.
        setContentView(R.layout.activity_main);
        try {
            TAG = "onCreate";
            Log.d(MODULE, TAG);
            Log.d(MODULE, "STart time : " + AppUtils.GetDateTime_filename());
            // mPreferences and mpreferences both hold AppUtils.getAppPreference(); mEditor, taken
            // from the first, is used only by GotoEditJobTaskView.
            mPreferences = AppUtils.getAppPreference();
            mEditor = mPreferences.edit();
            stime = System.currentTimeMillis();
            Log.d(MODULE, "STart time : " + stime);
            mContext = MainActivity.this;
            mActivity = MainActivity.this;
            this.savedInstanceState = savedInstanceState;
            mpreferences = AppUtils.getAppPreference();
            // Kept for the logout task, which clears all local data through it.
            dbhelper = new DatabaseHelper(mContext);
            Log.d(MODULE, TAG + " userID " + mpreferences.getString("Shared_UserId", "NA"));
            // setAppTitle applies this typeface to the title and badge, so it has to be loaded
            // before initUI and setAppTitle run.
            tf_dosis_book = Typeface.createFromAsset(mContext.getAssets(), "font/Dosis-Book.ttf");

            autosync = getIntent().getBooleanExtra("autosync", false);

            // get intent parameters
            nFlag = getIntent().getBooleanExtra("nFlag", false);
            nClass = getIntent().getParcelableExtra("nClass");
            NotificationID = getIntent().getStringExtra("NotificationID");

            EntityId = getIntent().getStringExtra("EntityID");
            RecordId = getIntent().getStringExtra("RecordID");
            NotificationType = getIntent().getStringExtra("NotificationType");
            CreatedBy = getIntent().getStringExtra("CreatedBy");
            myNotifyFlag = getIntent().getBooleanExtra("nFlagForNotify", false);
            CallStageType = getIntent().getStringExtra("CallStageType");
            TaskID = getIntent().getStringExtra("TaskID");
            Log.d(MODULE, TAG + "TaskID " + TaskID);

            // A notification launch must land on its target and not behind an open drawer, so the
            // one-time drawer opening in onStart is disabled here.
            if (nFlag) {
                drawer_flag = false;

            }
            // Present only when the activity is being recreated after onSaveInstanceState.
            if (savedInstanceState != null) {
                mSelectedPosition = savedInstanceState.getInt(ARG_POSITION);
                Log.d(MODULE, TAG + " Selected Position " + mSelectedPosition);
            }
            //Init UI Components
            initUI();
            setAppTitle();
            AddExpMainMenu();
            setNavDrawerToggle();
            SelectItem(mSelectedPosition);

            // prevSyncDate stays empty when no user row exists for AppUtils.G_USERID.
            usrHelperObj = new AppUserHelper(mContext);
            UserClass usrObj = usrHelperObj.getUserDetail(AppUtils.G_USERID);
            if (usrObj != null) {
                prevSyncDate = usrObj.getPrevSyncDt();
                Log.d(MODULE, TAG + "- prevSyncDate -" + prevSyncDate);

            }

            // When the device is offline, the automatic sync is skipped with no message.
            if (autosync) {
                if (AppUtils.isNetworkAvail(mContext)) {
                    new SyncProcess(mContext, true, true, this, false).execute();
                }
            }


            // Routing by notification kind. Each branch opens its target at once when the needed
            // data is already local, and otherwise starts a sync; because nFlag stays set,
            // onSyncProcessCompleted then performs a similar routing.
            if (nFlag && nClass != null) {
                if (nClass.getEntityId().equals("15") //Video Assist
                ) {

                    AppHistoryWallHelper helper = new AppHistoryWallHelper(mContext);
                    // Opens the call comments only if the history wall id is neither empty nor the
                    // fixed id compared here, and the wall row exists locally; in every other case
                    // it syncs first.
                    if (!nClass.getHistoryWallID().equals("") && !nClass.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") && helper.isHistoryWallAvailable(nClass.getHistoryWallID())) {
                        GotoCallCommentsView(nClass);
                    } else {
                        new SyncProcess(mContext, false, true, this, false).execute();
                    }

                } else if (nClass.getNotificationMessage().contains("Task")
                        && nClass.getNotificationMessage().contains("updated") || nClass.getNotificationMessage().contains("completed by")) {
                    Log.d(MODULE, TAG + "- NotiDate -" + nClass.getNotificationCreatedDate());
                    Log.d(MODULE, TAG + "- prevSyncDate -" + prevSyncDate);
                    // A true result opens the task editor from local data. A false result starts a
                    // sync, and the editor is opened from onSyncProcessCompleted.
                    if (AppUtils.compareModifiedDates(nClass.getNotificationCreatedDate(), prevSyncDate)) { //if data is available
                        GoToEditJobTask(nClass);
                    } else { //data not avail..sync data

                        new SyncProcess(mContext, false, true, this, false).execute();
                    }

                } else if (nClass.getNotificationMessage().contains("has commented") || nClass.getNotificationMessage().contains("New document has been uploaded by") || nClass.getNotificationMessage().contains("New photo has been posted by") || nClass.getNotificationMessage().contains("HistoryWall downloaded from server")) { //Job Comments
                    AppHistoryWallHelper helper = new AppHistoryWallHelper(mContext);
                    if (!nClass.getHistoryWallID().equals("") && !nClass.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") && helper.isHistoryWallAvailable(nClass.getHistoryWallID())) {
                        GoToEditJobTask(nClass);
                        GotoJobCommentsView(nClass);
                    } else {
                        new SyncProcess(mContext, false, true, this, false).execute();
                    }
                } else {
                    // Messages that match none of the text patterns fall back to the IsTask code:
                    // "2" is handled like the comment case above, and "1" leads to the task
                    // editor.
                    if (nClass.getIsTask().equals("2")) {
                        AppHistoryWallHelper helper = new AppHistoryWallHelper(mContext);
                        if (!nClass.getHistoryWallID().equals("") && !nClass.getHistoryWallID().equals("00000000-0000-0000-0000-000000000000") && helper.isHistoryWallAvailable(nClass.getHistoryWallID())) {
                            GoToEditJobTask(nClass);
                            GotoJobCommentsView(nClass);
                        } else {
                            new SyncProcess(mContext, false, true, this, false).execute();
                        }
                    } else if (nClass.getNotificationMessage().contains("Property uploaded to server now")) {
                        GotoBusinessDetailFragment(nClass.getTaskId(), false);

                        AppLocalNotificationHelper notichelper = new AppLocalNotificationHelper(mContext);
                        notichelper.updateNotified(nClass.getNotificationId());
                        notichelper.deleteNotification(nClass.getNotificationId());


                    } else if (nClass.getIsTask().equals("1")) {
                        // If Normal Notification
                        AppTaskHelper helper = new AppTaskHelper(mContext);
                        // The task has to exist locally before nClass can be rebuilt from it;
                        // otherwise a sync runs and the routing happens in onSyncProcessCompleted.
                        if (helper.isTaskAvailable(nClass.getTaskId())) {
                            setNClassForJobNotifyClick(helper);
                            if (AppUtils.compareModifiedDates(nClass.getNotificationCreatedDate(), prevSyncDate)) {
                                GoToEditJobTask(nClass);
                            } else {
                                new SyncProcess(mContext, false, true, this, false).execute();
                            }
                        } else {
                            new SyncProcess(mContext, false, true, this, false).execute();
                        }
                    }
                }

                // Dismisses the system notification using the numeric _Id of the stored
                // notification row. A missing row or a non-numeric id throws and is only printed,
                // so the routing above is unaffected.
                try {
                    AppNotificationHelper helper = new AppNotificationHelper(mActivity);
                    NotificationClass notificationClass = helper.getNotification(nClass.getNotificationId());
                    if (nClass != null) {
                        cancelNotification(Integer.parseInt(notificationClass.get_Id()));
                    } else {
                        Log.d(MODULE, TAG + "-null");
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
            } else {
                Log.d(MODULE, TAG + " Error or NULL ");
            }

            // With the flag set and all three extras present, a sync always starts; its last
            // constructor argument is false only for EntityId "10". When the sync completes,
            // onSyncProcessCompleted routes on EntityId and NotificationType.
            if (myNotifyFlag) {
                if (EntityId != null && RecordId != null && NotificationType != null) {
                    if (EntityId.equals("10")) {
                        new SyncProcess(mContext, false, true, this, false).execute();

                    } else {
                        new SyncProcess(mContext, false, true, this, true).execute();
                    }
                }
            } else {
                if (EntityId != null && RecordId != null && NotificationType != null) {
                    if (EntityId.equals("16")) {
                        new SyncProcess(mContext, false, true, this, true).execute();
                    }
                }
            }

            // Registers for connectivity changes; onNetworkConnectionChanged rebinds to the
            // service on each one.
            MyApplication.getInstance().setConnectivityListener(this);
            Intent intent = new Intent();
            intent.setClass(mContext, SignalRService.class);
            // BIND_AUTO_CREATE creates the service if it is not running; mBound becomes true only
            // when mConnection receives onServiceConnected.
            bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
            Log.d("SimpleSignalR", "started");

            // Instantiate the LocalBroadcastManager object.
            mLocalBroadcastManager = LocalBroadcastManager.getInstance(this);

            // Any local broadcast with the close action reaches mBroadcastReceiver, which opens
            // the login screen; onDestroy unregisters it.
            IntentFilter intentFilter_hideProgress = new IntentFilter();
            intentFilter_hideProgress.addAction("com.ixbevia.teamkonnect.action.close");
            // Register the receiver with the intent filter object.
            mLocalBroadcastManager.registerReceiver(mBroadcastReceiver, intentFilter_hideProgress);

            Log.d(MODULE, "End time : " + AppUtils.GetDateTime_filename());
        } catch (Exception ex) {
            ex.printStackTrace();
        }

    }

    /**
     * Runs only for notifications whose EntityId is "0". It rebuilds nClass from the locally
     * stored task found by the record id, keeping the notification id, message, creation date and
     * history wall id, and taking the task id, title, record id and entity id from the task. A
     * fresh random four-digit string goes in as the first constructor argument. onCreate checks
     * isTaskAvailable before calling this.
     */
    private void setNClassForJobNotifyClick(AppTaskHelper helper) {
        if (nClass.getEntityId().equals("0")) {
            // Rebuild the notification from the task found by its record id
            String NotificationId = nClass.getNotificationId();
            String NotificationMsg = nClass.getNotificationMessage();
            String NotificationDate = nClass.getNotificationCreatedDate();
            String HistoryWallID = nClass.getHistoryWallID();
            String randomNewId = getRandomInt();
            TaskClass taskClass = helper.getTaskFromRecordID(nClass.getRecordId());
            nClass = new NotificationClass(randomNewId,
                    taskClass.getTaskId(),
                    taskClass.getTaskTitle(),
                    NotificationId, NotificationMsg, "", NotificationDate, "", "",
                    taskClass.getRecordId(), taskClass.getEntityId(), HistoryWallID);
        }
    }

    /**
     * Concatenates four digits, each from Random.nextInt(9) and so from 0 to 8. For example, draws
     * of 3, 0, 8 and 1 return "3081". The result can start with 0, and two calls can return the
     * same string.
     */
    private String getRandomInt() {
        Random r = new Random();

        int i1 = r.nextInt(9);
        int i2 = r.nextInt(9);
        int i3 = r.nextInt(9);
        int i4 = r.nextInt(9);

        String i_s1 = String.valueOf(i1);
        String i_s2 = String.valueOf(i2);
        String i_s3 = String.valueOf(i3);
        String i_s4 = String.valueOf(i4);

        return i_s1 + i_s2 + i_s3 + i_s4;
    }

    /**
     * Responds only to the close action by finishing this activity and opening login.
     */
    BroadcastReceiver mBroadcastReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (intent.getAction().equals("com.ixbevia.teamkonnect.action.close")) {
                GotoActivityLogin();
            }
        }
    };

    /**
     * setIntent makes getIntent return the new intent. The routing fields were read in onCreate
     * and are not read again here, so a new notification intent does not open a target by itself.
     */
    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        Log.d(MODULE, TAG + "New Intent Called");

    }

    /**
     * Stores the highlighted drawer group so that a recreated activity can read it back in
     * onCreate.
     */
    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        TAG = "onSaveInstanceState";
        Log.d(MODULE, TAG);
        outState.putInt(ARG_POSITION, mSelectedPosition);
        Log.d(MODULE, TAG + "Position Saved " + mSelectedPosition);
    }


    /**
     * Replaces the action bar title with the app_title custom layout, caches the title label and
     * the badge, hooks up the badge click and fetches the fragment manager. A failure here is
     * logged and leaves those fields null.
     */
    private void setAppTitle() {
        TAG = "setAppTitle";
        Log.d(MODULE, TAG);
        try {

            getSupportActionBar().setCustomView(R.layout.app_title);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            getSupportActionBar().setDisplayShowTitleEnabled(false);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setDisplayUseLogoEnabled(false);
            ColorDrawable colorDrawable = new ColorDrawable(Color.BLACK);
            getSupportActionBar().setBackgroundDrawable(colorDrawable);
            getSupportActionBar().setHomeButtonEnabled(true);

            View customNav = getSupportActionBar().getCustomView();
            lblAppHeaderView = ((TextView) customNav.findViewById(R.id.textViewAppTitle));
            badge = (Button) customNav.findViewById(R.id.badge);

            lblAppHeaderView.setTypeface(tf_dosis_book);

            badge.setTypeface(tf_dosis_book);

            badge.setOnClickListener(badge_OnClickListener);   //Badge listener to navigate to the notification list

            mManager = getSupportFragmentManager();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }

    }

    /**
     * Depends on initUI having created mDrawerToggle.
     */
    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        // Sync the toggle state after onRestoreInstanceState has occurred.
        mDrawerToggle.syncState();
    }

    /**
     * Builds the menu data and the drawer toggle. Both drawer callbacks hide the keyboard and
     * invalidate the options menu so that onPrepareOptionsMenu can hide the settings item; they
     * then swap the visibility of the title and the badge.
     */
    private void initUI() {
        TAG = "initUI";
        Log.d(MODULE, TAG);
        try {
            mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
            Lst_MainMenu = (ExpandableListView) findViewById(R.id.left_drawer);
            expMenu = getMenuData();
            expSubMenu = getSubMenuData();

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setHomeButtonEnabled(true);

            mDrawerToggle = new ActionBarDrawerToggle(this, mDrawerLayout, R.string.drawer_open, R.string.drawer_close) {
                /** Called when a drawer has settled in a completely closed state. */
                public void onDrawerClosed(View view) {
                    HideKeyBoard();
                    // Removes the logo that onDrawerOpened set.
                    getSupportActionBar().setIcon(null);
                    supportInvalidateOptionsMenu();
                    setDrawerClosed();
                }

                /** Called when a drawer has settled in a completely open state. */
                public void onDrawerOpened(View drawerView) {
                    HideKeyBoard();
                    getSupportActionBar().setIcon(R.drawable.teamconnectlogo);
                    supportInvalidateOptionsMenu();
                    setDrawerOpened();
                }
            };

            mDrawerLayout.setDrawerListener(mDrawerToggle);
            Lst_MainMenu.setItemChecked(mSelectedPosition, true);

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);

        }
    }

    /**
     * Builds a form with a single SyncDate field taken from prevSyncDate; the capacity of 2 is
     * only an initial size.
     */
    public List<android.util.Pair<String, String>> FormUrl() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> lst = new ArrayList<Pair<String, String>>(2);
        try {
            lst.add(new android.util.Pair<String, String>("SyncDate", prevSyncDate));
        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return lst;
    }

    /**
     * Three form fields identifying this user and device: UserID, OSType fixed at "1", and the
     * Android ID as DevId. Every notification count request uses this form.
     */
    public List<android.util.Pair<String, String>> FormUrl_Notification() {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> lst = new ArrayList<Pair<String, String>>(2);
        try {
            lst.add(new android.util.Pair<String, String>("UserID", AppUtils.G_USERID));
            lst.add(new android.util.Pair<String, String>("OSType", "1"));
            String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            lst.add(new android.util.Pair<String, String>("DevId", android_id));
        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return lst;
    }

    /**
     * Must run after initUI, because the adapter reads expMenu and expSubMenu and the listeners
     * resolve clicks by position in those lists.
     */
    public void AddExpMainMenu() {

        ObjMenuAdapter = new ExpandableMenuListAdapter(this, expMenu, expSubMenu);
        Lst_MainMenu.setAdapter(ObjMenuAdapter);
        Lst_MainMenu.setOnGroupClickListener(lst_onGroupClickListener);
        Lst_MainMenu.setOnChildClickListener(lst_onChildClickListener);
        Lst_MainMenu.setOnGroupExpandListener(lst_onGroupExpandListener);
    }

    /**
     * Builds the top-level drawer entries. Each entry holds one fragment instance created here,
     * and SelectItem shows that same instance every time its group is clicked. The Settings entry
     * has no fragment and only expands its children. Video Assist is added only when
     * AppUtils.G_USERTYPE is "3", which shifts every later index by one. This method also resets
     * mSelectedPosition to 0.
     */
    public List<MainMenu> getMenuData() {
        mSelectedPosition = 0;

        List<MainMenu> menu = new ArrayList<>();

        MainMenu CompanyMenu = new MainMenu();
        CompanyMenu.setMenuIcon(GetDrawable(R.drawable.ic_businesslistings));
        CompanyMenu.setMenuTitle("Business Listings");
        CompanyMenu.setFragment(new FragmentCategoryList());
        CompanyMenu.setSelected(true);

        MainMenu VideoAssist = new MainMenu();
        VideoAssist.setMenuIcon(GetDrawable(R.drawable.ic_drawermenu_videoassist));
        VideoAssist.setMenuTitle("Video Assist");
        VideoAssist.setFragment(new FragmentVideoAssist());
        VideoAssist.setSelected(false);

        MainMenu TaskList = new MainMenu();
        TaskList.setMenuIcon(GetDrawable(R.drawable.ic_taskmanager));
        TaskList.setMenuTitle("Task Manager");
        TaskList.setFragment(new FragmentTaskGroups());
        TaskList.setSelected(false);

        MainMenu JobList = new MainMenu();
        JobList.setMenuIcon(GetDrawable(R.drawable.ic_drawermenu_jobschedule));
        JobList.setMenuTitle("Jobs Manager");
        JobList.setFragment(new FragmentJobListing());
        JobList.setSelected(false);


        MainMenu CallList = new MainMenu();
        CallList.setMenuIcon(GetDrawable(R.drawable.ic_call_manager));
        CallList.setMenuTitle("Call Manager");
        CallList.setFragment(new FragmentCallManagerCategoryList());

        MainMenu OpportunityList = new MainMenu();
        OpportunityList.setMenuIcon(GetDrawable(R.drawable.ic_stage_opportunity));
        OpportunityList.setMenuTitle("Opportunities");
        OpportunityList.setFragment(new FragmentOpportunityCategoryList());

        MainMenu SettingsList = new MainMenu();
        SettingsList.setMenuIcon(GetDrawable(R.drawable.ic_menu_syncsetting));
        SettingsList.setMenuTitle("Settings");

        SettingsList.setSelected(false);

        // Worked count: user type "3" gives 7 groups with Settings at index 6, and any other type
        // gives 6 groups with Settings at 5. getSubMenuData must produce the same number of lists.
        menu.add(CompanyMenu);
        if (AppUtils.G_USERTYPE.equals("3")) {
            menu.add(VideoAssist);
        }
        menu.add(TaskList);
        menu.add(JobList);
        menu.add(CallList);
        menu.add(OpportunityList);
        menu.add(SettingsList);

        return menu;
    }

    /**
     * Builds child lists parallel to getMenuData: one empty list per top-level entry, using the
     * same user type check, followed by the settings children. The order of the five settings
     * children fixes the child positions handled in lst_onChildClickListener: 0 Settings, 1 Change
     * Password, 2 Profile, 3 Sync, 4 Logout.
     */
    public List<List<MainMenu>> getSubMenuData() {

        List<List<MainMenu>> childList = new ArrayList<>();

        List<MainMenu> settings = new ArrayList<>();

        MainMenu AutoSync = new MainMenu();
        AutoSync.setMenuIcon(GetDrawable(R.drawable.ic_menu_syncsetting));
        AutoSync.setMenuTitle("Settings");
        AutoSync.setFragment(new FragmentSettingsClassic());
        AutoSync.setSelected(false);

        MainMenu Password = new MainMenu();
        Password.setMenuIcon(GetDrawable(R.drawable.ic_profile));
        Password.setMenuTitle("Change Password");
        Password.setFragment(new FragmentChangePassword());
        Password.setSelected(false);

        MainMenu Profile = new MainMenu();
        Profile.setMenuIcon(GetDrawable(R.drawable.ic_profile));
        Profile.setMenuTitle("Profile");
        Profile.setFragment(new FragmentEditUserProfile());
        Profile.setSelected(false);

        // Sync and Logout carry no fragment; their clicks are handled by child position instead.
        MainMenu Sync = new MainMenu();
        Sync.setMenuIcon(GetDrawable(R.drawable.ic_menu_sync));
        Sync.setMenuTitle("Sync");
        Sync.setSelected(false);

        MainMenu Logout = new MainMenu();
        Logout.setMenuTitle("Logout");
        Logout.setMenuIcon(GetDrawable(R.drawable.ic_logout));
        Logout.setSelected(false);

        settings.add(AutoSync);
        settings.add(Password);
        settings.add(Profile);

        settings.add(Sync);
        settings.add(Logout);
        childList.add(new ArrayList<MainMenu>());
        if (AppUtils.G_USERTYPE.equals("3")) {
            childList.add(new ArrayList<MainMenu>());
        }
        childList.add(new ArrayList<MainMenu>());
        childList.add(new ArrayList<MainMenu>());
        childList.add(new ArrayList<MainMenu>());
        childList.add(new ArrayList<MainMenu>());
        childList.add(settings);

        return childList;
    }

    ExpandableListView.OnGroupClickListener lst_onGroupClickListener = new ExpandableListView.OnGroupClickListener() {

        @Override
        public boolean onGroupClick(ExpandableListView parent, View view, int groupPosition, long id) {

            // Captured before the selection changes.
            PreviousPosition = getSelectedMainMenuPosition();

            // The last group, Settings, has no fragment, so clicking it only moves the highlight
            // and lets the list expand it; any other group opens its fragment through SelectItem.
            if (groupPosition == (ObjMenuAdapter.getGroupCount() - 1)) {
                mSelectedPosition = groupPosition;
                SetListItemBackground(groupPosition);
            } else {

                mSelectedPosition = groupPosition;
                Lst_MainMenu.setItemChecked(mSelectedPosition, true);
                SelectItem(groupPosition);

            }

            // Returning false lets ExpandableListView run its default expand or collapse for the
            // clicked group.
            return false;
        }
    };

    ExpandableListView.OnChildClickListener lst_onChildClickListener = new ExpandableListView.OnChildClickListener() {

        @SuppressWarnings("unchecked")
        @Override
        public boolean onChildClick(ExpandableListView parent, View view, int groupPosition, int childPosition, long id) {

            // Only the settings group has children, and the child position picks the action,
            // following the order built in getSubMenuData.
            if (groupPosition == (ObjMenuAdapter.getGroupCount() - 1)) {

                // Children 0 to 2 open their fragment with the child title as tag and back-stack
                // name, and show that title in the action bar.
                if (childPosition == 0 || childPosition == 1 || childPosition == 2) {
                    MainMenu childTemp = expSubMenu.get(groupPosition).get(childPosition);
                    Fragment fragment = childTemp.getFragment();

                    if (fragment != null) {
                        FragmentTransaction ft = mManager.beginTransaction();
                        ft.replace(R.id.content_frame, fragment, childTemp.getMenuTitle());
                        ft.addToBackStack(childTemp.getMenuTitle());
                        ft.commit();
                    } else {
                        Log.d(MODULE, TAG + " fragment is null");
                    }

                    SetListItemBackground(groupPosition);
                    lblAppHeaderView.setText(childTemp.getMenuTitle());
                } else if (childPosition == 3) {
                    mDrawerLayout.closeDrawer(Lst_MainMenu);

                    manualSync = true;
                    boolean isConnected = AppUtils.isNetworkAvail(mContext);
                    if (isConnected) {
                        nFlag = false;
                        new SyncProcess(mContext, false, true, MainActivity.this, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                    } else {
                        Toast.makeText(mContext, " Turn on your network connection.", Toast.LENGTH_SHORT).show();
                    }

                } else if (childPosition == 4) {
                    if (AppUtils.isNetworkAvail(mContext)) {

                        new logoutDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);

                    } else {
                        Toast.makeText(mContext, "Turn on your network connection.", Toast.LENGTH_SHORT).show();
                    }

                }


                mDrawerLayout.closeDrawer(Lst_MainMenu);
            }

            return false;
        }
    };

    /**
     * Keeps at most one group expanded: expanding a group collapses the one expanded before it.
     * For example, with group 6 open, expanding group 2 collapses 6 and records 2.
     */
    ExpandableListView.OnGroupExpandListener lst_onGroupExpandListener = new ExpandableListView.OnGroupExpandListener() {
        @Override
        public void onGroupExpand(int groupPosition) {
            if (groupPosition != lastExpandedGroupPosition) {
                Lst_MainMenu.collapseGroup(lastExpandedGroupPosition);
            }
            lastExpandedGroupPosition = groupPosition;
        }
    };

    /**
     * Opens the notification list only when the device is online; offline, it shows an alert
     * instead.
     */
    View.OnClickListener badge_OnClickListener = new View.OnClickListener() {
        @Override
        public void onClick(View view) {
            TAG = "adge_OnClickListener:";
            Log.d(MODULE, TAG);
            if (AppUtils.isNetworkAvail(mContext)) {
                GotoNotificationList();
            } else {
                AppUtils.showAlert(mActivity, "TeamKonnect", "Internet connection not available.", 0);
            }
        }
    };

    /**
     * Replaces the content frame with the fragment stored in expMenu at position, using the menu
     * title as tag and back-stack name. It then highlights that group, sets the title and closes
     * the drawer. An out-of-range position throws IndexOutOfBoundsException, which is caught and
     * logged.
     */
    public void SelectItem(int position) {
        TAG = "Select Item";
        Log.d(MODULE, TAG);
        try {
            if (Lst_MainMenu != null) {

                MainMenu parentTemp = expMenu.get(position);

                Fragment fragment = parentTemp.getFragment();

                if (fragment != null) {
                    // Resets the shared row index in AppUtils each time a top-level fragment is
                    // shown.
                    AppUtils.row_index = 0;
                    FragmentTransaction ft = mManager.beginTransaction();
                    ft.replace(R.id.content_frame, fragment, parentTemp.getMenuTitle());
                    ft.addToBackStack(parentTemp.getMenuTitle());
                    ft.commit();
                } else {
                    Log.d(MODULE, TAG + " fragment is null");
                }

                SetListItemBackground(position);
                lblAppHeaderView.setText(parentTemp.getMenuTitle());
                mDrawerLayout.closeDrawer(Lst_MainMenu);


            } else {
                Log.d(MODULE, TAG + " is null");
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e.getMessage());
            e.printStackTrace();
        }
    }


    /**
     * Marks only the entry at position as selected and refreshes the adapter; a position outside
     * the list clears every highlight.
     */
    public void SetListItemBackground(int position) {
        TAG = "SetListItemBackground";
        Log.d(MODULE, TAG);

        for (int i = 0; i < expMenu.size(); i++) {
            if (i == position) {
                expMenu.get(position).setSelected(true);
            } else {
                if (i != position) {
                    expMenu.get(i).setSelected(false);
                }
            }
        }

        ObjMenuAdapter.notifyDataSetChanged();

    }

    /**
     * Returns the first selected index, or 0 when nothing is selected, for example after
     * SetListItemBackground received an out-of-range position.
     */
    public int getSelectedMainMenuPosition() {
        TAG = "getSelectedMainMenuPosition";
        Log.d(MODULE, TAG);

        for (int inc = 0; inc < expMenu.size(); inc++) {
            if (expMenu.get(inc).isSelected()) {
                return inc;
            }
        }
        return 0;
    }

    /**
     * Uses the drawer list's window token to close the soft keyboard; failures are only logged.
     */
    public void HideKeyBoard() {
        TAG = "HideKeyBoard";
        Log.d(MODULE, TAG);
        try {
            InputMethodManager inputManager = (InputMethodManager) mContext.getSystemService( Context.INPUT_METHOD_SERVICE);
            inputManager.hideSoftInputFromWindow( Lst_MainMenu.getWindowToken(), 0);
        } catch (Exception ex) {
            TAG = "HideKeyBoard";
            Log.d(MODULE, TAG + " Exception Occurs " + ex);
        }
    }

    /**
     * Decodes the resource as a bitmap and wraps it with the activity's resources so that density
     * scaling applies. BitmapFactory returns null for a resource it cannot decode as a bitmap,
     * which gives an empty drawable.
     */
    public Drawable GetDrawable(int nResourceId) {
        TAG = "GetDrawable";
        Log.d(MODULE, TAG);
        Bitmap bitmapOrg = BitmapFactory.decodeResource(getResources(), nResourceId);
        Drawable dwbl = new BitmapDrawable(getResources(), bitmapOrg);

        return dwbl;
    }

    /**
     * Opens the notification list with an empty argument bundle and a back-stack entry named "Task
     * Notifications".
     */
    public void GotoNotificationList() {
        TAG = "GotoJobView";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "Task Notifications";
            FragmentNotificationList fragmentNotificationList = new FragmentNotificationList();
            Bundle args = new Bundle();
            fragmentNotificationList.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragmentNotificationList, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * finish removes this activity, so Back from the login screen does not return here.
     */
    public void GotoActivityLogin() {
        startActivity(new Intent(this, ActivityLogin.class));
        finish();
    }

    /**
     * Runs after every supportInvalidateOptionsMenu from the drawer callbacks. It hides the
     * settings action while the drawer is open and reapplies the highlight for mSelectedPosition.
     */
    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        TAG = "onPrepareOptionsMenu";
        Log.d(MODULE, TAG);
        try {
            boolean drawerOpen = mDrawerLayout.isDrawerOpen(Lst_MainMenu);
            menu.findItem(R.id.action_settings).setVisible(!drawerOpen);
            SetListItemBackground(mSelectedPosition);
        } catch (Exception exp) {
            Log.e(MODULE, TAG + " Exception Occurs : " + exp);
        }
        return super.onPrepareOptionsMenu(menu);
    }

    /**
     * The drawer toggle gets the click first, so the home button toggles the drawer; the home case
     * below is reached only when the toggle does not consume the click.
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem menuItem) {
        if (mDrawerToggle.onOptionsItemSelected(menuItem)) {
            return true;
        }

        switch (menuItem.getItemId()) {
            case android.R.id.home:
                onBackPressed();
                return true;
        }

        return super.onOptionsItemSelected(menuItem);
    }

    /**
     * An open drawer is closed first. Otherwise the activity finishes when one back-stack entry is
     * left, so the content frame is never popped empty, and in every other case one entry is
     * popped. For example, after opening Task Manager from the initial Business Listings the count
     * is 2: Back pops to Business Listings, and a second Back finishes.
     */
    @Override
    public void onBackPressed() {
        try {
            TAG = "onBackPressed";
            Log.d(MODULE, TAG);
            if (mDrawerLayout.isDrawerOpen(Lst_MainMenu)) {
                mDrawerLayout.closeDrawer(Lst_MainMenu);
            } else {
                //checking backstack count
                if (mManager.getBackStackEntryCount() == 1) {
                    finish();
                } else {
                    mManager.popBackStack();
                }
            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Passes the change on so the toggle can recompute its indicator.
     */
    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mDrawerToggle.onConfigurationChanged(newConfig);
    }

    @Override
    public void onAttachedToWindow() {
        super.onAttachedToWindow();
    }

    /**
     * Cancels any existing timer before scheduling a new one, so repeated onStart calls keep a
     * single timer. The period is the "notilimit" value times 60000 ms, so "5" gives 300000 ms,
     * and the first run comes after 1000 ms. A non-numeric value throws NumberFormatException,
     * which reaches onStart's catch. When the "notification" preference is false, no timer is
     * scheduled.
     */
    private void start_notify_timer() {
        this.TAG = "start_notify_timer:";
        Log.d(MODULE, TAG);
        try {
            if (this.timer != null) {
                this.timer.cancel();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        SharedPreferences pref = AppUtils.getAppPreference();
        int hr = Integer.parseInt(pref.getString("notilimit", "1"));
        if (pref.getBoolean("notification", true)) {
            this.timer = new Timer();
            this.timer.schedule(new badgetask(), 1000, hr * 60000);
        }
        Log.d(MODULE, TAG + "-" + String.valueOf(hr * 60000));
    }

    /**
     * A non-zero count is written to the badge, but the badge is made visible only while the
     * drawer is closed; setDrawerClosed reveals it later because its text is no longer "0". A zero
     * count writes "0" and hides the badge. A failed load leaves the badge untouched.
     */
    @Override
    public void onNotificationCountLoaded(boolean success, int count, int total) {
        TAG = "onNotificationCountLoaded:";
        Log.d(MODULE, TAG);
        if (success) {

            if (count != 0) {
                badge.setText(String.valueOf(count));
                if (!mDrawerLayout.isDrawerOpen(Lst_MainMenu)) {
                    badge.setVisibility(View.VISIBLE);
                }
            } else {
                badge.setText("0");
                badge.setVisibility(View.GONE);
            }

        }
    }

    /**
     * Static entry point for callers without an activity reference. A non-zero count changes only
     * the text and leaves the visibility as it is; zero writes "0" and hides the badge. badge is
     * null until setAppTitle has run.
     */
    public static void updateNotificationCount(int Count) {
        if (Count != 0) {
            badge.setText(String.valueOf(Count));
        } else {
            badge.setText("0");
            badge.setVisibility(View.GONE);
        }
    }

    /**
     * Fetches the views from the custom action bar again and hides the title and badge while the
     * drawer covers the screen.
     */
    private void setDrawerOpened() {
        TAG = "setDrawerOpened";
        Log.d(MODULE, TAG);
        try {
            View customNav = getSupportActionBar().getCustomView();
            lblAppHeaderView = ((TextView) customNav.findViewById(R.id.textViewAppTitle));
            badge = (Button) customNav.findViewById(R.id.badge);
            lblAppHeaderView.setVisibility(View.GONE);
            badge.setVisibility(View.GONE);
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Shows the title again. When the badge text is not "0", the badge is shown after 100 ms
     * through a Handler created on the calling UI thread.
     */
    public void setDrawerClosed() {
        TAG = "setDrawerClosed";
        Log.d(MODULE, TAG);
        try {

            View customNav = getSupportActionBar().getCustomView();
            lblAppHeaderView = ((TextView) customNav.findViewById(R.id.textViewAppTitle));
            badge = (Button) customNav.findViewById(R.id.badge);
            lblAppHeaderView.setVisibility(View.VISIBLE);

            if (!badge.getText().toString().equals("0")) {
                new Handler().postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        badge.setVisibility(View.VISIBLE);
                    }
                }, 100);

            }

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        }
    }

    /**
     * Runs on the Timer's background thread once per period and starts LoadNotificationCount on
     * the thread pool, passing this activity as the context.
     */
    class badgetask extends TimerTask {

        @Override
        public void run() {
            TAG = "badgetask: run()";
            Log.d(MODULE, TAG);
            LoadNotificationCount objLoadNotifications = new LoadNotificationCount(mActivity, FormUrl_Notification(), false);
            objLoadNotifications.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
        }
    }

    /**
     * Reports the activity as hidden to MyApplication; CreateUserDeviceDetailJson reads that
     * visibility for AppStatus.
     */
    @Override
    protected void onPause() {
        TAG = "onPause:";
        Log.d(MODULE, TAG);
        super.onPause();
        isInFront = false;
        MyApplication.activityPaused();
    }

    @Override
    protected void onResume() {
        TAG = "onResume:";
        Log.d(MODULE, TAG);
        super.onResume();
        isInFront = true;
        MyApplication.activityResumed();
    }

    /**
     * Logs the time since stime and moves stime to now, so each resume logs the interval since the
     * previous mark.
     */
    @Override
    protected void onPostResume() {
        TAG = "onPostResume:";
        Log.d(MODULE, TAG);
        this.stime = execTimeLog(this.stime);
        Log.d(MODULE, "STart time : " + stime);
        super.onPostResume();

    }

    public void openSideMenu() {
        mDrawerLayout.openDrawer(Lst_MainMenu);
    }

    /**
     * Binds to the service again each time the activity returns from the stopped state, and sets
     * mBound before the connection callback arrives.
     */
    @Override
    protected void onRestart() {
        TAG = "onRestart:";
        Log.d(MODULE, TAG);
        Intent intent = new Intent();
        intent.setClass(mContext, SignalRService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
        Log.d("SimpleSignalR", "started");
        mBound = true;
        super.onRestart();

    }

    /**
     * Each start restarts the notification timer, opens the drawer on the first start only,
     * fetches online users when a user is stored and the network is up, and asks for missing
     * permissions. super.onStart runs after this work, including when the work throws.
     */
    @Override
    protected void onStart() {
        TAG = "onStart:";
        Log.d(MODULE, TAG);
        try {
            start_notify_timer();
            if (drawer_flag) {
                openSideMenu();
                drawer_flag = false;
            }
            // Get online users
            if (AppUtils.isNetworkAvail(mContext)) {

                // logoutUser writes "NA" to this key, so a logged-out session skips the fetch.
                String Shared_UserId = mpreferences.getString("Shared_UserId", "NA");
                if (!(Shared_UserId.isEmpty() || Shared_UserId.equals("NA"))) {
                    new onlineUserDataTask(mContext).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            } else {
                Log.d(MODULE, TAG + "no network");
            }

            //Check and req perm
            requestMissingPermissions();

        } catch (Exception e) {
            e.printStackTrace();
        }
        super.onStart();

    }

    /**
     * Stops badge polling while the activity is not visible; onStart schedules a new timer.
     */
    @Override
    protected void onStop() {
        TAG = "onStop:";
        Log.d(MODULE, TAG);
        if (timer != null) {
            timer.cancel();
        }
        super.onStop();
    }

    /**
     * Shows a new FragmentCategoryList rather than the instance held by the first menu entry, but
     * uses that entry's title for the tag, the back-stack name and the action bar. It also resets
     * the highlight to group 0.
     */
    private void refreshMainFragment() {
        String parentTemp = expMenu.get(0).getMenuTitle();
        FragmentCategoryList frag = new FragmentCategoryList();

        mSelectedPosition = 0;
        try {
            mManager.beginTransaction()
                    .replace(R.id.content_frame, frag, parentTemp)
                    .addToBackStack(parentTemp)
                    .commit();
            SetListItemBackground(mSelectedPosition);
            lblAppHeaderView.setText(parentTemp);

        } catch (Exception ex) {
            Log.d(MODULE, TAG + " " + ex.getMessage());
        }
    }

    /**
     * Opens FragmentTaskView for a notification. Its argument keys carry a "B_" prefix, unlike
     * those in GoToEditJobTask, so the two bundles are not interchangeable.
     */
    public void GotoViewTaskFragment(NotificationClass nClass) {
        TAG = "GotoViewTaskFragment";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentTaskView fragmentTaskView = new FragmentTaskView();

            Bundle args = new Bundle();
            args.putString("B_TaskId", nClass.getTaskId());
            args.putString("B_RecordId", nClass.getRecordId());
            args.putString("B_RecordName", nClass.getRecordName());
            args.putString("B_EntityId", nClass.getEntityId());
            args.putString("TaskFrom", "Task Manager");
            args.putBoolean("IsNotificationTask", true);
            args.putString("title", nClass.getTaskTitle());
            args.putString("nid", nClass.getNotificationId());
            args.putString("hid", nClass.getHistoryWallID());
            fragmentTaskView.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragmentTaskView, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens FragmentEditJobTask from a notification's fields, with IsNotificationTask true and the
     * notification and history wall ids under "nid" and "hid". Each call adds one back-stack entry
     * named "Task List". Catching OutOfMemoryError stops that error from propagating out of this
     * call.
     */
    public void GoToEditJobTask(NotificationClass nClass) {
        TAG = "GoToEditJobTask";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentEditJobTask fragment = new FragmentEditJobTask();

            Bundle args = new Bundle();
            args.putString("TaskId", nClass.getTaskId());
            args.putString("RecordId", nClass.getRecordId());
            args.putString("RecordName", nClass.getRecordName());
            args.putString("EntityId", nClass.getEntityId());
            args.putString("TaskFrom", "Task Manager");
            args.putBoolean("IsNotificationTask", true);
            args.putString("title", nClass.getTaskTitle());
            args.putString("nid", nClass.getNotificationId());
            args.putString("hid", nClass.getHistoryWallID());
            fragment.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Push variant: builds the same fragment from the TaskID, RecordId and EntityId extras instead
     * of a NotificationClass, and sets none of the notification flags.
     */
    public void GoToEditJobTaskPush() {
        TAG = "GoToEditJobTask";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task List";
            FragmentEditJobTask fragment = new FragmentEditJobTask();

            Bundle args = new Bundle();
            args.putString("TaskId", TaskID);
            args.putString("RecordId", RecordId);
            args.putString("EntityId", EntityId);
            args.putString("TaskFrom", "Task Manager");
            fragment.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Hides the keyboard, then shows FragmentBusinessDetail for BusinessID, passing isAll through
     * as "isAllAccount".
     */
    public void GotoBusinessDetailFragment(String BusinessID, boolean isAll) {
        TAG = "GotoBusinessDetailFragment";
        Log.d(MODULE, TAG);
        try {
            HideKeyBoard();
            FRAGMENT_TITLE = "BusinessDetailFragment";

            Bundle bundle = new Bundle();
            bundle.putString("B_CompanyId", BusinessID);
            bundle.putBoolean("isAllAccount", isAll);
            FragmentBusinessDetail fragmentBusinessDetail = new FragmentBusinessDetail();
            fragmentBusinessDetail.setArguments(bundle);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragmentBusinessDetail, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens the comment wall for a task notification. The record id goes under "TaskId", the
     * entity id is fixed, and the whole NotificationClass is passed as a parcelable.
     */
    public void GotoJobCommentsView(NotificationClass nClass) {
        TAG = "GotoJobCommentsView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList fragment = new FragmentJobHistoryWallList();

            Bundle args = new Bundle();
            args.putString("TaskId", nClass.getRecordId());
            args.putString("JobTitle", nClass.getTaskTitle());
            // Task's Entity id.
            args.putString("EntityId", "6");
            args.putString("TaskFrom", "TaskManager");
            args.putBoolean("IsFromTaskManager", true);
            args.putBoolean("IsNotificationTask", true);
            args.putString("title", nClass.getTaskTitle());
            args.putString("nid", nClass.getNotificationId());
            args.putString("hid", nClass.getHistoryWallID());
            args.putParcelable("nClass", nClass);
            fragment.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens the same wall fragment for a call notification, using the fixed entity id of the
     * existing comment, with IsFromTaskManager and isAllAccount both false.
     */
    public void GotoCallCommentsView(NotificationClass nClass) {
        TAG = "GotoCallCommentsView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "Task Comments";
            FragmentJobHistoryWallList fragment = new FragmentJobHistoryWallList();

            Bundle args = new Bundle();
            Log.e("HistoryWallIDMain", nClass.getRecordId()); //RecordId
            args.putString("TaskId", nClass.getRecordId());
            args.putString("JobTitle", nClass.getTaskTitle());
            args.putString("EntityId", "15"); // Video Assist EntityID
            args.putString("TaskFrom", "Video Assist");
            args.putBoolean("IsFromTaskManager", false);
            args.putBoolean("isAllAccount", false);
            args.putBoolean("IsNotificationTask", true);
            args.putString("title", nClass.getTaskTitle());
            args.putString("nid", nClass.getNotificationId());
            args.putString("hid", nClass.getHistoryWallID());
            args.putParcelable("nClass", nClass);
            fragment.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }

    }

    /**
     * Removes the system notification posted under this id; the id must be the same int that was
     * used when it was posted.
     */
    private void cancelNotification(int notificationId) {
        NotificationManager notificationManager = (NotificationManager) mContext.getSystemService(Context.NOTIFICATION_SERVICE);
        notificationManager.cancel(notificationId);
    }

    /**
     * Completion callback for every SyncProcess started here. On success it may refresh the first
     * fragment (automatic sync), show an alert (manual sync), rerun the notification routing
     * (nFlag) and route the push extras; on failure it shows msg. Several of these can happen in
     * one call, each adding its own fragment.
     */
    @Override
    public void onSyncProcessCompleted(boolean isSuccess, String msg) {
        TAG = "onSyncProcessCompleted:";
        Log.d(MODULE, TAG + "- Sync completed");

        if (isSuccess) {
            if (autosync) {
                refreshMainFragment();
            }

            if (manualSync) {
                AppUtils.showAlert(mActivity, ALERT_TITLE, "Success!", 0);
            }

            // Repeats the onCreate routing without the local availability checks, since the sync
            // has just completed.
            if (nFlag) {
                if (nClass != null) {
                    if (nClass.getEntityId().equals("15") //Video Assist
                    ) {
                        GotoCallCommentsView(nClass);
                    } else if (nClass.getNotificationMessage().contains("Task")
                            && nClass.getNotificationMessage().contains("updated")) {
                        GoToEditJobTask(nClass);
                    } else if (nClass.getNotificationMessage().contains("has commented") || nClass.getNotificationMessage().contains("New document has been uploaded by") || nClass.getNotificationMessage().contains("New photo has been posted by") || nClass.getNotificationMessage().contains("HistoryWall downloaded from server")) { //Job Comments
                        GoToEditJobTask(nClass);
                        GotoJobCommentsView(nClass);
                    } else {
                        // If Normal Notification
                        if (nClass.getIsTask().equals("2")) {
                            GoToEditJobTask(nClass);
                            GotoJobCommentsView(nClass);
                        } else if (nClass.getNotificationMessage().contains("Property uploaded to server now")) {
                            GotoBusinessDetailFragment(nClass.getTaskId(), false);

                            AppLocalNotificationHelper notichelper = new AppLocalNotificationHelper(mContext);
                            notichelper.updateNotified(nClass.getNotificationId());
                            notichelper.deleteNotification(nClass.getNotificationId());

                        } else if (nClass.getNotificationMessage().contains("Task downloaded from server")) {
                            GoToEditJobTask(nClass);
                        } else if (nClass.getIsTask().equals("1")) {
                            AppTaskHelper helper = new AppTaskHelper(mContext);
                            // Unlike onCreate, this path calls it without an isTaskAvailable
                            // check.
                            setNClassForJobNotifyClick(helper);
                            GoToEditJobTask(nClass);
                        }
                    }
                }
            }

            // if Notification from Project IM
            if (EntityId != null && RecordId != null && NotificationType != null) {
                Log.e("NotificationTypeMAinAct", NotificationType + " EntityId= " + EntityId);
                if (EntityId.equals("16") && NotificationType.equals("71")) {
                    // 71 --- Project List
                    GotoFragmentProjectList();
                } else if (EntityId.equals("16") && NotificationType.equals("80")) {
                    // Task click
                    if(TaskID!=null) {
                        GoToEditJobTaskPush();
                    }
                }else if (EntityId.equals("16") && NotificationType.equals("73")) {
                    // 73 --- IM Project Wall
                    AppProjectHelper projectHelper = new AppProjectHelper(mContext);
                    // When the project helper confirms RecordId, its wall opens; otherwise the
                    // project list opens.
                    boolean isProAvail = projectHelper.isProjectAvailableNotDeleted(RecordId);
                    if (isProAvail) {
                        // Project Wall
                        GotoFragmentProjectWall(RecordId);
                    } else {
                        // Not Valid
                        GotoFragmentProjectList();
                    }

                } else if (EntityId.equals("17") && NotificationType.equals("74")) {
                    // 74 -- IM to user
                    GotoFragmentProjectIM(CreatedBy);
                } else if (EntityId.equals("10") && NotificationType.equals("101")) {
                    // 101 call opportunity
                    Log.e("NotificationTypeMAinAct", " " + " GotoFragmentEditOpportunity " + NotificationType + " EntityId= " + CallStageType);
                    // Any stage type other than "I" opens the opportunity editor.
                    if (CallStageType.equals("I")) {
                        GotoFragmentEditCallOpportunity(RecordId);
                    } else {
                        GotoFragmentEditOpportunity(RecordId);
                    }

                    // Loads the detail of the launching notification; its callback,
                    // onNotificationDetailLoaded, then reloads the badge count.
                    LoadNotificationDetail objLoadNotification = new LoadNotificationDetail(mActivity, this, getParam_ndetail(NotificationID), false);
                    objLoadNotification.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
                }
            }

        } else {
            AppUtils.showAlert(mActivity, ALERT_TITLE, msg, 0);
        }
    }

    /**
     * Fetches chat users' online status off the main thread. doInBackground catches and prints
     * every failure, including the exceptions thrown by getOnlineUsersList, so none reaches the
     * UI.
     */
    @SuppressWarnings("deprecation")
    class onlineUserDataTask extends AsyncTask<Void, Void, Void> {

        Context contxt;

        public onlineUserDataTask(Context contxt) {
            this.contxt = contxt;
        }

        @Override
        protected void onPreExecute() {

            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... objVoid) {
            try {
                getOnlineUsersList(FormUrlValues());

            } catch (Exception ex) {
                ex.printStackTrace();
            }
            return null;
        }

        @Override
        protected void onPostExecute(Void objVoid) {
            super.onPostExecute(objVoid);

        }
    }

    /**
     * Opens FragmentProjectView, tagged "FragmentProjectWall", with msg as the project id under
     * ARG_PROJECT_ID.
     */
    public void GotoFragmentProjectWall(String msg) {
        TAG = "GotoFragmentProjectWall";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "FragmentProjectWall";
            FragmentProjectView fragment = new FragmentProjectView();

            Bundle args = new Bundle();
            args.putString(ARG_PROJECT_ID, msg);
            fragment.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens the project wall in direct-message mode for the user id in msg. This transaction adds
     * no back-stack entry, so the count checked in onBackPressed does not change.
     */
    public void GotoFragmentProjectIM(String msg) {
        Log.d("GotoFragmentProjectIM", "");

        try {
            FragmentProjectWall fragment = new FragmentProjectWall();
            Bundle args = new Bundle();
            args.putBoolean("ARG_IS_IM", true);
            args.putString("ARG_SEND_TO", msg);
            fragment.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();
            ft.replace(R.id.content_frame, fragment, "FragmentProjectWall");
            ft.commit();
        } catch (Exception ex) {
            Log.e("GotoProjectWall", "Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens the project list with a back-stack entry named after it.
     */
    public void GotoFragmentProjectList() {
        Log.d("GotoFragmentProjectList", "");

        try {
            FragmentProjects fragment = new FragmentProjects();
            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment, "FragmentProjects");
            ft.addToBackStack("FragmentProjects");
            ft.commit();
        } catch (Exception ex) {
            Log.e("GotoProjectWall", "Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens FragmentEditOpportunity for the record id in msg.
     */
    public void GotoFragmentEditOpportunity(String msg) {
        TAG = "GotoFragmentEditOpportunity";
        Log.d(MODULE, TAG + " CompId " + msg);
        try {

            FRAGMENT_TITLE = "FragmentEditOpportunity";
            FragmentEditOpportunity fragment = new FragmentEditOpportunity();

            Bundle args = new Bundle();
            args.putString(ARG_COMPANYCALL_ID, msg);
            fragment.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Opens FragmentEditCallManager for the record id in msg, with "FROM" set to "EVENT".
     * FRAGMENT_TITLE serves as the tag, the back-stack name and also the bundle key for the
     * business list label.
     */
    public void GotoFragmentEditCallOpportunity(String msg) {
        TAG = "GotoFragmentEditOpportunity";
        Log.d(MODULE, TAG);
        try {

            FRAGMENT_TITLE = "FragmentEditCallManager";

            FragmentEditCallManager fragment = new FragmentEditCallManager();
            Bundle args = new Bundle();
            args.putString("FROM", "EVENT");
            args.putString(ARG_COMPANYCALL_ID, msg);
            args.putString(FRAGMENT_TITLE, mContext.getResources().getString(R.string.lbl_business_list));
            fragment.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    /**
     * Once the detail request ends, whatever its result, the badge count is refreshed with a new
     * LoadNotificationCount.
     */
    @Override
    public void onNotificationDetailLoaded(boolean isSuccess, int Count, int all) {
        LoadNotificationCount objLoadNotifications = new LoadNotificationCount(mActivity, FormUrl_Notification(), false);
        objLoadNotifications.executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    /**
     * Form for LoadNotificationDetail: the notification id and the current user id.
     */
    public List<android.util.Pair<String, String>> getParam_ndetail(String nid) {
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> lst = new ArrayList<Pair<String, String>>(2);
        try {
            lst.add(new android.util.Pair<String, String>("NotificationId", nid));
            lst.add(new android.util.Pair<String, String>("UserId", AppUtils.G_USERID));
        } catch (Exception ex) {
            Log.d(MODULE, TAG + "-" + ex.getMessage());
        }

        return lst;
    }

    //SignalR
    @Override
    protected void onDestroy() {
        // Unbinds only while bound, then unregisters the close receiver before the activity is
        // destroyed.
        this.TAG = "onDestroy:";
        Log.d(MODULE, TAG);
        if (mBound) {
            this.unbindService(mConnection);
            mBound = false;
        }
        LocalBroadcastManager.getInstance(this).unregisterReceiver(mBroadcastReceiver);
        super.onDestroy();
    }

    /**
     * On connection, casts the binder to the service's LocalBinder, keeps the service and
     * publishes it on MyApplication. This cast works only because the service runs in the same
     * process.
     */
    private final ServiceConnection mConnection = new ServiceConnection() {

        @Override
        public void onServiceConnected(ComponentName className,
                                       IBinder service) {
            TAG = "onServiceConnected:\t";
            Log.d(MODULE, TAG);
            // Bound to the SignalR service, cast the IBinder and get the service instance
            SignalRService.LocalBinder binder = (SignalRService.LocalBinder) service;
            mService = binder.getService();
            mBound = true;
            try {
                MyApplication mApplication = (MyApplication) mActivity.getApplication();
                mApplication.mService = mService;
            } catch (Exception e) {
                e.printStackTrace();
            }

        }

        // Called when the service's process is lost. The binding stays registered, and with mBound
        // false the send methods drop calls until the service reconnects.
        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            TAG = "onServiceDisconnected:\t";
            Log.d(MODULE, TAG);
            mBound = false;
        }
    };

    /**
     * This and the send methods below relay listener calls to SignalRService unchanged; while the
     * service is unbound, a call is dropped without telling the caller.
     */
    @Override
    public void sendMessage(String chatId, String message, String userId, String sendName, String sendTime) {
        if (mBound) {
            mService.sendMessage(chatId, message, userId, sendName, sendTime);
        }
    }

    @Override
    public void sendProjectFile(String chatId, String fileName, String fileUrl, String userId,
                                String sendName, String sendTime, String extType, String msgType) {
        if (mBound) {
            mService.sendProjectFile(chatId, fileName, fileUrl, userId, sendName, sendTime, extType, msgType);
        }
        Log.d("sendProjectFile", "mBound - \t" + mBound);
    }

    @Override
    public void sendMessageToUser(String chatId, String message, String userId, String sendName, String sendTime) {
        if (mBound) {
            mService.sendMessageToUser(chatId, message, userId, sendName, sendTime);
        }
    }

    @Override
    public void sendEditMessage(String chatId, String msgId, String txtMsg, String sendTime, int nType) {
        if (mBound) {
            mService.sendEditMassage(chatId, msgId, txtMsg, sendTime, nType);
        }
    }

    @Override
    public void sendDeleteMessage(String chatId, String msgId, int nType) {
        if (mBound) {
            mService.sendDeleteMassage(chatId, msgId, nType);
        }
    }

    @Override
    public void sendLogoutUser(String UserId) {
        if (mBound) {
            mService.sendLogoutUser(UserId);
        }
    }

    @Override
    public void sendCreateChatTask(String msgId, TaskClass tasks, ArrayList<TaskSharesClass> lstTask,
                                   ArrayList<TaskCategoriesClass> lstCategory) {
        if (mBound) {
            mService.sendCreateChatTask(msgId, tasks, lstTask, lstCategory);
        }
    }

    //Flag unflag
    @Override
    public void sendFlagMassage(String chatId, String msgId, String sendTime, String userName, int nType) {
        if (mBound) {
            mService.sendFlagMassage(chatId, msgId, sendTime, userName, nType);
        }
    }

    @Override
    public void sendUNFlagMassage(String chatId, String msgId, String sendTime, String userName, int nType) {
        if (mBound) {
            mService.sendUNFlagMassage(chatId, msgId, sendTime, userName, nType);
        }
    }

    // Network Connection
    @Override
    public void onNetworkConnectionChanged(boolean isConnected) {
        // Rebinds to the service on every connectivity change, connected or not; BIND_AUTO_CREATE
        // recreates the service if it was stopped.
        Log.d(MODULE, "onNetworkConnectionChanged - \t" + isConnected);
        Intent intent = new Intent();
        intent.setClass(mContext, SignalRService.class);
        bindService(intent, mConnection, Context.BIND_AUTO_CREATE);
    }

    // Online Status IM
    public List<android.util.Pair<String, String>> FormUrlValues() {
        // The same three fields as FormUrl_Notification: UserID, OSType fixed at "1", and the
        // Android ID as DevId. If an exception occurs, the list keeps whatever fields were already
        // added.
        TAG = "FormUrl";
        Log.d(MODULE, TAG);
        List<Pair<String, String>> lst = new ArrayList<Pair<String, String>>(2);
        try {
            String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            lst.add(new android.util.Pair<String, String>("UserID", AppUtils.G_USERID));
            lst.add(new android.util.Pair<String, String>("OSType", "1"));
            lst.add(new android.util.Pair<String, String>("DevId", android_id));

        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }

        return lst;
    }

    /**
     * Posts formData to the GetAllChatUsersStatus endpoint on the calling thread, so it must run
     * off the main thread, as it does in onlineUserDataTask. A non-empty JSON array replaces the
     * application's online-user list; an empty array leaves the previous list in place.
     */
    private void getOnlineUsersList(List<Pair<String, String>> formData) throws Exception {
        TAG = "getOnlineUsersList-";
        Log.d(MODULE, TAG + " ");
        String JsonResponse = "null";

        ConnectionUtil objConnectionUtil = new ConnectionUtil();
        String Str_GetAllChatUsersStatus = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetAllChatUsersStatus";
        System.out.println("Str_GetAllChatUsersStatus Url - " + Str_GetAllChatUsersStatus);
        JsonResponse = objConnectionUtil.postServiceCall(mContext, Str_GetAllChatUsersStatus, formData);
        System.out.println("GetAllChatUsersStatus List Response is - " + JsonResponse);
        // The two marker strings are checked before parsing. Each array element must carry
        // "UserID" and "IsOnline", and only "1" counts as online, so "0" or any other value stores
        // false. A missing key throws JSONException, which is caught below after the list has
        // already been cleared.
        if (JsonResponse != null && !(JsonResponse.equals("UH")) && !(JsonResponse.equals("INA"))) {
            try {
                TAG = "GetAllChatUsersStatus List Response";
                JSONArray jsonAry = new JSONArray(JsonResponse);
                if (jsonAry.length() > 0) {
                    Log.d(MODULE, TAG + " Size : " + jsonAry.length());
                    MyApplication mApplication = (MyApplication) mActivity.getApplication();
                    mApplication.removeOnlineUsers();
                    for (int i = 0; i < jsonAry.length(); i++) {
                        JSONObject jsonObj = jsonAry.getJSONObject(i);
                        if (jsonObj.getString("IsOnline").equals("1")) {
                            mApplication.addOnlineUser(new ItemOnlineUsers(jsonObj.getString("UserID"), true));
                        } else {
                            mApplication.addOnlineUser(new ItemOnlineUsers(jsonObj.getString("UserID"), false));
                        }

                    }
                } else if (jsonAry.length() == 0) {
                    Log.d(MODULE, TAG + " Size : " + jsonAry.length());
                }


            } catch (JSONException ex) {
                ex.printStackTrace();
                Log.e(MODULE, TAG + " Exception Occurs : " + ex);
            }

        } else {
            // The marker responses raise an unknown-host exception, which the caller catches.
            if (JsonResponse.equals("UH") || JsonResponse.equals("INA")) {

                Log.e(MODULE, TAG + "Internet is unavailable.Check your settings.");
                throw new RuntimeException("UNKNOWN_HOST_EXCEPTION" + "\t:\t" + "Unable to find host(" + JsonResponse + ")");
            } else {
                Log.e(MODULE, TAG + " UnknownResponse");
                throw new RuntimeException("SERVER_UNKNOWN_RESPONSE_EXCEPTION" + "\t:\t" + "error response received from the server(" + JsonResponse + ")");
            }
        }
    }

    // Uploads device details and clears local data on logout
    class logoutDataTask extends AsyncTask<Void, Void, Void> {
        boolean wo_tagimg;
        ProgressDialog pd = null;

        Context contxt;

        public logoutDataTask(Context contxt) {
            this.contxt = contxt;
        }

        @Override
        protected void onPreExecute() {

            // The dialog is shown on the main thread before the background work starts and is
            // dismissed in onPostExecute.
            pd = ProgressDialog.show(contxt, "", "Loading...", true);
            super.onPreExecute();
        }

        @Override
        protected Void doInBackground(Void... objVoid) {
            try {
                // The upload catches its own exceptions, so a failed upload does not prevent the
                // local wipe that follows; both steps run on the background thread.
                uploadData_UserDeviceDetails();
                dbhelper.clearDataAll();
            } catch (Exception ex) {
                ex.printStackTrace();
            }

            return null;
        }

        @Override
        protected void onPostExecute(Void objVoid) {

            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
            // logoutUser runs after the background step, whether the upload and the wipe succeeded
            // or not.
            logoutUser();

            super.onPostExecute(objVoid);

        }
    }

    /**
     * Sends CreateUserDeviceDetailJson(1) as a JSON body to PostAppUserDeviceDetails. An empty
     * response, unparsable JSON or a missing StatusCode is caught and printed, and a status other
     * than "200" is logged. No exception leaves the method, despite its throws clause.
     */
    private void uploadData_UserDeviceDetails() throws Exception {
        TAG = "uploadData_UserDeviceDetails:";
        Log.d(this.MODULE, this.TAG);
        try {
            ConnectionUtil objConnectionUtil = new ConnectionUtil();
            String Str_PostAppUserDeviceDetails = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/PostAppUserDeviceDetails";

            System.out.println("Str_PostAppUserDeviceDetails Url - " + Str_PostAppUserDeviceDetails);
            String JsonResponse = objConnectionUtil.postServiceCallJSONObject(this.mContext, Str_PostAppUserDeviceDetails, 2, null, CreateUserDeviceDetailJson(1));

            System.out.println("PostUserDeviceDetails List Response is - " + JsonResponse);
            if (JsonResponse == null || JsonResponse.equals("")) {
                Log.e(this.MODULE, this.TAG + " UnknownResponse");
                throw new RuntimeException("SERVER_UNKNOWN_RESPONSE_EXCEPTION" + "\t:\t" +
                        "error response received from the server(" + JsonResponse + ")");
            }
            this.TAG = "uploadData_PostAppUserDeviceDetails Response";
            Log.d(this.MODULE, this.TAG + " - " + JsonResponse);
            JSONObject jsonObject = new JSONObject(JsonResponse);
            String mStatus = jsonObject.getString("StatusCode");
            if (mStatus.equals("200")) {
                Log.d(this.MODULE, this.TAG + " Status : " + mStatus);
            } else {
                Log.e(this.MODULE, this.TAG + " ErrorResponse");
                return;
            }
        } catch (Exception ex) {
            ex.printStackTrace();
        }
    }

    /**
     * Builds the device status object sent to the server. With isLogout equal to 1,
     * LastUpdatedDateTime is the current time from AppUtils.GetDateTime. Otherwise it is the
     * user's previous sync date in view format, the raw date if formatting fails, or "" when no
     * user row exists.
     */
    public JSONObject CreateUserDeviceDetailJson(int isLogout) {
        TAG = "CreateUserDeviceDetailJson";
        Log.d(MODULE, TAG);
        JSONObject jsonObj = new JSONObject();
        try {
            String android_id = Settings.Secure.getString(mContext.getContentResolver(), Settings.Secure.ANDROID_ID);
            String modelno = Build.MANUFACTURER + " " + Build.MODEL;
            String rel_os_version = Build.VERSION.RELEASE;
            String[] syncvalues = mContext.getResources().getStringArray(R.array.syncIntervalValues);
            String syncvalue = mpreferences.getString("synclimit", "1");
            // Finds the stored value in the array and reads the same array at that index, so the
            // result equals the stored value when it is present; "1" yields "1". A value missing
            // from the array gives index -1, the read throws, and the catch returns the object
            // with no fields, because every put comes later.
            String interval = syncvalues[Arrays.asList(syncvalues).indexOf(syncvalue)];

            syncvalue = mpreferences.getString("notilimit", "1");
            String[] notivalues = mContext.getResources().getStringArray(R.array.notificatiionIntervalValues);
            String noti_interval = notivalues[Arrays.asList(notivalues).indexOf(syncvalue)];

            String lastupdateddate = AppUtils.GetDateTime();
            AppUserHelper usrHelperObj = new AppUserHelper(mContext);
            UserClass usrObj = usrHelperObj.getUserDetail(AppUtils.G_USERID);
            if (isLogout != 1) {
                if (usrObj != null) {
                    lastupdateddate = usrObj.getPrevSyncDt();
                    Log.d(MODULE, TAG + "- prevSyncDate -" + lastupdateddate);
                    try {
                        lastupdateddate = AppUtils.GetViewFormatDateTime(lastupdateddate);

                    } catch (Exception e) {

                    }
                } else {
                    lastupdateddate = "";
                }
            }
            String SyncRunDateTime = "";
            try {
                SyncRunDateTime = mpreferences.getString("SyncRunDateTime", "");
            } catch (Exception e) {
                e.printStackTrace();
            }


            //Generate Firebase Push Token

            String PushTokenID = FirebaseInstanceId.getInstance().getToken();
            // Logs only whether a token exists, never its value.
            Log.d("FirebasePush-Token", "Token [" + (PushTokenID != null ? "present" : "null") + "]");
            jsonObj.put("UserID", AppUtils.G_USERID);
            jsonObj.put("DeviceID", android_id);
            jsonObj.put("OSVersion", "Android " + rel_os_version);
            jsonObj.put("OSType", "1");
            // A null token removes this key instead of setting it, because JSONObject.put drops
            // the mapping for a null value.
            jsonObj.put("PushTokenID", PushTokenID);
            jsonObj.put("DeviceModel", modelno);
            jsonObj.put("AppVersion", mContext.getResources().getString(R.string.app_version));
            // Boolean preferences are sent as "1" or "0" strings; each defaults to true, so an
            // unset preference reports "1".
            jsonObj.put("IsEnabledAutoSync", (mpreferences.getBoolean("autosync", true)) ? "1" : "0");
            jsonObj.put("AutoSyncInterval", interval);
            jsonObj.put("LastUpdatedDateTime", lastupdateddate);
            jsonObj.put("LastSyncDateTime", SyncRunDateTime);
            jsonObj.put("IsEnabledNotification", (mpreferences.getBoolean("notification", true)) ? "1" : "0");
            jsonObj.put("IsNotificationSound", (mpreferences.getBoolean("notification_alert", true)) ? "1" : "0");
            jsonObj.put("CheckForNotificationInterval", noti_interval);
            // Reflects the last activityPaused or activityResumed call made from onPause or
            // onResume.
            jsonObj.put("AppStatus", (MyApplication.isActivityVisible()) ? "Foreground" : "Background");
            jsonObj.put("IsLoggedIn", "0");
            jsonObj.put("IsConsecutiveSync", "0");
        } catch (Exception ex) {
            System.out.println("Error Occured At Form Url Registration  - " + ex.getMessage());
        }
        return jsonObj;
    }

    /**
     * Logs the milliseconds since prevTime under the current TAG and returns the current time, so
     * the caller can start the next interval from it.
     */
    private long execTimeLog(long prevTime) {
        long secs = System.currentTimeMillis() - prevTime;
        Log.d(TAG, "Time Elapsed : " + secs);
        return System.currentTimeMillis();
    }

    /**
     * Writes the current remember-me value back unchanged, and sets the stored user and company
     * ids to "NA", which onStart treats as logged out. apply updates the in-memory preferences at
     * once and writes to disk in the background, before GotoActivityLogin finishes this activity.
     */
    private void logoutUser() {
        // Clear the session and open the login activity
        SharedPreferences.Editor edit = mpreferences.edit();
        boolean remember = mpreferences.getBoolean("Shared_RememberMe", false);
        if (remember) {
            edit.putBoolean("Shared_RememberMe", true);
        } else {
            edit.putBoolean("Shared_RememberMe", false);
        }
        edit.putString("Shared_UserId", "NA");
        edit.putString("Shared_CompanyId", "NA");
        edit.apply();
        GotoActivityLogin();

    }

    /**
     * Records in preferences whether the task is a parent or a child, then opens
     * FragmentEditJobTask. A parent id equal to the fixed id compared here stores the task as both
     * parent and current task, with the child flag false; any other parent id stores it as the
     * child task, with the flag true.
     */
    @SuppressWarnings("deprecation")
    public void GotoEditJobTaskView(NotificationClass nClass) {
        TAG = "GotoEditJobTaskView";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "TaskEdit View";
            if (nClass.getParentTaskId().equals("00000000-0000-0000-0000-000000000000")) {
                mEditor.putString("Parent_Task_Id", nClass.getTaskId());
                mEditor.putString("Task_ID", nClass.getTaskId());
                mEditor.putBoolean("Is_Loading_Child_Task", false);
                mEditor.apply();
            } else {
                mEditor.putString("Child_Task_Id", nClass.getTaskId());
                mEditor.putBoolean("Is_Loading_Child_Task", true);
                mEditor.apply();
            }

            FragmentEditJobTask fragment_new = new FragmentEditJobTask();

            Bundle args = new Bundle();
            args.putString("RecordId", nClass.getRecordId());
            args.putString("TaskId", nClass.getTaskId());
            args.putString("EntityId", nClass.getEntityId());
            args.putBoolean("isAllAccount", false);
            args.putBoolean("IsNotificationTask", true);
            args.putString("title", nClass.getTaskTitle());
            args.putString("nid", nClass.getNotificationId());
            args.putString("hid", nClass.getHistoryWallID());

            fragment_new.setArguments(args);

            FragmentTransaction ft = mManager.beginTransaction();

            ft.replace(R.id.content_frame, fragment_new, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();

        } catch (Exception ex) {
            Log.e(MODULE, TAG + ", Exception Occurs " + ex);
        } catch (OutOfMemoryError e) {
        }
    }

    //Permissions
    private void requestMissingPermissions() {

        // Collects each of the five permissions that is not yet granted and requests them all
        // together on API 23 and later; earlier versions grant them at install time, so nothing is
        // requested there.
        List<String> permissionsNameRequired = new ArrayList<>();
        boolean loc_perm = ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
        boolean cam_perm = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED;
        boolean mic_perm = ContextCompat.checkSelfPermission(this, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
        boolean store_perm = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED;
        boolean call_perm = ContextCompat.checkSelfPermission(this, Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED;

        List<String> listPermissionsNeeded = new ArrayList<>();
        if (!addPermission(listPermissionsNeeded, Manifest.permission.ACCESS_FINE_LOCATION)) {
            permissionsNameRequired.add("Location");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.CAMERA)) {
            permissionsNameRequired.add("Camera");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.RECORD_AUDIO)) {
            permissionsNameRequired.add("Microphone");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
            permissionsNameRequired.add("Write storage");
        }
        if (!addPermission(listPermissionsNeeded, Manifest.permission.CALL_PHONE)) {
            permissionsNameRequired.add("Call");
        }

        if (!listPermissionsNeeded.isEmpty()) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                requestPermissions(listPermissionsNeeded.toArray(new String[listPermissionsNeeded.size()]),
                        REQUEST_ID_MULTIPLE_PERMISSIONS);
            }
        }


    }

    /**
     * Adds permission to the list when it is not granted. It returns false only when the
     * permission is not granted and no rationale should be shown, which covers both the first
     * request and a denial with "don't ask again"; otherwise it returns true.
     */
    private boolean addPermission(List<String> permissionsList, String permission) {
        if (ContextCompat.checkSelfPermission(this, permission) != PackageManager.PERMISSION_GRANTED) {
            permissionsList.add(permission);

            if (!ActivityCompat.shouldShowRequestPermissionRationale(this, permission))
                return false;
        }
        return true;
    }

    /**
     * Starts every permission as granted and overwrites each with its reported result, so a
     * permission left out of this request counts as granted. An empty result array, as when the
     * request is interrupted, shows nothing; any reported denial among the five shows the alert.
     * For example, camera denied with the other four granted leads to the alert.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String permissions[], @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case REQUEST_ID_MULTIPLE_PERMISSIONS: {
                Map<String, Integer> perms = new HashMap<>();
                // Initialize the map with all permissions
                perms.put(Manifest.permission.ACCESS_FINE_LOCATION, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CAMERA, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.RECORD_AUDIO, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.WRITE_EXTERNAL_STORAGE, PackageManager.PERMISSION_GRANTED);
                perms.put(Manifest.permission.CALL_PHONE, PackageManager.PERMISSION_GRANTED);

                // Fill with actual results from user
                if (permissions.length > 0) {
                    for (int i = 0; i < permissions.length; i++)
                        perms.put(permissions[i], grantResults[i]);
                    // Check for all permissions
                    if (perms.get(Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.WRITE_EXTERNAL_STORAGE) == PackageManager.PERMISSION_GRANTED
                            && perms.get(Manifest.permission.CALL_PHONE) == PackageManager.PERMISSION_GRANTED
                            ) {
                    } else {
                        // Permission Denied
                        String appName = getString(R.string.app_name);
                        StringBuilder alerMsg = new StringBuilder();
                        alerMsg.append(appName).
                                append(" requires access to your current location, photos, media and files and to make and manage phone calls. Otherwise, the app may not function properly. Tap Settings > Permissions and turn on all permissions.");
                        showPermissionAlert(alerMsg.toString());
                    }
                }
            }
            break;

            default:
                break;
        }
    }

    /**
     * Builds a dialog that cannot be cancelled and has one button, which opens this app's system
     * settings page through a package URI. With no other button and Back disabled, the dialog
     * stays until Settings is tapped.
     */
    private void showPermissionAlert(String msg) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(msg)
                .setPositiveButton("Settings", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        Uri uri = Uri.fromParts("package", getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                })
                .setCancelable(false);

        final AlertDialog alert = builder.create();
        alert.show();

    }

    @SuppressLint("NewApi")
    private void setNavDrawerToggle() {
    }
}
