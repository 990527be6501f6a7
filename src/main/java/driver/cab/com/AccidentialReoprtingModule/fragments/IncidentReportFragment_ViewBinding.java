/*
 * Binds the incident report fragment's list and empty-state view and routes clicks on the call and
 * add-report buttons to its onViewClicked handler. Both buttons are kept in this binding so that
 * unbind can remove their listeners. unbind clears these fields and listeners once and throws if
 * called again.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class IncidentReportFragment_ViewBinding implements Unbinder {
  private IncidentReportFragment target;

  private View view2131492882;

  private View view2131492861;

  /**
   * Throws if source lacks any of the four ids or if a view has the wrong type.
   */
  public IncidentReportFragment_ViewBinding(final IncidentReportFragment target, View source) {
    this.target = target;

    View view;
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'emptyView'", TextView.class);
    view = Utils.findRequiredView(source, R.id.call_911_btn, "method 'onViewClicked'");
    view2131492882 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.add_report_btn, "method 'onViewClicked'");
    view2131492861 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    IncidentReportFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerView = null;
    target.emptyView = null;

    // Listeners are cleared so the detached buttons no longer call into the fragment.
    view2131492882.setOnClickListener(null);
    view2131492882 = null;
    view2131492861.setOnClickListener(null);
    view2131492861 = null;
  }
}
