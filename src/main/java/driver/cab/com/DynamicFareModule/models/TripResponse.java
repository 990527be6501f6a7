package driver.cab.com.DynamicFareModule.models;

public class TripResponse {
}
