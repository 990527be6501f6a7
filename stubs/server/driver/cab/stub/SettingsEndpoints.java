package driver.cab.stub;

import com.google.gson.JsonObject;

/**
 * Stub endpoints of the app settings: the app version the server publishes per platform, and the
 * privacy policy and terms pages the app opens (R.string.url_privacy, url_terms).
 */
public class SettingsEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
        s.route("GET", "/api/versions/driver/{platform}", req -> {
            JsonObject v = s.store.find("versions", "platform", req.param("platform"));
            return v != null ? v : new StubServer.Reply(404, StubServer.error("No version for " + req.param("platform")));
        });
        s.route("GET", "/privacy", req -> page("Privacy Policy",
                "While you are on duty the app sends your location to dispatch, so trips can be offered and followed.",
                "Trip details, signatures, photos and documents you upload are kept for your company and its records.",
                "Your account details are shared only with your company and the people it dispatches you for."));
        s.route("GET", "/terms", req -> page("Terms and Conditions",
                "You drive for your company and follow its rules and the law while on a trip.",
                "You keep your license, insurance and vehicle documents current and up to date in the app.",
                "Trips, fares and payments are recorded as the app reports them to your company."));
    }

    private static StubServer.Reply page(String title, String... paragraphs) {
        StringBuilder html = new StringBuilder("<html><head><title>" + title + "</title></head><body><h1>" + title + "</h1>");
        for (String p : paragraphs) html.append("<p>").append(p).append("</p>");
        return new StubServer.Reply(200, html.append("</body></html>").toString(), "text/html; charset=utf-8");
    }
}
