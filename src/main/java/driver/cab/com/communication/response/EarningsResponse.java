package driver.cab.com.communication.response;

import driver.cab.com.DynamicFareModule.models.TripInfo;

import java.util.List;

/**
 * Reply to "driverEarnings" (the driver's earnings by day) and to "driverDailyEarnings" (one
 * day's trips). A trip earns the driver its total fare less the booking service charge.
 */
public class EarningsResponse {

    private boolean success;
    private String message;
    private String date;
    private double totalEarning;
    private int totalTrips;
    private List<DayEarning> earnings;
    private List<TripInfo> jobs;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public String getDate() {
        return date;
    }

    public double getTotalEarning() {
        return totalEarning;
    }

    public int getTotalTrips() {
        return totalTrips;
    }

    public List<DayEarning> getEarnings() {
        return earnings;
    }

    public List<TripInfo> getJobs() {
        return jobs;
    }

    /** One day's earnings: the day (yyyy-MM-dd), its finished trips and what they earned. */
    public static class DayEarning {
        private String date;
        private int trips;
        private double earning;

        public String getDate() {
            return date;
        }

        public int getTrips() {
            return trips;
        }

        public double getEarning() {
            return earning;
        }
    }
}
