/*
 * Holds one CTC marketplace trip leg as stored text and flags: member, service date, pickup and
 * appointment times, pickup and dropoff addresses, pickup coordinates and standing-order details,
 * with getters returning exactly what the setters stored.
 */
package driver.cab.com.DispatcherModule.models;

/**
 * A trip offered on the CTC marketplace.
 */
public class CtcMarketObject {

    /**
     * Identifier of the leg as text; nothing here checks that it is present or unique.
     */
    private String tripLegId;
    private String memberName;
    /**
     * Date and times stay unparsed strings, so any sorting or comparison depends on the caller
     * parsing them in the sender's format.
     */
    private String dateOfService;
    private String pickupTime;
    private String appointmentTime;
    private String pickupAddress;
    private String dropoffAddress;
    /**
     * Pickup latitude and longitude are text, not numbers; a map position needs both parsed first,
     * and there are no dropoff coordinates.
     */
    private String PULatitude;
    private String PULongitude;
    /**
     * Primitive flag, false until set; standingOrderDays is separate text and is not cleared or
     * checked when this flag is false.
     */
    private boolean standingOrder;
    private String standingOrderDays;

    public String getTripLegId() {
        return tripLegId;
    }

    public void setTripLegId(String tripLegId) {
        this.tripLegId = tripLegId;
    }

    public String getMemberName() {
        return memberName;
    }

    public void setMemberName(String memberName) {
        this.memberName = memberName;
    }

    public String getDateOfService() {
        return dateOfService;
    }

    public void setDateOfService(String dateOfService) {
        this.dateOfService = dateOfService;
    }

    public String getPickupTime() {
        return pickupTime;
    }

    public void setPickupTime(String pickupTime) {
        this.pickupTime = pickupTime;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getPickupAddress() {
        return pickupAddress;
    }

    public void setPickupAddress(String pickupAddress) {
        this.pickupAddress = pickupAddress;
    }

    public String getDropoffAddress() {
        return dropoffAddress;
    }

    public void setDropoffAddress(String dropoffAddress) {
        this.dropoffAddress = dropoffAddress;
    }

    public String getPULatitude() {
        return PULatitude;
    }

    public void setPULatitude(String PULatitude) {
        this.PULatitude = PULatitude;
    }

    public String getPULongitude() {
        return PULongitude;
    }

    public void setPULongitude(String PULongitude) {
        this.PULongitude = PULongitude;
    }

    public boolean isStandingOrder() {
        return standingOrder;
    }

    public void setStandingOrder(boolean standingOrder) {
        this.standingOrder = standingOrder;
    }

    public String getStandingOrderDays() {
        return standingOrderDays;
    }

    public void setStandingOrderDays(String standingOrderDays) {
        this.standingOrderDays = standingOrderDays;
    }
}
