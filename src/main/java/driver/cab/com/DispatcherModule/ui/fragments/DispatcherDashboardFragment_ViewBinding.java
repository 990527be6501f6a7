/*
 * Connects a DispatcherDashboardFragment to its layout by looking up counters, labels, icons and
 * card buttons by id and assigning them to the fragment's fields. Eight views also get click
 * listeners that all call the fragment's one onViewClicked method, so the fragment tells the
 * source apart by the view it receives. Each clicked view is also stored in a private field of
 * this binder, and unbind uses those fields to null the fragment's fields and detach every
 * listener. The constructor must run before unbind, and unbind may run only once.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.constraintlayout.widget.ConstraintLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class DispatcherDashboardFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound; null after unbind, which is how a second unbind is detected.
   */
  private DispatcherDashboardFragment target;

  /**
   * The eight private View fields mirror the clickable views only and exist solely so that unbind
   * can call setOnClickListener(null) on them.
   */
  private View seekBar;

  private View seekBarCard;

  private View activeDriversBtn;

  private View tripsInProgressBtn;

  private View markReadyBtn;

  private View fwdTripsBtn;

  private View seekBarCardView;

  private View create_nemt_trip;

  /**
   * Each required lookup reports failure using the quoted description, so a layout lacking any of
   * these ids fails here rather than later with a null field.
   */
  public DispatcherDashboardFragment_ViewBinding(DispatcherDashboardFragment target, View source) {
    this.target = target;

    View view;
    target.driversCountTV = Utils.findRequiredViewAsType(source, R.id.active_drivers_count_tv, "field 'driversCountTV'", TextView.class);
    target.progressCountTV = Utils.findRequiredViewAsType(source, R.id.progress_trips_count_tv, "field 'progressCountTV'", TextView.class);
    target.readyCountTV = Utils.findRequiredViewAsType(source, R.id.ready_count_tv, "field 'readyCountTV'", TextView.class);
    target.fwdCountTV = Utils.findRequiredViewAsType(source, R.id.fwd_count_tv, "field 'fwdCountTV'", TextView.class);
    target.img1 = Utils.findRequiredViewAsType(source, R.id.img1, "field 'img1'", ImageView.class);
    target.img2 = Utils.findRequiredViewAsType(source, R.id.img2, "field 'img2'", ImageView.class);
    target.img3 = Utils.findRequiredViewAsType(source, R.id.img3, "field 'img3'", ImageView.class);
    target.img4 = Utils.findRequiredViewAsType(source, R.id.img4, "field 'img4'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.tv2 = Utils.findRequiredViewAsType(source, R.id.tv2, "field 'tv2'", TextView.class);
    target.tv3 = Utils.findRequiredViewAsType(source, R.id.tv3, "field 'tv3'", TextView.class);
    target.tv4 = Utils.findRequiredViewAsType(source, R.id.tv4, "field 'tv4'", TextView.class);
    target.topCounter = Utils.findRequiredViewAsType(source, R.id.top_counter, "field 'topCounter'", FontTextView.class);
    target.topCounterStatus = Utils.findRequiredViewAsType(source, R.id.top_counter_status, "field 'topCounterStatus'", FontTextView.class);
    // The seek bar is both a typed field and a click target, so it takes the two-step lookup and
    // cast instead of findRequiredViewAsType.
    view = Utils.findRequiredView(source, R.id.seek_bar, "field 'seekBar' and method 'onViewClicked'");
    target.seekBar = Utils.castView(view, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    seekBar = view;
    // DebouncingOnClickListener drops a repeated click that arrives before the previous one has
    // been handled, so onViewClicked is not run twice for a rapid double tap.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.seek_bar_card, "field 'seekBarCard' and method 'onViewClicked'");
    target.seekBarCard = Utils.castView(view, R.id.seek_bar_card, "field 'seekBarCard'", CardView.class);
    seekBarCard = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // The four card buttons follow the same pattern: the typed fragment field, the private
    // reference and the listener all refer to the same view instance.
    view = Utils.findRequiredView(source, R.id.active_drivers_btn, "field 'activeDriversBtn' and method 'onViewClicked'");
    target.activeDriversBtn = Utils.castView(view, R.id.active_drivers_btn, "field 'activeDriversBtn'", CardView.class);
    activeDriversBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.trips_in_progress_btn, "field 'tripsInProgressBtn' and method 'onViewClicked'");
    target.tripsInProgressBtn = Utils.castView(view, R.id.trips_in_progress_btn, "field 'tripsInProgressBtn'", CardView.class);
    tripsInProgressBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.mark_ready_btn, "field 'markReadyBtn' and method 'onViewClicked'");
    target.markReadyBtn = Utils.castView(view, R.id.mark_ready_btn, "field 'markReadyBtn'", CardView.class);
    markReadyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.fwd_trips_btn, "field 'fwdTripsBtn' and method 'onViewClicked'");
    target.fwdTripsBtn = Utils.castView(view, R.id.fwd_trips_btn, "field 'fwdTripsBtn'", CardView.class);
    fwdTripsBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // This view is only assigned to a field and has no click binding, so unbind has no listener to
    // clear for it.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", ConstraintLayout.class);
    // These last two views are bound only for clicks; the fragment has no field for them, so the
    // private references are the only ones kept.
    view = Utils.findRequiredView(source, R.id.seek_bar_card_view, "method 'onViewClicked'");
    seekBarCardView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.create_nemt_trip, "method 'onViewClicked'");
    create_nemt_trip = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    DispatcherDashboardFragment target = this.target;
    // A repeated unbind throws here, because this.target is set to null on the very next line of
    // the first call.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // The fragment fields are nulled so that it holds no views once its layout is gone; any code
    // that reads these fields after unbind sees null.
    target.driversCountTV = null;
    target.progressCountTV = null;
    target.readyCountTV = null;
    target.fwdCountTV = null;
    target.img1 = null;
    target.img2 = null;
    target.img3 = null;
    target.img4 = null;
    target.tv1 = null;
    target.tv2 = null;
    target.tv3 = null;
    target.tv4 = null;
    target.topCounter = null;
    target.topCounterStatus = null;
    target.seekBar = null;
    target.seekBarCard = null;
    target.activeDriversBtn = null;
    target.tripsInProgressBtn = null;
    target.markReadyBtn = null;
    target.fwdTripsBtn = null;
    target.main = null;

    // Every listener that the constructor set is removed here, in the same set of eight views, so
    // no view keeps the fragment reachable through its click handler.
    seekBar.setOnClickListener(null);
    seekBar = null;
    seekBarCard.setOnClickListener(null);
    seekBarCard = null;
    activeDriversBtn.setOnClickListener(null);
    activeDriversBtn = null;
    tripsInProgressBtn.setOnClickListener(null);
    tripsInProgressBtn = null;
    markReadyBtn.setOnClickListener(null);
    markReadyBtn = null;
    fwdTripsBtn.setOnClickListener(null);
    fwdTripsBtn = null;
    seekBarCardView.setOnClickListener(null);
    seekBarCardView = null;
    create_nemt_trip.setOnClickListener(null);
    create_nemt_trip = null;
  }
}
