/*
 * Holds one inspection report as eleven flat strings for the vehicle and dates, plus eight nested
 * objects: the six checklist sections and the two sign-offs. Every field is private and has a
 * getter but no setter, so values can only be filled by reflection, which is how the Gson calls
 * below fill them. writeToParcel turns the whole tree into one JSON string and CREATOR parses it
 * back, each with a fresh default Gson. The round trip therefore depends on field names, never on
 * field order. Nothing here checks or converts a value: dates, mileage and answers all stay text.
 */
package driver.cab.com.vehicle_inspection.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.Gson;

/**
 * A saved vehicle inspection report as the server sends it: the vehicle details of step 1 and one
 * section per checklist step. It goes between screens as a Parcelable holding its JSON.
 */
public class VehicleInspectionMainObject implements Parcelable {

    /**
     * A default Gson maps each JSON key to the field with exactly the same name and applies no
     * naming policy, so this field is filled from the key "_id". Renaming any field in this class
     * breaks that match for every parse.
     */
    private String _id;
    /**
     * Free text; nothing limits these two fields to a known set of values.
     */
    private String serviceName;
    private String serviceType;
    /**
     * Both dates are kept as the JSON text and are not parsed. Their format is whatever the JSON
     * holds, so comparing or sorting them means parsing them first.
     */
    private String inspectionDate;
    private String lastInspectionDate;
    /**
     * Make and model are plain strings, stored exactly as received.
     */
    private String vehicleMake;
    private String model;
    private String vehicleDecalNumber;
    private String vehicleServiceNumber;
    /**
     * The name is used as it stands, and its getter keeps the same casing:
     * getvIdentificationNumber.
     */
    private String vIdentificationNumber;
    /**
     * Mileage stays a string. A value such as "12,500" is stored as is and is never checked to be
     * a number.
     */
    private String currentMileage;
    /**
     * Null when the JSON has no such key, because Gson leaves an absent object null rather than
     * building an empty one. Any section getter can therefore return null.
     */
    private DriverPassengerCompartment driverPassengerCompartment;
    private TireWheels tireWheels;
    private ExhaustSystem exhaustSystem;
    private FuelSystem fuelSystem;
    private Brakes brakes;
    private BodyFrame bodyFrame;
    /**
     * The six sections above, the vehicle fields of step 1 and these two sign-offs make up the
     * nine steps that VehicleInspectionActivity counts in totalSteps.
     */
    private MechanicVerification mechanicVerification;
    private Representative representative;

    /**
     * Getter names follow the field names exactly, underscore included.
     */
    public String get_id() {
        return _id;
    }

    public String getServiceName() {
        return serviceName;
    }

    public String getServiceType() {
        return serviceType;
    }

    public String getInspectionDate() {
        return inspectionDate;
    }

    public String getLastInspectionDate() {
        return lastInspectionDate;
    }

    public String getVehicleMake() {
        return vehicleMake;
    }

    public String getModel() {
        return model;
    }

    public String getVehicleDecalNumber() {
        return vehicleDecalNumber;
    }

    public String getVehicleServiceNumber() {
        return vehicleServiceNumber;
    }

    public String getvIdentificationNumber() {
        return vIdentificationNumber;
    }

    public String getCurrentMileage() {
        return currentMileage;
    }

    /**
     * Returns the nested object itself, not a copy. Its fields stay reachable only through its own
     * getters.
     */
    public DriverPassengerCompartment getDriverPassengerCompartment() {
        return driverPassengerCompartment;
    }

    /**
     * Null when the JSON has no tireWheels key.
     */
    public TireWheels getTireWheels() {
        return tireWheels;
    }

    public ExhaustSystem getExhaustSystem() {
        return exhaustSystem;
    }

    public FuelSystem getFuelSystem() {
        return fuelSystem;
    }

    public Brakes getBrakes() {
        return brakes;
    }

    public BodyFrame getBodyFrame() {
        return bodyFrame;
    }

    public MechanicVerification getMechanicVerification() {
        return mechanicVerification;
    }

    public Representative getRepresentative() {
        return representative;
    }

    /**
     * Zero, because the parcel carries only a string and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes exactly one string, and createFromParcel reads exactly one back. Anything else added
     * to this parcel must be written and read in the same order on both sides.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // The default Gson serializes every non-static, non-transient field, nested sections
        // included. Null fields are left out of the JSON and come back null. For example, a report
        // without a representative round-trips with getRepresentative() still null. The whole
        // report travels as one string, so every field's text adds to the parcel size.
        dest.writeString(new Gson().toJson(this));
    }

    /**
     * Android finds this field by the name CREATOR when it unparcels the object, so it must stay
     * public, static and named exactly this. Being static, it is also skipped by Gson.
     */
    public static final Creator<VehicleInspectionMainObject> CREATOR = new Creator<VehicleInspectionMainObject>() {
        @Override
        public VehicleInspectionMainObject createFromParcel(Parcel in) {
            // Parses the string written above. A fresh default Gson is used on this side too, so
            // both sides agree on field names and no custom type adapters apply.
            return new Gson().fromJson(in.readString(), VehicleInspectionMainObject.class);
        }

        @Override
        public VehicleInspectionMainObject[] newArray(int size) {
            // Only allocates the array for the framework; its elements stay null until filled.
            return new VehicleInspectionMainObject[size];
        }
    };

    /** One section of the checklist: each item's answer ("true"/"false") and its correction date. */
    public static class DriverPassengerCompartment {

        /**
         * Each checklist item is a pair of fields: the answer, and the same name plus Date for the
         * correction date. This section has seventeen such pairs plus one comment.
         */
        private String airBags;
        private String airBagsDate;
        private String backupAlarmOperational;
        private String backupAlarmOperationalDate;
        private String cdClean;
        private String cdCleanDate;
        /**
         * The section's free-text comment. Each section has exactly one, and it has no Date
         * partner.
         */
        private String comment;
        private String dpOperational;
        private String dpOperationalDate;
        private String fintact;
        private String fintactDate;
        private String hacOperational;
        private String hacOperationalDate;
        private String igWorking;
        private String igWorkingDate;
        private String mdPassenger;
        private String mdPassengerDate;
        private String pbOperational;
        private String pbOperationalDate;
        private String psOperational;
        private String psOperationalDate;
        private String sbOperational;
        private String sbOperationalDate;
        private String sirenOperational;
        private String sirenOperationalDate;
        private String ssFloor;
        private String ssFloorDate;
        private String ssSecure;
        private String ssSecureDate;
        private String wbOperational;
        private String wbOperationalDate;
        private String wwOperational;
        private String wwOperationalDate;
        /**
         * This pair sits after the alphabetical run, but JSON matching is by name, so its position
         * changes nothing.
         */
        private String hOperational;
        private String hOperationalDate;

        /**
         * An answer is expected to be "true" or "false" and is null when the key is absent.
         * VehicleInspectionObject's constructor turns a null answer or date into "", its
         * unanswered state.
         */
        public String getAirBags() {
            return airBags;
        }

        /**
         * Null, or the date text as sent; it is not parsed here.
         */
        public String getAirBagsDate() {
            return airBagsDate;
        }

        public String getBackupAlarmOperational() {
            return backupAlarmOperational;
        }

        public String getBackupAlarmOperationalDate() {
            return backupAlarmOperationalDate;
        }

        public String getCdClean() {
            return cdClean;
        }

        public String getCdCleanDate() {
            return cdCleanDate;
        }

        public String getComment() {
            return comment;
        }

        public String getDpOperational() {
            return dpOperational;
        }

        public String getDpOperationalDate() {
            return dpOperationalDate;
        }

        public String getFintact() {
            return fintact;
        }

        public String getFintactDate() {
            return fintactDate;
        }

        public String getHacOperational() {
            return hacOperational;
        }

        public String getHacOperationalDate() {
            return hacOperationalDate;
        }

        public String getIgWorking() {
            return igWorking;
        }

        public String getIgWorkingDate() {
            return igWorkingDate;
        }

        public String getMdPassenger() {
            return mdPassenger;
        }

        public String getMdPassengerDate() {
            return mdPassengerDate;
        }

        public String getPbOperational() {
            return pbOperational;
        }

        public String getPbOperationalDate() {
            return pbOperationalDate;
        }

        public String getPsOperational() {
            return psOperational;
        }

        public String getPsOperationalDate() {
            return psOperationalDate;
        }

        public String getSbOperational() {
            return sbOperational;
        }

        public String getSbOperationalDate() {
            return sbOperationalDate;
        }

        public String getSirenOperational() {
            return sirenOperational;
        }

        public String getSirenOperationalDate() {
            return sirenOperationalDate;
        }

        public String getSsFloor() {
            return ssFloor;
        }

        public String getSsFloorDate() {
            return ssFloorDate;
        }

        public String getSsSecure() {
            return ssSecure;
        }

        public String getSsSecureDate() {
            return ssSecureDate;
        }

        public String getWbOperational() {
            return wbOperational;
        }

        public String getWbOperationalDate() {
            return wbOperationalDate;
        }

        public String getWwOperational() {
            return wwOperational;
        }

        public String getWwOperationalDate() {
            return wwOperationalDate;
        }

        /**
         * The casing follows the field hOperational, and callers must use this exact name.
         */
        public String gethOperational() {
            return hOperational;
        }

        public String gethOperationalDate() {
            return hOperationalDate;
        }
    }

    /** One section of the checklist: each item's answer ("true"/"false") and its correction date. */
    public static class TireWheels {

        /**
         * Thirteen answer/Date pairs plus the comment, in the same layout as
         * DriverPassengerCompartment.
         */
        private String abJoints;
        private String abJointsDate;
        /**
         * Free text for the whole section, with no correction date.
         */
        private String comment;
        private String msTires;
        private String msTiresDate;
        private String powerSteering;
        private String powerSteeringDate;
        private String rpLinkage;
        private String rpLinkageDate;
        private String shockStruts;
        private String shockStrutsDate;
        private String slBushings;
        private String slBushingsDate;
        private String springs;
        private String springsDate;
        private String tireMotion;
        private String tireMotionDate;
        private String tireTread;
        private String tireTreadDate;
        private String valveStems;
        private String valveStemsDate;
        private String wearTread;
        private String wearTreadDate;
        private String wheelDamage;
        private String wheelDamageDate;
        /**
         * This pair comes last and out of alphabetical order; Gson matches it by key, so the order
         * is free.
         */
        private String tPressure;
        private String tPressureDate;

        public String getAbJoints() {
            return abJoints;
        }

        public String getAbJointsDate() {
            return abJointsDate;
        }

        public String getComment() {
            return comment;
        }

        public String getMsTires() {
            return msTires;
        }

        public String getMsTiresDate() {
            return msTiresDate;
        }

        public String getPowerSteering() {
            return powerSteering;
        }

        public String getPowerSteeringDate() {
            return powerSteeringDate;
        }

        public String getRpLinkage() {
            return rpLinkage;
        }

        public String getRpLinkageDate() {
            return rpLinkageDate;
        }

        public String getShockStruts() {
            return shockStruts;
        }

        public String getShockStrutsDate() {
            return shockStrutsDate;
        }

        public String getSlBushings() {
            return slBushings;
        }

        public String getSlBushingsDate() {
            return slBushingsDate;
        }

        public String getSprings() {
            return springs;
        }

        public String getSpringsDate() {
            return springsDate;
        }

        public String getTireMotion() {
            return tireMotion;
        }

        public String getTireMotionDate() {
            return tireMotionDate;
        }

        public String getTireTread() {
            return tireTread;
        }

        public String getTireTreadDate() {
            return tireTreadDate;
        }

        public String getValveStems() {
            return valveStems;
        }

        public String getValveStemsDate() {
            return valveStemsDate;
        }

        public String getWearTread() {
            return wearTread;
        }

        public String getWearTreadDate() {
            return wearTreadDate;
        }

        public String getWheelDamage() {
            return wheelDamage;
        }

        public String getWheelDamageDate() {
            return wheelDamageDate;
        }

        /**
         * Named after the field tPressure, hence the lower-case t after "get".
         */
        public String gettPressure() {
            return tPressure;
        }

        public String gettPressureDate() {
            return tPressureDate;
        }
    }

    /** One section of the checklist: each item's answer ("true"/"false") and its correction date. */
    public static class ExhaustSystem {

        /**
         * Six answer/Date pairs plus the comment.
         */
        private String bracketHanger;
        private String bracketHangerDate;
        /**
         * Like the other sections' comments, this is null when the key is absent.
         */
        private String comment;
        private String engineEmission;
        private String engineEmissionDate;
        private String exhaustPipe;
        private String exhaustPipeDate;
        private String maniFold;
        private String maniFoldDate;
        private String muffler;
        private String mufflerDate;
        private String pipesFitting;
        private String pipesFittingDate;

        public String getBracketHanger() {
            return bracketHanger;
        }

        public String getBracketHangerDate() {
            return bracketHangerDate;
        }

        public String getComment() {
            return comment;
        }

        public String getEngineEmission() {
            return engineEmission;
        }

        public String getEngineEmissionDate() {
            return engineEmissionDate;
        }

        public String getExhaustPipe() {
            return exhaustPipe;
        }

        public String getExhaustPipeDate() {
            return exhaustPipeDate;
        }

        public String getManiFold() {
            return maniFold;
        }

        public String getManiFoldDate() {
            return maniFoldDate;
        }

        public String getMuffler() {
            return muffler;
        }

        public String getMufflerDate() {
            return mufflerDate;
        }

        public String getPipesFitting() {
            return pipesFitting;
        }

        public String getPipesFittingDate() {
            return pipesFittingDate;
        }
    }

    /** One section of the checklist: each item's answer ("true"/"false") and its correction date. */
    public static class FuelSystem {

        /**
         * Five answer/Date pairs plus the comment. Brakes and BodyFrame below have the same size.
         */
        private String bracketStraps;
        private String bracketStrapsDate;
        /**
         * The section comment is kept apart from the item pairs and has no date.
         */
        private String comment;
        private String fuelLines;
        private String fuelLinesDate;
        private String fuelPump;
        private String fuelPumpDate;
        private String fuelTank;
        private String fuelTankDate;
        private String hoseFitting;
        private String hoseFittingDate;

        public String getBracketStraps() {
            return bracketStraps;
        }

        public String getBracketStrapsDate() {
            return bracketStrapsDate;
        }

        public String getComment() {
            return comment;
        }

        public String getFuelLines() {
            return fuelLines;
        }

        public String getFuelLinesDate() {
            return fuelLinesDate;
        }

        public String getFuelPump() {
            return fuelPump;
        }

        public String getFuelPumpDate() {
            return fuelPumpDate;
        }

        public String getFuelTank() {
            return fuelTank;
        }

        public String getFuelTankDate() {
            return fuelTankDate;
        }

        public String getHoseFitting() {
            return hoseFitting;
        }

        public String getHoseFittingDate() {
            return hoseFittingDate;
        }
    }

    /** One section of the checklist: each item's answer ("true"/"false") and its correction date. */
    public static class Brakes {

        /**
         * Five answer/Date pairs plus the comment.
         */
        private String absOperational;
        private String absOperationalDate;
        /**
         * These names are the JSON keys, so breakLines and breakPads must match the incoming keys
         * exactly as spelled here.
         */
        private String breakLines;
        private String breakLinesDate;
        private String breakPads;
        private String breakPadsDate;
        /**
         * Free-text comment for the brakes section.
         */
        private String comment;
        private String masterCylinder;
        private String masterCylinderDate;
        private String rotorDrums;
        private String rotorDrumsDate;

        /**
         * Answers are strings, so a null answer makes "true".equals(getAbsOperational()) false
         * rather than throwing.
         */
        public String getAbsOperational() {
            return absOperational;
        }

        public String getAbsOperationalDate() {
            return absOperationalDate;
        }

        public String getBreakLines() {
            return breakLines;
        }

        public String getBreakLinesDate() {
            return breakLinesDate;
        }

        public String getBreakPads() {
            return breakPads;
        }

        public String getBreakPadsDate() {
            return breakPadsDate;
        }

        public String getComment() {
            return comment;
        }

        public String getMasterCylinder() {
            return masterCylinder;
        }

        public String getMasterCylinderDate() {
            return masterCylinderDate;
        }

        public String getRotorDrums() {
            return rotorDrums;
        }

        public String getRotorDrumsDate() {
            return rotorDrumsDate;
        }
    }

    /** One section of the checklist: each item's answer ("true"/"false") and its correction date. */
    public static class BodyFrame {

        /**
         * Five answer/Date pairs plus the comment, in the same layout as the other sections.
         */
        private String bumpers;
        private String bumpersDate;
        /**
         * Null when the section arrives without a comment.
         */
        private String comment;
        private String fenders;
        private String fendersDate;
        private String frame;
        private String frameDate;
        private String hood;
        private String hoodDate;
        private String metalProtruding;
        private String metalProtrudingDate;

        public String getBumpers() {
            return bumpers;
        }

        public String getBumpersDate() {
            return bumpersDate;
        }

        public String getComment() {
            return comment;
        }

        public String getFenders() {
            return fenders;
        }

        public String getFendersDate() {
            return fendersDate;
        }

        public String getFrame() {
            return frame;
        }

        public String getFrameDate() {
            return frameDate;
        }

        public String getHood() {
            return hood;
        }

        public String getHoodDate() {
            return hoodDate;
        }

        public String getMetalProtruding() {
            return metalProtruding;
        }

        public String getMetalProtrudingDate() {
            return metalProtrudingDate;
        }
    }

    /** The certified mechanic's verification (step 8). */
    public static class MechanicVerification {

        /**
         * These are not answer/Date pairs: all eight fields are plain text of the sign-off.
         */
        private String certification;
        private String employerName;
        /**
         * The pass result is text, not a boolean, so callers compare it as a string.
         */
        private String isPassedInspection;
        private String name;
        private String phoneNumber;
        /**
         * Kept as whatever string the JSON carries; nothing here decodes or checks it.
         */
        private String signature;
        private String title;
        /**
         * Text only, separate from the report's own inspectionDate.
         */
        private String verificationDate;

        public String getCertification() {
            return certification;
        }

        public String getEmployerName() {
            return employerName;
        }

        /**
         * Returns the raw text, or null when the key is absent.
         */
        public String getIsPassedInspection() {
            return isPassedInspection;
        }

        public String getName() {
            return name;
        }

        public String getPhoneNumber() {
            return phoneNumber;
        }

        public String getSignature() {
            return signature;
        }

        public String getTitle() {
            return title;
        }

        public String getVerificationDate() {
            return verificationDate;
        }
    }

    /** The service representative's sign-off (step 9). */
    public static class Representative {

        /**
         * Four text fields. This date is the sign-off date as text, separate from inspectionDate.
         */
        private String date;
        private String name;
        /**
         * Stored as received, like the mechanic's signature.
         */
        private String signature;
        private String title;

        public String getDate() {
            return date;
        }

        public String getName() {
            return name;
        }

        public String getSignature() {
            return signature;
        }

        /**
         * Like every getter here, it returns the raw string or null.
         */
        public String getTitle() {
            return title;
        }
    }
}
