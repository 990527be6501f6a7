package driver.cab.com.ui.misc;

/**
 * Reply to checkPaymentMethod: whether the driver has a card on file, and which.
 */
public class CheckPayment {

    private boolean success;
    private boolean paymentMethod;
    private String creditCard;

    public boolean isSuccess() {
        return success;
    }

    public boolean isPaymentMethod() {
        return paymentMethod;
    }

    public String getCreditCard() {
        return creditCard;
    }
}
