package driver.cab.com.communication.request;

import driver.cab.com.communication.response.DriverCurrentFleetResponse;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The vehicle the server has the driver on now.
 */
public interface RequestDriverCurrentFleet {

    @GET("/api/fleets/currentfleet")
    Call<DriverCurrentFleetResponse> request(@Header("Authorization") String authkey);
}
