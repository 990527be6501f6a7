package driver.cab.com.calculations;

import android.content.Context;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.communication.models.FareParameters;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Builds the socket payloads of the fare estimate and of an offline trip's sync.
 */
public class JobCalculation {

    /**
     * The driver's rates with the current, pickup and drop-off points, as the fare estimate
     * request carries them.
     */
    public static JSONObject getFareJobObject(Context context, FareParameters fareParameters) {
        try {
            return new JSONObject(new Gson().toJson(fareParameters, FareParameters.class));
        } catch (JSONException e) {
            e.printStackTrace();
            return new JSONObject();
        }
    }

    /**
     * The stored trip with its id under jobId, as the offline sync sends it.
     */
    public static JSONObject getSyncJobs(Context context, String jobId) {
        return TripDynamicFareCalculation.getSyncJobs(context, jobId);
    }
}
