/*
 * Holds a success flag and the list of hails, each an id with a latitude and a longitude. Both
 * types offer getters only.
 */
package driver.cab.com.communication.response;

import java.util.List;

/**
 * The hails waiting near the driver.
 */
public class HailStatusResponse {

    private boolean success;
    private List<HailData> hails;

    public boolean isSuccess() {
        return success;
    }

    public List<HailData> getHails() {
        return hails;
    }

    /** A hail waiting near the driver. */
    public static class HailData {
        private String id;
        /**
         * The coordinates are primitive doubles and read 0.0 when the reply omits them, so a
         * missing position looks like a real point.
         */
        private double latitude;
        private double longitude;

        public String getId() {
            return id;
        }

        public double getLatitude() {
            return latitude;
        }

        public double getLongitude() {
            return longitude;
        }
    }
}
