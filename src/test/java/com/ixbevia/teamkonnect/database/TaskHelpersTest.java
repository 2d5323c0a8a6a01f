/*
 * Exercises the task helpers against the local SQLite database under Robolectric, writing rows
 * through the helpers or as raw SQL and reading them back through the helpers. Every test runs as
 * user u1, with two status rows: s1 named Pending and s9 named Completed, so checks that match a
 * status by name have something to find. The task factory builds full rows that differ only in id,
 * entity, parent, status and flagged. The exec and text helpers reach past the helpers to set up
 * or inspect columns the helpers do not expose.
 */
package com.ixbevia.teamkonnect.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.TaskCategory;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.database.classes.TaskClass;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.ixbevia.teamkonnect.pojo.TaskNotify;

import java.util.ArrayList;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * Tasks: the offline save and edit with the UpdateTask twin, the parent and child rules that
 * block or follow completion, and the share and notify rows an edit rewrites.
 */
@RunWith(RobolectricTestRunner.class)
public class TaskHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();
    private final AppTaskHelper tasks = new AppTaskHelper(context);

    @Before
    public void setUp() {
        // Set as a global before each test; the factory's rows also name u1 as their users.
        AppUtils.G_USERID = "u1";
        // The group query below leaves out tasks whose status id maps to the name 'Completed', so
        // s9 counts as done and s1 as open.
        exec("INSERT INTO TaskStatus (ID, TaskStatus) VALUES ('s1', 'Pending'), ('s9', 'Completed')");
    }

    /**
     * Only the id, entity, title, parent, status, flagged and chat id vary between calls. The chat
     * id is "chat-" plus the task id, so tests can check it survives a write.
     */
    private static TaskClass task(String id, String entity, String parent, String status, String flagged) {
        return new TaskClass(id, "r1", entity, "Title " + id, "Date(1000)", "u1", "Date(2000)", "", parent, "0", "0", "",
                "0", "Date(1000)", "u1", "Date(1000)", "u1", "0", "p1", status, flagged, "u1", "Date(1000)", "chat-" + id,
                "1", "0");
    }

    private void exec(String... statements) {
        // Each call opens its own writable database and closes it through try-with-resources, so
        // the statements run in order on one connection and nothing stays open between steps.
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            for (String sql : statements)
                db.execSQL(sql);
        }
    }

    private String text(String sql) {
        // Returns the first column of the first row, or null when the query yields no rows; both
        // the cursor and the database close before it returns.
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase(); Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /** AddEditTaskProcess's offline insert: the task row and its UpdateTask twin. */
    @Test
    public void offlineInsertWritesTheTaskAndItsUpdateTwin() {
        tasks.addTask(task("t1", "1", "", "s1", "0"));
        // The task table and its UpdateTask twin are written by separate helpers, and
        // isUpdateTaskAvailable only sees the second write.
        new AppUpdateTaskHelper(context).addUpdateTask(task("t1", "1", "", "s1", "0"));
        assertTrue(tasks.isTaskAvailable("t1"));
        assertEquals("chat-t1", tasks.getTask("t1").getChatID());
        assertTrue(new AppUpdateTaskHelper(context).isUpdateTaskAvailable("t1"));
    }

    /** The edit form leaves child flag, creator, deleted flag and chat id blank; they are kept. */
    @Test
    public void editKeepsTheFieldsTheFormLeavesBlank() {
        tasks.addTask(task("t1", "1", "", "s1", "0"));
        // The child flag is set before the edit so that the later assertion shows updateTaskDetail
        // keeps it rather than clearing it.
        tasks.updateIsChildTaskExists("t1", "Date(5)", 1);
        tasks.updateTaskDetail("t1", new TaskClass("t1", "r1", "1", "New title", "Date(1000)", "u2", "Date(3000)", "", "",
                "", "", "", "", "Date(1000)", "", "Date(4000)", "u1", "", "p1", "s9", "1", "u1", "Date(4000)", "1", "1"));
        // Before the edit the row had creator u1, deleted flag 0 and chat id chat-t1. The asserts
        // show those survive while title, assignee and status take the edit's values.
        TaskClass stored = tasks.getTask("t1");
        assertEquals("New title", stored.getTaskTitle());
        assertEquals("u2", stored.getAssignTo());
        assertEquals("s9", tasks.getTaskStatus("t1"));
        assertTrue(tasks.getIsChildTaskExistValue("t1"));
        assertEquals("u1", stored.getCreatedBy());
        assertEquals("0", stored.getIsDeleted());
        assertEquals("chat-t1", stored.getChatID());
    }

    /** A parent cannot complete with open children; a completed parent completes a new child. */
    @Test
    public void childTasksFollowTheParentsCompletion() {
        // Parent p gets two children: c1 open (s1) and c2 completed (s9).
        tasks.addTask(task("p", "1", "", "s1", "0"));
        tasks.addTask(task("c1", "1", "p", "s1", "0"));
        tasks.addTask(task("c2", "1", "p", "s9", "0"));
        // getChildCount counts both children whatever their status. getChildTaskCompletedStatus
        // gives "1" here because c1 is still open.
        assertEquals(2, tasks.getChildCount("p"));
        assertEquals("1", tasks.getChildTaskCompletedStatus("p"));
        // c1's parent p is still s1, so it is not completed.
        assertFalse(tasks.isParentTaskCompleted("c1"));

        // The parent is completed by raw SQL, so only the stored status drives
        // isParentTaskCompleted.
        exec("UPDATE task SET Status = 's9' WHERE TaskID = 'p'");
        assertTrue(tasks.isParentTaskCompleted("c1"));
        // updateChildTask carries the parent's completion down: c1 moves to s9, no child is left
        // open, and the status turns to "0".
        tasks.updateChildTask("p");
        assertEquals("s9", tasks.getTaskStatus("c1"));
        assertEquals("0", tasks.getChildTaskCompletedStatus("p"));
    }

    /** Completing is blocked while an event is neither signed off nor exempt from signing. */
    @Test
    public void signedOffStatusCountsEventsStillToSign() {
        // Rows for t1: e1 is signed off, e2 is unsigned but exempt, e3 is neither, e4 is deleted,
        // and e5 belongs to t2. Only e3 still needs signing, giving "1".
        exec("INSERT INTO tasktimesheet (TSIID, TaskID, IsDeleted, WorkSignOffStatus, SignatureNotRequired) VALUES"
                + " ('e1','t1','0','1','0'), ('e2','t1','0','0','1'), ('e3','t1','0','0','0'), ('e4','t1','1','0','0'),"
                + " ('e5','t2','0','0','0')");
        assertEquals("1", tasks.getSignedOffStatus("t1"));
    }

    /** An edit rewrites shares but keeps users who signed; removed notify users leave the lists. */
    @Test
    public void editRewritesSharesAndNotifyUsers() {
        AppTaskSharesHelper shares = new AppTaskSharesHelper(context);
        shares.addTaskSharesDetails(new TaskSharesClass("s1", "t1", "u2", "Date(1)", "u1", "Date(1)", "u1", "0"));
        shares.addTaskSharesDetails(new TaskSharesClass("s2", "t1", "u3", "Date(1)", "u1", "Date(1)", "u1", "0"));
        // u3 has a live signature on t1, which is what keeps u3's share when the shares are
        // cleared.
        exec("INSERT INTO CheckListSignatures (CheckListSignID, TaskID, UserID, SignatureImageURL, IsDeleted) VALUES"
                + " ('g1', 't1', 'u3', 'http://x/sign.png', '0')");
        // Shares of users without a signature on the task go: u2's lookup returns an empty string
        // while u3's share s2 stays.
        shares.deleteTaskSharesExcluedSigns("t1");
        assertEquals("", shares.getTaskShareAvailableId("t1", "u2"));
        assertEquals("s2", shares.getTaskShareAvailableId("t1", "u3"));

        TaskNotify notify = new TaskNotify();
        notify.setTaskNotifyID("n1");
        notify.setTaskID("t1");
        notify.setUserID("u4");
        notify.setIsDeleted("0");
        new AppTaskNotifyHelper(context).addTaskNotifyClass(notify);
        assertEquals(1, tasks.getTaskNotifyIDs("t1").size());
        // The notify row drops out of getTaskNotifyIDs, yet the row stays in the table with
        // IsUpdated set to 1, as the query below reads.
        new AppTaskNotifyHelper(context).deleteTaskNotify("t1");
        assertEquals(0, tasks.getTaskNotifyIDs("t1").size());
        assertEquals("1", text("SELECT IsUpdated FROM TaskNotify WHERE TaskNotifyID = 'n1'"));
    }

    /** The offline edit form: ids joined by commas, child count, hours and the latest event. */
    @Test
    public void editFormCollectsTheTasksLocalRows() {
        tasks.addTask(task("t1", "1", "", "s1", "0"));
        // k has t1 as its parent, so the edit form reports that a child exists.
        tasks.addTask(task("k", "1", "t1", "s1", "0"));
        // Fixture rows: two categories, two shares of which only u2's is live, a name for u2, and
        // two events of 30 and 60 minutes, with u2's modified later.
        exec("INSERT INTO company (CompanyID, CompanyName) VALUES ('r1', 'Acme')",
                "INSERT INTO taskcategories (TaskId, CategoryId) VALUES ('t1', 'k1'), ('t1', 'k2')",
                "INSERT INTO taskshares (TShare, TaskID, UserID, IsDeleted) VALUES ('s1','t1','u2','0'), ('s2','t1','u3','1')",
                "INSERT INTO allusers (UserID, FirstName, Surname) VALUES ('u2', 'Ann', 'Lee')",
                "INSERT INTO tasktimesheet (TSIID, TaskID, IsDeleted, TimeSpent, Comments, ModifiedOn, ModifiedBy) VALUES"
                        + " ('e1','t1','0','30','first','Date(1000000000001)','u1'),"
                        + " ('e2','t1','0','60','latest','Date(1000000000002)','u2')");
        TaskDetailClass detail = tasks.getEditTaskDetailClass("t1", "1");
        assertEquals("Acme", detail.getRecordName());
        // Category ids come back joined with commas, here k1,k2.
        assertEquals("k1,k2", detail.getTaskCategoryId());
        // Only the share with IsDeleted 0 is listed, so u3 is left out.
        assertEquals("u2", detail.getTaskShareUserId());
        assertEquals("1", detail.getIsChildTaskExist());
        // TimeSpent is summed in minutes and shown as hours to two decimal places: 30 + 60 = 90
        // minutes gives 1.50.
        assertEquals("1.50", detail.getTotalTimeSpentHours());
        // The latest event by ModifiedOn is e2, and its modifier u2 is named from allusers as
        // first name then surname.
        assertEquals("e2 latest Ann Lee", detail.getEventId() + " " + detail.getEventComments() + " " + detail.getEventUserName());
        // t1 has no ChecklistEntry row, so it is not a checklist task.
        assertEquals("0", detail.getIsChecklistTask());
    }

    /** LoadTaskGroups offline (user type 1): open tasks per group, flagged (9), checklist (18). */
    @Test
    public void taskGroupsCountOpenTasksThatAreNotDeleted() {
        // Only these groups have rows. Entities 3 and 20 pass the final filter but have no group
        // row, so no count appears for them.
        exec("INSERT INTO TaskGroup (EntityId, TaskType) VALUES ('1','Business'), ('2','Contact'), ('5','Job'),"
                + " ('9','Flagged'), ('18','Checklist')");
        // a and b are open business tasks (a is flagged), c is flagged but completed, d is an open
        // job task, and e is a contact task marked deleted below.
        tasks.addTask(task("a", "1", "", "s1", "1"));
        tasks.addTask(task("b", "1", "", "s1", "0"));
        tasks.addTask(task("c", "1", "", "s9", "1"));
        tasks.addTask(task("d", "5", "", "s1", "0"));
        TaskClass deleted = task("e", "2", "", "s1", "0");
        tasks.addTask(deleted);
        // Marking e deleted leaves entity 2 with nothing to count. The checklist entry on d makes
        // d the only checklist task.
        exec("UPDATE task SET IsDeleted = '1' WHERE TaskID = 'e'",
                "INSERT INTO ChecklistEntry (CheckListEntryID, TaskID, IsDeleted) VALUES ('ce1', 'd', '0')");
        // Per entity, the query counts tasks that are neither deleted nor completed. It adds a
        // flagged count under entity 9 and a checklist count under entity 18, then left-joins
        // these onto TaskGroup so that a group with no tasks reports 0 through IFNULL.
        ArrayList<TaskCategory> groups = new AppTaskGroupHelper(context).getOfflineTaskGroupListByQuery(
                "SELECT t1.EntityId, t1.TaskType AS TaskType, " +
                        "IFNULL(t2.TaskCount,0) AS TaskCount FROM TaskGroup t1 LEFT OUTER JOIN " +
                        "(SELECT count(*) as TaskCount, EntityID FROM Task " +
                        "WHERE IsDeleted = 0 AND EntityId in(1,2,3,5,8,16,20) AND Status NOT IN " +
                        "(SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') GROUP BY EntityID UNION " +
                        " select count(*) as TaskCount, 9 from Task WHERE IsDeleted = 0 AND EntityId in(1,2,5,20) " +
                        "AND Flagged = 1 AND Status NOT IN (SELECT ID FROM TaskStatus WHERE TaskStatus = 'Completed') " +
                        "UNION  select count(*) as TaskCount, 18 from Task WHERE IsDeleted = 0 " +
                        "AND EntityId in(1,2,5,20) AND Status NOT IN (SELECT ID FROM TaskStatus " +
                        "WHERE TaskStatus = 'Completed') AND TaskID IN (SELECT TaskID FROM ChecklistEntry WHERE IsDeleted = '0')) AS t2 " +
                        "ON t1.EntityId = t2.EntityId WHERE t1.EntityID IN(1,2,3,5,9,18,20)");
        StringBuilder counts = new StringBuilder();
        for (TaskCategory group : groups)
            counts.append(group.getEntityId()).append('=').append(group.getTaskCnt()).append(' ');
        // Traced: entity 1 counts a and b (c is completed), entity 2 has only the deleted e so 0,
        // entity 5 counts d, entity 9 counts the open flagged a, and entity 18 counts d with its
        // checklist entry.
        assertEquals("1=2 2=0 5=1 9=1 18=1 ", counts.toString());
    }
}
