// Backend stand-in (stubs/server): the app's sync (asyncprocesses.SyncProcess). GetSyncData answers
// the records of the tables the app asks for (Tables, comma-separated local table names), the
// user's own notifications only, and the users (allusers, assignto) without their passwords.
// PostSyncData writes the records of one offline change table (Data, a JSON array) into the
// store's table TableName, updating the record with the same KeyColumns or adding it, its dates kept as
// "Date(<epoch ms>)" as the other methods keep them; a tasktimesheet row's new comment goes on its
// task's comments wall too, as InsertTaskTimeSheet puts it there.
// Both answer StatusCode "02" for a UserID the store doesn't hold, which signs the app out.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.text.ParsePosition;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.TimeZone;

public class SyncMethods implements StubServer.Area {

    /** Store tables that no sync reads or writes: the accounts and their devices. */
    private static final List<String> PRIVATE = Arrays.asList("User", "SiteCompany", "UserDeviceDetails");

    @Override
    public void register(StubServer server) {
        Store store = server.store;
        server.method("GetSyncData", params -> {
            if (store.findOne("User", "UserID", params.get("UserID")) == null) {
                return StubServer.status("02", "The user is no longer active");
            }
            Map<String, Object> reply = StubServer.status("01", "Sync data");
            for (String table : params.getOrDefault("Tables", "").split(",")) {
                if (table.isEmpty() || PRIVATE.contains(table)) {
                    continue;
                }
                List<Map<String, Object>> rows;
                if (table.equals("allusers") || table.equals("assignto")) {
                    rows = store.all("User");
                    rows.forEach(user -> user.remove("Password"));
                } else if (table.equals("Notification")) {
                    rows = store.find(table, "UserId", params.get("UserID"));
                } else {
                    rows = store.all(table);
                }
                reply.put(table, rows);
            }
            return reply;
        });
        server.method("PostSyncData", params -> {
            String table = params.get("TableName");
            if (store.findOne("User", "UserID", params.get("UserID")) == null) {
                return StubServer.status("02", "The user is no longer active");
            }
            if (table == null || PRIVATE.contains(table) || params.get("KeyColumns") == null || params.get("Data") == null) {
                return StubServer.status("03", "TableName, KeyColumns and Data are required");
            }
            String[] keys = params.get("KeyColumns").split(",");
            int count = 0;
            for (JsonElement item : JsonParser.parseString(params.get("Data")).getAsJsonArray()) {
                Map<String, Object> record = new LinkedHashMap<>();
                item.getAsJsonObject().entrySet().forEach(e ->
                        record.put(e.getKey(), e.getValue().isJsonNull() ? null : date(e.getValue().getAsString())));
                if (table.equals("tasktimesheet")) {
                    TaskMethods.wallComment(store, store.findOne(table, keys[0], record.get(keys[0])), record);
                }
                if (!exists(store, table, keys, record)) {
                    store.insert(table, keys[0], record);
                } else if (keys.length == 1) {
                    store.update(table, keys[0], record);
                }
                count++;
            }
            Map<String, Object> reply = StubServer.status("01", "Saved");
            reply.put("Count", String.valueOf(count));
            return reply;
        });
    }

    /**
     * An uploaded date as every download gives it, "Date(<epoch ms>)": the app sends its dates as GMT
     * "yyyy-MM-dd HH:mm[:ss]" (AppUtils.GetDateTime, the u* task dates) and an event's day as the device's
     * "yyyy-MM-dd" (this machine's zone, as InsertTaskTimeSheet takes it); any other value as sent.
     */
    private static String date(String value) {
        if (!value.matches("\\d{4}-\\d{2}-\\d{2}( \\d{2}:\\d{2}(:\\d{2})?)?")) {
            return value;
        }
        SimpleDateFormat format = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss".substring(0, value.length()));
        if (value.length() > 10) {
            format.setTimeZone(TimeZone.getTimeZone("GMT"));
        }
        return "Date(" + format.parse(value, new ParsePosition(0)).getTime() + ")";
    }

    private static boolean exists(Store store, String table, String[] keys, Map<String, Object> record) {
        List<Map<String, Object>> rows = new ArrayList<>(store.find(table, keys[0], record.get(keys[0])));
        rows.removeIf(row -> Arrays.stream(keys).anyMatch(key -> !Objects.equals(row.get(key), record.get(key))));
        return !rows.isEmpty();
    }
}
