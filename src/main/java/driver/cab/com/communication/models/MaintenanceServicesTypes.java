package driver.cab.com.communication.models;

import java.io.Serializable;

/**
 * A service type a maintenance entry can name (oil change, brakes, ...). checked is local: it marks
 * the rows picked on the service type screen.
 */
public class MaintenanceServicesTypes implements Serializable {

    private String _id;
    private String name;
    private boolean checked;

    public String get_id() {
        return _id;
    }

    public void set_id(String _id) {
        this._id = _id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isChecked() {
        return checked;
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
    }
}
