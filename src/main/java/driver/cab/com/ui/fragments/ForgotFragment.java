package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;

import androidx.fragment.app.Fragment;

import driver.cab.com.R;
import driver.cab.com.utils.Utils;

/**
 * Asks for the account's e-mail and hands it back to the sign-in screen, which sends the request.
 */
public class ForgotFragment extends Fragment {

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_forgot, container, false);
        EditText mail = view.findViewById(R.id.mail);
        view.findViewById(R.id.back_btn).setOnClickListener(v -> getParentFragmentManager().popBackStack());
        view.findViewById(R.id.send).setOnClickListener(v -> {
            if (!Utils.hasEmail(mail.getText().toString())) {
                mail.setError(getString(R.string.invalid_mail_format));
                return;
            }
            Fragment target = getTargetFragment();
            int code = getTargetRequestCode();
            Utils.hideKeyboard(mail);
            // The sign-in screen comes back first, so its view can show the server's answer.
            getParentFragmentManager().popBackStackImmediate();
            if (target != null) {
                target.onActivityResult(code, Activity.RESULT_OK, new Intent().putExtra("email", mail.getText().toString()));
            }
        });
        return view;
    }
}
