/*
 * Connects the fragment's three label views and four clickable views (scene, own and other cards
 * and the proceed button) to its fields and to its onViewClicked handler, and undoes this in
 * unbind. Each lookup fails at once if the layout lacks the id. The click views are kept in fields
 * so unbind can remove their listeners later.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class ScenesPhotosFragment_ViewBinding implements Unbinder {
  private ScenesPhotosFragment target;

  private View view7f0a0978;

  private View view7f0a0822;

  private View view7f0a0814;

  private View view7f0a08cf;

  @UiThread
  public ScenesPhotosFragment_ViewBinding(final ScenesPhotosFragment target, View source) {
    this.target = target;

    View view;
    target.otherTV = Utils.findRequiredViewAsType(source, R.id.other_tv, "field 'otherTV'", TextView.class);
    target.ownTV = Utils.findRequiredViewAsType(source, R.id.own_tv, "field 'ownTV'", TextView.class);
    target.sceneTV = Utils.findRequiredViewAsType(source, R.id.scene_tv, "field 'sceneTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.scene_card, "method 'onViewClicked'");
    view7f0a0978 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.own_card, "method 'onViewClicked'");
    view7f0a0822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.other_card, "method 'onViewClicked'");
    view7f0a0814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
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
  @CallSuper
  public void unbind() {
    ScenesPhotosFragment target = this.target;
    // Clearing target marks the bindings as gone, so a second unbind call throws here.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.otherTV = null;
    target.ownTV = null;
    target.sceneTV = null;

    // Removing listeners and dropping the view references means the views no longer hold the
    // fragment after unbind.
    view7f0a0978.setOnClickListener(null);
    view7f0a0978 = null;
    view7f0a0822.setOnClickListener(null);
    view7f0a0822 = null;
    view7f0a0814.setOnClickListener(null);
    view7f0a0814 = null;
    view7f0a08cf.setOnClickListener(null);
    view7f0a08cf = null;
  }
}
