/*
 * Holds a parsed reply that lists, day by day, a date string and the number of trips on it, next
 * to a success flag and a message. The list sits in assigns as TripDateAndCount entries, and every
 * field has a setter, so the object can also be built in code.
 */
package driver.cab.com.communication.response;

import java.util.List;

/**
 * How many trips each day of a month holds.
 */
public class FutureTripsCountResponse {

    private boolean success;
    private String message;
    private List<TripDateAndCount> assigns;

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

    public List<TripDateAndCount> getAssigns() {
        return assigns;
    }

    public void setAssigns(List<TripDateAndCount> assigns) {
        this.assigns = assigns;
    }

    public static class TripDateAndCount {

        private String _id;
        private String formattedDate;
        private int total;
        /**
         * selected is false until set, and callers can change it after parsing to flag one entry.
         */
        private boolean selected;

        public String get_id() {
            return _id;
        }

        public void set_id(String _id) {
            this._id = _id;
        }

        public String getFormattedDate() {
            return formattedDate;
        }

        public void setFormattedDate(String formattedDate) {
            this.formattedDate = formattedDate;
        }

        public int getTotal() {
            return total;
        }

        public void setTotal(int total) {
            this.total = total;
        }

        public boolean isSelected() {
            return selected;
        }

        public void setSelected(boolean selected) {
            this.selected = selected;
        }
    }
}
