package driver.cab.com.utils;

/**
 * Keys of the map services routes are asked from. Routes are computed on the device here (see the
 * Directions routing stand-in in stubs/), so the key is left empty.
 */
public class Route {

    public static final String GOOGLE_BROWSER_KEY_NEW = "";
}
