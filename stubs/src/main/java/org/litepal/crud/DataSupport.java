/*
 * Stand-in for LitePal's DataSupport, a small replacement over Android's SQLite. A model's table
 * is its class name in lower case; its columns are its own non-static fields of type int, long,
 * double, float, boolean or String, and its int or long field id is the primary key. Tables are
 * created on first use. Conditions are LitePal-style: the first is a where clause with ?
 * placeholders, the rest are its arguments.
 */
package org.litepal.crud;

import android.content.Context;
import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;
import android.database.sqlite.SQLiteStatement;

import org.litepal.LitePalApplication;
import org.litepal.exceptions.DataSupportException;

import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public abstract class DataSupport {
    private static final List<Class<?>> COLUMN_TYPES = Arrays.<Class<?>>asList(
            int.class, long.class, double.class, float.class, boolean.class, String.class);

    private static SQLiteOpenHelper helper;
    private static Context helperContext;

    /**
     * Inserts this model as a new row and sets its id.
     */
    public boolean save() {
        List<Field> columns = columns(getClass());
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        for (Field column : columns) {
            names.append(names.length() > 0 ? ", " : "").append(column.getName());
            marks.append(marks.length() > 0 ? ", ?" : "?");
        }
        long rowId = write("INSERT INTO " + table(getClass()) + " (" + names + ") VALUES (" + marks + ")", columns, -1);
        try {
            Field id = idField(getClass());
            if (id.getType() == int.class) {
                id.setInt(this, (int) rowId);
            } else {
                id.setLong(this, rowId);
            }
        } catch (ReflectiveOperationException e) {
            throw new DataSupportException(e.toString());
        }
        return true;
    }

    /**
     * Overwrites every column of the row with this id; returns the number of rows changed.
     */
    public int update(long id) {
        List<Field> columns = columns(getClass());
        StringBuilder sets = new StringBuilder();
        for (Field column : columns) {
            sets.append(sets.length() > 0 ? ", " : "").append(column.getName()).append(" = ?");
        }
        return (int) write("UPDATE " + table(getClass()) + " SET " + sets + " WHERE id = ?", columns, id);
    }

    public static ClusterQuery where(String... conditions) {
        return new ClusterQuery(conditions);
    }

    /**
     * All rows in id order, or only the rows with the given ids.
     */
    public static <T> List<T> findAll(Class<T> modelClass, long... ids) {
        if (ids.length == 0) {
            return query(modelClass, new String[0]);
        }
        String[] conditions = new String[ids.length + 1];
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < ids.length; i++) {
            marks.append(i > 0 ? ", ?" : "?");
            conditions[i + 1] = String.valueOf(ids[i]);
        }
        conditions[0] = "id IN (" + marks + ")";
        return query(modelClass, conditions);
    }

    /**
     * Deletes the matching rows, or all rows without conditions; returns how many went.
     */
    public static int deleteAll(Class<?> modelClass, String... conditions) {
        return open(modelClass).delete(table(modelClass), whereClause(conditions), whereArgs(conditions));
    }

    static <T> List<T> query(Class<T> modelClass, String[] conditions) {
        Cursor cursor = open(modelClass).query(table(modelClass), null, whereClause(conditions),
                whereArgs(conditions), null, null, "id");
        List<T> rows = new ArrayList<T>();
        try {
            List<Field> columns = columns(modelClass);
            columns.add(idField(modelClass));
            while (cursor.moveToNext()) {
                T row = modelClass.getDeclaredConstructor().newInstance();
                for (Field column : columns) {
                    read(cursor, column, row);
                }
                rows.add(row);
            }
        } catch (ReflectiveOperationException e) {
            throw new DataSupportException(e.toString());
        } finally {
            cursor.close();
        }
        return rows;
    }

    /**
     * Runs an insert (id -1, returns the new row id) or an update of the row with this id
     * (returns the rows changed), with this model's column values bound in order.
     */
    private long write(String sql, List<Field> columns, long id) {
        SQLiteStatement statement = open(getClass()).compileStatement(sql);
        try {
            for (int i = 0; i < columns.size(); i++) {
                DatabaseUtils.bindObjectToProgram(statement, i + 1, columns.get(i).get(this));
            }
            if (id == -1) {
                return statement.executeInsert();
            }
            statement.bindLong(columns.size() + 1, id);
            return statement.executeUpdateDelete();
        } catch (SQLException | IllegalAccessException e) {
            throw new DataSupportException(e.toString());
        } finally {
            statement.close();
        }
    }

    private static void read(Cursor cursor, Field column, Object row) throws IllegalAccessException {
        int index = cursor.getColumnIndexOrThrow(column.getName());
        Class<?> type = column.getType();
        if (type == int.class) {
            column.setInt(row, cursor.getInt(index));
        } else if (type == long.class) {
            column.setLong(row, cursor.getLong(index));
        } else if (type == double.class) {
            column.setDouble(row, cursor.getDouble(index));
        } else if (type == float.class) {
            column.setFloat(row, cursor.getFloat(index));
        } else if (type == boolean.class) {
            column.setBoolean(row, cursor.getInt(index) != 0);
        } else {
            column.set(row, cursor.getString(index));
        }
    }

    /**
     * Opens the database, making a new helper when the application context has changed, and
     * creates the model's table if it is missing.
     */
    private static synchronized SQLiteDatabase open(Class<?> modelClass) {
        Context context = LitePalApplication.getContext();
        if (helper == null || helperContext != context) {
            helperContext = context;
            helper = new SQLiteOpenHelper(context, "litepal.db", null, 1) {
                @Override
                public void onCreate(SQLiteDatabase db) {
                }

                @Override
                public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
                }
            };
        }
        SQLiteDatabase db = helper.getWritableDatabase();
        StringBuilder sql = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(table(modelClass))
                .append(" (id INTEGER PRIMARY KEY AUTOINCREMENT");
        for (Field column : columns(modelClass)) {
            Class<?> type = column.getType();
            sql.append(", ").append(column.getName()).append(type == String.class ? " TEXT"
                    : type == double.class || type == float.class ? " REAL" : " INTEGER");
        }
        db.execSQL(sql.append(")").toString());
        return db;
    }

    private static String table(Class<?> modelClass) {
        return modelClass.getSimpleName().toLowerCase();
    }

    /**
     * The model's column fields, id left out.
     */
    private static List<Field> columns(Class<?> modelClass) {
        List<Field> columns = new ArrayList<Field>();
        for (Field field : modelClass.getDeclaredFields()) {
            if (!Modifier.isStatic(field.getModifiers()) && COLUMN_TYPES.contains(field.getType())
                    && !field.getName().equals("id")) {
                field.setAccessible(true);
                columns.add(field);
            }
        }
        return columns;
    }

    private static Field idField(Class<?> modelClass) throws NoSuchFieldException {
        Field id = modelClass.getDeclaredField("id");
        id.setAccessible(true);
        return id;
    }

    private static String whereClause(String[] conditions) {
        return conditions.length > 0 ? conditions[0] : null;
    }

    private static String[] whereArgs(String[] conditions) {
        return conditions.length > 1 ? Arrays.copyOfRange(conditions, 1, conditions.length) : null;
    }
}
