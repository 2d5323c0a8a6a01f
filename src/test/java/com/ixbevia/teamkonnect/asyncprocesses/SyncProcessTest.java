/*
 * Runs SyncProcess end to end against a StubServer, with AppUtils.G_USERID set before each test.
 * It checks that rows queued on the phone go up and that the server's rows come down into the
 * local database. sync clears success to null, starts the process with an anonymous SyncListener
 * and pumps the main looper until the listener sets success, so success stays null if the process
 * never reports. Local state is prepared through AppUserHelper and AppProjectHelper before a sync
 * and read back through AppUserHelper afterwards.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.bugreport.BugUtils;
import com.ixbevia.teamkonnect.database.AppProjectHelper;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.SyncListener;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.LinkedHashMap;
import java.util.Map;

import stubserver.StubServer;

/** SyncProcess against the backend stand-in: offline changes go up, the server's records come down. */
@RunWith(RobolectricTestRunner.class)
public class SyncProcessTest {

    /**
     * The syncing user, which the server must know; the last test swaps in an unknown ID to get
     * the opposite outcome.
     */
    static final String USER_ID = "549b9c00-cb82-4711-b126-97219e2aab8f";

    private StubServer server;
    private Activity activity;
    private Boolean success;
    private String message;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        AppUtils.G_SITE_URL = "http://127.0.0.1:" + server.port();
        AppUtils.G_USERID = USER_ID;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private void sync() throws InterruptedException {
        // Resetting to null makes the loop wait for this run's callback, not an earlier sync's.
        success = null;
        new SyncProcess(activity, false, true, new SyncListener() {
            @Override
            public void onSyncProcessCompleted(boolean ok, String msg) {
                success = ok;
                message = msg;
            }
        }, false).execute();
        // Waits up to 500 × 20 ms, about 10 s, idling the main looper so the listener, run on the
        // main thread, gets called.
        for (int i = 0; i < 500 && success == null; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    @Test
    public void uploadsTheOfflineChangeAndBringsTheServersRecords() throws Exception {
        Map<String, Object> company = new LinkedHashMap<>();
        company.put("CompanyID", "c-server");
        company.put("CompanyName", "Server Ltd");
        server.store.insert("company", "CompanyID", company);
        Map<String, Object> invitation = new LinkedHashMap<>();
        invitation.put("ProjectMemberID", "m-invited");
        invitation.put("UserID", USER_ID);
        invitation.put("ProjectID", "p-invited");
        invitation.put("IsInvited", "1");
        invitation.put("IsAccepted", "0");
        server.store.insert("ProjectMembers", "ProjectMemberID", invitation);
        AppUserHelper helper = new AppUserHelper(activity);
        JSONObject offline = new JSONObject().put("CompanyID", "c-offline").put("CompanyName", "Offline Ltd");
        helper.saveTableRows(ConsDB.TABLE_COMPANY, new String[]{"CompanyID"}, new JSONArray().put(offline));
        // Writing the same row into TABLE_UPDATECOMPANY queues it for upload; the test expects
        // that table to be empty after the sync.
        helper.saveTableRows(ConsDB.TABLE_UPDATECOMPANY, new String[]{"CompanyID"}, new JSONArray().put(offline));
        // Stores an error report on the phone; after the sync it is expected on the server and
        // gone from the local table.
        BugUtils.sendErrorReport(activity, activity, new IllegalStateException("broken spinner"), true);

        sync();

        assertTrue(message, success);
        assertEquals("Offline Ltd", server.store.findOne("company", "CompanyID", "c-offline").get("CompanyName"));
        assertEquals(0, helper.getTableRows(ConsDB.TABLE_UPDATECOMPANY, null, null).length());
        assertEquals("broken spinner", server.store.all(ConsDB.TABLE_ErrorReport).get(0).get("UserMsg"));
        assertEquals(0, helper.getTableRows(ConsDB.TABLE_ErrorReport, null, null).length());
        JSONArray local = helper.getTableRows(ConsDB.TABLE_COMPANY, "CompanyID = ?", new String[]{"c-server"});
        assertEquals("Server Ltd", local.getJSONObject(0).getString("CompanyName"));
        JSONArray users = helper.getTableRows(ConsDB.TABLE_ALLUSERS, null, null);
        // Three users are expected to come down, the first with Password null.
        assertEquals(3, users.length());
        assertTrue(users.getJSONObject(0).isNull("Password"));
        // Nine task groups are expected to come down.
        assertEquals(9, helper.getTableRows(ConsDB.TABLE_TASKGROUP, null, null).length());
        // The user's PrevSyncDt is expected to equal the SyncRunDateTime preference that the sync
        // saved.
        assertEquals(AppUtils.getAppPreference().getString("SyncRunDateTime", ""), helper.getUserDetail(USER_ID).getPrevSyncDt());

        // The invitation it brought, accepted offline, goes up with the next sync onto the server's row.
        new AppProjectHelper(activity).updateMemberStatus("p-invited", USER_ID, true);
        // The second sync uploads the invitation that was accepted on the phone.
        sync();
        assertTrue(message, success);
        assertEquals("1", server.store.findOne("ProjectMembers", "ProjectMemberID", "m-invited").get("IsAccepted"));
        // Exactly one row for the project afterwards shows the acceptance updated the server's
        // existing row rather than adding another.
        assertEquals(1, server.store.find("ProjectMembers", "ProjectID", "p-invited").size());
    }

    @Test
    public void aChecklistAnswerSavedOnThePhoneGoesUpAndStaysAfterTheNextSync() throws Exception {
        String question = "7f9b1d3e-5a7c-4b9e-8d2f-4c6e8a0c2e63";
        // A first sync brings the checklist question down, so the answer saved next lands on an
        // existing local row.
        sync();
        AppUserHelper helper = new AppUserHelper(activity);
        // As the checklist screen's Save keeps an answer.
        JSONObject answer = new JSONObject().put("CLEntryQuestionID", question).put("Answer", "DN25 PN16").put("IsUpdated", "1");
        helper.saveTableRows(ConsDB.TABLE_CHECKLISTENTRYQUESTIONS, new String[]{"CLEntryQuestionID"}, new JSONArray().put(answer));

        sync();
        assertTrue(message, success);
        assertEquals("DN25 PN16", server.store.findOne("ChecklistEntryQuestions", "CLEntryQuestionID", question).get("Answer"));
        // A further sync downloads the row again, and the checks below show the local answer is
        // kept while CheckListQuestion still holds the server's question text.
        sync();
        JSONObject local = helper.getTableRows(ConsDB.TABLE_CHECKLISTENTRYQUESTIONS, "CLEntryQuestionID = ?", new String[]{question}).getJSONObject(0);
        assertEquals("DN25 PN16", local.getString("Answer"));
        assertEquals("Valve size and rating", local.getString("CheckListQuestion"));
    }

    @Test
    public void aUserTheServerNoLongerKnowsIsSentBackToLogin() throws Exception {
        // A user ID the server does not know makes the sync fail.
        AppUtils.G_USERID = "no-such-user";
        final boolean[] closed = {false};
        // The receiver is registered before the sync so it catches the close broadcast sent during
        // it.
        LocalBroadcastManager.getInstance(activity).registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context context, Intent intent) {
                closed[0] = true;
            }
        }, new IntentFilter("com.ixbevia.teamkonnect.action.close"));

        sync();

        assertFalse(success);
        assertTrue(closed[0]);
    }
}
