/*
 * Carries the dispatcher dashboard reply: a success flag and message, completed and total trip
 * counts as text, and the tile items that DashboardGridAdapter shows.
 */
package driver.cab.com.DispatcherModule.models;

import java.util.List;

/**
 * The driverDispatchDashboard socket reply: the tiles' counters and the day's completed/total trips.
 */
public class ResponseDispatcherDashboard {

    private boolean success;
    private String message;
    private String completedTrips;
    private String totalTrips;
    /**
     * May be null; DashboardGridAdapter then shows no tiles.
     */
    private List<DashboardItems> items;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getCompletedTrips() {
        return completedTrips;
    }

    public void setCompletedTrips(String completedTrips) {
        this.completedTrips = completedTrips;
    }

    public String getTotalTrips() {
        return totalTrips;
    }

    public void setTotalTrips(String totalTrips) {
        this.totalTrips = totalTrips;
    }

    public List<DashboardItems> getItems() {
        return items;
    }

    public void setItems(List<DashboardItems> items) {
        this.items = items;
    }

    /**
     * One tile: the name picks the screen DashboardGridAdapter opens on tap, and the value is the
     * count shown, zero-padded below 10.
     */
    public static class DashboardItems {

        private String name;
        /**
         * Primitive int, so a tile never given a value shows "00".
         */
        private int value;

        public String getName() {
            return name;
        }

        public void setName(String name) {
            this.name = name;
        }

        public int getValue() {
            return value;
        }

        public void setValue(int value) {
            this.value = value;
        }
    }
}
