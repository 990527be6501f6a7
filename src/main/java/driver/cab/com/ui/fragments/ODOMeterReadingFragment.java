/*
 * Asks for an odometer reading inside a host activity and sends it back as that activity's result.
 * Its inputs come from the activity's launch intent: a tag, a flag, an optional code and an
 * optional last reading. When the continue button is tapped, the entry must be non-empty and not
 * below the last reading, and a jump of 300 or more needs confirming in a dialog first. A valid
 * entry goes back with RESULT_OK and the back button returns RESULT_CANCELED; either way the
 * activity finishes.
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.R;
import driver.cab.com.utils.Utils;

@Deprecated
public class ODOMeterReadingFragment extends Fragment {
    public final static int REQUEST_CODE = 176;
    public static final String TAG = ODOMeterReadingFragment.class.getName();

    @BindView(R.id.reading_et)
    EditText readingET;

    @BindView(R.id.title_txt)
    TextView heading;

    /**
     * Starts empty so the length check in onViewClicked skips the extra when the launch intent
     * carried no code.
     */
    private String qrCode = "";
    private String tag;
    Unbinder unbinder;
    /**
     * Stays 0 when no last reading was supplied, in which case any non-negative entry passes the
     * lower-bound check and the title keeps its layout text.
     */
    private int lastReading = 0;
    /**
     * Read from the launch intent and passed back unchanged in a successful result;
     * Bundle.getBoolean yields false when the key is absent.
     */
    private boolean bool;

    @Override
    public View onCreateView(LayoutInflater inflater,
                             ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.activity_meter_reading, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The tag and the flag are read from the extras without a presence check, while the code
        // and the last reading are read only when present.
        tag = requireActivity().getIntent().getExtras().getString("tag");
        bool = requireActivity().getIntent().getExtras().getBoolean("bool");
        if (requireActivity().getIntent().hasExtra("qr_code")) {
            qrCode = requireActivity().getIntent().getExtras().getString("qr_code");
        }
        if (requireActivity().getIntent().hasExtra("real_odometer")) {
            lastReading = requireActivity().getIntent().getExtras().getInt("real_odometer", 0);
            // A supplied value of 0 or less leaves the heading alone, the same as having no last
            // reading.
            if (lastReading > 0) {
                heading.setText(getString(R.string.last_enter) + " " + lastReading);
            }
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // Runs on every resume, so returning to this screen puts the cursor in the field again and
        // reopens the soft keyboard.
        readingET.requestFocus();
        Utils.showKeyboard(getView());
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the views bound in onCreateView; the bound fields must not be touched after
        // this point.
        unbinder.unbind();
    }

    @OnClick({R.id.continue_btn, R.id.back})
    public void onViewClicked(View view) {
        // Both buttons send back the same intent carrying the tag and the optional code, so a
        // cancelled result still tells the caller which request it answers.
        Intent in = new Intent();
        in.putExtra("TAG", tag);
        if (qrCode.length() > 0)
            in.putExtra("qr_code", qrCode);
        switch (view.getId()) {
            case R.id.continue_btn:
                Utils.hideKeyboard(view);
                if (TextUtils.isEmpty(readingET.getText().toString()))
                    readingET.setError(getString(R.string.error_must_field));
                else {
                    // Integer.parseInt accepts only an optional sign followed by digits that fit
                    // in an int; any other text throws NumberFormatException.
                    int newReading = Integer.parseInt(readingET.getText().toString());
                    // With a last reading of 1000, an entry of 1299 returns at once, 1300 opens
                    // the confirm dialog, and 999 shows an alert naming 1000.
                    if (newReading >= lastReading) {
                        // Ask for confirmation when the reading jumps by 300 or more
                        if (newReading - lastReading >= 300) {
                            showAlertWithButton(getString(R.string.odo_val_inc), in);
                        } else setResult(in);
                    } else
                        showAlert(getString(R.string.key_higher) + " " + lastReading);
                }
                break;
            case R.id.back:
                Utils.hideKeyboard(view);
                // Cancelling still finishes the host activity rather than only this fragment.
                requireActivity().setResult(Activity.RESULT_CANCELED, in);
                requireActivity().finish();
                break;
        }
    }


    private void setResult(Intent in) {
        // The reading goes back as the raw text under "data1", not as the parsed int, so the
        // caller must parse it again.
        in.putExtra("data1", readingET.getText().toString());
        in.putExtra("bool", bool);
        requireActivity().setResult(Activity.RESULT_OK, in);
        requireActivity().finish();
    }

    /**
     * The dialog offers only an OK button that closes it, so the user stays on this screen to
     * correct the entry.
     */
    private void showAlert(String message) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        alertDialog.setView(view);
        TextView tvMessage = view.findViewById(R.id.message);
        TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.alert));
        tvMessage.setText(message);
        Button okbtn = view.findViewById(R.id.ok_btn);
        AlertDialog alertDialog1 = alertDialog.create();
        okbtn.setOnClickListener(v -> {
            alertDialog1.dismiss();
        });
        alertDialog1.show();
        alertDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * Confirming closes the dialog and then returns the reading through setResult; cancelling only
     * closes it, leaving the entry in place for editing.
     */
    private void showAlertWithButton(String message, Intent in) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(requireActivity());
        View view = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        alertDialog.setView(view);
        TextView tvMessage = view.findViewById(R.id.message);
        TextView tvTitle = view.findViewById(R.id.title);
        tvTitle.setText(getString(R.string.alert));
        tvMessage.setText(message);
        Button okbtn = view.findViewById(R.id.ok_btn);
        okbtn.setText(getString(R.string.bt_confirm));
        Button cancelBt = view.findViewById(R.id.cancel_btn);
        cancelBt.setText(getString(R.string.cancel));
        AlertDialog alertDialog1 = alertDialog.create();
        cancelBt.setOnClickListener(v -> {
            alertDialog1.dismiss();
        });
        okbtn.setOnClickListener(v -> {
            alertDialog1.dismiss();
            setResult(in);
        });
        alertDialog1.getWindow().setBackgroundDrawableResource(R.color.transparent);
        alertDialog1.show();
    }
}
