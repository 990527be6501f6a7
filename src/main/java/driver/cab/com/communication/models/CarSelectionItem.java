/*
 * Holds one vehicle choice for a list: a type key, a display name and an int image value, all
 * given to the constructor and changeable through setters.
 */
package driver.cab.com.communication.models;

/**
 * A vehicle type offered in a selection list.
 */
public class CarSelectionItem {

    private String type;
    private String name;
    private int image;

    /**
     * There is no empty constructor, so every item is built with all three values.
     */
    public CarSelectionItem(String type, String name, int image) {
        this.type = type;
        this.name = name;
        this.image = image;
    }

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getImage() {
        return image;
    }

    public void setImage(int image) {
        this.image = image;
    }
}
