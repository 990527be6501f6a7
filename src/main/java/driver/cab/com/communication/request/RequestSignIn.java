/*
 * Retrofit service that signs a user in by posting email, password and role as form fields,
 * returning a SigninResponse.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.utils.APIUtils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestSignIn {

    @FormUrlEncoded
    @POST(APIUtils.SIGNIN_URL)
    Call<SigninResponse> login(@Field("email") String email, @Field("password") String password, @Field("roles") String role);
}
