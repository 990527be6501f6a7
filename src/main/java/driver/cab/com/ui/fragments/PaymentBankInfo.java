package driver.cab.com.ui.fragments;

import driver.cab.com.communication.models.MerchantAccountBean;

/**
 * Reply to findMerchantDriver: the driver's bank account, when one was added.
 */
public class PaymentBankInfo {

    private boolean success;
    private String message;
    private MerchantAccountBean merchantAccount;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public MerchantAccountBean getMerchantAccount() {
        return merchantAccount;
    }
}
