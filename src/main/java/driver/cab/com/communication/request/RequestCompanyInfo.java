/*
 * Retrofit service with a single GET that takes no parameters or headers and returns the companies
 * a driver can pick from.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.response.CompaniesInfoResponse;
import driver.cab.com.utils.APIUtils;

import retrofit2.Call;
import retrofit2.http.GET;

public interface RequestCompanyInfo {

    @GET(APIUtils.GET_COMPANIES_INFO_URL)
    Call<CompaniesInfoResponse> getCompaniesList();
}
