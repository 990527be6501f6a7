package driver.cab.com.AccidentialReoprtingModule.models;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Step one of an accident report: when and where, who was at fault, police and injuries.
 */
public class BasicInformation {

    private String accidentAt;
    private String location;
    private List<Double> coords;
    private String whoseFault;
    private boolean revenueVehicle;
    @SerializedName("policeContact")
    private boolean policeContacted;
    @SerializedName("policeReport")
    private boolean policeReportFiled;
    private String policeAgency;
    @SerializedName("policeOfficerName")
    private String officerName;
    @SerializedName("policeTicketIssue")
    private boolean ticketIssued;
    @SerializedName("policeTicketReceived")
    private String ticketReceivedBy;
    private boolean driverInjured;
    private boolean memberInjured;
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

    public boolean isAmbulance() {
        return ambulance;
    }

    public void setAmbulance(boolean ambulance) {
        this.ambulance = ambulance;
    }
}
