/*
 * Shows a dialog of cancellation reasons and reports the chosen one through a listener held in a
 * static field. The listener from the most recent newInstance call is therefore the one every
 * instance reports to. Most reason buttons send their own label, and the back button sends
 * reason6's label. reason5 opens a second dialog for a typed reason, whose answer comes back
 * through onButtonClick. Only submit dismisses this dialog itself; for the other choices the
 * listener must close it.
 */
package driver.cab.com.dialog;

import android.app.Activity;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.fragment.app.DialogFragment;

import driver.cab.com.R;

public class CancelResionDialog extends DialogFragment implements View.OnClickListener, CancelOtherResionDialog.CancelOtherResionDialogClickListener {

    /**
     * Arguments key under which the isStarted flag is stored.
     */
    public static final String KEY_DATA = "k1";

    private View fragmentView;
    private Activity myActivity;

    private LinearLayout othersLayout;
    private EditText othersET;

    private boolean isStarted;
    private String msg;

    private Button reason0, reason1, reason2, reason3, reason4, reason5, reason6, submit;
    private ImageView backBtn;
    private boolean isFromTrip = false;
    public interface CancelResionDialogClickListener {
        void onButtonClick(DialogFragment dialog, View view, String reason);
    }

    static CancelResionDialogClickListener newListener;

    /**
     * isStarted goes into the arguments so it comes back when the fragment is re-created, while
     * the listener goes into the shared static field.
     */
    public static CancelResionDialog newInstance(CancelResionDialogClickListener listener, boolean isStarted) {
        CancelResionDialog dialog = new CancelResionDialog();
        newListener = listener;
        Bundle extras = new Bundle();
        extras.putBoolean(KEY_DATA, isStarted);
        dialog.setArguments(extras);

        return dialog;
    }

    public static CancelResionDialog newInstance(CancelResionDialogClickListener listener, boolean isStarted, boolean isFromTrip) {
        CancelResionDialog dialog = new CancelResionDialog();
        // isFromTrip is set on this instance directly rather than through the arguments, so only
        // this object holds it.
        dialog.isFromTrip = isFromTrip;
        newListener = listener;
        Bundle extras = new Bundle();
        extras.putBoolean(KEY_DATA, isStarted);
        dialog.setArguments(extras);

        return dialog;
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        // The activity is kept so that submit can load the error string.
        this.myActivity = activity;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setStyle(DialogFragment.STYLE_NO_TITLE, R.style.AppTheme);
        Bundle bundle = this.getArguments();
        // Reads the flag as false when the key is missing; both factories set the arguments, so
        // the bundle is present for dialogs built through them.
        this.isStarted = bundle.getBoolean(KEY_DATA, false);
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        fragmentView = inflater.inflate(R.layout.trip_calcelation_dialog, container, false);

        reason0 = fragmentView.findViewById(R.id.reason0);
        reason1 = fragmentView.findViewById(R.id.reason1);
        reason2 = fragmentView.findViewById(R.id.reason2);
        reason3 = fragmentView.findViewById(R.id.reason3);
        reason5 = fragmentView.findViewById(R.id.reason5);
        reason6 = fragmentView.findViewById(R.id.reason6);
        submit = fragmentView.findViewById(R.id.submit);
        othersLayout = fragmentView.findViewById(R.id.others_layout);
        backBtn = fragmentView.findViewById(R.id.back_btn);
        othersET = fragmentView.findViewById(R.id.others_et);

        reason0.setAlpha(1.0f);
        reason0.setClickable(true);

        backBtn.setOnClickListener(this);
        reason0.setOnClickListener(this);
        reason1.setOnClickListener(this);
        reason2.setOnClickListener(this);
        reason3.setOnClickListener(this);
        reason5.setOnClickListener(this);
        reason6.setOnClickListener(this);
        submit.setOnClickListener(this);
        // ADJUST_PAN shifts the window instead of resizing it when the keyboard opens for the
        // others field.
        getDialog().getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);

        return fragmentView;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.reason0:
                newListener.onButtonClick(this, view, ((Button) view).getText().toString());
                break;
            case R.id.reason1:
                newListener.onButtonClick(this, view, ((Button) view).getText().toString());
                break;
            case R.id.reason2:
                newListener.onButtonClick(this, view, ((Button) view).getText().toString());
                break;
            case R.id.reason3:
                newListener.onButtonClick(this, view, ((Button) view).getText().toString());
                break;

            case R.id.reason5:
                // The child dialog gets this dialog as its listener, and its answer arrives in
                // onButtonClick below.
                CancelOtherResionDialog.newInstance(this).show(requireActivity().getSupportFragmentManager(), null);
                break;
            case R.id.reason6:
                newListener.onButtonClick(this, view, ((Button) view).getText().toString());
                break;
            case R.id.back_btn:
                // The back button reports the same text as tapping reason6.
                newListener.onButtonClick(this, view, reason6.getText().toString());
                break;
            case R.id.submit:
                // An empty field only shows an error and leaves the dialog open.
                if (TextUtils.isEmpty(othersET.getText().toString())) {
                    othersET.setError(myActivity.getString(R.string.error_must_field));
                } else {


                    // Submit closes this dialog before it reports the typed text, which no other
                    // reason button does.
                    dismiss();
                    newListener.onButtonClick(this, view, othersET.getText().toString());
                }

                break;
            default:
                break;
        }
    }

    @Override
    public void onButtonClick(DialogFragment dialog, View view, String reason) {
        // Closes the child dialog, then reports its reason with this dialog, not the child, as the
        // source, so the outer listener can dismiss this one.
        dialog.dismiss();
        newListener.onButtonClick(this, view, reason);
    }
}
