/*
 * Drives the notification processes and LoadHistoryWall against the StubServer that
 * ServerProcessTest starts, with the activity built through the buildActivity override here. Count
 * and detail results go to NotificationActivity. List, clear, video-call count and history-wall
 * results go to a NotificationFragment. Each helper resets the code or creates a new receiver with
 * code 0, then awaits a non-zero code, so each callback must report a non-zero result code for the
 * wait to end. Tests rely on notifications and users already in the server's store and add further
 * rows through add.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.ixbevia.teamkonnect.classes.JobHistoryWallList;
import com.ixbevia.teamkonnect.classes.NotificationClass;
import com.ixbevia.teamkonnect.listeners.ClearNotificationsListener;
import com.ixbevia.teamkonnect.listeners.JobHistoryWallListener;
import com.ixbevia.teamkonnect.listeners.NotificationCountListener;
import com.ixbevia.teamkonnect.listeners.NotificationDetailListener;
import com.ixbevia.teamkonnect.listeners.NotificationListListener;
import com.ixbevia.teamkonnect.listeners.VideoCallNotificationCountListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * A user's notifications against the stand-in: the unread count (also the video assist's), the
 * newest-first pages, opening one (marked read), clearing them; and a record's history wall. With the
 * result codes of an empty list, no network and an unreachable server.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationProcessesTest extends ServerProcessTest {

    /**
     * User IDs that the tests expect the server's store to hold, with notifications already
     * present for ANNA.
     */
    static final String ANNA = "3f75105a-a05b-42ea-bd63-40bce3bf2ae1", MARK = "549b9c00-cb82-4711-b126-97219e2aab8f";

    /** MainActivity's part: the count and the opened notification come back to the activity. */
    public static class NotificationActivity extends Activity implements NotificationCountListener, NotificationDetailListener {
        /**
         * count starts at -1 so a reported count of 0 can be told apart from no callback at all;
         * code 0 likewise means nothing has arrived yet.
         */
        int count = -1, code;
        boolean ok;

        public void onNotificationCountLoaded(boolean success, int count, int resultCode) {
            ok = success;
            this.count = count;
            code = resultCode;
        }

        /**
         * Routes the detail callback into the count fields, so after opening a notification count
         * holds the unread count reported with it: the test expects 1 after opening one of 2.
         */
        public void onNotificationDetailLoaded(boolean success, int count, int resultCode) {
            onNotificationCountLoaded(success, count, resultCode);
        }
    }

    /**
     * One fragment type serves four listeners; each callback writes code, which the awaits key on,
     * but the history-wall callback leaves ok untouched.
     */
    public static class NotificationFragment extends Fragment implements NotificationListListener, ClearNotificationsListener,
            VideoCallNotificationCountListener, JobHistoryWallListener {
        int code, count;
        boolean ok;
        List<NotificationClass> notifications;
        List<JobHistoryWallList> wall;

        public void onNotificationListLoaded(boolean success, ArrayList<NotificationClass> list, int resultCode) {
            ok = success;
            notifications = list;
            code = resultCode;
        }

        public void onNotificationsCleared(boolean cleared, int resultCode) {
            ok = cleared;
            code = resultCode;
        }

        public void onCallNotificationCountLoaded(boolean success, int count, int resultCode) {
            ok = success;
            this.count = count;
            code = resultCode;
        }

        public void onJobHistoryWallLoaded(boolean success, ArrayList<JobHistoryWallList> list, int resultCode) {
            wall = list;
            code = resultCode;
        }
    }

    @Override
    protected Activity buildActivity() {
        return Robolectric.buildActivity(NotificationActivity.class).setup().get();
    }

    private NotificationActivity activity() {
        return (NotificationActivity) activity;
    }

    /**
     * Pairs consecutive arguments as key and value, so it needs an even number of arguments; an
     * odd count would index past the end on the last key.
     */
    private static List<Pair<String, String>> params(String... keysAndValues) {
        List<Pair<String, String>> params = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            params.add(new Pair<>(keysAndValues[i], keysAndValues[i + 1]));
        return params;
    }

    private int count(String user) throws InterruptedException {
        // Clearing code first makes the await wait for this call's callback instead of being
        // satisfied by an earlier one.
        activity().code = 0;
        new LoadNotificationCount(activity, params("UserID", user), false).execute();
        await(() -> activity().code != 0);
        return activity().count;
    }

    /**
     * A new fragment per call keeps earlier results from ending the wait; network is passed to the
     * process, and false gives code 4 in the last test.
     */
    private NotificationFragment list(String user, String recordNumber, boolean network) throws InterruptedException {
        NotificationFragment fragment = new NotificationFragment();
        new LoadNotificationList(activity, fragment, params("UserId", user, "RecordNumber", recordNumber, "OSType", "1",
                "SyncType", "A"), network).execute();
        await(() -> fragment.code != 0);
        return fragment;
    }

    private static List<String> ids(List<NotificationClass> notifications) {
        List<String> ids = new ArrayList<>();
        // Each entry becomes the first four characters of its id plus its IsTask value, e.g. "2a4c
        // 2", which keeps the expected lists short.
        notifications.forEach(n -> ids.add(n.getNotificationId().substring(0, 4) + " " + n.getIsTask()));
        return ids;
    }

    /**
     * A LinkedHashMap keeps the columns in the given order, and the first key is passed to insert
     * as the id column, so the id pair must come first.
     */
    private void add(String table, String... keysAndValues) {
        Map<String, String> row = new LinkedHashMap<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            row.put(keysAndValues[i], keysAndValues[i + 1]);
        server.store.insert(table, keysAndValues[0], row);
    }

    @Test
    public void openingOneLowersTheCountAndClearingEmptiesTheList() throws Exception {
        // The expected sequence is 2 unread, 1 after opening one, then 0 after clearing.
        assertEquals(2, count(ANNA));
        NotificationFragment page = list(ANNA, "0", true);
        assertTrue(page.ok);
        // The expected order is the page as the server returns it, newest first.
        assertEquals(Arrays.asList("2a4c 2", "f5b7 1", "8d0f 1"), ids(page.notifications));
        assertEquals("1be5836f-aeb7-42e7-adc3-b92c58524f8f", page.notifications.get(0).getHistoryWallID());

        activity().code = 0;
        new LoadNotificationDetail(activity, activity(), params("NotificationId", "8d0f2b4c-6e17-4a39-b5d7-9f1b3d5e7a71",
                "UserId", ANNA), false).execute();
        await(() -> activity().code != 0);
        assertTrue(activity().ok);
        assertEquals(1, activity().count);
        // Opening the notification marks it read, so a fresh count drops from 2 to 1.
        assertEquals(1, count(ANNA));

        NotificationFragment cleared = new NotificationFragment();
        new ClearAllNotificationsProcess(activity, cleared, params("UserId", ANNA, "OSType", "1", "SyncType", "M"), true).execute();
        await(() -> cleared.code != 0);
        assertTrue(cleared.ok);
        NotificationFragment empty = list(ANNA, "0", true);
        // After clearing, an empty page reports failure with code 2 rather than success with no
        // items.
        assertFalse(empty.ok);
        assertEquals(2, empty.code);
        assertEquals(0, count(ANNA));
        // Another user's count stays at 1, so clearing touched only the given user's
        // notifications.
        assertEquals(1, count("93d4cb01-f392-42f3-a783-bbee3cf91b51"));
    }

    @Test
    public void pagesAre20FromRecordNumberAndTheVideoAssistCountsItsOwn() throws Exception {
        // Adds 21 rows for MARK, i from 10 to 30, with ids "1000" to "3000" and creation dates
        // rising with i. Only i = 10 is marked notified, and EntityId is 15 for i = 10, 11 and 12
        // and 5 otherwise.
        for (int i = 10; i < 31; i++)
            add("Notification", "NotificationId", i + "00", "UserId", MARK, "TaskId", "t", "TaskTitle", "T", "RecordId", "r",
                    "EntityId", i < 13 ? "15" : "5", "IsTask", "1", "IsNotified", i == 10 ? "1" : "0",
                    "NotificationCreatedDate", "Date(17000000000" + i + ")", "NotificationMessage", "m");
        // The first page, RecordNumber 0, is capped at 20 of the 21 added rows.
        assertEquals(20, list(MARK, "0", true).notifications.size());
        // Starting at RecordNumber 20 leaves the one row not yet shown; newest first, that is the
        // oldest, "1000".
        assertEquals(Arrays.asList("1000 1"), ids(list(MARK, "20", true).notifications));

        NotificationFragment video = new NotificationFragment();
        new LoadVideoCallNotificationCount(activity, video, params("UserID", MARK), false).execute();
        await(() -> video.code != 0);
        // The expected 2 matches the added rows with EntityId 15 that are not yet notified, i = 11
        // and 12.
        assertEquals(2, video.count);
    }

    @Test
    public void theWallShowsTheRecordsPostsOnTheSideOfTheirPoster() throws Exception {
        // Two posts belong to record t1 and one to t2; only t1's are expected back. ANNA posts h1
        // and is also the requesting user.
        add("historywall", "HistoryWallID", "h1", "RecordID", "t1", "EntityID", "6", "CreatedBy", ANNA,
                "ActionComments", "Pump fitted", "ActionType", "1", "CreatedDate", "Date(1714986000000)", "IsDeleted", "0");
        add("historywall", "HistoryWallID", "h2", "RecordID", "t1", "EntityID", "6", "CreatedBy", MARK,
                "ActionComments", "Thanks", "CreatedDate", "Date(1714989600000)", "IsDeleted", "0");
        add("historywall", "HistoryWallID", "h3", "RecordID", "t2", "EntityID", "6", "CreatedBy", MARK,
                "ActionComments", "Elsewhere", "IsDeleted", "0");
        // LoadHistoryWall takes its endpoint as an argument, so the full URL is built here from
        // the server's port.
        String url = "http://127.0.0.1:" + server.port() + "/api/Services/ProspectorService.svc/GetHistoryWallList";
        NotificationFragment fragment = new NotificationFragment();
        new LoadHistoryWall(activity, fragment, params("RecordId", "t1", "EntityId", "6", "UserId", ANNA), url, false, true).execute();
        await(() -> fragment.code != 0);
        assertEquals(1, fragment.code);
        List<String> posts = new ArrayList<>();
        fragment.wall.forEach(w -> posts.add(w.getActionComments() + " " + w.getAlignText() + " " + w.getCreatedUserName() + " " + w.getIconFlag()));
        // The requester's own post is expected on the Right and the other on the Left, with
        // IconFlag 1 only on h1, the post whose ActionType is 1.
        assertEquals(Arrays.asList("Pump fitted Right Anna Admin 1", "Thanks Left Mark Manager 0"), posts);

        NotificationFragment none = new NotificationFragment();
        new LoadHistoryWall(activity, none, params("RecordId", "t9", "EntityId", "6", "UserId", ANNA), url, false, true).execute();
        await(() -> none.code != 0);
        // A record with no posts reports code 2.
        assertEquals(2, none.code);
    }

    @Test
    public void withoutANetworkTheListGives4AndAnUnreachableServerGives3() throws Exception {
        // Passing false as the network flag gives code 4.
        assertEquals(4, list(ANNA, "0", false).code);

        NotificationFragment missing = new NotificationFragment();
        // A method path the running server does not serve gives code 3, the same code an
        // unreachable server gives below.
        new LoadHistoryWall(activity, missing, params("RecordId", "t1", "EntityId", "6"),
                "http://127.0.0.1:" + server.port() + "/api/Services/ProspectorService.svc/NoSuchMethod", false, true).execute();
        await(() -> missing.code != 0);
        assertEquals(3, missing.code);

        // unreachable repoints AppUtils.G_SITE_URL at a closed port, so every later call in this
        // test gets no reply.
        unreachable();
        count(ANNA);
        assertFalse(activity().ok);
        // The count callback reports failure with code 3.
        assertEquals(3, activity().code);
        NotificationFragment cleared = new NotificationFragment();
        new ClearAllNotificationsProcess(activity, cleared, params("UserId", ANNA), true).execute();
        await(() -> cleared.code != 0);
        assertEquals(3, cleared.code);
    }
}
