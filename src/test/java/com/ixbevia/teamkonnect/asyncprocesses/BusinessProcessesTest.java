/*
 * Drives the business, contact and lookup AsyncTasks against a local server and checks what each
 * reports through its listener. Each run makes a fresh BusinessFragment, executes the task built
 * for it and waits until a callback sets a non-zero code. The test then reads the recorded code,
 * flag, list, message, id or detail, and at times the server's store directly. activity, server,
 * await, networkOff and unreachable come from ServerProcessTest. The codes seen are 1 success, 2
 * empty or refused, 3 unreachable server, 4 no network and 5 a bad record.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.ProgressDialog;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.ixbevia.teamkonnect.classes.BusinessListClass;
import com.ixbevia.teamkonnect.classes.CategoryClass;
import com.ixbevia.teamkonnect.classes.Country;
import com.ixbevia.teamkonnect.classes.County;
import com.ixbevia.teamkonnect.classes.CustomerType;
import com.ixbevia.teamkonnect.classes.MyContactClass;
import com.ixbevia.teamkonnect.classes.Postcode;
import com.ixbevia.teamkonnect.classes.TaskDetailClass;
import com.ixbevia.teamkonnect.classes.ViewTaskDetailClass;
import com.ixbevia.teamkonnect.listeners.AddEditBusinessListener;
import com.ixbevia.teamkonnect.listeners.AddEditContactsListener;
import com.ixbevia.teamkonnect.listeners.BusLstListener;
import com.ixbevia.teamkonnect.listeners.CatListListener;
import com.ixbevia.teamkonnect.listeners.CountryListListener;
import com.ixbevia.teamkonnect.listeners.CountyListListener;
import com.ixbevia.teamkonnect.listeners.CustomerTypeListListener;
import com.ixbevia.teamkonnect.listeners.PostcodeListListener;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

/**
 * The business and contact processes against the stand-in: saving a business or contact, its
 * details, the category counts, the contact pages, the parent companies and the lookup lists, with
 * the result codes of an empty list, no network, an unreachable server and a bad record.
 */
@RunWith(RobolectricTestRunner.class)
public class BusinessProcessesTest extends ServerProcessTest {

    /**
     * Ids of two users, two categories and one company that the server's store already holds. The
     * tests look them up or filter by them.
     */
    static final String ANNA = "3f75105a-a05b-42ea-bd63-40bce3bf2ae1", EOIN = "93d4cb01-f392-42f3-a783-bbee3cf91b51";
    static final String DAIRY = "1e7c3a9f-5b42-4d86-a0c8-4f2e6b8d0a31", HOTELS = "8a4f2c6e-0d93-4b17-9e5a-3c7f1b9d5e32";
    static final String BLARNEY = "5a9e1c3b-7d24-4f68-b2a0-8e6c4a2d0f41";

    /** Every business-form listener; records the last callback. */
    public static class BusinessFragment extends Fragment implements CatListListener, BusLstListener, AddEditBusinessListener,
            AddEditContactsListener, PostcodeListListener, CountyListListener, CustomerTypeListListener, CountryListListener {
        /**
         * Stays 0 until a callback arrives. run waits for a non-zero value, so a process that
         * reports 0 would never be seen as finished.
         */
        int code;
        boolean ok;
        String message, id;
        List<?> list;
        /**
         * Set only by onBusDetailLoaded; the list and save callbacks leave it untouched.
         */
        BusinessListClass detail;

        /**
         * Shared by every list and save callback. list is null for the detail and save callbacks.
         */
        void got(boolean ok, int code, List<?> list) {
            this.ok = ok;
            this.code = code;
            this.list = list;
        }

        public void onCatListLoaded(boolean s, ArrayList<CategoryClass> l, int c, ProgressDialog d) { got(s, c, l); }
        public void onContListLoaded(boolean s, ArrayList<MyContactClass> l, int c, ProgressDialog d) { got(s, c, l); }
        public void onBusListLoaded(boolean s, ArrayList<BusinessListClass> l, int c, ProgressDialog d) { got(s, c, l); }
        public void onBusDetailLoaded(boolean s, BusinessListClass b, int c, ProgressDialog d) { detail = b; got(s, c, null); }
        public void onPostcodeListLoaded(boolean s, ArrayList<Postcode> l, int c, ProgressDialog d) { got(s, c, l); }
        public void onCountyListLoaded(boolean s, ArrayList<County> l, int c, ProgressDialog d) { got(s, c, l); }
        public void onCustomerTypeListLoaded(boolean s, ArrayList<CustomerType> l, int c, ProgressDialog d) { got(s, c, l); }
        public void onCountryListLoaded(boolean s, ArrayList<Country> l, int c, ProgressDialog d) { got(s, c, l); }
        /**
         * These task-detail callbacks record nothing, so a process reporting through them would
         * leave code at 0.
         */
        public void onEditTaskDetailFetched(boolean s, int c, String m, TaskDetailClass t) { }
        public void onViewTaskDetailFetched(boolean s, int c, String m, ViewTaskDetailClass t) { }

        public void onAddEditBussinessExecuted(boolean s, int c, String m, String i) {
            message = m;
            id = i;
            got(s, c, null);
        }

        public void onAddEditContactsExecuted(boolean s, int c, String m, String i) {
            message = m;
            id = i;
            got(s, c, null);
        }

        /**
         * The processes get null as their progress dialog, and every callback here ignores its
         * dialog argument.
         */
        public ProgressDialog showProgressDialog() {
            return null;
        }
    }

    /**
     * Replaced on each run, so assertions after a run read the latest process's fragment.
     */
    private BusinessFragment fragment = new BusinessFragment();

    /** Runs the process made for a fresh fragment and waits for its callback. */
    private BusinessFragment run(java.util.function.Function<BusinessFragment, android.os.AsyncTask<Void, Void, Integer>> process)
            throws InterruptedException {
        // A new fragment starts with code 0, so the wait below cannot be satisfied by the previous
        // process's result.
        fragment = new BusinessFragment();
        process.apply(fragment).execute();
        // The AsyncTask reports through the fragment callback, so this polls until that callback
        // has set a code.
        await(() -> fragment.code != 0);
        return fragment;
    }

    /**
     * Arguments alternate key and value, e.g. ("UserID", a, "CompanyName", b) gives two pairs. An
     * odd count throws on the last key.
     */
    private static List<Pair<String, String>> params(String... keysAndValues) {
        List<Pair<String, String>> params = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2)
            params.add(new Pair<>(keysAndValues[i], keysAndValues[i + 1]));
        return params;
    }

    /**
     * Turns each item into a comparable string by its type: a category gives "name count", e.g.
     * "Hotels 0", and a contact gives "contact @ company". Anything that is not a category,
     * contact or business is cast to Postcode.
     */
    private static List<String> names(List<?> list) {
        List<String> names = new ArrayList<>();
        for (Object item : list) {
            if (item instanceof CategoryClass)
                names.add(((CategoryClass) item).getCategoryName() + " " + ((CategoryClass) item).getCount());
            else if (item instanceof MyContactClass)
                names.add(((MyContactClass) item).getContactName() + " @ " + ((MyContactClass) item).getCompanyName());
            else if (item instanceof BusinessListClass)
                names.add(((BusinessListClass) item).getCompanyName());
            else
                names.add(((Postcode) item).getPostCode());
        }
        return names;
    }

    @Test
    public void anAddedBusinessIsStoredWithItsCategoriesAndItsDetailsShowThem() throws Exception {
        // The final flag is false and no CompanyID is sent; the edit test passes true with one.
        // CategoryID carries two category ids joined by a comma.
        run(f -> new AddEditBusinessProcess(activity, f, params("UserID", ANNA, "CompanyName", "Kinsale Marina",
                "Address1", "Pier Road", "CategoryID", DAIRY + "," + HOTELS, "AccountManagerID", ANNA,
                "CountryID", "571449c1-b57a-4a8a-9363-e1b7a266047b", "PostCode", "T12 X7F2"), false));
        assertTrue(fragment.ok);
        assertEquals("Business Inserted Successfully", fragment.message);
        // The new company's id comes back through the callback and selects the detail to load
        // next.
        String id = fragment.id;

        // LoadBusinessDetail takes the full service URL, built from the server's port. The country
        // and category names in the detail are resolved from the ids that were saved.
        run(f -> new LoadBusinessDetail(activity, f, params("CompanyId", id),
                "http://127.0.0.1:" + server.port() + "/api/Services/ProspectorService.svc/GetBusinessDetails", false));
        assertEquals(1, fragment.code);
        assertEquals("Kinsale Marina", fragment.detail.getCompanyName());
        assertEquals("Ireland", fragment.detail.getCountryName());
        assertEquals(DAIRY + "," + HOTELS, fragment.detail.getMCategoryId());
        // The names come back in the same order as the comma-separated ids.
        assertEquals("Dairy Farms,Hotels", fragment.detail.getCategoryNames());
    }

    @Test
    public void anEditReplacesTheFieldsAndCategoriesAndANamelessBusinessIsRefused() throws Exception {
        run(f -> new AddEditBusinessProcess(activity, f, params("CompanyID", BLARNEY, "UserID", ANNA,
                "CompanyName", "Blarney Co-op", "CategoryID", HOTELS), true));
        assertEquals(1, fragment.code);
        assertEquals(BLARNEY, fragment.id);
        // Reads the stored row directly, so the test proves the change reached the server and not
        // just the reported id.
        assertEquals("Blarney Co-op", server.store.findOne("company", "CompanyID", BLARNEY).get("CompanyName"));
        run(f -> new LoadBusinessDetail(activity, f, params("CompanyId", BLARNEY),
                "http://127.0.0.1:" + server.port() + "/api/Services/ProspectorService.svc/GetBusinessDetails", false));
        assertEquals("Hotels", fragment.detail.getCategoryNames());
        // The company's existing primary contact still appears after the edit.
        assertEquals("Tadhg Murphy", fragment.detail.getPrimaryContactFirstName());

        // An empty company name is refused with success false and code 2.
        run(f -> new AddEditBusinessProcess(activity, f, params("UserID", ANNA, "CompanyName", ""), false));
        assertFalse(fragment.ok);
        assertEquals(2, fragment.code);
    }

    @Test
    public void anAddedContactIsInItsCompanysContactPagesAndTheLetterSearch() throws Exception {
        run(f -> new AddEditContactsProcess(activity, f, params("UserID", ANNA, "CompanyID", BLARNEY,
                "Title", "Ms", "FirstName", "Ann", "Surname", "Barry", "IsPrimary", "0"), false));
        assertEquals(1, fragment.code);
        // The id reported back is the ContactID of the row the server stored.
        assertEquals(fragment.id, server.store.findOne("contact", "FirstName", "Ann").get("ContactID"));

        // This flag combination loads contacts. RecordNumber is an offset: 0 gives all four
        // contacts sorted by name, and 3 skips the first three and leaves only the fourth.
        run(f -> new LoadCategoryList(activity, f, true, false, false, params("UserID", ANNA, "RecordNumber", "0"), false));
        assertEquals(Arrays.asList("Ann Barry @ Blarney Dairy Co-op", "Aoife Walsh @ Blarney Dairy Co-op",
                "Ciaran Byrne @ Harbour View Hotel", "Tadhg Murphy @ Blarney Dairy Co-op"), names(fragment.list));
        run(f -> new LoadCategoryList(activity, f, true, false, false, params("UserID", ANNA, "RecordNumber", "3"), false));
        assertEquals(Collections.singletonList("Tadhg Murphy @ Blarney Dairy Co-op"), names(fragment.list));

        String search = "http://127.0.0.1:" + server.port() + "/api/Services/ProspectorService.svc/GetMyAccContactBySearch";
        // The overload taking a URL searches instead. Within the dairy category, SearchText "A"
        // keeps only the two contacts whose names begin with A.
        run(f -> new LoadCategoryList(activity, f, search, true, false, false,
                params("UserID", ANNA, "CategoryId", DAIRY, "SearchText", "A", "RecordNumber", "0"), false));
        assertEquals(Arrays.asList("Ann Barry @ Blarney Dairy Co-op", "Aoife Walsh @ Blarney Dairy Co-op"), names(fragment.list));

        // A user with no contacts gets success false and code 2.
        run(f -> new LoadCategoryList(activity, f, true, false, false, params("UserID", EOIN, "RecordNumber", "0"), false));
        assertFalse(fragment.ok);
        assertEquals(2, fragment.code);
    }

    @Test
    public void categoriesCountTheUsersAccountsOrEveryAccount() throws Exception {
        // With a UserID, the counts cover that user's accounts and include an Uncategorized row.
        // With null params, the counts span every account and that row is absent.
        run(f -> new LoadCategoryList(activity, f, false, true, false, params("UserID", ANNA), false));
        assertEquals(Arrays.asList("Dairy Farms 1", "Hospitals 0", "Hotels 0", "Uncategorized 1"), names(fragment.list));
        run(f -> new LoadCategoryList(activity, f, false, false, false, null, false));
        assertEquals(Arrays.asList("Dairy Farms 1", "Hospitals 1", "Hotels 0"), names(fragment.list));
    }

    @Test
    public void theParentCompaniesAndPostcodesAreTheServersByName() throws Exception {
        // Given the ListParentCompanies URL, the companies come back sorted by name.
        run(f -> new LoadBusinessList(activity, f, false, params("UserID", ANNA),
                "http://127.0.0.1:" + server.port() + "/api/Services/ProspectorService.svc/ListParentCompanies", false));
        assertEquals(Arrays.asList("Blarney Dairy Co-op", "Harbour View Hotel", "St. Finbarr's Clinic"), names(fragment.list));
        // Postcodes come back in the server's own order, not sorted.
        run(f -> new LoadPostcodeList(activity, f, null, "", false));
        assertTrue(fragment.ok);
        assertEquals(Arrays.asList("T12 X7F2", "D02 AF30", "H91 E2K8"), names(fragment.list));
    }

    @Test
    public void withoutANetworkTheFormsGetCode4() throws Exception {
        networkOff();
        run(f -> new AddEditBusinessProcess(activity, f, params("CompanyName", "X"), false));
        assertEquals(4, fragment.code);
        // This LoadCategoryList overload takes no params list, only null.
        run(f -> new LoadCategoryList(activity, f, false, true, null, false));
        assertEquals(4, fragment.code);
    }

    /** An unreachable server answers nothing (null): code 3, also for the lookups that once gave 6. */
    @Test
    public void anUnreachableServerGivesCode3() throws Exception {
        unreachable();
        // The postcode, county, customer type and country lookups, and the contact save, each
        // report 3 once unreachable() has been called.
        run(f -> new LoadPostcodeList(activity, f, null, "", false));
        assertEquals(3, fragment.code);
        run(f -> new LoadCountyList(activity, f, null, "", false));
        assertEquals(3, fragment.code);
        run(f -> new LoadCustomerType(activity, f, null, false));
        assertEquals(3, fragment.code);
        run(f -> new LoadCountryList(activity, f, null, "", false));
        assertEquals(3, fragment.code);
        run(f -> new AddEditContactsProcess(activity, f, params("FirstName", "X"), false));
        assertEquals(3, fragment.code);
    }

    @Test
    public void aPostcodeWithoutANameGivesCode5() throws Exception {
        // A row holding only its key column and no PostCode makes the whole list fail with 5,
        // rather than being skipped.
        server.store.insert("postcode", "PostCodeID", Collections.singletonMap("PostCodeID", ""));
        run(f -> new LoadPostcodeList(activity, f, null, "", false));
        assertEquals(5, fragment.code);
    }
}
