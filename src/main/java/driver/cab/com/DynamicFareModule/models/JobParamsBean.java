/*
 * Holds one stamped milestone of a trip. The fare code reads the time of the started stamp, and
 * the time, distance and duration of the completed stamp. The parcel constructor creates a new
 * coords list before readList fills it, so a bean read from a parcel never has a null coords list.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * One milestone of a trip: where (longitude first, then latitude) and when it was stamped,
 * the distance (meters) and duration (seconds) travelled up to it, and, for a cancel, why and by whom.
 */
public class JobParamsBean implements Parcelable {

    /**
     * Read by position, so callers must take index 0 as the longitude.
     */
    private List<Double> coords;
    /**
     * ISO text parsed by DateUtils.parseIso. If parsing fails, the fare code uses now as the end
     * time, or zero minutes when it is the start time that fails.
     */
    private String time;
    /**
     * Meters, and only a positive value is used: 8046.7 divided by 1609.34 gives 5.0 miles. Zero
     * sends the fare code to the stored trail instead.
     */
    private double distance;
    /**
     * Seconds. A positive value is divided by 60, so 900 gives 15 minutes. Zero makes the fare
     * code work from the time stamps.
     */
    private double duration;
    private String jobCancelReason;
    private String jobCancelBy;

    public JobParamsBean() {
    }

    /**
     * Reads in the order writeToParcel writes: coords, time, distance, duration, cancel reason,
     * then who cancelled.
     */
    protected JobParamsBean(Parcel in) {
        coords = new ArrayList<>();
        in.readList(coords, Double.class.getClassLoader());
        time = in.readString();
        distance = in.readDouble();
        duration = in.readDouble();
        jobCancelReason = in.readString();
        jobCancelBy = in.readString();
    }

    public static final Creator<JobParamsBean> CREATOR = new Creator<JobParamsBean>() {
        @Override
        public JobParamsBean createFromParcel(Parcel in) {
            return new JobParamsBean(in);
        }

        @Override
        public JobParamsBean[] newArray(int size) {
            return new JobParamsBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeList(coords);
        dest.writeString(time);
        dest.writeDouble(distance);
        dest.writeDouble(duration);
        dest.writeString(jobCancelReason);
        dest.writeString(jobCancelBy);
    }

    public List<Double> getCoords() {
        return coords;
    }

    public void setCoords(List<Double> coords) {
        this.coords = coords;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public double getDistance() {
        return distance;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public double getDuration() {
        return duration;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    public String getJobCancelReason() {
        return jobCancelReason;
    }

    public void setJobCancelReason(String jobCancelReason) {
        this.jobCancelReason = jobCancelReason;
    }

    public String getJobCancelBy() {
        return jobCancelBy;
    }

    public void setJobCancelBy(String jobCancelBy) {
        this.jobCancelBy = jobCancelBy;
    }
}
