/*
 * Holds a trip's fare rates. The fare calculation multiplies each rate by its measured quantity,
 * rounds each product to cents, adds the base fare and lifts the sum to minimumFare. When a trip
 * has no formula, the calculation uses a new instance whose rates are all zero, so the fare before
 * tolls and service charge is zero. The parcel code writes and reads the six doubles in the order
 * they are declared.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The trip's fare rates, as the dispatch carries them: a base fare, a rate per mile and per
 * minute of the ride, per minute of additional wait, per extra stop, and a minimum fare.
 */
public class JobFareFormulaBean implements Parcelable {

    /**
     * Added to the other parts as it is, neither multiplied nor rounded.
     */
    private double baseFare;
    /**
     * The rate per mile, for example 3.2 miles at 2.00 gives a distance row of 6.40.
     */
    private double perMile;
    /**
     * Applied to the ride minutes, which for a running trip means the minutes up to now.
     */
    private double perMinute;
    /**
     * Applied to the additional wait minutes the driver enters, not to the measured ride time.
     */
    private double perWaitMinute;
    private double perStop;
    /**
     * A floor on the fare, not on the total. With parts that sum to 7.20 and a minimum of 10.00,
     * the fare is 10.00, and tolls and the service charge are then added on top.
     */
    private double minimumFare;

    public JobFareFormulaBean() {
    }

    /**
     * Must read in the same order writeToParcel writes.
     */
    protected JobFareFormulaBean(Parcel in) {
        baseFare = in.readDouble();
        perMile = in.readDouble();
        perMinute = in.readDouble();
        perWaitMinute = in.readDouble();
        perStop = in.readDouble();
        minimumFare = in.readDouble();
    }

    public static final Creator<JobFareFormulaBean> CREATOR = new Creator<JobFareFormulaBean>() {
        @Override
        public JobFareFormulaBean createFromParcel(Parcel in) {
            return new JobFareFormulaBean(in);
        }

        @Override
        public JobFareFormulaBean[] newArray(int size) {
            return new JobFareFormulaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(baseFare);
        dest.writeDouble(perMile);
        dest.writeDouble(perMinute);
        dest.writeDouble(perWaitMinute);
        dest.writeDouble(perStop);
        dest.writeDouble(minimumFare);
    }

    public double getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(double baseFare) {
        this.baseFare = baseFare;
    }

    public double getPerMile() {
        return perMile;
    }

    public void setPerMile(double perMile) {
        this.perMile = perMile;
    }

    public double getPerMinute() {
        return perMinute;
    }

    public void setPerMinute(double perMinute) {
        this.perMinute = perMinute;
    }

    public double getPerWaitMinute() {
        return perWaitMinute;
    }

    public void setPerWaitMinute(double perWaitMinute) {
        this.perWaitMinute = perWaitMinute;
    }

    public double getPerStop() {
        return perStop;
    }

    public void setPerStop(double perStop) {
        this.perStop = perStop;
    }

    public double getMinimumFare() {
        return minimumFare;
    }

    public void setMinimumFare(double minimumFare) {
        this.minimumFare = minimumFare;
    }
}
