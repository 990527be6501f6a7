/*
 * Connects SignupBasicInfoFragment to its inflated layout. The constructor looks up each required
 * view, assigns it to the fragment's field, and routes clicks on the back, show, address, sign-up
 * and bottom views to the fragment's onClick. It keeps its own references to those clickable
 * views, so unbind can detach their listeners after the fragment's fields have been cleared. The
 * fragment builds this through ButterKnife.bind in onCreateView and calls unbind in onDestroyView.
 */
package driver.cab.com.signup;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class SignupBasicInfoFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind, which also marks the binding as already cleared.
     */
    private SignupBasicInfoFragment target;

    /**
     * Each of these five fields holds one clickable view only so its listener can be removed in
     * unbind.
     */
    private View view7f0a00e7;

    private View view7f0a011d;

    private View view7f0a0088;

    private View view7f0a09c8;

    private View view7f0a09bd;

    /**
     * The view lookups throw if a required id is missing or has the wrong type, and the message
     * names the field, so layout and field changes must stay in step.
     */
    public SignupBasicInfoFragment_ViewBinding(final SignupBasicInfoFragment target, View source) {
        this.target = target;

        View view;
        // The scroll view is bound as a field only and gets no click listener.
        target.scrollView = Utils.findRequiredViewAsType(source, R.id.scrollView, "field 'scrollView'", ScrollView.class);
        view = Utils.findRequiredView(source, R.id.back_btn, "field 'backBtn' and method 'onClick'");
        target.backBtn = Utils.castView(view, R.id.back_btn, "field 'backBtn'", ImageView.class);
        view7f0a00e7 = view;
        // A debouncing listener, so a fast double tap sends onClick only once; the view passed in
        // is the one whose id onClick switches on.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.fNameET = Utils.findRequiredViewAsType(source, R.id.fname, "field 'fNameET'", EditText.class);
        target.lNameET = Utils.findRequiredViewAsType(source, R.id.lname, "field 'lNameET'", EditText.class);
        target.mailET = Utils.findRequiredViewAsType(source, R.id.mail, "field 'mailET'", EditText.class);
        target.passwordET = Utils.findRequiredViewAsType(source, R.id.password, "field 'passwordET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.show, "field 'showPassView' and method 'onClick'");
        target.showPassView = Utils.castView(view, R.id.show, "field 'showPassView'", ImageView.class);
        view7f0a09bd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        target.mobileET = Utils.findRequiredViewAsType(source, R.id.mobile, "field 'mobileET'", EditText.class);
        view = Utils.findRequiredView(source, R.id.address, "field 'addressTV' and method 'onClick'");
        target.addressTV = Utils.castView(view, R.id.address, "field 'addressTV'", TextView.class);
        view7f0a0088 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.sign_up, "field 'signupBtn' and method 'onClick'");
        target.signupBtn = Utils.castView(view, R.id.sign_up, "field 'signupBtn'", Button.class);
        view7f0a09c8 = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.bottom_layout, "field 'loginBtn' and method 'onClick'");
        target.loginBtn = Utils.castView(view, R.id.bottom_layout, "field 'loginBtn'", LinearLayout.class);
        view7f0a011d = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClick(p0);
            }
        });
    }

    @Override
    public void unbind() {
        SignupBasicInfoFragment target = this.target;
        // A second unbind throws instead of failing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.scrollView = null;
        target.backBtn = null;
        target.fNameET = null;
        target.lNameET = null;
        target.mailET = null;
        target.passwordET = null;
        target.showPassView = null;
        target.mobileET = null;
        target.addressTV = null;
        target.signupBtn = null;
        target.loginBtn = null;

        // Removing the listeners stops the views' anonymous listeners from keeping a reference to
        // the fragment through target.
        view7f0a00e7.setOnClickListener(null);
        view7f0a00e7 = null;
        view7f0a09bd.setOnClickListener(null);
        view7f0a09bd = null;
        view7f0a0088.setOnClickListener(null);
        view7f0a0088 = null;
        view7f0a09c8.setOnClickListener(null);
        view7f0a09c8 = null;
        view7f0a011d.setOnClickListener(null);
        view7f0a011d = null;
    }
}
