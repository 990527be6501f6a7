/*
 * Binds AddExpensesActivity's annotated fields to its views and sends clicks on image_layout and
 * save_btn to onViewClicked, which tells them apart by id. The one-argument constructor searches
 * from the window's decor view, the same root that ButterKnife.bind(this) uses in onCreate, so
 * setContentView must run first. The two clickable views are kept, so unbind can detach their
 * listeners. unbind clears all six fields and throws if called twice.
 */
package driver.cab.com.vehicle_maintenance.ui;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontButton;
import driver.cab.com.widgets.FontEditText;

public class AddExpensesActivity_ViewBinding implements Unbinder {
  private AddExpensesActivity target;

  /**
   * Holds the image_layout view so unbind can remove its click listener.
   */
  private View view7f0a0563;

  /**
   * Holds the save_btn view for the same reason.
   */
  private View view7f0a096c;

  @UiThread
  public AddExpensesActivity_ViewBinding(AddExpensesActivity target) {
    // Uses the whole window as the search root, so a view anywhere in the content layout can be
    // found.
    this(target, target.getWindow().getDecorView());
  }

  @UiThread
  public AddExpensesActivity_ViewBinding(final AddExpensesActivity target, View source) {
    this.target = target;

    View view;
    target.costEt = Utils.findRequiredViewAsType(source, R.id.cost_et, "field 'costEt'", FontEditText.class);
    target.notes = Utils.findRequiredViewAsType(source, R.id.notes, "field 'notes'", FontEditText.class);
    target.image = Utils.findRequiredViewAsType(source, R.id.image, "field 'image'", ImageView.class);
    // Fetched as a plain View first, so the same reference can be cast, stored and given the
    // listener.
    view = Utils.findRequiredView(source, R.id.image_layout, "field 'imageLayout' and method 'onViewClicked'");
    target.imageLayout = Utils.castView(view, R.id.image_layout, "field 'imageLayout'", LinearLayout.class);
    view7f0a0563 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.save_btn, "field 'saveBtn' and method 'onViewClicked'");
    target.saveBtn = Utils.castView(view, R.id.save_btn, "field 'saveBtn'", FontButton.class);
    view7f0a096c = view;
    // Debouncing drops rapid repeat taps, so a quick double tap on save does not reach
    // onViewClicked twice and start two uploads.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // Bound only as a field and given no listener.
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    AddExpensesActivity target = this.target;
    // A second call throws, because target was cleared by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.costEt = null;
    target.notes = null;
    target.image = null;
    target.imageLayout = null;
    target.saveBtn = null;
    target.main = null;

    view7f0a0563.setOnClickListener(null);
    view7f0a0563 = null;
    view7f0a096c.setOnClickListener(null);
    view7f0a096c = null;
  }
}
