package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Looper;
import android.provider.Settings;
import android.widget.EditText;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;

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

import stubserver.StubServer;

/**
 * The start as Android makes it: launcher → login screen, login with the stand-in's user → main
 * screen with the drawer's entries, then Logout → local data cleared and back to login.
 */
@RunWith(RobolectricTestRunner.class)
public class StartLoginLogoutTest {

    private StubServer server;
    private ServiceController<SignalRService> service;

    @Before
    public void startServer() throws Exception {
        server = StubServer.start(0);
    }

    @After
    public void stopServer() {
        if (service != null) service.destroy();
        server.stop();
    }

    /** Runs the main looper (and its clock) until the activity starts another one; that intent. */
    private static Intent nextStarted() throws InterruptedException {
        for (int i = 0; i < 500; i++) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(100));
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                return next;
            }
            Thread.sleep(20);
        }
        return null;
    }

    @Test
    public void launchLoginMainScreenAndLogout() throws Exception {
        Settings.Secure.putString(RuntimeEnvironment.getApplication().getContentResolver(), Settings.Secure.ANDROID_ID, "device-1");
        Robolectric.buildActivity(ActivitySplash.class).setup();
        Intent intent = nextStarted();
        assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());

        Activity login = Robolectric.buildActivity(ActivityLogin.class, intent).setup().get();
        ((EditText) login.findViewById(R.id.txtSiteURLInLG)).setText("http://127.0.0.1:" + server.port());
        ((EditText) login.findViewById(R.id.txtEmailInLG)).setText("engineer@example.com");
        ((EditText) login.findViewById(R.id.txtPasswordInLG)).setText("engineer123");
        login.findViewById(R.id.btnLoginInLG).performClick();
        intent = nextStarted();
        assertEquals(MainActivity.class.getName(), intent.getComponent().getClassName());
        assertTrue(intent.getBooleanExtra("autosync", false));

        // MainActivity binds the chat service, which Robolectric hands over once it is registered.
        service = Robolectric.buildService(SignalRService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(login, SignalRService.class), service.get().onBind(null));

        Activity main = Robolectric.buildActivity(MainActivity.class, intent).setup().get();
        // The sync that follows a login, done once its progress dialog has closed (its date is stored before)
        for (int i = 0; i < 500 && !(AppUtils.getAppPreference().contains("SyncRunDateTime") && !Dialogs.loading()); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(AppUtils.getAppPreference().contains("SyncRunDateTime"));
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer);
        ExpandableListAdapter menu = drawer.getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int i = 0; i < menu.getGroupCount(); i++) titles.add(((MainMenu) menu.getGroup(i)).getMenuTitle());
        // Engineers (user type 3) also get Video Assist; Settings, with Sync and Logout, comes last.
        assertTrue(titles.toString(), titles.containsAll(Arrays.asList("Business Listings", "Video Assist", "Task Manager", "Jobs Manager")));
        assertEquals("Settings", titles.get(titles.size() - 1));
        assertNotNull(new AppUserHelper(main).getUserDetail(AppUtils.G_USERID));

        int settings = menu.getGroupCount() - 1;
        drawer.expandGroup(settings);
        int logout = drawer.getFlatListPosition(ExpandableListView.getPackedPositionForChild(settings, 4));
        drawer.performItemClick(null, logout, 0);
        intent = nextStarted();
        assertEquals(ActivityLogin.class.getName(), intent.getComponent().getClassName());
        assertEquals("NA", AppUtils.getAppPreference().getString("Shared_UserId", ""));
        assertNull(new AppUserHelper(main).getUserDetail("93d4cb01-f392-42f3-a783-bbee3cf91b51"));
        // The device's details went up with the logout (the login marked it logged in).
        assertEquals("0", server.store.findOne("UserDeviceDetails", "DeviceID", "device-1").get("IsLoggedIn"));
    }
}
