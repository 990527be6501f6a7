/*
 * Retrofit builds a GET request from EMAIL_VERIFY_URL with the email appended as the last path
 * segment.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.response.EmailVerifyResponse;
import driver.cab.com.utils.APIUtils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Path;

public interface EmailVerify {

    /**
     * Retrofit URL-encodes the email before putting it in the path.
     */
    @GET(APIUtils.EMAIL_VERIFY_URL + "{email}")
    Call<EmailVerifyResponse> onResponse(@Path("email") String email);
}
