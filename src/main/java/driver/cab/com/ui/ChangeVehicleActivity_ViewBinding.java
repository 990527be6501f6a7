/*
 * Connects ChangeVehicleActivity's annotated fields to views in its layout and sends change_btn
 * clicks to onViewClicked through a debouncing listener that suppresses rapid repeat taps. The
 * one-argument constructor uses the window's decor view as the root, so it only finds views once
 * setContentView has run. findRequiredView throws when an id is missing, so a layout without any
 * of these views fails at bind time. unbind clears every bound field and the click listener; a
 * second call throws IllegalStateException.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class ChangeVehicleActivity_ViewBinding implements Unbinder {
  private ChangeVehicleActivity target;

  /**
   * The button is kept here so that unbind can detach its click listener.
   */
  private View changeVehicleBtnView;

  public ChangeVehicleActivity_ViewBinding(ChangeVehicleActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public ChangeVehicleActivity_ViewBinding(final ChangeVehicleActivity target, View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty, "field 'empty'", LinearLayout.class);
    target.emptyMsg = Utils.findRequiredViewAsType(source, R.id.empty_msg, "field 'emptyMsg'", TextView.class);
    view = Utils.findRequiredView(source, R.id.change_btn, "field 'changeVehicleBtn' and method 'onViewClicked'");
    target.changeVehicleBtn = Utils.castView(view, R.id.change_btn, "field 'changeVehicleBtn'", Button.class);
    changeVehicleBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ChangeVehicleActivity target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.list = null;
    target.main = null;
    target.empty = null;
    target.emptyMsg = null;
    target.changeVehicleBtn = null;

    changeVehicleBtnView.setOnClickListener(null);
    changeVehicleBtnView = null;
  }
}
