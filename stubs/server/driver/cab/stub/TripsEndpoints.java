package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * The driver's trips: assigned trips ("assigns", offered to or accepted by a driver, or waiting in
 * the marketplace with no driver), the trips under way ("dispatches", made when an assigned trip
 * starts) and the company's vehicles ("fleets"). The REST routes are registered here, and the socket
 * events the trip screens emit are answered (see SocketEndpoints) by the handlers in EVENTS, each
 * taking the signed-in user and the event's data and returning the reply.
 * Seeded trips give their times as minutes from now ("scheduleInMinutes"), so they stay current.
 */
public class TripsEndpoints implements StubServer.Endpoints {

    /** Average speed used for drive times, in miles per hour. */
    static final double MILES_PER_HOUR = 30;

    /** The socket events of the trip screens, by name; each reply goes back under the same name. */
    static final Map<String, SocketEndpoints.Handler> EVENTS = new LinkedHashMap<>();

    static {
        EVENTS.put("getAssignedJobs", TripsEndpoints::assignedJobs);
        EVENTS.put("updateAssignedJob", TripsEndpoints::updateAssignedJob);
        EVENTS.put("assignTripEta", TripsEndpoints::assignTripEta);
        EVENTS.put("getOfferedJobDetail", TripsEndpoints::offeredJobDetail);
        EVENTS.put("startAssignedJob", TripsEndpoints::startAssignedJob);
        EVENTS.put("selfAssignedTrip", TripsEndpoints::selfAssignedTrip);
        EVENTS.put("driverActiveTrips", TripsEndpoints::driverActiveTrips);
        EVENTS.put("dispatchInformation", FaresEndpoints::dispatchInformation);
        EVENTS.put("dropTrip", TripsEndpoints::dropTrip);
        // Handing a trip under way to another driver is a drop that names the driver.
        EVENTS.put("memberExchangeTrip", TripsEndpoints::dropTrip);
        EVENTS.put("memberVisibility", TripsEndpoints::memberVisibility);
        EVENTS.put("sendSmsManually", TripsEndpoints::sendSmsManually);
        EVENTS.put("getDispachActiveDrivers", TripsEndpoints::activeDrivers);
        EVENTS.put("forwardTrip", TripsEndpoints::forwardTrip);
        EVENTS.put("assignTripManualFormETA", TripsEndpoints::manualEta);
        EVENTS.put("createUrgentTrip", TripsEndpoints::createUrgentTrip);
        EVENTS.put("driverLastLocation", TripsEndpoints::driverLastLocation);
    }

    @Override
    public void register(StubServer s) {
        EVENTS.forEach(SocketEndpoints::on);
        s.route("GET", "/api/fleets/currentfleet", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject fleet = s.store.find("fleets", "driver", str(user, "_id"));
            if (fleet == null) return StubServer.error("No vehicle is chosen for today");
            JsonObject out = StubServer.ok("");
            out.add("fleet", fleet);
            return out;
        });
        // With a fleetId this picks the driver's vehicle for today; without, it lists the company's.
        s.route("POST", "/api/fleets/all", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            String fleetId = req.param("fleetId");
            if (fleetId == null || fleetId.isEmpty()) {
                JsonObject out = StubServer.ok("");
                JsonArray fleets = new JsonArray();
                for (JsonElement e : s.store.all("fleets")) {
                    if (companyOf(user).equals(str(e.getAsJsonObject(), "company"))) fleets.add(e);
                }
                out.add("fleets", fleets);
                return out;
            }
            JsonObject fleet = s.store.find("fleets", "_id", fleetId);
            if (fleet == null || !companyOf(user).equals(str(fleet, "company"))) return StubServer.error("No such vehicle in your company");
            String reading = req.param("realOdometer");
            // 0 is no reading: a vehicle code scanned without its odometer.
            if (reading != null && !reading.isEmpty() && !"0".equals(reading)) {
                int odometer;
                try {
                    odometer = (int) Double.parseDouble(reading);
                } catch (NumberFormatException e) {
                    return StubServer.error("The odometer reading must be a number");
                }
                if (odometer < fleet.get("realOdometer").getAsInt()) return StubServer.error("The odometer reading is below the vehicle's last one");
                fleet.addProperty("realOdometer", odometer);
            }
            for (JsonElement e : s.store.all("fleets")) {
                JsonObject other = e.getAsJsonObject();
                if (str(user, "_id").equals(str(other, "driver"))) other.remove("driver");
            }
            fleet.addProperty("driver", str(user, "_id"));
            user.addProperty("fleet", fleetId);
            for (String f : new String[]{"driverCar", "driverCarModel", "driverCarNumber", "driverCarColor"}) {
                user.add(f, fleet.get(f));
            }
            JsonObject out = StubServer.ok("Your vehicle for today is " + str(fleet, "driverCarNumber"));
            out.add("fleet", fleet);
            return out;
        });
        s.route("GET", "/api/fwas", req -> {
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store.all("snapshots")) {
                JsonObject snap = e.getAsJsonObject();
                if (String.valueOf(req.param("assign")).equals(str(snap, "assign")) || String.valueOf(req.param("job")).equals(str(snap, "job"))) {
                    out.add(snap);
                }
            }
            return out;
        });
    }

    // ---- socket events ----

    static JsonObject assignedJobs(StubServer s, JsonObject user, JsonObject data) {
        JsonObject out = StubServer.ok("");
        JsonArray assigns = new JsonArray();
        int marketplace = 0;
        for (JsonElement e : s.store.all("assigns")) {
            JsonObject a = materialize(e.getAsJsonObject());
            if (str(user, "_id").equals(str(a, "driverId")) && isOpen(a)) {
                assigns.add(a);
            } else if (isMarketplace(a) && companyOf(user).equals(str(a, "company"))) {
                marketplace++;
            }
        }
        out.add("assigns", assigns);
        out.addProperty("marketplaceCount", marketplace);
        out.addProperty("forcedAcceptTrips", forcedAccept(user));
        return out;
    }

    static JsonObject updateAssignedJob(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", str(data, "assignId"));
        // The trip's driver, or a dispatcher of its company, may change it.
        boolean dispatcher = "dispatcher".equals(str(user, "profileRole")) && a != null && companyOf(user).equals(str(a, "company"));
        if (a == null || !(dispatcher || str(user, "_id").equals(str(a, "driverId")))) return StubServer.error("Invalid trip");
        for (String flag : new String[]{"isReadyForPickup", "isConfirmedTrip", "isVipTrip"}) {
            if (data.has(flag)) a.add(flag, data.get(flag));
        }
        if (data.has("isReadyForPickup") && data.get("isReadyForPickup").getAsBoolean()) a.addProperty("readySince", iso(new Date()));
        if (data.has("companyNotes")) a.addProperty("companyNote", str(data, "companyNotes"));
        // The edit forms: the driver note, the special rates and the client's contact number.
        for (String f : new String[]{"driverNote", "specialRate", "preSpecialRate", "customerSpecialRate"}) {
            if (data.has(f)) a.addProperty(f, str(data, f));
        }
        if (data.has("priorityClient") && a.has("priorityClient")) {
            a.getAsJsonObject("priorityClient").addProperty("contactNumber", str(data.getAsJsonObject("priorityClient"), "contactNumber"));
        }
        if (!data.has("jobStatus")) {
            // The details screens read the changed trip back from the reply, with its progress.
            JsonObject out = StubServer.ok("Trip updated");
            JsonObject back = a.deepCopy();
            if (!back.has("status")) back.addProperty("status", DispatchEndpoints.progress(a));
            out.add("assign", back);
            return out;
        }
        String status = str(data, "jobStatus");
        if ("accepted".equals(status)) {
            if (!"offered".equals(str(a, "jobStatus"))) return StubServer.error("Only an offered trip can be accepted");
            a.addProperty("jobStatus", "accepted");
            return StubServer.ok("Trip accepted");
        }
        if ("cancelled".equals(status)) {
            if (!isOpen(a) && !(dispatcher && "pending".equals(str(a, "jobStatus")))) return StubServer.error("This trip is already " + str(a, "jobStatus"));
            a.addProperty("changeReason", str(data, "changeReason"));
            if (dispatcher) {
                // The company's dispatcher cancels the trip itself.
                a.addProperty("jobStatus", "cancelled");
                return StubServer.ok("Trip cancelled");
            }
            // Given back: it leaves this driver and waits in the marketplace for another one.
            a.remove("driverId");
            a.addProperty("jobStatus", "pending");
            return StubServer.ok("Trip cancelled");
        }
        return StubServer.error("Unknown trip status " + status);
    }

    static JsonObject assignTripEta(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", str(data, "assignId"));
        if (a == null) return StubServer.error("Invalid trip");
        // The lists' drive time goes from the trip's pickup to its drop-off; an ETA (to the drop-off
        // once started, ETD) from the position of the trip's driver, or of the asker when it has none.
        boolean trip = flag(data, "isDriveTime") && a.has("jobDestinationLatitude");
        JsonObject driver = s.store.find("users", "_id", str(a, "driverId"));
        JsonObject at = driver != null && driver.has("latitude") ? driver : user;
        double lat = trip || !at.has("latitude") ? a.get("jobOriginLatitude").getAsDouble() : at.get("latitude").getAsDouble();
        double lng = trip || !at.has("longitude") ? a.get("jobOriginLongitude").getAsDouble() : at.get("longitude").getAsDouble();
        String to = trip || (flag(data, "isEtd") && a.has("jobDestinationLatitude")) ? "jobDestination" : "jobOrigin";
        String time = driveTime(milesBetween(lat, lng, a.get(to + "Latitude").getAsDouble(), a.get(to + "Longitude").getAsDouble()));
        // The details screens show the message, the lists the duration.
        JsonObject out = StubServer.ok(time);
        out.addProperty("duration", time);
        return out;
    }

    static JsonObject offeredJobDetail(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", str(data, "assignId"));
        if (a == null) return StubServer.error("Invalid trip");
        JsonObject detail = materialize(a).deepCopy();
        if (!detail.has("status")) detail.addProperty("status", DispatchEndpoints.progress(a));
        if (a.has("priorityClient")) {
            detail.getAsJsonObject("priorityClient").addProperty("cellPhone", str(a.getAsJsonObject("priorityClient"), "contactNumber"));
        }
        JsonObject job = s.store.find("dispatches", "assignId", str(a, "_id"));
        if (job != null) detail.add("job", job);
        JsonObject out = StubServer.ok("");
        out.add("assign", detail);
        return out;
    }

    static JsonObject startAssignedJob(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", str(data, "assignId"));
        if (a == null || !str(user, "_id").equals(str(a, "driverId"))) return StubServer.error("Invalid trip");
        if ("started".equals(str(a, "jobStatus"))) return StubServer.error("This trip is already started");
        if (!"accepted".equals(str(a, "jobStatus"))) return StubServer.error("Accept the trip before starting it");
        a.addProperty("jobStatus", "started");
        JsonObject job = new JsonObject();
        job.addProperty("assignId", str(a, "_id"));
        for (String f : new String[]{"tripId", "trackId", "jobType", "companyType", "jobOriginAddress", "jobOriginLatitude", "jobOriginLongitude",
                "jobDestinationAddress", "jobDestinationLatitude", "jobDestinationLongitude", "scheduleTime", "appointmentTime", "tripRequirement",
                "gid", "priority", "isUp", "isReadyForPickup", "readySince", "noOfEscorts", "company",
                "jobFareFormula", "formula", "copay", "takeSignaturesOnly", "displayMode"}) {
            if (a.has(f)) job.add(f, a.get(f));
        }
        JsonObject client = new JsonObject();
        if (a.has("priorityClient")) {
            client.addProperty("displayName", str(a.getAsJsonObject("priorityClient"), "displayName"));
            client.addProperty("contactNumber", str(a.getAsJsonObject("priorityClient"), "contactNumber"));
            client.addProperty("cellNumber", str(a.getAsJsonObject("priorityClient"), "contactNumber"));
        }
        job.add("priorityClient", client);
        job.addProperty("driverId", str(user, "_id"));
        job.addProperty("jobStatus", "onway");
        job.addProperty("jobLastStatus", "accepted");
        job.addProperty("created", iso(new Date()));
        job.add("trackInfoJob", new JsonObject());
        job.add("additionalInfoJob", new JsonObject());
        // The running trip shows the trip's notes from here.
        JsonObject notes = new JsonObject();
        for (String f : new String[]{"note", "companyNote", "billerNote", "driverNote", "dispatchNoteTwo"}) {
            if (a.has(f)) notes.add(f, a.get(f));
        }
        notes.addProperty("combineNotes", combineNotes(a));
        job.add("noteInfoJob", notes);
        JsonObject driver = new JsonObject();
        driver.addProperty("_id", str(user, "_id"));
        job.add("driver_2", driver);
        s.store.insert("dispatches", job);
        JsonObject out = StubServer.ok("Trip started");
        out.add("dispatch", job);
        JsonObject fleet = s.store.find("fleets", "driver", str(user, "_id"));
        out.addProperty("realOdometer", fleet == null ? 0 : fleet.get("realOdometer").getAsInt());
        return out;
    }

    static JsonObject selfAssignedTrip(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", str(data, "assignId"));
        if (a == null || !companyOf(user).equals(str(a, "company"))) return StubServer.error("Invalid trip");
        if (!isMarketplace(a)) return StubServer.error("This trip was already taken by another driver");
        a.addProperty("driverId", str(user, "_id"));
        a.addProperty("jobStatus", "accepted");
        return StubServer.ok("The trip is yours");
    }

    static JsonObject driverActiveTrips(StubServer s, JsonObject user, JsonObject data) {
        JsonArray jobs = new JsonArray();
        for (JsonElement e : s.store.all("dispatches")) {
            JsonObject job = e.getAsJsonObject();
            if (str(user, "_id").equals(str(job, "driverId")) && !"finished".equals(str(job, "jobStatus"))
                    && !"cancelled".equals(str(job, "jobStatus"))) {
                jobs.add(job);
            }
        }
        JsonObject out = StubServer.ok("");
        out.add("jobs", jobs);
        return out;
    }

    static JsonObject dropTrip(StubServer s, JsonObject user, JsonObject data) {
        JsonObject job = s.store.find("dispatches", "_id", str(data, "jobId"));
        JsonObject a = job != null ? s.store.find("assigns", "_id", str(job, "assignId")) : s.store.find("assigns", "_id", str(data, "jobId"));
        if (a == null) return StubServer.error("Invalid trip");
        String reason = str(data, "changeReason");
        if (reason.isEmpty()) return StubServer.error("A reason is needed to drop a trip");
        if (job != null) {
            if (!"onway".equals(str(job, "jobStatus")) && !"arrived".equals(str(job, "jobStatus"))) {
                return StubServer.error("A rider on board cannot be dropped");
            }
            s.store.remove("dispatches", job);
        }
        a.addProperty("changeReason", reason);
        String driverId = str(data, "driverId");
        if (!driverId.isEmpty() && !driverId.equals(str(user, "_id"))) {
            a.addProperty("driverId", driverId);
            a.addProperty("jobStatus", "offered");
        } else if (!driverId.isEmpty()) {
            // Held for later: it stays the driver's, to start again.
            a.addProperty("jobStatus", "accepted");
        } else {
            a.remove("driverId");
            a.addProperty("jobStatus", "pending");
        }
        return StubServer.ok("Trip dropped");
    }

    static JsonObject memberVisibility(StubServer s, JsonObject user, JsonObject data) {
        JsonObject job = s.store.find("dispatches", "_id", str(data, "jobId"));
        if (job == null) return StubServer.error("Invalid trip");
        if (data.has("isMemberLoading")) job.add("isMemberLoading", data.get("isMemberLoading"));
        if (data.has("memberNotVisible")) job.add("memberNotVisible", data.get("memberNotVisible"));
        JsonObject out = StubServer.ok("Dispatch was told");
        out.add("dispatch", job);
        return out;
    }

    static JsonObject sendSmsManually(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", str(data, "assignId"));
        if (a == null) return StubServer.error("Invalid trip");
        JsonObject sms = new JsonObject();
        sms.addProperty("assign", str(a, "_id"));
        sms.addProperty("to", a.has("priorityClient") ? str(a.getAsJsonObject("priorityClient"), "contactNumber") : "");
        s.store.insert("sms", sms);
        return StubServer.ok("The member was notified");
    }

    static JsonObject activeDrivers(StubServer s, JsonObject user, JsonObject data) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        for (JsonElement e : s.store.all("users")) {
            JsonObject other = e.getAsJsonObject();
            if (other == user || !companyOf(user).equals(companyOf(other)) || !"active".equals(str(other, "accountStatus"))) continue;
            JsonObject d = new JsonObject();
            for (String f : new String[]{"_id", "displayName", "driverCarNumber", "driverCarModel", "driverCar", "profileImageURL", "contactNumber",
                    "latitude", "longitude"}) {
                if (other.has(f)) d.add(f, other.get(f));
            }
            int open = 0;
            for (JsonElement t : s.store.all("assigns")) {
                JsonObject a = t.getAsJsonObject();
                if (str(other, "_id").equals(str(a, "driverId")) && (isOpen(a) || "started".equals(str(a, "jobStatus")))) open++;
            }
            d.addProperty("activeTrips", open);
            d.addProperty("type", str(other, "driverCar"));
            // The driver's own status; "buzy" (as the app spells it) while a trip of theirs is under way.
            JsonArray own = other.has("status") && other.get("status").isJsonArray() ? other.getAsJsonArray("status") : new JsonArray();
            JsonArray status = new JsonArray();
            status.add(driverActiveTrips(s, other, data).getAsJsonArray("jobs").size() > 0 ? "buzy" : own.size() > 0 ? own.get(0).getAsString() : "offline");
            d.add("status", status);
            // Near a pickup: each driver's straight-line miles to it (9999: position unknown), nearest first.
            if (flag(data, "isNearBy") && data.has("jobOriginLatitude")) {
                d.addProperty("miles", !other.has("latitude") ? 9999 : milesBetween(other.get("latitude").getAsDouble(),
                        other.get("longitude").getAsDouble(), data.get("jobOriginLatitude").getAsDouble(), data.get("jobOriginLongitude").getAsDouble()));
            }
            list.add(d);
        }
        list.sort(java.util.Comparator.comparingDouble(d -> d.has("miles") ? d.get("miles").getAsDouble() : 0));
        JsonArray drivers = new JsonArray();
        list.forEach(drivers::add);
        JsonObject out = StubServer.ok("");
        out.add("drivers", drivers);
        return out;
    }

    static JsonObject forwardTrip(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", str(data, "assignId"));
        if (a == null) return StubServer.error("Invalid trip");
        String driverId = str(data, "driverId");
        a.addProperty("changeReason", str(data, "changeReason"));
        if (driverId.isEmpty()) {
            a.remove("driverId");
            a.addProperty("jobStatus", "pending");
            return StubServer.ok("Trip sent to the marketplace");
        }
        JsonObject other = s.store.find("users", "_id", driverId);
        if (other == null) return StubServer.error("No such driver");
        a.addProperty("driverId", driverId);
        a.addProperty("jobStatus", "offered");
        if (data.has("specialRate")) a.addProperty("specialRate", str(data, "specialRate"));
        return StubServer.ok("Trip forwarded to " + str(other, "displayName"));
    }

    static JsonObject manualEta(StubServer s, JsonObject user, JsonObject data) {
        String[] from = str(data, "origin").split(",");
        String[] to = str(data, "destination").split(",");
        if (from.length != 2 || to.length != 2) return StubServer.error("Origin and destination are needed");
        double miles = milesBetween(Double.parseDouble(from[0].trim()), Double.parseDouble(from[1].trim()),
                Double.parseDouble(to[0].trim()), Double.parseDouble(to[1].trim()));
        JsonObject out = StubServer.ok(String.format(Locale.US, "%.1f mi", miles));
        out.addProperty("duration", driveTime(miles));
        return out;
    }

    /** Where a driver of the asker's company was last seen (the trip details' map). */
    static JsonObject driverLastLocation(StubServer s, JsonObject user, JsonObject data) {
        JsonObject driver = s.store.find("users", "_id", str(data, "driverId"));
        if (driver == null || !companyOf(user).equals(companyOf(driver))) return StubServer.error("No driver");
        JsonObject d = new JsonObject();
        for (String f : new String[]{"_id", "driverCar", "latitude", "longitude"}) {
            if (driver.has(f)) d.add(f, driver.get(f));
        }
        JsonObject out = StubServer.ok("");
        out.add("driver", d);
        return out;
    }

    static JsonObject createUrgentTrip(StubServer s, JsonObject user, JsonObject data) {
        if (str(data, "displayName").isEmpty() || str(data, "contactNumber").isEmpty()) return StubServer.error("Name and contact number are required");
        JsonObject a = new JsonObject();
        a.addProperty("driverId", str(user, "_id"));
        a.addProperty("company", companyOf(user));
        a.addProperty("tripId", "U-" + (s.store.all("assigns").size() + 1));
        a.addProperty("jobStatus", "accepted");
        a.addProperty("jobType", "priority");
        a.addProperty("companyType", "");
        a.addProperty("isUrgentTrip", true);
        for (String f : new String[]{"jobOriginAddress", "jobOriginLatitude", "jobOriginLongitude", "jobDestinationAddress",
                "jobDestinationLatitude", "jobDestinationLongitude", "scheduleTime"}) {
            if (data.has(f)) a.add(f, data.get(f));
        }
        if (!a.has("scheduleTime")) a.addProperty("scheduleTime", iso(new Date()));
        // The app reads an urgent trip's pickup time from its appointment time.
        a.add("appointmentTime", a.get("scheduleTime"));
        JsonObject client = new JsonObject();
        client.addProperty("displayName", str(data, "displayName"));
        client.addProperty("contactNumber", str(data, "contactNumber"));
        a.add("priorityClient", client);
        s.store.insert("assigns", a);
        JsonObject out = StubServer.ok("Urgent trip created");
        out.add("assign", a);
        return out;
    }

    // ---- helpers ----

    static boolean isOpen(JsonObject a) {
        String status = str(a, "jobStatus");
        return "offered".equals(status) || "accepted".equals(status);
    }

    static boolean isMarketplace(JsonObject a) {
        return !a.has("driverId") && "pending".equals(str(a, "jobStatus"));
    }

    static boolean forcedAccept(JsonObject user) {
        JsonObject company = user.has("driverCompany") ? user.getAsJsonObject("driverCompany") : null;
        return company != null && company.has("forcedAcceptTrips") && company.get("forcedAcceptTrips").getAsBoolean();
    }

    static String companyOf(JsonObject user) {
        if (user.has("driverCompany") && user.get("driverCompany").isJsonObject()) return str(user.getAsJsonObject("driverCompany"), "_id");
        return str(user, "company");
    }

    /** The trip's notes as one text: the company's, those for the driver, the biller's, then the driver note. */
    static String combineNotes(JsonObject a) {
        StringBuilder all = new StringBuilder();
        String[][] notes = {{"companyNote", "Company notes"}, {"note", "For the driver"}, {"billerNote", "Biller notes"}, {"driverNote", "Driver notes"}};
        for (String[] n : notes) {
            if (!str(a, n[0]).isEmpty()) all.append(all.length() > 0 ? "\n\n" : "").append(n[1]).append(":\n").append(str(a, n[0]));
        }
        return all.toString();
    }

    /** Gives a seeded trip its times, from its minutes from now, the first time it is read. */
    static JsonObject materialize(JsonObject a) {
        for (String[] f : new String[][]{{"scheduleInMinutes", "scheduleTime"}, {"appointmentInMinutes", "appointmentTime"}}) {
            if (a.has(f[0]) && !a.has(f[1])) {
                a.addProperty(f[1], iso(new Date(System.currentTimeMillis() + a.get(f[0]).getAsLong() * 60000L)));
            }
        }
        return a;
    }

    static String iso(Date date) {
        SimpleDateFormat f = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS'Z'", Locale.US);
        f.setTimeZone(TimeZone.getTimeZone("UTC"));
        return f.format(date);
    }

    static double milesBetween(double lat1, double lng1, double lat2, double lng2) {
        double dLat = Math.toRadians(lat2 - lat1);
        double dLng = Math.toRadians(lng2 - lng1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLng / 2) * Math.sin(dLng / 2);
        return 3958.8 * 2 * Math.asin(Math.min(1, Math.sqrt(h)));
    }

    static String driveTime(double miles) {
        return Math.max(1, Math.round(miles / MILES_PER_HOUR * 60)) + " mins";
    }

    static boolean flag(JsonObject o, String field) {
        return o.has(field) && o.get(field).getAsBoolean();
    }

    static String str(JsonObject o, String field) {
        return o != null && o.has(field) && !o.get(field).isJsonNull() ? o.get(field).getAsString() : "";
    }
}
