/*
 * Stand-in for Realm's RealmResults (io.realm): a query's matches, as a plain list. See Realm.
 */
package io.realm;

import java.util.ArrayList;

public class RealmResults<E> extends ArrayList<E> {
}
