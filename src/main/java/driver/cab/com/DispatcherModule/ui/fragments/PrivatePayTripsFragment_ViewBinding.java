/*
 * Connects a PrivatePayTripsFragment to the views of its inflated layout. The constructor looks up
 * each view by id in the given root and stores it in the fragment's fields. Nine of those views
 * also get click listeners, and all of them forward to the fragment's single onViewClicked method.
 * The clickable views are kept in this object's own fields as well, so unbind can later clear the
 * fragment's references and detach those listeners. Construct it once the layout exists and call
 * unbind exactly once when the view is torn down, because a second call throws.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.facebook.shimmer.ShimmerFrameLayout;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class PrivatePayTripsFragment_ViewBinding implements Unbinder {
  /**
   * Holds the fragment until unbind; once it is null the binding counts as released, and unbind
   * refuses to run again.
   */
  private PrivatePayTripsFragment target;

  /**
   * Each View field of this kind keeps one view that got a click listener, so unbind can remove
   * that listener without searching the layout again. Views bound only to fragment fields need no
   * such slot.
   */
  private View view7f0a0849;

  private View view7f0a00ce;

  private View view7f0a048f;

  private View view7f0a01b0;

  private View view7f0a0ac4;

  private View view7f0a0387;

  private View view7f0a0ac8;

  private View view7f0a0888;

  private View view7f0a03c9;

  /**
   * Binding happens in one pass. A required view that is missing from source, or that has another
   * type than the field declares, makes the ButterKnife lookup throw an IllegalStateException that
   * quotes the given description of the field or method. The fragment therefore fails at bind time
   * instead of holding a null view.
   */
  public PrivatePayTripsFragment_ViewBinding(final PrivatePayTripsFragment target, View source) {
    this.target = target;

    View view;
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    // The view is fetched once as a plain View and then cast, because the same instance serves
    // both as the typed fragment field and as the click source remembered for unbind.
    view = Utils.findRequiredView(source, R.id.pending, "field 'pending' and method 'onViewClicked'");
    target.pending = Utils.castView(view, R.id.pending, "field 'pending'", TextView.class);
    view7f0a0849 = view;
    // DebouncingOnClickListener ignores a repeat click that arrives before it re-enables itself on
    // the main thread, so a quick double tap reaches onViewClicked once. The fragment tells the
    // sources apart only by the View passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.assigned, "field 'assigned' and method 'onViewClicked'");
    target.assigned = Utils.castView(view, R.id.assigned, "field 'assigned'", TextView.class);
    view7f0a00ce = view;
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
    view = Utils.findRequiredView(source, R.id.cancelled, "field 'cancelled' and method 'onViewClicked'");
    target.cancelled = Utils.castView(view, R.id.cancelled, "field 'cancelled'", TextView.class);
    view7f0a01b0 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // From here until the time card, views are bound as fragment fields only, without listeners,
    // so none of them needs a slot for unbind.
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", LinearLayout.class);
    target.datesEmpty = Utils.findRequiredViewAsType(source, R.id.dates_empty_view, "field 'datesEmpty'", LinearLayout.class);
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
    target.dropEditTV = Utils.findRequiredViewAsType(source, R.id.drop_to_edit, "field 'dropEditTV'", TextView.class);
    // The time card and the done button are both fields and click sources, like the four status
    // tabs above.
    view = Utils.findRequiredView(source, R.id.time_card, "field 'timeCard' and method 'onViewClicked'");
    target.timeCard = Utils.castView(view, R.id.time_card, "field 'timeCard'", RelativeLayout.class);
    view7f0a0ac4 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", FontButton.class);
    view7f0a0387 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'editNotes'", EditText.class);
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.calenderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.calender_list, "field 'calenderListRecyclerView'", RecyclerView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", FontTextView.class);
    target.driver_rate_text = Utils.findRequiredViewAsType(source, R.id.driver_rate_text, "field 'driver_rate_text'", FontTextView.class);
    target.no_futurePtrip_available = Utils.findRequiredViewAsType(source, R.id.no_futurePtrip_available, "field 'no_futurePtrip_available'", FontTextView.class);
    target.notes_lable = Utils.findRequiredViewAsType(source, R.id.notes_lable, "field 'notes_lable'", FontTextView.class);
    target.contact_nu = Utils.findRequiredViewAsType(source, R.id.contact_nu, "field 'contact_nu'", FontTextView.class);
    target.multi_fwd = Utils.findRequiredViewAsType(source, R.id.multi_fwd, "field 'multi_fwd'", Button.class);
    // The last three views are click sources only. The fragment gets no field for them, and the
    // slot stored here is the only reference this binding keeps.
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

  @Override
  public void unbind() {
    // Reads target into a local first, so the fragment's fields can still be cleared after
    // this.target is nulled. Nulling it before the clearing makes a second call hit the exception
    // instead of touching stale views.
    PrivatePayTripsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Clearing every field lets the old view hierarchy be collected while the fragment instance
    // lives on. Any later use of these fields then fails on null rather than acting on a detached
    // view.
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
    target.no_futurePtrip_available = null;
    target.notes_lable = null;
    target.contact_nu = null;
    target.multi_fwd = null;

    // Each listener captures the fragment, so it is removed before the slot is dropped. Otherwise
    // a view still referenced elsewhere would keep calling onViewClicked on a fragment whose
    // fields are now null.
    view7f0a0849.setOnClickListener(null);
    view7f0a0849 = null;
    view7f0a00ce.setOnClickListener(null);
    view7f0a00ce = null;
    view7f0a048f.setOnClickListener(null);
    view7f0a048f = null;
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
