/*
 * Binds the ok button of ShowImageFragment to its field and sends each click to the fragment's
 * no-argument onViewClicked. unbind, allowed once, clears the field and the listener.
 */
package driver.cab.com.ui.fragments;

import android.view.View;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;

public class ShowImageFragment_ViewBinding implements Unbinder {
  private ShowImageFragment target;

  private View view2131296651;

  public ShowImageFragment_ViewBinding(final ShowImageFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails at bind time if R.id.ok is absent from source or is not a FontButton.
    view = Utils.findRequiredView(source, R.id.ok, "field 'ok' and method 'onViewClicked'");
    target.ok = Utils.castView(view, R.id.ok, "field 'ok'", FontButton.class);
    view2131296651 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
  }

  @Override
  public void unbind() {
    ShowImageFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.ok = null;

    view2131296651.setOnClickListener(null);
    view2131296651 = null;
  }
}
