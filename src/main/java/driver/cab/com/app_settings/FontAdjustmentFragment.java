package driver.cab.com.app_settings;

import driver.cab.com.ui.appConfiguration.FontSizeConfigFragment;

/**
 * The font size choice of the first-run wizard, opened from the app settings.
 */
public class FontAdjustmentFragment extends FontSizeConfigFragment {
    public static final String TAG = FontAdjustmentFragment.class.getName();
}
