/*
 * Lets the user set a speed threshold on a 0 to 100 seek bar, choose offsets of 3, 5 or 7 below
 * and above it, and toggle the show_speed flag, all stored through SharedPrefers. onCreateView
 * binds the views and applies the body font size. onViewCreated installs the listeners and
 * animates the bar to the stored speed, and onResume reloads the stored toggle, speed text and
 * offsets into the widgets. Because the radio listeners are installed before onResume calls check,
 * restoring a selection also writes the same offset back to preferences.
 */
package driver.cab.com.app_settings;

import android.os.Build;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MyApplication;
import driver.cab.com.ProgressBarAnimation;
import driver.cab.com.R;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontTextView;

public class SpeedSettingsFragment extends Fragment {

    /**
     * The canonical class name, which AppSettingsOptionsActivity uses both as the fragment tag and
     * as the class name for Fragment.instantiate.
     */
    public static final String TAG = SpeedSettingsFragment.class.getCanonicalName();
    @BindView(R.id.enable_speed)
    LinearLayout enable_speed;
    @BindView(R.id.switch_speed)
    SwitchCompat switch_speed;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioGroupAbove)
    RadioGroup radioGroupAbove;
    @BindView(R.id.belowTitleText)
    TextView belowTitleText;
    @BindView(R.id.aboveTitleText)
    TextView aboveTitleText;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.defTv)
    TextView defTv;
    @BindView(R.id.speed_alert)
    FontTextView speed_alert;
    @BindView(R.id.minSpeedTV)
    TextView minSpeedTV;
    @BindView(R.id.maxSpeedTV)
    TextView maxSpeedTV;
    @BindView(R.id.belowAboveLayout)
    LinearLayout belowAboveLayout;
    Unbinder unbinder;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_speed_settings, container, false);
        // Binding fills every @BindView field, so it must come before the font size calls below,
        // which would otherwise hit null fields.
        unbinder = ButterKnife.bind(this, view);

        defTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        speed_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        minSpeedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        maxSpeedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The below and above offset section is hidden here, although its radio groups are still
        // wired up and saving.
        belowAboveLayout.setVisibility(View.GONE);

        // Each option maps to a fixed offset, and a checkedId that matches no case, such as -1
        // from a cleared group, saves nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.mph3Below:
                    SharedPrefers.saveInteger(requireContext(),"PREF_SPEED_BELOW", 3);
                    break;
                case R.id.mph5Below:
                    SharedPrefers.saveInteger(requireContext(),"PREF_SPEED_BELOW", 5);
                    break;
                case R.id.mph7Below:
                    SharedPrefers.saveInteger(requireContext(),"PREF_SPEED_BELOW", 7);
                    break;
            }
        });

        radioGroupAbove.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.mph3Above:
                    SharedPrefers.saveInteger(requireContext(),"PREF_SPEED_ABOVE", 3);
                    break;
                case R.id.mph5Above:
                    SharedPrefers.saveInteger(requireContext(),"PREF_SPEED_ABOVE", 5);
                    break;
                case R.id.mph7Above:
                    SharedPrefers.saveInteger(requireContext(),"PREF_SPEED_ABOVE", 7);
                    break;
            }
        });

        // setMin exists only from API 26, and older versions already start at 0, so the range is 0
        // to 100 either way.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(0);
        }
        seekBar.setMax(100);
        // With no saved value, the bar animates to 80 out of 100.
        int value = SharedPrefers.getInteger(requireContext(),"PREF_DEFAULT_SPEED", 80);
        setValueToSeekBar(value + "", "100");
    }

    @Override
    public void onResume() {
        super.onResume();

        boolean toggle = SharedPrefers.getBoolean(MyApplication.getApplication(),"show_speed", true);

        switch_speed.setChecked(toggle);

        // This uses the same default of 80 as onViewCreated, so the text and the bar agree before
        // anything is saved. For example, 80 gives the crossing text, a space, then 80 followed
        // directly by the mph string.
        int defSPeed = SharedPrefers.getInteger(requireContext(),"PREF_DEFAULT_SPEED", 80);

        defTv.setText(getString(R.string.noti_crossing_abov)+" "+defSPeed +
                getString(R.string.mph));

        int belowOffset = SharedPrefers.getInteger(requireContext(),"PREF_SPEED_BELOW", 5);
        int aboveOffset = SharedPrefers.getInteger(requireContext(),"PREF_SPEED_ABOVE", 5);


        // Only 3, 5 and 7 select a button, and any other stored value leaves the group's current
        // check unchanged. A missing value defaults to 5.
        switch (belowOffset) {
            case 3:
                radioGroup.check(R.id.mph3Below);
                break;
            case 5:
                radioGroup.check(R.id.mph5Below);
                break;
            case 7:
                radioGroup.check(R.id.mph7Below);
                break;
        }

        switch (aboveOffset) {
            case 3:
                radioGroupAbove.check(R.id.mph3Above);
                break;
            case 5:
                radioGroupAbove.check(R.id.mph5Above);
                break;
            case 7:
                radioGroupAbove.check(R.id.mph7Above);
                break;
        }

        belowTitleText.setText(getString(R.string.spd_belw)+" "+defSPeed +" "+getString(R.string.mph));
        aboveTitleText.setText(getString(R.string.spd_abv)+" "+defSPeed +" "+getString(R.string.mph));
    }
    /**
     * Parses both strings as integers: attTime becomes the bar's max and remainingTime the target
     * of a 200 ms animation starting at 0. For example, ("80", "100") gives max 100 and animates
     * to 80. A parse failure is printed and skips the animation, but the listener below is still
     * attached.
     */
    private void setValueToSeekBar(String remainingTime, String attTime) {
        try {
            seekBar.setMax(Integer.parseInt(attTime));
            ProgressBarAnimation anim = new ProgressBarAnimation(seekBar, 0, Integer.parseInt(remainingTime));
            anim.setDuration(200);
            seekBar.startAnimation(anim);

        } catch (Exception e) {
            e.printStackTrace();
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println("--progress--" + progress);
                // Only changes made by the user overwrite PREF_DEFAULT_SPEED and the labels.
                if (!fromUser) {
                    return;
                }
                // Each drag step saves immediately, so the last reported progress is what stays
                // stored, and the three labels are rebuilt with that same value.
                SharedPrefers.saveInteger(requireContext(),"PREF_DEFAULT_SPEED",progress);

                   belowTitleText.setText(getString(R.string.spd_belw)+" "+progress +" "+getString(R.string.mph));
                   aboveTitleText.setText(getString(R.string.spd_abv)+" "+progress +" "+getString(R.string.mph));
                   defTv.setText(getString(R.string.noti_crossing_abov)+" "+progress +
                           getString(R.string.mph));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    /**
     * Tapping the row flips show_speed, which defaults to true when unset. For example, a stored
     * true saves false and unchecks the switch, so the switch only displays the saved flag.
     */
    @OnClick(R.id.enable_speed)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enable_speed:
                boolean isToggle = SharedPrefers.getBoolean(MyApplication.getApplication(),"show_speed", true);

                SharedPrefers.saveBoolean(requireActivity(),"show_speed",!isToggle);
                switch_speed.setChecked(!isToggle);
                break;
        }
    }
}
