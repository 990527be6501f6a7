/*
 * Drives the accident-report wizard against the stub server, then reads what the server stored.
 * The helpers click and let follow-up work settle, fill every empty field, answer the place picker
 * with a result, and advance with proceed, which waits for a step's save before handing the
 * started screen to Screens.next. The long test walks trip choice, basic info, own and other
 * vehicle damage, witnesses, the driver's account and scene photos. The shorter tests cover
 * leaving a step mid-save, specific basic-info answers, a photo screen without a stored report,
 * and the date step.
 */
package driver.cab.com.AccidentialReoprtingModule;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import driver.cab.com.AccidentialReoprtingModule.activities.BasicInfoActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.DateAndLocationActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.DriverVehicleDamageInfoActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.ScenesPhotosActivity;
import driver.cab.com.AccidentialReoprtingModule.activities.SelectTripActivity;
import driver.cab.com.AccidentialReoprtingModule.models.AccidentalReport;
import driver.cab.com.MyApplication;
import driver.cab.com.R;
import driver.cab.com.communication.models.TargetLocation;
import driver.cab.com.testing.App;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.stub.StubServer;

import java.io.IOException;
import java.net.URL;
import java.util.Calendar;

import okhttp3.OkHttpClient;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** A new accident report, filed step by step from the incident reports screen. */
@RunWith(RobolectricTestRunner.class)
public class AccidentReportStepsTest {

    /**
     * Each test clicks through this helper, so work posted after a click has had time to run
     * before the next check.
     */
    private static void click(Activity screen, int id) {
        screen.findViewById(id).performClick();
        Await.idleFor(100);
    }

    /**
     * The text is set directly, with no focus or key events; text watchers on the field still see
     * it.
     */
    private static void type(View root, int id, String text) {
        ((TextView) root.findViewById(id)).setText(text);
    }

    /** Gives every empty text field of the screen a value, as a driver filling the form in would. */
    private static void fillIn(View view) {
        // Only enabled, empty EditTexts get a value, so text typed earlier, such as a name or the
        // accident cause, is kept and disabled fields stay empty. The value "5" fits numeric as
        // well as free-text fields.
        if (view instanceof EditText && view.isEnabled() && ((EditText) view).getText().length() == 0) {
            ((EditText) view).setText("5");
        } else if (view instanceof ViewGroup) {
            // The search is depth first through every child, so fields in nested layouts are
            // reached, and so is any window root handed in, such as a dialog's.
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) fillIn(((ViewGroup) view).getChildAt(i));
        }
    }

    /**
     * Returns the first view of the given type in depth-first order, the root itself included, or
     * null when the tree has none. It is needed for the date dialog's DatePicker, which is found
     * by type and not by id.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) return type.cast(view);
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                T found = find(((ViewGroup) view).getChildAt(i), type);
                if (found != null) return found;
            }
        }
        return null;
    }

    /** Answers the place picker the screen opened with a place. */
    private static void pickPlace(Activity screen, String address) {
        // The place screen is started for a result, and its intent is needed to address the reply
        // below.
        click(screen, R.id.loc_tv);
        Intent picker = shadowOf(screen).getNextStartedActivityForResult().intent;
        // Robolectric also records that start among plain started activities. Consuming it here
        // stops proceed and Screens.next from mistaking the picker for the step's next screen.
        shadowOf(screen).getNextStartedActivity();
        // The reply carries a TargetLocation under "kAddress"; the stored report's location equals
        // this address, so that is where the screen reads the place from.
        shadowOf(screen).receiveResult(picker, Activity.RESULT_OK, new Intent().putExtra("kAddress", new TargetLocation(40.75, -73.98, address)));
        Await.idleFor(100);
    }

    /** Proceeds and waits for the step's save on the server to open the next screen. */
    private static Activity proceed(Activity screen, int button) {
        click(screen, button);
        // The next screen starts only when the save's reply arrives. peek waits without consuming,
        // which leaves the intent for Screens.next. A refused proceed, such as one answered with a
        // toast, starts nothing.
        Await.until(() -> shadowOf(screen).peekNextStartedActivity() != null);
        return Screens.next(screen);
    }

    /** Adds a person through the step's add dialog. */
    private static void addPerson(Activity screen, String name) {
        // The add dialog is expected to be the latest dialog once add_more is clicked.
        click(screen, R.id.add_more);
        Dialog add = ShadowDialog.getLatestDialog();
        // The name field's root view is the dialog's window. The name is typed first so that
        // fillIn, which skips non-empty fields, keeps it while giving the dialog's other fields
        // values.
        type(add.findViewById(R.id.name).getRootView(), R.id.name, name);
        fillIn(add.findViewById(R.id.name).getRootView());
        add.findViewById(R.id.add_btn).performClick();
        Await.idleFor(100);
    }

    /**
     * A card opens its own photo grid. Three shots are taken because the scenes screen refuses to
     * proceed with fewer than three scene photos.
     */
    private static void takePhotos(Activity scenes, int card) {
        click(scenes, card);
        Activity grid = Screens.next(scenes);
        for (int i = 0; i < 3; i++) {
            click(grid, R.id.add_btn);
            Photos.takeShot(grid);
        }
        // Finishing the grid returns to the scenes screen, which the caller resumes.
        grid.finish();
    }

    /** A signed-in driver starts a new report from the incident reports screen: the trip choice opens. */
    private static Activity newReportFromTheDrawer() {
        // Location permission is granted before App.start, so screens that need location run as
        // they would for a driver who has allowed it.
        Driver.signedIn(RuntimeEnvironment.getApplication());
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        MainScreenActivity main = (MainScreenActivity) App.start();
        Frames.openFromDrawer(main, R.string.incident_reporting);
        click(main, R.id.add_report_btn);
        Activity select = Screens.next(main);
        return select;
    }

    @Test
    public void aReportIsFiledStepByStepAndStoredOnTheServer() throws IOException {
        Activity select = newReportFromTheDrawer();
        assertEquals(SelectTripActivity.class, select.getClass());
        ListView trips = select.findViewById(R.id.list);
        int row = -1;
        // Each row whose text starts with the trip's label sets row, so the last match wins; row
        // stays -1 when no row matches.
        for (int i = 0; i < trips.getCount(); i++) if (trips.getItemAtPosition(i).toString().startsWith("Trip T-1001")) row = i;
        // The view is null and the id is taken as the position; the list's item click listener
        // opens basic info.
        trips.performItemClick(null, row, row);

        Activity basic = Screens.next(select);
        assertEquals(BasicInfoActivity.class, basic.getClass());
        // The selected YES of a pair is drawn in white.
        assertEquals(basic.getColor(R.color.white), ((TextView) basic.findViewById(R.id.driver_injured_yes)).getCurrentTextColor());
        // Proceeding with no location picked is answered with a toast and starts no screen.
        click(basic, R.id.proceed_btn);
        assertEquals("Please mention accident location!", ShadowToast.getTextOfLatestToast());
        pickPlace(basic, "5 Main Street, Springfield");
        click(basic, R.id.date_tv);
        // The date dialog is an AlertDialog with a DatePicker inside. updateDate only moves the
        // picker; the positive button is what applies the chosen day to the screen.
        AlertDialog when = (AlertDialog) ShadowDialog.getLatestDialog();
        DatePicker day = find(when.getWindow().getDecorView(), DatePicker.class);
        day.updateDate(2026, Calendar.DECEMBER, 1);
        when.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        Await.idleFor(100);
        // fillIn runs after the picker and the dialog, so only the fields still empty get "5".
        fillIn(basic.getWindow().getDecorView());
        Activity ownDamage = proceed(basic, R.id.proceed_btn);

        pickPlace(ownDamage, "Garage, 9 Oak Road");
        fillIn(ownDamage.getWindow().getDecorView());
        // This box shows up in the stored report as driverVehicleInformation.isFrontDamage, which
        // is asserted below.
        click(ownDamage, R.id.bumper_checkbox);
        Activity otherDamage = proceed(ownDamage, R.id.proceed_btn);

        pickPlace(otherDamage, "Roadside, 5 Main Street");
        fillIn(otherDamage.getWindow().getDecorView());
        click(otherDamage, R.id.roof_top_checkbox);
        Activity witnesses = proceed(otherDamage, R.id.proceed_btn);

        // Adding someone through the witness dialog is required for the next check; the name
        // appears as the first entry of "witnessess" on the server.
        addPerson(witnesses, "Ann Jones");
        Activity account = proceed(witnesses, R.id.proceed_btn);

        // The cause is typed before fillIn so that its own text, not "5", is saved and checked
        // below.
        type(account.getWindow().getDecorView(), R.id.cause_et, "The other car ran a red light");
        fillIn(account.getWindow().getDecorView());
        click(account, R.id.generate_btn);
        // Generate saves the account and then starts the scenes screen, so the wait is for that
        // start.
        Await.until(() -> shadowOf(account).peekNextStartedActivity() != null);
        // Kept as the system keeps it, paused while the photo grids are on top.
        ActivityController<ScenesPhotosActivity> scenesScreen = Robolectric.buildActivity(ScenesPhotosActivity.class,
                shadowOf(account).getNextStartedActivity()).setup();
        // Proceeding now, with no photos, is refused with the toast asserted next.
        Activity scenes = scenesScreen.get();
        click(scenes, R.id.proceed_btn);
        assertEquals("Please take at least 3 photos of Accident Scene!", ShadowToast.getTextOfLatestToast());
        Photos.grantAccess();
        for (int card : new int[]{R.id.scene_card, R.id.own_card, R.id.other_card}) {
            // Pausing before the grid opens and resuming after it finishes gives the scenes screen
            // the lifecycle a real return would. The count check below expects the scenes screen
            // to show the grid's photos afterwards.
            scenesScreen.pause();
            takePhotos(scenes, card);
            scenesScreen.resume();
        }
        assertEquals("Accident Scene (3)", ((TextView) scenes.findViewById(R.id.scene_tv)).getText().toString());
        click(scenes, R.id.proceed_btn);
        // The last proceed uploads the photos and saves the report. Success shows a dialog with an
        // OK button rather than starting a screen, so the wait is for that dialog to be showing.
        Await.until(() -> ShadowDialog.getLatestDialog() != null && ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn) != null
                && ShadowDialog.getLatestDialog().isShowing());

        // The report is looked up by its trip id in the stub server's store, the same store the
        // app's requests wrote to.
        JsonObject report = StubServer.start().store.find("accidentalreports", "trackId", "T-1001");
        assertEquals("8", report.get("step").getAsString());
        assertEquals("5f1a00000000000000000101", report.get("job").getAsString());
        assertEquals("5 Main Street, Springfield", report.getAsJsonObject("basicInformation").get("location").getAsString());
        // Only the prefix is compared: the date part comes from the picker, while the time part
        // depends on the clock and zone.
        assertTrue(report.getAsJsonObject("basicInformation").get("accidentAt").getAsString().startsWith("2026-12-01T"));
        assertEquals(true, report.getAsJsonObject("driverVehicleInformation").get("isFrontDamage").getAsBoolean());
        assertEquals("Roadside, 5 Main Street", report.getAsJsonObject("otherVehicleInformation").get("vehicleCurrentLocation").getAsString());
        assertEquals("Ann Jones", report.getAsJsonArray("witnessess").get(0).getAsJsonObject().get("name").getAsString());
        assertEquals("The other car ran a red light", report.getAsJsonObject("driverDamageAccount").get("accidentCaused").getAsString());
        assertEquals(3, report.getAsJsonArray("otherScenes").size());
        // Each photo is kept under its own address and served back.
        JsonArray scene = report.getAsJsonArray("accidentScenes");
        assertNotEquals(scene.get(0), scene.get(1));
        // The stored scene address is opened as a URL, and its content type must be an image type.
        assertTrue(new URL(scene.get(0).getAsString()).openConnection().getContentType().startsWith("image/"));

        // OK starts the main screen again, with the "accidental" fragment_tag extra it is given to
        // show the accident reports.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_btn).performClick();
        Intent back = shadowOf(scenes).getNextStartedActivity();
        assertEquals(MainScreenActivity.class.getName(), back.getComponent().getClassName());
        assertEquals("accidental", back.getStringExtra("fragment_tag"));
    }

    @Test
    public void leavingAStepWhileItSavesDoesNotCrash() {
        Activity select = newReportFromTheDrawer();
        ((ListView) select.findViewById(R.id.list)).performItemClick(null, 0, 0);
        Activity basic = Screens.next(select);
        pickPlace(basic, "5 Main Street, Springfield");
        click(basic, R.id.date_tv);
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        fillIn(basic.getWindow().getDecorView());
        click(basic, R.id.proceed_btn);
        Await.until(() -> shadowOf(basic).peekNextStartedActivity() != null);
        // This step is built with its own controller rather than through Screens.next, so the test
        // can pause, stop and destroy it.
        ActivityController<DriverVehicleDamageInfoActivity> ownDamage = Robolectric.buildActivity(DriverVehicleDamageInfoActivity.class,
                shadowOf(basic).getNextStartedActivity()).setup();
        pickPlace(ownDamage.get(), "Garage, 9 Oak Road");
        fillIn(ownDamage.get().getWindow().getDecorView());
        click(ownDamage.get(), R.id.bumper_checkbox);
        // The driver leaves while the step saves; the reply then comes to a screen that is gone.
        ownDamage.get().findViewById(R.id.proceed_btn).performClick();
        ownDamage.pause().stop().destroy();
        // The app's Retrofit client is an OkHttpClient, whose dispatcher counts in-flight calls.
        // Zero means the save's call has finished, and idleFor then lets its posted callback run.
        OkHttpClient client = (OkHttpClient) MyApplication.getApplication().getRetrofit().callFactory();
        Await.until(() -> client.dispatcher().runningCallsCount() == 0);
        Await.idleFor(100);
        // Index 2 is the report this test created, after the two the stub server starts with; the
        // incident reports list shows exactly two.
        assertEquals("4", StubServer.start().store.all("accidentalreports").get(2).getAsJsonObject().get("step").getAsString());
    }

    @Test
    public void theInjuryPoliceAndOtherDriverAnswersReachTheServer() {
        Activity select = newReportFromTheDrawer();
        ((ListView) select.findViewById(R.id.list)).performItemClick(null, 0, 0);
        Activity basic = Screens.next(select);
        pickPlace(basic, "5 Main Street, Springfield");
        type(basic.getWindow().getDecorView(), R.id.treatment_et, "First aid");
        type(basic.getWindow().getDecorView(), R.id.whom_et, "The paramedics");
        // Choosing this radio option is stored as otherDriver "hitAndRun".
        click(basic, R.id.radio_hit);
        type(basic.getWindow().getDecorView(), R.id.police_report_no_et, "PR-2041");
        // The returned screen is unused; proceed is called only to wait until the save has reached
        // the server.
        proceed(basic, R.id.proceed_btn);

        // get(2) is the new report, following the two stored from the start.
        JsonObject answers = StubServer.start().store.all("accidentalreports").get(2).getAsJsonObject().getAsJsonObject("basicInformation");
        assertEquals("First aid", answers.get("memberTreatment").getAsString());
        assertEquals("The paramedics", answers.get("memberTreatedBy").getAsString());
        assertEquals("hitAndRun", answers.get("otherDriver").getAsString());
        assertEquals("PR-2041", answers.get("policeReportNumber").getAsString());
    }

    @Test
    public void scenePhotosWithNoReportStoredAskForPhotos() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        // The scenes screen is opened directly with a new-report tag and a job id, so no report
        // from the earlier steps is stored. Proceeding must still answer with the photo toast
        // rather than fail.
        Activity scenes = Screens.open(new Intent(RuntimeEnvironment.getApplication(), ScenesPhotosActivity.class)
                .putExtra("tag_report", "tag_report_new").putExtra("tag_job_id", "5f1a00000000000000000101"));
        click(scenes, R.id.proceed_btn);
        assertEquals("Please take at least 3 photos of Accident Scene!", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void theDateAndPlaceStepPutsItsDateIntoTheReport() {
        Driver.signedIn(RuntimeEnvironment.getApplication());
        // The date step is opened bare and the driver never picks a date. Proceeding must still
        // store a date in the report that SharedPrefers keeps.
        Activity step = Screens.open(new Intent(RuntimeEnvironment.getApplication(), DateAndLocationActivity.class));
        click(step, R.id.proceed_btn);
        AccidentalReport report = SharedPrefers.getAccidentalReport(step);
        assertNotNull(report.getBasicInformation().getAccidentAt());
    }
}
