/*
 * Wires TodayTripsFragment's view fields and click handlers to its inflated layout, in the style
 * of ButterKnife-generated binding. The constructor looks up each id in the source view, assigns
 * the typed view to the fragment's field and, for ten views, installs a debouncing listener that
 * passes the clicked view to the fragment's onViewClicked. Every click view is also kept here so
 * unbind can detach its listener. unbind nulls all bound fields and listeners and can run only
 * once.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class TodayTripsFragment_ViewBinding implements Unbinder {
  private TodayTripsFragment target;

  /**
   * Click views are held here only so unbind can remove their listeners; three of them
   * (time_card_5, pickup_card, drop_edit_card) have no field on the fragment.
   */
  private View multiFwdView;
  private View pendingView;
  private View assignedView;
  private View finishedView;
  private View cancelledView;
  private View timeCardView;
  private View timeCard5View;
  private View doneView;
  private View pickupCardView;
  private View dropEditCardView;

  /**
   * Must run on the fully inflated layout: a missing id or a view of the wrong class makes the
   * ButterKnife lookup throw, with the quoted field description in its message.
   */
  public TodayTripsFragment_ViewBinding(final TodayTripsFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType finds and casts in one step; it is used for views that need a field
    // but no click handler.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    View view;
    // The view variable is reused for each clickable view, first to cast it into the field and
    // then to attach its listener.
    view = Utils.findRequiredView(source, R.id.multi_fwd, "field 'multiFwdBtn' and method 'onViewClicked'");
    target.multiFwdBtn = Utils.castView(view, R.id.multi_fwd, "field 'multiFwdBtn'", FontButton.class);
    multiFwdView = view;
    // DebouncingOnClickListener suppresses rapid repeated clicks, so a double tap does not call
    // onViewClicked twice; the clicked view is passed on so onViewClicked can tell the buttons
    // apart.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pending, "field 'pending' and method 'onViewClicked'");
    target.pending = Utils.castView(view, R.id.pending, "field 'pending'", TextView.class);
    pendingView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.assigned, "field 'assigned' and method 'onViewClicked'");
    target.assigned = Utils.castView(view, R.id.assigned, "field 'assigned'", TextView.class);
    assignedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finished, "field 'finished' and method 'onViewClicked'");
    target.finished = Utils.castView(view, R.id.finished, "field 'finished'", TextView.class);
    finishedView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelled, "field 'cancelled' and method 'onViewClicked'");
    target.cancelled = Utils.castView(view, R.id.cancelled, "field 'cancelled'", TextView.class);
    cancelledView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", LinearLayout.class);
    target.aptDateEditTV = Utils.findRequiredViewAsType(source, R.id.date_edit_5, "field 'aptDateEditTV'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
    target.driverRate = Utils.findRequiredViewAsType(source, R.id.driver_rate, "field 'driverRate'", FontEditText.class);
    target.topfields = Utils.findRequiredViewAsType(source, R.id.topfields, "field 'topfields'", LinearLayout.class);
    target.brokerRate = Utils.findRequiredViewAsType(source, R.id.broker_rate, "field 'brokerRate'", FontEditText.class);
    target.brokerTV = Utils.findRequiredViewAsType(source, R.id.broker_tv, "field 'brokerTV'", FontTextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", RelativeLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
    target.dateEditTV = Utils.findRequiredViewAsType(source, R.id.date_edit, "field 'dateEditTV'", TextView.class);
    target.contactNoEditTV = Utils.findRequiredViewAsType(source, R.id.contact_number_et, "field 'contactNoEditTV'", TextView.class);
    target.pickFromEditTV = Utils.findRequiredViewAsType(source, R.id.pick_from_edit, "field 'pickFromEditTV'", TextView.class);
    target.notes_lable = Utils.findRequiredViewAsType(source, R.id.notes_lable, "field 'notes_lable'", TextView.class);
    target.dropEditTV = Utils.findRequiredViewAsType(source, R.id.drop_to_edit, "field 'dropEditTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.time_card, "field 'timeCard' and method 'onViewClicked'");
    target.timeCard = Utils.castView(view, R.id.time_card, "field 'timeCard'", RelativeLayout.class);
    timeCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", FontButton.class);
    doneView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", FontTextView.class);
    target.driver_rate_txtt = Utils.findRequiredViewAsType(source, R.id.driver_rate_txtt, "field 'driver_rate_txtt'", FontTextView.class);
    target.contact_nu = Utils.findRequiredViewAsType(source, R.id.contact_nu, "field 'contact_nu'", FontTextView.class);
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'editNotes'", EditText.class);
    // This view is bound only for its click; the fragment gets no field for it.
    view = Utils.findRequiredView(source, R.id.time_card_5, "method 'onViewClicked'");
    timeCard5View = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_card, "method 'onViewClicked'");
    pickupCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_edit_card, "method 'onViewClicked'");
    dropEditCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  /**
   * Calling unbind a second time throws, because the first call nulls target.
   */
  @Override
  public void unbind() {
    TodayTripsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fields are nulled so the fragment no longer holds its destroyed views.
    target.main = null;
    target.multiFwdBtn = null;
    target.pending = null;
    target.assigned = null;
    target.finished = null;
    target.cancelled = null;
    target.empty = null;
    target.aptDateEditTV = null;
    target.topView = null;
    target.driverRate = null;
    target.topfields = null;
    target.brokerRate = null;
    target.brokerTV = null;
    target.progressView = null;
    target.editLayout = null;
    target.dateEditTV = null;
    target.contactNoEditTV = null;
    target.pickFromEditTV = null;
    target.notes_lable = null;
    target.dropEditTV = null;
    target.timeCard = null;
    target.done = null;
    target.recyclerView = null;
    target.empty_text = null;
    target.driver_rate_txtt = null;
    target.contact_nu = null;
    target.editNotes = null;

    // Each listener is removed so the views no longer refer to the fragment through the anonymous
    // listener classes.
    multiFwdView.setOnClickListener(null);
    multiFwdView = null;
    pendingView.setOnClickListener(null);
    pendingView = null;
    assignedView.setOnClickListener(null);
    assignedView = null;
    finishedView.setOnClickListener(null);
    finishedView = null;
    cancelledView.setOnClickListener(null);
    cancelledView = null;
    timeCardView.setOnClickListener(null);
    timeCardView = null;
    doneView.setOnClickListener(null);
    doneView = null;
    timeCard5View.setOnClickListener(null);
    timeCard5View = null;
    pickupCardView.setOnClickListener(null);
    pickupCardView = null;
    dropEditCardView.setOnClickListener(null);
    dropEditCardView = null;
  }
}
