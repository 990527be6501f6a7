/*
 * Retrofit service that checks a company code: it sends the code as the "code" query parameter and
 * maps the reply onto a CompanyResponse.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.response.CompanyResponse;
import driver.cab.com.utils.APIUtils;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Query;

public interface RequestCompanies {

    @GET(APIUtils.COMPANY_DRIVER_URL)
    Call<CompanyResponse> request(@Query("code") String code);
}
