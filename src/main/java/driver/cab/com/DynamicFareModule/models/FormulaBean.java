/*
 * Holds the company's booking service-charge rule. TripDynamicFareCalculation.calculate reads it
 * only after the fare has been lifted to the minimum fare. When a trip has no such bean the
 * service charge is zero. Parcelling writes and reads the four doubles in one order.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The company's share and the booking service charge rule applied on top of the trip fare.
 */
public class FormulaBean implements Parcelable {

    private double companyInTake;
    /**
     * A percentage. The charge is the fare times this value over 100, rounded to cents, for
     * example 10 on a fare of 25.00 gives 2.50.
     */
    private double serviceCharge;
    /**
     * A flat charge used instead of the percentage whenever the fare is below serviceMinimumLimit.
     */
    private double serviceMinimumCharge;
    /**
     * Compared with the fare before tolls. With a limit of 10 and a minimum charge of 1.50, a fare
     * of 8.00 gets 1.50, while a fare of exactly 10.00 gets the percentage.
     */
    private double serviceMinimumLimit;

    public FormulaBean() {
    }

    protected FormulaBean(Parcel in) {
        companyInTake = in.readDouble();
        serviceCharge = in.readDouble();
        serviceMinimumCharge = in.readDouble();
        serviceMinimumLimit = in.readDouble();
    }

    public static final Creator<FormulaBean> CREATOR = new Creator<FormulaBean>() {
        @Override
        public FormulaBean createFromParcel(Parcel in) {
            return new FormulaBean(in);
        }

        @Override
        public FormulaBean[] newArray(int size) {
            return new FormulaBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(companyInTake);
        dest.writeDouble(serviceCharge);
        dest.writeDouble(serviceMinimumCharge);
        dest.writeDouble(serviceMinimumLimit);
    }

    public double getCompanyInTake() {
        return companyInTake;
    }

    public void setCompanyInTake(double companyInTake) {
        this.companyInTake = companyInTake;
    }

    public double getServiceCharge() {
        return serviceCharge;
    }

    public void setServiceCharge(double serviceCharge) {
        this.serviceCharge = serviceCharge;
    }

    public double getServiceMinimumCharge() {
        return serviceMinimumCharge;
    }

    public void setServiceMinimumCharge(double serviceMinimumCharge) {
        this.serviceMinimumCharge = serviceMinimumCharge;
    }

    public double getServiceMinimumLimit() {
        return serviceMinimumLimit;
    }

    public void setServiceMinimumLimit(double serviceMinimumLimit) {
        this.serviceMinimumLimit = serviceMinimumLimit;
    }
}
