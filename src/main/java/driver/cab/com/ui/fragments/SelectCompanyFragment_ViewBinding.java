/*
 * Binds SelectCompanyFragment's no-network panel, company RecyclerView and empty-list view, and
 * sends proceed button clicks to onViewClicked with the clicked view. The proceed button is only a
 * click source, not a fragment field, and is kept here so unbind can detach its listener. unbind
 * also nulls the three fields and throws if called twice.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class SelectCompanyFragment_ViewBinding implements Unbinder {
  private SelectCompanyFragment target;

  private View view7f0a08cf;

  public SelectCompanyFragment_ViewBinding(final SelectCompanyFragment target, View source) {
    this.target = target;

    View view;
    // The no-network panel is kept as a plain View, so no type check is made on it.
    target.noNetLayout = Utils.findRequiredView(source, R.id.layout_no_net, "field 'noNetLayout'");
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.proceed_btn, "method 'onViewClicked'");
    view7f0a08cf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    SelectCompanyFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.noNetLayout = null;
    target.recyclerView = null;
    target.empty = null;

    view7f0a08cf.setOnClickListener(null);
    view7f0a08cf = null;
  }
}
