/*
 * Finds each bound view by id in the inflated layout and stores it in the fragment's
 * package-private fields. It wires the four clickable views to onViewClicked through debouncing
 * listeners. The constructor runs when the fragment binds its view in onCreateView. unbind clears
 * every field and listener, and a second unbind throws because target is already null.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class ActiveDriversListFragment_ViewBinding implements Unbinder {
  private ActiveDriversListFragment target;

  /**
   * Kept only so that unbind can detach their click listeners.
   */
  private View callView;
  private View messangeView;
  private View dismissView;
  private View contectButtonLayoutView;

  @UiThread
  public ActiveDriversListFragment_ViewBinding(final ActiveDriversListFragment target,
      View source) {
    this.target = target;

    View view;
    target.list = Utils.findRequiredViewAsType(source, R.id.list, "field 'list'", RecyclerView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", LinearLayout.class);
    // findRequiredView fails when the id is missing from the layout, and castView fails when the
    // view is not the expected type; the strings name the field in those errors.
    view = Utils.findRequiredView(source, R.id.call, "field 'call' and method 'onViewClicked'");
    target.call = Utils.castView(view, R.id.call, "field 'call'", FontTextView.class);
    callView = view;
    // DebouncingOnClickListener drops rapid repeat clicks, so a quick double tap reaches
    // onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.messange, "field 'messange' and method 'onViewClicked'");
    target.messange = Utils.castView(view, R.id.messange, "field 'messange'", FontTextView.class);
    messangeView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.empty_text = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'empty_text'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.dismiss, "field 'dismiss' and method 'onViewClicked'");
    target.dismiss = Utils.castView(view, R.id.dismiss, "field 'dismiss'", FontTextView.class);
    dismissView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.contect_button_layout, "field 'contectButtonLayout' and method 'onViewClicked'");
    target.contectButtonLayout = Utils.castView(view, R.id.contect_button_layout, "field 'contectButtonLayout'", FrameLayout.class);
    contectButtonLayoutView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.myView = Utils.findRequiredViewAsType(source, R.id.my_view, "field 'myView'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ActiveDriversListFragment target = this.target;
    // Clearing target first is what makes a second unbind throw.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls every bound field, so the fragment holds no views after onDestroyView.
    target.list = null;
    target.main = null;
    target.empty = null;
    target.call = null;
    target.messange = null;
    target.empty_text = null;
    target.dismiss = null;
    target.contectButtonLayout = null;
    target.myView = null;

    // Listeners are removed before the references are dropped, so the views no longer call back
    // into the fragment.
    callView.setOnClickListener(null);
    callView = null;
    messangeView.setOnClickListener(null);
    messangeView = null;
    dismissView.setOnClickListener(null);
    dismissView = null;
    contectButtonLayoutView.setOnClickListener(null);
    contectButtonLayoutView = null;
  }
}
