/*
 * Describes the other party's vehicle in an accident report as a Gson-mapped bean: who drove it,
 * who owns it, its insurer and policy, plate and make, passenger and speed text, driveability,
 * location, and the same thirteen damage flags under the same JSON keys as
 * DriverVehicleInformation. All values are stored and returned unchanged, with no validation.
 * Weather, road condition and the signal-violation flag are absent here and appear only on the
 * reporting driver's vehicle.
 */
package driver.cab.com.AccidentialReoprtingModule.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The other vehicle: its driver, owner, insurance, plate, and which sides are damaged.
 */
public class OtherVehicleInformation {

    /**
     * Driver contact and license fields are free text; any may be null or empty, since no check
     * runs here.
     */
    private String driverName;
    private String driverAddress;
    private String driverCity;
    private String driverState;
    private String driverPhone;
    /**
     * The license number and the state that issued it are separate fields; neither constrains the
     * other.
     */
    private String driverLicenseNumber;
    private String driverLicenseState;
    /**
     * Owner details are stored separately from driver details, so a report can name an owner who
     * did not drive; nothing copies one block into the other when they match.
     */
    private String ownerName;
    private String ownerAddress;
    private String ownerCity;
    private String ownerState;
    private String ownerPhone;
    /**
     * Insurer and policy number are plain strings with no format rule.
     */
    private String insuranceCompany;
    private String policyNo;
    /**
     * Plate number and plate state are kept apart, as with the driver's license above.
     */
    private String licensePlateNumber;
    private String licensePlateState;
    private String makeModel;
    /**
     * Passengers is text rather than a count, so any number or description is stored as given.
     */
    private String passengers;
    /**
     * Speed is text, as in DriverVehicleInformation, with no unit or numeric parsing.
     */
    private String speed;
    /**
     * JSON key "isDriveable", the same key the reporting driver's vehicle uses; as a primitive it
     * reads false when the key is missing.
     */
    @SerializedName("isDriveable")
    private boolean driveable;
    private String vehicleCurrentLocation;
    /**
     * Coordinate list of boxed Doubles, null until set; its length and order are whatever the
     * sender provided.
     */
    private List<Double> coords;
    private String damageDetails;
    /**
     * From here the thirteen damage flags match DriverVehicleInformation field for field and key
     * for key; changing a key in one class without the other makes the two vehicles serialize
     * differently.
     */
    @SerializedName("isFrontDamage")
    private boolean frontDamage;
    @SerializedName("isBackDamage")
    private boolean backDamage;
    @SerializedName("isTopDamage")
    private boolean topDamage;
    /**
     * Right-side areas follow front corner, mirror, center, rear, back corner; the left-side group
     * repeats that order.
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

    /**
     * The accessors hold no logic: each getter returns its field and each setter overwrites it,
     * null included.
     */
    public String getDriverName() {
        return driverName;
    }

    public void setDriverName(String driverName) {
        this.driverName = driverName;
    }

    public String getDriverAddress() {
        return driverAddress;
    }

    public void setDriverAddress(String driverAddress) {
        this.driverAddress = driverAddress;
    }

    public String getDriverCity() {
        return driverCity;
    }

    public void setDriverCity(String driverCity) {
        this.driverCity = driverCity;
    }

    public String getDriverState() {
        return driverState;
    }

    public void setDriverState(String driverState) {
        this.driverState = driverState;
    }

    public String getDriverPhone() {
        return driverPhone;
    }

    public void setDriverPhone(String driverPhone) {
        this.driverPhone = driverPhone;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public String getDriverLicenseState() {
        return driverLicenseState;
    }

    public void setDriverLicenseState(String driverLicenseState) {
        this.driverLicenseState = driverLicenseState;
    }

    /**
     * Owner getters read only the owner fields; there is no fallback to the driver's values when
     * an owner field is null.
     */
    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public String getOwnerCity() {
        return ownerCity;
    }

    public void setOwnerCity(String ownerCity) {
        this.ownerCity = ownerCity;
    }

    public String getOwnerState() {
        return ownerState;
    }

    public void setOwnerState(String ownerState) {
        this.ownerState = ownerState;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getPolicyNo() {
        return policyNo;
    }

    public void setPolicyNo(String policyNo) {
        this.policyNo = policyNo;
    }

    public String getLicensePlateNumber() {
        return licensePlateNumber;
    }

    public void setLicensePlateNumber(String licensePlateNumber) {
        this.licensePlateNumber = licensePlateNumber;
    }

    public String getLicensePlateState() {
        return licensePlateState;
    }

    public void setLicensePlateState(String licensePlateState) {
        this.licensePlateState = licensePlateState;
    }

    public String getMakeModel() {
        return makeModel;
    }

    public void setMakeModel(String makeModel) {
        this.makeModel = makeModel;
    }

    /**
     * Returns the passenger text as stored, not a parsed number.
     */
    public String getPassengers() {
        return passengers;
    }

    public void setPassengers(String passengers) {
        this.passengers = passengers;
    }

    public String getSpeed() {
        return speed;
    }

    public void setSpeed(String speed) {
        this.speed = speed;
    }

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
     * Returns the stored list itself, so edits by a caller change this object.
     */
    public List<Double> getCoords() {
        return coords;
    }

    /**
     * Keeps the caller's list reference rather than a copy.
     */
    public void setCoords(List<Double> coords) {
        this.coords = coords;
    }

    public String getDamageDetails() {
        return damageDetails;
    }

    public void setDamageDetails(String damageDetails) {
        this.damageDetails = damageDetails;
    }

    /**
     * Each damage getter returns false unless the matching setter or a true JSON value set it.
     */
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

    /**
     * Last of the thirteen flags. A new area needs its own field with an "is"-prefixed
     * SerializedName and an accessor pair, both here and in DriverVehicleInformation, to keep the
     * two in step.
     */
    public boolean isBackLeftDamage() {
        return backLeftDamage;
    }

    public void setBackLeftDamage(boolean backLeftDamage) {
        this.backLeftDamage = backLeftDamage;
    }
}
