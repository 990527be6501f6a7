package driver.cab.com.vehicle_inspection.models;

/**
 * One checklist row of an inspection step: what is checked, whether it passed ("true"/"false", ""
 * while unanswered) and the date a failed item was corrected.
 */
public class VehicleInspectionObject {

    private String title;
    private String passed;
    private String dateOfCorrection;

    public VehicleInspectionObject(String title, String passed, String dateOfCorrection) {
        this.title = title;
        this.passed = passed == null ? "" : passed;
        this.dateOfCorrection = dateOfCorrection == null ? "" : dateOfCorrection;
    }

    public String getTitle() {
        return title;
    }

    public String isPassed() {
        return passed;
    }

    public void setPassed(String passed) {
        this.passed = passed;
    }

    public String getDateOfCorrection() {
        return dateOfCorrection;
    }

    public void setDateOfCorrection(String dateOfCorrection) {
        this.dateOfCorrection = dateOfCorrection;
    }
}
