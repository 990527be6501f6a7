/*
 * Retrofit service with one GET whose reply is a bare JSON array of corporate users rather than a
 * wrapped response.
 */
package driver.cab.com.communication.request;

import java.util.List;

import driver.cab.com.communication.models.CorporateUser;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;

/**
 * The corporate clients of the dispatcher's company.
 */
public interface RequestCorporateUsers {

    /**
     * The caller passes the complete Authorization header value, because Retrofit adds no prefix
     * or scheme to it.
     */
    @GET("/api/cooperates")
    Call<List<CorporateUser>> request(@Header("Authorization") String authkey);
}
