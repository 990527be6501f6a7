/*
 * Presents a checklist the driver confirms, with an optional title, message and vehicle; the three
 * newInstance overloads chain, each adding fields, and none stores the activity argument. Done
 * requires the checkbox to be ticked. With no fleet the listener is told at once; with a fleet, a
 * daily inspection request goes out through Retrofit first, and the listener is told only when the
 * server reports success. On failure an error notifier is shown and the dialog stays open, so done
 * can be pressed again.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.Fleet2;
import driver.cab.com.communication.request.RequestAPIs;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * A checklist the driver confirms before going on: the WAV trip checks, or the daily vehicle
 * inspection of the given fleet. Done answers only once the checklist is ticked as done; for a
 * fleet, once the server has opened the day's inspection of that vehicle with its start reading
 * (sign-out then asks for the end reading).
 */
public class TripChecklistDialog extends DialogFragment {

    public interface TripChecklistDialogClickListener {
        void onTripChecklistDialogDoneButtonClick(DialogFragment dialog);
    }

    /**
     * Called only after success; the dialog never dismisses itself, so closing is up to the
     * listener.
     */
    private TripChecklistDialogClickListener listener;
    private String title;
    private String message;
    /**
     * Decides both whether the vehicle line is visible and whether done goes through the server.
     */
    private Fleet2 fleet;

    public static TripChecklistDialog newInstance(TripChecklistDialogClickListener listener) {
        TripChecklistDialog dialog = new TripChecklistDialog();
        dialog.listener = listener;
        return dialog;
    }

    public static TripChecklistDialog newInstance(TripChecklistDialogClickListener listener, Activity activity,
                                                  String title, String message) {
        TripChecklistDialog dialog = newInstance(listener);
        dialog.title = title;
        dialog.message = message;
        return dialog;
    }

    public static TripChecklistDialog newInstance(TripChecklistDialogClickListener listener, Activity activity,
                                                  String title, String message, Fleet2 fleet) {
        TripChecklistDialog dialog = newInstance(listener, activity, title, message);
        dialog.fleet = fleet;
        return dialog;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_trip_checklist, container, false);
        TextView titleTv = view.findViewById(R.id.title);
        TextView messageTv = view.findViewById(R.id.message);
        TextView vehicle = view.findViewById(R.id.vehicle_tv);
        CheckBox checked = view.findViewById(R.id.checklist_done);
        Button done = view.findViewById(R.id.ok_btn);
        // A null title or message falls back to the default checklist strings; an empty string is
        // shown as given.
        titleTv.setText(title != null ? title : getString(R.string.ch_lst));
        messageTv.setText(message != null ? message : getString(R.string.all_chkd));
        if (fleet != null) {
            vehicle.setText(getString(R.string.vehicle_line, fleet.getDriverCarNumber(), fleet.getDriverCarModel(), fleet.getDriverCarColor()));
        } else {
            vehicle.setVisibility(View.GONE);
        }
        done.setOnClickListener(v -> {
            // An unticked box puts an error on the checkbox and stops there; nothing is sent.
            if (!checked.isChecked()) {
                checked.setError(getString(R.string.confirm_checklist));
                return;
            }
            if (fleet == null) {
                listener.onTripChecklistDialogDoneButtonClick(this);
            } else {
                createDailyInspection();
            }
        });
        return view;
    }

    /**
     * Builds a JSON body with the fleet id and its odometer reading, posts it with the stored
     * token under the "JWT " scheme, and handles the reply asynchronously on the callback below.
     */
    private void createDailyInspection() {
        JSONObject body = new JSONObject();
        try {
            body.put("fleet", fleet.get_id());
            // The reading is sent as text; for example, an odometer value of 12345 is sent as
            // "12345".
            body.put("odmReading", String.valueOf(fleet.getRealOdometer()));
        } catch (JSONException e) {
            e.printStackTrace();
        }
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .createDailyVehicleInspectionReport("JWT " + UserData.getToken(requireContext()), body.toString())
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(Call<CommonResponse> call, Response<CommonResponse> response) {
                        // A response that arrives after the dialog is detached is dropped, because
                        // requireActivity and the listener need it attached.
                        if (!isAdded()) return;
                        CommonResponse reply = response.body();
                        // Success needs both a parsed body and its success flag; on an HTTP error
                        // Retrofit gives a null body, and the notifier then shows the HTTP status
                        // message instead.
                        if (reply != null && reply.isSuccess()) {
                            listener.onTripChecklistDialogDoneButtonClick(TripChecklistDialog.this);
                        } else {
                            Utils.showNotifier(requireActivity(), reply != null ? reply.getMessage() : response.message(), "ERROR");
                        }
                    }

                    @Override
                    public void onFailure(Call<CommonResponse> call, Throwable t) {
                        // Network or conversion failures show the generic internet error, since no
                        // server message exists; this too is skipped once the dialog is detached.
                        if (isAdded()) Utils.showNotifier(requireActivity(), getString(R.string.error_internet), "ERROR");
                    }
                });
    }
}
