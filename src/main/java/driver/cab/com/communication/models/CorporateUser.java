/*
 * Holds a corporate client's id and display name.
 */
package driver.cab.com.communication.models;

import com.google.gson.annotations.SerializedName;

/**
 * A corporate client a dispatcher can bill a trip to.
 */
public class CorporateUser {

    /**
     * Gson fills id from the JSON key _id.
     */
    @SerializedName("_id")
    private String id;
    private String displayName;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getDisplayName() {
        return displayName;
    }

    public void setDisplayName(String displayName) {
        this.displayName = displayName;
    }
}
