package driver.cab.com.communication.models;

/**
 * The vehicle a daily checklist is for; the same fields as Fleet.
 */
public class Fleet2 extends Fleet {
}
