package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Duration;
import java.time.OffsetDateTime;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Stand-in server side of the trip run, payments, receipts, invoices, signatures and fare
 * estimates, a medical company's drop types: REST routes, and the replies to the socket events of those screens (SOCKET, each
 * answered by SocketEndpoints on the same event name). Trips live in the "dispatches" collection, shaped as the app's
 * TripInfo; the fare is worked out from each trip's own formula when the trip is completed.
 */
public class FaresEndpoints implements StubServer.Endpoints {

    /** A socket event's handler: the reply to the data the app emitted. */
    public interface SocketHandler {
        JsonObject handle(Store store, JsonObject data);
    }

    /** The trip socket events, by name. */
    public static final Map<String, SocketHandler> SOCKET = new LinkedHashMap<>();

    private static final double METERS_IN_MILE = 1609.34;

    @Override
    public void register(StubServer s) {
        for (Map.Entry<String, SocketHandler> e : SOCKET.entrySet()) {
            SocketHandler h = e.getValue();
            SocketEndpoints.on(e.getKey(), (server, user, data) -> h.handle(server.store, data));
        }
        s.route("POST", "/api/dispatches/invoice/{jobId}", req -> {
            if (AuthEndpoints.currentUser(s, req) == null) return new StubServer.Reply(401, StubServer.error("Please sign in again"));
            JsonObject trip = s.store.find("dispatches", "_id", req.param("jobId"));
            if (trip == null) return new StubServer.Reply(404, StubServer.error("Trip not found"));
            String email = req.param("email");
            String phone = req.param("contactNumber");
            if (isEmpty(email) && isEmpty(phone)) {
                return new StubServer.Reply(400, StubServer.error("Please enter an e-mail address or a phone number"));
            }
            JsonObject sent = new JsonObject();
            sent.addProperty("jobId", req.param("jobId"));
            sent.addProperty("email", email);
            sent.addProperty("contactNumber", phone);
            s.store.insert("invoiceRequests", sent);
            return StubServer.ok("The invoice has been sent");
        });
        // A medical company's drop types, by state (seeded), and the one a driver reports for a drop.
        s.route("GET", "/api/medicaltypes", req -> {
            if (AuthEndpoints.currentUser(s, req) == null) return new StubServer.Reply(401, StubServer.error("Please sign in again"));
            JsonArray types = new JsonArray();
            for (JsonElement e : s.store.all("medicaltypes")) {
                if (String.valueOf(req.param("state")).equalsIgnoreCase(str(e.getAsJsonObject(), "state"))) types.add(e);
            }
            JsonObject reply = StubServer.ok("");
            reply.add("medicalTypes", types);
            return reply;
        });
        s.route("POST", "/api/medicaltypes", req -> {
            JsonObject driver = AuthEndpoints.currentUser(s, req);
            if (driver == null) return new StubServer.Reply(401, StubServer.error("Please sign in again"));
            JsonObject trip = s.store.find("dispatches", "_id", req.param("job"));
            if (trip == null) trip = s.store.find("assigns", "_id", req.param("job"));
            JsonObject type = s.store.find("medicaltypes", "_id", req.param("medicalType"));
            JsonObject company = driver.has("driverCompany") ? driver.getAsJsonObject("driverCompany") : new JsonObject();
            if (trip == null) return StubServer.error("Trip not found");
            if (type == null || !str(type, "state").equalsIgnoreCase(str(company, "stateCode"))) return StubServer.error("Not a drop type of your state");
            trip.addProperty("medicalType", str(type, "_id"));
            trip.addProperty("dropTime", req.param("dropTime"));
            return StubServer.ok("Drop type saved");
        });
        s.route("POST", "/api/drivers/signature/{driverId}", req -> {
            JsonObject driver = AuthEndpoints.currentUser(s, req);
            if (driver == null || !req.param("driverId").equals(str(driver, "_id"))) {
                return new StubServer.Reply(401, StubServer.error("Please sign in again"));
            }
            if (!req.files.contains("driverSignatureImage")) {
                return new StubServer.Reply(400, StubServer.error("No signature image"));
            }
            driver.addProperty("driverSignatureImage", ProfileEndpoints.keep(req, driver, "driverSignatureImage"));
            JsonObject reply = StubServer.ok("Signature updated");
            reply.add("driver", driver);
            return reply;
        });
        s.route("POST", "/api/companies/review/{companyId}", req -> {
            if (AuthEndpoints.currentUser(s, req) == null) return new StubServer.Reply(401, StubServer.error("Please sign in again"));
            JsonObject review = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject().deepCopy() : new JsonObject();
            review.addProperty("company", req.param("companyId"));
            s.store.insert("reviews", review);
            return StubServer.ok("Thank you for the review");
        });
    }

    static {
        SOCKET.put("markActiveJob", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            trip.addProperty("isActive", true);
            return StubServer.ok("Trip marked active");
        });
        SOCKET.put("getDispatchInformation", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            String status = str(trip, "jobStatus");
            if ("cancelled".equals(status)) return StubServer.error("Trip has been cancelled");
            if ("finished".equals(status)) return StubServer.error("Trip is finished");
            // A trip of a company that takes odometer readings carries that setting, as the app reads it.
            JsonObject company = store.find("companies", "_id", String.valueOf(str(trip, "company")));
            for (String key : new String[]{"isOdometer", "requiredOdometers"}) {
                if (company != null && company.has(key)) trip.add(key, company.get(key));
            }
            return withDispatch("Trip information", trip);
        });
        SOCKET.put("getDispatchPaymentInformation", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            if (!trip.has("fareFormat")) return StubServer.error("Trip is not completed yet");
            return withDispatch("Payment information", trip);
        });
        SOCKET.put("getJobInvoice", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            return withDispatch("Invoice", trip);
        });
        SOCKET.put("jobPaymentReceivedByDriver", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            if (!"completed".equals(str(trip, "jobStatus"))) return StubServer.error("Trip is not completed yet");
            trip.addProperty("jobPaymentType", str(d, "jobPaymentType"));
            trip.addProperty("jobPaymentStatus", "paid");
            setStatus(trip, "finished");
            return StubServer.ok("Payment received");
        });
        SOCKET.put("newJobDispute", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            JsonObject dispute = d.deepCopy();
            dispute.addProperty("created", OffsetDateTime.now().toString());
            store.insert("disputes", dispute);
            trip.addProperty("jobDisputed", true);
            if (d.has("isTerminate") && d.get("isTerminate").getAsBoolean()) {
                setStatus(trip, "cancelled");
                return StubServer.ok("Trip has been terminated");
            }
            return StubServer.ok("Dispute sent to support");
        });
        SOCKET.put("updateTripOdometer", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            for (String key : new String[]{"odometerBegin", "odometerStart", "odometerStop"}) {
                if (d.has(key)) trip.add(key, d.get(key));
            }
            if (d.has("additionalInfoJob")) {
                JsonObject extra = d.getAsJsonObject("additionalInfoJob");
                for (Map.Entry<String, JsonElement> e : extra.entrySet()) {
                    obj(trip, "additionalInfoJob").add(e.getKey(), e.getValue());
                }
            }
            return StubServer.ok("Trip updated");
        });
        SOCKET.put("updateJobSignature", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            if (isEmpty(str(d, "signatureImage"))) return StubServer.error("No signature image");
            byte[] image = java.util.Base64.getMimeDecoder().decode(str(d, "signatureImage"));
            trip.addProperty("signatureImage", ProfileEndpoints.fileUrl(str(trip, "_id"), ProfileEndpoints.keep(image)));
            return withDispatch("Signature updated", trip);
        });
        SOCKET.put("syncEndJob", FaresEndpoints::sync);
        SOCKET.put("syncOfflineJob", FaresEndpoints::sync);
        SOCKET.put("upFrontFare", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            JsonObject reply = StubServer.ok("Up-front fare");
            reply.add("job", upFrontJob(store, trip, d));
            return reply;
        });
        SOCKET.put("upFrontPayment", (store, d) -> {
            JsonObject trip = trip(store, d);
            if (trip == null) return StubServer.error("Trip not found");
            JsonObject job = upFrontJob(store, trip, d);
            JsonObject fare = obj(trip, "jobFareDetail");
            fare.addProperty("jobFee", job.get("totalFare").getAsDouble());
            fare.addProperty("totalFare", job.get("totalFare").getAsDouble());
            trip.addProperty("upFront", true);
            trip.addProperty("jobPaymentType", str(d, "jobPaymentType"));
            setStatus(trip, "charged");
            return StubServer.ok("Up-front payment received");
        });
        SOCKET.put("remindFareEstimation", FaresEndpoints::estimate);
        SOCKET.put("driverFareEstimation", FaresEndpoints::driverEstimate);
        SOCKET.put("findMerchantDriver", (store, d) -> {
            JsonObject account = store.all("merchantAccounts").size() > 0 ? store.all("merchantAccounts").get(0).getAsJsonObject() : null;
            if (account == null) return StubServer.error("No bank account added");
            JsonObject reply = StubServer.ok("Bank account");
            reply.add("merchantAccount", account);
            return reply;
        });
        SOCKET.put("createMerchantDriver", (store, d) -> saveAccount(store, d, "Bank account added"));
        SOCKET.put("updateMerchantDriver", (store, d) -> saveAccount(store, d, "Bank account updated"));
        SOCKET.put("checkPaymentMethod", (store, d) -> {
            JsonObject reply = StubServer.ok("Payment method");
            reply.addProperty("paymentMethod", false);
            return reply;
        });
    }

    /** The statuses a trip under way may go to from each status. */
    private static final String[][] STEPS = {{"onway", "arrived"}, {"accepted", "arrived"}, {"arrived", "started"},
            {"started", "completed"}, {"completed", "finished"}, {"started", "upFrontJobFinish"}, {"charged", "upFrontJobFinish"},
            {"charged", "completed"}};

    /**
     * The driver moves a trip of theirs to the status sent, stamped with where and when: a
     * completed trip also gets the extras the driver added and its fare, a finished one its
     * signature and rating; a trip paid up front finishes at once; a driver's cancel (either name
     * the app sends it under) cancels it.
     */
    static JsonObject dispatchInformation(StubServer s, JsonObject user, JsonObject d) {
        JsonObject trip = trip(s.store, d);
        if (trip == null || !str(user, "_id").equals(driverOf(trip))) return StubServer.error("Invalid trip");
        String status = str(d, "jobStatus");
        String current = str(trip, "jobStatus");
        if ("cancelled".equals(current)) return StubServer.error("This trip was cancelled");
        if ("finished".equals(current)) return StubServer.error("This trip is finished");
        boolean allowed = "driverJobCancelled".equals(status) || "cancelled".equals(status);
        for (String[] step : STEPS) {
            if (step[0].equals(current) && step[1].equals(status)) allowed = true;
        }
        if (!allowed) return StubServer.error("A trip that is " + current + " cannot become " + status);
        if ("upFrontJobFinish".equals(status) && !"charged".equals(current)) {
            return StubServer.error("Take the up-front payment first");
        }
        JsonObject stamp = new JsonObject();
        JsonArray coords = new JsonArray();
        coords.add(d.has("longitude") ? d.get("longitude").getAsDouble() : 0);
        coords.add(d.has("latitude") ? d.get("latitude").getAsDouble() : 0);
        stamp.add("coords", coords);
        stamp.addProperty("time", OffsetDateTime.now().toString());
        if (d.has("latitude")) {
            user.add("latitude", d.get("latitude"));
            user.add("longitude", d.get("longitude"));
        }
        JsonObject track = obj(trip, "trackInfoJob");
        switch (status) {
            case "arrived":
                track.add("jobArrived", stamp);
                break;
            case "started":
                track.add("jobStarted", stamp);
                break;
            case "completed":
                track.add("jobCompleted", stamp);
                JsonObject extra = obj(trip, "additionalInfoJob");
                extra.addProperty("jobTollFee", num(d, "jobTollFee"));
                extra.addProperty("stops", (int) num(d, "stops"));
                extra.addProperty("additionalWaitTime", (int) num(d, "additionalWaitTime"));
                for (String key : new String[]{"name", "relation", "escortSignature", "stopDetails"}) {
                    if (d.has(key)) extra.add(key, d.get(key));
                }
                if (!"charged".equals(current)) fare(trip);
                break;
            case "upFrontJobFinish":
                track.add("jobFinished", stamp);
                status = "finished";
                break;
            case "finished":
                track.add("jobFinished", stamp);
                if (d.has("jobPaymentType")) {
                    trip.add("jobPaymentType", d.get("jobPaymentType"));
                    trip.addProperty("jobPaymentStatus", "paid");
                }
                break;
            default:
                stamp.addProperty("jobCancelReason", str(d, "jobCancelReason"));
                stamp.addProperty("jobCancelBy", "driver");
                track.add("jobCancelled", stamp);
                status = "cancelled";
                break;
        }
        for (String key : new String[]{"odometerBegin", "odometerStart", "odometerStop", "signatureImage", "signatureType", "rating", "dvImage"}) {
            if (d.has(key)) trip.add(key, d.get(key));
        }
        setStatus(trip, status);
        if ("finished".equals(status) || "cancelled".equals(status)) {
            JsonObject assign = s.store.find("assigns", "_id", str(trip, "assignId"));
            if (assign != null) assign.addProperty("jobStatus", status);
        }
        JsonObject reply = withDispatch("Trip is " + status, trip.deepCopy());
        reply.getAsJsonObject("dispatch").addProperty("isTripAssistance", false);
        return reply;
    }

    /** The driver a trip is dispatched to: "driverId", or the id in "driver_2". */
    private static String driverOf(JsonObject trip) {
        if (trip.has("driverId")) return str(trip, "driverId");
        return trip.has("driver_2") ? str(trip.getAsJsonObject("driver_2"), "_id") : null;
    }

    /**
     * The fare rule the app computes offline too: base fare plus miles, minutes, wait minutes and
     * stops at the trip's rates, at least the minimum fare; tolls and the service charge on top.
     */
    static void fare(JsonObject trip) {
        JsonObject track = obj(trip, "trackInfoJob");
        double miles = 0;
        double minutes = 0;
        if (track.has("jobStarted") && track.has("jobCompleted")) {
            JsonObject a = track.getAsJsonObject("jobStarted");
            JsonObject b = track.getAsJsonObject("jobCompleted");
            miles = meters(a.getAsJsonArray("coords"), b.getAsJsonArray("coords")) / METERS_IN_MILE;
            minutes = Duration.between(OffsetDateTime.parse(str(a, "time")), OffsetDateTime.parse(str(b, "time"))).getSeconds() / 60.0;
        }
        JsonObject f = obj(trip, "jobFareFormula");
        JsonObject extra = obj(trip, "additionalInfoJob");
        double base = num(f, "baseFare");
        double distance = round(miles * num(f, "perMile"));
        double time = round(minutes * num(f, "perMinute"));
        double wait = round(num(extra, "additionalWaitTime") * num(f, "perWaitMinute"));
        double stops = round(num(extra, "stops") * num(f, "perStop"));
        double toll = num(extra, "jobTollFee");
        double fare = Math.max(base + distance + time + wait + stops, num(f, "minimumFare"));
        JsonObject company = obj(trip, "formula");
        double service = fare < num(company, "serviceMinimumLimit") ? num(company, "serviceMinimumCharge")
                : round(fare * num(company, "serviceCharge") / 100);
        double total = round(fare + toll + service);

        JsonArray rows = new JsonArray();
        String[] keys = {"Total", "Base fare", "Distance", "Time", "Wait time", "Stops", "Tolls", "Service charge"};
        double[] values = {total, base, distance, time, wait, stops, toll, service};
        for (int i = 0; i < keys.length; i++) {
            JsonObject row = new JsonObject();
            row.addProperty("key", keys[i]);
            row.addProperty("value", values[i]);
            row.addProperty("order", i);
            rows.add(row);
        }
        trip.add("fareFormat", rows);
        JsonObject detail = new JsonObject();
        detail.addProperty("jobFee", round(fare));
        detail.addProperty("totalFare", total);
        detail.addProperty("totalMile", round(miles));
        detail.addProperty("timeDuration", round(minutes));
        detail.addProperty("bookingServiceCharge", service);
        detail.addProperty("priceUnit", "$");
        trip.add("jobFareDetail", detail);
    }

    /** An offline trip's stored copy replaces the server's, and a completed one gets its fare. */
    static JsonObject sync(Store store, JsonObject d) {
        JsonObject trip = trip(store, d);
        if (trip == null) return StubServer.error("Trip is invalid");
        if ("cancelled".equals(str(trip, "jobStatus"))) return StubServer.error("Trip has been cancelled");
        for (Map.Entry<String, JsonElement> e : d.entrySet()) {
            if (!e.getKey().equals("_id")) trip.add(e.getKey(), e.getValue());
        }
        if (!trip.has("fareFormat") && ("completed".equals(str(trip, "jobStatus")) || "finished".equals(str(trip, "jobStatus")))) {
            fare(trip);
        }
        return withDispatch("Trip synced", trip);
    }

    /** The up-front price of a trip under way: the trip fare as it would be if completed now, where the driver last was. */
    static JsonObject upFrontJob(Store store, JsonObject trip, JsonObject d) {
        JsonObject copy = trip.deepCopy();
        JsonObject extra = obj(copy, "additionalInfoJob");
        extra.addProperty("jobTollFee", num(d, "jobTollFee"));
        extra.addProperty("stops", (int) num(d, "stops"));
        extra.addProperty("additionalWaitTime", (int) num(d, "additionalWaitTime"));
        JsonObject track = obj(copy, "trackInfoJob");
        if (track.has("jobStarted")) {
            JsonObject now = track.getAsJsonObject("jobStarted").deepCopy();
            now.addProperty("time", OffsetDateTime.now().toString());
            JsonObject driver = store.find("users", "_id", driverOf(trip));
            if (driver != null && driver.has("latitude")) {
                JsonArray here = new JsonArray();
                here.add(driver.get("longitude"));
                here.add(driver.get("latitude"));
                now.add("coords", here);
            }
            track.add("jobCompleted", now);
        }
        fare(copy);
        JsonObject detail = copy.getAsJsonObject("jobFareDetail");
        JsonObject f = obj(copy, "jobFareFormula");
        JsonObject job = new JsonObject();
        job.addProperty("_id", str(trip, "_id"));
        job.addProperty("trackId", str(trip, "trackId"));
        job.addProperty("jobType", str(trip, "jobType"));
        job.addProperty("copay", num(trip, "copay"));
        job.addProperty("totalFare", detail.get("totalFare").getAsDouble());
        job.addProperty("bookingServiceCharge", detail.get("bookingServiceCharge").getAsDouble());
        job.addProperty("jobTollFee", num(d, "jobTollFee"));
        job.addProperty("stops", (int) num(d, "stops"));
        job.addProperty("passengers", 1);
        JsonArray rows = copy.getAsJsonArray("fareFormat");
        job.addProperty("additionalWaitTimeCharges", rows.get(4).getAsJsonObject().get("value").getAsDouble());
        job.addProperty("stopCharges", rows.get(5).getAsJsonObject().get("value").getAsDouble());
        JsonObject arrived = new JsonObject();
        arrived.addProperty("cost", 0);
        job.add("jobArrived", arrived);
        JsonObject fare = new JsonObject();
        fare.addProperty("perMinuteRate2", num(f, "perMinute"));
        fare.addProperty("totalMinuteRate", rows.get(3).getAsJsonObject().get("value").getAsDouble());
        fare.addProperty("distance", rows.get(2).getAsJsonObject().get("value").getAsDouble());
        fare.addProperty("totalFare", detail.get("totalFare").getAsDouble());
        fare.addProperty("baseFare", num(f, "baseFare"));
        fare.addProperty("perMile", num(f, "perMile"));
        fare.addProperty("perMinute", num(f, "perMinute"));
        fare.addProperty("totalMile", detail.get("totalMile").getAsDouble());
        fare.addProperty("timeDuration", Math.round(detail.get("timeDuration").getAsDouble()) + " mins");
        job.add("fare", fare);
        return job;
    }

    /** A trip the driver made from a fare estimate: it becomes the driver's own accepted trip in their assigned list. */
    static JsonObject driverTrip(StubServer s, JsonObject user, JsonObject d) {
        if (isEmpty(str(d, "displayName")) || isEmpty(str(d, "jobOriginAddress"))) {
            return StubServer.error("Name and pickup are required");
        }
        JsonObject trip = d.deepCopy();
        trip.addProperty("tripId", "T-" + (2000 + s.store.all("assigns").size()));
        trip.addProperty("trackId", str(trip, "tripId"));
        trip.addProperty("jobType", "assigned");
        trip.addProperty("companyType", "");
        trip.addProperty("jobStatus", "accepted");
        trip.addProperty("driverId", str(user, "_id"));
        trip.addProperty("company", TripsEndpoints.companyOf(user));
        JsonObject client = new JsonObject();
        client.addProperty("displayName", str(d, "displayName"));
        client.addProperty("contactNumber", str(d, "contactNumber"));
        trip.add("priorityClient", client);
        s.store.insert("assigns", trip);
        return StubServer.ok("Trip created");
    }

    /** Legs between the current place, the pickup and the drop-off, priced at the driver's rates. */
    static JsonObject estimate(Store store, JsonObject d) {
        JsonArray current = coords(d, "jobCurrentBean");
        JsonArray pickup = coords(d, "pickUpBean");
        JsonArray drop = coords(d, "destinationBean");
        if (current == null || pickup == null || drop == null) return StubServer.error("Current, pickup and drop-off locations are required");
        double perMile = num(d, "perMiles");
        double perMin = num(d, "perMin");
        double perDry = num(d, "perDryMile");
        JsonObject toPickup = leg(current, pickup, perDry, 0, true);
        JsonObject trip = leg(pickup, drop, perMile, perMin, false);
        trip.addProperty("totaltRate", round(num(trip, "totaltRate") + num(d, "baseFare")));
        JsonObject back = leg(drop, current, perDry, 0, true);
        JsonObject total = new JsonObject();
        total.addProperty("totalMiles", round(num(toPickup, "totalMiles") + num(trip, "totalMiles") + num(back, "totalMiles")));
        total.addProperty("totalTime", round(num(toPickup, "totalTime") + num(trip, "totalTime") + num(back, "totalTime")));
        total.addProperty("totaltRate", round(num(toPickup, "totaltRate") + num(trip, "totaltRate") + num(back, "totaltRate")));
        JsonObject fare = new JsonObject();
        fare.add("currentToSource", toPickup);
        fare.add("sourceToDestination", trip);
        fare.add("destinationToCurrent", back);
        fare.add("total", total);
        JsonObject reply = StubServer.ok("Fare estimate");
        reply.add("fare", fare);
        return reply;
    }

    /** The company's rates for the pickup leg and the trip, from the points sent. */
    static JsonObject driverEstimate(Store store, JsonObject d) {
        if (!d.has("current") || !d.has("source") || !d.has("destination")) return StubServer.error("Locations are required");
        double arriveMiles = miles(d.getAsJsonObject("current"), d.getAsJsonObject("source"));
        double jobMiles = miles(d.getAsJsonObject("source"), d.getAsJsonObject("destination"));
        double perMile = 2.0;
        double perMinute = 0.5;
        JsonObject arrive = new JsonObject();
        arrive.addProperty("totalArriveMiles", round(arriveMiles));
        arrive.addProperty("totalArriveTime", round(arriveMiles * 2));
        JsonObject job = new JsonObject();
        job.addProperty("totalJobMiles", round(jobMiles));
        job.addProperty("totalJobTime", round(jobMiles * 2));
        job.addProperty("perMile", perMile);
        job.addProperty("perMinuteRate", perMinute);
        JsonObject fare = new JsonObject();
        fare.add("arrive", arrive);
        fare.add("job", job);
        fare.addProperty("totalFare", round(5 + jobMiles * perMile + jobMiles * 2 * perMinute));
        JsonObject reply = StubServer.ok("Fare estimate");
        reply.add("fare", fare);
        return reply;
    }

    private static JsonObject saveAccount(Store store, JsonObject d, String message) {
        if (!d.has("funding") || !d.has("individual")) return StubServer.error("Bank details are missing");
        JsonArray accounts = store.all("merchantAccounts");
        while (accounts.size() > 0) accounts.remove(0);
        store.insert("merchantAccounts", d.deepCopy());
        return StubServer.ok(message);
    }

    // Driving legs at an average 30 mph: two minutes a mile.
    private static JsonObject leg(JsonArray from, JsonArray to, double perMile, double perMinute, boolean dry) {
        double miles = meters(new double[]{from.get(1).getAsDouble(), from.get(0).getAsDouble()},
                new double[]{to.get(1).getAsDouble(), to.get(0).getAsDouble()}) / METERS_IN_MILE;
        double minutes = miles * 2;
        JsonObject leg = new JsonObject();
        leg.addProperty("totalMiles", round(miles));
        leg.addProperty("totalTime", round(minutes));
        leg.addProperty("totaltRate", round(miles * perMile + (dry ? 0 : minutes * perMinute)));
        return leg;
    }

    private static double miles(JsonObject a, JsonObject b) {
        return meters(new double[]{num(a, "longitude"), num(a, "latitude")}, new double[]{num(b, "longitude"), num(b, "latitude")}) / METERS_IN_MILE;
    }

    private static JsonArray coords(JsonObject d, String bean) {
        return d.has(bean) && d.getAsJsonObject(bean).has("coords") ? d.getAsJsonObject(bean).getAsJsonArray("coords") : null;
    }

    private static double meters(JsonArray a, JsonArray b) {
        return meters(new double[]{a.get(0).getAsDouble(), a.get(1).getAsDouble()}, new double[]{b.get(0).getAsDouble(), b.get(1).getAsDouble()});
    }

    /** Great-circle distance between two [longitude, latitude] points. */
    private static double meters(double[] a, double[] b) {
        double lat1 = Math.toRadians(a[1]);
        double lat2 = Math.toRadians(b[1]);
        double dLat = lat2 - lat1;
        double dLng = Math.toRadians(b[0] - a[0]);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2) + Math.cos(lat1) * Math.cos(lat2) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 2 * 6371008.8 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    private static void setStatus(JsonObject trip, String status) {
        trip.addProperty("jobLastStatus", str(trip, "jobStatus"));
        trip.addProperty("jobStatus", status);
    }

    private static JsonObject trip(Store store, JsonObject d) {
        String id = str(d, "jobId");
        if (id == null) id = str(d, "_id");
        return id == null ? null : store.find("dispatches", "_id", id);
    }

    private static JsonObject withDispatch(String message, JsonObject trip) {
        JsonObject reply = StubServer.ok(message);
        reply.add("dispatch", trip);
        return reply;
    }

    private static JsonObject obj(JsonObject o, String key) {
        if (!o.has(key) || !o.get(key).isJsonObject()) o.add(key, new JsonObject());
        return o.getAsJsonObject(key);
    }

    private static String str(JsonObject o, String key) {
        return o != null && o.has(key) && !o.get(key).isJsonNull() ? o.get(key).getAsString() : null;
    }

    private static double num(JsonObject o, String key) {
        if (o == null || !o.has(key) || o.get(key).isJsonNull()) return 0;
        try {
            return o.get(key).getAsDouble();
        } catch (NumberFormatException e) {
            return 0;
        }
    }

    private static boolean isEmpty(String s) {
        return s == null || s.trim().isEmpty();
    }

    private static double round(double v) {
        return Math.round(v * 100) / 100.0;
    }
}
