package driver.cab.stub;

import com.corundumstudio.socketio.Configuration;
import com.corundumstudio.socketio.SocketIOClient;
import com.corundumstudio.socketio.SocketIOServer;
import com.fasterxml.jackson.databind.JsonNode;
import com.fasterxml.jackson.databind.ObjectMapper;
import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stand-in for the app's socket server: the served netty-socketio on loopback, port 18081 (the
 * app's R.string.socket_ip). A client connects with its sign-in token ("token" in the query); each
 * event it emits goes to the handler registered for that name, with the signed-in user and the
 * event's data, and the handler's reply is sent back to that client under the same event name.
 * Handlers share the REST server's state (StubServer.store) and lock it the same way.
 */
public class SocketEndpoints implements StubServer.Endpoints {

    public static final int PORT = 18081;

    public interface Handler {
        JsonObject handle(StubServer s, JsonObject user, JsonObject data);
    }

    private static final Map<String, Handler> HANDLERS = new LinkedHashMap<>();
    /** Connected clients by the id of their user. */
    private static final Map<String, SocketIOClient> CLIENTS = new ConcurrentHashMap<>();
    private static final ObjectMapper JSON = new ObjectMapper();
    private static final Gson GSON = new Gson();

    private static SocketIOServer server;
    private static StubServer stub;

    /** Answers the event with the handler; may be called before or after the server starts. */
    public static synchronized void on(String event, Handler handler) {
        HANDLERS.put(event, handler);
        if (server != null) listen(event);
    }

    /** Sends an event to the user's connected client, if any (pushes: new trips, cancellations). */
    public static void send(String userId, String event, JsonObject payload) {
        SocketIOClient client = CLIENTS.get(userId);
        if (client != null) client.sendEvent(event, toNode(payload));
    }

    @Override
    public void register(StubServer s) {
        start(s);
    }

    private static synchronized void start(StubServer s) {
        stub = s;
        if (server != null) return;
        Configuration config = new Configuration();
        config.setHostname("127.0.0.1");
        config.setPort(PORT);
        // netty-socketio turns SO_REUSEADDR off: the port's closed connections of a run just before
        // (TIME_WAIT) would then keep the next run from listening.
        config.getSocketConfig().setReuseAddress(true);
        server = new SocketIOServer(config);
        server.addConnectListener(client -> {
            JsonObject user = userOf(client);
            if (user == null) {
                client.disconnect();
                return;
            }
            CLIENTS.put(user.get("_id").getAsString(), client);
        });
        server.addDisconnectListener(client -> CLIENTS.values().remove(client));
        server.start();
        for (String event : HANDLERS.keySet()) listen(event);
    }

    private static void listen(String event) {
        server.addEventListener(event, Object.class, (client, data, ack) -> {
            JsonObject reply;
            synchronized (stub.store) {
                JsonObject user = userOf(client);
                JsonElement in = data == null ? new JsonObject() : JsonParser.parseString(JSON.writeValueAsString(data));
                reply = user == null ? StubServer.error("Sign in again")
                        : HANDLERS.get(event).handle(stub, user, in.isJsonObject() ? in.getAsJsonObject() : new JsonObject());
                stub.log.add("socket " + event + " " + in);
            }
            client.sendEvent(event, toNode(reply));
        });
    }

    /** Stops the server, as when the app's server can't be reached; StubServer.reset starts it again. */
    public static synchronized void stop() {
        server.stop();
        server = null;
    }

    /** The user of the session whose token the client connected with. */
    private static JsonObject userOf(SocketIOClient client) {
        String token = client.getHandshakeData().getSingleUrlParam("token");
        if (token == null) return null;
        synchronized (stub.store) {
            JsonObject session = stub.store.find("sessions", "token", token.replaceFirst("^JWT\\s+", ""));
            return session == null ? null : stub.store.find("users", "_id", session.get("user").getAsString());
        }
    }

    private static JsonNode toNode(JsonObject o) {
        try {
            return JSON.readTree(GSON.toJson(o));
        } catch (Exception e) {
            throw new IllegalStateException(e);
        }
    }

    /** A new session token for the user, as a sign-in gives (for tests that start past sign-in). */
    public static String openSession(StubServer s, String userId) {
        JsonObject session = new JsonObject();
        session.addProperty("user", userId);
        session.addProperty("token", UUID.randomUUID().toString());
        s.store.insert("sessions", session);
        return session.get("token").getAsString();
    }
}
