package driver.cab.com.models;

public class CounterObject {
}
