package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import driver.cab.com.R;

/**
 * The drawer's trip history screen. The first commit gives it no content, so it shows its title
 * and, when opened from a message, that message.
 */
public class TripHistoryFragment extends Fragment {
    private String message;

    public TripHistoryFragment() {
    }

    public TripHistoryFragment(String message) {
        this.message = message;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_screen, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(R.string.trip_history);
        if (message != null)
            ((TextView) view.findViewById(R.id.screen_message)).setText(message);
        return view;
    }
}
