/*
 * Connects PaymentMainFragment to its layout: it looks up and casts the two labels and two cards
 * by id and routes card clicks to onViewClicked. unbind nulls those fields and removes the
 * listeners.
 */
package driver.cab.com.ui.fragments;

import android.view.View;
import android.widget.TextView;

import androidx.cardview.widget.CardView;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import driver.cab.com.R;

public class PaymentMainFragment_ViewBinding implements Unbinder {
    /**
     * Set to null by unbind so a second call is detected.
     */
    private PaymentMainFragment target;

    /**
     * Kept so unbind can clear the cards' click listeners.
     */
    private View bankAccountClickTarget;
    private View creditCardClickTarget;

    public PaymentMainFragment_ViewBinding(final PaymentMainFragment target, View source) {
        this.target = target;

        View view;
        target.bankText = Utils.findRequiredViewAsType(source, R.id.bank_text, "field 'bankText'", TextView.class);
        target.creditcardText = Utils.findRequiredViewAsType(source, R.id.creditcard_text, "field 'creditcardText'", TextView.class);
        // Throws if the layout lacks this id, naming the field and method in the message.
        view = Utils.findRequiredView(source, R.id.bank_account, "field 'bankAccount' and method 'onViewClicked'");
        target.bankAccount = Utils.castView(view, R.id.bank_account, "field 'bankAccount'", CardView.class);
        bankAccountClickTarget = view;
        // The debouncing listener suppresses rapid repeat taps before calling the fragment.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.credit_card, "field 'creditCard' and method 'onViewClicked'");
        target.creditCard = Utils.castView(view, R.id.credit_card, "field 'creditCard'", CardView.class);
        creditCardClickTarget = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onViewClicked(p0);
            }
        });
    }

    @Override
    public void unbind() {
        PaymentMainFragment target = this.target;
        // Calling unbind twice throws.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.bankText = null;
        target.creditcardText = null;
        target.bankAccount = null;
        target.creditCard = null;

        // Removing the listeners stops the views from keeping a reference to the fragment.
        bankAccountClickTarget.setOnClickListener(null);
        bankAccountClickTarget = null;
        creditCardClickTarget.setOnClickListener(null);
        creditCardClickTarget = null;
    }
}
