/*
 * Models a server reply that carries one assigned trip. It holds a success flag, a message and an
 * AssignDetail with addresses, coordinates, schedule times, rates, flags and several note fields,
 * all filled by Gson from JSON. Most members are plain accessors, and the only logic builds
 * display text. getCombineNotes merges the escort count, the VIP and confirmed status and each
 * non-empty note into one string. It reads localized labels through MyApplication and the
 * signed-in user's role through UserData, so it needs the application object and a stored user to
 * be available when it is called.
 */
package driver.cab.com.communication.response;

import com.google.gson.annotations.SerializedName;

import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.utils.UserData;

/**
 * Top-level reply wrapper. Gson leaves assign null when the JSON has no assign object, so callers
 * should check it before reading trip details.
 */
public class CoPayDetailResponse {

    private boolean success;
    private String message;
    private AssignDetail assign;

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

    public AssignDetail getAssign() {
        return assign;
    }

    public void setAssign(AssignDetail assign) {
        this.assign = assign;
    }

    /**
     * Trip record as delivered by the server. Unset strings stay null, and unset numbers and flags
     * stay at 0 or false.
     */
    public static class AssignDetail {

        /**
         * Fixed label values exposed as constants for other code to compare against. No method in
         * this class reads them.
         */
        public static final String WAV = "WheelChair";
        public static final String AMBULATORY = "Ambulatory";
        public static final String LIVERY = "Livery";
        /**
         * Binds id to the JSON key _id instead of a key named id.
         */
        @SerializedName("_id")
        private String id;
        private String company;
        /**
         * Exposed through getDriver and setDriver, so the accessor names do not match this field
         * name.
         */
        private String driver_2;
        private String trackId;
        private String jobStatus;
        private String status;
        private double jobDestinationLatitude;
        private double jobDestinationLongitude;
        private String jobDestinationAddress;
        private double jobOriginLatitude;
        private double jobOriginLongitude;
        private String jobOriginAddress;

        private String appointmentTime;
        private String scheduleTime;
        private String tripRequirement;
        /**
         * Rates are kept as raw strings, and nothing in this class parses them.
         */
        private String specialRate;
        private String customerSpecialRate;
        private String note;
        private String jobType;
        private int jobPassengerNumber;
        private String created;
        /**
         * Stays 0.0 when the reply has no copay value.
         */
        private double copay;
        private PriorityClient priorityClient;
        private String internalCode;
        private int requiredOdometers;
        private int noOfEscorts;
        private boolean isOdometer;
        private boolean isReadyForPickup;
        private boolean isConfirmedTrip;
        private boolean isVipTrip;
        private String companyNote;
        private String driverNote;
        private double milage;
        private String dispatchNoteTwo;
        private String billerNote;
        private String readySince;
        private String attachment;
        private String farmout;
        private String tripId;
        /**
         * The job sub-object is typed as TripInfo, not as the nested Job class below. It is public
         * and also exposed through getJob and setJob.
         */
        @SerializedName("job")
        public TripInfo job;

        public TripInfo getJob() {
            return job;
        }

        public void setJob(TripInfo job) {
            this.job = job;
        }

        public String getFarmout() {
            return farmout;
        }

        public void setFarmout(String farmout) {
            this.farmout = farmout;
        }

        public String getSpecialRate() {
            return specialRate;
        }

        public void setSpecialRate(String specialRate) {
            this.specialRate = specialRate;
        }

        /**
         * Backed by preSpecialRate, which is declared after these accessors.
         */
        public String getPreSpecialRate() {
            return preSpecialRate;
        }

        public void setPreSpecialRate(String preSpecialRate) {
            this.preSpecialRate = preSpecialRate;
        }

        private String preSpecialRate;

        public String getCustomerSpecialRate() {
            return customerSpecialRate;
        }

        public void setCustomerSpecialRate(String customerSpecialRate) {
            this.customerSpecialRate = customerSpecialRate;
        }

        public String getAttachment() {
            return attachment;
        }

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }

        public String getReadySince() {
            return readySince;
        }

        public void setReadySince(String readySince) {
            this.readySince = readySince;
        }

        /**
         * Same field as isConfirmedTrip and setConfirmedTrip, so either pair can be used.
         */
        public boolean isConfirmed() {
            return isConfirmedTrip;
        }

        public void setConfirmed(boolean confirmedTrip) {
            isConfirmedTrip = confirmedTrip;
        }

        /**
         * Same field as isVipTrip and setVipTrip.
         */
        public boolean isVIP() {
            return isVipTrip;
        }

        public void setVIP(boolean VIP) {
            isVipTrip = VIP;
        }

        public int getNoOfEscorts() {
            return noOfEscorts;
        }

        public void setNoOfEscorts(int noOfEscorts) {
            this.noOfEscorts = noOfEscorts;
        }

        public String getDriverNote() {
            return driverNote;
        }

        public void setDriverNote(String driverNote) {
            this.driverNote = driverNote;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }

        public String getBillerNote() {
            return billerNote;
        }

        public void setBillerNote(String billerNote) {
            this.billerNote = billerNote;
        }

        public int getRequiredOdometers() {
            return requiredOdometers;
        }

        public void setRequiredOdometers(int requiredOdometers) {
            this.requiredOdometers = requiredOdometers;
        }

        public boolean isOdometer() {
            return isOdometer;
        }

        public void setOdometer(boolean odometer) {
            isOdometer = odometer;
        }

        public boolean isReadyForPickup() {
            return isReadyForPickup;
        }

        public void setReadyForPickup(boolean readyForPickup) {
            isReadyForPickup = readyForPickup;
        }

        public double getMilage() {
            return milage;
        }

        public void setMilage(double milage) {
            this.milage = milage;
        }

        public String getCompanyNote() {
            return companyNote;
        }

        /**
         * Builds one display text from several sources in a fixed order: escorts, trip status,
         * company notes, driver-facing note, biller notes, driver notes and, for dispatchers only,
         * dispatcher notes. Each later section is prefixed with a blank line only when text
         * already exists. Example: with only note "A" and billerNote "B" set, the result is "For
         * Driver:\nA", then "\n\n", then the biller label, then ":\nB".
         */
        public String getCombineNotes() {
            String note = "";
            // Zero or negative escort counts add nothing.
            if (noOfEscorts > 0)
                note += "Escorts: " + noOfEscorts + "\n\n";


            // The two flags pick one of three status lines. When neither flag is set, no line is
            // added.
            if (isConfirmedTrip && isVipTrip) {
                // confirmed and VIP
                note += "This is a VIP trip confirmed with Member\n\n";
            } else if (!isConfirmedTrip && isVipTrip) {
                // VIP only
                note += "This is a VIP Trip\n\n";

            } else if (isConfirmedTrip && !isVipTrip) {
                // confirmed only
                note += "This is a confirmed trip with Member\n\n";

            }


            // No separator is added before this section, because any earlier text already ends
            // with "\n\n".
            if (this.companyNote != null && this.companyNote.length() > 0) {


                note += "Company / Driver Notes:\n" + companyNote;
            }

            // The driver-facing note is trimmed, but the other notes are appended as received.
            if (this.note != null && this.note.length() > 0) {
                if (note.length() > 0) {
                    note += "\n\nFor Driver:\n" + this.note.trim();
                } else {
                    note += "For Driver:\n" + this.note.trim();
                }

            }

            // The section label comes from a string resource, so it follows the device language.
            if (this.billerNote != null && this.billerNote.length() > 0) {
                if (note.length() > 0) {
                    note += "\n\n" + MyApplication.getApplication().getString(R.string.biller_notes1) + ":\n" + billerNote;
                } else {

                    note += MyApplication.getApplication().getString(R.string.biller_notes1) + ":\n" + this.billerNote;
                }

            }

            if (this.driverNote != null && this.driverNote.length() > 0) {
                if (note.length() > 0) {
                    note += "\n\n" + MyApplication.getApplication().getString(R.string.driver_notess) + ":\n" + driverNote;
                } else {

                    note += MyApplication.getApplication().getString(R.string.driver_notess) + ":\n" + this.driverNote;
                }

            }
            // Dispatcher notes are added only when the stored user's role equals "dispatcher",
            // ignoring case.
            if (UserData.getUser(MyApplication.getApplication().getApplicationContext()).getProfileRole().equalsIgnoreCase("dispatcher")) {
                if (this.dispatchNoteTwo != null && this.dispatchNoteTwo.length() > 0) {
                    if (note.length() > 0) {
                        note += "\n\nDispatcher Notes:\n" + dispatchNoteTwo;
                    } else {

                        note += "Dispatcher Notes:\n" + this.dispatchNoteTwo;
                    }

                }
            }
            // Returns "" rather than null when no section applied.
            return note;
        }


        /**
         * Returns the company note, or "" when it is null or empty, so callers never receive null.
         */
        public String getCompanyNotes() {
            String note = "";
            if (this.companyNote != null && this.companyNote.length() > 0) {
                note = companyNote;
            }
            return note;
        }

        public String getDispatchNoteTwo() {
            return dispatchNoteTwo;
        }

        public void setDispatchNoteTwo(String dispatchNoteTwo) {
            this.dispatchNoteTwo = dispatchNoteTwo;
        }

        public boolean isConfirmedTrip() {
            return isConfirmedTrip;
        }

        public void setConfirmedTrip(boolean confirmedTrip) {
            isConfirmedTrip = confirmedTrip;
        }

        public boolean isVipTrip() {
            return isVipTrip;
        }

        public void setVipTrip(boolean vipTrip) {
            isVipTrip = vipTrip;
        }

        /**
         * Older combination that uses only the company note and the note field. The note field is
         * added under the dispatcher-notes label, separated by a blank line only if a company note
         * came first.
         */
        public String getCombineNotesOld() {
            String note = "";
            if (this.companyNote != null && this.companyNote.length() > 0) {
                note = companyNote;
            }
            if (this.note != null && this.note.length() > 0) {
                if (note.length() > 0) {
                    note += "\n\n" + MyApplication.getApplication().getString(R.string.dispature_notess) + ":\n" + this.note;
                } else {
                    note = note + MyApplication.getApplication().getString(R.string.dispature_notess) + ":\n" + this.note;
                }

            }
            return note;
        }

        public void setCompanyNote(String companyNote) {
            this.companyNote = companyNote;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getCompany() {
            return company;
        }

        public void setCompany(String company) {
            this.company = company;
        }

        public String getDriver() {
            return driver_2;
        }

        public void setDriver(String driver) {
            this.driver_2 = driver;
        }

        public String getTripId() {
            return tripId;
        }

        public void setTripId(String tripId) {
            this.tripId = tripId;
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

        public double getJobDestinationLatitude() {
            return jobDestinationLatitude;
        }

        public void setJobDestinationLatitude(double jobDestinationLatitude) {
            this.jobDestinationLatitude = jobDestinationLatitude;
        }

        public double getJobDestinationLongitude() {
            return jobDestinationLongitude;
        }

        public void setJobDestinationLongitude(double jobDestinationLongitude) {
            this.jobDestinationLongitude = jobDestinationLongitude;
        }

        public String getJobDestinationAddress() {
            return jobDestinationAddress;
        }

        public void setJobDestinationAddress(String jobDestinationAddress) {
            this.jobDestinationAddress = jobDestinationAddress;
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

        public String getJobOriginAddress() {
            return jobOriginAddress;
        }

        public void setJobOriginAddress(String jobOriginAddress) {
            this.jobOriginAddress = jobOriginAddress;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getTripRequirement() {
            return tripRequirement;
        }

        public void setTripRequirement(String tripRequirement) {
            this.tripRequirement = tripRequirement;
        }

        public double getCopay() {
            return copay;
        }

        public void setCopay(double copay) {
            this.copay = copay;
        }

        public PriorityClient getPriorityClient() {
            return priorityClient;
        }

        public void setPriorityClient(PriorityClient priorityClient) {
            this.priorityClient = priorityClient;
        }

        /**
         * Appends a trailing space so the result can sit directly before other text. Example:
         * "A12" gives "A12 ", and null gives "".
         */
        public String getInternalCode() {
            return internalCode != null ? internalCode + " " : "";
        }

        public void setInternalCode(String internalCode) {
            this.internalCode = internalCode;
        }

        public int getJobPassengerNumber() {
            return jobPassengerNumber;
        }

        public void setJobPassengerNumber(int jobPassengerNumber) {
            this.jobPassengerNumber = jobPassengerNumber;
        }

        public String getCreated() {
            return created;
        }

        public void setCreated(String created) {
            this.created = created;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getJobType() {
            return jobType;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        /**
         * Client contact details for the trip. All values are strings as received.
         */
        public static class PriorityClient {

            private String clientId;
            private String cellPhone;
            private String contactNumber;
            private String displayName;

            public String getClientId() {
                return clientId;
            }

            public void setClientId(String clientId) {
                this.clientId = clientId;
            }

            public String getCellPhone() {
                return cellPhone;
            }

            public void setCellPhone(String cellPhone) {
                this.cellPhone = cellPhone;
            }

            public String getContactNumber() {
                return contactNumber;
            }

            public void setContactNumber(String contactNumber) {
                this.contactNumber = contactNumber;
            }

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }
        }


        /**
         * Shape for a job object with an id and three odometer readings, each mapped to its JSON
         * key and kept as a string.
         */
        public static class Job {
            @SerializedName("_id")
            public String _id;
            @SerializedName("odometerBegin")
            public String odometerBegin;
            @SerializedName("odometerStart")
            public String odometerStart;
            @SerializedName("odometerStop")
            public String odometerStop;

            public String getOdometerBegin() {
                return odometerBegin;
            }

            public void setOdometerBegin(String odometerBegin) {
                this.odometerBegin = odometerBegin;
            }

            public String getOdometerStart() {
                return odometerStart;
            }

            public void setOdometerStart(String odometerStart) {
                this.odometerStart = odometerStart;
            }

            public String getOdometerStop() {
                return odometerStop;
            }

            public void setOdometerStop(String odometerStop) {
                this.odometerStop = odometerStop;
            }

            public String get_id() {
                return _id;
            }

            public void set_id(String _id) {
                this._id = _id;
            }
        }
    }
}
