/*
 * Connects TripsListAdapter.ViewHolder to a trip row view: the constructor finds fifteen views by
 * id and stores each in the holder's matching field, and unbind clears them all. It implements
 * ButterKnife's Unbinder, so it must be built with the holder and its row before the holder's
 * fields are read.
 */
package driver.cab.com.DispatcherModule.adapters;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class TripsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Set to null by unbind; that null marks the binding as already released.
   */
  private TripsListAdapter.ViewHolder target;

  public TripsListAdapter$ViewHolder_ViewBinding(TripsListAdapter.ViewHolder target, View source) {
    this.target = target;

    // Each lookup requires the view: if the id is absent from the row or the view is of another
    // type, ButterKnife throws IllegalStateException, and the quoted text names the field in that
    // message.
    target.confirmText = Utils.findRequiredViewAsType(source, R.id.confirm_txt, "field 'confirmText'", FontTextView.class);
    target.vipText = Utils.findRequiredViewAsType(source, R.id.vip_txt, "field 'vipText'", FontTextView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", CardView.class);
    target.vipBtn = Utils.findRequiredViewAsType(source, R.id.vip_btn, "field 'vipBtn'", CardView.class);
    target.deadMiles = Utils.findRequiredViewAsType(source, R.id.dead_miles, "field 'deadMiles'", FontTextView.class);
    // Ids do not always echo field names: completedText reads cmpleted_txt and markText reads
    // mark_btn, so layout edits must keep those ids.
    target.completedText = Utils.findRequiredViewAsType(source, R.id.cmpleted_txt, "field 'completedText'", FontTextView.class);
    target.mark_completed_btn = Utils.findRequiredViewAsType(source, R.id.mark_completed_btn, "field 'mark_completed_btn'", CardView.class);
    target.driverTimeTV = Utils.findRequiredViewAsType(source, R.id.driver_time_tv, "field 'driverTimeTV'", TextView.class);
    target.fetchDriverTime = Utils.findRequiredViewAsType(source, R.id.fetch_driver_time, "field 'fetchDriverTime'", LinearLayout.class);
    target.fetchTimeProgress = Utils.findRequiredViewAsType(source, R.id.fetch_time_progress, "field 'fetchTimeProgress'", ProgressBar.class);
    target.l4 = Utils.findRequiredViewAsType(source, R.id.l4, "field 'l4'", LinearLayout.class);
    target.actionTime = Utils.findRequiredViewAsType(source, R.id.action_time, "field 'actionTime'", TextView.class);
    target.markText = Utils.findRequiredViewAsType(source, R.id.mark_btn, "field 'markText'", FontTextView.class);
    target.readyBtn = Utils.findRequiredViewAsType(source, R.id.ready_btn, "field 'readyBtn'", CardView.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
  }

  @Override
  public void unbind() {
    TripsListAdapter.ViewHolder target = this.target;
    // A second unbind fails fast instead of silently doing nothing.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Clearing the reference and each field below means the holder no longer points at the row's
    // views.
    this.target = null;

    target.confirmText = null;
    target.vipText = null;
    target.confirmBtn = null;
    target.vipBtn = null;
    target.deadMiles = null;
    target.completedText = null;
    target.mark_completed_btn = null;
    target.driverTimeTV = null;
    target.fetchDriverTime = null;
    target.fetchTimeProgress = null;
    target.l4 = null;
    target.actionTime = null;
    target.markText = null;
    target.readyBtn = null;
    target.swipeLayout = null;
  }
}
