package driver.cab.com.line_trips;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.AdditionalInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.Fleet;
import driver.cab.com.communication.models.User;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.ui.AddTollActivity;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.Application_Constants;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists in-progress line trips and handles results from the QR, odometer, camera and toll screens.
 * Each change is stored as trip JSON in SQLite.
 */
public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener, CancelDropResionDialog.CancelDropResionDialogClickListener, EmergencyAlertDialog.EmergencyAlertDialogClickListener, CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener, TripChecklistDialog.TripChecklistDialogClickListener {


    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;

    private InProgressLineTripsListAdapter adapter;

    TripInfo selectedTrip;
    private int realOdometer;
    private String barCode;
    private boolean showDayStartOdometer;
    private boolean skipSignature;
    String jobId;
    private User user;


    /**
     * Dispatches on request code. Each branch updates selectedTrip, saves it and refreshes the
     * list.
     */
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Result of the trip-exchange screen: hands the chosen driver and reason to exchangeTrip.
        if (requestCode == 4447 && resultCode == Activity.RESULT_OK) {
            String driverId = data.getStringExtra("driver_id");
            String reason = data.getStringExtra("reason");

            exchangeTrip(driverId, reason);

        } else if (requestCode == 7654) {

            // A cancelled QR scan leaves the fleet unchanged.
            if (resultCode == Activity.RESULT_OK) {
                this.barCode = data.getStringExtra("data");
                this.realOdometer = data.getIntExtra("realodometer", 0);
                // When a day-start reading is needed, either the previous day's end status is
                // checked first or the odometer screen opens with tag NEW, returning through
                // request 176.
                if (showDayStartOdometer) {
                    if (dayEndOdometerRequired()) {
                        Fleet fleet = new Fleet();
                        fleet.set_id(barCode);
                        fleet.setRealOdometer(realOdometer);

                        getCurrentDayOdometerStatus22(fleet);
                    } else {
                        Intent intent1 = new Intent(getActivity(), ODOMeterReadingActivity.class);
                        intent1.putExtra("tag", "NEW");
                        intent1.putExtra("bool", false);
                        intent1.putExtra("qr_code", barCode);
                        intent1.putExtra("real_odometer", realOdometer);
                        intent1.putExtra("from_enroute", false);
                        startActivityForResult(intent1, 176);

                        Utils.print("barcode: " + barCode);
                    }
                } else {
                    // With no day-start reading, the fleet is chosen directly with the scanned
                    // real odometer.
                    requestSelectedFleets(this.barCode, String.valueOf(realOdometer));
                }


            } else {
                return;
            }

        } else if (requestCode == 176 && resultCode == Activity.RESULT_OK) {
            SQLiteDatabaseHandler.getHandler(getContext());

            String odo = data.getStringExtra("data1");
            String TAG = data.getStringExtra("TAG");
           String qrCode = "";
            if(data.hasExtra("qr_code")){
                 qrCode = data.getStringExtra("qr_code");

            }

            // The tag echoes what was sent to the odometer screen: NEW selects the fleet, and the
            // others store the reading on the trip.
            if (TAG.equalsIgnoreCase("NEW")) {
                requestSelectedFleets(qrCode, odo);
            } else if (TAG.equalsIgnoreCase("BEGIN")) {

                if (selectedTrip != null)
                    selectedTrip.setOdometerBegin(odo);

            } else if (TAG.equalsIgnoreCase("START")) {
                if (selectedTrip != null) {
                    selectedTrip.setOdometerStart(odo);
                    // A start reading is enough to start the trip without another tap.
                    adapter.autoStartTrip(selectedTrip);
                }
            } else if (TAG.equalsIgnoreCase("END")) {
                if (selectedTrip != null)
                    selectedTrip.setOdometerStop(odo);
                Utils.playStatusChangeTone(MyApplication.getApplication());

            } else if (TAG.equalsIgnoreCase("CANCEL")) {
                // CANCEL writes the same reading as start and stop, so the recorded distance is
                // zero.
                if (selectedTrip != null) {
                    selectedTrip.setOdometerStart(odo);
                    selectedTrip.setOdometerStop(odo);
                }
            }

            // The trip JSON is saved before refreshDBTrips, because the list is rebuilt from the
            // database and would show the old readings otherwise.
            if (selectedTrip != null) {
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
            }

            // BEGIN reattaches the adapter and reloads active trips. Every other tag only re-reads
            // the stored trips.
            if (TAG.equalsIgnoreCase("BEGIN")) {
                recyclerView.setAdapter(adapter);
                getActiveTripsList();

            } else {
                refreshDBTrips();

            }
            // END marks the trip completed, clears the current job and computes the offline fare
            // before choosing how the trip is finished.
            if (TAG.equalsIgnoreCase("END")) {

                if (selectedTrip != null) {

                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));

                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                    UserData.clearJob(requireContext());
                    TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);

                    refreshDBTrips();

                    SQLiteDatabaseHandler.getHandler(requireContext());
                    boolean offlineMode = false;

                    // Offline mode is read from the stored row for jobId, not for selectedTrip's
                    // id. If no row is found, the trip is treated as online and goes through
                    // jobFinish.
                    TripObject temp = SQLiteDatabaseHandler.getTripFromDB(requireContext(), jobId);

                    if (temp != null)
                        offlineMode = Utils.getOffline(temp.isOffline());


                    if (offlineMode) {

                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                            WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId));

                        if (selectedTrip.isTakeSignaturesOnly()) {
                            // When the signature is skipped or the company type is "callthecar",
                            // the trip is finished at once with a driver-typed signature and no
                            // client screen.
                            if (!skipSignature && (selectedTrip.getCompanyType() == null || !selectedTrip.getCompanyType().equals("callthecar"))) {
                                // Medical companies with a state code always get the signature
                                // dialog, even when AUTO_FINISH_TRIP is on.
                                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().getStateCode() != null && !user.getDriverCompany().getStateCode().isEmpty() && user.getDriverCompany().isMedicalType())
                                    ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                else {
                                    if (Application_Constants.AUTO_FINISH_TRIP) {
                                        selectedTrip.setJobLastStatus("completed");
                                        selectedTrip.setJobStatus("finished");

                                        // The tracking bean may be absent, so it is created before
                                        // the finished timestamp is stored.
                                        if (selectedTrip.getTrackInfoJobBean() != null)
                                            selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                        else {

                                            TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                            trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                            selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                                        }

                                        // A signature already captured is kept. Only a missing one
                                        // is generated from initials.
                                        if (selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                                            try {
                                                // initials of the client's display name as a text signature
                                                String temp1 = "";
                                                // Builds initials from the first two words of the
                                                // display name, e.g. "Ana Maria Lopez" gives "AM"
                                                // and "Ana" gives "A". A name of only spaces splits
                                                // to nothing and falls back to the default text
                                                // signature. An empty or null name throws and ends
                                                // in the catch with an empty signature.
                                                String[] array = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                                                if (array.length > 0)
                                                    temp1 = temp1 + array[0].charAt(0);
                                                if (array.length > 1)
                                                    temp1 = temp1 + array[1].charAt(0);

                                                selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(temp1.length() > 0 ? getTextAsSignature(temp1) : getTextAsSignature()));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                selectedTrip.setSignatureImage("");
                                            }
                                        }

                                        SQLiteDatabaseHandler.getHandler(getContext());
                                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

                                        // Offline-finished trips are pushed with syncOfflineJob
                                        // only when the socket and network are up. Otherwise they
                                        // stay in the database and only the list is refreshed.
                                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                                            WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
                                        else
                                            refreshDBTrips();
                                    } else
                                        ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                }

                            } else {
                                // Driver-signed finish: the comment is cleared, the rating is
                                // fixed at 5 and the signature type is "Driver".
                                selectedTrip.setJobLastStatus("completed");
                                selectedTrip.setJobStatus("finished");

                                if (selectedTrip.getTrackInfoJobBean() != null)
                                    selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                else {

                                    TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                    trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                    selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                                }

                                selectedTrip.setComment("");
                                selectedTrip.setRating(5);
                                selectedTrip.setSignatureType("Driver");

                                try {
                                    selectedTrip.setSignatureImage( Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    selectedTrip.setSignatureImage("");
                                }
                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

                                if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                                    WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
                                else
                                    refreshDBTrips();
                            }
                        } else {
                            // Trips that need more than a signature go to the receipt screen.
                            ActivityUtils.startCompanyReceiptActivity(getContext(), selectedTrip.getId(), selectedTrip.getJobType());
                        }
                    } else {// online case

                        // jobFinish returning false means the completion was not sent. The driver
                        // is told and the list is reloaded.
                        if (!jobFinish(selectedTrip, "completed", jobId)) {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                            refreshDBTrips();

                        }
                    }


                }

            } else if (TAG.equalsIgnoreCase("CANCEL")) {
                // A cancel reading leads to the no-show signature screen.
                ActivityUtils.startCompanySignatureActivityForCancel(getContext(), selectedTrip.getId(), getString(R.string.no_show_cad), true);
            }
            System.out.println("==null in ODOMeterReadingFragmentNew");
        } else if (requestCode == 9876) {

            // The camera flag is reset on any result of the capture screen, even a cancelled one.
            MyApplication.getApplication().stopCamera = false;
            if (data != null && data.hasExtra("base64")) {
                String imageString = data.getStringExtra("base64");
                scheduleTripAlarm(selectedTrip);

                if (selectedTrip != null && selectedTrip.getTripCombineNotes() != null && selectedTrip.getTripCombineNotes().length() > 0) {
                    showHandsOnAssistanceDialog(false, selectedTrip.getTripCombineNotes(), false);
                }

                if (selectedTrip != null) {
                    selectedTrip.setJobLastStatus("onway");
                    selectedTrip.setJobStatus("arrived");
                    selectedTrip.setDvImage(imageString);
                    selectedTrip.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(selectedTrip, "arrived"));

                    SQLiteDatabaseHandler.getHandler(getContext());


                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

                    // Re-reads the stored row to decide the path. Online trips notify the client
                    // with the photo. Offline odometer trips with no start reading open the START
                    // odometer screen, whose result comes back through request 176 and auto-starts
                    // the trip there. Otherwise the trip auto-starts here.
                    if (!Utils.getOffline(SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId()).isOffline())) {
                        notifyClient(selectedTrip, "arrived", selectedTrip.getId(), imageString);
                    } else if (selectedTrip.isOdometer() && (selectedTrip.getOdometerStart() == null || selectedTrip.getOdometerStart().length() == 0)) {
                        Intent intent1 = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                        intent1.putExtra("tag", "START");
                        intent1.putExtra("from_enroute", true);
                        // Prefills the odometer screen from the begin reading, which must parse as
                        // an int. Otherwise it uses the trip's real odometer when that is above
                        // zero.
                        if (selectedTrip.getOdometerBegin() != null && selectedTrip.getOdometerBegin().length() > 0)
                            intent1.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
                        else if (selectedTrip.getRealOdometer() > 0)
                            intent1.putExtra("real_odometer", selectedTrip.getRealOdometer());

                        startActivityForResult(intent1, 176);
                    } else {
                        adapter.autoStartTrip(selectedTrip);
                    }


                    // The overlay camera starts only if it is not already running, overlay drawing
                    // and the camera and audio permissions are granted, the company has camera
                    // enabled, and "show_camera_overlay" is not off (default true).
                    if (!MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class) && Settings.canDrawOverlays(requireContext()) && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED) {
                        if (UserData.getProfileInfo(requireContext()) != null && UserData.getProfileInfo(requireContext()).getId() != null && UserData.getProfileInfo(requireContext()).getDriverCompany() != null && UserData.getProfileInfo(requireContext()).getDriverCompany().isCamera() &&
                                SharedPrefers.getBoolean( MyApplication.getApplication(),"show_camera_overlay",true)) {
                            Intent i = new Intent(requireContext(), CameraViewService.class);
                            i.putExtra("surveillance_actions", 9876);
                            // From Android O, a service started from here must be a foreground
                            // service.
                            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                requireActivity().startForegroundService(i);
                            } else {
                                requireActivity().startService(i);
                            }
                        }
                    }


                    // The 5000 ms delay gives the camera time to start before the arrival snapshot
                    // is requested.
                    if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera() &&  MyApplication.statusesForSnapshot.contains("arrived")) { //if online and company has camera then take a snapshot for FWAS
                        Handler handler = new Handler();
                        handler.postDelayed(() -> EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", selectedTrip.getId())), 5000);

                    }
                }
                refreshDBTrips();
            }
        }else if (requestCode == AddTollActivity.REQUEST_RESULT && resultCode == Activity.RESULT_OK){

            // These keys must match the ones AddTollActivity writes, spelled exactly as here.
            double tollAmount = data.getDoubleExtra("tol",0);
            int stops = data.getIntExtra("stip",0);
            double waitTime = data.getDoubleExtra("waijt",0);
            String name = data.getStringExtra("name");
            String relation = data.getStringExtra("relation");
            String escortSignatureBase64 = data.getStringExtra("escort_sign");

            ArrayList stopDetails = data.getParcelableArrayListExtra("Stopsloc");

            if(selectedTrip == null) System.out.println("=====>>>sel null");
            System.out.println("=====>>>sel null"+jobId);
            if(selectedTrip != null) {

                if (selectedTrip.getAdditionalInfoJobBean() == null)
                    selectedTrip.setAdditionalInfoJobBean(new AdditionalInfoJobBean());

                selectedTrip.getAdditionalInfoJobBean().setJobTollFee(tollAmount);
                // The bean keeps whole minutes (7.9 becomes 7), while addTollToDB below stores the
                // full double.
                selectedTrip.getAdditionalInfoJobBean().setAdditionalWaitTime((int) waitTime);
                selectedTrip.getAdditionalInfoJobBean().setStops(stops);
                selectedTrip.getAdditionalInfoJobBean().setName(name);
                selectedTrip.getAdditionalInfoJobBean().setRelation(relation);
                selectedTrip.getAdditionalInfoJobBean().setEscortSignatureBase64(escortSignatureBase64);
                selectedTrip.setEscortName(name);
                selectedTrip.setEscortRelation(relation);
                selectedTrip.setEscortSignatureBase64(escortSignatureBase64);
                selectedTrip.getAdditionalInfoJobBean().setStopDetails(stopDetails);


                SQLiteDatabaseHandler.getHandler(getContext());
                // The toll, stops and wait time are also stored in their own table apart from the
                // trip JSON.
                SQLiteDatabaseHandler.addTollToDB(getContext(), selectedTrip.getId(), tollAmount, stops, waitTime);


                String odoStart = data.getStringExtra("odo_start");

                String odoStop = data.getStringExtra("odo_stop");

                // An empty reading leaves the trip's existing start or stop value in place.
                if(odoStart.length() > 0)
                    selectedTrip.setOdometerStart(odoStart);
                if(odoStop.length()>0)
                    selectedTrip.setOdometerStop(odoStop);

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));

            }
            refreshDBTrips();
        }


    }

    /**
     * Sends a PNG snapshot as a data URI for the given trip and status. The response is ignored
     * and a failure is only printed.
     */
    public void submitBase64PictureForTripViaApi(String picture, String status, String tripId) {
        RequestAPIs service = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);

        String base64String = "";
        try {
            base64String = "data:image/png;base64," + picture;
        } catch (Exception e) {
            e.printStackTrace();
        }


        // The token is sent with the "JWT " scheme prefix.
        Call<CommonResponse> call = service.sendSnapshotForFWAS("JWT " + UserData.getToken(requireContext()),
                tripId,
                base64String,
                status);


        // log the data URI in chunks of 4000 characters
        for (int i = 0; i <= base64String.length() / 4000; i++) {
            // For a 9000-character string the loop runs i = 0..2 and logs 0-4000, 4000-8000 and
            // 8000-9000. Logcat cuts long single lines, so one call would lose the tail. At
            // exactly 8000 characters the last pass logs an empty piece.
            Log.d("Base64Image", base64String.substring(i * 4000, Math.min((i + 1) * 4000, base64String.length())));

        }


        call.enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call1, Response<CommonResponse> response) {

            }

            @Override
            public void onFailure(Call<CommonResponse> call1, Throwable t) {
                t.printStackTrace();
            }
        });

    }

}
