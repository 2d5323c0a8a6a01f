/*
 * Runs AddEditTaskProcess, LoadArrivedOnSiteDetailsProcess and LoadOfflineHistoryWallList against
 * a StubServer as user MARK. One TaskFragment receives every callback. run resets called, starts a
 * process and pumps the main looper until any listener method fires, then asserts that one did, so
 * each result is read from the shared fragment's fields. startServer takes the TaskID of the first
 * task in the server's store for the site-visit and history-wall tests. id looks up category,
 * priority and status IDs by their names in the same store.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.database.AppHistoryWallHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.TaskArrivedLeftOnSiteListener;
import com.ixbevia.teamkonnect.offline.asyncprocesses.LoadOfflineHistoryWallList;
import com.ixbevia.teamkonnect.offline.listeners.OfflienHistoryWallListListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The task processes against stubs/server: a task saved and viewed, site visits, a record's history wall for offline use. */
@RunWith(RobolectricTestRunner.class)
public class TaskProcessesTest {

    /** Records the last callback of the task listeners. */
    public static class TaskFragment extends Fragment implements AddEditBusinessListener, TaskArrivedLeftOnSiteListener,
            OfflienHistoryWallListListener {
        /**
         * value holds whatever object the last callback delivered: a task ID, a task detail or a
         * history-wall list. For the wall callback, code holds its requestType.
         */
        Object value;
        String status;
        int code;
        boolean success, called;

        /**
         * Every listener method funnels through here, so called shows that some callback ran,
         * whichever one it was.
         */
        private void called(boolean success, Object value, String status, int code) {
            this.success = success;
            this.value = value;
            this.status = status;
            this.code = code;
            called = true;
        }

        @Override
        public void onAddEditBussinessExecuted(boolean success, int resultCode, String message, String id) {
            called(success, id, message, resultCode);
        }

        @Override
        public void onEditTaskDetailFetched(boolean success, int resultCode, String message, TaskDetailClass taskDetail) {
            called(success, taskDetail, message, resultCode);
        }

        @Override
        public void onViewTaskDetailFetched(boolean success, int resultCode, String message, ViewTaskDetailClass viewTaskDetail) {
            called(success, viewTaskDetail, message, resultCode);
        }

        @Override
        public void onTaskArrivedLeftOnSiteDetailsLoaded(boolean success, String statusCode, int resultCode) {
            called(success, null, statusCode, resultCode);
        }

        @Override
        public void onOfflienHistoryWallListLoaded(boolean success, ArrayList<HistoryWallClass> historyWallList, int requestType) {
            called(success, historyWallList, null, requestType);
        }
    }

    private static final String SERVICE = "/api/Services/ProspectorService.svc/";
    private static final String ANNA = "3f75105a-a05b-42ea-bd63-40bce3bf2ae1", MARK = "549b9c00-cb82-4711-b126-97219e2aab8f",
            EOIN = "93d4cb01-f392-42f3-a783-bbee3cf91b51";
    private StubServer server;
    private Activity activity;
    /**
     * Shared by all processes in a test; each run overwrites the previous result.
     */
    private final TaskFragment fragment = new TaskFragment();
    private String task;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        AppUtils.G_SITE_URL = "http://127.0.0.1:" + server.port();
        AppUtils.G_USERID = MARK;
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The first stored task's TaskID, used as RecordId for the site visits and the history
        // wall.
        task = server.store.all("task").get(0).get("TaskID").toString();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    /**
     * Waits up to 500 × 20 ms, about 10 s, for any callback; the assertion fails the test if none
     * came.
     */
    private TaskFragment run(AsyncTask<Void, Void, Integer> process) throws InterruptedException {
        fragment.called = false;
        process.execute();
        for (int i = 0; i < 500 && !fragment.called; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(fragment.called);
        return fragment;
    }

    private static List<Pair<String, String>> pairs(String... keysAndValues) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            pairs.add(new Pair<>(keysAndValues[i], keysAndValues[i + 1]));
        }
        return pairs;
    }

    /**
     * Reads declared fields by reflection and joins their values with "|". Each named field must
     * exist on the object's own class and hold a String, or the reflection lookup or the cast
     * throws.
     */
    private static String fields(Object object, String... names) throws ReflectiveOperationException {
        List<String> values = new ArrayList<>();
        for (String name : names) {
            java.lang.reflect.Field field = object.getClass().getDeclaredField(name);
            field.setAccessible(true);
            values.add((String) field.get(object));
        }
        return String.join("|", values);
    }

    /**
     * Scans every row of the table for the first whose column equals value; if none matches, it
     * throws an AssertionError carrying the value, so a missing row fails the test at once.
     */
    private String id(String table, String column, String value, String idColumn) {
        for (Map<String, Object> row : server.store.all(table)) {
            if (value.equals(row.get(column))) {
                return row.get(idColumn).toString();
            }
        }
        throw new AssertionError(value);
    }

    @Test
    public void anInsertedTaskIsStoredAndViewedWithItsNames() throws Exception {
        String job = server.store.all("Job").get(0).get("JobId").toString();
        // Pair order matters: later steps replace entries by index, with 4 being TaskTitle and 7
        // being CraetedOn.
        List<Pair<String, String>> insert = pairs("UserID", MARK, "RecordID", job, "EntityID", "5",
                "CategoryID", id("taskcategory", "CategoryName", "Service", "ID"), "TaskTitle", "Bleed radiators",
                "Sharedwith", ANNA + "," + MARK, "Priority", id("TaskPriority", "Priority", "Low", "ID"),
                "CraetedOn", "2024-05-07 09:00", "DueOn", "2024-05-08 17:00", "Details", "All floors", "ParentTaskID", "",
                "CompletedOn", "", "Status", id("taskstatus", "TaskStatus", "Pending", "ID"), "Sharedwithvalue", "Anna Admin,Mark Manager",
                "AssignedTo", EOIN, "Flagged", "1");
        // Mode 1 inserts the task; the new ID comes back as value, and the next assertion shows
        // the task is stored on the phone too.
        run(new AddEditTaskProcess(activity, fragment, insert, 1, true));
        assertEquals(1, fragment.code);
        String taskId = (String) fragment.value;
        assertNotNull(new AppTaskHelper(activity).getTask(taskId));

        // Mode 3 fetches the task's view details for the new ID.
        ViewTaskDetailClass view = (ViewTaskDetailClass) run(new AddEditTaskProcess(activity, fragment, pairs("TaskId", taskId), 3, true)).value;
        assertTrue(fragment.success);
        // ViewTaskDetailClass has no getters (no screen reads it yet), so its fields are read directly.
        assertEquals("Bleed radiators|Eoin Engineer|Low|Pending|Service|Anna Admin, Mark Manager|Boiler repair",
                fields(view, "TaskTitle", "AssignedTovalue", "PriortiyName", "StatusText", "CategoryName", "TaskShareName", "RecordName"));

        // An empty TaskTitle is refused with code 2.
        insert.set(4, new Pair<>("TaskTitle", ""));
        run(new AddEditTaskProcess(activity, fragment, insert, 1, true));
        assertEquals(2, fragment.code);
        // The task count stays at 3, so the refused insert added no row.
        assertEquals(3, server.store.all("task").size());

        // Offline, a task with no assigned date is refused as the server refuses it.
        insert.set(4, new Pair<>("TaskTitle", "Bleed radiators"));
        // Clearing CraetedOn and passing false makes the process check the task on the phone,
        // which refuses it with code 2 and the message asserted below.
        insert.set(7, new Pair<>("CraetedOn", ""));
        run(new AddEditTaskProcess(activity, fragment, insert, 1, false));
        assertEquals("2 Please enter the Date", fragment.code + " " + fragment.status);
    }

    /**
     * Builds the site-visit parameters: mode prefixes the latitude and longitude keys, and the
     * date key is chosen by mode. Index 3 is the latitude pair, which the test replaces.
     */
    private List<Pair<String, String>> visit(String mode, String date, String... extra) {
        List<Pair<String, String>> params = pairs("UserId", EOIN, "EntityId", "6", "RecordId", task,
                mode + "Latitude", "51.9", mode + "Longitude", "-8.47", mode.equals("Arrival") ? "SiteArrivalDate" : "SiteLeftDate", date);
        params.addAll(pairs(extra));
        return params;
    }

    private String siteVisit(String mode, String date, String... extra) throws InterruptedException {
        // The endpoint is chosen by mode, matching the keys built in visit.
        String url = AppUtils.G_SITE_URL + SERVICE + (mode.equals("Arrival") ? "UpdateArrivedOnSiteDetails" : "UpdateLeftOnSiteDetails");
        return run(new LoadArrivedOnSiteDetailsProcess(activity, fragment, visit(mode, date, extra), url, mode, true)).status;
    }

    @Test
    public void siteVisitsFollowTheArrivalAndLeftRules() throws Exception {
        // Expected statuses, in order: a Left before any arrival gives "07"; the first arrival
        // gives "01"; a second arrival gives "07", and with Overwrite Y "01", leaving one visit
        // row. A Left on the next day gives "10", a Left on the same day "01", and a second Left
        // "09".
        assertEquals("07", siteVisit("Left", "2024-05-07 10:00"));
        assertEquals("01", siteVisit("Arrival", "2024-05-07 09:00"));
        assertEquals("07", siteVisit("Arrival", "2024-05-07 09:30"));
        assertEquals("01", siteVisit("Arrival", "2024-05-07 09:30", "Overwrite", "Y"));
        assertEquals(1, server.store.all("CompanyVisitDetails").size());
        assertEquals("10", siteVisit("Left", "2024-05-08 10:00"));
        assertEquals("01", siteVisit("Left", "2024-05-07 12:00"));
        assertEquals("09", siteVisit("Left", "2024-05-07 12:30"));
        List<Pair<String, String>> noGps = visit("Arrival", "2024-05-07 13:00");
        // A latitude of 0.0 gives status "05".
        noGps.set(3, new Pair<>("ArrivalLatitude", "0.0"));
        String url = AppUtils.G_SITE_URL + SERVICE + "UpdateArrivedOnSiteDetails";
        assertEquals("05", run(new LoadArrivedOnSiteDetailsProcess(activity, fragment, noGps, url, "Arrival", true)).status);
        // With the network flag false the process reports code 4 and an empty status, hence "4 ".
        run(new LoadArrivedOnSiteDetailsProcess(activity, fragment, visit("Arrival", "2024-05-07 13:00"), url, "Arrival", false));
        assertEquals("4 ", fragment.code + " " + fragment.status);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void historyWallGivesOnlyTheEntriesNotStoredYet() throws Exception {
        // The SyncDate and RecordId sent with each history-wall request.
        List<Pair<String, String>> params = pairs("UserID", MARK, "SyncDate", "2024-05-07 09:00:00", "RecordId", task);
        ArrayList<HistoryWallClass> wall = (ArrayList<HistoryWallClass>) run(new LoadOfflineHistoryWallList(activity, fragment, params, "", 1)).value;
        assertTrue(fragment.success);
        assertEquals(1, fragment.code);
        // Two entries come back at first; each one stored locally with addHistoryWall drops out of
        // the next result, and once both are stored the call reports failure.
        assertEquals(2, wall.size());
        AppHistoryWallHelper helper = new AppHistoryWallHelper(activity);
        helper.addHistoryWall(wall.get(0));
        assertEquals(1, ((ArrayList<HistoryWallClass>) run(new LoadOfflineHistoryWallList(activity, fragment, params, "", 1)).value).size());
        helper.addHistoryWall(wall.get(1));
        assertFalse(run(new LoadOfflineHistoryWallList(activity, fragment, params, "", 1)).success);
        Map<String, Object> entry = server.store.find("historywall", "RecordID", task).get(0);
        entry.put("HistoryWallID", "new-entry");
        // An entry with a new HistoryWallID is added on the server, but with no active network the
        // call still reports failure.
        server.store.insert("historywall", "HistoryWallID", entry);
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        assertFalse(run(new LoadOfflineHistoryWallList(activity, fragment, params, "", 1)).success);
    }
}
