/*
 * One form-encoded POST links a driver id to a fleet id and records the odometer.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.response.CommonResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A dispatcher puts a driver on a fleet vehicle.
 */
public interface RequestAssignedFleet {

    /**
     * fleetId and driverId go out as fleet and driver; the int odometer is written as its decimal
     * text.
     */
    @FormUrlEncoded
    @POST("/api/fleets/assignfleet")
    Call<CommonResponse> request(@Header("Authorization") String authkey, @Field("fleet") String fleetId,
                                 @Field("driver") String driverId, @Field("realOdometer") int realOdometer);
}
