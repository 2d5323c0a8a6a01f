/*
 * Drives the app's start under Robolectric against a local stub server, started on a free port
 * before each test and stopped after it. loginToMain goes from the splash screen to the login
 * screen to the main screen. It catches each started activity's intent with nextStarted and builds
 * the next activity from that intent. It also hands MainActivity the chat service's binder and
 * waits for the sync that follows a login. Each test starts from that main screen: one checks the
 * drawer and logout, one checks how sync settings change the scheduled job, and one checks that an
 * edited profile name survives a second login. The service field is set only inside loginToMain,
 * so teardown destroys the service only when a test got that far.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.job.JobScheduler;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.Spinner;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.classes.MainMenu;
import com.ixbevia.teamkonnect.database.AppUserHelper;
import com.ixbevia.teamkonnect.service.SignalRService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * The start as Android makes it: launcher → login screen, login with the stand-in's user → main
 * screen with the drawer's entries, then Logout → local data cleared and back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginLogoutTest {

    private StubServer server;
    /**
     * Set only once loginToMain has created the service; it stays null when a test fails before
     * that, which is why stopServer checks it.
     */
    private ServiceController<SignalRService> service;

    @Before
    public void startServer() throws Exception {
        // Port 0 lets the server take any free port; the tests read it back through server.port()
        // to build the site URL.
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        if (service != null) service.destroy();
        server.stop();
    }

    /** Runs the main looper (and its clock) until the activity starts another one; that intent. */
    private static Intent nextStarted() throws InterruptedException {
        // Gives up with null after 500 rounds, that is 50 s of looper time and about 10 s of real
        // sleep.
        for (int i = 0; i < 500; i++) {
            // idleFor moves the looper's clock forward, so messages posted with a delay come due;
            // plain idle() would run only those already due.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            // getNextStartedActivity takes the intent off Robolectric's queue, so each started
            // activity is seen once.
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            // The real sleep gives background threads, such as the login's network call, time to
            // finish between looper rounds.
            Thread.sleep(20);
        }
        return null;
    }

    /** Runs the main looper until done holds (the screens' background work has ended). */
    private static void await(BooleanSupplier done) throws InterruptedException {
        // The condition is checked before each round, so one that already holds returns at once;
        // otherwise the wait is at most 500 × 20 ms, about 10 s.
        for (int i = 0; i < 500 && !done.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue("timed out", done.getAsBoolean());
    }

    /** Taps the drawer's Settings child (0 Settings, 2 Profile, 4 Logout). */
    private static void tapSettings(Activity main, int child) {
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer);
        // Settings is taken to be the last group, so with 6 groups it is group 5.
        int settings = drawer.getExpandableListAdapter().getGroupCount() - 1;
        drawer.expandGroup(settings);
        // The packed group and child position becomes the child's flat row in the list, which
        // performItemClick needs; the child only has a row once its group is expanded.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, child)), 0);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Launcher → login screen → Eoin's main screen, once the sync that follows a login is done. */
    private Activity loginToMain() throws Exception {
        // A fixed ANDROID_ID lets the logout test find this device's row on the server by DeviceID
        // device-1.
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        // The splash screen is expected to start the login screen and nothing else.
        Intent intent = nextStarted();
        assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.txtSiteURLInLG)).setText("http://127.0.0.1:" + server.port());
        ((EditText) login.findViewById(R.id.txtEmailInLG)).setText("engineer@example.com");
        ((EditText) login.findViewById(R.id.txtPasswordInLG)).setText("engineer123");
        login.findViewById(R.id.btnLoginInLG).performClick();
        intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        // The login hands MainActivity an autosync flag, which starts the sync awaited below.
        assertTrue(intent.getBooleanExtra("autosync", false));

        // MainActivity binds the chat service, which Robolectric hands over once it is registered.
        service = Robolectric.buildService(SignalRService.class).create();
        // The binder is registered before MainActivity is built, so its bindService call is
        // answered with this service.
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(login, SignalRService.class), service.get().onBind(null));

        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The sync that follows a login, done once its progress dialog has closed (its date is stored before)
        await(() -> AppUtils.getAppPreference().contains("SyncRunDateTime") && !Dialogs.loading());
        return main;
    }

    @Test
    public void launchLoginMainScreenAndLogout() throws Exception {
        Activity main = loginToMain();
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        // Collects the group titles in drawer order from each group's MainMenu.
        for (int i = 0; i < menu.getGroupCount(); i++) titles.add(((MainMenu) menu.getGroup(i)).getMenuTitle());
        // Engineers (user type 3) also get Video Assist; Settings, with Sync and Logout, comes last.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Business Listings", "Video Assist", "Task Manager", "Jobs Manager")));
        assertEquals("Settings", titles.get(titles.size() - 1));
        // Before logout, the logged-in user's row exists in the local user table.
        assertNotNull(new AppUserHelper(main).getUserDetail(AppUtils.G_USERID));

        // Child 4 of Settings is Logout.
        tapSettings(main, 4);
        Intent intent = nextStarted();
        assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());
        // Logout leaves the stored user id set to the string NA instead of removing it.
        assertEquals("NA", AppUtils.getAppPreference().getString("Shared_UserId", ""));
        // The user's row, looked up by that user's id, is gone from the local table.
        assertNull(new AppUserHelper(main).getUserDetail("93d4cb01-f392-42f3-a783-bbee3cf91b51"));
        // The device's details went up with the logout (the login marked it logged in).
        assertEquals("0", server.store.findOne("UserDeviceDetails", "DeviceID", "device-1").get("IsLoggedIn"));
    }

    @Test
    public void changedSyncSettingsRescheduleOrCancelTheSyncJob() throws Exception {
        Activity main = loginToMain();
        JobScheduler jobs = (JobScheduler) main.getSystemService(Context.JOB_SCHEDULER_SERVICE);
        // Child 0 of Settings opens the sync settings screen.
        tapSettings(main, 0);
        ((Spinner) main.findViewById(R.id.spnSyncIntervalInST)).setSelection(3);
        // Spinner position 3 reschedules job 0 every 30 minutes, 30 × 60 × 1000 = 1 800 000 ms;
        // the wait covers the reschedule that follows the selection.
        await(() -> jobs.getPendingJob(0).getIntervalMillis() == 30 * 60 * 1000);
        // Toggling auto-sync off cancels the job; it is checked without waiting, so the cancel has
        // to happen during the click.
        main.findViewById(R.id.chkAutoSyncInST).performClick();
        assertTrue(jobs.getAllPendingJobs().isEmpty());
    }

    @Test
    public void aSavedProfilesNameComesBackWithTheNextLogin() throws Exception {
        Activity main = loginToMain();
        // Child 2 of Settings opens the profile editor.
        tapSettings(main, 2);
        ((EditText) main.findViewById(R.id.txtFirstNameInEP)).setText("Owen");
        ((EditText) main.findViewById(R.id.txtSurnameInEP)).setText("Fitter");
        main.findViewById(R.id.btnSaveInEP).performClick();
        await(() -> "Profile saved successfully".equals(Dialogs.message()));
        // The saved name is first name and surname joined by a space, written both to the local
        // user row and to the in-memory user name.
        assertEquals("Owen Fitter", new AppUserHelper(main).getUserDetail(AppUtils.G_USERID).getUName());
        assertEquals("Owen Fitter", AppUtils.G_USERNAME);
        // A second login fetches the user again, so a name that still holds afterwards shows the
        // edit was kept beyond the device.
        FragmentLoginTest.login("http://127.0.0.1:" + server.port(), "engineer@example.com", "engineer123");
        assertEquals("Owen Fitter", new AppUserHelper(main).getUserDetail(AppUtils.G_USERID).getUName());
    }
}
