/*
 * Holds one fleet vehicle and moves it between components as a parcel. It carries an id, the
 * driverCar, model, number and colour strings, an int odometer reading and a selected flag.
 * writeToParcel writes the seven fields in order. The Parcel constructor, reached through CREATOR,
 * reads them back in the same order, so a change to one must be made in the other as well.
 */
package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A vehicle of the company's fleet.
 */
public class Fleet implements Parcelable {

    private String _id;
    private String driverCar;
    private String driverCarModel;
    private String driverCarNumber;
    private String driverCarColor;
    /**
     * A whole number, 0 when never set, parcelled with writeInt between the colour and the
     * selected flag.
     */
    private int realOdometer;
    /**
     * Parcelled as one byte, 1 for true and 0 for false, so a selection is kept across a hand-off.
     */
    private boolean selected;

    public Fleet() {
    }

    /**
     * Must match writeToParcel: five strings, then the int, then the byte for selected.
     */
    protected Fleet(Parcel in) {
        _id = in.readString();
        driverCar = in.readString();
        driverCarModel = in.readString();
        driverCarNumber = in.readString();
        driverCarColor = in.readString();
        realOdometer = in.readInt();
        selected = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(driverCar);
        dest.writeString(driverCarModel);
        dest.writeString(driverCarNumber);
        dest.writeString(driverCarColor);
        dest.writeInt(realOdometer);
        dest.writeByte((byte) (selected ? 1 : 0));
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The framework looks up this CREATOR. It returns Fleet instances built by the Parcel
     * constructor, and newArray makes typed arrays.
     */
    public static final Creator<Fleet> CREATOR = new Creator<Fleet>() {
        @Override
        public Fleet createFromParcel(Parcel in) {
            return new Fleet(in);
        }

        @Override
        public Fleet[] newArray(int size) {
            return new Fleet[size];
        }
    };

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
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

    public String getDriverCarColor() {
        return driverCarColor;
    }

    public void setDriverCarColor(String driverCarColor) {
        this.driverCarColor = driverCarColor;
    }

    public int getRealOdometer() {
        return realOdometer;
    }

    public void setRealOdometer(int realOdometer) {
        this.realOdometer = realOdometer;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
