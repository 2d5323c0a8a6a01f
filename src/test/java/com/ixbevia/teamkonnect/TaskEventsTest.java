package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Bundle;
import android.os.Looper;
import android.support.v7.app.AppCompatActivity;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.SyncListener;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * A task's event (time sheet) added on FragmentJobAddEditTimeSheet, opened as the task screen's
 * More › Add Event opens it (the task's list item as B_TaskObject, no B_TimeSheetObject), logged
 * in and synced against the backend stand-in. FragmentEditJobTask itself, with its total hours,
 * is reached in TaskManagerTest once MainActivity compiles.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskEventsTest {

    static final String PUMP_TASK = "70a81258-c338-48ca-a76d-80140570e9b8";

    /** MainActivity's frame for the drawer's screens and its custom action bar. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.content_frame);
            setContentView(frame);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.app_title);
        }
    }

    private StubServer server;
    private Host host;

    @Before
    public void loginAndSync() throws Exception {
        server = StubServer.start(0);
        FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "engineer@example.com", "engineer123");
        host = Robolectric.buildActivity(Host.class).setup().get();
        sync();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void sync() throws InterruptedException {
        Boolean[] synced = {null};
        new SyncProcess(host, false, false, new SyncListener() {
            @Override
            public void onSyncProcessCompleted(boolean ok, String msg) {
                synced[0] = ok;
            }
        }, false).execute();
        await(() -> synced[0] != null);
        assertTrue(synced[0]);
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** More › Add Event on the task: the event screen over the task's list item. */
    private void addEvent() {
        Bundle args = new Bundle();
        args.putParcelable("B_TaskObject", new AppTaskHelper(host).getOfflineTaskListItemByQuery(PUMP_TASK));
        args.putBoolean("isAllAccount", false);
        FragmentJobAddEditTimeSheet fragment = new FragmentJobAddEditTimeSheet();
        fragment.setArguments(args);
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, "AddEditTimeSheetFragment")
                .addToBackStack("AddEditTimeSheetFragment").commit();
        idle();
    }

    /** Taps a time field and picks the time in its half-hour picker. */
    private void pickTime(int field, int hour, int minute) {
        host.findViewById(field).performClick();
        idle();
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    private void fillEvent(String comments) {
        pickTime(R.id.btnStartTimeInTS, 9, 0);
        pickTime(R.id.btnEndTimeInTS, 10, 30);
        ((EditText) host.findViewById(R.id.txtCommentsInTS)).setText(comments);
        host.findViewById(R.id.imgView_Save).performClick();
    }

    private Map<String, Object> serverEvent(String comments) {
        for (Map<String, Object> event : server.store.find("tasktimesheet", "TaskID", PUMP_TASK)) {
            if (comments.equals(event.get("Comments"))) {
                return event;
            }
        }
        return null;
    }

    @Test
    public void anEventAddedOnlineIsOnTheServerWithItsTimeAndKeptOnTheDevice() throws Exception {
        addEvent();
        fillEvent("Flushed the radiators");
        await(() -> alertMessage() != null);
        assertEquals("Time Sheet Details Added  Successfully", alertMessage());

        Map<String, Object> event = serverEvent("Flushed the radiators");
        assertNotNull(event);
        assertEquals("90", event.get("TimeSpent"));
        assertEquals("09:00", event.get("StartTime"));
        JSONArray local = new AppTaskHelper(host).getTableRows(ConsDB.TABLE_TASKTIMESHEET, "TSIID = ?", new String[]{(String) event.get("TSIID")});
        assertEquals(1, local.length());
        assertEquals("Flushed the radiators", local.getJSONObject(0).getString("Comments"));
    }

    @Test
    public void anEventAddedOfflineIsSavedWithItsTwinAndReachesTheServerOnSync() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        addEvent();
        fillEvent("Bled the system");
        idle();
        assertEquals("Time Sheet Details saved successfully", alertMessage());

        AppTaskHelper helper = new AppTaskHelper(host);
        JSONArray twins = helper.getTableRows(ConsDB.TABLE_UPDATETASKTIMESHEET, "TaskID = ? AND Comments = ?", new String[]{PUMP_TASK, "Bled the system"});
        assertEquals(1, twins.length());
        assertEquals("90", twins.getJSONObject(0).getString("TimeSpent"));
        assertEquals(1, helper.getTableRows(ConsDB.TABLE_TASKTIMESHEET, "TaskID = ? AND Comments = ?", new String[]{PUMP_TASK, "Bled the system"}).length());
        assertTrue(helper.isTimeSheetExist(PUMP_TASK));
        assertEquals(null, serverEvent("Bled the system"));

        shadowOf(cm).setActiveNetworkInfo(network);
        sync();
        assertNotNull(serverEvent("Bled the system"));
        assertEquals(0, helper.getTableRows(ConsDB.TABLE_UPDATETASKTIMESHEET, null, null).length());
    }
}
