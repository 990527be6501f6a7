/*
 * Binds the views of an ApproachingTripsFragment into its fields with ButterKnife. The three hr
 * text views get debounced listeners that forward the clicked view to onViewClicked. Two linear
 * layouts and two check boxes are bound without listeners. The three clickable views are kept so
 * unbind can remove their listeners, and unbind nulls every bound field and throws
 * IllegalStateException if it is called again.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class ApproachingTripsFragment_ViewBinding implements Unbinder {
  /**
   * Cleared by unbind; a null value marks the bindings as already released.
   */
  private ApproachingTripsFragment target;

  /**
   * Kept only so unbind can detach the listener set on this view; the next two fields do the same
   * for hr_2 and hr_3.
   */
  private View view2131362244;

  private View view2131362245;

  private View view2131362246;

  public ApproachingTripsFragment_ViewBinding(final ApproachingTripsFragment target, View source) {
    this.target = target;

    View view;
    // Throws, naming the field and method from this description, if source lacks the id, so a
    // mismatched layout fails as soon as binding starts.
    view = Utils.findRequiredView(source, R.id.hr_1, "field 'hr1' and method 'onViewClicked'");
    target.hr1 = Utils.castView(view, R.id.hr_1, "field 'hr1'", TextView.class);
    view2131362244 = view;
    // The listener captures target, so the fragment stays reachable from this view until unbind
    // removes it. The clicked view is passed on so one handler can serve all three hr views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hr_2, "field 'hr2' and method 'onViewClicked'");
    target.hr2 = Utils.castView(view, R.id.hr_2, "field 'hr2'", TextView.class);
    view2131362245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hr_3, "field 'hr3' and method 'onViewClicked'");
    target.hr3 = Utils.castView(view, R.id.hr_3, "field 'hr3'", TextView.class);
    view2131362246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // Views with no click handling are looked up and cast in a single call, and nothing is kept
    // for them here.
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
    target.bottomOptions = Utils.findRequiredViewAsType(source, R.id.bottom_options, "field 'bottomOptions'", LinearLayout.class);
    target.locCheckbox = Utils.findRequiredViewAsType(source, R.id.loc_checkbox, "field 'locCheckbox'", CheckBox.class);
    target.cabCheckbox = Utils.findRequiredViewAsType(source, R.id.cabs_checkbox, "field 'cabCheckbox'", CheckBox.class);
  }

  @Override
  public void unbind() {
    // Nulling this.target before clearing the fields makes a repeated call fail at the check
    // rather than run again.
    ApproachingTripsFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.hr1 = null;
    target.hr2 = null;
    target.hr3 = null;
    target.topView = null;
    target.bottomOptions = null;
    target.locCheckbox = null;
    target.cabCheckbox = null;

    // Detaching each listener drops the reference from the view to the fragment that the anonymous
    // listener held.
    view2131362244.setOnClickListener(null);
    view2131362244 = null;
    view2131362245.setOnClickListener(null);
    view2131362245 = null;
    view2131362246.setOnClickListener(null);
    view2131362246 = null;
  }
}
