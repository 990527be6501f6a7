/*
 * Carries a fare estimate between Android components as a Parcelable: trip details, the pickup,
 * destination and current-position beans from FareParameters, and four LegBean figures for the
 * trip legs and their total. writeToParcel and the Parcel constructor walk the fields in exactly
 * the same order, and CREATOR rebuilds objects from that stream. LegBean is a nested Parcelable
 * with its own matching write and read pair. The no-argument constructor plus setters is how a
 * fresh estimate gets filled in before it is parceled.
 */
package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A fare estimate as the server computes it, kept as a card with an alarm for its pickup time.
 */
public class ServerFareCalculation implements Parcelable {

    /**
     * Written first and read first; zero until setAlarmId is called, since the no-argument
     * constructor leaves it at the default.
     */
    private long alarmId;
    private String userId;
    private String name;
    private String contactNo;
    private String pickUpTime;
    private String appointmentTime;
    private String notes;
    private String state;
    private String type;
    private String vehicleType;
    private String numberOfPassenger;
    private boolean urgentTrip;
    private LegBean total;
    private FareParameters.JobPickUpBean pickUpBean;
    private FareParameters.JobDestinationBean destinationBean;
    private FareParameters.JobCurrentBean jobCurrentBean;
    private LegBean sourceToDestination;
    private LegBean currentToSource;
    private LegBean destinationToCurrent;

    /**
     * Leaves every field at its default (null, 0, false) for the setters to fill.
     */
    public ServerFareCalculation() {
    }

    /**
     * Reads fields in the same sequence writeToParcel writes them; swapping or adding a field on
     * one side only shifts every later value, e.g. reading pickUpTime before contactNo would put
     * the phone number in the time field.
     */
    protected ServerFareCalculation(Parcel in) {
        alarmId = in.readLong();
        userId = in.readString();
        name = in.readString();
        contactNo = in.readString();
        pickUpTime = in.readString();
        appointmentTime = in.readString();
        notes = in.readString();
        state = in.readString();
        type = in.readString();
        vehicleType = in.readString();
        numberOfPassenger = in.readString();
        // Any non-zero byte counts as true; writeToParcel only ever writes 1 or 0, so true goes
        // out as 1 and comes back true.
        urgentTrip = in.readByte() != 0;
        // readParcelable needs a class loader that can see the nested type, so each call uses the
        // loader of the class expected at that position; a null written by writeParcelable comes
        // back as null.
        total = in.readParcelable(LegBean.class.getClassLoader());
        pickUpBean = in.readParcelable(FareParameters.JobPickUpBean.class.getClassLoader());
        destinationBean = in.readParcelable(FareParameters.JobDestinationBean.class.getClassLoader());
        jobCurrentBean = in.readParcelable(FareParameters.JobCurrentBean.class.getClassLoader());
        sourceToDestination = in.readParcelable(LegBean.class.getClassLoader());
        currentToSource = in.readParcelable(LegBean.class.getClassLoader());
        destinationToCurrent = in.readParcelable(LegBean.class.getClassLoader());
    }

    /**
     * Strings may be null here, since Parcel.writeString records null and readString returns it;
     * nested beans may be null for the same reason through writeParcelable.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(alarmId);
        dest.writeString(userId);
        dest.writeString(name);
        dest.writeString(contactNo);
        dest.writeString(pickUpTime);
        dest.writeString(appointmentTime);
        dest.writeString(notes);
        dest.writeString(state);
        dest.writeString(type);
        dest.writeString(vehicleType);
        dest.writeString(numberOfPassenger);
        dest.writeByte((byte) (urgentTrip ? 1 : 0));
        // The flags are passed through unchanged to every nested bean.
        dest.writeParcelable(total, flags);
        dest.writeParcelable(pickUpBean, flags);
        dest.writeParcelable(destinationBean, flags);
        dest.writeParcelable(jobCurrentBean, flags);
        dest.writeParcelable(sourceToDestination, flags);
        dest.writeParcelable(currentToSource, flags);
        dest.writeParcelable(destinationToCurrent, flags);
    }

    /**
     * Zero means the parcel holds no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android looks up this static CREATOR field by name when unparceling; without it, reading the
     * object fails at runtime.
     */
    public static final Creator<ServerFareCalculation> CREATOR = new Creator<ServerFareCalculation>() {
        @Override
        public ServerFareCalculation createFromParcel(Parcel in) {
            return new ServerFareCalculation(in);
        }

        // Returns an array of nulls of the given size, as Parcelable array reading expects.
        @Override
        public ServerFareCalculation[] newArray(int size) {
            return new ServerFareCalculation[size];
        }
    };

    public long getAlarmId() {
        return alarmId;
    }

    public void setAlarmId(long alarmId) {
        this.alarmId = alarmId;
    }

    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getContactNo() {
        return contactNo;
    }

    public void setContactNo(String contactNo) {
        this.contactNo = contactNo;
    }

    public String getPickUpTime() {
        return pickUpTime;
    }

    public void setPickUpTime(String pickUpTime) {
        this.pickUpTime = pickUpTime;
    }

    public String getAppointmentTime() {
        return appointmentTime;
    }

    public void setAppointmentTime(String appointmentTime) {
        this.appointmentTime = appointmentTime;
    }

    public String getNotes() {
        return notes;
    }

    public void setNotes(String notes) {
        this.notes = notes;
    }

    public String getState() {
        return state;
    }

    public void setState(String state) {
        this.state = state;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getVehicleType() {
        return vehicleType;
    }

    public void setVehicleType(String vehicleType) {
        this.vehicleType = vehicleType;
    }

    public String getNumberOfPassenger() {
        return numberOfPassenger;
    }

    public void setNumberOfPassenger(String numberOfPassenger) {
        this.numberOfPassenger = numberOfPassenger;
    }

    public boolean isUrgentTrip() {
        return urgentTrip;
    }

    public void setUrgentTrip(boolean urgentTrip) {
        this.urgentTrip = urgentTrip;
    }

    public LegBean getTotal() {
        return total;
    }

    public void setTotal(LegBean total) {
        this.total = total;
    }

    public FareParameters.JobPickUpBean getPickUpBean() {
        return pickUpBean;
    }

    public void setPickUpBean(FareParameters.JobPickUpBean pickUpBean) {
        this.pickUpBean = pickUpBean;
    }

    public FareParameters.JobDestinationBean getDestinationBean() {
        return destinationBean;
    }

    public void setDestinationBean(FareParameters.JobDestinationBean destinationBean) {
        this.destinationBean = destinationBean;
    }

    public FareParameters.JobCurrentBean getJobCurrentBean() {
        return jobCurrentBean;
    }

    public void setJobCurrentBean(FareParameters.JobCurrentBean jobCurrentBean) {
        this.jobCurrentBean = jobCurrentBean;
    }

    public LegBean getSourceToDestination() {
        return sourceToDestination;
    }

    public void setSourceToDestination(LegBean sourceToDestination) {
        this.sourceToDestination = sourceToDestination;
    }

    public LegBean getCurrentToSource() {
        return currentToSource;
    }

    public void setCurrentToSource(LegBean currentToSource) {
        this.currentToSource = currentToSource;
    }

    public LegBean getDestinationToCurrent() {
        return destinationToCurrent;
    }

    public void setDestinationToCurrent(LegBean destinationToCurrent) {
        this.destinationToCurrent = destinationToCurrent;
    }

    /**
     * Holds three doubles for one leg, all 0.0 until set or read from a parcel. The outer class
     * uses this one type four times, for the total and for each leg, and nothing here computes the
     * total from the legs.
     */
    public static class LegBean implements Parcelable {

        private double totalMiles;
        private double totalTime;
        private double totaltRate;

        public LegBean() {
        }

        /**
         * Reads miles, time, then rate, matching writeToParcel; a LegBean written with 12.5, 30.0
         * and 18.75 reads back as exactly those doubles, since Parcel stores the full 64-bit
         * values.
         */
        protected LegBean(Parcel in) {
            totalMiles = in.readDouble();
            totalTime = in.readDouble();
            totaltRate = in.readDouble();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeDouble(totalMiles);
            dest.writeDouble(totalTime);
            dest.writeDouble(totaltRate);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Needed by the outer class's readParcelable calls to rebuild each leg.
         */
        public static final Creator<LegBean> CREATOR = new Creator<LegBean>() {
            @Override
            public LegBean createFromParcel(Parcel in) {
                return new LegBean(in);
            }

            @Override
            public LegBean[] newArray(int size) {
                return new LegBean[size];
            }
        };

        public double getTotalMiles() {
            return totalMiles;
        }

        public void setTotalMiles(double totalMiles) {
            this.totalMiles = totalMiles;
        }

        public double getTotalTime() {
            return totalTime;
        }

        public void setTotalTime(double totalTime) {
            this.totalTime = totalTime;
        }

        public double getTotaltRate() {
            return totaltRate;
        }

        public void setTotaltRate(double totaltRate) {
            this.totaltRate = totaltRate;
        }
    }
}
