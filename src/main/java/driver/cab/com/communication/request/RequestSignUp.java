package driver.cab.com.communication.request;

import java.util.Map;

import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AddDriverResponse;
import driver.cab.com.communication.response.BriefcaseDocuments;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.SignUpResponse;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.models.Vehicle;
import okhttp3.RequestBody;
import retrofit2.Call;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;

/**
 * Sign-up of a driver and the profile, documents and vehicle the driver completes afterwards.
 * Paths without a leading slash are relative to APIUtils.SERVER_URL (".../api/").
 */
public interface RequestSignUp {

    //SIGN UP WITH COMPANY CODE, PERSONAL INFO AND DOCUMENTS
    @Multipart
    @POST("auth/signup")
    Call<SignUpResponse> request(@PartMap Map<String, RequestBody> map);

    //SIGN UP (ONBOARDING): BASIC INFO AND FILES
    @Multipart
    @POST("drivers/onboard")
    Call<SignUpResponse> requestDriverOnBoard(@PartMap Map<String, RequestBody> map);

    //SIGNED-IN DRIVER'S PROFILE
    @GET("users/me")
    Call<SigninResponse> getDriverInfo(@Header("Authorization") String authkey);

    //UPDATE DRIVER'S PERSONAL INFO
    @Multipart
    @PUT("drivers/{driverId}")
    Call<User> updateDriverMultipart(@Header("Authorization") String authkey, @Path("driverId") String driverId, @PartMap Map<String, RequestBody> map);

    //DRIVER'S DOCUMENTS
    @GET("briefcases/documents/{driverId}")
    Call<BriefcaseDocuments> getDriverDocs(@Header("Authorization") String authkey, @Path("driverId") String driverId);

    @Multipart
    @POST("briefcases/documents/{driverId}")
    Call<BriefcaseDocuments> uploadDriverDoc(@Header("Authorization") String authkey, @Path("driverId") String driverId, @PartMap Map<String, RequestBody> map);

    //DRIVER'S VEHICLE
    @GET("fleets/driver")
    Call<Vehicle> getDriverVehicleInfo(@Header("Authorization") String authkey);

    @GET("fleets/driver")
    Call<CommonResponse> getDriverVehicleInfo222(@Header("Authorization") String authkey);

    @Multipart
    @POST("fleets/driver")
    Call<Vehicle> uploadDriverVehicleInfo(@Header("Authorization") String authkey, @PartMap Map<String, RequestBody> map);

    @Multipart
    @PUT("fleets/{vehicleId}")
    Call<Vehicle> updateDriverVehicleInfo(@Header("Authorization") String authkey, @Path("vehicleId") String vehicleId, @PartMap Map<String, RequestBody> map);

    //DISPATCHER ADDS A DRIVER WITH LICENSE IMAGES
    @Multipart
    @POST("/api/drivers/dispatcherwithimages")
    Call<AddDriverResponse> addDriver(@Header("Authorization") String authkey, @PartMap Map<String, RequestBody> map);
}
