/*
 * Stand-in for Realm's RealmQuery (io.realm): filters the in-memory objects of one class by field
 * values. See Realm.
 */
package io.realm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;
import java.util.Objects;

import io.realm.annotations.PrimaryKey;

public class RealmQuery<E extends RealmObject> {

    private final Realm realm;
    private final Class<E> clazz;
    private final List<String> fields = new ArrayList<>();
    private final List<Object> values = new ArrayList<>();

    RealmQuery(Realm realm, Class<E> clazz) {
        this.realm = realm;
        this.clazz = clazz;
    }

    /**
     * A field that is not a String is accepted and simply never matches, where Realm throws on the
     * type mismatch.
     */
    public RealmQuery<E> equalTo(String fieldName, String value) {
        field(clazz, fieldName);
        fields.add(fieldName);
        values.add(value);
        return this;
    }

    public RealmResults<E> findAll() {
        // A snapshot taken at this call, whereas Realm's results update live as the stored data
        // changes.
        RealmResults<E> results = new RealmResults<>();
        for (E row : realm.table(clazz)) {
            if (matches(row)) {
                results.add(row);
            }
        }
        return results;
    }

    public E findFirst() {
        RealmResults<E> results = findAll();
        return results.isEmpty() ? null : results.get(0);
    }

    private boolean matches(E row) {
        for (int i = 0; i < fields.size(); i++) {
            if (!Objects.equals(read(row, fields.get(i)), values.get(i))) {
                return false;
            }
        }
        return true;
    }

    private static Object read(Object row, String name) {
        try {
            return field(row.getClass(), name).get(row);
        } catch (IllegalAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    static void setPrimaryKey(Object row, Object value) throws IllegalAccessException {
        for (Class<?> c = row.getClass(); c != RealmObject.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (f.isAnnotationPresent(PrimaryKey.class)) {
                    f.setAccessible(true);
                    f.set(row, value);
                    return;
                }
            }
        }
        throw new IllegalArgumentException(row.getClass().getName() + " has no @PrimaryKey field");
    }

    private static Field field(Class<?> c, String name) {
        for (Class<?> k = c; k != null && k != RealmObject.class; k = k.getSuperclass()) {
            try {
                Field f = k.getDeclaredField(name);
                f.setAccessible(true);
                return f;
            } catch (NoSuchFieldException ignored) {
            }
        }
        throw new IllegalArgumentException("Invalid field name: '" + name + "' in " + c.getName());
    }
}
