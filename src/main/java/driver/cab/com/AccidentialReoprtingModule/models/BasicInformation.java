/*
 * Step one's answers as a Gson-mapped bean: most fields use their Java names as JSON keys, while
 * the @SerializedName ones go by other names, for example policeContacted is read and written as
 * policeContact. A missing key leaves the Java default, false for the flags and null for text and
 * coords, so an unanswered flag reads the same as a false one.
 */
package driver.cab.com.AccidentialReoprtingModule.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Step one of an accident report: when and where, who was at fault, police and injuries.
 */
public class BasicInformation {

    private String accidentAt;
    /**
     * ReportsAdapter titles the report with this when set.
     */
    private String location;
    /**
     * Kept as a list of doubles exactly as the JSON array gives it; its length and order are not
     * checked here.
     */
    private List<Double> coords;
    private String whoseFault;
    /**
     * A plain flag with no annotation, so its JSON key is revenueVehicle.
     */
    private boolean revenueVehicle;
    /**
     * Renaming any of the annotated fields leaves the JSON unchanged; renaming an unannotated one
     * changes its key.
     */
    @SerializedName("policeContact")
    private boolean policeContacted;
    /**
     * Sent as policeReport, a yes-or-no, while the report's number is the separate
     * policeReportNumber string.
     */
    @SerializedName("policeReport")
    private boolean policeReportFiled;
    private String policeAgency;
    @SerializedName("policeOfficerName")
    private String officerName;
    /**
     * Sent as policeTicketIssue; who got the ticket is the free-text ticketReceivedBy, sent as
     * policeTicketReceived.
     */
    @SerializedName("policeTicketIssue")
    private boolean ticketIssued;
    @SerializedName("policeTicketReceived")
    private String ticketReceivedBy;
    /**
     * driverInjured and memberInjured are independent flags; the member's treatment texts below
     * are not tied to memberInjured by this class.
     */
    private boolean driverInjured;
    private boolean memberInjured;
    private String memberTreatment;
    private String memberTreatedBy;
    private String otherDriver;
    private String policeReportNumber;
    /**
     * Stored as ambulanceCalled in JSON; the Java name drops the verb.
     */
    @SerializedName("ambulanceCalled")
    private boolean ambulance;

    public String getAccidentAt() {
        return accidentAt;
    }

    public void setAccidentAt(String accidentAt) {
        this.accidentAt = accidentAt;
    }

    public String getLocation() {
        return location;
    }

    public void setLocation(String location) {
        this.location = location;
    }

    public List<Double> getCoords() {
        return coords;
    }

    public void setCoords(List<Double> coords) {
        this.coords = coords;
    }

    public String getWhoseFault() {
        return whoseFault;
    }

    public void setWhoseFault(String whoseFault) {
        this.whoseFault = whoseFault;
    }

    public boolean isRevenueVehicle() {
        return revenueVehicle;
    }

    public void setRevenueVehicle(boolean revenueVehicle) {
        this.revenueVehicle = revenueVehicle;
    }

    public boolean isPoliceContacted() {
        return policeContacted;
    }

    public void setPoliceContacted(boolean policeContacted) {
        this.policeContacted = policeContacted;
    }

    public boolean isPoliceReportFiled() {
        return policeReportFiled;
    }

    public void setPoliceReportFiled(boolean policeReportFiled) {
        this.policeReportFiled = policeReportFiled;
    }

    public String getPoliceAgency() {
        return policeAgency;
    }

    public void setPoliceAgency(String policeAgency) {
        this.policeAgency = policeAgency;
    }

    public String getOfficerName() {
        return officerName;
    }

    public void setOfficerName(String officerName) {
        this.officerName = officerName;
    }

    public boolean isTicketIssued() {
        return ticketIssued;
    }

    public void setTicketIssued(boolean ticketIssued) {
        this.ticketIssued = ticketIssued;
    }

    public String getTicketReceivedBy() {
        return ticketReceivedBy;
    }

    public void setTicketReceivedBy(String ticketReceivedBy) {
        this.ticketReceivedBy = ticketReceivedBy;
    }

    public boolean isDriverInjured() {
        return driverInjured;
    }

    public void setDriverInjured(boolean driverInjured) {
        this.driverInjured = driverInjured;
    }

    public boolean isMemberInjured() {
        return memberInjured;
    }

    public void setMemberInjured(boolean memberInjured) {
        this.memberInjured = memberInjured;
    }

    public String getMemberTreatment() {
        return memberTreatment;
    }

    public void setMemberTreatment(String memberTreatment) {
        this.memberTreatment = memberTreatment;
    }

    public String getMemberTreatedBy() {
        return memberTreatedBy;
    }

    public void setMemberTreatedBy(String memberTreatedBy) {
        this.memberTreatedBy = memberTreatedBy;
    }

    public String getOtherDriver() {
        return otherDriver;
    }

    public void setOtherDriver(String otherDriver) {
        this.otherDriver = otherDriver;
    }

    public String getPoliceReportNumber() {
        return policeReportNumber;
    }

    public void setPoliceReportNumber(String policeReportNumber) {
        this.policeReportNumber = policeReportNumber;
    }

    public boolean isAmbulance() {
        // Returns false when the JSON had no ambulanceCalled key.
        return ambulance;
    }

    public void setAmbulance(boolean ambulance) {
        this.ambulance = ambulance;
    }
}
