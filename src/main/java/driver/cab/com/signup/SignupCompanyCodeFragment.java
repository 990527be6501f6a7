/*
 * Asks for an optional company code as a sign-up step and passes it to MainActivity. The earlier
 * code is read from the activity on creation and put back once the view exists. Typing six or more
 * characters hides the keyboard. Sign-up needs a non-empty code, while skip stores an empty
 * string; both then move on to the basic-info step.
 */
package driver.cab.com.signup;

import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.dialog.Progress;
import driver.cab.com.ui.fragments.BaseFragment;
import driver.cab.com.utils.Utils;

import java.util.HashMap;

public class SignupCompanyCodeFragment extends BaseFragment {

    public static final String TAG = SignupCompanyCodeFragment.class.getName();
    private Progress dialog;
    private HashMap<String, String> data;
    Unbinder unbinder;
    @BindView(R.id.scrollView)
    ScrollView scrollView;
    @BindView(R.id.back_btn)
    ImageView backBtn;
    @BindView(R.id.ccode)
    EditText cCodeET;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The host must be a MainActivity; the map is read once, and fillPreviousData uses its
        // "company_code" entry.
        data = ((MainActivity) getActivity()).getSignupBasicData();

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_signup_company_code, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dialog = new Progress();
        dialog.make(getContext());
        dialog.setMessage(getString(R.string.please_wait));
        cCodeET.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence charSequence, int start, int before, int count) {

            }

            @Override
            public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
                // Hides the keyboard once the text reaches 6 characters, for example on the sixth
                // digit typed; it is called again on every later edit while the length stays at 6
                // or more.
                if (charSequence.length() >= 6) {
                    Utils.hideKeyboard(cCodeET);
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        fillPreviousData();
    }

    @OnClick({R.id.back_btn, R.id.sign_up, R.id.skip_layout, R.id.bottom_layout})
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                getActivity().onBackPressed();
                break;
            case R.id.bottom_layout:
                ((MainActivity) getActivity()).LoadSignInFragment();
                break;
            // Skipping saves "" as the code, which replaces any code entered earlier.
            case R.id.skip_layout:
                ((MainActivity) getActivity()).saveDataSignUpBasic1("");
                ((MainActivity) getActivity()).replaceBasicFragment();
                break;
            case R.id.sign_up:
                // The scroll is posted so that it runs after the current event; it happens whether
                // or not the check below passes.
                scrollView.post(() -> scrollView.fullScroll(ScrollView.FOCUS_DOWN));
                if (TextUtils.isEmpty(cCodeET.getText().toString())) {
                    cCodeET.requestFocus();
                    Utils.showNotifier(getActivity(), "Company code is missing", "ERROR");
                } else {
                    ((MainActivity) getActivity()).saveDataSignUpBasic1(cCodeET.getText().toString());
                    ((MainActivity) getActivity()).replaceBasicFragment();
                }
                break;
        }
    }


    public void fillPreviousData() {
        // Setting the text here triggers the watcher too, so a restored code of six or more
        // characters also hides the keyboard.
        cCodeET.setText(data.get("company_code"));
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        unbinder.unbind();
    }
}
