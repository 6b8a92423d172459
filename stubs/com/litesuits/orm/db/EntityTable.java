// Part of the LiteOrm stand-in (com.litesuits.orm): how one entity class maps to a table, read from
// its annotated fields by reflection.
package com.litesuits.orm.db;

import android.database.Cursor;
import android.database.sqlite.SQLiteStatement;

import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.annotation.Unique;
import com.litesuits.orm.db.enums.AssignType;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.lang.reflect.Constructor;
import java.lang.reflect.Field;
import java.lang.reflect.Modifier;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.Map;

public final class EntityTable {

    private static final Map<Class<?>, EntityTable> tables = new HashMap<>();

    public final Class<?> type;
    public final String name;
    public final Field key;
    public final String keyColumn;
    public final AssignType assignType;
    /**
     * Column name to field, the key included. Static and transient fields, and fields of a type
     * that is neither a basic value nor Serializable, are not stored.
     */
    public final LinkedHashMap<String, Field> columns = new LinkedHashMap<>();

    private EntityTable(Class<?> type) {
        this.type = type;
        Table table = type.getAnnotation(Table.class);
        name = table != null ? table.value() : type.getSimpleName();
        Field keyField = null;
        String keyName = null;
        AssignType assign = null;
        // Subclass fields first, so a subclass column wins over a superclass one of the same name.
        for (Class<?> c = type; c != null && c != Object.class; c = c.getSuperclass()) {
            for (Field f : c.getDeclaredFields()) {
                int mod = f.getModifiers();
                if (Modifier.isStatic(mod) || Modifier.isTransient(mod) || f.isSynthetic()
                        || sqlType(f.getType()) == null) {
                    continue;
                }
                Column column = f.getAnnotation(Column.class);
                String columnName = column != null ? column.value() : f.getName();
                if (columns.containsKey(columnName)) {
                    continue;
                }
                f.setAccessible(true);
                columns.put(columnName, f);
                PrimaryKey pk = f.getAnnotation(PrimaryKey.class);
                if (pk != null && keyField == null) {
                    keyField = f;
                    keyName = columnName;
                    assign = pk.value();
                }
            }
        }
        if (keyField == null) {
            throw new IllegalStateException("no @PrimaryKey field in " + type.getName());
        }
        key = keyField;
        keyColumn = keyName;
        assignType = assign;
    }

    public static synchronized EntityTable get(Class<?> type) {
        EntityTable table = tables.get(type);
        if (table == null) {
            table = new EntityTable(type);
            tables.put(type, table);
        }
        return table;
    }

    public static String quote(String identifier) {
        return "\"" + identifier + "\"";
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("CREATE TABLE IF NOT EXISTS ").append(quote(name)).append(" (");
        boolean first = true;
        for (Map.Entry<String, Field> e : columns.entrySet()) {
            if (!first) {
                sb.append(", ");
            }
            first = false;
            Field f = e.getValue();
            sb.append(quote(e.getKey())).append(' ').append(sqlType(f.getType()));
            if (f == key) {
                sb.append(" PRIMARY KEY");
                if (assignType == AssignType.AUTO_INCREMENT) {
                    sb.append(" AUTOINCREMENT");
                }
            } else if (f.getAnnotation(Unique.class) != null) {
                sb.append(" UNIQUE");
            }
        }
        return sb.append(')').toString();
    }

    /**
     * True when SQLite is to number this entity's row: an AUTO_INCREMENT key still holding 0 or null.
     */
    public boolean needsGeneratedKey(Object entity) {
        if (assignType != AssignType.AUTO_INCREMENT) {
            return false;
        }
        Object value = get(entity, key);
        // For example, a long key of 0 or an Integer key of null lets SQLite number the row, while
        // a key of 5 is inserted as it is.
        return value == null || ((Number) value).longValue() == 0;
    }

    public void setGeneratedKey(Object entity, long rowId) {
        try {
            Class<?> t = key.getType();
            if (t == int.class || t == Integer.class) {
                // An int key receives the row id cast to int.
                key.set(entity, (int) rowId);
            } else {
                key.set(entity, rowId);
            }
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    public static Object get(Object entity, Field f) {
        try {
            return f.get(entity);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * The field's value as SQLite stores it.
     */
    public static Object columnValue(Object entity, Field f) {
        return toSqlValue(get(entity, f));
    }

    public static Object toSqlValue(Object value) {
        if (value == null || value instanceof Number || value instanceof String || value instanceof byte[]) {
            return value;
        }
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        if (value instanceof Character) {
            return value.toString();
        }
        try {
            ByteArrayOutputStream bytes = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(bytes);
            out.writeObject(value);
            out.close();
            return bytes.toByteArray();
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * A where argument as text; booleans become 1 and 0 as they are stored.
     */
    public static String toArg(Object value) {
        Object v = toSqlValue(value);
        return v == null ? null : String.valueOf(v);
    }

    public static void bind(SQLiteStatement statement, int index, Object value) {
        Object v = toSqlValue(value);
        if (v == null) {
            statement.bindNull(index);
        } else if (v instanceof Float || v instanceof Double) {
            statement.bindDouble(index, ((Number) v).doubleValue());
        } else if (v instanceof Number) {
            statement.bindLong(index, ((Number) v).longValue());
        } else if (v instanceof byte[]) {
            statement.bindBlob(index, (byte[]) v);
        } else {
            statement.bindString(index, (String) v);
        }
    }

    public Object newEntity() {
        try {
            Constructor<?> constructor;
            try {
                constructor = type.getDeclaredConstructor();
                constructor.setAccessible(true);
                return constructor.newInstance();
            } catch (NoSuchMethodException e) {
                // No no-argument constructor: the first one is called with zeros and nulls, and the
                // columns are filled in afterwards.
                constructor = type.getDeclaredConstructors()[0];
                constructor.setAccessible(true);
                Class<?>[] params = constructor.getParameterTypes();
                Object[] args = new Object[params.length];
                for (int i = 0; i < params.length; i++) {
                    args[i] = defaultValue(params[i]);
                }
                return constructor.newInstance(args);
            }
        } catch (ReflectiveOperationException e) {
            throw new RuntimeException(e);
        }
    }

    /**
     * Sets every field whose column is in the cursor's current row.
     */
    public void fill(Object entity, Cursor cursor) {
        for (int i = 0; i < cursor.getColumnCount(); i++) {
            Field f = columns.get(cursor.getColumnName(i));
            if (f == null) {
                continue;
            }
            Class<?> t = f.getType();
            if (cursor.isNull(i)) {
                // A NULL column leaves a primitive field at the value the new entity already
                // holds.
                if (!t.isPrimitive()) {
                    set(entity, f, null);
                }
                continue;
            }
            Object value;
            if (t == int.class || t == Integer.class) {
                value = cursor.getInt(i);
            } else if (t == long.class || t == Long.class) {
                value = cursor.getLong(i);
            } else if (t == short.class || t == Short.class) {
                value = cursor.getShort(i);
            } else if (t == byte.class || t == Byte.class) {
                value = (byte) cursor.getInt(i);
            } else if (t == boolean.class || t == Boolean.class) {
                value = cursor.getInt(i) != 0;
            } else if (t == float.class || t == Float.class) {
                value = cursor.getFloat(i);
            } else if (t == double.class || t == Double.class) {
                value = cursor.getDouble(i);
            } else if (t == char.class || t == Character.class) {
                String s = cursor.getString(i);
                // An empty text column gives the char '\0'.
                value = s.isEmpty() ? '\0' : s.charAt(0);
            } else if (t == String.class) {
                value = cursor.getString(i);
            } else if (t == byte[].class) {
                value = cursor.getBlob(i);
            } else {
                value = deserialize(cursor.getBlob(i));
            }
            set(entity, f, value);
        }
    }

    private static void set(Object entity, Field f, Object value) {
        try {
            f.set(entity, value);
        } catch (IllegalAccessException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object deserialize(byte[] bytes) {
        try {
            ObjectInputStream in = new ObjectInputStream(new ByteArrayInputStream(bytes));
            try {
                return in.readObject();
            } finally {
                in.close();
            }
        } catch (IOException | ClassNotFoundException e) {
            throw new RuntimeException(e);
        }
    }

    private static Object defaultValue(Class<?> t) {
        if (!t.isPrimitive()) {
            return null;
        }
        if (t == boolean.class) {
            return false;
        }
        if (t == char.class) {
            return '\0';
        }
        if (t == long.class) {
            return 0L;
        }
        if (t == float.class) {
            return 0f;
        }
        if (t == double.class) {
            return 0d;
        }
        if (t == short.class) {
            return (short) 0;
        }
        if (t == byte.class) {
            return (byte) 0;
        }
        return 0;
    }

    /**
     * The SQLite column type for a field type, or null when the field is not stored.
     */
    private static String sqlType(Class<?> t) {
        if (t == int.class || t == Integer.class || t == long.class || t == Long.class
                || t == short.class || t == Short.class || t == byte.class || t == Byte.class
                || t == boolean.class || t == Boolean.class) {
            return "INTEGER";
        }
        if (t == float.class || t == Float.class || t == double.class || t == Double.class) {
            return "REAL";
        }
        if (t == String.class || t == char.class || t == Character.class) {
            return "TEXT";
        }
        if (t == byte[].class || Serializable.class.isAssignableFrom(t)) {
            return "BLOB";
        }
        return null;
    }
}
