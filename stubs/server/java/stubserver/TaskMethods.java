// Backend stand-in (stubs/server): tasks (AddEditTaskProcess: InsertTask, EditTask,
// GetEditTaskDetails, VwTaskDetailsByTaskId, InsertTaskTimeSheet, EditTaskTimeSheet), their
// timesheets and work sign-off (LoadTaskTimeSheetList, LoadWorkSignOffProcess), the task groups and
// task-manager menus (LoadTaskGroups, LoadTaskFiltersList), site visits on a task
// (LoadArrivedOnSiteDetailsProcess) and a record's history wall for offline use
// (LoadOfflineHistoryWallList). Records live in the store's tables named as the app's local tables
// (task, taskshares, taskcategories, TaskNotify, tasktimesheet, historywall, CompanyVisits,
// CompanyVisitDetails) with the app's column names, so that a sync hands them on unchanged.
// Task dates arrive as the device's "yyyy-MM-dd HH:mm" and are kept, as the app keeps them, as
// "Date(<epoch ms>)"; this machine's time zone stands for the device's.
package stubserver;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.stream.Collectors;

public class TaskMethods implements StubServer.Area {

    static final String EMPTY_ID = "00000000-0000-0000-0000-000000000000";
    static final String TASK_ENTITY = "6";

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.method("InsertTask", params -> saveTask(store, params, false));
        server.method("EditTask", params -> saveTask(store, params, true));
        server.method("GetEditTaskDetails", params -> editDetails(store, params.get("TaskId")));
        server.method("VwTaskDetailsByTaskId", params -> viewDetails(store, params.get("TaskId")));
        server.method("InsertTaskTimeSheet", params -> saveTimeSheet(store, params, false));
        server.method("EditTaskTimeSheet", params -> saveTimeSheet(store, params, true));
        server.method("GetViewTaskTimeSheetDetails", params -> timeSheets(store, params.get("TaskId")));
        server.method("UpdateWorkSignOffForSelectedTaskTimeSheet", params -> signOff(store, params));
        server.method("ListTaskGroupsTaskCount", params -> taskGroups(store, params.get("UserID")));
        server.method("ListProjectTaskManagerMenuItems", params -> {
            Map<String, Object> reply = new LinkedHashMap<>();
            reply.put("TaskFilterBy", sorted(store.all("tmfiltertype")));
            reply.put("TaskMenuTypes", sorted(store.all("tmmenuitems")));
            reply.put("TaskSortBy", sorted(store.all("tmsortby")));
            return reply;
        });
        server.method("UpdateArrivedOnSiteDetails", params -> siteVisit(store, params, "Arrival"));
        server.method("UpdateLeftOnSiteDetails", params -> siteVisit(store, params, "Left"));
        // The record's wall entries as the app's historywall rows (SyncDate is only the time of asking).
        server.method("ListHistoryWallByRecordId", params -> store.find("historywall", "RecordID", params.get("RecordId")));
    }

    // ---- tasks ----

    /**
     * InsertTask / EditTask: StatusCode 01 with TaskID, UserID, TaskShares and TaskHistoryWall;
     * 02 no status, 03 no assigned date, 04 no priority, 05 no title, 07 (insert) no assignee,
     * 08 due before assigned, 09 (edit) completing with open child tasks, 10 (edit) completing
     * with events not signed off while sign-off is required.
     */
    static Map<String, Object> saveTask(Store store, Map<String, String> p, boolean edit) throws ParseException {
        String taskId = edit ? p.get("TaskID") : Store.newId();
        Map<String, Object> old = edit ? store.findOne("task", "TaskID", taskId) : null;
        if (edit && old == null) {
            return StubServer.status("06", "No task " + taskId);
        }
        String code = empty(p.get("Status")) ? "02" : empty(p.get("CraetedOn")) ? "03" : empty(p.get("Priority")) ? "04"
                : empty(p.get("TaskTitle")) ? "05" : !edit && empty(p.get("AssignedTo")) ? "07" : null;
        String assignedOn = date(p.get("CraetedOn"));
        String dueOn = date(p.get("DueOn"));
        if (code == null && !dueOn.isEmpty() && millis(dueOn) < millis(assignedOn)) {
            code = "08";
        }
        boolean completing = p.get("Status") != null && p.get("Status").equals(completedStatusId(store));
        if (code == null && edit && completing) {
            for (Map<String, Object> child : store.find("task", "ParentTaskID", taskId)) {
                if (!"1".equals(child.get("IsDeleted")) && !text(child, "Status").equals(completedStatusId(store))) {
                    code = "09";
                }
            }
            boolean signRequired = "1".equals(p.get("IsAssignSignRequired")) || "1".equals(p.get("IsShareSignRequired"));
            for (Map<String, Object> event : store.find("tasktimesheet", "TaskID", taskId)) {
                if (code == null && signRequired && !"1".equals(event.get("IsDeleted")) && !"1".equals(event.get("WorkSignOffStatus"))) {
                    code = "10";
                }
            }
        }
        if (code != null) {
            return StubServer.status(code, "Task not saved");
        }
        String userId = text(p, "UserID");
        String now = now();
        String parentId = empty(p.get("ParentTaskID")) ? EMPTY_ID : p.get("ParentTaskID");
        Map<String, Object> task = new LinkedHashMap<>();
        task.put("TaskID", taskId);
        task.put("RecordID", p.get("RecordID"));
        task.put("EntityID", p.get("EntityID"));
        task.put("TaskTitle", p.get("TaskTitle"));
        task.put("Details", text(p, "Details"));
        task.put("Priority", p.get("Priority"));
        task.put("Status", p.get("Status"));
        task.put("AssignTo", text(p, "AssignedTo"));
        task.put("AssignedOn", assignedOn);
        task.put("DueOn", dueOn);
        task.put("CompletedOn", date(p.get("CompletedOn")));
        task.put("ParentTaskID", parentId);
        task.put("Flagged", text(p, "Flagged"));
        task.put("ModifiedBy", userId);
        task.put("ModifiedOn", now);
        if (edit) {
            task.put("IsAssignedUserSignRequired", text(p, "IsAssignSignRequired"));
            task.put("IsSharedUserSignRequired", text(p, "IsShareSignRequired"));
            store.update("task", "TaskID", task);
        } else {
            task.put("AssignedBy", userId);
            task.put("AssignedByDate", now);
            task.put("CreatedBy", userId);
            task.put("CreatedOn", now);
            task.put("IsDeleted", "0");
            task.put("IsChildTaskExist", "0");
            task.put("ProjectChatHistoryID", p.getOrDefault("ProjectChatHistoryID", EMPTY_ID));
            store.insert("task", "TaskID", task);
        }
        if (!parentId.equals(EMPTY_ID)) {
            store.update("task", "TaskID", Map.of("TaskID", parentId, "IsChildTaskExist", "1"));
        }
        store.delete("taskcategories", "TaskId", taskId);
        for (String categoryId : ids(p.get("CategoryID"))) {
            store.insert("taskcategories", "TaskId", Map.of("TaskId", taskId, "CategoryId", categoryId, "CreatedBy", userId, "CreatedDate", now));
        }
        for (Map<String, Object> share : store.find("taskshares", "TaskID", taskId)) {
            store.update("taskshares", "TShare", Map.of("TShare", share.get("TShare"), "IsDeleted", "1", "ModifiedOn", now));
        }
        List<Map<String, Object>> shares = new ArrayList<>();
        for (String sharedId : ids(p.get("Sharedwith"))) {
            Map<String, Object> share = store.insert("taskshares", "TShare", Map.of("TaskID", taskId, "UserID", sharedId,
                    "CreatedBy", userId, "CreatedOn", now, "ModifiedBy", userId, "ModifiedOn", now, "IsDeleted", "0"));
            shares.add(Map.of("TaskSharedID", share.get("TShare"), "TaskID", taskId, "UserID", sharedId));
        }
        if (edit) {
            for (Map<String, Object> notify : store.find("TaskNotify", "TaskID", taskId)) {
                store.update("TaskNotify", "TaskNotifyID", Map.of("TaskNotifyID", notify.get("TaskNotifyID"), "IsDeleted", "1"));
            }
            for (String notifyId : ids(p.get("NotifyTo"))) {
                store.insert("TaskNotify", "TaskNotifyID", Map.of("TaskID", taskId, "UserID", notifyId, "CreatedBy", userId,
                        "CreatedOn", now, "IsDeleted", "0"));
            }
        }
        List<Map<String, Object>> wall = new ArrayList<>();
        String title = p.get("TaskTitle");
        if (edit) {
            wall.add(wallEntry(store, TASK_ENTITY, taskId, "", "12", "Task Updated", userId));
            wall.add(wallEntry(store, p.get("EntityID"), p.get("RecordID"), "", "12", "Task Updated '" + title + "'", userId));
        } else if (parentId.equals(EMPTY_ID)) {
            wall.add(wallEntry(store, TASK_ENTITY, taskId, "", "11", "Task Created", userId));
            if (!"16".equals(p.get("EntityID"))) {
                wall.add(wallEntry(store, p.get("EntityID"), p.get("RecordID"), "", "11", "Task Created \"" + title + "\"", userId));
            }
        } else {
            wall.add(wallEntry(store, TASK_ENTITY, parentId, "", "11", "Child Task Created", userId));
            wall.add(wallEntry(store, TASK_ENTITY, taskId, "", "11", "Child Task Created", userId));
        }
        if (!edit) {
            wall.add(wallEntry(store, TASK_ENTITY, taskId, p.get("AssignedTo"), "13", "Task Assigned to " + userName(store, p.get("AssignedTo")), userId));
        }
        NotificationMethods.taskChanged(store, taskId, userId, completing);
        Map<String, Object> reply = StubServer.status("01", edit ? "Task Updated Successfully" : "Task Inserted Successfully");
        reply.put("TaskID", taskId);
        reply.put("UserID", userId);
        reply.put("TaskShares", shares);
        reply.put("TaskHistoryWall", wall);
        return reply;
    }

    /** Adds a historywall row and answers it with the keys the app reads. */
    static Map<String, Object> wallEntry(Store store, String entityId, String recordId, String toUser, String actionType,
                                         String comments, String userId) {
        Map<String, Object> entry = new LinkedHashMap<>();
        entry.put("HistoryWallID", Store.newId());
        entry.put("EntityID", entityId);
        entry.put("RecordID", recordId);
        entry.put("TOUser", toUser);
        entry.put("ActionType", actionType);
        entry.put("ActionComments", comments);
        entry.put("DocumentName", "");
        entry.put("CreatedBy", userId);
        entry.put("CreatedDate", now());
        entry.put("ModifiedBy", "");
        entry.put("ModifiedDate", "");
        entry.put("IsDeleted", "0");
        return store.insert("historywall", "HistoryWallID", entry);
    }

    /**
     * A time-sheet row stored with a comment it didn't hold before puts that comment on its task's
     * comments wall (EntityID 6), a plain post (ActionType 0) by whoever last changed the row.
     */
    static void wallComment(Store store, Map<String, Object> old, Map<String, ?> event) {
        String comments = text(event, "Comments");
        if (!empty(comments) && (old == null || !comments.equals(text(old, "Comments")))) {
            wallEntry(store, TASK_ENTITY, text(event, "TaskID"), "", "0", comments, text(event, "ModifiedBy"));
        }
    }

    /** GetEditTaskDetails: the task with its latest timesheet event, as an array of one (none when unknown). */
    static List<Map<String, Object>> editDetails(Store store, String taskId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        Map<String, Object> task = store.findOne("task", "TaskID", taskId);
        if (task == null) {
            return reply;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("TaskID", taskId);
        d.put("TaskTitle", text(task, "TaskTitle"));
        d.put("TaskDescription", text(task, "Details"));
        d.put("AssignedTo", text(task, "AssignTo"));
        d.put("CraetedOn", text(task, "AssignedOn"));
        d.put("DueOn", text(task, "DueOn"));
        d.put("CompletedOn", text(task, "CompletedOn"));
        d.put("EntityID", text(task, "EntityID"));
        d.put("RecordID", text(task, "RecordID"));
        d.put("RecordName", recordName(store, text(task, "EntityID"), text(task, "RecordID")));
        d.put("ParentTaskID", text(task, "ParentTaskID"));
        d.put("Priority", text(task, "Priority"));
        d.put("PriortiyName", lookup(store, "TaskPriority", text(task, "Priority"), "Priority"));
        d.put("StatusId", text(task, "Status"));
        d.put("TaskCategoryId", categoryIds(store, taskId));
        d.put("TaskShareUserId", shareIds(store, taskId));
        d.put("Flagged", text(task, "Flagged"));
        d.put("IsChildTaskExist", Integer.parseInt(text(task, "IsChildTaskExist").isEmpty() ? "0" : text(task, "IsChildTaskExist")));
        List<Map<String, Object>> events = events(store, taskId);
        int minutes = events.stream().mapToInt(e -> text(e, "TimeSpent").isEmpty() ? 0 : Integer.parseInt(text(e, "TimeSpent"))).sum();
        d.put("TotalTimeSpentHours", String.format("%02d:%02d", minutes / 60, minutes % 60));
        Map<String, Object> latest = events.stream().max(Comparator.comparingLong(e -> millis(text(e, "ModifiedOn")))).orElse(Map.of());
        d.put("TimeSheetID", text(latest, "TSIID"));
        d.put("TimeSheetComments", text(latest, "Comments"));
        d.put("TimeSheetDate", text(latest, "TSDate"));
        d.put("TimeSheetStartTime", text(latest, "StartTime"));
        d.put("TimeSheetEndTime", text(latest, "EndTime"));
        d.put("TimesheetModifiedOn", text(latest, "ModifiedOn"));
        d.put("TimeSheetModifiedBy", text(latest, "ModifiedBy"));
        reply.add(d);
        return reply;
    }

    /** VwTaskDetailsByTaskId: the task with the names of its assignee, categories, priority, status and sharers. */
    static List<Map<String, Object>> viewDetails(Store store, String taskId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        Map<String, Object> task = store.findOne("task", "TaskID", taskId);
        if (task == null) {
            return reply;
        }
        Map<String, Object> d = new LinkedHashMap<>();
        d.put("TaskId", taskId);
        d.put("TaskTitle", text(task, "TaskTitle"));
        d.put("TaskDescription", text(task, "Details"));
        d.put("AssignedToId", text(task, "AssignTo"));
        d.put("AssignedTovalue", userName(store, text(task, "AssignTo")));
        d.put("TaskCategoryId", categoryIds(store, taskId));
        d.put("CategoryName", names(ids(categoryIds(store, taskId)), id -> lookup(store, "taskcategory", id, "CategoryName")));
        d.put("CraetedOn", text(task, "AssignedOn"));
        d.put("DueOn", text(task, "DueOn"));
        d.put("EntityId", text(task, "EntityID"));
        d.put("RecordId", text(task, "RecordID"));
        d.put("RecordName", recordName(store, text(task, "EntityID"), text(task, "RecordID")));
        d.put("IsChildTaskExist", Integer.parseInt(text(task, "IsChildTaskExist").isEmpty() ? "0" : text(task, "IsChildTaskExist")));
        d.put("ParentTaskID", text(task, "ParentTaskID"));
        d.put("Priority", text(task, "Priority"));
        d.put("PriorityText", lookup(store, "TaskPriority", text(task, "Priority"), "Priority"));
        d.put("StatusId", text(task, "Status"));
        d.put("StatusText", lookup(store, "taskstatus", text(task, "Status"), "TaskStatus"));
        d.put("TaskShareUserId", shareIds(store, taskId));
        d.put("TaskShareName", names(ids(shareIds(store, taskId)), id -> userName(store, id)));
        reply.add(d);
        return reply;
    }

    // ---- timesheets ----

    /**
     * InsertTaskTimeSheet (TaskId, UserId, TSDate, StartTime, EndTime, Comments) answers TimeSheetID;
     * EditTaskTimeSheet (TSID first, UserId last) changes that event. 01 saved, 02 unknown task or
     * event, 07 no date, 08 no start, 09 no end, 11 the task is completed.
     */
    static Map<String, Object> saveTimeSheet(Store store, Map<String, String> p, boolean edit) throws ParseException {
        String taskId = p.get("TaskId");
        Map<String, Object> task = store.findOne("task", "TaskID", taskId);
        String eventId = edit ? p.get("TSID") : Store.newId();
        String code = task == null || edit && store.findOne("tasktimesheet", "TSIID", eventId) == null ? "02"
                : empty(p.get("TSDate")) ? "07" : empty(p.get("StartTime")) ? "08" : empty(p.get("EndTime")) ? "09"
                : text(task, "Status").equals(completedStatusId(store)) ? "11" : "01";
        Map<String, Object> reply = StubServer.status(code, code.equals("01") ? "Time Sheet saved" : "Time Sheet not saved");
        reply.put("StatusDescription", reply.get("StatusMessage"));
        reply.put("TaskID", taskId);
        reply.put("UserID", p.get("UserId"));
        if (!code.equals("01")) {
            return reply;
        }
        String now = now();
        Map<String, Object> event = new LinkedHashMap<>();
        event.put("TSIID", eventId);
        event.put("TaskID", taskId);
        event.put("TSDate", date(p.get("TSDate")));
        event.put("StartTime", p.get("StartTime"));
        event.put("EndTime", p.get("EndTime"));
        event.put("TimeSpent", String.valueOf((millis(date(p.get("TSDate") + " " + p.get("EndTime")))
                - millis(date(p.get("TSDate") + " " + p.get("StartTime")))) / 60000));
        event.put("Comments", text(p, "Comments"));
        event.put("ModifiedBy", p.get("UserId"));
        event.put("ModifiedOn", now);
        wallComment(store, edit ? store.findOne("tasktimesheet", "TSIID", eventId) : null, event);
        if (edit) {
            store.update("tasktimesheet", "TSIID", event);
        } else {
            boolean signRequired = "1".equals(task.get("IsAssignedUserSignRequired")) || "1".equals(task.get("IsSharedUserSignRequired"));
            event.put("CreatedBy", p.get("UserId"));
            event.put("CreatedOn", now);
            event.put("IsDeleted", "0");
            event.put("CategoryID", "");
            event.put("IsDelayedTaskEvent", "0");
            event.put("NoOfDelayedDays", "0");
            event.put("DelayedDate", "");
            event.put("WorkSignOffStatus", "0");
            event.put("SignatureNotRequired", signRequired ? "0" : "1");
            event.put("SignOffImageURL", "");
            event.put("AuthorisedByName", "");
            store.insert("tasktimesheet", "TSIID", event);
            reply.put("TimeSheetID", eventId);
        }
        return reply;
    }

    /** GetViewTaskTimeSheetDetails: the task's events with their creator's name and user type. */
    static List<Map<String, Object>> timeSheets(Store store, String taskId) {
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Map<String, Object> event : events(store, taskId)) {
            Map<String, Object> user = store.findOne("User", "UserID", event.get("CreatedBy"));
            event.put("CreatedUserName", userName(store, text(event, "CreatedBy")));
            event.put("CreatedUserType", user == null ? "" : lookup(store, "usertype", "UserTypeID", text(user, "UserTypeID"), "UserTypeName"));
            event.put("IsDelayedTaskEvent", Integer.parseInt(text(event, "IsDelayedTaskEvent")));
            event.put("NoOfDelayedDays", Integer.parseInt(text(event, "NoOfDelayedDays")));
            reply.add(event);
        }
        return reply;
    }

    /**
     * UpdateWorkSignOffForSelectedTaskTimeSheet (UserID, TaskID, TimeSheetStatus "TSID:status,...", the status
     * being the event's SignatureNotRequired, AuthorisedByName, Signature as base64 PNG, kept in SignOffImageURL):
     * signs off the task's listed events (WorkSignOffStatus "1"). 01 signed,
     * 02 no name or signature, 03 unknown task.
     */
    static Map<String, Object> signOff(Store store, Map<String, String> p) {
        if (store.findOne("task", "TaskID", p.get("TaskID")) == null) {
            return StubServer.status("03", "No task " + p.get("TaskID"));
        }
        if (empty(p.get("AuthorisedByName")) || empty(p.get("Signature"))) {
            return StubServer.status("02", "Authorised by and signature are required");
        }
        List<String> signed = new ArrayList<>();
        for (String item : ids(p.get("TimeSheetStatus"))) {
            String[] idAndStatus = item.split(":");
            Map<String, Object> event = store.findOne("tasktimesheet", "TSIID", idAndStatus[0]);
            if (event != null && p.get("TaskID").equals(event.get("TaskID"))) {
                store.update("tasktimesheet", "TSIID", Map.of("TSIID", idAndStatus[0], "SignatureNotRequired", idAndStatus[1].trim(),
                        "WorkSignOffStatus", "1", "AuthorisedByName", p.get("AuthorisedByName"), "SignOffImageURL", p.get("Signature"),
                        "ModifiedBy", text(p, "UserID"), "ModifiedOn", now()));
                signed.add(idAndStatus[0]);
            }
        }
        Map<String, Object> reply = StubServer.status("01", "Work signed off");
        reply.put("TaskID", p.get("TaskID"));
        reply.put("TimeSheetID", String.join(",", signed));
        reply.put("UserID", p.get("UserID"));
        return reply;
    }

    // ---- task groups ----

    /**
     * ListTaskGroupsTaskCount (UserID): per TaskGroup row its open (not completed, not deleted)
     * tasks, groups 9 and 18 counting, as the app's offline LoadTaskGroups does, those of entities 1,
     * 2, 5 and 20 that are flagged (9) or have a ChecklistEntry (18); user types 1 and 5 see every
     * task, others the ones they created, are assigned, share, are notified of, or that are on a
     * job they engineer or share.
     */
    static List<Map<String, Object>> taskGroups(Store store, String userId) {
        Map<String, Object> user = store.findOne("User", "UserID", userId);
        boolean all = user != null && ("1".equals(user.get("UserTypeID")) || "5".equals(user.get("UserTypeID")));
        String completed = completedStatusId(store);
        List<Map<String, Object>> open = store.all("task").stream()
                .filter(t -> !"1".equals(t.get("IsDeleted")) && !text(t, "Status").equals(completed))
                .filter(t -> all || isUsersTask(store, t, userId)).collect(Collectors.toList());
        List<Map<String, Object>> reply = new ArrayList<>();
        for (Map<String, Object> group : store.all("TaskGroup")) {
            String entityId = text(group, "EntityId");
            boolean tagged = entityId.equals("9") || entityId.equals("18");
            long count = open.stream().filter(t -> !tagged ? entityId.equals(t.get("EntityID"))
                    : List.of("1", "2", "5", "20").contains(text(t, "EntityID")) && (entityId.equals("9")
                    ? "1".equals(t.get("Flagged")) || "True".equalsIgnoreCase(text(t, "Flagged"))
                    : store.find("ChecklistEntry", "TaskID", t.get("TaskID")).stream().anyMatch(c -> !"1".equals(c.get("IsDeleted"))))).count();
            reply.add(Map.of("EntityId", entityId, "TaskCnt", String.valueOf(count), "TaskType", text(group, "TaskType")));
        }
        return reply;
    }

    private static boolean isUsersTask(Store store, Map<String, Object> task, String userId) {
        String taskId = text(task, "TaskID");
        if (userId.equalsIgnoreCase(text(task, "CreatedBy")) || userId.equalsIgnoreCase(text(task, "AssignTo"))
                || store.find("taskshares", "TaskID", taskId).stream().anyMatch(s -> !"1".equals(s.get("IsDeleted")) && userId.equalsIgnoreCase(text(s, "UserID")))
                || store.find("TaskNotify", "TaskID", taskId).stream().anyMatch(n -> !"1".equals(n.get("IsDeleted")) && userId.equalsIgnoreCase(text(n, "UserID")))) {
            return true;
        }
        if (!"5".equals(task.get("EntityID"))) {
            return false;
        }
        Map<String, Object> job = store.findOne("Job", "JobId", task.get("RecordID"));
        return job != null && userId.equalsIgnoreCase(text(job, "Engineer"))
                || store.find("JobShares", "JobId", task.get("RecordID")).stream().anyMatch(s -> !"1".equals(s.get("IsDeleted")) && userId.equalsIgnoreCase(text(s, "UserID")));
    }

    // ---- site visits ----

    /**
     * UpdateArrivedOnSiteDetails / UpdateLeftOnSiteDetails (UserId, EntityId, RecordId, the mode's
     * latitude, longitude and GMT date, Overwrite "Y" to replace an open arrival): one CompanyVisits
     * row per user and record, one CompanyVisitDetails row per arrival. 01 recorded, 02 no user,
     * 03 no record, 04 no date, 05 no latitude, 06 no longitude, 07 an open arrival exists (arrival)
     * or none does (left), 09 the visit is already complete, 10 left on another day than arrived.
     */
    static Map<String, Object> siteVisit(Store store, Map<String, String> p, String mode) {
        String userId = p.get("UserId");
        String date = p.get(mode.equals("Arrival") ? "SiteArrivalDate" : "SiteLeftDate");
        String latitude = p.get(mode + "Latitude");
        String longitude = p.get(mode + "Longitude");
        String code = empty(userId) ? "02" : empty(p.get("RecordId")) ? "03" : empty(date) ? "04"
                : empty(latitude) || Double.parseDouble(latitude) == 0 ? "05" : empty(longitude) || Double.parseDouble(longitude) == 0 ? "06" : null;
        if (code != null) {
            return StubServer.status(code, "Site visit not recorded");
        }
        Map<String, Object> visit = store.find("CompanyVisits", "RecordID", p.get("RecordId")).stream()
                .filter(v -> userId.equals(v.get("CreatedBy")) && text(v, "EntityID").equals(text(p, "EntityId"))).findFirst().orElse(null);
        if (visit == null) {
            visit = store.insert("CompanyVisits", "CVId", Map.of("RecordID", p.get("RecordId"), "EntityID", text(p, "EntityId"),
                    "CreatedBy", userId, "CreatedDate", date, "ModifiedBy", userId, "ModifiedDate", date));
        }
        List<Map<String, Object>> details = store.find("CompanyVisitDetails", "CVId", visit.get("CVId"));
        Map<String, Object> open = details.stream().filter(d -> empty(text(d, "SiteLeftDate"))).findFirst().orElse(null);
        Map<String, Object> values = new LinkedHashMap<>();
        values.put(mode.equals("Arrival") ? "SiteArrivalDate" : "SiteLeftDate", date);
        values.put(mode + "Latitude", latitude);
        values.put(mode + "Longitude", longitude);
        values.put("ModifiedBy", userId);
        values.put("ModifiedDate", date);
        if (mode.equals("Arrival")) {
            if (open != null && !"Y".equals(p.get("Overwrite"))) {
                return StubServer.status("07", "An arrival without a left site entry exists");
            }
            if (open != null) {
                values.put("CVTId", open.get("CVTId"));
                store.update("CompanyVisitDetails", "CVTId", values);
            } else {
                values.putAll(Map.of("CVId", visit.get("CVId"), "SiteLeftDate", "", "LeftLatitude", "", "LeftLongitude", "",
                        "CreatedBy", userId, "CreatedDate", date));
                store.insert("CompanyVisitDetails", "CVTId", values);
            }
        } else {
            if (open == null) {
                return StubServer.status(details.isEmpty() ? "07" : "09", "No open arrival");
            }
            if (!date.split(" ")[0].equals(text(open, "SiteArrivalDate").split(" ")[0])) {
                return StubServer.status("10", "Left site must be on the day of arrival");
            }
            values.put("CVTId", open.get("CVTId"));
            store.update("CompanyVisitDetails", "CVTId", values);
        }
        return StubServer.status("01", mode + " recorded");
    }

    // ---- shared helpers ----

    static boolean empty(String value) {
        return value == null || value.trim().isEmpty();
    }

    static String text(Map<String, ?> record, String key) {
        Object value = record.get(key);
        return value == null ? "" : value.toString();
    }

    static String now() {
        return "Date(" + System.currentTimeMillis() + ")";
    }

    /** "yyyy-MM-dd[ HH:mm]" in this machine's zone as "Date(<ms>)"; "" for none. */
    static String date(String local) throws ParseException {
        if (empty(local)) {
            return "";
        }
        String pattern = local.trim().length() > 10 ? "yyyy-MM-dd HH:mm" : "yyyy-MM-dd";
        return "Date(" + new SimpleDateFormat(pattern).parse(local.trim()).getTime() + ")";
    }

    static long millis(String date) {
        return date.startsWith("Date(") ? Long.parseLong(date.substring(5, date.length() - 1)) : 0;
    }

    /** The ids of a comma list, without blanks and the empty GUID. */
    static List<String> ids(String list) {
        List<String> ids = new ArrayList<>();
        for (String id : (list == null ? "" : list).split(",")) {
            if (!id.trim().isEmpty() && !id.trim().equals(EMPTY_ID)) {
                ids.add(id.trim());
            }
        }
        return ids;
    }

    static String names(List<String> ids, java.util.function.Function<String, String> name) {
        return ids.stream().map(name).collect(Collectors.joining(", "));
    }

    static String userName(Store store, String userId) {
        Map<String, Object> user = store.findOne("User", "UserID", userId);
        return user == null ? "" : (text(user, "FirstName") + " " + text(user, "Surname")).trim();
    }

    /** The column of a lookup table's row whose ID is id, or "". */
    static String lookup(Store store, String table, String id, String column) {
        return lookup(store, table, "ID", id, column);
    }

    static String lookup(Store store, String table, String idKey, String id, String column) {
        Map<String, Object> row = store.findOne(table, idKey, id);
        return row == null ? "" : text(row, column);
    }

    static String completedStatusId(Store store) {
        return store.all("taskstatus").stream().filter(s -> "Completed".equalsIgnoreCase(text(s, "TaskStatus")))
                .map(s -> text(s, "ID")).findFirst().orElse("");
    }

    /** The name of the record a task is on: a business, contact, job or project. */
    static String recordName(Store store, String entityId, String recordId) {
        switch (entityId) {
            case "1": return lookup(store, "company", "CompanyID", recordId, "CompanyName");
            case "2": return userNameOf(store.findOne("contact", "ContactID", recordId));
            case "5": return lookup(store, "Job", "JobId", recordId, "JobTitle");
            case "6": return lookup(store, "task", "TaskID", recordId, "TaskTitle");
            case "16": return lookup(store, "ProjectDetails", "ProjectID", recordId, "ProjectName");
            default: return "";
        }
    }

    private static String userNameOf(Map<String, Object> person) {
        return person == null ? "" : (text(person, "FirstName") + " " + text(person, "Surname")).trim();
    }

    private static String categoryIds(Store store, String taskId) {
        return store.find("taskcategories", "TaskId", taskId).stream().map(c -> text(c, "CategoryId")).collect(Collectors.joining(","));
    }

    private static String shareIds(Store store, String taskId) {
        return store.find("taskshares", "TaskID", taskId).stream().filter(s -> !"1".equals(s.get("IsDeleted")))
                .map(s -> text(s, "UserID")).collect(Collectors.joining(","));
    }

    private static List<Map<String, Object>> events(Store store, String taskId) {
        return store.find("tasktimesheet", "TaskID", taskId).stream().filter(e -> !"1".equals(e.get("IsDeleted"))).collect(Collectors.toList());
    }

    private static List<Map<String, Object>> sorted(List<Map<String, Object>> rows) {
        rows.sort(Comparator.comparingInt(row -> Integer.parseInt(text(row, "SortOrder"))));
        return rows;
    }
}
