/*
 * Runs LoadCommonList for each list type, online against a local server and offline against the
 * app's SQLite tables, and checks the "id name" pairs it reports. Rows are added to the server
 * store with add() or written locally with local(). load() then runs the task with a new
 * ListFragment and waits for its callback. Online lists follow the store's order, while the
 * offline lists checked come back sorted, and the result codes follow the same scheme as the other
 * process tests.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.database.sqlite.SQLiteDatabase;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.database.DatabaseHelper;
import com.ixbevia.teamkonnect.listeners.CommonListListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * LoadCommonList's types against the stand-in and, offline, against the synced local tables: the
 * lookup lists, a record's parent tasks without the task itself, a project's members as its users,
 * and the result codes of an empty list, no network, an unreachable server and a bad record.
 */
@RunWith(RobolectricTestRunner.class)
public class CommonListTest extends ServerProcessTest {

    /**
     * Ids of two users the server store holds.
     */
    static final String ANNA = "3f75105a-a05b-42ea-bd63-40bce3bf2ae1", MARK = "549b9c00-cb82-4711-b126-97219e2aab8f";

    /**
     * Records the latest onCommontListLoaded call. from becomes code, total becomes type, and each
     * item becomes "id name".
     */
    public static class ListFragment extends Fragment implements CommonListListener {
        boolean ok;
        int code, type;
        List<String> names = new ArrayList<>();

        /**
         * load asserts that total equals the requested type, so the process sends the list type
         * back in that argument.
         */
        public void onCommontListLoaded(boolean success, ArrayList<CommonClass> list, int from, int total, ProgressDialog d) {
            ok = success;
            code = from;
            type = total;
            // list is walked even on failure, so the process must pass a list and not null.
            list.forEach(item -> names.add(item.getObjectId() + " " + item.getObjName()));
        }

        public ProgressDialog showProgressDialog() {
            return null;
        }
    }

    /**
     * params stays null when no keys are given. network selects the server or the local tables,
     * and taskId names a task to leave out offline. The method waits until the callback sets a
     * non-zero code.
     */
    private ListFragment load(int type, boolean network, String taskId, String... keysAndValues) throws InterruptedException {
        List<Pair<String, String>> params = null;
        if (keysAndValues.length > 0) {
            params = new ArrayList<>();
            for (int i = 0; i < keysAndValues.length; i += 2)
                params.add(new Pair<>(keysAndValues[i], keysAndValues[i + 1]));
        }
        ListFragment fragment = new ListFragment();
        new LoadCommonList(activity, fragment, params, type, network, taskId).execute();
        await(() -> fragment.code != 0);
        assertEquals(type, fragment.type);
        return fragment;
    }

    /**
     * The first key is the id column, e.g. add("department", "DepartmentID", "d1",
     * "DepartmentName", "X") stores the row under DepartmentID with its fields in the given order.
     */
    private void add(String table, String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        server.store.insert(table, keysAndValues[0], row);
    }

    /**
     * Lists the store's rows in its own order as "id name", which is the order online lists are
     * expected to follow.
     */
    private List<String> held(String table, String id, String name) {
        List<String> names = new ArrayList<>();
        server.store.all(table).forEach(row -> names.add(row.get(id) + " " + row.get(name)));
        return names;
    }

    /**
     * Writes straight to the app's database through DatabaseHelper. try-with-resources closes the
     * database after each statement.
     */
    private static void local(String sql, String... args) {
        try (SQLiteDatabase db = new DatabaseHelper(org.robolectric.RuntimeEnvironment.getApplication()).getWritableDatabase()) {
            db.execSQL(sql, args);
        }
    }

    @Test
    public void eachLookupTypeIsTheServersTable() throws Exception {
        // Each row holds the type code, the server table, its id column and its name column.
        String[][] types = {{"1", "department", "DepartmentID", "DepartmentName"}, {"2", "jobtitle", "JobTitleID", "JobTitle"},
                {"5", "taskcategory", "ID", "CategoryName"}, {"6", "TaskPriority", "ID", "Priority"},
                {"7", "taskstatus", "ID", "TaskStatus"}, {"10", "JobStatus", "ID", "JobStatus"},
                {"11", "TaskGroup", "EntityId", "TaskType"}};
        for (String[] type : types) {
            // Two rows per table, so the order of the reported list is checked as well as its
            // content.
            add(type[1], type[2], "a-" + type[0], type[3], "First");
            add(type[1], type[2], "b-" + type[0], type[3], "Second");
            ListFragment fragment = load(Integer.parseInt(type[0]), true, "");
            assertTrue(fragment.ok);
            assertEquals(held(type[1], type[2], type[3]), fragment.names);
        }
    }

    @Test
    public void parentTasksLeaveOutTheTaskAndProjectUsersAreItsMembers() throws Exception {
        for (String task : new String[]{"t1", "t2", "t3"})
            add("task", "TaskID", task, "TaskTitle", "Task " + task, "EntityID", "16", "RecordID", "p1", "IsDeleted", "0");
        add("task", "TaskID", "t4", "TaskTitle", "Other record", "EntityID", "16", "RecordID", "p2", "IsDeleted", "0");
        // Type 4 lists record p1's undeleted tasks minus TaskId t2; t4 belongs to record p2 and is
        // left out.
        assertEquals(Arrays.asList("t1 Task t1", "t3 Task t3"),
                load(4, true, "", "EntityId", "16", "RecordId", "p1", "TaskId", "t2").names);

        add("ProjectMembers", "ProjectMemberID", "m1", "ProjectID", "p1", "UserID", ANNA, "IsDeleted", "0");
        add("ProjectMembers", "ProjectMemberID", "m2", "ProjectID", "p1", "UserID", MARK, "IsDeleted", "0");
        // Type 8 resolves the project's member rows to users, shown by first name and surname.
        assertEquals(Arrays.asList(ANNA + " Anna Admin", MARK + " Mark Manager"),
                load(8, true, "", "EntityId", "16", "RecordId", "p1").names);
        // Type 9 for entity 5 gives every user, the same list as the User table.
        assertEquals(held("User", "UserID", "UserName"), load(9, true, "", "EntityId", "5", "RecordId", "j1").names);

        // A record with no tasks gives success false and code 2.
        ListFragment none = load(4, true, "", "EntityId", "16", "RecordId", "p9");
        assertFalse(none.ok);
        assertEquals(2, none.code);
    }

    @Test
    public void offlineTheListsAreTheSyncedTables() throws Exception {
        // d2 is inserted before d1, yet d1 comes first, so offline lists are sorted.
        local("INSERT INTO department (DepartmentID, DepartmentName) VALUES ('d2', 'Service'), ('d1', 'Accounts')");
        assertEquals(Arrays.asList("d1 Accounts", "d2 Service"), load(1, false, "").names);

        local("INSERT INTO task (TaskID, TaskTitle, EntityID, RecordID) VALUES ('t1', 'Pump', '5', 'j1'), ('t2', 'Valves', '5', 'j1'), ('t3', 'Fan', '5', 'j1')");
        // Offline, the taskId argument t3 leaves out that task, rather than a TaskId param.
        assertEquals(Arrays.asList("t1 Pump", "t2 Valves"), load(4, false, "t3", "EntityId", "5", "RecordId", "j1").names);

        local("INSERT INTO allusers (UserID, FirstName, Surname) VALUES ('u1', 'Anna', 'Admin'), ('u2', 'Mark', 'Manager'), ('u3', 'Eoin', 'Engineer')");
        local("INSERT INTO ProjectMembers (ProjectMemberID, ProjectID, UserID) VALUES ('m1', 'p1', 'u1'), ('m2', 'p1', 'u3')");
        // Type 13 offline joins p1's member rows to allusers. u2 is not a member, so only u1 and
        // u3 appear.
        assertEquals(Arrays.asList("u1 Anna Admin", "u3 Eoin Engineer"), load(13, false, "", "EntityId", "16", "RecordId", "p1").names);

        // Type 6 offline, with nothing in its local table, gives success false and code 2.
        ListFragment empty = load(6, false, "");
        assertFalse(empty.ok);
        assertEquals(2, empty.code);
    }

    @Test
    public void noNetworkGivesCode4AnUnreachableServer3AndABadRecord5() throws Exception {
        // A department row with no name column makes the whole list fail with 5.
        add("department", "DepartmentID", "d-bad");
        assertEquals(5, load(1, true, "").code);
        // unreachable() and networkOff() stay in effect for the rest of the test, so the order of
        // these checks matters.
        unreachable();
        assertEquals(3, load(2, true, "").code);
        networkOff();
        assertEquals(4, load(7, true, "").code);
    }
}
