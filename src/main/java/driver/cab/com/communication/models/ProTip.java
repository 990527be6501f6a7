package driver.cab.com.communication.models;

<<<<<<< HEAD
import android.os.Parcel;
import android.os.Parcelable;

/**
 * A tip for drivers, with its picture.
 */
public class ProTip implements Parcelable {

    private String _id;
    private String title;
    private String description;
    private String imageURL;

    public ProTip() {
    }

    protected ProTip(Parcel in) {
        _id = in.readString();
        title = in.readString();
        description = in.readString();
        imageURL = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(_id);
        dest.writeString(title);
        dest.writeString(description);
        dest.writeString(imageURL);
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<ProTip> CREATOR = new Creator<ProTip>() {
        @Override
        public ProTip createFromParcel(Parcel in) {
            return new ProTip(in);
        }

        @Override
        public ProTip[] newArray(int size) {
            return new ProTip[size];
        }
    };
=======
import java.io.Serializable;

/**
 * A pro tip the server publishes: a title and the address of its picture.
 */
public class ProTip implements Serializable {
    private String _id;
    private String title;
    private String image;
>>>>>>> main

    public String get_id() {
        return _id;
    }

<<<<<<< HEAD
    public void set_id(String _id) {
        this._id = _id;
    }

=======
>>>>>>> main
    public String getTitle() {
        return title;
    }

<<<<<<< HEAD
    public void setTitle(String title) {
        this.title = title;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getImageURL() {
        return imageURL;
    }

    public void setImageURL(String imageURL) {
        this.imageURL = imageURL;
=======
    public String getImage() {
        return image;
>>>>>>> main
    }
}
