/*
 * Restores the selection by matching the stored navigation app name against the radio buttons'
 * labels, then saves the label of whichever button gets checked. The stored string is exactly the
 * button text, so relabelling a button changes the saved value.
 */
package driver.cab.com.ui.appConfiguration;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.Fragment;

import driver.cab.com.R;
import driver.cab.com.utils.SharedPrefers;

/**
 * Default navigation app, stored under "prefSelectedNavigationApp" as the app's name ("Google
 * Maps", "Waze", "Sygic" or "TomTom GO"), which the trip screens switch on.
 */
public class NavigationAppsConfigFragment extends Fragment {

    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_navigation_apps_config, container, false);
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        RadioGroup group = view.findViewById(R.id.nav_group);
        // The empty default matches no label, so nothing is checked until the driver chooses.
        String app = SharedPrefers.getString(requireContext(), "prefSelectedNavigationApp", "");
        // Every child of the group is cast to RadioButton, so the group may hold nothing else.
        for (int i = 0; i < group.getChildCount(); i++) {
            RadioButton button = (RadioButton) group.getChildAt(i);
            if (button.getText().toString().equals(app)) group.check(button.getId());
        }
        // Attached after the restore loop, so checking the saved button does not save it again.
        group.setOnCheckedChangeListener((g, checkedId) -> SharedPrefers.saveString(requireContext(),
                "prefSelectedNavigationApp", ((RadioButton) g.findViewById(checkedId)).getText().toString()));
    }
}
