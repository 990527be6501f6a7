/*
 * Looks up 23 views of the trip detail screen in a root view and assigns them to the activity's
 * fields: signature image and card, wait-time and status texts, cancel reason, fare list and the
 * phone row. No click listeners are bound here. unbind nulls every one of those fields and may run
 * only once.
 */
package driver.cab.com.DynamicFareModule.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class TripDynamicFareDetailActivity_ViewBinding implements Unbinder {
  private TripDynamicFareDetailActivity target;

  /**
   * Binds against the window's decor view, so the content view must already be set; otherwise the
   * required lookups fail and throw.
   */
  public TripDynamicFareDetailActivity_ViewBinding(TripDynamicFareDetailActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup throws if the id is absent or the view is of another class, so the layout must
   * carry all 23 ids with matching types.
   */
  public TripDynamicFareDetailActivity_ViewBinding(final TripDynamicFareDetailActivity target, View source) {
    this.target = target;

    target.signTypeTV = Utils.findRequiredViewAsType(source, R.id.sign_type, "field 'signTypeTV'", TextView.class);
    target.line = Utils.findRequiredViewAsType(source, R.id.line, "field 'line'", ImageView.class);
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", ImageView.class);
    // The field is typed CardView, so the element at signature_layout_card must be a CardView or a
    // subclass of it.
    target.signatureLayout = Utils.findRequiredViewAsType(source, R.id.signature_layout_card, "field 'signatureLayout'", CardView.class);
    target.waitTimeTV = Utils.findRequiredViewAsType(source, R.id.add_wait_time, "field 'waitTimeTV'", TextView.class);
    target.updateWaitTime = Utils.findRequiredViewAsType(source, R.id.update_wait_time, "field 'updateWaitTime'", TextView.class);
    target.updateSign = Utils.findRequiredViewAsType(source, R.id.update_sign, "field 'updateSign'", TextView.class);
    target.fareBreakdown = Utils.findRequiredViewAsType(source, R.id.fare_breakdown, "field 'fareBreakdown'", LinearLayout.class);
    target.additional_info_notes = Utils.findRequiredViewAsType(source, R.id.additional_info_notes, "field 'additional_info_notes'", FontTextView.class);
    target.fareListRV = Utils.findRequiredViewAsType(source, R.id.fare_list, "field 'fareListRV'", RecyclerView.class);
    // phoneTV is read from the view with id appointment_date; the field and id names differ, so
    // any layout change must keep that id on the view that shows the phone.
    target.phoneTV = Utils.findRequiredViewAsType(source, R.id.appointment_date, "field 'phoneTV'", TextView.class);
    target.cancelled_text = Utils.findRequiredViewAsType(source, R.id.cancelled_text, "field 'cancelled_text'", FontTextView.class);
    target.on_scenetxt = Utils.findRequiredViewAsType(source, R.id.on_scenetxt, "field 'on_scenetxt'", FontTextView.class);
    target.started_text = Utils.findRequiredViewAsType(source, R.id.started_text, "field 'started_text'", FontTextView.class);
    target.finished_text = Utils.findRequiredViewAsType(source, R.id.finished_text, "field 'finished_text'", FontTextView.class);
    target.wait_tim_texttt = Utils.findRequiredViewAsType(source, R.id.wait_tim_texttt, "field 'wait_tim_texttt'", FontTextView.class);
    target.reason_texttt = Utils.findRequiredViewAsType(source, R.id.reason_texttt, "field 'reason_texttt'", FontTextView.class);
    target.reasonn_text = Utils.findRequiredViewAsType(source, R.id.reasonn_text, "field 'reasonn_text'", FontTextView.class);
    target.beginn = Utils.findRequiredViewAsType(source, R.id.beginn, "field 'beginn'", FontTextView.class);
    target.time_stamp = Utils.findRequiredViewAsType(source, R.id.time_stamp, "field 'time_stamp'", FontTextView.class);
    target.cancelReasonCard = Utils.findRequiredViewAsType(source, R.id.cancel_reason_rl, "field 'cancelReasonCard'", RelativeLayout.class);
    // phoneLayout and phIcon come from ids l4 and icccc; renaming those ids in the layout breaks
    // these lookups.
    target.phoneLayout = Utils.findRequiredViewAsType(source, R.id.l4, "field 'phoneLayout'", LinearLayout.class);
    target.phIcon = Utils.findRequiredViewAsType(source, R.id.icccc, "field 'phIcon'", ImageView.class);
  }

  @Override
  public void unbind() {
    TripDynamicFareDetailActivity target = this.target;
    // A second call to unbind throws because the first one cleared the target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the activity's fields are cleared; no listeners were bound, so there is nothing else to
    // release.
    target.signTypeTV = null;
    target.line = null;
    target.signature = null;
    target.signatureLayout = null;
    target.waitTimeTV = null;
    target.updateWaitTime = null;
    target.updateSign = null;
    target.fareBreakdown = null;
    target.additional_info_notes = null;
    target.fareListRV = null;
    target.phoneTV = null;
    target.cancelled_text = null;
    target.on_scenetxt = null;
    target.started_text = null;
    target.finished_text = null;
    target.wait_tim_texttt = null;
    target.reason_texttt = null;
    target.reasonn_text = null;
    target.beginn = null;
    target.time_stamp = null;
    target.cancelReasonCard = null;
    target.phoneLayout = null;
    target.phIcon = null;
  }
}
