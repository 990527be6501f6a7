/*
 * Holds one recorded location point for a trip. SQLiteDatabaseHandler writes it as a trip_points
 * row and rebuilds it when reading. Every value except online is fixed at construction.
 */
package driver.cab.com.communication.database;

/**
 * A location point recorded for a trip while it is in a given status (onway, arrived, started, ...).
 */
public class DataBaseJobPoints {

    private String jobId;
    private double lat;
    private double lon;
    private String time;
    private String status;
    /**
     * Sort key: getLocationPoints orders points by millis, then by insert id.
     */
    private long millis;
    private int count;
    /**
     * Not a constructor argument. It is false until setOnline is called, and it is stored as 1 or
     * 0.
     */
    private boolean online;

    public DataBaseJobPoints(String jobId, double lat, double lon, String time, String status, long millis, int count) {
        this.jobId = jobId;
        this.lat = lat;
        this.lon = lon;
        this.time = time;
        this.status = status;
        this.millis = millis;
        this.count = count;
    }

    public String getJobId() {
        return jobId;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }

    public String getTime() {
        return time;
    }

    public String getStatus() {
        return status;
    }

    public long getMillis() {
        return millis;
    }

    public int getCount() {
        return count;
    }

    public boolean isOnline() {
        return online;
    }

    public void setOnline(boolean online) {
        this.online = online;
    }
}
