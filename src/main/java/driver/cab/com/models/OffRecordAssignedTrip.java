/*
 * Gson model of a server reply listing assigned trips: a success flag, a message, a marketplace
 * count, a forced-accept flag and the jobs. Each job is an AssignsJob, which may carry a
 * PriorityClient with a display name and contact number. Gson fills the fields by reflection, so a
 * key missing from the JSON leaves the Java default (false, 0, 0.0 or null). The @SerializedName
 * annotations bind the JSON keys "_id" and "isReadyForPickup" to differently named fields.
 */
package driver.cab.com.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The trips saved as ready, as the server lists them.
 */
public class OffRecordAssignedTrip {

    private boolean success;
    private String message;
    /**
     * Left at 0 when the reply has no such key.
     */
    private int marketplaceCount;
    /**
     * Flag for the whole reply; each job also has its own forcedAcceptTrips, and the two are read
     * separately.
     */
    private boolean forcedAcceptTrips;
    /**
     * Null, not empty, when the reply has no assigns key.
     */
    private List<AssignsJob> assigns;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public int getMarketplaceCount() {
        return marketplaceCount;
    }

    public void setMarketplaceCount(int marketplaceCount) {
        this.marketplaceCount = marketplaceCount;
    }

    public boolean isForcedAcceptTrips() {
        return forcedAcceptTrips;
    }

    public void setForcedAcceptTrips(boolean forcedAcceptTrips) {
        this.forcedAcceptTrips = forcedAcceptTrips;
    }

    public List<AssignsJob> getAssigns() {
        return assigns;
    }

    public void setAssigns(List<AssignsJob> assigns) {
        this.assigns = assigns;
    }

    /**
     * One assigned job; all times are kept as the server's strings and are not parsed here.
     */
    public static class AssignsJob {

        /**
         * Binds the JSON key "_id" to id, so getId returns the server's record id.
         */
        @SerializedName("_id")
        private String id;
        /**
         * Separate from id; both are plain strings from the reply.
         */
        private String trackId;
        private String jobStatus;
        /**
         * appointmentTime, scheduleTime and readySince stay unparsed strings; any date handling
         * happens where they are read.
         */
        private String appointmentTime;
        private String scheduleTime;
        private String readySince;
        /**
         * Binds the JSON key "isReadyForPickup" to this field, which isReadyForPickup then
         * returns.
         */
        @SerializedName("isReadyForPickup")
        private boolean readyForPickup;
        /**
         * Defaults to false when the key is absent, as do the other boolean flags.
         */
        private boolean urgentTrip;
        private boolean forcedAcceptTrips;
        private String companyType;
        private String jobType;
        private String jobOriginAddress;
        /**
         * Latitude and longitude read 0.0 when the reply omits them, so a 0.0 pair cannot be told
         * apart from a missing origin.
         */
        private double jobOriginLatitude;
        private double jobOriginLongitude;
        /**
         * Null when the job has no priority client object in the reply.
         */
        private PriorityClient priorityClient;

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getTrackId() {
            return trackId;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }

        public String getJobStatus() {
            return jobStatus;
        }

        public void setJobStatus(String jobStatus) {
            this.jobStatus = jobStatus;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getReadySince() {
            return readySince;
        }

        public void setReadySince(String readySince) {
            this.readySince = readySince;
        }

        public boolean isReadyForPickup() {
            return readyForPickup;
        }

        public void setReadyForPickup(boolean readyForPickup) {
            this.readyForPickup = readyForPickup;
        }

        public boolean isUrgentTrip() {
            return urgentTrip;
        }

        public void setUrgentTrip(boolean urgentTrip) {
            this.urgentTrip = urgentTrip;
        }

        public boolean isForcedAcceptTrips() {
            return forcedAcceptTrips;
        }

        public void setForcedAcceptTrips(boolean forcedAcceptTrips) {
            this.forcedAcceptTrips = forcedAcceptTrips;
        }

        public String getCompanyType() {
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public String getJobType() {
            return jobType;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        public String getJobOriginAddress() {
            return jobOriginAddress;
        }

        public void setJobOriginAddress(String jobOriginAddress) {
            this.jobOriginAddress = jobOriginAddress;
        }

        public double getJobOriginLatitude() {
            return jobOriginLatitude;
        }

        public void setJobOriginLatitude(double jobOriginLatitude) {
            this.jobOriginLatitude = jobOriginLatitude;
        }

        public double getJobOriginLongitude() {
            return jobOriginLongitude;
        }

        public void setJobOriginLongitude(double jobOriginLongitude) {
            this.jobOriginLongitude = jobOriginLongitude;
        }

        public PriorityClient getPriorityClient() {
            return priorityClient;
        }

        public void setPriorityClient(PriorityClient priorityClient) {
            this.priorityClient = priorityClient;
        }
    }

    /**
     * Minimal client details nested in a job: display name and contact number, both plain strings.
     */
    public static class PriorityClient {

        private String displayName;
        private String contactNumber;

        public String getDisplayName() {
            return displayName;
        }

        public void setDisplayName(String displayName) {
            this.displayName = displayName;
        }

        public String getContactNumber() {
            return contactNumber;
        }

        public void setContactNumber(String contactNumber) {
            this.contactNumber = contactNumber;
        }
    }
}
