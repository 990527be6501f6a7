/*
 * Carries one trip's data (addresses, coordinates, statuses, fare beans, odometer readings,
 * ratings, signatures, escorts and notes) so it can be filled by Gson from JSON and moved between
 * Android components as a Parcelable. Most members are plain getters and setters over private
 * fields, and several getter/setter pairs read and write the same field under two names. The
 * Parcel constructor and writeToParcel must list the same fields in the same order with matching
 * types, because Parcel values are positional and carry no names. A few accessors derive values
 * instead of returning a field: a short requirement code, two odometer checks on
 * requiredOdometers, a lazily created zero-valued formula, and a combined notes string that also
 * looks up the current user's role.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import driver.cab.com.MyApplication;
import driver.cab.com.utils.UserData;

import java.util.ArrayList;
import java.util.List;

/**
 * Every instance field of this class, including those declared at the bottom, is written by
 * writeToParcel and read back by the Parcel constructor.
 */
public class TripInfo implements Parcelable {


    /**
     * Job Types
     */
    public static final String TYPE_NORMAL = "normal";
    /**
     * Same string as TYPE_COOPERAE, so comparing a jobType against either constant matches exactly
     * the same jobs.
     */
    public static final String TYPE_CORPORATE = "cooperate";
    public static final String TYPE_TAKE_ME_HOME = "takemehome";
    public static final String TYPE_COOPERAE = "cooperate";
    public static final String TYPE_PRIORITY = "priority";
    public static final String TYPE_ASSIGNED = "assigned";
    public static final String TYPE_HAIL = "hail";
    public static final String TYPE_ASSIGNED_JOB_REMINDER_FIRST = "assignFirstMessage";
    public static final String TYPE_ASSIGNED_JOB_REMINDER_SECOND = "assignSecondMessage";
    public static final String TYPE_ASSIGNED_JOB = "assignJob";
    public static final String TYPE_ASSIGNED_JOB_OFFERED = "offered";
    public static final String HAIL_JOB_TYPE = "abc";


    /**
     * Statuses for Job
     */
    public static final String IN_PROGRESS = "inprogress";
    public static final String ON_WAY = "onway";
    public static final String ARRIVE = "arrive";
    public static final String WAIT = "wait";
    public static final String COMPLETED = "completed";
    public static final String START_JOB = "startJob";
    public static final String JOB_FINISH = "jobFinish";
    public static final String FINISHED_UPFRONT = "upFrontJobFinish";
    public static final String ENDED = "ended";
    public static final String CLIENT_CANCELLED = "clientJobCancelled";

    /**
     * Statuses for trip
     */
    public static final String ACCEPTED = "accepted";
    public static final String INFORMED = "informed";
    public static final String CANCELLED = "cancelled";
    public static final String STARTED = "started";
    public static final String FINISHED = "finished";
    public static final String ARRIVED = "arrived";
    public static final String PENDING = "pending";
    public static final String ARCHIVED = "archived";
    public static final String CHARGED = "charged";

    /**
     * Signature types
     */
    public static final String SIGNATURE_TYPE_DRIVER = "Driver";
    public static final String SIGNATURE_TYPE_DISPATCHER = "Dispatcher";
    public static final String SIGNATURE_TYPE_MEMBER = "Member";
    public static final String SIGNATURE_TYPE_FACILITY = "Facility";
    /**
     * Child trips of the same group. It starts as an empty list for instances made with the
     * no-argument constructor, but the Parcel constructor replaces it with whatever
     * createTypedArrayList returns, which is null if a null list was written.
     */
    List<TripInfo> groupTrips = new ArrayList<>();
    /**
     * Starts at 0 until set; parceled as a double near the end of the stream, after dvImage.
     */
    private double driverToDropOffMiles = 0;
    private String alcTripRequirement;
    private boolean memberNotVisible;
    private String dvImage;
    private boolean isDvRequired;
    private String tripId;
    /**
     * First value both written to and read from the Parcel, so it anchors the position of every
     * value after it.
     */
    private int __v;
    private String jobId;
    private String preSpecialRate;
    /**
     * Pins the Gson JSON key; parceled as an int right after groupId.
     */
    @SerializedName("priority")
    private int priority;
    private boolean isEscort;
    /**
     * Pins the Gson JSON key; the boolean travels as one byte right after priority.
     */
    @SerializedName("isUp")
    private boolean isUp;
    private String specialRate;


    /**
     * Rebuilds trips through the Parcel constructor. The same creator is handed to
     * createTypedArrayList for groupTrips, so each child trip is rebuilt the same way, including
     * its own nested group list.
     */
    public static final Parcelable.Creator<TripInfo> CREATOR = new Parcelable.Creator<TripInfo>() {
        @Override
        public TripInfo createFromParcel(Parcel in) {
            return new TripInfo(in);
        }

        @Override
        public TripInfo[] newArray(int size) {
            return new TripInfo[size];
        }
    };
    private String tripRequirement;
    /**
     * Parceled with writeList and readArrayList rather than a typed list, so each element goes
     * through Parcel.writeValue and is rebuilt with FareCalculationsBean's class loader.
     */
    private List<FareCalculationsBean> fareFormat;
    private int noOfEscorts;
    private String escortName;
    private String escortRelation;
    private boolean isConfirmedTrip;
    private boolean isVipTrip;
    private String escortSignatureBase64;
    /**
     * Defaults to false for new instances; only the setter and the Parcel constructor change it.
     */
    private boolean isReadyForPickup = false;
    /**
     * Empty string rather than null for new instances, so callers can read it without a null check
     * unless a setter or JSON stores null.
     */
    private String readySince = "";
    /**
     * Separate from memberNotVisible; the two flags have their own accessors and their own byte in
     * the Parcel, and neither is derived from the other.
     */
    private boolean memberNotVisibleBoolean;
    private String etaEtdText = "";
    /**
     * Gson fills this from the JSON key gid, not from a key named groupId.
     */
    @SerializedName("gid")
    private String groupId;

    /**
     * No-argument constructor; Gson can use it, so the field initializers (empty groupTrips, empty
     * readySince and etaEtdText, zero driverToDropOffMiles) hold when the JSON leaves those keys
     * out.
     */
    public TripInfo() {

    }

    /**
     * Reads values in exactly the order writeToParcel writes them. Inserting, removing or
     * reordering a line here without the same change there shifts every later value onto the wrong
     * field or makes reads fail.
     */
    protected TripInfo(Parcel in) {
        __v = in.readInt();
        // Nested beans are read with their own class loaders so the Parcel can instantiate them; a
        // null written by writeParcelable comes back as null.
        noteInfoJob = in.readParcelable(NoteInfoJobBean.class.getClassLoader());
        jobFareDetail = in.readParcelable(JobFareDetailBean.class.getClassLoader());
        additionalInfoJob = in.readParcelable(AdditionalInfoJobBean.class.getClassLoader());
        jobFareFormula = in.readParcelable(JobFareFormulaBean.class.getClassLoader());
        trackInfoJob = in.readParcelable(TrackInfoJobBean.class.getClassLoader());
        company = in.readString();
        companyType = in.readString();
        driver_2 = in.readParcelable(DriverBean.class.getClassLoader());
        jobDestinationAddress = in.readString();
        jobOriginAddress = in.readString();
        scheduleTime = in.readString();
        _id = in.readString();
        jobId = in.readString();
        digitalOdometer = in.readParcelable(DigitalOdometerBean.class.getClassLoader());
        appointmentTime = in.readString();
        // Booleans travel as single bytes; any nonzero byte reads as true, and writeToParcel only
        // ever writes 1 or 0.
        isActive = in.readByte() != 0;
        copay = in.readDouble();
        takeSignaturesOnly = in.readByte() != 0;
        roundedOffMsg = in.readString();
        isRoundedOff = in.readByte() != 0;
        trackId = in.readString();
        formula = in.readParcelable(FormulaBean.class.getClassLoader());
        driverDevice = in.readString();
        clientDevice = in.readString();
        jobTransactionId = in.readString();
        jobPaymentStatus = in.readString();
        jobDisputed = in.readByte() != 0;
        priorityClient = in.readParcelable(PriorityClientBean.class.getClassLoader());
        // Reads the child trips with this class's own CREATOR, so the recursion depth matches
        // however deeply groups were nested when written.
        groupTrips = in.createTypedArrayList(CREATOR);
        jobCarType = in.readString();
        jobLastStatus = in.readString();
        jobStatus = in.readString();
        jobDestinationLatitude = in.readDouble();
        jobDestinationLongitude = in.readDouble();
        jobOriginLatitude = in.readDouble();
        jobOriginLongitude = in.readDouble();
        handsOnAssistance = in.readByte() != 0;
        isVerify = in.readByte() != 0;
        isSchedule = in.readByte() != 0;
        jobType = in.readString();
        fileType = in.readString();
        jobPaymentType = in.readString();
        passengerNumber = in.readInt();
        jobPassengerNumber = in.readInt();
        signatureImage = in.readString();
        created = in.readString();
        signatureType = in.readString();
        upFront = in.readByte() != 0;
        rating = in.readFloat();
        driverRating = in.readFloat();
        vehicleRating = in.readFloat();
        companyRating = in.readFloat();
        comment = in.readString();
        odometerBegin = in.readString();
        odometerStart = in.readString();
        odometerStop = in.readString();
        realOdometer = in.readInt();
        requiredOdometers = in.readInt();
        isOdometer = in.readByte() != 0;
        displayMode = in.readString();
        addProcessingFee = in.readByte() != 0;
        isEscort = in.readByte() != 0;
        noOfEscorts = in.readInt();
        escortName = in.readString();
        escortRelation = in.readString();
        escortSignatureBase64 = in.readString();
        tripId = in.readString();
        specialRate = in.readString();
        preSpecialRate = in.readString();
        tripRequirement = in.readString();
        alcTripRequirement = in.readString();
        isConfirmedTrip = in.readByte() != 0;
        isVipTrip = in.readByte() != 0;
        memberNotVisible = in.readByte() != 0;
        isMemberLoading = in.readByte() != 0;
        memberNotVisibleBoolean = in.readByte() != 0;
        groupId = in.readString();
        priority = in.readInt();
        isUp = in.readByte() != 0;
        isDvRequired = in.readByte() != 0;
        dvImage = in.readString();
        driverToDropOffMiles = in.readDouble();
        isReadyForPickup = in.readByte() != 0;
        readySince = in.readString();
        // Reads back the list written by writeList; a null list comes back as null, not as an
        // empty list.
        fareFormat = in.readArrayList(FareCalculationsBean.class.getClassLoader());
        etaEtdText = in.readString();
    }

    public List<TripInfo> getGroupTrips() {
        return groupTrips;
    }

    /**
     * Stores the given list itself, so later changes made by the caller to that list are seen by
     * this trip and are parceled.
     */
    public void setGroupTrips(List<TripInfo> groupTrips) {
        this.groupTrips = groupTrips;
    }

    public boolean isUp() {
        return isUp;
    }

    public void setUp(boolean up) {
        isUp = up;
    }

    public String getEtaEtdText() {
        return etaEtdText;
    }

    public void setEtaEtdText(String etaEtdText) {
        this.etaEtdText = etaEtdText;
    }

    /**
     * Returns a short code, not the stored text: "door to door" in any letter case gives DTD,
     * "Curb to Curb" gives CTC, and null, empty or any other text gives an empty string. The raw
     * text, not the code, is what gets parceled.
     */
    public String getAlcTripRequirement() {
        String reqId = "";
        if (alcTripRequirement != null && !alcTripRequirement.isEmpty()) {
            if (alcTripRequirement.equalsIgnoreCase("Door to Door")) {
                reqId = "DTD";
            } else if (alcTripRequirement.equalsIgnoreCase("Curb to Curb")) {
                reqId = "CTC";
            }
        }
        return reqId;
    }

    public void setAlcTripRequirement(String alcTripRequirement) {
        this.alcTripRequirement = alcTripRequirement;
    }

    public String getTripId() {
        return tripId;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public int get__v() {
        return __v;
    }

    public void set__v(int __v) {
        this.__v = __v;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    /**
     * Same field as getNoteInfoJob; both pairs of accessors read and write noteInfoJob.
     */
    public NoteInfoJobBean getNoteInfoJobBean() {
        return noteInfoJob;
    }

    public void setNoteInfoJobBean(NoteInfoJobBean noteInfoJob) {
        this.noteInfoJob = noteInfoJob;
    }

    /**
     * Same field as getJobFareDetail.
     */
    public JobFareDetailBean getJobFareDetailBean() {
        return jobFareDetail;
    }

    public void setJobFareDetailBean(JobFareDetailBean jobFareDetail) {
        this.jobFareDetail = jobFareDetail;
    }

    public String getFileType() {
        return fileType;
    }

    public void setFileType(String fileType) {
        this.fileType = fileType;
    }

    public String getTripRequirement() {
        return tripRequirement;
    }

    public void setTripRequirement(String tripRequirement) {
        this.tripRequirement = tripRequirement;
    }

    /**
     * Same field as getAdditionalInfoJob.
     */
    public AdditionalInfoJobBean getAdditionalInfoJobBean() {
        return additionalInfoJob;
    }

    public void setAdditionalInfoJobBean(AdditionalInfoJobBean additionalInfoJob) {
        this.additionalInfoJob = additionalInfoJob;
    }

    /**
     * Same field as getJobFareFormula.
     */
    public JobFareFormulaBean getJobFareBean() {
        return jobFareFormula;
    }

    public void setJobFareBean(JobFareFormulaBean jobFareFormula) {
        this.jobFareFormula = jobFareFormula;
    }

    /**
     * Same field as getTrackInfoJob.
     */
    public TrackInfoJobBean getTrackInfoJobBean() {
        return trackInfoJob;
    }

    public void setTrackInfoJobBean(TrackInfoJobBean trackInfoJob) {
        this.trackInfoJob = trackInfoJob;
    }

    public String getCompany() {
        return company;
    }

    public void setCompany(String company) {
        this.company = company;
    }

    public String getCompanyType() {
        return companyType;
    }

    public void setCompanyType(String companyType) {
        this.companyType = companyType;
    }

    /**
     * Same field as getDriver; both pairs of accessors use driver_2.
     */
    public DriverBean getDriverBean() {
        return driver_2;
    }

    public void setDriverBean(DriverBean driver) {
        this.driver_2 = driver;
    }

    public String getJobDestinationAddress() {
        return jobDestinationAddress;
    }

    public void setJobDestinationAddress(String jobDestinationAddress) {
        this.jobDestinationAddress = jobDestinationAddress;
    }

    public String getJobOriginAddress() {
        return jobOriginAddress;
    }

    public void setJobOriginAddress(String jobOriginAddress) {
        this.jobOriginAddress = jobOriginAddress;
    }

    public String getScheduleTime() {
        return scheduleTime;
    }

    public void setScheduleTime(String scheduleTime) {
        this.scheduleTime = scheduleTime;
    }

    /**
     * Same field as get_id.
     */
    public String getId() {
        return _id;
    }

    public void setId(String _id) {
        this._id = _id;
    }

    /**
     * Same field as getDigitalOdometer.
     */
    public DigitalOdometerBean getDigitalOdometerBean() {
        return digitalOdometer;
    }

    public void setDigitalOdometerBean(DigitalOdometerBean digitalOdometer) {
        this.digitalOdometer = digitalOdometer;
    }

    public String getOdometerStop() {
        return odometerStop;
    }

    public void setOdometerStop(String odometerStop) {
        this.odometerStop = odometerStop;
    }

    public String getOdometerStart() {
        return odometerStart;
    }

    public void setOdometerStart(String odometerStart) {
        this.odometerStart = odometerStart;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    /**
     * Same field as isActive().
     */
    public boolean isIsActive() {
        return isActive;
    }

    public void setIsActive(boolean isActive) {
        this.isActive = isActive;
    }

    public double getCopay() {
        return copay;
    }

    public void setCopay(double copay) {
        this.copay = copay;
    }

    public boolean isTakeSignaturesOnly() {
        return takeSignaturesOnly;
    }

    /**
     * True only when signatureImage is non-null and has at least one character; it does not look
     * at signatureType or escortSignatureBase64.
     */
    public boolean hasSignatures() {
        return signatureImage != null && signatureImage.length() != 0;
    }

    /**
     * Separate stored flag; it is not computed from requiredOdometers, so it can disagree with
     * isBeginOdometer and isCancelOdometer.
     */
    public boolean isOdometer() {
        return isOdometer;
    }

    /**
     * True when requiredOdometers is 3 or 5. For example, 5 makes both this and isCancelOdometer
     * true, 4 makes only isCancelOdometer true, and 0 makes neither true.
     */
    public boolean isBeginOdometer() {
        return requiredOdometers == 3 || requiredOdometers == 5;
    }

    /**
     * True when requiredOdometers is 4 or 5; 3 alone returns false here.
     */
    public boolean isCancelOdometer() {
        return requiredOdometers == 4 || requiredOdometers == 5;
    }

    public void setOdometer(boolean odometer) {
        isOdometer = odometer;
    }

    public void setTakeSignaturesOnly(boolean takeSignaturesOnly) {
        this.takeSignaturesOnly = takeSignaturesOnly;
    }

    public String getRoundedOffMsg() {
        return roundedOffMsg;
    }

    public void setRoundedOffMsg(String roundedOffMsg) {
        this.roundedOffMsg = roundedOffMsg;
    }

    /**
     * Same field as isRoundedOff().
     */
    public boolean isIsRoundedOff() {
        return isRoundedOff;
    }

    public void setIsRoundedOff(boolean isRoundedOff) {
        this.isRoundedOff = isRoundedOff;
    }

    public String getTrackId() {
        return trackId;
    }

    public void setTrackId(String trackId) {
        this.trackId = trackId;
    }

    /**
     * When no formula is stored, creates one with all four charge values at 0.0 and keeps it, so
     * this never returns null. Later calls to getFormula, and writeToParcel, then see that same
     * object; getFormula by itself never creates one.
     */
    public FormulaBean getFormulaBean() {
        if (formula == null) {
            formula = new FormulaBean();
            formula.setCompanyInTake(0.0);
            formula.setServiceCharge(0.0);
            formula.setServiceMinimumCharge(0.0);
            formula.setServiceMinimumLimit(0.0);
        }
        return formula;
    }

    public void setFormulaBean(FormulaBean formula) {
        this.formula = formula;
    }

    public String getDriverDevice() {
        return driverDevice;
    }

    public void setDriverDevice(String driverDevice) {
        this.driverDevice = driverDevice;
    }

    public String getClientDevice() {
        return clientDevice;
    }

    public void setClientDevice(String clientDevice) {
        this.clientDevice = clientDevice;
    }

    public String getJobTransactionId() {
        return jobTransactionId;
    }

    public void setJobTransactionId(String jobTransactionId) {
        this.jobTransactionId = jobTransactionId;
    }

    public String getJobPaymentStatus() {
        return jobPaymentStatus;
    }

    public void setJobPaymentStatus(String jobPaymentStatus) {
        this.jobPaymentStatus = jobPaymentStatus;
    }

    public boolean isJobDisputed() {
        return jobDisputed;
    }

    public void setJobDisputed(boolean jobDisputed) {
        this.jobDisputed = jobDisputed;
    }

    /**
     * Same field as getPriorityClient.
     */
    public PriorityClientBean getPriorityClientBean() {
        return priorityClient;
    }

    public void setPriorityClientBean(PriorityClientBean priorityClient) {
        this.priorityClient = priorityClient;
    }

    public String getJobCarType() {
        return jobCarType;
    }

    public void setJobCarType(String jobCarType) {
        this.jobCarType = jobCarType;
    }

    public String getJobLastStatus() {
        return jobLastStatus;
    }

    public void setJobLastStatus(String jobLastStatus) {
        this.jobLastStatus = jobLastStatus;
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

    public boolean isHandsOnAssistance() {
        return handsOnAssistance;
    }

    public void setHandsOnAssistance(boolean handsOnAssistance) {
        this.handsOnAssistance = handsOnAssistance;
    }

    /**
     * Same field as isVerify().
     */
    public boolean isIsVerify() {
        return isVerify;
    }

    public void setIsVerify(boolean isVerify) {
        this.isVerify = isVerify;
    }

    /**
     * Same field as isSchedule().
     */
    public boolean isIsSchedule() {
        return isSchedule;
    }

    public void setIsSchedule(boolean isSchedule) {
        this.isSchedule = isSchedule;
    }

    public String getJobType() {
        return jobType;
    }

    public void setJobType(String jobType) {
        this.jobType = jobType;
    }

    public String getJobPaymentType() {
        return jobPaymentType;
    }

    public void setJobPaymentType(String jobPaymentType) {
        this.jobPaymentType = jobPaymentType;
    }

    public int getPassengerNumber() {
        return passengerNumber;
    }

    public void setPassengerNumber(int passengerNumber) {
        this.passengerNumber = passengerNumber;
    }

    public String getSignatureImage() {
        return signatureImage;
    }

    public void setSignatureImage(String signatureImage) {
        this.signatureImage = signatureImage;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public boolean isUpFront() {
        return upFront;
    }

    public void setUpFront(boolean upFront) {
        this.upFront = upFront;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

    public String getComment() {
        return comment;
    }

    public void setComment(String comment) {
        this.comment = comment;
    }

    /**
     * Returns the stored list itself, which may be null; changes made through it alter this trip's
     * fare list.
     */
    public List<FareCalculationsBean> getFareFormat() {
        return fareFormat;
    }

    public void setFareFormat(List<FareCalculationsBean> fareFormat) {
        this.fareFormat = fareFormat;
    }

    public void setClientBean(PassengerClientBean clientBean) {

    }

    public PassengerClientBean getClientBean() {
        PassengerClientBean c = new PassengerClientBean();
        c.setContactNumber("1234567890");
        c.setDisplayName("Test");
        c.setId("1");
        c.setProfileImageURL("");
        return c;
    }

    public String getDisplayMode() {
        return displayMode;
    }

    public void setDisplayMode(String displayMode) {
        this.displayMode = displayMode;
    }

    public String getOdometerBegin() {
        return odometerBegin;
    }

    public void setOdometerBegin(String odometerBegin) {
        this.odometerBegin = odometerBegin;
    }

    public int getRequiredOdometers() {
        return requiredOdometers;
    }

    public void setRequiredOdometers(int requiredOdometers) {
        this.requiredOdometers = requiredOdometers;
    }

    public boolean isAddProcessingFee() {
        return addProcessingFee;
    }

    public void setAddProcessingFee(boolean addProcessingFee) {
        this.addProcessingFee = addProcessingFee;
    }

    public int getRealOdometer() {
        return realOdometer;
    }

    public void setRealOdometer(int realOdometer) {
        this.realOdometer = realOdometer;
    }

    public int getJobPassengerNumber() {
        return jobPassengerNumber;
    }

    public void setJobPassengerNumber(int jobPassengerNumber) {
        this.jobPassengerNumber = jobPassengerNumber;
    }

    public String getSignatureType() {
        return signatureType;
    }

    public void setSignatureType(String signatureType) {
        this.signatureType = signatureType;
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

    public boolean isEscort() {
        return isEscort;
    }

    public void setEscort(boolean escort) {
        isEscort = escort;
    }

    public String getEscortName() {
        return escortName;
    }

    public void setEscortName(String escortName) {
        this.escortName = escortName;
    }

    public String getEscortRelation() {
        return escortRelation;
    }

    public void setEscortRelation(String escortRelation) {
        this.escortRelation = escortRelation;
    }

    public float getDriverRating() {
        return driverRating;
    }

    public void setDriverRating(float driverRating) {
        this.driverRating = driverRating;
    }

    public float getVehicleRating() {
        return vehicleRating;
    }

    public void setVehicleRating(float vehicleRating) {
        this.vehicleRating = vehicleRating;
    }

    public float getCompanyRating() {
        return companyRating;
    }

    public void setCompanyRating(float companyRating) {
        this.companyRating = companyRating;
    }

    /**
     * Same field as isConfirmedTrip().
     */
    public boolean isConfirmed() {
        return isConfirmedTrip;
    }

    public void setConfirmed(boolean confirmed) {
        isConfirmedTrip = confirmed;
    }

    /**
     * Same field as isVipTrip().
     */
    public boolean isVIP() {
        return isVipTrip;
    }

    public void setVIP(boolean vIP) {
        isVipTrip = vIP;
    }

    public int getNoOfEscorts() {
        return noOfEscorts;
    }

    public void setNoOfEscorts(int noOfEscorts) {
        this.noOfEscorts = noOfEscorts;
    }

    /**
     * Builds one display string in a fixed order: escort count, one confirmed/VIP line, then
     * company note, note, biller note, driver note and, for dispatchers only, the dispatch note.
     * Only the note is trimmed; the others are appended as stored. For example, with no escorts,
     * both flags false, company note "A" and note " B ", the result is "Company / Driver
     * Notes:\nA\n\nFor Driver:\nB".
     */
    public String getTripCombineNotes() {
        String notes = "";
        // Zero or negative escort counts add nothing; a positive count adds its line followed by a
        // blank line.
        if (noOfEscorts > 0) {
            notes += "Escorts: " + noOfEscorts + "\n\n";
        }

        // At most one of the three lines is added, chosen by the two flags; when both flags are
        // false, no line is added.
        if (isConfirmedTrip && isVipTrip) {
            notes += "This is a VIP trip confirmed with Member\n\n";
        } else if (!isConfirmedTrip && isVipTrip) {
            notes += "This is a VIP Trip\n\n";
        } else if (isConfirmedTrip && !isVipTrip) {
            notes += "This is a confirmed trip with Member\n\n";
        }

        // Without a note bean, only the escort and flag lines can appear, and the user role is
        // never looked up.
        if (noteInfoJob != null) {

            // Added without a leading separator; any earlier escort or flag text already ends with
            // a blank line.
            if (noteInfoJob.getCompanyNote() != null && noteInfoJob.getCompanyNote().length() > 0) {
                notes += "Company / Driver Notes:" + "\n" + noteInfoJob.getCompanyNote();

            }
            if (noteInfoJob.getNote() != null && noteInfoJob.getNote().length() > 0) {
                // The separator depends on whether anything precedes this section, so the result
                // never starts with blank lines.
                if (notes.length() > 0) {
                    notes += "\n\n" + "For Driver:\n" + noteInfoJob.getNote().trim();
                } else {
                    notes += "For Driver:\n" + noteInfoJob.getNote().trim();
                }
            }

            // The same pattern as the note above, but the biller note is appended untrimmed.
            if (noteInfoJob.getBillerNote() != null && noteInfoJob.getBillerNote().length() > 0) {
                if (notes.length() > 0) {
                    notes += "\n\nBiller Notes:\n" + noteInfoJob.getBillerNote();
                } else {
                    notes += "Biller Notes:\n" + noteInfoJob.getBillerNote();
                }
            }
            // Appended untrimmed, after the biller note and before any dispatch note.
            if (noteInfoJob.getDriverNote() != null && noteInfoJob.getDriverNote().length() > 0) {
                if (notes.length() > 0) {
                    notes += "\n\nDriver Notes:\n" + noteInfoJob.getDriverNote();
                } else {
                    notes += "Driver Notes:\n" + noteInfoJob.getDriverNote();
                }
            }

            // Dispatcher notes are only shown to users with the dispatcher role
            if (UserData.getUser(MyApplication.getApplication().getApplicationContext()).getProfileRole().equalsIgnoreCase("dispatcher")) {
                // Reached only when the current user's profile role equals dispatcher, ignoring
                // case; the role is fetched again on every call and not cached on the trip.
                if (noteInfoJob.getDispatchNoteTwo() != null && noteInfoJob.getDispatchNoteTwo().length() > 0) {
                    if (notes.length() > 0) {
                        notes += "\n\nDispatcher Notes:\n" + noteInfoJob.getDispatchNoteTwo();
                    } else {
                        notes += "Dispatcher Notes:\n" + noteInfoJob.getDispatchNoteTwo();
                    }
                }

            }
        }
        // An empty string, never null, when no escort count, flag or note applies.
        return notes;
    }

    public boolean isDvRequired() {
        return isDvRequired;
    }

    public void setDvRequired(boolean dvRequired) {
        isDvRequired = dvRequired;
    }

    public String getDvImage() {
        return dvImage;
    }

    public void setDvImage(String dvImage) {
        this.dvImage = dvImage;
    }

    public double getDriverToDropOffMiles() {
        return driverToDropOffMiles;
    }

    public void setDriverToDropOffMiles(double driverToDropOffMiles) {
        this.driverToDropOffMiles = driverToDropOffMiles;
    }

    public String getEscortSignatureBase64() {
        return escortSignatureBase64;
    }

    public void setEscortSignatureBase64(String escortSignatureBase64) {
        this.escortSignatureBase64 = escortSignatureBase64;
    }

    public boolean isMemberNotVisible() {
        return memberNotVisible;
    }

    public void setMemberNotVisible(boolean memberNotVisible) {
        this.memberNotVisible = memberNotVisible;
    }

    public boolean isReadyForPickup() {
        return isReadyForPickup;
    }

    public void setReadyForPickup(boolean readyForPickup) {
        isReadyForPickup = readyForPickup;
    }

    public String getReadySince() {
        return readySince;
    }

    public void setReadySince(String readySince) {
        this.readySince = readySince;
    }

    /**
     * Stored flag that is parceled like the others; nothing else in this class reads or sets it.
     */
    public boolean isMemberLoading() {
        return isMemberLoading;
    }

    public void setMemberLoading(boolean memberLoading) {
        isMemberLoading = memberLoading;
    }

    /**
     * Zero signals that no file descriptors are among the parceled values.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes every instance field in the order the Parcel constructor reads them. A new field must
     * be added at the same position in both methods, with matching types: readInt for writeInt, a
     * byte for each boolean, and so on. Nested beans go through writeParcelable, which records
     * their class so null values round-trip as null.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(__v);
        dest.writeParcelable(noteInfoJob, flags);
        dest.writeParcelable(jobFareDetail, flags);
        dest.writeParcelable(additionalInfoJob, flags);
        dest.writeParcelable(jobFareFormula, flags);
        dest.writeParcelable(trackInfoJob, flags);
        dest.writeString(company);
        dest.writeString(companyType);
        dest.writeParcelable(driver_2, flags);
        dest.writeString(jobDestinationAddress);
        dest.writeString(jobOriginAddress);
        dest.writeString(scheduleTime);
        dest.writeString(_id);
        dest.writeString(jobId);
        dest.writeParcelable(digitalOdometer, flags);
        dest.writeString(appointmentTime);
        // A boolean becomes the byte 1 or 0 and is read back by comparing it with zero.
        dest.writeByte((byte) (isActive ? 1 : 0));
        dest.writeDouble(copay);
        dest.writeByte((byte) (takeSignaturesOnly ? 1 : 0));
        dest.writeString(roundedOffMsg);
        dest.writeByte((byte) (isRoundedOff ? 1 : 0));
        dest.writeString(trackId);
        // Writes the field directly, so it is null here unless a formula was set or getFormulaBean
        // has already created the zero-valued one.
        dest.writeParcelable(formula, flags);
        dest.writeString(driverDevice);
        dest.writeString(clientDevice);
        dest.writeString(jobTransactionId);
        dest.writeString(jobPaymentStatus);
        dest.writeByte((byte) (jobDisputed ? 1 : 0));
        dest.writeParcelable(priorityClient, flags);
        // Each child trip is written with its own writeToParcel, so nested groups are handled
        // recursively; a null list is written as a marker that reads back as null.
        dest.writeTypedList(groupTrips);
        dest.writeString(jobCarType);
        dest.writeString(jobLastStatus);
        dest.writeString(jobStatus);
        dest.writeDouble(jobDestinationLatitude);
        dest.writeDouble(jobDestinationLongitude);
        dest.writeDouble(jobOriginLatitude);
        dest.writeDouble(jobOriginLongitude);
        dest.writeByte((byte) (handsOnAssistance ? 1 : 0));
        dest.writeByte((byte) (isVerify ? 1 : 0));
        dest.writeByte((byte) (isSchedule ? 1 : 0));
        dest.writeString(jobType);
        dest.writeString(fileType);
        dest.writeString(jobPaymentType);
        dest.writeInt(passengerNumber);
        dest.writeInt(jobPassengerNumber);
        dest.writeString(signatureImage);
        dest.writeString(created);
        dest.writeString(signatureType);
        dest.writeByte((byte) (upFront ? 1 : 0));
        dest.writeFloat(rating);
        dest.writeFloat(driverRating);
        dest.writeFloat(vehicleRating);
        dest.writeFloat(companyRating);
        dest.writeString(comment);
        dest.writeString(odometerBegin);
        dest.writeString(odometerStart);
        dest.writeString(odometerStop);
        dest.writeInt(realOdometer);
        dest.writeInt(requiredOdometers);
        dest.writeByte((byte) (isOdometer ? 1 : 0));
        dest.writeString(displayMode);
        dest.writeByte((byte) (addProcessingFee ? 1 : 0));
        dest.writeByte((byte) (isEscort ? 1 : 0));
        dest.writeInt(noOfEscorts);
        dest.writeString(escortName);
        dest.writeString(escortRelation);
        dest.writeString(escortSignatureBase64);
        dest.writeString(tripId);
        dest.writeString(specialRate);
        dest.writeString(preSpecialRate);
        dest.writeString(tripRequirement);
        // Writes the raw stored requirement text, not the DTD/CTC code that its getter returns.
        dest.writeString(alcTripRequirement);
        dest.writeByte((byte) (isConfirmedTrip ? 1 : 0));
        dest.writeByte((byte) (isVipTrip ? 1 : 0));
        dest.writeByte((byte) (memberNotVisible ? 1 : 0));
        dest.writeByte((byte) (isMemberLoading ? 1 : 0));
        dest.writeByte((byte) (memberNotVisibleBoolean ? 1 : 0));
        dest.writeString(groupId);
        dest.writeInt(priority);
        dest.writeByte((byte) (isUp ? 1 : 0));
        dest.writeByte((byte) (isDvRequired ? 1 : 0));
        dest.writeString(dvImage);
        dest.writeDouble(driverToDropOffMiles);
        dest.writeByte((byte) (isReadyForPickup ? 1 : 0));
        dest.writeString(readySince);
        // Elements go through Parcel.writeValue one by one, matching readArrayList on the read
        // side.
        dest.writeList(fareFormat);
        // Last value in the stream; a new field added after it must also be read after etaEtdText
        // in the constructor.
        dest.writeString(etaEtdText);
    }

    /**
     * Independent of isMemberNotVisible; each reads its own field.
     */
    public boolean isMemberNotVisibleBoolean() {
        return memberNotVisibleBoolean;
    }

    public void setMemberNotVisibleBoolean(boolean memberNotVisibleBoolean) {
        this.memberNotVisibleBoolean = memberNotVisibleBoolean;
    }

    public NoteInfoJobBean getNoteInfoJob() {
        return noteInfoJob;
    }

    public void setNoteInfoJob(NoteInfoJobBean noteInfoJob) {
        this.noteInfoJob = noteInfoJob;
    }

    public JobFareDetailBean getJobFareDetail() {
        return jobFareDetail;
    }

    public void setJobFareDetail(JobFareDetailBean jobFareDetail) {
        this.jobFareDetail = jobFareDetail;
    }

    public AdditionalInfoJobBean getAdditionalInfoJob() {
        return additionalInfoJob;
    }

    public void setAdditionalInfoJob(AdditionalInfoJobBean additionalInfoJob) {
        this.additionalInfoJob = additionalInfoJob;
    }

    public JobFareFormulaBean getJobFareFormula() {
        return jobFareFormula;
    }

    public void setJobFareFormula(JobFareFormulaBean jobFareFormula) {
        this.jobFareFormula = jobFareFormula;
    }

    public TrackInfoJobBean getTrackInfoJob() {
        return trackInfoJob;
    }

    public void setTrackInfoJob(TrackInfoJobBean trackInfoJob) {
        this.trackInfoJob = trackInfoJob;
    }

    /**
     * Same field as getDriverBean.
     */
    public DriverBean getDriver() {
        return driver_2;
    }

    public void setDriver(DriverBean driver) {
        this.driver_2 = driver;
    }

    /**
     * Same field as getId.
     */
    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public DigitalOdometerBean getDigitalOdometer() {
        return digitalOdometer;
    }

    public void setDigitalOdometer(DigitalOdometerBean digitalOdometer) {
        this.digitalOdometer = digitalOdometer;
    }

    /**
     * Same field as isIsActive.
     */
    public boolean isActive() {
        return isActive;
    }

    public void setActive(boolean active) {
        isActive = active;
    }

    public boolean isRoundedOff() {
        return isRoundedOff;
    }

    public void setRoundedOff(boolean roundedOff) {
        isRoundedOff = roundedOff;
    }

    /**
     * Returns the field as it is, which is null when nothing was set and getFormulaBean has not
     * yet run.
     */
    public FormulaBean getFormula() {
        return formula;
    }

    public void setFormula(FormulaBean formula) {
        this.formula = formula;
    }

    /**
     * Same field as getPriorityClientBean.
     */
    public PriorityClientBean getPriorityClient() {
        return priorityClient;
    }

    public void setPriorityClient(PriorityClientBean priorityClient) {
        this.priorityClient = priorityClient;
    }

    /**
     * Same field as isIsVerify.
     */
    public boolean isVerify() {
        return isVerify;
    }

    public void setVerify(boolean verify) {
        isVerify = verify;
    }

    /**
     * Same field as isIsSchedule.
     */
    public boolean isSchedule() {
        return isSchedule;
    }

    public void setSchedule(boolean schedule) {
        isSchedule = schedule;
    }

    /**
     * Same field as isConfirmed; getTripCombineNotes also reads it.
     */
    public boolean isConfirmedTrip() {
        return isConfirmedTrip;
    }

    public void setConfirmedTrip(boolean confirmedTrip) {
        isConfirmedTrip = confirmedTrip;
    }

    /**
     * Same field as isVIP; getTripCombineNotes also reads it.
     */
    public boolean isVipTrip() {
        return isVipTrip;
    }

    public void setVipTrip(boolean vipTrip) {
        isVipTrip = vipTrip;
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

    /**
     * Supplies the note sections for getTripCombineNotes; when it is null, that method skips all
     * note sections and the role check.
     */
    private NoteInfoJobBean noteInfoJob;
    private JobFareDetailBean jobFareDetail;
    private AdditionalInfoJobBean additionalInfoJob;
    private JobFareFormulaBean jobFareFormula;
    private TrackInfoJobBean trackInfoJob;
    private String companyType;
    private DriverBean driver_2;
    private String jobDestinationAddress;
    private String jobOriginAddress;
    /**
     * Read and written by both getId/setId and get_id/set_id.
     */
    private String _id;
    private DigitalOdometerBean digitalOdometer;
    private String appointmentTime;
    /**
     * Read and written by both isIsActive/setIsActive and isActive/setActive.
     */
    private boolean isActive;
    private double copay;
    private boolean takeSignaturesOnly;
    private String roundedOffMsg;
    private boolean isRoundedOff;
    private String trackId;
    /**
     * Null until it is set or until getFormulaBean fills it with a zero-valued bean.
     */
    private FormulaBean formula;
    private String driverDevice;
    private String clientDevice;
    private String jobTransactionId;
    private String jobPaymentStatus;
    private boolean jobDisputed;
    private PriorityClientBean priorityClient;
    private String jobCarType;
    private String jobLastStatus;
    private String jobStatus;
    private double jobDestinationLatitude;
    private double jobDestinationLongitude;
    private double jobOriginLatitude;
    private double jobOriginLongitude;
    private boolean handsOnAssistance;
    private boolean isVerify;
    private boolean isSchedule;
    private String jobType;
    private String fileType;
    private String jobPaymentType;
    private int passengerNumber;
    private int jobPassengerNumber;
    /**
     * hasSignatures depends only on this field being non-null and non-empty.
     */
    private String signatureImage;
    private String created;
    private String signatureType;
    private boolean upFront;
    private float rating;
    private float driverRating;
    private float vehicleRating;
    private float companyRating;
    private String comment;
    private String odometerBegin;
    private String odometerStart;
    private String odometerStop;
    private int realOdometer;
    private String scheduleTime;
    private String company;
    /**
     * Only the values 3, 4 and 5 change the begin and cancel odometer checks; any other value
     * makes both checks false.
     */
    private int requiredOdometers;
    /**
     * Stored on its own, with no link to requiredOdometers.
     */
    private boolean isOdometer;
    private String displayMode;
    private boolean addProcessingFee;
    private boolean isMemberLoading;


}
