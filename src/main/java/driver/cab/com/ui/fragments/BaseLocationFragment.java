package driver.cab.com.ui.fragments;

import android.location.Location;
import android.view.View;

import com.google.android.gms.maps.CameraUpdate;
import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;

import driver.cab.com.R;
import driver.cab.com.utils.LocationUtils;
import driver.cab.com.utils.PositionUtil;
import driver.cab.com.utils.Utils;

/**
 * Base of the trip map screens: the "my location" button brings the map back to the driver.
 */
public class BaseLocationFragment extends BaseFragment {

    protected final MyLocationHandler myLocationHandler = new MyLocationHandler();

    public class MyLocationHandler {

        private GoogleMap map;

        // Wires the layout's my_location button, when it has one.
        public void activeClickListener(View root) {
            View button = root.findViewById(R.id.my_location);
            if (button != null) {
                button.setOnClickListener(v -> showMyLocation(true));
            }
        }

        public void setMap(GoogleMap map) {
            this.map = map;
        }

        // Centres the map on the driver at street level.
        public void showMyLocation(boolean animate) {
            if (map == null || getContext() == null) {
                return;
            }
            Location location = LocationUtils.getLastKnownLocation(getContext());
            CameraUpdate update = CameraUpdateFactory.newLatLngZoom(PositionUtil.toLatLng(location), Utils.getZoomMapPX());
            if (animate) {
                map.animateCamera(update);
            } else {
                map.moveCamera(update);
            }
        }
    }
}
