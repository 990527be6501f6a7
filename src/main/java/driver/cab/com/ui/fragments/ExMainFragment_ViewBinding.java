/*
 * Connects an ExMainFragment to the views under a given root and sends clicks on four of them to
 * the fragment's onViewClicked handlers; unbind undoes all of this. The constructor looks up each
 * required view by id and casts it to the widget type its field expects. It keeps the four
 * clickable views in private fields so that unbind can detach their listeners later. unbind works
 * once per binding, because it clears target on its first call.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class ExMainFragment_ViewBinding implements Unbinder {
  private ExMainFragment target;

  /**
   * Holds the enter-now button so that unbind can remove its click listener; the three view fields
   * below do the same for their views.
   */
  private View view7f0a00c8;

  private View view7f0a02af;

  private View view7f0a0502;

  private View view7f0a00de;

  @UiThread
  public ExMainFragment_ViewBinding(final ExMainFragment target, View source) {
    this.target = target;

    View view;
    target.tvMessage = Utils.findRequiredViewAsType(source, R.id.tv_message, "field 'tvMessage'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.bt_enter_now, "field 'btEnterNow' and method 'onViewClicked'");
    target.btEnterNow = Utils.castView(view, R.id.bt_enter_now, "field 'btEnterNow'", FontButton.class);
    view7f0a00c8 = view;
    // The anonymous listener captures target, so while it is attached the view keeps the fragment
    // reachable; unbind detaches it for this reason. ButterKnife's debouncing listener drops a
    // click that arrives while an earlier click is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.llScnakBar = Utils.findRequiredViewAsType(source, R.id.ll_scnak_bar, "field 'llScnakBar'", LinearLayout.class);
    view = Utils.findRequiredView(source, R.id.my_qr_code, "field 'qrCode' and method 'onViewClicked'");
    target.qrCode = Utils.castView(view, R.id.my_qr_code, "field 'qrCode'", ImageView.class);
    view7f0a02af = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.alertIcon = Utils.findRequiredViewAsType(source, R.id.alert, "field 'alertIcon'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.online_offline, "field 'onlineOffline' and method 'onViewClicked'");
    target.onlineOflineBar = Utils.castView(view, R.id.online_offline, "field 'onlineOffline'", FontTextView.class);
    view7f0a0502 = view;
    // Unlike the other three listeners, this one calls the no-argument onViewClicked overload, so
    // the clicked view is not passed on.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked();
      }
    });
    view = Utils.findRequiredView(source, R.id.dispatch_btn, "field 'dispatchBtn' and method 'onViewClicked'");
    target.dispatchBtn = Utils.castView(view, R.id.dispatch_btn, "field 'dispatchBtn'", FrameLayout.class);
    view7f0a00de = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.bottomLayoutCard = Utils.findRequiredViewAsType(source, R.id.bottom_layout_card, "field 'bottomLayoutCard'", CardView.class);
    target.bottomListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomListRecyclerView'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    // Copying target to a local and nulling the field first makes a second unbind fail fast with
    // IllegalStateException instead of clearing fields twice.
    ExMainFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvMessage = null;
    target.btEnterNow = null;
    target.llScnakBar = null;
    target.qrCode = null;
    target.alertIcon = null;
    target.onlineOflineBar = null;
    target.dispatchBtn = null;
    target.bottomLayoutCard = null;
    target.bottomListRecyclerView = null;

    // Both the listener and the stored view are cleared, so neither the views nor this binding
    // keep the fragment reachable after unbinding.
    view7f0a00c8.setOnClickListener(null);
    view7f0a00c8 = null;
    view7f0a02af.setOnClickListener(null);
    view7f0a02af = null;
    view7f0a0502.setOnClickListener(null);
    view7f0a0502 = null;
    view7f0a00de.setOnClickListener(null);
    view7f0a00de = null;
  }
}
