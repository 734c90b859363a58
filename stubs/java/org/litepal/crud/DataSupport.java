// Stand-in for the ORM library's model base class: a model class is a SQLite table of the same name (made on
// first use), its own long and String fields are the columns, plus the row "id".
// Values always go in as SQL parameters.
package org.litepal.crud;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import org.litepal.LitePal;

import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

public class DataSupport {

    private transient long baseObjId;

    public static synchronized ClusterQuery order(String column) {
        return new ClusterQuery().order(column);
    }

    public static synchronized int deleteAll(Class<?> modelClass) {
        SQLiteDatabase db = tableOf(modelClass);
        return db.delete(quote(modelClass.getSimpleName()), null, null);
    }

    /** True once the object has been saved as a row (and not deleted since). */
    public boolean isSaved() {
        return baseObjId > 0;
    }

    /** Inserts the object as a new row. */
    public boolean save() {
        synchronized (DataSupport.class) {
            SQLiteDatabase db = tableOf(getClass());
            ContentValues values = new ContentValues();
            try {
                for (Field field : columns(getClass())) {
                    if (field.getType() == long.class) {
                        values.put(field.getName(), field.getLong(this));
                    } else {
                        values.put(field.getName(), (String) field.get(this));
                    }
                }
            } catch (IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
            long id = db.insert(quote(getClass().getSimpleName()), null, values);
            if (id > 0) {
                baseObjId = id;
            }
            return id > 0;
        }
    }

    /** Deletes the object's row; returns the number of rows deleted. */
    public int delete() {
        synchronized (DataSupport.class) {
            if (!isSaved()) {
                return 0;
            }
            SQLiteDatabase db = tableOf(getClass());
            int rows = db.delete(quote(getClass().getSimpleName()), "id = ?",
                    new String[]{String.valueOf(baseObjId)});
            baseObjId = 0;
            return rows;
        }
    }

    static synchronized <T> List<T> findRows(Class<T> modelClass, String orderBy, String limit) {
        SQLiteDatabase db = tableOf(modelClass);
        List<Field> fields = columns(modelClass);
        List<T> result = new ArrayList<T>();
        Cursor cursor = db.query(quote(modelClass.getSimpleName()), null, null, null, null, null, orderBy, limit);
        try {
            Constructor<T> constructor = modelClass.getDeclaredConstructor();
            constructor.setAccessible(true);
            while (cursor.moveToNext()) {
                T row = constructor.newInstance();
                for (Field field : fields) {
                    int index = cursor.getColumnIndex(field.getName());
                    field.set(row, field.getType() == long.class ? cursor.getLong(index) : cursor.getString(index));
                }
                ((DataSupport) row).baseObjId = cursor.getLong(cursor.getColumnIndex("id"));
                result.add(row);
            }
        } catch (Exception e) {
            throw new IllegalStateException("cannot read " + modelClass.getName(), e);
        } finally {
            cursor.close();
        }
        return result;
    }

    /** The database, with the model's table made if it is not there yet. */
    private static SQLiteDatabase tableOf(Class<?> modelClass) {
        SQLiteDatabase db = LitePal.getDatabase();
        String table = modelClass.getSimpleName();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(table))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field field : columns(modelClass)) {
            sql.append(", ").append(quote(field.getName()))
                    .append(field.getType() == long.class ? " INTEGER" : " TEXT");
        }
        db.execSQL(sql.append(')').toString());
        return db;
    }

    /** The stored fields: the model class's own long and String fields. */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> fields = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (field.getType() == long.class || field.getType() == String.class) {
                field.setAccessible(true);
                fields.add(field);
            }
        }
        return fields;
    }

    private static String quote(String name) {
        return "\"" + name + "\"";
    }
}
