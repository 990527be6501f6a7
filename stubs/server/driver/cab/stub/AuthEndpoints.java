/*
 * Handles accounts kept in the Store's "users" collection: sign-in compares the stored password,
 * but a "pending" account is refused before that check. Sign-up and onboarding add a pending
 * driver from the form fields, attach the uploaded files and the company matching
 * driverCompanyCode, and open a session whose random token goes into "sessions". currentUser later
 * strips a leading "JWT " from the authorization header and maps the rest back to that user.
 * Profile, briefcase and vehicle routes require that user and edit the stored objects in place,
 * and users are always returned as copies without "password".
 */
package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.UUID;

/**
 * Sign-in, forgot password, company choice, sign-up and the signing-up driver's profile, documents
 * and vehicle. Users live in "users" (seeded with plain passwords, never sent back); a sign-in or
 * sign-up opens a session in "sessions", found again by the "JWT token" header.
 */
public class AuthEndpoints implements StubServer.Endpoints {

    /** The eight certificates of a driver's briefcase; each has an image and a "...Expiry" date. */
    private static final String[] DOCS = {"countyHackLicenseImage", "physicalOrMedicalExamCertificate", "firstAidCertificate",
            "cprCertificate", "patPassCertificate", "defensiveDriverCertificate", "fraudWasteAbuseCertificate", "hipaaCertificate"};

    private static final String[] PROFILE_FIELDS = {"firstName", "lastName", "legalName", "email", "contactNumber", "address",
            "driverLicenseNumber", "licenseRegistrationExpiry"};

    private static final String[] VEHICLE_FIELDS = {"driverCar", "driverCarModel", "driverCarColor", "vin", "ownerName", "ownerBusiness",
            "ownerPhone", "ownerAddress", "licenseNo", "insuranceCompany", "kindOfInsurance", "carRegistrationExpiry",
            "insuranceCardExpiry", "stateInspectionCardExpiry"};

    @Override
    public void register(StubServer s) {
        s.route("POST", "/api/auth/signin", req -> {
            JsonObject user = s.store.find("users", "email", req.param("email"));
            // A sign-up sends no password: its account answers with its approval state first.
            if (user != null && "pending".equalsIgnoreCase(str(user, "accountStatus"))) {
                return StubServer.error("Your account is waiting for approval");
            }
            if (user == null || !user.has("password") || !user.get("password").getAsString().equals(req.param("password"))) {
                return StubServer.error("Invalid e-mail or password");
            }
            JsonObject out = StubServer.ok("Signed in");
            out.add("user", publicUser(user));
            out.addProperty("token", openSession(s, user));
            return out;
        });
        s.route("POST", "/api/auth/forgot", req -> {
            JsonObject user = s.store.find("users", "email", req.param("email"));
            if (user == null) return StubServer.error("No account uses " + req.param("email"));
            JsonObject reset = new JsonObject();
            reset.addProperty("user", str(user, "_id"));
            reset.addProperty("token", UUID.randomUUID().toString());
            s.store.insert("passwordresets", reset);
            return StubServer.ok("A link to reset your password was sent to " + str(user, "email"));
        });
        s.route("GET", "/api/companyselections/list", req -> {
            JsonObject out = new JsonObject();
            out.add("companySelections", s.store.all("companyselections"));
            return out;
        });
        s.route("GET", "/api/companies/exist", req -> {
            JsonObject out = StubServer.ok("");
            out.addProperty("isExist", s.store.find("companies", "code", req.param("code")) != null);
            return out;
        });
        s.route("GET", "/api/drivers/isemail/{email}", req -> s.store.find("users", "email", req.param("email")) == null
                ? StubServer.ok("E-mail is free") : StubServer.error("This e-mail is already registered"));
        s.route("POST", "/api/drivers/onboard", req -> signUp(s, req, false));
        s.route("POST", "/api/auth/signup", req -> signUp(s, req, true));
        s.route("GET", "/api/users/me", req -> {
            JsonObject user = currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject out = StubServer.ok("");
            out.add("user", publicUser(user));
            return out;
        });
        s.route("PUT", "/api/drivers/{driverId}", req -> {
            JsonObject user = currentUser(s, req);
            if (user == null || !str(user, "_id").equals(req.param("driverId"))) return new StubServer.Reply(401, StubServer.error("Not allowed"));
            copy(req, user, PROFILE_FIELDS);
            for (String f : new String[]{"latitude", "longitude"}) {
                if (req.fields.containsKey(f)) user.addProperty(f, Double.parseDouble(req.fields.get(f)));
            }
            if (req.files.contains("driverLicenseImage")) user.addProperty("driverLicenseImage", ProfileEndpoints.keep(req, user, "driverLicenseImage"));
            return publicUser(user);
        });
        s.route("POST", "/api/briefcases/documents/{driverId}", req -> {
            JsonObject user = currentUser(s, req);
            if (user == null || !str(user, "_id").equals(req.param("driverId"))) return new StubServer.Reply(401, StubServer.error("Not allowed"));
            JsonObject docs = briefcase(user);
            for (String d : DOCS) {
                if (req.fields.containsKey(d + "Expiry")) docs.addProperty(d + "Expiry", req.fields.get(d + "Expiry"));
                if (req.files.contains(d)) docs.addProperty(d, ProfileEndpoints.keep(req, user, d));
            }
            return docs;
        });
        s.route("GET", "/api/briefcases/documents/{driverId}", req -> {
            JsonObject user = s.store.find("users", "_id", req.param("driverId"));
            if (user == null || currentUser(s, req) == null) return new StubServer.Reply(404, StubServer.error("No such driver"));
            return briefcase(user);
        });
        s.route("GET", "/api/fleets/driver", req -> {
            JsonObject user = currentUser(s, req);
            JsonObject fleet = user == null ? null : s.store.find("fleets", "driver", str(user, "_id"));
            return fleet != null ? fleet : new StubServer.Reply(404, StubServer.error("No vehicle yet"));
        });
        s.route("POST", "/api/fleets/driver", req -> {
            JsonObject user = currentUser(s, req);
            if (user == null) return new StubServer.Reply(401, StubServer.error("Sign in again"));
            JsonObject fleet = new JsonObject();
            fleet.addProperty("driver", str(user, "_id"));
            return saveVehicle(s.store.insert("fleets", fleet), req);
        });
        s.route("PUT", "/api/fleets/{vehicleId}", req -> {
            JsonObject user = currentUser(s, req);
            JsonObject fleet = s.store.find("fleets", "_id", req.param("vehicleId"));
            if (user == null || fleet == null || !str(user, "_id").equals(str(fleet, "driver"))) {
                return new StubServer.Reply(404, StubServer.error("No such vehicle"));
            }
            return saveVehicle(fleet, req);
        });
    }

    /** The user whose session token the request carries ("JWT token"), or null. */
    public static JsonObject currentUser(StubServer s, StubServer.Request req) {
        if (req.authorization == null) return null;
        JsonObject session = s.store.find("sessions", "token", req.authorization.replaceFirst("^JWT\\s+", ""));
        return session == null ? null : s.store.find("users", "_id", str(session, "user"));
    }

    /** A driver from a sign-up form: the onboarding form has no password, so it waits for approval. */
    private static Object signUp(StubServer s, StubServer.Request req, boolean withPassword) {
        String email = req.param("email");
        if (email == null || email.isEmpty() || req.param("firstName") == null) return StubServer.error("Name and e-mail are required");
        if (s.store.find("users", "email", email) != null) return StubServer.error("This e-mail is already registered");
        if (withPassword && (req.param("password") == null || req.param("password").isEmpty())) return StubServer.error("Password is required");
        JsonObject user = new JsonObject();
        JsonArray roles = new JsonArray();
        roles.add("driver");
        user.add("roles", roles);
        user.addProperty("accountStatus", "pending");
        for (String f : req.fields.keySet()) {
            if (!f.equals("roles") && !f.equals("source")) user.addProperty(f, req.fields.get(f));
        }
        if (!user.has("displayName")) user.addProperty("displayName", req.param("firstName") + " " + req.param("lastName"));
        for (String f : new String[]{"latitude", "longitude"}) {
            if (user.has(f)) user.addProperty(f, Double.parseDouble(str(user, f)));
        }
        JsonObject company = s.store.find("companies", "code", req.param("driverCompanyCode"));
        if (company != null) user.add("driverCompany", company.deepCopy());
        s.store.insert("users", user);
        for (String f : req.files) user.addProperty(f, ProfileEndpoints.keep(req, user, f));
        JsonObject out = StubServer.ok("Thank you for signing up. Your account is waiting for approval.");
        out.add("driver", publicUser(user));
        out.addProperty("token", openSession(s, user));
        return out;
    }

    private static JsonObject saveVehicle(JsonObject fleet, StubServer.Request req) {
        copy(req, fleet, VEHICLE_FIELDS);
        for (String f : new String[]{"capacity", "realOdometer"}) {
            if (req.fields.containsKey(f)) fleet.addProperty(f, Integer.parseInt(req.fields.get(f)));
        }
        for (String f : req.files) fleet.addProperty(f, ProfileEndpoints.keep(req, fleet, f));
        return fleet;
    }

    private static JsonObject briefcase(JsonObject user) {
        if (!user.has("briefcaseDocuments")) user.add("briefcaseDocuments", new JsonObject());
        return user.getAsJsonObject("briefcaseDocuments");
    }

    private static String openSession(StubServer s, JsonObject user) {
        JsonObject session = new JsonObject();
        session.addProperty("token", UUID.randomUUID().toString());
        session.addProperty("user", str(user, "_id"));
        s.store.insert("sessions", session);
        return str(session, "token");
    }

    private static JsonObject publicUser(JsonObject user) {
        JsonObject copy = user.deepCopy();
        copy.remove("password");
        return copy;
    }

    private static void copy(StubServer.Request req, JsonObject into, String[] fields) {
        for (String f : fields) {
            if (req.fields.containsKey(f)) into.addProperty(f, req.fields.get(f));
        }
    }

    private static String str(JsonObject o, String field) {
        JsonElement e = o.get(field);
        return e == null || e.isJsonNull() ? "" : e.getAsString();
    }
}
