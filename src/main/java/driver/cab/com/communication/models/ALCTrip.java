/*
 * Plain holder for one marketplace trip: its boltTripId, a puLat/puLon coordinate pair and
 * tripMiles, each with a getter and a setter.
 */
package driver.cab.com.communication.models;

/**
 * A trip of the ALC marketplace near the driver.
 */
public class ALCTrip {

    private String boltTripId;
    /**
     * The puLat and puLon doubles are 0 until they are set.
     */
    private double puLat;
    private double puLon;
    private double tripMiles;

    public String getBoltTripId() {
        return boltTripId;
    }

    public void setBoltTripId(String boltTripId) {
        this.boltTripId = boltTripId;
    }

    public double getPuLat() {
        return puLat;
    }

    public void setPuLat(double puLat) {
        this.puLat = puLat;
    }

    public double getPuLon() {
        return puLon;
    }

    public void setPuLon(double puLon) {
        this.puLon = puLon;
    }

    public double getTripMiles() {
        return tripMiles;
    }

    public void setTripMiles(double tripMiles) {
        this.tripMiles = tripMiles;
    }
}
