/*
 * Connects AppNotificationConfigFragment's annotated view fields and its click handler to the
 * views in the inflated layout. The constructor finds each required view by id, casts it to the
 * field's declared type, and keeps the enable_notifications row so its listener can be removed
 * later. unbind clears the target reference, every bound field and that listener, and may run
 * once.
 */
package driver.cab.com.ui.appConfiguration;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class AppNotificationConfigFragment_ViewBinding implements Unbinder {
    private AppNotificationConfigFragment target;

    /**
     * Kept only so unbind can detach the click listener from the enable_notifications row.
     */
    private View view10f0;

    @UiThread
    public AppNotificationConfigFragment_ViewBinding(final AppNotificationConfigFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is absent from the layout; the description string
        // names the field and method in that error.
        view = Utils.findRequiredView(source, R.id.enable_notifications, "field 'enableNotificationsCard' and method 'onViewClicked'");
        target.enableNotificationsCard = Utils.castView(view, R.id.enable_notifications, "field 'enableNotificationsCard'", LinearLayout.class);
        view10f0 = view;
        // Clicks go through ButterKnife's debouncing listener to onViewClicked, so a quick burst
        // of taps is not handled as several toggles.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // Each lookup is required, so the layout must contain all these ids with compatible view
        // types, or binding throws.
        target.switchAppNotifications = Utils.findRequiredViewAsType(source, R.id.switch_app_notifications, "field 'switchAppNotifications'", SwitchCompat.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.testSoundBtn = Utils.findRequiredViewAsType(source, R.id.testSoundBtn, "field 'testSoundBtn'", FontButton.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
        target.datetime_formate_lable = Utils.findRequiredViewAsType(source, R.id.datetime_formate_lable, "field 'datetime_formate_lable'", FontTextView.class);
        target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", TextView.class);
    }

    @Override
    public void unbind() {
        AppNotificationConfigFragment target = this.target;
        // The target is nulled before the fields are cleared, so a second call throws
        // IllegalStateException instead of clearing twice.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.enableNotificationsCard = null;
        target.switchAppNotifications = null;
        target.recyclerview = null;
        target.seekBar = null;
        target.testSoundBtn = null;
        target.msg = null;
        target.datetime_formate_lable = null;
        target.set = null;

        view10f0.setOnClickListener(null);
        view10f0 = null;
    }
}
