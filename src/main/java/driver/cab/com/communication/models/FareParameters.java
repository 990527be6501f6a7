/*
 * Holds the inputs of a fare estimate: four rates, a passenger count, and three places (pickup,
 * destination and current position). The outer class is not Parcelable, but each place type is, so
 * a single place can be passed between screens on its own. The three place types have the same
 * shape: an address and a list of coordinate doubles. Each is parcelled as the address string
 * followed by the list and read back in that order.
 */
package driver.cab.com.communication.models;

import android.os.Parcel;
import android.os.Parcelable;

import java.util.ArrayList;
import java.util.List;

/**
 * The driver's fare settings and the places of an estimate.
 */
public class FareParameters {

    /**
     * The four rates are plain stored values, 0.0 when never set; this class computes no fare from
     * them.
     */
    private double baseFare;
    private double perMiles;
    private double perMin;
    private double perDryMile;
    /**
     * The passenger count is held as text, not as an int.
     */
    private String numberOfPassenger;
    private JobPickUpBean pickUpBean;
    private JobDestinationBean destinationBean;
    private JobCurrentBean jobCurrentBean;

    public double getBaseFare() {
        return baseFare;
    }

    public void setBaseFare(double baseFare) {
        this.baseFare = baseFare;
    }

    public double getPerMiles() {
        return perMiles;
    }

    public void setPerMiles(double perMiles) {
        this.perMiles = perMiles;
    }

    public double getPerMin() {
        return perMin;
    }

    public void setPerMin(double perMin) {
        this.perMin = perMin;
    }

    public double getPerDryMile() {
        return perDryMile;
    }

    public void setPerDryMile(double perDryMile) {
        this.perDryMile = perDryMile;
    }

    public String getNumberOfPassenger() {
        return numberOfPassenger;
    }

    public void setNumberOfPassenger(String numberOfPassenger) {
        this.numberOfPassenger = numberOfPassenger;
    }

    public JobPickUpBean getPickUpBean() {
        return pickUpBean;
    }

    public void setPickUpBean(JobPickUpBean pickUpBean) {
        this.pickUpBean = pickUpBean;
    }

    public JobDestinationBean getDestinationBean() {
        return destinationBean;
    }

    public void setDestinationBean(JobDestinationBean destinationBean) {
        this.destinationBean = destinationBean;
    }

    public JobCurrentBean getJobCurrentBean() {
        return jobCurrentBean;
    }

    public void setJobCurrentBean(JobCurrentBean jobCurrentBean) {
        this.jobCurrentBean = jobCurrentBean;
    }

    /**
     * The pickup place.
     */
    public static class JobPickUpBean implements Parcelable {

        private String address;
        /**
         * Boxed doubles, parcelled with writeList, which tags each element with its type.
         */
        private List<Double> coords;

        public JobPickUpBean() {
        }

        /**
         * Reads the address, then fills a fresh ArrayList. As a result coords is never null after
         * unparcelling, and a null list that was written comes back empty.
         */
        protected JobPickUpBean(Parcel in) {
            address = in.readString();
            coords = new ArrayList<>();
            // The Double class loader lets readList resolve the boxed values.
            in.readList(coords, Double.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeList(coords);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * The framework finds this CREATOR to rebuild a pickup place through the Parcel
         * constructor.
         */
        public static final Creator<JobPickUpBean> CREATOR = new Creator<JobPickUpBean>() {
            @Override
            public JobPickUpBean createFromParcel(Parcel in) {
                return new JobPickUpBean(in);
            }

            @Override
            public JobPickUpBean[] newArray(int size) {
                return new JobPickUpBean[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<Double> getCoords() {
            return coords;
        }

        public void setCoords(List<Double> coords) {
            this.coords = coords;
        }
    }

    /**
     * The destination place, with the same fields and parcel layout as the pickup type.
     */
    public static class JobDestinationBean implements Parcelable {

        private String address;
        private List<Double> coords;

        public JobDestinationBean() {
        }

        /**
         * Same read order as the pickup type: the address, then the coordinates into a new list,
         * so coords is never null afterwards.
         */
        protected JobDestinationBean(Parcel in) {
            address = in.readString();
            coords = new ArrayList<>();
            in.readList(coords, Double.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeList(coords);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns JobDestinationBean instances built by the Parcel constructor.
         */
        public static final Creator<JobDestinationBean> CREATOR = new Creator<JobDestinationBean>() {
            @Override
            public JobDestinationBean createFromParcel(Parcel in) {
                return new JobDestinationBean(in);
            }

            @Override
            public JobDestinationBean[] newArray(int size) {
                return new JobDestinationBean[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<Double> getCoords() {
            return coords;
        }

        public void setCoords(List<Double> coords) {
            this.coords = coords;
        }
    }

    /**
     * The current position, with the same fields and parcel layout as the other two place types.
     */
    public static class JobCurrentBean implements Parcelable {

        private String address;
        private List<Double> coords;

        public JobCurrentBean() {
        }

        /**
         * Reads the address, then fills a fresh list; a null coords list that was written comes
         * back empty.
         */
        protected JobCurrentBean(Parcel in) {
            address = in.readString();
            coords = new ArrayList<>();
            in.readList(coords, Double.class.getClassLoader());
        }

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            dest.writeString(address);
            dest.writeList(coords);
        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * Returns JobCurrentBean instances built by the Parcel constructor.
         */
        public static final Creator<JobCurrentBean> CREATOR = new Creator<JobCurrentBean>() {
            @Override
            public JobCurrentBean createFromParcel(Parcel in) {
                return new JobCurrentBean(in);
            }

            @Override
            public JobCurrentBean[] newArray(int size) {
                return new JobCurrentBean[size];
            }
        };

        public String getAddress() {
            return address;
        }

        public void setAddress(String address) {
            this.address = address;
        }

        public List<Double> getCoords() {
            return coords;
        }

        public void setCoords(List<Double> coords) {
            this.coords = coords;
        }
    }
}
