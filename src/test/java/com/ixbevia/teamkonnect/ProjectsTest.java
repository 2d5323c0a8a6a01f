/*
 * Exercises the project list, the project and direct chats over the SignalR hub, and presence, by
 * starting MainActivity with push extras so that it syncs and opens a chosen screen. Each test
 * logs in against a fresh StubServer, registers SignalRService's binder for MainActivity, and
 * calls push() first to build the activity and wait for the target fragment. Other users are
 * HubConnection clients from device(), each adding relayed JSON objects to a synchronized list
 * that the test thread polls; stop() closes them, then the service and server. Wall and member
 * rows are read by creating and binding view holders directly rather than from what the
 * RecyclerView has laid out.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.ixbevia.teamkonnect.classes.MainMenu;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.database.DatabaseHelper;
import com.ixbevia.teamkonnect.pojo.ItemOnlineUsers;
import com.ixbevia.teamkonnect.pojo.ProjectCategory;
import com.ixbevia.teamkonnect.pojo.ProjectList;
import com.ixbevia.teamkonnect.service.SignalRService;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;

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
import org.robolectric.shadows.ShadowPopupMenu;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Projects, chat and presence through the app's own joins against the stand-in and
 * its chat hub: logged in as the admin, MainActivity is started as a project push starts it
 * (EntityID 16 or 17), syncs and opens the screen; Android's binding of SignalRService is
 * Robolectric handing MainActivity the service's binder. The other users' devices are plain
 * SignalR clients.
 */
@RunWith(RobolectricTestRunner.class)
public class ProjectsTest {
    /**
     * MANAGER and ENGINEER are other users on the server; ADMIN is the account the login signs in
     * as.
     */
    static final String MANAGER = "549b9c00-cb82-4711-b126-97219e2aab8f";
    static final String ENGINEER = "93d4cb01-f392-42f3-a783-bbee3cf91b51";
    static final String ADMIN = "3f75105a-a05b-42ea-bd63-40bce3bf2ae1";
    /**
     * The RecordID every push() passes; the project opened in these tests.
     */
    static final String BOILER_PROJECT = "a1f0c2e4-6b8d-4f1a-9c3e-5d7f9b1d3e11";

    private StubServer server;
    private ServiceController<SignalRService> service;
    /**
     * Replaced by each push(); screen(), view() and tap() all read from the latest activity.
     */
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Hub clients opened by device(), stopped in stop() before the server goes away.
     */
    private final List<HubConnection> devices = new ArrayList<>();

    @Before
    public void login() throws Exception {
        server = StubServer.start(0);
        FragmentLoginTest.login("http://127.0.0.1:" + server.port(), "admin@example.com", "admin123");
        Context app = RuntimeEnvironment.getApplication();
        service = Robolectric.buildService(SignalRService.class).create();
        // Makes MainActivity's bindService receive this service's binder, so the activity and
        // stop() deal with the same instance.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, SignalRService.class), service.get().onBind(null));
    }

    @After
    public void stop() {
        devices.forEach(HubConnection::stop);
        service.destroy();
        server.stop();
    }

    /** MainActivity as a push of this entity and type starts it, once its sync has opened the screen. */
    private void push(String entityId, String notificationType, String createdBy, Class<? extends Fragment> screen) throws Exception {
        // Extras shaped like a push's payload; nFlagForNotify is true only for EntityID 17.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)
                .putExtra("EntityID", entityId).putExtra("RecordID", BOILER_PROJECT)
                .putExtra("NotificationType", notificationType).putExtra("CreatedBy", createdBy)
                .putExtra("nFlagForNotify", entityId.equals("17"));
        // setup() brings the activity to resumed, which starts its sync; the wait is for the
        // requested fragment class to fill content_frame.
        controller = Robolectric.buildActivity(MainActivity.class, intent).setup();
        main = controller.get();
        await(() -> screen.isInstance(screen()));
    }

    /** Another user's device: a SignalR client collecting what the hub relays of one kind. */
    private List<JsonObject> device(String userId, String event) {
        // Each client identifies as userId through the query string, which
        // aDirectMessageReachesTheOtherUsersConnectionOnly relies on to see that only the
        // addressed user receives.
        HubConnection client = HubConnectionBuilder.create("http://127.0.0.1:" + server.port() + "/signalr?UserID=" + userId).build();
        // Synchronized because hub callbacks add from the client's threads while the test thread
        // reads size and items.
        List<JsonObject> received = Collections.synchronizedList(new ArrayList<>());
        client.on(event, received::add, JsonObject.class);
        // Every ChatTask relay also adds its task object to the same list, whatever event was
        // asked for; this is how the task-from-message test sees a task arrive.
        client.on("ChatTask", (id, task, shares, categories) -> received.add(task), String.class, JsonObject.class, JsonElement.class, JsonElement.class);
        // Blocks for up to 10 s so the client is connected before the test acts.
        client.start().blockingAwait(10, TimeUnit.SECONDS);
        devices.add(client);
        return received;
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Same 500 × 20 ms budget as NotificationsTest, but idle() runs only main-looper tasks already
     * due, without advancing the looper clock.
     */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Fragment screen() {
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        View view = main.findViewById(id);
        // A missing view fails with its resource name, which identifies it directly.
        assertNotNull(main.getResources().getResourceEntryName(id), view);
        return view;
    }

    private void tap(int id) {
        view(id).performClick();
        // Runs what the click posted to the main looper before the next check.
        idle();
    }

    /** The projects list: category name to the names of its projects. */
    private Map<String, List<String>> projects() {
        // Keeps categories in adapter order; with no adapter yet the map stays empty, so await can
        // poll this until data arrives.
        Map<String, List<String>> groups = new LinkedHashMap<>();
        ExpandableListAdapter adapter = ((ExpandableListView) view(R.id.expLst_Projects)).getExpandableListAdapter();
        for (int g = 0; adapter != null && g < adapter.getGroupCount(); g++) {
            List<String> names = new ArrayList<>();
            for (int c = 0; c < adapter.getChildrenCount(g); c++) {
                names.add(((ProjectList) adapter.getChild(g, c)).getProjectName());
            }
            groups.put(((ProjectCategory) adapter.getGroup(g)).getProjectCategoryName(), names);
        }
        return groups;
    }

    private void openBoilerProjectWall() throws Exception {
        push("16", "71", "", FragmentProjects.class);
        ExpandableListView list = (ExpandableListView) view(R.id.expLst_Projects);
        // Clicks the first child of the first group by turning its packed position into a flat
        // list position; aProjectOpensWithItsMembersAndFiles shows that this is Riverside Boiler
        // Install.
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        idle();
        // The screen switches once the looper is idled, so a plain assertion is enough here.
        assertTrue(screen() instanceof FragmentProjectView);
        tap(R.id.btn_ProjectWall);
        assertTrue(screen() instanceof FragmentProjectWall);
    }

    /** The wall's rows as they show: each one's message text. */
    private List<String> wall() {
        RecyclerView recycler = (RecyclerView) view(R.id.recyclerView_Wall);
        RecyclerView.Adapter adapter = recycler.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getItemCount(); i++) {
            // A holder is created and bound per position, so every row is read whatever is laid
            // out; each item's own view type picks the matching layout.
            RecyclerView.ViewHolder holder = adapter.createViewHolder(recycler, adapter.getItemViewType(i));
            adapter.bindViewHolder(holder, i);
            texts.add(((TextView) holder.itemView.findViewById(R.id.txt_Message)).getText().toString());
        }
        return texts;
    }

    private View wallRow(String text) {
        RecyclerView recycler = (RecyclerView) view(R.id.recyclerView_Wall);
        // The position comes from wall(); measuring and laying out at 480×800 then attaches the
        // row so it can take clicks, while a row outside that area comes back null.
        int position = wall().indexOf(text);
        assertTrue(text, position >= 0);
        recycler.measure(View.MeasureSpec.makeMeasureSpec(480, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(800, View.MeasureSpec.EXACTLY));
        recycler.layout(0, 0, 480, 800);
        return recycler.getLayoutManager().findViewByPosition(position);
    }

    /**
     * Writes into the chat box and taps Send; callers wait for the result themselves.
     */
    private void send(String text) {
        ((EditText) view(R.id.txt_ChatMessage)).setText(text);
        tap(R.id.btn_Send);
    }

    /**
     * Depth-first search, root included, returning the first view of the given type or null.
     */
    private static <T extends View> T find(View root, Class<T> type) {
        if (type.isInstance(root)) return type.cast(root);
        if (root instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) root).getChildCount(); i++) {
                T found = find(((ViewGroup) root).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    @Test
    public void theProjectListShowsTheServersProjectsByCategory() throws Exception {
        push("16", "71", "", FragmentProjects.class);
        Map<String, List<String>> projects = projects();
        // Each seeded category holds one project.
        assertEquals(List.of("Riverside Boiler Install"), projects.get("Installations"));
        assertEquals(List.of("Annual Service Round"), projects.get("Maintenance"));
    }

    @Test
    public void aCategoryAddedIsListed() throws Exception {
        push("16", "71", "", FragmentProjects.class);
        // The category dialog is the latest dialog shown once the tap has been idled.
        tap(R.id.btn_AddCategory);
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((EditText) dialog.findViewById(R.id.txtCategory)).setText("Warranty");
        dialog.findViewById(R.id.imgView_Save).performClick();
        await(() -> projects().containsKey("Warranty"));
        // Besides being listed, the category is stored locally exactly once, with IsUpdated '1'.
        assertEquals(1, new DatabaseHelper(main).getTableRows(ConsDB.TABLE_ProjectCategory,
                "ProjectCategoryName = ? AND IsUpdated = '1'", new String[]{"Warranty"}).length());
    }

    @Test
    public void aProjectOpensWithItsMembersAndFiles() throws Exception {
        push("16", "71", "", FragmentProjects.class);
        ExpandableListView list = (ExpandableListView) view(R.id.expLst_Projects);
        list.performItemClick(null, list.getFlatListPosition(ExpandableListView.getPackedPositionForChild(0, 0)), 0);
        idle();
        assertEquals("Riverside Boiler Install", ((TextView) view(R.id.lbl_ProjectName)).getText().toString());
        RecyclerView members = (RecyclerView) view(R.id.recyclerView_Members);
        List<String> names = new ArrayList<>();
        for (int i = 0; i < members.getAdapter().getItemCount(); i++) {
            // Every member row is built with view type 0.
            RecyclerView.ViewHolder holder = members.getAdapter().createViewHolder(members, 0);
            members.getAdapter().bindViewHolder(holder, i);
            names.add(((TextView) holder.itemView.findViewById(R.id.txt_ProjectTitle)).getText().toString());
        }
        // The members in this order, the signed-in admin included.
        assertEquals(List.of("Anna Admin", "Eoin Engineer", "Mark Manager"), names);
        ListAdapter files = ((ListView) view(R.id.lst_Files)).getAdapter();
        assertEquals(1, files.getCount());
        // The single file row is read by building it through getView.
        assertEquals("site-plan.pdf", ((TextView) files.getView(0, null, (ViewGroup) view(R.id.lst_Files)).findViewById(R.id.txt_FileName)).getText().toString());
    }

    @Test
    public void aMessageComesBackThroughTheHubToTheWallAndStaysInTheHistory() throws Exception {
        openBoilerProjectWall();
        // Connected after the wall opens, so this device only counts messages sent from here on.
        List<JsonObject> manager = device(MANAGER, "ProjectMessage");
        // The wall opens with the one message already on the server.
        assertEquals(List.of("The boiler is delivered on Monday"), wall());
        send("Pipes arrive at 9");
        await(() -> wall().contains("Pipes arrive at 9"));
        // The hub relays the message to MANAGER as ProjectMessage, carrying the text in
        // ChatContentDescription.
        await(() -> manager.size() == 1);
        assertEquals("Pipes arrive at 9", manager.get(0).get("ChatContentDescription").getAsString());

        // The history is the hub's: a device with no chat yet gets it with the project sync of a 16/73 push.
        new DatabaseHelper(main).clearTable(ConsDB.TABLE_ChatHistoryProjects);
        // The first activity is destroyed before push() builds its replacement.
        controller.pause().stop().destroy();
        push("16", "73", "", FragmentProjectView.class);
        tap(R.id.btn_ProjectWall);
        // After the local table was emptied, both messages come back in the order they were sent.
        assertEquals(List.of("The boiler is delivered on Monday", "Pipes arrive at 9"), wall());
    }

    @Test
    public void anOwnMessageIsEditedThenDeleted() throws Exception {
        openBoilerProjectWall();
        send("Pipes arrive at 9");
        await(() -> wall().contains("Pipes arrive at 9"));

        // A long press on one's own row opens the popup, whose listener is then called directly
        // with the Edit item, as a tap on it would.
        wallRow("Pipes arrive at 9").performLongClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.chat_edit));
        android.support.v7.app.AlertDialog edit = (android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog();
        // The edit dialog's text field is found by type, since the test has no id for it.
        find(edit.getWindow().getDecorView(), EditText.class).setText("Pipes arrive at 10");
        edit.getButton(Dialog.BUTTON_POSITIVE).performClick();
        // The edited text replaces the original row.
        await(() -> wall().contains("Pipes arrive at 10"));

        wallRow("Pipes arrive at 10").performLongClick();
        shadowOf(ShadowPopupMenu.getLatestPopupMenu()).getOnMenuItemClickListener()
                .onMenuItemClick(ShadowPopupMenu.getLatestPopupMenu().getMenu().findItem(R.id.chat_delete));
        ((android.support.v7.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(Dialog.BUTTON_POSITIVE).performClick();
        // Once deleted, only the message that was there before the test remains.
        await(() -> wall().equals(List.of("The boiler is delivered on Monday")));
    }

    @Test
    public void aDirectMessageReachesTheOtherUsersConnectionOnly() throws Exception {
        // CreatedBy is ENGINEER, and the wall this opens is titled with that user's display name.
        push("17", "74", ENGINEER, FragmentProjectWall.class);
        assertEquals("Eoin Engineer", ((TextView) view(R.id.lbl_Title)).getText().toString().trim());
        // Both devices connect after the wall is open, while only ENGINEER is the message's
        // addressee.
        List<JsonObject> engineer = device(ENGINEER, "UserMessage");
        List<JsonObject> manager = device(MANAGER, "UserMessage");
        send("Can you call the site?");
        await(() -> engineer.size() == 1);
        assertEquals("Can you call the site?", engineer.get(0).get("ChatContentDescription").getAsString());
        // Waiting for one's own copy on the wall first gives a misrouted relay to MANAGER time to
        // arrive before the empty check.
        await(() -> wall().contains("Can you call the site?"));
        assertTrue(manager.isEmpty());
    }

    @Test
    public void aTaskMadeFromAMessageReachesTheMembersAndIsInTheProjectTaskList() throws Exception {
        openBoilerProjectWall();
        List<JsonObject> manager = device(MANAGER, "ProjectMessage");
        View row = wallRow("The boiler is delivered on Monday");
        row.performClick();
        // The row is clicked before its task icon, and the icon opens the task dialog.
        row.findViewById(R.id.imgView_Task).performClick();
        idle();
        Dialog dialog = ShadowDialog.getLatestDialog();
        for (int spinner : new int[]{R.id.spin_Category, R.id.spin_Priority, R.id.spin_Status, R.id.spin_AssignTo}) {
            // Each spinner fills asynchronously; selecting index 1 needs at least two entries.
            await(() -> ((Spinner) dialog.findViewById(spinner)).getCount() > 1);
            ((Spinner) dialog.findViewById(spinner)).setSelection(1);
        }
        dialog.findViewById(R.id.imgView_Save).performClick();
        // The task reaches MANAGER through the ChatTask handler that device() registers, with the
        // message text as taskTitle.
        await(() -> manager.size() == 1);
        assertEquals("The boiler is delivered on Monday", manager.get(0).get("taskTitle").getAsString());
        Map<String, Object> task = server.store.findOne("task", "TaskTitle", "The boiler is delivered on Monday");
        // The stored task points back through ProjectChatHistoryID to the chat message it was made
        // from.
        assertEquals("d4e6a8c0-2b4d-4e6f-9a8b-0c2e4a6c8e44", task.get("ProjectChatHistoryID"));

        // Drawer › Task Manager › Project
        ExpandableListView drawer = (ExpandableListView) view(R.id.left_drawer);
        // The Task Manager group is found by title rather than position.
        for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
            if (((MainMenu) drawer.getExpandableListAdapter().getGroup(g)).getMenuTitle().equals("Task Manager")) {
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
            }
        }
        await(() -> screen() instanceof FragmentTaskGroups && ((ListView) view(R.id.lstTaskGroupsInTG)).getAdapter() != null);
        ListView groups = (ListView) view(R.id.lstTaskGroupsInTG);
        // Each group row is built through getView to read its name and count; the Project group
        // must count 1, the task just made.
        for (int i = 0; i < groups.getAdapter().getCount(); i++) {
            View group = groups.getAdapter().getView(i, null, groups);
            if (((TextView) group.findViewById(R.id.lblTaskGroupNameInTG)).getText().toString().equals("Project")) {
                assertEquals("1", ((TextView) group.findViewById(R.id.lblTaskGroupCountInTG)).getText().toString());
                // Clicks by position, so no attached child view is needed.
                shadowOf(groups).performItemClick(i);
            }
        }
        // The Project group's list holds exactly the new task.
        await(() -> screen() instanceof FragmentViewTaskList && ((ListView) view(R.id.lstTasksInVTL)).getAdapter() != null
                && ((ListView) view(R.id.lstTasksInVTL)).getAdapter().getCount() == 1);
    }

    @Test
    public void presenceListsTheConnectedUsers() throws Exception {
        push("16", "71", "", FragmentProjects.class);
        // Only the connection matters here: it makes MANAGER online; the returned list is not
        // used.
        device(MANAGER, "ProjectMessage");
        // Each onStart asks GetAllChatUsersStatus
        controller.pause().stop().restart().start().resume();
        // The app's own connection makes ADMIN online, and ENGINEER, with no connection, is
        // reported offline.
        await(() -> Boolean.TRUE.equals(online().get(MANAGER)));
        assertEquals(Boolean.TRUE, online().get(ADMIN));
        assertEquals(Boolean.FALSE, online().get(ENGINEER));
    }

    private Map<String, Boolean> online() {
        Map<String, Boolean> users = new LinkedHashMap<>();
        // The loop reads a copy of the application's list; a later entry for the same user
        // overwrites an earlier one.
        for (ItemOnlineUsers user : new ArrayList<>(MyApplication.getInstance().getOnlineUsers())) {
            users.put(user.getUserId(), user.isOnline());
        }
        return users;
    }
}
