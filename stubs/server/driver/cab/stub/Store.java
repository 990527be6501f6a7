package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.File;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Arrays;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;

/**
 * The stub server's state: named collections of JSON objects, each seeded from
 * stubs/data/seed/NAME.json (a JSON array), kept in memory.
 */
public final class Store {

    private final Map<String, JsonArray> collections = new LinkedHashMap<>();

    static Store seeded() {
        Store s = new Store();
        s.reload();
        return s;
    }

    /** Drops all changes and reads the seed files again. */
    public void reload() {
        collections.clear();
        File dir = new File(Store.class.getResource("/seed").getFile());
        String[] names = dir.list();
        if (names == null) return;
        Arrays.sort(names);
        for (String n : names) {
            if (!n.endsWith(".json")) continue;
            try {
                String text = new String(Files.readAllBytes(new File(dir, n).toPath()), StandardCharsets.UTF_8);
                collections.put(n.substring(0, n.length() - 5), JsonParser.parseString(text).getAsJsonArray());
            } catch (IOException e) {
                throw new IllegalStateException(e);
            }
        }
    }

    public JsonArray all(String collection) {
        return collections.computeIfAbsent(collection, k -> new JsonArray());
    }

    /** The first object whose field equals the value (compared as strings), or null. */
    public JsonObject find(String collection, String field, String value) {
        for (JsonElement e : all(collection)) {
            JsonObject o = e.getAsJsonObject();
            if (o.has(field) && !o.get(field).isJsonNull() && o.get(field).getAsString().equalsIgnoreCase(String.valueOf(value))) {
                return o;
            }
        }
        return null;
    }

    /** Adds the object, giving it an "_id" when it has none; returns it. */
    public JsonObject insert(String collection, JsonObject o) {
        if (!o.has("_id")) o.addProperty("_id", UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        all(collection).add(o);
        return o;
    }

    public boolean remove(String collection, JsonObject o) {
        return all(collection).remove(o);
    }
}
