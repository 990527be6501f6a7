package driver.cab.com.DynamicFareModule.calculations;

import static org.junit.Assert.assertEquals;

import android.content.Context;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.FareCalculationsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.communication.database.DataBaseJobPoints;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;

import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The fare a dynamic-fare trip comes to on the device: the trip's own rates, the minimum fare,
 * the service charge rule, and where the miles come from.
 */
@RunWith(RobolectricTestRunner.class)
public class TripDynamicFareCalculationTest {

    private static final String FORMULA = "\"jobFareFormula\":{\"baseFare\":5,\"perMile\":2,\"perMinute\":0.5,\"perWaitMinute\":0.4,\"perStop\":3,\"minimumFare\":12},"
            + "\"formula\":{\"serviceCharge\":5,\"serviceMinimumCharge\":1,\"serviceMinimumLimit\":20}";

    private final Context context = RuntimeEnvironment.getApplication();

    private TripInfo trip(String id, String completed, String extras) {
        DateTime start = DateTime.parse("2024-05-06T10:00:00.000Z");
        String json = "{\"_id\":\"" + id + "\",\"jobStatus\":\"completed\"," + FORMULA + ","
                + "\"additionalInfoJob\":" + extras + ","
                + "\"trackInfoJob\":{\"jobStarted\":{\"coords\":[-77.458,37.548],\"time\":\"" + start + "\"},"
                + "\"jobCompleted\":" + completed + "}}";
        SQLiteDatabaseHandler.getHandler(context);
        SQLiteDatabaseHandler.addTripToDB(context, id, json);
        return new Gson().fromJson(json, TripInfo.class);
    }

    private static double parts(TripInfo info) {
        double sum = 0;
        for (FareCalculationsBean row : info.getFareFormat().subList(1, info.getFareFormat().size())) sum += row.getValue();
        return Math.round(sum * 100) / 100.0;
    }

    @Test
    public void fareAddsRidesWaitsStopsTollsAndServiceCharge() {
        // 3 miles and 10 minutes: 5 + 6 + 5, 4 wait minutes 1.60, one stop 3 = 20.60; over the
        // 20.00 limit the service charge is 5% (1.03); the 2.50 toll goes on top.
        TripInfo info = trip("t1", "{\"coords\":[-77.43,37.54],\"time\":\"2024-05-06T10:10:00.000Z\",\"distance\":4828.02}",
                "{\"jobTollFee\":2.5,\"stops\":1,\"additionalWaitTime\":4}");
        TripDynamicFareCalculation.getOfflineFare(context, info);

        assertEquals(24.13, info.getJobFareDetailBean().getTotalFare(), 0.001);
        assertEquals(20.60, info.getJobFareDetailBean().getJobFee(), 0.001);
        assertEquals(1.03, info.getJobFareDetailBean().getBookingServiceCharge(), 0.001);
        assertEquals(24.13, info.getFareFormat().get(0).getValue(), 0.001);
        assertEquals(24.13, parts(info), 0.001);
        TripInfo stored = new Gson().fromJson(SQLiteDatabaseHandler.getTripFromDB(context, "t1").getJobInfo(), TripInfo.class);
        assertEquals(24.13, stored.getJobFareDetailBean().getTotalFare(), 0.001);
    }

    @Test
    public void shortRideIsRaisedToTheMinimumFareWithTheMinimumServiceCharge() {
        // 0.5 mile in 2 minutes comes to 7.00, raised to the 12.00 minimum; under the 20.00 limit
        // the service charge is the 1.00 minimum. The parts fall 5.00 short of the total, which
        // the receipts show as miscellaneous.
        TripInfo info = trip("t2", "{\"coords\":[-77.45,37.548],\"time\":\"2024-05-06T10:02:00.000Z\",\"distance\":804.67}", "{}");
        TripDynamicFareCalculation.getOfflineFare(context, info);

        assertEquals(13.00, info.getJobFareDetailBean().getTotalFare(), 0.001);
        assertEquals(1.00, info.getJobFareDetailBean().getBookingServiceCharge(), 0.001);
        assertEquals(8.00, parts(info), 0.001);
    }

    @Test
    public void milesComeFromTheTrailWhenTheCompletedStampHasNone() {
        SQLiteDatabaseHandler.getHandler(context);
        SQLiteDatabaseHandler.addLocationPoints(context, new DataBaseJobPoints("t3", 37.548, -77.458, "", "started", 1, 0));
        SQLiteDatabaseHandler.addLocationPoints(context, new DataBaseJobPoints("t3", 37.5625, -77.458, "", "started", 2, 1));
        SQLiteDatabaseHandler.addLocationPoints(context, new DataBaseJobPoints("t3", 37.5625, -77.458, "", "arrived", 3, 2));
        TripInfo info = trip("t3", "{\"coords\":[-77.458,37.5625],\"time\":\"2024-05-06T10:00:00.000Z\"}", "{}");
        TripDynamicFareCalculation.getOfflineFare(context, info);

        // About one mile of trail while started (the point stored while arrived doesn't count).
        assertEquals(1.0, info.getJobFareDetailBean().getTotalMile(), 0.01);
        assertEquals(2.0, info.getFareFormat().get(2).getValue(), 0.02);
    }
}
