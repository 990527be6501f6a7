/*
 * Connects SignupCompanyCodeFragment to its layout: it assigns the scroll view, back button and
 * code field to the fragment, and sends clicks from the back, bottom, skip and sign-up views to
 * onClick. It keeps the four clickable views so unbind can remove their listeners after clearing
 * the fragment's fields.
 */
package driver.cab.com.signup;

import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ScrollView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class SignupCompanyCodeFragment_ViewBinding implements Unbinder {
    private SignupCompanyCodeFragment target;

    private View view7f0a00e7;

    private View view7f0a011d;

    private View view7f0a09dc;

    private View view7f0a09c8;

    public SignupCompanyCodeFragment_ViewBinding(final SignupCompanyCodeFragment target, View source) {
        this.target = target;

        View view;
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
        view7f0a00e7 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.cCodeET = Utils.findRequiredViewAsType(source, R.id.ccode, "field 'cCodeET'", EditText.class);
        // The bottom, skip and sign-up views are needed only for their clicks, so they are looked
        // up but not stored on the fragment.
        view = Utils.findRequiredView(source, R.id.bottom_layout, "method 'onClick'");
        view7f0a011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.skip_layout, "method 'onClick'");
        view7f0a09dc = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_up, "method 'onClick'");
        view7f0a09c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SignupCompanyCodeFragment target = this.target;
        // A second unbind throws, so the fragment's onDestroyView must call it only once per
        // binding.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.backBtn = null;
        target.cCodeET = null;

        // Removing the listeners stops these views from keeping a reference to the fragment after
        // its view is destroyed.
        view7f0a00e7.setOnClickListener(null);
        view7f0a00e7 = null;
        view7f0a011d.setOnClickListener(null);
        view7f0a011d = null;
        view7f0a09dc.setOnClickListener(null);
        view7f0a09dc = null;
        view7f0a09c8.setOnClickListener(null);
        view7f0a09c8 = null;
    }
}
