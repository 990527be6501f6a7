package driver.cab.com.trips_calendar;

import driver.cab.com.adapter.OfferJobAdapter;
import driver.cab.com.communication.response.AssignListItems;

import java.util.List;

/**
 * The accepted (upcoming) trips of the day picked on the calendar, shown like the assigned trips
 * list.
 */
public class CalendarAcceptedAssignJobAdapter extends OfferJobAdapter {

    public CalendarAcceptedAssignJobAdapter(TripsCalendarFragment fragment, List<AssignListItems.AssignsJob> data,
                                            String driverRole, boolean forcedAcceptTrips) {
        super(fragment, data, driverRole);
        setForcedAcceptTrips(forcedAcceptTrips);
    }
}
