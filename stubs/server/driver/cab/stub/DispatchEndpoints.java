package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.LinkedHashMap;
import java.util.Locale;
import java.util.Map;

/**
 * The dispatcher screens' socket events, on the company's trips ("assigns") and drivers ("users"):
 * the dashboard counters, the trip lists by date (today, future, past, private pay, a driver's,
 * in progress, forwarded), the per-date counts, ready and approaching trips, the NEMT trip form
 * (fare estimate, create), adding drivers and vehicles, corporate clients, forwarding and marking a
 * trip completed; a driver's camera history. Active drivers and ETAs are the trip screens' (TripsEndpoints).
 */
public class DispatchEndpoints implements StubServer.Endpoints {

    private static final String[] IN_PROGRESS = {"onway", "arrived", "started"};

    @Override
    public void register(StubServer s) {
        SocketEndpoints.on("driverDispatchDashboard", DispatchEndpoints::dashboard);
        SocketEndpoints.on("getDispatchAllTrips", DispatchEndpoints::allTrips);
        SocketEndpoints.on("getCurrentMonthFutureTrips", DispatchEndpoints::datesCounts);
        SocketEndpoints.on("getDispachReadyTrips", (st, user, data) -> HomeEndpoints.companyAssigns(st, user, false));
        SocketEndpoints.on("getDispatchApproachingTrips", DispatchEndpoints::approaching);
        SocketEndpoints.on("checkDispatchEstimatedFare", DispatchEndpoints::estimate);
        // The driver's own trip form (the fares part's handler) sends the same event without a
        // trip type; this one event name serves both forms.
        SocketEndpoints.on("createDispatchTrip", (st, user, data) -> data.has("tripType")
                ? createTrip(st, user, data) : FaresEndpoints.driverTrip(st, user, data));
        SocketEndpoints.on("alcMarketplaceTrip", DispatchEndpoints::alcTrips);
        SocketEndpoints.on("getCompanyDriverEstimatedFare", DispatchEndpoints::driverFare);
        SocketEndpoints.on("confirmAlcMarketplaceTrip", DispatchEndpoints::alcTake);

        s.route("POST", "/api/drivers/dispatcher", req -> addDriver(s, req));
        s.route("POST", "/api/drivers/dispatcherwithimages", req -> addDriver(s, req));
        s.route("POST", "/api/fleets/dispatcher", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            String number = req.param("driverCarNumber");
            if (number == null || number.trim().isEmpty()) return StubServer.error("Registration number is required");
            for (JsonElement e : s.store.all("fleets")) {
                if (number.equalsIgnoreCase(str(e.getAsJsonObject(), "driverCarNumber"))) return StubServer.error("This vehicle is already in the fleet");
            }
            JsonObject fleet = new JsonObject();
            fleet.addProperty("_id", java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 24));
            fleet.addProperty("company", TripsEndpoints.companyOf(user));
            for (String f : new String[]{"driverCarModel", "driverCarNumber", "driverCarColor", "setiDecall", "vin"}) {
                fleet.addProperty(f, req.param(f) == null ? "" : req.param(f));
            }
            String odometer = req.param("realOdometer");
            fleet.addProperty("realOdometer", odometer != null && odometer.matches("\\d+") ? Integer.parseInt(odometer) : 0);
            s.store.insert("fleets", fleet);
            return StubServer.ok("Vehicle added");
        });
        // A dispatcher puts one of the company's drivers on one of its vehicles.
        s.route("POST", "/api/fleets/assignfleet", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            String company = TripsEndpoints.companyOf(user);
            JsonObject fleet = s.store.find("fleets", "_id", req.param("fleet"));
            JsonObject driver = s.store.find("users", "_id", req.param("driver"));
            if (fleet == null || !company.equals(str(fleet, "company"))) return StubServer.error("No such vehicle in your company");
            if (driver == null || !company.equals(TripsEndpoints.companyOf(driver))) return StubServer.error("No such driver in your company");
            for (JsonElement e : s.store.all("fleets")) {
                if (str(driver, "_id").equals(str(e.getAsJsonObject(), "driver"))) e.getAsJsonObject().remove("driver");
            }
            fleet.addProperty("driver", str(driver, "_id"));
            driver.addProperty("fleet", str(fleet, "_id"));
            for (String f : new String[]{"driverCar", "driverCarModel", "driverCarNumber", "driverCarColor"}) {
                if (fleet.has(f)) driver.add(f, fleet.get(f));
            }
            return StubServer.ok(str(fleet, "driverCarNumber") + " is now driven by " + str(driver, "displayName"));
        });
        s.route("GET", "/api/cooperates", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonArray out = new JsonArray();
            for (JsonElement e : s.store.all("cooperates")) {
                if (TripsEndpoints.companyOf(user).equals(str(e.getAsJsonObject(), "company"))) out.add(e);
            }
            return out;
        });
        s.route("POST", "/api/assigns/selectedtrips/", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            // The future list sends its nearby pending trips, the driver to offer them to, the new status and a note.
            JsonObject body = req.json != null && req.json.isJsonObject() ? req.json.getAsJsonObject() : new JsonObject();
            JsonElement ids = body.get("selectedTrips");
            JsonObject driver = body.has("driver") && body.get("driver").isJsonObject() ? body.getAsJsonObject("driver") : null;
            if (ids == null || !ids.isJsonArray() || ids.getAsJsonArray().size() == 0) return StubServer.error("Select the trips to forward");
            if (driver == null || str(driver, "_id").isEmpty()) return StubServer.error("Choose whom to forward the trips to");
            java.util.List<JsonObject> trips = new java.util.ArrayList<>();
            for (JsonElement id : ids.getAsJsonArray()) {
                JsonObject a = s.store.find("assigns", "_id", id.getAsString());
                if (a == null || !TripsEndpoints.companyOf(user).equals(str(a, "company"))) return StubServer.error("No such trip");
                trips.add(a);
            }
            for (JsonObject a : trips) {
                a.addProperty("driverId", str(driver, "_id"));
                a.add("driver", driver.deepCopy());
                a.addProperty("jobStatus", str(body, "status").isEmpty() ? "offered" : str(body, "status"));
                a.addProperty("note", str(body, "note"));
            }
            return StubServer.ok("Trips forwarded to " + str(driver, "displayName"));
        });

        s.route("GET", "/api/drivers/{driverId}", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject driver = s.store.find("users", "_id", req.param("driverId"));
            if (driver == null || !TripsEndpoints.companyOf(user).equals(TripsEndpoints.companyOf(driver)))
                return new StubServer.Reply(404, StubServer.error("No such driver"));
            JsonObject out = driver.deepCopy();
            out.remove("password");
            return out;
        });
        // A driver's surveillance camera history, newest first (seeded: the cameras aren't rebuilt).
        s.route("GET", "/api/snapshots", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject driver = s.store.find("users", "_id", req.param("driver"));
            if (driver == null || !TripsEndpoints.companyOf(user).equals(TripsEndpoints.companyOf(driver)))
                return new StubServer.Reply(404, StubServer.error("No such driver"));
            java.util.List<JsonObject> items = new java.util.ArrayList<>();
            for (JsonElement e : s.store.all("surveillance")) {
                if (str(driver, "_id").equals(str(e.getAsJsonObject(), "driver"))) items.add(e.getAsJsonObject());
            }
            items.sort((a, b) -> str(b, "created").compareTo(str(a, "created")));
            JsonArray out = new JsonArray();
            items.forEach(out::add);
            return out;
        });
        s.route("POST", "/api/assigns/markcompleted", req -> {
            JsonObject user = AuthEndpoints.currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject a = s.store.find("assigns", "_id", req.param("_id"));
            if (a == null || !TripsEndpoints.companyOf(user).equals(str(a, "company")))
                return new StubServer.Reply(404, StubServer.error("No such trip"));
            a.addProperty("jobStatus", "finished");
            return a;
        });
    }

    /** A new driver of the dispatcher's company, with a first password the dispatcher hands on. */
    static Object addDriver(StubServer s, StubServer.Request req) {
        JsonObject user = AuthEndpoints.currentUser(s, req);
        if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
        String first = req.param("firstName"), last = req.param("lastName"), phone = req.param("contactNumber");
        if (first == null || first.trim().isEmpty() || last == null || last.trim().isEmpty() || phone == null || phone.trim().isEmpty())
            return StubServer.error("Name and contact number are required");
        String email = req.param("email");
        if (email == null || email.trim().isEmpty()) email = phone.replaceAll("\\D", "") + "@drivers.local";
        if (s.store.find("users", "email", email) != null) return StubServer.error("Email already exists");
        JsonObject driver = new JsonObject();
        driver.addProperty("_id", java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        driver.addProperty("firstName", first);
        driver.addProperty("lastName", last);
        driver.addProperty("displayName", first + " " + last);
        driver.addProperty("legalName", req.param("legalName") == null ? first + " " + last : req.param("legalName"));
        driver.addProperty("email", email);
        driver.addProperty("contactNumber", phone);
        driver.addProperty("password", Long.toString(Math.abs(new java.util.Random().nextLong()), 36).substring(0, 8));
        JsonArray roles = new JsonArray();
        roles.add("driver");
        driver.add("roles", roles);
        driver.add("driverCompany", user.get("driverCompany").deepCopy());
        driver.addProperty("status", "offline");
        for (String f : req.files) driver.addProperty(f, ProfileEndpoints.keep(req, driver, f));
        s.store.insert("users", driver);
        JsonObject out = StubServer.ok("Driver added");
        JsonObject shown = new JsonObject();
        for (String f : new String[]{"_id", "legalName", "email", "password"}) shown.add(f, driver.get(f));
        out.add("driver", shown);
        return out;
    }

    /** The fare of the company's first trip formula for the straight-line miles, times the passengers. */
    static JsonObject estimate(StubServer s, JsonObject user, JsonObject data) {
        JsonObject formula = null;
        for (JsonObject a : company(s, user)) {
            if (a.has("jobFareFormula")) {
                formula = a.getAsJsonObject("jobFareFormula");
                break;
            }
        }
        if (formula == null) return StubServer.error("No fare set for your company");
        double miles = miles(data.get("jobOriginLatitude").getAsDouble(), data.get("jobOriginLongitude").getAsDouble(),
                data.get("jobDestinationLatitude").getAsDouble(), data.get("jobDestinationLongitude").getAsDouble());
        int passengers = data.has("passengerNumber") ? Math.max(1, Integer.parseInt(str(data, "passengerNumber"))) : 1;
        double fare = formula.get("baseFare").getAsDouble() + formula.get("perMile").getAsDouble() * miles
                + formula.get("perMinute").getAsDouble() * miles / 30 * 60;
        fare = Math.max(fare, formula.get("minimumFare").getAsDouble()) * passengers;
        JsonObject out = StubServer.ok("");
        out.addProperty("priceUnit", "$");
        out.addProperty("totalFare", Math.round(fare * 100) / 100.0);
        return out;
    }

    /** The trip's fare from its formula and straight-line miles, beside the special rates set on it. */
    static JsonObject driverFare(StubServer s, JsonObject user, JsonObject data) {
        JsonObject a = s.store.find("assigns", "_id", str(data, "assignId"));
        if (a == null || !TripsEndpoints.companyOf(user).equals(str(a, "company"))) return StubServer.error("Invalid trip");
        JsonObject fares = new JsonObject();
        String rate = "";
        if (a.has("jobFareFormula") && a.has("jobDestinationLatitude")) {
            JsonObject f = a.getAsJsonObject("jobFareFormula");
            double miles = miles(a.get("jobOriginLatitude").getAsDouble(), a.get("jobOriginLongitude").getAsDouble(),
                    a.get("jobDestinationLatitude").getAsDouble(), a.get("jobDestinationLongitude").getAsDouble());
            rate = String.format(Locale.US, "%.2f", Math.max(f.get("baseFare").getAsDouble() + f.get("perMile").getAsDouble() * miles,
                    f.get("minimumFare").getAsDouble()));
        }
        fares.addProperty("brokerRate", rate);
        fares.addProperty("driverRate", rate);
        for (String f : new String[]{"specialRate", "preSpecialRate", "customerSpecialRate"}) fares.addProperty(f, str(a, f));
        JsonObject out = StubServer.ok("");
        out.add("fares", fares);
        return out;
    }

    /** A new unassigned trip of the company, from the form's client, times and addresses. */
    static JsonObject createTrip(StubServer s, JsonObject user, JsonObject data) {
        if (str(data, "displayName").trim().isEmpty()) return StubServer.error("Client name is required");
        if (str(data, "jobOriginAddress").isEmpty() || str(data, "jobDestinationAddress").isEmpty())
            return StubServer.error("Pickup and drop-off addresses are required");
        if (str(data, "scheduleTime").isEmpty()) return StubServer.error("Pickup time is required");
        JsonObject trip = data.deepCopy();
        trip.addProperty("_id", java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        trip.addProperty("company", TripsEndpoints.companyOf(user));
        trip.addProperty("jobStatus", "pending");
        // The form sends its corporate client in every mode: the trip type decides.
        trip.addProperty("jobType", "cooperate".equals(str(data, "tripType")) ? "cooperate" : "normal");
        trip.addProperty("tripId", "T-" + (1000 + s.store.all("assigns").size() + 1));
        JsonObject client = new JsonObject();
        client.addProperty("displayName", str(data, "displayName"));
        client.addProperty("contactNumber", str(data, "contactNumber"));
        trip.add("priorityClient", client);
        s.store.insert("assigns", trip);
        return StubServer.ok("Trip created");
    }

    /** The ALC trips not yet taken whose pickup falls within the asked hours, and the driver's next trip. */
    static JsonObject alcTrips(StubServer s, JsonObject user, JsonObject data) {
        long hours = data.has("hours") ? data.get("hours").getAsLong() : 1;
        JsonArray near = new JsonArray();
        for (JsonElement e : s.store.all("alctrips")) {
            JsonObject t = e.getAsJsonObject();
            if (!t.has("takenBy") && TripsEndpoints.companyOf(user).equals(str(t, "company"))
                    && t.get("pickupInMinutes").getAsLong() <= hours * 60) near.add(t);
        }
        JsonObject next = null;
        for (JsonObject a : company(s, user)) {
            if (!str(data, "driver").equals(str(a, "driverId")) || !TripsEndpoints.isOpen(a) || scheduled(a) == null) continue;
            if (next == null || scheduled(a).before(scheduled(next))) next = a;
        }
        JsonObject out = StubServer.ok("");
        JsonObject market = new JsonObject();
        market.add("alcNearByTrips", near);
        out.add("alcmarketplacetrips", market);
        if (next != null) out.add("nextTrip", next);
        return out;
    }

    /** Gives the ALC trip to the driver as an accepted trip of theirs; a taken trip can't be taken again. */
    static JsonObject alcTake(StubServer s, JsonObject user, JsonObject data) {
        JsonObject t = s.store.find("alctrips", "boltTripId", str(data, "boltTripId"));
        if (t == null) return StubServer.error("No such trip");
        if (t.has("takenBy")) return StubServer.error("This trip is already taken");
        if (s.store.find("users", "_id", str(data, "driver")) == null) return StubServer.error("Choose a driver");
        t.addProperty("takenBy", str(data, "driver"));
        JsonObject a = new JsonObject();
        a.addProperty("_id", java.util.UUID.randomUUID().toString().replace("-", "").substring(0, 24));
        a.addProperty("driverId", str(data, "driver"));
        a.addProperty("company", TripsEndpoints.companyOf(user));
        a.addProperty("tripId", str(t, "boltTripId"));
        a.addProperty("jobStatus", "accepted");
        a.addProperty("jobType", "assigned");
        a.addProperty("scheduleInMinutes", t.get("pickupInMinutes").getAsLong());
        a.addProperty("jobOriginLatitude", t.get("puLat").getAsDouble());
        a.addProperty("jobOriginLongitude", t.get("puLon").getAsDouble());
        s.store.insert("assigns", a);
        return StubServer.ok("Trip taken");
    }

    static JsonObject dashboard(StubServer s, JsonObject user, JsonObject data) {
        int drivers = 0, inProgress = 0, ready = 0, forwarded = 0, completed = 0, total = 0;
        int future = 0, past = 0, privatePay = 0, fleets = 0, ctc = 0, alc = 0;
        String company = TripsEndpoints.companyOf(user);
        for (JsonElement e : s.store.all("users")) {
            JsonObject u = e.getAsJsonObject();
            if (company.equals(TripsEndpoints.companyOf(u)) && isDriver(u)) drivers++;
        }
        String today = day(new Date());
        for (JsonObject a : company(s, user)) {
            if (isInProgress(a)) inProgress++;
            if (a.has("isReadyForPickup") && a.get("isReadyForPickup").getAsBoolean() && TripsEndpoints.isOpen(a)) ready++;
            if (!str(a, "farmout").isEmpty()) forwarded++;
            String iso = isoDay(a), todayIso = isoDay(new Date());
            if (!iso.isEmpty() && iso.compareTo(todayIso) > 0) future++;
            if (!iso.isEmpty() && iso.compareTo(todayIso) < 0) past++;
            if ("cooperate".equals(str(a, "jobType"))) privatePay++;
            if (today.equals(day(a))) {
                total++;
                if ("finished".equals(str(a, "jobStatus")) || "completed".equals(str(a, "jobStatus"))) completed++;
            }
        }
        for (JsonElement e : s.store.all("fleets")) if (company.equals(str(e.getAsJsonObject(), "company"))) fleets++;
        for (JsonElement e : s.store.all("ctctrips")) if (!e.getAsJsonObject().has("claimedBy")) ctc++;
        for (JsonElement e : s.store.all("alctrips")) if (!e.getAsJsonObject().has("takenBy") && company.equals(str(e.getAsJsonObject(), "company"))) alc++;
        JsonObject out = StubServer.ok("");
        JsonArray items = new JsonArray();
        items.add(item("Active Drivers", drivers));
        items.add(item("Trips in Progress", inProgress));
        items.add(item("Marked Ready", ready));
        items.add(item("Forwarded Trips", forwarded));
        items.add(item("Approaching Trips", approaching(s, user, new JsonObject()).getAsJsonArray("assigns").size()));
        items.add(item("Future Trips", future));
        items.add(item("Past Trips", past));
        items.add(item("Private Pay", privatePay));
        items.add(item("Fleets", fleets));
        items.add(item("CTC Marketplace", ctc));
        items.add(item("ALC Marketplace", alc));
        out.add("items", items);
        out.addProperty("completedTrips", String.valueOf(completed));
        out.addProperty("totalTrips", String.valueOf(total));
        return out;
    }

    /** The company's trips that match the list's filters, grouped by day in time order. */
    static JsonObject allTrips(StubServer s, JsonObject user, JsonObject data) {
        String status = str(data, "status");
        String date = str(data, "scheduleTime");
        String driver = str(data, "driverId");
        String jobType = str(data, "jobType");
        // The lists page on: each request skips the trips (in time order) the app already holds.
        int skip = data.has("skip") ? data.get("skip").getAsInt() : 0;
        java.util.List<JsonObject> trips = new java.util.ArrayList<>();
        for (JsonObject a : company(s, user)) trips.add(a);
        trips.sort(java.util.Comparator.comparing(a -> scheduled(a) == null ? new Date(0) : scheduled(a)));
        Map<String, JsonArray> days = new LinkedHashMap<>();
        for (JsonObject a : trips) {
            if ("inprogress".equals(status) && !isInProgress(a)) continue;
            if ("forwarded".equals(status) && str(a, "farmout").isEmpty()) continue;
            if (!driver.isEmpty() && !driver.equals(str(a, "driverId"))) continue;
            if (!jobType.isEmpty() && !jobType.equals(str(a, "jobType"))) continue;
            if (!date.isEmpty() && !date.equals(isoDay(a))) continue;
            if (status.isEmpty() && date.isEmpty() && driver.isEmpty() && !day(new Date()).equals(day(a))) continue;
            if (skip-- > 0) continue;
            days.computeIfAbsent(day(a), k -> new JsonArray()).add(a);
        }
        JsonArray groups = new JsonArray();
        days.entrySet().stream().sorted(Map.Entry.comparingByKey(DispatchEndpoints::compareDays)).forEach(en -> {
            JsonObject g = new JsonObject();
            g.addProperty("date", en.getKey());
            g.add("trips", en.getValue());
            groups.add(g);
        });
        JsonObject out = StubServer.ok("");
        out.add("assigns", groups);
        return out;
    }

    /** Trips a day after the given date (from it, for private pay; before it, with isPast), as the dates strip lists them. */
    static JsonObject datesCounts(StubServer s, JsonObject user, JsonObject data) {
        boolean past = data.has("isPast") && data.get("isPast").getAsBoolean();
        String jobType = str(data, "jobType");
        String today = str(data, "scheduleTime").isEmpty() ? isoDay(new Date()) : str(data, "scheduleTime");
        // The future list's calendar starts the day after the given one; private-pay trips count from it.
        boolean fromNextDay = !past && jobType.isEmpty();
        Map<String, Integer> counts = new LinkedHashMap<>();
        Map<String, String> labels = new LinkedHashMap<>();
        for (JsonObject a : company(s, user)) {
            String iso = isoDay(a);
            if (iso.isEmpty() || (!jobType.isEmpty() && !jobType.equals(str(a, "jobType")))) continue;
            if (past ? iso.compareTo(today) >= 0 : iso.compareTo(today) < (fromNextDay ? 1 : 0)) continue;
            counts.merge(day(a), 1, Integer::sum);
            labels.put(day(a), format("EEE, MMM d", TripsEndpoints.materialize(a)));
        }
        JsonArray assigns = new JsonArray();
        for (Map.Entry<String, Integer> en : counts.entrySet()) {
            JsonObject c = new JsonObject();
            c.addProperty("_id", en.getKey());
            c.addProperty("formattedDate", labels.get(en.getKey()));
            c.addProperty("total", en.getValue());
            assigns.add(c);
        }
        JsonObject out = StubServer.ok("");
        out.add("assigns", assigns);
        return out;
    }

    /** Open trips whose pickup is within the asked hours (one by default). */
    static JsonObject approaching(StubServer s, JsonObject user, JsonObject data) {
        long hours = data.has("hours") ? data.get("hours").getAsLong() : 1;
        long now = System.currentTimeMillis();
        JsonArray assigns = new JsonArray();
        for (JsonObject a : company(s, user)) {
            Date at = scheduled(a);
            if (at != null && TripsEndpoints.isOpen(a) && at.getTime() >= now && at.getTime() <= now + hours * 3600000L) assigns.add(a);
        }
        JsonObject out = StubServer.ok("");
        out.add("assigns", assigns);
        return out;
    }

    /** The company's trips, each with its progress and its driver as the lists show them. */
    private static Iterable<JsonObject> company(StubServer s, JsonObject user) {
        java.util.List<JsonObject> list = new java.util.ArrayList<>();
        String company = TripsEndpoints.companyOf(user);
        for (JsonElement e : s.store.all("assigns")) {
            JsonObject a = TripsEndpoints.materialize(e.getAsJsonObject());
            if (!company.equals(str(a, "company")) || "archived".equals(str(a, "status"))) continue;
            // The lists read the trip's progress ("status") beside its jobStatus.
            a = a.deepCopy();
            if (!a.has("status")) a.addProperty("status", progress(a));
            JsonObject driver = s.store.find("users", "_id", str(a, "driverId"));
            if (driver != null && !a.has("driver")) {
                JsonObject d = new JsonObject();
                for (String f : new String[]{"_id", "displayName", "contactNumber", "setiDecall"}) if (driver.has(f)) d.add(f, driver.get(f));
                a.add("driver", d);
            }
            list.add(a);
        }
        return list;
    }

    private static boolean isDriver(JsonObject u) {
        return u.has("roles") && u.get("roles").toString().contains("\"driver\"");
    }

    /** The trip's progress as the lists and the details read it. */
    static String progress(JsonObject a) {
        return "cancelled".equals(str(a, "jobStatus")) ? "cancelled" : isInProgress(a) ? "inprogress" : "";
    }

    private static boolean isInProgress(JsonObject a) {
        for (String st : IN_PROGRESS) if (st.equals(str(a, "jobStatus"))) return true;
        return false;
    }

    private static JsonObject item(String name, int value) {
        JsonObject o = new JsonObject();
        o.addProperty("name", name);
        o.addProperty("value", value);
        return o;
    }

    private static Date scheduled(JsonObject a) {
        String t = str(TripsEndpoints.materialize(a), "scheduleTime");
        if (t.isEmpty()) return null;
        try {
            // The seeds' UTC times and the app's own (Joda, with an offset) both read here.
            return new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSSXXX", Locale.US).parse(t);
        } catch (Exception e) {
            return null;
        }
    }

    private static String format(String pattern, JsonObject a) {
        Date d = scheduled(a);
        return d == null ? "" : new SimpleDateFormat(pattern, Locale.US).format(d);
    }

    /** The day as the app's dates strip keys it (MM-dd-yyyy). */
    private static String day(JsonObject a) {
        return format("MM-dd-yyyy", a);
    }

    private static String day(Date d) {
        return new SimpleDateFormat("MM-dd-yyyy", Locale.US).format(d);
    }

    private static String isoDay(JsonObject a) {
        return format("yyyy-MM-dd", a);
    }

    private static String isoDay(Date d) {
        return new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(d);
    }

    private static int compareDays(String a, String b) {
        return (a.substring(6) + a.substring(0, 5)).compareTo(b.substring(6) + b.substring(0, 5));
    }

    private static double miles(double lat1, double lon1, double lat2, double lon2) {
        double r = 3958.8, dLat = Math.toRadians(lat2 - lat1), dLon = Math.toRadians(lon2 - lon1);
        double h = Math.sin(dLat / 2) * Math.sin(dLat / 2)
                + Math.cos(Math.toRadians(lat1)) * Math.cos(Math.toRadians(lat2)) * Math.sin(dLon / 2) * Math.sin(dLon / 2);
        return 2 * r * Math.asin(Math.sqrt(h));
    }

    private static String str(JsonObject o, String field) {
        return TripsEndpoints.str(o, field);
    }
}
