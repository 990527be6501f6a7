/*
 * Holds the fare estimate reply as private fields with getters and no setters or constructor, so
 * the fields are filled directly by whatever reads the reply. It carries success and message, plus
 * a Fare made of the pickup leg (Arrive), the trip leg with its rates (Job) and the total.
 */
package driver.cab.com;

/**
 * Reply to the driver's fare estimate: the pickup leg, the trip leg with its rates, and the
 * total.
 */
public class FareResponce {

    private boolean success;
    private String message;
    /**
     * Stays null unless the reply includes it, so callers need to check for null before reading
     * the legs.
     */
    private Fare fare;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public Fare getFare() {
        return fare;
    }

    public static class Fare {
        private Arrive arrive;
        private Job job;
        /**
         * Stored as received; nothing here adds up the legs, so the total is not checked against
         * them.
         */
        private double totalFare;

        public Arrive getArrive() {
            return arrive;
        }

        public Job getJob() {
            return job;
        }

        public double getTotalFare() {
            return totalFare;
        }
    }

    public static class Arrive {
        private double totalArriveMiles;
        private double totalArriveTime;

        public double getTotalArriveMiles() {
            return totalArriveMiles;
        }

        public double getTotalArriveTime() {
            return totalArriveTime;
        }
    }

    public static class Job {
        private double totalJobMiles;
        private double totalJobTime;
        /**
         * Rates are kept next to the trip leg's miles and time; nothing here multiplies them.
         */
        private double perMile;
        private double perMinuteRate;

        public double getTotalJobMiles() {
            return totalJobMiles;
        }

        public double getTotalJobTime() {
            return totalJobTime;
        }

        public double getPerMile() {
            return perMile;
        }

        public double getPerMinuteRate() {
            return perMinuteRate;
        }
    }
}
