/*
 * Connects a WitnessFragment to its inflated views. The constructor finds the recycler list and
 * the empty-state text and stores them on the fragment. It then sends clicks from the add-more and
 * proceed buttons to the fragment's single onViewClicked handler through debouncing listeners.
 * unbind undoes all of this.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class WitnessFragment_ViewBinding implements Unbinder {
  private WitnessFragment target;

  private View view7f0a0076;

  private View view7f0a08cf;

  public WitnessFragment_ViewBinding(final WitnessFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    // A required lookup fails at bind time if the id is missing, and the description string names
    // the handler in that failure.
    view = Utils.findRequiredView(source, R.id.add_more, "method 'onViewClicked'");
    view7f0a0076 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.proceed_btn, "method 'onViewClicked'");
    view7f0a08cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    WitnessFragment target = this.target;
    // A null target marks the bindings as already released, so a second unbind call throws instead
    // of running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;

    // Removing the listeners stops the buttons from keeping references to the fragment once
    // unbinding is done.
    view7f0a0076.setOnClickListener(null);
    view7f0a0076 = null;
    view7f0a08cf.setOnClickListener(null);
    view7f0a08cf = null;
  }
}
