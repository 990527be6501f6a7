package driver.cab.com.testing;

import android.content.Context;

import com.google.gson.Gson;

import driver.cab.com.R;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.io.IOException;

import okhttp3.FormBody;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * A driver who has set the app up and signed in before: the configuration is finished, the company
 * chosen and the stub server's sign-in reply is stored the way the sign-in screen stores it.
 */
public final class Driver {

    public static final String EMAIL = "driver@example.com";
    public static final String PASSWORD = "secret1";

    private Driver() {
    }

    public static SigninResponse signedIn(Context context) {
        return signedIn(context, EMAIL, PASSWORD);
    }

    /** The same, for another seeded account (e.g. the dispatcher). */
    public static SigninResponse signedIn(Context context, String email, String password) {
        StubServer.reset();
        Request request = new Request.Builder()
                .url("http://127.0.0.1:" + StubServer.PORT + "/api/auth/signin")
                .post(new FormBody.Builder().add("email", email).add("password", password).build())
                .build();
        try (Response response = new OkHttpClient().newCall(request).execute()) {
            SigninResponse reply = new Gson().fromJson(response.body().string(), SigninResponse.class);
            SharedPrefers.saveInteger(context, "prefAppConfig", 6);
            SharedPrefers.saveString(context, "pref_company_url", context.getString(R.string.live_ip));
            UserData.persistUser(context, reply.getUser());
            UserData.persistToken(context, reply.getToken());
            UserData.persistProfileInfo(context, reply.getUser());
            return reply;
        } catch (IOException e) {
            throw new AssertionError(e);
        }
    }
}
