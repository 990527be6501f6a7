package driver.cab.com.line_trips;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;
import androidx.cardview.widget.CardView;
import androidx.core.content.ContextCompat;

import butterknife.BindView;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.surveillanceCamera.CameraViewService;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.ui.autopic.Camera2View;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback, CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener, AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {


    @BindView(R.id.tripStatus)
    TextView tripStatus;
    @BindView(R.id.address)
    TextView address;
    @BindView(R.id.moreBtn)
    ImageView moreBtn;
    @BindView(R.id.trip_type)
    TextView trip_type;
    @BindView(R.id.name)
    TextView name;
    @BindView(R.id.cab)
    TextView cab;
    @BindView(R.id.cancel_job_btn)
    TextView cancel_job_btn;
    @BindView(R.id.job_status_btn)
    TextView job_status_btn;
    @BindView(R.id.stsTV)
    TextView stsTV;
    @BindView(R.id.navigation)
    ImageView navigation;

    @BindView(R.id.timerTv)
    TextView timerTv;
    @BindView(R.id.current_member_card)
    LinearLayout currentMemberCard;
    @BindView(R.id.eta_view)
    CardView eta_view;
    @BindView(R.id.eta_tv)
    TextView eta_tv;
    @BindView(R.id.time_view)
    LinearLayout time_view;
    private List<TripInfo> tripsList;
    private boolean skipSignature;
    private boolean isSamePickups;
    private InProgressLineTripsListAdapter adapter;

    private User user;
    TripInfo selectedTrip;
    String jobId;
    TripInfo jobInfo;
    int position;
    boolean[] isTakeImageBeforeStart;
    boolean[] isActiveJob;


    /**
     * Shows the first qualifying trip in the current member card and wires its buttons, or hides
     * the card when none qualifies. Every trip's job status must be non-null, because it is
     * compared with equalsIgnoreCase throughout.
     */
    private void setCurrentTripCard() {
        // Reset so that a trip from an earlier call is not shown when nothing qualifies now.
        position = 0;
        // These locals shadow the fields of the same names, so the fields are never written here.
        // The one-element arrays let the anonymous listeners below change the value, since
        // captured locals must be effectively final.
        final boolean[] isActiveJob = {false};
        final boolean[] isFromOnClick = {false};
        final boolean[] isTakeImageBeforeStart = {false};
        jobInfo = null;
        if (tripsList != null && tripsList.size() > 0) {
            for (int i = 0; i < tripsList.size(); i++) {
                // The selection rule follows the adapter's flag, while the address line below
                // follows the field isSamePickups. With same pickups, the first trip that is not
                // completed or finished wins; otherwise the first trip that is onway or arrived
                // wins. If none matches, jobInfo stays null and position stays 0.
                if (adapter.isSamePickups()) {
                    if (!tripsList.get(i).getJobStatus().equalsIgnoreCase("completed") && !tripsList.get(i).getJobStatus().equalsIgnoreCase("finished")) {
                        position = i;
                        jobInfo = tripsList.get(i);
                        break;
                    }
                } else {
                    if (tripsList.get(i).getJobStatus().equalsIgnoreCase("onway") || tripsList.get(i).getJobStatus().equalsIgnoreCase("arrived")) {
                        position = i;
                        jobInfo = tripsList.get(i);
                        break;
                    }
                }
            }
        }
        if (jobInfo != null) {
            currentMemberCard.setVisibility(View.VISIBLE);
            SQLiteDatabaseHandler.getHandler(requireContext());
            TripObject tripFromDB = SQLiteDatabaseHandler.getTripFromDB(requireContext(), jobInfo.getId());
            if (tripFromDB != null) {
                // A trip without a database row keeps isActiveJob false.
                isActiveJob[0] = Utils.getOffline(tripFromDB.isOffline());
            }
            trip_type.setText(jobInfo.getTripRequirement());
            tripStatus.setText(Utils.everyFirstLetterOfWordCap(jobInfo.getJobStatus()));
            if (jobInfo.getJobStatus().equalsIgnoreCase("onway")) {
                timerTv.setVisibility(View.VISIBLE);
                // If the ready time cannot be handled, the timer is hidden instead of showing a
                // wrong value.
                try {
                    handleDate(jobInfo.isReadyForPickup(), jobInfo.getScheduleTime(), jobInfo.getReadySince());
                } catch (Exception e) {
                    e.printStackTrace();
                    timerTv.setVisibility(View.GONE);
                }

            } else {
                timerTv.setVisibility(View.GONE);
            }

            if (jobInfo.getPriorityClientBean() != null) {
                name.setText(jobInfo.getPriorityClientBean().getDisplayName());
            } else {
                name.setText(getContext().getString(R.string.n_a));
            }
            // Same-pickup lines show the destination address; other lines show the pickup origin.
            if (isSamePickups) {
                address.setText(jobInfo.getJobDestinationAddress());
            } else {
                address.setText(jobInfo.getJobOriginAddress());
            }

            // Priority jobs show the dispatch-call label instead of a time. Started or charged
            // trips show the appointment time, and others show the pickup schedule. A formatting
            // failure falls back to the n/a text.
            if (jobInfo.getJobType().equalsIgnoreCase("priority")) {
                cab.setText(R.string.dispatch_call);
            } else {
                if (jobInfo.getJobStatus().equalsIgnoreCase("started") || jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                    try {
                        if (jobInfo.getAppointmentTime() != null
                                && jobInfo.getAppointmentTime().length() > 0) {
                            cab.setText(getContext().getString(R.string.appt_) + " " + DateUtils.standardFormat(jobInfo.getAppointmentTime()));
                        } else {
                            cab.setText(getContext().getString(R.string.appt_na));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cab.setText(getContext().getString(R.string.appt_na));
                    }
                } else {
                    try {
                        if (jobInfo.getScheduleTime() != null
                                && jobInfo.getScheduleTime().length() > 0) {
                            cab.setText(getContext().getString(R.string.pup) + ": " + DateUtils.standardFormat(jobInfo.getScheduleTime()));
                        } else {
                            cab.setText(getContext().getString(R.string.pup_na));
                        }
                    } catch (Exception e) {
                        e.printStackTrace();
                        cab.setText(getContext().getString(R.string.pup_na));
                    }
                }
            }
            // Hidden by default. Onway shows the ETA prompt, started or charged shows the ETD
            // prompt, and a stored ETA/ETD text replaces either prompt.
            eta_view.setVisibility(View.GONE);
            if (jobInfo.getJobStatus().equalsIgnoreCase("onway") ) {
                eta_view.setVisibility(View.VISIBLE);
                eta_tv.setText(R.string.fetch_eta1);
            }
            if (jobInfo.getJobStatus().equalsIgnoreCase("started") || jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                eta_view.setVisibility(View.VISIBLE);
                eta_tv.setText(R.string.fetch_etd);
            }
            if (jobInfo.getEtaEtdText() != null && !jobInfo.getEtaEtdText().isEmpty()) {
                eta_tv.setText(jobInfo.getEtaEtdText());
            }
            // The listeners read the fields jobInfo and position at click time, not when attached,
            // so a later call to this method retargets them.
            eta_view.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Started or charged trips ask for the time to the destination (flag true);
                    // all others ask for the time to the pickup origin.
                    if (jobInfo.getJobStatus().equalsIgnoreCase("started") || jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                        getEtaEtd(jobInfo, position, jobInfo.getJobDestinationLatitude(), jobInfo.getJobDestinationLongitude(), true);
                    } else {
                        getEtaEtd(jobInfo, position, jobInfo.getJobOriginLatitude(), jobInfo.getJobOriginLongitude(), false);
                    }
                }
            });
            // Arrived, wait and informed hide the status button and show stsTV at full opacity.
            job_status_btn.setVisibility(View.VISIBLE);
            if (jobInfo.getJobStatus().equalsIgnoreCase("arrived") || jobInfo.getJobStatus().equalsIgnoreCase("wait") || jobInfo.getJobStatus().equalsIgnoreCase("informed")) {
                stsTV.setAlpha(1f);
                job_status_btn.setVisibility(View.GONE);
            }
            // Default look and label, replaced below according to status.
            job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed));
            job_status_btn.setText(R.string.arrived);
            if (jobInfo.getJobStatus().equalsIgnoreCase("arrived") || jobInfo.getJobStatus().equalsIgnoreCase("wait") || jobInfo.getJobStatus().equalsIgnoreCase("informed")) {
                job_status_btn.setText(R.string.start_trip);
            } else if (jobInfo.getJobStatus().equalsIgnoreCase("started")) {
                job_status_btn.setText(R.string.end_trip);
                job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
            } else if (jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                job_status_btn.setText(R.string.finish_only);
                job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
            } else if (jobInfo.getJobStatus().equalsIgnoreCase("completed")) {
                boolean has = jobInfo.isTakeSignaturesOnly();
                if (has) {
                    if (skipSignature || jobInfo.getCompanyType() != null && jobInfo.getCompanyType().equals("callthecar")) {
                        job_status_btn.setText(getContext().getString(R.string.take_sig));
                    } else {
                        job_status_btn.setText(getContext().getString(R.string.take_sig));
                    }
                } else {
                    job_status_btn.setText(getContext().getString(R.string.tk_pymnt));
                }
                job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));

            } else {
                boolean upfrontt = jobInfo.isUpFront();
                if (upfrontt) {
                    job_status_btn.setText(R.string.finish_only);
                    job_status_btn.setBackground(ContextCompat.getDrawable(MyApplication.getApplication(), R.drawable.button_pressed_black));
                }
            }

            job_status_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    // When offline, the trip is flagged offline (1) in the database and treated as
                    // active, so the status change still goes ahead locally.
                    if (!Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.addOfflineToDB(getContext(), jobInfo.getId(), 1);
                        isActiveJob[0] = true;
                    }

                    // The branches below match the current label text against string resources, so
                    // renaming a string or changing a label changes the action taken. With neither
                    // an offline job nor a socket connection, the tap does nothing.
                    if (isActiveJob[0] || WebIO.getInstance().connected()) {
                        if (job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.arrived)) || job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.onboard))) {
                            User user = UserData.getProfileInfo(requireContext());
                            // When there is internet and the company times in at arrival, arrival
                            // goes through the timing API instead of the local path below.
                            if (Utils.hasInternet(requireContext()) && user != null && user.getDriverCompany() != null && user.getDriverCompany().isTime() && user.getDriverCompany().getTimeinAt()
                                    .equalsIgnoreCase("arrived")) {
                                getCurrentTimingAPIForArrived(position, jobInfo, isActiveJob[0]);
                            } else {
                                // When a DV image is required, a running CameraViewService gets
                                // stopCamera set and an action intent before Camera2View opens.
                                // The result comes back with request code 9876.
                                isTakeImageBeforeStart[0] = jobInfo.isDvRequired();
                                if (isTakeImageBeforeStart[0]) {
                                    selectedTrip = jobInfo;
                                    jobId = jobInfo.getId();
                                    if (MyApplication.getApplication().isFloatingViewServiceRunning(CameraViewService.class)) {
                                        MyApplication.getApplication().stopCamera = true;
                                        Intent cameraIntent = new Intent(requireContext(), CameraViewService.class);
                                        cameraIntent.putExtra("surveillance_actions", 5432);
                                        // From Android O, a service started while the app may be
                                        // in the background has to go through
                                        // startForegroundService.
                                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                                            requireActivity().startForegroundService(cameraIntent);
                                        } else {
                                            requireActivity().startService(cameraIntent);
                                        }
                                    }
                                    Intent intent = new Intent(requireActivity(), Camera2View.class);
                                    startActivityForResult(intent, 9876);
                                } else {
                                    User user1 = UserData.getUser(requireContext());
                                    if (Utils.isInternetAvailable(requireContext()) && user1 != null && user1.getDriverCompany() != null) {
                                        boolean isCamera = user1.getDriverCompany().isCamera();
                                        if (isCamera) {
                                            // The snapshot event is posted only when there is
                                            // internet, the company has the camera enabled, and
                                            // "arrived" is among the statuses for snapshots.
                                            if (MyApplication.statusesForSnapshot.contains("arrived") && jobInfo != null) {
                                                EventBus.getDefault().post(new TakeSnapshotForFWAS("arrived", jobInfo.getId()));
                                            }
                                        }
                                    }
                                    scheduleTripAlarm(jobInfo);
                                    if (jobInfo.getTripCombineNotes() != null && jobInfo.getTripCombineNotes().length() > 0) {
                                        showHandsOnAssistanceDialog(false, jobInfo.getTripCombineNotes(), false);
                                    }
                                    // Local transition from onway to arrived. The stored JSON copy
                                    // is updated before the client is notified, so the database
                                    // holds the new status.
                                    jobInfo.setJobLastStatus("onway");
                                    jobInfo.setJobStatus("arrived");
                                    jobInfo.setDvImage("");
                                    jobInfo.getTrackInfoJobBean().setJobArrivedBean(getCurrentJobParamsBean(jobInfo, "arrived"));

                                    SQLiteDatabaseHandler.getHandler(LineTripsFragment.this.getContext());
                                    SQLiteDatabaseHandler.updateTripToDB(getContext(), jobInfo.getId(), new Gson().toJson(jobInfo, TripInfo.class));
                                    isFromOnClick[0] = true;

                                    // An active offline job skips notifyClient. Only the list
                                    // refreshes, and the odometer screen opens if a start reading
                                    // is still missing.
                                    if (isActiveJob[0]) {
                                        adapter.notifyDataSetChanged();
                                        if (jobInfo.isOdometer() && (jobInfo.getOdometerStart() == null || jobInfo.getOdometerStart().length() == 0)) {
                                            selectedTrip = jobInfo;
                                            jobId = jobInfo.getId();
                                            Intent intent = new Intent(requireActivity(), ODOMeterReadingActivity.class);
                                            intent.putExtra("tag", "START");
                                            intent.putExtra("from_enroute", true);
                                            if (jobInfo.getOdometerBegin() != null && jobInfo.getOdometerBegin().length() > 0) {
                                                // Integer.parseInt throws NumberFormatException if
                                                // the begin reading is not a whole number. Without a
                                                // begin reading, the real odometer is passed only
                                                // when it is above zero.
                                                intent.putExtra("real_odometer", Integer.parseInt(jobInfo.getOdometerBegin()));
                                            } else {
                                                if (jobInfo.getRealOdometer() > 0)
                                                    intent.putExtra("real_odometer", jobInfo.getRealOdometer());
                                            }
                                            startActivityForResult(intent, 176);
                                        } else {
                                            Utils.playStatusChangeTone(MyApplication.getApplication());
                                        }
                                    } else {
                                        notifyClient(jobInfo, "arrived", jobInfo.getId(), "");
                                    }
                                }
                            }
                        } else if (job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.drop)) || job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.end_trip))) {
                            // The trip alarm is removed before the end dialog appears.
                            deleteTripAlarm(jobInfo.getId());
                            selectedTrip = jobInfo;
                            jobId = jobInfo.getId();
                            isFromOnClick[0] = true;
                            endSingleTripDialog(jobInfo);
                        } else if (job_status_btn.getText().toString().equalsIgnoreCase(getContext().getString(R.string.finish_only))) {
                            // The finish path removes the alarm the same way before its dialog.
                            deleteTripAlarm(jobInfo.getId());
                            isFromOnClick[0] = true;
                            selectedTrip = jobInfo;
                            jobId = jobInfo.getId();
                            endUpfrontTripDialog(jobInfo);
                        } else if (jobInfo.getJobStatus().equalsIgnoreCase("completed")) {
                            if (jobInfo.isTakeSignaturesOnly()) {
                                ActivityUtils.startCompanySignatureActivityNewWithTypeDialog(requireActivity(), requireContext(), jobInfo.getId(), jobInfo.getJobType(), jobInfo.getCopay(), jobInfo.isOdometer());
                            } else {
                                ActivityUtils.startCompanyReceiptActivity(requireContext(), jobInfo.getId(), jobInfo.getJobType());
                            }
                        }
                    } else {
                        return;
                    }
                }
            });

            moreBtn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    LayoutInflater layoutInflater = (LayoutInflater) requireContext()
                            .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
                    View popupView = layoutInflater.inflate(R.layout.layout_trip_popupmenu, null);
                    // The width is 600 pixels. Focusable true gives the popup focus so that a tap
                    // outside dismisses it.
                    final PopupWindow mypopupWindow = new PopupWindow(
                            popupView,
                            600,
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            true);
                    LinearLayout call = popupView.findViewById(R.id.call);
                    LinearLayout notes = popupView.findViewById(R.id.notes);
                    LinearLayout drop = popupView.findViewById(R.id.drop);
                    LinearLayout upfront = popupView.findViewById(R.id.upfront);
                    LinearLayout review = popupView.findViewById(R.id.review);
                    LinearLayout exchange = popupView.findViewById(R.id.exchange);
                    LinearLayout sos = popupView.findViewById(R.id.sos);
                    TextView dropTv = popupView.findViewById(R.id.drop_tv);
                    // The drop entry is labelled cancel and cancels the trip through
                    // cancelTripNew.
                    dropTv.setText(getString(R.string.cancel));
                    call.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mypopupWindow != null)
                                mypopupWindow.dismiss();
                            if (jobInfo != null) {
                                if (jobInfo.getPriorityClientBean() != null) {
                                    // With both numbers, the driver is offered a choice; with one
                                    // number, it is called directly; with neither, nothing
                                    // happens.
                                    if (jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()
                                            && jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()) {
                                        showPhoneNosDialog(jobInfo.getPriorityClientBean().getContactNumber(), jobInfo.getPriorityClientBean().getCellNumber());
                                    } else if (jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()) {
                                        Utils.call(getContext(), jobInfo.getPriorityClientBean().getContactNumber());
                                    } else if (jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()) {
                                        Utils.call(getContext(), jobInfo.getPriorityClientBean().getCellNumber());
                                    }
                                }
                            }
                        }
                    });

                    notes.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mypopupWindow != null)
                                mypopupWindow.dismiss();
                            if (jobInfo.getTripCombineNotes() != null && jobInfo.getTripCombineNotes().length() > 0) {
                                showHandsOnAssistanceDialog(false, jobInfo.getTripCombineNotes(), false);
                            } else {
                                showHandsOnAssistanceDialog(true, getContext().getString(R.string.no_ins_), false);
                            }
                        }
                    });

                    drop.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mypopupWindow != null)
                                mypopupWindow.dismiss();
                            cancelTripNew(jobInfo, position);
                        }
                    });

                    sos.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View view) {
                            if (mypopupWindow != null)
                                mypopupWindow.dismiss();
                            showEmergencyAlertDialog(jobInfo, position);
                        }
                    });

                    call.setVisibility(View.VISIBLE);
                    notes.setVisibility(View.VISIBLE);
                    drop.setVisibility(View.VISIBLE);
                    upfront.setVisibility(View.GONE);
                    review.setVisibility(View.GONE);
                    exchange.setVisibility(View.GONE);
                    sos.setVisibility(View.VISIBLE);
                    mypopupWindow.showAsDropDown(view);
                }
            });
            // Later checks for started, charged and completed overrule part of this visibility.
            cancel_job_btn.setVisibility(View.VISIBLE);
            cancel_job_btn.setText(requireContext().getResources().getString(R.string.cancel));
            if (jobInfo.getJobStatus().equalsIgnoreCase("started")) {
                if (jobInfo.isTakeSignaturesOnly()) {
                    if (jobInfo.getSignatureImage() != null && !jobInfo.getSignatureImage().isEmpty()) {
                        cancel_job_btn.setVisibility(View.GONE);
                    } else {
                        if (skipSignature || jobInfo.getCompanyType() != null && jobInfo.getCompanyType().equals("callthecar")) {
                            cancel_job_btn.setVisibility(View.INVISIBLE);
                        } else {
                            cancel_job_btn.setVisibility(View.VISIBLE);
                        }
                    }
                    cancel_job_btn.setText(getContext().getString(R.string.take_sig));
                } else {
                    cancel_job_btn.setVisibility(View.INVISIBLE);
                }
            } else if (jobInfo.getJobStatus().equalsIgnoreCase("charged") || jobInfo.getJobStatus().equalsIgnoreCase("completed")) {
                cancel_job_btn.setVisibility(View.INVISIBLE);
            }

            // Once relabelled at the end of this method the button reads call, and a tap phones
            // the client with the same number rules as the menu's call entry.
            cancel_job_btn.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    if (jobInfo != null) {
                        if (jobInfo.getPriorityClientBean() != null) {
                            if (jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()
                                    && jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()) {
                                showPhoneNosDialog(jobInfo.getPriorityClientBean().getContactNumber(), jobInfo.getPriorityClientBean().getCellNumber());
                            } else if (jobInfo.getPriorityClientBean().getContactNumber() != null && !jobInfo.getPriorityClientBean().getContactNumber().isEmpty()) {
                                Utils.call(getContext(), jobInfo.getPriorityClientBean().getContactNumber());
                            } else if (jobInfo.getPriorityClientBean().getCellNumber() != null && !jobInfo.getPriorityClientBean().getCellNumber().isEmpty()) {
                                Utils.call(getContext(), jobInfo.getPriorityClientBean().getCellNumber());
                            }
                        }
                    }
                }
            });
            navigation.setOnClickListener(view -> {
                // hasDestinationAddress decides whether navigation targets the drop-off or the
                // pickup.
                double latitude = hasDestinationAddress(jobInfo.getJobStatus()) ?
                        jobInfo.getJobDestinationLatitude(): jobInfo.getJobOriginLatitude();

                double longitude =hasDestinationAddress(jobInfo.getJobStatus()) ?
                        jobInfo.getJobDestinationLongitude(): jobInfo.getJobOriginLongitude();

                showNavigationSelectionDialog(latitude, longitude);
            });

            if (jobInfo.getJobStatus().equalsIgnoreCase("completed")) {
                cancel_job_btn.setVisibility(View.INVISIBLE);
                eta_view.setVisibility(View.GONE);
            }
            if (jobInfo.getJobStatus().equalsIgnoreCase("charged")) {
                moreBtn.setVisibility(View.INVISIBLE);
            }
            moreBtn.setVisibility(View.VISIBLE);
            // Same-pickup lines hide both time views, whatever was decided above.
            if (isSamePickups) {
                timerTv.setVisibility(View.GONE);
                time_view.setVisibility(View.GONE);
                trip_type.setVisibility(View.VISIBLE);
            } else {
                timerTv.setVisibility(View.VISIBLE);
                time_view.setVisibility(View.VISIBLE);
                trip_type.setVisibility(View.VISIBLE);
            }
            // This is assigned after every label chosen above, so the final label is onboard, or
            // drop for a started trip. The click handler compares label text, so this line decides
            // which action a tap runs.
            job_status_btn.setText(getString(R.string.onboard));
            cancel_job_btn.setText(getString(R.string.call));

            if (jobInfo.getJobStatus().equalsIgnoreCase("started")) {
                cancel_job_btn.setVisibility(View.INVISIBLE);
                job_status_btn.setText(getString(R.string.drop));
            }
        } else {
            currentMemberCard.setVisibility(View.GONE);
        }
    }

}
