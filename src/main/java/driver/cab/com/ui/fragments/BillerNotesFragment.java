/*
 * Edits a trip's biller note and sends it over the WebIO socket. The reply listener is registered
 * in onViewCreated and removed in onDestroyView. save emits the trip id and the trimmed note, and
 * the reply, parsed as CommonResponse, is handled on the main thread: success sets RESULT_OK and
 * finishes the host activity, and failure shows the server's message. A progress indicator covers
 * the time between the emit and the reply.
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import com.google.gson.Gson;

import org.json.JSONObject;

import driver.cab.com.R;
import driver.cab.com.communication.Events;
import driver.cab.com.communication.response.CommonResponse;
import driver.cab.com.dialog.Progress;
import driver.cab.com.sockets.FixBugListener;
import driver.cab.com.sockets.WebIO;
import driver.cab.com.utils.Utils;

/**
 * A trip's notes for the biller, shown by BillerNotesActivity: the trip's id and its notes come in
 * under KEY_ASSIGNED_ID and KEY_NOTES, and the caller waits for REQUEST_CODE. Saved as the company
 * notes are ("updateAssignedTrip"); once saved the screen closes with RESULT_OK.
 */
public class BillerNotesFragment extends Fragment {

    public static final String KEY_ASSIGNED_ID = "key_assigned_id";
    public static final String KEY_NOTES = "key_notes";
    public static final int REQUEST_CODE = 4521;

    /**
     * The listener posts its UI work through this main-looper handler, so that work runs on the UI
     * thread whatever thread delivers the reply.
     */
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Progress progress = new Progress();
    private EditText notes;

    private final FixBugListener saveListener = new FixBugListener() {
        @Override
        public void call(String result) {
            Utils.print(Events.UPDATE_TRIP_TIME + ": " + result);
            CommonResponse reply = new Gson().fromJson(result, CommonResponse.class);
            handler.post(() -> {
                progress.dismiss();
                // The reply can arrive after the screen is gone; progress is still dismissed, but
                // no activity calls are made then.
                if (getActivity() == null) return;
                if (reply.isSuccess()) {
                    requireActivity().setResult(Activity.RESULT_OK);
                    requireActivity().finish();
                } else {
                    Utils.showError(getView(), reply.getMessage());
                }
            });
        }
    };

    /**
     * Puts the trip id and the current notes into the arguments, where onViewCreated and save read
     * them back.
     */
    public static BillerNotesFragment newInstance(String assignId, String notes) {
        BillerNotesFragment fragment = new BillerNotesFragment();
        Bundle args = new Bundle();
        args.putString(KEY_ASSIGNED_ID, assignId);
        args.putString(KEY_NOTES, notes);
        fragment.setArguments(args);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_biller_notes, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        progress.make(requireActivity());
        notes = view.findViewById(R.id.notes_et);
        // Only on a fresh start: after a recreation the EditText restores what the driver typed,
        // which the original notes would otherwise overwrite.
        if (savedInstanceState == null) notes.setText(requireArguments().getString(KEY_NOTES));
        view.findViewById(R.id.update_btn).setOnClickListener(v -> save());
        WebIO.getInstance().addEvent(Events.UPDATE_TRIP_TIME, saveListener);
    }

    private void save() {
        if (!Utils.isInternetAvailable(getContext())) {
            Utils.showError(getView(), getString(R.string.internet_not_enabled));
            return;
        }
        progress.show();
        try {
            JSONObject object = new JSONObject();
            object.put("assignId", requireArguments().getString(KEY_ASSIGNED_ID));
            object.put("billerNote", notes.getText().toString().trim());
            // A false return from emit counts as not sent, so progress is dismissed at once
            // instead of waiting for a reply that will not come.
            if (!WebIO.getInstance().emit(Events.UPDATE_TRIP_TIME, object)) {
                progress.dismiss();
                Utils.showError(getView(), getString(R.string.error_occured));
            }
        } catch (Exception e) {
            progress.dismiss();
            Utils.showError(getView(), getString(R.string.error_occured));
        }
    }

    @Override
    public void onDestroyView() {
        // Removing this same listener instance stops replies from reaching a fragment whose view
        // is destroyed.
        WebIO.getInstance().remove(Events.UPDATE_TRIP_TIME, saveListener);
        progress.dismiss();
        super.onDestroyView();
    }
}
