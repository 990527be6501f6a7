/*
 * Connects the annotated fields of CreateUrgentTripsActivity to views in its layout. It also
 * routes clicks on the pick address, make trip, pickup time and save trip views to onViewClicked.
 * Each clickable view is kept in its own field so that unbind can detach its listener. unbind also
 * nulls the activity's view fields and can succeed only once.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class CreateUrgentTripsActivity_ViewBinding implements Unbinder {
  /**
   * Activity being bound; it is set to null by unbind, which marks the bindings as cleared.
   */
  private CreateUrgentTripsActivity target;

  private View view7f0b01b8;

  private View view7f0b01ca;

  private View view7f0b0264;

  private View view7f0b06e9;

  /**
   * When given only the activity, the window's decor view serves as the root that the views are
   * looked up in.
   */
  public CreateUrgentTripsActivity_ViewBinding(CreateUrgentTripsActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public CreateUrgentTripsActivity_ViewBinding(final CreateUrgentTripsActivity target,
      View source) {
    this.target = target;

    View view;
    // The lookup fails if the id is absent, and the quoted text names the field or method in that
    // error.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.pick_address, "field 'pickAddress' and method 'onViewClicked'");
    target.pickAddress = Utils.castView(view, R.id.pick_address, "field 'pickAddress'", FontTextView.class);
    view7f0b01ca = view;
    // The debouncing listener drops rapid repeated clicks before forwarding a click to
    // onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.nameEt = Utils.findRequiredViewAsType(source, R.id.name_et, "field 'nameEt'", FontEditText.class);
    target.contactEt = Utils.findRequiredViewAsType(source, R.id.contact_et, "field 'contactEt'", FontEditText.class);
    view = Utils.findRequiredView(source, R.id.make_trip, "field 'makeTrip' and method 'onViewClicked'");
    target.makeTrip = Utils.castView(view, R.id.make_trip, "field 'makeTrip'", FontButton.class);
    view7f0b06e9 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.pickup_time, "field 'pickup_time' and method 'onViewClicked'");
    target.pickup_time = Utils.castView(view, R.id.pickup_time, "field 'pickup_time'", TextView.class);
    view7f0b0264 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // save_trip has no field in the activity, so only its click handler is bound.
    view = Utils.findRequiredView(source, R.id.save_trip, "method 'onViewClicked'");
    view7f0b01b8 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    CreateUrgentTripsActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.pickAddress = null;
    target.nameEt = null;
    target.contactEt = null;
    target.makeTrip = null;
    target.pickup_time = null;

    // Each stored view loses its listener so it no longer references the activity, and the field
    // is then dropped.
    view7f0b01ca.setOnClickListener(null);
    view7f0b01ca = null;
    view7f0b06e9.setOnClickListener(null);
    view7f0b06e9 = null;
    view7f0b0264.setOnClickListener(null);
    view7f0b0264 = null;
    view7f0b01b8.setOnClickListener(null);
    view7f0b01b8 = null;
  }
}
