package driver.cab.com;

/**
 * Posted when the receipt screen should close.
 */
public class DissMissReciptEvent {
}
