/*
 * Binds ProfileFragment's view fields to the document button, address inputs, toolbar, documents
 * text and counter views in its layout, and clears them again on unbind. Only fields are bound; no
 * click listeners are attached.
 */
package driver.cab.com.dialog;

import android.view.View;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class ProfileFragment_ViewBinding implements Unbinder {
  private ProfileFragment target;

  @UiThread
  public ProfileFragment_ViewBinding(ProfileFragment target, View source) {
    this.target = target;

    // Each lookup throws if the id is absent or the view has another type, so the layout must
    // contain all eight views.
    target.docBtn = Utils.findRequiredViewAsType(source, R.id.doc_btn, "field 'docBtn'", RelativeLayout.class);
    target.etPaddress = Utils.findRequiredViewAsType(source, R.id.et_paddress, "field 'etPaddress'", FontEditText.class);
    target.etPcity = Utils.findRequiredViewAsType(source, R.id.et_pcity, "field 'etPcity'", FontEditText.class);
    target.etPstate = Utils.findRequiredViewAsType(source, R.id.et_pstate, "field 'etPstate'", FontEditText.class);
    target.etPzip = Utils.findRequiredViewAsType(source, R.id.et_pzip, "field 'etPzip'", FontEditText.class);
    target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
    target.documents_text = Utils.findRequiredViewAsType(source, R.id.documents_text, "field 'documents_text'", FontTextView.class);
    target.counter = Utils.findRequiredViewAsType(source, R.id.counter, "field 'counter'", FontTextView.class);
  }

  @Override
  @CallSuper
  public void unbind() {
    ProfileFragment target = this.target;
    // A second unbind throws, because the target reference has already been dropped.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.docBtn = null;
    target.etPaddress = null;
    target.etPcity = null;
    target.etPstate = null;
    target.etPzip = null;
    target.toolBar = null;
    target.documents_text = null;
    target.counter = null;
  }
}
