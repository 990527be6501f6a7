package driver.cab.com.DynamicFareModule.ui;

import driver.cab.com.ui.UpFrontPaymentActivity;

/**
 * The up-front fare and payment of a dynamic-fare trip under way: UpFrontPaymentActivity, with
 * the escort and stop extras the trip screens put along.
 */
public class UpfrontDynamicFareActivity extends UpFrontPaymentActivity {

    public static final String NAME = "udf_name";
    public static final String RELATION = "udf_relation";
    public static final String ESCORT_SIGN = "udf_escort_sign";
    public static final String STOPSDETAILS = "udf_stops_details";
}
