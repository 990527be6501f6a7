/*
 * Connects JobEstimationThreeFragment's layout to the fragment. The constructor looks up nineteen
 * views in the given root and stores each in a fragment field. Five of them (the pickup and
 * appointment time texts and the save, start and make-trip buttons) also get a debounced click
 * listener that forwards to the fragment's onViewClicked. Those five views are kept here as well,
 * because unbind must detach their listeners after it clears the fragment's fields. unbind may run
 * only once per instance.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.RelativeLayout;
import android.widget.Spinner;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class JobEstimationThreeFragment_ViewBinding implements Unbinder {
  /**
   * Set by the constructor and reset to null by unbind; a null value here marks the bindings as
   * already cleared.
   */
  private JobEstimationThreeFragment target;

  /**
   * Holds the pickup-time view so unbind can remove its listener; the four fields below do the
   * same for the appointment-time, save, start and make-trip views, in that order.
   */
  private View view7f0a0890;

  private View view7f0a00be;

  private View view7f0a096d;

  private View view7f0a0a15;

  private View view7f0a068a;

  /**
   * Any required id missing from source, or bound to a widget of another class than the field
   * expects, makes the lookup throw, so the layout must hold all nineteen ids with matching
   * classes; the quoted strings only name the field and method in that error message.
   */
  public JobEstimationThreeFragment_ViewBinding(final JobEstimationThreeFragment target,
      View source) {
    this.target = target;

    View view;
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.name_txt = Utils.findRequiredViewAsType(source, R.id.name_txt, "field 'name_txt'", FontTextView.class);
    target.state_txt = Utils.findRequiredViewAsType(source, R.id.state_txt, "field 'state_txt'", FontTextView.class);
    target.contact_txt = Utils.findRequiredViewAsType(source, R.id.contact_txt, "field 'contact_txt'", FontTextView.class);
    target.vehicle_txt = Utils.findRequiredViewAsType(source, R.id.vehicle_txt, "field 'vehicle_txt'", FontTextView.class);
    target.picktime_txt = Utils.findRequiredViewAsType(source, R.id.picktime_txt, "field 'picktime_txt'", FontTextView.class);
    target.appt_txt = Utils.findRequiredViewAsType(source, R.id.appt_txt, "field 'appt_txt'", FontTextView.class);
    target.notes_text = Utils.findRequiredViewAsType(source, R.id.notes_text, "field 'notes_text'", FontTextView.class);
    target.optional_txt = Utils.findRequiredViewAsType(source, R.id.optional_txt, "field 'optional_txt'", FontTextView.class);
    target.name_et = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'name_et'", EditText.class);
    target.contact_et = Utils.findRequiredViewAsType(source, R.id.contact_et, "field 'contact_et'", EditText.class);
    // Clickable views are found untyped first, so one reference can be cast into the field and
    // also kept for unbind; every listener passes the clicked view to onViewClicked, which must
    // tell the five sources apart by that view.
    view = Utils.findRequiredView(source, R.id.pickup_time, "field 'pickup_time' and method 'onViewClicked'");
    target.pickup_time = Utils.castView(view, R.id.pickup_time, "field 'pickup_time'", TextView.class);
    view7f0a0890 = view;
    // The debounced listener ignores clicks that arrive before the re-enable it posts to the main
    // thread has run, so a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.appt_time, "field 'appt_time' and method 'onViewClicked'");
    target.appt_time = Utils.castView(view, R.id.appt_time, "field 'appt_time'", TextView.class);
    view7f0a00be = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.notes_et = Utils.findRequiredViewAsType(source, R.id.notes_et, "field 'notes_et'", EditText.class);
    target.vehicleType = Utils.findRequiredViewAsType(source, R.id.vehicle_type, "field 'vehicleType'", Spinner.class);
    view = Utils.findRequiredView(source, R.id.save_job, "field 'saveJobBtn' and method 'onViewClicked'");
    target.saveJobBtn = Utils.castView(view, R.id.save_job, "field 'saveJobBtn'", Button.class);
    view7f0a096d = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.start_job, "field 'start_job' and method 'onViewClicked'");
    target.start_job = Utils.castView(view, R.id.start_job, "field 'start_job'", Button.class);
    view7f0a0a15 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.make_trip, "field 'make_trip' and method 'onViewClicked'");
    target.make_trip = Utils.castView(view, R.id.make_trip, "field 'make_trip'", Button.class);
    view7f0a068a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The state spinner is bound last and gets no listener, so unbind only clears its field.
    target.stateSpinner = Utils.findRequiredViewAsType(source, R.id.state, "field 'stateSpinner'", Spinner.class);
  }

  @Override
  public void unbind() {
    JobEstimationThreeFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing target before touching any field makes a second unbind fail at the check above
    // instead of running again.
    this.target = null;

    target.main = null;
    target.name_txt = null;
    target.state_txt = null;
    target.contact_txt = null;
    target.vehicle_txt = null;
    target.picktime_txt = null;
    target.appt_txt = null;
    target.notes_text = null;
    target.optional_txt = null;
    target.name_et = null;
    target.contact_et = null;
    target.pickup_time = null;
    target.appt_time = null;
    target.notes_et = null;
    target.vehicleType = null;
    target.saveJobBtn = null;
    target.start_job = null;
    target.make_trip = null;
    target.stateSpinner = null;

    // Each anonymous listener captured the final target, so detaching them stops these views from
    // keeping the fragment reachable after unbind.
    view7f0a0890.setOnClickListener(null);
    view7f0a0890 = null;
    view7f0a00be.setOnClickListener(null);
    view7f0a00be = null;
    view7f0a096d.setOnClickListener(null);
    view7f0a096d = null;
    view7f0a0a15.setOnClickListener(null);
    view7f0a0a15 = null;
    view7f0a068a.setOnClickListener(null);
    view7f0a068a = null;
  }
}
