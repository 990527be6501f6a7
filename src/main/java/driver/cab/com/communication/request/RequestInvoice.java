package driver.cab.com.communication.request;

import driver.cab.com.communication.response.CommonResponse;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.POST;
import retrofit2.http.Path;

/**
 * Asks the server to send a trip's invoice to an e-mail address or phone number.
 */
public interface RequestInvoice {

    @POST("/api/dispatches/invoice/{jobId}")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> requestInvoice(@Header("Authorization") String authkey, @Path("jobId") String jobId, @Body String body);
}
