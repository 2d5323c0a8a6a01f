package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The task manager (jobs J29–J40) through the app's own joins, against the backend stand-in:
 * logged in as the manager and synced as after login, Drawer › Task Manager's dashboard is put in
 * content_frame with the app_title action bar, as MainActivity does, and everything else is reached
 * by taps from there. Excluded from test compilation until MainActivity compiles (the task screen
 * calls it).
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest {

    static final String PUMP_TASK = "70a81258-c338-48ca-a76d-80140570e9b8";
    static final String VALVES_TASK = "0f59eeae-4dea-453f-aab6-1fe88e49ac83";
    static final String BOILER_REPAIR = "dcb6c803-3d4a-454c-8997-845de2ccbbcf";
    static final String DAIRY = "5a9e1c3b-7d24-4f68-b2a0-8e6c4a2d0f41";
    static final String CHECKLIST_ENTRY = "9e2b4d6f-1a3c-4e5b-8f70-6a9c2e4b7d18";

    private StubServer server;
    private TaskEventsTest.Host host;

    @Before
    public void openTaskManager() throws Exception {
        server = StubServer.start(0);
        FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "manager@example.com", "manager123");
        host = Robolectric.buildActivity(TaskEventsTest.Host.class).setup().get();
        sync();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new FragmentTaskGroups(), "Task Manager").addToBackStack("Task Manager").commit();
        await(() -> !groupCounts().isEmpty());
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

    private View view(int id) {
        View view = host.findViewById(id);
        assertNotNull(host.getResources().getResourceEntryName(id), view);
        return view;
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void tap(int id) {
        view(id).performClick();
        idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    private Fragment screen() {
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() || dialog instanceof ProgressDialog ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    private static void dismissAlert() {
        ShadowAlertDialog.getLatestAlertDialog().dismiss();
        idle();
    }

    private void offline() {
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The dashboard's tiles: group name to count. */
    private Map<String, String> groupCounts() {
        Map<String, String> counts = new LinkedHashMap<>();
        View list = host.findViewById(R.id.lstTaskGroupsInTG);
        if (list == null || ((ListView) list).getAdapter() == null) {
            return counts;
        }
        ListAdapter adapter = ((ListView) list).getAdapter();
        for (int i = 0; i < adapter.getCount(); i++) {
            View row = adapter.getView(i, null, (ViewGroup) list);
            counts.put(((TextView) row.findViewById(R.id.lblTaskGroupNameInTG)).getText().toString(),
                    ((TextView) row.findViewById(R.id.lblTaskGroupCountInTG)).getText().toString());
        }
        return counts;
    }

    /** Taps the row of a list whose text view textId shows text. */
    private void tapRow(int listId, int textId, String text) {
        ListView list = (ListView) view(listId);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text.equals(((TextView) row.findViewById(textId)).getText().toString())) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(text + " not listed");
    }

    /** Picks the item with this text in the showing single-choice dialog and closes it with OK. */
    private static void choose(String item) {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        ListView items = dialog.getListView();
        for (int i = 0; i < items.getAdapter().getCount(); i++) {
            if (item.equals(String.valueOf(items.getAdapter().getItem(i)))) {
                shadowOf(dialog).clickOnItem(i);
                if (dialog.getButton(AlertDialog.BUTTON_POSITIVE) != null && dialog.isShowing()) {
                    dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
                }
                idle();
                return;
            }
        }
        throw new AssertionError(item + " not offered");
    }

    /** Taps a time field and picks the time in its half-hour picker. */
    private void pickTime(int field, int hour, int minute) {
        tap(field);
        TimePickerDialog picker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The action bar's More button, then the popup entry with this title. */
    private void more(String title) {
        tap(R.id.btnMore);
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            View row = menu.getAdapter().getView(i, null, menu);
            if (title.equals(((TextView) row.findViewById(R.id.lblMoreMenuTitle)).getText().toString())) {
                shadowOf(menu).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError(title + " not in the More menu");
    }

    /** Dashboard › Job › the task: the task screen, once its details are shown. */
    private void openJobTask(String title) throws InterruptedException {
        tapRow(R.id.lstTaskGroupsInTG, R.id.lblTaskGroupNameInTG, "Job");
        tapRow(R.id.lstTasksInVTL, R.id.textViewItemServiceVT, title);
        assertTrue(screen() instanceof FragmentEditJobTask);
        await(() -> text(R.id.txtTaskTitleInET).equals(title));
    }

    /** More › Add Task on the dashboard, the group and record picked, the title typed. */
    private void addBusinessTask(String title, String details) throws InterruptedException {
        more("Add Task");
        assertTrue(screen() instanceof FragmentAddTaskMgrTask);
        idle();
        tap(R.id.btn_taskgroupselect);
        choose("Business");
        tap(R.id.btn_recordnameselect);
        await(() -> host.findViewById(R.id.lv_Records) != null && ((ListView) host.findViewById(R.id.lv_Records)).getAdapter() != null
                && ((ListView) host.findViewById(R.id.lv_Records)).getAdapter().getCount() > 0);
        ListView records = (ListView) view(R.id.lv_Records);
        for (int i = 0; i < records.getAdapter().getCount(); i++) {
            if (String.valueOf(records.getAdapter().getItem(i)).contains("Blarney Dairy Co-op")) {
                shadowOf(records).performItemClick(i);
            }
        }
        idle();
        assertEquals("Blarney Dairy Co-op", text(R.id.btn_recordnameselect));
        tap(R.id.btnPrioritySelectInET);
        choose("Medium");
        pickTime(R.id.btnAssignedTimeInAT, 8, 0);
        pickTime(R.id.btnDueTimeInAT, 17, 0);
        type(R.id.txtTaskTitleInAT, title);
        type(R.id.txtLatestTaskInAT, details);
        tap(R.id.imgView_Save);
    }

    @Test
    public void theDashboardShowsEachGroupsCountFromTheServer() throws Exception {
        Map<String, String> counts = groupCounts();
        assertEquals("2", counts.get("Job"));
        assertEquals("1", counts.get("Flagged"));
        assertEquals("0", counts.get("Business"));

        Map<String, Object> task = new LinkedHashMap<>(server.store.findOne("task", "TaskID", VALVES_TASK));
        task.put("TaskID", "");
        task.put("EntityID", "1");
        task.put("RecordID", DAIRY);
        server.store.insert("task", "TaskID", task);
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new FragmentTaskGroups(), "Task Manager").commit();
        await(() -> "1".equals(groupCounts().get("Business")));
    }

    @Test
    public void aTaskAddedForABusinessOnlineIsOnTheServerAndCountedInItsGroup() throws Exception {
        addBusinessTask("Check the milk cooler", "Compressor noise");
        await(() -> screen() instanceof FragmentTaskGroups && "1".equals(groupCounts().get("Business")));
        Map<String, Object> added = server.store.findOne("task", "TaskTitle", "Check the milk cooler");
        assertEquals("1", added.get("EntityID"));
        assertEquals(DAIRY, added.get("RecordID"));
        assertEquals(1, new AppTaskHelper(host).getTableRows(ConsDB.TABLE_TASK, "TaskID = ?", new String[]{(String) added.get("TaskID")}).length());
    }

    @Test
    public void aTaskAddedForABusinessOfflineIsSavedWithItsUpdateTwinsAndCounted() throws Exception {
        offline();
        addBusinessTask("Check the milk cooler", "Compressor noise");
        await(() -> screen() instanceof FragmentTaskGroups && "1".equals(groupCounts().get("Business")));
        assertNull(server.store.findOne("task", "TaskTitle", "Check the milk cooler"));
        AppTaskHelper helper = new AppTaskHelper(host);
        JSONArray local = helper.getTableRows(ConsDB.TABLE_TASK, "TaskTitle = ?", new String[]{"Check the milk cooler"});
        assertEquals(1, local.length());
        assertEquals(DAIRY, local.getJSONObject(0).getString("RecordID"));
        String taskId = local.getJSONObject(0).getString("TaskID");
        assertEquals(1, helper.getTableRows(ConsDB.TABLE_UPDATETASK, "TaskID = ?", new String[]{taskId}).length());
        assertTrue(helper.getTableRows(ConsDB.TABLE_UPDATEHISTORYWALL, "RecordID = ?", new String[]{taskId}).length() > 0);
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        int before = server.store.all("task").size();
        addBusinessTask("", "Compressor noise");
        await(() -> alertMessage() != null);
        assertEquals("Please enter the Task title", alertMessage());
        assertEquals(before, server.store.all("task").size());
    }

    @Test
    public void aTaskOpenedFromItsListHasItsStatusAndDescriptionEdited() throws Exception {
        openJobTask("Replace boiler pump");
        tap(R.id.btnStatusSelectInET);
        choose("In Progress");
        type(R.id.txtLatestTaskInET, "Pump on order, fitting Thursday");
        tap(R.id.imgView_Save);
        await(() -> alertMessage() != null);
        assertEquals("Task Updated Successfully", alertMessage());
        Map<String, Object> task = server.store.findOne("task", "TaskID", PUMP_TASK);
        assertEquals("Pump on order, fitting Thursday", task.get("Details"));
        assertEquals("In Progress", server.store.findOne("taskstatus", "ID", task.get("Status")).get("TaskStatus"));
    }

    @Test
    public void anEventAddedToAChildTaskCountsInItsTotalHours() throws Exception {
        Map<String, Object> child = new LinkedHashMap<>(server.store.findOne("task", "TaskID", VALVES_TASK));
        child.put("TaskID", "");
        child.put("TaskTitle", "Test the relief valve");
        child.put("ParentTaskID", PUMP_TASK);
        child.put("Flagged", "0");
        server.store.insert("task", "TaskID", child);
        server.store.update("task", "TaskID", Map.of("TaskID", PUMP_TASK, "IsChildTaskExist", "1"));
        sync();

        openJobTask("Replace boiler pump");
        tap(R.id.linearLayoutShowChildTaskInVT);
        assertTrue(screen() instanceof FragmentViewJobTaskList);
        tapRow(R.id.lstTasksInVTL, R.id.textViewItemServiceVT, "Test the relief valve");
        await(() -> text(R.id.txtTaskTitleInET).equals("Test the relief valve"));
        assertEquals("00:00", text(R.id.lblTotalHoursInVT));

        more("Add Event");
        assertTrue(screen() instanceof FragmentJobAddEditTimeSheet);
        pickTime(R.id.btnStartTimeInTS, 9, 0);
        pickTime(R.id.btnEndTimeInTS, 10, 30);
        type(R.id.txtCommentsInTS, "Valve lifts at 3 bar");
        tap(R.id.imgView_Save);
        await(() -> screen() instanceof FragmentEditJobTask && "01:30".equals(text(R.id.lblTotalHoursInVT)));
    }

    @Test
    public void arrivalOnSiteIsRecordedWithTheDevicesLocationAndListedAsAVisit() throws Exception {
        LocationManager locations = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.9291);
        here.setLongitude(-8.5706);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        shadowOf(locations).setLastKnownLocation(LocationManager.GPS_PROVIDER, here);

        openJobTask("Replace boiler pump");
        tap(R.id.imageView_arrived);
        await(() -> alertMessage() != null);
        assertTrue(alertMessage(), alertMessage().contains("recorded"));
        Map<String, Object> visit = server.store.findOne("CompanyVisits", "RecordID", PUMP_TASK);
        assertEquals("6", visit.get("EntityID"));
        Map<String, Object> detail = server.store.findOne("CompanyVisitDetails", "CVId", visit.get("CVId"));
        assertEquals(51.9291, Double.parseDouble((String) detail.get("ArrivalLatitude")), 1e-6);
        assertEquals(-8.5706, Double.parseDouble((String) detail.get("ArrivalLongitude")), 1e-6);

        dismissAlert();
        sync();
        more("Site Visits");
        assertTrue(screen() instanceof FragmentJobSiteVisits);
        ListView visits = (ListView) view(R.id.lstTasksInVTL);
        assertEquals(1, visits.getAdapter().getCount());
        assertTrue(String.valueOf(visits.getAdapter().getItem(0)).startsWith("Mark Manager: arrived "));
        shadowOf(visits).performItemClick(0);
        idle();
        assertTrue(screen() instanceof FragmentJobDetailDirection);
    }

    @Test
    public void aReplyToTheLatestCommentIsOnTheTasksCommentsWall() throws Exception {
        openJobTask("Replace boiler pump");
        tap(R.id.Btn_reply);
        assertTrue(screen() instanceof FragmentTaskCommentsReply);
        type(R.id.EditText_TaskComments, "Pressure holds at 1.5 bar");
        tap(R.id.imgView_Save);
        assertTrue(screen() instanceof FragmentEditJobTask);
        sync();

        more("Task Comments");
        assertTrue(screen() instanceof FragmentJobHistoryWallList);
        RecyclerView wall = (RecyclerView) view(R.id.rvHistoryWallInHW);
        await(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() > 0);
        List<String> messages = new ArrayList<>();
        wall.measure(0, 0);
        wall.layout(0, 0, 1000, 5000);
        for (int i = 0; i < wall.getChildCount(); i++) {
            messages.add(((TextView) wall.getChildAt(i).findViewById(R.id.txt_Message)).getText().toString());
        }
        assertTrue(messages.toString(), messages.contains("Pressure holds at 1.5 bar"));
    }

    @Test
    public void aChecklistTaskIsNotCompletedWhileAMandatoryItemIsOpen() throws Exception {
        offline();
        openJobTask("Order spare valves");
        tap(R.id.btnStatusSelectInET);
        choose("Completed");
        tap(R.id.imgView_Save);
        assertEquals("Please fill all mandatory field in checklist, before complete the task", alertMessage());
        dismissAlert();

        tap(R.id.btnChecklist);
        assertTrue(screen() instanceof FragmentTaskChecklist);
        LinearLayout questions = (LinearLayout) view(R.id.layoutQuestionsInTCL);
        assertEquals("Valve size and rating *", ((TextView) questions.getChildAt(0)).getText().toString());
        ((EditText) questions.getChildAt(1)).setText("DN25 PN16");
        tap(R.id.imgView_Save);
        dismissAlert();

        await(() -> screen() instanceof FragmentEditJobTask && text(R.id.txtTaskTitleInET).equals("Order spare valves"));
        tap(R.id.btnStatusSelectInET);
        choose("Completed");
        tap(R.id.imgView_Save);
        await(() -> alertMessage() != null);
        assertEquals("Task Updated Successfully", alertMessage());
        JSONArray entry = new AppTaskHelper(host).getTableRows(ConsDB.TABLE_CHECKLISTENTRY, "CheckListEntryID = ?", new String[]{CHECKLIST_ENTRY});
        assertEquals("1", entry.getJSONObject(0).getString("IsCompleted"));
    }
}
