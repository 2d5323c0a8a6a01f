package com.ixbevia.teamkonnect.asyncprocesses;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.support.v4.content.LocalBroadcastManager;
import android.text.TextUtils;
import android.util.Log;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.classes.AccountContainer;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.SyncListener;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Syncs the local database with the server. First it uploads the offline changes: the rows of each
 * Update* table (and the error reports) go to PostSyncData as records of their main table, and each table is cleared once
 * the server has taken it. Then it downloads the user's data with GetSyncData into the local tables
 * (a record replaces the local row with the same key columns) and records the sync date in the
 * User row's PreviousSyncDate and the SyncRunDateTime preference. A server that no longer knows the
 * user (StatusCode "02") gets the close broadcast that sends MainActivity back to login.
 * Result codes: 1 synced, 3 unknown response, 4 no connection, 5 bad JSON, 6 other failure,
 * 7 user refused.
 */
public class SyncProcess extends AsyncTask<Void, Void, Integer> {
    public static final String MODULE = "SyncProcess";
    public static String TAG = "";

    /** Offline change table, the main table its rows update and that table's key columns. */
    static final String[][] UPLOADS = {
            {ConsDB.TABLE_UPDATECOMPANY, ConsDB.TABLE_COMPANY, "CompanyID"},
            {ConsDB.TABLE_UPDATECONTACT, ConsDB.TABLE_CONTACT, "ContactID"},
            {ConsDB.TABLE_UPDATECOMPANYCATEGORY, ConsDB.TABLE_COMPANYCATEGORY, "CompanyID,CategoryID"},
            {ConsDB.TABLE_UPDATETASK, ConsDB.TABLE_TASK, "TaskID"},
            {ConsDB.TABLE_UPDATETASKSHARES, ConsDB.TABLE_TASKSHARES, "TShare"},
            {ConsDB.TABLE_UPDATETASKCATEGORIES, ConsDB.TABLE_TASKCATEGORIES, "TaskId,CategoryId"},
            {ConsDB.TABLE_UPDATETASKTIMESHEET, ConsDB.TABLE_TASKTIMESHEET, "TSIID"},
            {ConsDB.TABLE_UPDATEHISTORYWALL, ConsDB.TABLE_HISTORYWALL, "HistoryWallID"},
            {ConsDB.TABLE_UPDATE_JOB, ConsDB.TABLE_JOB, "JobId"},
            // The error reports BugUtils records, kept apart by each device's own row ids.
            {ConsDB.TABLE_ErrorReport, ConsDB.TABLE_ErrorReport, "_id,DeviceID"},
    };

    /** Tables whose own rows mark an offline change with IsUpdated "1", and their key column. */
    static final String[][] FLAGGED_UPLOADS = {
            {ConsDB.TABLE_CompanyCall, "CompanyCallID"},
            {ConsDB.TABLE_CallDetails, "CallID"},
            {ConsDB.TABLE_CompanyCallInterest, "InterestID"},
            {ConsDB.TABLE_JOB, "JobId"},
            {ConsDB.TABLE_JOBPARTS, "JobPartId"},
            {ConsDB.TABLE_JOBSHARES, "JShare"},
            {ConsDB.TABLE_JobNotify, "JobNotifyID"},
            {ConsDB.TABLE_JobRepair, "JobRepairID"},
            {ConsDB.TABLE_ProjectCategory, "ProjectCategoryID"},
            {ConsDB.TABLE_ProjectMembers, "ProjectMemberID"},
            {ConsDB.TABLE_ProjectCategoryFavourites, "FavouriteID"},
            {ConsDB.TABLE_CHECKLISTENTRY, "CheckListEntryID"},
            {ConsDB.TABLE_CHECKLISTENTRYQUESTIONS, "CLEntryQuestionID"},
            {ConsDB.TABLE_CHECKLISTCOMMENTS, "CheckListCommentsID"},
    };

    /** Local table the screens read and its key columns, downloaded on every sync. */
    static final String[][] DOWNLOADS = {
            {ConsDB.TABLE_COUNTRY, "CountryID"},
            {ConsDB.TABLE_COUNTY, "CountyID"},
            {ConsDB.TABLE_POSTCODE, "PostCodeID"},
            {ConsDB.TABLE_CUSTOMERTYPE, "CustomerTypeID"},
            {ConsDB.TABLE_JOBTITLE, "JobTitleID"},
            {ConsDB.TABLE_DEPARTMENT, "DepartmentID"},
            {ConsDB.TABLE_USERTYPE, "UserTypeID"},
            {ConsDB.TABLE_ALLUSERS, "UserID"},
            {ConsDB.TABLE_ASSIGNTO, "UserID"},
            {ConsDB.TABLE_Groups, "GroupID"},
            {ConsDB.TABLE_UserGroups, "ID"},
            {ConsDB.TABLE_CATEGORY, "CategoryID"},
            {ConsDB.TABLE_COMPANY, "CompanyID"},
            {ConsDB.TABLE_CONTACT, "ContactID"},
            {ConsDB.TABLE_COMPANYCATEGORY, "CompanyID,CategoryID"},
            {ConsDB.TABLE_BusinessProject, "BusinessProjectID"},
            {ConsDB.TABLE_StringMap, "StringMapID"},
            {ConsDB.TABLE_CallStages, "StageID"},
            {ConsDB.TABLE_CompanyCall, "CompanyCallID"},
            {ConsDB.TABLE_CallDetails, "CallID"},
            {ConsDB.TABLE_CompanyCallInterest, "InterestID"},
            {ConsDB.TABLE_TASKSTATUS, "ID"},
            {ConsDB.TABLE_TASKPRIORITY, "ID"},
            {ConsDB.TABLE_TASKCATEGORY, "ID"},
            {ConsDB.TABLE_TASKGROUP, "EntityId"},
            {ConsDB.TABLE_TASK, "TaskID"},
            {ConsDB.TABLE_TASKSHARES, "TShare"},
            {ConsDB.TABLE_TASKCATEGORIES, "TaskId,CategoryId"},
            {ConsDB.TABLE_TASKNOTIFY, "TaskNotifyID"},
            {ConsDB.TABLE_TASKTIMESHEET, "TSIID"},
            {ConsDB.TABLE_HISTORYWALL, "HistoryWallID"},
            {ConsDB.TABLE_CHECKLIST, "CheckListID"},
            {ConsDB.TABLE_CHECKLISTCOMMENTS, "CheckListCommentsID"},
            {ConsDB.TABLE_CHECKLISTENTRY, "CheckListEntryID"},
            {ConsDB.TABLE_CHECKLISTENTRYHEADER, "CheckListEntryHeaderID"},
            {ConsDB.TABLE_CHECKLISTENTRYQUESTIONS, "CLEntryQuestionID"},
            {ConsDB.TABLE_COMPANYVISITS, "CVId"},
            {ConsDB.TABLE_COMPANYVISITDETAILS, "CVTId"},
            {ConsDB.TABLE_JOBSTATUS, "ID"},
            {ConsDB.TABLE_JOB, "JobId"},
            {ConsDB.TABLE_JOBSHARES, "JShare"},
            {ConsDB.TABLE_JobNotify, "JobNotifyID"},
            {ConsDB.TABLE_JobRepair, "JobRepairID"},
            {ConsDB.TABLE_JOBPARTS, "JobPartId"},
            {ConsDB.TABLE_PRODUCTS, "ProductID"},
            {ConsDB.TABLE_PRODUCTCATEGORY, "ProductCategoryId"},
            {ConsDB.TABLE_PRODUCTSUBCATEGORY, "ProductSubCategoryId"},
            {ConsDB.TABLE_QUOTATIONMANAGER, "QuotationId"},
            {ConsDB.TABLE_QUOTATIONHEADERS, "QuotationHeaderId"},
            {ConsDB.TABLE_QUOTATIONITEMS, "QuotationTransId"},
            {ConsDB.TABLE_Documents, "FileID"},
            {ConsDB.TABLE_ASSETS, "ImageID"},
            {ConsDB.TABLE_NOTIFICATION, "NotificationId"},
            {ConsDB.TABLE_ProjectCategory, "ProjectCategoryID"},
            {ConsDB.TABLE_ProjectDetails, "ProjectID"},
            {ConsDB.TABLE_ProjectMembers, "ProjectMemberID"},
            {ConsDB.TABLE_ProjectCategoryFavourites, "FavouriteID"},
    };

    /** The project chat, downloaded when the caller asks for it; its date is the User row's ProjectSyncDate. */
    static final String[][] PROJECT_DOWNLOADS = {
            {ConsDB.TABLE_ChatHistoryProjects, "ProjectChatHistoryID"},
            {ConsDB.TABLE_ChatFileProjects, "ProjectChatFileID"},
            {ConsDB.TABLE_ChatHistoryIndividuals, "IndividualChatHistoryID"},
    };

    Context mContext;
    SyncListener mCallBack;
    boolean showProgress, isProjectSync;
    ProgressDialog pd = null;
    String Str_Msg = "";
    String baseURL = AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/";
    AccountContainer account = null;

    /**
     * isLoginSync marks the first sync after login (every sync downloads all of the user's data,
     * so it changes nothing here); showProgress shows a dialog when the context is an activity;
     * isProjectSync also brings the project chat (pushes of tasks, projects and chat ask for it).
     */
    public SyncProcess(Context context, boolean isLoginSync, boolean showProgress, SyncListener listener, boolean isProjectSync) {
        mContext = context;
        mCallBack = listener;
        this.showProgress = showProgress;
        this.isProjectSync = isProjectSync;
    }

    @Override
    protected void onPreExecute() {
        if (showProgress && mContext instanceof Activity) {
            pd = ProgressDialog.show(mContext, "", "Synchronizing...", true);
        }
    }

    @Override
    protected Integer doInBackground(Void... voids) {
        TAG = "doInBackground";
        Log.d(MODULE, TAG);
        try {
            AppUserHelper dbHelper = new AppUserHelper(mContext);
            for (String[] upload : UPLOADS) {
                JSONArray rows = dbHelper.getTableRows(upload[0], null, null);
                if (rows.length() == 0) {
                    continue;
                }
                List<Pair<String, String>> params = userParams();
                params.add(new Pair<String, String>("TableName", upload[1]));
                params.add(new Pair<String, String>("KeyColumns", upload[2]));
                params.add(new Pair<String, String>("Data", rows.toString()));
                int result = check(new ConnectionUtil().postServiceCall(mContext, baseURL + "PostSyncData", params));
                if (result != 1) {
                    return result;
                }
                dbHelper.clearTable(upload[0]);
                Log.d(MODULE, TAG + " uploaded " + upload[0] + " " + rows.length());
            }
            // The flagged rows go up as synced (IsUpdated "0") and are kept so locally once taken.
            for (String[] upload : FLAGGED_UPLOADS) {
                JSONArray rows = dbHelper.getTableRows(upload[0], "IsUpdated = ?", new String[]{"1"});
                if (rows.length() == 0) {
                    continue;
                }
                for (int i = 0; i < rows.length(); i++) {
                    rows.getJSONObject(i).put("IsUpdated", "0");
                    if (upload[0].equals(ConsDB.TABLE_JOB)) {
                        uploadSignatures(rows.getJSONObject(i));
                    }
                }
                List<Pair<String, String>> params = userParams();
                params.add(new Pair<String, String>("TableName", upload[0]));
                params.add(new Pair<String, String>("KeyColumns", upload[1]));
                params.add(new Pair<String, String>("Data", rows.toString()));
                int result = check(new ConnectionUtil().postServiceCall(mContext, baseURL + "PostSyncData", params));
                if (result != 1) {
                    return result;
                }
                dbHelper.saveTableRows(upload[0], new String[]{upload[1]}, rows);
            }

            List<String[]> downloads = new ArrayList<String[]>();
            for (String[] table : DOWNLOADS) downloads.add(table);
            if (isProjectSync) {
                for (String[] table : PROJECT_DOWNLOADS) downloads.add(table);
            }
            List<String> names = new ArrayList<String>();
            for (String[] table : downloads) names.add(table[0]);
            List<Pair<String, String>> params = userParams();
            params.add(new Pair<String, String>("Tables", TextUtils.join(",", names)));
            String response = new ConnectionUtil().postServiceCall(mContext, baseURL + "GetSyncData", params);
            int result = check(response);
            if (result != 1) {
                return result;
            }
            JSONObject reply = new JSONObject(response);
            for (String[] table : downloads) {
                JSONArray rows = reply.optJSONArray(table[0]);
                if (rows != null) {
                    dbHelper.saveTableRows(table[0], table[1].split(","), rows);
                }
            }

            String syncDate = AppUtils.GetDateTime();
            JSONObject user = new JSONObject();
            user.put("UserID", AppUtils.G_USERID);
            user.put("PreviousSyncDate", syncDate);
            if (isProjectSync) {
                user.put("ProjectSyncDate", syncDate);
            }
            dbHelper.saveUser(user);
            AppUtils.getAppPreference().edit().putString("SyncRunDateTime", syncDate).apply();
            return 1;
        } catch (JSONException e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            Str_Msg = "Unknown Response";
            return 5;
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
            Str_Msg = "Sync failed: " + e;
            return 6;
        }
    }

    /**
     * A parts sign-off saved offline keeps its signatures' device paths (FragmentJobParts): each file
     * goes to the storage account as the online sign-off uploads it (UploadJobProcess), and the job
     * goes up with its blob URL.
     */
    private void uploadSignatures(JSONObject job) throws Exception {
        for (String column : new String[]{"CustomerSignURL", "Signature"}) {
            File file = new File(job.optString(column));
            if (!file.isFile()) {
                continue;
            }
            if (account == null) {
                List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
                params.add(new Pair<String, String>("UserName", AppUtils.G_USERNAME));
                params.add(new Pair<String, String>("OSType", "1"));
                LoadAzureStorageInfoProcess storage = new LoadAzureStorageInfoProcess(mContext, null, params, baseURL + "GetAzureStorageDetails", 1, false);
                if (storage.doInBackground() != 1) {
                    throw new IOException("no storage account: " + storage.Str_Msg);
                }
                account = storage.mAccountContainer;
            }
            if (new UploadJobProcess(null, null, BitmapFactory.decodeFile(file.getPath()), null, file.getName(), "",
                    account.getContainer(), account.getBaseURL(), true).doInBackground() != 1) {
                throw new IOException("could not upload " + file);
            }
            job.put(column, account.getStorageURL() + account.getContainerName() + "/" + account.getBaseURL() + "/" + file.getName());
        }
    }

    private List<Pair<String, String>> userParams() {
        List<Pair<String, String>> params = new ArrayList<Pair<String, String>>();
        params.add(new Pair<String, String>("UserID", AppUtils.G_USERID));
        return params;
    }

    /** The result code of one reply: 1 for StatusCode "01", else the failure's code and message. */
    private int check(String response) throws JSONException {
        if (response == null) {
            Str_Msg = "Unknown Response";
            return 3;
        }
        if (response.equals("UH") || response.equals("INA")) {
            Str_Msg = "Internet is unavailable.Check your settings.";
            return 4;
        }
        JSONObject reply = new JSONObject(response);
        String status = reply.getString("StatusCode");
        Str_Msg = reply.optString("StatusMessage");
        if (status.equals("01")) {
            return 1;
        }
        return status.equals("02") ? 7 : 3;
    }

    @Override
    protected void onPostExecute(Integer result) {
        TAG = "onPostExecute";
        Log.d(MODULE, TAG + " result " + result);
        try {
            if (pd != null && pd.isShowing()) {
                pd.dismiss();
            }
        } catch (Exception e) {
            Log.e(MODULE, TAG + " Exception Occurs : " + e);
        }
        if (result == 7) {
            // MainActivity listens for this and returns to the login screen.
            LocalBroadcastManager.getInstance(mContext).sendBroadcast(new Intent("com.ixbevia.teamkonnect.action.close"));
        }
        if (mCallBack != null) {
            mCallBack.onSyncProcessCompleted(result == 1, result == 1 ? "Success" : Str_Msg);
        }
    }
}
