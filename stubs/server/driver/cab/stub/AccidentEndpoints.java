/*
 * Serves accident reports from the shared Store's "accidentalreports" collection, stamping each
 * new one with the requesting driver and the track id of its "job" dispatch when that dispatch is
 * found. Later PUTs merge the body's keys over the stored object. The photos PUT replaces all
 * three photo groups with addresses of the files uploaded under each group name, and sets the step
 * to "8" unless a step field is sent. Generating a report flattens its answers into text lines,
 * writes a minimal PDF of them into "pdfs" under the report id plus ".pdf", and GET /pdf/{name}
 * returns that text or a 404.
 */
package driver.cab.stub;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.time.Instant;
import java.util.ArrayList;
import java.util.List;

/**
 * Accident reports: a report is created by its first step, each later step merges its section
 * into it, the photos step keeps the pictures (served from their addresses), and a finished report
 * is generated as a PDF of its answers that the app then downloads from /pdf/NAME.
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
                for (int i = 0; i < req.files.size(); i++) {
                    if (req.files.get(i).equals(group)) names.add(ProfileEndpoints.fileUrl(r.get("driver").getAsString(), ProfileEndpoints.keep(req, i)));
                }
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
            List<String> lines = new ArrayList<>();
            lines.add(req.param("type") + " accident report, trip " + r.get("trackId").getAsString());
            answers("", r, lines);
            pdf.addProperty("text", pdf(lines));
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

    /** The report's answers as "section, field: value" lines (a list of photos as their count); ids and coordinates left out. */
    private static void answers(String section, JsonObject o, List<String> lines) {
        for (String k : o.keySet()) {
            JsonElement v = o.get(k);
            if (k.matches("_id|driver|job|step|trackId|coords") || v.isJsonNull()) continue;
            String name = section + k.replaceAll("([a-z])([A-Z])", "$1 $2").toLowerCase();
            if (v.isJsonObject()) {
                answers(name + ", ", v.getAsJsonObject(), lines);
            } else if (!v.isJsonArray()) {
                lines.add(name + ": " + v.getAsString());
            } else if (v.getAsJsonArray().size() > 0 && !v.getAsJsonArray().get(0).isJsonObject()) {
                lines.add(name + ": " + v.getAsJsonArray().size());
            } else {
                for (int i = 0; i < v.getAsJsonArray().size(); i++) answers(name + " " + (i + 1) + ", ", v.getAsJsonArray().get(i).getAsJsonObject(), lines);
            }
        }
    }

    /** A PDF showing the lines of text, 48 to a page. */
    static String pdf(List<String> lines) {
        int pages = Math.max(1, (lines.size() + 47) / 48);
        List<String> objects = new ArrayList<>();
        objects.add("<< /Type /Catalog /Pages 2 0 R >>");
        StringBuilder kids = new StringBuilder();
        for (int p = 0; p < pages; p++) kids.append(4 + 2 * p).append(" 0 R ");
        objects.add("<< /Type /Pages /Kids [" + kids + "] /Count " + pages + " >>");
        objects.add("<< /Type /Font /Subtype /Type1 /BaseFont /Helvetica >>");
        for (int p = 0; p < pages; p++) {
            StringBuilder content = new StringBuilder("BT /F1 11 Tf 14 TL 50 750 Td");
            for (String line : lines.subList(p * 48, Math.min(lines.size(), (p + 1) * 48))) {
                content.append(" (").append(line.replace("\\", "").replace("(", "").replace(")", "")).append(") '");
            }
            content.append(" ET");
            objects.add("<< /Type /Page /Parent 2 0 R /MediaBox [0 0 612 792] /Contents " + (5 + 2 * p) + " 0 R /Resources << /Font << /F1 3 0 R >> >> >>");
            objects.add("<< /Length " + content.length() + " >>\nstream\n" + content + "\nendstream");
        }
        StringBuilder out = new StringBuilder("%PDF-1.4\n");
        int[] offsets = new int[objects.size()];
        for (int i = 0; i < objects.size(); i++) {
            offsets[i] = out.length();
            out.append(i + 1).append(" 0 obj\n").append(objects.get(i)).append("\nendobj\n");
        }
        int xref = out.length();
        out.append("xref\n0 ").append(objects.size() + 1).append("\n0000000000 65535 f \n");
        for (int o : offsets) out.append(String.format("%010d 00000 n \n", o));
        out.append("trailer\n<< /Size ").append(objects.size() + 1).append(" /Root 1 0 R >>\nstartxref\n").append(xref).append("\n%%EOF\n");
        return out.toString();
    }
}
