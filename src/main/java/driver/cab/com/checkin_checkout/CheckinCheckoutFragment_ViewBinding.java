/*
 * Looks up each view of the shift screen in the given root and stores it in the fragment's fields.
 * Utils throws when a required id is missing or the view has the wrong type, so a mismatched
 * layout fails here rather than later with a null field. Four of the views also get a debouncing
 * click listener that forwards to onViewClicked, and those views are kept here so unbind can
 * detach them. The constructor must run after the layout is inflated. unbind then clears every
 * field and listener once, and a second call throws.
 */
package driver.cab.com.checkin_checkout;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextClock;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

/**
 * Binds the shift screen's views and its four buttons (history, clock in/out, break, close) to
 * onViewClicked, in the form ButterKnife generates.
 */
public class CheckinCheckoutFragment_ViewBinding implements Unbinder {
  /**
   * The fragment being bound. unbind sets it to null, which is how a repeated unbind is detected.
   */
  private CheckinCheckoutFragment target;
  /**
   * Views that carry a click listener, kept so unbind can remove the listeners.
   */
  private View view_historyBtn;
  private View view_checkInOutBtn;
  private View view_break15Btn;
  private View view_closeBtn;

  /**
   * source is the inflated root that every id is searched in. Each lookup is required, so one
   * missing id stops the whole binding.
   */
  public CheckinCheckoutFragment_ViewBinding(final CheckinCheckoutFragment target, View source) {
    this.target = target;

    // Reused holder for each clickable view between its lookup, its cast and its listener
    // registration.
    View view;
    target.hoursTV = Utils.findRequiredViewAsType(source, R.id.hoursTV, "field 'hoursTV'", TextView.class);
    target.minsTV = Utils.findRequiredViewAsType(source, R.id.minsTV, "field 'minsTV'", TextView.class);
    target.workingHoursTV = Utils.findRequiredViewAsType(source, R.id.workingHoursTV, "field 'workingHoursTV'", TextView.class);
    // The description names both the field and the method, so an error message says what needed
    // the view.
    view = Utils.findRequiredView(source, R.id.checkInOutBtn, "field 'checkInOutBtn' and method 'onViewClicked'");
    target.checkInOutBtn = Utils.castView(view, R.id.checkInOutBtn, "field 'checkInOutBtn'", LinearLayout.class);
    view_checkInOutBtn = view;
    // The debouncing listener ignores further clicks until the main thread re-enables them, so a
    // quick double tap reaches onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        // All four buttons share one handler, which tells them apart by the clicked view passed as
        // p0.
        target.onViewClicked(p0);
      }
    });
    target.icon = Utils.findRequiredViewAsType(source, R.id.icon, "field 'icon'", ImageView.class);
    // The id is recyclerview in lower case while the field is recyclerView.
    target.recyclerView = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerView'", RecyclerView.class);
    target.breakHourTV = Utils.findRequiredViewAsType(source, R.id.breakHourTV, "field 'breakHourTV'", TextView.class);
    target.breakMinsTV = Utils.findRequiredViewAsType(source, R.id.breakMinsTV, "field 'breakMinsTV'", TextView.class);
    target.checkInOutText = Utils.findRequiredViewAsType(source, R.id.checkInOutText, "field 'checkInOutText'", TextView.class);
    // The field dateTV maps to the id date, not to an id named dateTV.
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.date, "field 'dateTV'", TextView.class);
    target.textClock = Utils.findRequiredViewAsType(source, R.id.textClock, "field 'textClock'", TextClock.class);
    view = Utils.findRequiredView(source, R.id.break15Btn, "field 'break15Btn' and method 'onViewClicked'");
    // This button is a RelativeLayout, unlike the LinearLayout clock in/out button and the
    // TextView buttons.
    target.break15Btn = Utils.castView(view, R.id.break15Btn, "field 'break15Btn'", RelativeLayout.class);
    view_break15Btn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.breaksLeftTV = Utils.findRequiredViewAsType(source, R.id.breaksLeftTV, "field 'breaksLeftTV'", TextView.class);
    target.emptyView = Utils.findRequiredViewAsType(source, R.id.emptyView, "field 'emptyView'", LinearLayout.class);
    target.completedTag = Utils.findRequiredViewAsType(source, R.id.completedTag, "field 'completedTag'", ImageView.class);
    view = Utils.findRequiredView(source, R.id.historyBtn, "field 'historyBtn' and method 'onViewClicked'");
    target.historyBtn = Utils.castView(view, R.id.historyBtn, "field 'historyBtn'", TextView.class);
    view_historyBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.tv1 = Utils.findRequiredViewAsType(source, R.id.tv1, "field 'tv1'", TextView.class);
    target.not_marked_text = Utils.findRequiredViewAsType(source, R.id.not_marked_text, "field 'not_marked_text'", TextView.class);
    target.request_brk_txt = Utils.findRequiredViewAsType(source, R.id.request_brk_txt, "field 'request_brk_txt'", TextView.class);
    target.clock_text = Utils.findRequiredViewAsType(source, R.id.clock_text, "field 'clock_text'", TextView.class);
    view = Utils.findRequiredView(source, R.id.closeBtn, "field 'closeBtn' and method 'onViewClicked'");
    target.closeBtn = Utils.castView(view, R.id.closeBtn, "field 'closeBtn'", TextView.class);
    view_closeBtn = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.hr_text = Utils.findRequiredViewAsType(source, R.id.hr_text, "field 'hr_text'", TextView.class);
    target.working_hours_text = Utils.findRequiredViewAsType(source, R.id.working_hours_text, "field 'working_hours_text'", TextView.class);
    target.break_down_text = Utils.findRequiredViewAsType(source, R.id.break_down_text, "field 'break_down_text'", TextView.class);
  }

  /**
   * Releases the layout by nulling each field, so the fragment keeps no reference to views of the
   * old layout.
   */
  @Override
  public void unbind() {
    CheckinCheckoutFragment target = this.target;
    // A second call finds target null and throws instead of passing silently.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    // Cleared before the fields so this instance counts as unbound from here on.
    this.target = null;

    target.hoursTV = null;
    target.minsTV = null;
    target.workingHoursTV = null;
    target.checkInOutBtn = null;
    target.icon = null;
    target.recyclerView = null;
    target.breakHourTV = null;
    target.breakMinsTV = null;
    target.checkInOutText = null;
    target.dateTV = null;
    target.textClock = null;
    target.break15Btn = null;
    target.breaksLeftTV = null;
    target.emptyView = null;
    target.completedTag = null;
    target.historyBtn = null;
    target.tv1 = null;
    target.not_marked_text = null;
    target.request_brk_txt = null;
    target.clock_text = null;
    target.closeBtn = null;
    target.hr_text = null;
    target.working_hours_text = null;
    target.break_down_text = null;

    // The listeners are removed as well, since each anonymous listener holds the fragment through
    // target. The saved views are then dropped.
    view_historyBtn.setOnClickListener(null);
    view_historyBtn = null;
    view_checkInOutBtn.setOnClickListener(null);
    view_checkInOutBtn = null;
    view_break15Btn.setOnClickListener(null);
    view_break15Btn = null;
    view_closeBtn.setOnClickListener(null);
    view_closeBtn = null;
  }
}
