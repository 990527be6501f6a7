package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Vehicle and time: the driver's timeline (clock in, breaks, clock out), vehicle inspections and
 * maintenance entries (gasoline, services, expenses) with their service types.
 */
public class VehicleEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
        Store store = s.store;

        s.route("GET", "/api/timelines/current", req -> {
            // No open day: a successful empty reply (JSON null), which the app reads as "not clocked in".
            JsonObject current = current(store, driver(s, req));
            return current == null ? "null" : current;
        });
        // One call for all three: a body with "checkin" opens the day, "break" asks for a break,
        // "checkout" closes the day. The day's "status" follows: checkin, requested (a break asked
        // for), open (on a break), completed.
        s.route("POST", "/api/timelines", req -> {
            JsonObject body = req.json.getAsJsonObject();
            String driver = driver(s, req);
            JsonObject current = current(store, driver);
            if (body.has("checkin")) {
                if (current != null) return new StubServer.Reply(400, StubServer.error("Already clocked in"));
                JsonObject t = new JsonObject();
                t.addProperty("driver", driver);
                t.addProperty("checkin", body.get("checkin").getAsString());
                t.addProperty("status", "checkin");
                t.addProperty("createdAt", Instant.now().toString());
                t.addProperty("updatedAt", Instant.now().toString());
                t.add("breaks", new JsonArray());
                return store.insert("timelines", t);
            }
            if (current == null || current.has("checkout")) return new StubServer.Reply(400, StubServer.error("Not clocked in"));
            if (body.has("break")) {
                JsonObject b = body.getAsJsonObject("break").deepCopy();
                b.addProperty("status", body.has("status") ? body.get("status").getAsString() : "requested");
                b.addProperty("source", "driver");
                b.addProperty("updatedAt", Instant.now().toString());
                current.getAsJsonArray("breaks").add(b);
                current.addProperty("status", b.get("status").getAsString());
            }
            if (body.has("checkout")) {
                for (String k : new String[]{"checkout", "hours", "workTimeInMillis", "breakTimeInMillis"}) {
                    if (body.has(k)) current.add(k, body.get(k));
                }
                current.addProperty("status", "completed");
            }
            current.addProperty("updatedAt", Instant.now().toString());
            return current;
        });
        s.route("GET", "/api/timelines/{id}", req -> {
            JsonObject t = store.find("timelines", "_id", req.pathParams.get("id"));
            return t == null ? new StubServer.Reply(404, StubServer.error("No such timeline")) : t;
        });
        // The days between startDate and endDate (ISO strings compare in time order), with totals.
        s.route("GET", "/api/timelines", req -> {
            String driver = driver(s, req);
            String start = req.param("startDate"), end = req.param("endDate");
            JsonArray jobs = new JsonArray();
            long work = 0, rest = 0;
            for (JsonElement e : store.all("timelines")) {
                JsonObject t = e.getAsJsonObject();
                String in = t.get("checkin").getAsString();
                if (!driver.equals(t.get("driver").getAsString())) continue;
                if (start != null && in.compareTo(start) < 0 || end != null && in.compareTo(end) > 0) continue;
                jobs.add(t);
                work += t.has("workTimeInMillis") ? t.get("workTimeInMillis").getAsLong() : 0;
                rest += t.has("breakTimeInMillis") ? t.get("breakTimeInMillis").getAsLong() : 0;
            }
            JsonObject all = new JsonObject();
            all.add("jobs", jobs);
            all.addProperty("workTimeInMillis", work);
            all.addProperty("breakTimeInMillis", rest);
            JsonArray out = new JsonArray();
            out.add(all);
            return out;
        });

        s.route("GET", "/api/vehicleinspections", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : store.all("vehicleinspections")) {
                JsonObject o = e.getAsJsonObject();
                if (req.param("fleet") == null || req.param("fleet").equals(o.has("fleet") ? o.get("fleet").getAsString() : null)) out.add(o);
            }
            return out;
        });
        s.route("POST", "/api/vehicleinspections", req -> {
            JsonObject o = req.json.getAsJsonObject().deepCopy();
            o.addProperty("driver", driver(s, req));
            store.insert("vehicleinspections", o);
            return StubServer.ok("Inspection report saved");
        });
        // A signature picture for a report: stored, its address handed back.
        s.route("PUT", "/api/vehicleinspections", req -> {
            if (req.files.isEmpty()) return StubServer.error("A signature picture is required");
            JsonObject o = StubServer.ok("Signature uploaded");
            o.addProperty("location", ProfileEndpoints.fileUrl(driver(s, req), ProfileEndpoints.keep(req, 0)));
            return o;
        });
        s.route("PUT", "/api/vehicleinspections/{id}", req -> {
            JsonObject o = store.find("vehicleinspections", "_id", req.pathParams.get("id"));
            if (o == null) return new StubServer.Reply(404, StubServer.error("No such inspection report"));
            for (String k : req.json.getAsJsonObject().keySet()) o.add(k, req.json.getAsJsonObject().get(k));
            return StubServer.ok("Inspection report updated");
        });

        s.route("GET", "/api/maintenances/services", req -> {
            JsonObject o = StubServer.ok("");
            o.add("maintenances", store.all("maintenanceservices"));
            return o;
        });
        // The signed-in driver's entries, newest first.
        s.route("GET", "/api/maintenances", req -> {
            String driver = driver(s, req);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.all("maintenances")) {
                if (driver.equals(e.getAsJsonObject().get("driver").getAsString())) out.add(e);
            }
            JsonArray newestFirst = new JsonArray();
            for (int i = out.size() - 1; i >= 0; i--) newestFirst.add(out.get(i));
            return newestFirst;
        });
        s.route("POST", "/api/maintenances", req -> {
            if (req.files.isEmpty()) return StubServer.error("Picture is required");
            JsonObject m = new JsonObject();
            req.fields.forEach(m::addProperty);
            m.addProperty("driver", driver(s, req));
            m.addProperty("receipt", ProfileEndpoints.fileUrl(m.get("driver").getAsString(), ProfileEndpoints.keep(req, 0)));
            m.addProperty("createdAt", Instant.now().toString());
            store.insert("maintenances", m);
            return StubServer.ok("Saved " + req.fields.get("type"));
        });
    }

    /** The signed-in driver's id, from the session the "JWT token" header names. */
    static String driver(StubServer s, StubServer.Request req) {
        JsonObject user = AuthEndpoints.currentUser(s, req);
        return user == null ? "" : user.get("_id").getAsString();
    }

    /** The driver's day: the open timeline, or one clocked out today (UTC), which the app shows as done. */
    private static JsonObject current(Store store, String driver) {
        String today = Instant.now().toString().substring(0, 10);
        for (JsonElement e : store.all("timelines")) {
            JsonObject t = e.getAsJsonObject();
            if (driver.equals(t.get("driver").getAsString()) && (!t.has("checkout") || t.get("checkout").getAsString().startsWith(today))) return t;
        }
        return null;
    }
}
