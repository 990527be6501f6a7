/*
 * Stand-in for Realm's RealmMigration (io.realm). The in-memory store starts empty in each process,
 * so no stored schema ever needs migrating and migrate is not called. See Realm.
 */
package io.realm;

public interface RealmMigration {
    void migrate(Realm realm, long oldVersion, long newVersion);
}
