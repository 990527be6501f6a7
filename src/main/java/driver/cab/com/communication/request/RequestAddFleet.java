/*
 * One form-encoded POST sends a vehicle's odometer, model, number, color, setiDecall value and
 * VIN.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.response.CommonResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A dispatcher adds a vehicle to the company's fleet.
 */
public interface RequestAddFleet {

    /**
     * Parameter names differ from the wire names: makeAndModel is sent as driverCarModel and
     * registration as driverCarNumber, so keep the annotations when renaming.
     */
    @FormUrlEncoded
    @POST("/api/fleets/dispatcher")
    Call<CommonResponse> request(@Header("Authorization") String authkey, @Field("realOdometer") String realOdometer,
                                 @Field("driverCarModel") String makeAndModel, @Field("driverCarNumber") String registration,
                                 @Field("driverCarColor") String color, @Field("setiDecall") String setiDecall,
                                 @Field("vin") String vin);
}
