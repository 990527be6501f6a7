/*
 * Binds AppSettingsFragment's annotated view fields and its click handler to views in the inflated
 * layout; ButterKnife.bind in the fragment's onCreateView returns an instance of this class. The
 * constructor looks up each view by id, assigns it to the fragment, and wires the two cards to
 * onViewClicked. unbind undoes all of this once and throws if it is called again.
 */
package driver.cab.com.app_settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class AppSettingsFragment_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind, which marks the binding as cleared.
   */
  private AppSettingsFragment target;

  /**
   * Kept so that unbind can remove the click listeners set on these cards.
   */
  private View datetimeFormateView;
  private View appOverlayView;

  @UiThread
  public AppSettingsFragment_ViewBinding(final AppSettingsFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws IllegalStateException naming the field when the id is absent
    // from the layout or the view has another type.
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
    view = Utils.findRequiredView(source, R.id.datetime_formate, "field 'datetimeFormate' and method 'onViewClicked'");
    target.datetimeFormate = Utils.castView(view, R.id.datetime_formate, "field 'datetimeFormate'", CardView.class);
    datetimeFormateView = view;
    // DebouncingOnClickListener ignores further clicks on any debounced view until the pending
    // click has been handled, so a quick double tap runs onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.switchTimeformate = Utils.findRequiredViewAsType(source, R.id.switch_timeformate, "field 'switchTimeformate'", SwitchCompat.class);
    target.datetimeFormateLable = Utils.findRequiredViewAsType(source, R.id.datetime_formate_lable, "field 'datetimeFormateLable'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.app_overlay, "field 'appOverlay' and method 'onViewClicked'");
    target.appOverlay = Utils.castView(view, R.id.app_overlay, "field 'appOverlay'", CardView.class);
    appOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.appOverlaySwitch = Utils.findRequiredViewAsType(source, R.id.switch_app_overlay, "field 'appOverlaySwitch'", SwitchCompat.class);
    target.appOverlayTV = Utils.findRequiredViewAsType(source, R.id.app_overlay_label, "field 'appOverlayTV'", TextView.class);
    target.versionCodeTV = Utils.findRequiredViewAsType(source, R.id.versionCode, "field 'versionCodeTV'", TextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppSettingsFragment target = this.target;
    // A second unbind finds target already null and throws instead of clearing again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.recyclerview = null;
    target.datetimeFormate = null;
    target.switchTimeformate = null;
    target.datetimeFormateLable = null;
    target.appOverlay = null;
    target.appOverlaySwitch = null;
    target.appOverlayTV = null;
    target.versionCodeTV = null;

    // Each anonymous listener holds target, so removing the listeners drops their references to
    // the fragment.
    datetimeFormateView.setOnClickListener(null);
    datetimeFormateView = null;
    appOverlayView.setOnClickListener(null);
    appOverlayView = null;
  }
}
