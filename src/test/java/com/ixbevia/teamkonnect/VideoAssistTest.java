/*
 * Checks that the Video Assist drawer entry appears for the engineer login and not for the
 * manager, and that its screen shows a count the server derives from Notification rows. Each test
 * starts a stub server on a free port and creates a SignalRService under Robolectric, registering
 * it so binding to that component returns this instance's binder; both are torn down after the
 * test. A test seeds Notification rows, logs in, builds MainActivity and reads the drawer's group
 * titles from its ExpandableListView.
 */
package com.ixbevia.teamkonnect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.ixbevia.teamkonnect.classes.MainMenu;
import com.ixbevia.teamkonnect.service.SignalRService;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

/** Video assist: the drawer entry for user type 3 and its count from the stand-in. */
@RunWith(RobolectricTestRunner.class)
public class VideoAssistTest {
    /**
     * User ID given to every seeded notification; the engineer login is expected to see them.
     */
    static final String ENGINEER = "93d4cb01-f392-42f3-a783-bbee3cf91b51";

    private StubServer server;
    private ServiceController<SignalRService> service;

    @Before
    public void start() throws Exception {
        server = StubServer.start(0);
        Context app = RuntimeEnvironment.getApplication();
        // The service is only created, not started; registering its onBind result makes
        // Robolectric hand this binder to any bindService call for SignalRService.
        service = Robolectric.buildService(SignalRService.class).create();
        shadowOf(RuntimeEnvironment.getApplication()).setComponentNameAndServiceForBindService(
                new ComponentName(app, SignalRService.class), service.get().onBind(null));
    }

    @After
    public void stop() {
        service.destroy();
        server.stop();
    }

    private MainActivity loginAndOpen(String email, String password) throws Exception {
        FragmentLoginTest.login("http://127.0.0.1:" + server.port(), email, password);
        return Robolectric.buildActivity(MainActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MainActivity.class)).setup().get();
    }

    /**
     * Reads each group's title by casting the group object to MainMenu, so every drawer group must
     * be a MainMenu.
     */
    private static List<String> drawerTitles(MainActivity main) {
        ExpandableListAdapter drawer = ((ExpandableListView) main.findViewById(R.id.left_drawer)).getExpandableListAdapter();
        List<String> titles = new ArrayList<>();
        for (int g = 0; g < drawer.getGroupCount(); g++) {
            titles.add(((MainMenu) drawer.getGroup(g)).getMenuTitle());
        }
        return titles;
    }

    private void notification(String entityId, String isNotified) {
        Map<String, Object> row = new LinkedHashMap<>();
        row.put("NotificationId", server.store.newId());
        row.put("UserId", ENGINEER);
        row.put("EntityId", entityId);
        row.put("IsNotified", isNotified);
        row.put("NotificationCreatedDate", "Date(1714986000000)");
        server.store.insert("Notification", "NotificationId", row);
    }

    @Test
    public void anEngineerOpensVideoAssistWithTheServersCount() throws Exception {
        // Of four rows only the two for entity 15 with IsNotified 0 should count; the notified one
        // and the one for entity 5 are left out, so the screen must show 2.
        notification("15", "0");
        notification("15", "0");
        notification("15", "1");
        notification("5", "0");
        MainActivity main = loginAndOpen("engineer@example.com", "engineer123");

        int group = drawerTitles(main).indexOf("Video Assist");
        assertTrue(drawerTitles(main).toString(), group >= 0);
        ExpandableListView drawer = (ExpandableListView) main.findViewById(R.id.left_drawer);
        // The group index becomes a packed position and then a flat list position, which is what
        // performItemClick needs to tap the group row.
        drawer.performItemClick(null, drawer.getFlatListPosition(ExpandableListView.getPackedPositionForGroup(group)), 0);
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(main.getSupportFragmentManager().findFragmentById(R.id.content_frame) instanceof FragmentVideoAssist);

        TextView count = (TextView) main.findViewById(R.id.txtCallCountInVA);
        // The count arrives later, so the main looper is idled every 20 ms for up to 500 rounds,
        // about ten seconds, until the text reads 2; the assertion then reports whatever was last
        // shown.
        for (int i = 0; i < 500 && !count.getText().toString().equals("2"); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertEquals("2", count.getText().toString());
    }

    @Test
    public void otherUsersHaveNoVideoAssistEntry() throws Exception {
        // A manager login still gets Task Manager but no Video Assist entry.
        MainActivity main = loginAndOpen("manager@example.com", "manager123");
        assertTrue(drawerTitles(main).contains("Task Manager"));
        assertFalse(drawerTitles(main).contains("Video Assist"));
    }
}
