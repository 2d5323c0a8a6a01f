/*
 * Runs MainActivity's jobs-manager screens end to end against a StubServer. Before each test it
 * logs in through FragmentLoginTest.login, binds a created SignalRService, grants MainActivity's
 * permissions, starts MainActivity with autosync, waits for that first sync and opens Drawer ›
 * Jobs Manager. Helpers find views, type and tap, idling the main looper after each tap so posted
 * work runs; await() also sleeps between idles so background tasks can finish. Results are read
 * from the app's screens, its local database helpers and server.store. Signature tests start
 * azurite-blob as a child process, and offline tests switch the network off and then check that a
 * later sync brings the work to the server.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ixbevia.teamkonnect.apputil.AppMediaUtil;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.classes.JobPartsClass;
import com.ixbevia.teamkonnect.classes.MainMenu;
import com.ixbevia.teamkonnect.database.AppJobsHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.database.classes.Jobs;
import com.ixbevia.teamkonnect.service.SignalRService;
import com.microsoft.azure.storage.StorageCredentialsAccountAndKey;
import com.microsoft.azure.storage.blob.CloudBlobClient;
import com.microsoft.azure.storage.blob.CloudBlobContainer;
import com.microsoft.azure.storage.blob.CloudBlockBlob;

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

import java.io.File;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.Socket;
import java.net.URI;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The jobs manager through the app's own joins, against the backend stand-in: logged in as the
 * manager, MainActivity is started as the login starts it (its sync follows), then Drawer › Jobs
 * Manager, and everything else is reached by taps from there; a later sync is Drawer › Settings ›
 * Sync. Android's binding of SignalRService is Robolectric handing MainActivity the service's binder.
 * Signatures go to Azurite's blob service (azurite-blob, started here on a free port).
 */
@RunWith(RobolectricTestRunner.class)
public class JobsManagerTest {

    /**
     * Ids of rows in the StubServer's data: the jobs listed as "Boiler repair" and "Annual
     * service", and the task listed as "Replace boiler pump".
     */
    static final String BOILER_REPAIR = "dcb6c803-3d4a-454c-8997-845de2ccbbcf";
    static final String ANNUAL_SERVICE = "2ba523a1-1314-4848-8eb9-0b2ebb9ece31";
    static final String PUMP_TASK = "70a81258-c338-48ca-a76d-80140570e9b8";

    private StubServer server;
    private ServiceController<SignalRService> signalR;
    private ActivityController<MainActivity> controller;
    private MainActivity main;
    /**
     * Both stay null unless a test calls startAzurite(); stop() checks each before cleaning up.
     */
    private Process azurite;
    private File azuriteLocation;
    /**
     * The NetworkInfo saved by network(false), put back by network(true).
     */
    private android.net.NetworkInfo network;

    @Before
    public void openJobsManager() throws Exception {
        // A fresh StubServer each test, so data changed by one test never reaches another.
        server = StubServer.start(0);
        FragmentLoginTest.Host login = FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "manager@example.com", "manager123");
        assertTrue(login.message, login.success);
        // Only create() is run; the service's own binder is handed to Robolectric so
        // MainActivity's bindService receives it.
        signalR = Robolectric.buildService(SignalRService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(RuntimeEnvironment.getApplication(), SignalRService.class), signalR.get().onBind(null));
        // The user allows what MainActivity asks for.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.RECORD_AUDIO, Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.CALL_PHONE);
        // The "autosync" extra starts MainActivity the way the login does, with a sync;
        // awaitSync() fails if no "Synchronizing..." dialog appeared.
        controller = Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class).putExtra("autosync", true)).setup();
        main = controller.get();
        // The drawer is tapped only after the sync has finished, so the listing opened next holds
        // the synced jobs.
        awaitSync();
        drawer("Jobs Manager");
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentJobListing);
    }

    /** Taps the drawer's group of that title. */
    private void drawer(String title) {
        // Every group whose title matches is clicked (the loop does not stop at the first one).
        // The group's packed position is turned into a flat list position because performItemClick
        // counts rows in the drawer's flat list.
        ExpandableListView drawer = (ExpandableListView) view(R.id.left_drawer);
        for (int g = 0; g < drawer.getExpandableListAdapter().getGroupCount(); g++) {
            if (((MainMenu) drawer.getExpandableListAdapter().getGroup(g)).getMenuTitle().equals(title)) {
                drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(g)), 0);
            }
        }
        // Idling runs the fragment transaction the tap posted, so callers see the new screen.
        idle();
    }

    /** Drawer › Settings › Sync, then back to Drawer › Jobs Manager. */
    private void sync() throws InterruptedException {
        ExpandableListView drawer = (ExpandableListView) view(R.id.left_drawer);
        // Settings is taken to be the last group, and Sync its fourth child (index 3).
        int settings = drawer.getExpandableListAdapter().getGroupCount() - 1;
        // The group is expanded first, so its children are rows in the flat list that the click
        // position refers to.
        drawer.expandGroup(settings);
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 3)), 0);
        awaitSync();
        // The business listings that the sync goes back to may show their own progress over it.
        AlertDialog success = null;
        // Every shown dialog is scanned and the last showing "Success!" alert kept, since the
        // listings the sync returns to can show progress dialogs after it.
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && dialog instanceof AlertDialog && "Success!".equals(String.valueOf(shadowOf((AlertDialog) dialog).getMessage()))) {
                success = (AlertDialog) dialog;
            }
        }
        assertNotNull("no Success! alert", success);
        // Dismissed so it no longer counts as a showing alert, then Jobs Manager is opened again
        // for the taps that follow.
        success.dismiss();
        drawer("Jobs Manager");
    }

    /** Waits until the sync's "Synchronizing..." dialog has closed, and its completion has run. */
    private void awaitSync() throws InterruptedException {
        // The last "Synchronizing..." ProgressDialog ever shown is taken whether or not it still
        // shows, since the sync may already have closed it; the test fails if none was ever shown.
        ProgressDialog synchronizing = null;
        for (android.app.Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog instanceof ProgressDialog && "Synchronizing...".equals(String.valueOf(shadowOf((ProgressDialog) dialog).getMessage()))) {
                synchronizing = (ProgressDialog) dialog;
            }
        }
        assertNotNull("no sync", synchronizing);
        // Copied into an effectively final local so the lambda can use it.
        ProgressDialog shown = synchronizing;
        await(() -> !shown.isShowing());
    }

    @After
    public void stop() throws InterruptedException {
        // Teardown runs in the reverse order of setup: activity, then service, then server, then
        // Azurite.
        controller.pause().stop().destroy();
        signalR.destroy();
        server.stop();
        if (azurite != null) {
            // Process.destroy() on the parent does not reach its child processes, so they are
            // destroyed first. After 10 s the process is killed forcibly.
            azurite.descendants().forEach(ProcessHandle::destroy);
            azurite.destroy();
            if (!azurite.waitFor(10, TimeUnit.SECONDS)) {
                azurite.destroyForcibly();
            }
            // Cleared so a later test in the same JVM does not see the port of an Azurite that is
            // gone.
            System.clearProperty("azurite.port");
        }
        if (azuriteLocation != null) {
            deleteAll(azuriteLocation);
        }
    }

    /**
     * Depth first: children are deleted before their directory, since File.delete fails on a
     * non-empty one. listFiles returns null for a plain file, which ends the recursion.
     */
    private static void deleteAll(File file) {
        File[] children = file.listFiles();
        for (int i = 0; children != null && i < children.length; i++) {
            deleteAll(children[i]);
        }
        file.delete();
    }

    private static void idle() {
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Idles the main looper until done holds, while the app's background tasks run. */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // Up to 500 rounds of 20 ms (about 10 s). Sleeping lets background threads run, and idling
        // delivers what they post to the main looper. The condition is checked once more
        // afterwards, so a timeout fails with "timed out".
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    private View view(int id) {
        View view = main.findViewById(id);
        // The view's resource entry name is the failure message, so a missing view is named.
        assertNotNull(main.getResources().getResourceEntryName(id), view);
        return view;
    }

    private void type(int id, String text) {
        ((EditText) view(id)).setText(text);
    }

    private void tap(int id) {
        // Idling after the click runs what the click posted, such as a fragment change or a
        // dialog.
        view(id).performClick();
        idle();
    }

    /** Switches the device's network off, or on again as it was. */
    private void network(boolean on) {
        // Off saves the current NetworkInfo and sets none as active; on puts back the one saved. A
        // true call restores whatever the last false call saved, so calls go off first, then on.
        android.net.ConnectivityManager manager = (android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE);
        network = on ? network : manager.getActiveNetworkInfo();
        shadowOf(manager).setActiveNetworkInfo(on ? network : null);
    }

    private String text(int id) {
        return ((TextView) view(id)).getText().toString();
    }

    /** The titles the job list shows. */
    private List<String> listedJobs() {
        // Each row is built with getView(i, null, list) instead of being read from the list's
        // children, so rows that are not laid out or visible count too.
        ListView list = (ListView) view(R.id.lvJobList);
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            titles.add(((TextView) row.findViewById(R.id.textViewItemServiceVT)).getText().toString());
        }
        return titles;
    }

    private void openJob(String title) {
        ListView list = (ListView) view(R.id.lvJobList);
        // The position comes from listedJobs(), so the title must be one the list shows.
        shadowOf(list).performItemClick(listedJobs().indexOf(title));
        idle();
    }

    private Fragment tab() {
        // job_content_frame holds the open job's current tab, for example the overview or the
        // parts fragment.
        return main.getSupportFragmentManager().findFragmentById(R.id.job_content_frame);
    }

    /** The showing alert's message, passing by any progress dialog shown after it; null if none. */
    private String alertMessage() {
        return Dialogs.message();
    }

    @Test
    public void theListingShowsTheServersJobsAndItsSearchNarrowsThem() throws Exception {
        // The order is the adapter's order.
        assertEquals(List.of("Boiler repair", "Annual service"), listedJobs());

        type(R.id.txt_CatListSearch, "boiler");
        tap(R.id.btnGlobalSearchInCategoryList);
        // The search adds a back stack entry named "SearchJobListing"; the topmost entry is at
        // index count - 1.
        int entries = main.getSupportFragmentManager().getBackStackEntryCount();
        assertEquals("SearchJobListing", main.getSupportFragmentManager().getBackStackEntryAt(entries - 1).getName());
        assertEquals(List.of("Boiler repair"), listedJobs());

        openJob("Boiler repair");
        // A job opened from the search results shows its overview like one opened from the full
        // list.
        assertEquals("Boiler loses pressure overnight", text(R.id.tv_jobdes));
    }

    @Test
    public void saveAndSyncOnTheOverviewUpdatesTheDescriptionOnTheServer() throws Exception {
        openJob("Boiler repair");
        assertTrue(tab() instanceof com.ixbevia.teamkonnect.jobrepair.FragmentRepairJobOverview);
        assertEquals("Boiler loses pressure overnight", text(R.id.tv_jobdes));
        // isShown also needs every parent to be visible, not just the field itself.
        assertTrue(view(R.id.tv_jobdes).isShown());

        type(R.id.tv_jobdes, "Pressure drop traced to the pump");
        tap(R.id.btnSaveAndSync_overview);
        // The save goes to the server in the background, so the test waits for the success alert
        // before reading server.store.
        await(() -> "Job Description Updated Successfully".equals(alertMessage()));
        assertEquals("Pressure drop traced to the pump", server.store.findOne("Job", "JobId", BOILER_REPAIR).get("JobDescription"));
    }

    @Test
    public void theOverviewOfAJobWithoutARepairRowShowsItsPONumberAndDescription() throws Exception {
        openJob("Annual service");
        assertEquals("PO-1002", text(R.id.tv_ponum));
        assertEquals("Yearly boiler service", text(R.id.tv_jobdes));
    }

    @Test
    public void taggedImagesShowTheImagesTheServerTaggedToTheJob() throws Exception {
        // The LinkedHashMap keeps the columns in insertion order for the new row. The row is keyed
        // by ImageID and tags the image to the Boiler repair job; sync() then brings it into the
        // app.
        Map<String, Object> image = new java.util.LinkedHashMap<>();
        image.put("RecordID", BOILER_REPAIR);
        image.put("EntityID", "5");
        image.put("Name", "Pump nameplate");
        image.put("FileName", "nameplate.jpg");
        image.put("FileDownloadURL", "http://127.0.0.1:" + server.port() + "/nameplate.jpg");
        image.put("DeletedFlag", "0");
        server.store.insert("Assets", "ImageID", image);
        sync();

        openJob("Boiler repair");
        // The tagged images open on a touch of tableRow1, so a single ACTION_DOWN at (5, 5) is
        // dispatched instead of a click.
        long t = SystemClock.uptimeMillis();
        view(R.id.tableRow1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        android.widget.GridView grid = (android.widget.GridView) view(R.id.gridTagImages);
        assertEquals("Boiler repair", text(R.id.lblTagImagesJobTitle));
        // Only the one image inserted above is tagged to this job.
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Pump nameplate", ((TextView) cell.findViewById(R.id.lblTagImageName)).getText().toString());
    }

    @Test
    public void editedDetailsAreSavedAndReadBack() throws Exception {
        openJob("Boiler repair");
        tap(R.id.rb_details);
        // The details tab fills its fields in the background, so the test waits for the title
        // before reading the hours.
        await(() -> text(R.id.tv_job_title).equals("Boiler repair"));
        assertEquals("1200", text(R.id.tv_hours));

        type(R.id.tv_job_description, "Pump replaced, pressure holds");
        type(R.id.tv_hours, "1250");
        tap(R.id.btnSaveAndSync2);
        // No wait is needed here: the alert already shows once the tap's looper work has run.
        assertEquals("Job details saved successfully.", alertMessage());

        // Offline the details tab reads the local job again.
        shadowOf((android.net.ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        // Switching to the overview tab and back makes the details tab load again, this time
        // offline.
        tap(R.id.rb_overview);
        tap(R.id.rb_details);
        assertEquals("Pump replaced, pressure holds", text(R.id.tv_job_description));
        // The value read back is "1250.00", where "1250" was typed, so the saved hours are shown
        // with two decimals.
        assertEquals("1250.00", text(R.id.tv_hours));
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() throws Exception {
        openJob("Boiler repair");
        tap(R.id.rb_details);
        // Waiting for the loaded hours, so the fields typed next are not overwritten by the load.
        await(() -> text(R.id.tv_hours).equals("1200"));
        type(R.id.tv_job_description, "Not saved");
        type(R.id.tv_hours, "");
        tap(R.id.btnSaveAndSync2);
        // An empty machine-hours field is refused with the app's string resource.
        assertEquals(main.getString(R.string.error_enter_machine_hours), alertMessage());
        // The refused save leaves the local job's description unchanged.
        assertEquals("Boiler loses pressure overnight", new AppJobsHelper(main).getRepairJobDetails(BOILER_REPAIR).getJobDescription());
    }

    @Test
    public void detailsSavedWithTheRepairCostLeftEmptyAreSaved() throws Exception {
        openJob("Boiler repair");
        tap(R.id.rb_details);
        // The repair cost is loaded as "240.00"; emptying it must not block the save.
        await(() -> text(R.id.tv_repairCosts).equals("240.00"));
        type(R.id.tv_job_description, "Pump replaced, pressure holds");
        type(R.id.tv_action_taken, "Pump and valve replaced");
        type(R.id.tv_repairCosts, "");
        tap(R.id.btnSaveAndSync2);
        assertEquals("Job details saved successfully.", alertMessage());
        JobDetailsClass job = new AppJobsHelper(main).getRepairJobDetails(BOILER_REPAIR);
        assertEquals("Pump replaced, pressure holds", job.getJobDescription());
        assertEquals("Pump and valve replaced", job.getActionsTaken());
        // The emptied cost is stored as an empty string.
        assertEquals("", job.getRepairCost());
    }

    /** Starts Azurite's blob service on a free port with the stand-in's container, and points the stand-in's storage account at it. */
    private CloudBlobContainer startAzurite() throws Exception {
        int port;
        // Binding port 0 gets a free port; the socket is closed again before Azurite is asked to
        // listen on that port.
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        // One temporary directory holds Azurite's data and its log; stop() deletes it.
        azuriteLocation = Files.createTempDirectory("azurite").toFile();
        File log = new File(azuriteLocation, "azurite.log");
        try {
            // Azurite's output and errors go to the log, which a failure to start listening then
            // reports.
            azurite = new ProcessBuilder("azurite-blob", "--silent", "--location", azuriteLocation.getPath(),
                    "--blobHost", "127.0.0.1", "--blobPort", String.valueOf(port), "--skipApiVersionCheck", "--loose")
                    .redirectErrorStream(true).redirectOutput(log).start();
        } catch (IOException e) {
            // An IOException here means the azurite-blob command could not be started at all.
            throw new AssertionError("azurite-blob is not installed (npm install -g azurite): " + e.getMessage(), e);
        }
        // Waits until it listens: at most 30 s, and not once it has exited.
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                if (!azurite.isAlive() || i == 600) {
                    throw new AssertionError("azurite-blob did not listen on " + port + ": " + new String(Files.readAllBytes(log.toPath())));
                }
                Thread.sleep(50);
            }
        }
        // Set for the duration of the test; stop() clears it.
        System.setProperty("azurite.port", String.valueOf(port));
        // The first storage-account row on the server supplies the account name, key and container
        // name.
        Map<String, Object> account = server.store.all("azuestorageinfo").get(0);
        CloudBlobContainer container = new CloudBlobClient(new URI("http://127.0.0.1:" + port + "/" + account.get("StorageName") + "/"),
                new StorageCredentialsAccountAndKey((String) account.get("StorageName"), (String) account.get("StorageKey")))
                .getContainerReference((String) account.get("ContainerName"));
        // The container is created before any upload, and the container is returned for
        // assertUploaded.
        container.createIfNotExists();
        return container;
    }

    /** Draws a stroke on the open signature pad and saves it. */
    private void sign() {
        // The signature pad is taken to be the latest dialog, and its drawing view the last child
        // of sign_pad.
        android.app.Dialog pad = ShadowDialog.getLatestDialog();
        ViewGroup signPad = (ViewGroup) pad.findViewById(R.id.sign_pad);
        View canvas = signPad.getChildAt(signPad.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        // Down at (10, 10), move to (60, 40), up there: a stroke, so the saved signature is not
        // blank.
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        // getsign saves the signature and closes the pad; idling runs what follows.
        pad.findViewById(R.id.getsign).performClick();
        idle();
    }

    /** Fills the parts tab's sign-off, signs the given signature pads and saves it. */
    private void signOffParts(int... signatures) throws InterruptedException {
        type(R.id.txt_further_work_required, "None");
        // Read back later as "2.00" and "0.50".
        type(R.id.tv_labour, "2");
        type(R.id.tv_travel, "0.5");
        for (int signature : signatures) {
            // Each tap opens a signature pad, which sign() fills and saves before the next one
            // opens.
            tap(signature);
            sign();
        }
        tap(R.id.btnSaveAndSync);
        // The save runs in the background, so the test waits for its success alert.
        await(() -> "Job details saved successfully.".equals(alertMessage()));
    }

    /** Selects the products named in the part picker's current list. */
    private void pick(RecyclerView list, String... names) {
        // A RecyclerView has no child rows until it is measured and laid out; an exact 1000 x 2000
        // size lays out the rows that fit, and only those can be picked.
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.txt_ProductName)).getText().toString();
            if (List.of(names).contains(name)) {
                // Clicking a row selects its product in the picker.
                row.performClick();
            }
        }
    }

    @Test
    public void twoPartsAddedAndSignedOffAreSavedWithSignaturesInTheBlobService() throws Exception {
        // Azurite must be running before the tab loads, so the signature uploads have somewhere to
        // go.
        CloudBlobContainer container = startAzurite();
        openJob("Annual service");
        tap(R.id.rb_parts);
        // The storage account comes with the (empty) part list.
        await(() -> tab() instanceof FragmentJobParts && ((FragmentJobParts) tab()).container != null);

        // The picker dialog is filled in the background, so the test waits until its common-parts
        // list exists.
        tap(R.id.imag_add_parts);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_common_parts) != null);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        pick((RecyclerView) picker.findViewById(R.id.recyclerView_common_parts), "Circulating pump");
        // Other Parts shows a second list in the same dialog.
        picker.findViewById(R.id.rb_other_parts).performClick();
        pick((RecyclerView) picker.findViewById(R.id.recyclerView_Interest), "Expansion vessel");
        // Saving closes the picker, and the parts tab lists the chosen parts.
        picker.findViewById(R.id.imgView_Save).performClick();
        idle();
        ListView rows = (ListView) view(R.id.list_job_parts);
        // The pump is the first row of the parts list, and its quantity is set to 3 before the
        // sign-off saves it.
        View pump = rows.getAdapter().getView(0, null, rows);
        assertEquals("Circulating pump", ((TextView) pump.findViewById(R.id.items)).getText().toString());
        ((EditText) pump.findViewById(R.id.quantity)).setText("3");

        signOffParts(R.id.img_customer_signaturte, R.id.img_eng_signaturte);

        Jobs job = new AppJobsHelper(main).getJobPartsDetails(ANNUAL_SERVICE);
        assertEquals("2.00", job.getLabour());
        assertEquals("0.50", job.getTravel());
        // Both the customer's and the engineer's signature URLs must point to blobs that exist in
        // the container.
        for (String url : List.of(job.getCustomerSignURL(), job.getSignature())) {
            assertUploaded(container, url);
        }
        List<String> parts = new ArrayList<>();
        for (JobPartsClass part : new AppJobsHelper(main).getJobParts(ANNUAL_SERVICE)) {
            parts.add(part.getProductName());
        }
        assertEquals(List.of("Circulating pump", "Expansion vessel"), parts);

        // The next sync takes the sign-off and the parts to the server.
        sync();
        assertEquals(job.getCustomerSignURL(), server.store.findOne("Job", "JobId", ANNUAL_SERVICE).get("CustomerSignURL"));
        assertEquals(2, server.store.find("JobParts", "JobId", ANNUAL_SERVICE).size());
        // The pump's local JobPartId finds its server row, which must carry the quantity typed
        // above.
        String pumpPart = new AppJobsHelper(main).getJobParts(ANNUAL_SERVICE).get(0).getJobPartId();
        assertEquals("3", server.store.findOne("JobParts", "JobPartId", pumpPart).get("Quantity"));
    }

    @Test
    public void thePartPickerSaysSoWhenTheTabShownHasNoParts() throws Exception {
        // Boiler repair holds both parts used on jobs: Most Common is empty, Other Parts is not.
        openJob("Boiler repair");
        tap(R.id.rb_parts);
        await(() -> tab() instanceof FragmentJobParts && ((FragmentJobParts) tab()).container != null);
        tap(R.id.imag_add_parts);
        // The picker is filled in the background, so the test waits until its empty-list label
        // exists.
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.lbl_empty) != null);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        View noParts = picker.findViewById(R.id.lbl_empty);
        // VISIBLE for the empty Most Common list, GONE for the Other Parts list, and VISIBLE again
        // on switching back.
        assertEquals(View.VISIBLE, noParts.getVisibility());
        picker.findViewById(R.id.rb_other_parts).performClick();
        await(() -> noParts.getVisibility() == View.GONE);
        picker.findViewById(R.id.rb_most_common).performClick();
        idle();
        assertEquals(View.VISIBLE, noParts.getVisibility());
    }

    private static void assertUploaded(CloudBlobContainer container, String url) throws Exception {
        assertTrue(url, url.startsWith(container.getUri() + "/signatures/"));
        CloudBlockBlob blob = container.getBlockBlobReference(url.substring(container.getUri().toString().length() + 1));
        assertTrue(url, blob.exists());
        // downloadAttributes fetches the blob's properties, so its length is its real stored size.
        blob.downloadAttributes();
        assertTrue(url, blob.getProperties().getLength() > 0);
    }

    @Test
    public void aPartsSignOffSavedOfflineTakesItsSignatureToTheBlobServiceWithTheSync() throws Exception {
        CloudBlobContainer container = startAzurite();
        // The network is off before the job opens, so the sign-off is saved only locally.
        network(false);
        openJob("Annual service");
        tap(R.id.rb_parts);
        signOffParts(R.id.img_customer_signaturte);

        network(true);
        // The network comes back before the sync, which must upload the signature and send its URL
        // to the server.
        sync();
        assertUploaded(container, (String) server.store.findOne("Job", "JobId", ANNUAL_SERVICE).get("CustomerSignURL"));
    }

    /** Boiler repair › Tasks: ticks the task, and More › Work Sign Off signs it by that name. */
    private void signOffTask(String task, String name) {
        openJob("Boiler repair");
        tap(R.id.rb_tasks);
        // Rows are built with getView and the task's row is found by title; its sign-off box is
        // ticked there.
        ListView list = (ListView) view(R.id.lstTasksInVTL);
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (((TextView) row.findViewById(R.id.textViewItemServiceVT)).getText().toString().equals(task)) {
                ((android.widget.CheckBox) row.findViewById(R.id.chkWorkSignOffOnTaskList)).setChecked(true);
            }
        }
        // More opens a popup whose first item is Work Sign Off, clicked next.
        tap(R.id.btnMore);
        ((ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView()).performItemClick(null, 0, 0);
        idle();
        ((EditText) ShadowDialog.getLatestDialog().findViewById(R.id.txtAuthorisedByInWS)).setText(name);
        sign();
    }

    @Test
    public void aTaskSignOffSignsTheTasksEventsOffOnTheServer() throws Exception {
        startAzurite();
        signOffTask("Replace boiler pump", "Pat Customer");
        // Waits for any alert, then checks that it is the sign-off's success message.
        await(() -> alertMessage() != null);
        assertEquals("Work signed off successfully.", alertMessage());
        // Every timesheet event of the task on the server must carry the sign-off. The three
        // columns are joined with spaces so one assertion compares them all.
        for (Map<String, Object> event : server.store.find("tasktimesheet", "TaskID", PUMP_TASK)) {
            assertEquals("0 1 Pat Customer", event.get("SignatureNotRequired") + " " + event.get("WorkSignOffStatus") + " " + event.get("AuthorisedByName"));
            // The image column is checked only by its leading characters.
            assertTrue(String.valueOf(event.get("SignOffImageURL")).startsWith("iVBOR"));
        }
        // The local timesheet row of the task must carry the same three values.
        org.json.JSONObject local = new AppTaskHelper(main).getTableRows(ConsDB.TABLE_TASKTIMESHEET, "TaskID = ?",
                new String[]{PUMP_TASK}).getJSONObject(0);
        assertEquals("0 1 Pat Customer", local.getString("SignatureNotRequired") + " " + local.getString("WorkSignOffStatus") + " " + local.getString("AuthorisedByName"));
    }

    @Test
    public void aTaskSignedOffOfflineReachesTheServerWithTheNameAndSignatureInTheirColumns() throws Exception {
        network(false);
        signOffTask("Replace boiler pump", "Pat Customer");
        // Offline the sign-off is saved locally and still reports success.
        await(() -> "Work signed off successfully.".equals(alertMessage()));

        network(true);
        // The sync alone must take the name and signature to the server's timesheet event.
        sync();
        Map<String, Object> event = server.store.findOne("tasktimesheet", "TaskID", PUMP_TASK);
        assertEquals("0 1 Pat Customer", event.get("SignatureNotRequired") + " " + event.get("WorkSignOffStatus") + " " + event.get("AuthorisedByName"));
        assertTrue(String.valueOf(event.get("SignOffImageURL")).startsWith("iVBOR"));
    }

    /** A finger's tap at the centre of a view in the list, dispatched to the list (the drawer still lies over the screen's left). */
    private void touch(ListView list, View v) {
        // The view's centre relative to the list is its window position minus the list's plus half
        // its size: a view at (100, 300), 40 x 20 in size, in a list at (0, 200), is touched at
        // (120, 110).
        int[] at = new int[2];
        int[] origin = new int[2];
        v.getLocationInWindow(at);
        list.getLocationInWindow(origin);
        long t = SystemClock.uptimeMillis();
        for (int action : new int[]{MotionEvent.ACTION_DOWN, MotionEvent.ACTION_UP}) {
            list.dispatchTouchEvent(MotionEvent.obtain(t, t, action, at[0] - origin[0] + v.getWidth() / 2f, at[1] - origin[1] + v.getHeight() / 2f, 0));
        }
        // Idling for a second of clock time lets delayed work run, such as a click that follows a
        // touch.
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(1));
    }

    @Test
    public void aTaskRowWithItsSignOffBoxOpensTheTaskAndItsBoxStillTicks() throws Exception {
        openJob("Boiler repair");
        tap(R.id.rb_tasks);
        ListView list = (ListView) view(R.id.lstTasksInVTL);
        touch(list, view(R.id.chkWorkSignOffOnTaskList));
        // A tap on the box ticks it without opening the task.
        assertTrue(((android.widget.CheckBox) view(R.id.chkWorkSignOffOnTaskList)).isChecked());
        touch(list, view(R.id.textViewItemServiceVT));
        // A tap on the title opens the task, replacing the whole content frame.
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentEditJobTask);
    }

    @Test
    public void aDocumentMissingLocallyIsFetchedFromTheServer() throws Exception {
        File document = new File(AppMediaUtil.APP_HW_PATH, "site-report.txt");
        openJob("Boiler repair");
        tap(R.id.rb_documents);
        ListView list = (ListView) view(R.id.listView_documents);
        assertEquals(1, list.getAdapter().getCount());
        // The document is not on the device before it is tapped.
        assertTrue(!document.exists());

        shadowOf(list).performItemClick(0);
        // The file is fetched in the background, so the test waits until an activity start has
        // been recorded.
        await(() -> shadowOf(main).peekNextStartedActivity() != null);
        Intent opened = shadowOf(main).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        // The viewer is handed the local path the file was saved to, and the saved bytes are the
        // server's document.
        assertEquals(document.getPath(), opened.getData().getPath());
        assertEquals("Site report JOB-1001: pump replaced, pressure holds at 1.5 bar.\n", new String(Files.readAllBytes(document.toPath())));
    }

    @Test
    public void aDocumentCreatedInTheAfternoonShowsItsTimeOnTheTwentyFourHourClock() throws Exception {
        // The document's creation time is changed on the server, then a sync brings it to the
        // device.
        Map<String, Object> report = server.store.findOne("Documents", "FileName", "site-report.txt");
        // 06/05/2024 15:30 GMT
        server.store.update("Documents", "FileID", Map.of("FileID", report.get("FileID"), "CreatedOn", "Date(1715009400000)"));
        sync();

        openJob("Boiler repair");
        tap(R.id.rb_documents);
        ListView list = (ListView) view(R.id.listView_documents);
        View row = list.getAdapter().getView(0, null, list);
        // The row shows an hour past noon on the 24-hour clock.
        assertEquals("At 06/05/2024 15:30 by Eoin Engineer", ((TextView) row.findViewById(R.id.txt_CreatedBy)).getText().toString());
    }

    @Test
    public void directionsShowARouteBetweenTheJobAndTheDevicesLocation() throws Exception {
        Map<String, Object> company = server.store.findOne("company", "CompanyName", "Blarney Dairy Co-op");
        LocationManager locations = (LocationManager) main.getSystemService(Context.LOCATION_SERVICE);
        // GPS is enabled and a location simulated, so the directions screen has a device position.
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.90);
        here.setLongitude(-8.47);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        // The job is linked to a company, whose location is where the route starts.
        server.store.update("Job", "JobId", Map.of("JobId", BOILER_REPAIR, "CompanyId", company.get("CompanyID")));

        openJob("Boiler repair");
        tap(R.id.rb_details);
        await(() -> text(R.id.tv_job_title).equals("Boiler repair"));
        tap(R.id.btn_map_job_details);
        Fragment directions = tab();
        assertTrue(directions instanceof FragmentJobDetailDirection);
        // A one-element array lets the lambda hand back the map.
        GoogleMap[] map = {null};
        ((SupportMapFragment) directions.getChildFragmentManager().findFragmentById(R.id.mapJobsDirection)).getMapAsync(m -> map[0] = m);
        // The route arrives in the background, so the test waits until the map has a polyline.
        await(() -> map[0] != null && !map[0].getPolylines().isEmpty());
        // The route runs between the job's site (its business) and where the device is.
        List<String> route = new ArrayList<>();
        for (LatLng point : map[0].getPolylines().get(0).getPoints()) {
            route.add(point.latitude + "," + point.longitude);
        }
        // The first point is the company's location and the last is the simulated device location.
        assertEquals("51.9333,-8.5667", route.get(0));
        assertEquals("51.9,-8.47", route.get(route.size() - 1));
    }
}
