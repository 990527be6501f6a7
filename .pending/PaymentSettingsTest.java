package driver.cab.com.DynamicFareModule;

import static driver.cab.com.DynamicFareModule.FaresScreens.click;
import static driver.cab.com.DynamicFareModule.FaresScreens.started;
import static driver.cab.com.DynamicFareModule.FaresScreens.type;
import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.TextView;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The bank account for payouts, added through the three payment settings pages. */
@RunWith(RobolectricTestRunner.class)
public class PaymentSettingsTest {

    @Test
    public void bankAccountIsAddedPageByPage() {
        StubServer s = FaresScreens.signedIn();
        Activity host = FaresScreens.from();
        ActivityUtils.startPaymentActivityScreen(host, null, false);
        Activity pages = started(host);
        click(pages, R.id.btn_next);
        assertEquals(pages.getString(R.string.error_must_field), ((TextView) pages.findViewById(R.id.et_first_name)).getError().toString());
        type(pages, R.id.et_first_name, "Dana");
        type(pages, R.id.et_last_name, "Reed");
        type(pages, R.id.social_number, "123456789");
        ((TextView) pages.findViewById(R.id.date_of_birth)).setText("");
        // The birth date comes from the date picker: confirm its initial date.
        click(pages, R.id.date_of_birth);
        com.wdullaer.materialdatetimepicker.date.DatePickerDialog picker = (com.wdullaer.materialdatetimepicker.date.DatePickerDialog)
                ((androidx.fragment.app.FragmentActivity) pages).getSupportFragmentManager().findFragmentByTag("Datepickerdialog");
        picker.onClick(picker.getView().findViewById(com.wdullaer.materialdatetimepicker.R.id.mdtp_ok));
        click(pages, R.id.btn_next);
        type(pages, R.id.street_address, "1200 W Main St");
        type(pages, R.id.locality, "Richmond");
        type(pages, R.id.region, "VA");
        type(pages, R.id.postal_code, "23220");
        click(pages, R.id.btn_next);
        type(pages, R.id.routing_number, "051000017");
        type(pages, R.id.account_number, "123456");
        type(pages, R.id.cm_account_number, "123456");
        click(pages, R.id.btn_next);
        Await.until(pages::isFinishing);
        assertEquals("Dana", s.store.all("merchantAccounts").get(0).getAsJsonObject()
                .getAsJsonObject("individual").get("firstName").getAsString());
    }
}
