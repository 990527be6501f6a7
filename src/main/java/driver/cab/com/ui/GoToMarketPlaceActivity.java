package driver.cab.com.ui;

import driver.cab.com.DispatcherModule.ui.activities.AlcMarketplaceActivity;

/**
 * "Go to marketplace" from the trip lists: the marketplace of trips the driver can take, the same
 * screen as AlcMarketplaceActivity.
 */
public class GoToMarketPlaceActivity extends AlcMarketplaceActivity {
}
