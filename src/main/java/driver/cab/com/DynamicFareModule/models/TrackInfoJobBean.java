/*
 * Groups one JobParamsBean for each trip milestone, from acceptance through completion,
 * cancellation and an upfront stage. It passes them as a Parcelable by nesting each bean's own
 * parceling in a fixed order. A milestone the trip has not reached can stay null, because
 * writeParcelable and readParcelable carry a null marker.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The milestones of a trip, each stamped when the trip reached that status.
 */
public class TrackInfoJobBean implements Parcelable {

    /**
     * Each field stays null until its milestone is set, either by a setter or by unparceling.
     */
    private JobParamsBean jobAccepted;
    private JobParamsBean jobArrived;
    private JobParamsBean jobStarted;
    private JobParamsBean jobCompleted;
    private JobParamsBean jobFinished;
    private JobParamsBean jobCancelled;
    private JobParamsBean jobUpfront;

    public TrackInfoJobBean() {
    }

    /**
     * Each nested bean is read with JobParamsBean's class loader so the framework can find its
     * CREATOR. The seven reads must follow the same order as the seven writes in writeToParcel.
     */
    protected TrackInfoJobBean(Parcel in) {
        jobAccepted = in.readParcelable(JobParamsBean.class.getClassLoader());
        jobArrived = in.readParcelable(JobParamsBean.class.getClassLoader());
        jobStarted = in.readParcelable(JobParamsBean.class.getClassLoader());
        jobCompleted = in.readParcelable(JobParamsBean.class.getClassLoader());
        jobFinished = in.readParcelable(JobParamsBean.class.getClassLoader());
        jobCancelled = in.readParcelable(JobParamsBean.class.getClassLoader());
        jobUpfront = in.readParcelable(JobParamsBean.class.getClassLoader());
    }

    public static final Creator<TrackInfoJobBean> CREATOR = new Creator<TrackInfoJobBean>() {
        @Override
        public TrackInfoJobBean createFromParcel(Parcel in) {
            return new TrackInfoJobBean(in);
        }

        @Override
        public TrackInfoJobBean[] newArray(int size) {
            return new TrackInfoJobBean[size];
        }
    };

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The caller's flags are passed on so nested beans see the same write context, such as
        // PARCELABLE_WRITE_RETURN_VALUE.
        dest.writeParcelable(jobAccepted, flags);
        dest.writeParcelable(jobArrived, flags);
        dest.writeParcelable(jobStarted, flags);
        dest.writeParcelable(jobCompleted, flags);
        dest.writeParcelable(jobFinished, flags);
        dest.writeParcelable(jobCancelled, flags);
        dest.writeParcelable(jobUpfront, flags);
    }

    /**
     * Accessors return the stored reference itself, so changing a returned bean also changes this
     * object's milestone.
     */
    public JobParamsBean getJobAcceptedBean() {
        return jobAccepted;
    }

    public void setJobAcceptedBean(JobParamsBean jobAccepted) {
        this.jobAccepted = jobAccepted;
    }

    public JobParamsBean getJobArrivedBean() {
        return jobArrived;
    }

    public void setJobArrivedBean(JobParamsBean jobArrived) {
        this.jobArrived = jobArrived;
    }

    public JobParamsBean getJobStartedBean() {
        return jobStarted;
    }

    public void setJobStartedBean(JobParamsBean jobStarted) {
        this.jobStarted = jobStarted;
    }

    public JobParamsBean getJobCompletedBean() {
        return jobCompleted;
    }

    public void setJobCompletedBean(JobParamsBean jobCompleted) {
        this.jobCompleted = jobCompleted;
    }

    public JobParamsBean getJobFinishedBean() {
        return jobFinished;
    }

    public void setJobFinishedBean(JobParamsBean jobFinished) {
        this.jobFinished = jobFinished;
    }

    public JobParamsBean getJobCancelledBean() {
        return jobCancelled;
    }

    public JobParamsBean getJobUpfrontBean() {
        return jobUpfront;
    }

    public void setJobUpfrontBean(JobParamsBean jobUpfront) {
        this.jobUpfront = jobUpfront;
    }
}
