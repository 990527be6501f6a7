/*
 * Connects ODOMeterReadingFragmentNew to its inflated layout. The constructor looks up each
 * required view in the source view and stores it in the fragment's field with the expected type.
 * It also gives every clickable view a listener that forwards to onViewClicked. Each clickable
 * view is kept in a private field of its own so that unbind can detach those listeners after
 * clearing the fragment's fields. One instance serves one binding: unbind works once, and a second
 * call throws because target is already null.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontTextView;

public class ODOMeterReadingFragmentNew_ViewBinding implements Unbinder {
  /**
   * The fragment whose fields are filled; unbind sets this to null, which marks the binding as
   * spent.
   */
  private ODOMeterReadingFragmentNew target;

  /**
   * Keeps a clickable view reachable after the constructor so unbind can remove its listener; each
   * following View field plays the same role for another clickable view.
   */
  private View view2131362450;

  private View view2131363814;

  private View view2131363822;

  private View view2131363805;

  private View view2131363811;

  private View view2131363806;

  private View view2131363812;

  private View view2131363807;

  private View view2131363813;

  private View view2131363808;

  private View view2131363809;

  private View view2131363810;

  private View view2131362599;

  private View view2131362695;

  private View view2131364314;

  /**
   * source must be the root of a layout that holds every listed id. findRequiredView and
   * findRequiredViewAsType throw IllegalStateException when an id is absent or has the wrong type,
   * and the description string is used in that message.
   */
  public ODOMeterReadingFragmentNew_ViewBinding(final ODOMeterReadingFragmentNew target,
      View source) {
    this.target = target;

    View view;
    // The six display views are never clicked, so only their fields are set and no listener is
    // attached.
    target.d1 = Utils.findRequiredViewAsType(source, R.id.d1, "field 'd1'", FontTextView.class);
    target.d2 = Utils.findRequiredViewAsType(source, R.id.d2, "field 'd2'", FontTextView.class);
    target.d3 = Utils.findRequiredViewAsType(source, R.id.d3, "field 'd3'", FontTextView.class);
    target.d4 = Utils.findRequiredViewAsType(source, R.id.d4, "field 'd4'", FontTextView.class);
    target.d5 = Utils.findRequiredViewAsType(source, R.id.d5, "field 'd5'", FontTextView.class);
    target.d6 = Utils.findRequiredViewAsType(source, R.id.d6, "field 'd6'", FontTextView.class);
    // Looked up first as a plain View so that the same object can be cast into the field, stored
    // for unbind, and given a listener.
    view = Utils.findRequiredView(source, R.id.num0, "field 'num0' and method 'onViewClicked'");
    target.num0 = Utils.castView(view, R.id.num0, "field 'num0'", FontTextView.class);
    view2131363805 = view;
    // DebouncingOnClickListener drops a click that arrives right after another one has been
    // handled, so a fast double tap does not run onViewClicked twice; the fragment's switch on the
    // view id then picks the action.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num1, "field 'num1' and method 'onViewClicked'");
    target.num1 = Utils.castView(view, R.id.num1, "field 'num1'", FontTextView.class);
    view2131363806 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num2, "field 'num2' and method 'onViewClicked'");
    target.num2 = Utils.castView(view, R.id.num2, "field 'num2'", FontTextView.class);
    view2131363807 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num3, "field 'num3' and method 'onViewClicked'");
    target.num3 = Utils.castView(view, R.id.num3, "field 'num3'", FontTextView.class);
    view2131363808 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num4, "field 'num4' and method 'onViewClicked'");
    target.num4 = Utils.castView(view, R.id.num4, "field 'num4'", FontTextView.class);
    view2131363809 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num5, "field 'num5' and method 'onViewClicked'");
    target.num5 = Utils.castView(view, R.id.num5, "field 'num5'", FontTextView.class);
    view2131363810 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num6, "field 'num6' and method 'onViewClicked'");
    target.num6 = Utils.castView(view, R.id.num6, "field 'num6'", FontTextView.class);
    view2131363811 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num7, "field 'num7' and method 'onViewClicked'");
    target.num7 = Utils.castView(view, R.id.num7, "field 'num7'", FontTextView.class);
    view2131363812 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num8, "field 'num8' and method 'onViewClicked'");
    target.num8 = Utils.castView(view, R.id.num8, "field 'num8'", FontTextView.class);
    view2131363813 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.num9, "field 'num9' and method 'onViewClicked'");
    target.num9 = Utils.castView(view, R.id.num9, "field 'num9'", FontTextView.class);
    view2131363814 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Text views that the fragment only reads or sets, so they are bound without a listener.
    target.dayEndTV = Utils.findRequiredViewAsType(source, R.id.day_end_text, "field 'dayEndTV'", TextView.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'heading'", TextView.class);
    view = Utils.findRequiredView(source, R.id.skip_btn, "field 'skipBtn' and method 'onViewClicked'");
    target.skipBtn = Utils.castView(view, R.id.skip_btn, "field 'skipBtn'", FontButton.class);
    view2131364314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.odo_img, "field 'odoImg' and method 'onViewClicked'");
    target.odoImg = Utils.castView(view, R.id.odo_img, "field 'odoImg'", ImageView.class);
    view2131363822 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // continue_btn, del and done have no field in the fragment; they are looked up only to attach
    // the click forwarder and are kept for unbind.
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onViewClicked'");
    view2131362450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.del, "method 'onViewClicked'");
    view2131362599 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.done, "method 'onViewClicked'");
    view2131362695 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ODOMeterReadingFragmentNew target = this.target;
    // Guards against a second unbind.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulls the fragment's view fields so it does not hold the destroyed view tree; the fragment
    // must not touch these fields afterwards.
    target.d1 = null;
    target.d2 = null;
    target.d3 = null;
    target.d4 = null;
    target.d5 = null;
    target.d6 = null;
    target.num0 = null;
    target.num1 = null;
    target.num2 = null;
    target.num3 = null;
    target.num4 = null;
    target.num5 = null;
    target.num6 = null;
    target.num7 = null;
    target.num8 = null;
    target.num9 = null;
    target.dayEndTV = null;
    target.heading = null;
    target.skipBtn = null;
    target.odoImg = null;

    // Removes each listener before dropping the stored view, so a later click on a view that is
    // still alive cannot reach the fragment.
    view2131363805.setOnClickListener(null);
    view2131363805 = null;
    view2131363806.setOnClickListener(null);
    view2131363806 = null;
    view2131363807.setOnClickListener(null);
    view2131363807 = null;
    view2131363808.setOnClickListener(null);
    view2131363808 = null;
    view2131363809.setOnClickListener(null);
    view2131363809 = null;
    view2131363810.setOnClickListener(null);
    view2131363810 = null;
    view2131363811.setOnClickListener(null);
    view2131363811 = null;
    view2131363812.setOnClickListener(null);
    view2131363812 = null;
    view2131363813.setOnClickListener(null);
    view2131363813 = null;
    view2131363814.setOnClickListener(null);
    view2131363814 = null;
    view2131364314.setOnClickListener(null);
    view2131364314 = null;
    view2131363822.setOnClickListener(null);
    view2131363822 = null;
    view2131362450.setOnClickListener(null);
    view2131362450 = null;
    view2131362599.setOnClickListener(null);
    view2131362599 = null;
    view2131362695.setOnClickListener(null);
    view2131362695 = null;
  }
}
