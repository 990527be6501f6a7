/*
 * Carries a driver record (id, legal name, email and password) between Android components as a
 * Parcelable. The Parcel constructor reads the four strings in the order writeToParcel writes
 * them, so the two must change together. Otherwise the fields are set through setters after the
 * no-argument constructor.
 */
package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A driver a dispatcher added, with the password the server made for the driver.
 */
public class AddDriver implements Parcelable {

    private String _id;
    private String legalName;
    private String email;
    private String password;

    public AddDriver() {
    }

    /**
     * Reads in the same order as writeToParcel: id, name, email, password.
     */
    protected AddDriver(Parcel in) {
        _id = in.readString();
        legalName = in.readString();
        email = in.readString();
        password = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(legalName);
        dest.writeString(email);
        dest.writeString(password);
    }

    /**
     * Returns 0 because the parcel carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android uses this to rebuild instances and arrays from a Parcel.
     */
    public static final Creator<AddDriver> CREATOR = new Creator<AddDriver>() {
        @Override
        public AddDriver createFromParcel(Parcel in) {
            return new AddDriver(in);
        }

        @Override
        public AddDriver[] newArray(int size) {
            // Returns an array of nulls of the requested size.
            return new AddDriver[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }
}
