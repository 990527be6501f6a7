/*
 * Connects each view field of the job-list ViewHolder to its view inside an inflated card, and
 * later disconnects them. The constructor stores the holder, then looks up every view by resource
 * ID under the source view and assigns it, cast to the field's declared type. unbind must come
 * after the constructor: it clears the stored holder first and then sets every field back to null,
 * so a second unbind throws rather than repeating the work. The constructor and unbind cover the
 * same set of fields, so a field added to one needs a matching line in the other.
 */
package driver.cab.com.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.github.curioustechizen.ago.RelativeTimeTextView;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

import ru.rambler.libs.swipe_layout.SwipeLayout;

/**
 * Implements Unbinder so that whoever keeps this object can release the card's views through
 * unbind.
 */
public class AcceptedAssignJobAdapter$ViewHolder_ViewBinding implements Unbinder {
  /**
   * Holds the bound holder until unbind runs; null afterwards, which is how unbind detects a
   * repeated call.
   */
  private AcceptedAssignJobAdapter.ViewHolder target;

  /**
   * Runs on the UI thread because it reads the view hierarchy; the source view must contain every
   * ID listed below or construction stops with an exception.
   */
  @UiThread
  public AcceptedAssignJobAdapter$ViewHolder_ViewBinding(AcceptedAssignJobAdapter.ViewHolder target,
      View source) {
    this.target = target;

    // Each lookup throws, naming the quoted field, when the ID is absent or the view has another
    // type, so every ID here must exist in the card layout. Field names do not always match IDs:
    // name comes from header and tripID from status.
    target.name = Utils.findRequiredViewAsType(source, R.id.header, "field 'name'", TextView.class);
    target.is_corporate = Utils.findRequiredViewAsType(source, R.id.is_corporate, "field 'is_corporate'", ImageView.class);
    target.privatePayStamp = Utils.findRequiredViewAsType(source, R.id.privatePayStamp, "field 'privatePayStamp'", ImageView.class);
    target.farmedOut = Utils.findRequiredViewAsType(source, R.id.farmed_out, "field 'farmedOut'", ImageView.class);
    target.mainHeader = Utils.findRequiredViewAsType(source, R.id.main_header, "field 'mainHeader'", RelativeLayout.class);
    target.tripID = Utils.findRequiredViewAsType(source, R.id.status, "field 'tripID'", TextView.class);
    target.pickFrom = Utils.findRequiredViewAsType(source, R.id.pick_from, "field 'pickFrom'", FontTextView.class);
    target.pickDate = Utils.findRequiredViewAsType(source, R.id.pick_date, "field 'pickDate'", FontTextView.class);
    target.appointmentDate = Utils.findRequiredViewAsType(source, R.id.appointment_date, "field 'appointmentDate'", FontTextView.class);
    target.dropTo = Utils.findRequiredViewAsType(source, R.id.drop_to, "field 'dropTo'", FontTextView.class);
    target.dropDate = Utils.findRequiredViewAsType(source, R.id.drop_date, "field 'dropDate'", FontTextView.class);
    target.timeStamp = Utils.findRequiredViewAsType(source, R.id.timestamp, "field 'timeStamp'", RelativeTimeTextView.class);
    target.distance = Utils.findRequiredViewAsType(source, R.id.distance, "field 'distance'", TextView.class);
    // The three row fields l1_2, l1_3 and l1_4 map to the IDs l2, l3 and l4 respectively.
    target.l1_2 = Utils.findRequiredViewAsType(source, R.id.l2, "field 'l1_2'", LinearLayout.class);
    target.l1_3 = Utils.findRequiredViewAsType(source, R.id.l3, "field 'l1_3'", LinearLayout.class);
    target.l1_4 = Utils.findRequiredViewAsType(source, R.id.l4, "field 'l1_4'", LinearLayout.class);
    target.circle_to = Utils.findRequiredViewAsType(source, R.id.circle_to, "field 'circle_to'", ImageView.class);
    target.forwardBtn = Utils.findRequiredViewAsType(source, R.id.forward_btn, "field 'forwardBtn'", LinearLayout.class);
    target.seeTxt = Utils.findRequiredViewAsType(source, R.id.see_details_txt, "field 'seeTxt'", FontTextView.class);
    // The swipe container whose reveal buttons are readyBtn, confirmBtn and vipBtn bound just
    // below.
    target.swipeLayout = Utils.findRequiredViewAsType(source, R.id.swipeLayout, "field 'swipeLayout'", SwipeLayout.class);
    target.mainCard = Utils.findRequiredViewAsType(source, R.id.main_card, "field 'mainCard'", CardView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.hasNotes = Utils.findRequiredViewAsType(source, R.id.has_notes, "field 'hasNotes'", LinearLayout.class);
    target.wavMark = Utils.findRequiredViewAsType(source, R.id.wav_mark, "field 'wavMark'", ImageView.class);
    target.companyName = Utils.findRequiredViewAsType(source, R.id.company_name, "field 'companyName'", TextView.class);
    target.hasEscorts = Utils.findRequiredViewAsType(source, R.id.has_escorts, "field 'hasEscorts'", LinearLayout.class);
    target.escortsTV = Utils.findRequiredViewAsType(source, R.id.escorts_tv, "field 'escortsTV'", TextView.class);
    target.fetchDriverTime = Utils.findRequiredViewAsType(source, R.id.fetch_driver_time, "field 'fetchDriverTime'", LinearLayout.class);
    target.driverTimeTV = Utils.findRequiredViewAsType(source, R.id.driver_time_tv, "field 'driverTimeTV'", TextView.class);
    target.fetchTimeProgress = Utils.findRequiredViewAsType(source, R.id.fetch_time_progress, "field 'fetchTimeProgress'", ProgressBar.class);
    target.vipMark = Utils.findRequiredViewAsType(source, R.id.vip, "field 'vipMark'", ImageView.class);
    target.confirmedMark = Utils.findRequiredViewAsType(source, R.id.confirmed_mark, "field 'confirmedMark'", ImageView.class);
    target.readyBtn = Utils.findRequiredViewAsType(source, R.id.ready_btn, "field 'readyBtn'", CardView.class);
    target.confirmBtn = Utils.findRequiredViewAsType(source, R.id.confirm_btn, "field 'confirmBtn'", CardView.class);
    target.vipBtn = Utils.findRequiredViewAsType(source, R.id.vip_btn, "field 'vipBtn'", CardView.class);
    target.deadMiles = Utils.findRequiredViewAsType(source, R.id.dead_miles, "field 'deadMiles'", TextView.class);
    target.loadedLayout = Utils.findRequiredViewAsType(source, R.id.loadedLayout, "field 'loadedLayout'", RelativeLayout.class);
    target.dividerBar = Utils.findRequiredViewAsType(source, R.id.dividerBar, "field 'dividerBar'", TextView.class);
    target.notesTxt = Utils.findRequiredViewAsType(source, R.id.notes_tv, "field 'notesTxt'", FontTextView.class);
  }

  /**
   * Subclasses that override this must call it so the fields declared here are still cleared.
   */
  @Override
  @CallSuper
  public void unbind() {
    AcceptedAssignJobAdapter.ViewHolder target = this.target;
    // A second call finds the target already null and throws instead of nulling fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // The binding drops its own reference before touching the fields, so it no longer holds the
    // holder even if a later step fails.
    this.target = null;

    // Nulling each field lets the holder stop referencing the card's views once unbound.
    target.name = null;
    target.is_corporate = null;
    target.privatePayStamp = null;
    target.farmedOut = null;
    target.mainHeader = null;
    target.tripID = null;
    target.pickFrom = null;
    target.pickDate = null;
    target.appointmentDate = null;
    target.dropTo = null;
    target.dropDate = null;
    target.timeStamp = null;
    target.distance = null;
    target.l1_2 = null;
    target.l1_3 = null;
    target.l1_4 = null;
    target.circle_to = null;
    target.forwardBtn = null;
    target.seeTxt = null;
    target.swipeLayout = null;
    target.mainCard = null;
    target.line = null;
    target.tv1 = null;
    target.hasNotes = null;
    target.wavMark = null;
    target.companyName = null;
    target.hasEscorts = null;
    target.escortsTV = null;
    target.fetchDriverTime = null;
    target.driverTimeTV = null;
    target.fetchTimeProgress = null;
    target.vipMark = null;
    target.confirmedMark = null;
    target.readyBtn = null;
    target.confirmBtn = null;
    target.vipBtn = null;
    target.deadMiles = null;
    target.loadedLayout = null;
    target.dividerBar = null;
    target.notesTxt = null;
  }
}
