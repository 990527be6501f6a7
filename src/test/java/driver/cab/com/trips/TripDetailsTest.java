/*
 * Opens trip T-1002's details from the seeded driver's assigned list, with the company's route
 * flag set first in the stored profile. The tests work the map route, the dial and navigation
 * intents, and the start questions up to the running-trip screen. They also cover a dispatcher's
 * edit and a cancel that needs a reason and a signature. Results are read from the stub's stored
 * trip and dispatch records and from what the screens show.
 */
package driver.cab.com.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.SupportMapFragment;

import com.google.gson.JsonObject;

import driver.cab.com.R;
import driver.cab.com.ui.CompanyDriverOnWayActivity;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.communication.models.User;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.com.utils.UserData;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

/** An accepted trip's details, opened from the assigned list: route, call, navigate, start, cancel. */
@RunWith(RobolectricTestRunner.class)
public class TripDetailsTest {

    private Activity details(String tripId, boolean companyShowsRoutes) {
        MainScreenActivity main = (MainScreenActivity) TripScreens.home();
        User user = UserData.getProfileInfo(main);
        // The flag is changed on the stored profile before the list opens. Saving it back is what
        // the app's screens read later.
        user.getDriverCompany().setRoute(companyShowsRoutes);
        UserData.persistProfileInfo(main, user);
        Frames.openFromDrawer(main, R.string.assigned_job);
        RecyclerView list = main.findViewById(R.id.list);
        Await.until(() -> TripScreens.rows(list) > 0);
        TripScreens.click(main, R.id.upcoming);
        TripScreens.click(TripScreens.row(list, tripId).findViewById(R.id.main_card));
        Activity details = Screens.next(main);
        // The details fill in asynchronously, and the trip id view shows the requested trip once
        // they have.
        Await.until(() -> TripScreens.text(details, R.id.trip_Id).endsWith(tripId));
        return details;
    }

    /** The question with an OK button the screen shows, if any. */
    private static Dialog question(Activity screen) {
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            Context c = dialog.getContext();
            while (c instanceof ContextWrapper && !(c instanceof Activity)) c = ((ContextWrapper) c).getBaseContext();
            // Dialogs are matched to the screen by unwrapping their context to its activity. Only
            // showing dialogs with an OK button count.
            if (c == screen && dialog.isShowing() && dialog.findViewById(R.id.ok_btn) != null) return dialog;
        }
        return null;
    }

    @Test
    public void driverRoutesCallsNavigatesAndStarts() {
        Activity d = details("T-1002", true);
        TripScreens.click(d, R.id.map_btn);
        GoogleMap[] map = new GoogleMap[1];
        // The map is handed over in a callback, so a one-element array carries it out of the
        // lambda.
        TripScreens.fragment(d, SupportMapFragment.class).getMapAsync(m -> map[0] = m);
        // With routes on, the map draws two polylines.
        Await.until(() -> map[0].getPolylines().size() == 2);
        TripScreens.click(d, R.id.detals);

        TripScreens.click(d, R.id.phone_container);
        // The dial intent is started from the application's context, so it is read from the
        // application shadow.
        Intent call = shadowOf(d.getApplication()).getNextStartedActivity();
        assertEquals("tel:+18045550102", call.getDataString());
        SharedPrefers.saveString(d, "prefSelectedNavigationApp", "Waze");
        TripScreens.click(d, R.id.im1);
        // With Waze chosen, the navigation intent is a waze URI with the pickup's coordinates and
        // navigate=yes.
        assertEquals("waze://?ll=37.6221,-77.5078&navigate=yes", shadowOf(d.getApplication()).getNextStartedActivity().getDataString());

        // The notes are put on the stored trip before starting, so the running-trip screen reads
        // them from the server.
        JsonObject trip = TripScreens.trip(TripScreens.ACCEPTED);
        trip.addProperty("billerNote", "Bill the health plan");
        trip.addProperty("driverNote", "Dana Price: Ring twice");
        // Start asks first (another trip comes before this one, today's vehicle, its checklist); once
        // the vehicle is chosen for the day, Start again starts the trip.
        for (int i = 0; i < 8 && !"started".equals(TripScreens.status(TripScreens.ACCEPTED)); i++) {
            // Start is clicked only when no question is open. Each round waits up to three seconds
            // for a question or the started status. Up to eight rounds allow for the chain of
            // questions.
            if (question(d) == null) TripScreens.click(d, R.id.okay);
            if (!TripScreens.within(3000, () -> question(d) != null || "started".equals(TripScreens.status(TripScreens.ACCEPTED)))) continue;
            // A question may close on its own meanwhile (the checklist once the server took the inspection).
            Dialog q = question(d);
            if (q == null) continue;
            CheckBox done = q.findViewById(R.id.checklist_done);
            // Only the checklist question has this box. It must be checked before OK.
            if (done != null) done.setChecked(true);
            TripScreens.click(q.findViewById(R.id.ok_btn));
            // The next round begins once the answered question has closed or three seconds have
            // passed.
            TripScreens.within(3000, () -> !q.isShowing());
        }
        assertEquals("started", TripScreens.status(TripScreens.ACCEPTED));
        // Once started, the details finish and start the running-trip screen.
        Await.until(d::isFinishing);
        Intent onWay = shadowOf(d).getNextStartedActivity();
        assertEquals(CompanyDriverOnWayActivity.class.getName(), onWay.getComponent().getClassName());
        JsonObject job = TripScreens.server().store.find("dispatches", "assignId", TripScreens.ACCEPTED);
        // The running screen gets the id of the dispatch record created for this assignment, found
        // by assignId.
        assertEquals(job.get("_id").getAsString(), onWay.getStringExtra("jobId"));
        // The running trip shows the trip's notes.
        Activity running = Screens.open(onWay);
        // The running screen loads the trip before its notes button is used.
        Await.idleFor(1000);
        TripScreens.click(running, R.id.notes);
        assertTrue(TripScreens.shows(running, "Bill the health plan"));
        assertTrue(TripScreens.shows(running, "Dana Price: Ring twice"));
    }

    @Test
    public void aNavigationAppThatIsNotInstalledIsReported() {
        Activity d = details("T-1002", false);
        SharedPrefers.saveString(d, "prefSelectedNavigationApp", "Waze");
        // Activities are now checked, so the navigation intent has nothing to resolve to and its
        // start fails.
        shadowOf(d.getApplication()).checkActivities(true);
        TripScreens.click(d, R.id.im1);
        // The failure is reported in a snackbar on the details.
        assertNotNull(d.getWindow().getDecorView().findViewById(com.google.android.material.R.id.snackbar_text));
    }

    @Test
    public void getEtaShowsTheDriveTimeToThePickup() {
        Activity d = details("T-1002", false);
        // ETA is requested from the driver's position, and the result is shown as a number of
        // minutes.
        TripScreens.click(d, R.id.get_eta);
        // The time from the driver's position to Ben Carter's pickup.
        Await.until(() -> TripScreens.text(d, R.id.eta).matches("\\d+ mins"));
    }

    @Test
    public void aDispatchersEditFromTheDetailsIsKept() {
        Activity d = ForwardAndVehicleTest.dispatchersDetails();
        Await.idleFor(100);
        // The edit menu item puts the details in edit mode, shown by the done button.
        shadowOf(d).clickMenuItem(R.id.edit);
        assertTrue(d.findViewById(R.id.done).isShown());
        View form = d.getWindow().getDecorView();
        TripScreens.type(form, R.id.contact_number_et, "8045550177");
        TripScreens.type(form, R.id.driver_rate, "30");
        TripScreens.type(form, R.id.notes, "Use the side door");
        TripScreens.click(d, R.id.done);

        JsonObject trip = TripScreens.trip(TripScreens.ACCEPTED);
        // The saved edit reaches the stored trip asynchronously. The note arrives prefixed with a
        // name, and the rate is stored as specialRate.
        Await.until(() -> trip.has("driverNote"));
        assertEquals("Dana Price: Use the side door", trip.get("driverNote").getAsString());
        assertEquals("30", trip.get("specialRate").getAsString());
        assertEquals("8045550177", trip.getAsJsonObject("priorityClient").get("contactNumber").getAsString());
        // The details read the trip again and show the change.
        Await.until(() -> !d.findViewById(R.id.done).isShown() && TripScreens.text(d, R.id.note).contains("Use the side door"));
        // The phone view shows the edited number once the details have reloaded.
        assertEquals("8045550177", TripScreens.text(d, R.id.phone));
        // No error message is shown after the save.
        assertFalse(TripScreens.shows(d, d.getString(R.string.error_occured)));
    }

    @Test
    public void cancelNeedsAReasonAndASignature() {
        Activity d = details("T-1002", false);
        TripScreens.click(d, R.id.cancel);
        // The first cancel reason leads to the signature screen.
        TripScreens.click(TripScreens.dialog().findViewById(R.id.reason0));
        Activity sign = Screens.next(d);
        // A signature has to be drawn before submitting. After that the confirmation dialog's OK
        // sends the cancel.
        driver.cab.com.DynamicFareModule.FaresScreens.sign(sign.findViewById(R.id.signature));
        TripScreens.click(sign, R.id.submit);
        TripScreens.click(TripScreens.dialog().findViewById(R.id.ok_btn));
        // Cancelling puts the trip back to pending and stores the chosen reason's text.
        Await.until(() -> "pending".equals(TripScreens.status(TripScreens.ACCEPTED)));
        assertEquals("No show, cancel at door", TripScreens.trip(TripScreens.ACCEPTED).get("changeReason").getAsString());
        // Both the signature screen and the details finish after the cancel.
        Await.until(() -> sign.isFinishing() && d.isFinishing());
    }
}
