/*
 * Carries a latitude, longitude and address between Android components as a Parcelable, written
 * and read back in that same order.
 */
package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A picked place: its coordinates and address.
 */
public class TargetLocation implements Parcelable {

    private double latitude;
    private double longitude;
    private String address;

    /**
     * Leaves the coordinates at 0.0 and the address null; a location made this way and never set
     * points at 0,0.
     */
    public TargetLocation() {
    }

    public TargetLocation(double latitude, double longitude, String address) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.address = address;
    }

    /**
     * Must read the two doubles before the string to mirror writeToParcel; a null address survives
     * the round trip because Parcel writes and reads null strings.
     */
    protected TargetLocation(Parcel in) {
        latitude = in.readDouble();
        longitude = in.readDouble();
        address = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(latitude);
        dest.writeDouble(longitude);
        dest.writeString(address);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The static CREATOR is what Android uses to rebuild the object from a parcel.
     */
    public static final Creator<TargetLocation> CREATOR = new Creator<TargetLocation>() {
        @Override
        public TargetLocation createFromParcel(Parcel in) {
            return new TargetLocation(in);
        }

        @Override
        public TargetLocation[] newArray(int size) {
            return new TargetLocation[size];
        }
    };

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

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }
}
