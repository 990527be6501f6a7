/*
 * Binds views from a layout into fields of a DevModeFragment, routes clicks on four of those views
 * to its onViewClicked method, and undoes all of it in unbind. The constructor looks up each view
 * in source by id, stores it on the target, and for clickable views also keeps the view here so
 * its listener can be removed later. unbind can succeed only once per instance.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class DevModeFragment_ViewBinding implements Unbinder {
  private DevModeFragment target;
  /**
   * These four views are held only so unbind can detach their click listeners; the target's own
   * fields are cleared separately.
   */
  private View devMoodView;
  private View virginiaLocationView;
  private View cameraOverlayView;
  private View locSearchView;

  public DevModeFragment_ViewBinding(DevModeFragment target, View source) {
    this.target = target;

    // findRequiredView throws if the id is missing from source; the description string names the
    // field and method for that error message.
    View view = Utils.findRequiredView(source, R.id.dev_mood, "field 'devMood' and method 'onViewClicked'");
    target.devMood = Utils.castView(view, R.id.dev_mood, "field 'devMood'", CardView.class);
    devMoodView = view;
    // All four listeners forward to the same onViewClicked(v), so the target has to tell the
    // clicks apart by the view passed in.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.virginia_location, "field 'virginiaLocation' and method 'onViewClicked'");
    target.virginiaLocation = Utils.castView(view, R.id.virginia_location, "field 'virginiaLocation'", CardView.class);
    virginiaLocationView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    // The switches and labels bound from here get fields only and no listeners.
    target.locSwitch = Utils.findRequiredViewAsType(source, R.id.loc_switch, "field 'locSwitch'", SwitchCompat.class);
    target.locSearchSwitch = Utils.findRequiredViewAsType(source, R.id.loc_search_switch, "field 'locSearchSwitch'", SwitchCompat.class);
    target.dev_tv = Utils.findRequiredViewAsType(source, R.id.dev_tv, "field 'dev_tv'", TextView.class);
    target.searchLocTV = Utils.findRequiredViewAsType(source, R.id.search_loc_tv, "field 'searchLocTV'", TextView.class);
    target.fakLocTV = Utils.findRequiredViewAsType(source, R.id.fake_loc_tv, "field 'fakLocTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.camera_overlay, "field 'cameraOverlay' and method 'onViewClicked'");
    target.cameraOverlay = Utils.castView(view, R.id.camera_overlay, "field 'cameraOverlay'", CardView.class);
    cameraOverlayView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
    target.cameraOverlaySwitch = Utils.findRequiredViewAsType(source, R.id.switch_camera_overlay, "field 'cameraOverlaySwitch'", SwitchCompat.class);
    target.cameraOverlayTV = Utils.findRequiredViewAsType(source, R.id.camera_overlay_label, "field 'cameraOverlayTV'", TextView.class);
    // loc_search is bound for its click handler only, with no target field, so unbind has no
    // target field to null for it.
    view = Utils.findRequiredView(source, R.id.loc_search, "method 'onViewClicked'");
    locSearchView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onViewClicked(v);
      }
    });
  }

  @Override
  public void unbind() {
    DevModeFragment target = this.target;
    // Nulling this.target marks the binding as cleared, so a second unbind throws instead of
    // running again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.devMood = null;
    target.virginiaLocation = null;
    target.locSwitch = null;
    target.locSearchSwitch = null;
    target.dev_tv = null;
    target.searchLocTV = null;
    target.fakLocTV = null;
    target.cameraOverlay = null;
    target.cameraOverlaySwitch = null;
    target.cameraOverlayTV = null;

    // Each anonymous listener captures target, so removing the listeners drops the views'
    // references to the fragment.
    devMoodView.setOnClickListener(null);
    devMoodView = null;
    virginiaLocationView.setOnClickListener(null);
    virginiaLocationView = null;
    cameraOverlayView.setOnClickListener(null);
    cameraOverlayView = null;
    locSearchView.setOnClickListener(null);
    locSearchView = null;
  }
}
