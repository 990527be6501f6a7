/*
 * Models one check-in and check-out record: its timestamps, hours, breaks, and millisecond totals
 * for work and break time, with a Gson annotation on one field. The three-argument constructor
 * fills label, checkin and action. Every other field keeps its Java default until a setter or
 * deserialization writes it. The action field is read and written both as status and as action.
 */
package driver.cab.com.communication.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

public class CheckInOutObject {
    private String label,checkin;
   /**
    * Gson reads and writes this field under the JSON key status, so getStatus/setStatus and
    * getAction/setAction are two pairs of accessors over the same value.
    */
   @SerializedName( "status" )
    private String action;

    public CheckInOutObject() {
    }

    public CheckInOutObject(String label, String checkin, String action) {
        this.label = label;
        this.checkin = checkin;
        this.action = action;
    }

    private String __v;
    private String updatedAt;
    private String createdAt;
    /**
     * company and driver are declared as Object, so Gson fills each with whatever shape the JSON
     * has, such as a map for an object or a String for a plain value. Check the runtime type
     * before casting.
     */
    private Object company;
    private Object  driver;
    private String _id;
    private String checkout;
    private String hours;
    private boolean breakSource;
    private List<Break> breaks;
    /**
     * Both totals default to 0. Nothing here derives them from checkin, checkout or breaks; they
     * hold only what is set.
     */
    private long workTimeInMillis;
    private long breakTimeInMillis;

    public String get__v() {
        return __v;
    }

    public void set__v(String __v) {
        this.__v = __v;
    }

    public String getUpdatedAt() {
        return updatedAt;
    }

    public void setUpdatedAt(String updatedAt) {
        this.updatedAt = updatedAt;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public Object getCompany() {
        return company;
    }

    public void setCompany(Object company) {
        this.company = company;
    }

    public Object getDriver() {
        return driver;
    }

    public void setDriver(Object driver) {
        this.driver = driver;
    }

    public String getCheckin() {
        return checkin;
    }

    public void setCheckin(String checkin) {
        this.checkin = checkin;
    }

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStatus() {
        return action;
    }

    public void setStatus(String status) {
        this.action = status;
    }

    public String getCheckout() {
        return checkout;
    }

    public void setCheckout(String checkout) {
        this.checkout = checkout;
    }

    public String getHours() {
        return hours;
    }

    public void setHours(String hours) {
        this.hours = hours;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }


    public boolean isBreakSource() {
        return breakSource;
    }

    public void setBreakSource(boolean breakSource) {
        this.breakSource = breakSource;
    }

    public List<Break> getBreaks() {
        return breaks;
    }

    public void setBreaks(List<Break> breaks) {
        this.breaks = breaks;
    }

    public String getAction() {
        return action;
    }

    public void setAction(String action) {
        this.action = action;
    }

    public long getWorkTimeInMillis() {
        return workTimeInMillis;
    }

    public void setWorkTimeInMillis(long workTimeInMillis) {
        this.workTimeInMillis = workTimeInMillis;
    }

    public long getBreakTimeInMillis() {
        return breakTimeInMillis;
    }

    public void setBreakTimeInMillis(long breakTimeInMillis) {
        this.breakTimeInMillis = breakTimeInMillis;
    }
}
