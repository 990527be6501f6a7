/*
 * Connects the annotated fields of DriverSignatureActivity to views in its layout. It sends clicks
 * on the clear, update and cancel views to onViewClicked. Those three views are also kept in
 * fields so that unbind can detach their listeners. unbind then nulls the activity's view fields
 * and can succeed only once.
 */
package driver.cab.com.ui;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.github.gcacace.signaturepad.views.SignaturePad;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class DriverSignatureActivity_ViewBinding implements Unbinder {
  private DriverSignatureActivity target;

  private View view7f0b069f;

  private View view7f0b0b5b;

  private View view7f0b0527;

  /**
   * When given only the activity, the window's decor view is the root searched for each id.
   */
  public DriverSignatureActivity_ViewBinding(DriverSignatureActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public DriverSignatureActivity_ViewBinding(final DriverSignatureActivity target, View source) {
    this.target = target;

    View view;
    // A missing id or a view of the wrong type raises an error that names the quoted field.
    target.signature = Utils.findRequiredViewAsType(source, R.id.signature, "field 'signature'", SignaturePad.class);
    view = Utils.findRequiredView(source, R.id.clear, "field 'clear' and method 'onViewClicked'");
    target.clear = Utils.castView(view, R.id.clear, "field 'clear'", LinearLayout.class);
    view7f0b069f = view;
    // The debouncing listener ignores rapid repeated clicks before calling onViewClicked.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    target.signHint = Utils.findRequiredViewAsType(source, R.id.sign_hint, "field 'signHint'", FontTextView.class);
    view = Utils.findRequiredView(source, R.id.update_btn, "field 'updateBtn' and method 'onViewClicked'");
    target.updateBtn = Utils.castView(view, R.id.update_btn, "field 'updateBtn'", FontTextView.class);
    view7f0b0b5b = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    view = Utils.findRequiredView(source, R.id.cancel_btn, "field 'cancelBtn' and method 'onViewClicked'");
    target.cancelBtn = Utils.castView(view, R.id.cancel_btn, "field 'cancelBtn'", FontTextView.class);
    view7f0b0527 = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View p0) {
        target.onViewClicked(p0);
      }
    });
    // clear_text and main are bound as fields only and get no click handling.
    target.clear_text = Utils.findRequiredViewAsType(source, R.id.clear_text, "field 'clear_text'", FontTextView.class);
    target.main = Utils.findRequiredViewAsType(source, R.id.main, "field 'main'", RelativeLayout.class);
  }

  @Override
  public void unbind() {
    DriverSignatureActivity target = this.target;
    // A second call throws because the first call already cleared target.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.signature = null;
    target.clear = null;
    target.signHint = null;
    target.updateBtn = null;
    target.cancelBtn = null;
    target.clear_text = null;
    target.main = null;

    // Detaching the listeners stops the views from holding the activity after unbinding.
    view7f0b069f.setOnClickListener(null);
    view7f0b069f = null;
    view7f0b0b5b.setOnClickListener(null);
    view7f0b0b5b = null;
    view7f0b0527.setOnClickListener(null);
    view7f0b0527 = null;
  }
}
