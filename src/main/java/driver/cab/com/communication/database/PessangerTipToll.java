/*
 * Read-only carrier of a trip's stored toll, stop count, wait time and JSON.
 * SQLiteDatabaseHandler.getTollTipPassenger builds one from each trip row.
 */
package driver.cab.com.communication.database;

/**
 * The toll, stops and wait time stored for a trip, with the trip's JSON.
 */
public class PessangerTipToll {

    private String jobId;
    /**
     * The trip's JSON as stored in the jobInfo column.
     */
    private String jobInfoData;
    private double toll;
    private int stops;
    private double waitTime;

    public PessangerTipToll(String jobId, String jobInfoData, double toll, int stops, double waitTime) {
        this.jobId = jobId;
        this.jobInfoData = jobInfoData;
        this.toll = toll;
        this.stops = stops;
        this.waitTime = waitTime;
    }

    public String getJobId() {
        return jobId;
    }

    public String getJobInfoData() {
        return jobInfoData;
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
