/*
 * Holds the vehicle record a signing-up driver fills in: car make, model and colour, capacity,
 * VIN, odometer, owner details, licence and insurance, and three document images, each with an
 * expiry. Only capacity and realOdometer are ints; every other field is a string kept exactly as
 * set. The class has only getters and setters and no checks, so required fields and formats must
 * be enforced by whoever builds or reads it.
 */
package driver.cab.com.models;

/**
 * The vehicle a signing-up driver registers: details, owner, insurance and document images.
 */
public class Vehicle {

    /**
     * Record id of the vehicle as a plain string; null until something sets it.
     */
    private String _id;
    /**
     * driverCar, driverCarModel and driverCarColor describe the car as free text.
     */
    private String driverCar;
    private String driverCarModel;
    private String driverCarColor;
    /**
     * Seat capacity; defaults to 0 when never set, since nothing here requires a positive value.
     */
    private int capacity;
    /**
     * Stored as given; nothing here checks its length or characters.
     */
    private String vin;
    /**
     * Odometer as a whole number; a reading with a fraction cannot be held.
     */
    private int realOdometer;
    /**
     * The owner fields (name, business, phone, address) are independent strings, and any may stay
     * null.
     */
    private String ownerName;
    private String ownerBusiness;
    private String ownerPhone;
    private String ownerAddress;
    /**
     * Licence number as text, so leading zeros and letters are kept.
     */
    private String licenseNo;
    /**
     * insuranceCompany and kindOfInsurance are both free-text strings.
     */
    private String insuranceCompany;
    private String kindOfInsurance;
    /**
     * Registration image reference, paired with the expiry string below; the two are set
     * separately and never checked against each other.
     */
    private String driverCarRegistrationImage;
    /**
     * Expiry kept as a string; any date parsing or comparison happens elsewhere.
     */
    private String carRegistrationExpiry;
    /**
     * Insurance card image reference, paired with insuranceCardExpiry.
     */
    private String driverInsuranceCardImage;
    private String insuranceCardExpiry;
    /**
     * State inspection image reference, paired with stateInspectionCardExpiry.
     */
    private String driverStateInspectionImage;
    private String stateInspectionCardExpiry;
    /**
     * Owner image reference; like the other image fields, this class never loads or validates it.
     */
    private String ownerImage;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getDriverCar() {
        return driverCar;
    }

    public void setDriverCar(String driverCar) {
        this.driverCar = driverCar;
    }

    public String getDriverCarModel() {
        return driverCarModel;
    }

    public void setDriverCarModel(String driverCarModel) {
        this.driverCarModel = driverCarModel;
    }

    public String getDriverCarColor() {
        return driverCarColor;
    }

    public void setDriverCarColor(String driverCarColor) {
        this.driverCarColor = driverCarColor;
    }

    public int getCapacity() {
        return capacity;
    }

    public void setCapacity(int capacity) {
        this.capacity = capacity;
    }

    public String getVin() {
        return vin;
    }

    public void setVin(String vin) {
        this.vin = vin;
    }

    public int getRealOdometer() {
        return realOdometer;
    }

    public void setRealOdometer(int realOdometer) {
        this.realOdometer = realOdometer;
    }

    public String getOwnerName() {
        return ownerName;
    }

    public void setOwnerName(String ownerName) {
        this.ownerName = ownerName;
    }

    public String getOwnerBusiness() {
        return ownerBusiness;
    }

    public void setOwnerBusiness(String ownerBusiness) {
        this.ownerBusiness = ownerBusiness;
    }

    public String getOwnerPhone() {
        return ownerPhone;
    }

    public void setOwnerPhone(String ownerPhone) {
        this.ownerPhone = ownerPhone;
    }

    public String getOwnerAddress() {
        return ownerAddress;
    }

    public void setOwnerAddress(String ownerAddress) {
        this.ownerAddress = ownerAddress;
    }

    public String getLicenseNo() {
        return licenseNo;
    }

    public void setLicenseNo(String licenseNo) {
        this.licenseNo = licenseNo;
    }

    public String getInsuranceCompany() {
        return insuranceCompany;
    }

    public void setInsuranceCompany(String insuranceCompany) {
        this.insuranceCompany = insuranceCompany;
    }

    public String getKindOfInsurance() {
        return kindOfInsurance;
    }

    public void setKindOfInsurance(String kindOfInsurance) {
        this.kindOfInsurance = kindOfInsurance;
    }

    public String getDriverCarRegistrationImage() {
        return driverCarRegistrationImage;
    }

    public void setDriverCarRegistrationImage(String driverCarRegistrationImage) {
        this.driverCarRegistrationImage = driverCarRegistrationImage;
    }

    public String getCarRegistrationExpiry() {
        return carRegistrationExpiry;
    }

    public void setCarRegistrationExpiry(String carRegistrationExpiry) {
        this.carRegistrationExpiry = carRegistrationExpiry;
    }

    public String getDriverInsuranceCardImage() {
        return driverInsuranceCardImage;
    }

    public void setDriverInsuranceCardImage(String driverInsuranceCardImage) {
        this.driverInsuranceCardImage = driverInsuranceCardImage;
    }

    public String getInsuranceCardExpiry() {
        return insuranceCardExpiry;
    }

    public void setInsuranceCardExpiry(String insuranceCardExpiry) {
        this.insuranceCardExpiry = insuranceCardExpiry;
    }

    public String getDriverStateInspectionImage() {
        return driverStateInspectionImage;
    }

    public void setDriverStateInspectionImage(String driverStateInspectionImage) {
        this.driverStateInspectionImage = driverStateInspectionImage;
    }

    public String getStateInspectionCardExpiry() {
        return stateInspectionCardExpiry;
    }

    public void setStateInspectionCardExpiry(String stateInspectionCardExpiry) {
        this.stateInspectionCardExpiry = stateInspectionCardExpiry;
    }

    public String getOwnerImage() {
        return ownerImage;
    }

    public void setOwnerImage(String ownerImage) {
        this.ownerImage = ownerImage;
    }
}
