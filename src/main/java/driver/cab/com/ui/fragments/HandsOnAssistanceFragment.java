/*
 * A dialog that reuses the generic dialog layout and fills its title and message with the hands-on
 * assistance strings.
 */
package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import driver.cab.com.R;

/**
 * Reminds the driver that the rider needs hands-on assistance.
 */
public class HandsOnAssistanceFragment extends DialogFragment {

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.dialog_layout, container, false);
        ((android.widget.TextView) view.findViewById(R.id.title)).setText(R.string.hands_on_assistance);
        ((android.widget.TextView) view.findViewById(R.id.message)).setText(R.string.hands_on_assistance_message);
        // No result is sent back; dismissing the dialog is the button's whole effect.
        view.findViewById(R.id.ok_btn).setOnClickListener(v -> dismiss());
        return view;
    }
}
