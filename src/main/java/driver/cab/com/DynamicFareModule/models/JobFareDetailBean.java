/*
 * Holds the result of a fare calculation that travels with the trip.
 * TripDynamicFareCalculation.calculate fills every field, getOfflineFare stores it on the trip and
 * saves the trip, and the parcel code writes and reads the five doubles and the currency string in
 * one fixed order.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The fare the trip came to: total and job fee, miles and minutes it was charged for, the
 * booking service charge and the currency sign.
 */
public class JobFareDetailBean implements Parcelable {

    /**
     * The fare before tolls and service charge. The minimum fare has already been applied, and the
     * value is rounded to cents.
     */
    private double jobFee;
    /**
     * Fare plus toll plus service charge, rounded to cents. getTripCurrentFare shows this value
     * with two digits.
     */
    private double totalFare;
    /**
     * Miles as measured and not rounded. It comes from the completed stamp's meters divided by
     * 1609.34, or from the summed legs of the stored trail.
     */
    private double totalMile;
    /**
     * Minutes, not seconds. It is the completed stamp's duration divided by 60, or the minutes
     * elapsed since the started stamp.
     */
    private double timeDuration;
    /**
     * Zero when the trip has no company formula.
     */
    private double bookingServiceCharge;
    /**
     * The fare calculation sets this to the dollar sign.
     */
    private String priceUnit;

    public JobFareDetailBean() {
    }

    /**
     * Reads in the order writeToParcel writes. A mismatch would mix up the amounts.
     */
    protected JobFareDetailBean(Parcel in) {
        jobFee = in.readDouble();
        totalFare = in.readDouble();
        totalMile = in.readDouble();
        timeDuration = in.readDouble();
        bookingServiceCharge = in.readDouble();
        priceUnit = in.readString();
    }

    public static final Creator<JobFareDetailBean> CREATOR = new Creator<JobFareDetailBean>() {
        @Override
        public JobFareDetailBean createFromParcel(Parcel in) {
            return new JobFareDetailBean(in);
        }

        @Override
        public JobFareDetailBean[] newArray(int size) {
            return new JobFareDetailBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(jobFee);
        dest.writeDouble(totalFare);
        dest.writeDouble(totalMile);
        dest.writeDouble(timeDuration);
        dest.writeDouble(bookingServiceCharge);
        dest.writeString(priceUnit);
    }

    public double getJobFee() {
        return jobFee;
    }

    public void setJobFee(double jobFee) {
        this.jobFee = jobFee;
    }

    public double getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(double totalFare) {
        this.totalFare = totalFare;
    }

    public double getTotalMile() {
        return totalMile;
    }

    public void setTotalMile(double totalMile) {
        this.totalMile = totalMile;
    }

    public double getTimeDuration() {
        return timeDuration;
    }

    public void setTimeDuration(double timeDuration) {
        this.timeDuration = timeDuration;
    }

    public double getBookingServiceCharge() {
        return bookingServiceCharge;
    }

    public void setBookingServiceCharge(double bookingServiceCharge) {
        this.bookingServiceCharge = bookingServiceCharge;
    }

    public String getPriceUnit() {
        return priceUnit;
    }

    public void setPriceUnit(String priceUnit) {
        this.priceUnit = priceUnit;
    }
}
