/*
 * Runs the notification settings screen: a switch stored as "app_notifications", a volume seek bar
 * stored as "pref_last_vol", and a test-sound button. A fixed list of notification types, each
 * tied to a raw sound resource, is built and bound to NotificationsListAdapter but kept hidden. A
 * list item plays its tone only while the switch is on. onResume and the card click both keep the
 * switch and the list's dimming in step with the saved flag, and playTone creates a short-lived
 * MediaPlayer for every sound.
 */
package driver.cab.com.app_settings;

import android.media.MediaPlayer;
import android.os.Bundle;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.SwitchCompat;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;
import butterknife.Unbinder;

import driver.cab.com.MyApplication;
import driver.cab.com.ProgressBarAnimation;
import driver.cab.com.R;
import driver.cab.com.adapter.NotificationsListAdapter;
import driver.cab.com.communication.models.NotificationObject;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.Utils;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

import java.util.ArrayList;
import java.util.List;

public class AppNotificationsFragment extends Fragment {
    public static final String TAG = AppNotificationsFragment.class.getName();
    @BindView(R.id.testSoundBtn)
    FontButton testSoundBtn;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.datetime_formate_lable)
    FontTextView datetime_formate_lable;
    @BindView(R.id.set)
    TextView set;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    private List<NotificationObject> dataList;
    private NotificationsListAdapter adapter;
    Unbinder unbinder;
    @BindView(R.id.enable_notifications)
    LinearLayout enableNotificationsCard;
    @BindView(R.id.switch_app_notifications)
    SwitchCompat switchAppNotifications;

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_app_notifications, container, false);
        unbinder = ButterKnife.bind(this, view);
        datetime_formate_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        set.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        testSoundBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // There are seven fixed entries. Each id and label is paired with the raw tone that plays
        // when its item is clicked.
        dataList = new ArrayList<>();
        dataList.add(new NotificationObject("001", "Default", R.raw.assigned_trips_tone));
        dataList.add(new NotificationObject("002", "New Trip Assigned", R.raw.assigned_trips_tone));
        dataList.add(new NotificationObject("003", "Mark Ready", R.raw.tunenew));
        dataList.add(new NotificationObject("004", "Pre 15 Min Trip Start", R.raw.assigned_trips_tone));
        dataList.add(new NotificationObject("005", "Pre 30 Min Trip Start", R.raw.assigned_trips_tone));
        dataList.add(new NotificationObject("006", "Dispatch Call", R.raw.new_dispatch_call));
        dataList.add(new NotificationObject("007", "Status Update", R.raw.status_update_tone));

        adapter = new NotificationsListAdapter(getContext(), dataList) {
            @Override
            public void onClickItem(NotificationObject notificationObject, boolean isPlayable, int position) {
                // A tone plays only when notifications are switched on and the adapter reports
                // isPlayable as false.
                if (switchAppNotifications.isChecked() && !isPlayable) {
                    playTone(notificationObject.getSound());
                }
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter);
        // The list is hidden from the start, yet its alpha is still updated whenever the switch
        // changes.
        recyclerview.setVisibility(View.GONE);
        // The saved volume defaults to 80 out of a maximum of 100. Both are turned into strings
        // here and parsed back inside setValueToSeekBar.
        setValueToSeekBar(SharedPrefers.getInteger(requireContext(), "pref_last_vol", 80) + "", "100");

        testSoundBtn.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                playTone(R.raw.tunenew);
            }
        });
    }

    private void setValueToSeekBar(String value, String maxValue) {
        try {
            seekBar.setMax(Integer.parseInt(maxValue));
            // The bar animates from 0 up to the saved value over 200 ms, so at the default it
            // sweeps from 0 to 80.
            ProgressBarAnimation anim = new ProgressBarAnimation(seekBar, 0, (Integer.parseInt(value)));
            anim.setDuration(200);
            seekBar.startAnimation(anim);
        } catch (Exception e) {
            e.printStackTrace();
        }
        // Only user drags are saved, not the startup animation.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean b) {
                System.out.println("--progress--" + progress);
                // The flag b is true only for changes the user makes.
                if (!b) {
                    return;
                }
                SharedPrefers.saveInteger(requireContext(), "pref_last_vol", progress);
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });
    }


    @Override
    public void onResume() {
        super.onResume();
        // The switch is reloaded from the preference every time the screen resumes, with true as
        // the default. When it is off, the list is dimmed to half alpha.
        boolean app_notifications = SharedPrefers.getBoolean(MyApplication.getApplication(), "app_notifications", true);
        switchAppNotifications.setChecked(app_notifications);
        if (switchAppNotifications.isChecked()) {
            recyclerview.setAlpha(1f);
        } else {
            recyclerview.setAlpha(0.5f);
        }
    }

    @OnClick(R.id.enable_notifications)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enable_notifications:
                // The saved flag is read, then its inverse is saved and shown on the switch, so
                // each tap on the card toggles the preference once.
                boolean app_notifications = SharedPrefers.getBoolean(MyApplication.getApplication(), "app_notifications", true);
                SharedPrefers.saveBoolean(requireActivity(), "app_notifications", !app_notifications);
                switchAppNotifications.setChecked(!app_notifications);
                if (switchAppNotifications.isChecked()) {
                    recyclerview.setAlpha(1f);
                } else {
                    recyclerview.setAlpha(0.5f);
                }
                break;
        }
    }

    private void playTone(int sound) {
        try {
            // Each call makes its own player. If MediaPlayer.create fails it returns null, and the
            // exception that follows is caught and printed.
            MediaPlayer mPlayer = MediaPlayer.create(requireContext(), sound);
            // The same volume from Utils is used for both the left and right channels.
            mPlayer.setVolume(Utils.getMediaPlayerVolume(requireContext()), Utils.getMediaPlayerVolume(requireContext()));
            mPlayer.setLooping(false);
            // The player frees itself once playback ends, since the fragment keeps no reference to
            // it.
            mPlayer.setOnCompletionListener(MediaPlayer::release);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
