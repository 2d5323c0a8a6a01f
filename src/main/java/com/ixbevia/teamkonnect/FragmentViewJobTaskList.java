/*
 * Lists the tasks of a job, or the child tasks of a task, from the local task table, and lets the
 * user sign off a ticked task's open work. The arguments read in onCreate choose the query, and
 * onStart reloads the list through LoadTasks. When online, onStart also asks for blob-storage
 * details, which onAzureStorageInfoLoaded keeps in container and baseURL. Signing off runs as a
 * chain: ShowWorkSignOff collects a name and signature and starts the upload,
 * onUploadSignatureLoaded sends the sign-off request, and onWorkSignOffLoaded reports the outcome
 * and reloads the list. Lst_Tasks and Lst_Rows are filled together and share positions.
 */
package com.ixbevia.teamkonnect;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.drawable.Drawable;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.support.v7.app.AppCompatActivity;
import android.util.Base64;
import android.util.Log;
import android.util.Pair;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ixbevia.teamkonnect.adapters.JobTaskListAdapter;
import com.ixbevia.teamkonnect.adapters.MoreMenuAdapter;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.LoadAzureStorageInfoProcess;
import com.ixbevia.teamkonnect.asyncprocesses.LoadWorkSignOffProcess;
import com.ixbevia.teamkonnect.asyncprocesses.UploadSignatureProcess;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.classes.AccountContainer;
import com.ixbevia.teamkonnect.classes.JobTaskClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.TaskClass;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.AzureStorageInfoListener;
import com.ixbevia.teamkonnect.listeners.SignatureUploadListener;
import com.ixbevia.teamkonnect.listeners.WorkSignOffListener;
import com.microsoft.azure.storage.blob.CloudBlobContainer;

import org.json.JSONArray;
import org.json.JSONObject;

import java.io.ByteArrayOutputStream;
import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

/**
 * The tasks of a job (JobId, from the job's Tasks tab) or the child tasks of a task (TaskId with
 * CanLoadChildTask, from FragmentEditJobTask), from the local task tables. A row opens the task.
 * More › Work Sign Off signs off the events still to be signed off of the task ticked in the list: the signature is
 * uploaded to the company's blob storage (or kept on the device offline) and the events are
 * signed off through UpdateWorkSignOffForSelectedTaskTimeSheet, or locally when offline.
 */
public class FragmentViewJobTaskList extends Fragment implements AzureStorageInfoListener, SignatureUploadListener,
        WorkSignOffListener {

    public static final String MODULE = "FragmentViewJobTaskList";
    public static String TAG = "", FRAGMENT_TITLE = "";

    Context mContext;
    AppCompatActivity mActivity;
    private FragmentManager mManager;
    /**
     * Str_AuthorisedBy and Str_Signature are set when the signature is submitted and read later by
     * onUploadSignatureLoaded. Str_SignTaskId keeps the task being signed off across the upload.
     */
    String Str_JobId = "", Str_TaskId = "", Str_TaskTitle = "", Str_AuthorisedBy = "", Str_Signature = "", Str_SignTaskId = "";
    boolean CanLoadChildTask = false;
    ListView List_Tasks;
    TextView Txt_Heading, Txt_NoTasks;
    Button Btn_More;
    PopupWindow popupWindow;
    ArrayList<MoreMenuModel> Lst_MoreMenu = new ArrayList<>();
    /**
     * Lst_Tasks holds the task each row opens and Lst_Rows the row shown for it, index for index.
     * LoadTasks replaces both together, and the row click and the sign-off both rely on this
     * alignment.
     */
    ArrayList<TaskClass> Lst_Tasks = new ArrayList<>();
    ArrayList<JobTaskClass> Lst_Rows = new ArrayList<>();
    /**
     * container and baseURL stay empty until onAzureStorageInfoLoaded succeeds. While container is
     * null, the upload is started with its online flag false.
     */
    CloudBlobContainer container = null;
    String baseURL = "";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            mContext = getActivity();
            mActivity = (AppCompatActivity) getActivity();
            mManager = mActivity.getSupportFragmentManager();
            Bundle args = getArguments();
            // Missing keys fall back to empty strings or false, so without CanLoadChildTask the
            // list always uses the job query.
            Str_JobId = args.getString("JobId", "");
            Str_TaskId = args.getString("TaskId", "");
            Str_TaskTitle = args.getString("TaskTitle", "");
            CanLoadChildTask = args.getBoolean("CanLoadChildTask", false);
        } catch (Exception e) {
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
        View view = inflater.inflate(R.layout.fragment_viewtasklist, container, false);
        TAG = "CreateView";
        Log.d(MODULE, TAG);
        try {
            Txt_Heading = (TextView) view.findViewById(R.id.lblHeadingInVTL);
            Txt_NoTasks = (TextView) view.findViewById(R.id.lblNoTasksInVTL);
            List_Tasks = (ListView) view.findViewById(R.id.lstTasksInVTL);
            // This layout is shared with FragmentViewTaskList; the sort-by spinner is hidden here
            // because this list keeps the order the rows are read in.
            view.findViewById(R.id.spnSortByInVTL).setVisibility(View.GONE);
            Txt_Heading.setText(CanLoadChildTask ? "Child tasks of " + Str_TaskTitle : Str_TaskTitle);
            List_Tasks.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View v, int position, long id) {
                    // position indexes Lst_Tasks directly, which holds because ToTaskRows adds one
                    // task per row in the same order.
                    GotoEditJobTask(Lst_Tasks.get(position));
                }
            });
            // The More button lives in the activity's shared action bar, so it is made visible
            // here and given this screen's menu as its listener.
            Btn_More = (Button) mActivity.getSupportActionBar().getCustomView().findViewById(R.id.btnMore);
            Btn_More.setVisibility(View.VISIBLE);
            Btn_More.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    ShowMoreMenu();
                }
            });
            Lst_MoreMenu.clear();
            // The menu list is cleared first so that recreating the view does not add the entry
            // twice. ShowMoreMenu matches on this exact title.
            Lst_MoreMenu.add(new MoreMenuModel("Work Sign Off", R.drawable.ic_tick_green));
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        TAG = "onStart";
        Log.d(MODULE, TAG);
        try {
            // The list is read locally first, so it shows even offline; the storage request only
            // prepares a later signature upload.
            LoadTasks();
            if (AppUtils.isOnline(mContext)) {
                List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
                params.add(new Pair<String, String>("UserName", AppUtils.G_USERNAME));
                params.add(new Pair<String, String>("OSType", "1"));
                new LoadAzureStorageInfoProcess(mActivity, this, params, AppUtils.G_SITE_URL
                        + "/api/Services/ProspectorService.svc/GetAzureStorageDetails", 1, false).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            BugUtils.sendErrorReport(mActivity, mContext, e, MyApplication.isActivityVisible());
        }
    }

    public void LoadTasks() {
        AppTaskHelper helper = new AppTaskHelper(mContext);
        // Child mode selects the undeleted tasks whose ParentTaskID is the given task. Job mode
        // selects undeleted tasks with EntityID '5' whose RecordID is the job id.
        JSONArray rows = CanLoadChildTask
                ? helper.getTableRows(ConsDB.TABLE_TASK, "ParentTaskID = ? AND IsDeleted = 0", new String[]{Str_TaskId})
                : helper.getTableRows(ConsDB.TABLE_TASK, "EntityID = '5' AND RecordID = ? AND IsDeleted = 0", new String[]{Str_JobId});
        List<JSONObject> records = new ArrayList<>();
        for (int i = 0; i < rows.length(); i++) {
            records.add(rows.optJSONObject(i));
        }
        // A fresh Lst_Tasks is passed in for ToTaskRows to fill, keeping it aligned with the
        // returned Lst_Rows. The true argument asks for each row's sign-off state.
        Lst_Tasks = new ArrayList<>();
        Lst_Rows = FragmentViewTaskList.ToTaskRows(mContext, records, Lst_Tasks, true);
        Txt_NoTasks.setVisibility(Lst_Rows.isEmpty() ? View.VISIBLE : View.GONE);
        List_Tasks.setAdapter(new JobTaskListAdapter(mActivity, Lst_Rows));
    }

    public void GotoEditJobTask(TaskClass task) {
        TAG = "GotoEditJobTask";
        Log.d(MODULE, TAG);
        try {
            FRAGMENT_TITLE = "TaskEdit View";
            // The shared preferences are written before the edit screen opens, so that screen can
            // tell whether it is showing a child task.
            FragmentViewTaskList.SetTaskPreferences(task);
            Bundle args = new Bundle();
            args.putParcelable("B_TaskObject", task);
            FragmentEditJobTask fragment = new FragmentEditJobTask();
            fragment.setArguments(args);
            FragmentTransaction ft = mManager.beginTransaction();
            // Replacing with a back-stack entry lets Back return here, where onStart reloads the
            // list.
            ft.replace(R.id.content_frame, fragment, FRAGMENT_TITLE);
            ft.addToBackStack(FRAGMENT_TITLE);
            ft.commit();
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    public void ShowMoreMenu() {
        // A new popup and list are built on each tap, always from the current Lst_MoreMenu.
        popupWindow = new PopupWindow(mActivity);
        Drawable d = AppUtils.GetDrawable(R.drawable.menu_dropdown_panel_example, mActivity);
        popupWindow.setBackgroundDrawable(d);
        ListView listViewMore = new ListView(mActivity);
        listViewMore.setAdapter(new MoreMenuAdapter(mActivity, Lst_MoreMenu));
        listViewMore.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                popupWindow.dismiss();
                if (Lst_MoreMenu.get(position).getTitle().equals("Work Sign Off")) {
                    ShowWorkSignOff();
                }
            }
        });
        // Focusable lets the popup take touches, and with its background set it closes when the
        // user taps outside it.
        popupWindow.setFocusable(true);
        popupWindow.setContentView(listViewMore);
        popupWindow.setWidth((int) getResources().getDimension(R.dimen.more_menu_width));
        popupWindow.setHeight(LinearLayout.LayoutParams.WRAP_CONTENT);
        popupWindow.showAsDropDown(Btn_More);
    }

    /** The signature pad for the ticked task: a name and a signature sign off its open events. */
    public void ShowWorkSignOff() {
        TAG = "ShowWorkSignOff";
        Log.d(MODULE, TAG);
        // The adapter's selection is looked up among the rows; -1 means nothing in this list
        // matches. A found row still needs its WorkSignOffCheck to be "true".
        int index = Lst_Rows.indexOf(JobTaskListAdapter.getSelectedIds());
        if (index < 0 || !"true".equals(Lst_Rows.get(index).getWorkSignOffCheck())) {
            AppUtils.showAlert(mActivity, getString(R.string.app_name), "Please select a task to sign off.", 0);
            return;
        }
        // The task id comes from Lst_Tasks at the same index, relying on the two lists being
        // aligned.
        Str_SignTaskId = Lst_Tasks.get(index).getTaskId();
        final Dialog dialog = new Dialog(mActivity);
        dialog.setContentView(R.layout.dialog_worksignoff);
        final SignatureView pad = new SignatureView(mActivity);
        ((RelativeLayout) dialog.findViewById(R.id.sign_pad)).addView(pad, new RelativeLayout.LayoutParams(
                RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));
        final EditText name = (EditText) dialog.findViewById(R.id.txtAuthorisedByInWS);
        dialog.findViewById(R.id.btnCancel).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        dialog.findViewById(R.id.getsign).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Str_AuthorisedBy = name.getText().toString().trim();
                // Both a name and a signature are required. The pad counts as signed once any
                // touch other than a press has drawn on it.
                if (Str_AuthorisedBy.isEmpty() || pad.isEmpty()) {
                    AppUtils.showAlert(mActivity, getString(R.string.app_name), "Please enter the name and signature.", 0);
                    return;
                }
                dialog.dismiss();
                Bitmap signature = pad.getBitmap();
                ByteArrayOutputStream bytes = new ByteArrayOutputStream();
                // The pad is encoded once as PNG. The same bitmap is uploaded as a file, and its
                // single-line Base64 form is kept for the Signature parameter of the sign-off
                // request.
                signature.compress(Bitmap.CompressFormat.PNG, 100, bytes);
                Str_Signature = Base64.encodeToString(bytes.toByteArray(), Base64.NO_WRAP);
                // A random UUID gives each upload its own file name. The online flag is true only
                // when the device is online and the storage details have arrived.
                new UploadSignatureProcess(mActivity, FragmentViewJobTaskList.this, signature, UUID.randomUUID() + ".png", container,
                        baseURL, AppUtils.isOnline(mContext) && container != null).executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
            }
        });
        dialog.show();
    }

    @Override
    public void onAzureStorageInfoLoaded(boolean success, AccountContainer accountContainer, int requestType) {
        // A failed or empty reply leaves container and baseURL as they were.
        if (success && accountContainer != null) {
            container = accountContainer.getContainer();
            baseURL = accountContainer.getBaseURL();
        }
    }

    /** Then the ticked task's events that are still to be signed off are signed off, each as "TSID:0" (0: its SignatureNotRequired). */
    @Override
    public void onUploadSignatureLoaded(boolean success) {
        TAG = "onUploadSignatureLoaded";
        Log.d(MODULE, TAG);
        // Only events of the chosen task are selected that are not deleted, not yet signed off and
        // not marked as needing no signature. A null WorkSignOffStatus or SignatureNotRequired
        // counts as '0'.
        JSONArray events = new AppTaskHelper(mContext).getTableRows(ConsDB.TABLE_TASKTIMESHEET, "TaskID = ? AND IsDeleted = 0"
                + " AND IFNULL(WorkSignOffStatus, '0') <> '1' AND IFNULL(SignatureNotRequired, '0') <> '1'", new String[]{Str_SignTaskId});
        StringBuilder statuses = new StringBuilder();
        for (int i = 0; i < events.length(); i++) {
            // Builds a comma-separated list: events with ids A and B give "A:0,B:0", a single
            // event gives "A:0", and no events give an empty string.
            statuses.append(i == 0 ? "" : ",").append(events.optJSONObject(i).optString(ConsDB.FLD_TASKTIMESHEET_ID)).append(":0");
        }
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        params.add(new Pair<String, String>("TaskID", Str_SignTaskId));
        params.add(new Pair<String, String>("TimeSheetStatus", statuses.toString()));
        params.add(new Pair<String, String>("AuthorisedByName", Str_AuthorisedBy));
        params.add(new Pair<String, String>("Signature", Str_Signature));
        // The online flag is read again here rather than reused from the upload, so it reflects
        // the connection at the moment of the sign-off request.
        new LoadWorkSignOffProcess(mActivity, this, params, AppUtils.G_SITE_URL
                + "/api/Services/ProspectorService.svc/UpdateWorkSignOffForSelectedTaskTimeSheet", AppUtils.isOnline(mContext))
                .executeOnExecutor(AsyncTask.THREAD_POOL_EXECUTOR);
    }

    @Override
    public void onWorkSignOffLoaded(boolean success, String statusCode, String userId, String taskId, String timeSheetId, int resultCode) {
        TAG = "onWorkSignOffLoaded";
        Log.d(MODULE, TAG + " " + statusCode + " " + resultCode);
        // Only status code "01" counts as success; the list is then reloaded so each row's
        // sign-off state reflects the change.
        if ("01".equals(statusCode)) {
            AppUtils.showAlert(mActivity, mActivity.getString(R.string.app_name), "Work signed off successfully.", 0);
            LoadTasks();
        } else {
            AppUtils.showAlert(mActivity, mActivity.getString(R.string.app_name), "Sorry, could not sign off the work. Please try again.", 0);
        }
    }

    /** A pad that draws the finger's strokes into a bitmap. */
    static class SignatureView extends View {
        private final Paint mPaint = new Paint();
        private final Path mPath = new Path();
        private Bitmap mBitmap;
        /**
         * empty stays true until a non-press touch adds a line and is never reset; each dialog
         * builds a new pad.
         */
        private boolean empty = true;

        SignatureView(Context context) {
            super(context);
            setBackgroundColor(Color.WHITE);
            mPaint.setAntiAlias(true);
            mPaint.setColor(Color.BLACK);
            mPaint.setStyle(Paint.Style.STROKE);
            mPaint.setStrokeWidth(6);
        }

        @Override
        protected void onDraw(Canvas canvas) {
            super.onDraw(canvas);
            // The whole path, with every stroke so far, is redrawn on each call.
            canvas.drawPath(mPath, mPaint);
        }

        @Override
        public boolean onTouchEvent(MotionEvent event) {
            // A press starts a new stroke with moveTo so separate strokes are not joined. Every
            // other action, moves and the lift included, extends the stroke with lineTo, so even a
            // tap marks the pad as signed.
            if (event.getAction() == MotionEvent.ACTION_DOWN) {
                mPath.moveTo(event.getX(), event.getY());
            } else {
                mPath.lineTo(event.getX(), event.getY());
                empty = false;
            }
            invalidate();
            // Returning true claims the gesture, so the view keeps receiving the move and lift
            // events.
            return true;
        }

        boolean isEmpty() {
            return empty;
        }

        Bitmap getBitmap() {
            // Width and height are at least 1 because Bitmap.createBitmap rejects zero sizes,
            // which a pad not yet laid out would have. draw then renders the white background and
            // the strokes into the bitmap.
            mBitmap = Bitmap.createBitmap(Math.max(getWidth(), 1), Math.max(getHeight(), 1), Bitmap.Config.ARGB_8888);
            draw(new Canvas(mBitmap));
            return mBitmap;
        }
    }
}
