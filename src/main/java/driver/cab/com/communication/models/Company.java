/*
 * Describes a company as Gson maps it: identity, location, contact details and a set of boolean
 * switches. Four fields take their JSON keys from @SerializedName, and the rest use the field name
 * itself as the key. Two getters repair missing data on read: the company name turns null into an
 * empty string, and timeinAt falls back to onway. Both store the repaired value back into the
 * field.
 */
package driver.cab.com.communication.models;

import com.google.gson.annotations.SerializedName;

public class Company {

    /**
     * Starts as an empty string rather than null, so getId returns non-null until a setter or
     * deserialization assigns another value.
     */
    @SerializedName("_id")
    private String id = "";
    @SerializedName("displayName")
    private String companyName;
    private String code;
    @SerializedName("profileImageURL")
    private String companyImageURL;
    /**
     * The annotation names the same key as the field, which pins the key to timeZone even if a
     * field naming policy other than the default is configured.
     */
    @SerializedName("timeZone")
    private String timeZone;
    private String address;
    private double latitude;
    private double longitude;
    private boolean calculateLocalMiles;
    private String platform;
    private String accountStatus;
    /**
     * Under Gson these keys are the field names, such as isSms and showCTCTrips, not the accessor
     * names. All default to false when absent from the JSON.
     */
    private boolean forcedAcceptTrips, isSms, isAttendee, isCamera, isCheckListOdometer, isShowDeadMiles, showCTCTrips, isRoute;
    private boolean skipSignature;
    private String stateCode;
    private boolean isMedicalType;
    private String contactNumber;
    private String timeinAt;
    private boolean isTime;

    /**
     * Because this explicit no-argument constructor exists, Gson builds the object through it, so
     * the id initialiser runs before fields are filled.
     */
    public Company() {
    }

    /**
     * Reads and writes the showCTCTrips field, despite the shorter accessor name.
     */
    public boolean isCTC() {
        return showCTCTrips;
    }

    public void setCTC(boolean CTC) {
        showCTCTrips = CTC;
    }

    public String getTimeinAt() {

        // The null test comes first so the equalsIgnoreCase calls never run on null. Null, empty,
        // the text null in any case, and onway in any case all become lowercase onway and are
        // stored back. For example, ONWAY reads as onway and Null reads as onway, while any other
        // value is returned unchanged.
        if (timeinAt == null || timeinAt.equalsIgnoreCase("onway") || timeinAt.equalsIgnoreCase("null") || timeinAt.isEmpty()) {
            timeinAt = "onway";
        }
        return timeinAt;
    }

    public boolean isCheckListOdometer() {
        return isCheckListOdometer;
    }

    public void setCheckListOdometer(boolean checkListOdometer) {
        isCheckListOdometer = checkListOdometer;
    }

    public void setTimeinAt(String timeinAt) {
        this.timeinAt = timeinAt;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCompanyName() {
        // Replaces null with an empty string and keeps it, so callers can use the result without a
        // null check.
        if (companyName == null) {
            companyName = "";
        }
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getCompanyImageURL() {
        return companyImageURL;
    }

    public void setCompanyImageURL(String companyImageURL) {
        this.companyImageURL = companyImageURL;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPlatform() {
        return platform;
    }

    public void setPlatform(String platform) {
        this.platform = platform;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public boolean isForcedAcceptTrips() {
        return forcedAcceptTrips;
    }

    public void setForcedAcceptTrips(boolean forcedAcceptTrips) {
        this.forcedAcceptTrips = forcedAcceptTrips;
    }

    public boolean isSms() {
        return isSms;
    }

    public void setSms(boolean sms) {
        isSms = sms;
    }

    public boolean isAttendee() {
        return isAttendee;
    }

    public void setAttendee(boolean attendee) {
        isAttendee = attendee;
    }

    public boolean isCamera() {
        return isCamera;
    }

    public void setCamera(boolean camera) {
        isCamera = camera;
    }

    public boolean isTime() {
        return isTime;
    }

    public void setTime(boolean time) {
        isTime = time;
    }

    public String getStateCode() {
        return stateCode;
    }

    public void setStateCode(String stateCode) {
        this.stateCode = stateCode;
    }

    public boolean isMedicalType() {
        return isMedicalType;
    }

    public void setMedicalType(boolean isMedicalType) {
        this.isMedicalType = isMedicalType;
    }

    public boolean isShowDeadMiles() {
        return isShowDeadMiles;
    }

    public void setShowDeadMiles(boolean showDeadMiles) {
        isShowDeadMiles = showDeadMiles;
    }

    public boolean isRoute() {
        return isRoute;
    }

    public void setRoute(boolean route) {
        isRoute = route;
    }

    public boolean isCalculateLocalMiles() {
        return calculateLocalMiles;
    }

    public void setCalculateLocalMiles(boolean calculateLocalMiles) {
        this.calculateLocalMiles = calculateLocalMiles;
    }

    public boolean isSkipSignature() {
        return skipSignature;
    }

    public void setSkipSignature(boolean skipSignature) {
        this.skipSignature = skipSignature;
    }
}
