/*
 * Holds the reporting driver's own vehicle state after an accident as a plain bean that Gson maps
 * to and from JSON: driveability, location as text plus a coordinate list, speed, weather, road
 * state, a signal-violation flag, free-text damage notes and thirteen per-area damage flags.
 * Nothing is computed or checked; every getter returns the stored value and every setter
 * overwrites it. Boolean fields whose JSON keys start with "is" carry a SerializedName, so the
 * field and its accessor pair can drop the prefix.
 */
package driver.cab.com.AccidentialReoprtingModule.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The driver's vehicle after the accident: where it is, conditions, and which sides are damaged.
 */
public class DriverVehicleInformation {

    /**
     * Gson reads and writes this flag under the key "isDriveable"; without the annotation the key
     * would be "driveable", and a value sent under the "is" key would be ignored, leaving false.
     */
    @SerializedName("isDriveable")
    private boolean driveable;
    private String vehicleCurrentLocation;
    /**
     * Boxed Doubles in whatever order and length the sender supplied; no size is enforced, and the
     * list is null until set or parsed.
     */
    private List<Double> coords;
    /**
     * Speed is kept as text, so no unit, range or numeric parsing is applied here.
     */
    private String speed;
    /**
     * Unlike the driveable and damage flags, this boolean has no SerializedName, so its JSON key
     * is "trafficSignalViolation" with no "is" prefix.
     */
    private boolean trafficSignalViolation;
    private String weather;
    /**
     * The JSON key is this exact spelling, taken from the field name; renaming the field changes
     * the key unless a SerializedName keeps the old one.
     */
    private String roadContidion;
    private String damageDetails;
    /**
     * Thirteen damage flags follow. Each maps to the same name with an "is" prefix, any mix of
     * them may be true, and each stays false when its key is absent.
     */
    @SerializedName("isFrontDamage")
    private boolean frontDamage;
    @SerializedName("isBackDamage")
    private boolean backDamage;
    @SerializedName("isTopDamage")
    private boolean topDamage;
    /**
     * Right-side areas run front corner, mirror, center, rear, then the back corner; the left-side
     * group below repeats that order.
     */
    @SerializedName("isFrontRightDamage")
    private boolean frontRightDamage;
    @SerializedName("isRightMirrorDamage")
    private boolean rightMirrorDamage;
    @SerializedName("isRightCenterDamage")
    private boolean rightCenterDamage;
    @SerializedName("isRightRearDamage")
    private boolean rightRearDamage;
    @SerializedName("isBackRightDamage")
    private boolean backRightDamage;
    @SerializedName("isFrontLeftDamage")
    private boolean frontLeftDamage;
    @SerializedName("isLeftMirrorDamage")
    private boolean leftMirrorDamage;
    @SerializedName("isLeftCenterDamage")
    private boolean leftCenterDamage;
    @SerializedName("isLeftRearDamage")
    private boolean leftRearDamage;
    @SerializedName("isBackLeftDamage")
    private boolean backLeftDamage;

    public boolean isDriveable() {
        return driveable;
    }

    public void setDriveable(boolean driveable) {
        this.driveable = driveable;
    }

    public String getVehicleCurrentLocation() {
        return vehicleCurrentLocation;
    }

    public void setVehicleCurrentLocation(String vehicleCurrentLocation) {
        this.vehicleCurrentLocation = vehicleCurrentLocation;
    }

    /**
     * Returns the stored list itself, so a caller that edits it changes this object too.
     */
    public List<Double> getCoords() {
        return coords;
    }

    public void setCoords(List<Double> coords) {
        this.coords = coords;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

    public boolean isTrafficSignalViolation() {
        return trafficSignalViolation;
    }

    public void setTrafficSignalViolation(boolean trafficSignalViolation) {
        this.trafficSignalViolation = trafficSignalViolation;
    }

    public String getWeather() {
        return weather;
    }

    public void setWeather(String weather) {
        this.weather = weather;
    }

    public String getRoadContidion() {
        return roadContidion;
    }

    public void setRoadContidion(String roadContidion) {
        this.roadContidion = roadContidion;
    }

    public String getDamageDetails() {
        return damageDetails;
    }

    public void setDamageDetails(String damageDetails) {
        this.damageDetails = damageDetails;
    }

    public boolean isFrontDamage() {
        return frontDamage;
    }

    public void setFrontDamage(boolean frontDamage) {
        this.frontDamage = frontDamage;
    }

    public boolean isBackDamage() {
        return backDamage;
    }

    public void setBackDamage(boolean backDamage) {
        this.backDamage = backDamage;
    }

    public boolean isTopDamage() {
        return topDamage;
    }

    public void setTopDamage(boolean topDamage) {
        this.topDamage = topDamage;
    }

    public boolean isFrontRightDamage() {
        return frontRightDamage;
    }

    public void setFrontRightDamage(boolean frontRightDamage) {
        this.frontRightDamage = frontRightDamage;
    }

    public boolean isRightMirrorDamage() {
        return rightMirrorDamage;
    }

    public void setRightMirrorDamage(boolean rightMirrorDamage) {
        this.rightMirrorDamage = rightMirrorDamage;
    }

    public boolean isRightCenterDamage() {
        return rightCenterDamage;
    }

    public void setRightCenterDamage(boolean rightCenterDamage) {
        this.rightCenterDamage = rightCenterDamage;
    }

    public boolean isRightRearDamage() {
        return rightRearDamage;
    }

    public void setRightRearDamage(boolean rightRearDamage) {
        this.rightRearDamage = rightRearDamage;
    }

    public boolean isBackRightDamage() {
        return backRightDamage;
    }

    public void setBackRightDamage(boolean backRightDamage) {
        this.backRightDamage = backRightDamage;
    }

    public boolean isFrontLeftDamage() {
        return frontLeftDamage;
    }

    public void setFrontLeftDamage(boolean frontLeftDamage) {
        this.frontLeftDamage = frontLeftDamage;
    }

    public boolean isLeftMirrorDamage() {
        return leftMirrorDamage;
    }

    public void setLeftMirrorDamage(boolean leftMirrorDamage) {
        this.leftMirrorDamage = leftMirrorDamage;
    }

    public boolean isLeftCenterDamage() {
        return leftCenterDamage;
    }

    public void setLeftCenterDamage(boolean leftCenterDamage) {
        this.leftCenterDamage = leftCenterDamage;
    }

    public boolean isLeftRearDamage() {
        return leftRearDamage;
    }

    public void setLeftRearDamage(boolean leftRearDamage) {
        this.leftRearDamage = leftRearDamage;
    }

    public boolean isBackLeftDamage() {
        return backLeftDamage;
    }

    public void setBackLeftDamage(boolean backLeftDamage) {
        this.backLeftDamage = backLeftDamage;
    }
}
