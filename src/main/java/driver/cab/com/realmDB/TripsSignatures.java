package driver.cab.com.realmDB;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * A signature kept on the device for a trip (by its track id) until the trip is signed off.
 */
public class TripsSignatures extends RealmObject {

    @PrimaryKey
    private String tripId;
    private String base64Sign;

    public String getTripId() {
        return tripId;
    }

    public String getBase64Sign() {
        return base64Sign;
    }
}
