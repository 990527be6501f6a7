/*
 * Stand-in for Realm's RealmObject (io.realm): the base of the app's stored models. See Realm.
 */
package io.realm;

public abstract class RealmObject {

    transient Realm realm;

    public final void deleteFromRealm() {
        if (realm == null) {
            throw new IllegalStateException("This object is not stored in Realm");
        }
        realm.remove(this);
    }
}
