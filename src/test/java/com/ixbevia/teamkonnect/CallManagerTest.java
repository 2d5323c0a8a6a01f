package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Adapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.classes.CommonClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.SyncListener;
import com.ixbevia.teamkonnect.pojo.CallStages;
import com.ixbevia.teamkonnect.pojo.OpportunityList;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Calls and opportunities (J19-J28) through the app's own joins, against the backend stand-in:
 * logged in and synced as after login, each flow starts where the app starts it (a business's
 * detail screen, Drawer › Call Manager, Drawer › Opportunities, put in content_frame with the
 * app_title action bar as MainActivity does) and goes on by taps.
 */
@RunWith(RobolectricTestRunner.class)
public class CallManagerTest {

    static final String BLARNEY_DAIRY = "5a9e1c3b-7d24-4f68-b2a0-8e6c4a2d0f41";

    /** MainActivity's frame for the drawer's screens and its custom action bar. */
    public static class Host extends AppCompatActivity {
        @Override
        protected void onCreate(Bundle savedInstanceState) {
            setTheme(R.style.AppTheme);
            super.onCreate(savedInstanceState);
            FrameLayout frame = new FrameLayout(this);
            frame.setId(R.id.content_frame);
            setContentView(frame);
            getSupportActionBar().setDisplayShowCustomEnabled(true);
            getSupportActionBar().setCustomView(R.layout.app_title);
        }
    }

    private StubServer server;
    private Host host;

    @Before
    public void loginAndSync() throws Exception {
        server = StubServer.start(0);
        for (String[] product : new String[][]{{"p-pump", "Circulating pump", "120.00"}, {"p-valve", "Pressure valve", "25.00"}, {"p-vessel", "Expansion vessel", "65.00"}}) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("ProductID", product[0]);
            row.put("ProductName", product[1]);
            row.put("SellingPrice", product[2]);
            row.put("DeletedFlag", "0");
            server.store.insert("Products", "ProductID", row);
        }
        FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "manager@example.com", "manager123");
        host = Robolectric.buildActivity(Host.class).setup().get();
        sync();
    }

    @After
    public void stop() {
        server.stop();
    }

    private void sync() throws InterruptedException {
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

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, while the app's background tasks run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Puts a screen in content_frame as the drawer and the screens do. */
    private void open(Fragment fragment, String title) {
        host.getSupportFragmentManager().beginTransaction().replace(R.id.content_frame, fragment, title).addToBackStack(title).commit();
        idle();
    }

    private Fragment screen() {
        return host.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        View view = host.findViewById(id);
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

    private String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    /** Waits for the alert with this message and taps its OK. */
    private void ok(String message) throws InterruptedException {
        await(() -> message.equals(alertMessage()));
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
    }

    /** Taps the action bar's More and the entry of the drop-down with this title. */
    private void more(String title) {
        tap(R.id.btnMore);
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView list = (ListView) popup.getContentView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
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
        RecyclerView stages = (RecyclerView) dialog.findViewById(R.id.stageRV);
        stages.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        stages.layout(0, 0, 1000, 4000);
        for (int i = 0; i < stages.getChildCount(); i++) {
            View row = stages.getChildAt(i);
            if (((TextView) row.findViewById(R.id.header)).getText().toString().equals(name)) {
                float x = row.getLeft() + row.getWidth() / 2f, y = row.getTop() + row.getHeight() / 2f;
                long t = SystemClock.uptimeMillis();
                stages.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
                stages.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_UP, x, y, 0));
                idle();
                assertEquals(name, text(field));
                return;
            }
        }
        throw new AssertionError("no stage " + name);
    }

    /** In the interest picker, ticks the products named, each with value and quantity, and saves. */
    private void interests(String... nameValueQty) {
        tap(R.id.txt_Interest);
        DialogFragment picker = (DialogFragment) host.getSupportFragmentManager().findFragmentByTag("Sample Fragment");
        ViewGroup rows = (ViewGroup) picker.getDialog().findViewById(R.id.layout_Interests);
        for (int i = 0; i < rows.getChildCount(); i++) {
            View row = rows.getChildAt(i);
            CheckBox product = (CheckBox) row.findViewById(R.id.chk_Interest);
            for (int k = 0; k < nameValueQty.length; k += 3) {
                if (product.getText().toString().equals(nameValueQty[k])) {
                    product.setChecked(true);
                    ((EditText) row.findViewById(R.id.txt_Value)).setText(nameValueQty[k + 1]);
                    ((EditText) row.findViewById(R.id.txt_Qty)).setText(nameValueQty[k + 2]);
                }
            }
        }
        picker.getDialog().findViewById(R.id.imgView_Save).performClick();
        idle();
    }

    /** The rows a list screen shows. */
    private <T> List<T> rows(int listId) {
        Adapter adapter = ((ListView) view(listId)).getAdapter();
        List<T> rows = new ArrayList<>();
        for (int i = 0; adapter != null && i < adapter.getCount(); i++) {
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
        await(() -> this.<CallStages>rows(listId).stream().anyMatch(s -> name.equals(s.getStageName())));
        return this.<CallStages>rows(listId).stream().filter(s -> name.equals(s.getStageName())).findFirst().get();
    }

    /** Opens the business's detail screen as the business list does. */
    private void openBusiness() throws InterruptedException {
        Fragment detail = new FragmentBusinessDetail();
        Bundle args = new Bundle();
        args.putString("B_CompanyId", BLARNEY_DAIRY);
        args.putBoolean("isAllAccount", false);
        detail.setArguments(args);
        open(detail, "BusinessDetail");
        await(() -> text(R.id.lblCompanyNameInBD).equals("Blarney Dairy Co-op"));
    }

    /** From the business's detail: its call button, a call with two interests at "Cold Call", saved. */
    private void addCallFromBusiness() throws InterruptedException {
        openBusiness();
        tap(R.id.fb_call_add);
        assertTrue(screen() instanceof FragmentAddCallManager);
        assertEquals("Blarney Dairy Co-op", text(R.id.txt_Company));
        type(R.id.txt_Comments, "Asked about a new pump");
        stage(R.id.txt_stage, "Cold Call");
        interests("Circulating pump", "120", "1", "Pressure valve", "25", "2");
        assertEquals("Circulating pump,Pressure valve", text(R.id.txt_Interest));
        assertEquals(String.format("%.2f", 170.0), text(R.id.txt_Value));
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");
    }

    private List<OpportunityList> callEvents() throws InterruptedException {
        more("Call Events");
        assertTrue(screen() instanceof FragmentCallEventList);
        await(() -> !this.<OpportunityList>rows(R.id.lvCategoryList).isEmpty());
        return rows(R.id.lvCategoryList);
    }

    @Test
    public void aCallAddedFromABusinessIsInItsCallEventsAndGoesUpOnSync() throws Exception {
        addCallFromBusiness();

        assertTrue(screen() instanceof FragmentBusinessDetail);
        List<OpportunityList> calls = callEvents();
        assertEquals(1, calls.size());
        assertEquals("Blarney Dairy Co-op", calls.get(0).getCompanyName());
        assertEquals("Cold Call", calls.get(0).getStageName());
        assertEquals("Asked about a new pump", calls.get(0).getComments());

        sync();
        String callId = calls.get(0).getCompanyCallID();
        assertEquals(BLARNEY_DAIRY, server.store.findOne(ConsDB.TABLE_CompanyCall, "CompanyCallID", callId).get("CompanyID"));
        assertEquals(2, server.store.find(ConsDB.TABLE_CompanyCallInterest, "CompanyCallID", callId).size());
        assertEquals("1", server.store.findOne(ConsDB.TABLE_CallDetails, "CompanyCallID", callId).get("StageID"));
        assertEquals(0, new AppUserHelper(host).getTableRows(ConsDB.TABLE_CompanyCall, "IsUpdated = ?", new String[]{"1"}).length());
    }

    @Test
    public void anEditedCallWithANewCallDetailShowsItOnItsHistoryWall() throws Exception {
        addCallFromBusiness();
        callEvents();
        tapRow(R.id.lvCategoryList, 0);
        assertTrue(screen() instanceof FragmentEditCallManager);
        type(R.id.txt_Value, "300");
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");

        assertTrue(screen() instanceof FragmentCallEventList);
        await(() -> !this.<OpportunityList>rows(R.id.lvCategoryList).isEmpty());
        assertEquals(300.0, Double.parseDouble(this.<OpportunityList>rows(R.id.lvCategoryList).get(0).getValue()), 0.001);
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
        RecyclerView wall = (RecyclerView) view(R.id.recyclerView_HistoryWall);
        await(() -> wall.getAdapter() != null && wall.getAdapter().getItemCount() == 2);
        wall.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(4000, View.MeasureSpec.EXACTLY));
        wall.layout(0, 0, 1000, 4000);
        String newest = ((TextView) wall.getChildAt(1).findViewById(R.id.txt_Message)).getText().toString();
        assertTrue(newest, newest.startsWith("Opportunity Call Added") && newest.endsWith("Stage Call Back"));
    }

    @Test
    public void theCallListingCountsACallUnderItsStage() throws Exception {
        addCallFromBusiness();
        open(new FragmentCallManagerCategoryList(), "Call Manager");

        CallStages coldCall = stageRow(R.id.listView_Opportunity, "Cold Call");
        assertEquals(1, coldCall.getCompanyCallCount());
        assertEquals(0, stageRow(R.id.listView_Opportunity, "Call Back").getCompanyCallCount());
        tapRow(R.id.listView_Opportunity, this.<CallStages>rows(R.id.listView_Opportunity).indexOf(coldCall));
        assertTrue(screen() instanceof FragmentCallOpportunityList);
        await(() -> !this.<OpportunityList>rows(R.id.listView_Opportunity).isEmpty());
        assertEquals("Blarney Dairy Co-op", this.<OpportunityList>rows(R.id.listView_Opportunity).get(0).getCompanyName());
    }

    @Test
    public void aCallOpportunityRecordedFromABusinessIsCountedUnderItsStage() throws Exception {
        openBusiness();
        more("Call Opportunity");
        assertTrue(screen() instanceof FragmentCallOpportunity);
        assertEquals("Blarney Dairy Co-op", text(R.id.txt_Company));
        Spinner stages = (Spinner) view(R.id.spinner_Stage);
        for (int i = 0; i < stages.getCount(); i++) {
            if (((CommonClass) stages.getItemAtPosition(i)).getObjName().equals("Call Back")) {
                stages.setSelection(i);
            }
        }
        tap(R.id.txt_NextCallDueDate);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        idle();
        type(R.id.txt_Comments, "Wants a callback next week");
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");

        assertTrue(screen() instanceof FragmentCallCategoryList);
        assertEquals(1, stageRow(R.id.listView_Opportunity, "Call Back").getCompanyCallCount());
    }

    @Test
    public void anOpportunityAddedIsInThePipelineUnderItsStage() throws Exception {
        open(new FragmentOpportunityCategoryList(), "Opportunities");
        tap(R.id.fab);
        assertTrue(screen() instanceof FragmentAddOpportunity);
        tap(R.id.txt_Company);
        assertTrue(screen() instanceof DialogFragmentRecordList);
        type(R.id.txt_Search, "harbour");
        assertEquals(1, rows(R.id.lv_Records).size());
        tapRow(R.id.lv_Records, 0);
        assertTrue(screen() instanceof FragmentAddOpportunity);
        assertEquals("Harbour View Hotel", text(R.id.txt_Company));
        type(R.id.txt_Comments, "Refit of twelve rooms");
        stage(R.id.txt_stage, "50% Prospect");
        tap(R.id.imgView_Save);
        ok("Opportunity saved successfully");

        assertTrue(screen() instanceof FragmentOpportunityCategoryList);
        CallStages prospect = stageRow(R.id.listView_Opportunity, "50% Prospect");
        assertEquals(1, prospect.getCompanyCallCount());
        tapRow(R.id.listView_Opportunity, this.<CallStages>rows(R.id.listView_Opportunity).indexOf(prospect));
        assertTrue(screen() instanceof FragmentOpportunityList);
        await(() -> !this.<OpportunityList>rows(R.id.listView_Opportunity).isEmpty());
        assertEquals("Harbour View Hotel", this.<OpportunityList>rows(R.id.listView_Opportunity).get(0).getCompanyName());
    }

    @Test
    public void aCallWithoutCommentsIsRefused() throws Exception {
        openBusiness();
        tap(R.id.fb_call_add);
        stage(R.id.txt_stage, "Cold Call");
        tap(R.id.imgView_Save);

        assertEquals("Please enter comments", alertMessage());
        assertTrue(screen() instanceof FragmentAddCallManager);
        assertEquals(0, new AppUserHelper(host).getTableRows(ConsDB.TABLE_CompanyCall, null, null).length());
    }
}
