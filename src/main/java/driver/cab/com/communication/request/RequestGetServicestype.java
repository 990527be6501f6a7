/*
 * Retrofit service for the service-type catalogue, the driver's maintenance entries and a
 * root-path probe of the server.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.models.Maintenances;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.GetServicesTypesResponce;
import driver.cab.com.utils.APIUtils;

import java.util.List;

import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

public interface RequestGetServicestype {

    /**
     * Sends no Authorization header, unlike getMaintenances below.
     */
    @GET(APIUtils.GET_LIST_SERVICES_URL)
    Call<GetServicesTypesResponce> getList();

    /** The signed-in driver's maintenance entries. */
    @GET(APIUtils.GET_LIST_MAINTENACES_URL)
    Call<List<Maintenances>> getMaintenances(@Header("Authorization") String authorization);

    /**
     * Requests the root path of the base URL and maps whatever JSON comes back onto
     * CommonResponse.
     */
    @GET("/")
    Call<CommonResponse> testAPI();
}
