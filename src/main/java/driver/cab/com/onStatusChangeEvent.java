package driver.cab.com;

public class onStatusChangeEvent {
}
