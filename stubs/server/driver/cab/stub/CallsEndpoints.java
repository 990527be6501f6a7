package driver.cab.stub;

import static driver.cab.stub.TripsEndpoints.str;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.List;

/**
 * Calls for the driver and deliveries. A rider's call, the company's dispatch panel and the senders
 * of deliveries are not this app, so the tests start them here (callDriver, dispatchCall,
 * offerDelivery, cancelDelivery), each sending the driver's app its event. The driver's answers and
 * reads are answered on the store: "calls", "dispatches" and "deliveries" (seeded from deliveries.json).
 */
public class CallsEndpoints implements StubServer.Endpoints {

    /** A delivery's steps, each taken by the driver in turn; the sender may cancel it at any one. */
    private static final List<String> STEPS = Arrays.asList("pending", "accepted", "pickedUp", "delivered");

    @Override
    public void register(StubServer s) {
        SocketEndpoints.on("driverCallResponse", CallsEndpoints::answerCall);
        SocketEndpoints.on("acceptDispatchInformation", CallsEndpoints::acceptDispatch);
        SocketEndpoints.on("deliveryHistory", CallsEndpoints::history);
        SocketEndpoints.on("getDeliveryById", (st, user, data) -> {
            JsonObject d = mine(st, user, data);
            return d == null ? StubServer.error("Invalid delivery") : withDelivery(StubServer.ok(""), d);
        });
        SocketEndpoints.on("changeDeliveryStatus", CallsEndpoints::changeStatus);
        SocketEndpoints.on("deliveryInformation", CallsEndpoints::letGo);
    }

    /** A rider (a user of the store) calls the driver. */
    public static void callDriver(StubServer s, String driverId, String riderId) {
        JsonObject payload;
        synchronized (s.store) {
            JsonObject rider = s.store.find("users", "_id", riderId);
            JsonObject call = new JsonObject();
            call.addProperty("driver", driverId);
            call.addProperty("client", riderId);
            call.addProperty("status", "ringing");
            s.store.insert("calls", call);
            JsonObject client = new JsonObject();
            for (String f : new String[]{"_id", "displayName", "contactNumber", "profileImageURL"}) {
                if (rider.has(f)) client.add(f, rider.get(f));
            }
            payload = StubServer.ok(str(rider, "displayName") + " is calling");
            payload.add("client", client);
        }
        SocketEndpoints.send(driverId, "callDriver", payload);
    }

    static JsonObject answerCall(StubServer s, JsonObject user, JsonObject data) {
        for (JsonElement e : s.store.all("calls")) {
            JsonObject call = e.getAsJsonObject();
            if (str(user, "_id").equals(str(call, "driver")) && str(data, "clientId").equals(str(call, "client"))
                    && "ringing".equals(str(call, "status"))) {
                boolean accept = data.has("isAccept") && data.get("isAccept").getAsBoolean();
                call.addProperty("status", accept ? "accepted" : "rejected");
                if (accept) hail(s, user, call);
                return StubServer.ok(accept ? "The client knows you are coming" : "The client knows you can't come");
            }
        }
        return StubServer.error("This call is over");
    }

    /** The accepted call is a street-hail trip from where the driver is, handed to the driver's app. */
    private static void hail(StubServer s, JsonObject user, JsonObject call) {
        JsonObject trip = new JsonObject();
        trip.addProperty("jobType", "hail");
        trip.addProperty("jobStatus", "onway");
        trip.addProperty("client", str(call, "client"));
        trip.addProperty("driverId", str(user, "_id"));
        trip.addProperty("jobOriginAddress", str(user, "address"));
        trip.add("jobOriginLatitude", user.get("latitude"));
        trip.add("jobOriginLongitude", user.get("longitude"));
        trip.add("trackInfoJob", new JsonObject());
        JsonObject payload = StubServer.ok("The client is waiting");
        payload.addProperty("isAccept", true);
        payload.add("dispatch", s.store.insert("dispatches", trip));
        SocketEndpoints.send(str(user, "_id"), "clientCallResponse", payload);
    }

    /** The dispatch panel sends the driver a new trip, which waits for a driver until one accepts it. */
    public static void dispatchCall(StubServer s, String driverId, JsonObject trip) {
        JsonObject payload = StubServer.ok("");
        synchronized (s.store) {
            trip.addProperty("jobStatus", "pending");
            payload.add("dispatch", s.store.insert("dispatches", trip));
        }
        SocketEndpoints.send(driverId, "newDispatchCall", payload);
    }

    static JsonObject acceptDispatch(StubServer s, JsonObject user, JsonObject data) {
        JsonObject trip = s.store.find("dispatches", "_id", str(data, "dispatchId"));
        if (trip == null) return StubServer.error("Invalid trip");
        if (!"pending".equals(str(trip, "jobStatus"))) return StubServer.error("Another driver took this trip");
        trip.addProperty("driverId", str(user, "_id"));
        JsonObject driver = new JsonObject();
        driver.addProperty("_id", str(user, "_id"));
        trip.add("driver_2", driver);
        trip.addProperty("jobStatus", "onway");
        trip.addProperty("jobLastStatus", "accepted");
        JsonObject out = StubServer.ok("Trip accepted");
        out.add("dispatch", trip);
        JsonObject fleet = s.store.find("fleets", "driver", str(user, "_id"));
        out.addProperty("realOdometer", fleet == null ? 0 : fleet.get("realOdometer").getAsInt());
        return out;
    }

    /** A sender's delivery is offered to the driver. */
    public static void offerDelivery(StubServer s, String driverId, String deliveryId) {
        JsonObject payload;
        synchronized (s.store) {
            JsonObject d = s.store.find("deliveries", "_id", deliveryId);
            d.addProperty("driver", driverId);
            d.addProperty("status", "pending");
            payload = withDelivery(StubServer.ok("New delivery from " + str(d, "originAddress")), d);
        }
        SocketEndpoints.send(driverId, "newDeliveryAvailable", payload);
    }

    /** The sender cancels the delivery; its driver is told ("driverNotification"). */
    public static void cancelDelivery(StubServer s, String deliveryId) {
        JsonObject payload;
        String driverId;
        synchronized (s.store) {
            JsonObject d = s.store.find("deliveries", "_id", deliveryId);
            d.addProperty("status", "canceled");
            driverId = str(d, "driver");
            payload = withDelivery(StubServer.ok("The sender cancelled the delivery"), d);
            payload.addProperty("type", "delivery");
        }
        SocketEndpoints.send(driverId, "driverNotification", payload);
    }

    /** The driver's deliveries, newest first. */
    static JsonObject history(StubServer s, JsonObject user, JsonObject data) {
        List<JsonObject> mine = new ArrayList<>();
        for (JsonElement e : s.store.all("deliveries")) {
            if (str(user, "_id").equals(str(e.getAsJsonObject(), "driver"))) mine.add(e.getAsJsonObject());
        }
        mine.sort(Comparator.comparing((JsonObject d) -> str(d, "created")).reversed());
        JsonArray deliveries = new JsonArray();
        mine.forEach(deliveries::add);
        JsonObject out = StubServer.ok("");
        out.add("deliveries", deliveries);
        return out;
    }

    static JsonObject changeStatus(StubServer s, JsonObject user, JsonObject data) {
        JsonObject d = mine(s, user, data);
        if (d == null) return StubServer.error("Invalid delivery");
        String to = str(data, "status");
        int step = STEPS.indexOf(str(d, "status"));
        if (step < 0 || STEPS.indexOf(to) != step + 1) return StubServer.error("This delivery can't be marked " + to + " now");
        if ("delivered".equals(to)) {
            if (str(data, "signatureImage").isEmpty()) return StubServer.error("The receiver's signature is needed");
            d.addProperty("signatureImage", str(data, "signatureImage"));
        }
        d.addProperty("status", to);
        return withDelivery(StubServer.ok("Delivery " + to), d);
    }

    /** The driver confirms a cancelled delivery, which leaves the driver's deliveries. */
    static JsonObject letGo(StubServer s, JsonObject user, JsonObject data) {
        JsonObject d = mine(s, user, data);
        if (d == null || !"canceled".equals(str(d, "status")) || !"canceled".equals(str(data, "status"))) {
            return StubServer.error("Invalid delivery");
        }
        d.remove("driver");
        return StubServer.ok("The delivery left your list");
    }

    private static JsonObject mine(StubServer s, JsonObject user, JsonObject data) {
        JsonObject d = s.store.find("deliveries", "_id", str(data, "deliveryId"));
        return d != null && str(user, "_id").equals(str(d, "driver")) ? d : null;
    }

    private static JsonObject withDelivery(JsonObject out, JsonObject d) {
        out.add("delivery", d);
        return out;
    }
}
