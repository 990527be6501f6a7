/*
 * Runs the notification-sound step. ButterKnife binds the views in onCreateView. onViewCreated
 * builds a fixed list of seven tone entries, attaches it hidden, restores the saved
 * "pref_last_vol" volume onto a 0–100 seek bar, and wires the test button. Tapping the
 * enable_notifications row flips the stored "app_notifications" flag (default true), mirrors it
 * into the switch and sets the list's alpha to 0.5 when off. onResume re-reads that flag and
 * re-applies text sizes. Every tone is played through playTone, which creates a one-shot
 * MediaPlayer that releases itself when playback completes.
 */
package driver.cab.com.ui.appConfiguration;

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

public class AppNotificationConfigFragment extends Fragment {

    @BindView(R.id.enable_notifications)
    LinearLayout enableNotificationsCard;
    @BindView(R.id.switch_app_notifications)
    SwitchCompat switchAppNotifications;
    @BindView(R.id.recyclerview)
    RecyclerView recyclerview;
    @BindView(R.id.seek_bar)
    SeekBar seekBar;
    @BindView(R.id.testSoundBtn)
    FontButton testSoundBtn;
    @BindView(R.id.msg)
    TextView msg;
    @BindView(R.id.datetime_formate_lable)
    FontTextView datetime_formate_lable;
    @BindView(R.id.set)
    TextView set;
    /**
     * Holds the binding made in onCreateView; its unbind nulls every bound view field and removes
     * the row's click listener.
     */
    Unbinder unbinder;
    private NotificationsListAdapter adapter;
    /**
     * Rebuilt with the same seven entries each time the view is created; each entry is an id, a
     * label and a raw sound resource.
     */
    private List<NotificationObject> dataList;

    public AppNotificationConfigFragment() {
        // Required empty public constructor
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_app_notification_config, container, false);
        unbinder = ButterKnife.bind(this, view);
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        dataList = new ArrayList<>();

        dataList.add(new NotificationObject("001", "Default", R.raw.assigned_trips_tone));
        dataList.add(new NotificationObject("002", "New Trip Assigned", R.raw.assigned_trips_tone));
        dataList.add(new NotificationObject("003", "Mark Ready", R.raw.tunenew));
        dataList.add(new NotificationObject("004", "Pre 15 Min Trip Start", R.raw.assigned_trips_tone));
        dataList.add(new NotificationObject("005", "Pre 30 Min Trip Start", R.raw.assigned_trips_tone));
        dataList.add(new NotificationObject("006", "Dispatch Call", R.raw.new_dispatch_call));
        dataList.add(new NotificationObject("007", "Status Update", R.raw.status_update_tone));

        // A tap plays the entry's sound only when the switch is on and the adapter reports status
        // as false.
        adapter = new NotificationsListAdapter(getContext(), dataList) {
            @Override
            public void onClickItem(NotificationObject nearByAssetsObject, boolean status, int pos) {
                if (switchAppNotifications.isChecked() && !status) {
                    playTone(nearByAssetsObject.getSound());
                }
            }
        };
        recyclerview.setLayoutManager(new LinearLayoutManager(getContext()));
        recyclerview.setAdapter(adapter);
        // The list is built and attached to its adapter, but it starts hidden.
        recyclerview.setVisibility(View.GONE);

        // With nothing saved this gives 80, so the bar is set to max 100 and given progress 80.
        int savedVolume = SharedPrefers.getInteger(requireContext(), "pref_last_vol", 80);
        setValueToSeekBar("" + savedVolume, "100");

        testSoundBtn.setOnClickListener(v -> playTone(R.raw.tunenew));
    }

    /**
     * Both arguments are strings parsed here; a non-numeric one throws NumberFormatException,
     * which is caught and printed, leaving the bar's max or progress unchanged, while the change
     * listener below is still installed.
     */
    private void setValueToSeekBar(String message, String maxvalue) {
        try {

            seekBar.setMax(Integer.parseInt(maxvalue));

            // The animation is given start 0 and the parsed target, and runs for 200 ms.
            ProgressBarAnimation anim = new ProgressBarAnimation(seekBar, 0, Integer.parseInt(message));
            anim.setDuration(200);
            seekBar.startAnimation(anim);

        } catch (Exception e) {
            e.printStackTrace();
        }

        // Only user drags are saved; progress set from code, such as the startup animation, is
        // ignored.
        seekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                System.out.println("--progress--" + progress);
                if (!fromUser) {
                    return;
                }
                // Saved on every drag step, so the last position reached while dragging is the one
                // stored.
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
        // Re-read on each resume so the switch matches the stored flag, whatever changed it while
        // the page was away.
        boolean status = SharedPrefers.getBoolean(MyApplication.getApplication(),
                "app_notifications", true);
        switchAppNotifications.setChecked(status);

        if (switchAppNotifications.isChecked()) {
            recyclerview.setAlpha(1.0f);
        } else
            recyclerview.setAlpha(0.5f);

        datetime_formate_lable.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        set.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        testSoundBtn.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getBodyFontSize());
        msg.setTextSize(TypedValue.COMPLEX_UNIT_SP, Utils.getCaptionFontSize());
    }

    @OnClick(R.id.enable_notifications)
    public void onViewClicked(View view) {
        switch (view.getId()) {
            case R.id.enable_notifications:
                // Reads the current flag (default true) and stores its inverse, so the first tap
                // with nothing saved stores false and unchecks the switch.
                boolean status = SharedPrefers.getBoolean(MyApplication.getApplication(), "app_notifications", true);
                SharedPrefers.saveBoolean(requireActivity(), "app_notifications", !status);
                switchAppNotifications.setChecked(!status);

                if (switchAppNotifications.isChecked()) {
                    recyclerview.setAlpha(1.0f);
                } else
                    recyclerview.setAlpha(0.5f);
                break;
        }

    }

    /**
     * MediaPlayer.create returns null when the resource cannot be prepared; the resulting
     * NullPointerException is caught and printed, so a bad sound id plays nothing.
     */
    private void playTone(int sound) {
        try {
            MediaPlayer mPlayer = MediaPlayer.create(requireContext(),
                    sound);
            // Both channels get the same volume from Utils.getMediaPlayerVolume.
            mPlayer.setVolume(Utils.getMediaPlayerVolume(requireContext()),
                    Utils.getMediaPlayerVolume(requireContext()));
            // Looping is off so playback ends, letting the completion listener release the player.
            mPlayer.setLooping(false);
            mPlayer.setOnCompletionListener(MediaPlayer::release);
            mPlayer.start();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
