/*
 * Connects PassengerInVehicleFragment to its layout. The constructor fills the list and empty-view
 * fields and routes clicks on add_more and proceed_btn to the fragment's onViewClicked. unbind()
 * clears those fields and listeners once and throws on a second call.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class PassengerInVehicleFragment_ViewBinding implements Unbinder {
  private PassengerInVehicleFragment target;

  /**
   * These are click-only views with no fragment field. They are kept here so unbind() can remove
   * their listeners.
   */
  private View addMoreView;

  private View proceedBtnView;

  public PassengerInVehicleFragment_ViewBinding(final PassengerInVehicleFragment target,
      View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.add_more, "method 'onViewClicked'");
    addMoreView = view;
    // The debounced listener collapses quick repeated taps before they reach onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.proceed_btn, "method 'onViewClicked'");
    proceedBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    PassengerInVehicleFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared first, so a repeated unbind() fails at the guard above.
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;

    addMoreView.setOnClickListener(null);
    addMoreView = null;
    proceedBtnView.setOnClickListener(null);
    proceedBtnView = null;
  }
}
