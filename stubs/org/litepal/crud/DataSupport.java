// Stand-in for LitePal (org.litepal.android:core:2.0.0), not served by Maven Central: the two static calls
// the app's LitePalUtils makes, done on SQLite. Rows live in the app's "litepal.db", one table per class
// (its simple name, lower case), one column per field; a missing table reads as empty.
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Unlike LitePal's DataSupport, whose subclasses gain save, update and delete methods, this class
 * offers only these two static calls, so a model cannot save itself here.
 */
public class DataSupport {
    private static final String DATABASE = "litepal.db";

    public static <T> List<T> findAll(Class<T> modelClass) {
        List<T> result = new ArrayList<>();
        SQLiteDatabase db = database();
        if (db == null || !tableExists(db, table(modelClass))) return result;
        try (Cursor cursor = db.query("\"" + table(modelClass) + "\"", null, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                T item = modelClass.getDeclaredConstructor().newInstance();
                for (Field field : fields(modelClass)) {
                    int index = cursor.getColumnIndex(field.getName().toLowerCase());
                    if (index < 0 || cursor.isNull(index)) continue;
                    read(cursor, index, field, item);
                }
                result.add(item);
            }
        } catch (ReflectiveOperationException e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        }
        return result;
    }

    /** conditions: a WHERE clause with ? placeholders, then its values, as in LitePal. */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        SQLiteDatabase db = database();
        if (db == null || !tableExists(db, table(modelClass))) return 0;
        String where = conditions != null && conditions.length > 0 ? conditions[0] : null;
        String[] args = conditions != null && conditions.length > 1
                ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
        return db.delete("\"" + table(modelClass) + "\"", where, args);
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    private static List<Field> fields(Class<?> modelClass) {
        List<Field> fields = new ArrayList<>();
        for (Class<?> c = modelClass; c != null && c != Object.class && c != DataSupport.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                if (Modifier.isStatic(f.getModifiers()) || Modifier.isTransient(f.getModifiers())) continue;
                f.setAccessible(true);
                fields.add(f);
            }
        }
        return fields;
    }

    /**
     * Only String, int, long, double, float and boolean fields, boxed or not, are filled here; a
     * short, char or Date field keeps its default, while LitePal also reads those types.
     */
    private static void read(Cursor cursor, int index, Field field, Object item) throws IllegalAccessException {
        Class<?> type = field.getType();
        if (type == String.class) field.set(item, cursor.getString(index));
        else if (type == int.class || type == Integer.class) field.set(item, cursor.getInt(index));
        else if (type == long.class || type == Long.class) field.set(item, cursor.getLong(index));
        else if (type == double.class || type == Double.class) field.set(item, cursor.getDouble(index));
        else if (type == float.class || type == Float.class) field.set(item, cursor.getFloat(index));
        else if (type == boolean.class || type == Boolean.class) field.set(item, cursor.getInt(index) != 0);
    }

    private static boolean tableExists(SQLiteDatabase db, String table) {
        try (Cursor c = db.rawQuery("SELECT 1 FROM sqlite_master WHERE type = 'table' AND name = ?", new String[]{table})) {
            return c.moveToFirst();
        }
    }

    private static SQLiteDatabase database() {
        try {
            Context context = (Context) Class.forName("android.app.ActivityThread")
                    .getMethod("currentApplication").invoke(null);
            return context == null ? null : context.openOrCreateDatabase(DATABASE, Context.MODE_PRIVATE, null);
        } catch (ReflectiveOperationException e) {
            return null;
        }
    }
}
