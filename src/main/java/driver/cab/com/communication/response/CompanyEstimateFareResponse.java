/*
 * Data holder for the reply with a company trip's fare figures. It has getters only; every rate is
 * a string.
 */
package driver.cab.com.communication.response;

/**
 * Reply to "getCompanyDriverEstimatedFare": the trip's fares, for the dispatcher to offer a driver
 * a special rate when forwarding it.
 */
public class CompanyEstimateFareResponse {

    private boolean success;
    private String message;
    private FaresBean fares;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public FaresBean getFares() {
        return fares;
    }

    public static class FaresBean {
        /**
         * Each rate starts as an empty string, so a rate the reply never sets reads as "" rather
         * than null.
         */
        private String brokerRate = "";
        private String driverRate = "";
        /**
         * The special rate is held as text beside preSpecialRate and customerSpecialRate; nothing
         * here converts or compares them.
         */
        private String specialRate = "";
        private String preSpecialRate = "";
        private String customerSpecialRate = "";

        public String getBrokerRate() {
            return brokerRate;
        }

        public String getDriverRate() {
            return driverRate;
        }

        public String getSpecialRate() {
            return specialRate;
        }

        public String getPreSpecialRate() {
            return preSpecialRate;
        }

        public String getCustomerSpecialRate() {
            return customerSpecialRate;
        }
    }
}
