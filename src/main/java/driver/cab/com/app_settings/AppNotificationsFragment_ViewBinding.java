/*
 * Binds the notification settings layout's views into AppNotificationsFragment's fields and routes
 * clicks on the enable-notifications card to its onViewClicked. Binding happens once, in the
 * constructor, against the inflated view. unbind clears every field and removes the click
 * listener, and it may be called only once.
 */
package driver.cab.com.app_settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class AppNotificationsFragment_ViewBinding implements Unbinder {
    private AppNotificationsFragment target;

    /**
     * Keeps a reference to the card so unbind can remove its click listener after the target field
     * has been cleared.
     */
    private View enableNotificationsView;

    @UiThread
    public AppNotificationsFragment_ViewBinding(final AppNotificationsFragment target, View source) {
        this.target = target;

        View view;
        // findRequiredView throws if the id is missing from the layout, and the description string
        // names the fields that needed it.
        view = Utils.findRequiredView(source, R.id.enable_notifications, "field 'enableNotificationsCard' and method 'onViewClicked'");
        target.enableNotificationsCard = Utils.castView(view, R.id.enable_notifications, "field 'enableNotificationsCard'", LinearLayout.class);
        enableNotificationsView = view;
        // DebouncingOnClickListener ignores further clicks that arrive right after one has been
        // handled, so a quick double tap on the card does not toggle the setting twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onViewClicked(clickedView);
            }
        });
        target.switchAppNotifications = Utils.findRequiredViewAsType(source, R.id.switch_app_notifications, "field 'switchAppNotifications'", SwitchCompat.class);
        target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
        target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
        target.testSoundBtn = Utils.findRequiredViewAsType(source, R.id.testSoundBtn, "field 'testSoundBtn'", FontButton.class);
        target.msg = Utils.findRequiredViewAsType(source, R.id.msg, "field 'msg'", TextView.class);
        target.datetime_formate_lable = Utils.findRequiredViewAsType(source, R.id.datetime_formate_lable, "field 'datetime_formate_lable'", FontTextView.class);
        target.set = Utils.findRequiredViewAsType(source, R.id.set, "field 'set'", TextView.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        AppNotificationsFragment target = this.target;
        // A second unbind call throws rather than silently doing nothing.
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

        // Removing the listener stops the card view from holding on to the fragment through the
        // click callback.
        enableNotificationsView.setOnClickListener(null);
        enableNotificationsView = null;
    }
}
