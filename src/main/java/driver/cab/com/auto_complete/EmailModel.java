package driver.cab.com.auto_complete;

import io.realm.RealmObject;
import io.realm.annotations.PrimaryKey;

/**
 * An e-mail address that signed in on this device, kept in Realm for the sign-in autocomplete.
 */
public class EmailModel extends RealmObject {

    @PrimaryKey
    private String id;
    private String email;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }
}
