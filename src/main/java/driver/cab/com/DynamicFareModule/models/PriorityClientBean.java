/*
 * Holds the name and two phone numbers of the member a company trip serves. It moves between
 * screens as a Parcelable that writes and reads its three strings in the same order.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The member a company trip is for.
 */
public class PriorityClientBean implements Parcelable {

    /**
     * contactNumber and cellNumber are kept apart so a screen can show either one; both may be
     * null.
     */
    private String displayName;
    private String contactNumber;
    private String cellNumber;

    public PriorityClientBean() {
    }

    /**
     * The order must match writeToParcel: displayName, then contactNumber, then cellNumber.
     * Swapping the two number reads in only one method would silently exchange them after a round
     * trip.
     */
    protected PriorityClientBean(Parcel in) {
        displayName = in.readString();
        contactNumber = in.readString();
        cellNumber = in.readString();
    }

    public static final Creator<PriorityClientBean> CREATOR = new Creator<PriorityClientBean>() {
        @Override
        public PriorityClientBean createFromParcel(Parcel in) {
            return new PriorityClientBean(in);
        }

        @Override
        public PriorityClientBean[] newArray(int size) {
            return new PriorityClientBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(displayName);
        dest.writeString(contactNumber);
        dest.writeString(cellNumber);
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

    public String getCellNumber() {
        return cellNumber;
    }

    public void setCellNumber(String cellNumber) {
        this.cellNumber = cellNumber;
    }
}
