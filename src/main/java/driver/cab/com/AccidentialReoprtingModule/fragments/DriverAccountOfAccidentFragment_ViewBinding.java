/*
 * Assigns the fragment's three text fields and progress view from the inflated layout, and sends
 * clicks on generate_btn to onViewClicked; unbind clears the fields and the listener once.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class DriverAccountOfAccidentFragment_ViewBinding implements Unbinder {
  private DriverAccountOfAccidentFragment target;

  /**
   * Kept so unbind can remove the click listener from the generate button.
   */
  private View view7f0800b6;

  /**
   * Each lookup throws if the id is missing from the layout or the view has the wrong type, so a
   * layout change shows up as soon as the fragment is bound.
   */
  public DriverAccountOfAccidentFragment_ViewBinding(final DriverAccountOfAccidentFragment target,
      View source) {
    this.target = target;

    View view;
    target.descriptionET = Utils.findRequiredViewAsType(source, R.id.des_et, "field 'descriptionET'", EditText.class);
    target.directET = Utils.findRequiredViewAsType(source, R.id.direction_et, "field 'directET'", EditText.class);
    target.causeET = Utils.findRequiredViewAsType(source, R.id.cause_et, "field 'causeET'", EditText.class);
    target.progressView = Utils.findRequiredViewAsType(source, R.id.progress_view, "field 'progressView'", RelativeLayout.class);
    view = Utils.findRequiredView(source, R.id.generate_btn, "method 'onViewClicked'");
    view7f0800b6 = view;
    // Debounced, so a quick double tap on generate calls onViewClicked once and does not start two
    // requests.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DriverAccountOfAccidentFragment target = this.target;
    // A null target means unbind already ran; a second call throws instead of clearing the fields
    // again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.descriptionET = null;
    target.directET = null;
    target.causeET = null;
    target.progressView = null;

    // Removing the listener drops the button's reference to the fragment after its view is
    // destroyed.
    view7f0800b6.setOnClickListener(null);
    view7f0800b6 = null;
  }
}
