/*
 * Binds the readingET and heading fields of ODOMeterReadingFragment from the given root view, and
 * routes clicks on the skip and continue buttons to its onViewClicked. unbind clears both fields
 * and removes both listeners, and it throws if called a second time.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class ODOMeterReadingFragment_ViewBinding implements Unbinder {
  private ODOMeterReadingFragment target;

  private View view2131364314;

  private View view2131362450;

  public ODOMeterReadingFragment_ViewBinding(final ODOMeterReadingFragment target, View source) {
    this.target = target;

    View view;
    target.readingET = Utils.findRequiredViewAsType(source, R.id.reading_et, "field 'readingET'", EditText.class);
    target.heading = Utils.findRequiredViewAsType(source, R.id.title_txt, "field 'heading'", TextView.class);
    // The skip button has no field in the fragment, so it is looked up only to attach the listener
    // and is stored so unbind can remove it.
    view = Utils.findRequiredView(source, R.id.skip_btn, "method 'onViewClicked'");
    view2131364314 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.continue_btn, "method 'onViewClicked'");
    view2131362450 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
  }

  @Override
  public void unbind() {
    ODOMeterReadingFragment target = this.target;
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.readingET = null;
    target.heading = null;

    view2131364314.setOnClickListener(null);
    view2131364314 = null;
    view2131362450.setOnClickListener(null);
    view2131362450 = null;
  }
}
