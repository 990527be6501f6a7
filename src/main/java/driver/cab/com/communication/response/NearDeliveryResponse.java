/*
 * Holds a success flag and the list of deliveries, each with its id, origin and destination
 * addresses, an end date string and its origin coordinates.
 */
package driver.cab.com.communication.response;

import java.io.Serializable;
import java.util.List;

/**
 * The deliveries waiting near the driver.
 */
public class NearDeliveryResponse {

    private boolean success;
    private List<Delivery> deliveries;

    public boolean isSuccess() {
        return success;
    }

    public List<Delivery> getDeliveries() {
        return deliveries;
    }

    /** A delivery nobody has taken yet: its pickup point (longitude, latitude) and deadline. */
    public static class Delivery implements Serializable {
        /**
         * Delivery is Serializable, so an instance can be put into an Intent or Bundle extra.
         */
        private String _id;
        private String originAddress;
        private String destinationAddress;
        private String endDate;
        /**
         * The elements are typed Object, so callers must cast each one before using it as a
         * number.
         */
        private List<Object> originCoords;

        public String get_id() {
            return _id;
        }

        public String getOriginAddress() {
            return originAddress;
        }

        public String getDestinationAddress() {
            return destinationAddress;
        }

        public String getEndDate() {
            return endDate;
        }

        public List<Object> getOriginCoords() {
            return originCoords;
        }
    }
}
