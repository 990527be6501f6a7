/*
 * Fills the fragment's ButterKnife fields: it finds main, scrollView, message and back_btn in the
 * inflated view, stores them in the fragment and sends clicks on main and the back button to
 * onViewClicked. unbind clears those fields and detaches both listeners, and works once per
 * binding.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class SignupFourFragment_ViewBinding implements Unbinder {
  private SignupFourFragment target;

  private View mainView;

  private View backBtnView;

  public SignupFourFragment_ViewBinding(final SignupFourFragment target, View source) {
    this.target = target;

    View view;
    // findRequiredView throws when the id is absent, naming the field and method in its message.
    view = Utils.findRequiredView(source, R.id.main, "field 'main' and method 'onViewClicked'");
    target.main = Utils.castView(view, R.id.main, "field 'main'", LinearLayout.class);
    mainView = view;
    // The debouncing listener drops a click that comes while an earlier one is still being
    // dispatched, so a fast double tap is handled once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
    target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
    target.message = Utils.findRequiredViewAsType(source, R.id.message, "field 'message'", TextView.class);
    view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onViewClicked'");
    target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
    backBtnView = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View clicked) {
        target.onViewClicked(clicked);
      }
    });
  }

  @Override
  public void unbind() {
    SignupFourFragment target = this.target;
    // Clearing target first makes a second unbind throw; the listeners are removed so the views
    // stop calling into the fragment.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.main = null;
    target.scrollView = null;
    target.message = null;
    target.backBtn = null;

    mainView.setOnClickListener(null);
    mainView = null;
    backBtnView.setOnClickListener(null);
    backBtnView = null;
  }
}
