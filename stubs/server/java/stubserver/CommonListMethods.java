// Backend stand-in (stubs/server): the lookup lists of the contact, task and job forms
// (LoadCommonList, LoadPostcodeList), each answered from the store's table of the app's own name:
// postcode, department, jobtitle, taskcategory, TaskPriority, taskstatus, JobStatus, TaskGroup.
// ListParentTasks answers the tasks of a record (EntityId, RecordId) other than TaskId. The user
// lists answer the users (UserID, UserName, no passwords), or a project's members when EntityId
// is 16 (ProjectMembers of the project RecordId).
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class CommonListMethods implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        String[][] tables = {{"ListPostCodeDetails", "postcode"}, {"ListDepartments", "department"},
                {"ListJobTitles", "jobtitle"}, {"ListTaskCategories", "taskcategory"},
                {"ListTaskPriorities", "TaskPriority"}, {"ListTaskStatus", "taskstatus"},
                {"ListJobStatus", "JobStatus"}, {"ListTaskGroups", "TaskGroup"}};
        for (String[] table : tables) {
            server.method(table[0], params -> store.all(table[1]));
        }
        server.method("ListParentTasks", params -> {
            List<Map<String, Object>> reply = new ArrayList<>();
            for (Map<String, Object> task : store.find("task", "RecordID", params.get("RecordId"))) {
                if (BusinessMethods.text(task, "EntityID").equals(params.get("EntityId"))
                        && !BusinessMethods.text(task, "TaskID").equals(params.get("TaskId"))
                        && !"1".equals(task.get("IsDeleted"))) {
                    reply.add(BusinessMethods.pick(task, "TaskID", "TaskTitle"));
                }
            }
            return reply;
        });
        StubServer.Method users = params -> {
            List<Map<String, Object>> reply = new ArrayList<>();
            for (Map<String, Object> user : store.all("User")) {
                if ("16".equals(params.get("EntityId")) && !isMember(store, params.get("RecordId"), user.get("UserID"))) {
                    continue;
                }
                reply.add(BusinessMethods.pick(user, "UserID", "UserName"));
            }
            return reply;
        };
        for (String method : new String[]{"ListAssignToUsers", "ListSharedWithUsers", "ListNotifyToUsers", "ListSignUsers"}) {
            server.method(method, users);
        }
    }

    private static boolean isMember(Store store, String projectId, Object userId) {
        for (Map<String, Object> member : store.find("ProjectMembers", "ProjectID", projectId)) {
            if (member.get("UserID").equals(userId) && !"1".equals(member.get("IsDeleted"))) {
                return true;
            }
        }
        return false;
    }
}
