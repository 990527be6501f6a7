/*
 * Carries the rider's id, name, phone number and picture link. Gson fills it from JSON, and it
 * moves between screens as a Parcelable that writes its four strings and reads them back in one
 * fixed order.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The rider of a normal trip.
 */
public class PassengerClientBean implements Parcelable {

    /**
     * Gson fills this from the JSON key "_id" instead of the field name. The Parcel path ignores
     * the annotation and keeps the string in first place.
     */
    @SerializedName("_id")
    private String id;
    private String displayName;
    private String contactNumber;
    private String profileImageURL;

    public PassengerClientBean() {
    }

    /**
     * Must read in the same order writeToParcel writes: id, displayName, contactNumber,
     * profileImageURL. A field left null stays null after the round trip.
     */
    protected PassengerClientBean(Parcel in) {
        id = in.readString();
        displayName = in.readString();
        contactNumber = in.readString();
        profileImageURL = in.readString();
    }

    public static final Creator<PassengerClientBean> CREATOR = new Creator<PassengerClientBean>() {
        @Override
        public PassengerClientBean createFromParcel(Parcel in) {
            return new PassengerClientBean(in);
        }

        @Override
        public PassengerClientBean[] newArray(int size) {
            return new PassengerClientBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(displayName);
        dest.writeString(contactNumber);
        dest.writeString(profileImageURL);
    }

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

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getProfileImageURL() {
        return profileImageURL;
    }

    public void setProfileImageURL(String profileImageURL) {
        this.profileImageURL = profileImageURL;
    }
}
