/*
 * Groups trips under one date string. The list holds AssignListItems.AssignsJob entries and is
 * stored as given, without being copied.
 */
package driver.cab.com.communication.models;

import driver.cab.com.communication.response.AssignListItems;

import java.util.List;

/**
 * The trips of one day, as the dispatcher's lists group them.
 */
public class DispatchTrips {

    private String date;
    private List<AssignListItems.AssignsJob> trips;

    public String getDate() {
        return date;
    }

    public void setDate(String date) {
        this.date = date;
    }

    public List<AssignListItems.AssignsJob> getTrips() {
        return trips;
    }

    public void setTrips(List<AssignListItems.AssignsJob> trips) {
        this.trips = trips;
    }
}
