package driver.cab.com.drawer;

/**
 * A drawer entry: an icon and a title.
 */
public class NormalDrawerItem extends DrawerItem {
    private int pic;

    public int getPic() {
        return pic;
    }

    public void setPic(int pic) {
        this.pic = pic;
    }
}
