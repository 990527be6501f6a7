package driver.cab.com.DynamicFareModule.ui;

import driver.cab.com.ui.RequestTripInvoiceActivity;

/**
 * The trip invoice request under the name the dynamic-fare screens start it by.
 */
public class RequestInvoiceActivity extends RequestTripInvoiceActivity {
}
