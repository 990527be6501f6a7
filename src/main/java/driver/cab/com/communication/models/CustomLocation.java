/*
 * Holds one driver's profile, vehicle, position and status for a map, and moves between Android
 * components as a parcel. Gson fills id from the JSON key _id. writeToParcel writes all fifteen
 * fields in one order, and the Parcel constructor reads them in that same order. CREATOR connects
 * that constructor to the framework. The selected flag is parcelled as well, so a selection made
 * on one screen is kept when the object is handed to another.
 */
package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * A driver shown on the dispatcher's map.
 */
public class CustomLocation implements Parcelable {

    @SerializedName("_id")
    private String id;
    private String displayName;
    private String profileImageURL;
    private String contactNumber;
    private String driverCar;
    private String driverCarModel;
    private String driverCarNumber;
    private String type;
    /**
     * Plain doubles, so a position that is never set stays at 0.0 rather than null.
     */
    private double latitude;
    private double longitude;
    private String lastUpdateTime;
    /**
     * May be null: writeStringList records the null, and createStringArrayList returns null for
     * it.
     */
    private List<String> status;
    /**
     * A distance held as text, not as a number; no parsing happens here.
     */
    private String miles;
    /**
     * A count of trips, 0 when never set; it is parcelled with writeInt.
     */
    private int activeTrips;
    /**
     * Parcelled as one byte, 1 for true and 0 for false.
     */
    private boolean selected;

    /**
     * Leaves the strings and the list null, the numbers 0 and selected false.
     */
    public CustomLocation() {
    }

    /**
     * Must match writeToParcel field for field. The two doubles sit between type and
     * lastUpdateTime, and reading one of them out of place would shift every later value.
     */
    protected CustomLocation(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        profileImageURL = in.readString();
        contactNumber = in.readString();
        driverCar = in.readString();
        driverCarModel = in.readString();
        driverCarNumber = in.readString();
        type = in.readString();
        latitude = in.readDouble();
        longitude = in.readDouble();
        lastUpdateTime = in.readString();
        // Builds a new ArrayList from the strings that writeStringList wrote.
        status = in.createStringArrayList();
        miles = in.readString();
        activeTrips = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(profileImageURL);
        dest.writeString(contactNumber);
        dest.writeString(driverCar);
        dest.writeString(driverCarModel);
        dest.writeString(driverCarNumber);
        dest.writeString(type);
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(lastUpdateTime);
        dest.writeStringList(status);
        dest.writeString(miles);
        dest.writeInt(activeTrips);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework finds this public static CREATOR field to rebuild instances through the Parcel
     * constructor; newArray makes typed arrays.
     */
    public static final Creator<CustomLocation> CREATOR = new Creator<CustomLocation>() {
        @Override
        public CustomLocation createFromParcel(Parcel in) {
            return new CustomLocation(in);
        }

        @Override
        public CustomLocation[] newArray(int size) {
            return new CustomLocation[size];
        }
    };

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

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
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

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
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

    public String getLastUpdateTime() {
        return lastUpdateTime;
    }

    public void setLastUpdateTime(String lastUpdateTime) {
        this.lastUpdateTime = lastUpdateTime;
    }

    public List<String> getStatus() {
        return status;
    }

    public void setStatus(List<String> status) {
        this.status = status;
    }

    public String getMiles() {
        return miles;
    }

    public void setMiles(String miles) {
        this.miles = miles;
    }

    public int getActiveTrips() {
        return activeTrips;
    }

    public void setActiveTrips(int activeTrips) {
        this.activeTrips = activeTrips;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
