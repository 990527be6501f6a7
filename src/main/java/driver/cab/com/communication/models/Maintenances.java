/*
 * Holds one maintenance record as plain string values, with a getter and setter per field and no
 * checks or conversions between them. Because it implements Serializable and every field is a
 * String, a whole record can travel through Java serialization, such as an Intent extra, without
 * extra work.
 */
package driver.cab.com.communication.models;

import java.io.Serializable;

/**
 * A vehicle maintenance record handed to the maintenance detail screen
 * (ActivityUtils.startMaintenanceDetailsActivity): a gasoline, service or expense entry, with the
 * fields the add screens send.
 */
public class Maintenances implements Serializable {

    /**
     * Every field starts null and stays null until its setter runs or a deserializer fills it.
     */
    private String _id;
    private String type;
    /**
     * The odometer readings, cost, gas quantity and per-gallon price are all text, so any
     * arithmetic needs a parse first, and an empty or non-numeric value only fails at that parse.
     */
    private String odometer;
    private String nextOdometer;
    private String cost;
    private String gasQuantity;
    private String perGallon;
    private String notes;
    private String receipt;
    private String createdAt;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getOdometer() {
        return odometer;
    }

    public void setOdometer(String odometer) {
        this.odometer = odometer;
    }

    public String getNextOdometer() {
        return nextOdometer;
    }

    public void setNextOdometer(String nextOdometer) {
        this.nextOdometer = nextOdometer;
    }

    public String getCost() {
        return cost;
    }

    public void setCost(String cost) {
        this.cost = cost;
    }

    public String getGasQuantity() {
        return gasQuantity;
    }

    public void setGasQuantity(String gasQuantity) {
        this.gasQuantity = gasQuantity;
    }

    public String getPerGallon() {
        return perGallon;
    }

    public void setPerGallon(String perGallon) {
        this.perGallon = perGallon;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getReceipt() {
        return receipt;
    }

    public void setReceipt(String receipt) {
        this.receipt = receipt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }
}
