package driver.cab.com;

/**
 * A broker company: its value as the server names it and its title as shown.
 */
public class CompaniesNameList {

    private String value;
    private String title;

    public CompaniesNameList(String value, String title) {
        this.value = value;
        this.title = title;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
