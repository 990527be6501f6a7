/*
 * Two Robolectric tests start the app through TripScreens.home and then move the TOMORROW trip's
 * "scheduleTime" in the stub server's store before opening any trip list. The first test opens the
 * assigned trips from the drawer and switches to the confirmed trips through the menu. It expects
 * T-1002 listed, T-1003 left out, and the row to open T-1002's details. The second test opens the
 * calendar from the future card, picks the moved trip's day and expects exactly that trip under
 * Upcoming.
 */
package driver.cab.com.trips;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;

import androidx.recyclerview.widget.RecyclerView;

import com.prolificinteractive.materialcalendarview.CalendarDay;
import com.prolificinteractive.materialcalendarview.MaterialCalendarView;

import driver.cab.com.R;
import driver.cab.com.confirmed_trips.ConfirmedTripsFragment;
import driver.cab.com.testing.Await;
import driver.cab.com.testing.Frames;
import driver.cab.com.testing.Screens;
import driver.cab.com.ui.MainScreenActivity;

import org.joda.time.DateTime;
import org.junit.Test;
import org.threeten.bp.LocalDate;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The trips ahead: the confirmed trips of the next two days, and the calendar of trips by day. */
@RunWith(RobolectricTestRunner.class)
public class UpcomingTripsTest {

    @Test
    public void confirmedTripsAreThoseOfTheNextTwoDays() {
        MainScreenActivity main = (MainScreenActivity) TripScreens.home();
        // Three days out puts the TOMORROW trip past the two-day window, so T-1003 must be missing
        // from the confirmed list below while T-1002 stays.
        TripScreens.trip(TripScreens.TOMORROW).addProperty("scheduleTime", new DateTime().plusDays(3).toString());
        Frames.openFromDrawer(main, R.string.assigned_job);
        Await.until(() -> TripScreens.rows(main.findViewById(R.id.list)) > 0);
        shadowOf(main).clickMenuItem(R.id.action_confirm_trips);
        // fragment() also searches child fragment managers and skips fragments that are not added,
        // so this waits until the confirmed-trips fragment is attached.
        Await.until(() -> TripScreens.fragment(main, ConfirmedTripsFragment.class) != null);
        RecyclerView list = main.findViewById(R.id.list);
        Await.until(() -> TripScreens.rows(list) > 0);
        // contains() only matches shown TextViews, so the list is measured and laid out at 480 by
        // 4000 first to make its row views exist.
        TripScreens.laidOut(list);
        assertTrue(TripScreens.contains(list, "T-1002"));
        assertFalse(TripScreens.contains(list, "T-1003"));

        TripScreens.click(TripScreens.row(list, "T-1002"));
        Activity details = Screens.next(main);
        Await.until(() -> TripScreens.text(details, R.id.trip_Id).endsWith("T-1002"));
    }

    @Test
    public void calendarListsTheTripsOfTheDayPicked() {
        MainScreenActivity main = (MainScreenActivity) TripScreens.home();
        // Setting noon keeps the schedule time inside tomorrow's date.
        DateTime tomorrow = new DateTime().plusDays(1).withTime(12, 0, 0, 0);
        TripScreens.trip(TripScreens.TOMORROW).addProperty("scheduleTime", tomorrow.toString());
        TripScreens.click(main, R.id.futureCard);
        Activity calendar = Screens.next(main);
        Frames.draw(calendar);
        MaterialCalendarView days = calendar.findViewById(R.id.calendarView);
        CalendarDay day = CalendarDay.from(LocalDate.of(tomorrow.getYear(), tomorrow.getMonthOfYear(), tomorrow.getDayOfMonth()));
        // On the last day of a month, tomorrow's cell is not on the page shown, so the right arrow
        // turns the calendar one month; day cells are found by their CalendarDay tag.
        if (days.findViewWithTag(day) == null) TripScreens.click(days.getRightArrow());
        TripScreens.click(days.findViewWithTag(day));
        TripScreens.click(calendar, R.id.upcoming);
        // The tab label counts the picked day's trips; only the moved T-1003 falls on it.
        assertEquals("Upcoming (1)", TripScreens.text(calendar, R.id.upcoming));
        RecyclerView list = calendar.findViewById(R.id.list);
        assertEquals(1, TripScreens.rows(list));
        TripScreens.row(list, "T-1003");
    }
}
