/*
 * Wires SpeedSettingsFragment's annotated fields to views in its inflated layout and routes clicks
 * on R.id.enable_speed to onViewClicked. The constructor fills every field, and unbind reverses
 * this by nulling the fields and detaching the click listener, after which the instance cannot be
 * used again.
 */
package driver.cab.com.app_settings;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RadioGroup;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.appcompat.widget.SwitchCompat;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class SpeedSettingsFragment_ViewBinding implements Unbinder {
  private SpeedSettingsFragment target;

  /**
   * Kept separately so that unbind can remove the click listener after the target's fields are
   * cleared.
   */
  private View enableSpeedView;

  @UiThread
  public SpeedSettingsFragment_ViewBinding(final SpeedSettingsFragment target, View source) {
    this.target = target;

    View view;
    // Required lookups throw when the id is missing from the layout, and the description string
    // names the field in the error.
    view = Utils.findRequiredView(source, R.id.enable_speed, "field 'enable_speed' and method 'onViewClicked'");
    target.enable_speed = Utils.castView(view, R.id.enable_speed, "field 'enable_speed'", LinearLayout.class);
    enableSpeedView = view;
    // Clicks pass through ButterKnife's debouncing listener, which ignores repeat clicks in quick
    // succession before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.switch_speed = Utils.findRequiredViewAsType(source, R.id.switch_speed, "field 'switch_speed'", SwitchCompat.class);
    target.radioGroup = Utils.findRequiredViewAsType(source, R.id.radioGroup, "field 'radioGroup'", RadioGroup.class);
    target.radioGroupAbove = Utils.findRequiredViewAsType(source, R.id.radioGroupAbove, "field 'radioGroupAbove'", RadioGroup.class);
    target.belowTitleText = Utils.findRequiredViewAsType(source, R.id.belowTitleText, "field 'belowTitleText'", TextView.class);
    target.aboveTitleText = Utils.findRequiredViewAsType(source, R.id.aboveTitleText, "field 'aboveTitleText'", TextView.class);
    target.seekBar = Utils.findRequiredViewAsType(source, R.id.seek_bar, "field 'seekBar'", SeekBar.class);
    target.defTv = Utils.findRequiredViewAsType(source, R.id.defTv, "field 'defTv'", TextView.class);
    target.speed_alert = Utils.findRequiredViewAsType(source, R.id.speed_alert, "field 'speed_alert'", FontTextView.class);
    target.minSpeedTV = Utils.findRequiredViewAsType(source, R.id.minSpeedTV, "field 'minSpeedTV'", TextView.class);
    target.maxSpeedTV = Utils.findRequiredViewAsType(source, R.id.maxSpeedTV, "field 'maxSpeedTV'", TextView.class);
    target.belowAboveLayout = Utils.findRequiredViewAsType(source, R.id.belowAboveLayout, "field 'belowAboveLayout'", LinearLayout.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    SpeedSettingsFragment target = this.target;
    // A second unbind call fails here because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.enable_speed = null;
    target.switch_speed = null;
    target.radioGroup = null;
    target.radioGroupAbove = null;
    target.belowTitleText = null;
    target.aboveTitleText = null;
    target.seekBar = null;
    target.defTv = null;
    target.speed_alert = null;
    target.minSpeedTV = null;
    target.maxSpeedTV = null;
    target.belowAboveLayout = null;

    // Detaching the listener drops its reference to the fragment, so the view no longer calls into
    // it.
    enableSpeedView.setOnClickListener(null);
    enableSpeedView = null;
  }
}
