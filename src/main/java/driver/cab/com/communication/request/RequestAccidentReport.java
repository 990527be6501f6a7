/*
 * Retrofit endpoints for accident reports, each sending the caller's Authorization header: list
 * all reports and fetch one by id, create with POST, update with PUT to the same id, upload photos
 * as multipart, then ask for a generated report.
 */
package driver.cab.com.communication.request;

import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.communication.response.CommonResponse;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/** The driver's accident reports: one step saved at a time, then the photos, then the PDF. */
public interface RequestAccidentReport {

    @GET("/api/accidentalreports/")
    Call<List<AccidentalReport>> getAccidentalReports(@Header("Authorization") String authkey);

    @GET("/api/accidentalreports/{id}")
    Call<AccidentalReport> getAccidentalReport(@Header("Authorization") String authkey, @Path("id") String id);

    /**
     * The body is a prebuilt string sent with a JSON content type, so the caller serializes the
     * report before calling.
     */
    @POST("/api/accidentalreports/")
    @Headers("Content-Type: application/json")
    Call<AccidentalReport> submitAccidentalReport(@Header("Authorization") String authkey, @Body String body);

    @PUT("/api/accidentalreports/{id}")
    @Headers("Content-Type: application/json")
    Call<AccidentalReport> saveAccidentalReport(@Header("Authorization") String authkey, @Path("id") String id, @Body String body);

    /**
     * Each map key becomes a part name and each RequestBody its content, so the caller picks the
     * part names and media types.
     */
    @Multipart
    @PUT("/api/accidentalreports/{id}/photos")
    Call<AccidentalReport> submitImagesAndGenerateReport(@Header("Authorization") String authkey, @Path("id") String id, @PartMap Map<String, RequestBody> map);

    /**
     * The type value goes out as a query parameter; Retrofit leaves it off when null.
     */
    @GET("/api/generateaccidentalreports/{id}")
    Call<CommonResponse> generateAccidentalReport(@Header("Authorization") String authkey, @Path("id") String id, @Query("type") String type);
}
