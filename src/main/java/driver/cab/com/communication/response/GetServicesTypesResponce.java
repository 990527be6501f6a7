/*
 * Holds a success flag, a message and the list of MaintenanceServicesTypes in maintenances. It
 * offers getters only, with no way to change a value through the class.
 */
package driver.cab.com.communication.response;

import driver.cab.com.communication.models.MaintenanceServicesTypes;

import java.util.List;

public class GetServicesTypesResponce {

    private boolean success;
    private String message;
    private List<MaintenanceServicesTypes> maintenances;

    public boolean isSuccess() {
        return success;
    }

    public String getMessage() {
        return message;
    }

    public List<MaintenanceServicesTypes> getMaintenances() {
        return maintenances;
    }
}
