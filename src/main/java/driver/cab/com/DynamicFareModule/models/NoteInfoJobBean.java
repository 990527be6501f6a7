/*
 * Holds the free-text notes attached to a trip and passes them between Android components as a
 * Parcelable. The Parcel constructor and writeToParcel move the six strings in one fixed order,
 * and the getters and setters read or replace each one in place.
 */
package driver.cab.com.DynamicFareModule.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Notes a trip carries for the driver, the company, the biller and the dispatcher.
 */
public class NoteInfoJobBean implements Parcelable {

    /**
     * Any of these notes may be null; Parcel.writeString and readString carry null through
     * unchanged, so a caller still has to check before showing one.
     */
    private String note;
    private String companyNote;
    private String billerNote;
    private String driverNote;
    private String dispatchNoteTwo;
    private String combineNotes;

    public NoteInfoJobBean() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. Adding, removing or
     * reordering a field means changing both methods together, or each later string lands in the
     * wrong field.
     */
    protected NoteInfoJobBean(Parcel in) {
        note = in.readString();
        companyNote = in.readString();
        billerNote = in.readString();
        driverNote = in.readString();
        dispatchNoteTwo = in.readString();
        combineNotes = in.readString();
    }

    /**
     * Lets Android rebuild the bean from a Parcel, for example when it travels in an Intent extra
     * or a saved Bundle.
     */
    public static final Creator<NoteInfoJobBean> CREATOR = new Creator<NoteInfoJobBean>() {
        @Override
        public NoteInfoJobBean createFromParcel(Parcel in) {
            return new NoteInfoJobBean(in);
        }

        @Override
        public NoteInfoJobBean[] newArray(int size) {
            return new NoteInfoJobBean[size];
        }
    };

    @Override
    public int describeContents() {
        // No file descriptors are written, so no contents flag is set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(note);
        dest.writeString(companyNote);
        dest.writeString(billerNote);
        dest.writeString(driverNote);
        dest.writeString(dispatchNoteTwo);
        dest.writeString(combineNotes);
    }

    public String getNote() {
        return note;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public String getCompanyNote() {
        return companyNote;
    }

    public void setCompanyNote(String companyNote) {
        this.companyNote = companyNote;
    }

    public String getBillerNote() {
        return billerNote;
    }

    public void setBillerNote(String billerNote) {
        this.billerNote = billerNote;
    }

    public String getDriverNote() {
        return driverNote;
    }

    public void setDriverNote(String driverNote) {
        this.driverNote = driverNote;
    }

    public String getDispatchNoteTwo() {
        return dispatchNoteTwo;
    }

    public void setDispatchNoteTwo(String dispatchNoteTwo) {
        this.dispatchNoteTwo = dispatchNoteTwo;
    }

    public String getCombineNotes() {
        return combineNotes;
    }

    public void setCombineNotes(String combineNotes) {
        this.combineNotes = combineNotes;
    }
}
