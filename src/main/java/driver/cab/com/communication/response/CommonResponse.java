/*
 * Data holder for the server's generic reply. Besides success and message, it carries optional
 * values that only some calls fill in: duration, time zone data, an address with coordinates, a
 * PDF name and a trip-status dispatch.
 */
package driver.cab.com.communication.response;

/**
 * The server's usual reply: success and a message, with the few values some calls add.
 */
public class CommonResponse {

    private boolean success;
    private String message;
    /**
     * Kept as a string, so any arithmetic on the duration needs parsing first.
     */
    private String duration;
    private String timeZone;
    /**
     * The offset arrives as text and is not converted to a number here.
     */
    private String companyTimezoneOffset;
    private String address;
    /**
     * Primitive doubles default to 0.0, so a reply without coordinates cannot be told apart from
     * one at 0,0.
     */
    private double latitude;
    private double longitude;
    /**
     * Name of a generated PDF, for replies that produce one.
     */
    private String pdfName;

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

    public String getDuration() {
        return duration;
    }

    public void setDuration(String duration) {
        this.duration = duration;
    }

    public String getTimeZone() {
        return timeZone;
    }

    public void setTimeZone(String timeZone) {
        this.timeZone = timeZone;
    }

    public String getCompanyTimezoneOffset() {
        return companyTimezoneOffset;
    }

    public void setCompanyTimezoneOffset(String companyTimezoneOffset) {
        this.companyTimezoneOffset = companyTimezoneOffset;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public String getPdfName() {
        return pdfName;
    }

    public void setPdfName(String pdfName) {
        this.pdfName = pdfName;
    }

    /**
     * Declared below the accessors and given a getter only; it stays null unless the reply carries
     * a dispatch.
     */
    private Dispatch dispatch;

    /**
     * The trip a trip-status reply is about, when it sends one.
     */
    public Dispatch getDispatch() {
        return dispatch;
    }

    /**
     * Read-only flags about a trip. Missing booleans read as false.
     */
    public static class Dispatch {
        private boolean isTripAssistance;

        /**
         * True when the member needs help on the way back.
         */
        public boolean isTripAssistance() {
            return isTripAssistance;
        }

        /**
         * Both visibility flags are false unless the reply sets them.
         */
        private boolean memberNotVisible;
        private boolean isMemberLoading;

        /**
         * The member-visibility flags of the trip, as a memberVisibility reply sends them back.
         */
        public boolean isMemberNotVisible() {
            return memberNotVisible;
        }

        public boolean isMemberLoading() {
            return isMemberLoading;
        }
    }
}
