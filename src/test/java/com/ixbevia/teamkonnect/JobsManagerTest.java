package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Bundle;
import android.os.Looper;
import android.os.SystemClock;
import android.support.v4.app.Fragment;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.RecyclerView;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.FrameLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.LatLng;
import com.ixbevia.teamkonnect.apputil.AppMediaUtil;
import com.ixbevia.teamkonnect.asyncprocesses.SyncProcess;
import com.ixbevia.teamkonnect.classes.JobDetailsClass;
import com.ixbevia.teamkonnect.classes.JobPartsClass;
import com.ixbevia.teamkonnect.database.AppJobsHelper;
import com.ixbevia.teamkonnect.database.classes.Jobs;
import com.ixbevia.teamkonnect.listeners.SyncListener;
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
import org.robolectric.shadows.ShadowAlertDialog;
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
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The jobs manager through the app's own joins, against the backend stand-in: logged in and synced
 * as after login, Drawer › Jobs Manager's listing is put in content_frame with the app_title
 * action bar, as MainActivity does, and everything else is reached by taps from there.
 * Signatures go to Azurite's blob service (azurite-blob, started here on a free port).
 */
@RunWith(RobolectricTestRunner.class)
public class JobsManagerTest {

    static final String BOILER_REPAIR = "dcb6c803-3d4a-454c-8997-845de2ccbbcf";
    static final String ANNUAL_SERVICE = "2ba523a1-1314-4848-8eb9-0b2ebb9ece31";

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
    private Process azurite;

    @Before
    public void openJobsManager() throws Exception {
        server = StubServer.start(0);
        FragmentLoginTest.login("http://127.0.0.1:" + server.port() + "/", "manager@example.com", "manager123");
        host = Robolectric.buildActivity(Host.class).setup().get();
        sync();
        host.getSupportFragmentManager().beginTransaction()
                .replace(R.id.content_frame, new FragmentJobListing(), "Jobs Manager").addToBackStack("Jobs Manager").commit();
        idle();
    }

    /** The sync that follows login. */
    private void sync() throws InterruptedException {
        Boolean[] synced = {null};
        new SyncProcess(host, true, false, new SyncListener() {
            @Override
            public void onSyncProcessCompleted(boolean ok, String msg) {
                synced[0] = ok;
            }
        }, false).execute();
        await(() -> synced[0] != null);
        assertTrue(synced[0]);
    }

    @After
    public void stop() {
        server.stop();
        if (azurite != null) {
            azurite.descendants().forEach(ProcessHandle::destroy);
            azurite.destroy();
            System.clearProperty("azurite.port");
        }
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

    /** The titles the job list shows. */
    private List<String> listedJobs() {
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
        shadowOf(list).performItemClick(listedJobs().indexOf(title));
        idle();
    }

    private Fragment tab() {
        return host.getSupportFragmentManager().findFragmentById(R.id.job_content_frame);
    }

    private String alertMessage() {
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        return dialog == null || !dialog.isShowing() ? null : String.valueOf(shadowOf(dialog).getMessage());
    }

    @Test
    public void theListingShowsTheServersJobsAndItsSearchNarrowsThem() throws Exception {
        assertEquals(List.of("Boiler repair", "Annual service"), listedJobs());

        type(R.id.txt_CatListSearch, "boiler");
        tap(R.id.btnGlobalSearchInCategoryList);
        int entries = host.getSupportFragmentManager().getBackStackEntryCount();
        assertEquals("SearchJobListing", host.getSupportFragmentManager().getBackStackEntryAt(entries - 1).getName());
        assertEquals(List.of("Boiler repair"), listedJobs());

        openJob("Boiler repair");
        assertEquals("Boiler loses pressure overnight", text(R.id.tv_jobdes));
    }

    @Test
    public void saveAndSyncOnTheOverviewUpdatesTheDescriptionOnTheServer() throws Exception {
        openJob("Boiler repair");
        assertTrue(tab() instanceof com.ixbevia.teamkonnect.jobrepair.FragmentRepairJobOverview);
        assertEquals("Boiler loses pressure overnight", text(R.id.tv_jobdes));

        type(R.id.tv_jobdes, "Pressure drop traced to the pump");
        tap(R.id.btnSaveAndSync_overview);
        await(() -> "Job Description Updated Successfully".equals(alertMessage()));
        assertEquals("Pressure drop traced to the pump", server.store.findOne("Job", "JobId", BOILER_REPAIR).get("JobDescription"));
    }

    @Test
    public void taggedImagesShowTheImagesTheServerTaggedToTheJob() throws Exception {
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
        long t = SystemClock.uptimeMillis();
        view(R.id.tableRow1).dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, 5, 0));
        idle();
        android.widget.GridView grid = (android.widget.GridView) view(R.id.gridTagImages);
        assertEquals("Boiler repair", text(R.id.lblTagImagesJobTitle));
        assertEquals(1, grid.getAdapter().getCount());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("Pump nameplate", ((TextView) cell.findViewById(R.id.lblTagImageName)).getText().toString());
    }

    @Test
    public void editedDetailsAreSavedAndReadBack() throws Exception {
        openJob("Boiler repair");
        tap(R.id.rb_details);
        await(() -> text(R.id.tv_job_title).equals("Boiler repair"));
        assertEquals("1200", text(R.id.tv_hours));

        type(R.id.tv_job_description, "Pump replaced, pressure holds");
        type(R.id.tv_hours, "1250");
        tap(R.id.btnSaveAndSync2);
        assertEquals("Job details saved successfully.", alertMessage());

        // Offline the details tab reads the local job again.
        shadowOf((android.net.ConnectivityManager) host.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
        tap(R.id.rb_overview);
        tap(R.id.rb_details);
        assertEquals("Pump replaced, pressure holds", text(R.id.tv_job_description));
        assertEquals("1250.00", text(R.id.tv_hours));
    }

    @Test
    public void anEmptyRequiredFieldIsRefused() throws Exception {
        openJob("Boiler repair");
        tap(R.id.rb_details);
        await(() -> text(R.id.tv_hours).equals("1200"));
        type(R.id.tv_job_description, "Not saved");
        type(R.id.tv_hours, "");
        tap(R.id.btnSaveAndSync2);
        assertEquals(host.getString(R.string.error_enter_machine_hours), alertMessage());
        assertEquals("Boiler loses pressure overnight", new AppJobsHelper(host).getRepairJobDetails(BOILER_REPAIR).getJobDescription());
    }

    /** Starts Azurite's blob service on a free port with the stand-in's container, and points the stand-in's storage account at it. */
    private CloudBlobContainer startAzurite() throws Exception {
        int port;
        try (ServerSocket socket = new ServerSocket(0)) {
            port = socket.getLocalPort();
        }
        File location = Files.createTempDirectory("azurite").toFile();
        azurite = new ProcessBuilder("azurite-blob", "--silent", "--location", location.getPath(),
                "--blobHost", "127.0.0.1", "--blobPort", String.valueOf(port), "--skipApiVersionCheck", "--loose")
                .redirectErrorStream(true).redirectOutput(new File(location, "azurite.log")).start();
        for (int i = 0; ; i++) {
            try (Socket socket = new Socket("127.0.0.1", port)) {
                break;
            } catch (IOException e) {
                assertTrue("azurite-blob did not start", i < 200 && azurite.isAlive());
                Thread.sleep(50);
            }
        }
        System.setProperty("azurite.port", String.valueOf(port));
        Map<String, Object> account = server.store.all("azuestorageinfo").get(0);
        CloudBlobContainer container = new CloudBlobClient(new URI("http://127.0.0.1:" + port + "/" + account.get("StorageName") + "/"),
                new StorageCredentialsAccountAndKey((String) account.get("StorageName"), (String) account.get("StorageKey")))
                .getContainerReference((String) account.get("ContainerName"));
        container.createIfNotExists();
        return container;
    }

    /** Draws a stroke on the open signature pad and saves it. */
    private void sign(int signatureId) {
        tap(signatureId);
        android.app.Dialog pad = ShadowDialog.getLatestDialog();
        ViewGroup signPad = (ViewGroup) pad.findViewById(R.id.sign_pad);
        View canvas = signPad.getChildAt(signPad.getChildCount() - 1);
        long t = SystemClock.uptimeMillis();
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 10, 10, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 10, MotionEvent.ACTION_MOVE, 60, 40, 0));
        canvas.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_UP, 60, 40, 0));
        pad.findViewById(R.id.getsign).performClick();
        idle();
    }

    /** Selects the products named in the part picker's current list. */
    private void pick(RecyclerView list, String... names) {
        list.measure(View.MeasureSpec.makeMeasureSpec(1000, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.EXACTLY));
        list.layout(0, 0, 1000, 2000);
        for (int i = 0; i < list.getChildCount(); i++) {
            View row = list.getChildAt(i);
            String name = ((TextView) row.findViewById(R.id.txt_ProductName)).getText().toString();
            if (List.of(names).contains(name)) {
                row.performClick();
            }
        }
    }

    @Test
    public void twoPartsAddedAndSignedOffAreSavedWithSignaturesInTheBlobService() throws Exception {
        CloudBlobContainer container = startAzurite();
        openJob("Annual service");
        tap(R.id.rb_parts);
        // The storage account comes with the (empty) part list.
        await(() -> tab() instanceof FragmentJobParts && ((FragmentJobParts) tab()).container != null);

        tap(R.id.imag_add_parts);
        await(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.recyclerView_common_parts) != null);
        android.app.Dialog picker = ShadowDialog.getLatestDialog();
        pick((RecyclerView) picker.findViewById(R.id.recyclerView_common_parts), "Circulating pump");
        picker.findViewById(R.id.rb_other_parts).performClick();
        pick((RecyclerView) picker.findViewById(R.id.recyclerView_Interest), "Expansion vessel");
        picker.findViewById(R.id.imgView_Save).performClick();
        idle();

        type(R.id.txt_further_work_required, "None");
        type(R.id.tv_labour, "2");
        type(R.id.tv_travel, "0.5");
        sign(R.id.img_customer_signaturte);
        sign(R.id.img_eng_signaturte);
        tap(R.id.btnSaveAndSync);
        await(() -> "Job details saved successfully.".equals(alertMessage()));

        Jobs job = new AppJobsHelper(host).getJobPartsDetails(ANNUAL_SERVICE);
        assertEquals("2.00", job.getLabour());
        assertEquals("0.50", job.getTravel());
        for (String url : List.of(job.getCustomerSignURL(), job.getSignature())) {
            assertTrue(url, url.startsWith(container.getUri() + "/signatures/"));
            CloudBlockBlob blob = container.getBlockBlobReference(url.substring(container.getUri().toString().length() + 1));
            assertTrue(url, blob.exists());
            blob.downloadAttributes();
            assertTrue(url, blob.getProperties().getLength() > 0);
        }
        List<String> parts = new ArrayList<>();
        for (JobPartsClass part : new AppJobsHelper(host).getJobParts(ANNUAL_SERVICE)) {
            parts.add(part.getProductName());
        }
        assertEquals(List.of("Circulating pump", "Expansion vessel"), parts);

        // The next sync takes the sign-off and the parts to the server.
        sync();
        assertEquals(job.getCustomerSignURL(), server.store.findOne("Job", "JobId", ANNUAL_SERVICE).get("CustomerSignURL"));
        assertEquals(2, server.store.find("JobParts", "JobId", ANNUAL_SERVICE).size());
    }

    @Test
    public void aDocumentMissingLocallyIsFetchedFromTheServer() throws Exception {
        File document = new File(AppMediaUtil.APP_HW_PATH, "site-report.txt");
        openJob("Boiler repair");
        tap(R.id.rb_documents);
        ListView list = (ListView) view(R.id.listView_documents);
        assertEquals(1, list.getAdapter().getCount());
        assertTrue(!document.exists());

        shadowOf(list).performItemClick(0);
        await(() -> shadowOf(host).peekNextStartedActivity() != null);
        Intent opened = shadowOf(host).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, opened.getAction());
        assertEquals(document.getPath(), opened.getData().getPath());
        assertEquals("Site report JOB-1001: pump replaced, pressure holds at 1.5 bar.\n", new String(Files.readAllBytes(document.toPath())));
    }

    @Test
    public void directionsShowARouteBetweenTheJobAndTheDevicesLocation() throws Exception {
        Map<String, Object> company = server.store.findOne("company", "CompanyName", "Blarney Dairy Co-op");
        LocationManager locations = (LocationManager) host.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locations).setProviderEnabled(LocationManager.GPS_PROVIDER, true);
        Location here = new Location(LocationManager.GPS_PROVIDER);
        here.setLatitude(51.90);
        here.setLongitude(-8.47);
        here.setTime(System.currentTimeMillis());
        shadowOf(locations).simulateLocation(here);
        server.store.update("Job", "JobId", Map.of("JobId", BOILER_REPAIR, "CompanyId", company.get("CompanyID")));

        openJob("Boiler repair");
        tap(R.id.rb_details);
        await(() -> text(R.id.tv_job_title).equals("Boiler repair"));
        tap(R.id.btn_map_job_details);
        Fragment directions = tab();
        assertTrue(directions instanceof FragmentJobDetailDirection);
        GoogleMap[] map = {null};
        ((SupportMapFragment) directions.getChildFragmentManager().findFragmentById(R.id.mapJobsDirection)).getMapAsync(m -> map[0] = m);
        await(() -> map[0] != null && !map[0].getPolylines().isEmpty());
        // The route runs between the job's site (its business) and where the device is.
        List<String> route = new ArrayList<>();
        for (LatLng point : map[0].getPolylines().get(0).getPoints()) {
            route.add(point.latitude + "," + point.longitude);
        }
        assertEquals("51.9333,-8.5667", route.get(0));
        assertEquals("51.9,-8.47", route.get(route.size() - 1));
    }
}
