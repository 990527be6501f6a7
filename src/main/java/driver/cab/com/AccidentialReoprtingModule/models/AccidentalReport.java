/*
 * Holds one report as plain fields with getters and setters, each step's data in its own nested
 * object or list. step and _id are what ReportsAdapter shows and passes on. Each photo group
 * appears twice: the PhotoInfo lists hold local files that PhotosGridActivity adds to, while
 * accidentScenes, ownVehicle and otherScenes are untyped lists. Getters hand out the stored
 * objects themselves, so callers change the report by editing them.
 */
package driver.cab.com.AccidentialReoprtingModule.models;

import java.util.ArrayList;
import java.util.List;

/**
 * An accident report as the driver fills it in, step by step; the server returns it with its id after each step.
 */
public class AccidentalReport {

    /**
     * The report's server id; ReportsAdapter uses it as the title fallback and as the key for
     * fetching the report.
     */
    private String _id;
    /**
     * Kept as a string and shown through the report_step text; no numeric order is enforced here.
     */
    private String step;
    private String trackId;
    private String job;
    private BasicInformation basicInformation;
    private DriverDamageAccount driverDamageAccount;
    private DriverVehicleInformation driverVehicleInformation;
    private OtherVehicleInformation otherVehicleInformation;
    private List<PassengerInVehicle> passengerInVehicle;
    private List<Witness> witnessess;
    /**
     * Untyped elements: Gson fills Object slots with maps, lists, strings, numbers or booleans,
     * kept apart from the PhotoInfo list of the same group.
     */
    private ArrayList<Object> accidentScenes;
    private ArrayList<Object> ownVehicle;
    private ArrayList<Object> otherScenes;
    /**
     * Created on demand by PhotosGridActivity, which fills it for the default scene group; it
     * stays null until then.
     */
    private ArrayList<PhotoInfo> accidentScenesPhotoInfo;
    /**
     * Used for the key_own_photo group.
     */
    private ArrayList<PhotoInfo> ownVehiclePhotoInfo;
    /**
     * Used for the key_other_photo group.
     */
    private ArrayList<PhotoInfo> otherScenesPhotoInfo;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getStep() {
        return step;
    }

    public void setStep(String step) {
        this.step = step;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    public String getJob() {
        return job;
    }

    public void setJob(String job) {
        this.job = job;
    }

    public BasicInformation getBasicInformation() {
        return basicInformation;
    }

    public void setBasicInformation(BasicInformation basicInformation) {
        this.basicInformation = basicInformation;
    }

    public DriverDamageAccount getDriverDamageAccount() {
        return driverDamageAccount;
    }

    public void setDriverDamageAccount(DriverDamageAccount driverDamageAccount) {
        this.driverDamageAccount = driverDamageAccount;
    }

    public DriverVehicleInformation getDriverVehicleInformation() {
        return driverVehicleInformation;
    }

    public void setDriverVehicleInformation(DriverVehicleInformation driverVehicleInformation) {
        this.driverVehicleInformation = driverVehicleInformation;
    }

    public OtherVehicleInformation getOtherVehicleInformation() {
        return otherVehicleInformation;
    }

    public void setOtherVehicleInformation(OtherVehicleInformation otherVehicleInformation) {
        this.otherVehicleInformation = otherVehicleInformation;
    }

    public List<PassengerInVehicle> getPassengerInVehicle() {
        return passengerInVehicle;
    }

    public void setPassengerInVehicle(List<PassengerInVehicle> passengerInVehicle) {
        this.passengerInVehicle = passengerInVehicle;
    }

    public List<Witness> getWitnessess() {
        return witnessess;
    }

    public void setWitnessess(List<Witness> witnessess) {
        this.witnessess = witnessess;
    }

    public ArrayList<Object> getAccidentScenes() {
        return accidentScenes;
    }

    public void setAccidentScenes(ArrayList<Object> accidentScenes) {
        this.accidentScenes = accidentScenes;
    }

    public ArrayList<Object> getOwnVehicle() {
        return ownVehicle;
    }

    public void setOwnVehicle(ArrayList<Object> ownVehicle) {
        this.ownVehicle = ownVehicle;
    }

    public ArrayList<Object> getOtherScenes() {
        return otherScenes;
    }

    public void setOtherScenes(ArrayList<Object> otherScenes) {
        this.otherScenes = otherScenes;
    }

    /**
     * Returns the list itself, so an add through the result changes this report;
     * PhotosGridActivity then saves the report to keep it.
     */
    public ArrayList<PhotoInfo> getAccidentScenesPhotoInfo() {
        return accidentScenesPhotoInfo;
    }

    public void setAccidentScenesPhotoInfo(ArrayList<PhotoInfo> accidentScenesPhotoInfo) {
        this.accidentScenesPhotoInfo = accidentScenesPhotoInfo;
    }

    public ArrayList<PhotoInfo> getOwnVehiclePhotoInfo() {
        return ownVehiclePhotoInfo;
    }

    public void setOwnVehiclePhotoInfo(ArrayList<PhotoInfo> ownVehiclePhotoInfo) {
        this.ownVehiclePhotoInfo = ownVehiclePhotoInfo;
    }

    public ArrayList<PhotoInfo> getOtherScenesPhotoInfo() {
        return otherScenesPhotoInfo;
    }

    public void setOtherScenesPhotoInfo(ArrayList<PhotoInfo> otherScenesPhotoInfo) {
        this.otherScenesPhotoInfo = otherScenesPhotoInfo;
    }
}
