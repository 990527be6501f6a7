package driver.cab.com.DynamicFareModule.calculations;

import android.content.Context;

import com.google.gson.Gson;

import driver.cab.com.DynamicFareModule.models.AdditionalInfoJobBean;
import driver.cab.com.DynamicFareModule.models.FareCalculationsBean;
import driver.cab.com.DynamicFareModule.models.FormulaBean;
import driver.cab.com.DynamicFareModule.models.JobFareDetailBean;
import driver.cab.com.DynamicFareModule.models.JobFareFormulaBean;
import driver.cab.com.DynamicFareModule.models.JobParamsBean;
import driver.cab.com.DynamicFareModule.models.TripInfo;
import driver.cab.com.R;
import driver.cab.com.communication.database.DataBaseJobPoints;
import driver.cab.com.communication.database.SQLiteDatabaseHandler;
import driver.cab.com.communication.database.TripObject;
import driver.cab.com.utils.DateUtils;
import driver.cab.com.utils.Utils;

import java.util.ArrayList;
import java.util.List;

import org.joda.time.DateTime;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Computes a dynamic-fare trip's fare on the device, from the trip's own fare formula, for trips
 * that run or end offline and for the running fare shown while the trip is on.
 * <p>
 * The ride is measured from the started stamp: miles from the trail points stored while the trip
 * was started or charged (or the distance the completed stamp carries), minutes from the started
 * to the completed time (or now, while it runs). The fare is the base fare plus miles, minutes,
 * additional wait minutes and stops at their rates, raised to the minimum fare; tolls and the
 * booking service charge are added on top. The service charge is the company's percentage of the
 * fare, or its minimum charge when the fare is under the minimum limit.
 */
public class TripDynamicFareCalculation {

    private static final double METERS_IN_MILE = 1609.34;

    /**
     * The fare so far of a running trip, with the tolls, stops and wait minutes added up to now.
     * Two digits, e.g. "23.50".
     */
    public static String getTripCurrentFare(Context context, TripInfo tripInfo, double toll, int stops, int waitTime) {
        if (tripInfo == null) {
            return Utils.roundTwoDigits(0);
        }
        double miles = trailMiles(context, tripInfo.getId());
        double minutes = minutesSinceStart(tripInfo, DateTime.now());
        List<FareCalculationsBean> rows = new ArrayList<>();
        JobFareDetailBean detail = calculate(context, tripInfo.getJobFareBean(), tripInfo.getFormulaBean(),
                miles, minutes, waitTime, stops, toll, rows);
        return Utils.roundTwoDigits(detail.getTotalFare());
    }

    /**
     * Fills the trip's fare detail and fare format from its formula, the measured ride and the
     * extras the driver added, and stores the trip with its fare in the local database.
     */
    public static void getOfflineFare(Context context, TripInfo tripInfo) {
        if (tripInfo == null) {
            return;
        }
        double miles = rideMiles(context, tripInfo);
        double minutes = rideMinutes(tripInfo);
        AdditionalInfoJobBean extras = tripInfo.getAdditionalInfoJobBean();
        int wait = extras != null ? extras.getAdditionalWaitTime() : 0;
        int stops = extras != null ? extras.getStops() : 0;
        double toll = extras != null ? extras.getJobTollFee() : 0;

        List<FareCalculationsBean> rows = new ArrayList<>();
        JobFareDetailBean detail = calculate(context, tripInfo.getJobFareBean(), tripInfo.getFormulaBean(),
                miles, minutes, wait, stops, toll, rows);
        tripInfo.setJobFareDetailBean(detail);
        tripInfo.setFareFormat(rows);

        SQLiteDatabaseHandler.getHandler(context);
        if (SQLiteDatabaseHandler.getTripFromDB(context, tripInfo.getId()) != null) {
            SQLiteDatabaseHandler.updateTripToDB(context, tripInfo.getId(), new Gson().toJson(tripInfo, TripInfo.class));
        }
    }

    /**
     * The stored trip, as sent when an offline trip is synced: its JSON with the id under jobId
     * too. An unknown id gives an object holding only the jobId.
     */
    public static JSONObject getSyncJobs(Context context, String jobId) {
        JSONObject object = new JSONObject();
        try {
            SQLiteDatabaseHandler.getHandler(context);
            TripObject trip = SQLiteDatabaseHandler.getTripFromDB(context, jobId);
            if (trip != null && trip.getJobInfo() != null) {
                object = new JSONObject(trip.getJobInfo());
            }
            object.put("jobId", jobId);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return object;
    }

    /**
     * The fare rule. Rows go in the order the receipts list them: the total first, then base
     * fare, distance, time, wait time, stops, tolls and service charge. When the minimum fare
     * lifts the fare, the parts add up to less than the total, and the receipt shows the
     * difference as a miscellaneous row.
     */
    static JobFareDetailBean calculate(Context context, JobFareFormulaBean formula, FormulaBean company,
                                       double miles, double minutes, int waitMinutes, int stops, double toll,
                                       List<FareCalculationsBean> rows) {
        if (formula == null) {
            formula = new JobFareFormulaBean();
        }
        double base = formula.getBaseFare();
        double distanceFare = round(miles * formula.getPerMile());
        double timeFare = round(minutes * formula.getPerMinute());
        double waitFare = round(waitMinutes * formula.getPerWaitMinute());
        double stopFare = round(stops * formula.getPerStop());
        double fare = Math.max(base + distanceFare + timeFare + waitFare + stopFare, formula.getMinimumFare());

        double serviceCharge = 0;
        if (company != null) {
            serviceCharge = fare < company.getServiceMinimumLimit()
                    ? company.getServiceMinimumCharge()
                    : round(fare * company.getServiceCharge() / 100);
        }
        double total = round(fare + toll + serviceCharge);

        rows.clear();
        rows.add(new FareCalculationsBean(context.getString(R.string.fare_total), total, 0));
        rows.add(new FareCalculationsBean(context.getString(R.string.base_fare), base, 1));
        rows.add(new FareCalculationsBean(context.getString(R.string.fare_distance), distanceFare, 2));
        rows.add(new FareCalculationsBean(context.getString(R.string.fare_time), timeFare, 3));
        rows.add(new FareCalculationsBean(context.getString(R.string.fare_wait_time), waitFare, 4));
        rows.add(new FareCalculationsBean(context.getString(R.string.fare_stops), stopFare, 5));
        rows.add(new FareCalculationsBean(context.getString(R.string.fare_tolls), toll, 6));
        rows.add(new FareCalculationsBean(context.getString(R.string.fare_service_charge), serviceCharge, 7));

        JobFareDetailBean detail = new JobFareDetailBean();
        detail.setJobFee(round(fare));
        detail.setTotalFare(total);
        detail.setTotalMile(miles);
        detail.setTimeDuration(minutes);
        detail.setBookingServiceCharge(serviceCharge);
        detail.setPriceUnit("$");
        return detail;
    }

    /**
     * The completed stamp's distance when it has one, else the trail stored since the start.
     */
    private static double rideMiles(Context context, TripInfo tripInfo) {
        JobParamsBean completed = tripInfo.getTrackInfoJobBean() != null ? tripInfo.getTrackInfoJobBean().getJobCompletedBean() : null;
        if (completed != null && completed.getDistance() > 0) {
            return completed.getDistance() / METERS_IN_MILE;
        }
        return trailMiles(context, tripInfo.getId());
    }

    /**
     * Started to completed; the completed stamp's own duration when it has one; zero without a
     * start.
     */
    private static double rideMinutes(TripInfo tripInfo) {
        JobParamsBean completed = tripInfo.getTrackInfoJobBean() != null ? tripInfo.getTrackInfoJobBean().getJobCompletedBean() : null;
        if (completed != null && completed.getDuration() > 0) {
            return completed.getDuration() / 60;
        }
        DateTime end = DateTime.now();
        if (completed != null && completed.getTime() != null) {
            try {
                end = DateUtils.parseIso(completed.getTime());
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return minutesSinceStart(tripInfo, end);
    }

    private static double minutesSinceStart(TripInfo tripInfo, DateTime end) {
        JobParamsBean started = tripInfo.getTrackInfoJobBean() != null ? tripInfo.getTrackInfoJobBean().getJobStartedBean() : null;
        if (started == null || started.getTime() == null) {
            return 0;
        }
        try {
            long millis = end.getMillis() - DateUtils.parseIso(started.getTime()).getMillis();
            return Math.max(0, millis / 60000.0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Straight legs between consecutive points stored while the trip was started or charged.
     */
    private static double trailMiles(Context context, String jobId) {
        SQLiteDatabaseHandler.getHandler(context);
        List<DataBaseJobPoints> points = new ArrayList<>(SQLiteDatabaseHandler.getLocationPoints(context, jobId, "started"));
        points.addAll(SQLiteDatabaseHandler.getLocationPoints(context, jobId, "charged"));
        double miles = 0;
        for (int i = 0; i + 1 < points.size(); i++) {
            miles += Utils.calculateDistanceInMiles(points.get(i).getLat(), points.get(i).getLon(),
                    points.get(i + 1).getLat(), points.get(i + 1).getLon());
        }
        return miles;
    }

    private static double round(double value) {
        return Math.round(value * 100) / 100.0;
    }
}
