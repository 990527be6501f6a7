package driver.cab.stub;

import com.google.gson.JsonObject;

/**
 * Stub endpoints of the app settings: the app version the server publishes per platform.
 */
public class SettingsEndpoints implements StubServer.Endpoints {

    @Override
    public void register(StubServer s) {
        s.route("GET", "/api/versions/driver/{platform}", req -> {
            JsonObject v = s.store.find("versions", "platform", req.param("platform"));
            return v != null ? v : new StubServer.Reply(404, StubServer.error("No version for " + req.param("platform")));
        });
    }
}
