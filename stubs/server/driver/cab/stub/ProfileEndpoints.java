package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.net.URLConnection;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

/**
 * Stub endpoints of the signed-in user's own account: profile (socket "userInfo" and
 * "updateProfile"), picture, documents, password, pro tips, and the uploaded files: each kept under
 * a name of its own and served back from its address.
 */
public class ProfileEndpoints implements StubServer.Endpoints {

    /** The fixed document slots of the documents screen, by multipart part name. */
    private static final String[] DOCS = {"driverLicenseImage", "driverCarRegistrationImage", "driverCompanyCardImage",
            "driverInsuranceCardImage", "driverStateInspectionImage"};

    /** Where documents are kept: the app takes an address of this form as already stored. */
    private static final String DOCUMENT_FOLDER = "./modules/drivers/client/img/";

    /** The uploaded files' bytes by name; seeded files are read from seed/uploads. */
    private static final Map<String, byte[]> FILES = new ConcurrentHashMap<>();

    @Override
    public void register(StubServer s) {
        s.route("POST", "/api/users/picture", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            if (!req.files.contains("newProfilePicture")) return StubServer.error("No picture was sent");
            // A new address for each picture, so a phone holding the old one sees the change.
            user.addProperty("profileImageURL", fileUrl(user, keep(req, req.files.indexOf("newProfilePicture"))));
            JsonObject out = StubServer.ok("Profile picture changed");
            out.add("user", withoutPassword(user));
            return out;
        });
        s.route("POST", "/api/drivers/documents/{driverId}", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null || !user.get("_id").getAsString().equals(req.param("driverId"))) {
                return new StubServer.Reply(401, StubServer.error("Not allowed"));
            }
            for (String d : DOCS) {
                if (req.files.contains(d)) user.addProperty(d, DOCUMENT_FOLDER + keep(req, req.files.indexOf(d)));
            }
            // The other documents are sent again in full each time, so they replace the stored ones.
            JsonArray images = new JsonArray();
            JsonArray names = new JsonArray();
            for (int i = 0; i < req.files.size(); i++) {
                if (req.files.get(i).equals("otherImages")) {
                    images.add(fileUrl(user, keep(req, i)));
                    String name = req.fields.get("documentNames[" + names.size() + "]");
                    names.add(name == null ? "others" : name);
                }
            }
            user.add("otherImages", images);
            user.add("documentNames", names);
            JsonObject out = StubServer.ok("Documents updated");
            out.add("driver", withoutPassword(user));
            return out;
        });
        s.route("POST", "/api/users/password", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject body = passwordBody(req);
            String current = str(body, "currentPassword");
            String next = str(body, "newPassword");
            if (!current.equals(str(user, "password"))) return StubServer.error("Current password is incorrect");
            if (next.isEmpty() || !next.equals(str(body, "verifyPassword"))) return StubServer.error("Passwords do not match");
            user.addProperty("password", next);
            return StubServer.ok("Password changed successfully");
        });
        s.route("GET", "/api/protips", req -> s.store.all("protips"));
        SocketEndpoints.on("userInfo", (st, user, data) -> {
            JsonObject out = StubServer.ok("");
            out.add("user", withoutPassword(user));
            return out;
        });
        // Any of the user's own fields may be sent; "status" is kept as a one-entry list.
        SocketEndpoints.on("updateProfile", (st, user, data) -> {
            for (String key : data.keySet()) {
                if (key.equals("_id") || key.equals("password") || key.equals("roles") || key.equals("email")) continue;
                if (key.equals("status")) {
                    JsonArray status = new JsonArray();
                    status.add(data.get(key));
                    user.add("status", status);
                } else {
                    user.add(key, data.get(key));
                }
            }
            JsonObject out = StubServer.ok("Profile updated");
            out.add("user", withoutPassword(user));
            return out;
        });
        s.route("GET", "/uploads/{owner}/{file}", req -> served(req.param("file")));
        s.route("GET", "/modules/drivers/client/img/{file}", req -> served(req.param("file")));
    }

    /** Keeps the request's file part at the index under a new name of its own; returns the name. */
    static String keep(StubServer.Request req, int index) {
        return keep(req.fileBytes.get(index));
    }

    /** Keeps the bytes under a new name of their own; returns the name. */
    static String keep(byte[] bytes) {
        String name = UUID.randomUUID().toString().replace("-", "");
        FILES.put(name, bytes);
        return name;
    }

    private static Object served(String name) throws IOException {
        byte[] bytes = FILES.get(name);
        if (bytes == null) {
            try (InputStream seeded = ProfileEndpoints.class.getResourceAsStream("/seed/uploads/" + name)) {
                if (seeded == null) return new StubServer.Reply(404, StubServer.error("No such file"));
                bytes = seeded.readAllBytes();
            }
        }
        String type = URLConnection.guessContentTypeFromStream(new ByteArrayInputStream(bytes));
        return new StubServer.Reply(200, bytes, type == null ? "application/octet-stream" : type);
    }

    /** The body is JSON, or a JSON string holding it when the client sent the text as a string. */
    private static JsonObject passwordBody(StubServer.Request req) {
        JsonElement json = req.json;
        if (json != null && json.isJsonPrimitive()) json = JsonParser.parseString(json.getAsString());
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    /** Keeps the request's part named field for the owner: a document slot's address or a file's. */
    static String keep(StubServer.Request req, JsonObject owner, String field) {
        String name = keep(req, req.files.indexOf(field));
        return java.util.Arrays.asList(DOCS).contains(field) ? DOCUMENT_FOLDER + name : fileUrl(owner, name);
    }

    static String fileUrl(JsonObject owner, String name) {
        return fileUrl(owner.get("_id").getAsString(), name);
    }

    static String fileUrl(String owner, String name) {
        return "http://127.0.0.1:" + StubServer.PORT + "/uploads/" + owner + "/" + name;
    }

    static JsonObject withoutPassword(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
