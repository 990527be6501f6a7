/*
 * One form-encoded POST sends a new driver's names and phone number with the caller's
 * Authorization header.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.response.AddDriverResponse;
import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

/**
 * A dispatcher adds a driver by name and phone number.
 */
public interface RequestAddDriver {

    /**
     * Each argument becomes a form field of the same name; Retrofit drops a field whose value is
     * null.
     */
    @FormUrlEncoded
    @POST("/api/drivers/dispatcher")
    Call<AddDriverResponse> request(@Header("Authorization") String authkey, @Field("firstName") String firstName,
                                    @Field("lastName") String lastName, @Field("legalName") String legalName,
                                    @Field("contactNumber") String contactNumber);
}
