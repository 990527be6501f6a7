/*
 * Holds one inspection's record id, its fleet reference and two odometer readings, all kept as
 * strings with plain accessors.
 */
package driver.cab.com.models;

/**
 * The daily odometer inspection of a fleet vehicle.
 */
public class DailyInspectionObject {

    private String _id;
    private String fleet;
    /**
     * Readings are stored as text and never parsed here, so any numeric check belongs to the code
     * that sets or reads them.
     */
    private String odmReading;
    private String odmEndReading;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getFleet() {
        return fleet;
    }

    public void setFleet(String fleet) {
        this.fleet = fleet;
    }

    public String getOdmReading() {
        return odmReading;
    }

    public void setOdmReading(String odmReading) {
        this.odmReading = odmReading;
    }

    public String getOdmEndReading() {
        return odmEndReading;
    }

    public void setOdmEndReading(String odmEndReading) {
        this.odmEndReading = odmEndReading;
    }
}
