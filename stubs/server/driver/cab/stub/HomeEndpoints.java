package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * The driver home: the day's vehicle inspection that sign-out closes with the end odometer
 * ("dailyinspections"), and the CTC marketplace trips the map home shows and claims ("ctctrips").
 */
public class HomeEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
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

    static String str(JsonObject o, String field) {
        return o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : null;
    }
}
