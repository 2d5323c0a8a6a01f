/*
 * Drives the task manager end to end under Robolectric, starting from the dashboard that
 * TaskManagerScreens opens and reaching every other screen by taps, typing and pickers. Each test
 * seeds or inspects rows in the stub server's store, acts through the UI, then checks up to three
 * places: the on-screen text or alert, the server rows, and the local tables read through
 * AppTaskHelper. Offline tests call offline() first, then expect no server row while the local
 * tables gain the task and its queued update rows. Steps whose result arrives later are checked
 * inside await conditions rather than asserted straight away.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

import org.json.JSONArray;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.Calendar;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * The task manager through the app's own joins, against the backend stand-in:
 * from Drawer › Task Manager's dashboard (TaskManagerScreens) everything is reached by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskManagerTest extends TaskManagerScreens {

    @Test
    public void theDashboardShowsEachGroupsCountFromTheServer() throws Exception {
        // The seeded data yields two Job tasks, one flagged and none for a business, so the
        // Business tile starts at 0 and the later insert must lift it to exactly 1.
        Map<String, String> counts = groupCounts();
        assertEquals("2", counts.get("Job"));
        assertEquals("1", counts.get("Flagged"));
        assertEquals("0", counts.get("Business"));

        // A copy of the valves task is written straight into the server store rather than through
        // the app, with an empty TaskID and moved to EntityID 1 on the DAIRY record.
        Map<String, Object> task = new LinkedHashMap<>(server.store.findOne("task", "TaskID", VALVES_TASK));
        task.put("TaskID", "");
        task.put("EntityID", "1");
        task.put("RecordID", DAIRY);
        server.store.insert("task", "TaskID", task);
        // Going out to Business Listings and back reopens the dashboard; the await then waits for
        // the reloaded Business count of 1 instead of asserting the count shown before.
        drawer(BUSINESS_LISTINGS);
        drawer(TASK_MANAGER);
        await(() -> "1".equals(groupCounts().get("Business")));
    }

    @Test
    public void theEngineersFlaggedListHoldsTheTasksItsTileCounts() throws Exception {
        Map<String, Object> managers = new LinkedHashMap<>(server.store.findOne("task", "TaskID", PUMP_TASK));
        // The copy is assigned to whoever created the pump task; Map.of rejects null values, so
        // the pump task must carry a CreatedBy for this line to run.
        managers.putAll(Map.of("TaskID", "", "EntityID", "1", "RecordID", DAIRY, "AssignTo", managers.get("CreatedBy")));
        server.store.insert("task", "TaskID", managers);
        // A fresh login as the engineer and a new MainActivity replace the host the base class
        // opened, and sync() runs before the drawer is used.
        FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "engineer@example.com", "engineer123");
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        sync();
        drawer(TASK_MANAGER + 1); // after the engineer's Video Assist
        await(() -> "1".equals(groupCounts().get("Flagged")));
        tapRow(R.id.lstTaskGroupsInTG, R.id.lblTaskGroupNameInTG, "Flagged");
        // The Flagged list must hold exactly as many rows as its tile showed, here 1.
        assertEquals(1, ((ListView) view(R.id.lstTasksInVTL)).getAdapter().getCount());
    }

    @Test
    public void aTaskAddedForABusinessOnlineIsOnTheServerAndCountedInItsGroup() throws Exception {
        addBusinessTask("Check the milk cooler", "Compressor noise");
        // The condition waits both for the return to the groups screen and for its Business tile
        // to read 1.
        await(() -> screen() instanceof FragmentTaskGroups && "1".equals(groupCounts().get("Business")));
        Map<String, Object> added = server.store.findOne("task", "TaskTitle", "Check the milk cooler");
        assertEquals("1", added.get("EntityID"));
        assertEquals(DAIRY, added.get("RecordID"));
        // Priority is saved as an ID, and that ID must resolve to Normal in the TaskPriority
        // table.
        assertEquals("Normal", server.store.findOne("TaskPriority", "ID", added.get("Priority")).get("Priority"));
        // The same task, under the TaskID the server assigned, must also be kept once in the local
        // task table.
        assertEquals(1, new AppTaskHelper(host).getTableRows(ConsDB.TABLE_TASK, "TaskID = ?", new String[]{(String) added.get("TaskID")}).length());
    }

    @Test
    public void aTaskAddedForABusinessOfflineIsSavedWithItsUpdateTwinsAndCounted() throws Exception {
        offline();
        addBusinessTask("Check the milk cooler", "Compressor noise");
        await(() -> screen() instanceof FragmentTaskGroups && "1".equals(groupCounts().get("Business")));
        // Offline, nothing reaches the server, yet the await above still saw the Business tile
        // count the task.
        assertNull(server.store.findOne("task", "TaskTitle", "Check the milk cooler"));
        AppTaskHelper helper = new AppTaskHelper(host);
        JSONArray local = helper.getTableRows(ConsDB.TABLE_TASK, "TaskTitle = ?", new String[]{"Check the milk cooler"});
        assertEquals(1, local.length());
        assertEquals(DAIRY, local.getJSONObject(0).getString("RecordID"));
        // The locally made TaskID links the queued update row and the history-wall rows checked
        // next; there must be exactly one update row and at least one wall row.
        String taskId = local.getJSONObject(0).getString("TaskID");
        assertEquals(1, helper.getTableRows(ConsDB.TABLE_UPDATETASK, "TaskID = ?", new String[]{taskId}).length());
        assertTrue(helper.getTableRows(ConsDB.TABLE_UPDATEHISTORYWALL, "RecordID = ?", new String[]{taskId}).length() > 0);
    }

    @Test
    public void aDatePickedInAddTaskLandsInItsField() throws Exception {
        more("Add Task");
        await(() -> !Dialogs.loading());
        tap(R.id.btnAssignedDateInAT);
        DatePickerDialog picker = (DatePickerDialog) host.getFragmentManager().findFragmentByTag("Datepickerdialog");
        Calendar wednesday = Calendar.getInstance();
        // Moves to a Wednesday 7 to 13 days ahead: if today is Friday, (4 - 6 + 7) % 7 = 5, plus 7
        // gives 12 days; if today is Wednesday the remainder is 0 and the date is a week on, so it
        // is never today.
        wednesday.add(Calendar.DATE, 7 + (Calendar.WEDNESDAY - wednesday.get(Calendar.DAY_OF_WEEK) + 7) % 7);
        // The day is chosen on the dialog found by its tag and its OK button is clicked as a user
        // would, then the main looper is idled so the choice reaches the form.
        picker.onDayOfMonthSelected(wednesday.get(Calendar.YEAR), wednesday.get(Calendar.MONTH), wednesday.get(Calendar.DAY_OF_MONTH));
        picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok).performClick();
        idle();
        // The button text must read day, month and four-digit year, each zero-padded and separated
        // by slashes.
        assertEquals(String.format("%1$td/%1$tm/%1$tY", wednesday), text(R.id.btnAssignedDateInAT));
    }

    @Test
    public void anEmptyTitleIsRefused() throws Exception {
        // The store's task count before and after must match, showing the empty title never
        // reached the server.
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
        // The status is chosen by its label from the selector, and the new description is typed
        // into the latest-task field before saving.
        choose("In Progress");
        type(R.id.txtLatestTaskInET, "Pump on order, fitting Thursday");
        tap(R.id.imgView_Save);
        await(() -> alertMessage() != null);
        assertEquals("Task Updated Successfully", alertMessage());
        Map<String, Object> task = server.store.findOne("task", "TaskID", PUMP_TASK);
        assertEquals("Pump on order, fitting Thursday", task.get("Details"));
        // Status is saved as an ID; resolving it through taskstatus shows the chosen label was the
        // one stored.
        assertEquals("In Progress", server.store.findOne("taskstatus", "ID", task.get("Status")).get("TaskStatus"));
    }

    @Test
    public void aHalfHourPickedInEditTaskIsShownAndSaved() throws Exception {
        openJobTask("Replace boiler pump");
        pickTime(R.id.btnDueTimeInET, 10, 30);
        assertEquals("10:30", text(R.id.btnDueTimeInET));
        tap(R.id.imgView_Save);
        await(() -> alertMessage() != null);
        String on = (String) server.store.findOne("task", "TaskID", PUMP_TASK).get("DueOn");
        // DueOn comes back as Date(ms); substring(5, length - 1) strips the wrapper to the millis,
        // and %tR renders them as hours and minutes in the default zone, which must match the
        // picked 10:30.
        assertEquals("10:30", String.format("%tR", Long.parseLong(on.substring(5, on.length() - 1))));
    }

    @Test
    public void theSaveButtonSavesTheTaskOnceATap() throws Exception {
        // Notifications are counted before the task opens so the final check sees only what this
        // save added.
        int told = server.store.all("Notification").size();
        openJobTask("Replace boiler pump");
        type(R.id.txtLatestTaskInET, "Pump on order");
        press(view(R.id.btnSaveInET));
        await(() -> alertMessage() != null);
        assertEquals("Task Updated Successfully", alertMessage());
        assertEquals("Pump on order", server.store.findOne("task", "TaskID", PUMP_TASK).get("Details"));
        // Its assignee and sharer are told of the one save.
        assertEquals(told + 2, server.store.all("Notification").size());
    }

    @Test
    public void anEventAddedToAChildTaskCountsInItsTotalHours() throws Exception {
        // A child of the pump task is made from a copy of the valves task with a new title and
        // unflagged, and the pump task is marked as having a child; both are written to the server
        // before sync() and before any screen opens.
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
        // With no events yet the child's total reads 00:00; the 09:00 to 10:30 event below must
        // raise it to 01:30, that is 90 minutes.
        assertEquals("00:00", text(R.id.lblTotalHoursInVT));

        more("Add Event");
        assertTrue(screen() instanceof FragmentJobAddEditTimeSheet);
        pickTime(R.id.btnStartTimeInTS, 9, 0);
        pickTime(R.id.btnEndTimeInTS, 10, 30);
        type(R.id.txtCommentsInTS, "Valve lifts at 3 bar");
        tap(R.id.imgView_Save);
        await(() -> screen() instanceof FragmentEditJobTask && "01:30".equals(text(R.id.lblTotalHoursInVT)));
        Map<String, Object> event = server.store.findOne("tasktimesheet", "Comments", "Valve lifts at 3 bar");
        assertEquals("09:00", event.get("StartTime"));
        // The new timesheet row must also exist once locally under the TSIID the server gave it.
        assertEquals(1, new AppTaskHelper(host).getTableRows(ConsDB.TABLE_TASKTIMESHEET, "TSIID = ?", new String[]{(String) event.get("TSIID")}).length());
    }

    @Test
    public void arrivalOnSiteIsRecordedWithTheDevicesLocationAndListedAsAVisit() throws Exception {
        // GPS is enabled and given a last known fix through Robolectric's location shadow before
        // the task opens, so the arrival tap has a position to record.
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
        // The alert text is passed as the failure message so a wrong alert shows what was said.
        assertTrue(alertMessage(), alertMessage().contains("recorded"));
        // The visit is keyed by the task's ID and its detail row by the visit's CVId; the stored
        // coordinates are strings, parsed and compared to the fix within 1e-6.
        Map<String, Object> visit = server.store.findOne("CompanyVisits", "RecordID", PUMP_TASK);
        assertEquals("6", visit.get("EntityID"));
        Map<String, Object> detail = server.store.findOne("CompanyVisitDetails", "CVId", visit.get("CVId"));
        assertEquals(51.9291, Double.parseDouble((String) detail.get("ArrivalLatitude")), 1e-6);
        assertEquals(-8.5706, Double.parseDouble((String) detail.get("ArrivalLongitude")), 1e-6);

        dismissAlert();
        // Data is synced after the alert closes and before Site Visits opens; the recorded visit
        // must be its only row, and tapping it must open the direction screen.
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
    public void aChecklistTaskOpenedOnlineShowsItsChecklistAndIsNotCompletedWhileAMandatoryItemIsOpen() throws Exception {
        openJobTask("Order spare valves");
        // Online, the checklist button carries the checklist's name, and completion is refused
        // while a mandatory item is unanswered.
        assertEquals("Valve order check", text(R.id.btnChecklist));
        tap(R.id.btnStatusSelectInET);
        choose("Completed");
        tap(R.id.imgView_Save);
        assertEquals("Please fill all mandatory field in checklist, before complete the task", alertMessage());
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

        // In the checklist the first child of the questions layout is the label, with * marking it
        // mandatory, and the second is its input, which is filled before saving.
        tap(R.id.btnChecklist);
        assertTrue(screen() instanceof FragmentTaskChecklist);
        LinearLayout questions = (LinearLayout) view(R.id.layoutQuestionsInTCL);
        assertEquals("Valve size and rating *", ((TextView) questions.getChildAt(0)).getText().toString());
        ((EditText) questions.getChildAt(1)).setText("DN25 PN16");
        tap(R.id.imgView_Save);
        dismissAlert();

        // After the checklist save the edit screen must come back with this task; the same
        // completion is then accepted.
        await(() -> screen() instanceof FragmentEditJobTask && text(R.id.txtTaskTitleInET).equals("Order spare valves"));
        tap(R.id.btnStatusSelectInET);
        choose("Completed");
        tap(R.id.imgView_Save);
        await(() -> alertMessage() != null);
        assertEquals("Task Updated Successfully", alertMessage());
        // The local checklist entry must then be flagged complete with IsCompleted 1.
        JSONArray entry = new AppTaskHelper(host).getTableRows(ConsDB.TABLE_CHECKLISTENTRY, "CheckListEntryID = ?", new String[]{CHECKLIST_ENTRY});
        assertEquals("1", entry.getJSONObject(0).getString("IsCompleted"));
    }
}
