/*
 * Connects a HelpingMaterialFragment to the views under a given root and routes clicks on its four
 * cards to the fragment's onViewClicked, passing the clicked view so the fragment can switch on
 * its id. The five text views are bound without listeners. unbind clears every bound field,
 * detaches the four listeners, and can run only once per binding.
 */
package driver.cab.com.ui.fragments;

import android.view.View;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class HelpingMaterialFragment_ViewBinding implements Unbinder {
  private HelpingMaterialFragment target;

  /**
   * Holds the app manual card so that unbind can remove its listener; the next three fields do the
   * same for the other cards.
   */
  private View view7f0a00a9;

  private View view7f0a00e2;

  private View view7f0a01ad;

  private View view7f0a019b;

  @UiThread
  public HelpingMaterialFragment_ViewBinding(final HelpingMaterialFragment target, View source) {
    this.target = target;

    View view;
    // The lookup fails with an exception when the id is missing from the layout, so every card
    // must exist in the inflated view.
    view = Utils.findRequiredView(source, R.id.app_manual, "field 'appManual' and method 'onViewClicked'");
    target.appManual = Utils.castView(view, R.id.app_manual, "field 'appManual'", CardView.class);
    view7f0a00a9 = view;
    // The listener captures target and stays attached until unbind, so while attached it keeps the
    // fragment reachable through the view. Debouncing drops a click that arrives while an earlier
    // one is still being handled.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.dispatch_manual, "field 'vdcManual' and method 'onViewClicked'");
    target.vdcManual = Utils.castView(view, R.id.dispatch_manual, "field 'vdcManual'", CardView.class);
    view7f0a00e2 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.videos_tutorial, "field 'videosTutorial' and method 'onViewClicked'");
    target.videosTutorial = Utils.castView(view, R.id.videos_tutorial, "field 'videosTutorial'", CardView.class);
    view7f0a01ad = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.protips, "field 'protips' and method 'onViewClicked'");
    target.protips = Utils.castView(view, R.id.protips, "field 'protips'", CardView.class);
    view7f0a019b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // These text views get no listeners, so unbind only nulls their fields.
    target.driver_app_mannual = Utils.findRequiredViewAsType(source, R.id.driver_app_mannual, "field 'driver_app_mannual'", FontTextView.class);
    target.vdc_mannual_text = Utils.findRequiredViewAsType(source, R.id.vdc_mannual_text, "field 'vdc_mannual_text'", FontTextView.class);
    target.video_tutorials = Utils.findRequiredViewAsType(source, R.id.video_tutorials, "field 'video_tutorials'", FontTextView.class);
    target.interactive_app = Utils.findRequiredViewAsType(source, R.id.interactive_app, "field 'interactive_app'", FontTextView.class);
    target.nemt_protips = Utils.findRequiredViewAsType(source, R.id.nemt_protips, "field 'nemt_protips'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    HelpingMaterialFragment target = this.target;
    // Nulling target before the cleanup makes a repeated unbind throw rather than run twice.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.appManual = null;
    target.vdcManual = null;
    target.videosTutorial = null;
    target.protips = null;
    target.driver_app_mannual = null;
    target.vdc_mannual_text = null;
    target.video_tutorials = null;
    target.interactive_app = null;
    target.nemt_protips = null;

    // Removing each listener drops the view's hold on the fragment, which the listener captured in
    // the constructor.
    view7f0a00a9.setOnClickListener(null);
    view7f0a00a9 = null;
    view7f0a00e2.setOnClickListener(null);
    view7f0a00e2 = null;
    view7f0a01ad.setOnClickListener(null);
    view7f0a01ad = null;
    view7f0a019b.setOnClickListener(null);
    view7f0a019b = null;
  }
}
