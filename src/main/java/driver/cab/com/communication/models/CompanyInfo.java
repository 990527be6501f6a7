package driver.cab.com.communication.models;

/**
 * A company to choose, with the address of the server that serves it; selected is set on this device.
 */
public class CompanyInfo {

    private Company company;
    private String serverURL;
    private boolean selected;

    public Company getCompany() {
        return company;
    }

    public void setCompany(Company company) {
        this.company = company;
    }

    public String getServerURL() {
        return serverURL;
    }

    public void setServerURL(String serverURL) {
        this.serverURL = serverURL;
    }

    public boolean isSelected() {
        return selected;
    }

    public void setSelected(boolean selected) {
        this.selected = selected;
    }
}
