/*
 * Names each bundled font by its path under the app's assets, the form an asset font loader takes.
 */
package driver.cab.com.utils;

/**
 * The fonts shipped in assets/fonts.
 */
public enum Fonts {
    helviteca("fonts/helviteca.otf");

    private final String name;

    Fonts(String name) {
        this.name = name;
    }

    public String getName() {
        return name;
    }
}
