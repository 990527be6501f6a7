package driver.cab.com.communication.database;

/**
 * A trip row of the local database: the trip's JSON and the values kept beside it while it runs.
 */
public class TripObject {

    private String jobId;
    private String jobInfo;
    private boolean offline;
    private double toll;
    private int stops;
    private double waitTime;

    public TripObject() {
    }

    public TripObject(String jobId, String jobInfo, boolean offline, double toll, int stops, double waitTime) {
        this.jobId = jobId;
        this.jobInfo = jobInfo;
        this.offline = offline;
        this.toll = toll;
        this.stops = stops;
        this.waitTime = waitTime;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobInfo() {
        return jobInfo;
    }

    public boolean isOffline() {
        return offline;
    }

    public double getToll() {
        return toll;
    }

    public int getStops() {
        return stops;
    }

    public double getWaitTime() {
        return waitTime;
    }
}
