/*
 * Drives the notification features end to end under Robolectric, against a StubServer started
 * fresh for each test on a free port. Each test logs in, registers SignalRService's binder so
 * MainActivity's binding gets it, then starts MainActivity through main(), which waits for the
 * post-login sync and the first badge count. From there a test clicks the badge into the list,
 * taps rows, clears, or injects a push. Push tests hand a RemoteMessage to the messaging service
 * resolved from the manifest, tap the tray notification it posts, and follow the splash's hand-off
 * into MainActivity. Every activity goes through start() so stop() can tear it down before the
 * service and server.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.Service;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.app.AlertDialog;
import android.util.Pair;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.asyncprocesses.AddEditTaskProcess;
import com.ixbevia.teamkonnect.classes.NotificationClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.service.SignalRService;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Notifications and push through the app's own joins, against the backend stand-in:
 * Anna logs in and the main screen polls her unread count into the header badge; the badge opens
 * her notification list, which loads more, opens a task notification's task and clears them all;
 * a push reaches the messaging service the manifest registers, whose tray notification opens the
 * app through the splash and routes it to the push's task or opportunity.
 */
@RunWith(RobolectricTestRunner.class)
public class NotificationsTest {

    static final String ANNA = "3f75105a-a05b-42ea-bd63-40bce3bf2ae1", MARK = "549b9c00-cb82-4711-b126-97219e2aab8f";
    /**
     * addNotification ties every row it inserts to PUMP_TASK as TaskId and BOILER_REPAIR as
     * RecordId, and the task pushed in one test is PUMP_TASK too.
     */
    static final String PUMP_TASK = "70a81258-c338-48ca-a76d-80140570e9b8", BOILER_REPAIR = "dcb6c803-3d4a-454c-8997-845de2ccbbcf";
    /**
     * Company id given to the call record that the opportunity push points at.
     */
    static final String DAIRY = "5a9e1c3b-7d24-4f68-b2a0-8e6c4a2d0f41";

    private StubServer server;
    private ServiceController<SignalRService> signalR;
    /**
     * Every controller built by start(), in order, so stop() can pause, stop and destroy each one
     * even when an assertion failed midway through a test.
     */
    private final List<ActivityController<? extends Activity>> started = new ArrayList<>();

    @Before
    public void loginAsAnna() throws Exception {
        // Port 0 lets the server choose a free port, read back through port() to build the base
        // URL below.
        server = StubServer.start(0);
        FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "admin@example.com", "admin123");
        // Android binds MainActivity to SignalRService: here Robolectric hands it the service's binder.
        signalR = Robolectric.buildService(SignalRService.class).create();
        // After this, a bindService for this component receives signalR's own binder, so the
        // service MainActivity talks to is the instance destroyed in stop().
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SignalRService.class), signalR.get().onBind(null));
    }

    @After
    public void stop() {
        // Activities are torn down first, so their own teardown still finds the service and the
        // server running.
        for (ActivityController<? extends Activity> activity : started) {
            activity.pause().stop().destroy();
        }
        signalR.destroy();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Polls at most 500 times, each round sleeping 20 ms of real time for background threads and
     * advancing the paused main looper by 20 ms so posted and delayed main-thread work runs; 500 ×
     * 20 ms gives about 10 s before the final assertion fails with "timed out".
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofMillis(20));
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private <T extends Activity> T start(Class<T> type, Intent intent) {
        // setup() takes the activity through create, start, resume and making it visible, so its
        // views are laid out when it is returned.
        ActivityController<T> controller = Robolectric.buildActivity(type, intent).setup();
        started.add(controller);
        return controller.get();
    }

    /** The main screen as the login opens it, with the sync that follows a login and the first poll of the count. */
    private MainActivity main() throws InterruptedException {
        Intent fromLogin = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("autosync", true);
        MainActivity main = start(MainActivity.class, fromLogin);
        // The sync's date is stored before it ends: it is done once its progress dialog has closed
        // and the Business Listings it goes back to have loaded.
        await(() -> AppUtils.getAppPreference().contains("SyncRunDateTime") && !Dialogs.loading()
                && !badge(main).getText().toString().equals("0"));
        return main;
    }

    private static TextView badge(MainActivity main) {
        // The badge sits in the action bar's custom view, not in the activity's content, so it is
        // looked up there.
        return (TextView) main.getSupportActionBar().getCustomView().findViewById(R.id.badge);
    }

    private static Fragment screen(MainActivity main) {
        // Whatever fragment currently fills content_frame; the tests recognise screens by its
        // class.
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private static ListView list(MainActivity main) {
        // Null until FragmentNotificationList has inflated; openList waits for its adapter before
        // any caller reads it.
        return (ListView) main.findViewById(R.id.lvViewNotificationsList);
    }

    private FragmentNotificationList openList(MainActivity main) throws InterruptedException {
        // The wait covers both the fragment swap and the list's adapter, which only arrives once
        // the notifications have loaded.
        badge(main).performClick();
        await(() -> screen(main) instanceof FragmentNotificationList && list(main).getAdapter() != null);
        return (FragmentNotificationList) screen(main);
    }

    private static List<String> messages(ListView list) {
        List<String> messages = new ArrayList<>();
        // getCount includes footer rows, so the loop also visits the Load More footer.
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Only NotificationClass items are kept, which drops the footer from the result.
            if (item instanceof NotificationClass) messages.add(((NotificationClass) item).getNotificationMessage());
        }
        return messages;
    }

    /**
     * Inserts one unread task notification for ANNA straight into the server's store, with date as
     * epoch milliseconds wrapped as Date(ms); the list shows larger dates first, which is what
     * theListShowsTheUsersNotificationsAndLoadsMore relies on.
     */
    private void addNotification(String id, String message, long date) {
        Map<String, String> row = new LinkedHashMap<>();
        for (String[] pair : new String[][]{{"NotificationId", id}, {"UserId", ANNA}, {"TaskId", PUMP_TASK},
                {"TaskTitle", "Replace boiler pump"}, {"HistoryWallId", ""}, {"RecordId", BOILER_REPAIR}, {"EntityId", "5"},
                {"ParentTaskId", ""}, {"IsTask", "1"}, {"IsNotified", "0"}, {"NotificationCreatedDate", "Date(" + date + ")"},
                {"NotificationMessage", message}}) {
            row.put(pair[0], pair[1]);
        }
        // Rows are keyed on NotificationId, and every caller passes its own id.
        server.store.insert("Notification", "NotificationId", row);
    }

    @Test
    public void theBadgeShowsTheServersCountWithATaskJustAssignedToTheUser() throws Exception {
        // Mark assigns Anna a task from his device: the server adds it to her notifications.
        Activity marks = start(TaskEventsTest.Host.class, null);
        // One-slot array so the anonymous listener can write the result back; 0 means the listener
        // has not been called yet.
        int[] code = {0};
        List<Pair<String, String>> task = new ArrayList<>();
        // Each pair becomes one form field in this order; UserID is MARK as creator and AssignedTo
        // is ANNA, which is what makes the server add a notification for ANNA.
        for (String[] pair : new String[][]{{"UserID", MARK}, {"RecordID", BOILER_REPAIR}, {"EntityID", "5"}, {"CategoryID", ""},
                {"TaskTitle", "Drain the header tank"}, {"Sharedwith", ""}, {"Priority", "45f514ca-d1ae-405a-a861-ff8a7ecdff2a"}, {"CraetedOn", "2024-05-07 09:00"},
                {"DueOn", ""}, {"Details", ""}, {"ParentTaskID", ""}, {"CompletedOn", ""}, {"Status", "ea456d61-8165-4c5b-a73f-313a2884b813"}, {"AssignedTo", ANNA},
                {"Flagged", "0"}}) {
            task.add(new Pair<>(pair[0], pair[1]));
        }
        new AddEditTaskProcess(marks, new AddEditBusinessListener() {
            public void onAddEditBussinessExecuted(boolean success, int resultCode, String message, String id) {
                code[0] = resultCode;
            }

            public void onEditTaskDetailFetched(boolean success, int resultCode, String message, TaskDetailClass detail) {
            }

            public void onViewTaskDetailFetched(boolean success, int resultCode, String message, ViewTaskDetailClass detail) {
            }
        }, task, 1, true).execute();
        // The wait ends on any nonzero code, so a failed save stops it early and the next
        // assertion reports the code.
        await(() -> code[0] != 0);
        assertEquals(1, code[0]);

        MainActivity main = main();
        // ANNA starts with 2 unread notifications, as
        // tappingACommentNotificationOpensTheWallAndMarksItRead checks, so the new assignment
        // lifts the count to 3.
        await(() -> badge(main).getText().toString().equals("3"));
        openList(main);
        // The newest notification is listed first.
        assertEquals("Task Drain the header tank updated by Mark Manager", messages(list(main)).get(0));
    }

    @Test
    public void theListShowsTheUsersNotificationsAndLoadsMore() throws Exception {
        // 21 rows with dates one millisecond apart, so n20 is the newest; together with the 3
        // already on the server ANNA has 24.
        for (int i = 0; i < 21; i++) {
            addNotification("n" + i, "Task Replace boiler pump updated by Mark Manager " + i, 1715000000000L + i);
        }
        MainActivity main = main();
        openList(main);
        ListView list = list(main);
        // A page holds 20, so only n20 down to n1 show at first, with a footer to load the rest.
        assertEquals(20, messages(list).size());
        assertEquals("Task Replace boiler pump updated by Mark Manager 20", messages(list).get(0));
        assertEquals(1, list.getFooterViewsCount());

        // The footer is the adapter's last position, and getView hands back the footer view
        // itself.
        TextView loadMore = (TextView) list.getAdapter().getView(list.getAdapter().getCount() - 1, null, list);
        assertEquals("Load More", loadMore.getText().toString());
        loadMore.performClick();
        // Loading more appends, so the first 20 keep their positions and the next page follows
        // them.
        await(() -> messages(list).size() > 20);
        List<String> all = messages(list);
        assertEquals(24, all.size());
        // A set of the same size shows that the second page repeats nothing from the first.
        assertEquals(24, new HashSet<>(all).size());
        // Position 20 is n0, the oldest added row, and positions 21 to 23 are the older
        // notifications that were on the server before the test.
        assertEquals(Arrays.asList("Eoin Engineer has commented on Replace boiler pump", "Task Order spare valves completed by Mark Manager",
                "Task Replace boiler pump updated by Mark Manager"), all.subList(21, 24));
        // With everything loaded the footer is removed.
        assertEquals(0, list.getFooterViewsCount());
    }

    @Test
    public void tappingATaskNotificationOpensThatTasksEditScreen() throws Exception {
        MainActivity main = main();
        openList(main);
        ListView list = list(main);
        // The row is found by its text, since its position depends on how many rows came before
        // it.
        int row = messages(list).indexOf("Task Replace boiler pump updated by Mark Manager");
        // getChildAt counts visible children, which lines up with the adapter position here
        // because the list has just loaded and is scrolled to the top.
        list.performItemClick(list.getChildAt(row), row, row);
        await(() -> screen(main) instanceof FragmentEditJobTask
                && ((TextView) main.findViewById(R.id.txtTaskTitleInET)).getText().toString().equals("Replace boiler pump"));
        // The edit screen receives the notification's task id as its TaskId argument.
        assertEquals(PUMP_TASK, screen(main).getArguments().getString("TaskId"));
    }

    @Test
    public void tappingACommentNotificationOpensTheWallAndMarksItRead() throws Exception {
        MainActivity main = main();
        // Unread count before the tap, so the drop to 1 below is measurable.
        assertEquals("2", badge(main).getText().toString());
        openList(main);
        ListView list = list(main);
        int row = messages(list).indexOf("Eoin Engineer has commented on Replace boiler pump");
        list.performItemClick(list.getChildAt(row), row, row);
        // The wall replacing the list and the badge going from 2 to 1 both follow from the tap.
        await(() -> screen(main) instanceof FragmentJobHistoryWallList && badge(main).getText().toString().equals("1"));
        // The read state is stored on the server too, not only in the badge.
        assertEquals("1", server.store.findOne("Notification", "NotificationId", "2a4c6e8f-0b19-4d3b-a7f9-1d3f5b7a9c72").get("IsNotified"));
    }

    @Test
    public void clearAllEmptiesTheListOnTheServer() throws Exception {
        MainActivity main = main();
        openList(main);
        // img_clear only asks for confirmation; nothing is cleared until the positive button is
        // pressed.
        main.findViewById(R.id.img_clear).performClick();
        AlertDialog confirm = (AlertDialog) ShadowDialog.getLatestDialog();
        assertEquals("Are you sure you want to clear all notifications?",
                ((TextView) confirm.findViewById(android.R.id.message)).getText().toString());
        confirm.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // On success the empty label is shown and the list is hidden.
        await(() -> main.findViewById(R.id.lblEmptyInNotificationsList).getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, list(main).getVisibility());
        // Clearing keeps every one of ANNA's rows in the store, each with IsDeleted set to 1.
        for (Map<String, Object> notification : server.store.find("Notification", "UserId", ANNA)) {
            assertEquals("1", notification.get("IsDeleted"));
        }
    }

    // ---- push ----

    /** Hands a push message to the service the manifest registers for MESSAGING_EVENT, as the device does. */
    @SuppressWarnings("unchecked")
    private static void push(String... keysAndValues) throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Bundle data = new Bundle();
        // Arguments alternate key and value; an odd count throws at keysAndValues[i + 1].
        for (int i = 0; i < keysAndValues.length; i += 2) data.putString(keysAndValues[i], keysAndValues[i + 1]);
        Intent event = new Intent("com.google.firebase.MESSAGING_EVENT").setPackage(app.getPackageName());
        // Resolving the class from the manifest's MESSAGING_EVENT entry, taking the first match,
        // means the test runs whichever service the app actually registers.
        String name = app.getPackageManager().queryIntentServices(event, 0).get(0).serviceInfo.name;
        // create() runs the service's setup before the message is handed to it directly on this
        // thread.
        Service service = Robolectric.buildService((Class<? extends Service>) Class.forName(name)).create().get();
        ((FirebaseMessagingService) service).onMessageReceived(new RemoteMessage(data));
    }

    private static NotificationManager tray() {
        return (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Taps the tray's only notification: the splash it opens hands over to the main screen. */
    private MainActivity tapTheTrayNotification(String title, String body) throws Exception {
        // Exactly one tray notification is expected, so a second one posted by the same push fails
        // the test.
        List<Notification> shown = shadowOf(tray()).getAllNotifications();
        assertEquals(1, shown.size());
        assertEquals(title, shadowOf(shown.get(0)).getContentTitle().toString());
        assertEquals(body, shadowOf(shown.get(0)).getContentText().toString());
        // Sending the content intent only records the launch on the shadow application; the test
        // then starts the splash itself with that intent.
        shown.get(0).contentIntent.send();
        Intent splash = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(ActivitySplash.class.getName(), splash.getComponent().getClassName());
        start(ActivitySplash.class, splash);
        // The splash hands over later; peek waits without consuming the intent, which
        // getNextStartedActivity then takes.
        await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        // MainActivity gets exactly the intent the splash produced, so whatever the splash
        // forwarded drives the routing.
        return start(MainActivity.class, next);
    }

    @Test
    public void aTaskPushShowsATrayNotificationWhoseTapOpensTheTask() throws Exception {
        // TaskID and RecordID both carry PUMP_TASK, and the created date is the current time.
        push("NotificationType", "11", "EntityID", "6", "RecordID", PUMP_TASK, "TaskID", PUMP_TASK, "title", "Replace boiler pump",
                "body", "Task Replace boiler pump updated by Mark Manager", "NotificationID", "8d0f2b4c-6e17-4a39-b5d7-9f1b3d5e7a71",
                "NotificationCreatedDate", "Date(" + System.currentTimeMillis() + ")", "HistoryWallID", "");
        MainActivity main = tapTheTrayNotification("Replace boiler pump", "Task Replace boiler pump updated by Mark Manager");
        // The notification is newer than Anna's data: the app syncs, then opens the task.
        await(() -> screen(main) instanceof FragmentEditJobTask
                && ((TextView) main.findViewById(R.id.txtTaskTitleInET)).getText().toString().equals("Replace boiler pump"));
        assertEquals(PUMP_TASK, screen(main).getArguments().getString("TaskId"));
        // Opening the task removes its notification from the tray.
        assertEquals(0, shadowOf(tray()).getAllNotifications().size());
    }

    @Test
    public void anOpportunityPushOpensTheOpportunityAndMarksItRead() throws Exception {
        // Call record that the opportunity push's RecordID names, created by MARK under the DAIRY
        // company, so the edit screen has a record to load.
        Map<String, String> call = new LinkedHashMap<>();
        for (String[] pair : new String[][]{{"CompanyCallID", "c0ffee00-0000-4000-8000-000000000101"}, {"CompanyID", DAIRY},
                {"ContactID", "6e8a0c2d-4f15-4b37-9d59-1b3d5f7a9c61"}, {"UserID", MARK}, {"Interest", "6"}, {"Value", "1200"}, {"IsActiveStatus", "1"},
                {"DeletedFlag", "0"}, {"ManagerID", MARK}, {"BusinessProjectID", ""}, {"CreatedBy", MARK}, {"CreatedOn", "Date(1715000000000)"}, {"IsUpdated", "0"}}) {
            call.put(pair[0], pair[1]);
        }
        server.store.insert("CompanyCall", "CompanyCallID", call);
        // Unread notification whose id 0pp0 is the push's NotificationID, so opening the
        // opportunity can mark it read.
        addNotification("0pp0", "Opportunity assigned to you by Mark Manager", System.currentTimeMillis());
        push("NotificationType", "101", "EntityID", "10", "RecordID", "c0ffee00-0000-4000-8000-000000000101", "title", "Opportunity",
                "body", "Opportunity assigned to you by Mark Manager", "NotificationID", "0pp0", "CallStageType", "P");
        MainActivity main = tapTheTrayNotification("Opportunity", "Opportunity assigned to you by Mark Manager");
        await(() -> screen(main) instanceof FragmentEditOpportunity
                && ((TextView) main.findViewById(R.id.txt_Company)).getText().toString().equals("Blarney Dairy Co-op"));
        // The read flag reaches the server after the screen has opened, so it gets a wait of its
        // own.
        await(() -> "1".equals(server.store.findOne("Notification", "NotificationId", "0pp0").get("IsNotified")));
    }
}
