/*
 * Connects ActiveDriverTripsFragment to its layout: it fills view fields and routes clicks on nine
 * views to the fragment's single onViewClicked method. That method receives the clicked view,
 * which is how it tells the sources apart. Each clickable view is also kept in a view7f0a… field
 * of this class, so that unbind can detach its listener. Three clickable views, time_card_5,
 * pickup_card and drop_edit_card, get only a listener and no fragment field. unbind first sets
 * every fragment field to null, then removes the listeners. After that the fragment holds no
 * views, and the views no longer hold the fragment through their listeners.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class ActiveDriverTripsFragment_ViewBinding implements Unbinder {
    /**
     * Cleared in unbind; a second unbind sees null here and throws.
     */
    private ActiveDriverTripsFragment target;

    /**
     * Each of these nine fields keeps one clickable view only so that unbind can set its listener
     * to null.
     */
    private View view7f0a00ce;

    private View view7f0a048f;

    private View view7f0a0849;

    private View view7f0a01b0;

    private View view7f0a0ac4;

    private View view7f0a0387;

    private View view7f0a0ac8;

    private View view7f0a0888;

    private View view7f0a03c9;

    @UiThread
    public ActiveDriverTripsFragment_ViewBinding(final ActiveDriverTripsFragment target,
                                                 View source) {
        this.target = target;

        // Reused for each view that gets a click listener, holding it between the lookup, the cast
        // and the listener setup.
        View view;
        target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
        // Finding and casting are separate steps, so the untyped view can also be stored in
        // view7f0a00ce. The lookup message names both the field and the method that need this id.
        view = Utils.findRequiredView(source, R.id.assigned, "field 'assigned' and method 'onViewClicked'");
        target.assigned = Utils.castView(view, R.id.assigned, "field 'assigned'", TextView.class);
        view7f0a00ce = view;
        // ButterKnife's debouncing listener drops a click that arrives before the reset posted by
        // the previous accepted click has run. All nine listeners share this behaviour, so two
        // taps in quick succession lead to one onViewClicked call.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.finished, "field 'finished' and method 'onViewClicked'");
        target.finished = Utils.castView(view, R.id.finished, "field 'finished'", TextView.class);
        view7f0a048f = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pending, "field 'pending' and method 'onViewClicked'");
        target.pending = Utils.castView(view, R.id.pending, "field 'pending'", TextView.class);
        view7f0a0849 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.cancelled, "field 'cancelled' and method 'onViewClicked'");
        target.cancelled = Utils.castView(view, R.id.cancelled, "field 'cancelled'", TextView.class);
        view7f0a01b0 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        // These views are only stored in the fragment's fields; they get no listener.
        target.empty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", LinearLayout.class);
        target.editNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'editNotes'", EditText.class);
        target.aptDateEditTV = Utils.findRequiredViewAsType(source, R.id.date_edit_5, "field 'aptDateEditTV'", TextView.class);
        target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
        target.dateEditTV = Utils.findRequiredViewAsType(source, R.id.date_edit, "field 'dateEditTV'", TextView.class);
        target.contactNoEditTV = Utils.findRequiredViewAsType(source, R.id.contact_number_et, "field 'contactNoEditTV'", TextView.class);
        target.pickFromEditTV = Utils.findRequiredViewAsType(source, R.id.pick_from_edit, "field 'pickFromEditTV'", TextView.class);
        target.dropEditTV = Utils.findRequiredViewAsType(source, R.id.drop_to_edit, "field 'dropEditTV'", TextView.class);
        // time_card has both a fragment field and a click handler, unlike time_card_5 below, which
        // has only a handler.
        view = Utils.findRequiredView(source, R.id.time_card, "field 'timeCard' and method 'onViewClicked'");
        target.timeCard = Utils.castView(view, R.id.time_card, "field 'timeCard'", RelativeLayout.class);
        view7f0a0ac4 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.driverRate = Utils.findRequiredViewAsType(source, R.id.driver_rate, "field 'driverRate'", FontEditText.class);
        target.topfields = Utils.findRequiredViewAsType(source, R.id.topfields, "field 'topfields'", LinearLayout.class);
        target.brokerRate = Utils.findRequiredViewAsType(source, R.id.broker_rate, "field 'brokerRate'", FontEditText.class);
        target.brokerTV = Utils.findRequiredViewAsType(source, R.id.broker_tv, "field 'brokerTV'", FontTextView.class);
        view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
        target.done = Utils.castView(view, R.id.done, "field 'done'", FontButton.class);
        view7f0a0387 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
        target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
        // There is no field for this view, so the message names only the method; its reference
        // lives in view7f0a0ac8 alone.
        view = Utils.findRequiredView(source, R.id.time_card_5, "method 'onViewClicked'");
        view7f0a0ac8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.pickup_card, "method 'onViewClicked'");
        view7f0a0888 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.drop_edit_card, "method 'onViewClicked'");
        view7f0a03c9 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    /**
     * Clears all references and is meant to be called once when the fragment's view goes away.
     */
    @Override
    @CallSuper
    public void unbind() {
        ActiveDriverTripsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // The fragment's 21 view fields are cleared first; the nine listener views follow.
        target.main = null;
        target.assigned = null;
        target.finished = null;
        target.pending = null;
        target.cancelled = null;
        target.empty = null;
        target.editNotes = null;
        target.aptDateEditTV = null;
        target.editLayout = null;
        target.dateEditTV = null;
        target.contactNoEditTV = null;
        target.pickFromEditTV = null;
        target.dropEditTV = null;
        target.timeCard = null;
        target.driverRate = null;
        target.topfields = null;
        target.brokerRate = null;
        target.brokerTV = null;
        target.done = null;
        target.topView = null;
        target.recyclerView = null;

        // Each listener is removed before its reference is dropped, so the view no longer refers
        // to the fragment through the listener's captured target.
        view7f0a00ce.setOnClickListener(null);
        view7f0a00ce = null;
        view7f0a048f.setOnClickListener(null);
        view7f0a048f = null;
        view7f0a0849.setOnClickListener(null);
        view7f0a0849 = null;
        view7f0a01b0.setOnClickListener(null);
        view7f0a01b0 = null;
        view7f0a0ac4.setOnClickListener(null);
        view7f0a0ac4 = null;
        view7f0a0387.setOnClickListener(null);
        view7f0a0387 = null;
        view7f0a0ac8.setOnClickListener(null);
        view7f0a0ac8 = null;
        view7f0a0888.setOnClickListener(null);
        view7f0a0888 = null;
        view7f0a03c9.setOnClickListener(null);
        view7f0a03c9 = null;
    }
}
