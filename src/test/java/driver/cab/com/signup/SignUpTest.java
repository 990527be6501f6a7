/*
 * Robolectric tests of the sign-up steps and the profile completion screen that follows, run
 * against the stub server. The helpers chain: sendBasicInfo goes from sign-in through the company
 * code and basic info steps, and filesStepFilledIn carries on into the files step. pickPlace,
 * pickPicture and confirmDate answer the map, photo chooser and date picker that the screens
 * start, handing their results back by hand. Assertions read the server's store and its request
 * log through served. recreate and leaveAndReturn drive the ActivityController kept in the
 * activity's shadow to turn the phone or send the app to the background.
 */
package driver.cab.com.signup;

import static driver.cab.com.signup.SignupScreens.click;
import static driver.cab.com.signup.SignupScreens.confirmDate;
import static driver.cab.com.signup.SignupScreens.finishStarted;
import static driver.cab.com.signup.SignupScreens.openSignIn;
import static driver.cab.com.signup.SignupScreens.pickPicture;
import static driver.cab.com.signup.SignupScreens.shows;
import static driver.cab.com.signup.SignupScreens.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import androidx.fragment.app.FragmentActivity;

import com.google.gson.JsonObject;

import driver.cab.com.MainActivity;
import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Driver;
import driver.cab.com.testing.Photos;
import driver.cab.com.testing.Screens;
import driver.cab.com.utils.UserData;
import driver.cab.stub.StubServer;

import java.io.IOException;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class SignUpTest {

    @Before
    public void grant() {
        // Granted before every test, so the screens' permission checks for location, camera and
        // storage pass without a prompt.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.CAMERA,
                Manifest.permission.READ_EXTERNAL_STORAGE, Manifest.permission.WRITE_EXTERNAL_STORAGE);
    }

    /** From sign-in through the company code step, then fills the basic info step and sends it. */
    private static FragmentActivity sendBasicInfo(String mail) {
        FragmentActivity main = (FragmentActivity) openSignIn();
        // The same sign_up id is tapped on each step: first to open the company code step, then to
        // send the code, then at the end to send the basic info.
        click(main, R.id.sign_up);
        // BRMT01 is the company code the full sign-up test later finds in the stored driver's
        // driverCompany.
        type(main, R.id.ccode, "BRMT01");
        click(main, R.id.sign_up);
        type(main, R.id.fname, "Alex");
        type(main, R.id.lname, "Kim");
        type(main, R.id.mail, mail);
        type(main, R.id.password, "drive42");
        type(main, R.id.mobile, "8045550199");
        // A physical address is required; without the map's answer the step refuses, as
        // signUpStepsRefuseMissingAndTakenValues shows.
        pickPlace(main, R.id.address);
        click(main, R.id.sign_up);
        return main;
    }

    /** The files step after the basic info is sent, with both photos picked and the name and licence typed. */
    private static FragmentActivity filesStepFilledIn(String email, String legalName, String licence) throws IOException {
        FragmentActivity main = sendBasicInfo(email);
        // The files step appears only after the server accepts the basic info, so it is awaited.
        Await.until(() -> Screens.fragments(main).contains("SignupBasicFilesFragment"));
        click(main, R.id.profile_picture_btn);
        // pickPicture answers the chooser with a 40 by 30 PNG and then runs the crop screen to its
        // result.
        pickPicture(main);
        click(main, R.id.driv_lis_btn);
        pickPicture(main);
        type(main, R.id.legal_name_et, legalName);
        type(main, R.id.license_et, licence);
        return main;
    }

    @Test
    public void newDriverSignsUpAndIsStoredByTheServer() throws Exception {
        // The expiry date is left unset here so that each caller decides whether to choose it.
        FragmentActivity main = filesStepFilledIn("alex.kim@example.com", "Alex J. Kim", "K7654321");
        // No expiry chosen yet: the step refuses and sends nothing.
        click(main, R.id.sign_up);
        assertTrue(shows(main, main.getString(R.string.msg5)));
        assertTrue(StubServer.start().store.find("users", "email", "alex.kim@example.com") == null);
        click(main, R.id.expiry_date_tv);
        // The picker is confirmed on its initial date, today.
        confirmDate(main);
        click(main, R.id.sign_up);
        Await.until(() -> Screens.fragments(main).contains("SignupProfileCompletionFragment"));

        // Later checks read this same object without a new find, so they depend on it showing what
        // the server writes afterwards, such as contactNumber and briefcaseDocuments.
        JsonObject driver = StubServer.start().store.find("users", "email", "alex.kim@example.com");
        assertEquals("pending", driver.get("accountStatus").getAsString());
        assertEquals("Alex J. Kim", driver.get("legalName").getAsString());
        assertEquals("BRMT01", driver.getAsJsonObject("driverCompany").get("code").getAsString());
        // Photos.served for each stored image URL must start with image/, and a missing field
        // becomes an empty URL through str.
        assertTrue(driver.has("latitude") && Photos.served(str(driver, "profileImageURL")).startsWith("image/"));
        assertTrue(Photos.served(str(driver, "driverLicenseImage")).startsWith("image/"));
        // The screen asks for the driver's documents and vehicle as it opens.
        Await.until(() -> UserData.getUser(main).getBriefcaseDocuments() != null && served("GET /api/fleets/driver") == 1);
        // Nothing is complete yet, so submitting names the first missing section.
        click(main, R.id.submit);
        assertTrue(shows(main, "Please complete your personal information"));

        click(main, R.id.personal_info_btn);
        type(main, R.id.contact_no, "+18045550177");
        click(main, R.id.save_btn);
        Await.until(() -> shows(main, "Updated successfully"));
        assertEquals("+18045550177", str(driver, "contactNumber"));
        click(main, R.id.documents_btn);
        click(main, R.id.card_cpr_cert);
        // The document card starts its upload screen for a result; the test opens that intent
        // itself and later hands the result back with receiveResult.
        Intent document = shadowOf(main).getNextStartedActivityForResult().intent;
        FragmentActivity takeImage = (FragmentActivity) Screens.open(document);
        click(takeImage, R.id.image);
        pickPicture(takeImage);
        click(takeImage, R.id.expiry_date_tv);
        confirmDate(takeImage);
        click(takeImage, R.id.upload);
        // Without this hand-back the completion screen would never learn of the upload, and the
        // success message would not appear.
        shadowOf(main).receiveResult(document, shadowOf(takeImage).getResultCode(), shadowOf(takeImage).getResultIntent());
        Await.until(() -> shows(main, "Uploaded successfully"));
        assertTrue(Photos.served(str(driver.getAsJsonObject("briefcaseDocuments"), "cprCertificate")).startsWith("image/"));
        main.onBackPressed();
        // Back on the completion screen, which asks again for the driver's documents and vehicle.
        Await.until(() -> served("GET /api/briefcases/documents/") == 2 && served("GET /api/fleets/driver") == 2);
        // Waits half a second of wall time while Await.until keeps idling the looper, so answers
        // still on their way are delivered before the vehicle step.
        long answered = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > answered);

        click(main, R.id.veh_info_btn);
        // fields and values are paired by index, so the two arrays must keep the same length and
        // order.
        int[] fields = {R.id.make_model, R.id.color, R.id.capacity, R.id.vin, R.id.odometer, R.id.owner_name, R.id.business_ph,
                R.id.personal_phone, R.id.license_no, R.id.insurance_company, R.id.kind_insurance};
        String[] values = {"Toyota Sienna", "Blue", "4", "1HGCM82633A004352", "42000", "Alex Kim", "8045550100", "8045550101",
                "VA-1234", "Acme Insurance", "Commercial"};
        for (int i = 0; i < fields.length; i++) type(main, fields[i], values[i]);
        pickPlace(main, R.id.owner_address);
        // Each expiry field opens its own picker, which is confirmed before the next tap.
        for (int expiry : new int[]{R.id.veh_reg_expiry_date_tv, R.id.veh_inspection_expiry_date_tv, R.id.state_inspection_expiry_date_tv}) {
            click(main, expiry);
            confirmDate(main);
        }
        // Each of the seven cards opens a chooser that pickPicture answers before the next card.
        for (int card : new int[]{R.id.card_veh_reg, R.id.card_veh_inspection, R.id.card_state_inspection, R.id.card_owner,
                R.id.card_veh_front, R.id.card_veh_side, R.id.card_veh_back}) {
            click(main, card);
            pickPicture(main);
        }
        click(main, R.id.save_btn);
        // The vehicle record is found by the driver's _id, so the save is complete once it exists.
        Await.until(() -> StubServer.start().store.find("fleets", "driver", str(driver, "_id")) != null);
        JsonObject vehicle = StubServer.start().store.find("fleets", "driver", str(driver, "_id"));
        assertEquals("Toyota Sienna", str(vehicle, "driverCarModel"));
        // The odometer typed as the text 42000 is stored as a number.
        assertEquals(42000, vehicle.get("realOdometer").getAsInt());
        assertTrue(Photos.served(str(vehicle, "ownerImage")).startsWith("image/"));
        for (String side : new String[]{"driverCarFrontImage", "driverCarSideImage", "driverCarBackImage"}) {
            assertTrue(Photos.served(str(vehicle, side)).startsWith("image/"));
        }
        // The phone is turned while a change is saved: the answer reaches a screen that is gone, and the
        // vehicle it brings is still kept.
        Await.until(() -> UserData.getUser(main).getVehicle() != null);
        type(main, R.id.odometer, "42500");
        // performClick is used instead of click so that no idle runs and the save's answer is
        // still pending when the screen is recreated.
        main.findViewById(R.id.save_btn).performClick();
        recreate(main);
        Await.until(() -> vehicle.get("realOdometer").getAsInt() == 42500);
        // The new value must reach both the server record and the locally stored vehicle, even
        // though the screen that sent it is gone.
        Await.until(() -> UserData.getUser(main).getVehicle().getRealOdometer() == 42500);

        // Until the company approves it, the new account's sign-in is answered with its approval state.
        Activity again = Screens.open(new Intent(main, MainActivity.class));
        type(again, R.id.mail, "alex.kim@example.com");
        type(again, R.id.password, "drive42");
        click(again, R.id.login);
        Await.until(() -> shows(again, "Your account is waiting for approval"));
    }

    /**
     * Counts log lines that start with the prefix, so a path ending in a slash matches any id
     * after it. The stream runs while holding the log's monitor, so it doesn't read the list while
     * another holder of that lock changes it.
     */
    private static long served(String request) {
        synchronized (StubServer.start().log) {
            return StubServer.start().log.stream().filter(line -> line.startsWith(request)).count();
        }
    }

    private static String str(JsonObject o, String field) {
        // A missing field gives an empty string, so callers can test isEmpty or pass it on instead
        // of checking for null.
        return o.has(field) ? o.get(field).getAsString() : "";
    }

    /** Taps the address field, takes the map screen's place and hands it back. */
    private static void pickPlace(FragmentActivity main, int field) {
        click(main, field);
        // The map screen is opened from the intent the field started, waits until it shows an
        // address, and its OK result goes back to the host.
        Intent pick = shadowOf(main).getNextStartedActivityForResult().intent;
        Activity map = Screens.open(pick);
        Await.until(() -> ((TextView) map.findViewById(R.id.address)).length() > 0);
        click(map, R.id.ok_btn);
        shadowOf(main).receiveResult(pick, shadowOf(map).getResultCode(), shadowOf(map).getResultIntent());
    }

    @Test
    public void signUpStepsRefuseMissingAndTakenValues() throws Exception {
        FragmentActivity main = (FragmentActivity) openSignIn();
        // The first tap opens the company code step and the second, with the code empty, is
        // refused.
        click(main, R.id.sign_up);
        click(main, R.id.sign_up);
        assertTrue(shows(main, "Company code is missing"));
        // skip_layout skips the company code, so the basic info step opens without one.
        click(main, R.id.skip_layout);
        type(main, R.id.fname, "Alex");
        click(main, R.id.sign_up);
        assertTrue(shows(main, "Last name is missing"));
        type(main, R.id.lname, "Kim");
        type(main, R.id.mail, "alex.kim@example.com");
        // The five-character password is refused for its length, and the seven-character drive42
        // is accepted.
        type(main, R.id.password, "short");
        click(main, R.id.sign_up);
        assertTrue(shows(main, main.getString(R.string.error_pass_length_two)));
        type(main, R.id.password, "drive42");
        // No place has been picked, so the address check is the last refusal.
        click(main, R.id.sign_up);
        assertTrue(shows(main, "Please enter your valid physical address!"));

        // sendBasicInfo calls openSignIn again, which resets the server; the address registered
        // there is refused as taken.
        FragmentActivity taken = sendBasicInfo("driver@example.com");
        Await.until(() -> shows(taken, "This e-mail is already registered"));
        // The refusal keeps the flow on the basic info step.
        assertFalse(Screens.fragments(taken).contains("SignupBasicFilesFragment"));
    }

    @Test
    public void filesStepKeepsWhatWasTypedAcrossThePicker() throws Exception {
        FragmentActivity main = sendBasicInfo("sam.lee@example.com");
        Await.until(() -> Screens.fragments(main).contains("SignupBasicFilesFragment"));
        // The fields are filled before the pictures, so the background trips that follow must keep
        // them.
        type(main, R.id.legal_name_et, "Sam Lee");
        type(main, R.id.license_et, "L1234567");
        click(main, R.id.expiry_date_tv);
        confirmDate(main);
        for (int button : new int[]{R.id.profile_picture_btn, R.id.driv_lis_btn}) {
            click(main, button);
            pickPicture(main);
            // Each pick is followed by a full stop and restart, as around the picker and crop
            // screens.
            leaveAndReturn(main);
        }
        assertEquals("Sam Lee", ((TextView) main.findViewById(R.id.legal_name_et)).getText().toString());
        click(main, R.id.sign_up);
        Await.until(() -> Screens.fragments(main).contains("SignupProfileCompletionFragment"));
        JsonObject driver = StubServer.start().store.find("users", "email", "sam.lee@example.com");
        // The licence number and the expiry date chosen before the trips are what the server
        // received.
        assertEquals("L1234567", str(driver, "driverLicenseNumber"));
        assertFalse(str(driver, "licenseRegistrationExpiry").isEmpty());
    }

    /** The signed-in driver's personal info screen, as the profile completion screen opens it. */
    private static FragmentActivity openPersonalInfo() {
        FragmentActivity main = (FragmentActivity) openSignIn();
        // After Driver.signedIn, the personal info fragment is shown directly through
        // MainActivity, skipping the sign-up steps; idleFor lets that transaction commit.
        Driver.signedIn(main);
        ((MainActivity) main).replaceSignupPersonalInfoFragment();
        Await.idleFor(100);
        return main;
    }

    @Test
    public void personalInfoSendsTheLegalName() {
        FragmentActivity main = openPersonalInfo();
        type(main, R.id.legal_name, "Dana Marie Reed");
        click(main, R.id.save_btn);
        Await.until(() -> shows(main, "Updated successfully"));
        // The saved legal name is read from the server's record for Driver.EMAIL.
        assertEquals("Dana Marie Reed", str(StubServer.start().store.find("users", "email", Driver.EMAIL), "legalName"));
    }

    @Test
    public void personalInfoKeepsWhatWasTypedAcrossTheMap() {
        FragmentActivity main = openPersonalInfo();
        type(main, R.id.f_name, "Danielle");
        pickPlace(main, R.id.physical_address);
        // The map's result comes back first, then the background trip; the first name typed
        // earlier must survive both.
        leaveAndReturn(main);
        assertEquals("Danielle", ((TextView) main.findViewById(R.id.f_name)).getText().toString());
    }

    @Test
    public void personalInfoSaveAnsweredAfterTheScreenIsRecreated() {
        FragmentActivity main = openPersonalInfo();
        // No idle after the tap, so the save is still waiting for its answer when the screen
        // turns.
        main.findViewById(R.id.save_btn).performClick();
        // The screen turns while the save is on its way; its answer reaches the screen it left.
        FragmentActivity turned = (FragmentActivity) recreate(main);
        long answered = System.currentTimeMillis() + 500;
        Await.until(() -> System.currentTimeMillis() > answered);
        // The recreated screen must still show the personal info fragment once the late answer has
        // been delivered.
        assertTrue(Screens.fragments(turned).contains("SignupPersonalInfoFragment"));
    }

    @Test
    public void filesStepTurnedWhileSigningUpDoesNotCrash() throws Exception {
        FragmentActivity main = filesStepFilledIn("kim.park@example.com", "Kim Park", "P2468135");
        click(main, R.id.expiry_date_tv);
        confirmDate(main);
        // Tapped without an idle, so the sign-up request is on its way when the screen is
        // recreated.
        main.findViewById(R.id.sign_up).performClick();
        recreate(main);
        Await.until(() -> StubServer.start().store.find("users", "email", "kim.park@example.com") != null);
        // The answer reaches the screen that is gone.
        long answered = System.currentTimeMillis() + 500;
        // The test only has to finish this wait without an exception from the answer reaching the
        // old screen.
        Await.until(() -> System.currentTimeMillis() > answered);
    }

    /** The screen is made anew, as when the phone is turned. */
    private static Activity recreate(Activity activity) {
        // The shadow keeps its ActivityController in a field named controller, read by reflection;
        // the returned activity is the new instance, and views of the old one are no longer shown.
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(activity), "controller");
        return screen.recreate().get();
    }

    /** The screen goes to the background and comes back, as it does around the picker and crop screens. */
    private static void leaveAndReturn(Activity activity) {
        ActivityController<?> screen = ReflectionHelpers.getField(shadowOf(activity), "controller");
        // The full stop and restart sequence runs the lifecycle callbacks in device order; the
        // idle lets posts made on resume run.
        screen.pause().stop().restart().start().resume();
        Await.idleFor(100);
    }
}
