/*
 * Stand-in for Realm's RealmList (io.realm): the app builds these with new, which in Realm is an
 * unmanaged list, so a plain list.
 */
package io.realm;

import java.util.ArrayList;

public class RealmList<E> extends ArrayList<E> {
}
