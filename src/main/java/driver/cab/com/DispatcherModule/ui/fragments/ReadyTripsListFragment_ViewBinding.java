/*
 * Binds the three views of ReadyTripsListFragment in ButterKnife's style. The constructor looks
 * each view up by id in the given root view and requires it to have the stated type. unbind clears
 * the fields so the fragment keeps no views once its view is gone.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class ReadyTripsListFragment_ViewBinding implements Unbinder {
  private ReadyTripsListFragment target;

  public ReadyTripsListFragment_ViewBinding(ReadyTripsListFragment target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is missing or the view has another type; the quoted
    // field name goes into that message.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    ReadyTripsListFragment target = this.target;
    // A second unbind throws, since the first one already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.recyclerView = null;
    target.empty = null;
  }
}
