package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

/**
 * Stub endpoints of the signed-in user's own account: profile (socket "userInfo" and
 * "updateProfile"), picture, documents, password, pro tips, and the uploaded files' addresses.
 */
public class ProfileEndpoints implements StubServer.Endpoints {

    /** The fixed document slots of the documents screen, by multipart part name. */
    private static final String[] DOCS = {"driverLicenseImage", "driverCarRegistrationImage", "driverCompanyCardImage",
            "driverInsuranceCardImage", "driverStateInspectionImage"};

    @Override
    public void register(StubServer s) {
        s.route("POST", "/api/users/picture", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            if (!req.files.contains("newProfilePicture")) return StubServer.error("No picture was sent");
            // A new address for each picture, so a phone holding the old one sees the change.
            user.addProperty("profileImageURL", fileUrl(user, "profile-" + System.currentTimeMillis()));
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
                if (req.files.contains(d)) user.addProperty(d, fileUrl(user, d + "-" + System.currentTimeMillis()));
            }
            // The other documents are sent again in full each time, so they replace the stored ones.
            JsonArray images = new JsonArray();
            JsonArray names = new JsonArray();
            for (String f : req.files) {
                if (f.equals("otherImages")) {
                    images.add(fileUrl(user, "otherImages" + images.size()));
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
        s.route("GET", "/uploads/{owner}/{file}", req -> "stored file " + req.param("file"));
    }

    /** The body is JSON, or a JSON string holding it when the client sent the text as a string. */
    private static JsonObject passwordBody(StubServer.Request req) {
        JsonElement json = req.json;
        if (json != null && json.isJsonPrimitive()) json = JsonParser.parseString(json.getAsString());
        return json != null && json.isJsonObject() ? json.getAsJsonObject() : new JsonObject();
    }

    static String fileUrl(JsonObject owner, String field) {
        return "http://127.0.0.1:" + StubServer.PORT + "/uploads/" + owner.get("_id").getAsString() + "/" + field + ".jpg";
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
