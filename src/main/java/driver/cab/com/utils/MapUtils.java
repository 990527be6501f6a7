/*
 * Applies the app's map style, a JSON string resource read through the context SharedPrefers last
 * saw, and can also clear the map's padding.
 */
package driver.cab.com.utils;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.model.MapStyleOptions;

import driver.cab.com.R;

/**
 * The app's look of a map (R.string.style_json).
 */
public class MapUtils {

    public static void setMapStyle(GoogleMap map) {
        map.setMapStyle(new MapStyleOptions(SharedPrefers.appContext().getString(R.string.style_json)));
    }

    public static void setMapStyleWithoutPadding(GoogleMap map) {
        setMapStyle(map);
        map.setPadding(0, 0, 0, 0);
    }
}
