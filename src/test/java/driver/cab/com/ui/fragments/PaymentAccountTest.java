/*
 * Takes a signed-in driver from the drawer's payments page through a three-page bank account form
 * against the stub server, then checks the record the server stored. Each page is filled through
 * the type and next helpers. Two validation rules are checked on the way: a missing date of birth
 * on the first page, and an account number confirmation that does not match on the last. The date
 * is set through the picker's own listener, so the stored date shows how the picked month becomes
 * text.
 */
package driver.cab.com.ui.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.widget.TextView;

import com.google.gson.JsonObject;
import com.wdullaer.materialdatetimepicker.date.DatePickerDialog;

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

/** The driver's bank account, added from the drawer's payments page through its three steps. */
@RunWith(RobolectricTestRunner.class)
public class PaymentAccountTest {

    /**
     * The Robolectric application, used to put a signed-in driver in place before the app starts.
     */
    private final Context context = RuntimeEnvironment.getApplication();

    /**
     * Sets the text directly, as if typed; no key events are sent, so only the field's final text
     * matters to the form.
     */
    private static void type(Activity a, int id, String text) {
        ((TextView) a.findViewById(id)).setText(text);
    }

    /**
     * Every page advance goes through here; the 200 ms idle lets the click's validation or page
     * change finish before the test reads errors or fills the next page.
     */
    private static void next(Activity a) {
        a.findViewById(R.id.btn_next).performClick();
        Await.idleFor(200);
    }

    @Test
    public void bankAccountIsAddedThroughTheThreeSteps() {
        StubServer s = StubServer.start();
        Driver.signedIn(context);
        MainScreenActivity main = (MainScreenActivity) App.start();
        Frames.openFromDrawer(main, R.string.payments);
        TextView bank = main.findViewById(R.id.bank_text);
        // The label reads add bank account only once the payments page has loaded and found no
        // account, so clicking earlier could act on a page still loading.
        Await.until(() -> bank.getText().toString().equals(main.getString(R.string.add_bank_account)));
        main.findViewById(R.id.bank_account).performClick();
        Activity pages = Screens.next(main);

        type(pages, R.id.et_first_name, "Dana");
        type(pages, R.id.et_last_name, "Reed");
        type(pages, R.id.social_number, "123456789");
        next(pages);
        // Every first-page field but the date of birth is filled, so this advance must stay on the
        // page and put the must-field error on that field.
        assertEquals(pages.getString(R.string.error_must_field), ((TextView) pages.findViewById(R.id.date_of_birth)).getError().toString());
        pages.findViewById(R.id.date_of_birth).performClick();
        Await.idleFor(100);
        // The picker is looked up by the tag the form shows it under; the tag must match exactly.
        DatePickerDialog picker = (DatePickerDialog) ((androidx.fragment.app.FragmentActivity) pages).getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        // The month argument is zero-based, as in Calendar: 2 is March, which is why the stored
        // date below reads 1990-03-07.
        picker.getOnDateSetListener().onDateSet(picker, 1990, 2, 7);
        next(pages);

        type(pages, R.id.street_address, "1200 W Main St");
        type(pages, R.id.locality, "Richmond");
        type(pages, R.id.region, "VA");
        type(pages, R.id.postal_code, "23220");
        next(pages);

        type(pages, R.id.routing_number, "051000017");
        type(pages, R.id.account_number, "4455667788");
        // The confirmation differs from the account number only in its last digit, so the next
        // advance must fail with the not-same error.
        type(pages, R.id.cm_account_number, "4455667789");
        next(pages);
        assertEquals(pages.getString(R.string.account_number_not_same), ((TextView) pages.findViewById(R.id.cm_account_number)).getError().toString());
        type(pages, R.id.cm_account_number, "4455667788");
        next(pages);
        // Submitting is asynchronous, so the store is polled until exactly one merchant account
        // exists rather than read at once.
        Await.until(() -> s.store.all("merchantAccounts").size() == 1);
        JsonObject account = s.store.all("merchantAccounts").get(0).getAsJsonObject();
        assertEquals("1990-03-07", account.getAsJsonObject("individual").get("dateOfBirth").getAsString());
        assertEquals("4455667788", account.getAsJsonObject("funding").get("accountNumber").getAsString());
        // The form closes itself after a successful submission.
        Await.until(pages::isFinishing);
    }
}
