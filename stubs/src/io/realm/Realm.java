/*
 * Stand-in for Realm (io.realm): Realm's native core can't load on the JVM, so this keeps the app's
 * Realm objects in memory, per process. Only the members the app calls.
 */
package io.realm;

import android.content.Context;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class Realm {

    private static Realm instance;
    private static boolean initialized;

    private final Map<Class<?>, List<RealmObject>> tables = new HashMap<>();
    private boolean inTransaction;

    public static synchronized void init(Context context) {
        initialized = true;
    }

    /** One store per process: every call sees the objects written by earlier ones. */
    public static synchronized Realm getInstance(RealmConfiguration configuration) {
        if (!initialized) {
            throw new IllegalStateException("Call Realm.init(Context) before getInstance");
        }
        // The configuration is never read, unlike Realm, where each configuration opens its own
        // file with its schema version and migration.
        if (instance == null) {
            instance = new Realm();
        }
        return instance;
    }

    public void beginTransaction() {
        if (inTransaction) {
            throw new IllegalStateException("A transaction is already open");
        }
        inTransaction = true;
    }

    public void commitTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("No transaction is open");
        }
        inTransaction = false;
    }

    /** Makes a managed object whose @PrimaryKey field holds primaryKeyValue. */
    public <E extends RealmObject> E createObject(Class<E> clazz, Object primaryKeyValue) {
        checkInTransaction();
        try {
            E object = clazz.getDeclaredConstructor().newInstance();
            RealmQuery.setPrimaryKey(object, primaryKeyValue);
            // A primary key that is already stored is added again here, whereas Realm throws on a
            // duplicate key.
            add(object);
            return object;
        } catch (ReflectiveOperationException e) {
            throw new IllegalArgumentException("Cannot create " + clazz.getName(), e);
        }
    }

    public <E extends RealmObject> E copyToRealm(E object) {
        checkInTransaction();
        // Stores the given instance itself, where Realm stores and returns a managed copy;
        // duplicate primary keys are not checked.
        if (object.realm != this) {
            add(object);
        }
        return object;
    }

    public <E extends RealmObject> RealmQuery<E> where(Class<E> clazz) {
        return new RealmQuery<>(this, clazz);
    }

    @SuppressWarnings("unchecked")
    <E extends RealmObject> List<E> table(Class<E> clazz) {
        List<RealmObject> rows = tables.get(clazz);
        return rows == null ? new ArrayList<>() : new ArrayList<>((List<E>) rows);
    }

    private void add(RealmObject object) {
        List<RealmObject> rows = tables.get(object.getClass());
        if (rows == null) {
            rows = new ArrayList<>();
            tables.put(object.getClass(), rows);
        }
        rows.add(object);
        object.realm = this;
    }

    void remove(RealmObject object) {
        checkInTransaction();
        List<RealmObject> rows = tables.get(object.getClass());
        if (rows != null) {
            rows.remove(object);
        }
        object.realm = null;
    }

    private void checkInTransaction() {
        if (!inTransaction) {
            throw new IllegalStateException("Changing Realm data can only be done from inside a transaction");
        }
    }
}
