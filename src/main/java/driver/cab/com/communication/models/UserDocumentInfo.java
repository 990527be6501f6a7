/*
 * Bundles a document's int type code, title and url, set together by the constructor and
 * changeable through setters; it is Serializable, so it can be passed as a whole.
 */
package driver.cab.com.communication.models;

import java.io.Serializable;

/**
 * One of a driver's documents: its kind, title and image address.
 */
public class UserDocumentInfo implements Serializable {

    /**
     * An int code whose meaning lives with the callers; nothing here checks its range.
     */
    private int type;
    private String title;
    private String url;

    public UserDocumentInfo(int type, String title, String url) {
        this.type = type;
        this.title = title;
        this.url = url;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }
}
