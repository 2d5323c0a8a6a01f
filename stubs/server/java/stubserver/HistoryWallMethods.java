// Backend stand-in (stubs/server): a record's history wall (LoadHistoryWall). GetHistoryWallList
// answers the store's historywall rows (the app's own columns) of RecordId and EntityId that are not
// deleted, in the order they were added, as the wall shows them: the poster's on the Right for
// UserId, others' on the Left, with the poster's and addressee's names.
package stubserver;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public class HistoryWallMethods implements StubServer.Area {

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.method("GetHistoryWallList", params -> {
            List<Map<String, Object>> reply = new ArrayList<>();
            for (Map<String, Object> wall : store.find("historywall", "RecordID", params.get("RecordId"))) {
                if (!BusinessMethods.text(wall, "EntityID").equals(params.get("EntityId")) || "1".equals(wall.get("IsDeleted"))) {
                    continue;
                }
                String by = BusinessMethods.text(wall, "CreatedBy");
                Map<String, Object> row = BusinessMethods.pick(wall, "ActionComments", "DocumentName");
                row.put("ActionColorCode", "");
                row.put("AlignText", by.equalsIgnoreCase(params.get("UserId")) ? "Right" : "Left");
                row.put("AssignedToUserName", BusinessMethods.name(store, "User", "UserID", wall.get("TOUser"), "UserName"));
                row.put("CreatedUserName", BusinessMethods.name(store, "User", "UserID", by, "UserName"));
                row.put("Createddate", BusinessMethods.text(wall, "CreatedDate"));
                row.put("EntityId", BusinessMethods.text(wall, "EntityID"));
                row.put("FormattedTimeMessage", "");
                row.put("IconFlag", wall.get("ActionType") == null ? "0" : wall.get("ActionType"));
                row.put("UserId", by);
                row.put("DocumentDownloadURL", "");
                reply.add(row);
            }
            return reply;
        });
    }
}
