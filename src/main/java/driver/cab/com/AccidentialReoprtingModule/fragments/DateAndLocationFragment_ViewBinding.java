/*
 * Looks up the fragment's views by id, assigns them to its bound fields, and routes clicks on
 * my_location and proceed_btn to onViewClicked; unbind undoes all of it once.
 */
package driver.cab.com.AccidentialReoprtingModule.fragments;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class DateAndLocationFragment_ViewBinding implements Unbinder {
  private DateAndLocationFragment target;

  /**
   * Kept so unbind can detach the click listeners these views hold.
   */
  private View view7f0800bf;

  private View view7f080252;

  /**
   * Each required lookup throws if the id is missing from the inflated layout or the view has the
   * wrong type.
   */
  public DateAndLocationFragment_ViewBinding(final DateAndLocationFragment target, View source) {
    this.target = target;

    View view;
    target.locationTV = Utils.findRequiredViewAsType(source, R.id.loc_tv, "field 'locationTV'", TextView.class);
    target.dateTV = Utils.findRequiredViewAsType(source, R.id.date_tv, "field 'dateTV'", TextView.class);
    view = Utils.findRequiredView(source, R.id.my_location, "field 'myLocationBtn' and method 'onViewClicked'");
    target.myLocationBtn = Utils.castView(view, R.id.my_location, "field 'myLocationBtn'", ImageButton.class);
    view7f080252 = view;
    // The debouncing listener ignores further clicks until it is re-enabled on the main thread, so
    // a quick double tap calls onViewClicked once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.proceed_btn, "method 'onViewClicked'");
    view7f0800bf = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    DateAndLocationFragment target = this.target;
    // target doubles as the "still bound" flag; it is cleared first so a second call fails instead
    // of repeating the cleanup.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.locationTV = null;
    target.dateTV = null;
    target.myLocationBtn = null;

    // Removing the listeners drops the views' references to the fragment.
    view7f080252.setOnClickListener(null);
    view7f080252 = null;
    view7f0800bf.setOnClickListener(null);
    view7f0800bf = null;
  }
}
