package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.listeners.SyncListener;
import com.ixbevia.teamkonnect.service.SignalRService;

import org.junit.After;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The task manager's screens as the tests reach them: logged in as the manager against the backend
 * stand-in, MainActivity started and synced, Drawer › Task Manager's dashboard; the helpers tap,
 * type and pick from there.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class TaskManagerScreens {

    static final String PUMP_TASK = "70a81258-c338-48ca-a76d-80140570e9b8";
    static final String VALVES_TASK = "0f59eeae-4dea-453f-aab6-1fe88e49ac83";
    static final String BOILER_REPAIR = "dcb6c803-3d4a-454c-8997-845de2ccbbcf";
    static final String DAIRY = "5a9e1c3b-7d24-4f68-b2a0-8e6c4a2d0f41";
    static final String CHECKLIST_ENTRY = "9e2b4d6f-1a3c-4e5b-8f70-6a9c2e4b7d18";
    /** The manager's drawer entries (no Video Assist, which only engineers have). */
    static final int BUSINESS_LISTINGS = 0;
    static final int TASK_MANAGER = 1;

    StubServer server;
    ServiceController<SignalRService> signalR;
    MainActivity host;

    @Before
    public void openTaskManager() throws Exception {
        server = StubServer.start(0);
        FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "manager@example.com", "manager123");
        // Android binds MainActivity to SignalRService: here Robolectric hands it the service's binder.
        signalR = Robolectric.buildService(SignalRService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SignalRService.class), signalR.get().onBind(null));
        host = Robolectric.buildActivity(MainActivity.class).setup().get();
        sync();
        drawer(TASK_MANAGER);
        assertTrue(screen() instanceof FragmentTaskGroups);
        await(() -> !groupCounts().isEmpty());
    }

    @After
    public void stop() {
        signalR.destroy();
        server.stop();
    }

    void sync() throws InterruptedException {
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

    static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the drawer's entry at this position. */
    void drawer(int position) {
        ((ExpandableListView) view(R.id.left_drawer)).performItemClick(null, position, 0);
        idle();
    }

    View view(int id) {
        View view = host.findViewById(id);
        assertNotNull(host.getResources().getResourceEntryName(id), view);
        return view;
    }

    void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    void tap(int id) {
        view(id).performClick();
        idle();
    }

    /** Taps as a finger does: the touch goes down and up on the view, which then clicks itself. */
    static void press(View view) {
        long t = SystemClock.uptimeMillis();
        view.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 1, 1, 0));
        view.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, 1, 1, 0));
        idle();
    }

    String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    Fragment screen() {
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    /** The latest alert still showing, behind any progress dialog shown after it; null if none. */
    static AlertDialog alert() {
        return Dialogs.alert();
    }

    static String alertMessage() {
        return alert() == null ? null : String.valueOf(shadowOf(alert()).getMessage());
    }

    static void dismissAlert() {
        alert().dismiss();
        idle();
    }

    void offline() {
        shadowOf((ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The dashboard's tiles: group name to count. */
    Map<String, String> groupCounts() {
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
    void tapRow(int listId, int textId, String text) {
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
    static void choose(String item) throws InterruptedException {
        await(() -> Dialogs.list() != null);
        AlertDialog dialog = Dialogs.list();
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
    void pickTime(int field, int hour, int minute) throws InterruptedException {
        tap(field);
        await(() -> Dialogs.alert(dialog -> dialog instanceof TimePickerDialog) != null);
        TimePickerDialog picker = (TimePickerDialog) Dialogs.alert(dialog -> dialog instanceof TimePickerDialog);
        picker.updateTime(hour, minute);
        picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** The action bar's More button, then the popup entry with this title. */
    void more(String title) {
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
    void openJobTask(String title) throws InterruptedException {
        tapRow(R.id.lstTaskGroupsInTG, R.id.lblTaskGroupNameInTG, "Job");
        tapRow(R.id.lstTasksInVTL, R.id.textViewItemServiceVT, title);
        assertTrue(screen() instanceof FragmentEditJobTask);
        await(() -> text(R.id.txtTaskTitleInET).equals(title));
        // Its lists (status, priority, ...) load meanwhile; their progress dialogs hold the taps.
        await(() -> !Dialogs.loading());
        // The status picker offers its items once the task's status is shown from the loaded list.
        await(() -> !text(R.id.btnStatusSelectInET).isEmpty());
    }

    /** More › Add Task on the dashboard, the group and record picked, the title typed; priority and status as defaulted. */
    void addBusinessTask(String title, String details) throws InterruptedException {
        more("Add Task");
        assertTrue(screen() instanceof FragmentAddTaskMgrTask);
        // The task groups and the other lists load first; their progress dialogs hold the taps.
        await(() -> !Dialogs.loading());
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
        pickTime(R.id.btnAssignedTimeInAT, 8, 0);
        pickTime(R.id.btnDueTimeInAT, 17, 0);
        type(R.id.txtTaskTitleInAT, title);
        type(R.id.txtLatestTaskInAT, details);
        tap(R.id.imgView_Save);
    }
}
