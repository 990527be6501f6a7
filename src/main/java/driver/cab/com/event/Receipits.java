/*
 * Carries a trip's payment details for the receipt screen. The fare arrives as a double but is
 * kept as text, so the receipt code receives a string.
 */
package driver.cab.com.event;

/**
 * A payment received for a trip: opens the receipt.
 */
public class Receipits {

    private String jobId;
    /** As the receipt screens pass it on: text of the amount. */
    private String totalFare;
    private String paymentType;
    private String contactNumber;
    private String jobtype;

    public Receipits(String jobId, double totalFare, String paymentType, String contactNumber, String jobtype) {
        this.jobId = jobId;
        // String.valueOf(double) applies no rounding or currency format. For example, 20 becomes
        // "20.0" and 12.345 stays "12.345".
        this.totalFare = String.valueOf(totalFare);
        this.paymentType = paymentType;
        this.contactNumber = contactNumber;
        this.jobtype = jobtype;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getTotalFare() {
        return totalFare;
    }

    /**
     * The setter also takes a double and converts it the same way, so the getter and setter types
     * differ.
     */
    public void setTotalFare(double totalFare) {
        this.totalFare = String.valueOf(totalFare);
    }

    public String getPaymentType() {
        return paymentType;
    }

    public void setPaymentType(String paymentType) {
        this.paymentType = paymentType;
    }

    public String getContactNumber() {
        return contactNumber;
    }

    public void setContactNumber(String contactNumber) {
        this.contactNumber = contactNumber;
    }

    public String getJobtype() {
        return jobtype;
    }

    public void setJobtype(String jobtype) {
        this.jobtype = jobtype;
    }
}
