/*
 * Collects an odometer reading of up to six digits from an on-screen keypad and returns it to the
 * hosting activity as its result. The launch intent's extras set the context: the previous reading
 * to compare against, a tag, a flag that is echoed back, an optional code, and whether the screen
 * was opened en route. Digit and delete taps shift characters through six string slots, and
 * setDigits mirrors those slots into six text views. Done or continue joins the shown digits,
 * validates the number, and then shows an alert, asks for confirmation, or finishes the activity
 * with RESULT_OK. The host must be an ODOMeterReadingActivity, because onViewCreated casts to it.
 */
package driver.cab.com.ui.fragments;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.R;
import driver.cab.com.communication.models.User;
import driver.cab.com.ui.ODOMeterReadingActivity;
import driver.cab.com.utils.UserData;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

/**
 * class for inserting or verifying Odometer Reading
 */

public class ODOMeterReadingFragmentNew extends Fragment {

    public static final String TAG = ODOMeterReadingFragmentNew.class.getName();
    @BindView(R.id.d1)
    FontTextView d1;
    @BindView(R.id.d2)
    FontTextView d2;
    @BindView(R.id.d3)
    FontTextView d3;
    @BindView(R.id.d4)
    FontTextView d4;
    @BindView(R.id.d5)
    FontTextView d5;
    @BindView(R.id.d6)
    FontTextView d6;
    @BindView(R.id.num0)
    FontTextView num0;
    @BindView(R.id.num1)
    FontTextView num1;
    @BindView(R.id.num2)
    FontTextView num2;
    @BindView(R.id.num3)
    FontTextView num3;
    @BindView(R.id.num4)
    FontTextView num4;
    @BindView(R.id.num5)
    FontTextView num5;
    @BindView(R.id.num6)
    FontTextView num6;
    @BindView(R.id.num7)
    FontTextView num7;
    @BindView(R.id.num8)
    FontTextView num8;
    @BindView(R.id.num9)
    FontTextView num9;
    @BindView(R.id.day_end_text)
    TextView dayEndTV;
    @BindView(R.id.title_txt)
    TextView heading;
    @BindView(R.id.skip_btn)
    FontButton skipBtn;
    @BindView(R.id.odo_img)
    ImageView odoImg;
    public static final int REQUEST_CODE = 176;
    public static final String KEY_START = "odometerStart";
    public static final String KEY_STOP = "odometerStop";
    public static final String KEY_BEGIN = "odometerBegin";
    Unbinder unbinder;
    /**
     * Read from the launch extras and put back unchanged under "bool" by both the skip path and
     * setResult.
     */
    private boolean bool;
    /**
     * An empty string means no code was given; only a non-empty value is copied into a result
     * intent.
     */
    private String qrCode = "";
    /**
     * Previous reading from the "real_odometer" extra. It stays 0 when that extra is absent, so
     * any entry of 100 or more then passes the lower-bound check in clickDone, and skip returns
     * "0".
     */
    private int lastReading = 0;
    /**
     * Six digit slots, with char1 leftmost. Digits are filled from the right so the number appears
     * right-aligned; an empty string is a blank position.
     */
    private String char1 = "", char2 = "", char3 = "", char4 = "", char5 = "", char6 = "";
    /**
     * Number of digits currently entered, kept between 0 and 6 by addCharacter and delCharacter.
     */
    private int count = 0;
    /**
     * Profile loaded once in onCreate; its role decides whether the skip button and the
     * last-reading heading appear.
     */
    private User u;
    /**
     * From the "from_enroute" extra; skip is shown only when this is true and the user is a
     * dispatcher.
     */
    private boolean fromEnroute;
    /**
     * Echoed back under "TAG" in every result intent; the value "DAY_END" also shows the day-end
     * text.
     */
    private String tag;
    /**
     * When true, clickDone skips the comparison with lastReading and only requires a value of at
     * least 100.
     */
    boolean isFromTripDetail = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Loaded before the view exists because onViewCreated reads the role.
        u = UserData.getProfileInfo(requireContext());
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.activity_meter_reading_new2,
                container, false);
        // Fills the @BindView fields and routes clicks to onViewClicked; the returned Unbinder is
        // kept for onDestroyView.
        unbinder = ButterKnife.bind(this, rootView);
        return rootView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        heading.setText(R.string.please_insert_odometer_reading);

        // Cleared so a recreated view starts blank even if this fragment instance kept earlier
        // digits. count must reset together with the slots, or addCharacter would refuse input too
        // early.
        count = 0;
        char1 = "";
        char2 = "";
        char3 = "";
        char4 = "";
        char5 = "";
        char6 = "";
        // Reads the extras bundle directly, so the launching intent must carry one.
        tag = getActivity().getIntent().getExtras().getString("tag");
        bool = getActivity().getIntent().getExtras().getBoolean("bool");
        fromEnroute = getActivity().getIntent().getExtras().getBoolean("from_enroute");
        if (getActivity().getIntent()
                .hasExtra("qr_code")) {
            qrCode = getActivity().getIntent().getExtras()
                    .getString("qr_code");
        }
        isFromTripDetail = ((ODOMeterReadingActivity) getActivity()).isFromTripDetail();
        if (getActivity().getIntent().hasExtra("real_odometer")) {
            lastReading = getActivity().getIntent().getExtras().getInt("real_odometer", 0);
        }
        if (getActivity().getIntent().hasExtra("tag")) {
            tag = getActivity().getIntent().getExtras().getString("tag");
            // Compared ignoring case, so "day_end" also shows the day-end notice.
            if (tag.equalsIgnoreCase("DAY_END")) {
                dayEndTV.setVisibility(View.VISIBLE);
            } else {
                dayEndTV.setVisibility(View.GONE);
            }
        } else {
            dayEndTV.setVisibility(View.GONE);
        }

        // Non-dispatchers and profiles without a role never see the skip button and always get the
        // plain prompt.
        if (u.getProfileRole() != null && u.getProfileRole()
                .equalsIgnoreCase("dispatcher")) {
            if (getActivity().getIntent().hasExtra("real_odometer")) {
                lastReading = getActivity().getIntent().getExtras().getInt("real_odometer", 0);
                // A positive previous reading is shown after the last_enter text; 0 falls back to
                // the plain prompt.
                if (lastReading > 0) {
                    heading.setText(getString(R.string.last_enter) + " " + lastReading);
                } else {
                    heading.setText(R.string.please_insert_odometer_reading);
                }
            }

            if (fromEnroute) {
                skipBtn.setVisibility(View.VISIBLE);
            } else {
                skipBtn.setVisibility(View.GONE);
            }
        } else {
            skipBtn.setVisibility(View.GONE);
            heading.setText(R.string.please_insert_odometer_reading);
        }
        if (getActivity().getIntent().hasExtra("real_odometer")) {
            lastReading = getActivity().getIntent().getExtras().getInt("real_odometer", 0);
        }
        // Pushes the just-cleared slots into the six views.
        setDigits();
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Releases the bound views and their listeners. After this the view fields are null, so no
        // UI method may run, and a second unbind throws.
        unbinder.unbind();
    }

    @OnClick({R.id.continue_btn, R.id.skip_btn, R.id.num0, R.id.num1, R.id.num2, R.id.num3, R.id.num4, R.id.num5, R.id.num6, R.id.num7, R.id.num8, R.id.num9, R.id.del, R.id.done, R.id.odo_img})
    public void onViewClicked(View view) {
        // Built for the skip path only; clickDone builds its own intent with the same TAG and
        // qr_code extras.
        Intent intent = new Intent();
        intent.putExtra("TAG", tag);
        if (qrCode.length() > 0) {
            intent.putExtra("qr_code", qrCode);
        }
        switch (view.getId()) {
            case R.id.skip_btn:
                Utils.hideKeyboard(view);
                // Skip returns the previous reading as text with no validation, for example "0"
                // when no real_odometer extra was given.
                intent.putExtra("data1", "" + lastReading);
                intent.putExtra("bool", bool);
                getActivity().setResult(Activity.RESULT_OK, intent);
                getActivity().finish();
                break;
            case R.id.continue_btn:
                clickDone();
                break;
            case R.id.num0:
                addCharacter("0");
                break;
            case R.id.num1:
                addCharacter("1");
                break;
            case R.id.num2:
                addCharacter("2");
                break;
            case R.id.num3:
                addCharacter("3");
                break;
            case R.id.num4:
                addCharacter("4");
                break;
            case R.id.num5:
                addCharacter("5");
                break;
            case R.id.num6:
                addCharacter("6");
                break;
            case R.id.num7:
                addCharacter("7");
                break;
            case R.id.num8:
                addCharacter("8");
                break;
            case R.id.num9:
                addCharacter("9");
                break;
            case R.id.del:
                delCharacter();
                break;
            case R.id.done:
                clickDone();
                break;
            // Shows the last reading in the heading for any role, whereas onViewCreated does so
            // only for dispatchers.
            case R.id.odo_img:
                if (getActivity().getIntent().hasExtra("real_odometer")) {
                    lastReading = getActivity().getIntent().getExtras().getInt("real_odometer", 0);
                    if (lastReading > 0) {
                        heading.setText(getString(R.string.last_enter) + " " + lastReading);
                    } else {
                        heading.setText(R.string.please_insert_odometer_reading);
                    }
                } else {
                    heading.setText(R.string.please_insert_odometer_reading);
                }
                break;
        }
    }

    /**
     * add a digit to the end of the reading
     */
    private void addCharacter(String character) {
        // Ignored once six digits are in. Each slot moves one place left and the new digit enters
        // at the right: typing 1, 2, 3 leaves char4 to char6 as "1", "2", "3" with the first three
        // blank.
        if (count < 6) {
            char1 = char2;
            char2 = char3;
            char3 = char4;
            char4 = char5;
            char5 = char6;
            char6 = character;
            setDigits();
            count++;
        }
    }

    /**
     * show the entered digits in the text views
     */
    private void setDigits() {
        d1.setText(char1);
        d2.setText(char2);
        d3.setText(char3);
        d4.setText(char4);
        d5.setText(char5);
        d6.setText(char6);
    }

    /**
     * call on delete click
     */


    private void delCharacter() {
        // Reverses addCharacter: every slot moves one place right, dropping the newest digit and
        // blanking char1. With "1", "2", "3" in char4 to char6, delete leaves char5 as "1" and
        // char6 as "2".
        if (count > 0) {
            char6 = char5;
            char5 = char4;
            char4 = char3;
            char3 = char2;
            char2 = char1;
            char1 = "";
            setDigits();
            count--;
        }
    }

    /**
     * validate the entered reading and return it if valid
     */
    private void clickDone() {
        Intent intent = new Intent();
        intent.putExtra("TAG", tag);
        if (qrCode.length() > 0) {
            intent.putExtra("qr_code", qrCode);
        }
        // Reads the displayed text rather than the slots. Blank views add nothing, so at most six
        // digits reach parseInt and the value fits in an int (at most 999999). Leading zeros
        // disappear in the number: entering 0, 1, 2 parses as 12.
        String data = d1.getText().toString() + d2.getText().toString() + d3.getText().toString() + d4.getText().toString() + d5.getText().toString() + d6.getText().toString();

        if (data.length() > 0) {
            int getOdmValue = Integer.parseInt(data);
            // Values below 100 are rejected, so entering 0, 1, 2 (value 12) gets the
            // greater_than_99 alert.
            if (getOdmValue > 99) {
                if (!isFromTripDetail) {
                    // With lastReading 1000: 900 is refused with the last reading shown, 1200 is
                    // returned at once, and 1300 or more (a difference of 300 or greater) first
                    // asks for confirmation.
                    if (getOdmValue >= lastReading) {
                        if ((getOdmValue - lastReading) >= 300) {
                            showAlertWithButton(getString(R.string.odometer_value_is_more_then_error), intent, data);
                        } else {
                            setResult(intent, data);
                        }
                    } else {
                        showAlert(getString(R.string.key_higher) + " " + lastReading);
                    }
                } else {
                    setResult(intent, data);
                }
            } else {
                showAlert(getString(R.string.greater_than_99));
            }
        } else {
            showAlert(getString(R.string.please_insert_odometer_reading));
        }
    }

    /**
     * set odmeter value result
     */
    private void setResult(Intent intent, String data) {
        // Returns the string as shown rather than the parsed number, so leading zeros survive:
        // entering 0, 1, 2, 3 passes validation as 123 but returns "0123". Finishing the host
        // activity also ends this fragment.
        intent.putExtra("data1", data);
        intent.putExtra("bool", bool);
        getActivity().setResult(Activity.RESULT_OK, intent);
        getActivity().finish();
    }

    /**
     * show eror message
     */
    private void showAlert(String message) {
        // Only dismisses; the entered digits stay so the user can correct them.
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout = getLayoutInflater().inflate(R.layout.dialog_layout, null);
        builder.setView(customLayout);
        TextView failedTV = customLayout.findViewById(R.id.message);
        TextView titleTV = customLayout.findViewById(R.id.title);
        titleTV.setText(getString(R.string.alert));
        failedTV.setText(message);
        Button resend = customLayout.findViewById(R.id.ok_btn);
        AlertDialog dialog = builder.create();
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        // Makes the dialog window's background transparent so only the custom layout is drawn.
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
    }

    /**
     * ask to confirm the reading, returning it on yes
     */
    private void showAlertWithButton(String message, Intent intent, String reading) {
        AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
        View customLayout = getLayoutInflater().inflate(R.layout.end_trip_dialog_layout, null);
        builder.setView(customLayout);
        TextView failedTV = customLayout.findViewById(R.id.message);
        TextView titleTV = customLayout.findViewById(R.id.title);
        titleTV.setText(getString(R.string.alert));
        failedTV.setText(message);
        Button resend = customLayout.findViewById(R.id.ok_btn);
        resend.setText(getString(R.string.yes));
        Button cancel = customLayout.findViewById(R.id.cancel_btn);
        cancel.setText(getString(R.string.no));
        // "No" keeps the digits in place; "yes" dismisses the dialog and then returns the reading
        // through setResult, using the intent built in clickDone.
        AlertDialog dialog = builder.create();
        cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        resend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
                setResult(intent, reading);
            }
        });
        dialog.getWindow().setBackgroundDrawableResource(R.color.transparent);
        dialog.show();
    }
}
