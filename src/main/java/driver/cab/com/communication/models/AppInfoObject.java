package driver.cab.com.communication.models;

/**
 * One row of the settings lists: a tag that picks the action, an icon, a title, the current value
 * and, for choice lists, whether the row is the chosen one.
 */
public class AppInfoObject {
    private int tagId;
    private int icon;
    private String title;
    private String value;
    private boolean selected;

    public AppInfoObject(int tagId, int icon, String title, String value) {
        this(tagId, icon, title, value, false);
    }

    public AppInfoObject(int tagId, int icon, String title, String value, boolean selected) {
        this.tagId = tagId;
        this.icon = icon;
        this.title = title;
        this.value = value;
        this.selected = selected;
    }

    public int getTagId() {
        return tagId;
    }

    public int getIcon() {
        return icon;
    }

    public String getTitle() {
        return title;
    }

    public String getValue() {
        return value;
    }

    public boolean isSelected() {
        return selected;
    }
}
