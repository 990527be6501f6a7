/*
 * Records one rider present at the accident: name, trip identifier, and whether they were injured
 * or taken away by ambulance, all stored as given.
 */
package driver.cab.com.AccidentialReoprtingModule.models;

import com.google.gson.annotations.SerializedName;

/**
 * A rider who was in the vehicle at the time of the accident.
 */
public class PassengerInVehicle {

    private String name;
    private String tripId;
    /**
     * Read from the JSON key "isInjured"; transportedByAmbulance below has no annotation, so its
     * key is the bare field name.
     */
    @SerializedName("isInjured")
    private boolean injured;
    private boolean transportedByAmbulance;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public boolean isInjured() {
        return injured;
    }

    public void setInjured(boolean injured) {
        this.injured = injured;
    }

    public boolean isTransportedByAmbulance() {
        return transportedByAmbulance;
    }

    public void setTransportedByAmbulance(boolean transportedByAmbulance) {
        this.transportedByAmbulance = transportedByAmbulance;
    }
}
