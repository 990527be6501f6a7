/*
 * Binds PastTripsFragment's status labels, date, rate, contact and route fields, lists, shimmer
 * and empty placeholders from an inflated layout. It also wires nine views so that a tap calls the
 * fragment's onViewClicked with that view. The constructor fills each field with a required
 * lookup, and for views that are both fields and click sources it casts the found view before
 * attaching a listener. unbind clears every field and listener and may run only once.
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

import com.facebook.shimmer.ShimmerFrameLayout;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class PastTripsFragment_ViewBinding implements Unbinder {
  private PastTripsFragment target;

  /**
   * Each clickable view is kept in its own field so that unbind can detach its listener later.
   */
  private View view2131363913;

  private View view2131361998;

  private View view2131362959;

  private View view2131362224;

  private View view2131364548;

  private View view2131362695;

  private View view2131364552;

  private View view2131363976;

  private View view2131362761;

  @UiThread
  public PastTripsFragment_ViewBinding(final PastTripsFragment target, View source) {
    this.target = target;

    View view;
    // Lookups are required: a missing view, or one of the wrong class, stops binding with an error
    // that quotes the field description.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    // The four status labels share one click handler, and the fragment tells them apart by the id
    // of the view it receives.
    view = Utils.findRequiredView(source, R.id.pending, "field 'pending' and method 'onViewClicked'");
    target.pending = Utils.castView(view, R.id.pending, "field 'pending'", TextView.class);
    view2131363913 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Same pattern as pending: one lookup, a cast into the field, a stored reference and a
    // debounced listener.
    view = Utils.findRequiredView(source, R.id.assigned, "field 'assigned' and method 'onViewClicked'");
    target.assigned = Utils.castView(view, R.id.assigned, "field 'assigned'", TextView.class);
    view2131361998 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.finished, "field 'finished' and method 'onViewClicked'");
    target.finished = Utils.castView(view, R.id.finished, "field 'finished'", TextView.class);
    view2131362959 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // cancelled is the last of the four status labels wired this way.
    view = Utils.findRequiredView(source, R.id.cancelled, "field 'cancelled' and method 'onViewClicked'");
    target.cancelled = Utils.castView(view, R.id.cancelled, "field 'cancelled'", TextView.class);
    view2131362224 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here to time_card, views are bound as fields only and get no click handling.
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", LinearLayout.class);
    target.datesEmpty = Utils.findRequiredViewAsType(source, R.id.dates_empty_view, "field 'datesEmpty'", LinearLayout.class);
    target.aptDateEditTV = Utils.findRequiredViewAsType(source, R.id.date_edit_5, "field 'aptDateEditTV'", TextView.class);
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
    // The two rate inputs are bound as FontEditText, while the labels further down use
    // FontTextView.
    target.driverRate = Utils.findRequiredViewAsType(source, R.id.driver_rate, "field 'driverRate'", FontEditText.class);
    target.topfields = Utils.findRequiredViewAsType(source, R.id.topfields, "field 'topfields'", LinearLayout.class);
    target.brokerRate = Utils.findRequiredViewAsType(source, R.id.broker_rate, "field 'brokerRate'", FontEditText.class);
    target.brokerTV = Utils.findRequiredViewAsType(source, R.id.broker_tv, "field 'brokerTV'", FontTextView.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", RelativeLayout.class);
    target.editLayout = Utils.findRequiredViewAsType(source, R.id.edit_layout, "field 'editLayout'", RelativeLayout.class);
    target.dateEditTV = Utils.findRequiredViewAsType(source, R.id.date_edit, "field 'dateEditTV'", TextView.class);
    target.contactNoEditTV = Utils.findRequiredViewAsType(source, R.id.contact_number_et, "field 'contactNoEditTV'", TextView.class);
    target.pickFromEditTV = Utils.findRequiredViewAsType(source, R.id.pick_from_edit, "field 'pickFromEditTV'", TextView.class);
    target.dropEditTV = Utils.findRequiredViewAsType(source, R.id.drop_to_edit, "field 'dropEditTV'", TextView.class);
    // time_card is both a field and a click source, so it is found once, cast, stored for unbind
    // and given a listener.
    view = Utils.findRequiredView(source, R.id.time_card, "field 'timeCard' and method 'onViewClicked'");
    target.timeCard = Utils.castView(view, R.id.time_card, "field 'timeCard'", RelativeLayout.class);
    view2131364548 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The done button forwards to the same onViewClicked as every other clickable view here.
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", FontButton.class);
    view2131362695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // The id list is bound here to a RecyclerView; the MarkedTripsFragment binding uses the same
    // id for a TextView, which works because each binding searches only the view it is given.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'editNotes'", EditText.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.calenderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.calender_list, "field 'calenderListRecyclerView'", RecyclerView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", FontTextView.class);
    target.driver_rate_text = Utils.findRequiredViewAsType(source, R.id.driver_rate_text, "field 'driver_rate_text'", FontTextView.class);
    target.notes_lable = Utils.findRequiredViewAsType(source, R.id.notes_lable, "field 'notes_lable'", FontTextView.class);
    target.no_past_data = Utils.findRequiredViewAsType(source, R.id.no_past_data, "field 'no_past_data'", FontTextView.class);
    target.contact_number_text = Utils.findRequiredViewAsType(source, R.id.contact_number_text, "field 'contact_number_text'", FontTextView.class);
    // The last three clickable views get a listener but no field, so the fragment reacts to their
    // taps without holding a reference to them.
    view = Utils.findRequiredView(source, R.id.time_card_5, "method 'onViewClicked'");
    view2131364552 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // pickup_card follows the same listener-only pattern, with its reference kept solely for
    // unbind.
    view = Utils.findRequiredView(source, R.id.pickup_card, "method 'onViewClicked'");
    view2131363976 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // drop_edit_card is the ninth and last clickable view, and it is also wired without a field.
    view = Utils.findRequiredView(source, R.id.drop_edit_card, "method 'onViewClicked'");
    view2131362761 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  @CallSuper
  public void unbind() {
    // Throws if called again, because the first call sets target to null.
    PastTripsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Every bound field is nulled so that the fragment keeps no view references after unbind.
    target.main = null;
    target.pending = null;
    target.assigned = null;
    target.finished = null;
    target.cancelled = null;
    target.empty = null;
    target.datesEmpty = null;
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
    target.dropEditTV = null;
    target.timeCard = null;
    target.done = null;
    target.recyclerView = null;
    target.editNotes = null;
    target.shimmerLayout = null;
    target.calenderListRecyclerView = null;
    target.empty_text = null;
    target.driver_rate_text = null;
    target.notes_lable = null;
    target.no_past_data = null;
    target.contact_number_text = null;

    // Each of the nine clickable views loses its listener, which drops the listener's hold on the
    // fragment, before its stored reference is cleared.
    view2131363913.setOnClickListener(null);
    view2131363913 = null;
    view2131361998.setOnClickListener(null);
    view2131361998 = null;
    view2131362959.setOnClickListener(null);
    view2131362959 = null;
    view2131362224.setOnClickListener(null);
    view2131362224 = null;
    view2131364548.setOnClickListener(null);
    view2131364548 = null;
    view2131362695.setOnClickListener(null);
    view2131362695 = null;
    view2131364552.setOnClickListener(null);
    view2131364552 = null;
    view2131363976.setOnClickListener(null);
    view2131363976 = null;
    view2131362761.setOnClickListener(null);
    view2131362761 = null;
  }
}
