/*
 * Groups a list of CheckInOutObject timelines with two millisecond totals, all set through
 * setters.
 */
package driver.cab.com.communication.models;

import java.util.List;

/**
 * The driver's timelines of a period with the total work and break time.
 */
public class AllTimingsObject {

    /**
     * Null until it is set. The setter stores the given list reference itself.
     */
    private List<CheckInOutObject> jobs;
    /**
     * Durations are in milliseconds, so 5,400,000 is 1.5 hours.
     */
    private long workTimeInMillis;
    private long breakTimeInMillis;

    public List<CheckInOutObject> getJobs() {
        return jobs;
    }

    public void setJobs(List<CheckInOutObject> jobs) {
        this.jobs = jobs;
    }

    public long getWorkTimeInMillis() {
        return workTimeInMillis;
    }

    public void setWorkTimeInMillis(long workTimeInMillis) {
        this.workTimeInMillis = workTimeInMillis;
    }

    public long getBreakTimeInMillis() {
        return breakTimeInMillis;
    }

    public void setBreakTimeInMillis(long breakTimeInMillis) {
        this.breakTimeInMillis = breakTimeInMillis;
    }
}
