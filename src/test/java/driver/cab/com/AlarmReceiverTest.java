/*
 * Starts a company trip's on-way screen, taps its status button once it reads arrived, and fires
 * the alarm that tap scheduled by sending its PendingIntent. It then checks the notification text
 * and the reminder dialog, whose OK starts the same trip screen again with its job id.
 */
package driver.cab.com;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.Dialog;
import android.app.Notification;
import android.app.PendingIntent;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import driver.cab.com.testing.Await;
import driver.cab.com.testing.OnDuty;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.CompanyDriverOnWayActivity;
import driver.cab.com.utils.ActivityUtils;
import driver.cab.stub.StubServer;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;

/** The reminder the app sets when the driver arrives for a company trip, fired as the system fires it. */
@RunWith(RobolectricTestRunner.class)
public class AlarmReceiverTest {

    private static final String COMPANY_TRIP = "5f1a00000000000000000102";

    @Test
    public void arrivalAlarmRemindsToStartTheTrip() throws PendingIntent.CanceledException {
        Application app = RuntimeEnvironment.getApplication();
        StubServer.start();
        OnDuty.start();
        // Opening the trip screen can start other activities first, so started intents are skipped
        // until the trip screen's own comes up.
        ActivityUtils.startCompanyDriverOnWayScreenWithFlag(app, COMPANY_TRIP, "cooperate");
        Intent open;
        do {
            open = shadowOf(app).getNextStartedActivity();
        } while (!open.getComponent().getClassName().equals(CompanyDriverOnWayActivity.class.getName()));
        Activity trip = Screens.open(open);
        // The tap below must act on a loaded trip in the arrived state, so both the label and the
        // shown button bar are waited for.
        Await.until(() -> ((TextView) trip.findViewById(R.id.job_status_btn)).getText().toString().equals(trip.getString(R.string.arrived))
                && trip.findViewById(R.id.button_layout).isShown());
        trip.findViewById(R.id.job_status_btn).performClick();
        Await.idleFor(100);

        // Robolectric keeps alarms per context; the trip screen set this one.
        ShadowAlarmManager alarms = shadowOf((AlarmManager) trip.getSystemService(Context.ALARM_SERVICE));
        // peek leaves the alarm scheduled; only its PendingIntent is sent, as the system would do
        // when the alarm is due.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        alarm.operation.send();
        Await.idleFor(100);

        // The notification is looked up in the application's NotificationManager under the id it
        // was posted with.
        Notification n = shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(16);
        assertEquals("You haven’t started the trip where you picked John Smith from 2400 Grove Ave, Richmond, VA 23220. Please start it now!",
                n.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        Dialog reminder = ShadowDialog.getLatestDialog();
        // The reminder dialog is identified by its title string.
        assertEquals(app.getString(R.string.trp_rmd), ((TextView) reminder.findViewById(R.id.title)).getText().toString());
        reminder.findViewById(R.id.ok_btn).performClick();
        // OK starts the trip screen from the trip activity itself, and the extra carries the same
        // trip id.
        Intent again = shadowOf(trip).getNextStartedActivity();
        assertEquals(CompanyDriverOnWayActivity.class.getName(), again.getComponent().getClassName());
        assertEquals(COMPANY_TRIP, again.getStringExtra("jobId"));
    }
}
