/*
 * Runs the opportunity-call, interest, job-part and job-share helpers against the Robolectric
 * database, seeding reference rows with raw SQL. Each test mirrors a screen's save sequence, such
 * as reset then add, or delete then re-add, and then checks what the read methods return. It also
 * checks the IsUpdated flag left on rows the sequence removed.
 */
package com.ixbevia.teamkonnect.database;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.JobPartsClass;
import com.ixbevia.teamkonnect.database.classes.JobShares;
import com.ixbevia.teamkonnect.pojo.CallDetails;
import com.ixbevia.teamkonnect.pojo.CompanyCallInterest;
import com.ixbevia.teamkonnect.pojo.ItemInterest;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Arrays;

/**
 * Opportunities' calls and interests, and a job's parts and shares: which call is the latest,
 * which products are chosen, and what an edit removes.
 */
@RunWith(RobolectricTestRunner.class)
public class CallJobHelpersTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        // AppUtils.G_USERID is a static field that keeps its value across tests. Setting it before
        // each test keeps the results independent of test order.
        AppUtils.G_USERID = "u1";
    }

    private void exec(String... statements) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase()) {
            for (String sql : statements)
                db.execSQL(sql);
        }
    }

    private String text(String sql) {
        try (SQLiteDatabase db = new DatabaseHelper(context).getWritableDatabase(); Cursor c = db.rawQuery(sql, null)) {
            return c.moveToFirst() ? c.getString(0) : null;
        }
    }

    /**
     * Every call belongs to opportunity cc1 with stage 7, is not deleted and is marked updated.
     * Only the id, the comments and the latest flag vary.
     */
    private static CallDetails call(String id, String comments, String latest) {
        CallDetails call = new CallDetails();
        call.setCallID(id);
        call.setCompanyCallID("cc1");
        call.setComments(comments);
        call.setStageID("7");
        call.setIsLatestCall(latest);
        call.setDeletedFlag("0");
        call.setIsUpdated("1");
        return call;
    }

    /** FragmentAddEditCall: a new call becomes the only latest one; editing an older call keeps that. */
    @Test
    public void newCallBecomesTheLatestAndEditsDoNotMoveIt() {
        AppCallDetails calls = new AppCallDetails(context);
        calls.addCallDetails(call("k1", "first", "1"));
        // This clears cc1's latest flag before the next call is added. Without it, k1 and k2 would
        // both be stored with IsLatestCall 1.
        calls.resetCallDetailsLatestCall("cc1");
        calls.addCallDetails(call("k2", "second", "1"));
        assertEquals("k2", calls.getLatestCall("cc1").getCallID());

        // Both edits pass "0" as the latest flag. The assertions still expect k2 to be latest and
        // exactly one latest row, so updateCallDetails is expected not to rewrite IsLatestCall.
        calls.updateCallDetails(call("k1", "first, edited", "0"));
        calls.updateCallDetails(call("k2", "second, edited", "0"));
        assertEquals("second, edited", calls.getLatestCall("cc1").getComments());
        assertEquals("1", text("SELECT COUNT(*) FROM CallDetails WHERE IsLatestCall = 1"));
    }

    /**
     * Each interest is for opportunity cc1 with quantity 2, is not deleted and is marked updated.
     */
    private static CompanyCallInterest interest(String id, String product, String value) {
        CompanyCallInterest interest = new CompanyCallInterest();
        interest.setInterestID(id);
        interest.setCompanyCallID("cc1");
        interest.setProductID(product);
        interest.setInterestValue(value);
        interest.setQty("2");
        interest.setIsDeleted("0");
        interest.setIsUpdated("1");
        return interest;
    }

    /** Editing an opportunity's interests: the old set is dropped, the new one is chosen. */
    @Test
    public void productsListChoosesTheOpportunitysCurrentInterests() {
        // pC is deleted, so it must be missing from the product list. That leaves two products.
        exec("INSERT INTO Products (ProductID, ProductName, SellingPrice, DeletedFlag) VALUES"
                + " ('pA', 'Alpha', '10', '0'), ('pB', 'Beta', '20', '0'), ('pC', 'Gone', '5', '1')");
        AppCompanyCallInterest interests = new AppCompanyCallInterest(context);
        interests.addCompanyCallInterest_bulk(new ArrayList<>(Arrays.asList(interest("i1", "pA", "12"))));
        // The assertion on IsUpdated below shows that i1's row stays in the table after this
        // delete, marked IsUpdated 1.
        interests.deleteCompanyCallInterests("cc1");
        interests.addCompanyCallInterest_bulk(new ArrayList<>(Arrays.asList(interest("i2", "pB", "25"))));

        ArrayList<ItemInterest> products = interests.getProductsList("cc1");
        assertEquals(2, products.size());
        // The unchosen Alpha shows its selling price, 10. The chosen Beta shows the interest's own
        // value, 25, and quantity, 2, instead of its price of 20.
        assertFalse(products.get(0).isSelect());
        assertEquals("10", products.get(0).getValue());
        assertTrue(products.get(1).isSelect());
        assertEquals("25 2", products.get(1).getValue() + " " + products.get(1).getQtyValue());
        assertEquals("1", text("SELECT IsUpdated FROM CompanyCallInterest WHERE InterestID = 'i1'"));
        // The overload without an opportunity id marks nothing as chosen, not even Beta.
        assertFalse(interests.getProductsList().get(1).isSelect());
    }

    /** FragmentJobParts: new parts are saved for upload, a removed one leaves the job's list. */
    @Test
    public void jobPartsAreSavedAndRemoved() {
        // Job j0 already uses pB twice and pA once. Those counts feed getCommonProducts.
        exec("INSERT INTO Products (ProductID, ProductName, DeletedFlag) VALUES ('pA', 'Alpha', '0'), ('pB', 'Beta', '0'),"
                + " ('pC', 'Gamma', '0')",
                "INSERT INTO JobParts (JobPartId, JobId, ProductID, DeletedFlag) VALUES ('x1', 'j0', 'pB', '0'),"
                        + " ('x2', 'j0', 'pB', '0'), ('x3', 'j0', 'pA', '0')");
        AppJobsHelper jobs = new AppJobsHelper(context);
        JobPartsClass part = new JobPartsClass();
        part.setProductId("pA");
        part.setQuantity("3");
        // Saving one part, pA with quantity 3, for job j1 must give one j1 row that is marked
        // IsUpdated.
        jobs.updateAndSaveJobParts(new ArrayList<>(Arrays.asList(part)), "j1");
        ArrayList<JobPartsClass> parts = jobs.getJobParts("j1");
        assertEquals(1, parts.size());
        assertEquals("Alpha 3", parts.get(0).getProductName() + " " + parts.get(0).getQuantity());
        assertEquals("1", text("SELECT IsUpdated FROM JobParts WHERE JobId = 'j1'"));

        // Used products come most used first; the job's own part is left out of the picker.
        ArrayList<JobPartsClass> common = jobs.getCommonProducts("j1", parts);
        // pB and pA are both used, but pA is already on j1, so only pB remains. pC has never been
        // used, so it is listed among the other products.
        assertEquals(1, common.size());
        assertEquals("pB", common.get(0).getProductId());
        assertEquals("pC", jobs.getOtherProducts("j1", parts).get(0).getProductId());

        // Passing an empty string here must take the part out of getJobParts for j1.
        jobs.updateJobParts(parts.get(0).getJobPartId(), "");
        assertEquals(0, jobs.getJobParts("j1").size());
    }

    /** Saving a repair job replaces its shares: only the current users are shared. */
    @Test
    public void savedJobSharesReplaceTheEarlierOnes() {
        exec("INSERT INTO Job (JobId, JobTitle) VALUES ('j1', 'Pump')");
        AppJobsHelper jobs = new AppJobsHelper(context);
        // In these positional arguments, the fourth is the share id, the fifth is the job id and
        // the eighth is the user the job is shared with.
        jobs.addJobShare(new JobShares("u1", "d", "0", "s1", "j1", "u1", "d", "u2", "1"));
        jobs.deleteExisitingJobShares("j1");
        jobs.addJobShare(new JobShares("u1", "d", "0", "s2", "j1", "u1", "d", "u3", "1"));
        assertEquals("u3", jobs.getRepairJobDetails("j1").getJobSharedUserId());
        // Like the interests, the deleted share s1 keeps its row, marked IsUpdated 1.
        assertEquals("1", text("SELECT IsUpdated FROM JobShares WHERE JShare = 's1'"));
    }
}
