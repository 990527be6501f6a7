/*
 * One Robolectric test seeds a merchant account in the stub server for a signed-in driver and
 * opens the payments page from the drawer. It waits for the bank account entry to load, taps it,
 * and checks each field PaymentActivity shows against the seed. The seed nests the person's names
 * and address under individual and the routing and account numbers under funding. The screen shows
 * them as separate text views.
 */
package driver.cab.com.ui.fragments;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonParser;

import driver.cab.com.R;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The bank account a driver has saved, shown from the drawer's payments.
 */
@RunWith(RobolectricTestRunner.class)
public class AccountDetailTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void theSavedAccountShowsInTheAccountDetails() {
        // The server is started and the driver signed in before the account is inserted. The seed
        // is in the store before App.start, so it is there when payments load.
        StubServer.start();
        Driver.signedIn(context);
        StubServer.start().store.insert("merchantAccounts", JsonParser.parseString("{\"individual\": {\"firstName\": \"Dana\","
                + " \"lastName\": \"Price\", \"ssn\": \"6789\", \"dateOfBirth\": \"1985-04-02\", \"address\": {\"streetAddress\":"
                + " \"1200 W Main St\", \"locality\": \"Richmond\", \"region\": \"VA\", \"postalCode\": \"23220\"}},"
                + " \"funding\": {\"routingNumber\": \"071000013\", \"accountNumber\": \"000123456789\"}}").getAsJsonObject());
        MainScreenActivity main = (MainScreenActivity) App.start();
        // The 1500 ms idle lets the main screen settle before the drawer is used.
        Await.idleFor(1500);
        Frames.openFromDrawer(main, R.string.payments);
        // The tap below waits until bank_text reads the bank_account string, the sign that a saved
        // account was loaded.
        Await.until(() -> main.getString(R.string.bank_account).equals(text(main, R.id.bank_text)));
        main.findViewById(R.id.bank_account).performClick();

        Activity payment = Screens.next(main);
        assertEquals(PaymentActivity.class, payment.getClass());
        // Only the names, street, postal code and the two numbers are asserted. The seed's SSN,
        // birth date, locality and region are not checked.
        assertEquals("Dana", text(payment, R.id.tv_first_name));
        assertEquals("Price", text(payment, R.id.tv_last_name));
        assertEquals("1200 W Main St", text(payment, R.id.street_address));
        assertEquals("23220", text(payment, R.id.postal_code));
        assertEquals("071000013", text(payment, R.id.routing_number));
        assertEquals("000123456789", text(payment, R.id.account_number));
    }

    private static String text(Activity activity, int id) {
        // The cast requires a TextView; an id missing from the layout makes findViewById return
        // null, and getText then throws.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }
}
