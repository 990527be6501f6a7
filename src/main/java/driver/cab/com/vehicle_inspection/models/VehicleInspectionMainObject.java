package driver.cab.com.vehicle_inspection.models;

public class VehicleInspectionMainObject {
}
