/*
 * Fills the seven @BindView fields of ActiveDriverProfileInfoFragment from the inflated layout and
 * clears them again. The constructor looks up each id in source. findRequiredViewAsType throws
 * when an id is missing or the view has a different type, so a layout change shows up at bind
 * time. unbind sets the same seven fields to null. The views the fragment finds with findViewById
 * are outside this class.
 */
package driver.cab.com.DispatcherModule.ui.fragments;

import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.CallSuper;
import androidx.annotation.UiThread;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontEditText;
import driver.cab.com.widgets.FontTextView;

public class ActiveDriverProfileInfoFragment_ViewBinding implements Unbinder {
    /**
     * Held so that unbind can reach the fragment; set to null once the bindings are cleared.
     */
    private ActiveDriverProfileInfoFragment target;

    @UiThread
    public ActiveDriverProfileInfoFragment_ViewBinding(ActiveDriverProfileInfoFragment target,
                                                       View source) {
        this.target = target;

        // The quoted field name appears only in the error message when a lookup fails.
        target.docBtn = Utils.findRequiredViewAsType(source, R.id.doc_btn, "field 'docBtn'", RelativeLayout.class);
        target.toolBar = Utils.findRequiredViewAsType(source, R.id.tool_bar, "field 'toolBar'", RelativeLayout.class);
        target.backBtn = Utils.findRequiredViewAsType(source, R.id.back_btn, "field 'backBtn'", ImageView.class);
        target.etPaddress = Utils.findRequiredViewAsType(source, R.id.et_paddress, "field 'etPaddress'", FontTextView.class);
        target.etPcity = Utils.findRequiredViewAsType(source, R.id.et_pcity, "field 'etPcity'", FontEditText.class);
        target.etPstate = Utils.findRequiredViewAsType(source, R.id.et_pstate, "field 'etPstate'", FontEditText.class);
        target.etPzip = Utils.findRequiredViewAsType(source, R.id.et_pzip, "field 'etPzip'", FontEditText.class);
    }

    @Override
    @CallSuper
    public void unbind() {
        ActiveDriverProfileInfoFragment target = this.target;
        // A second unbind call throws, because the first call already set target to null.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.docBtn = null;
        target.toolBar = null;
        target.backBtn = null;
        target.etPaddress = null;
        target.etPcity = null;
        target.etPstate = null;
        target.etPzip = null;
    }
}
