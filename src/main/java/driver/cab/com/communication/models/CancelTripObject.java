/*
 * Carries a cancelled or dropped trip between Android components as a parcel. The no-argument
 * constructor and the setters fill it, and writeToParcel flattens every field in one fixed order.
 * CREATOR rebuilds the object through the protected Parcel constructor, which reads the fields
 * back in that same order. The nested PriorityClient is flattened inside it in the same way. A new
 * field has to go at the same position in both writeToParcel and the Parcel constructor.
 */
package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * A trip cancelled or dropped from the dispatch panel, as the socket sends it.
 */
public class CancelTripObject implements Parcelable {

    private boolean success;
    private String title;
    private String message;
    private String jobId;
    private String assignId;
    private String internalCode;
    private String jobOriginAddress;
    /**
     * May be null: writeParcelable records the null, and readParcelable returns null for it.
     */
    private PriorityClient priorityClient;
    private boolean dontShowAlert;

    /**
     * Leaves every field at its default: both flags false and every reference null.
     */
    public CancelTripObject() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel wrote them. A mismatch shifts every
     * later read. For example, swapping the title and message reads would give title the message
     * text, and the error would not show at the changed field.
     */
    protected CancelTripObject(Parcel in) {
        success = in.readByte() != 0;
        title = in.readString();
        message = in.readString();
        jobId = in.readString();
        assignId = in.readString();
        internalCode = in.readString();
        jobOriginAddress = in.readString();
        // The class loader of PriorityClient lets readParcelable find that class's CREATOR when
        // the parcel is read.
        priorityClient = in.readParcelable(PriorityClient.class.getClassLoader());
        dontShowAlert = in.readByte() != 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // A boolean goes in as one byte, 1 for true and 0 for false, and the reader's != 0 test
        // turns it back into a boolean; dontShowAlert at the end uses the same scheme.
        dest.writeByte((byte) (success ? 1 : 0));
        dest.writeString(title);
        dest.writeString(message);
        dest.writeString(jobId);
        dest.writeString(assignId);
        dest.writeString(internalCode);
        dest.writeString(jobOriginAddress);
        // The caller's flags are passed on, so the nested object is written under the same write
        // mode.
        dest.writeParcelable(priorityClient, flags);
        dest.writeByte((byte) (dontShowAlert ? 1 : 0));
    }

    @Override
    public int describeContents() {
        // No file descriptors are held, so no special content flags are reported.
        return 0;
    }

    /**
     * The Android framework looks up this public static field named CREATOR to rebuild instances.
     * createFromParcel delegates to the Parcel constructor, and newArray makes typed arrays of the
     * requested size.
     */
    public static final Creator<CancelTripObject> CREATOR = new Creator<CancelTripObject>() {
        @Override
        public CancelTripObject createFromParcel(Parcel in) {
            return new CancelTripObject(in);
        }

        @Override
        public CancelTripObject[] newArray(int size) {
            return new CancelTripObject[size];
        }
    };

    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String getJobId() {
        return jobId;
    }

    public void setJobId(String jobId) {
        this.jobId = jobId;
    }

    public String getAssignId() {
        return assignId;
    }

    public void setAssignId(String assignId) {
        this.assignId = assignId;
    }

    public String getInternalCode() {
        return internalCode;
    }

    public void setInternalCode(String internalCode) {
        this.internalCode = internalCode;
    }

    public String getJobOriginAddress() {
        return jobOriginAddress;
    }

    public void setJobOriginAddress(String jobOriginAddress) {
        this.jobOriginAddress = jobOriginAddress;
    }

    public PriorityClient getPriorityClient() {
        return priorityClient;
    }

    public void setPriorityClient(PriorityClient priorityClient) {
        this.priorityClient = priorityClient;
    }

    public boolean isDontShowAlert() {
        return dontShowAlert;
    }

    public void setDontShowAlert(boolean dontShowAlert) {
        this.dontShowAlert = dontShowAlert;
    }

    /**
     * A client attached to the trip. It parcels displayName and then contactNumber, and its Parcel
     * constructor reads them back in that order.
     */
    public static class PriorityClient implements Parcelable {

        private String displayName;
        private String contactNumber;

        public PriorityClient() {
        }

        protected PriorityClient(Parcel in) {
            displayName = in.readString();
            contactNumber = in.readString();
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(displayName);
            dest.writeString(contactNumber);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        public static final Creator<PriorityClient> CREATOR = new Creator<PriorityClient>() {
            @Override
            public PriorityClient createFromParcel(Parcel in) {
                return new PriorityClient(in);
            }

            @Override
            public PriorityClient[] newArray(int size) {
                return new PriorityClient[size];
            }
        };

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
