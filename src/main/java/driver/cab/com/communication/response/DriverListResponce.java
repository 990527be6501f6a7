package driver.cab.com.communication.response;

import driver.cab.com.communication.models.User;

import java.util.List;

public class DriverListResponce {

    private boolean success;
    private String message;
    private List<User> drivers;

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

    public List<User> getDrivers() {
        return drivers;
    }

    public void setDrivers(List<User> drivers) {
        this.drivers = drivers;
    }
}
