package driver.cab.com.waypoints;
import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Handler;
import android.provider.Settings;
import android.util.Log;
import android.widget.CompoundButton;
import android.widget.TextView;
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
import driver.cab.com.DynamicFareModule.ui.UpfrontDynamicFareActivity;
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

import java.util.ArrayList;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Lists waypoint trips and advances them through their statuses. Results from the scan, odometer,
 * arrival-photo and toll screens come back through onActivityResult.
 */
public class WayPointsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener ,
        CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener, TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener

{

    @BindView(R.id.recyclerView)
    RecyclerView recyclerView;
    private InProgressTripsListAdapter adapter;
    TripInfo selectedTrip;
    private String barCode;
    private int realOdometer;
    private boolean showDayStartOdometer;
    private User user;
    String jobId;

    @BindView(R.id.remaining)
    TextView remainingTV;
    @BindView(R.id.inprogress)
    TextView inProgressTV;
    private boolean skipSignature;

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode == 4447 && resultCode == Activity.RESULT_OK) {
            exchangeTrip(data.getStringExtra("driver_id"),data.getStringExtra("reason"));
        } else if (requestCode == 7654) {
            if (resultCode == Activity.RESULT_OK) {
                barCode = data.getStringExtra("data");
                realOdometer = data.getIntExtra("realodometer", 0);
                // With day-start odometer enabled, the scan either goes to a day-end odometer
                // status check or opens the reading screen. Without it, the scanned real odometer
                // is used directly.
                if (showDayStartOdometer) {
                    if (dayEndOdometerRequired()) {
                        Fleet fleet = new Fleet();
                        fleet.set_id(barCode);
                        fleet.setRealOdometer(realOdometer);
                        getCurrentDayOdometerStatus22(fleet);
                    } else {
                        Intent intent = new Intent(getActivity(), ODOMeterReadingActivity.class);
                        intent.putExtra("tag", "NEW");
                        intent.putExtra("bool", false);
                        intent.putExtra("qr_code", barCode);
                        intent.putExtra("real_odometer", realOdometer);
                        intent.putExtra("from_enroute", false);
                        // The reading screen returns here as request 176 with tag "NEW". qr_code
                        // is passed through so requestSelectedFleets gets the scanned code back.
                        startActivityForResult(intent, 176);
                        Utils.print("barcode: " + barCode);
                    }
                } else {
                    requestSelectedFleets(barCode, String.valueOf(realOdometer));
                }
            }
        } else if (requestCode == 176 && resultCode == Activity.RESULT_OK) {
            SQLiteDatabaseHandler.getHandler(getContext());
            String odo = data.getStringExtra("data1");
            String tag = data.getStringExtra("TAG");
            // An absent qr_code becomes "" rather than null.
            String qrCode = data.hasExtra("qr_code") ? data.getStringExtra("qr_code") : "";
            if (tag.equalsIgnoreCase("NEW")) {
                requestSelectedFleets(qrCode, odo);
            } else if (tag.equalsIgnoreCase("BEGIN")) {
                if (selectedTrip != null)
                    selectedTrip.setOdometerBegin(odo);
            } else if (tag.equalsIgnoreCase("START")) {
                if (selectedTrip != null)
                    selectedTrip.setOdometerStart(odo);
                Utils.playStatusChangeTone(MyApplication.getApplication());
            } else if (tag.equalsIgnoreCase("END")) {
                if (selectedTrip != null)
                    selectedTrip.setOdometerStop(odo);
                Utils.playStatusChangeTone(MyApplication.getApplication());
            } else if (tag.equalsIgnoreCase("CANCEL")) {
                if (selectedTrip != null) {
                    selectedTrip.setOdometerStart(odo);
                    selectedTrip.setOdometerStop(odo);
                }
            }
            // Odometer changes are saved before the list reloads below, so the reload reads them.
            if (selectedTrip != null) {
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));//update trip
            }
            // BEGIN switches to the in-progress tab and fetches active trips, while every other
            // tag reloads from the database.
            if (tag.equalsIgnoreCase("BEGIN")) {
                inProgressTV.setSelected(true);
                remainingTV.setSelected(false);
                recyclerView.setAdapter(adapter);
                getActiveTripsList();
            } else {
                refreshDBTrips();
            }

            if (tag.equalsIgnoreCase("END")) {
                if (selectedTrip != null) {
                    // The trip is stored as completed, its job is cleared and the offline fare is
                    // computed before deciding how to finish it.
                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));//update trip

                    UserData.clearJob(requireContext());
                    TripDynamicFareCalculation.getOfflineFare(getActivity(),selectedTrip);

                    refreshDBTrips();
                    SQLiteDatabaseHandler.getHandler(requireContext());
                    TripObject tripFromDB = SQLiteDatabaseHandler.getTripFromDB(requireContext(), jobId);
                    // This is false when no row is stored for jobId, and the trip then goes
                    // through the online jobFinish path.
                    boolean offline = tripFromDB != null && Utils.getOffline(tripFromDB.isOffline());
                    if(offline) {
                        // syncEndJob is emitted only when the socket is online; otherwise the end
                        // stays local.
                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                            WebIO.getInstance().emit("syncEndJob", TripDynamicFareCalculation.getSyncJobs(getActivity(),jobId));
                        }
                        //if trip is taking signature for end trip then take signature and after taking signature
                        //end the trip from there
                        if (selectedTrip.isTakeSignaturesOnly()) {
                            // A trip finishes here with a driver signature when skipSignature is
                            // set or the company type is "callthecar". Otherwise medical companies
                            // with a state code get the signature dialog. Other companies either
                            // auto-finish or get the dialog, depending on AUTO_FINISH_TRIP.
                            if (!skipSignature && (selectedTrip.getCompanyType() == null || !selectedTrip.getCompanyType().equals("callthecar"))) {
                                //check the company details of the user
                                if (user != null && user.getDriverCompany() != null && user.getDriverCompany().getStateCode() != null && !user.getDriverCompany().getStateCode().isEmpty() && user.getDriverCompany().isMedicalType()) {
                                    ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                } else {
                                    if (Application_Constants.AUTO_FINISH_TRIP){
                                        selectedTrip.setJobLastStatus("completed");
                                        selectedTrip.setJobStatus("finished");
                                        if (selectedTrip.getTrackInfoJobBean() != null)
                                            selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                        else {
                                            TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                                            trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                                            selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                                        }
                                        // An initials signature is drawn only when the trip has no
                                        // signature stored yet.
                                        if(selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                                            try {
                                                String displayName = selectedTrip.getPriorityClientBean().getDisplayName();
                                                // Worked example: "Ana Lee" gives "AL" and "Ana"
                                                // gives "A". A name of only spaces splits into zero
                                                // words, which leaves the initials empty and uses
                                                // the plain signature. An empty or null name throws,
                                                // and the catch stores "" as the signature.
                                                String[] words = displayName.split(" "); // Split the name into words
                                                String initials = ""; // Initialize an empty string for initials

                                                // Get the first letter of the first word
                                                if (words.length > 0) {
                                                    initials += words[0].charAt(0);
                                                }

                                                // Get the first letter of the second word, if it exists
                                                if (words.length > 1) {
                                                    initials += words[1].charAt(0);
                                                }

                                                // Set the signature image based on whether there are initials or not
                                                Bitmap signatureBitmap = initials.length() > 0
                                                        ? getTextAsSignature(initials)
                                                        : getTextAsSignature();

                                                selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(signatureBitmap));
                                            } catch (Exception e) {
                                                e.printStackTrace();
                                                selectedTrip.setSignatureImage("");
                                            }
                                        }
                                        SQLiteDatabaseHandler.getHandler(getContext());
                                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                                        // When online, the finished trip is pushed as
                                        // syncOfflineJob; when offline, only the local list is
                                        // refreshed.
                                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                                            //otherwise sync online
                                            WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
                                        else
                                            refreshDBTrips();
                                    }else {
                                        ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), getContext(), selectedTrip.getId(), selectedTrip.getJobType(), selectedTrip.getCopay(), selectedTrip.isOdometer());
                                    }
                                }
                            } else {
                                //otherwise finish the trip here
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
                                // When finishing without the client, the trip gets a default
                                // rating of 5, an empty comment and a driver-type text signature.
                                selectedTrip.setRating(5f);
                                selectedTrip.setSignatureType("Driver");
                                try {
                                    selectedTrip.setSignatureImage(Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                                } catch (Exception e) {
                                    e.printStackTrace();
                                    selectedTrip.setSignatureImage("");
                                }

                                SQLiteDatabaseHandler.getHandler(getContext());
                                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
                                if (Utils.isOnline(getContext(), WebIO.getInstance().connected()))
                                    //otherwise sync online
                                    WebIO.getInstance().emit("syncOfflineJob", TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId()));
                                else
                                    refreshDBTrips();
                            }
                        } else {
                            ActivityUtils.startCompanyReceiptActivity(getContext(), selectedTrip.getId(), selectedTrip.getJobType());
                        }
                    } else {
                        // jobFinish returning false shows an error and reloads the list, so the
                        // trip stays in its stored state.
                        if (!jobFinish(selectedTrip, "completed", jobId)) {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                            refreshDBTrips();
                        }
                    }
                }
            } else if (tag.equalsIgnoreCase("CANCEL")) {
                // CANCEL collects a signature for the no-show cancellation.
                ActivityUtils.startCompanySignatureActivityForCancel(getContext(), selectedTrip.getId(), getString(R.string.no_show_cad), true);
            }


            System.out.println("==null in ODOMeterReadingFragmentNew");

        } else if (requestCode == 9876) {
            // The camera flag is reset on every result of this request, including cancellations.
            MyApplication.getApplication().stopCamera = false;
            // Without a base64 extra, for example when the photo screen is cancelled, no status
            // changes are made.
            if(data != null && data.hasExtra("base64")) {
                String base64String = data.getStringExtra("base64");
                scheduleTripAlarm(selectedTrip);
                if (selectedTrip != null && selectedTrip.getTripCombineNotes() != null && selectedTrip.getTripCombineNotes().length() > 0) {
                    showHandsOnAssistanceDialog(false, selectedTrip.getTripCombineNotes(), false);
                }
                if (selectedTrip != null) {
                    selectedTrip.setJobLastStatus("onway");
                    selectedTrip.setJobStatus("arrived");
                    selectedTrip.setDvImage(base64String);
                    selectedTrip.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(selectedTrip, "arrived"));
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));//update trip
                    // When online, the client is notified with the arrival photo. When offline and
                    // the trip needs an odometer with no start reading yet, the START reading
                    // screen opens. Its result returns through request 176 and the START tag.
                    boolean offline = Utils.getOffline(SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId()).isOffline());
                    if(!offline)
                        notifyClient(selectedTrip, "arrived", selectedTrip.getId(), base64String);
                    else if(selectedTrip.isOdometer() && (selectedTrip.getOdometerStart()== null || selectedTrip.getOdometerStart().length()== 0) ) {
                        Intent odoIntent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                        odoIntent.putExtra("tag", "START");
                        odoIntent.putExtra("from_enroute",true);
                        if (selectedTrip.getOdometerBegin() != null
                                && selectedTrip.getOdometerBegin().length()>0) {
                            // The start screen is prefilled with the begin reading if one exists,
                            // otherwise with the trip's real odometer when that is above 0.
                            odoIntent.putExtra("real_odometer", Integer.parseInt(selectedTrip.getOdometerBegin()));
                        }
                        else if (selectedTrip.getRealOdometer() > 0)
                            odoIntent.putExtra("real_odometer", selectedTrip.getRealOdometer());
                        startActivityForResult(odoIntent, 176);
                    }
                    else {
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                    }

                    //start here the overlay camera service here for these users for taking pictures on a regular interval
                    if (!
                            MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class) && Settings.canDrawOverlays(requireContext()) && ActivityCompat
                            .checkSelfPermission(requireContext(), Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED && ActivityCompat
                            .checkSelfPermission(requireContext(), Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED

                    ) {
                        if (UserData.getProfileInfo(requireContext()) != null && UserData.getProfileInfo(requireContext()).getId() != null && UserData.getProfileInfo(requireContext()).getDriverCompany() != null && UserData.getProfileInfo(requireContext()).getDriverCompany().isCamera()) {
                            // The "show_camera_overlay" preference defaults to true, so the
                            // overlay runs unless it was switched off.
                            if (SharedPrefers.getBoolean(MyApplication.getApplication(), "show_camera_overlay", true)) {
                                Intent serviceIntent = new Intent(requireContext(), CameraViewService.class);
                                serviceIntent.putExtra("surveillance_actions", 9876);
                                // From Android O, a background-started service must be started as
                                // a foreground service. It then has to call startForeground
                                // promptly or the system stops it.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                    requireActivity().startForegroundService(serviceIntent);
                                } else {
                                    requireActivity().startService(serviceIntent);
                                }
                            }
                        }
                    }


                    // The arrival snapshot is requested only when internet is available, the
                    // company has camera enabled and "arrived" is a snapshot status.
                    if(Utils.isInternetAvailable(requireContext())) {
                        if (user != null && user.getDriverCompany() != null && user.getDriverCompany().isCamera()) {
                            if (MyApplication.statusesForSnapshot.contains("arrived")) {
                                // This Handler has no explicit Looper, so it posts to the calling
                                // thread's looper. The lambda reads selectedTrip when it fires
                                // 5000 ms later, so the snapshot carries the id of whichever trip
                                // is selected at that moment.
                                new Handler().postDelayed(() -> {
                                    EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", selectedTrip.getId()));
                                }, 5000);

                            }
                        }
                    }
                }
                refreshDBTrips();
            }
        }
        else if (requestCode == AddTollActivity.REQUEST_RESULT && resultCode == Activity.RESULT_OK) {
            double tol = data.getDoubleExtra("tol", 0.0);
            int stope = data.getIntExtra("stip", 0);
            double waiti = data.getDoubleExtra("waijt", 0.0);
            String name = data.getStringExtra("name");
            String relation = data.getStringExtra("relation");
            String escort_sign = data.getStringExtra("escort_sign");
            ArrayList stops = data.getParcelableArrayListExtra("Stopsloc");

            if (selectedTrip == null) System.out.println("=====>>>sel null");
            System.out.println("=====>>>sel null" + jobId);
            if (selectedTrip != null) {
                if (selectedTrip.getAdditionalInfoJobBean() == null)
                    selectedTrip.setAdditionalInfoJobBean(new AdditionalInfoJobBean());
                selectedTrip.getAdditionalInfoJobBean().setJobTollFee(tol);
                // The wait time is truncated for the bean, so 12.7 becomes 12 there. addTollToDB
                // below still receives the full double.
                selectedTrip.getAdditionalInfoJobBean().setAdditionalWaitTime((int) waiti);
                selectedTrip.getAdditionalInfoJobBean().setStops(stope);
                selectedTrip.getAdditionalInfoJobBean().setName(name);
                selectedTrip.getAdditionalInfoJobBean().setRelation(relation);
                selectedTrip.getAdditionalInfoJobBean().setEscortSignatureBase64(escort_sign);
                // Escort details are written to both the additional-info bean and the trip itself.
                selectedTrip.setEscortName(name);
                selectedTrip.setEscortRelation(relation);
                selectedTrip.setEscortSignatureBase64(escort_sign);
                selectedTrip.getAdditionalInfoJobBean().setStopDetails(stops);

                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.addTollToDB(getContext(), selectedTrip.getId(), tol,stope,waiti);

                String odo_start = data.getStringExtra("odo_start");
                String odo_stop = data.getStringExtra("odo_stop");

                // Empty odometer strings leave the existing start and stop readings unchanged.
                if (odo_start.length() > 0) {
                    selectedTrip.setOdometerStart(odo_start);
                }
                if (odo_stop.length() > 0) {
                    selectedTrip.setOdometerStop(odo_stop);
                }
                SQLiteDatabaseHandler.getHandler(getContext());
                SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));//update trip

            }
            // The list is reloaded even when no trip was selected.
            refreshDBTrips();
        } else if (requestCode == UpfrontDynamicFareActivity.REQUEST_RESULT) {
            // nothing to do for the upfront fare result
        }
    }

    public void submitBase64PictureForTripViaApi(String base64String, String id, String onWayStatus) {
        RequestAPIs apis = MyApplication.getApplication().getRetrofit().create(RequestAPIs.class);
        String finalString = "";
        try {
            // The image is sent as a PNG data URI, not as bare base64.
            finalString = "data:image/png;base64," + base64String;
            int maxLogSize = 4000;
            // The loop logs in 4000-character chunks. A 9000-character string is logged as 0–4000,
            // 4000–8000 and 8000–9000. A length that is an exact multiple, such as 8000, also logs
            // one final empty chunk.
            for (int i = 0; i <= finalString.length() / maxLogSize; i++) {
                int start = i * maxLogSize;
                int end = (i + 1) * maxLogSize;
                end = end > finalString.length() ? finalString.length() : end;
                Log.d("Base64Image", finalString.substring(start, end));
            }

        } catch (Exception ex) {
            ex.printStackTrace();
        }
        // The request is fire-and-forget: the response is ignored and a failure is only printed,
        // with no retry.
        apis.sendSnapshotForFWAS("JWT " + UserData.getToken(requireContext()), onWayStatus, finalString, id).enqueue(new Callback<CommonResponse>() {
            @Override
            public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
            }

            @Override
            public void onFailure(Call<CommonResponse> call, Throwable t) {
                t.printStackTrace();
            }
        });
    }

}
