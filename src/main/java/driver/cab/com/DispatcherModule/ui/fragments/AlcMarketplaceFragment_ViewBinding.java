/*
 * Binds the views of an AlcMarketplaceFragment layout into the fragment's fields with ButterKnife,
 * and releases them again. The constructor looks up each required view in the source view, casts
 * it to its expected widget type and stores it on the target. Six of these views (the three miles
 * text views and the three hr text views) also get a debounced click listener that forwards to the
 * fragment's onViewClicked. Those six views are kept in private fields so that unbind can later
 * detach their listeners. unbind may succeed only once, and afterwards every bound field on the
 * fragment is null.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.CheckBox;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class AlcMarketplaceFragment_ViewBinding implements Unbinder {
  /**
   * Fragment whose fields are filled in; unbind sets this to null, and a null value is how a
   * second unbind call is detected.
   */
  private AlcMarketplaceFragment target;

  /**
   * Holds a clickable view only so unbind can remove its listener; the five similar fields below
   * serve the same purpose for the other clickable views.
   */
  private View view2131362237;

  private View view2131362239;

  private View view2131362238;

  private View view2131362244;

  private View view2131362245;

  private View view2131362246;

  public AlcMarketplaceFragment_ViewBinding(final AlcMarketplaceFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws, with this description in its message, if source has no view with
    // this id, so a layout missing any bound id fails at bind time rather than later with a null
    // field.
    view = Utils.findRequiredView(source, R.id.miles_less5, "field 'milesLess5' and method 'onViewClicked'");
    target.milesLess5 = Utils.castView(view, R.id.miles_less5, "field 'milesLess5'", TextView.class);
    view2131362237 = view;
    // The anonymous listener captures target, so the view keeps the fragment reachable until
    // unbind clears the listener. The debouncing base class ignores rapid repeat clicks. doClick
    // passes on the tapped view so that one onViewClicked method can serve all six views.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.miles_5_10, "field 'miles5To10' and method 'onViewClicked'");
    target.miles5To10 = Utils.castView(view, R.id.miles_5_10, "field 'miles5To10'", TextView.class);
    view2131362239 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.miles_10, "field 'miles10' and method 'onViewClicked'");
    target.miles10 = Utils.castView(view, R.id.miles_10, "field 'miles10'", TextView.class);
    view2131362238 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hr_1, "field 'hr1' and method 'onViewClicked'");
    target.hr1 = Utils.castView(view, R.id.hr_1, "field 'hr1'", TextView.class);
    view2131362244 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hr_2, "field 'hr2' and method 'onViewClicked'");
    target.hr2 = Utils.castView(view, R.id.hr_2, "field 'hr2'", TextView.class);
    view2131362245 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.hr_3, "field 'hr3' and method 'onViewClicked'");
    target.hr3 = Utils.castView(view, R.id.hr_3, "field 'hr3'", TextView.class);
    view2131362246 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    // These views need no click handling, so one call looks each one up and casts it, and no view
    // is kept for unbind beyond the fragment field itself.
    target.topView = Utils.findRequiredViewAsType(source, R.id.topView, "field 'topView'", LinearLayout.class);
    target.bottomOptions = Utils.findRequiredViewAsType(source, R.id.bottom_options, "field 'bottomOptions'", LinearLayout.class);
    target.locCheckbox = Utils.findRequiredViewAsType(source, R.id.loc_checkbox, "field 'locCheckbox'", CheckBox.class);
    target.cabCheckbox = Utils.findRequiredViewAsType(source, R.id.cabs_checkbox, "field 'cabCheckbox'", CheckBox.class);
    target.nextTripCard = Utils.findRequiredViewAsType(source, R.id.next_trip_card, "field 'nextTripCard'", CardView.class);
    target.nextTripPickup = Utils.findRequiredViewAsType(source, R.id.nextTripPickup, "field 'nextTripPickup'", TextView.class);
    target.nextTripDueIn = Utils.findRequiredViewAsType(source, R.id.nextTripDueIn, "field 'nextTripDueIn'", TextView.class);
    target.bottomLayoutCard = Utils.findRequiredViewAsType(source, R.id.bottom_layout_card, "field 'bottomLayoutCard'", CardView.class);
    target.bottomListRecyclerView = Utils.findRequiredViewAsType(source, R.id.bottom_list, "field 'bottomListRecyclerView'", RecyclerView.class);
  }

  @Override
  public void unbind() {
    // Copying target to a local and nulling the field before anything else makes a second unbind
    // fail at the check instead of clearing everything twice.
    AlcMarketplaceFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling the fragment's fields stops it from holding views after its view hierarchy is gone;
    // any use of these fields after unbind will meet null.
    target.milesLess5 = null;
    target.miles5To10 = null;
    target.miles10 = null;
    target.hr1 = null;
    target.hr2 = null;
    target.hr3 = null;
    target.topView = null;
    target.bottomOptions = null;
    target.locCheckbox = null;
    target.cabCheckbox = null;
    target.nextTripCard = null;
    target.nextTripPickup = null;
    target.nextTripDueIn = null;
    target.bottomLayoutCard = null;
    target.bottomListRecyclerView = null;

    // Removing each listener breaks the reference from the view to the fragment that the anonymous
    // listener held, and then the stored view is released too.
    view2131362237.setOnClickListener(null);
    view2131362237 = null;
    view2131362239.setOnClickListener(null);
    view2131362239 = null;
    view2131362238.setOnClickListener(null);
    view2131362238 = null;
    view2131362244.setOnClickListener(null);
    view2131362244 = null;
    view2131362245.setOnClickListener(null);
    view2131362245 = null;
    view2131362246.setOnClickListener(null);
    view2131362246 = null;
  }
}
