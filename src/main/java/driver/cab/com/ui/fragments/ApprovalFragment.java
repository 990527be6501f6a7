package driver.cab.com.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import driver.cab.com.MainActivity;
import driver.cab.com.R;

/**
 * Shown after a sign-up is sent: the new account waits for approval before it can sign in.
 */
public class ApprovalFragment extends Fragment {

    public static final String TAG = ApprovalFragment.class.getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_approval, container, false);
        view.findViewById(R.id.login).setOnClickListener(v -> ((MainActivity) requireActivity()).LoadSignInFragment());
        return view;
    }
}
