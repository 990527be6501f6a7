/*
 * Exercises the NEMT trip form opened from the dashboard's create_nemt_trip view. pick() answers
 * the picker the form starts with a TargetLocation result. The filled-form test then accepts a
 * pickup time, submits, and scans the stub server's assigns for the typed client's trip to check
 * its fields. The second test submits an empty form and expects the s_onew toast.
 */
package driver.cab.com.DispatcherModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.DialogFragment;
import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import driver.cab.com.DispatcherModule.ui.activities.CreateNEMTTripActivity;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.testing.Await;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/** The dispatcher creates a NEMT trip for the company. */
@RunWith(RobolectricTestRunner.class)
public class CreateTripTest {

    private static Activity form() {
        Activity form = Dispatcher.tap(Dispatcher.dashboard(), R.id.create_nemt_trip);
        assertEquals(CreateNEMTTripActivity.class, form.getClass());
        return form;
    }

    /**
     * Clicking the field makes the form start the picker for a result. That intent is taken from
     * the shadow and answered with RESULT_OK, the location under kAddress and the ddes flag, which
     * is false for the pickup and true for the drop-off. The 100 ms idle lets the form handle one
     * result before the next pick.
     */
    private static void pick(Activity form, int field, double lat, double lng, String address, boolean dropOff) {
        form.findViewById(field).performClick();
        Intent picker = shadowOf(form).getNextStartedActivityForResult().intent;
        shadowOf(form).receiveResult(picker, Activity.RESULT_OK,
                new Intent().putExtra("kAddress", new TargetLocation(lat, lng, address)).putExtra("ddes", dropOff));
        Await.idleFor(100);
    }

    @Test
    public void aFilledFormCreatesTheTrip() {
        Activity form = form();
        ((TextView) form.findViewById(R.id.name)).setText("Hana Ito");
        ((TextView) form.findViewById(R.id.contact)).setText("+18045550199");
        pick(form, R.id.pick_address, 37.548, -77.458, "1200 W Main St", false);
        pick(form, R.id.des_address, 37.5407, -77.429, "VCU Medical Center", true);
        form.findViewById(R.id.pickup_time).performClick();
        Await.idleFor(100);
        // The pickup-time field opens a date-time picker fragment tagged slide_date_time_picker.
        // Pressing its positive button accepts the preset time, after which the field must hold
        // some text.
        DialogFragment picker = (DialogFragment) ((FragmentActivity) form).getSupportFragmentManager().findFragmentByTag("slide_date_time_picker");
        ((AlertDialog) picker.getDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleFor(100);
        assertTrue(((TextView) form.findViewById(R.id.pickup_time)).getText().length() > 0);

        form.findViewById(R.id.create_trip).performClick();
        // Creating the trip is asynchronous, so the success toast is awaited before the store is
        // read.
        Await.until(() -> "Trip created".equals(ShadowToast.getTextOfLatestToast()));
        JsonObject trip = null;
        // Every assign is scanned, records without a priorityClient are skipped, and the last one
        // whose displayName matches the typed client name is kept.
        for (JsonElement e : StubServer.start().store.all("assigns")) {
            JsonObject a = e.getAsJsonObject();
            if (a.has("priorityClient") && "Hana Ito".equals(a.getAsJsonObject("priorityClient").get("displayName").getAsString())) trip = a;
        }
        assertNotNull(trip);
        assertEquals("VCU Medical Center", trip.get("jobDestinationAddress").getAsString());
        assertEquals("5f00000000000000000000c1", trip.get("company").getAsString());
        // A broker trip: no corporate client.
        assertFalse(trip.has("cooperate"));
        // Besides the destination and company, the new trip must carry jobType normal.
        assertEquals("normal", trip.get("jobType").getAsString());
    }

    @Test
    public void aTripWithoutAClientNameIsNotSent() {
        Activity form = form();
        form.findViewById(R.id.create_trip).performClick();
        assertEquals(form.getString(R.string.s_onew), ShadowToast.getTextOfLatestToast());
    }
}
