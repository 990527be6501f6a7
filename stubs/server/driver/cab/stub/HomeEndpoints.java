package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.TimeZone;

/**
 * The driver home: the day's vehicle inspection that sign-out closes with the end odometer
 * ("dailyinspections"), the CTC marketplace trips the map home shows and claims ("ctctrips"), and
 * the socket events of the home screens and the location service: sign-out, the company's time zone, counters, the dispatcher's ready, expiring and news
 * lists, location updates (kept in "locations") and the sync of trips run offline.
 */
public class HomeEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
        SocketEndpoints.on("signOut", (st, user, data) -> {
            status(user, "offline");
            return StubServer.ok("Signed out");
        });
        SocketEndpoints.on("resetBackgroundActions", (st, user, data) -> {
            user.remove("backgroundAction");
            return StubServer.ok("");
        });
        SocketEndpoints.on("getCompanyTimeZone", HomeEndpoints::companyTimeZone);
        SocketEndpoints.on("driverDashboard", HomeEndpoints::dashboard);
        SocketEndpoints.on("companyTripTypes", HomeEndpoints::companyTripTypes);
        SocketEndpoints.on("getMarkedTrips", (st, user, data) -> companyAssigns(st, user, false));
        SocketEndpoints.on("soonExpiringTrips", (st, user, data) -> companyAssigns(st, user, true));
        SocketEndpoints.on("completeNewsFeed", (st, user, data) -> {
            JsonObject out = StubServer.ok("");
            JsonArray news = new JsonArray();
            for (JsonElement e : st.store.all("news")) {
                if (TripsEndpoints.companyOf(user).equals(str(e.getAsJsonObject(), "company"))) news.add(e);
            }
            out.add("notifications", news);
            return out;
        });
        SocketEndpoints.on("updateLocation", HomeEndpoints::updateLocation);
        SocketEndpoints.on("getDispatchNearByDrivers", (st, user, data) -> StubServer.ok(""));
        SocketEndpoints.on("syncAllOfflineJob", (st, user, data) -> sync(st, user, data, true));
        SocketEndpoints.on("syncAllOfflineActiveJobs", (st, user, data) -> sync(st, user, data, false));

        s.route("GET", "/api/vehciledailyinspections/current", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            for (JsonElement e : s.store.all("dailyinspections")) {
                JsonObject d = e.getAsJsonObject();
                if (str(user, "_id").equals(str(d, "driver")) && String.valueOf(req.param("fleet")).equals(str(d, "fleet"))
                        && str(d, "odmEndReading") == null) return d;
            }
            return new StubServer.Reply(404, StubServer.error("No inspection today"));
        });

        // The trip screens' daily checklist opens the day of the chosen vehicle with its start reading.
        s.route("POST", "/api/vehciledailyinspections", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            String start = req.param("odmReading");
            if (s.store.find("fleets", "_id", req.param("fleet")) == null) return StubServer.error("No such vehicle");
            if (start == null || !start.matches("\\d+")) return StubServer.error("The start reading must be a number");
            JsonObject d = new JsonObject();
            d.addProperty("driver", str(user, "_id"));
            d.addProperty("fleet", req.param("fleet"));
            d.addProperty("odmReading", start);
            s.store.insert("dailyinspections", d);
            return StubServer.ok("Daily inspection saved");
        });

        s.route("PUT", "/api/vehciledailyinspections/{vehicleInspectionId}", req -> {
            JsonObject d = s.store.find("dailyinspections", "_id", req.param("vehicleInspectionId"));
            if (d == null) return new StubServer.Reply(404, StubServer.error("No such inspection"));
            String end = req.param("odmEndReading");
            if (end == null || !end.matches("\\d+") || Integer.parseInt(end) < Integer.parseInt(str(d, "odmReading")))
                return new StubServer.Reply(400, StubServer.error("The end reading must not be below the start reading"));
            d.addProperty("odmEndReading", end);
            return d;
        });

        s.route("GET", "/api/brokersettings/ctc", req -> {
            JsonArray open = new JsonArray();
            for (JsonElement e : s.store.all("ctctrips")) {
                if (!e.getAsJsonObject().has("claimedBy")) open.add(e);
            }
            return open;
        });

        s.route("PUT", "/api/brokersettings/ctc", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject trip = s.store.find("ctctrips", "tripLegId", req.param("TriplegId"));
            if (trip == null) return StubServer.error("This trip is no longer offered");
            if (trip.has("claimedBy")) return StubServer.error("This trip has already been claimed");
            trip.addProperty("claimedBy", str(user, "_id"));
            return StubServer.ok("Trip claimed");
        });
    }

    private static void status(JsonObject user, String status) {
        JsonArray list = new JsonArray();
        list.add(status);
        user.add("status", list);
    }

    static JsonObject companyTimeZone(StubServer s, JsonObject user, JsonObject data) {
        JsonObject company = user.has("driverCompany") ? user.getAsJsonObject("driverCompany") : new JsonObject();
        JsonObject out = StubServer.ok("");
        String zone = str(company, "timeZone") != null ? str(company, "timeZone") : "UTC";
        int minutes = TimeZone.getTimeZone(zone).getOffset(System.currentTimeMillis()) / 60000;
        out.addProperty("timeZone", zone);
        out.addProperty("companyTimezoneOffset", String.format("%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60));
        for (String field : new String[]{"address", "latitude", "longitude"}) {
            if (company.has(field)) out.add(field, company.get(field));
        }
        return out;
    }

    /** The driver's counters: trips finished, marketplace trips on offer; free when none is under way. */
    static JsonObject dashboard(StubServer s, JsonObject user, JsonObject data) {
        int finished = 0, active = 0, marketplace = 0;
        for (JsonElement e : s.store.all("dispatches")) {
            JsonObject job = e.getAsJsonObject();
            if (!str(user, "_id").equals(str(job, "driverId"))) continue;
            if ("finished".equals(str(job, "jobStatus"))) finished++;
            else if (!"cancelled".equals(str(job, "jobStatus"))) active++;
        }
        for (JsonElement e : s.store.all("assigns")) {
            JsonObject a = e.getAsJsonObject();
            if (TripsEndpoints.isMarketplace(a) && TripsEndpoints.companyOf(user).equals(str(a, "company"))) marketplace++;
        }
        JsonObject out = StubServer.ok("");
        JsonArray items = new JsonArray();
        items.add(counter("Completed", finished));
        items.add(counter("Marketplace", marketplace));
        out.add("items", items);
        out.addProperty("isDriverFree", active == 0);
        return out;
    }

    /** The company's trips by kind, for the dispatcher's map home. */
    static JsonObject companyTripTypes(StubServer s, JsonObject user, JsonObject data) {
        String company = TripsEndpoints.companyOf(user);
        int inProgress = 0, remaining = 0, nemt = 0, corporate = 0;
        for (JsonElement e : s.store.all("assigns")) {
            JsonObject a = e.getAsJsonObject();
            if (!company.equals(str(a, "company")) || !TripsEndpoints.isOpen(a)) continue;
            remaining++;
            if ("cooperate".equals(str(a, "jobType"))) corporate++;
            else nemt++;
        }
        for (JsonElement e : s.store.all("dispatches")) {
            String status = str(e.getAsJsonObject(), "jobStatus");
            if (!"finished".equals(status) && !"cancelled".equals(status) && !"accepted".equals(status)) inProgress++;
        }
        JsonObject out = StubServer.ok("");
        JsonArray items = new JsonArray();
        items.add(counter("InProgress", inProgress));
        items.add(counter("Remaining", remaining));
        items.add(counter("NEMT", nemt));
        items.add(counter("Corporate", corporate));
        out.add("items", items);
        return out;
    }

    private static JsonObject counter(String name, int value) {
        JsonObject c = new JsonObject();
        c.addProperty("name", name);
        c.addProperty("value", value);
        return c;
    }

    /** The company's trips marked ready for pickup, or the offered ones due within two hours. */
    static JsonObject companyAssigns(StubServer s, JsonObject user, boolean expiring) {
        JsonArray assigns = new JsonArray();
        for (JsonElement e : s.store.all("assigns")) {
            JsonObject a = TripsEndpoints.materialize(e.getAsJsonObject());
            if (!TripsEndpoints.companyOf(user).equals(str(a, "company"))) continue;
            boolean match = expiring
                    ? "offered".equals(str(a, "jobStatus")) && a.has("scheduleInMinutes") && a.get("scheduleInMinutes").getAsInt() <= 120
                    : a.has("isReadyForPickup") && a.get("isReadyForPickup").getAsBoolean() && TripsEndpoints.isOpen(a);
            if (match) assigns.add(a);
        }
        JsonObject out = StubServer.ok("");
        out.add("assigns", assigns);
        return out;
    }

    /**
     * Keeps the driver's position and its trail; the reply carries the session's auth token and
     * any action the server asks of the device (e.g. "logout").
     */
    static JsonObject updateLocation(StubServer s, JsonObject user, JsonObject data) {
        for (String field : new String[]{"latitude", "longitude", "speed", "bearing"}) {
            if (data.has(field)) user.add(field, data.get(field));
        }
        JsonObject point = data.deepCopy();
        point.addProperty("driver", str(user, "_id"));
        s.store.insert("locations", point);
        JsonObject out = StubServer.ok("");
        out.addProperty("authToken", str(user, "authToken"));
        out.addProperty("backgroundAction", str(user, "backgroundAction") != null ? str(user, "backgroundAction") : "");
        return out;
    }

    /**
     * Takes the trips the device ran offline: finished ones with their fares, or ones still under
     * way with their status. The reply lists the trips taken, which the device then updates.
     */
    static JsonObject sync(StubServer s, JsonObject user, JsonObject data, boolean finished) {
        JsonArray ids = new JsonArray();
        JsonArray jobs = data.has("allOfflineJobs") ? data.getAsJsonArray("allOfflineJobs") : new JsonArray();
        for (JsonElement e : jobs) {
            JsonObject job = e.getAsJsonObject();
            String id = str(job, "jobId") != null ? str(job, "jobId") : str(job, "_id");
            if (id == null) continue;
            JsonObject kept = s.store.find("dispatches", "_id", id);
            if (kept == null) {
                kept = s.store.insert("dispatches", job.deepCopy());
                kept.addProperty("_id", id);
            } else {
                for (String field : job.keySet()) kept.add(field, job.get(field));
            }
            kept.addProperty("driverId", str(user, "_id"));
            if (finished) kept.addProperty("jobStatus", "finished");
            kept.addProperty("syncedOffline", true);
            ids.add(id);
        }
        JsonObject out = StubServer.ok("");
        out.add("tripIds", ids);
        return out;
    }

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
