/*
 * Models the response to an assignment-list request: a success flag, a message, a list of assigned
 * jobs, a single current assignment, the next trip, a marketplace count, a marketplace wrapper and
 * a forced-acceptance flag. The outer class and its nested job class implement Parcelable so they
 * can be passed between Android components, and each one's Parcel constructor must read fields in
 * exactly the order its writeToParcel writes them. Each job can hold a list of grouped jobs of the
 * same type, which are parcelled recursively. The job class also builds one display string from
 * its escort count, confirmation and VIP flags and several note fields, adding dispatcher notes
 * only for a user whose profile role is dispatcher.
 */
package driver.cab.com.communication.response;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import driver.cab.com.MyApplication;
import driver.cab.com.communication.models.ALCTrip;
import driver.cab.com.communication.models.AssignDriverModel;
import driver.cab.com.utils.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Only success, forcedAcceptTrips, message, assigns, marketplaceCount, assign and nextTrip are
 * part of the parcel format, so an instance rebuilt from a Parcel always has alcmarketplacetrips
 * null. A field added here must be written and read at the same position in both parcel methods,
 * or every later field will be read from the wrong bytes.
 */
public class AssignListItems implements Parcelable {

    /**
     * Android needs this static CREATOR to rebuild instances from a Parcel. createFromParcel
     * delegates to the protected constructor, and newArray supplies typed arrays of the requested
     * size.
     */
    public static final Creator<AssignListItems> CREATOR = new Creator<AssignListItems>() {
        @Override
        public AssignListItems createFromParcel(Parcel in) {
            return new AssignListItems(in);
        }

        @Override
        public AssignListItems[] newArray(int size) {
            return new AssignListItems[size];
        }
    };
    private boolean success;
    private List<AssignsJob> assigns;
    private String message;
    private int marketplaceCount;
    private AssignsJob assign;
    private boolean forcedAcceptTrips;
    private AlcMarketplace alcmarketplacetrips;
    private AssignsJob nextTrip;

    /**
     * Reads values in the same order writeToParcel writes them: the two flags as single bytes,
     * where any non-zero byte means true, then the message, the job list, the count and the two
     * single jobs.
     */
    protected AssignListItems(Parcel in) {
        success = in.readByte() != 0;
        forcedAcceptTrips = in.readByte() != 0;
        message = in.readString();
        // createTypedArrayList builds each element through AssignsJob.CREATOR, so nested jobs are
        // rebuilt by the same constructor. A list written as null by writeTypedList comes back as
        // null rather than as an empty list.
        assigns = in.createTypedArrayList(AssignsJob.CREATOR);
        marketplaceCount = in.readInt();
        // readParcelable first reads the class name that writeParcelable stored and resolves it
        // with this class loader. A null assign or nextTrip is written as a null marker and read
        // back as null.
        assign = in.readParcelable(AssignsJob.class.getClassLoader());
        nextTrip = in.readParcelable(AssignsJob.class.getClassLoader());
    }


    public AssignsJob getNextTrip() {
        return nextTrip;
    }

    public void setNextTrip(AssignsJob nextTrip) {
        this.nextTrip = nextTrip;
    }

    public AlcMarketplace getAlcmarketplacetrips() {
        return alcmarketplacetrips;
    }

    public void setAlcmarketplacetrips(AlcMarketplace alcmarketplacetrips) {
        this.alcmarketplacetrips = alcmarketplacetrips;
    }

    public AssignsJob getAssign() {
        return assign;
    }

    public void setAssign(AssignsJob assign) {
        this.assign = assign;
    }

    public boolean isSuccess() {
        return success;
    }

    public List<AssignsJob> getAssigns() {
        return assigns;
    }

    public String getMessage() {
        return message;
    }

    public int getMarketplaceCount() {
        return marketplaceCount;
    }

    public boolean isForcedAcceptTrips() {
        return forcedAcceptTrips;
    }

    public void setForcedAcceptTrips(boolean forcedAcceptTrips) {
        this.forcedAcceptTrips = forcedAcceptTrips;
    }

    public void setMarketplaceCount(int marketplaceCount) {
        this.marketplaceCount = marketplaceCount;
    }

    /**
     * Returning 0 declares that the parcelled contents hold no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Booleans have no direct Parcel type here, so each one is stored as a byte: 1 for true, 0
        // for false.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeByte((byte) (forcedAcceptTrips ? 1 : 0));
        dest.writeString(message);
        // writeTypedList writes the list size and then each job through its own writeToParcel; a
        // null list is recorded as null and rebuilt as null.
        dest.writeTypedList(assigns);
        dest.writeInt(marketplaceCount);
        dest.writeParcelable(assign, flags);
        dest.writeParcelable(nextTrip, flags);
    }

    /**
     * Holds the list of nearby ALCTrip entries. Its Parcel constructor reads nothing and its
     * writeToParcel writes nothing, so the two stay in step, and an instance rebuilt from a Parcel
     * has alcNearByTrips null.
     */
    public static class AlcMarketplace implements Parcelable {
        public static final Creator<AlcMarketplace> CREATOR = new Creator<AlcMarketplace>() {
            @Override
            public AlcMarketplace createFromParcel(Parcel in) {
                return new AlcMarketplace(in);
            }

            @Override
            public AlcMarketplace[] newArray(int size) {
                return new AlcMarketplace[size];
            }
        };
        private List<ALCTrip> alcNearByTrips;

        /**
         * Public no-argument constructor, separate from the Parcel one, for creating an empty
         * wrapper and filling it through setAlcNearByTrips.
         */
        public AlcMarketplace() {
        }

        protected AlcMarketplace(Parcel in) {
        }

        public List<ALCTrip> getAlcNearByTrips() {
            return alcNearByTrips;
        }

        public void setAlcNearByTrips(List<ALCTrip> alcNearByTrips) {
            this.alcNearByTrips = alcNearByTrips;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
        }
    }


    /**
     * Describes one assigned trip job: identifiers, addresses and coordinates, status strings,
     * rates, flags, notes and a list of grouped jobs. Only the fields listed in writeToParcel
     * survive parcelling; driver and priorityClient are not written, so they are null after a
     * round trip.
     */
    public static class AssignsJob implements Parcelable {
        public static final Creator<AssignsJob> CREATOR = new Creator<AssignsJob>() {
            @Override
            public AssignsJob createFromParcel(Parcel in) {
                return new AssignsJob(in);
            }

            @Override
            public AssignsJob[] newArray(int size) {
                return new AssignsJob[size];
            }
        };
        /**
         * String values for job status and stop type, exposed as public constants. No code in this
         * class reads them.
         */
        public static final String ACCEPTED = "accepted";
        public static final String OFFERED = "offered";
        public static final String FINISHED = "finished";
        public static final String CANCELLED = "cancelled";
        public static final String PIKCUP = "pikcup";
        public static final String DROPOFF = "dropoff";
        /**
         * The JSON key "_id" maps to id, and "gid" maps to groupId below. The priority and isUp
         * annotations keep keys equal to their field names.
         */
        @SerializedName("_id")
        private String id;
        private String jobOriginAddress;
        private String jobDestinationAddress;
        private String tripId;
        private String trackId;
        /**
         * These initializers give empty strings and an empty groupTrips list as defaults. The
         * Parcel constructor overwrites every one of them with whatever value was written,
         * including null.
         */
        private String jobStatus = "";
        private String status;
        private String companyType;
        private String driveTime;
        private String job;
        @SerializedName("gid")
        private String groupId;
        @SerializedName("priority")
        private int priority;
        @SerializedName("isUp")
        private boolean isUp;
        private boolean isClone;
        private String combinedBy = "";
        private String attachment = "";
        private String farmout;
        /**
         * Package-private list of nested jobs of this same type, each carrying its own groupTrips.
         * It defaults to empty, but setGroupTrips accepts null and the Parcel constructor can
         * restore null.
         */
        List<AssignsJob> groupTrips = new ArrayList<>();
        private boolean showDropOff = false;

        private String changeReason;
        private String lastActionTime;
        private String bankStatus;
        private String jobType;
        private String fileType;
        private String scheduleTime;
        private String appointmentTime;
        private double jobOriginLatitude;
        private double jobOriginLongitude;
        private double jobDestinationLatitude;
        private double jobDestinationLongitude;
        private String specialRate;
        private String preSpecialRate;
        private String customerSpecialRate;
        private int noOfEscorts;
        private boolean isConfirmedTrip;
        private boolean isVipTrip;
        private boolean isFutureTrip;
        private String note;
        private double milage;
        private String tripRequirement;
        private String readySince;
        private boolean isReadyForPickup;
        private String stringDateLocal;
        private String driverNote;
        private String dispatchNoteTwo;
        private String billerNote;
        private String companyNote;
        private boolean isUrgentTrip;
        private String internalCode;
        private AssignDriverModel driver;
        private PriorityClient priorityClient;

        /**
         * The read order must match writeToParcel field for field: strings, then priority as an
         * int, two booleans as bytes, more strings, the nested list, then the remaining strings,
         * four coordinate doubles, rates, counts, flags and notes.
         */
        protected AssignsJob(Parcel in) {
            id = in.readString();
            jobOriginAddress = in.readString();
            jobDestinationAddress = in.readString();
            tripId = in.readString();
            trackId = in.readString();
            jobStatus = in.readString();
            status = in.readString();
            companyType = in.readString();
            driveTime = in.readString();
            job = in.readString();
            groupId = in.readString();
            priority = in.readInt();
            isUp = in.readByte() != 0;
            isClone = in.readByte() != 0;
            combinedBy = in.readString();
            attachment = in.readString();
            farmout = in.readString();
            // Rebuilds nested grouped jobs through this class's own CREATOR, so each nested job is
            // read with this same constructor before the outer read moves on to showDropOff.
            groupTrips = in.createTypedArrayList(AssignsJob.CREATOR);
            showDropOff = in.readByte() != 0;
            changeReason = in.readString();
            lastActionTime = in.readString();
            bankStatus = in.readString();
            jobType = in.readString();
            fileType = in.readString();
            scheduleTime = in.readString();
            appointmentTime = in.readString();
            jobOriginLatitude = in.readDouble();
            jobOriginLongitude = in.readDouble();
            jobDestinationLatitude = in.readDouble();
            jobDestinationLongitude = in.readDouble();
            specialRate = in.readString();
            preSpecialRate = in.readString();
            customerSpecialRate = in.readString();
            noOfEscorts = in.readInt();
            isConfirmedTrip = in.readByte() != 0;
            isVipTrip = in.readByte() != 0;
            isFutureTrip = in.readByte() != 0;
            note = in.readString();
            milage = in.readDouble();
            tripRequirement = in.readString();
            readySince = in.readString();
            isReadyForPickup = in.readByte() != 0;
            stringDateLocal = in.readString();
            driverNote = in.readString();
            dispatchNoteTwo = in.readString();
            billerNote = in.readString();
            companyNote = in.readString();
            isUrgentTrip = in.readByte() != 0;
            internalCode = in.readString();
        }

        public String getAttachment() {
            return attachment;
        }

        public void setAttachment(String attachment) {
            this.attachment = attachment;
        }

        public String getCombinedBy() {
            return combinedBy;
        }

        public void setCombinedBy(String combinedBy) {
            this.combinedBy = combinedBy;
        }

        public List<AssignsJob> getGroupTrips() {
            return groupTrips;
        }

        public void setGroupTrips(List<AssignsJob> groupTrips) {
            this.groupTrips = groupTrips;
        }

        public String getGroupId() {
            return groupId;
        }

        public void setGroupId(String groupId) {
            this.groupId = groupId;
        }

        public int getPriority() {
            return priority;
        }

        public void setPriority(int priority) {
            this.priority = priority;
        }

        public String getJob() {
            return job;
        }

        public boolean isUp() {
            return isUp;
        }

        public void setUp(boolean up) {
            isUp = up;
        }

        public void setJob(String job) {
            this.job = job;
        }

        public boolean isClone() {
            return isClone;
        }

        public String getFarmout() {
            return farmout;
        }

        public void setFarmout(String farmout) {
            this.farmout = farmout;
        }

        public void setClone(boolean clone) {
            isClone = clone;
        }

        public boolean isShowDropOff() {
            return showDropOff;
        }

        public void setShowDropOff(boolean showDropOff) {
            this.showDropOff = showDropOff;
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

        public String getDriveTime() {
            return driveTime;
        }

        public void setDriveTime(String driveTime) {
            this.driveTime = driveTime;
        }

        public String getStatus() {
            return status;
        }

        public void setStatus(String status) {
            this.status = status;
        }


        public String getChangeReason() {
            return changeReason;
        }

        public void setChangeReason(String changeReason) {
            this.changeReason = changeReason;
        }

        public String getLastActionTime() {
            return lastActionTime;
        }

        public void setLastActionTime(String lastActionTime) {
            this.lastActionTime = lastActionTime;
        }

        public String getCompanyType() {
            // Replaces a null company type with an empty string and stores it, so callers can
            // compare the result without a null check. Once this getter has run, writeToParcel
            // writes "" rather than null.
            if(companyType==null)
                companyType = "";
            return companyType;
        }

        public void setCompanyType(String companyType) {
            this.companyType = companyType;
        }

        public boolean isFutureTrip() {
            return isFutureTrip;
        }

        public void setFutureTrip(boolean futureTrip) {
            isFutureTrip = futureTrip;
        }

        public String getFileType() {
            return fileType;
        }

        public void setFileType(String fileType) {
            this.fileType = fileType;
        }

        /**
         * Alias of isConfirmedTrip that reads the same field, so both getters always agree;
         * setConfirmed and setConfirmedTrip likewise write the same field.
         */
        public boolean isConfirmed() {
            return isConfirmedTrip;
        }

        public void setConfirmed(boolean confirmedTrip) {
            isConfirmedTrip = confirmedTrip;
        }

        /**
         * Alias of isVipTrip over the same field; setVIP and setVipTrip both change it.
         */
        public boolean isVIP() {
            return isVipTrip;
        }

        public void setVIP(boolean VIPTrip) {
            isVipTrip = VIPTrip;
        }

        public String getSpecialRate() {
            return specialRate;
        }

        public void setSpecialRate(String specialRate) {
            this.specialRate = specialRate;
        }

        public String getPreSpecialRate() {
            return preSpecialRate;
        }

        public void setPreSpecialRate(String preSpecialRate) {
            this.preSpecialRate = preSpecialRate;
        }

        public String getCustomerSpecialRate() {
            return customerSpecialRate;
        }

        public void setCustomerSpecialRate(String customerSpecialRate) {
            this.customerSpecialRate = customerSpecialRate;
        }

        public String getNote() {
            return note;
        }

        public void setNote(String note) {
            this.note = note;
        }

        public String getBillerNote() {
            return billerNote;
        }

        public void setBillerNote(String billerNote) {
            this.billerNote = billerNote;
        }

        public String getCompanyNote() {
            return companyNote;
        }

        public void setCompanyNote(String companyNote) {
            this.companyNote = companyNote;
        }

        /**
         * Builds one display string from the escort count, the confirmation and VIP flags and the
         * company, driver, biller, driver-note and dispatcher fields, in that fixed order,
         * skipping any note that is null or empty. Example: noOfEscorts 2, confirmed but not VIP,
         * companyNote "Gate B", note " Call on arrival " and every other note null gives "Escorts:
         * 2\n\nThis is a confirmed trip with Member\n\nCompany / Driver Notes:\nGate B\n\nFor
         * Driver:\nCall on arrival". If nothing applies, the result is an empty string.
         */
        public String getCombineNotes() {
            String notes = "";

            // A zero or negative escort count adds nothing. Otherwise, this line begins the text
            // and ends with a blank line.
            if (noOfEscorts > 0) {
                notes = "Escorts: " + noOfEscorts + "\n\n";
            }
            // The three branches cover the three combinations with at least one flag set; when
            // neither confirmed nor VIP is set, no line is added.
            if (isConfirmedTrip && isVipTrip) {
                notes += "This is a VIP trip confirmed with Member\n\n";
            } else if (!isConfirmedTrip && isVipTrip) {
                notes += "This is a VIP Trip\n\n";

            } else if (isConfirmedTrip && !isVipTrip) {
                notes += "This is a confirmed trip with Member\n\n";

            }
            // The company note is appended with no leading separator, so it sits directly after
            // any escort or flag lines, which already end in "\n\n". Unlike the driver note, it is
            // appended without trimming.
            if (companyNote != null && companyNote.length() > 0)
                notes += "Company / Driver Notes:\n" + companyNote;


            // Each later section is prefixed with "\n\n" only when text already exists, so the
            // string never starts with a blank line. Only the "For Driver" note is trimmed.
            if (note != null && note.length() > 0) {
                if (notes.length() > 0) {
                    notes += "\n\nFor Driver:\n" + note.trim();
                } else {
                    notes += "For Driver:\n" + note.trim();
                }
            }
            if (billerNote != null && billerNote.length() > 0) {
                if (notes.length() > 0) {
                    notes += "\n\nBiller Notes:\n" + billerNote;
                } else {
                    notes += "Biller Notes:\n" + billerNote;
                }
            }
            if (driverNote != null && driverNote.length() > 0) {
                if (notes.length() > 0) {
                    notes += "\n\nDriver Notes:\n" + driverNote;
                } else {
                    notes += "Driver Notes:\n" + driverNote;
                }
            }

            // Dispatcher notes are added only when the stored user's profile role equals
            // "dispatcher", ignoring case. The same job can therefore yield different text
            // depending on that user's role, not only on its own fields.
            if (UserData.getUser(MyApplication.getApplication().getApplicationContext()).getProfileRole().equalsIgnoreCase("dispatcher")) {
                if (dispatchNoteTwo != null && dispatchNoteTwo.length() > 0) {
                    if (notes.length() > 0) {
                        notes += "\n\nDispatcher Notes:\n" + dispatchNoteTwo;
                    } else {
                        notes += "Dispatcher Notes:\n" + dispatchNoteTwo;
                    }
                }
            }

            return notes;
        }

        public String getBankStatus() {
            return bankStatus;
        }

        public void setBankStatus(String bankStatus) {
            this.bankStatus = bankStatus;
        }

        public String getDriverNote() {
            return driverNote;
        }

        public void setDriverNote(String driverNote) {
            this.driverNote = driverNote;
        }

        public String getStringDateLocal() {
            return stringDateLocal;
        }

        public void setStringDateLocal(String stringDateLocal) {
            this.stringDateLocal = stringDateLocal;
        }

        public AssignDriverModel getDriver() {
            return driver;
        }

        public void setDriver(AssignDriverModel driver) {
            this.driver = driver;
        }

        public String getReadySince() {
            return readySince;
        }

        public void setReadySince(String readySince) {
            this.readySince = readySince;
        }

        public boolean isReadyForPickup() {
            return isReadyForPickup;
        }

        public void setReadyForPickup(boolean readyForPickup) {
            isReadyForPickup = readyForPickup;
        }

        public int getNoOfEscorts() {
            return noOfEscorts;
        }

        public void setNoOfEscorts(int noOfEscorts) {
            this.noOfEscorts = noOfEscorts;
        }

        public boolean isUrgentTrip() {
            return isUrgentTrip;
        }

        public void setUrgentTrip(boolean urgentTrip) {
            isUrgentTrip = urgentTrip;
        }

        public String getTripRequirement() {
            return tripRequirement;
        }

        public void setTripRequirement(String tripRequirement) {
            this.tripRequirement = tripRequirement;
        }

        public double getMilage() {
            return milage;
        }

        public void setMilage(double milage) {
            this.milage = milage;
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

        public String getDispatchNoteTwo() {
            return dispatchNoteTwo;
        }

        public void setDispatchNoteTwo(String dispatchNoteTwo) {
            this.dispatchNoteTwo = dispatchNoteTwo;
        }

        public String getJobType() {
            return jobType;
        }

        public void setJobType(String jobType) {
            this.jobType = jobType;
        }

        public String getId() {
            return id;
        }

        public void setId(String id) {
            this.id = id;
        }

        public String getJobOriginAddress() {
            return jobOriginAddress;
        }

        public void setJobOriginAddress(String jobOriginAddress) {
            this.jobOriginAddress = jobOriginAddress;
        }

        public String getJobDestinationAddress() {
            return jobDestinationAddress;
        }

        public void setJobDestinationAddress(String jobDestinationAddress) {
            this.jobDestinationAddress = jobDestinationAddress;
        }

        public String getTripId() {
            return tripId;
        }

        public void setTripId(String tripId) {
            this.tripId = tripId;
        }

        public String getJobStatus() {
            return jobStatus;
        }

        public void setJobStatus(String jobStatus) {
            this.jobStatus = jobStatus;
        }

        public PriorityClient getPriorityClient() {
            return priorityClient;
        }

        public void setPriorityClient(PriorityClient priorityClient) {
            this.priorityClient = priorityClient;
        }

        public String getScheduleTime() {
            return scheduleTime;
        }

        public void setScheduleTime(String scheduleTime) {
            this.scheduleTime = scheduleTime;
        }

        public String getAppointmentTime() {
            return appointmentTime;
        }

        public void setAppointmentTime(String appointmentTime) {
            this.appointmentTime = appointmentTime;
        }

        public String getTrackId() {
            return trackId;
        }

        public void setTrackId(String trackId) {
            this.trackId = trackId;
        }

        /**
         * Returns the internal code followed by a single space, so it can be put directly in front
         * of other text; for example "A12" becomes "A12 ". A null code yields an empty string,
         * which leaves no stray space.
         */
        public String getInternalCode() {
            return internalCode != null ? internalCode + " " : "";
        }

        public void setInternalCode(String internalCode) {
            this.internalCode = internalCode;
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Writes fields in the order the Parcel constructor reads them. The nested groupTrips list
         * is written recursively, booleans are written as 1 or 0 bytes, and driver and
         * priorityClient are not included.
         */
        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(id);
            dest.writeString(jobOriginAddress);
            dest.writeString(jobDestinationAddress);
            dest.writeString(tripId);
            dest.writeString(trackId);
            dest.writeString(jobStatus);
            dest.writeString(status);
            dest.writeString(companyType);
            dest.writeString(driveTime);
            dest.writeString(job);
            dest.writeString(groupId);
            dest.writeInt(priority);
            dest.writeByte((byte) (isUp ? 1 : 0));
            dest.writeByte((byte) (isClone ? 1 : 0));
            dest.writeString(combinedBy);
            dest.writeString(attachment);
            dest.writeString(farmout);
            // Each grouped job is written through this same method, so deeply nested groups are
            // parcelled depth-first before showDropOff follows.
            dest.writeTypedList(groupTrips);
            dest.writeByte((byte) (showDropOff ? 1 : 0));
            dest.writeString(changeReason);
            dest.writeString(lastActionTime);
            dest.writeString(bankStatus);
            dest.writeString(jobType);
            dest.writeString(fileType);
            dest.writeString(scheduleTime);
            dest.writeString(appointmentTime);
            dest.writeDouble(jobOriginLatitude);
            dest.writeDouble(jobOriginLongitude);
            dest.writeDouble(jobDestinationLatitude);
            dest.writeDouble(jobDestinationLongitude);
            dest.writeString(specialRate);
            dest.writeString(preSpecialRate);
            dest.writeString(customerSpecialRate);
            dest.writeInt(noOfEscorts);
            dest.writeByte((byte) (isConfirmedTrip ? 1 : 0));
            dest.writeByte((byte) (isVipTrip ? 1 : 0));
            dest.writeByte((byte) (isFutureTrip ? 1 : 0));
            dest.writeString(note);
            dest.writeDouble(milage);
            dest.writeString(tripRequirement);
            dest.writeString(readySince);
            dest.writeByte((byte) (isReadyForPickup ? 1 : 0));
            dest.writeString(stringDateLocal);
            dest.writeString(driverNote);
            dest.writeString(dispatchNoteTwo);
            dest.writeString(billerNote);
            dest.writeString(companyNote);
            dest.writeByte((byte) (isUrgentTrip ? 1 : 0));
            dest.writeString(internalCode);
        }

        /**
         * Plain holder for a display name and contact number. It does not implement Parcelable and
         * is not written by the enclosing job's writeToParcel.
         */
        public static class PriorityClient {
            private String displayName;
            private String contactNumber;

            public String getDisplayName() {
                return displayName;
            }

            public void setDisplayName(String displayName) {
                this.displayName = displayName;
            }

            public String getContactNumber() {
                return contactNumber;
            }

            public void setContactNumber(String contactNumber) {
                this.contactNumber = contactNumber;
            }
        }

    }


}
