package driver.cab.com.line_trips;

import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.util.Base64;
import android.view.View;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import com.github.gcacace.signaturepad.views.SignaturePad;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.calculations.TripDynamicFareCalculation;
import driver.cab.com.DynamicFareModule.models.TrackInfoJobBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.waypoints.AssignedTripDialog;
import driver.cab.com.waypoints.DropTripDialog;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Fragment for line trips; it collects escort details and confirms ending trips. On the offline
 * path it ends the trips in tripsList one after another, with tripStartIndex marking the current
 * one.
 */
public class LineTripsFragment extends BaseLocationFragment implements OnMapReadyCallback,
        CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener,
        GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener,
        DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo,
        TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {

    TripInfo selectedTrip;
    String jobId;
    private List<TripInfo> tripsList;
    private Progress mProgress;
    private User user;
    private Typeface typeface;
    private InProgressLineTripsListAdapter adapter;
    private AlertDialog alertDialog;
    /**
     * This is the index in tripsList of the trip being ended in the offline chain. It is only
     * advanced after an offline end.
     */
    private int tripStartIndex = 0;
    /**
     * When true, jobFinishUpFront adds the locally tracked distance and duration as eventInfo.
     */
    private boolean calculateLocalMiles = false;

    /**
     * Shows an escort dialog that needs name, relation and a signature. Saving persists the trip,
     * replaces row position in tripsList, then opens the upfront or the normal end dialog.
     * position must be a valid index in tripsList, and the trip's additional info bean must not be
     * null when OK is pressed.
     */
    public void escortInfoDialog(TripInfo selectedTrip, boolean isEndUpfront, int position) {

        typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/helviteca.otf");
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_escort_info, null);
        mBuilder.setView(dialogLayout);
        EditText etEscortName = dialogLayout.findViewById(R.id.name);
        EditText etRelaton = dialogLayout.findViewById(R.id.relation);
        LinearLayout clear = dialogLayout.findViewById(R.id.clear);
        TextView signHint = dialogLayout.findViewById(R.id.sign_hint);
        SignaturePad sign = dialogLayout.findViewById(R.id.signature);
        TextView title = dialogLayout.findViewById(R.id.title);
        Button okbtn = dialogLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = dialogLayout.findViewById(R.id.cancel_btn);
        title.setText(getString(R.string.escort_info));
        // Fields are cleared first so that only stored non-empty values appear.
        etEscortName.setText("");
        etRelaton.setText("");
        if (selectedTrip != null) {
            if (selectedTrip.getAdditionalInfoJobBean() != null) {
                if (selectedTrip.getAdditionalInfoJobBean().getName() != null &&
                        !selectedTrip.getAdditionalInfoJobBean().getName().isEmpty()) {
                    etEscortName.append(selectedTrip.getAdditionalInfoJobBean().getName());
                }
                if (selectedTrip.getAdditionalInfoJobBean().getRelation() != null &&
                        !selectedTrip.getAdditionalInfoJobBean().getRelation().isEmpty()) {
                    etRelaton.append(selectedTrip.getAdditionalInfoJobBean().getRelation());
                }
                if (selectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64() != null &&
                        !selectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64().isEmpty()) {
                    // A saved signature is Base64 image data, decoded back onto the pad so
                    // reopening keeps it. The hint is hidden because the pad is then not empty.
                    byte[] decodedImage = Base64.decode(selectedTrip.getAdditionalInfoJobBean().getEscortSignatureBase64(), Base64.DEFAULT);
                    sign.setSignatureBitmap(BitmapFactory.decodeByteArray(decodedImage, 0, decodedImage.length));
                    signHint.setVisibility(View.GONE);
                }
            }
        }
        clear.setOnClickListener(view -> sign.clear());
        // The hint is visible only while the pad is empty: it hides when signing starts and shows
        // again on clear.
        sign.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onStartSigning() {
                signHint.setVisibility(View.GONE);
            }

            @Override
            public void onSigned() {

            }

            @Override
            public void onClear() {
                signHint.setVisibility(View.VISIBLE);
            }
        });
        AlertDialog dialog3 = mBuilder.create();
        // Not cancelable, so the dialog closes only through its buttons.
        dialog3.setCancelable(false);
        cancelBtn.setOnClickListener(view -> dialog3.dismiss());
        okbtn.setOnClickListener(view -> {
                    // Checks run as name, then relation, then signature. The first one missing is
                    // reported and nothing is saved.
                    if (etEscortName.getText().toString().isEmpty()) {
                        etEscortName.setError(getString(R.string.esc_nm_mis));
                    } else if (etRelaton.getText().toString().isEmpty()) {
                        etRelaton.setError(getString(R.string.esc_no_req));
                    } else if (sign.isEmpty()) {
                        Toast.makeText(requireContext(), getString(R.string.insrt_sig), Toast.LENGTH_SHORT).show();
                    } else {
                        selectedTrip.setEscortName((etEscortName.getText().toString()));
                        selectedTrip.setEscortRelation(etRelaton.getText().toString());
                        selectedTrip.getAdditionalInfoJobBean().setName((etEscortName.getText().toString()));
                        selectedTrip.getAdditionalInfoJobBean().setRelation(etRelaton.getText().toString());
                        // If encoding the signature throws, an empty string is stored and the save
                        // still goes ahead.
                        try {
                            selectedTrip.getAdditionalInfoJobBean().setEscortSignatureBase64(Utils.convertBitmapToBase64(sign.getSignatureBitmap()));
                        } catch (Exception e) {
                            e.printStackTrace();
                            selectedTrip.getAdditionalInfoJobBean().setEscortSignatureBase64("");
                        }
                        SQLiteDatabaseHandler.getHandler(getContext());
                        // The whole trip is stored as Gson JSON under its id, so every field set
                        // above reaches the row.
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        // The row is replaced and the adapter refreshed so the list shows the new
                        // escort data.
                        tripsList.set(position, selectedTrip);
                        adapter.setData(tripsList);
                        adapter.notifyDataSetChanged();
                        // This dialog is dismissed before the next end dialog opens.
                        dialog3.dismiss();
                        if (isEndUpfront) {
                            endUpfrontTripDialog(selectedTrip);
                        } else {
                            endTripDialog(selectedTrip);
                        }
                    }
                }
        );
        dialog3.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog3.show();
    }


    /**
     * Confirms an upfront end. On OK the trip is marked completed, saved and cleared as the
     * current job before upFrontJobFinish is emitted, so a failed emit only shows a notice and
     * plays a tone.
     */
    public void endUpfrontTripDialog(TripInfo selectedTrip) {
        this.selectedTrip = selectedTrip;
        jobId = selectedTrip.getId();
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(dialogLayout);
        TextView message = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));
        Button okbtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
        alertDialog = mBuilder.create();
        alertDialog.setCancelable(false);
        cancelBtn.setOnClickListener(view -> {
            alertDialog.dismiss();
        });
        okbtn.setOnClickListener(
                view -> {
                    User user = UserData.getUser(requireContext());
                    // A snapshot event is posted only when the internet is up, the driver's
                    // company has a camera, "completed" is one of the snapshot statuses and a trip
                    // is present. It is posted before the status changes.
                    if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null &&
                            user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("completed") && selectedTrip != null) {
                        EventBus.getDefault().post(new TakeSnapshotForFWAS("completed", selectedTrip.getId()));
                    }
                    // jobLastStatus keeps the status being left ("started") and jobStatus takes
                    // the new one.
                    selectedTrip.setJobLastStatus("started");
                    selectedTrip.setJobStatus("completed");
                    selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                    SQLiteDatabaseHandler.getHandler(getContext());
                    SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                    UserData.clearJob(getContext());
                    if (!jobFinishUpFront(selectedTrip, "upFrontJobFinish", selectedTrip.getId())) {
                        Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        Utils.playStatusChangeTone(MyApplication.getApplication());
                    }
                    alertDialog.dismiss();
                });
        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();
    }

    /**
     * Builds the dispatchInformation payload from jobStatus, jobId, eventInfo when it applies, and
     * location, and returns whether the emit succeeded. If a JSONException is thrown, whatever was
     * put so far is still emitted.
     */
    private boolean jobFinishUpFront(TripInfo selectedTrip, String status, String jobId) {
        if (mProgress != null) mProgress.dismiss();
        mProgress.show();
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("jobStatus", status);
            jsonObject.put("jobId", jobId);
            // distanceValue and durationValue are sent only when local miles are on and the
            // completed bean exists. Otherwise the payload holds just the status, id and location.
            if (calculateLocalMiles) {
                if (selectedTrip != null && selectedTrip.getTrackInfoJobBean() != null
                        && selectedTrip.getTrackInfoJobBean().getJobCompletedBean() != null) {
                    JSONObject jsonObject2 = new JSONObject();
                    jsonObject2.put("distanceValue", selectedTrip.getTrackInfoJobBean().getJobCompletedBean().getDistance());
                    jsonObject2.put("durationValue", selectedTrip.getTrackInfoJobBean().getJobCompletedBean().getDuration());
                    jsonObject.put("eventInfo", jsonObject2);
                }
            }
            // The returned object replaces the payload, so the location fields come from
            // addLocation's result.
            jsonObject = addLocation(jsonObject);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.playStatusChangeTone(MyApplication.getApplication());
        return WebIO.getInstance().emit("dispatchInformation", jsonObject);
    }

    /**
     * Confirms ending one trip. The offline flag is read from the stored row, and a trip with no
     * row takes the online path.
     */
    public void endSingleTripDialog(TripInfo selectedTrip) {
        this.selectedTrip = selectedTrip;
        jobId = selectedTrip.getId();
        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject databaseTrip = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
        boolean isOffline = false;
        if (databaseTrip != null) {
            isOffline = Utils.getOffline(databaseTrip.isOffline());
        }

        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(dialogLayout);
        TextView message = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_drop_resion_1));
        Button okbtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
        final AlertDialog dialog3 = mBuilder.create();
        dialog3.setCancelable(false);
        cancelBtn.setOnClickListener(view -> {
            dialog3.dismiss();
        });
        // This is a final copy for the lambda, so the offline decision is fixed when the dialog is
        // built, not when OK is pressed.
        boolean finalIsOffline = isOffline;
        okbtn.setOnClickListener(
                view -> {
                    User user = UserData.getUser(requireContext());
                    if (Utils.isInternetAvailable(requireContext()) && user != null && user.getDriverCompany() != null &&
                            user.getDriverCompany().isCamera() && MyApplication.statusesForSnapshot.contains("completed") && selectedTrip != null && !selectedTrip.isTakeSignaturesOnly()) {
                        EventBus.getDefault().post(new TakeSnapshotForFWAS("completed", selectedTrip.getId()));
                    }
                    // An offline trip is synced first if a connection exists, but it is then
                    // completed locally whatever the connectivity.
                    if (finalIsOffline) {
                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                            TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                            JSONObject jsonObject = TripDynamicFareCalculation.getSyncJobs
                                    (getActivity(), jobId);
                            WebIO.getInstance().emit("syncEndJob", jsonObject);
                            dialog3.dismiss();
                        }
                        dialog3.dismiss();
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        UserData.clearJob(getContext());
                        // The fare is computed again after the completed status and bean are
                        // saved.
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        refreshDBTrips();
                    } else {
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        UserData.clearJob(getContext());
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        // The completed state is already saved before the emit, so a failed emit
                        // only shows a notice and the local state stays.
                        if (!jobFinish(selectedTrip, "completed", selectedTrip.getId())) {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        }
                        dialog3.dismiss();
                    }
                });
        dialog3.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog3.show();
    }

    /**
     * Like endSingleTripDialog, except that the offline path also finishes the trip, fills in a
     * signature fallback, syncs and moves on to the next trip in tripsList.
     */
    public void endTripDialog(TripInfo selectedTrip) {
        this.selectedTrip = selectedTrip;
        jobId = selectedTrip.getId();
        SQLiteDatabaseHandler.getHandler(requireContext());
        TripObject databaseTrip = SQLiteDatabaseHandler.getTripFromDB(requireContext(), selectedTrip.getId());
        boolean isOffline = false;
        if (databaseTrip != null) {
            isOffline = Utils.getOffline(databaseTrip.isOffline());
        }
        final AlertDialog.Builder mBuilder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        mBuilder.setView(dialogLayout);
        TextView message = (TextView) dialogLayout.findViewById(R.id.message);
        TextView title = (TextView) dialogLayout.findViewById(R.id.title);
        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));
        Button okbtn = (Button) dialogLayout.findViewById(R.id.ok_btn);
        Button cancelBtn = (Button) dialogLayout.findViewById(R.id.cancel_btn);
        final AlertDialog dialog3 = mBuilder.create();
        dialog3.setCancelable(false);
        cancelBtn.setOnClickListener(view -> {
            dialog3.dismiss();
        });
        boolean finalIsOffline = isOffline;
        okbtn.setOnClickListener(
                view -> {
                    if (finalIsOffline) {
                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                            TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                            JSONObject jsonObject = TripDynamicFareCalculation.getSyncJobs(getActivity(), jobId);
                            WebIO.getInstance().emit("syncEndJob", jsonObject);
                            dialog3.dismiss();
                        }
                        dialog3.dismiss();
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        UserData.clearJob(getContext());
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        // The offline path goes on from completed to finished in the same click. A
                        // finished bean is always recorded, and a TrackInfoJobBean is created here
                        // if the trip has none.
                        selectedTrip.setJobLastStatus("completed");
                        selectedTrip.setJobStatus("finished");
                        if (selectedTrip.getTrackInfoJobBean() != null) {
                            selectedTrip.getTrackInfoJobBean().setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                        } else {
                            TrackInfoJobBean trackInfoJobBean = new TrackInfoJobBean();
                            trackInfoJobBean.setJobFinishedBean(getCurrentJobParamsBean(selectedTrip, "finished"));
                            selectedTrip.setTrackInfoJobBean(trackInfoJobBean);
                        }

                        // This runs only when the trip has no signature image yet.
                        if (selectedTrip.getSignatureImage() == null || selectedTrip.getSignatureImage().isEmpty()) {
                            // Without a signature, use the client's initials rendered as an image
                            try {
                                String firstInitial = "", secondInitial = "";
                                // Initials come from the first two space-separated words of the
                                // display name, so "Alpha Beta Gamma" gives "AB" and "Alpha" gives
                                // "A". An empty name or a leading space makes charAt(0) throw on
                                // an empty part, and the catch below then stores an empty
                                // signature.
                                String[] splitName = selectedTrip.getPriorityClientBean().getDisplayName().split(" ");
                                if (splitName.length > 0) {
                                    firstInitial = splitName[0].charAt(0) + "";
                                }
                                if (splitName.length > 1) {
                                    secondInitial = splitName[1].charAt(0) + "";
                                }
                                String sign = firstInitial + secondInitial;
                                // A name made only of spaces splits into no parts, so sign is
                                // empty and the variant without arguments is used.
                                selectedTrip.setSignatureImage(sign.length() > 0 ? Utils.convertBitmapToHalfBase64(getTextAsSignature(sign)) : Utils.convertBitmapToHalfBase64(getTextAsSignature()));
                            } catch (Exception e) {
                                e.printStackTrace();
                                selectedTrip.setSignatureImage("");
                            }
                        }
                        // Saved again so the finished state and the fallback signature are stored.
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        // Without a connection, only the local row holds the finished state.
                        if (Utils.isOnline(getContext(), WebIO.getInstance().connected())) {
                            JSONObject jsonObject2 = TripDynamicFareCalculation.getSyncJobs(getActivity(), selectedTrip.getId());
                            WebIO.getInstance().emit("syncOfflineJob", jsonObject2);
                        }
                        // This moves the offline chain to the next trip. For example, with 3 trips
                        // the index goes 0, 1, 2, and after the third trip ends it is 3, equal to
                        // the list size, so the main screen is relaunched.
                        tripStartIndex++;
                        if (tripStartIndex < tripsList.size()) {
                            nowEndAllTrips(tripsList.get(tripStartIndex));
                        } else {
                            Utils.showNotifier(requireActivity(), "Your trips have been finished successfully", "SUCCESS");
                            Intent intent = new Intent(getActivity(), MainScreenActivity.class);
                            // NEW_TASK together with CLEAR_TASK removes the current task's
                            // activities, so Back does not return to the trip screen.
                            intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                            startActivity(intent);
                            getActivity().finish();
                        }
                    } else {
                        // The online path only marks the trip completed. It has no finish step and
                        // does not advance tripStartIndex.
                        selectedTrip.setJobLastStatus("started");
                        selectedTrip.setJobStatus("completed");
                        selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));
                        SQLiteDatabaseHandler.getHandler(getContext());
                        SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), (new Gson().toJson(selectedTrip, TripInfo.class)));
                        UserData.clearJob(getContext());
                        TripDynamicFareCalculation.getOfflineFare(getActivity(), selectedTrip);
                        if (!jobFinish(selectedTrip, "completed", selectedTrip.getId())) {
                            Utils.showNotifier(requireActivity(), getString(R.string.unable_to_complete_transaction), "ERROR");
                        }
                        dialog3.dismiss();
                    }
                });

        dialog3.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog3.show();
    }

}
