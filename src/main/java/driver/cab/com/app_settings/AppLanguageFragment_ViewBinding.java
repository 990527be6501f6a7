/*
 * Wires AppLanguageFragment's two view fields: the constructor looks both ids up in source and
 * assigns them, and fails if either view is missing or has the wrong type. It must run after the
 * fragment's view exists. unbind clears both fields and drops the target.
 */
package driver.cab.com.app_settings;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class AppLanguageFragment_ViewBinding implements Unbinder {
  private AppLanguageFragment target;

  @UiThread
  public AppLanguageFragment_ViewBinding(AppLanguageFragment target, View source) {
    this.target = target;

    target.selet_any_lang = Utils.findRequiredViewAsType(source, R.id.selet_any_lang, "field 'selet_any_lang'", TextView.class);
    target.recyclerview = Utils.findRequiredViewAsType(source, R.id.recyclerview, "field 'recyclerview'", RecyclerView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    AppLanguageFragment target = this.target;
    // A second unbind call finds the target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.selet_any_lang = null;
    target.recyclerview = null;
  }
}
