package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Stub socket events of the chat between a driver and dispatch ("alerts", one thread per driver)
 * and of the support queries' messages ("querymessages").
 */
public class ChatEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
        // "receiver" names the driver whose thread is read: a driver passes its own id.
        SocketEndpoints.on("getAllAlerts", (st, user, data) ->
                messages(st, "alerts", "driver", str(data, "receiver")));
        SocketEndpoints.on("newAlertSender", (st, user, data) -> {
            if (isEmpty(data)) return StubServer.error("Nothing to send");
            JsonObject alert = message(st, "alerts", user, "driver", str(data, "receiver"), data);
            JsonObject push = StubServer.ok("");
            push.add("driverAlert", alert);
            // The other side hears of it: the dispatchers a driver writes to, or the driver.
            if (str(data, "receiver").equals(str(user, "_id"))) {
                if (data.has("dispatcherIds")) {
                    for (JsonElement id : data.getAsJsonArray("dispatcherIds")) SocketEndpoints.send(id.getAsString(), "newAlertReceiver", push);
                }
            } else {
                SocketEndpoints.send(str(data, "receiver"), "newAlertReceiver", push);
            }
            return sent(alert);
        });
        SocketEndpoints.on("getQueryMessages", (st, user, data) ->
                messages(st, "querymessages", "queryId", str(data, "queryId")));
        SocketEndpoints.on("newQueryMessage", (st, user, data) -> isEmpty(data) ? StubServer.error("Nothing to send")
                : sent(message(st, "querymessages", user, "queryId", str(data, "queryId"), data)));
    }

    private static JsonObject messages(StubServer s, String collection, String key, String value) {
        if (value.isEmpty()) return StubServer.error("No conversation given");
        JsonArray list = new JsonArray();
        for (JsonElement e : s.store.all(collection)) {
            if (str(e.getAsJsonObject(), key).equals(value)) list.add(e);
        }
        JsonObject out = StubServer.ok("");
        out.add("queryMessages", list);
        return out;
    }

    private static JsonObject message(StubServer s, String collection, JsonObject user, String key, String value, JsonObject data) {
        JsonObject sender = new JsonObject();
        sender.addProperty("_id", str(user, "_id"));
        sender.addProperty("displayName", str(user, "displayName"));
        JsonObject m = new JsonObject();
        m.addProperty(key, value);
        m.add("sender", sender);
        m.addProperty("type", str(data, "media").isEmpty() ? "text" : "image");
        m.addProperty("message", str(data, "message"));
        if (!str(data, "media").isEmpty()) m.addProperty("media", str(data, "media"));
        m.addProperty("created", Instant.now().toString());
        return s.store.insert(collection, m);
    }

    private static boolean isEmpty(JsonObject data) {
        return str(data, "message").isEmpty() && str(data, "media").isEmpty();
    }

    private static JsonObject sent(JsonObject m) {
        JsonObject out = StubServer.ok("Message sent");
        out.add("queryMessage", m);
        return out;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
