/*
 * Connects DriverInfoDialog's annotated fields and its click handler to the views of an inflated
 * layout, following ButterKnife's Unbinder contract. The constructor looks up each required view
 * and stores it in the dialog's field where one is declared. It also keeps every clickable view in
 * a field of its own, so the listener can be removed later. All seven clickable views forward to
 * the single onViewClicked method, which tells them apart by view id. unbind undoes this and may
 * be called only once.
 */
package driver.cab.com.dialog;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import de.hdodenhof.circleimageview.CircleImageView;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class DriverInfoDialog_ViewBinding implements Unbinder
{
    /**
     * Set to null in unbind; a null value marks the bindings as already released.
     */
    private DriverInfoDialog target;

    /**
     * These fields are kept only so unbind can remove the listener set on each clickable view. The
     * last four views have no matching field in the dialog.
     */
    private View view7f0a09eb;
    private View view7f0a0c18;
    private View view7f0a06f6;
    private View view7f0a0197;
    private View view7f0a05b9;
    private View view7f0a022d;
    private View view7f0a050f;

    @UiThread
    public DriverInfoDialog_ViewBinding(final DriverInfoDialog target, View source)
    {
        this.target = target;

        View view;
        // findRequiredViewAsType throws if the id is missing or the view has another type, and it
        // puts this field description in the message.
        target.driverImage = Utils.findRequiredViewAsType(source, R.id.driver_image, "field 'driverImage'", CircleImageView.class);
        target.name = Utils.findRequiredViewAsType(source, R.id.name, "field 'name'", FontTextView.class);
        target.vehicleType = Utils.findRequiredViewAsType(source, R.id.vehicle_type, "field 'vehicleType'", FontTextView.class);
        target.vehicleNumber = Utils.findRequiredViewAsType(source, R.id.vehicle_number, "field 'vehicleNumber'", FontTextView.class);
        target.time = Utils.findRequiredViewAsType(source, R.id.time, "field 'time'", FontTextView.class);
        target.surveillanceLayout = Utils.findRequiredViewAsType(source, R.id.surveillance_layout, "field 'surveillanceLayout'", RelativeLayout.class);
        // Fetched as a plain View first, because the same view is both cast into the field and
        // given a click listener.
        view = Utils.findRequiredView(source, R.id.snapshot_btn, "field 'snapshotBtn' and method 'onViewClicked'");
        target.snapshotBtn = Utils.castView(view, R.id.snapshot_btn, "field 'snapshotBtn'", LinearLayout.class);
        view7f0a09eb = view;
        // The debouncing listener drops further clicks until a reset posted to the main thread
        // runs, so a quick double tap cannot run onViewClicked twice.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.video_btn, "field 'videoBtn' and method 'onViewClicked'");
        target.videoBtn = Utils.castView(view, R.id.video_btn, "field 'videoBtn'", LinearLayout.class);
        view7f0a0c18 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.message_btn, "field 'messageLable' and method 'onViewClicked'");
        target.messageLable = Utils.castView(view, R.id.message_btn, "field 'messageLable'", FontTextView.class);
        view7f0a06f6 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        // These views are needed only for their clicks, so no dialog field is assigned for them.
        view = Utils.findRequiredView(source, R.id.call_btn, "method 'onViewClicked'");
        view7f0a0197 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.info, "method 'onViewClicked'");
        view7f0a05b9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.close, "method 'onViewClicked'");
        view7f0a022d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
        view = Utils.findRequiredView(source, R.id.history_btn, "method 'onViewClicked'");
        view7f0a050f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View v) {
                target.onViewClicked(v);
            }
        });
    }

    @Override
    @CallSuper
    public void unbind()
    {
        DriverInfoDialog target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) {
            throw new IllegalStateException("Bindings already cleared.");
        }
        this.target = null;

        // Clearing the fields lets the views be released while the dialog object lives on.
        target.driverImage = null;
        target.name = null;
        target.vehicleType = null;
        target.vehicleNumber = null;
        target.time = null;
        target.surveillanceLayout = null;
        target.snapshotBtn = null;
        target.videoBtn = null;
        target.messageLable = null;

        // Removing the listeners means the views no longer hold the anonymous classes that
        // reference the dialog.
        view7f0a09eb.setOnClickListener(null);
        view7f0a09eb = null;
        view7f0a0c18.setOnClickListener(null);
        view7f0a0c18 = null;
        view7f0a06f6.setOnClickListener(null);
        view7f0a06f6 = null;
        view7f0a0197.setOnClickListener(null);
        view7f0a0197 = null;
        view7f0a05b9.setOnClickListener(null);
        view7f0a05b9 = null;
        view7f0a022d.setOnClickListener(null);
        view7f0a022d = null;
        view7f0a050f.setOnClickListener(null);
        view7f0a050f = null;
    }
}
