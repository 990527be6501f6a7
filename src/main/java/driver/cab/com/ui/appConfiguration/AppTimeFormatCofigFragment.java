/*
 * Lets the driver pick a 12- or 24-hour clock by tapping one of two cards. The choice is stored as
 * a boolean preference, DateUtils.setTimeFormate is called after each save, and the two radio
 * buttons are set to mirror the stored value.
 */
package driver.cab.com.ui.appConfiguration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.SharedPrefers;

/**
 * Wizard step for the time format. "dateFormateb" true means the 12-hour clock, the default.
 */
public class AppTimeFormatCofigFragment extends Fragment {

    /**
     * Display-only mirrors of the preference; the cards, not these buttons, carry the click
     * handlers.
     */
    private RadioButton hour24, hour12;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_time_format_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        hour24 = view.findViewById(R.id.hour24_radio);
        hour12 = view.findViewById(R.id.hour12_radio);
        // Reads through the application context with true as the default, so an unset preference
        // shows 12-hour checked.
        show(SharedPrefers.getBoolean(MyApplication.getApplication(), "dateFormateb", true));
        view.findViewById(R.id.hour12card).setOnClickListener(v -> save(true));
        view.findViewById(R.id.hour24card).setOnClickListener(v -> save(false));
    }

    private void save(boolean is12Hour) {
        SharedPrefers.saveBoolean(requireContext(), "dateFormateb", is12Hour);
        DateUtils.setTimeFormate();
        show(is12Hour);
    }

    /**
     * Checks exactly one of the two buttons: show(false) checks hour24 and unchecks hour12.
     */
    private void show(boolean is12Hour) {
        hour12.setChecked(is12Hour);
        hour24.setChecked(!is12Hour);
    }
}
