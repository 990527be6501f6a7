package driver.cab.com.event;

/**
 * Posted on the EventBus when the font size setting changes, so open screens resize their text.
 */
public class RefreshFontSizes {
}
