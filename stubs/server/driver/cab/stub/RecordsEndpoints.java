package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Comparator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

/**
 * Stub socket events of the driver's records: the finished trips ("dispatches" whose status is
 * finished), the earnings made on them (a trip's total fare less the booking service charge, summed
 * by the day the trip was made) and the trips' disputes with support ("disputes", one entry a
 * message, written by "newJobDispute" in FaresEndpoints or seeded).
 */
public class RecordsEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
        SocketEndpoints.on("jobHistory", (st, user, data) -> {
            JsonObject out = StubServer.ok("");
            out.add("jobs", finished(st, user, null));
            return out;
        });
        SocketEndpoints.on("driverEarnings", RecordsEndpoints::earnings);
        SocketEndpoints.on("driverDailyEarnings", (st, user, data) -> {
            if (str(data, "date").isEmpty()) return StubServer.error("No day given");
            JsonArray jobs = finished(st, user, str(data, "date"));
            JsonObject out = StubServer.ok("");
            out.addProperty("date", str(data, "date"));
            out.addProperty("totalEarning", total(jobs));
            out.addProperty("totalTrips", jobs.size());
            out.add("jobs", jobs);
            return out;
        });
        SocketEndpoints.on("getJobDisputes", RecordsEndpoints::disputes);
        SocketEndpoints.on("getDisputeMessages", (st, user, data) -> {
            JsonObject trip = st.store.find("dispatches", "_id", str(data, "jobId"));
            if (trip == null || !str(trip, "driverId").equals(str(user, "_id"))) return StubServer.error("No such dispute");
            JsonArray messages = new JsonArray();
            for (JsonObject d : messages(st, str(data, "jobId"))) {
                JsonObject m = new JsonObject();
                m.addProperty("_id", str(d, "_id"));
                JsonObject sender = new JsonObject();
                boolean driver = "driver".equals(str(d, "jobDisputeBy"));
                sender.addProperty("_id", driver ? str(user, "_id") : "support");
                sender.addProperty("displayName", driver ? str(user, "displayName") : "Support");
                m.add("sender", sender);
                m.addProperty("type", "text");
                m.addProperty("message", str(d, "message"));
                m.addProperty("created", str(d, "created"));
                messages.add(m);
            }
            JsonObject out = StubServer.ok("");
            out.add("disputeMessages", messages);
            return out;
        });
    }

    /** The user's finished trips, newest first; only those made on the day (yyyy-MM-dd) when one is given. */
    private static JsonArray finished(StubServer s, JsonObject user, String day) {
        List<JsonObject> trips = new ArrayList<>();
        for (JsonElement e : s.store.all("dispatches")) {
            JsonObject t = e.getAsJsonObject();
            if (str(t, "driverId").equals(str(user, "_id")) && "finished".equals(str(t, "jobStatus"))
                    && (day == null || str(t, "created").startsWith(day))) {
                trips.add(t);
            }
        }
        trips.sort(Comparator.comparing((JsonObject t) -> str(t, "created")).reversed());
        JsonArray out = new JsonArray();
        trips.forEach(out::add);
        return out;
    }

    private static JsonObject earnings(StubServer s, JsonObject user, JsonObject data) {
        JsonArray jobs = finished(s, user, null);
        Map<String, JsonArray> byDay = new LinkedHashMap<>();
        for (JsonElement e : jobs) {
            String created = str(e.getAsJsonObject(), "created");
            byDay.computeIfAbsent(created.length() >= 10 ? created.substring(0, 10) : created, k -> new JsonArray()).add(e);
        }
        JsonArray days = new JsonArray();
        byDay.forEach((day, trips) -> {
            JsonObject d = new JsonObject();
            d.addProperty("date", day);
            d.addProperty("trips", trips.size());
            d.addProperty("earning", total(trips));
            days.add(d);
        });
        JsonObject out = StubServer.ok("");
        out.addProperty("totalEarning", total(jobs));
        out.addProperty("totalTrips", jobs.size());
        out.add("earnings", days);
        return out;
    }

    /** The driver's share of the trips' fares. */
    private static double total(JsonArray trips) {
        double sum = 0;
        for (JsonElement e : trips) {
            JsonObject fare = e.getAsJsonObject().getAsJsonObject("jobFareDetail");
            if (fare != null) sum += num(fare, "totalFare") - num(fare, "bookingServiceCharge");
        }
        return Math.round(sum * 100) / 100.0;
    }

    /** One row a disputed trip of the user's, the latest message first. */
    private static JsonObject disputes(StubServer s, JsonObject user, JsonObject data) {
        Map<String, JsonObject> byTrip = new LinkedHashMap<>();
        for (JsonElement e : s.store.all("disputes")) {
            JsonObject d = e.getAsJsonObject();
            JsonObject trip = s.store.find("dispatches", "_id", str(d, "jobId"));
            if (trip == null || !str(trip, "driverId").equals(str(user, "_id"))) continue;
            JsonObject row = new JsonObject();
            row.addProperty("jobId", str(d, "jobId"));
            row.addProperty("trackId", str(trip, "trackId"));
            row.addProperty("message", str(d, "message"));
            row.addProperty("created", str(d, "created"));
            byTrip.remove(str(d, "jobId"));
            byTrip.put(str(d, "jobId"), row);
        }
        List<JsonObject> rows = new ArrayList<>(byTrip.values());
        rows.sort(Comparator.comparing((JsonObject r) -> str(r, "created")).reversed());
        JsonArray list = new JsonArray();
        rows.forEach(list::add);
        JsonObject out = StubServer.ok("");
        out.add("disputes", list);
        return out;
    }

    private static List<JsonObject> messages(StubServer s, String jobId) {
        List<JsonObject> list = new ArrayList<>();
        for (JsonElement e : s.store.all("disputes")) {
            if (str(e.getAsJsonObject(), "jobId").equals(jobId)) list.add(e.getAsJsonObject());
        }
        return list;
    }

    private static double num(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? 0 : e.getAsDouble();
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
