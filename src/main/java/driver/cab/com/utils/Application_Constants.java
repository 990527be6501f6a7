package driver.cab.com.utils;

/**
 * App-wide switches and fixed values shared by the screens.
 */
public class Application_Constants {

    // Which drawer modules and tours this build shows.
    public static final boolean SHOW_ACCIDENTAL_MODULE = true;
    public static final boolean SHOW_VEHICLE_EXPENSE_MODULE = true;
    public static final boolean SHOW_PAYMENT_MODULE = true;
    public static final boolean SHOW_DISPUTE_MODULE = true;
    public static final boolean SHOW_TOUR = true;
    public static final boolean SHOW_DEMO_TRIP_TOUR = true;
    public static final boolean SHOW_TOUR_ALERTS = true;

    // Trips that need only a signature still go through the signature screen.
    public static final boolean AUTO_FINISH_TRIP = false;

    // The company whose drivers always take the day-start odometer reading.
    public static final String GREEN_MED_COMPANY_ID = "greenmed";

    // Values of an accident report's "whoseFault".
    public static final String CURRENT_DRIVER = "me";
    public static final String OTHER_DRIVER = "other";
    // Values of an accident report's "otherDriver": who the other driver was.
    public static final String KNOWN_DRIVER = "known";
    public static final String UNKNOWN_DRIVER = "unknown";
    public static final String HIT_AND_RUN = "hitAndRun";

    // Set once the current fare estimate has been stored with its alarm.
    public static boolean alarmSavedInDB = false;
}
