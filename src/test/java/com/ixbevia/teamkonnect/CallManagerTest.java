/*
 * Drives the app's call and opportunity screens end to end under Robolectric against a local
 * StubServer, then checks what the screens show, what the local database holds and what the server
 * received. Before each test, loginAndSync logs in, hands MainActivity the chat service's binder,
 * launches it with auto sync and waits for that sync to finish. After each test, stop tears the
 * service and server down. The private helpers act as a user would: drawer, more, stage,
 * interests, select and tapRow perform taps. The idle and await helpers pump the main looper, so
 * fragment transactions, dialogs and background results land before assertions read screen(),
 * rows(...) or alert(...).
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MainMenu;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.pojo.CallStages;
import com.ixbevia.teamkonnect.pojo.OpportunityList;
import com.ixbevia.teamkonnect.service.SignalRService;

import org.json.JSONArray;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Calls and opportunities through the app's own joins, against the backend stand-in:
 * logged in as Anna Admin (Blarney Dairy Co-op's account manager), MainActivity as the login
 * starts it, with its sync; each flow starts where the app starts it (a business's detail screen
 * from Drawer › Business Listings, Drawer › Call Manager, Drawer › Opportunities) and goes on by
 * taps; Drawer › Settings › Sync takes the calls up.
 */
@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

    /**
     * Record IDs in the server's seed data, compared against the CompanyID and BusinessProjectID
     * the server stores for synced calls and against the CompanyID of local call rows.
     */
    static final String BLARNEY_DAIRY = "5a9e1c3b-7d24-4f68-b2a0-8e6c4a2d0f41";
    static final String CORK_DAIRY_EXTENSION = "4b8d2f6a-0c13-4e57-9a1b-3d5f7b9e1c81";
    static final String HARBOUR_VIEW = "b3d7f1a5-9e26-4c8b-a4e0-2f8b6d4c1e42";

    /**
     * Per-test state, created afresh by loginAndSync and released by stop.
     */
    private StubServer server;
    private ServiceController<SignalRService> service;
    private MainActivity host;

    @Before
    public void loginAndSync() throws Exception {
        // Port 0 lets the server choose a free port, which port() reads back to build the base URL
        // the login is given.
        server = StubServer.start(0);
        // These flags are static MainActivity state, so without this reset a value set during an
        // earlier test in the same JVM would carry into this one.
        MainActivity.isMyContactFlag = MainActivity.isMyAccountFlag = MainActivity.isAllAccountFlag = false;
        FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "admin@example.com", "admin123");
        // MainActivity binds the chat service, which Robolectric hands over once it is registered.
        service = Robolectric.buildService(SignalRService.class).create();
        // Maps the service's component name to the binder from its onBind, so MainActivity's
        // bindService receives that binder instead of nothing.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SignalRService.class), service.get().onBind(null));
        // setup() takes the activity through create, start and resume; the "autosync" extra is set
        // to true so the sync starts on launch.
        host = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("autosync", true)).setup().get();
        // The sync that follows a login, done once its progress dialog is gone.
        await(() -> AppUtils.getAppPreference().contains("SyncRunDateTime")
                && ShadowDialog.getShownDialogs().stream().noneMatch(dialog -> dialog instanceof ProgressDialog && dialog.isShowing()));
    }

    @After
    public void stop() {
        // JUnit runs this after every test, failing ones included, so each test gets its own
        // service and server port.
        service.destroy();
        server.stop();
    }

    private static void idle() {
        // Runs the tasks queued on the main looper, so UI work posted by a tap (fragment
        // transactions, dialog shows, list updates) happens before the next step reads the screen.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, while the app's background tasks run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Gives up after 500 rounds of a 20 ms sleep, about ten seconds plus idling time. The
        // sleep lets background threads progress, and idle then delivers what they posted to the
        // main thread.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        // The condition is checked once more here, so a condition that became true on the last
        // round still passes.
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the drawer's group with this title and, if given, that entry of the group. */
    private void drawer(String group, String entry) {
        // The drawer's groups and children are MainMenu items matched by title.
        ExpandableListView drawer = (ExpandableListView) view(R.id.left_drawer);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        for (int g = 0; g < menu.getGroupCount(); g++) {
            if (((MainMenu) menu.getGroup(g)).getMenuTitle().equals(group)) {
                // Tapping the group first expands it, so its children are placed in the flat list
                // that the child's flat-position lookup below relies on.
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
                // A null entry taps only the group, as for Call Manager and Opportunities.
                for (int c = 0; entry != null && c < menu.getChildrenCount(g); c++) {
                    if (((MainMenu) menu.getChild(g, c)).getMenuTitle().equals(entry)) {
                        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(g, c)), 0);
                    }
                }
                idle();
                return;
            }
        }
        // Reached only when no group has this title.
        throw new AssertionError("no drawer group " + group);
    }

    private Fragment screen() {
        // A tap commits its fragment replace asynchronously; executing pending transactions first
        // keeps findFragmentById from returning the previous screen.
        host.getSupportFragmentManager().executePendingTransactions();
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        View view = host.findViewById(id);
        // The failure message is the id's resource entry name, so a missing view is named in the
        // test report.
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

    /** The alert showing with this message (another screen's progress dialog may have come after it). */
    private AlertDialog alert(String message) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            // getShownDialogs also keeps dismissed dialogs, hence the isShowing check. The message
            // is compared via String.valueOf because the shadow returns a CharSequence.
            if (dialog instanceof AlertDialog && dialog.isShowing() && message.equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                return (AlertDialog) dialog;
            }
        }
        // Null, rather than an exception, lets callers poll for the alert with await or assert its
        // presence.
        return null;
    }

    /** Waits for the alert with this message and taps its OK. */
    private void ok(String message) throws InterruptedException {
        await(() -> alert(message) != null);
        // The positive button is the dialog's OK; tapping it runs whatever the screen does after a
        // save, such as going back.
        alert(message).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the action bar's More and the entry of the drop-down with this title. */
    private void more(String title) {
        tap(R.id.btnMore);
        // The More drop-down is a PopupWindow, and the latest one is the popup this tap just
        // opened.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            // Items of other types in the drop-down's adapter are skipped.
            if (item instanceof MoreMenuModel && ((MoreMenuModel) item).getTitle().equals(title)) {
                shadowOf(list).performItemClick(i);
                idle();
                return;
            }
        }
        throw new AssertionError("no More entry " + title);
    }

    /** Taps the stage field and, in the stage popup, the stage with this name. */
    private void stage(int field, String name) {
        tap(field);
        Dialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        // The stage chooser is the latest alert dialog, and its rows live in this RecyclerView.
        RecyclerView stages = (RecyclerView) dialog.findViewById(R.id.stageRV);
        // A RecyclerView creates its row views only during layout, so it is measured at exactly
        // 1000 by 4000 pixels and laid out first. Rows that would fall below 4000 pixels are not
        // created and could not be found.
        stages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        stages.layout(0, 0, 1000, 4000);
        for (int i = 0; i < stages.getChildCount(); i++) {
            View row = stages.getChildAt(i);
            if (((TextView) row.findViewById(R.id.header)).getText().toString().equals(name)) {
                // The tap point is the row's centre in the RecyclerView's coordinates.
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                // A down then an up event at the same point, 10 ms apart, delivers a tap through
                // the RecyclerView's touch handling, as a finger would.
                stages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                stages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                // The popup writes the chosen stage's name into the field, which confirms the tap
                // reached the row.
                assertEquals(name, text(field));
                return;
            }
        }
        throw new AssertionError("no stage " + name);
    }

    /** In the interest picker, ticks the products named, each with value and quantity, and saves. */
    private void interests(String... nameValueQty) {
        tap(R.id.txt_Interest);
        // The picker is looked up by the tag "Sample Fragment", under which tapping the interest
        // field adds it.
        DialogFragment picker = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Sample Fragment");
        ViewGroup rows = (ViewGroup) picker.getDialog().findViewById(R.id.layout_Interests);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            CheckBox product = (CheckBox) row.findViewById(R.id.chk_Interest);
            // nameValueQty is read in triples of name, value and quantity. For example,
            // ("Circulating pump", "120", "1", "Pressure valve", "25", "2") is checked at k = 0
            // and k = 3, so its length must be a multiple of three.
            for (int k = 0; k < nameValueQty.length; k += 3) {
                if (product.getText().toString().equals(nameValueQty[k])) {
                    product.setChecked(true);
                    ((EditText) row.findViewById(R.id.txt_Value)).setText(nameValueQty[k + 1]);
                    ((EditText) row.findViewById(R.id.txt_Qty)).setText(nameValueQty[k + 2]);
                }
            }
        }
        // Saving closes the picker and fills the screen's interest and value fields from the
        // ticked rows.
        picker.getDialog().findViewById(R.id.imgView_Save).performClick();
        idle();
    }

    /** The rows a list screen shows. */
    private <T> List<T> rows(int listId) {
        // The adapter is null until a list has been given one, and rows then comes back empty,
        // which lets await poll on it.
        Adapter adapter = ((ListView) view(listId)).getAdapter();
        List<T> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
            // The cast is unchecked, so a wrong T fails only where the caller uses a row.
            @SuppressWarnings("unchecked") T row = (T) adapter.getItem(i);
            rows.add(row);
        }
        return rows;
    }

    private void tapRow(int listId, int position) {
        shadowOf((ListView) view(listId)).performItemClick(position);
        idle();
    }

    private CallStages stageRow(int listId, String name) throws InterruptedException {
        // The list loads in the background, so the stage is waited for before the first matching
        // row is fetched from the adapter again.
        await(() -> this.<CallStages>rows(listId).stream().anyMatch(s -> name.equals(s.getStageName())));
        return this.<CallStages>rows(listId).stream().filter(s -> name.equals(s.getStageName())).findFirst().get();
    }

    /** Taps the list's row whose name (a category's or a business's) is this, once it is listed. */
    private void tapNamed(int listId, String name) throws InterruptedException {
        // The index is taken after the wait, when the row is listed.
        await(() -> names(listId).contains(name));
        tapRow(listId, names(listId).indexOf(name));
    }

    private List<String> names(int listId) {
        List<String> names = new ArrayList<>();
        for (Object row : rows(listId)) {
            // Rows of other types add null, so indexes in names still line up with the list's
            // positions.
            names.add(row instanceof CategoryClass ? ((CategoryClass) row).getCategoryName()
                    : row instanceof BusinessListClass ? ((BusinessListClass) row).getCompanyName() : null);
        }
        return names;
    }

    /** Drawer › Business Listings › My Accounts › Dairy Farms › Blarney Dairy Co-op, its details loaded. */
    private void openBusiness() throws InterruptedException {
        drawer("Business Listings", null);
        // My Contacts opens first; its progress dialog holds the taps until they are loaded.
        await(() -> !Dialogs.loading());
        // Switches the listing to My Accounts, where the seeded business's category is found.
        tap(R.id.radbtnMyAccount);
        tapNamed(R.id.lvCategoryList, "Dairy Farms");
        tapNamed(R.id.lvBusinessList, "Blarney Dairy Co-op");
        // The detail screen fills its company label once the business's details are loaded.
        await(() -> text(R.id.lblCompanyNameInBD).equals("Blarney Dairy Co-op"));
    }

    /** From the business's detail: its call button, a call on its project with two interests at "Cold Call", saved. */
    private void addCallFromBusiness() throws InterruptedException {
        openBusiness();
        tap(R.id.fb_call_add);
        assertTrue(screen() instanceof FragmentAddCallManager);
        assertEquals("Blarney Dairy Co-op", text(R.id.txt_Company));
        // The project spinner holds the business's projects as CommonClass items.
        select(R.id.spinner_BusinessProject, "Cork Dairy Extension");
        type(R.id.txt_Comments, "Asked about a new pump");
        stage(R.id.txt_stage, "Cold Call");
        interests("Circulating pump", "120", "1", "Pressure valve", "25", "2");
        // The field shows the ticked names joined by commas, in the picker's row order.
        assertEquals("Circulating pump,Pressure valve", text(R.id.txt_Interest));
        // The total value is 120 × 1 + 25 × 2 = 170, shown with two decimals; it is formatted with
        // the same default locale the screen uses.
        assertEquals(String.format("%.2f", 170.0), text(R.id.txt_Value));
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");
    }

    /** Picks the spinner's row with this name. */
    private void select(int spinnerId, String name) {
        Spinner spinner = (Spinner) view(spinnerId);
        for (int i = 0; i < spinner.getCount(); i++) {
            // Spinner items are CommonClass, matched by getObjName; setSelection is enough, as no
            // tap on the spinner is needed.
            if (((CommonClass) spinner.getItemAtPosition(i)).getObjName().equals(name)) {
                spinner.setSelection(i);
                return;
            }
        }
        throw new AssertionError("no " + name);
    }

    /** The message of the history wall's entry at index, once the wall shows count entries. */
    private String wallEntry(int count, int index) throws InterruptedException {
        RecyclerView wall = (RecyclerView) view(R.id.recyclerView_HistoryWall);
        // The count must match exactly, so the wall is read only once every expected entry is in
        // its adapter.
        await(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() == count);
        // As in stage, the RecyclerView is laid out so that the entry at index has a row view to
        // read.
        wall.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        wall.layout(0, 0, 1000, 4000);
        return ((TextView) wall.getChildAt(index).findViewById(R.id.txt_Message)).getText().toString();
    }

    private List<OpportunityList> callEvents() throws InterruptedException {
        more("Call Events");
        assertTrue(screen() instanceof FragmentCallEventList);
        // The Call Events screen reuses the lvCategoryList id for its list of calls.
        await(() -> !this.<OpportunityList>rows(R.id.lvCategoryList).isEmpty());
        return rows(R.id.lvCategoryList);
    }

    @Test
    public void aCallAddedFromABusinessIsInItsCallEventsAndGoesUpOnSync() throws Exception {
        addCallFromBusiness();

        // Once the save is confirmed, the app returns to the business's detail screen.
        assertTrue(screen() instanceof FragmentBusinessDetail);
        List<OpportunityList> calls = callEvents();
        assertEquals(1, calls.size());
        assertEquals("Blarney Dairy Co-op", calls.get(0).getCompanyName());
        assertEquals("Cold Call", calls.get(0).getStageName());
        assertEquals("Asked about a new pump", calls.get(0).getComments());

        // Sync sits under the Settings group; its success alert marks the upload as done.
        drawer("Settings", "Sync");
        ok("Success!");
        // The call's ID comes from the local list and looks up the same call in the server's
        // store.
        String callId = calls.get(0).getCompanyCallID();
        assertEquals(BLARNEY_DAIRY, server.store.findOne(ConsDB.TABLE_CompanyCall, "CompanyCallID", callId).get("CompanyID"));
        assertEquals(CORK_DAIRY_EXTENSION, server.store.findOne(ConsDB.TABLE_CompanyCall, "CompanyCallID", callId).get("BusinessProjectID"));
        // Both ticked interests reached the server as interest rows of this call.
        assertEquals(2, server.store.find(ConsDB.TABLE_CompanyCallInterest, "CompanyCallID", callId).size());
        assertEquals("1", server.store.findOne(ConsDB.TABLE_CallDetails, "CompanyCallID", callId).get("StageID"));
        // IsUpdated = 1 marks local call rows not yet sent, so none is left after the sync.
        assertEquals(0, new AppUserHelper(host).getTableRows(ConsDB.TABLE_CompanyCall, "IsUpdated = ?", new String[]{"1"}).length());
    }

    @Test
    public void anEditedCallWithANewCallDetailShowsItOnItsHistoryWall() throws Exception {
        addCallFromBusiness();
        callEvents();
        // Row 0 is the only call, the one just added.
        tapRow(R.id.lvCategoryList, 0);
        assertTrue(screen() instanceof FragmentEditCallManager);
        // The value field is editable here, replacing the 170.00 total.
        type(R.id.txt_Value, "300");
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");

        assertTrue(screen() instanceof FragmentCallEventList);
        await(() -> !this.<OpportunityList>rows(R.id.lvCategoryList).isEmpty());
        // The list shows the value as text, so it is parsed and compared with a tolerance rather
        // than as a string.
        assertEquals(300.0, Double.parseDouble(this.<OpportunityList>rows(R.id.lvCategoryList).get(0).getValue()), 0.001);
        // Reopening the call brings back the edit screen, from which More › Add Call adds a call
        // detail.
        tapRow(R.id.lvCategoryList, 0);
        more("Add Call");
        assertTrue(screen() instanceof FragmentAddEditCall);
        type(R.id.txt_Comments, "Quote sent");
        stage(R.id.txt_stage, "Call Back");
        tap(R.id.imgView_Save);
        ok("Call details saved successfully");

        assertTrue(screen() instanceof FragmentEditCallManager);
        more("History Wall");
        assertTrue(screen() instanceof FragmentHistoryWall);
        // The wall then holds two entries, and the second one must describe the call detail just
        // added with its stage.
        String newest = wallEntry(2, 1);
        assertTrue(newest, newest.startsWith("Opportunity Call Added") && newest.endsWith("Stage Call Back"));
    }

    @Test
    public void theCallListingCountsACallUnderItsStage() throws Exception {
        addCallFromBusiness();
        drawer("Call Manager", null);
        assertTrue(screen() instanceof FragmentCallManagerCategoryList);

        // The listing loads stage counts in the background, so stageRow waits for the stage to be
        // listed.
        CallStages coldCall = stageRow(R.id.listView_Opportunity, "Cold Call");
        assertEquals(1, coldCall.getCompanyCallCount());
        // The count is per stage: the new call is counted only under its own stage.
        assertEquals(0, stageRow(R.id.listView_Opportunity, "Call Back").getCompanyCallCount());
        // The tapped row's position is found by stage, because the listing's order is not fixed
        // here.
        tapRow(R.id.listView_Opportunity, this.<CallStages>rows(R.id.listView_Opportunity).indexOf(coldCall));
        assertTrue(screen() instanceof FragmentCallOpportunityList);
        await(() -> !this.<OpportunityList>rows(R.id.listView_Opportunity).isEmpty());
        assertEquals("Blarney Dairy Co-op", this.<OpportunityList>rows(R.id.listView_Opportunity).get(0).getCompanyName());
    }

    /** From the business's detail: More › Call Opportunity at "Call Back", due today, with this value, saved. */
    private void recordCallOpportunity(String value) throws InterruptedException {
        openBusiness();
        more("Call Opportunity");
        assertTrue(screen() instanceof FragmentCallOpportunity);
        assertEquals("Blarney Dairy Co-op", text(R.id.txt_Company));
        select(R.id.spinner_Stage, "Call Back");
        // Opens the due-date picker; its positive button accepts the date it opens with.
        tap(R.id.txt_NextCallDueDate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        // One test passes an empty value, so saving must go through without one.
        type(R.id.txt_Value, value);
        type(R.id.txt_Comments, "Wants a callback next week");
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");
    }

    @Test
    public void aCallOpportunityRecordedFromABusinessIsCountedUnderItsStage() throws Exception {
        recordCallOpportunity("");

        // After this save, the app lands on the call category listing instead of the business's
        // detail.
        assertTrue(screen() instanceof FragmentCallCategoryList);
        assertEquals(1, stageRow(R.id.listView_Opportunity, "Call Back").getCompanyCallCount());
        tapRow(R.id.listView_Opportunity, this.<CallStages>rows(R.id.listView_Opportunity).indexOf(stageRow(R.id.listView_Opportunity, "Call Back")));
        assertTrue(screen() instanceof FragmentOpportunityList);
        await(() -> !this.<OpportunityList>rows(R.id.listView_Opportunity).isEmpty());
        assertEquals("Blarney Dairy Co-op", this.<OpportunityList>rows(R.id.listView_Opportunity).get(0).getCompanyName());
    }

    @Test
    public void aCallOpportunityOpensInEditOpportunityAndEditCallWithItsValuesAndSaves() throws Exception {
        // A value of 250 is recorded so both edit screens can be checked for 250.00.
        recordCallOpportunity("250");
        CallStages callBack = stageRow(R.id.listView_Opportunity, "Call Back");
        tapRow(R.id.listView_Opportunity, this.<CallStages>rows(R.id.listView_Opportunity).indexOf(callBack));
        await(() -> !this.<OpportunityList>rows(R.id.listView_Opportunity).isEmpty());
        // Row 0 is the call just recorded, the only one listed at Call Back.
        tapRow(R.id.listView_Opportunity, 0);
        assertTrue(screen() instanceof FragmentEditOpportunity);
        showsTheRecordedCallAndSaves();

        // The same call is opened again from the business's Call Events, to check the second edit
        // screen shows the same values.
        openBusiness();
        callEvents();
        tapRow(R.id.lvCategoryList, 0);
        assertTrue(screen() instanceof FragmentEditCallManager);
        showsTheRecordedCallAndSaves();
    }

    /** The edit screen shows the call recorded at "Call Back" for 250 with its company, and saves it. */
    private void showsTheRecordedCallAndSaves() throws InterruptedException {
        assertEquals("Blarney Dairy Co-op", text(R.id.txt_Company));
        assertEquals("Call Back", text(R.id.txt_Stage));
        // The value comes back with two decimals, 250 becoming 250.00.
        assertEquals(String.format("%.2f", 250.0), text(R.id.txt_Value));
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");
    }

    @Test
    public void anOpportunityAddedIsInThePipelineUnderItsStage() throws Exception {
        drawer("Opportunities", null);
        assertTrue(screen() instanceof FragmentOpportunityCategoryList);
        tap(R.id.fab);
        assertTrue(screen() instanceof FragmentAddOpportunity);
        // Interests are picked before the company, so they must survive the round trip through the
        // company picker.
        interests("Circulating pump", "120", "1", "Pressure valve", "25", "2");
        // The company picker replaces the screen, which comes back through onStart.
        tap(R.id.txt_Company);
        assertTrue(screen() instanceof DialogFragmentRecordList);
        // The search text leaves exactly one record, the hotel account.
        type(R.id.txt_Search, "harbour");
        assertEquals(1, rows(R.id.lv_Records).size());
        tapRow(R.id.lv_Records, 0);
        assertTrue(screen() instanceof FragmentAddOpportunity);
        assertEquals("Harbour View Hotel", text(R.id.txt_Company));
        type(R.id.txt_Comments, "Refit of twelve rooms");
        stage(R.id.txt_stage, "50% Prospect");
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");

        // The seed's Harbour View Hotel opportunity is synced; the new one is not yet. Its interests are stored with it.
        AppUserHelper db = new AppUserHelper(host);
        // IsUpdated = 1 selects only unsent rows, so the single match is the opportunity just
        // saved.
        JSONArray calls = db.getTableRows(ConsDB.TABLE_CompanyCall, "CompanyID = ? AND IsUpdated = ?", new String[]{HARBOUR_VIEW, "1"});
        assertEquals(1, calls.length());
        // Both ticked interests are stored against the new call's ID.
        assertEquals(2, db.getTableRows(ConsDB.TABLE_CompanyCallInterest, "CompanyCallID = ?",
                new String[]{calls.getJSONObject(0).getString("CompanyCallID")}).length());

        assertTrue(screen() instanceof FragmentOpportunityCategoryList);
        CallStages prospect = stageRow(R.id.listView_Opportunity, "50% Prospect");
        // The seed's Harbour View Hotel opportunity is at 50% Prospect too.
        assertEquals(2, prospect.getCompanyCallCount());
        tapRow(R.id.listView_Opportunity, this.<CallStages>rows(R.id.listView_Opportunity).indexOf(prospect));
        assertTrue(screen() instanceof FragmentOpportunityList);
        // The list is waited on until both opportunities at this stage are listed.
        await(() -> this.<OpportunityList>rows(R.id.listView_Opportunity).size() == 2);
        assertEquals("Harbour View Hotel", this.<OpportunityList>rows(R.id.listView_Opportunity).get(0).getCompanyName());
    }

    @Test
    public void anOpportunitysCallEditedShowsItsStageAndNamesItOnTheHistoryWall() throws Exception {
        // No call is added first; the test works on the seeded opportunity at 50% Prospect.
        drawer("Opportunities", null);
        tapRow(R.id.listView_Opportunity, this.<CallStages>rows(R.id.listView_Opportunity).indexOf(stageRow(R.id.listView_Opportunity, "50% Prospect")));
        await(() -> !this.<OpportunityList>rows(R.id.listView_Opportunity).isEmpty());
        tapRow(R.id.listView_Opportunity, 0);
        assertTrue(screen() instanceof FragmentEditOpportunity);
        // The edit icon opens the call detail screen, with the stage field filled from the
        // opportunity.
        tap(R.id.imgView_Edit);
        assertTrue(screen() instanceof FragmentAddEditCall);
        assertEquals("50% Prospect", text(R.id.txt_stage));
        tap(R.id.imgView_Save);
        ok("Call details saved successfully");
        more("History Wall");
        // Exactly one entry is expected, the call detail just saved.
        String entry = wallEntry(1, 0);
        assertTrue(entry, entry.endsWith("Stage 50% Prospect"));
    }

    @Test
    public void aCallWithoutCommentsIsRefused() throws Exception {
        openBusiness();
        tap(R.id.fb_call_add);
        // A stage is set but the comments stay empty, so the comments check is the one that
        // refuses the save.
        stage(R.id.txt_stage, "Cold Call");
        tap(R.id.imgView_Save);

        // Checked at once without waiting, so the alert must be showing right after the tap.
        assertNotNull(alert("Please enter comments"));
        assertTrue(screen() instanceof FragmentAddCallManager);
        // Nothing was written to the local database for the business.
        assertEquals(0, new AppUserHelper(host).getTableRows(ConsDB.TABLE_CompanyCall, "CompanyID = ?", new String[]{BLARNEY_DAIRY}).length());
    }
}
