/*
 * Holds one delivery job with getters only. Its fields are filled through the Parcel constructor
 * when CREATOR rebuilds it from a parcel. writeToParcel and that constructor handle the eight
 * fields in the same order. The one double, fare, sits between the receiver number and the
 * creation time.
 */
package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery job offered to or taken by the driver; screens receive it as a parcel.
 */
public class Delivery implements Parcelable {
    private String _id;
    private String status;
    private String originAddress;
    private String destinationAddress;
    private String receiverName;
    private String receiverNumber;
    /**
     * A plain double, so a fare that is never set reads as 0.0.
     */
    private double fare;
    private String created;

    public String get_id() {
        return _id;
    }

    public String getStatus() {
        return status;
    }

    public String getOriginAddress() {
        return originAddress;
    }

    public String getDestinationAddress() {
        return destinationAddress;
    }

    public String getReceiverName() {
        return receiverName;
    }

    public String getReceiverNumber() {
        return receiverNumber;
    }

    public double getFare() {
        return fare;
    }

    public String getCreated() {
        return created;
    }

    /**
     * Must read in writeToParcel's order: six strings, then fare with readDouble, then created.
     */
    protected Delivery(Parcel in) {
        _id = in.readString();
        status = in.readString();
        originAddress = in.readString();
        destinationAddress = in.readString();
        receiverName = in.readString();
        receiverNumber = in.readString();
        fare = in.readDouble();
        created = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(status);
        dest.writeString(originAddress);
        dest.writeString(destinationAddress);
        dest.writeString(receiverName);
        dest.writeString(receiverNumber);
        dest.writeDouble(fare);
        dest.writeString(created);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this public static CREATOR field; createFromParcel calls the
     * protected constructor, and newArray makes typed arrays.
     */
    public static final Creator<Delivery> CREATOR = new Creator<Delivery>() {
        @Override
        public Delivery createFromParcel(Parcel in) {
            return new Delivery(in);
        }

        @Override
        public Delivery[] newArray(int size) {
            return new Delivery[size];
        }
    };
}
