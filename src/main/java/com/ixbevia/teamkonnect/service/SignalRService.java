/*
 * Keeps one SignalR hub connection per service instance, built from the global site URL and user
 * id, which must already be set when the service is created. Hub callbacks arrive off the main
 * thread and are handed to a main-looper Handler, which writes the relayed data to the local
 * database and then broadcasts ACTION_CHAT. Every outgoing call goes through send, which first
 * starts the connection if it is not connected. Screens reach the instance through LocalBinder.
 * onCreate, onDestroy, addChatTask and send all overwrite the shared static TAG before logging.
 */
package com.ixbevia.teamkonnect.service;

import android.app.Service;
import android.content.Intent;
import android.os.Binder;
import android.os.Handler;
import android.os.IBinder;
import android.os.Looper;
import android.support.v4.content.LocalBroadcastManager;
import android.util.Log;

import com.google.gson.JsonObject;
import com.ixbevia.teamkonnect.apputil.AppUtils;
import com.ixbevia.teamkonnect.database.AppTaskCategoriesHelper;
import com.ixbevia.teamkonnect.database.AppTaskHelper;
import com.ixbevia.teamkonnect.database.AppTaskSharesHelper;
import com.ixbevia.teamkonnect.database.ConsDB;
import com.ixbevia.teamkonnect.database.DatabaseHelper;
import com.ixbevia.teamkonnect.database.classes.TaskCategoriesClass;
import com.ixbevia.teamkonnect.database.classes.TaskClass;
import com.ixbevia.teamkonnect.database.classes.TaskSharesClass;
import com.microsoft.signalr.HubConnection;
import com.microsoft.signalr.HubConnectionBuilder;
import com.microsoft.signalr.HubConnectionState;

import org.json.JSONArray;
import org.json.JSONObject;

import java.util.ArrayList;

/**
 * The chat's realtime connection, bound by MainActivity: one SignalR hub connection (JSON protocol
 * over WebSocket) to <site URL>/signalr for the signed-in user, opened when the service is created
 * and closed when it is destroyed. The send methods invoke the hub method of the same name
 * (SendMessage, SendProjectFile, ...); nType is 16 for a project message and 17 for a direct one.
 * What the hub relays is the stored row of a chat table (ProjectMessage, ProjectFile,
 * UserMessage), written to the local table as a sync writes it, or a task made from a message
 * (ChatTask), added to the local task tables; after each, ACTION_CHAT is broadcast locally so the
 * open chat screen reloads.
 */
public class SignalRService extends Service {
    public static final String MODULE = "SignalRService";
    /**
     * Static and rewritten by several methods, so a log line that reads it shows the tag of
     * whichever of them ran last, possibly on another thread.
     */
    public static String TAG = "";
    public static final String ACTION_CHAT = "com.ixbevia.teamkonnect.action.chat";

    private final IBinder mBinder = new LocalBinder();
    /**
     * Bound to the main looper, so everything posted here runs on the UI thread, whichever hub
     * thread received the event.
     */
    private final Handler mHandler = new Handler(Looper.getMainLooper());
    /**
     * Stays null if building the connection in onCreate threw, which onDestroy checks for.
     */
    private HubConnection mHubConnection;

    /**
     * Returned by onBind so a client in the same process can call getService and use the send
     * methods directly.
     */
    public class LocalBinder extends Binder {
        public SignalRService getService() {
            return SignalRService.this;
        }
    }

    @Override
    public void onCreate() {
        super.onCreate();
        TAG = "onCreate";
        Log.d(MODULE, TAG);
        try {
            // The user id travels in the query string of the connection address. Both globals are
            // read only here, so a later change to them does not reach an existing connection.
            mHubConnection = HubConnectionBuilder.create(AppUtils.G_SITE_URL + "/signalr?UserID=" + AppUtils.G_USERID).build();
            // Each chat event name is paired with its local table and the name of that table's key
            // column, which is passed with the row to saveTableRows.
            mHubConnection.on("ProjectMessage", row -> save(ConsDB.TABLE_ChatHistoryProjects, "ProjectChatHistoryID", row), JsonObject.class);
            mHubConnection.on("ProjectFile", row -> save(ConsDB.TABLE_ChatFileProjects, "ProjectChatFileID", row), JsonObject.class);
            mHubConnection.on("UserMessage", row -> save(ConsDB.TABLE_ChatHistoryIndividuals, "IndividualChatHistoryID", row), JsonObject.class);
            // The first argument, the message id, is received but not used. The task and its share
            // and category arrays are posted together as one unit of work.
            mHubConnection.on("ChatTask", (msgId, task, shares, categories) -> mHandler.post(() -> addChatTask(task, shares, categories)),
                    String.class, TaskClass.class, TaskSharesClass[].class, TaskCategoriesClass[].class);
            // start is asynchronous and is only subscribed to here, so onCreate returns before the
            // connection is up; a failure is only logged, and send starts the connection again
            // later.
            mHubConnection.start().subscribe(() -> Log.d(MODULE, "connected"), e -> Log.e(MODULE, "start failed " + e));
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    @Override
    public IBinder onBind(Intent intent) {
        return mBinder;
    }

    @Override
    public void onDestroy() {
        TAG = "onDestroy";
        Log.d(MODULE, TAG);
        if (mHubConnection != null) {
            mHubConnection.stop();
        }
        super.onDestroy();
    }

    /** Writes a relayed row on the main thread, where the screens read the database, and tells them. */
    private void save(final String table, final String key, final JsonObject row) {
        mHandler.post(() -> {
            try {
                // The Gson JsonObject is turned into text and reparsed as an org.json object, then
                // wrapped in a one-row array with its single key column named.
                new DatabaseHelper(this).saveTableRows(table, new String[]{key}, new JSONArray().put(new JSONObject(row.toString())));
                // The broadcast is sent only after the write succeeds; a failed write is logged
                // and no screen reloads.
                LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_CHAT));
            } catch (Exception e) {
                Log.e(MODULE, "save " + table + ", Exception Occurs " + e);
            }
        });
    }

    private void addChatTask(TaskClass task, TaskSharesClass[] shares, TaskCategoriesClass[] categories) {
        TAG = "addChatTask";
        Log.d(MODULE, TAG);
        AppTaskHelper taskHelper = new AppTaskHelper(this);
        // A task already stored locally is not added again, and its shares and categories are
        // skipped with it, so a repeated relay does not duplicate them.
        if (!taskHelper.isTaskAvailable(task.getTaskId())) {
            taskHelper.addTask(task);
            for (TaskSharesClass share : shares) {
                new AppTaskSharesHelper(this).addTaskSharesDetails(share);
            }
            for (TaskCategoriesClass category : categories) {
                new AppTaskCategoriesHelper(this).addTaskCategories(category);
            }
        }
        // Broadcast in both cases, so the chat screen reloads even when nothing was added.
        LocalBroadcastManager.getInstance(this).sendBroadcast(new Intent(ACTION_CHAT));
    }

    private void send(String method, Object... args) {
        TAG = method;
        Log.d(MODULE, TAG);
        try {
            // When not connected, the call is deferred: send subscribes to start and, once it
            // completes, runs again with the same arguments; if start fails, the call is logged
            // and not retried.
            if (mHubConnection.getConnectionState() != HubConnectionState.CONNECTED) {
                mHubConnection.start().subscribe(() -> send(method, args), e -> Log.e(MODULE, method + ", start failed " + e));
                return;
            }
            // Fire-and-forget invocation; the arguments go in the order given, which must match
            // the hub method's parameters.
            mHubConnection.send(method, args);
        } catch (Exception e) {
            Log.e(MODULE, TAG + ", Exception Occurs " + e);
        }
    }

    public void sendMessage(String chatId, String message, String userId, String sendName, String sendTime) {
        send("SendMessage", chatId, message, userId, sendName, sendTime);
    }

    public void sendProjectFile(String chatId, String fileName, String fileUrl, String userId,
                                String sendName, String sendTime, String extType, String msgType) {
        send("SendProjectFile", chatId, fileName, fileUrl, userId, sendName, sendTime, extType, msgType);
    }

    public void sendMessageToUser(String chatId, String message, String userId, String sendName, String sendTime) {
        send("SendMessageToUser", chatId, message, userId, sendName, sendTime);
    }

    /**
     * nType picks the chat kind as described for the class; delete, flag and unflag take it the
     * same way.
     */
    public void sendEditMassage(String chatId, String msgId, String txtMsg, String sendTime, int nType) {
        send("SendEditMassage", chatId, msgId, txtMsg, sendTime, nType);
    }

    public void sendDeleteMassage(String chatId, String msgId, int nType) {
        send("SendDeleteMassage", chatId, msgId, nType);
    }

    public void sendFlagMassage(String chatId, String msgId, String sendTime, String userName, int nType) {
        send("SendFlagMassage", chatId, msgId, sendTime, userName, nType);
    }

    public void sendUNFlagMassage(String chatId, String msgId, String sendTime, String userName, int nType) {
        send("SendUNFlagMassage", chatId, msgId, sendTime, userName, nType);
    }

    public void sendCreateChatTask(String msgId, TaskClass tasks, ArrayList<TaskSharesClass> lstTask,
                                   ArrayList<TaskCategoriesClass> lstCategory) {
        send("SendCreateChatTask", msgId, tasks, lstTask, lstCategory);
    }

    public void sendLogoutUser(String UserId) {
        send("SendLogoutUser", UserId);
    }
}
