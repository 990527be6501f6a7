package driver.cab.com.communication.models;

/**
 * The signed-in user as the server sends it.
 */
public class User {
}
