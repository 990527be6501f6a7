/*
 * Static launch helpers that open the app's screens with the inputs each one needs. Each method
 * builds an explicit Intent for one target screen, puts its arguments under string keys, and
 * starts it in one of two ways: with startActivity when nothing comes back, or with
 * startActivityForResult and a request code, so the calling Activity's or Fragment's
 * onActivityResult receives the answer. Many launchers come as overload families, where the short
 * forms delegate to a long form and fill in a default request code or default extras. The class
 * keeps no state, so calls can come in any order. A few methods do something other than launch an
 * activity: one shows a dialog fragment, one commits a fragment transaction, and one picks between
 * two screens based on the stored user and connectivity.
 */
package driver.cab.com.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.fragment.app.FragmentManager;

import driver.cab.com.AccidentialReoprtingModule.activities.BasicInfoActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.DateAndLocationActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.DriverAccountOfAccidentActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.DriverVehicleDamageInfoActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.OtherVehicleDamageInfoActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.PassengerInVehicleActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.PhotosGridActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.ScenesPhotosActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.SelectTripActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.WitnessActivity;
import driver.cab.com.DispatcherModule.ui.activities.ActiveDriverProfileInfoActivity;
import driver.cab.com.DispatcherModule.ui.activities.ActiveDriverTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.ActiveDriversListActivity;
import driver.cab.com.DispatcherModule.ui.activities.AddDriverActivity;
import driver.cab.com.DispatcherModule.ui.activities.AddFleetActivity;
import driver.cab.com.DispatcherModule.ui.activities.AlcMarketplaceActivity;
import driver.cab.com.DispatcherModule.ui.activities.AllTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.ApproachingTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.CreateNEMTTripActivity;
import driver.cab.com.DispatcherModule.ui.activities.CtcMarketplaceActivity;
import driver.cab.com.DispatcherModule.ui.activities.DispatcherDashboardActivity;
import driver.cab.com.DispatcherModule.ui.activities.FleetActivity;
import driver.cab.com.DispatcherModule.ui.activities.ForwardedTripsListActivity;
import driver.cab.com.DispatcherModule.ui.activities.FutureTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.MarkedReadyTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.NotificationActivity;
import driver.cab.com.DispatcherModule.ui.activities.PastTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.PrivatePayTripsActivity;
import driver.cab.com.DispatcherModule.ui.activities.TripsInProgressActivity;
import driver.cab.com.DispatcherModule.ui.activities.VehicleCameraActivity;
import driver.cab.com.DispatcherModule.ui.activities.ViewDriverDetailsActivity;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFarePaymentActivity;
import driver.cab.com.DynamicFareModule.ui.CompanyDynamicFareSignatureFragment;
import driver.cab.com.DynamicFareModule.ui.DropTypeActivity;
import driver.cab.com.DynamicFareModule.ui.NormalDynamicFarePaymentActivity;
import driver.cab.com.DynamicFareModule.ui.TripDynamicFareDetailActivity;
import driver.cab.com.DynamicFareModule.ui.UpdateSignatureActivity;
import driver.cab.com.DynamicFareModule.ui.UpfrontDynamicFareActivity;
import driver.cab.com.MapClasses.MapActivity;
import driver.cab.com.R;
import driver.cab.com.checkin_checkout.CheckinCheckoutActivity;
import driver.cab.com.checkin_checkout.TimeInOutListActivity;
import driver.cab.com.communication.models.AddDriver;
import driver.cab.com.communication.models.CustomLocation;
import driver.cab.com.communication.models.Delivery;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.models.Maintenances;
import driver.cab.com.communication.models.MerchantAccountBean;
import driver.cab.com.communication.models.ProTip;
import driver.cab.com.communication.models.ServerFareCalculation;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.AddTollFragment;
import driver.cab.com.disputeModule.DisputeChatActivity;
import driver.cab.com.line_trips.LineTripsActivity;
import driver.cab.com.protips.ImageViewerActivity;
import driver.cab.com.surveillanceCamera.DriverCameraHistoryActivity;
import driver.cab.com.trips_calendar.TripsCalendarActivity;
import driver.cab.com.ui.ActiveTripsActivity;
import driver.cab.com.ui.AddTollActivity;
import driver.cab.com.ui.AssignJobListActivity;
import driver.cab.com.ui.AssignTripDetailActivity;
import driver.cab.com.ui.BillerNotesActivity;
import driver.cab.com.ui.ChangePasswordActivity;
import driver.cab.com.ui.ChatActivity;
import driver.cab.com.ui.CompanyDriverOnWayActivity;
import driver.cab.com.ui.CompanySignatureActivity;
import driver.cab.com.ui.CreateUrgentTripsActivity;
import driver.cab.com.ui.DailyEarningActivity;
import driver.cab.com.ui.DeliverDetailActivity;
import driver.cab.com.ui.DeliverySignatureActivity;
import driver.cab.com.ui.DriverOnWayActivity;
import driver.cab.com.ui.DriverQrCodeActivity;
import driver.cab.com.ui.DriverSignatureActivity;
import driver.cab.com.ui.EarningMainActivity;
import driver.cab.com.ui.ForwardTripActivity;
import driver.cab.com.ui.GoToStoreActivity;
import driver.cab.com.ui.InsertEscortSignatureActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.MarketplaceDetailsActivity;
import driver.cab.com.ui.OffRecordTripDetailsActivity;
import driver.cab.com.ui.OffRecordTripSignatureActivity;
import driver.cab.com.ui.PdfActivity;
import driver.cab.com.ui.ReciptActivity;
import driver.cab.com.ui.UpFrontPaymentActivity;
import driver.cab.com.ui.UrgentTripDetailsActivity;
import driver.cab.com.ui.WebViewActivity;
import driver.cab.com.ui.fragments.BillerNotesFragment;
import driver.cab.com.ui.fragments.PaymentActivity;
import driver.cab.com.vehicle_inspection.VehicleInspectionActivity;
import driver.cab.com.vehicle_inspection.VehicleInspectionListActivity;
import driver.cab.com.vehicle_inspection.models.VehicleInspectionMainObject;
import driver.cab.com.vehicle_maintenance.ui.AddExpensesActivity;
import driver.cab.com.vehicle_maintenance.ui.AddGasolineActivity;
import driver.cab.com.vehicle_maintenance.ui.AddServiceActivity;
import driver.cab.com.vehicle_maintenance.ui.AddVehicleMaintenaceActivity;
import driver.cab.com.vehicle_maintenance.ui.MaintenanceDetailsActivity;
import driver.cab.com.waypoints.WayPointsActivity;

import java.util.ArrayList;

/**
 * Has no fields and only static methods, so each call stands alone. The extra keys written here
 * are the contract with each target screen: a target that reads a key spelled even slightly
 * differently gets the default value for that key, not the value put here.
 */
public class ActivityUtils {


    /**
     * Does not pass the caller's object on. It passes whatever LocationUtils.getTargetLocation
     * returns when given the caller's latitude, longitude and address. A null location stays null
     * and is put on the intent as a null extra. It then delegates with request code 3452.
     */
    public static void startPickLocation(Fragment fragment, String title, TargetLocation location, boolean isShowDialog) {
        startPickLocation(fragment, title, location == null ? null : LocationUtils.getTargetLocation(location.getLatitude(), location.getLongitude(), location.getAddress()), isShowDialog, 3452);
    }

    /**
     * Activity twin of the Fragment overload above. It uses the same request code 3452, so a
     * screen handling the result sees the same code whichever overload launched the map.
     */
    public static void startPickLocation(Activity activity, String title, TargetLocation location, boolean isShowDialog) {
        startPickLocation(activity, title, location == null ? null : LocationUtils.getTargetLocation(location.getLatitude(), location.getLongitude(), location.getAddress()), isShowDialog, 3452);
    }

    /**
     * Takes its title from a string resource and uses request code 3992 instead of 3452. A caller
     * that opens the map both ways can therefore tell this result apart from a general pick in
     * onActivityResult.
     */
    public static void startCurrentLocation(Activity activity, TargetLocation location, boolean isShowDialog) {
        startPickLocation(activity, activity.getString(R.string.set_current_loaction), location == null ? null : LocationUtils.getTargetLocation(location.getLatitude(), location.getLongitude(), location.getAddress()), isShowDialog, 3992);
    }

    /**
     * Uses request code 3992, the same code as startCurrentLocation. An activity that launches
     * both a stop pick and a current-location pick gets 3992 back for either, so the code alone
     * does not tell them apart.
     */
    public static void startStopLocation(Activity activity, TargetLocation location, boolean isShowDialog) {
        startPickLocation(activity, activity.getString(R.string.set_stop_loaction), location == null ? null : LocationUtils.getTargetLocation(location.getLatitude(), location.getLongitude(), location.getAddress()), isShowDialog, 3992);
    }

    /**
     * Calls fragment.getString to build the title, which needs the fragment attached to a context
     * when this runs.
     */
    public static void startCurrentLocation(Fragment fragment, TargetLocation location, boolean isShowDialog) {
        startPickLocation(fragment, fragment.getString(R.string.set_current_loaction), location == null ? null : LocationUtils.getTargetLocation(location.getLatitude(), location.getLongitude(), location.getAddress()), isShowDialog, 3992);
    }


    /**
     * Main Activity launcher for the map screen. The title, the optional location and the dialog
     * flag go under three fixed keys that MapActivity has to read with the same spelling. The
     * result comes back to this activity's onActivityResult under requestCode.
     */
    public static void startPickLocation(Activity activity, String title, TargetLocation location, boolean isShowDialog, int requestCode) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("traddv", title);
        intent.putExtra("24ssw", location);
        intent.putExtra("ddes", isShowDialog);
        activity.startActivityForResult(intent, requestCode);
    }

    /**
     * Builds the intent from fragment.getContext(), so the fragment must be attached. Because it
     * starts through the fragment rather than its host, the result goes to this fragment's
     * onActivityResult with requestCode.
     */
    public static void startPickLocation(Fragment fragment, String title, TargetLocation location, boolean isShowDialog, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MapActivity.class);
        intent.putExtra("traddv", title);
        intent.putExtra("24ssw", location);
        intent.putExtra("ddes", isShowDialog);
        fragment.startActivityForResult(intent, requestCode);
    }


    /**
     * Shortest Fragment form: no title and no location, only the dialog flag, with the default
     * request code 3452.
     */
    public static void startPickLocation(Fragment fragment, boolean isShowDialog) {
        startPickLocation(fragment, isShowDialog, 3452);
    }

    /**
     * Activity counterpart of the form above, also using 3452.
     */
    public static void startPickLocation(Activity activity, boolean isShowDialog) {
        startPickLocation(activity, isShowDialog, 3452);
    }

    /**
     * Sets only the dialog flag. The title and location keys are absent from the intent entirely,
     * not present with null values, so MapActivity sees them as missing.
     */
    public static void startPickLocation(Fragment fragment, boolean isShowDialog, int requestCode) {
        Intent intent = new Intent(fragment.getContext(), MapActivity.class);
        intent.putExtra("ddes", isShowDialog);
        fragment.startActivityForResult(intent, requestCode);
    }

    /**
     * Passing proTip through putExtra means ProTip must be Parcelable or Serializable for this
     * call to compile. This is a plain start with no result expected.
     */
    public static void startImageViewerActivity(Context context, ProTip proTip) {
        Intent intent = new Intent(context, ImageViewerActivity.class);
        intent.putExtra("KEY_PRO_TIP", proTip);
        context.startActivity(intent);
    }


    /**
     * Activity twin of the Fragment form above. Only the dialog flag is set, and the result
     * returns to the activity under requestCode.
     */
    public static void startPickLocation(Activity activity, boolean isShowDialog, int requestCode) {
        Intent intent = new Intent(activity, MapActivity.class);
        intent.putExtra("ddes", isShowDialog);
        activity.startActivityForResult(intent, requestCode);
    }


    /**
     * Same bare map launch as startPickLocation(fragment, flag), but with request code 3992 so the
     * caller can tell it apart from a 3452 pick.
     */
    public static void startCurrentLocation(Fragment fragment, boolean isShowDialog) {
        startPickLocation(fragment, isShowDialog, 3992);
    }

    /**
     * Activity form of the bare current-location launch, using request code 3992.
     */
    public static void startCurrentLocation(Activity activity, boolean isShowDialog) {
        startPickLocation(activity, isShowDialog, 3992);
    }

    /**
     * The force_update boolean is the only input GoToStoreActivity receives from here.
     */
    public static void startGoToStore(Context context, boolean isForceUpdate) {
        Intent intent = new Intent(context, GoToStoreActivity.class);
        intent.putExtra("force_update", isForceUpdate);
        context.startActivity(intent);
    }

    public static void startChangePasswordActivity(Context context) {
        context.startActivity(new Intent(context, ChangePasswordActivity.class));
    }

    /**
     * With isClearTop set, FLAG_ACTIVITY_CLEAR_TOP makes Android finish every activity above an
     * existing MainScreenActivity in the task and bring that instance forward. Without it, a new
     * main screen is pushed on top of the stack.
     */
    public static void startMainScreen(Context context, boolean isClearTop) {
        Intent intent = new Intent(context, MainScreenActivity.class);
        if (isClearTop) {
            // setFlags replaces any flags already on the intent rather than adding to them. That
            // is harmless here, because the intent is fresh.
            intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
        }
        context.startActivity(intent);
    }

    /** Leaves the screen of a trip that is over, back to the main screen. */
    public static void clearCurrentJobFromActivity(Activity activity) {
        // CLEAR_TOP only removes activities above an existing main screen. When the task has no
        // main screen, the calling activity would stay behind, so the finish call below removes it
        // explicitly in either case.
        startMainScreen(activity, true);
        activity.finish();
    }

    public static void startDriverQrCode(Context context) {
        context.startActivity(new Intent(context, DriverQrCodeActivity.class));
    }

    /**
     * The delivery id travels under the deliveryID key and is the signature screen's only input
     * from here.
     */
    public static void startDeliverySignature(Context context, String delieryId) {
        Intent intent = new Intent(context, DeliverySignatureActivity.class);
        intent.putExtra("deliveryID", delieryId);
        context.startActivity(intent);
    }

    /**
     * The job id always goes under data1. The Delivery object is added only when it is non-null,
     * so the detail screen must cope with that key being absent. Putting it through putExtra means
     * Delivery must be Parcelable or Serializable.
     */
    public static void startDeliveryDetail(Context context, String deliveryId, Delivery deliveryDetailId) {
        Intent intent = new Intent(context, DeliverDetailActivity.class);
        intent.putExtra("data1", deliveryId);
        if (deliveryDetailId != null) {
            intent.putExtra("deliveryDetailId", deliveryDetailId);
        }
        context.startActivity(intent);
    }

    /**
     * Only the job id is put on the intent, under jobId.
     */
    public static void startDriverOnWayScreen(Context context, String jobID, String tripID) {
        Intent intent = new Intent(context, DriverOnWayActivity.class);
        intent.putExtra("jobId", jobID);
        context.startActivity(intent);
    }

    /**
     * FLAG_ACTIVITY_NEW_TASK lets this be called from a Context that is not an Activity, such as
     * an application or service context. Android requires that flag when it starts an activity
     * from such a context.
     */
    public static void startDriverOnWayScreenWithFlag(Context context, String jobID, String tripID) {
        Intent intent = new Intent(context, DriverOnWayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jobId", jobID);
        context.startActivity(intent);
    }

    /**
     * KEY_JOB_READY_SINCE is set to an empty string rather than left out, so a reader gets "" and
     * not null. The trip id goes under TYE, and the odometer goes as an int under real_odometer.
     */
    public static void startCompanyDriverOnWayScreen(Context context, String jobID, String tripID, int realOdometer) {
        Intent intent = new Intent(context, CompanyDriverOnWayActivity.class);
        intent.putExtra("jobId", jobID);
        intent.putExtra("KEY_JOB_READY_SINCE", "");
        intent.putExtra("TYE", tripID);
        intent.putExtra("real_odometer", realOdometer);
        context.startActivity(intent);
    }


    public static void startWayPointsScreen(Context context) {
        Intent intent = new Intent(context, WayPointsActivity.class);
        context.startActivity(intent);
    }


    /**
     * The group id under KEY_GROUP_ID is the only input LineTripsActivity receives from this
     * launcher.
     */
    public static void startLineTripsScreen(Context context, String groupId) {
        Intent intent = new Intent(context, LineTripsActivity.class);
        intent.putExtra("KEY_GROUP_ID", groupId);
        context.startActivity(intent);
    }

    /**
     * Same four extras as startCompanyDriverOnWayScreen. The only difference is that the caller's
     * timestamp fills KEY_JOB_READY_SINCE instead of an empty string.
     */
    public static void startCompanyDriverOnWayScreenWithReadySince(Context context, String jobID, String tripID, int realOdometer,
                                                                   String timeStamp) {
        Intent intent = new Intent(context, CompanyDriverOnWayActivity.class);
        intent.putExtra("jobId", jobID);
        intent.putExtra("KEY_JOB_READY_SINCE", timeStamp);
        intent.putExtra("TYE", tripID);
        intent.putExtra("real_odometer", realOdometer);
        context.startActivity(intent);
    }

    /**
     * Adds FLAG_ACTIVITY_NEW_TASK so it works from a non-Activity context. It puts no
     * real_odometer extra, so the target gets that key's default value when it asks for it.
     */
    public static void startCompanyDriverOnWayScreenWithFlag(Context context, String jobID, String tripID) {
        Intent intent = new Intent(context, CompanyDriverOnWayActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("jobId", jobID);
        intent.putExtra("KEY_JOB_READY_SINCE", "");
        intent.putExtra("TYE", tripID);
        context.startActivity(intent);
    }

    /**
     * Opens the receipt screen in a new task. The logo argument is stored under the customernumber
     * key and jobtype under keyjobtype; these are the same keys the overloads below use, so
     * ReciptActivity reads them by key whichever launcher was called.
     */
    public static void startFeedBackActivity(Context context, String jobID, String paymentType, String totalFare, String logo, String jobtype) {
        Intent intent = new Intent(context, ReciptActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("paymenttype", paymentType);
        intent.putExtra("data1", jobID);
        intent.putExtra("totalfare", totalFare);
        intent.putExtra("customernumber", logo);
        intent.putExtra("keyjobtype", jobtype);
        context.startActivity(intent);
    }

    /**
     * Shares the key set with the overload above and adds keyjobTrackId and the "sdsd sdc" key.
     * The space inside "sdsd sdc" is part of the key and has to match exactly in the reader.
     * totoltip lands under customernumber and totalWaitTime under keyjobtype.
     */
    public static void startFeedBackActivity(Context context, String jobID, String paymentType, String totalFare, String totoltip,
                                             String totalWaitTime, String trackID, String totalStop) {
        Intent intent = new Intent(context, ReciptActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("paymenttype", paymentType);
        intent.putExtra("data1", jobID);
        intent.putExtra("keyjobTrackId", trackID);
        intent.putExtra("totalfare", totalFare);
        intent.putExtra("customernumber", totoltip);
        intent.putExtra("keyjobtype", totalWaitTime);
        intent.putExtra("sdsd sdc", totalStop);
        context.startActivity(intent);
    }

    /**
     * Same receipt keys again, with the odometer string under "sdsd sdc" and a company_type extra
     * that only this form sets.
     */
    public static void startFeedBackActivityNew(Context context, String jobID, String paymentType, String totalFare, String logo,
                                                String jobtype, String trackID, String realOdometer, String companyType) {
        Intent intent = new Intent(context, ReciptActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        intent.putExtra("data1", jobID);
        intent.putExtra("paymenttype", paymentType);
        intent.putExtra("totalfare", totalFare);
        intent.putExtra("customernumber", logo);
        intent.putExtra("keyjobtype", jobtype);
        intent.putExtra("keyjobTrackId", trackID);
        intent.putExtra("sdsd sdc", realOdometer);
        intent.putExtra("company_type", companyType);
        context.startActivity(intent);
    }

    /**
     * Opens NormalDynamicFarePaymentActivity with the request string under data1 as its only
     * extra.
     */
    public static void startReceiptActivity(Context context, String request) {
        Intent intent = new Intent(context, NormalDynamicFarePaymentActivity.class);
        intent.putExtra("data1", request);
        context.startActivity(intent);
    }

    /**
     * Company counterpart of startReceiptActivity. It keeps data1 for the request string and adds
     * the track id under TYE.
     */
    public static void startCompanyReceiptActivity(Context context, String request, String trackId) {
        Intent intent = new Intent(context, CompanyDynamicFarePaymentActivity.class);
        intent.putExtra("data1", request);
        intent.putExtra("TYE", trackId);
        context.startActivity(intent);
    }


    /**
     * Base signature launch. data1 carries the job id, TYE the odometer string, and copyu the
     * amount as a double.
     */
    public static void startCompanySignatureActivity(Context context, String jobID, String realOdometer, double amount) {
        Intent intent = new Intent(context, CompanySignatureActivity.class);
        intent.putExtra("data1", jobID);
        intent.putExtra("TYE", realOdometer);
        intent.putExtra("copyu", amount);
        context.startActivity(intent);
    }

    /**
     * Same three extras as startCompanySignatureActivity plus is_odo. When the older form is used,
     * the target reads is_odo as absent.
     */
    public static void startCompanySignatureActivityNew(Context context, String jobID, String realOdometer, double amount, boolean isOdo) {
        Intent intent = new Intent(context, CompanySignatureActivity.class);
        intent.putExtra("data1", jobID);
        intent.putExtra("TYE", realOdometer);
        intent.putExtra("copyu", amount);
        intent.putExtra("is_odo", isOdo);
        context.startActivity(intent);
    }


    /**
     * Reuses the signature screen's keys but fills TYE with the track id and copyu with the
     * advance fee. is_advance carries the isLogicTrips flag.
     */
    public static void startAdvanceCompanySignatureActivity(Context context, String jobID, String jobTrackId, double jobAdvanceFee, boolean isOdo, boolean isLogicTrips) {
        Intent intent = new Intent(context, CompanySignatureActivity.class);
        intent.putExtra("data1", jobID);
        intent.putExtra("TYE", jobTrackId);
        intent.putExtra("copyu", jobAdvanceFee);
        intent.putExtra("is_odo", isOdo);
        intent.putExtra("is_advance", isLogicTrips);
        context.startActivity(intent);
    }


    /**
     * Chooses which screen collects the drop-off step. DropTypeActivity opens only when every part
     * of the check holds; otherwise it falls back to the company signature screen with identical
     * extras. For example, a stored user whose company state code is "" fails the isEmpty test and
     * goes straight to the signature screen, even when the device is online.
     */
    public static void startCompanySignatureActivityNewWithTypeDialog(FragmentActivity activity, final Context context,
                                                                      final String jobID, final String realOdometer, final double amount,
                                                                      final boolean isOdo) {
        // UserData.getUser can yield null here, and the check below tests for that before it
        // touches the company.
        User user = UserData.getUser(context);
        // The && chain short-circuits left to right, so getDriverCompany() and getStateCode() are
        // dereferenced only after each earlier null test passes. The internet check runs last,
        // only once the user data qualifies.
        if (user != null && user.getDriverCompany() != null && user.getDriverCompany().getStateCode() != null &&
                !user.getDriverCompany().getStateCode().isEmpty() &&
                user.getDriverCompany().isMedicalType() && Utils.isInternetAvailable(context)) {
            // Puts the same four extras, under the same keys, that the else branch hands to
            // CompanySignatureActivity.
            Intent intent = new Intent(context, DropTypeActivity.class);
            intent.putExtra("data1", jobID);
            intent.putExtra("TYE", realOdometer);
            intent.putExtra("copyu", amount);
            intent.putExtra("is_odo", isOdo);
            context.startActivity(intent);
        } else {
            // Fallback: the is_odo signature launch with the unchanged arguments.
            startCompanySignatureActivityNew(context, jobID, realOdometer, amount, isOdo);
        }


    }

    /**
     * Cancel form of the signature launch. Its first String parameter goes under data1 and its
     * second under key_reason. TYE is an empty string, copyu is 0 and is_odo is false.
     */
    public static void startCompanySignatureActivityForCancel(Context context, final String realOdometer, final String trackID) {
        Intent intent = new Intent(context, CompanySignatureActivity.class);
        intent.putExtra("data1", realOdometer);
        intent.putExtra("key_reason", trackID);
        intent.putExtra("TYE", "");
        intent.putExtra("copyu", 0);
        intent.putExtra("is_odo", false);
        context.startActivity(intent);
    }

    /**
     * Same cancel extras as the overload above, plus the removeStack flag under the
     * doNotRemoveStack key.
     */
    public static void startCompanySignatureActivityForCancel(Context context, String jobID, String reason, boolean removeStack) {
        Intent intent = new Intent(context, CompanySignatureActivity.class);
        intent.putExtra("data1", jobID);
        intent.putExtra("key_reason", reason);
        intent.putExtra("TYE", "");
        intent.putExtra("copyu", 0);
        intent.putExtra("is_odo", false);
        intent.putExtra("doNotRemoveStack", removeStack);
        context.startActivity(intent);
    }



    /**
     * Builds the intent from the given context but starts it through the fragment. The result
     * therefore reaches the fragment's onActivityResult under
     * CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE, and the fragment must match that
     * same constant. key_is_assign is always true here.
     */
    public static void startCompanySignActivityForAssignCancel(Context context, Fragment fragment, String jobID, String reason,
                                                               boolean isFromDispatcher) {
        Intent intent = new Intent(context, CompanySignatureActivity.class);
        intent.putExtra("data1", jobID);
        intent.putExtra("key_reason", reason);
        intent.putExtra("key_is_assign", true);
        intent.putExtra("TYE", "");
        intent.putExtra("copyu", 0);
        intent.putExtra("is_odo", false);
        intent.putExtra("is_dispatcher_cancel", isFromDispatcher);
        fragment.startActivityForResult(intent, CompanyDynamicFareSignatureFragment.CANCEL_REQUEST_CODE);
    }


    /**
     * Waits for a result under request code 126, which the calling activity's onActivityResult
     * must check.
     */
    public static void startUpdateSignatureActivity(Activity activity, String jobId) {
        Intent intent = new Intent(activity, UpdateSignatureActivity.class);
        intent.putExtra("data1", jobId);
        activity.startActivityForResult(intent, 126);

    }

    /**
     * No extras are set. The result comes back under request code 123.
     */
    public static void startEscortSignatureActivity(Activity activity) {
        Intent mIntent = new Intent(activity, InsertEscortSignatureActivity.class);
        activity.startActivityForResult(mIntent, 123);

    }

    public static void startMainEarningsActivity(Context context) {
        context.startActivity(new Intent(context, EarningMainActivity.class));
    }

    /**
     * The response string reaches DailyEarningActivity under data1.
     */
    public static void startDailyEarningsActivity(Context context, String resonseActual) {
        Intent mIntent = new Intent(context, DailyEarningActivity.class);
        mIntent.putExtra("data1", resonseActual);
        context.startActivity(mIntent);
    }


    /**
     * The response string goes under data1, the name under the email key, and the broker id under
     * key_broker_id.
     */
    public static void startTripDetailActivity(Context context, String resonseActual, String name, String brokerId) {
        Intent mIntent = new Intent(context, TripDynamicFareDetailActivity.class);
        mIntent.putExtra("data1", resonseActual);
        mIntent.putExtra("email", name);
        mIntent.putExtra("key_broker_id", brokerId);
        context.startActivity(mIntent);
    }

    /**
     * Shows AddTollFragment as a dialog instead of starting an activity. The job type travels in
     * its arguments Bundle. setTargetFragment with 12581 links the dialog to the calling fragment,
     * which can then be handed a result keyed by 12581. The AddTollFragment.TAG is used as the
     * dialog's tag in the given FragmentManager.
     */
    public static void startAddToll(Fragment fragment, FragmentManager fm, String jobtype) {
        AddTollFragment addTollFragment = new AddTollFragment();
        Bundle bundle = new Bundle();
        bundle.putString("jobtypetoll", jobtype);
        addTollFragment.setArguments(bundle);
        addTollFragment.setTargetFragment(fragment, 12581);
        addTollFragment.show(fm, AddTollFragment.TAG);
    }

    /**
     * Activity-based alternative to startAddToll. The result returns to the fragment under
     * AddTollActivity.REQUEST_RESULT.
     */
    public static void startTollActivityResult(Fragment fragment, final String jobtype) {
        Intent intent = new Intent(fragment.getContext(), AddTollActivity.class);
        intent.putExtra("jobtypetoll", jobtype);
        fragment.startActivityForResult(intent, AddTollActivity.REQUEST_RESULT);
    }

    /**
     * Same as the overload above, with the job id added under id54.
     */
    public static void startTollActivityResult(Fragment fragment, final String jobtype, String jobId) {
        Intent intent = new Intent(fragment.getContext(), AddTollActivity.class);
        intent.putExtra("jobtypetoll", jobtype);
        intent.putExtra("id54", jobId);
        fragment.startActivityForResult(intent, AddTollActivity.REQUEST_RESULT);
    }

    /**
     * Opens ForwardTripActivity and waits for a result under request code 4447. That code is also
     * used by startMarketplaceDetailWithCallback, so one fragment using both receives 4447 from
     * either screen.
     */
    public static void startAssignDriverListActivityResult(Fragment fragment, String jobID, String paymentType, boolean premium,
                                                           boolean isCallFromNewTrip, boolean isExchangeTrip, String brokerFare,
                                                           String driverFare) {
        Intent intent = new Intent(fragment.getContext(), ForwardTripActivity.class);
        intent.putExtra("isFromCall", isCallFromNewTrip);
        intent.putExtra("assign_id", jobID);
        intent.putExtra("assign_type", paymentType);
        intent.putExtra("jggasd", premium);
        intent.putExtra("exchange_trip", isExchangeTrip);
        intent.putExtra("broker_fare", brokerFare);
        intent.putExtra("driver_fare", driverFare);
        fragment.startActivityForResult(intent, 4447);
    }

    /**
     * Adds the stop total under adef33 and the wait time under 55dsf, both as doubles, plus
     * is_attendee_required. The earlier overload leaves these keys absent.
     */
    public static void startAssignDriverListActivityResult(Fragment fragment, String jobID, String paymentType, boolean premium,
                                                           boolean isCallFromNewTrip, boolean isExchangeTrip, double totalStop,
                                                           double totalWaitTime, String brokerFare, String driverFare, boolean isAideNeeded) {
        Intent intent = new Intent(fragment.getContext(), ForwardTripActivity.class);
        intent.putExtra("isFromCall", isCallFromNewTrip);
        intent.putExtra("assign_id", jobID);
        intent.putExtra("assign_type", paymentType);
        intent.putExtra("jggasd", premium);
        intent.putExtra("exchange_trip", isExchangeTrip);
        intent.putExtra("adef33", totalStop);
        intent.putExtra("55dsf", totalWaitTime);
        intent.putExtra("broker_fare", brokerFare);
        intent.putExtra("driver_fare", driverFare);
        intent.putExtra("is_attendee_required", isAideNeeded);
        fragment.startActivityForResult(intent, 4447);
    }

    /**
     * Same extras as the overload above, plus doNotRemoveStack.
     */
    public static void startAssignDriverListActivityResult(Fragment fragment, String jobID, String paymentType, boolean premium,
                                                           boolean isCallFromNewTrip, boolean isExchangeTrip, double totalStop,
                                                           double totalWaitTime, String brokerFare, String driverFare, boolean isAideNeeded,
                                                           boolean removeStcakOption) {
        Intent intent = new Intent(fragment.getContext(), ForwardTripActivity.class);
        intent.putExtra("isFromCall", isCallFromNewTrip);
        intent.putExtra("doNotRemoveStack", removeStcakOption);
        intent.putExtra("assign_id", jobID);
        intent.putExtra("assign_type", paymentType);
        intent.putExtra("jggasd", premium);
        intent.putExtra("exchange_trip", isExchangeTrip);
        intent.putExtra("adef33", totalStop);
        intent.putExtra("55dsf", totalWaitTime);
        intent.putExtra("broker_fare", brokerFare);
        intent.putExtra("driver_fare", driverFare);
        intent.putExtra("is_attendee_required", isAideNeeded);
        fragment.startActivityForResult(intent, 4447);
    }

    /**
     * Activity-based form, so the 4447 result goes to the activity's onActivityResult. No
     * exchange_trip extra is set here, so the target sees that key's default value.
     */
    public static void startAssignDriverListActivityResult(Activity activity, String jobID, String paymentType, boolean premium,
                                                           boolean isCallFromNewTrip, double totalStop,
                                                           double totalWaitTime, String brokerFare, String driverFare, boolean isAideNeeded) {
        Intent intent = new Intent(activity, ForwardTripActivity.class);
        intent.putExtra("isFromCall", isCallFromNewTrip);
        intent.putExtra("assign_id", jobID);
        intent.putExtra("assign_type", paymentType);
        intent.putExtra("jggasd", premium);
        intent.putExtra("adef33", totalStop);
        intent.putExtra("55dsf", totalWaitTime);
        intent.putExtra("broker_fare", brokerFare);
        intent.putExtra("driver_fare", driverFare);
        intent.putExtra("is_attendee_required", isAideNeeded);
        activity.startActivityForResult(intent, 4447);
    }


    /**
     * Uses UpFrontPaymentActivity's own key constants. Here TOLL_FEE carries a String.
     */
    public static void startUpFareResult(Fragment fragment, final String jobType, String tollFee, boolean isFeedBack, String jobId) {
        Intent intent = new Intent(fragment.getContext(), UpFrontPaymentActivity.class);
        intent.putExtra(UpFrontPaymentActivity.TOLL_FEE, tollFee);
        intent.putExtra(UpFrontPaymentActivity.IS_FEED_BACK, isFeedBack);
        intent.putExtra(UpFrontPaymentActivity.JOB_ID, jobId);
        intent.putExtra(UpFrontPaymentActivity.JOB_TYPE, jobType);
        fragment.startActivityForResult(intent, UpFrontPaymentActivity.REQUEST_RESULT);
    }

    /**
     * Here TOLL_FEE carries a double and STOPS an int, while the overload above puts a String
     * under TOLL_FEE. Intent extras keep their type, so UpFrontPaymentActivity has to read each
     * key with the getter matching the overload that launched it. The totalStop argument goes
     * under TOLL_FEE and totalToll under STOPS.
     */
    public static void startUpFareResult(Fragment fragment, final String jobType, double totalStop,
                                         double totalWaitTime, int totalToll, boolean isFeedBack, String jobId) {
        Intent intent = new Intent(fragment.getContext(), UpFrontPaymentActivity.class);
        intent.putExtra(UpFrontPaymentActivity.TOLL_FEE, totalStop);
        intent.putExtra(UpFrontPaymentActivity.WAIT_TIME, totalWaitTime);
        intent.putExtra(UpFrontPaymentActivity.STOPS, totalToll);
        intent.putExtra(UpFrontPaymentActivity.IS_FEED_BACK, isFeedBack);
        intent.putExtra(UpFrontPaymentActivity.JOB_ID, jobId);
        intent.putExtra(UpFrontPaymentActivity.JOB_TYPE, jobType);
        fragment.startActivityForResult(intent, UpFrontPaymentActivity.REQUEST_RESULT);
    }

    /**
     * Mirrors the double and int overload above, but targets UpfrontDynamicFareActivity with that
     * class's key constants and request code.
     */
    public static void startUpDynamicFareResult(Fragment fragment, final String jobType, double totalStop,
                                                double totalWaitTime, int totalToll, boolean isFeedBack, String jobId) {
        Intent intent = new Intent(fragment.getContext(), UpfrontDynamicFareActivity.class);
        intent.putExtra(UpfrontDynamicFareActivity.TOLL_FEE, totalStop);
        intent.putExtra(UpfrontDynamicFareActivity.WAIT_TIME, totalWaitTime);
        intent.putExtra(UpfrontDynamicFareActivity.STOPS, totalToll);
        intent.putExtra(UpfrontDynamicFareActivity.IS_FEED_BACK, isFeedBack);
        intent.putExtra(UpfrontDynamicFareActivity.JOB_ID, jobId);
        intent.putExtra(UpfrontDynamicFareActivity.JOB_TYPE, jobType);
        fragment.startActivityForResult(intent, UpfrontDynamicFareActivity.REQUEST_RESULT);
    }

    /**
     * Adds the escort name, relation and signature strings and the stops list.
     * putParcelableArrayListExtra requires an ArrayList of Parcelable, so TargetLocation has to be
     * Parcelable for this to compile.
     */
    public static void startUpDynamicFareResult(Fragment fragment, final String jobType, double totalStop, double totalWaitTime,
                                                int totalToll, boolean isFeedBack, String jobId, String name, String relation,
                                                String escortSign, ArrayList<TargetLocation> stopsDetails) {
        Intent intent = new Intent(fragment.getContext(), UpfrontDynamicFareActivity.class);
        intent.putExtra(UpfrontDynamicFareActivity.TOLL_FEE, totalStop);
        intent.putExtra(UpfrontDynamicFareActivity.WAIT_TIME, totalWaitTime);
        intent.putExtra(UpfrontDynamicFareActivity.STOPS, totalToll);
        intent.putExtra(UpfrontDynamicFareActivity.IS_FEED_BACK, isFeedBack);
        intent.putExtra(UpfrontDynamicFareActivity.JOB_ID, jobId);
        intent.putExtra(UpfrontDynamicFareActivity.JOB_TYPE, jobType);
        intent.putExtra(UpfrontDynamicFareActivity.NAME, name);
        intent.putExtra(UpfrontDynamicFareActivity.RELATION, relation);
        intent.putExtra(UpfrontDynamicFareActivity.ESCORT_SIGN, escortSign);
        intent.putParcelableArrayListExtra(UpfrontDynamicFareActivity.STOPSDETAILS, stopsDetails);
        fragment.startActivityForResult(intent, UpfrontDynamicFareActivity.REQUEST_RESULT);
    }


    /**
     * Plain start with no result and no JOB_TYPE extra. The Context form cannot receive
     * onActivityResult.
     */
    public static void startUpFare(Context ctx, String tollFee, boolean isFeedBack, String jobId) {
        Intent intent = new Intent(ctx, UpFrontPaymentActivity.class);
        intent.putExtra(UpFrontPaymentActivity.TOLL_FEE, tollFee);
        intent.putExtra(UpFrontPaymentActivity.IS_FEED_BACK, isFeedBack);
        intent.putExtra(UpFrontPaymentActivity.JOB_ID, jobId);
        ctx.startActivity(intent);
    }


    /**
     * Opens DisputeChatActivity with the job type under id, the request under subject, and the
     * push origin flag under support_route.
     */
    public static void getSupport(Context context, String jobtye, String request, boolean fromPush) {
        Intent intent = new Intent(context, DisputeChatActivity.class);
        intent.putExtra("id", jobtye);
        intent.putExtra("subject", request);
        intent.putExtra("support_route", fromPush);
        context.startActivity(intent);
    }

    /**
     * The cameFrom argument goes under id and jobType under subject. The boolean goes under the
     * ssxr key.
     */
    public static void getChatScreen(Context context, String cameFrom, String jobType, boolean fromLogiscare) {
        Intent intent = new Intent(context, ChatActivity.class);
        intent.putExtra("id", cameFrom);
        intent.putExtra("subject", jobType);
        intent.putExtra("ssxr", fromLogiscare);
        context.startActivity(intent);
    }

    public static void startAssignJobList(Context context) {
        context.startActivity(new Intent(context, AssignJobListActivity.class));
    }

    /**
     * Replaces the caller's fragment arguments with a new Bundle holding the data string and type
     * int. setArguments throws once the fragment is added and its state is saved, so the fragment
     * should be one that has not been added yet.
     */
    public static void replaceFragmentPrivacyPolicy(Fragment fragment, FragmentManager fragmentManager, int containerID,
                                                    String data, int type) {
        Bundle bundle = new Bundle();
        bundle.putString("dada", data);
        bundle.putInt("aset", type);
        fragment.setArguments(bundle);
        // replace removes whatever fragments sit in containerID before adding this one.
        // addToBackStack(null) lets Back undo the swap. commit runs asynchronously and throws if
        // called after the host has saved its state.
        fragmentManager
                .beginTransaction()
                .replace(containerID, fragment, null)
                .addToBackStack(null)
                .commit();
    }


    /**
     * Puts the job id under _id, the forced-accept flag under _forced_accept_trips, and the status
     * int under key_index.
     */
    public static void startAssignJobDetail(Context context, String jobID, boolean is_pushwooshsion, int status) {
        Intent intent = new Intent(context, AssignTripDetailActivity.class);
        intent.putExtra("_id", jobID);
        intent.putExtra("_forced_accept_trips", is_pushwooshsion);
        intent.putExtra("key_index", status);
        context.startActivity(intent);
    }


    /**
     * Sets _tag to true instead of a key_index, so AssignTripDetailActivity can tell this entry
     * path from startAssignJobDetail by that extra.
     */
    public static void startAssignJobDetailNew(Context context, String jobID, boolean is_forced) {
        Intent intent = new Intent(context, AssignTripDetailActivity.class);
        intent.putExtra("_id", jobID);
        intent.putExtra("_forced_accept_trips", is_forced);
        intent.putExtra("_tag", true);
        context.startActivity(intent);
    }

    /**
     * Puts the key string under cancel_text and the boolean under key_show_btn.
     */
    public static void startMarketplaceDetail(Context context, String jobId, boolean fromLogiscare, String key) {
        Intent intent = new Intent(context, MarketplaceDetailsActivity.class);
        intent.putExtra("_id", jobId);
        intent.putExtra("cancel_text", key);
        intent.putExtra("key_show_btn", fromLogiscare);
        context.startActivity(intent);
    }

    /**
     * Same as startMarketplaceDetail, with the extra tag under tag_key.
     */
    public static void startMarketplaceDetailWithTag(Context context, String jobId, boolean fromLogiscare, String key, String tag) {
        Intent intent = new Intent(context, MarketplaceDetailsActivity.class);
        intent.putExtra("_id", jobId);
        intent.putExtra("cancel_text", key);
        intent.putExtra("tag_key", tag);
        intent.putExtra("key_show_btn", fromLogiscare);
        context.startActivity(intent);
    }

    /**
     * Builds the intent from context but starts it through the fragment, so the result lands in
     * that fragment under 4447.
     */
    public static void startMarketplaceDetailWithCallback(Context context, Fragment fragment, String jobId, boolean fromLogiscare, String key) {
        Intent intent = new Intent(context, MarketplaceDetailsActivity.class);
        intent.putExtra("_id", jobId);
        intent.putExtra("cancel_text", key);
        intent.putExtra("key_show_btn", fromLogiscare);
        fragment.startActivityForResult(intent, 4447);
    }


    /**
     * The URL goes under link and the clientId argument under title.
     */
    public static void startWebViewActivity(Context context, String paysafeUrl, String clientId) {
        Intent intent = new Intent(context, WebViewActivity.class);
        intent.putExtra("link", paysafeUrl);
        intent.putExtra("title", clientId);
        context.startActivity(intent);
    }

    /**
     * Uses the same link and title keys as the web view launcher, with PdfActivity as the target.
     */
    public static void startPdfActivity(Context context, String paysafeUrl, String clientId) {
        Intent intent = new Intent(context, PdfActivity.class);
        intent.putExtra("link", paysafeUrl);
        intent.putExtra("title", clientId);
        context.startActivity(intent);
    }

    public static void startActiveTripsScreen(Context context) {
        context.startActivity(new Intent(context, ActiveTripsActivity.class));
    }

    public static void startTripsCalendarScreen(Context context) {
        context.startActivity(new Intent(context, TripsCalendarActivity.class));
    }


    /**
     * PaymentActivity is imported from the fragments package. The merchant bean must be Parcelable
     * or Serializable to pass through putExtra.
     */
    public static void startPaymentActivityScreen(Context context, MerchantAccountBean data, boolean clickFromHome) {
        Intent intent = new Intent(context, PaymentActivity.class);
        intent.putExtra("1566fn", clickFromHome);
        intent.putExtra("f878n", data);
        context.startActivity(intent);
    }


    /**
     * Accepts any Context despite the parameter name. The job id goes under _id.
     */
    public static void startOffRecordTripDetailActivity(Context fragmentActivity, String jobId) {
        Intent intent = new Intent(fragmentActivity, OffRecordTripDetailsActivity.class);
        intent.putExtra("_id", jobId);
        fragmentActivity.startActivity(intent);
    }

    /**
     * Uses the signature screens' key pattern: data1 for the trip id, TYE for the job id, and
     * copyu for the amount as a double.
     */
    public static void startOffRecordSignatureActivity(Context context, String tripId, String jobId, double amount) {
        Intent intent = new Intent(context, OffRecordTripSignatureActivity.class);
        intent.putExtra("data1", tripId);
        intent.putExtra("TYE", jobId);
        intent.putExtra("copyu", amount);
        context.startActivity(intent);
    }

    public static void startDriverSignatureActivity(Context context) {
        context.startActivity(new Intent(context, DriverSignatureActivity.class));

    }

    /**
     * The location must be Parcelable or Serializable to go under source.
     */
    public static void startCreateUrgentTripsActivity(Context context, TargetLocation cuurentLocation) {
        Intent intent = new Intent(context, CreateUrgentTripsActivity.class);
        intent.putExtra("source", cuurentLocation);
        context.startActivity(intent);
    }

    /**
     * Only the fare data is set. The three flags of the longer overload are absent.
     */
    public static void startUrgentTripDetailActivity(Context context, ServerFareCalculation data) {
        Intent intent = new Intent(context, UrgentTripDetailsActivity.class);
        intent.putExtra("datatsparcel", data);
        context.startActivity(intent);
    }

    /**
     * Adds the three flags under their own keys next to the datatsparcel fare data.
     */
    public static void startUrgentTripDetailActivity(Context context, ServerFareCalculation data,
                                                     boolean isNotUrgentTrip, boolean isNotCalculateFare, boolean isLineTrip) {
        Intent intent = new Intent(context, UrgentTripDetailsActivity.class);
        intent.putExtra("datatsparcel", data);
        intent.putExtra("fdlskfiuh", isNotUrgentTrip);
        intent.putExtra("srfthjx", isNotCalculateFare);
        intent.putExtra("asdasdvr", isLineTrip);
        context.startActivity(intent);
    }

    public static void startDispatcherDashboardActivity(Context context) {
        context.startActivity(new Intent(context, DispatcherDashboardActivity.class));
    }


    public static void startActiveDriversListActivity(Context context) {
        context.startActivity(new Intent(context, ActiveDriversListActivity.class));
    }

    /**
     * The dashboard flag travels under key_back_2_trip.
     */
    public static void startCheckinCheckoutActivity(Context context, boolean isFromDashboard) {
        Intent intent = new Intent(context, CheckinCheckoutActivity.class);
        intent.putExtra("key_back_2_trip", isFromDashboard);
        context.startActivity(intent);
    }

    public static void startTimeInOutListActivity(Context context) {
        Intent intent = new Intent(context, TimeInOutListActivity.class);
        context.startActivity(intent);
    }

    /**
     * The key is spelled isFromDashbaoard, and the reader must use that exact spelling. The same
     * key is used for FleetActivity below.
     */
    public static void startActiveDriversListActivity(Context context, boolean isFromDashboard) {
        Intent intent = new Intent(context, ActiveDriversListActivity.class);
        intent.putExtra("isFromDashbaoard", isFromDashboard);
        context.startActivity(intent);
    }

    /**
     * The Fleet object goes under the generic data key. The other two overloads leave it absent.
     */
    public static void startActiveDriversListActivity(Context context, Fleet fleet) {
        Intent intent = new Intent(context, ActiveDriversListActivity.class);
        intent.putExtra("data", fleet);
        context.startActivity(intent);
    }

    public static void startTripsInProgressActivity(Context context, String tag) {
        Intent intent = new Intent(context, TripsInProgressActivity.class);
        intent.putExtra("tag", tag);
        context.startActivity(intent);
    }

    /**
     * The same title string is written under both ieuv and title_new.
     */
    public static void startActiveDriverTripsActivity(Context context, String driverId, String title) {
        Intent intent = new Intent(context, ActiveDriverTripsActivity.class);
        intent.putExtra("adadee", driverId);
        intent.putExtra("ieuv", title);
        intent.putExtra("title_new", title);
        context.startActivity(intent);
    }

    /**
     * Same keys as startActiveDriverTripsActivity, sent to the profile screen. The title is again
     * duplicated under ieuv and title_new.
     */
    public static void startActiveDriverProfileActivity(Context context, String driverId, String title) {
        Intent intent = new Intent(context, ActiveDriverProfileInfoActivity.class);
        intent.putExtra("adadee", driverId);
        intent.putExtra("ieuv", title);
        intent.putExtra("title_new", title);
        context.startActivity(intent);
    }

    /**
     * Targets the same screen as startActiveDriverTripsActivity, but the name goes under ieuv and
     * the title under title_new, so the two keys can differ.
     */
    public static void startMyTodaysDoneTripsActivity(Context context, String driverId, String name, String title) {
        Intent intent = new Intent(context, ActiveDriverTripsActivity.class);
        intent.putExtra("adadee", driverId);
        intent.putExtra("ieuv", name);
        intent.putExtra("title_new", title);
        context.startActivity(intent);
    }


    public static void startForwardedTripsListActivity(Context context) {
        context.startActivity(new Intent(context, ForwardedTripsListActivity.class));
    }

    public static void startFleetListActivity(Context context) {
        context.startActivity(new Intent(context, FleetActivity.class));
    }

    /**
     * Uses the same isFromDashbaoard key spelling as the drivers list launcher.
     */
    public static void startFleetListActivity(Context context, boolean isFromDashboard) {
        Intent intent = new Intent(context, FleetActivity.class);
        intent.putExtra("isFromDashbaoard", isFromDashboard);
        context.startActivity(intent);
    }

    public static void startApproachingTripsActivity(Context context) {
        context.startActivity(new Intent(context, ApproachingTripsActivity.class));
    }

    public static void startAlcMarketplaceActivity(Context context) {
        context.startActivity(new Intent(context, AlcMarketplaceActivity.class));
    }

    public static void startMarkedReadyTripsActivity(Context context) {
        context.startActivity(new Intent(context, MarkedReadyTripsActivity.class));
    }

    public static void startAllTripsActivity(Context context) {
        context.startActivity(new Intent(context, AllTripsActivity.class));
    }

    /**
     * Sets is_from_home to true, while startAllTripsActivity(Context, boolean) uses the separate
     * key adadfr. AllTripsActivity sees these as two different extras.
     */
    public static void startAllTripsActivityFromHome(Context context) {
        Intent intent = new Intent(context, AllTripsActivity.class);
        intent.putExtra("is_from_home", true);
        context.startActivity(intent);
    }

    /**
     * The flag goes under adadfr, not under is_from_home.
     */
    public static void startAllTripsActivity(Context context, boolean isFromHome) {
        Intent intent = new Intent(context, AllTripsActivity.class);
        intent.putExtra("adadfr", isFromHome);
        context.startActivity(intent);
    }


    public static void startFutureTripsActivity(Context context) {
        context.startActivity(new Intent(context, FutureTripsActivity.class));
    }

    public static void startPrivatePayTripsActivity(Context context) {
        context.startActivity(new Intent(context, PrivatePayTripsActivity.class));
    }

    public static void startCtcMarketplaceActivity(Context context) {
        context.startActivity(new Intent(context, CtcMarketplaceActivity.class));
    }

    public static void startPastTripsActivity(Context context) {
        context.startActivity(new Intent(context, PastTripsActivity.class));
    }

    public static void startCamerasListActivity(Context context) {
        context.startActivity(new Intent(context, VehicleCameraActivity.class));
    }


    /**
     * The CustomLocation under tag_driver is the history screen's only input from here.
     */
    public static void startDriverCameraHistoryActivity(Context context, CustomLocation driver) {
        Intent intent = new Intent(context, DriverCameraHistoryActivity.class);
        intent.putExtra("tag_driver", driver);
        context.startActivity(intent);
    }


    public static void startNotificationActivity(Context context) {
        context.startActivity(new Intent(context, NotificationActivity.class));
    }

    public static void startCreateNEMTTripActivity(Context context) {
        context.startActivity(new Intent(context, CreateNEMTTripActivity.class));
    }


    /**
     * Delegates to getChatScreen with the messenger string as subject and the ssxr flag fixed to
     * true.
     */
    public static void startChatActivity(Context context, String id) {
        getChatScreen(context, id, context.getString(R.string.messanger), true);
    }


    /**
     * Key names and the request code both come from BillerNotesFragment's constants. Code reading
     * these extras or checking this result should use those same constants.
     */
    public static void startBillerNotesActivity(Activity activity, String id, String notes) {
        Intent intent = new Intent(activity, BillerNotesActivity.class);
        intent.putExtra(BillerNotesFragment.KEY_ASSIGNED_ID, id);
        intent.putExtra(BillerNotesFragment.KEY_NOTES, notes);
        activity.startActivityForResult(intent, BillerNotesFragment.REQUEST_CODE);
    }

    public static void startAddMaintenanceActivity(Context context) {
        context.startActivity(new Intent(context, AddVehicleMaintenaceActivity.class));
    }

    public static void startAddServiceActivity(Context context) {
        context.startActivity(new Intent(context, AddServiceActivity.class));
    }

    public static void startAddGasolineActivity(Context context) {
        context.startActivity(new Intent(context, AddGasolineActivity.class));
    }

    public static void startAddExpensesActivity(Context context) {
        context.startActivity(new Intent(context, AddExpensesActivity.class));
    }

    /**
     * The Maintenances object must be Parcelable or Serializable to travel under mnbjf.
     */
    public static void startMaintenanceDetailsActivity(Context context, Maintenances maintenances) {
        Intent intent = new Intent(context, MaintenanceDetailsActivity.class);
        intent.putExtra("mnbjf", maintenances);
        context.startActivity(intent);
    }

    public static void startAddDriverActivity(Context context) {
        context.startActivity(new Intent(context, AddDriverActivity.class));
    }

    public static void startAddFleetActivity(Context context) {
        context.startActivity(new Intent(context, AddFleetActivity.class));
    }


    /**
     * The AddDriver object goes under rrrswwr.
     */
    public static void startViewDriverDetailsActivity(Context context, AddDriver driver) {
        Intent mIntent = new Intent(context, ViewDriverDetailsActivity.class);
        mIntent.putExtra("rrrswwr", driver);
        context.startActivity(mIntent);
    }

    /**
     * Entry into the accident-report screens. The report string and job id use the tag_report and
     * tag_job_id keys that the following accident launchers reuse. The track id key is upper case,
     * TAG_TRACK_ID, and has to be read with that case.
     */
    public static void startBasicInfoActivity(Context context, String report, String jobId, String trackId,
                                              boolean isLogistiCare) {
        Intent intent = new Intent(context, BasicInfoActivity.class);
        intent.putExtra("tag_report", report);
        intent.putExtra("tag_job_id", jobId);
        intent.putExtra("TAG_TRACK_ID", trackId);
        intent.putExtra("tag_is_logisticare", isLogistiCare);
        context.startActivity(intent);
    }

    public static void startDateAndLocationActivity(Context context) {
        context.startActivity(new Intent(context, DateAndLocationActivity.class));
    }

    /**
     * Passes only the report and job id, with the same keys as startBasicInfoActivity.
     */
    public static void startScenesPhotosActivity(Context context, String report, String jobId) {
        Intent intent = new Intent(context, ScenesPhotosActivity.class);
        intent.putExtra("tag_report", report);
        intent.putExtra("tag_job_id", jobId);
        context.startActivity(intent);
    }


    /**
     * Adds the upper-case TAG_TRACK_ID key, as startBasicInfoActivity does.
     */
    public static void startPassengerInVehicleActivity(Context context, String report, String jobId, String trackId) {
        Intent intent = new Intent(context, PassengerInVehicleActivity.class);
        intent.putExtra("tag_report", report);
        intent.putExtra("tag_job_id", jobId);
        intent.putExtra("TAG_TRACK_ID", trackId);
        context.startActivity(intent);
    }


    /**
     * Same two keys as the other accident screens.
     */
    public static void startDriverVehicleDamageInfoActivity(Context context, String report, String jobId) {
        Intent intent = new Intent(context, DriverVehicleDamageInfoActivity.class);
        intent.putExtra("tag_report", report);
        intent.putExtra("tag_job_id", jobId);
        context.startActivity(intent);
    }

    /**
     * Same two keys, sent to the other-vehicle screen.
     */
    public static void startOtherVehicleDamageInfoActivity(Context context, String report, String jobId) {
        Intent intent = new Intent(context, OtherVehicleDamageInfoActivity.class);
        intent.putExtra("tag_report", report);
        intent.putExtra("tag_job_id", jobId);
        context.startActivity(intent);
    }


    /**
     * Same report and job id keys, sent to the witness screen.
     */
    public static void startWitnessActivity(Context context, String report, String jobId) {
        Intent intent = new Intent(context, WitnessActivity.class);
        intent.putExtra("tag_report", report);
        intent.putExtra("tag_job_id", jobId);
        context.startActivity(intent);
    }

    /**
     * Same report and job id keys, sent to the driver-account screen.
     */
    public static void startDriverAccountOfAccidentActivity(Context context, String report, String jobId) {
        Intent intent = new Intent(context, DriverAccountOfAccidentActivity.class);
        intent.putExtra("tag_report", report);
        intent.putExtra("tag_job_id", jobId);
        context.startActivity(intent);
    }

    public static void startSelectTripActivity(Context context) {
        context.startActivity(new Intent(context, SelectTripActivity.class));
    }

    /**
     * The photo type string under key_photo_type is the grid's only input.
     */
    public static void startPhotosGridActivity(Context context, String photoType) {
        Intent intent = new Intent(context, PhotosGridActivity.class);
        intent.putExtra("key_photo_type", photoType);
        context.startActivity(intent);
    }

    public static void startBrainTree(Activity activity, String token, String mType, String cardNumber) {
    }

    public static void startBrainTree(Fragment fragment, String paymentMethod, String ccToken, String zipCode) {
    }

    public static void startBrainTree(Fragment fragment, String token, String paymentMethods, String cardType, int requestCode) {
    }

    /**
     * Fleet and VehicleInspectionMainObject must each be Parcelable or Serializable to go under
     * key_fleet and key_veh_inspection.
     */
    public static void startVehicleInspectionActivity(Context context, Fleet fleet,
                                                      VehicleInspectionMainObject veh) {
        Intent mIntent = new Intent(context, VehicleInspectionActivity.class);
        mIntent.putExtra("key_fleet", fleet);
        mIntent.putExtra("key_veh_inspection", veh);
        context.startActivity(mIntent);
    }

    /**
     * Uses the same key_fleet key as the inspection launcher above, without an inspection object.
     */
    public static void startVehicleInspectionListActivity(Context context, Fleet fleet) {
        Intent mIntent = new Intent(context, VehicleInspectionListActivity.class);
        mIntent.putExtra("key_fleet", fleet);
        context.startActivity(mIntent);
    }


}
