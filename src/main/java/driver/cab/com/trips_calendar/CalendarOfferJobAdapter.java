package driver.cab.com.trips_calendar;

import driver.cab.com.adapter.OfferJobAdapter;
import driver.cab.com.communication.response.AssignListItems;

import java.util.List;

/**
 * The offered trips of the day picked on the calendar, shown like the assigned trips list.
 */
public class CalendarOfferJobAdapter extends OfferJobAdapter {

    public interface OnAssignJobClickListener extends OfferJobAdapter.OnAssignJobClickListener {
    }

    public CalendarOfferJobAdapter(TripsCalendarFragment fragment, List<AssignListItems.AssignsJob> data, String driverRole) {
        super(fragment, data, driverRole);
    }
}
