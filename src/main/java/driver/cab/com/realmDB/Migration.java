package driver.cab.com.realmDB;

import io.realm.Realm;
import io.realm.RealmMigration;

/**
 * Schema migration for the app's Realm file (schema version 4). The Realm here keeps its objects in
 * memory, so no file from an older version exists to migrate.
 */
public class Migration implements RealmMigration {

    @Override
    public void migrate(Realm realm, long oldVersion, long newVersion) {
    }
}
