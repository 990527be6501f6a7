/*
 * Connects a FutureTripsListAdapter.ViewHolder to the views in one inflated row, then lets those
 * links be cleared again. The constructor looks up every required view id under the given root
 * view, casts it to the field's declared type and stores it on the holder. unbind() drops the
 * holder and then nulls each of those same fields. It must be called at most once per instance,
 * after the constructor.
 */
package driver.cab.com.DispatcherModule.adapters;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

import ru.rambler.libs.swipe_layout.SwipeLayout;

public class FutureTripsListAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder that receives the bound views. It is non-null from construction until unbind()
   * runs, and unbind() uses null to detect a second call.
   */
  private FutureTripsListAdapter.ViewHolder target;

  /**
   * Called with the holder and the root view of its row. Every lookup must succeed, so the row
   * layout has to contain each id listed below with a matching view type.
   */
  public FutureTripsListAdapter$ViewHolder_ViewBinding(FutureTripsListAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife's findRequiredViewAsType throws IllegalStateException when the id is missing or
    // the view has the wrong type. The quoted field name appears in that error message.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.mainCard = Utils.findRequiredViewAsType(source, R.id.main_card, "field 'mainCard'", CardView.class);
    target.mainHeader = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mainHeader'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timeStamp'", RelativeTimeTextView.class);
    target.tsLayout = Utils.findRequiredViewAsType(source, R.id.ts_layout, "field 'tsLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.wavMark = Utils.findRequiredViewAsType(source, R.id.wav_mark, "field 'wavMark'", ImageView.class);
    target.actionTime = Utils.findRequiredViewAsType(source, R.id.action_time, "field 'actionTime'", TextView.class);
    target.hasPdf = Utils.findRequiredViewAsType(source, R.id.has_pdf, "field 'hasPdf'", LinearLayout.class);
    target.hasNotes = Utils.findRequiredViewAsType(source, R.id.has_notes, "field 'hasNotes'", LinearLayout.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.reason_layout, "field 'reasonLayout'", LinearLayout.class);
    target.reasonTV = Utils.findRequiredViewAsType(source, R.id.cancel_reason, "field 'reasonTV'", TextView.class);
    target.hasEscorts = Utils.findRequiredViewAsType(source, R.id.has_escorts, "field 'hasEscorts'", LinearLayout.class);
    target.escortsTV = Utils.findRequiredViewAsType(source, R.id.escorts_tv, "field 'escortsTV'", TextView.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vipMark'", ImageView.class);
    target.confirmedMark = Utils.findRequiredViewAsType(source, R.id.confirmed_mark, "field 'confirmedMark'", ImageView.class);
    target.readyBtn = Utils.findRequiredViewAsType(source, R.id.ready_btn, "field 'readyBtn'", CardView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", CardView.class);
    target.vipBtn = Utils.findRequiredViewAsType(source, R.id.vip_btn, "field 'vipBtn'", CardView.class);
    target.mark_completed_btn = Utils.findRequiredViewAsType(source, R.id.mark_completed_btn, "field 'mark_completed_btn'", CardView.class);
    target.fetchDriverTime = Utils.findRequiredViewAsType(source, R.id.fetch_driver_time, "field 'fetchDriverTime'", LinearLayout.class);
    target.driverTimeTV = Utils.findRequiredViewAsType(source, R.id.driver_time_tv, "field 'driverTimeTV'", TextView.class);
    target.fetchTimeProgress = Utils.findRequiredViewAsType(source, R.id.fetch_time_progress, "field 'fetchTimeProgress'", ProgressBar.class);
    // The mark, confirm, VIP and completed labels and the dead-miles text are cast to the app's
    // FontTextView, not a plain TextView, so the layout must declare that widget for these ids.
    target.mark_btn_txt = Utils.findRequiredViewAsType(source, R.id.mark_btn, "field 'mark_btn_txt'", FontTextView.class);
    target.confirm_btn_txt = Utils.findRequiredViewAsType(source, R.id.confirm_txt, "field 'confirm_btn_txt'", FontTextView.class);
    target.vip_txt = Utils.findRequiredViewAsType(source, R.id.vip_txt, "field 'vip_txt'", FontTextView.class);
    target.cmpleted_txt = Utils.findRequiredViewAsType(source, R.id.cmpleted_txt, "field 'cmpleted_txt'", FontTextView.class);
    target.dead_miles = Utils.findRequiredViewAsType(source, R.id.dead_miles, "field 'dead_miles'", FontTextView.class);
  }

  @Override
  public void unbind() {
    FutureTripsListAdapter.ViewHolder target = this.target;
    // A second unbind() on the same instance fails here instead of running silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The reference is cleared before the fields are nulled, so even if a later step threw, this
    // binding would still count as cleared.
    this.target = null;

    // Each field set in the constructor is nulled here. A field added to one list has to be added
    // to the other.
    target.mainView = null;
    target.mainCard = null;
    target.mainHeader = null;
    target.swipeLayout = null;
    target.timeStamp = null;
    target.tsLayout = null;
    target.companyName = null;
    target.wavMark = null;
    target.actionTime = null;
    target.hasPdf = null;
    target.hasNotes = null;
    target.reasonLayout = null;
    target.reasonTV = null;
    target.hasEscorts = null;
    target.escortsTV = null;
    target.vipMark = null;
    target.confirmedMark = null;
    target.readyBtn = null;
    target.confirmBtn = null;
    target.vipBtn = null;
    target.mark_completed_btn = null;
    target.fetchDriverTime = null;
    target.driverTimeTV = null;
    target.fetchTimeProgress = null;
    target.mark_btn_txt = null;
    target.confirm_btn_txt = null;
    target.vip_txt = null;
    target.cmpleted_txt = null;
    target.dead_miles = null;
  }
}
