/*
 * Checks three password fields on the device, then posts them as a JSON string through the
 * RequestAPIs Retrofit service, passing the user's token prefixed with "JWT ". A dialog from Utils
 * stays up during the call. On success the fields are cleared and a success notice is shown;
 * otherwise the server's message or the HTTP status text is shown.
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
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
 * Changes the signed-in user's password. All three fields are required and the new password must
 * be typed twice alike; the server checks the current one.
 */
public class ChangePasswordFragment extends Fragment {
    public static final String TAG = ChangePasswordFragment.class.getName();

    private EditText currentPassword, newPassword, verifyPassword;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_change_password, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        currentPassword = view.findViewById(R.id.current_password);
        newPassword = view.findViewById(R.id.new_password);
        verifyPassword = view.findViewById(R.id.verify_password);
        view.findViewById(R.id.update_password).setOnClickListener(v -> {
            // Because || short-circuits, the first empty field stops the check and is the only one
            // marked; with empty current and new fields, only the current one gets an error.
            if (isEmpty(currentPassword) || isEmpty(newPassword) || isEmpty(verifyPassword)) return;
            // Compared as plain strings, so a trailing space makes the two differ.
            if (!newPassword.getText().toString().equals(verifyPassword.getText().toString())) {
                verifyPassword.setError(getString(R.string.password_mismatch));
                return;
            }
            updatePassword();
        });
    }

    /**
     * Returns true and marks the field only when its text is empty; whitespace alone counts as
     * filled.
     */
    private boolean isEmpty(EditText field) {
        if (TextUtils.isEmpty(field.getText().toString())) {
            field.setError(getString(R.string.error_must_field));
            return true;
        }
        return false;
    }

    private void updatePassword() {
        JSONObject body = new JSONObject();
        try {
            body.put("currentPassword", currentPassword.getText().toString());
            body.put("newPassword", newPassword.getText().toString());
            body.put("verifyPassword", verifyPassword.getText().toString());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        Utils.showDialogs2(requireActivity());
        MyApplication.getApplication().getRetrofit().create(RequestAPIs.class)
                .updatePassword("JWT " + UserData.getToken(requireContext()), body.toString())
                .enqueue(new Callback<CommonResponse>() {
                    @Override
                    public void onResponse(@NonNull Call<CommonResponse> call, @NonNull Response<CommonResponse> response) {
                        // The dialog is dismissed before the isAdded check, so it closes even if
                        // the user has left the screen.
                        Utils.dissmissdialog();
                        // The callback can land after the fragment is detached, and
                        // requireActivity would then throw.
                        if (!isAdded()) return;
                        CommonResponse result = response.body();
                        if (result != null && result.isSuccess()) {
                            Utils.showNotifier(requireActivity(), getString(R.string.password_updated), "SUCCESS");
                            currentPassword.setText("");
                            newPassword.setText("");
                            verifyPassword.setText("");
                        } else {
                            // A null body, as Retrofit gives for a non-2xx status, falls back to
                            // the HTTP status message.
                            Utils.showNotifier(requireActivity(), result != null ? result.getMessage() : response.message(), "ERROR");
                        }
                    }

                    @Override
                    public void onFailure(@NonNull Call<CommonResponse> call, @NonNull Throwable t) {
                        Utils.dissmissdialog();
                        if (isAdded()) Utils.showNotifier(requireActivity(), getString(R.string.error_internet), "ERROR");
                    }
                });
    }
}
