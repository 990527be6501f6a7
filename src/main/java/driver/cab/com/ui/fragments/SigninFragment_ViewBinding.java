/*
 * Binds the sign-in screen's views to SigninFragment's fields, looking each one up by id in source
 * with a typed, required lookup that fails at bind time if the view is missing or of the wrong
 * type. Only the test button gets a click handler, which calls the fragment's no-argument
 * onViewClicked. Every other view is just assigned, so any handling of those views is done by the
 * fragment itself. unbind may run once: it nulls target, clears every field it set, and detaches
 * the one stored listener.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.appcompat.widget.SwitchCompat;
import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;
import driver.cab.com.widgets.FontTextView;

public class SigninFragment_ViewBinding implements Unbinder {
    private SigninFragment target;

    /**
     * Holds the test button only so unbind can remove its click listener.
     */
    private View view2131296788;

    public SigninFragment_ViewBinding(final SigninFragment target, View source) {
        this.target = target;

        View view;
        target.root = Utils.findRequiredViewAsType(source, R.id.root, "field 'root'", RelativeLayout.class);
        view = Utils.findRequiredView(source, R.id.test, "field 'test' and method 'onViewClicked'");
        target.test = Utils.castView(view, R.id.test, "field 'test'", Button.class);
        view2131296788 = view;
        // The listener captures target, and debouncing drops rapid repeat taps before
        // onViewClicked runs.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked();
            }
        });
        target.groupIcon = Utils.findRequiredViewAsType(source, R.id.group_ic, "field 'groupIcon'", ImageView.class);
        target.dev_check = Utils.findRequiredViewAsType(source, R.id.dev_check, "field 'dev_check'", ImageView.class);
        // Several field names differ from their ids: biometricBtn is bound from biometric,
        // logoutBtn from bottom_layout and forget_text from forgot. Renaming a layout id means
        // changing the id in these lines, while the field name stays as it is.
        target.biometricBtn = Utils.findRequiredViewAsType(source, R.id.biometric, "field 'biometricBtn'", RelativeLayout.class);
        target.alternateSwitch = Utils.findRequiredViewAsType(source, R.id.alternate_switch, "field 'alternateSwitch'", SwitchCompat.class);
        target.incompleteProfileView = Utils.findRequiredViewAsType(source, R.id.incomplete_profile_view, "field 'incompleteProfileView'", RelativeLayout.class);
        target.signBtn = Utils.findRequiredViewAsType(source, R.id.sign, "field 'signBtn'", CardView.class);
        target.signCheck = Utils.findRequiredViewAsType(source, R.id.sign_check, "field 'signCheck'", ImageView.class);
        target.proImageBtn = Utils.findRequiredViewAsType(source, R.id.pro_image, "field 'proImageBtn'", CardView.class);
        target.proImgCheck = Utils.findRequiredViewAsType(source, R.id.img_check, "field 'proImgCheck'", ImageView.class);
        target.addressBtn = Utils.findRequiredViewAsType(source, R.id.address, "field 'addressBtn'", CardView.class);
        target.addCheck = Utils.findRequiredViewAsType(source, R.id.add_check, "field 'addCheck'", ImageView.class);
        target.logoutBtn = Utils.findRequiredViewAsType(source, R.id.bottom_layout, "field 'logoutBtn'", LinearLayout.class);
        target.proceedBtn = Utils.findRequiredViewAsType(source, R.id.proceed, "field 'proceedBtn'", Button.class);
        target.loginView = Utils.findRequiredViewAsType(source, R.id.login_view, "field 'loginView'", RelativeLayout.class);
        target.use_bio_metric_text = Utils.findRequiredViewAsType(source, R.id.use_bio_metric_text, "field 'use_bio_metric_text'", FontTextView.class);
        // This is the last lookup; nothing here sets state beyond the fields, so the fragment must
        // not use them before this constructor returns.
        target.forget_text = Utils.findRequiredViewAsType(source, R.id.forgot, "field 'forget_text'", FontTextView.class);
    }

    @Override
    public void unbind() {
        // A second call finds target null and throws "Bindings already cleared." rather than
        // clearing fields twice.
        SigninFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.root = null;
        target.test = null;
        target.groupIcon = null;
        target.dev_check = null;
        target.biometricBtn = null;
        target.alternateSwitch = null;
        target.incompleteProfileView = null;
        target.signBtn = null;
        target.signCheck = null;
        target.proImageBtn = null;
        target.proImgCheck = null;
        target.addressBtn = null;
        target.addCheck = null;
        target.logoutBtn = null;
        target.proceedBtn = null;
        target.loginView = null;
        target.use_bio_metric_text = null;
        target.forget_text = null;

        // Detaching the listener drops the button's reference to the fragment captured by the
        // anonymous class.
        view2131296788.setOnClickListener(null);
        view2131296788 = null;
    }
}
