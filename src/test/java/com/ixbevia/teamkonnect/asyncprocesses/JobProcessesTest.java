/*
 * Runs the job AsyncTasks (details, parts, overview save, work-completed save, associated
 * quotation and storage account) against a local StubServer. It checks what each reports through
 * one shared JobFragment. Before each test, setUp starts the server on a free port, points
 * AppUtils.G_SITE_URL at it, builds an activity and reads the first two job ids from the server's
 * Job table. run() executes a task and pumps the main looper until a callback fires. Tests then
 * read the recorded fields, the server store or the local database. badReply and noNetwork switch
 * a test into the failure cases, and they stay in effect until the test ends.
 */
package com.ixbevia.teamkonnect.asyncprocesses;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.os.AsyncTask;
import android.os.Looper;
import android.support.v4.app.Fragment;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.AccountContainer;
import com.ixbevia.teamkonnect.classes.AssociatedQuotationClass;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.classes.JobPartsClass;
import com.ixbevia.teamkonnect.database.DatabaseHelper;
import com.ixbevia.teamkonnect.listeners.AssociatedQuotationListener;
import com.ixbevia.teamkonnect.listeners.AzureStorageInfoListener;
import com.ixbevia.teamkonnect.listeners.JobDetailsListener;
import com.ixbevia.teamkonnect.listeners.JobOverviewSaveAndSyncListener;
import com.ixbevia.teamkonnect.listeners.JobPartsListener;
import com.ixbevia.teamkonnect.listeners.JobPartsSaveAndSyncListener;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** The job processes (details, parts, overview and work-completed saves, quotation, storage account) against stubs/server. */
@RunWith(RobolectricTestRunner.class)
public class JobProcessesTest {

    /** Records the last callback of any of the job listeners. */
    public static class JobFragment extends Fragment implements JobDetailsListener, JobPartsListener, JobOverviewSaveAndSyncListener,
            JobPartsSaveAndSyncListener, AssociatedQuotationListener, AzureStorageInfoListener {
        /**
         * The payload of the last callback: a JobDetailsClass, a list of parts, a status message,
         * a data string, a quotation or an AccountContainer.
         */
        Object value;
        /**
         * Holds headerCode from overview saves and statusCode from parts saves. The loaders set it
         * to null.
         */
        String status;
        /**
         * The result code, or the action or requestType that some listeners report in its place.
         */
        int code;
        /**
         * called is set by every callback; run clears it before each task and polls it.
         */
        boolean success, called;

        /**
         * Funnels all six listeners into the same fields, so every test reads a result the same
         * way.
         */
        private void called(boolean success, Object value, String status, int code) {
            this.success = success;
            this.value = value;
            this.status = status;
            this.code = code;
            called = true;
        }

        @Override
        public void onJobDetailsLoaded(boolean success, JobDetailsClass jobDetails, int resultCode) {
            called(success, jobDetails, null, resultCode);
        }

        @Override
        public void onJobPartsLoaded(boolean success, ArrayList<JobPartsClass> jobParts, int action) {
            called(success, jobParts, null, action);
        }

        @Override
        public void onJobOverviewSaveAndSyncLoaded(boolean success, String headerCode, String status, String statusMessage, int resultCode) {
            // statusMessage goes to value and headerCode to status, where the tests expect "01"
            // for a saved description and "02" for an empty one.
            called(success, statusMessage, headerCode, resultCode);
        }

        @Override
        public void onJobPartsSaveAndSyncLoaded(boolean success, String statusCode, String statusMessage, String data, int action) {
            // data goes to value and statusCode to status.
            called(success, data, statusCode, action);
        }

        @Override
        public void onAssociatedQuotationLoaded(boolean success, AssociatedQuotationClass associatedQuotation, int resultCode) {
            called(success, associatedQuotation, null, resultCode);
        }

        @Override
        public void onAzureStorageInfoLoaded(boolean success, AccountContainer container, int requestType) {
            called(success, container, null, requestType);
        }
    }

    private static final String SERVICE = "/api/Services/ProspectorService.svc/";
    private StubServer server;
    private Activity activity;
    /**
     * A single fragment is reused by every run, so each callback overwrites the previous result
     * and only called is reset between runs.
     */
    private final JobFragment fragment = new JobFragment();
    /**
     * The tests expect the first job to have details, parts and a quotation, and the second to
     * have no parts and no quotation.
     */
    private String job, otherJob;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
        // G_SITE_URL is static, and url() builds every service address from it.
        AppUtils.G_SITE_URL = "http://127.0.0.1:" + server.port();
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        // The job ids are read from the server store, so the tests follow whatever ids it
        // generated.
        List<Map<String, Object>> jobs = server.store.all("Job");
        job = jobs.get(0).get("JobId").toString();
        otherJob = jobs.get(1).get("JobId").toString();
    }

    @After
    public void stopServer() {
        server.stop();
    }

    private JobFragment run(AsyncTask<Void, Void, Integer> task) throws InterruptedException {
        // Cleared so that a callback from an earlier run is not taken for this one.
        fragment.called = false;
        task.execute();
        // Polls at most 500 times, 20 ms apart, about 10 seconds. Idling the main looper each time
        // lets the callback posted to the main thread run.
        for (int i = 0; i < 500 && !fragment.called; i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        // Fails the test if no callback arrived within the limit.
        assertTrue(fragment.called);
        return fragment;
    }

    /**
     * Arguments alternate key and value; an odd count throws on the last key.
     */
    private static List<Pair<String, String>> pairs(String... keysAndValues) {
        List<Pair<String, String>> pairs = new ArrayList<>();
        for (int i = 0; i < keysAndValues.length; i += 2) {
            pairs.add(new Pair<>(keysAndValues[i], keysAndValues[i + 1]));
        }
        return pairs;
    }

    /**
     * E.g. url("JobScheduleParts") gives G_SITE_URL +
     * "/api/Services/ProspectorService.svc/JobScheduleParts".
     */
    private String url(String method) {
        return AppUtils.G_SITE_URL + SERVICE + method;
    }

    private void noNetwork() {
        // With no active network info, the processes report code 4.
        shadowOf((ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    /** The next answer of a method is a page that is not JSON, as a failing backend sends. */
    private void badReply(String method) {
        // Used before a run that is expected to fail with code 5, the code for an answer that
        // cannot be parsed.
        server.method(method, params -> new StubServer.Text("text/html", "<html>Service Unavailable</html>"));
    }

    @Test
    public void jobDetailsCarryTheJobsLookedUpNames() throws Exception {
        // The details carry names resolved from ids: the status, the shared users as a
        // comma-separated list, the fault category and the engineer.
        JobDetailsClass details = (JobDetailsClass) run(new LoadJobDetails(activity, fragment, pairs("JobId", job), url("JobScheduleDetails"))).value;
        assertEquals(1, fragment.code);
        assertEquals("Boiler repair", details.getJobTitle());
        assertEquals("In Progress", details.getJobStatus());
        assertEquals("Mark Manager, Anna Admin", details.getJobSharedUserName());
        assertEquals("Water leak", details.getFaultCategory());
        assertEquals("Eoin Engineer", details.getEngineerName());
    }

    @Test
    public void jobDetailsOfAnUnknownJobABadReplyAndNoNetwork() throws Exception {
        // An unknown job gives code 2, a non-JSON answer gives 5, and no network gives 4.
        // noNetwork stays in effect, so it comes last.
        assertEquals(2, run(new LoadJobDetails(activity, fragment, pairs("JobId", "none"), url("JobScheduleDetails"))).code);
        badReply("JobScheduleDetails");
        assertEquals(5, run(new LoadJobDetails(activity, fragment, pairs("JobId", job), url("JobScheduleDetails"))).code);
        noNetwork();
        assertEquals(4, run(new LoadJobDetails(activity, fragment, pairs("JobId", job), url("JobScheduleDetails"))).code);
    }

    @SuppressWarnings("unchecked")
    @Test
    public void jobPartsListTheJobsPartsWithTheirProducts() throws Exception {
        ArrayList<JobPartsClass> parts = (ArrayList<JobPartsClass>) run(new LoadJobParts(activity, fragment, pairs("JobId", job), url("JobScheduleParts"))).value;
        assertEquals(1, fragment.code);
        assertEquals(2, parts.size());
        // Parts arrive in the server's order with their product names and quantities.
        assertEquals(Arrays.asList("Circulating pump 1", "Pressure valve 2"),
                Arrays.asList(parts.get(0).getProductName() + " " + parts.get(0).getQuantity(), parts.get(1).getProductName() + " " + parts.get(1).getQuantity()));
        assertEquals("Pump replaced", parts.get(1).getWorkCompleted());
    }

    @Test
    public void jobPartsOfAJobWithoutPartsABadReplyAndNoNetwork() throws Exception {
        assertEquals(2, run(new LoadJobParts(activity, fragment, pairs("JobId", otherJob), url("JobScheduleParts"))).code);
        badReply("JobScheduleParts");
        assertEquals(5, run(new LoadJobParts(activity, fragment, pairs("JobId", job), url("JobScheduleParts"))).code);
        noNetwork();
        assertEquals(4, run(new LoadJobParts(activity, fragment, pairs("JobId", job), url("JobScheduleParts"))).code);
    }

    @Test
    public void overviewSaveChangesTheJobsDescriptionOnTheServer() throws Exception {
        // A saved description reports "01" and changes the stored job. An empty description
        // reports "02".
        run(new LoadJobOverviewSaveAndSync(activity, fragment, pairs("UserID", "u", "JobID", job, "JobDescription", "Pressure drops daily"), url("UpdateJobFromOverview")));
        assertTrue(fragment.success);
        assertEquals("01", fragment.status);
        assertEquals("Pressure drops daily", server.store.findOne("Job", "JobId", job).get("JobDescription"));
        run(new LoadJobOverviewSaveAndSync(activity, fragment, pairs("UserID", "u", "JobID", job, "JobDescription", ""), url("UpdateJobFromOverview")));
        assertEquals("02", fragment.status);
        badReply("UpdateJobFromOverview");
        // A non-JSON answer gives success false and code 5.
        assertFalse(run(new LoadJobOverviewSaveAndSync(activity, fragment, pairs("UserID", "u", "JobID", job, "JobDescription", "x"), url("UpdateJobFromOverview"))).success);
        assertEquals(5, fragment.code);
    }

    @Test
    public void workCompletedIsSavedOnTheServerAndInTheLocalJob() throws Exception {
        // A local Job row is inserted first, marked IsUpdated "1", so the test can see the save
        // update it.
        SQLiteDatabase db = new DatabaseHelper(activity).getWritableDatabase();
        ContentValues row = new ContentValues();
        row.put("JobId", job);
        row.put("WorkCompleted", "");
        row.put("IsUpdated", "1");
        db.insert("Job", null, row);
        run(new LoadJobPartsSaveAndSync(activity, fragment, pairs("UserID", "u", "JobID", job, "WorkCompleted", "Valves fitted"), url("UpdateWorkCompletedFromJobPartsByJobId")));
        assertEquals("01", fragment.status);
        assertEquals("Valves fitted", server.store.findOne("Job", "JobId", job).get("WorkCompleted"));
        try (Cursor c = new DatabaseHelper(activity).getReadableDatabase().rawQuery("SELECT WorkCompleted, IsUpdated FROM Job WHERE JobId = ?", new String[]{job})) {
            c.moveToFirst();
            // After the save, the local row holds the new text and IsUpdated is reset to "0".
            assertEquals("Valves fitted 0", c.getString(0) + " " + c.getString(1));
        }
        run(new LoadJobPartsSaveAndSync(activity, fragment, pairs("UserID", "u", "JobID", job, "WorkCompleted", ""), url("UpdateWorkCompletedFromJobPartsByJobId")));
        assertEquals("02", fragment.status);
        noNetwork();
        // Without a network the save fails with code 4.
        assertFalse(run(new LoadJobPartsSaveAndSync(activity, fragment, pairs("UserID", "u", "JobID", job, "WorkCompleted", "x"), url("UpdateWorkCompletedFromJobPartsByJobId"))).success);
        assertEquals(4, fragment.code);
    }

    @Test
    public void associatedQuotationFoundNoneBadReplyAndNoNetwork() throws Exception {
        // This process takes no URL. It builds its own from G_SITE_URL, which is why
        // badReply("GetAssociatedQuotation") below reaches it.
        AssociatedQuotationClass quotation = (AssociatedQuotationClass) run(new LoadAssociatedQuotationProcess(activity, fragment, pairs("RecordID", job, "EntityID", "5"), false)).value;
        assertEquals(1, fragment.code);
        assertEquals("Q-1001.pdf Server", quotation.getDocumentName() + " " + quotation.getStorageLocation());
        assertEquals(2, run(new LoadAssociatedQuotationProcess(activity, fragment, pairs("RecordID", otherJob, "EntityID", "5"), false)).code);
        badReply("GetAssociatedQuotation");
        assertEquals(5, run(new LoadAssociatedQuotationProcess(activity, fragment, pairs("RecordID", job, "EntityID", "5"), false)).code);
        noNetwork();
        assertEquals(4, run(new LoadAssociatedQuotationProcess(activity, fragment, pairs("RecordID", job, "EntityID", "5"), false)).code);
    }

    @Test
    public void storageAccountGivesTheAzuriteContainerAndAnUnknownUserNone() throws Exception {
        // The requestType 1 passed here is reported back as the code.
        AccountContainer account = (AccountContainer) run(new LoadAzureStorageInfoProcess(activity, fragment,
                pairs("UserName", "Eoin Engineer", "OSType", "1"), url("GetAzureStorageDetails"), 1, false)).value;
        assertTrue(fragment.success);
        assertEquals(1, fragment.code);
        // The container URI is built from the storage details the server returns for this user.
        assertEquals("http://127.0.0.1:10000/devstoreaccount1/teamkonnect", account.getContainer().getUri().toString());
        assertEquals("signatures", account.getBaseURL());
        // An unknown user gets success false and a null container.
        assertFalse(run(new LoadAzureStorageInfoProcess(activity, fragment, pairs("UserName", "nobody", "OSType", "1"),
                url("GetAzureStorageDetails"), 1, false)).success);
        assertNull(fragment.value);
    }
}
