package driver.cab.com.ui;

/**
 * The same dispute reply, under the name the payment screens use.
 */
public class SupportResponse extends driver.cab.com.communication.response.SupportResponse {
}
