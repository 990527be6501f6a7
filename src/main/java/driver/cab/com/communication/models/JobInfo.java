/*
 * Holds a trip's fare data as plain fields and is Serializable, so it can be passed as one value,
 * for example in a Bundle. The nested Fare and JobArrived are Serializable too, which Java
 * serialization needs for any nested value that is not null. Gson fills id from the JSON key _id.
 * The amounts are exposed through getters. The up-front and finish positions and times, rating,
 * comment, signature and odometer fields have only setters, so they are filled on the device and
 * are not read back through this class.
 */
package driver.cab.com.communication.models;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * A trip with the fare worked out for it so far, as the up-front fare and the older receipts carry it:
 * the fare rates and amounts, the extras added, and where and when it was charged or finished.
 */
public class JobInfo implements Serializable {

    /**
     * Gson fills id from the JSON key _id.
     */
    @SerializedName("_id")
    private String id;
    private String trackId;
    private String jobOriginAddress;
    private String jobDestinationAddress;
    private String jobType;
    private String jobStatus;
    private String jobLastStatus;
    /**
     * A top-level total; Fare carries its own totalFare, and this class does not keep the two in
     * step.
     */
    private double totalFare;
    private double bookingServiceCharge;
    private double bookingCharge;
    /**
     * Held as text, not as an amount.
     */
    private String roundedOffMsg;
    private double copay;
    private double distance;
    private double jobTotalTime;
    private double jobMinutes;
    private double jobTollFee;
    private double additionalWaitTime;
    private double additionalWaitTimeCharges;
    /**
     * An int count, kept next to the double stopCharges.
     */
    private int stops;
    private double stopCharges;
    private int passengers;
    /**
     * A string, while JobArrived.cost holds a double; nothing here relates the two.
     */
    private String arriveCost;
    private Fare fare;
    private JobArrived jobArrived;
    /**
     * Set together with jobUpFrontlat, jobUpFrontlon and jobUpFrontTime. None of these has a
     * getter here.
     */
    private boolean upFront;
    private double jobUpFrontlat;
    private double jobUpFrontlon;
    private String jobUpFrontTime;
    /**
     * Finish coordinates as doubles, 0.0 until set, with the time kept as a string.
     */
    private double jobFinishedlat;
    private double jobFinishedlon;
    private String jobFinishedTime;
    private String comment;
    /**
     * A float, unlike the double amounts around it.
     */
    private float rating;
    private String signatureImage;
    /**
     * Odometer readings are held as text, not as numbers.
     */
    private String odometerStart;
    private String odometerStop;

    public String getId() {
        return id;
    }

    public String getTrackId() {
        return trackId;
    }

    public String getJobOriginAddress() {
        return jobOriginAddress;
    }

    public String getJobDestinationAddress() {
        return jobDestinationAddress;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public void setJobLastStatus(String jobLastStatus) {
        this.jobLastStatus = jobLastStatus;
    }

    public double getTotalFare() {
        return totalFare;
    }

    public double getBookingServiceCharge() {
        return bookingServiceCharge;
    }

    public double getBookingCharge() {
        return bookingCharge;
    }

    public String getRoundedOffMsg() {
        return roundedOffMsg;
    }

    public double getCopay() {
        return copay;
    }

    public double getDistance() {
        return distance;
    }

    public double getJobTotalTime() {
        return jobTotalTime;
    }

    public double getJobMinutes() {
        return jobMinutes;
    }

    public double getJobTollFee() {
        return jobTollFee;
    }

    public void setJobTollFee(double jobTollFee) {
        this.jobTollFee = jobTollFee;
    }

    public double getAdditionalWaitTime() {
        return additionalWaitTime;
    }

    public void setAdditionalWaitTime(double additionalWaitTime) {
        this.additionalWaitTime = additionalWaitTime;
    }

    public double getAdditionalWaitTimeCharges() {
        return additionalWaitTimeCharges;
    }

    public int getStops() {
        return stops;
    }

    public void setStops(int stops) {
        this.stops = stops;
    }

    public double getStopCharges() {
        return stopCharges;
    }

    public int getPassengers() {
        return passengers;
    }

    public String getArriveCost() {
        return arriveCost;
    }

    public Fare getFare() {
        return fare;
    }

    public JobArrived getJobArrived() {
        return jobArrived;
    }

    public void setUpFront(boolean upFront) {
        this.upFront = upFront;
    }

    public void setJobUpFrontlat(double jobUpFrontlat) {
        this.jobUpFrontlat = jobUpFrontlat;
    }

    public void setJobUpFrontlon(double jobUpFrontlon) {
        this.jobUpFrontlon = jobUpFrontlon;
    }

    public void setJobUpFrontTime(String jobUpFrontTime) {
        this.jobUpFrontTime = jobUpFrontTime;
    }

    public void setJobFinishedlat(double jobFinishedlat) {
        this.jobFinishedlat = jobFinishedlat;
    }

    public void setJobFinishedlon(double jobFinishedlon) {
        this.jobFinishedlon = jobFinishedlon;
    }

    public void setJobFinishedTime(String jobFinishedTime) {
        this.jobFinishedTime = jobFinishedTime;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    public void setOdometerStart(String odometerStart) {
        this.odometerStart = odometerStart;
    }

    public void setOdometerStop(String odometerStop) {
        this.odometerStop = odometerStop;
    }

    /**
     * The fare rates and amounts of the trip.
     */
    public static class Fare implements Serializable {
        /**
         * Read-only: no setter or constructor sets these values, so they arrive only through
         * deserialization.
         */
        private double totalFare;
        private double baseFare;
        private double perMile;
        private double perMinute;
        private double perMinuteRate2;
        private double totalMile;
        /**
         * distance and totalMile are stored separately; this class does not derive one from the
         * other.
         */
        private double distance;
        private double totalMinuteRate;
        /**
         * Both are kept as text; priceUnit is not applied to the amounts here.
         */
        private String timeDuration;
        private String priceUnit;

        public double getTotalFare() {
            return totalFare;
        }

        public double getBaseFare() {
            return baseFare;
        }

        public double getPerMile() {
            return perMile;
        }

        public double getPerMinute() {
            return perMinute;
        }

        public double getPerMinuteRate2() {
            return perMinuteRate2;
        }

        public double getTotalMile() {
            return totalMile;
        }

        public double getDistance() {
            return distance;
        }

        public double getTotalMinuteRate() {
            return totalMinuteRate;
        }

        public String getTimeDuration() {
            return timeDuration;
        }

        public String getPriceUnit() {
            return priceUnit;
        }
    }

    /**
     * The charge for reaching the pickup.
     */
    public static class JobArrived implements Serializable {
        /**
         * Has only a getter, so the cost is set only through deserialization and is 0.0 when
         * absent.
         */
        private double cost;

        public double getCost() {
            return cost;
        }
    }
}
