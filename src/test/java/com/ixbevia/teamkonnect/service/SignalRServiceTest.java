/*
 * Starts a local HTTP and hub server, points the app's site URL at it, and creates SignalRService
 * as the admin user, waiting until the server's chat-status service reports the admin online. The
 * test then connects a second, plain SignalR client as the manager and sends a create-chat-task
 * call for a task made from a message. It then polls the local task table until the service has
 * stored the task. Teardown destroys the service, stops the extra clients and stops the server.
 */
package com.ixbevia.teamkonnect.service;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.util.Pair;

import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.apputil.ConnectionUtil;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.classes.TaskCategoriesClass;
import com.ixbevia.teamkonnect.database.classes.TaskClass;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;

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
import java.util.Collections;
import java.util.List;
import java.util.concurrent.TimeUnit;
import java.util.function.BooleanSupplier;

import stubserver.StubServer;

/**
 * SignalRService against the stand-in's chat hub, receiving a task another member made from a
 * project message (the rest of the chat goes through the screens in ProjectsTest). The other
 * member's device is a plain SignalR client.
 */
@RunWith(RobolectricTestRunner.class)
public class SignalRServiceTest {
    /**
     * Fixed ids: the admin is this device's user, the manager is the other member, and the project
     * is the task's record.
     */
    static final String ADMIN = "3f75105a-a05b-42ea-bd63-40bce3bf2ae1";
    static final String MANAGER = "549b9c00-cb82-4711-b126-97219e2aab8f";
    static final String PROJECT = "a1f0c2e4-6b8d-4f1a-9c3e-5d7f9b1d3e11";

    private StubServer server;
    private ServiceController<SignalRService> controller;
    private final List<HubConnection> clients = new ArrayList<>();
    private final Context context = RuntimeEnvironment.getApplication();

    @Before
    public void connect() throws Exception {
        server = StubServer.start(0);
        // The URL is built from the port the server reports, so whatever port it binds works.
        AppUtils.G_SITE_URL = "http://127.0.0.1:" + server.port();
        AppUtils.G_USERID = ADMIN;
        // After the service's onCreate, the await waits for the hub connection to show the admin
        // as online before any test runs.
        controller = Robolectric.buildService(SignalRService.class).create();
        await(() -> online(ADMIN));
    }

    @After
    public void stop() {
        controller.destroy();
        clients.forEach(HubConnection::stop);
        server.stop();
    }

    /**
     * Posts to the chat-status endpoint as the admin and scans the JSON array for the user's row.
     * It returns true only when IsOnline is "1", and false when the user has no row. Any request
     * or parse failure fails the test at once instead of being polled again.
     */
    private boolean online(String userId) {
        try {
            String reply = new ConnectionUtil().postServiceCall(context, AppUtils.G_SITE_URL + "/api/Services/ProspectorService.svc/GetAllChatUsersStatus",
                    Collections.singletonList(new Pair<>("UserID", ADMIN)));
            JSONArray rows = new JSONArray(reply);
            for (int i = 0; i < rows.length(); i++) {
                if (rows.getJSONObject(i).getString("UserID").equals(userId)) {
                    return rows.getJSONObject(i).getString("IsOnline").equals("1");
                }
            }
        } catch (Exception e) {
            throw new AssertionError(e);
        }
        return false;
    }

    /**
     * Polls up to 500 times, 20 ms apart (about 10 seconds), idling the main looper each round so
     * that posted callbacks run. The final assert fails if the condition never held.
     */
    private static void await(BooleanSupplier condition) throws InterruptedException {
        for (int i = 0; i < 500 && !condition.getAsBoolean(); i++) {
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertTrue(condition.getAsBoolean());
    }

    @Test
    public void taskMadeFromAnotherMembersMessageIsAddedToTheLocalTasks() throws Exception {
        // The manager identifies itself by putting its user id in the hub URL's query.
        HubConnection manager = HubConnectionBuilder.create(AppUtils.G_SITE_URL + "/signalr?UserID=" + MANAGER).build();
        // Waits at most 10 seconds for the connection to start.
        manager.start().blockingAwait(10, TimeUnit.SECONDS);
        // Kept so that teardown stops it.
        clients.add(manager);
        String messageId = "d4e6a8c0-2b4d-4e6f-9a8b-0c2e4a6c8e44";
        // The task carries the project id as its record, the empty GUID as its parent, and the
        // message id as its chat id.
        TaskClass task = new TaskClass("7a1e2b3c-4d5e-4f60-8a9b-0c1d2e3f4a5b", PROJECT, "16", "Check the delivery", "Date(1715068800000)",
                ADMIN, "Date(1715155200000)", "", AppUtils.EMPTY_GUID, "0", "0", "", "0", "Date(1715068800000)", MANAGER,
                "Date(1715068800000)", MANAGER, "0", "b7777659-1549-471e-9d87-6087802f8594", "ea456d61-8165-4c5b-a73f-313a2884b813",
                "0", MANAGER, "Date(1715068800000)", messageId, "0", "0");
        // Sends the message id, the task, no shares and one category row tied to the task's id;
        // the admin's service receives the call through the hub.
        manager.send("SendCreateChatTask", messageId, task, new TaskSharesClass[0],
                new TaskCategoriesClass[]{new TaskCategoriesClass("598bfb3c-a9c5-4c46-8e30-03fb7c9ec32d", MANAGER, "Date(1715068800000)", task.getTaskId())});
        // The service stores the task on its own schedule, so the test polls the local table
        // instead of checking once.
        await(() -> new AppTaskHelper(context).isTaskAvailable(task.getTaskId()));
        assertEquals("Check the delivery", new AppTaskHelper(context).getTask(task.getTaskId()).getTaskTitle());
    }
}
