// Backend stand-in (stubs/server): the in-memory data of the stand-in server. Tables of records
// (maps of column name to value, named as the app's own tables and JSON keys name them), seeded
// from stubs/server/data.json (one JSON object: table name -> array of records). Nothing is
// written back to the file; a restart starts from the seed again.
package stubserver;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.UUID;

public class Store {

    private final Map<String, List<Map<String, Object>>> tables = new LinkedHashMap<>();

    /** A store holding data.json's tables (a test resource beside this class). */
    static Store seeded() throws Exception {
        Store store = new Store();
        try (InputStream in = Store.class.getResourceAsStream("data.json")) {
            JsonElement data = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8));
            for (Map.Entry<String, JsonElement> table : data.getAsJsonObject().entrySet()) {
                for (JsonElement row : table.getValue().getAsJsonArray()) {
                    store.table(table.getKey()).add(record(row));
                }
            }
        }
        return store;
    }

    /** Strings stay strings, numbers and booleans become their text, arrays lists, objects maps. */
    @SuppressWarnings("unchecked")
    private static <T> T record(JsonElement e) {
        if (e.isJsonObject()) {
            Map<String, Object> map = new LinkedHashMap<>();
            e.getAsJsonObject().entrySet().forEach(m -> map.put(m.getKey(), record(m.getValue())));
            return (T) map;
        }
        if (e.isJsonArray()) {
            List<Object> list = new ArrayList<>();
            e.getAsJsonArray().forEach(item -> list.add(record(item)));
            return (T) list;
        }
        return e.isJsonNull() ? null : (T) e.getAsString();
    }

    /** A new GUID id, as the backend's ids are. */
    public static String newId() {
        return UUID.randomUUID().toString();
    }

    private List<Map<String, Object>> table(String name) {
        return tables.computeIfAbsent(name, n -> new ArrayList<>());
    }

    /** Copies of every record of a table, in the order they were added. */
    public synchronized List<Map<String, Object>> all(String table) {
        List<Map<String, Object>> rows = new ArrayList<>();
        table(table).forEach(row -> rows.add(new LinkedHashMap<>(row)));
        return rows;
    }

    /** Copies of the records whose column key equals value. */
    public synchronized List<Map<String, Object>> find(String table, String key, Object value) {
        List<Map<String, Object>> rows = new ArrayList<>();
        for (Map<String, Object> row : table(table)) {
            if (Objects.equals(row.get(key), value)) {
                rows.add(new LinkedHashMap<>(row));
            }
        }
        return rows;
    }

    /** A copy of the first record whose column key equals value, or null. */
    public synchronized Map<String, Object> findOne(String table, String key, Object value) {
        List<Map<String, Object>> rows = find(table, key, value);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds a record, giving it a new GUID under idKey when it has none; returns a copy. */
    public synchronized Map<String, Object> insert(String table, String idKey, Map<String, ?> values) {
        Map<String, Object> row = new LinkedHashMap<>(values);
        Object id = row.get(idKey);
        if (id == null || id.toString().isEmpty()) {
            row.put(idKey, newId());
        }
        table(table).add(row);
        return new LinkedHashMap<>(row);
    }

    /** Removes the records whose column key equals value; returns how many. */
    public synchronized int delete(String table, String key, Object value) {
        int before = table(table).size();
        table(table).removeIf(row -> Objects.equals(row.get(key), value));
        return before - table(table).size();
    }

    /** Puts values into the record whose idKey equals values' idKey; returns a copy, or null if none. */
    public synchronized Map<String, Object> update(String table, String idKey, Map<String, ?> values) {
        for (Map<String, Object> row : table(table)) {
            if (Objects.equals(row.get(idKey), values.get(idKey))) {
                row.putAll(values);
                return new LinkedHashMap<>(row);
            }
        }
        return null;
    }
}
