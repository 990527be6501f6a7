/*
 * Binds a FutureTripsFragment to its layout: lists, empty-state panels, an edit panel with date,
 * contact, pickup, drop, rate and notes fields, a shimmer placeholder, and a row of text tabs. The
 * constructor assigns each view to a fragment field by id, and ten clickable views get debounced
 * listeners that forward to the fragment's single onViewClicked method. Those ten views are also
 * kept in private fields of the binder. unbind then nulls the fragment fields and detaches the ten
 * listeners, and it may run only once after construction.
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

import com.facebook.shimmer.ShimmerFrameLayout;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class FutureTripsFragment_ViewBinding implements Unbinder {
  /**
   * The bound fragment; unbind nulls it, which turns any later unbind call into an
   * IllegalStateException.
   */
  private FutureTripsFragment target;

  /**
   * The ten private View fields hold only views that have click listeners; views bound purely as
   * fields have no entry here, because there is nothing to detach from them.
   */
  private View multiFwdBtn;

  private View pending;

  private View assigned;

  private View finished;

  private View cancelled;

  private View time_card;

  private View done;

  private View time_card_5;

  private View pickup_card;

  private View drop_edit_card;

  /**
   * The lookups run in a fixed order and each one is required, so the first id that is missing
   * from the layout, or that has the wrong view type, stops the binding with an error that names
   * the described field.
   */
  public FutureTripsFragment_ViewBinding(FutureTripsFragment target, View source) {
    this.target = target;

    View view;
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    // The fragment's multiFwdBtn field gets the view as a FontButton, while the private field
    // keeps it as a plain View, since unbind only needs setOnClickListener.
    view = Utils.findRequiredView(source, R.id.multi_fwd, "field 'multiFwdBtn' and method 'onViewClicked'");
    target.multiFwdBtn = Utils.castView(view, R.id.multi_fwd, "field 'multiFwdBtn'", FontButton.class);
    multiFwdBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The four text views pending, assigned, finished and cancelled all call the same
    // onViewClicked, so any per-tab behaviour has to be chosen there from the clicked view.
    view = Utils.findRequiredView(source, R.id.pending, "field 'pending' and method 'onViewClicked'");
    target.pending = Utils.castView(view, R.id.pending, "field 'pending'", TextView.class);
    pending = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.assigned, "field 'assigned' and method 'onViewClicked'");
    target.assigned = Utils.castView(view, R.id.assigned, "field 'assigned'", TextView.class);
    assigned = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.finished, "field 'finished' and method 'onViewClicked'");
    target.finished = Utils.castView(view, R.id.finished, "field 'finished'", TextView.class);
    finished = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancelled, "field 'cancelled' and method 'onViewClicked'");
    target.cancelled = Utils.castView(view, R.id.cancelled, "field 'cancelled'", TextView.class);
    cancelled = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // From here to the time card the views are bound only as typed fields; the fragment handles
    // them directly, and the binder sets no listener on them.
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
    // The fragment field is timeCard while the binder's private reference is named time_card; both
    // point to the same view.
    view = Utils.findRequiredView(source, R.id.time_card, "field 'timeCard' and method 'onViewClicked'");
    target.timeCard = Utils.castView(view, R.id.time_card, "field 'timeCard'", RelativeLayout.class);
    time_card = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The done button is bound both as a FontButton field and as a click target, and goes through
    // the same cast and listener steps as the other buttons.
    view = Utils.findRequiredView(source, R.id.done, "field 'done' and method 'onViewClicked'");
    target.done = Utils.castView(view, R.id.done, "field 'done'", FontButton.class);
    done = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Two separate RecyclerViews are bound, list and calender_list, which go to distinct fragment
    // fields.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", FontTextView.class);
    target.no_futurePtrip_available = Utils.findRequiredViewAsType(source, R.id.no_futurePtrip_available, "field 'no_futurePtrip_available'", FontTextView.class);
    target.driver_rate_text = Utils.findRequiredViewAsType(source, R.id.driver_rate_text, "field 'driver_rate_text'", FontTextView.class);
    target.notes_lable = Utils.findRequiredViewAsType(source, R.id.notes_lable, "field 'notes_lable'", FontTextView.class);
    target.contact_nu = Utils.findRequiredViewAsType(source, R.id.contact_nu, "field 'contact_nu'", FontTextView.class);
    target.editNotes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'editNotes'", EditText.class);
    // The ShimmerFrameLayout comes from the Facebook shimmer library; it is bound like any other
    // view, with a class check against ShimmerFrameLayout.
    target.shimmerLayout = Utils.findRequiredViewAsType(source, R.id.shimmer_layout, "field 'shimmerLayout'", ShimmerFrameLayout.class);
    target.calenderListRecyclerView = Utils.findRequiredViewAsType(source, R.id.calender_list, "field 'calenderListRecyclerView'", RecyclerView.class);
    // The last three views are bound for clicks only, so these private fields are the sole
    // references the binder keeps to them.
    view = Utils.findRequiredView(source, R.id.time_card_5, "method 'onViewClicked'");
    time_card_5 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_card, "method 'onViewClicked'");
    pickup_card = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.drop_edit_card, "method 'onViewClicked'");
    drop_edit_card = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    FutureTripsFragment target = this.target;
    // Guard against a second unbind: this.target is already null by then.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Thirty-one fragment fields are cleared, one for each field the constructor assigned, so the
    // fragment does not keep views after its layout is released.
    target.main = null;
    target.multiFwdBtn = null;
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
    target.empty_text = null;
    target.no_futurePtrip_available = null;
    target.driver_rate_text = null;
    target.notes_lable = null;
    target.contact_nu = null;
    target.editNotes = null;
    target.shimmerLayout = null;
    target.calenderListRecyclerView = null;

    // The listener clearing covers the same ten views that received listeners in the constructor,
    // including the three with no fragment field.
    multiFwdBtn.setOnClickListener(null);
    multiFwdBtn = null;
    pending.setOnClickListener(null);
    pending = null;
    assigned.setOnClickListener(null);
    assigned = null;
    finished.setOnClickListener(null);
    finished = null;
    cancelled.setOnClickListener(null);
    cancelled = null;
    time_card.setOnClickListener(null);
    time_card = null;
    done.setOnClickListener(null);
    done = null;
    time_card_5.setOnClickListener(null);
    time_card_5 = null;
    pickup_card.setOnClickListener(null);
    pickup_card = null;
    // Once drop_edit_card is cleared, none of the binder's private references remain, and this
    // binder cannot bind again.
    drop_edit_card.setOnClickListener(null);
    drop_edit_card = null;
  }
}
