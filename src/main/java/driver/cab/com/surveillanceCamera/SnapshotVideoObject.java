package driver.cab.com.surveillanceCamera;

public class SnapshotVideoObject {
}
