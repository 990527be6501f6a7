/*
 * Carries the id of the driver a trip is dispatched to. Gson reads it from JSON, and it passes
 * through parcels as a single string.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

/**
 * The driver a trip is dispatched to.
 */
public class DriverBean implements Parcelable {

    /**
     * Gson maps the JSON key _id onto this field. Without the annotation, Gson would look for a
     * key named id.
     */
    @SerializedName("_id")
    private String id;

    public DriverBean() {
    }

    protected DriverBean(Parcel in) {
        id = in.readString();
    }

    public static final Creator<DriverBean> CREATOR = new Creator<DriverBean>() {
        @Override
        public DriverBean createFromParcel(Parcel in) {
            return new DriverBean(in);
        }

        @Override
        public DriverBean[] newArray(int size) {
            return new DriverBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }
}
