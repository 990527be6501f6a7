/*
 * Holds one document slot as a Parcelable so it can be passed between screens. writeToParcel and
 * the Parcel constructor must use the same field order (id, content, imaeg64, status as a byte,
 * then drawable), or values are read back into the wrong fields.
 */
package driver.cab.com.ui.fragments.dummy;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * One document slot: its title (content), the image path or URL (imaeg64), whether it was added
 * or downloaded during this visit (status) and the placeholder drawable shown while it is empty.
 */
public class ModelSignUpPicture implements Parcelable {
    private String id;
    private String content;
    private String imaeg64;
    private boolean status;
    private int drawable;

    public ModelSignUpPicture(String id, String content, String imaeg64, boolean status, int drawable) {
        this.id = id;
        this.content = content;
        // A null image becomes "", and the Parcel constructor and the setter apply the same rule,
        // so getImaeg64 never returns null.
        this.imaeg64 = imaeg64 == null ? "" : imaeg64;
        this.status = status;
        this.drawable = drawable;
    }

    protected ModelSignUpPicture(Parcel in) {
        // status is read as a byte, with any nonzero value meaning true, matching the 1 or 0 that
        // writeToParcel writes.
        this(in.readString(), in.readString(), in.readString(), in.readByte() != 0, in.readInt());
    }

    public static final Creator<ModelSignUpPicture> CREATOR = new Creator<ModelSignUpPicture>() {
        @Override
        public ModelSignUpPicture createFromParcel(Parcel in) {
            return new ModelSignUpPicture(in);
        }

        @Override
        public ModelSignUpPicture[] newArray(int size) {
            return new ModelSignUpPicture[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeString(content);
        dest.writeString(imaeg64);
        dest.writeByte((byte) (status ? 1 : 0));
        dest.writeInt(drawable);
    }

    @Override
    public int describeContents() {
        // 0 means the object holds no file descriptors.
        return 0;
    }

    public String getId() {
        return id;
    }

    public String getContent() {
        return content;
    }

    public String getImaeg64() {
        return imaeg64;
    }

    public void setImaeg64(String imaeg64) {
        this.imaeg64 = imaeg64 == null ? "" : imaeg64;
    }

    public boolean isStatus() {
        return status;
    }

    public int getDrawable() {
        return drawable;
    }
}
