/*
 * Shows the same image-and-expiry layout as a full-screen dialog with a transparent window
 * background. ButterKnife binds the expiry label and routes clicks on back, expiry and upload to
 * onViewClicked. Back is handed to a static listener set by newInstance. Upload only checks that
 * the expiry label is filled in. onDetach clears the listener when the hosting activity that is
 * also the listener is finishing.
 */
package driver.cab.com.signup;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.R;
import driver.cab.com.utils.Utils;

public class SignupTakeImageDialogFragment extends DialogFragment {

    private final int RC_MEDIA_PERM = 125;
    private final int RC_CROP_IMAGE = 126;
    private View fragmentView;
    /**
     * Being static, this is shared by every instance, and each call to newInstance replaces it.
     */
    static SignupTakeImageDialogFragmentClickListener listener;
    private Activity myActivity;
    private int tag;
    Unbinder unbinder;
    @BindView(R.id.expiry_date_tv) TextView expiryDateTV;
    private String filePath = "", expiryDate="";

    public interface SignupTakeImageDialogFragmentClickListener {
        void onBackClick(DialogFragment dialogFragment);

        void onSaveClick(DialogFragment dialogFragment, int type, String expiryDate);
    }

    /**
     * The activity stored here is replaced by the one passed to onAttach.
     */
    public static SignupTakeImageDialogFragment newInstance(SignupTakeImageDialogFragmentClickListener clickListener, Activity myActivity, int tag) {
        SignupTakeImageDialogFragment dialogFragment = new SignupTakeImageDialogFragment();
        listener = clickListener;
        dialogFragment.myActivity = myActivity;
        dialogFragment.tag = tag;
        return dialogFragment;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        myActivity = activity;
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // The listener is cleared only when it is the host activity itself and that activity is
        // finishing; an activity that is only being recreated keeps it.
        if (listener == myActivity && myActivity.isFinishing()) {
            listener = null;
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // 0 is DialogFragment.STYLE_NORMAL; the look comes from MY_DIALOG.
        setStyle(0, R.style.MY_DIALOG);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_signup_take_image_dialog, container, false);
        // The returned Unbinder is kept so that onDestroyView can release the bindings.
        unbinder = ButterKnife.bind(this, view);
        // A transparent window background lets the layout's own background show through.
        getDialog().getWindow().setBackgroundDrawableResource(R.color.transparent);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public void onStart() {
        super.onStart();
        Dialog dialog = getDialog();
        if (dialog != null) {
            // Both dimensions are MATCH_PARENT, so the dialog fills the screen; this is done in
            // onStart because the dialog window exists by then.
            int width = ViewGroup.LayoutParams.MATCH_PARENT;
            int height = ViewGroup.LayoutParams.MATCH_PARENT;
            dialog.getWindow().setLayout(width, height);
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // This clears expiryDateTV and the click listeners; a second unbind throws.
        unbinder.unbind();
    }

    @OnClick({R.id.back_btn, R.id.expiry_date_tv, R.id.upload})
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.back_btn:
                listener.onBackClick(this);
                break;
            case R.id.upload:
                // Only the expiry label is validated here; an empty label shows an error notifier
                // on the host activity.
                if (TextUtils.isEmpty(expiryDateTV.getText().toString())) {
                    Utils.showNotifier(myActivity,"Expiry date is missing!", "ERROR");
                }
                break;
        }
    }
}
