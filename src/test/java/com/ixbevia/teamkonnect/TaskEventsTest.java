/*
 * Covers a task's events: one test lists them and opens one for editing, and the other adds one
 * offline that is kept locally and reaches the server on the next sync. Host supplies the content
 * frame and custom action bar that the screens expect. The offline test removes the active
 * network, saves the event, and checks both local rows and that the server lacks it. It then
 * restores the network info it saved and syncs.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.ConsDB;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/**
 * A task's event (time sheet) added offline from the task screen's More › Add Event, reached
 * from Drawer › Task Manager (TaskManagerScreens); TaskManagerTest adds one online.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskEventsTest extends TaskManagerScreens {

    /** MainActivity's frame for the drawer's screens and its custom action bar (NotificationsTest's activity). */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            // The theme is set before super.onCreate so that the AppCompat action bar exists for
            // the getSupportActionBar calls below.
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            // The frame takes content_frame's id, the container the drawer's screens are placed
            // in.
            frame.setId(R.id.content_frame);
            setContentView(frame);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.app_title);
        }
    }

    @Test
    public void viewEventsListsTheTasksEventsAndOneOpensForEditing() throws Exception {
        openJobTask("Replace boiler pump");
        more("View Events");
        LinearLayout events = (LinearLayout) view(R.id.linearLayoutTimeSheetContainerInVT);
        // Waits until the task's two events are shown as rows.
        await(() -> events.getChildCount() == 2);
        // The first row's edit icon opens that event in the add and edit screen.
        events.getChildAt(0).findViewById(R.id.Img_WorkSignOffEventCreatorTypeEditInTS).performClick();
        idle();
        assertTrue(screen() instanceof FragmentJobAddEditTimeSheet);
    }

    @Test
    public void anEventAddedOfflineIsSavedWithItsTwinAndReachesTheServerOnSync() throws Exception {
        ConnectivityManager cm = (ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE);
        // Kept so the same network can be restored after the offline part.
        NetworkInfo network = cm.getActiveNetworkInfo();
        openJobTask("Replace boiler pump");
        offline();
        more("Add Event");
        assertTrue(screen() instanceof FragmentJobAddEditTimeSheet);
        pickTime(R.id.btnStartTimeInTS, 9, 0);
        pickTime(R.id.btnEndTimeInTS, 10, 30);
        type(R.id.txtCommentsInTS, "Bled the system");
        tap(R.id.imgView_Save);
        // A start of 9:00 and an end of 10:30 give the 90 minutes checked as TimeSpent below.
        assertEquals("Time Sheet Details saved successfully", alertMessage());

        AppTaskHelper helper = new AppTaskHelper(host);
        String[] event = {PUMP_TASK, "Bled the system"};
        // The pending-update table holds the twin that sync sends; the time sheet table holds the
        // copy the screens read.
        JSONArray twins = helper.getTableRows(ConsDB.TABLE_UPDATETASKTIMESHEET, "TaskID = ? AND Comments = ?", event);
        assertEquals("90", twins.getJSONObject(0).getString("TimeSpent"));
        assertEquals(1, helper.getTableRows(ConsDB.TABLE_TASKTIMESHEET, "TaskID = ? AND Comments = ?", event).length());
        // While offline, nothing reaches the server.
        assertNull(server.store.findOne("tasktimesheet", "Comments", "Bled the system"));

        shadowOf(cm).setActiveNetworkInfo(network);
        sync();
        assertNotNull(server.store.findOne("tasktimesheet", "Comments", "Bled the system"));
        // A successful sync leaves the pending-update table empty.
        assertEquals(0, helper.getTableRows(ConsDB.TABLE_UPDATETASKTIMESHEET, null, null).length());
    }
}
