/*
 * Shows and edits the speed-alert settings kept in SharedPrefers: a show_speed flag, a default
 * speed threshold and two margins, one below and one above that speed. onCreateView binds the
 * views. onViewCreated sets up the listeners and the seek bar range. onResume then loads the saved
 * values into the switch, the radio groups and the labels, so the listeners are already attached
 * when onResume checks the radio buttons. Each user drag of the seek bar writes PREF_DEFAULT_SPEED
 * and rewrites the three labels that quote it, while the margin groups store only 3, 5 or 7.
 */
package driver.cab.com.ui.appConfiguration;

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

import androidx.annotation.NonNull;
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

public class SpeedSettingConfigFragment extends Fragment {


    /**
     * Clicking this row toggles show_speed through onViewClicked; switch_speed is only set by
     * code, from the saved flag, here and in onResume.
     */
    @BindView(R.id.enable_speed)
    LinearLayout enable_speed;
    @BindView(R.id.switch_speed)
    SwitchCompat switch_speed;
    @BindView(R.id.radioGroup)
    RadioGroup radioGroup;
    @BindView(R.id.radioGroupAbove)
    RadioGroup radioGroupAbove;
    @BindView(R.id.belowAboveLayout)
    LinearLayout belowAboveLayout;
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
    /**
     * Set from ButterKnife.bind in onCreateView; calling unbind on it nulls every bound view
     * field.
     */
    Unbinder unbinder;

    public SpeedSettingConfigFragment() {
        // Required empty public constructor
    }


    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_speed_setting_config, container, false);
        unbinder = ButterKnife.bind(this, view);

        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The margin section starts hidden, and no method here makes it visible again.
        belowAboveLayout.setVisibility(View.GONE);

        // Each choice is stored as the number 3, 5 or 7 rather than the button id, so onResume can
        // map it back to a button; an id outside the three cases saves nothing.
        radioGroup.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.mph3Below:

                    SharedPrefers.saveInteger(requireContext(), "PREF_SPEED_BELOW", 3);
                    break;
                case R.id.mph5Below:

                    SharedPrefers.saveInteger(requireContext(), "PREF_SPEED_BELOW", 5);
                    break;
                case R.id.mph7Below:

                    SharedPrefers.saveInteger(requireContext(), "PREF_SPEED_BELOW", 7);
                    break;
            }
        });

        radioGroupAbove.setOnCheckedChangeListener((group, checkedId) -> {
            switch (checkedId) {
                case R.id.mph3Above:

                    SharedPrefers.saveInteger(requireContext(), "PREF_SPEED_ABOVE", 3);
                    break;
                case R.id.mph5Above:

                    SharedPrefers.saveInteger(requireContext(), "PREF_SPEED_ABOVE", 5);
                    break;
                case R.id.mph7Above:

                    SharedPrefers.saveInteger(requireContext(), "PREF_SPEED_ABOVE", 7);
                    break;
            }
        });
        // setMin exists only from API 26, and older seek bars already start at 0, so the range is
        // 0 to 100 on every version.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
            seekBar.setMin(0);
        }
        seekBar.setMax(100);
        // With nothing saved the default is 80, so the bar is animated toward 80 on a 0 to 100
        // scale.
        String defaultSpeed = SharedPrefers.getInteger(requireContext(), "PREF_DEFAULT_SPEED", 80) + "";
        setValueToSeekBar(defaultSpeed, "100");

    }

    @Override
    public void onResume() {
        super.onResume();
        // A missing flag counts as true, the same default onViewClicked uses before flipping it.
        boolean show_speed = SharedPrefers.getBoolean(MyApplication.getApplication(), "show_speed", true);
        switch_speed.setChecked(show_speed);
        int defaultValue = SharedPrefers.getInteger(requireContext(), "PREF_DEFAULT_SPEED", 80);
        String defaultSpeed = defaultValue + "";
        defTv.setText(getString(R.string.noti_crossing_abov) + " " + defaultSpeed + getString(R.string.mph));

        // Both margins default to 5 when unset, and a stored value other than 3, 5 or 7 leaves its
        // group as the layout set it. The listeners from onViewCreated are already attached, so
        // check() can fire them, which writes the same value back.
        int belowSpeed = SharedPrefers.getInteger(requireContext(), "PREF_SPEED_BELOW", 5);
        int aboveSpeed = SharedPrefers.getInteger(requireContext(), "PREF_SPEED_ABOVE", 5);
        switch (belowSpeed) {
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

        switch (aboveSpeed) {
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
        // Both titles quote the default speed: with 80 saved, the below title reads the spd_belw
        // text, then 80, then the mph text, separated by spaces.
        belowTitleText.setText(getString(R.string.spd_belw) + " " + defaultSpeed + " " + getString(R.string.mph));
        aboveTitleText.setText(getString(R.string.spd_abv) + " " + defaultSpeed + " " + getString(R.string.mph));

        // The body font size from Utils is reapplied on each resume, so these texts pick up its
        // current value whenever the screen returns.
        defTv.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        speed_alert.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        minSpeedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());

        maxSpeedTV.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
    }


    /**
     * Both values arrive as strings and are parsed here. If either fails to parse, the exception
     * is printed and the animation is skipped, but the change listener below is still attached.
     */
    private void setValueToSeekBar(String hours, String max) {
        try {
            seekBar.setMax(Integer.parseInt(max));
            // The animation is built from the bar, 0 and the saved value, and runs for 200 ms.
            ProgressBarAnimation anim = new ProgressBarAnimation(seekBar, 0, Integer.parseInt(hours));
            anim.setDuration(200);
            seekBar.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {

                System.out.println("--progress--" + progress);
                // Only user drags are saved; progress set from code, such as the startup
                // animation, is ignored.
                if (!fromUser) {
                    return;
                }
                // A drag to 65 saves 65 and makes all three labels quote 65, in the same text
                // formats onResume builds from the stored value.
                SharedPrefers.saveInteger(requireContext(), "PREF_DEFAULT_SPEED", progress);
                belowTitleText.setText(getString(R.string.spd_belw) + " " + progress + " " + getString(R.string.mph));
                aboveTitleText.setText(getString(R.string.spd_abv) + " " + progress + " " + getString(R.string.mph));
                defTv.setText(getString(R.string.noti_crossing_abov) + " " + progress + getString(R.string.mph));

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


    }

    @OnClick({R.id.enable_speed})
    public void onViewClicked(View view) {
        // Reads the current flag, stores its negation and sets the switch to match, so every click
        // flips it: true becomes false, and the next click makes it true again.
        switch (view.getId()) {
            case R.id.enable_speed:
                boolean show_speed = SharedPrefers.getBoolean(MyApplication.getApplication(), "show_speed", true);
                SharedPrefers.saveBoolean(requireActivity(), "show_speed", !show_speed);
                switch_speed.setChecked(!show_speed);


                break;


        }
    }

}
