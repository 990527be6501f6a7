package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * The driver's merchant (payment) account, handed to the payment screens.
 */
public class MerchantAccountBean implements Parcelable {

    public MerchantAccountBean() {
    }

    protected MerchantAccountBean(Parcel in) {
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public static final Creator<MerchantAccountBean> CREATOR = new Creator<MerchantAccountBean>() {
        @Override
        public MerchantAccountBean createFromParcel(Parcel in) {
            return new MerchantAccountBean(in);
        }

        @Override
        public MerchantAccountBean[] newArray(int size) {
            return new MerchantAccountBean[size];
        }
    };
}
