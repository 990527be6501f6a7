/*
 * Stand-in for Realm's RealmMigrationNeededException (io.realm.exceptions). See io.realm.Realm.
 */
package io.realm.exceptions;

public class RealmMigrationNeededException extends RuntimeException {
    public RealmMigrationNeededException(String message) {
        super(message);
    }
}
