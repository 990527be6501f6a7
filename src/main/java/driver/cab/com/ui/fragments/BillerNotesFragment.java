package driver.cab.com.ui.fragments;

import androidx.fragment.app.Fragment;

/**
 * A trip's notes for the biller, shown by BillerNotesActivity: the trip's id and its notes come in
 * under KEY_ASSIGNED_ID and KEY_NOTES, and the caller waits for REQUEST_CODE.
 */
public class BillerNotesFragment extends Fragment {

    public static final String KEY_ASSIGNED_ID = "key_assigned_id";
    public static final String KEY_NOTES = "key_notes";
    public static final int REQUEST_CODE = 4521;
}
