package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

/**
 * A dispatcher's changes to one trip of the company ("updateAssignedTrip", from the trip's details
 * and the lists): its times, places, company and biller notes, or archiving it, after which it leaves the
 * company's lists. And a driver's marketplace ("getMarketPlaceTrips"): the company's trips that wait
 * for a driver, which the driver takes with "selfAssignedTrip" (TripsEndpoints).
 */
public class MarketEndpoints implements StubServer.Endpoints {

    private static final String[] FIELDS = {"scheduleTime", "appointmentTime", "companyNote", "jobOriginAddress", "jobOriginLatitude",
            "jobOriginLongitude", "jobDestinationAddress", "jobDestinationLatitude", "jobDestinationLongitude", "billerNote"};

    @Override
    public void register(StubServer s) {
        SocketEndpoints.on("updateAssignedTrip", MarketEndpoints::updateAssignedTrip);
        SocketEndpoints.on("getMarketPlaceTrips", MarketEndpoints::marketPlaceTrips);
    }

    static JsonObject updateAssignedTrip(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", TripsEndpoints.str(data, "assignId"));
        if (a == null || !"dispatcher".equals(TripsEndpoints.str(user, "profileRole"))
                || !TripsEndpoints.companyOf(user).equals(TripsEndpoints.str(a, "company"))) {
            return StubServer.error("Invalid trip");
        }
        if (data.has("status")) {
            if (!"archived".equals(TripsEndpoints.str(data, "status"))) return StubServer.error("Unknown trip status");
            a.addProperty("status", "archived");
            return StubServer.ok("Trip archived");
        }
        for (String f : FIELDS) {
            if (data.has(f)) a.add(f, data.get(f));
        }
        return StubServer.ok("Trip updated");
    }

    static JsonObject marketPlaceTrips(StubServer s, JsonObject user, JsonObject data) {
        JsonArray assigns = new JsonArray();
        for (JsonElement e : s.store.all("assigns")) {
            JsonObject a = TripsEndpoints.materialize(e.getAsJsonObject());
            if (TripsEndpoints.isMarketplace(a) && !"archived".equals(TripsEndpoints.str(a, "status"))
                    && TripsEndpoints.companyOf(user).equals(TripsEndpoints.str(a, "company"))) {
                assigns.add(a);
            }
        }
        JsonObject out = StubServer.ok("");
        out.add("assigns", assigns);
        return out;
    }
}
