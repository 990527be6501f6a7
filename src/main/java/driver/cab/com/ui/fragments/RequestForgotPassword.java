/*
 * Declares a Retrofit service with one form-encoded POST to the forgot-password endpoint, which
 * sends the role and email as form fields and returns a CommonResponse.
 */
package driver.cab.com.ui.fragments;

import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.utils.APIUtils;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.POST;

public interface RequestForgotPassword {

    @FormUrlEncoded
    @POST(APIUtils.FORGOT_PASSWORD)
    Call<CommonResponse> request(@Field("roles") String role, @Field("email") String email);
}
