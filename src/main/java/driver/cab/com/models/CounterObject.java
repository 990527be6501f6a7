/*
 * Holds a display name paired with an integer count, with plain getters and setters and no
 * validation.
 */
package driver.cab.com.models;

/**
 * A named count shown on the dashboard.
 */
public class CounterObject {

    private String name;
    private int value;

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getValue() {
        return value;
    }

    public void setValue(int value) {
        this.value = value;
    }
}
