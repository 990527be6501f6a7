/*
 * Shows four radio buttons for font size and keeps the chosen one in a string preference. IDS and
 * VALUES are parallel arrays, so one index links a button id to its stored value. On each change
 * the value is saved, the buttons are resized with Utils.getBodyFontSize, the wizard activity
 * resizes its header if it is the host, and a RefreshFontSizes event is posted.
 */
package driver.cab.com.ui.appConfiguration;

import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import driver.cab.com.R;
import driver.cab.com.event.RefreshFontSizes;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;

import org.greenrobot.eventbus.EventBus;

/**
 * Font size choice, stored under "PREF_DEFAULT_FONT" as FONT_SMALL, FONT_DEFAULT, FONT_LARGE or
 * FONT_LARGER. Open screens are told through RefreshFontSizes; the wizard resizes its header.
 */
public class FontSizeConfigFragment extends Fragment {

    /**
     * Must keep the same length and order as VALUES; index 2 pairs R.id.font_large with
     * "FONT_LARGE".
     */
    private static final int[] IDS = {R.id.font_small, R.id.font_default, R.id.font_large, R.id.font_larger};
    private static final String[] VALUES = {"FONT_SMALL", "FONT_DEFAULT", "FONT_LARGE", "FONT_LARGER"};

    private RadioGroup group;

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_font_size_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        group = view.findViewById(R.id.font_group);
        // A stored value that matches no entry leaves the group with nothing checked.
        String font = SharedPrefers.getString(requireContext(), "PREF_DEFAULT_FONT", "FONT_DEFAULT");
        for (int i = 0; i < VALUES.length; i++) {
            if (VALUES[i].equals(font)) group.check(IDS[i]);
        }
        applySizes();
        // The listener is attached after the initial check, so restoring the saved choice neither
        // writes it back nor posts an event.
        group.setOnCheckedChangeListener((g, checkedId) -> {
            for (int i = 0; i < IDS.length; i++) {
                if (IDS[i] == checkedId) {
                    SharedPrefers.saveString(requireContext(), "PREF_DEFAULT_FONT", VALUES[i]);
                }
            }
            applySizes();
            if (requireActivity() instanceof InitialAppConfigurationActivity) {
                ((InitialAppConfigurationActivity) requireActivity()).changeFontSizes();
            }
            EventBus.getDefault().post(new RefreshFontSizes());
        });
    }

    private void applySizes() {
        for (int id : IDS) {
            ((RadioButton) group.findViewById(id)).setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        }
    }
}
