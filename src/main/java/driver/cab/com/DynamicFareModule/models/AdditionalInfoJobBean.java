/*
 * Holds what the driver adds to a running trip and passes it through Android parcels. The parcel
 * constructor reads the fields in the same order writeToParcel writes them: toll, wait minutes,
 * stops, name, relation, signature, corrected wait text, then the stop list.
 * TripDynamicFareCalculation.getOfflineFare reads the toll, wait minutes and stops into the
 * offline fare, and uses zero for all three when the trip has no such bean.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

import driver.cab.com.communication.models.TargetLocation;

import java.util.ArrayList;
import java.util.List;

/**
 * What the driver adds to a trip while it runs: tolls, additional wait minutes, extra stops and
 * where they were, and the escort who rode along (name, relation, signature).
 */
public class AdditionalInfoJobBean implements Parcelable {

    /**
     * In the offline fare this is added to the total next to the service charge, so no service
     * charge is taken on it.
     */
    private double jobTollFee;
    /**
     * Whole minutes priced at the formula's per-wait-minute rate, for example 5 minutes at 0.40
     * gives a wait row of 2.00.
     */
    private int additionalWaitTime;
    /**
     * The count that is priced. It is kept apart from stopDetails, and nothing here keeps the two
     * in step.
     */
    private int stops;
    private String name;
    private String relation;
    private String escortSignatureBase64;
    /**
     * The wait time as the dispatcher corrected it after the trip, kept as the text entered.
     */
    private String additionalTripWaitTime;
    /**
     * May be null. writeTypedList then writes a null list, and createTypedArrayList gives null
     * back, so null survives the round trip.
     */
    private List<TargetLocation> stopDetails;

    public AdditionalInfoJobBean() {
    }

    /**
     * Must read in exactly the order writeToParcel writes. Reordering either side shifts every
     * later value.
     */
    protected AdditionalInfoJobBean(Parcel in) {
        jobTollFee = in.readDouble();
        additionalWaitTime = in.readInt();
        stops = in.readInt();
        name = in.readString();
        relation = in.readString();
        escortSignatureBase64 = in.readString();
        additionalTripWaitTime = in.readString();
        stopDetails = in.createTypedArrayList(TargetLocation.CREATOR);
    }

    public static final Creator<AdditionalInfoJobBean> CREATOR = new Creator<AdditionalInfoJobBean>() {
        @Override
        public AdditionalInfoJobBean createFromParcel(Parcel in) {
            return new AdditionalInfoJobBean(in);
        }

        @Override
        public AdditionalInfoJobBean[] newArray(int size) {
            return new AdditionalInfoJobBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeDouble(jobTollFee);
        dest.writeInt(additionalWaitTime);
        dest.writeInt(stops);
        dest.writeString(name);
        dest.writeString(relation);
        dest.writeString(escortSignatureBase64);
        dest.writeString(additionalTripWaitTime);
        // A null list is passed on as null rather than copied, so the reader gets null back and
        // not an empty list.
        dest.writeTypedList(stopDetails == null ? null : new ArrayList<>(stopDetails));
    }

    public double getJobTollFee() {
        return jobTollFee;
    }

    public void setJobTollFee(double jobTollFee) {
        this.jobTollFee = jobTollFee;
    }

    public int getAdditionalWaitTime() {
        return additionalWaitTime;
    }

    public void setAdditionalWaitTime(int additionalWaitTime) {
        this.additionalWaitTime = additionalWaitTime;
    }

    public int getStops() {
        return stops;
    }

    public void setStops(int stops) {
        this.stops = stops;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getRelation() {
        return relation;
    }

    public void setRelation(String relation) {
        this.relation = relation;
    }

    public String getEscortSignatureBase64() {
        return escortSignatureBase64;
    }

    public void setEscortSignatureBase64(String escortSignatureBase64) {
        this.escortSignatureBase64 = escortSignatureBase64;
    }

    /**
     * No setter goes with this field. In the shown code only the parcel constructor sets it.
     */
    public String getAdditionalTripWaitTime() {
        return additionalTripWaitTime;
    }

    public List<TargetLocation> getStopDetails() {
        return stopDetails;
    }

    public void setStopDetails(List<TargetLocation> stopDetails) {
        this.stopDetails = stopDetails;
    }
}
