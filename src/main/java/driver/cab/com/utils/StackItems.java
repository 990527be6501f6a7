package driver.cab.com.utils;

/**
 * One extra of a running trip shown in the stack under the map: its label and its amount
 * (minutes, dollars or a count).
 */
public class StackItems {

    private final String title;
    private final String value;

    public StackItems(String title, double value) {
        this.title = title;
        this.value = Utils.roundTwoDigits(value);
    }

    public StackItems(String title, int value) {
        this.title = title;
        this.value = String.valueOf(value);
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }
}
