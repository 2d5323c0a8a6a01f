/*
 * Runs the helpers behind stored option lists and the offline history wall against the Robolectric
 * database. The lists are business sort-by, task filters, and task status and priority looked up
 * by text. Rows come from the helpers' own add methods or raw SQL, and each test checks the order,
 * replacement and filtering the read methods give.
 */
package com.ixbevia.teamkonnect.database;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.JobHistoryWallList;
import com.ixbevia.teamkonnect.database.classes.HistoryWallClass;
import com.ixbevia.teamkonnect.database.classes.TMSortByClass;
import com.ixbevia.teamkonnect.pojo.TaskFilters;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Stored option lists (business sort-by, task filters, status by text) and the offline history
 * wall.
 */
@RunWith(RobolectricTestRunner.class)
public class ListHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void exec(String... statements) {
        try (android.database.sqlite.SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            for (String sql : statements)
                db.execSQL(sql);
        }
    }

    /**
     * Builds a sort-by option from its id, display name and sort order, all given as strings.
     */
    private static TMSortByClass sortBy(String id, String name, String order) {
        TMSortByClass sortBy = new TMSortByClass();
        sortBy.setSortById(id);
        sortBy.setSortByName(name);
        sortBy.setSortOrder(order);
        return sortBy;
    }

    /** LoadBLSortByList replaces the stored list; offline it comes back in SortOrder. */
    @Test
    public void businessSortByListIsReplacedAndReadInSortOrder() {
        BLSortByHelper helper = new BLSortByHelper(context);
        helper.addSortByList(new ArrayList<>(Arrays.asList(sortBy("1", "Old", "1"))));
        // This wipes the old list before the new one is added, so "Old" must not come back.
        helper.removeTableRecords("blsortby");
        helper.addSortByList(new ArrayList<>(Arrays.asList(sortBy("3", "Name", "10"), sortBy("4", "Date", "9"))));
        ArrayList<TMSortByClass> list = helper.getSortByList();
        assertEquals(2, list.size());
        // SortOrder "9" comes before "10". As text, "10" would sort first, so the order is
        // numeric.
        assertEquals("Date", list.get(0).getSortByName());
        assertEquals("Name", list.get(1).getSortByName());
    }

    /** A downloaded option replaces the stored one of the same id and kind, not another kind's. */
    @Test
    public void taskFiltersAreKeptOncePerIdAndKind() {
        AppTaskFiltersHelper helper = new AppTaskFiltersHelper(context);
        // The last constructor argument is the kind. Both options have id 1, but their kinds
        // differ, 1 and 2, so both are kept.
        helper.addTaskFilters_bulk(new ArrayList<>(Arrays.asList(new TaskFilters("1", "Due", "1", "1"),
                new TaskFilters("1", "Menu", "1", "2"))));
        // This has the same id and kind as "Due", so it replaces that row instead of adding a
        // third one.
        helper.addTaskFilters_bulk(new ArrayList<>(Arrays.asList(new TaskFilters("1", "Due date", "1", "1"))));
        ArrayList<TaskFilters> filters = helper.getAllFilters();
        assertEquals(2, filters.size());
        assertEquals("Due date", filters.get(0).getName());
        assertEquals("Menu", filters.get(1).getName());
    }

    /** New tasks default to the status and priority found by their text, whatever its case. */
    @Test
    public void statusAndPriorityAreFoundByTextIgnoringCase() {
        exec("INSERT INTO TaskStatus (ID, TaskStatus) VALUES ('s1', 'Pending'), ('s9', 'Completed')",
                "INSERT INTO TaskPriority (ID, Priority) VALUES ('p1', 'High'), ('p2', 'Normal')");
        // The lowercase search text matches "Pending" and "Normal", so the match ignores case.
        assertEquals("s1", new AppTaskStatusHelper(context).getTaskStatusyByText("pending"));
        assertEquals("p2", new AppTaskPriorityHelper(context).getTaskPriorityByText("normal"));
        // A text with no match gives an empty string, not null.
        assertEquals("", new AppTaskPriorityHelper(context).getTaskPriorityByText("urgent"));
    }

    /** The offline wall of a record: own entries on the right, others' on the left, no deleted. */
    @Test
    public void offlineWallShowsTheRecordsEntriesByAuthor() {
        // Entries by u1 count as the user's own and are expected on the right.
        AppUtils.G_USERID = "u1";
        // u2's name is looked up in allusers to give "Ann Lee" for the others' entries.
        exec("INSERT INTO allusers (UserID, FirstName, Surname) VALUES ('u2', 'Ann', 'Lee')");
        AppHistoryWallHelper wall = new AppHistoryWallHelper(context);
        // The arguments are, in order: id, record kind "6", record id, icon flag, comments,
        // author, date, and, as the twelfth argument, the deleted flag. h3 is deleted and h4 is on
        // record t2, so only h1 and h2 belong on t1's wall.
        wall.addHistoryWall(new HistoryWallClass("h1", "6", "t1", "", "11", "Task Created", "", "u1", "Date(1)", "", "", "0", 0));
        wall.addHistoryWall(new HistoryWallClass("h2", "6", "t1", "", "3", "Looks good", "", "u2", "Date(2)", "", "", "0", 0));
        wall.addHistoryWall(new HistoryWallClass("h3", "6", "t1", "", "3", "Removed", "", "u2", "Date(3)", "", "", "1", 0));
        wall.addHistoryWall(new HistoryWallClass("h4", "6", "t2", "", "3", "Elsewhere", "", "u2", "Date(4)", "", "", "0", 0));
        // A twin of h1 is also saved in the update table, and the list must still hold h1 only
        // once.
        new AppUpdateHistoryWallHelper(context).addUpdateHistoryWall(
                new HistoryWallClass("h1", "6", "t1", "", "11", "Task Created", "", "u1", "Date(1)", "", "", "0", 0));

        ArrayList<JobHistoryWallList> list = wall.getOfflineHistoryWallList_New("t1", "6");
        assertEquals(2, list.size());
        // The own entry h1 is aligned Right and keeps its icon flag, 11. u2's h2 follows it,
        // aligned Left and named from allusers.
        assertEquals("Task Created Right 11", list.get(0).getActionComments() + " " + list.get(0).getAlignText() + " "
                + list.get(0).getIconFlag());
        assertEquals("Looks good Left Ann Lee", list.get(1).getActionComments() + " " + list.get(1).getAlignText() + " "
                + list.get(1).getCreatedUserName());
    }
}
