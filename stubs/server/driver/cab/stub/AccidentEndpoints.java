package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;

/**
 * Accident reports: a report is created by its first step, each later step merges its section
 * into it, the photos step stores the pictures' names, and a finished report is generated as a
 * PDF the app then downloads from /pdf/NAME.
 */
public class AccidentEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
        Store store = s.store;
        s.route("GET", "/api/accidentalreports", req -> {
            String driver = VehicleEndpoints.driver(s, req);
            JsonArray out = new JsonArray();
            for (JsonElement e : store.all("accidentalreports")) {
                if (driver.equals(e.getAsJsonObject().get("driver").getAsString())) out.add(e);
            }
            return out;
        });
        s.route("GET", "/api/accidentalreports/{id}", req -> report(store, req));
        s.route("POST", "/api/accidentalreports", req -> {
            JsonObject r = req.json.getAsJsonObject().deepCopy();
            r.addProperty("driver", VehicleEndpoints.driver(s, req));
            r.addProperty("step", r.has("step") ? r.get("step").getAsString() : "1");
            // A report names its trip by the trip's track id.
            JsonObject trip = r.has("job") ? store.find("dispatches", "_id", r.get("job").getAsString()) : null;
            r.addProperty("trackId", trip != null && trip.has("trackId") ? trip.get("trackId").getAsString() : "");
            r.addProperty("createdAt", Instant.now().toString());
            return store.insert("accidentalreports", r);
        });
        s.route("PUT", "/api/accidentalreports/{id}", req -> {
            Object found = report(store, req);
            if (!(found instanceof JsonObject)) return found;
            JsonObject r = (JsonObject) found;
            JsonObject body = req.json.getAsJsonObject();
            for (String k : body.keySet()) r.add(k, body.get(k));
            return r;
        });
        s.route("PUT", "/api/accidentalreports/{id}/photos", req -> {
            Object found = report(store, req);
            if (!(found instanceof JsonObject)) return found;
            JsonObject r = (JsonObject) found;
            for (String group : new String[]{"accidentScenes", "ownVehicle", "otherScenes"}) {
                JsonArray names = new JsonArray();
                for (String f : req.files) if (f.equals(group)) names.add(group + "-" + (names.size() + 1) + ".jpg");
                r.add(group, names);
            }
            r.addProperty("step", req.fields.getOrDefault("step", "8"));
            return r;
        });
        s.route("GET", "/api/generateaccidentalreports/{id}", req -> {
            Object found = report(store, req);
            if (!(found instanceof JsonObject)) return found;
            JsonObject r = (JsonObject) found;
            String name = r.get("_id").getAsString() + ".pdf";
            JsonObject pdf = new JsonObject();
            pdf.addProperty("_id", name);
            pdf.addProperty("text", pdf(req.param("type") + " accident report " + r.get("_id").getAsString()));
            store.insert("pdfs", pdf);
            JsonObject ok = StubServer.ok("Report generated");
            ok.addProperty("pdfName", name);
            return ok;
        });
        s.route("GET", "/pdf/{name}", req -> {
            JsonObject pdf = store.find("pdfs", "_id", req.pathParams.get("name"));
            return pdf == null ? new StubServer.Reply(404, StubServer.error("No such file")) : pdf.get("text").getAsString();
        });
    }

    private static Object report(Store store, StubServer.Request req) {
        JsonObject r = store.find("accidentalreports", "_id", req.pathParams.get("id"));
        return r == null ? new StubServer.Reply(404, StubServer.error("No such report")) : r;
    }

    /** A one-page PDF showing the line of text. */
    static String pdf(String line) {
        String content = "BT /F1 18 Tf 50 750 Td (" + line.replace("(", "").replace(")", "") + ") Tj ET";
        String[] objects = {
                "<< /Type /Catalog /Pages 2 0 R >>",
                "<< /Type /Pages /Kids [3 0 R] /Count 1 >>",
                "<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents 4 0 R /Resources << /Font << /F1 5 0 R >> >> >>",
                "<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream",
                "<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>"};
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.length];
        for (int i = 0; i < objects.length; i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects[i]).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.length + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.length + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString();
    }
}
