package driver.cab.com.ui.misc;

import android.app.Activity;
import android.content.Intent;

import androidx.fragment.app.Fragment;

import driver.cab.com.utils.ActivityUtils;
import driver.cab.com.utils.UserData;

/**
 * Adds the driver's credit card through the card payment service (ActivityUtils.startBrainTree,
 * a stand-in here) and reports the outcome to the payment settings page.
 */
public class DriverPaymentHandler {

    public static final int REQUEST_CARD = 4421;

    public interface OnCheckPayment {
        void onCheckPayment(boolean success, String msg, String cardInfo);
    }

    private final Fragment fragment;
    private OnCheckPayment paymentListener;
    private boolean active;

    public DriverPaymentHandler(Fragment fragment) {
        this.fragment = fragment;
    }

    public void onCreate() {
        active = true;
    }

    public void onDestroy() {
        active = false;
        paymentListener = null;
    }

    public void setPaymentListener(OnCheckPayment paymentListener) {
        this.paymentListener = paymentListener;
    }

    /**
     * Opens the card form; false when the page is gone and nothing could be opened.
     */
    public boolean checkPayment() {
        if (!active || !fragment.isAdded()) {
            return false;
        }
        ActivityUtils.startBrainTree(fragment, UserData.getOneTimePaymentToken(fragment.requireContext()),
                "card", "", REQUEST_CARD);
        return true;
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        if (requestCode == REQUEST_CARD && paymentListener != null) {
            paymentListener.onCheckPayment(resultCode == Activity.RESULT_OK, "",
                    data != null ? data.getStringExtra("card") : null);
        }
    }
}
