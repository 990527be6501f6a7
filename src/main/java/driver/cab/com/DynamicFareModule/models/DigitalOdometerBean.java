/*
 * A Parcelable with no fields that lets a trip carry an odometer record through a parcel. The
 * parcel constructor reads nothing and writeToParcel writes nothing.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The trip's digital odometer record. The app only carries it along with the trip.
 */
public class DigitalOdometerBean implements Parcelable {

    public DigitalOdometerBean() {
    }

    /**
     * Reads nothing, to match writeToParcel. Any field added later must be written and read in the
     * same order on both sides.
     */
    protected DigitalOdometerBean(Parcel in) {
    }

    public static final Creator<DigitalOdometerBean> CREATOR = new Creator<DigitalOdometerBean>() {
        @Override
        public DigitalOdometerBean createFromParcel(Parcel in) {
            return new DigitalOdometerBean(in);
        }

        @Override
        public DigitalOdometerBean[] newArray(int size) {
            return new DigitalOdometerBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }
}
