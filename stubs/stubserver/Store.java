// Stand-in for the backend's database (part of the stub server, StubServer.java): named tables of JSON
// records plus the "config" dictionaries, loaded from seed.json. Values are kept as strings, as the app's
// beans read them.
package stubserver;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public final class Store {
    public final Map<String, List<JsonObject>> tables = new LinkedHashMap<>();
    public JsonObject config = new JsonObject();

    /** Each area keeps its records in its own seed file beside seed.json: seed-<area>.json. */
    static final String[] AREAS = {"", "-me", "-shop", "-purchase", "-sales", "-returns", "-meetings", "-content", "-courses", "-living"};

    /** Reloads the seed: -Dbradano.seed=<file>, else stubserver/seed*.json on the class path, else in stubs/stubserver/. */
    public synchronized void reset() {
        tables.clear();
        config = new JsonObject();
        for (String area : AREAS) {
            String text = readSeed(area);
            if (text != null) load(JsonParser.parseString(text).getAsJsonObject());
        }
    }

    private void load(JsonObject seed) {
        for (Map.Entry<String, JsonElement> e : seed.entrySet()) {
            if (e.getKey().equals("config")) {
                for (Map.Entry<String, JsonElement> c : e.getValue().getAsJsonObject().entrySet()) config.add(c.getKey(), c.getValue());
            } else {
                List<JsonObject> rows = table(e.getKey());
                for (JsonElement row : e.getValue().getAsJsonArray()) rows.add(row.getAsJsonObject());
            }
        }
    }

    private static String readSeed(String area) {
        try {
            String path = System.getProperty("bradano.seed");
            if (path != null) return area.isEmpty() ? new String(Files.readAllBytes(new File(path).toPath()), StandardCharsets.UTF_8) : null;
            try (InputStream in = Store.class.getResourceAsStream("/stubserver/seed" + area + ".json")) {
                if (in != null) return new String(in.readAllBytes(), StandardCharsets.UTF_8);
            }
            File file = new File("stubs/stubserver/seed" + area + ".json");
            return file.exists() ? new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8) : null;
        } catch (IOException e) {
            throw new IllegalStateException("stubserver: no seed", e);
        }
    }

    public List<JsonObject> table(String name) {
        return tables.computeIfAbsent(name, k -> new ArrayList<>());
    }

    /** Rows whose fields equal the given values: where("users", "mobile", m, "password", p). */
    public synchronized List<JsonObject> where(String table, String... fieldValue) {
        List<JsonObject> out = new ArrayList<>();
        for (JsonObject row : table(table)) {
            boolean ok = true;
            for (int i = 0; i < fieldValue.length; i += 2) ok &= s(row, fieldValue[i]).equals(fieldValue[i + 1]);
            if (ok) out.add(row);
        }
        return out;
    }

    public JsonObject find(String table, String... fieldValue) {
        List<JsonObject> rows = where(table, fieldValue);
        return rows.isEmpty() ? null : rows.get(0);
    }

    /** Adds the row with the next id (when it has none) and an add_time; returns it. */
    public JsonObject insert(String table, JsonObject row) {
        List<JsonObject> rows = table(table);
        if (s(row, "id").isEmpty()) {
            long max = 0;
            for (JsonObject r : rows) max = Math.max(max, num(r, "id"));
            row.addProperty("id", String.valueOf(max + 1));
        }
        if (!row.has("add_time")) row.addProperty("add_time", String.valueOf(System.currentTimeMillis() / 1000));
        rows.add(row);
        return row;
    }

    /** Sum of a numeric field over rows. */
    public long sum(List<JsonObject> rows, String field) {
        long n = 0;
        for (JsonObject r : rows) n += num(r, field);
        return n;
    }

    /** A field as a string ("" when absent or null; arrays and objects as JSON). */
    public static String s(JsonObject o, String field) {
        JsonElement e = o == null ? null : o.get(field);
        if (e == null || e.isJsonNull()) return "";
        return e.isJsonPrimitive() ? e.getAsString() : e.toString();
    }

    public static long num(JsonObject o, String field) {
        try {
            return (long) Double.parseDouble(s(o, field));
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    /** A copy without the listed fields (e.g. password). */
    public static JsonObject without(JsonObject o, String... fields) {
        JsonObject c = o.deepCopy();
        for (String f : fields) c.remove(f);
        return c;
    }

    public static JsonArray array(List<JsonObject> rows) {
        JsonArray a = new JsonArray();
        for (JsonObject r : rows) a.add(r);
        return a;
    }
}
