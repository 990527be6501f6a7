/*
 * Declares the driver app's HTTP endpoints as a Retrofit service, covering profile and photo
 * uploads, check-in and check-out timelines, vehicle inspections, fleets, trip assignments,
 * surveillance snapshots and CTC marketplace trips. Each method returns a Retrofit Call that the
 * caller must execute or enqueue, and a Call runs only once unless cloned. Every method takes the
 * Authorization header value as its first argument. Requests carry data in one of four ways: a
 * pre-serialized JSON string body, a multipart map of parts, URL-encoded form fields, or path and
 * query values.
 */
package driver.cab.com.communication.request;

import driver.cab.com.DispatcherModule.models.CtcMarketObject;
import driver.cab.com.communication.models.AllTimingsObject;
import driver.cab.com.communication.models.CheckInOutObject;
import driver.cab.com.communication.models.ProTip;
import driver.cab.com.communication.models.TripSnapshotObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.response.AssignListItems;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.communication.response.FleetsResponse;
import driver.cab.com.communication.response.ImageUpdateResponce;
import driver.cab.com.communication.response.MedicalTypesResponse;
import driver.cab.com.communication.response.SelectFleetResponse;
import driver.cab.com.communication.response.SigninResponse;
import driver.cab.com.models.DailyInspectionObject;
import driver.cab.com.models.FileUploadPath;
import driver.cab.com.surveillanceCamera.SnapshotVideoObject;
import driver.cab.com.vehicle_inspection.models.VehicleInspectionMainObject;

import java.util.List;
import java.util.Map;

import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.http.Body;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Header;
import retrofit2.http.Headers;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.PUT;
import retrofit2.http.PartMap;
import retrofit2.http.Path;
import retrofit2.http.Query;

/**
 * JSON endpoints take the body as an already built String, so the caller does the serializing, and
 * Content-Type is fixed by the Headers annotation rather than set per call. Multipart methods send
 * each map entry as one part named by its key. Retrofit leaves out a null Query or Field argument
 * but rejects a null Path argument, so ids used in paths must be present. The path /api/fleets/all
 * is declared twice: requestFleetAPI posts a body and parses SelectFleetResponse, while
 * requestAllFleetAPI posts no body and parses FleetsResponse. Check-out uses PUT on
 * /api/timelines/{id}, the same collection that check-in POSTs to.
 */
public interface RequestAPIs {

    //POST MULTIPART API 's

    //ADD PHOTO
    @Multipart
    @POST("/api/users/picture")
    Call<SigninResponse> uploadPhoto(@Header("Authorization") String authkey, @PartMap Map<String, RequestBody> map);

    //UPDATE USER SIGNATURE
    @Multipart
    @POST("/api/drivers/signature/{driverId}")
    Call<ImageUpdateResponce> requestUpdateDriverSignature(@Header("Authorization") String authkey, @Path("driverId") String driverId, @PartMap Map<String, RequestBody> mapstring);


    //UPDATE DRIVER DOCUMENTS
    @Multipart
    @POST("/api/drivers/documents/{driverId}")
    Call<ImageUpdateResponce> updateDocuments(@Header("Authorization") String authkey, @Path("driverId") String driverId, @PartMap Map<String, RequestBody> map);

    //UPLOAD SIGNATURE WITH VEHICLE INSPECTION REPORT
    @Multipart
    @PUT("/api/vehicleinspections")
    Call<FileUploadPath> uploadSignatureImage(@Header("Authorization") String authkey, @PartMap Map<String, RequestBody> map);


    // POST API 's
    @POST("/api/users/password")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> updatePassword(@Header("Authorization") String authkey, @Body String body);

    //GET DRIVER PROFILE
    @GET("/api/drivers/{driverId}")
    Call<User> getActiveProfileInfo(@Header("Authorization") String authkey, @Path("driverId") String driverId);

    //SUBMIT DROP TYPES AND TIMES
    @POST("/api/medicaltypes")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> submitDropTypesAndTimesAPI(@Header("Authorization") String authkey, @Body String body);

    //GET TRIP SNAPSHOT
    @GET("/api/fwas")
    Call<List<TripSnapshotObject>> getFWASSnapshot(@Header("Authorization") String authkey, @Query("assign") String assignId,@Query("job") String jobId);

    //CHECK - IN
    @POST("/api/timelines")
    @Headers("Content-Type: application/json")
    Call<CheckInOutObject> checkInAPI(@Header("Authorization") String authkey, @Body String body);

    //CHECK - OUT
    @PUT("/api/timelines/{id}")
    @Headers("Content-Type: application/json")
    Call<CheckInOutObject> checkOutAPI(@Header("Authorization") String authkey, @Path("id") String taskId, @Body String body);

    //CREATE VEHICLE INSPECTION REPORT
    @POST("/api/vehicleinspections")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> createVehicleInspectionReport(@Header("Authorization") String authkey, @Body String body);

    //AMEND VEHICLE INSPECTION REPORT
    @PUT("/api/vehicleinspections/{vehicleInspectionId}")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> updateVehicleInspectionReport(@Header("Authorization") String authkey, @Path("vehicleInspectionId") String vehicleInspectionId,@Body String body);

    //GET VEHICLE INSPECTION REPORTS
    @GET("/api/vehicleinspections")
    Call<List<VehicleInspectionMainObject>> fetchFleetInspectionAPI(@Header("Authorization") String authkey,@Query("fleet") String fleetId);

    //GET CURRENT DRIVER TIMELINE
    @GET("/api/timelines/current")
    Call<CheckInOutObject> getCurrentTimingAPI(@Header("Authorization") String authkey);

    //GET DRIVER TIMINGS
    @GET("/api/timelines")
    Call<List<AllTimingsObject>> getCheckInOutTimingsAPI(@Header("Authorization") String authkey, @Query("startDate") String start_date, @Query("endDate") String end_date);

    //GET TIMELINE BASED ON DATE
    @GET("/api/timelines/{timelineId}")
    Call<CheckInOutObject> getDayTimelinesAPI(@Header("Authorization") String authkey, @Path("timelineId") String timelineId);

    //UPDATE DAY END ODOMETER
    @PUT("/api/vehciledailyinspections/{vehicleInspectionId}")
    @Headers("Content-Type: application/json")
    Call<DailyInspectionObject> updateDayEndOdometer(@Header("Authorization") String authkey, @Path("vehicleInspectionId") String vehicleInspectionId, @Body String body);

    //GET CURRENT DAILY INSPECTION
    @GET("/api/vehciledailyinspections/current")
    Call<DailyInspectionObject> getCurrentDailyInspection(@Header("Authorization") String authkey, @Query("fleet") String fleetId);

    //GET DROP TYPES AND TIMES
    @GET("/api/medicaltypes")
    Call<MedicalTypesResponse> getDropTypesAndTimesAPI(@Header("Authorization") String authkey, @Query("state") String stateId);

    //GET PRO-TIPS
    @GET("/api/protips")
    Call<List<ProTip>> getProTipsAPI(@Header("Authorization") String authkey);

    //SUBMIT CUSTOMER REVIEW
    @POST("/api/companies/review/{companyId}")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> submitCustomerReview(@Header("Authorization") String authkey, @Path("companyId") String companyId, @Body String body);

    //SEND SNAPSHOT FOR FWAS
    @FormUrlEncoded
    @POST("/api/fwas")
    Call<CommonResponse> sendSnapshotForFWAS(@Header("Authorization") String authkey, @Field("assign") String assignId, @Field("imageSrc") String fileName, @Field("status") String status);

    //SEND SNAPSHOT REPORT
    @Multipart
    @POST("/api/snapshots/driver")
    Call<CommonResponse> submitSurveillanceCameraFile(@Header("Authorization") String authkey, @PartMap Map<String, RequestBody> map);

    //ALL FLEETS
    @POST("/api/fleets/all")
    @Headers("Content-Type: application/json")
    Call<SelectFleetResponse> requestFleetAPI(@Header("Authorization") String authkey, @Body String body);

    //REQUEST FLEET INFO
    @POST("/api/fleets/getfleetInfo")
    @Headers("Content-Type: application/json")
    Call<SelectFleetResponse> requestFleetInfoAPI(@Header("Authorization") String authkey, @Body String body);

    //FORWARD SELECTED TRIPS
    @POST("/api/assigns/selectedtrips/")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> forwardMultiTripsAPI(@Header("Authorization") String authkey, @Body String body);

    //REQUEST ALL FLEETS
    @POST("/api/fleets/all")
    @Headers("Content-Type: application/json")
    Call<FleetsResponse> requestAllFleetAPI(@Header("Authorization") String authkey);

    //API TO MARK TRIP IS COMPLETED
    @POST("/api/assigns/markcompleted")
    @Headers("Content-Type: application/json")
    Call<AssignListItems.AssignsJob> markTripAsCompleted(@Header("Authorization") String authkey, @Body String body);

    //API FOR CREATING DAILY VEHICLE INSPECTION REPORT
    @POST("/api/vehciledailyinspections")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> createDailyVehicleInspectionReport(@Header("Authorization") String authkey, @Body String body);

    //API FOR GETTING SURVEILLANCE CAMERA HISTORY
    @GET("/api/snapshots")
    Call<List<SnapshotVideoObject>> getDriverSurveillanceHistory(@Header("Authorization") String authkey, @Query("driver") String driverId);

    //API FOR CLONE TRIP
    @GET("/api/assigns/clonetrip/{assignId}")
    Call<CommonResponse> cloneTripAPI(@Header("Authorization") String authkey, @Path("assignId") String assignId);

    //GET CTC MARKETPLACE TRIPS
    @GET("/api/brokersettings/ctc")
    Call<List<CtcMarketObject>> getCtcMarketplaceTrips(@Header("Authorization") String authkey);

    //API FOR CTC TRIP CLAIM
    @PUT("/api/brokersettings/ctc")
    @Headers("Content-Type: application/json")
    Call<CommonResponse> claimCTCTrip(@Header("Authorization") String authkey, @Body String body);
}
