package driver.cab.com.ui.deliverycode;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import driver.cab.com.R;

/**
 * The drawer's "deliveries" screen. The first commit gives it no content, so it shows its title and an
 * empty state.
 */
public class MyAcceptedHangingDeliveriesFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_empty_screen, container, false);
        ((TextView) view.findViewById(R.id.screen_title)).setText(R.string.deliveries_title);
        return view;
    }
}
