package driver.cab.com.app_settings;

import driver.cab.com.ui.appConfiguration.NavigationAppsConfigFragment;

/**
 * The navigation app choice of the first-run wizard, opened from the app settings.
 */
public class AppNavigationOptionFragment extends NavigationAppsConfigFragment {
    public static final String TAG = AppNavigationOptionFragment.class.getName();
}
