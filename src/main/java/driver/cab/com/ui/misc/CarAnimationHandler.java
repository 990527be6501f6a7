package driver.cab.com.ui.misc;

import android.app.Activity;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.Marker;

import driver.cab.com.utils.AnimatedMarker;

import java.util.HashMap;

/**
 * Keeps the other drivers' cars shown on the map home, one animated marker per driver id, and
 * passes marker taps to the screen.
 */
public class CarAnimationHandler {

    public interface MyMarkerClickListener {
        void onMyMarkerClickListener(Marker marker);
    }

    private Activity activity;
    private GoogleMap map;
    private final MyMarkerClickListener listener;
    private final HashMap<String, AnimatedMarker> cars = new HashMap<>();

    public CarAnimationHandler(Activity activity, GoogleMap map, MyMarkerClickListener listener) {
        this.activity = activity;
        this.map = map;
        this.listener = listener;
    }

    public void onCreate() {
        cars.clear();
    }

    /** Takes the cars off the map. */
    public void onDestroy() {
        for (AnimatedMarker car : cars.values()) {
            car.getMarker().remove();
        }
        cars.clear();
    }

    public GoogleMap getMap() {
        return map;
    }

    public void setMap(GoogleMap map) {
        this.map = map;
    }

    public void setActivity(Activity activity) {
        this.activity = activity;
    }

    public HashMap<String, AnimatedMarker> getCars() {
        return cars;
    }
}
