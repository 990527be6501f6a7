package driver.cab.com.communication.request;

public class RequestDriverCurrentFleet {
}
