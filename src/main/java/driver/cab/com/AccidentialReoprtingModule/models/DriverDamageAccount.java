/*
 * Three free-text answers about the accident, mapped to JSON by their field names since none
 * carries @SerializedName.
 */
package driver.cab.com.AccidentialReoprtingModule.models;

/**
 * The driver's own account of how the accident happened.
 */
public class DriverDamageAccount {

    private String accidentCaused;
    private String damageDescription;
    /**
     * A string like the others, so any answer format is accepted; nothing here checks it.
     */
    private String insuredVehicle;

    public String getAccidentCaused() {
        return accidentCaused;
    }

    public void setAccidentCaused(String accidentCaused) {
        this.accidentCaused = accidentCaused;
    }

    public String getDamageDescription() {
        return damageDescription;
    }

    public void setDamageDescription(String damageDescription) {
        this.damageDescription = damageDescription;
    }

    public String getInsuredVehicle() {
        return insuredVehicle;
    }

    public void setInsuredVehicle(String insuredVehicle) {
        this.insuredVehicle = insuredVehicle;
    }
}
