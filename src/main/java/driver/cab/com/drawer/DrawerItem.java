package driver.cab.com.drawer;

/**
 * A row of the navigation drawer. The tag, not the row's index, tells MainScreenActivity which
 * screen the row opens.
 */
public abstract class DrawerItem {
    private String title;
    private String tag;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }
}
