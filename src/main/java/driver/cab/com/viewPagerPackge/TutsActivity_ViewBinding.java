/*
 * Binds TutsActivity's continue and skip text views from a root view and routes clicks on both to
 * onViewClicked. The constructor fills the fields and attaches the listeners; unbind clears the
 * fields, detaches the listeners and may run only once.
 */
package driver.cab.com.viewPagerPackge;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class TutsActivity_ViewBinding implements Unbinder {
  private TutsActivity target;

  private View contiuneViewRef;

  private View skipViewRef;

  public TutsActivity_ViewBinding(TutsActivity target) {
    // Uses the window's decor view as the root, so the activity's layout must be set before
    // binding, as onCreate does.
    this(target, target.getWindow().getDecorView());
  }

  public TutsActivity_ViewBinding(final TutsActivity target, View source) {
    this.target = target;

    View view;
    // Throws if the id is missing from the layout; the description string names the field and
    // method in that error.
    view = Utils.findRequiredView(source, R.id.contiune, "field 'contiune' and method 'onViewClicked'");
    target.contiune = Utils.castView(view, R.id.contiune, "field 'contiune'", TextView.class);
    contiuneViewRef = view;
    // A debouncing listener suppresses rapid repeated clicks before forwarding to the activity.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
    view = Utils.findRequiredView(source, R.id.skip, "field 'skip' and method 'onViewClicked'");
    target.skip = Utils.castView(view, R.id.skip, "field 'skip'", TextView.class);
    skipViewRef = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clickedView) {
        target.onViewClicked(clickedView);
      }
    });
  }

  @Override
  public void unbind() {
    TutsActivity target = this.target;
    // A second call fails here, because target was nulled by the first.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.contiune = null;
    target.skip = null;

    // Detaching the listeners stops the views from holding references back to the activity.
    contiuneViewRef.setOnClickListener(null);
    contiuneViewRef = null;
    skipViewRef.setOnClickListener(null);
    skipViewRef = null;
  }
}
