package driver.cab.com.dialog;

import androidx.fragment.app.DialogFragment;

/**
 * The toll dialog ActivityUtils.startAddToll shows over a trip screen (job type under
 * "jobtypetoll"); its result goes to the target fragment under 12581.
 */
public class AddTollFragment extends DialogFragment {

    public static final String TAG = AddTollFragment.class.getName();
}
