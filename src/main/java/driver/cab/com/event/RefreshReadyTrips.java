/*
 * Carries no data, so only its type tells receivers anything.
 */
package driver.cab.com.event;

public class RefreshReadyTrips {
}
