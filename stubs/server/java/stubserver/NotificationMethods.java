// Backend stand-in (stubs/server): each user's notifications, the store's Notification table (the
// app's own columns, UserId the user they are for, IsNotified "1" once read, IsDeleted "1" once
// cleared). GetNotificationCount counts the unread ones ([{NCount}]); GetNotificationList answers
// 20 from RecordNumber, newest first; GetNotificationDetails marks one read and answers it with the
// user's unread count left; ClearAllNotifications clears them all. GetVideoCallSupportNotificationCount
// counts the unread ones of the video assist (EntityId 15). A task saved by InsertTask/EditTask
// (taskChanged) adds one for each of the task's people but the one who saved it.
package stubserver;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class NotificationMethods implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.method("GetNotificationCount", params -> count(store, params.get("UserID"), null));
        server.method("GetVideoCallSupportNotificationCount", params ->
                count(store, params.containsKey("UserID") ? params.get("UserID") : params.get("UserId"), "15"));
        server.method("GetNotificationList", params -> {
            List<Map<String, Object>> rows = notifications(store, params.get("UserId"));
            rows.sort(Comparator.comparingLong(row -> -date(row)));
            return BusinessMethods.page(rows, params.get("RecordNumber"));
        });
        server.method("GetNotificationDetails", params -> {
            List<Map<String, Object>> reply = new ArrayList<>();
            for (Map<String, Object> row : notifications(store, params.get("UserId"))) {
                if (row.get("NotificationId").equals(params.get("NotificationId"))) {
                    row.put("IsNotified", "1");
                    store.update("Notification", "NotificationId", row);
                    row.putAll(count(store, params.get("UserId"), null).get(0));
                    reply.add(row);
                }
            }
            return reply;
        });
        server.method("ClearAllNotifications", params -> {
            for (Map<String, Object> row : notifications(store, params.get("UserId"))) {
                row.put("IsDeleted", "1");
                store.update("Notification", "NotificationId", row);
            }
            return StubServer.status("01", "Notifications cleared");
        });
    }

    /**
     * A notification of a task's change for its creator, assignee and sharers but userId, who made
     * it: "Task <title> completed by <name>" when it was completed, else "Task <title> updated by
     * <name>", as the app's routing matches them (IsTask "1": the task's own notification).
     */
    static void taskChanged(Store store, String taskId, String userId, boolean completed) {
        Map<String, Object> task = store.findOne("task", "TaskID", taskId);
        Set<Object> users = new LinkedHashSet<>();
        users.add(task.get("CreatedBy"));
        users.add(task.get("AssignTo"));
        for (Map<String, Object> share : store.find("taskshares", "TaskID", taskId)) {
            if (!"1".equals(share.get("IsDeleted"))) {
                users.add(share.get("UserID"));
            }
        }
        users.remove(userId);
        users.remove("");
        users.remove(null);
        String name = TaskMethods.userName(store, userId);
        for (Object user : users) {
            Map<String, Object> row = new LinkedHashMap<>();
            row.put("UserId", user);
            row.put("TaskId", taskId);
            row.put("TaskTitle", task.get("TaskTitle"));
            row.put("NotificationUserName", name);
            row.put("HistoryWallId", TaskMethods.EMPTY_ID);
            row.put("RecordId", task.get("RecordID"));
            row.put("EntityId", task.get("EntityID"));
            row.put("RecordName", TaskMethods.recordName(store, TaskMethods.text(task, "EntityID"), TaskMethods.text(task, "RecordID")));
            row.put("ParentTaskId", task.get("ParentTaskID"));
            row.put("IsTask", "1");
            row.put("CallStageType", "");
            row.put("IsNotified", "0");
            row.put("NotificationCreatedDate", TaskMethods.now());
            row.put("CraetedOn", task.get("AssignedOn"));
            row.put("DueOn", task.get("DueOn"));
            row.put("NotificationMessage", "Task " + task.get("TaskTitle") + (completed ? " completed by " : " updated by ") + name);
            store.insert("Notification", "NotificationId", row);
        }
    }

    /** The user's notifications that are not cleared. */
    private static List<Map<String, Object>> notifications(Store store, String userId) {
        List<Map<String, Object>> rows = store.find("Notification", "UserId", userId);
        rows.removeIf(row -> "1".equals(row.get("IsDeleted")));
        return rows;
    }

    /** [{NCount}]: the user's unread notifications, of one entity when entityId isn't null. */
    private static List<Map<String, Object>> count(Store store, String userId, String entityId) {
        int count = 0;
        for (Map<String, Object> row : notifications(store, userId)) {
            if (!"1".equals(row.get("IsNotified")) && (entityId == null || entityId.equals(row.get("EntityId")))) {
                count++;
            }
        }
        return Collections.singletonList(Collections.singletonMap("NCount", count));
    }

    /** The milliseconds of a "Date(ms)" NotificationCreatedDate, 0 when it has none. */
    private static long date(Map<String, Object> row) {
        String date = BusinessMethods.text(row, "NotificationCreatedDate").replaceAll("\\D", "");
        return date.isEmpty() ? 0 : Long.parseLong(date);
    }
}
