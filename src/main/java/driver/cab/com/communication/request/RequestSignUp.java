/*
 * Retrofit service for driver sign-up, profile updates, certificate uploads and the driver's
 * vehicle. Most calls send multipart bodies built from a map of part name to RequestBody. Calls
 * that act on an existing driver or vehicle take the full Authorization header value, and some
 * also take an id that is appended to a URL constant.
 */
package driver.cab.com.communication.request;

import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AddDriverResponse;
import driver.cab.com.communication.response.BriefcaseDocuments;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.SignUpResponse;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.models.Vehicle;
import driver.cab.com.utils.APIUtils;

import java.util.Map;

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
 * Sign-up and the driver's own profile, documents and vehicle.
 */
public interface RequestSignUp {

    /**
     * Each map key becomes a part name and its RequestBody becomes that part's content, so file
     * and text fields share one map.
     */
    @Multipart
    @POST(APIUtils.SIGNUP_URL)
    Call<SignUpResponse> request(@PartMap Map<String, RequestBody> map);

    @Multipart
    @POST(APIUtils.SIGNUP_DRIVER_ONBOARD_URL)
    Call<SignUpResponse> requestDriverOnBoard(@PartMap Map<String, RequestBody> map);

    /**
     * The URL is the constant followed directly by the driverId, so the constant must carry any
     * separating slash itself.
     */
    @Multipart
    @PUT(APIUtils.UPDATE_DRIVER_ONBOARD_URL + "{driverId}")
    Call<User> updateDriverMultipart(@Header("Authorization") String authkey, @Path("driverId") String driverId, @PartMap Map<String, RequestBody> map);

    /**
     * Posts to the same URL that getDriverDocs reads with GET; both return the certificate set as
     * BriefcaseDocuments.
     */
    @Multipart
    @POST(APIUtils.UPLOAD_DRIVER_DOC_URL + "{driverId}")
    Call<BriefcaseDocuments> uploadDriverDoc(@Header("Authorization") String authkey, @Path("driverId") String driverId, @PartMap Map<String, RequestBody> map);

    @GET(APIUtils.UPLOAD_DRIVER_DOC_URL + "{driverId}")
    Call<BriefcaseDocuments> getDriverDocs(@Header("Authorization") String authkey, @Path("driverId") String driverId);

    @GET(APIUtils.GET_DRIVER_INFO_URL)
    Call<SigninResponse> getDriverInfo(@Header("Authorization") String authkey);

    /**
     * Reads the same endpoint as getDriverVehicleInfo222, but maps the body onto Vehicle instead
     * of CommonResponse.
     */
    @GET(APIUtils.UPLOAD_DRIVER_VEHICLE_INFO_URL)
    Call<Vehicle> getDriverVehicleInfo(@Header("Authorization") String authkey);

    @GET(APIUtils.UPLOAD_DRIVER_VEHICLE_INFO_URL)
    Call<CommonResponse> getDriverVehicleInfo222(@Header("Authorization") String authkey);

    /**
     * POST to the vehicle URL with no id, while updateDriverVehicleInfo uses PUT with the
     * vehicleId appended.
     */
    @Multipart
    @POST(APIUtils.UPLOAD_DRIVER_VEHICLE_INFO_URL)
    Call<Vehicle> uploadDriverVehicleInfo(@Header("Authorization") String authkey, @PartMap Map<String, RequestBody> map);

    /**
     * Sends the driver's fields and images in one multipart map; the reply carries the created
     * driver.
     */
    @Multipart
    @POST(APIUtils.ADD_DRIVER_WITH_IMAGES_URL)
    Call<AddDriverResponse> addDriver(@Header("Authorization") String authkey, @PartMap Map<String, RequestBody> map);

    @Multipart
    @PUT(APIUtils.UPDATE_DRIVER_VEHICLE_INFO_URL + "{vehicleId}")
    Call<Vehicle> updateDriverVehicleInfo(@Header("Authorization") String authkey, @Path("vehicleId") String vehicleId, @PartMap Map<String, RequestBody> map);
}
