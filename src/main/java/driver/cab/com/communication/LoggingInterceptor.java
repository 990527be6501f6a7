/*
 * Wraps each OkHttp call. It logs the request line, lets the chain run the call, then logs the
 * response code and the elapsed time, and returns the response unchanged.
 */
package driver.cab.com.communication;

import android.util.Log;

import java.io.IOException;

import okhttp3.Interceptor;
import okhttp3.Request;
import okhttp3.Response;

/**
 * Logs each server call: method, address, status and how long it took.
 */
public class LoggingInterceptor implements Interceptor {

    private static final String TAG = "OkHttp";

    @Override
    public Response intercept(Chain chain) throws IOException {
        Request request = chain.request();
        long start = System.nanoTime();
        Log.d(TAG, "--> " + request.method() + " " + request.url());
        // If proceed throws, the IOException passes through and no response line is logged.
        Response response = chain.proceed(request);
        // The nanosecond difference divided by 1,000,000 gives whole milliseconds, so 250,400,000
        // ns logs as 250ms.
        Log.d(TAG, "<-- " + response.code() + " " + request.url() + " (" + (System.nanoTime() - start) / 1000000 + "ms)");
        return response;
    }
}
