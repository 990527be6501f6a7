/*
 * Gson fills this object by field name: names and contact details, roles and status, company and
 * fleet, car details, document image references, rating and position, two flags, two token
 * strings, and nested Vehicle and BriefcaseDocuments objects. Only one field carries a naming
 * annotation; every other field is matched by its exact name. Getters and setters just read and
 * write the fields, with no checks, copies or derived values.
 */
package driver.cab.com.communication.models;

import com.google.gson.annotations.SerializedName;
import driver.cab.com.communication.response.BriefcaseDocuments;
import driver.cab.com.models.Vehicle;

import java.util.List;

/**
 * A user as the server sends it: the driver's profile, company, vehicle and documents.
 */
public class User {

    /**
     * Gson reads and writes this field under the JSON key _id instead of id, so renaming the Java
     * field is harmless but changing the annotation breaks the mapping.
     */
    @SerializedName("_id")
    private String id;
    /**
     * Every other field name is the JSON key itself; renaming one of them silently leaves it null
     * (or 0, false) after parsing, because Gson ignores keys it cannot match.
     */
    private String displayName;
    private String firstName;
    private String lastName;
    /**
     * legalName is stored next to firstName and lastName, but nothing here builds one from the
     * others; each is set on its own.
     */
    private String legalName;
    private String email;
    private String contactNumber;
    private String address;
    private String city;
    private String state;
    private String zipCode;
    private String profileImageURL;
    private String profileRole;
    /**
     * roles and status are lists of strings, while profileRole and accountStatus are single
     * strings; each is kept as received, with no rule tying them together.
     */
    private List<String> roles;
    private List<String> status;
    private String accountStatus;
    /**
     * driverCompany holds a nested Company object while companyName is a separate string, so the
     * two can disagree if only one is set.
     */
    private Company driverCompany;
    private String companyName;
    /**
     * The offset is text, not a number, and nothing here parses or checks it.
     */
    private String companyTimezoneOffset;
    private String fleet;
    /**
     * The car's make, model, plate and color sit here as loose strings, apart from the Vehicle
     * object further down.
     */
    private String driverCar;
    private String driverCarModel;
    private String driverCarNumber;
    private String driverCarColor;
    private String driverLicenseNumber;
    /**
     * The expiry is kept as text, so any date comparison has to parse it first.
     */
    private String licenseRegistrationExpiry;
    /**
     * Each image field is a single string reference; otherImages and documentNames below are lists
     * for the rest.
     */
    private String driverLicenseImage;
    private String driverSignatureImage;
    private String driverCarRegistrationImage;
    private String driverCompanyCardImage;
    private String driverInsuranceCardImage;
    private String driverStateInspectionImage;
    /**
     * The lists arrive as Gson builds them and stay null when the key is missing.
     */
    private List<String> otherImages;
    private List<String> documentNames;
    /**
     * rating, latitude and longitude are primitives, so a missing key leaves them at 0.0 rather
     * than null, and a value of 0.0 can't be told apart from no value.
     */
    private double rating;
    private double latitude;
    private double longitude;
    /**
     * Primitive booleans, false when absent from the JSON.
     */
    private boolean bank;
    private boolean card;
    /**
     * Two separate token strings are kept; neither getter falls back to the other, so a caller
     * reading the wrong one gets null.
     */
    private String authorizationToken;
    private String authToken;
    /**
     * Vehicle and BriefcaseDocuments come from other packages and are parsed as nested objects of
     * the same record.
     */
    private Vehicle vehicle;
    private BriefcaseDocuments briefcaseDocuments;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }

    public String getFirstName() {
        return firstName;
    }

    public void setFirstName(String firstName) {
        this.firstName = firstName;
    }

    public String getLastName() {
        return lastName;
    }

    public void setLastName(String lastName) {
        this.lastName = lastName;
    }

    public String getLegalName() {
        return legalName;
    }

    public void setLegalName(String legalName) {
        this.legalName = legalName;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getCity() {
        return city;
    }

    public void setCity(String city) {
        this.city = city;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getZipCode() {
        return zipCode;
    }

    public void setZipCode(String zipCode) {
        this.zipCode = zipCode;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public String getProfileRole() {
        return profileRole;
    }

    public void setProfileRole(String profileRole) {
        this.profileRole = profileRole;
    }

    /**
     * Returns the stored list itself, so changes a caller makes to it show up in this User.
     */
    public List<String> getRoles() {
        return roles;
    }

    /**
     * Stores the caller's list reference as is; later edits by the caller change this User too.
     */
    public void setRoles(List<String> roles) {
        this.roles = roles;
    }

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public String getAccountStatus() {
        return accountStatus;
    }

    public void setAccountStatus(String accountStatus) {
        this.accountStatus = accountStatus;
    }

    public Company getDriverCompany() {
        return driverCompany;
    }

    public void setDriverCompany(Company driverCompany) {
        this.driverCompany = driverCompany;
    }

    public String getCompanyName() {
        return companyName;
    }

    public void setCompanyName(String companyName) {
        this.companyName = companyName;
    }

    public String getCompanyTimezoneOffset() {
        return companyTimezoneOffset;
    }

    public void setCompanyTimezoneOffset(String companyTimezoneOffset) {
        this.companyTimezoneOffset = companyTimezoneOffset;
    }

    public String getFleet() {
        return fleet;
    }

    public void setFleet(String fleet) {
        this.fleet = fleet;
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

    public String getDriverCarNumber() {
        return driverCarNumber;
    }

    public void setDriverCarNumber(String driverCarNumber) {
        this.driverCarNumber = driverCarNumber;
    }

    public String getDriverCarColor() {
        return driverCarColor;
    }

    public void setDriverCarColor(String driverCarColor) {
        this.driverCarColor = driverCarColor;
    }

    public String getDriverLicenseNumber() {
        return driverLicenseNumber;
    }

    public void setDriverLicenseNumber(String driverLicenseNumber) {
        this.driverLicenseNumber = driverLicenseNumber;
    }

    public String getLicenseRegistrationExpiry() {
        return licenseRegistrationExpiry;
    }

    public void setLicenseRegistrationExpiry(String licenseRegistrationExpiry) {
        this.licenseRegistrationExpiry = licenseRegistrationExpiry;
    }

    public String getDriverLicenseImage() {
        return driverLicenseImage;
    }

    public void setDriverLicenseImage(String driverLicenseImage) {
        this.driverLicenseImage = driverLicenseImage;
    }

    public String getDriverSignatureImage() {
        return driverSignatureImage;
    }

    public void setDriverSignatureImage(String driverSignatureImage) {
        this.driverSignatureImage = driverSignatureImage;
    }

    public String getDriverCarRegistrationImage() {
        return driverCarRegistrationImage;
    }

    public void setDriverCarRegistrationImage(String driverCarRegistrationImage) {
        this.driverCarRegistrationImage = driverCarRegistrationImage;
    }

    public String getDriverCompanyCardImage() {
        return driverCompanyCardImage;
    }

    public void setDriverCompanyCardImage(String driverCompanyCardImage) {
        this.driverCompanyCardImage = driverCompanyCardImage;
    }

    public String getDriverInsuranceCardImage() {
        return driverInsuranceCardImage;
    }

    public void setDriverInsuranceCardImage(String driverInsuranceCardImage) {
        this.driverInsuranceCardImage = driverInsuranceCardImage;
    }

    public String getDriverStateInspectionImage() {
        return driverStateInspectionImage;
    }

    public void setDriverStateInspectionImage(String driverStateInspectionImage) {
        this.driverStateInspectionImage = driverStateInspectionImage;
    }

    public List<String> getOtherImages() {
        return otherImages;
    }

    public void setOtherImages(List<String> otherImages) {
        this.otherImages = otherImages;
    }

    /**
     * Returns the list itself, same as getRoles.
     */
    public List<String> getDocumentNames() {
        return documentNames;
    }

    public void setDocumentNames(List<String> documentNames) {
        this.documentNames = documentNames;
    }

    /**
     * Returns 0.0 when the JSON had no rating key.
     */
    public double getRating() {
        return rating;
    }

    public void setRating(double rating) {
        this.rating = rating;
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

    /**
     * Boolean getters use the is prefix; Gson ignores them and works on the fields.
     */
    public boolean isBank() {
        return bank;
    }

    public void setBank(boolean bank) {
        this.bank = bank;
    }

    public boolean isCard() {
        return card;
    }

    public void setCard(boolean card) {
        this.card = card;
    }

    /**
     * Returns only the authorizationToken field; authToken is read through getAuthToken.
     */
    public String getAuthorizationToken() {
        return authorizationToken;
    }

    public void setAuthorizationToken(String authorizationToken) {
        this.authorizationToken = authorizationToken;
    }

    public String getAuthToken() {
        return authToken;
    }

    public void setAuthToken(String authToken) {
        this.authToken = authToken;
    }

    public Vehicle getVehicle() {
        return vehicle;
    }

    public void setVehicle(Vehicle vehicle) {
        this.vehicle = vehicle;
    }

    /**
     * Null when the JSON had no briefcaseDocuments key.
     */
    public BriefcaseDocuments getBriefcaseDocuments() {
        return briefcaseDocuments;
    }

    public void setBriefcaseDocuments(BriefcaseDocuments briefcaseDocuments) {
        this.briefcaseDocuments = briefcaseDocuments;
    }
}
