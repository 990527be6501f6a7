/*
 * Carries one driver's display and vehicle details, location, trip count and a selection flag as a
 * bean with getters and setters. Two getters do more than return a field. The trip count is kept
 * as a double but read as an int. The setiDecall value is replaced by N/A when it is missing.
 */
package driver.cab.com.communication.models;

import java.util.List;

public class AssignDriverModel {
  private String _id,displayName,driverCarNumber,driverCarModel,profileImageURL,driverCar, setiDecall;
  private List<String> status;
  /**
   * Stored as a double so both setActiveTrips overloads fit. getActiveTrips truncates toward zero,
   * so 2.9 reads back as 2.
   */
  private double activeTrips;
  private String contactNumber, googleMiles;
  /**
   * Both start at 0, so an unset position reads as 0,0 rather than failing.
   */
  private double latitude=0,longitude=0;
  private double miles;

  /**
   * Starts false and changes only through setSelected.
   */
  private boolean isSelected=false;

  public double getMiles() {
    return miles;
  }

  public void setMiles(double miles) {
    this.miles = miles;
  }

  public boolean isSelected() {
    return isSelected;
  }

  public void setSelected(boolean selected) {
    isSelected = selected;
  }

  public String get_id() {
    return _id;
  }

  public void set_id(String _id) {
    this._id = _id;
  }

  public String getDisplayName() {
    return displayName;
  }

  public void setDisplayName(String displayName) {
    this.displayName = displayName;
  }

  public String getDriverCarNumber() {
    return driverCarNumber;
  }

  public void setDriverCarNumber(String driverCarNumber) {
    this.driverCarNumber = driverCarNumber;
  }

  public String getDriverCarModel() {
    return driverCarModel;
  }

  public void setDriverCarModel(String driverCarModel) {
    this.driverCarModel = driverCarModel;
  }

  public String getProfileImageURL() {
    return profileImageURL;
  }

  public void setProfileImageURL(String profileImageURL) {
    this.profileImageURL = profileImageURL;
  }

  public String getDriverCar() {
    return driverCar;
  }

  public void setDriverCar(String driverCar) {
    this.driverCar = driverCar;
  }

  public List<String> getStatus() {
    return status;
  }

  public void setStatus(List<String> status) {
    this.status = status;
  }


  public int getActiveTrips() {
    return (int) activeTrips;
  }

  /**
   * With an int argument Java picks this overload over the double one below; either way the value
   * is widened to a double.
   */
  public void setActiveTrips(int activeTrips) {
    this.activeTrips = (double)activeTrips;
  }

  public String getContactNumber() {
    return contactNumber;
  }

  public void setContactNumber(String contactNumber) {
    this.contactNumber = contactNumber;
  }

  public String getGoogleMiles() {
    return googleMiles;
  }

  public void setGoogleMiles(String google_miles) {
    this.googleMiles = google_miles;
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

  public String getSetiDecall() {
    // Writes N/A back into the field on a null or empty value. The first read therefore changes
    // the object, and later reads see N/A, not null.
    if (setiDecall==null || setiDecall.isEmpty()){
      setiDecall = "N/A";
    }
    return setiDecall;
  }

  public void setSetiDecall(String setiDecall) {
    this.setiDecall = setiDecall;
  }

  public void setActiveTrips(double activeTrips) {
    this.activeTrips = activeTrips;
  }
}
