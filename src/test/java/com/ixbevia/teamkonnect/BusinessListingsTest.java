/*
 * Drives the business-listing screens of MainActivity under Robolectric against a stub server.
 * Each test logs in, binds a freshly created SignalRService, opens the drawer's first entry and
 * then taps through lists, menus and forms. Helpers read list rows as text, tap views and rows,
 * pick More menu entries, switch the network off, and run a SyncProcess to completion; await idles
 * the main looper until a condition holds. Online tests check the server's store after a save.
 * Offline tests sync first, cut the network, and check the local tables, including the Update twin
 * tables that a later sync sends.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.MoreMenuModel;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.listeners.SyncListener;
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

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * Business listings and contacts through the app's own joins: logged in against the
 * backend stand-in as Anna Admin (the account manager of Blarney Dairy Co-op and Harbour View
 * Hotel), Drawer › Business Listings, and everything else reached by taps from there.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessListingsTest {

    /**
     * Id of the business that openBlarneyDairy opens, used to find its server record after edits.
     */
    static final String BLARNEY_DAIRY = "5a9e1c3b-7d24-4f68-b2a0-8e6c4a2d0f41";

    private StubServer server;
    private ServiceController<SignalRService> signalR;
    private MainActivity main;

    @Before
    public void openBusinessListings() throws Exception {
        server = StubServer.start(0);
        // These static flags outlive an activity, so they are reset before each test to keep one
        // test's choice from leaking into the next.
        MainActivity.isMyContactFlag = MainActivity.isMyAccountFlag = MainActivity.isAllAccountFlag = false;
        // The login has to succeed before MainActivity starts; if it fails, its message is the
        // failure text.
        FragmentLoginTest.Host login = FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "admin@example.com", "admin123");
        assertTrue(login.message, login.success);
        // Android binds MainActivity to SignalRService: here Robolectric hands it the service's binder.
        signalR = Robolectric.buildService(SignalRService.class).create();
        // create has already run the service's onCreate, which builds the hub connection from the
        // site URL and user id the login just set.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SignalRService.class), signalR.get().onBind(null));
        main = Robolectric.buildActivity(MainActivity.class).setup().get();
        ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
        idle();
        // Drawer position 0 leads to FragmentCategoryList, which loads its first list before
        // accepting taps.
        assertTrue(screen() instanceof FragmentCategoryList);
        // My Contacts opens first; its progress dialog holds the taps until they are loaded.
        await(() -> !rows(R.id.lvCategoryList).isEmpty());
    }

    @After
    public void stop() {
        // Destroying the service stops its hub connection before the server goes away.
        signalR.destroy();
        server.stop();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, while the app's background tasks run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 checks 20 ms apart (about 10 seconds), idling the main looper each time so
        // that results posted by background tasks reach the screen.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private Fragment screen() {
        // Runs transactions that are committed but still pending, so the fragment found is the one
        // just shown.
        main.getSupportFragmentManager().executePendingTransactions();
        return main.getSupportFragmentManager().findFragmentById(R.id.content_frame);
    }

    private View view(int id) {
        View view = main.findViewById(id);
        // The failure message names the view's resource entry, so a missing view can be
        // identified.
        assertNotNull(main.getResources().getResourceEntryName(id), view);
        return view;
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void tap(int id) {
        view(id).performClick();
        // Idles after the click so that work the click posted has run before the next step.
        idle();
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** A list's rows as text: a header, "category count", "contact / business" or "business / contact". */
    private List<String> rows(int listId) {
        ListView list = (ListView) view(listId);
        List<String> rows = new ArrayList<>();
        // A list with no adapter yet reads as empty, which the await conditions rely on.
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            Object item = list.getAdapter().getItem(i);
            if (item instanceof CategoryClass) {
                rows.add(((CategoryClass) item).getCategoryName() + " " + ((CategoryClass) item).getCount());
            } else if (item instanceof MyContactClass) {
                rows.add(((MyContactClass) item).getContactName() + " / " + ((MyContactClass) item).getCompanyName());
            } else if (item instanceof BusinessListClass) {
                rows.add(((BusinessListClass) item).getCompanyName() + " / " + ((BusinessListClass) item).getAddress1());
            } else if (item != null) {
                rows.add(item.toString());
            }
        }
        return rows;
    }

    private void tapRow(int listId, String row) {
        // Rows are matched by exact text; if several rows share a text, indexOf picks the first,
        // and a missing row fails with that text.
        int position = rows(listId).indexOf(row);
        assertTrue(row, position >= 0);
        shadowOf((ListView) view(listId)).performItemClick(position);
        idle();
    }

    /** The More menu of the screen shown, as its button opens it. */
    private void tapMore(String title) {
        tap(R.id.btnMore);
        // The menu is the latest popup window the button opened, and its content view is the list
        // of MoreMenuModel entries.
        ListView menu = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            if (((MoreMenuModel) menu.getAdapter().getItem(i)).getTitle().equals(title)) {
                menu.performItemClick(null, i, i);
                idle();
                return;
            }
        }
        // Reached only when no entry has exactly this title.
        throw new AssertionError("no More entry " + title);
    }

    /** The showing alert's message, passing by any progress dialog shown after it; null if none. */
    private String alertMessage() {
        return Dialogs.message();
    }

    private void goOffline() {
        // A null active network is how the app is made to see no connection.
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    private void sync() throws InterruptedException {
        // A one-element array lets the listener write the result; null means the sync has not
        // reported yet.
        Boolean[] synced = {null};
        new SyncProcess(main, false, false, new SyncListener() {
            @Override
            public void onSyncProcessCompleted(boolean ok, String msg) {
                synced[0] = ok;
            }
        }, false).execute();
        await(() -> synced[0] != null);
        // The sync must report success, not merely finish.
        assertTrue(synced[0]);
    }

    private JSONArray localRows(String table, String name) {
        // Reads local rows whose CompanyName equals the given name, passed as a bound argument.
        return new AppUserHelper(main).getTableRows(table, "CompanyName = ?", new String[]{name});
    }

    private void openBlarneyDairy() throws InterruptedException {
        openBlarneyDairy("Blarney Dairy Co-op / Tadhg Murphy");
    }

    /** My Accounts › Dairy Farms › Blarney Dairy Co-op (row: as listed), its details loaded. */
    private void openBlarneyDairy(String row) throws InterruptedException {
        // The lists load asynchronously, so each step waits for the row it needs before tapping
        // it.
        tap(R.id.radbtnMyAccount);
        await(() -> rows(R.id.lvCategoryList).contains("Dairy Farms 1"));
        tapRow(R.id.lvCategoryList, "Dairy Farms 1");
        await(() -> rows(R.id.lvBusinessList).contains(row));
        tapRow(R.id.lvBusinessList, row);
        // The detail screen counts as loaded once its name label shows the business.
        await(() -> text(R.id.lblCompanyNameInBD).equals("Blarney Dairy Co-op"));
    }

    /** Fills the business form's required fields and picks its first customer type. */
    private void fillBusinessForm(String name) throws InterruptedException {
        Spinner customerTypes = (Spinner) view(R.id.spnCustomerTypeInAB);
        // Waits for more than one entry, because the selection below uses position 1, the entry
        // after position 0.
        await(() -> customerTypes.getAdapter() != null && customerTypes.getAdapter().getCount() > 1);
        type(R.id.txtBusinessNameInAB, name);
        type(R.id.txtAddressOneAB, "Pier Road, Kinsale");
        type(R.id.txtPostCodeInAB, "P17 K234");
        type(R.id.txtPhoneNoInAB, "+353 21 477 2000");
        // Calls the listener directly with position 1 rather than changing the spinner's
        // selection, so the form records that customer type.
        customerTypes.getOnItemSelectedListener().onItemSelected(customerTypes, null, 1, 1);
    }

    @Test
    public void theCategoryListShowsTheServersCategoriesWithCounts() throws Exception {
        tap(R.id.radbtnMyAccount);
        await(() -> !rows(R.id.lvCategoryList).isEmpty());
        // Each row is a category and its count; categories with zero businesses are still listed,
        // and the list ends with Uncategorized.
        assertEquals(List.of("Dairy Farms 1", "Hospitals 0", "Hotels 0", "Uncategorized 1"), rows(R.id.lvCategoryList));

        tap(R.id.radbtnAllAc);
        await(() -> rows(R.id.lvCategoryList).contains("Hospitals 1"));
        // All Accounts shows one Hospitals business that My Accounts did not, and lists no
        // Uncategorized row.
        assertEquals(List.of("Dairy Farms 1", "Hospitals 1", "Hotels 0"), rows(R.id.lvCategoryList));
    }

    @Test
    public void myContactsComeInLetterSectionsAndALetterNarrowsThem() throws Exception {
        // Contacts are grouped under letter header rows, each header followed by the contacts
        // filed under it.
        assertEquals(List.of("A", "Aoife Walsh / Blarney Dairy Co-op", "C", "Ciaran Byrne / Harbour View Hotel",
                "T", "Tadhg Murphy / Blarney Dairy Co-op"), rows(R.id.lvCategoryList));

        // Position 2 in the letter list narrows the contacts to the C section, leaving one header
        // and one contact.
        shadowOf((ListView) view(R.id.lvAlphabetsInContactList)).performItemClick(2);
        await(() -> rows(R.id.lvCategoryList).size() == 2);
        assertEquals(List.of("C", "Ciaran Byrne / Harbour View Hotel"), rows(R.id.lvCategoryList));

        // A contact opens the contacts of its business.
        tapRow(R.id.lvCategoryList, "Ciaran Byrne / Harbour View Hotel");
        // Tapping a contact replaces the screen with FragmentContactList for that contact's
        // business.
        assertTrue(screen() instanceof FragmentContactList);
        await(() -> !rows(R.id.lvContactList).isEmpty());
        assertEquals(List.of("Ciaran Byrne / Harbour View Hotel"), rows(R.id.lvContactList));
    }

    @Test
    public void offlineTheListsComeFromTheLocalTables() throws Exception {
        // The sync fills the local tables first; the network goes off only after it, so everything
        // below reads local data.
        sync();
        goOffline();
        tap(R.id.radbtnMyAccount);
        // Switching tabs while offline reloads the list from the local tables.
        tap(R.id.radbtnMyContact);
        assertEquals(List.of("A", "Aoife Walsh / Blarney Dairy Co-op", "C", "Ciaran Byrne / Harbour View Hotel",
                "T", "Tadhg Murphy / Blarney Dairy Co-op"), rows(R.id.lvCategoryList));

        tap(R.id.radbtnMyAccount);
        // Offline, the zero-count categories that the server listed are not shown.
        assertEquals(List.of("Dairy Farms 1", "Uncategorized 1"), rows(R.id.lvCategoryList));
        tapRow(R.id.lvCategoryList, "Uncategorized 1");
        await(() -> !rows(R.id.lvBusinessList).isEmpty());
        // Offline, the row's second part is the business's first address line.
        assertEquals(List.of("Harbour View Hotel / Quay Street, Galway"), rows(R.id.lvBusinessList));
    }

    @Test
    public void aCategoryListsItsBusinesses() throws Exception {
        tap(R.id.radbtnMyAccount);
        await(() -> rows(R.id.lvCategoryList).contains("Uncategorized 1"));
        tapRow(R.id.lvCategoryList, "Uncategorized 1");
        assertTrue(screen() instanceof FragmentBusinessList);
        await(() -> !rows(R.id.lvBusinessList).isEmpty());
        // rows() prints getAddress1, and online that field holds the contact's name, so the row
        // shows the contact after the slash.
        assertEquals(List.of("Harbour View Hotel / Ciaran Byrne"), rows(R.id.lvBusinessList));
        // The sort spinner offers these three orders, checked by position.
        assertEquals(List.of("Company Name", "Post Code", "Recently Added"), List.of(
                ((Spinner) view(R.id.spinSortByInBL)).getAdapter().getItem(0),
                ((Spinner) view(R.id.spinSortByInBL)).getAdapter().getItem(1),
                ((Spinner) view(R.id.spinSortByInBL)).getAdapter().getItem(2)));
    }

    @Test
    public void aBusinessShowsTheDetailsTheServerHolds() throws Exception {
        openBlarneyDairy();
        assertTrue(screen() instanceof FragmentBusinessDetail);
        assertEquals("+353 21 438 1000", text(R.id.lblPhoneInBD));
        assertEquals("info@blarneydairy.example", text(R.id.lblMailInDB));
        assertEquals("Dairy Farms", text(R.id.lblCategoyNamesInBD));
        assertEquals("Tadhg Murphy", text(R.id.lblConNameInBD));
        // The address label joins street, town, postcode and country with line breaks.
        assertEquals("Station Road, Blarney\nCork\nT12 X7F2\nIreland", text(R.id.lblAddressInBD));
    }

    @Test
    public void offlineABusinessShowsItsStreetAndPrimaryContact() throws Exception {
        sync();
        goOffline();
        // Offline, the listed row ends with the street instead of the contact.
        openBlarneyDairy("Blarney Dairy Co-op / Station Road, Blarney");
        assertEquals("Station Road, Blarney\nCork\nT12 X7F2\nIreland", text(R.id.lblAddressInBD));
        // Offline, the contact name carries a title prefix, unlike the online detail screen.
        assertEquals("Mr Tadhg Murphy", text(R.id.lblConNameInBD));
    }

    @Test
    public void searchFindsMyBusinessesByNameAndGlobalSearchEveryBusinessByAnyDetail() throws Exception {
        type(R.id.txt_CatListSearch, "harbour");
        ((EditText) view(R.id.txt_CatListSearch)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // The search action on the category list's search box switches to
        // FragmentSearchBusinessList once the looper is idled.
        idle();
        assertTrue(screen() instanceof FragmentSearchBusinessList);
        await(() -> !rows(R.id.lvBusinessList).isEmpty());
        assertEquals(List.of("Harbour View Hotel / Ciaran Byrne"), rows(R.id.lvBusinessList));

        // Popping the back stack returns to the category list, whose global search button is
        // tapped next.
        main.getSupportFragmentManager().popBackStack();
        idle();
        tap(R.id.btnGlobalSearchInCategoryList);
        assertTrue(screen() instanceof FragmentGlobalSearch);
        // St. Finbarr's Clinic is Mark Manager's; its address finds it.
        type(R.id.txtSearchInGS, "college road");
        tap(R.id.btnSearchInGS);
        await(() -> !rows(R.id.lvBusinessList).isEmpty());
        // The found business has an empty second part, so its row ends with "/ ".
        assertEquals(List.of("St. Finbarr's Clinic / "), rows(R.id.lvBusinessList));
    }

    @Test
    public void aBusinessAddedOnlineReachesTheServerAndIsShown() throws Exception {
        openBlarneyDairy();
        tapMore("Add Business");
        assertTrue(screen() instanceof FragmentAddBusiness);
        // The parent business is chosen from a picker list before the form is filled.
        tap(R.id.btnParentCompanyInAB);
        await(() -> rows(R.id.lvBusinessInDBL).contains("Harbour View Hotel / "));
        tapRow(R.id.lvBusinessInDBL, "Harbour View Hotel / ");
        fillBusinessForm("Kinsale Marina");
        Spinner postcodes = (Spinner) view(R.id.spnPostCodeInAB);
        await(() -> postcodes.getAdapter() != null && postcodes.getAdapter().getCount() > 1);
        // The postcode is picked at position 1, the entry after position 0, once its list has
        // loaded.
        postcodes.getOnItemSelectedListener().onItemSelected(postcodes, null, 1, 1);
        tap(R.id.btnSaveInAB);

        // The save runs in the background, so the test waits until the server record appears.
        await(() -> server.store.findOne("company", "CompanyName", "Kinsale Marina") != null);
        Map<String, Object> company = server.store.findOne("company", "CompanyName", "Kinsale Marina");
        assertEquals("+353 21 477 2000", company.get("PhoneNo"));
        // The picked postcode (T12 X7F2) is sent as its id.
        assertEquals("2f6a8c0e-4b13-4d57-a9e1-6c8e0a2b4d21", company.get("PostCode"));
        await(() -> screen() instanceof FragmentBusinessDetail && text(R.id.lblCompanyNameInBD).equals("Kinsale Marina"));
        // The detail screen shows the business chosen in the picker as the parent.
        assertEquals("Harbour View Hotel", text(R.id.lblParentCompanyInBD));
        // The local copy and its Update twin carry the server's id.
        assertEquals(company.get("CompanyID"), localRows(ConsDB.TABLE_COMPANY, "Kinsale Marina").getJSONObject(0).getString("CompanyID"));
        assertEquals(company.get("CompanyID"), localRows(ConsDB.TABLE_UPDATECOMPANY, "Kinsale Marina").getJSONObject(0).getString("CompanyID"));
    }

    @Test
    public void aBusinessAddedOfflineIsSavedWithItsTwinAndShown() throws Exception {
        sync();
        openBlarneyDairy();
        // Going offline only after the detail has loaded means the form and the picker read local
        // data.
        goOffline();
        tapMore("Add Business");
        // The parent business comes from the picker, here from the local businesses.
        tap(R.id.btnParentCompanyInAB);
        assertTrue(screen() instanceof DialogFragmentBusinessList);
        tapRow(R.id.lvBusinessInDBL, "Harbour View Hotel / ");
        assertTrue(screen() instanceof FragmentAddBusiness);
        fillBusinessForm("Kinsale Marina");
        tap(R.id.btnSaveInAB);

        // Offline, the save ends with this alert instead of waiting for the server.
        assertEquals("Business Details Saved Successfully", alertMessage());
        // Nothing reaches the server until a later sync.
        assertNull(server.store.findOne("company", "CompanyName", "Kinsale Marina"));
        String id = localRows(ConsDB.TABLE_COMPANY, "Kinsale Marina").getJSONObject(0).getString("CompanyID");
        // The local row and its twin share one locally made id.
        assertEquals(id, localRows(ConsDB.TABLE_UPDATECOMPANY, "Kinsale Marina").getJSONObject(0).getString("CompanyID"));
        // The stored parent id is that of the business picked in the picker.
        assertEquals("b3d7f1a5-9e26-4c8b-a4e0-2f8b6d4c1e42", localRows(ConsDB.TABLE_COMPANY, "Kinsale Marina").getJSONObject(0).getString("ParentCompanyID"));
        // Exactly one history-wall row refers to the new business's id.
        assertEquals(1, new AppUserHelper(main).getTableRows(ConsDB.TABLE_UPDATEHISTORYWALL, "RecordID = ?", new String[]{id}).length());
        assertTrue(screen() instanceof FragmentBusinessDetail);
        assertEquals("Kinsale Marina", text(R.id.lblCompanyNameInBD));
        assertEquals("+353 21 477 2000", text(R.id.lblPhoneInBD));
    }

    @Test
    public void aBusinessAddedOnlineFromAddCallGoesOnToAddOpportunity() throws Exception {
        openBlarneyDairy();
        // The add-call button opens a choice whose business icon leads to the business form.
        tap(R.id.fb_call_add);
        tap(R.id.imgView_Business);
        assertTrue(screen() instanceof FragmentAddBusiness);
        fillBusinessForm("Kinsale Marina");
        tap(R.id.btnSaveInAB);

        // After the online save, this path goes on to the opportunity form instead of the business
        // detail.
        await(() -> screen() instanceof FragmentAddOpportunity);
        assertNotNull(server.store.findOne("company", "CompanyName", "Kinsale Marina"));
    }

    @Test
    public void aBusinessEditedOfflineIsSavedWithItsTwin() throws Exception {
        sync();
        goOffline();
        openBlarneyDairy("Blarney Dairy Co-op / Station Road, Blarney");
        tapMore("Edit Business");
        type(R.id.txtPhoneNoInEB, "+353 21 438 9999");
        tap(R.id.btnSaveInEB);

        // The offline edit is written to the Update twin table, which a later sync sends.
        assertEquals("+353 21 438 9999", localRows(ConsDB.TABLE_UPDATECOMPANY, "Blarney Dairy Co-op").getJSONObject(0).getString("PhoneNo"));
        assertTrue(screen() instanceof FragmentBusinessDetail);
    }

    @Test
    public void twoOfflineEditsWithASyncBetweenThemBothReachTheServer() throws Exception {
        // The current network info is kept so it can be restored after each offline edit.
        ConnectivityManager connectivity = (ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo network = connectivity.getActiveNetworkInfo();
        sync();
        for (String phone : new String[]{"+353 21 438 9999", "+353 21 438 0000"}) {
            goOffline();
            ((ExpandableListView) main.findViewById(R.id.left_drawer)).performItemClick(null, 0, 0);
            // Each round reopens the listings from the drawer, because the previous round ended on
            // the detail screen.
            idle();
            openBlarneyDairy("Blarney Dairy Co-op / Station Road, Blarney");
            tapMore("Edit Business");
            type(R.id.txtPhoneNoInEB, phone);
            tap(R.id.btnSaveInEB);
            shadowOf(connectivity).setActiveNetworkInfo(network);
            sync();
            // Each round's phone number reaches the server, so the second edit is still sent even
            // though the first was already synced.
            assertEquals(phone, server.store.findOne("company", "CompanyID", BLARNEY_DAIRY).get("PhoneNo"));
        }
    }

    @Test
    public void aRequiredFieldLeftEmptyIsRefused() throws Exception {
        openBlarneyDairy();
        tapMore("Add Business");
        // The business name is empty while every other required field is filled.
        fillBusinessForm("");
        tap(R.id.btnSaveInAB);

        assertEquals("Please enter the business name.", alertMessage());
        assertTrue(screen() instanceof FragmentAddBusiness);
        // The lookup is by phone number because the name is empty; no record with that number
        // exists.
        assertNull(server.store.findOne("company", "PhoneNo", "+353 21 477 2000"));
    }

    @Test
    public void anEditedBusinessIsSavedOnTheServerAndShown() throws Exception {
        openBlarneyDairy();
        tapMore("Edit Business");
        assertTrue(screen() instanceof FragmentEditBusiness);
        // Waits until the form shows the loaded name before typing, so the edit comes after the
        // load.
        await(() -> text(R.id.txtBusinessNameInEB).equals("Blarney Dairy Co-op"));
        type(R.id.txtPhoneNoInEB, "+353 21 438 9999");
        tap(R.id.btnSaveInEB);

        await(() -> "+353 21 438 9999".equals(server.store.findOne("company", "CompanyID", BLARNEY_DAIRY).get("PhoneNo")));
        await(() -> screen() instanceof FragmentBusinessDetail && text(R.id.lblPhoneInBD).equals("+353 21 438 9999"));
    }

    @Test
    public void theAddButtonAddsTheBusinessTaskOnceATap() throws Exception {
        sync();
        openBlarneyDairy();
        tapMore("Add Task");
        assertTrue(screen() instanceof FragmentAddJobTask);
        // Waits for the loading dialog to close before filling the form.
        await(() -> !Dialogs.loading());
        type(R.id.txtTaskTitleInAT, "Check the milk cooler");
        // A single press of the add button.
        TaskManagerScreens.press(view(R.id.btnAddInAT));
        await(() -> alertMessage() != null);
        // Exactly one task with this title exists on the server after one press.
        assertEquals(1, server.store.find("task", "TaskTitle", "Check the milk cooler").size());
    }

    @Test
    public void aContactAddedToABusinessIsInItsContacts() throws Exception {
        openBlarneyDairy();
        tapMore("Add Contact");
        assertTrue(screen() instanceof FragmentAddContact);
        type(R.id.txtFirstNameInAC, "Niamh");
        type(R.id.txtLastNameInAC, "Kelly");
        type(R.id.txtEmailInAC, "niamh@blarneydairy.example");
        tap(R.id.btnSaveInAC);

        await(() -> server.store.findOne("contact", "FirstName", "Niamh") != null);
        // The new contact is linked to the business it was added from.
        assertEquals(BLARNEY_DAIRY, server.store.findOne("contact", "FirstName", "Niamh").get("CompanyID"));
        // The contact list comes back with three contacts, the new one sorted by name between the
        // two existing ones.
        await(() -> screen() instanceof FragmentContactList && rows(R.id.lvContactList).size() == 3);
        assertEquals(List.of("Aoife Walsh / Blarney Dairy Co-op", "Niamh Kelly / Blarney Dairy Co-op",
                "Tadhg Murphy / Blarney Dairy Co-op"), rows(R.id.lvContactList));
    }
}
