/*
 * Covers a finished trip's details and receipt and the request for its invoice, under Robolectric
 * against the stub server. The detail and receipt screens are started from a bare host activity
 * from FaresScreens.from, and the screen that host opened is fetched with started(host). Invoice
 * requests are read back from the store's "invoiceRequests" collection. One test reaches the
 * invoice screen through a company trip paid up front.
 */
package driver.cab.com.DynamicFareModule;

import static driver.cab.com.DynamicFareModule.FaresScreens.COMPANY_TRIP;
import static driver.cab.com.DynamicFareModule.FaresScreens.click;
import static driver.cab.com.DynamicFareModule.FaresScreens.shows;
import static driver.cab.com.DynamicFareModule.FaresScreens.started;
import static driver.cab.com.DynamicFareModule.FaresScreens.text;
import static driver.cab.com.DynamicFareModule.FaresScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.ui.RequestTripInvoiceActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A finished trip's details with its fare breakdown, and its invoice sent by e-mail. */
@RunWith(RobolectricTestRunner.class)
public class ReceiptAndInvoiceTest {

    @Test
    public void receiptShowsTheFareAndTheInvoiceIsRequested() {
        StubServer s = FaresScreens.signedIn();
        Activity host = FaresScreens.from();
        ActivityUtils.startTripDetailActivity(host, "5f1a00000000000000000100", "", "");
        Activity details = started(host);
        // The total comes from the server's record, so the test waits for "$23.51" instead of
        // reading it at once.
        Await.until(() -> text(details, R.id.my_trip_total).equals("$23.51"));
        // The listed parts come to 21.50, so the 2.01 difference shows as miscellaneous.
        assertTrue(shows(details, details.getString(R.string.miscellaneous)));
        assertTrue(shows(details, "$2.01"));

        click(details, R.id.my_trip_email_invoice);
        Activity invoice = started(details);
        assertTrue(invoice instanceof RequestTripInvoiceActivity);
        click(invoice, R.id.request);
        // Requesting with no address entered shows the pls_entr_em_ph prompt, and nothing is
        // stored until an address is typed.
        assertTrue(shows(invoice, invoice.getString(R.string.pls_entr_em_ph)));
        type(invoice, R.id.email_et, "ruth@example.com");
        click(invoice, R.id.request);
        // The wait expects exactly one request, which holds because signedIn reset the store.
        Await.until(() -> s.store.all("invoiceRequests").size() == 1);
        assertEquals("ruth@example.com", s.store.all("invoiceRequests").get(0).getAsJsonObject().get("email").getAsString());
    }

    @Test
    public void invoiceIsRequestedAfterAnUpFrontTrip() {
        StubServer s = FaresScreens.signedIn();
        ActivityUtils.startCompanyDriverOnWayScreenWithFlag(RuntimeEnvironment.getApplication(), COMPANY_TRIP, "cooperate");
        Activity trip = started();
        // Only arrived and start are pressed here; the end step is replaced by paying up front
        // through the trip extras.
        for (int label : new int[]{R.string.arrived, R.string.start_trip}) {
            Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(label)) && trip.findViewById(R.id.button_layout).isShown());
            click(trip, R.id.job_status_btn);
        }
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.end_trip)));
        TripExtrasTest.paidUpFront(trip, "$");
        // After the up-front payment, the status button reads finish_only, and pressing it with
        // confirmation ends the trip.
        Await.until(() -> text(trip, R.id.job_status_btn).equals(trip.getString(R.string.finish_only)));
        click(trip, R.id.job_status_btn);
        FaresScreens.confirm();
        Await.until(trip::isFinishing);
        Activity receipt = started();
        click(receipt, R.id.bFinish);
        Activity invoice = started();
        type(invoice, R.id.email_et, "mary@example.com");
        click(invoice, R.id.request);
        Await.until(() -> s.store.all("invoiceRequests").size() == 1);
        // The stored request carries the company trip's id as jobId.
        assertEquals(COMPANY_TRIP, s.store.all("invoiceRequests").get(0).getAsJsonObject().get("jobId").getAsString());
        Await.until(() -> shows(invoice, "The invoice has been sent"));
    }

    @Test
    public void receiptOfATripNotStoredOnThisPhoneShowsItsFare() {
        StubServer s = FaresScreens.signedIn();
        // The seeded trip is marked completed directly in the store, so the receipt opened next
        // shows its fare from the server's record.
        s.store.find("dispatches", "_id", "5f1a00000000000000000100").addProperty("jobStatus", "completed");
        Activity host = FaresScreens.from();
        ActivityUtils.startReceiptActivity(host, "5f1a00000000000000000100");
        Activity receipt = started(host);
        Await.until(() -> text(receipt, R.id.total).equals("$23.51"));
    }
}
