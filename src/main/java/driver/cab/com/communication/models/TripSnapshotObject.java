package driver.cab.com.communication.models;

public class TripSnapshotObject {
}
