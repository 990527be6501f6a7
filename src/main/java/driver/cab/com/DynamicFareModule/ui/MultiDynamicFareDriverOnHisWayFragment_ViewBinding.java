/*
 * Finds the fragment's stack list and the layout around it in the given root view and stores both
 * on the fragment. unbind clears both fields and may run only once per binding: a second call
 * finds the target already null and throws.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class MultiDynamicFareDriverOnHisWayFragment_ViewBinding implements Unbinder {
  private MultiDynamicFareDriverOnHisWayFragment target;

  public MultiDynamicFareDriverOnHisWayFragment_ViewBinding(final MultiDynamicFareDriverOnHisWayFragment target, View source) {
    this.target = target;

    target.stackView = Utils.findRequiredViewAsType(source, R.id.stack_view, "field 'stackView'", ListView.class);
    target.stackViewLayout = Utils.findRequiredViewAsType(source, R.id.stack_view_layout, "field 'stackViewLayout'", LinearLayout.class);
  }

  @Override
  public void unbind() {
    MultiDynamicFareDriverOnHisWayFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.stackView = null;
    target.stackViewLayout = null;
  }
}
