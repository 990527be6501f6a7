package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A delivery job offered to or taken by the driver; screens receive it as a parcel.
 */
public class Delivery implements Parcelable {
    private String _id;
    private String status;

    public String get_id() {
        return _id;
    }

    public String getStatus() {
        return status;
    }

    protected Delivery(Parcel in) {
        _id = in.readString();
        status = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(status);
    }

    @Override
    public int describeContents() {
        return 0;
    }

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
