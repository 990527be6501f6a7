/*
 * Models the server reply for the driver dashboard. It holds a success flag, a message, whether
 * the driver is free, a list of CounterObject items, and per-platform update info in IosBean and
 * AndroidBean. Gson fills the fields from JSON. Each bean reads its own nested success and message
 * keys into the X-suffixed fields. AndroidBean's suffixed version getters replace a missing value
 * with "1" and store it in the field, so after the first read the object itself holds "1".
 */
package driver.cab.com.communication.response;

import com.google.gson.annotations.SerializedName;

import driver.cab.com.models.CounterObject;

import java.util.List;

/**
 * Top-level reply. items, ios and android stay null when the JSON lacks them, so callers should
 * check before use.
 */
public class DashboardResponse {

    private boolean success;
    private String message;
    /**
     * Exposed through isDriverFree and setDriverFree. The field name keeps the is prefix that the
     * JSON key must match.
     */
    private boolean isDriverFree;
    private List<CounterObject> items;
    private IosBean ios;
    private AndroidBean android;

    public boolean isDriverFree() {
        return isDriverFree;
    }

    public void setDriverFree(boolean driverFree) {
        isDriverFree = driverFree;
    }


    public boolean isSuccess() {
        return success;
    }

    public void setSuccess(boolean success) {
        this.success = success;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public List<CounterObject> getItems() {
        return items;
    }

    public void setItems(List<CounterObject> items) {
        this.items = items;
    }

    public IosBean getIos() {
        return ios;
    }

    public void setIos(IosBean ios) {
        this.ios = ios;
    }

    public AndroidBean getAndroid() {
        return android;
    }

    public void setAndroid(AndroidBean android) {
        this.android = android;
    }

    /**
     * Update info for the iOS client. forceUpdate is false when the key is absent.
     */
    public static class IosBean {

        /**
         * Reads the success key inside the ios object, not the top-level success.
         */
        @SerializedName("success")
        private boolean successX;
        @SerializedName("message")
        private String messageX;
        private boolean forceUpdate;
        private String version;

        public boolean isSuccessX() {
            return successX;
        }

        public void setSuccessX(boolean successX) {
            this.successX = successX;
        }

        public String getMessageX() {
            return messageX;
        }

        public void setMessageX(String messageX) {
            this.messageX = messageX;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }

        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }
    }

    /**
     * Update info for the Android client. It carries a plain version and five suffixed version
     * strings.
     */
    public static class AndroidBean {

        // Version getters fall back to "1" when the server sends nothing
        public String getVersionLTI() {
            // Writes the default back into the field rather than only returning it. Example: "" is
            // replaced by "1", and "1" is returned now and on every later call.
            if (versionLTI == null || versionLTI.isEmpty())
                versionLTI = "1";
            return versionLTI;
        }

        public void setVersionLTI(String versionLTI) {
            this.versionLTI = versionLTI;
        }

        private String versionLTI;

        public String getVersionOnsite() {
            if (versionOnsite == null || versionOnsite.isEmpty())
                versionOnsite = "1";
            return versionOnsite;
        }

        public void setVersionOnsite(String versionOnsite) {
            this.versionOnsite = versionOnsite;
        }

        private String versionOnsite;

        public String getVersionLovejoy() {
            if (versionLovejoy == null || versionLovejoy.isEmpty())
                versionLovejoy = "1";
            return versionLovejoy;
        }

        public void setVersionLovejoy(String versionLovejoy) {
            this.versionLovejoy = versionLovejoy;
        }

        private String versionLovejoy;

        public String getVersionRideNSafe() {
            if (versionRideNSafe == null || versionRideNSafe.isEmpty())
                versionRideNSafe = "1";
            return versionRideNSafe;
        }

        public void setVersionRideNSafe(String versionRideNSafe) {
            this.versionRideNSafe = versionRideNSafe;
        }

        private String versionRideNSafe;

        public String getVersionOptimumCare() {
            if (versionOptimumCare == null || versionOptimumCare.isEmpty())
                versionOptimumCare = "1";
            return versionOptimumCare;
        }

        public void setVersionOptimumCare(String versionOptimumCare) {
            this.versionOptimumCare = versionOptimumCare;
        }

        private String versionOptimumCare;
        /**
         * Reads the success and message keys inside the android object.
         */
        @SerializedName("success")
        private boolean successX;

        @SerializedName("message")
        private String messageX;
        private boolean forceUpdate;

        /**
         * Unlike the suffixed getters, this one applies no default and can return null.
         */
        public String getVersion() {
            return version;
        }

        public void setVersion(String version) {
            this.version = version;
        }

        private String version;

        public boolean isSuccessX() {
            return successX;
        }

        public void setSuccessX(boolean successX) {
            this.successX = successX;
        }

        public String getMessageX() {
            return messageX;
        }

        public void setMessageX(String messageX) {
            this.messageX = messageX;
        }

        public boolean isForceUpdate() {
            return forceUpdate;
        }

        public void setForceUpdate(boolean forceUpdate) {
            this.forceUpdate = forceUpdate;
        }
    }
}
