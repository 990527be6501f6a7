/*
 * Checks what the app does with each kind of push payload: it posts a notification under a given
 * id, shows a dialog on the main screen, starts an activity, or saves a flag in SharedPrefers. The
 * @Before step starts the stub server, puts the driver on duty on the main screen, starts the
 * location service, and creates one messaging service that receives every push in the test. push
 * wraps a JSON string under the "data" key; shown reads a posted notification by id; text and
 * alert turn a notification or the latest dialog into "title: message", so each result can be
 * checked with one comparison.
 */
package driver.cab.com.onsitetrans;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.widget.TextView;

import com.google.firebase.messaging.RemoteMessage;

import driver.cab.com.R;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.OnDuty;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.JobCallActivity;
import driver.cab.com.ui.MainScreenActivity;
import driver.cab.com.ui.ReciptActivity;
import driver.cab.com.utils.SharedPrefers;
import driver.cab.stub.StubServer;

import androidx.test.platform.app.InstrumentationRegistry;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Push messages reach the app from outside: each is handed to the app's messaging service (or, on
 * the old path, broadcast to its GCM receiver) as the system does, while the driver is on the main
 * screen with the location service running.
 */
@RunWith(RobolectricTestRunner.class)
public class PushMessagesTest {

    private final Application app = RuntimeEnvironment.getApplication();
    private MyFirebaseMessagingService fcm;
    private MainScreenActivity main;

    @Before
    public void onDuty() {
        StubServer.start();
        main = OnDuty.start();
        OnDuty.locationService();
        // The service is built through Robolectric, so it has an application context; the one
        // instance receives every push in the test.
        fcm = Robolectric.buildService(MyFirebaseMessagingService.class).create().get();
    }

    /**
     * Sends the JSON under "data", the way a data message arrives, then waits 100 ms for posted
     * work to run.
     */
    private void push(String json) {
        Bundle b = new Bundle();
        b.putString("from", "server");
        b.putString("data", json);
        fcm.onMessageReceived(new RemoteMessage(b));
        Await.idleFor(100);
    }

    /**
     * Gives the notification posted under that id, or null if none was posted, which the GCM test
     * waits on.
     */
    private Notification shown(int id) {
        NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        return shadowOf(nm).getNotification(id);
    }

    private static String text(Notification n) {
        return n.extras.getString(Notification.EXTRA_TITLE) + ": " + n.extras.getCharSequence(Notification.EXTRA_TEXT);
    }

    private static String alert() {
        Dialog d = ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(R.id.title)).getText() + ": " + ((TextView) d.findViewById(R.id.message)).getText();
    }

    @Test
    public void messagesForLaterBecomeNotifications() {
        // A message with only notification keys and a body, and no data, is posted under id 16
        // with the app's name as its title.
        Bundle b = new Bundle();
        b.putString("gcm.n.e", "1");
        b.putString("gcm.n.body", "Your documents were approved");
        fcm.onMessageReceived(new RemoteMessage(b));
        assertEquals("NEMT Pro: Your documents were approved", text(shown(16)));

        // A dispatch alert is posted under id 1 and also sets the msg_dispatch flag.
        push("{\"type\":\"alert\",\"subsection\":\"messagedispatch\",\"message\":\"Call the office\"}");
        assertEquals("Alert!: Call the office", text(shown(1)));
        assertTrue(SharedPrefers.getBoolean(app, "msg_dispatch", false));

        // An offered job uses id 16 as well, so it replaces the earlier notification, and it sets
        // msg_offered.
        push("{\"type\":\"assignJob\",\"success\":true,\"assignStatus\":\"offered\",\"title\":\"New trip\","
                + "\"message\":\"A trip is offered to you\",\"assignId\":\"a1\",\"alert\":{\"section\":\"assigned\",\"subsection\":\"offered\"}}");
        assertEquals("New trip: A trip is offered to you", text(shown(16)));
        assertTrue(SharedPrefers.getBoolean(app, "msg_offered", false));

        // Delivery messages have their own id, 7.
        push("{\"type\":\"delivery\",\"message\":\"Parcel ready\",\"delivery\":{\"_id\":\"d1\",\"status\":\"ready\"}}");
        assertEquals("Delivery Notification: Parcel ready", text(shown(7)));
    }

    @Test
    public void messagesWhileOnScreenShowInTheApp() {
        // While the main screen is in front, the same kinds of message open a dialog instead of a
        // notification.
        push("{\"type\":\"timesheet\",\"title\":\"Timesheet\",\"message\":\"Your week was approved\"}");
        assertEquals("Timesheet: Your week was approved", alert());

        push("{\"type\":\"memberReady\",\"title\":\"Member ready\",\"message\":\"Jane is ready\","
                + "\"assign\":{\"_id\":\"as1\",\"jobOriginLatitude\":41.7,\"jobOriginLongitude\":-86.2}}");
        // The member-ready dialog uses the app's alert string as its title, not the push's title,
        // and the assign id is added to assigned_trips.
        assertEquals(app.getString(R.string.alert) + ": Jane is ready", alert());
        assertTrue(SharedPrefers.getString(app, "assigned_trips", "").contains("as1"));

        push("{\"type\":\"newCall\",\"client\":{\"displayName\":\"Jane\"}}");
        Intent call = shadowOf(app).getNextStartedActivity();
        assertEquals(JobCallActivity.class.getName(), call.getComponent().getClassName());

        // A payment message opens the receipt, with the job id in the data1 extra.
        push("{\"type\":\"jobMessage\",\"jobStatus\":\"jobPayment\",\"jobId\":\"j1\",\"totalFare\":12.5,\"jobPaymentType\":\"cash\"}");
        Intent receipt = shadowOf(app).getNextStartedActivity();
        assertEquals(ReciptActivity.class.getName(), receipt.getComponent().getClassName());
        assertEquals("j1", receipt.getStringExtra("data1"));
        // The push gives no trip time: the receipt opens with none.
        Activity shown = Screens.open(receipt);
        // A totalFare of 12.5 is shown with two decimals and a dollar sign.
        assertEquals("$12.50", ((TextView) shown.findViewById(R.id.total)).getText().toString());
        assertEquals("", ((TextView) shown.findViewById(R.id.id)).getText().toString());
    }

    @Test
    public void memberReadyWhileAwayIsSavedAndNotified() {
        // With the main screen paused, the same member-ready push becomes a notification instead
        // of a dialog.
        InstrumentationRegistry.getInstrumentation().callActivityOnPause(main);
        push("{\"type\":\"memberReady\",\"title\":\"Member ready\",\"message\":\"Jane is ready\","
                + "\"assign\":{\"_id\":\"as1\",\"jobOriginLatitude\":41.7,\"jobOriginLongitude\":-86.2}}");
        Notification n = shown(1);
        assertEquals("Member ready: Jane is ready", text(n));
        // Tapping the notification carries the pickup latitude as ready_latitude; the 1e-9 margin
        // allows for double rounding.
        assertEquals(41.7, shadowOf(n.contentIntent).getSavedIntent().getDoubleExtra("ready_latitude", 0), 1e-9);
        assertTrue(SharedPrefers.getString(app, "assigned_trips", "").contains("as1"));
    }

    @Test
    public void oldGcmMessageIsHandledTheSameWay() {
        // The old delivery path: a RECEIVE broadcast in the app's package category carries the
        // payload under the same "data" key.
        app.sendBroadcast(new Intent("com.google.android.c2dm.intent.RECEIVE").addCategory(app.getPackageName())
                .putExtra("data", "{\"type\":\"jobMessage\",\"message\":\"The member will be late\"}"));
        Await.idleFor(100);
        // The receiver does not show anything itself; it starts GCMIntentService with the message.
        Intent gcm = shadowOf(app).getNextStartedService();
        assertEquals(GCMIntentService.class.getName(), gcm.getComponent().getClassName());
        // Robolectric only records the service start, so the test creates and runs the service
        // itself with the recorded intent.
        Robolectric.buildService(GCMIntentService.class, gcm).create().startCommand(0, 1);
        Await.until(() -> shown(1) != null);
        assertEquals("Alert!: The member will be late", text(shown(1)));
    }
}
