package driver.cab.com.waypoints;

import android.app.Activity;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.Typeface;
import android.net.Uri;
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
import com.google.android.gms.maps.model.LatLngBounds;
import com.google.gson.Gson;

import driver.cab.com.AccidentialReoprtingModule.dialogs.EmergencyAlertDialog;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.app_settings.AppSettingsOptionsActivity;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.models.User;
import driver.cab.com.dialog.CancelDropResionDialog;
import driver.cab.com.dialog.CancelResionDialog;
import driver.cab.com.dialog.Progress;
import driver.cab.com.dialog.TodaysVehicleDialog;
import driver.cab.com.dialog.TodaysVehicleDialogTwo;
import driver.cab.com.dialog.TripChecklistDialog;
import driver.cab.com.event.TakeSnapshotForFWAS;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.ui.fragments.BaseLocationFragment;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

public class WayPointsFragment extends BaseLocationFragment implements
        OnMapReadyCallback, CompoundButton.OnCheckedChangeListener,
        CancelDropResionDialog.CancelDropResionDialogClickListener,
        EmergencyAlertDialog.EmergencyAlertDialogClickListener,
        CancelResionDialog.CancelResionDialogClickListener, GoogleMap.OnMarkerClickListener,
        AssignedTripDialog.AssignedTripDialogClickListener, DropTripDialog.DropTripDialogClickListener,
        TodaysVehicleDialogTwo.TodaysVehicleDialogClickListenerTwo, TodaysVehicleDialog.TodaysVehicleDialogClickListener,
        TripChecklistDialog.TripChecklistDialogClickListener {

    private boolean calculateLocalMiles = false;
    TripInfo selectedTrip;
    private AlertDialog alertDialog;
    LatLngBounds.Builder builder;
    String jobId;
    private User user;

    private List<TripInfo> tripsList;
    private InProgressTripsListAdapter adapter;

    private Progress mProgress;
    private Typeface typeface;

    public void showNavigationSelectionDialog(double latitude, double longitude) {

        String app = SharedPrefers.getString(requireContext(), "prefSelectedNavigationApp", "");
        String uri;
        Intent intent;
        // With no saved navigation app, the user is sent to the navigation settings screen
        // instead, and no navigation starts.
        if (app == null || app.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            View dialogLayout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
            builder.setView(dialogLayout);

            TextView message = dialogLayout.findViewById(R.id.message);
            TextView title = dialogLayout.findViewById(R.id.title);

            title.setText(getString(R.string.navi));
            message.setText(getString(R.string.def_navi));

            Button ok = dialogLayout.findViewById(R.id.ok_btn);
            ok.setText(getString(R.string.st_nw));

            AlertDialog alertDialog = builder.create();

            ok.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    alertDialog.dismiss();
                    Intent nav = new Intent(requireActivity(), AppSettingsOptionsActivity.class);
                    nav.putExtra("KEY_SCREEN_TITLE", getString(R.string.navi));
                    nav.putExtra("KEY_FRAGMENT_TAG", "NAVIGATION");
                    requireActivity().startActivity(nav);
                }
            });

            alertDialog.show();
            alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
            return;
        }
        // A saved value matching none of these cases falls through and nothing is launched.
        switch (app) {

            case "Google Maps":

                uri = "google.navigation:q="
                        + latitude
                        + ","
                        + longitude
                        + "&mode=d";

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.google.android.apps.maps");

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }

                break;

            case "Waze":

                // No package is set, so whichever app handles the waze scheme receives the intent.
                uri = "waze://?ll="
                        + latitude
                        + ","
                        + longitude
                        + "&navigate=yes";

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }

                break;

            case "TomTom GO":

                // TomTom GO is opened with the same google.navigation URI as Google Maps; only the
                // target package differs.
                uri = "google.navigation:q="
                        + latitude
                        + ","
                        + longitude
                        + "&mode=d";

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));
                intent.setPackage("com.tomtom.gplay.navapp");

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }

                break;

            case "Sygic":

                uri = "com.sygic.aura://coordinate|"
                        + longitude
                        + "|"
                        + latitude
                        + "|"
                        + "show";

                intent = new Intent(Intent.ACTION_VIEW, Uri.parse(uri));

                if (getActivity() != null) {
                    getActivity().startActivity(intent);
                }

                break;
        }
    }

    public void deleteTripAlarm(String tripId) {
        Utils.cancelTripAlarm(getContext(), tripId);
    }

    /**
     * The trip is serialized to JSON at scheduling time, so the alarm fires five minutes later
     * with that snapshot. A null trip schedules nothing.
     */
    public void scheduleTripAlarm(TripInfo tripInfo) {
        if (tripInfo != null) {
            DateTime dateTime = DateTime.now().plusMinutes(5);
            Utils.setTripAlarm(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class), dateTime);
        }
    }

    public void showDropTripDialog(TripInfo selectedTrip, int position) {
        DropTripDialog.newInstance(this, requireActivity(), selectedTrip, position)
                .show(requireActivity().getFragmentManager(), "drop_trip_dialog");

    }

    @Override
    public void onDropTripDialogButtonsClick(android.app.DialogFragment dialogFragment, Activity activity, View view, TripInfo selectedTrip, int position) {
        // The drop dialog is closed before handling either button.
        dialogFragment.dismiss();
        int id = view.getId();
        if (id == R.id.forward_trip) {
            user = UserData.getUser(requireContext());

            // Only a user whose profile role is "dispatcher" (any case) may forward; others get a
            // permission alert.
            if (user != null && user.getProfileRole().equalsIgnoreCase("dispatcher")) {
                // The two calls differ only in the fourth argument, true for "assigned" jobs and
                // false otherwise.
                if (selectedTrip.getJobType().equalsIgnoreCase("assigned")) {
                    ActivityUtils.startAssignDriverListActivityResult(this,
                            selectedTrip.getId(),
                            selectedTrip.getJobType(),
                            true,
                            true,
                            false,
                            selectedTrip.getJobOriginLatitude(),
                            selectedTrip.getJobOriginLongitude(),
                            selectedTrip.getPreSpecialRate(),
                            selectedTrip.getSpecialRate(), false, true);
                } else {
                    ActivityUtils.startAssignDriverListActivityResult(this,
                            selectedTrip.getId(),
                            selectedTrip.getJobType(),
                            false,
                            true,
                            false,
                            selectedTrip.getJobOriginLatitude(),
                            selectedTrip.getJobOriginLongitude(),
                            selectedTrip.getPreSpecialRate(),
                            selectedTrip.getSpecialRate(), false, true);
                }
            } else {
                showAlert(getString(R.string.dont_perm_fwd));
            }
        } else if (id == R.id.hold_for_ater) {
            // Hold-for-later drops the job for the trip's own driver, with a localized reason
            // text.
            dropAndHoldJob(selectedTrip.getId(), selectedTrip.getDriverBean().getId(),
                    getActivity().getResources().getString(R.string.hold_later_reason));
        }
    }


    /**
     * Collects escort name, relation and signature for the trip at this position, then continues
     * to the upfront or normal end-trip dialog.
     */
    public void escortInfoDialog(TripInfo tripInfo, boolean isEndUpfront, int position) {

        typeface = Typeface.createFromAsset(getActivity().getResources().getAssets(), "fonts/" + "helviteca.otf");

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.dialog_escort_info, null);
        builder.setView(dialogLayout);

        EditText name = dialogLayout.findViewById(R.id.name);
        EditText relation = dialogLayout.findViewById(R.id.relation);
        LinearLayout clear = dialogLayout.findViewById(R.id.clear);
        TextView signHint = dialogLayout.findViewById(R.id.sign_hint);
        SignaturePad mSignaturePad = dialogLayout.findViewById(R.id.signature);

        TextView title = dialogLayout.findViewById(R.id.title);

        Button ok = dialogLayout.findViewById(R.id.ok_btn);
        Button cancel = dialogLayout.findViewById(R.id.cancel_btn);

        title.setText(getString(R.string.escort_info));

        // Fields start empty and are then filled by append, so saved values show with the cursor
        // at their end.
        name.setText("");
        relation.setText("");

        if (tripInfo != null && tripInfo.getAdditionalInfoJobBean() != null) {
            if (tripInfo.getAdditionalInfoJobBean().getName() != null
                    && !tripInfo.getAdditionalInfoJobBean().getName().isEmpty())
                name.append(tripInfo.getAdditionalInfoJobBean().getName());
            if (tripInfo.getAdditionalInfoJobBean().getRelation() != null
                    && !tripInfo.getAdditionalInfoJobBean().getRelation().isEmpty())
                relation.append(tripInfo.getAdditionalInfoJobBean().getRelation());
            // A saved signature is decoded from Base64 and drawn on the pad, and the hint is
            // hidden because the pad is no longer empty.
            if (tripInfo.getAdditionalInfoJobBean().getEscortSignatureBase64() != null
                    &&
                    !tripInfo.getAdditionalInfoJobBean().getEscortSignatureBase64().isEmpty()) {
                byte[] decodedString = Base64.decode(tripInfo.getAdditionalInfoJobBean().getEscortSignatureBase64(), Base64.DEFAULT);
                mSignaturePad.setSignatureBitmap(BitmapFactory.decodeByteArray(decodedString, 0, decodedString.length));
                signHint.setVisibility(View.GONE);
            }
        }

        clear.setOnClickListener(view -> mSignaturePad.clear());

        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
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

        AlertDialog alertDialog = builder.create();

        alertDialog.setCancelable(false);

        cancel.setOnClickListener(view -> alertDialog.dismiss());

        ok.setOnClickListener(view -> {
            // Checked in order name, relation, signature; only the first missing item is reported
            // per tap.
            if (name.getText().toString().isEmpty()) {
                name.setError(getString(R.string.esc_nm_mis));
            } else if (relation.getText().toString().isEmpty()) {
                relation.setError(getString(R.string.esc_no_req));
            } else if (mSignaturePad.isEmpty()) {
                Toast.makeText(requireContext(), getString(R.string.insrt_sig), Toast.LENGTH_SHORT).show();
            } else {

                // Saving needs tripInfo and its additional info bean to be non-null; values go
                // into both the trip and the bean.
                tripInfo.setEscortName(name.getText().toString());
                tripInfo.setEscortRelation(relation.getText().toString());

                tripInfo.getAdditionalInfoJobBean().setName(name.getText().toString());
                tripInfo.getAdditionalInfoJobBean().setRelation(relation.getText().toString());
                try {
                    tripInfo.getAdditionalInfoJobBean()
                            .setEscortSignatureBase64(Utils.convertBitmapToBase64(mSignaturePad.getSignatureBitmap()));
                } catch (Exception e) {
                    e.printStackTrace();
                    tripInfo.getAdditionalInfoJobBean().setEscortSignatureBase64("");
                }

                SQLiteDatabaseHandler.getHandler(getContext());
                // The trip is saved to the database before the list is updated, so the stored copy
                // matches what the adapter shows.
                SQLiteDatabaseHandler.updateTripToDB(getContext(), tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));

                // position must be a valid index into tripsList; the entry there is replaced by
                // the edited trip.
                tripsList.set(position, tripInfo);
                adapter.setData(tripsList);
                adapter.notifyDataSetChanged();

                alertDialog.dismiss();

                // The next dialog opens only after a successful save.
                if (isEndUpfront) {
                    endUpfrontTripDialog(tripInfo);
                } else {
                    endTripDialog(tripInfo);
                }
            }
        });


        alertDialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog.show();

    }

    public void endUpfrontTripDialog(TripInfo selectedTrip) {
        // Kept in fields so the dialog's click handlers and other callbacks see this trip.
        this.selectedTrip = selectedTrip;
        this.jobId = selectedTrip.getId();

        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View dialogLayout = getActivity().getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(dialogLayout);

        TextView message = dialogLayout.findViewById(R.id.message);
        TextView title = dialogLayout.findViewById(R.id.title);

        title.setText(getString(R.string.confirmation_required));
        message.setText(getString(R.string.end_trip_resion));

        Button ok = dialogLayout.findViewById(R.id.ok_btn);
        Button cancel = dialogLayout.findViewById(R.id.cancel_btn);

        alertDialog = builder.create();

        // Not cancelable: only the OK or Cancel button closes the dialog.
        alertDialog.setCancelable(false);

        cancel.setOnClickListener(v -> alertDialog.dismiss());

        ok.setOnClickListener(v -> {

            User user = UserData.getUser(requireContext());
            // A snapshot is requested only when online, the driver's company has a camera enabled
            // and "completed" is one of the snapshot statuses.
            if (Utils.isInternetAvailable(requireContext())
                    && user != null
                    && user.getDriverCompany() != null
                    && user.getDriverCompany().isCamera()
                    && MyApplication.statusesForSnapshot.contains("completed")) {
                if (selectedTrip != null) {
                    EventBus.getDefault().post(new TakeSnapshotForFWAS("completed", selectedTrip.getId()));
                }
            }

            // The trip is marked completed and saved locally, and the current job is cleared,
            // before the server is told.
            selectedTrip.setJobLastStatus("started");
            selectedTrip.setJobStatus("completed");
            selectedTrip.getTrackInfoJobBean().setJobCompletedBean(getCurrentJobParamsBean(selectedTrip, "completed"));

            SQLiteDatabaseHandler.getHandler(getContext());
            SQLiteDatabaseHandler.updateTripToDB(getContext(), selectedTrip.getId(), new Gson().toJson(selectedTrip, TripInfo.class));
            UserData.clearJob(getContext());
            // A failed emit only shows an error and plays a tone; the local completed state and
            // the cleared job are not rolled back.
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
     * Sends the completion for the given job over the socket and returns the emit result;
     * mProgress must already be set, since it is shown unconditionally.
     */
    private boolean jobFinishUpFront(TripInfo trip, String jobStatus, String jobId) {
        if (mProgress != null) {
            mProgress.dismiss();
        }
        mProgress.show();
        JSONObject o = new JSONObject();
        try {
            o.put("jobStatus", jobStatus);
            o.put("jobId", jobId);

            // Distance and duration are sent only when local miles are calculated and a completed
            // bean exists; otherwise the payload has just status, id and location.
            if (calculateLocalMiles) {
                if (trip != null && trip.getTrackInfoJobBean() != null && trip.getTrackInfoJobBean().getJobCompletedBean() != null) {
                    JSONObject eventInfo = new JSONObject();
                    eventInfo.put("distanceValue", trip.getTrackInfoJobBean().getJobCompletedBean().getDistance());
                    eventInfo.put("durationValue", trip.getTrackInfoJobBean().getJobCompletedBean().getDuration());
                    o.put("eventInfo", eventInfo);
                }
            }
            o = addLocation(o);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The tone plays before emitting, whatever the result.
        Utils.playStatusChangeTone(MyApplication.getApplication());
        return WebIO.getInstance().emit("dispatchInformation", o);

    }

}
