package driver.cab.stub;

import com.google.gson.JsonObject;

/**
 * The dispatcher's actions on one trip of the lists that the other files don't answer: cloning a
 * trip from its details makes a new trip of the company with the same client, places and times,
 * waiting for a driver, marked as a clone.
 */
public class TripActionsEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
        s.route("GET", "/api/assigns/clonetrip/{assignId}", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject a = s.store.find("assigns", "_id", req.param("assignId"));
            if (a == null || !TripsEndpoints.companyOf(user).equals(TripsEndpoints.str(a, "company")))
                return new StubServer.Reply(404, StubServer.error("No such trip"));
            JsonObject clone = a.deepCopy();
            clone.addProperty("_id", java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 24));
            clone.addProperty("isClone", true);
            clone.addProperty("jobStatus", "pending");
            for (String f : new String[]{"driverId", "driver", "status", "isReadyForPickup", "readySince", "changeReason", "farmout"}) {
                clone.remove(f);
            }
            s.store.insert("assigns", clone);
            return StubServer.ok("Trip cloned");
        });
    }
}
