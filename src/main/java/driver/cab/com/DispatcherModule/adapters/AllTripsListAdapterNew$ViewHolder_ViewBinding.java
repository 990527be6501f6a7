/*
 * Connects each view field of a trip-row holder to a child of the row's layout, and later clears
 * those links. The constructor looks up every child by its resource id in the inflated row and
 * stores it in the matching holder field. unbind releases all of them. The constructor must run
 * before any code reads these fields, and unbind may run only once per binding.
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

public class AllTripsListAdapterNew$ViewHolder_ViewBinding implements Unbinder {
  /**
   * The holder whose fields this binding fills. unbind sets it to null, and that null marks the
   * bindings as already cleared.
   */
  private AllTripsListAdapterNew.ViewHolder target;

  public AllTripsListAdapterNew$ViewHolder_ViewBinding(AllTripsListAdapterNew.ViewHolder target,
      View source) {
    this.target = target;

    // ButterKnife looks up the id under source and casts the view to the given class. It throws if
    // the id is absent, and the quoted field name appears in that error message.
    target.mainView = Utils.findRequiredViewAsType(source, R.id.main_view, "field 'mainView'", LinearLayout.class);
    target.mainCard = Utils.findRequiredViewAsType(source, R.id.main_card, "field 'mainCard'", CardView.class);
    target.mainHeader = Utils.findRequiredViewAsType(source, R.id.top_bar, "field 'mainHeader'", LinearLayout.class);
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vipMark'", ImageView.class);
    target.confirmedMark = Utils.findRequiredViewAsType(source, R.id.confirmed_mark, "field 'confirmedMark'", ImageView.class);
    target.readyBtn = Utils.findRequiredViewAsType(source, R.id.ready_btn, "field 'readyBtn'", CardView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", CardView.class);
    target.vipBtn = Utils.findRequiredViewAsType(source, R.id.vip_btn, "field 'vipBtn'", CardView.class);
    target.mark_completed_btn = Utils.findRequiredViewAsType(source, R.id.mark_completed_btn, "field 'mark_completed_btn'", CardView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timeStamp'", RelativeTimeTextView.class);
    target.tsLayout = Utils.findRequiredViewAsType(source, R.id.ts_layout, "field 'tsLayout'", LinearLayout.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.actionTime = Utils.findRequiredViewAsType(source, R.id.action_time, "field 'actionTime'", TextView.class);
    target.hasPDF = Utils.findRequiredViewAsType(source, R.id.has_pdf, "field 'hasPDF'", LinearLayout.class);
    target.hasNotes = Utils.findRequiredViewAsType(source, R.id.has_notes, "field 'hasNotes'", LinearLayout.class);
    target.reasonLayout = Utils.findRequiredViewAsType(source, R.id.reason_layout, "field 'reasonLayout'", LinearLayout.class);
    // The field name and the id differ here: reasonTV is bound to the cancel_reason view.
    target.reasonTV = Utils.findRequiredViewAsType(source, R.id.cancel_reason, "field 'reasonTV'", TextView.class);
    target.wavMark = Utils.findRequiredViewAsType(source, R.id.wav_mark, "field 'wavMark'", ImageView.class);
    target.hasEscorts = Utils.findRequiredViewAsType(source, R.id.has_escorts, "field 'hasEscorts'", LinearLayout.class);
    target.escortsTV = Utils.findRequiredViewAsType(source, R.id.escorts_tv, "field 'escortsTV'", TextView.class);
    target.fetchDriverTime = Utils.findRequiredViewAsType(source, R.id.fetch_driver_time, "field 'fetchDriverTime'", LinearLayout.class);
    target.driverTimeTV = Utils.findRequiredViewAsType(source, R.id.driver_time_tv, "field 'driverTimeTV'", TextView.class);
    target.fetchTimeProgress = Utils.findRequiredViewAsType(source, R.id.fetch_time_progress, "field 'fetchTimeProgress'", ProgressBar.class);
    target.deadMiles = Utils.findRequiredViewAsType(source, R.id.dead_miles, "field 'deadMiles'", TextView.class);
    // The four FontTextView fields are bound to ids that do not match their names, for example
    // markTxt to mark_btn.
    target.markTxt = Utils.findRequiredViewAsType(source, R.id.mark_btn, "field 'markTxt'", FontTextView.class);
    target.confrmkTxt = Utils.findRequiredViewAsType(source, R.id.confirm_txt, "field 'confrmkTxt'", FontTextView.class);
    target.vipTxt = Utils.findRequiredViewAsType(source, R.id.vip_txt, "field 'vipTxt'", FontTextView.class);
    target.cmpltTxt = Utils.findRequiredViewAsType(source, R.id.cmpleted_txt, "field 'cmpltTxt'", FontTextView.class);
  }

  @Override
  public void unbind() {
    AllTripsListAdapterNew.ViewHolder target = this.target;
    // A second call to unbind throws here, because the first call left target null.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding's own reference is cleared before the fields, so any later call fails fast at
    // the check above.
    this.target = null;

    // Each field is nulled so the holder no longer holds views from the released row.
    target.mainView = null;
    target.mainCard = null;
    target.mainHeader = null;
    target.swipeLayout = null;
    target.vipMark = null;
    target.confirmedMark = null;
    target.readyBtn = null;
    target.confirmBtn = null;
    target.vipBtn = null;
    target.mark_completed_btn = null;
    target.timeStamp = null;
    target.tsLayout = null;
    target.companyName = null;
    target.actionTime = null;
    target.hasPDF = null;
    target.hasNotes = null;
    target.reasonLayout = null;
    target.reasonTV = null;
    target.wavMark = null;
    target.hasEscorts = null;
    target.escortsTV = null;
    target.fetchDriverTime = null;
    target.driverTimeTV = null;
    target.fetchTimeProgress = null;
    target.deadMiles = null;
    target.markTxt = null;
    target.confrmkTxt = null;
    target.vipTxt = null;
    target.cmpltTxt = null;
  }
}
