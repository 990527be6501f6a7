/*
 * Connects TimeInOutFragment's annotated fields to views in the inflated layout and routes clicks
 * on the left and right arrows to onViewClicked. The constructor looks up each required view by id
 * and type, and it keeps the two clickable views so their listeners can be removed later. unbind
 * may run only once: it nulls every bound field in the fragment, removes both listeners, and
 * throws if called again.
 */
package driver.cab.com.checkin_checkout;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class TimeInOutFragment_ViewBinding implements Unbinder {
  /**
   * Cleared in unbind. A null target marks the bindings as already released.
   */
  private TimeInOutFragment target;

  /**
   * Holds the left arrow view so unbind can detach its click listener.
   */
  private View view7f0a062a;

  /**
   * Holds the right arrow view for the same reason.
   */
  private View view7f0a094a;

  public TimeInOutFragment_ViewBinding(final TimeInOutFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredViewAsType throws if the id is absent or the view is not of the given class. The
    // quoted string names the field in that error.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.list, "field 'recyclerView'", RecyclerView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
    target.empty = Utils.findRequiredViewAsType(source, R.id.empty_view, "field 'empty'", LinearLayout.class);
    target.emptyTextTV = Utils.findRequiredViewAsType(source, R.id.empty_text, "field 'emptyTextTV'", TextView.class);
    target.monthTv = Utils.findRequiredViewAsType(source, R.id.monthTv, "field 'monthTv'", TextView.class);
    target.yearTv = Utils.findRequiredViewAsType(source, R.id.yearTv, "field 'yearTv'", TextView.class);
    target.working_hor_txt = Utils.findRequiredViewAsType(source, R.id.working_hor_txt, "field 'working_hor_txt'", TextView.class);
    target.total_brk_hours_txt = Utils.findRequiredViewAsType(source, R.id.total_brk_hours_txt, "field 'total_brk_hours_txt'", TextView.class);
    target.date_txt = Utils.findRequiredViewAsType(source, R.id.date_txt, "field 'date_txt'", TextView.class);
    target.time_in_txt = Utils.findRequiredViewAsType(source, R.id.time_in_txt, "field 'time_in_txt'", TextView.class);
    target.time_out_txt = Utils.findRequiredViewAsType(source, R.id.time_out_txt, "field 'time_out_txt'", TextView.class);
    target.break_txt = Utils.findRequiredViewAsType(source, R.id.break_txt, "field 'break_txt'", TextView.class);
    target.working_hourss_txt = Utils.findRequiredViewAsType(source, R.id.working_hourss_txt, "field 'working_hourss_txt'", TextView.class);
    target.totalWorkingHoursTV = Utils.findRequiredViewAsType(source, R.id.totalWorkingHoursTV, "field 'totalWorkingHoursTV'", TextView.class);
    target.totalBreakHoursTV = Utils.findRequiredViewAsType(source, R.id.totalBreakHoursTV, "field 'totalBreakHoursTV'", TextView.class);
    target.totalWorkingMinsTV = Utils.findRequiredViewAsType(source, R.id.totalWorkingMinsTV, "field 'totalWorkingMinsTV'", TextView.class);
    target.totalBreakMinsTV = Utils.findRequiredViewAsType(source, R.id.totalBreakMinsTV, "field 'totalBreakMinsTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.left, "method 'onViewClicked'");
    view7f0a062a = view;
    // DebouncingOnClickListener ignores further clicks until it re-enables itself on the main
    // thread, which limits rapid double taps on the arrows.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    view = Utils.findRequiredView(source, R.id.right, "method 'onViewClicked'");
    view7f0a094a = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    TimeInOutFragment target = this.target;
    // target is copied to a local and the field is nulled before anything else. A second call then
    // throws instead of touching the fragment again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fields lets the fragment's callbacks detect a destroyed view, as onResponse does
    // with totalBreakHoursTV.
    target.recyclerView = null;
    target.main = null;
    target.empty = null;
    target.emptyTextTV = null;
    target.monthTv = null;
    target.yearTv = null;
    target.working_hor_txt = null;
    target.total_brk_hours_txt = null;
    target.date_txt = null;
    target.time_in_txt = null;
    target.time_out_txt = null;
    target.break_txt = null;
    target.working_hourss_txt = null;
    target.totalWorkingHoursTV = null;
    target.totalBreakHoursTV = null;
    target.totalWorkingMinsTV = null;
    target.totalBreakMinsTV = null;

    // The listeners are removed before the references are dropped, so the arrow views no longer
    // call back into the fragment.
    view7f0a062a.setOnClickListener(null);
    view7f0a062a = null;
    view7f0a094a.setOnClickListener(null);
    view7f0a094a = null;
  }
}
