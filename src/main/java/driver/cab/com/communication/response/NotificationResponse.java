/*
 * Gathers in one flat object every field that any kind of notification may carry: type and
 * subsection name the kind, and title and message hold its text. The payload fields fall into
 * groups: an assigned trip (assign, assignId, assignStatus), a calling client, a hail id, a
 * delivery, trip details (jobId, jobStatus, totalFare, jobPaymentType, contactNumber, jobType,
 * jobTag) and the drawer Alert. Fields a message leaves out keep Java defaults: null for objects,
 * 0.0 for totalFare and false for success.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.Delivery;
import driver.cab.com.models.OffRecordAssignedTrip;

/**
 * A push message or "driverNotification": its type picks the alert, notification or screen it becomes.
 */
public class NotificationResponse {

    private boolean success;
    private String type;
    /**
     * This top-level subsection is a separate field from Alert's subsection, and each is read on
     * its own.
     */
    private String subsection;
    private String title;
    private String message;
    /**
     * It reuses the assigned-trip type nested in OffRecordAssignedTrip, so any change to that type
     * also changes what this field parses.
     */
    private OffRecordAssignedTrip.AssignsJob assign;
    private String assignId;
    private String assignStatus;
    private Alert alert;
    /**
     * It shares OnDriverResponse.Client, the same caller type that OnDriverResponse carries, so
     * both replies give screens one type.
     */
    private OnDriverResponse.Client client;
    private String jobStatus;
    private String hailId;
    /**
     * This Delivery is the one from the models package, not NearDeliveryResponse.Delivery of the
     * same simple name; the import decides which one is parsed.
     */
    private Delivery delivery;
    private String jobId;
    /**
     * totalFare is a primitive double, so a message without it reads as 0.0, the same value as a
     * fare of zero.
     */
    private double totalFare;
    private String jobPaymentType;
    private String contactNumber;
    private String jobType;
    private String jobTag;

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getSubsection() {
        return subsection;
    }

    public void setSubsection(String subsection) {
        this.subsection = subsection;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public OffRecordAssignedTrip.AssignsJob getAssign() {
        return assign;
    }

    public void setAssign(OffRecordAssignedTrip.AssignsJob assign) {
        this.assign = assign;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getAssignStatus() {
        return assignStatus;
    }

    public void setAssignStatus(String assignStatus) {
        this.assignStatus = assignStatus;
    }

    public Alert getAlert() {
        return alert;
    }

    public void setAlert(Alert alert) {
        this.alert = alert;
    }

    public OnDriverResponse.Client getClient() {
        return client;
    }

    public void setClient(OnDriverResponse.Client client) {
        this.client = client;
    }

    public String getJobStatus() {
        return jobStatus;
    }

    public void setJobStatus(String jobStatus) {
        this.jobStatus = jobStatus;
    }

    public String getHailId() {
        return hailId;
    }

    public void setHailId(String hailId) {
        this.hailId = hailId;
    }

    public Delivery getDelivery() {
        return delivery;
    }

    public void setDelivery(Delivery delivery) {
        this.delivery = delivery;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public double getTotalFare() {
        return totalFare;
    }

    public void setTotalFare(double totalFare) {
        this.totalFare = totalFare;
    }

    public String getJobPaymentType() {
        return jobPaymentType;
    }

    public void setJobPaymentType(String jobPaymentType) {
        this.jobPaymentType = jobPaymentType;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobTag() {
        return jobTag;
    }

    public void setJobTag(String jobTag) {
        this.jobTag = jobTag;
    }

    /** Which drawer section and subsection the message marks unread. */
    public static class Alert {
        /**
         * section and subsection are plain strings that callers compare against known values, and
         * Alert offers getters only.
         */
        private String section;
        private String subsection;

        public String getSection() {
            return section;
        }

        public String getSubsection() {
            return subsection;
        }
    }
}
