// Stand-in for LiteOrm (com.litesuits.orm): a small ORM over Android SQLite. Entity classes are mapped
// from their annotated fields (see EntityTable); a table is created when its class is first used.
package com.litesuits.orm;

import android.database.Cursor;
import android.database.DatabaseUtils;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteStatement;
import android.util.Log;

import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.EntityTable;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Resolves each entity class to its cached EntityTable and gets the writable database through
 * open(), which creates the table once per instance and records the class in createdTables.
 * Statements are built from the table's column map with ? placeholders, which EntityTable.bind
 * fills. Inserts use INSERT OR REPLACE, and updates and deletes return the number of affected
 * rows. dropTable removes the class from createdTables, so the next call creates the table again.
 */
public class LiteOrm {

    private static final String TAG = "LiteOrm";

    private final SQLiteHelper helper;
    private final Set<Class<?>> createdTables = new HashSet<>();
    private boolean debugged;

    private LiteOrm(DataBaseConfig config) {
        helper = new SQLiteHelper(config.context, config.dbName, config.dbVersion, config.onUpdateListener);
    }

    public static LiteOrm newSingleInstance(DataBaseConfig config) {
        return new LiteOrm(config);
    }

    /**
     * When on, every statement is written to the log.
     */
    public void setDebugged(boolean debugged) {
        this.debugged = debugged;
    }

    /**
     * Inserts the entity, replacing a row with the same key or unique value. An AUTO_INCREMENT key
     * still at 0 is numbered by SQLite and written back into the entity. Returns the row id.
     */
    public long save(Object entity) {
        EntityTable table = EntityTable.get(entity.getClass());
        return insert(open(table), table, entity);
    }

    /**
     * Saves every entity in one transaction and returns how many were saved.
     */
    public <T> int save(Collection<T> entities) {
        if (entities == null || entities.isEmpty()) {
            return 0;
        }
        // The table comes from the first entity's class, so every entity in the collection is
        // written to that class's table.
        EntityTable table = EntityTable.get(entities.iterator().next().getClass());
        SQLiteDatabase db = open(table);
        db.beginTransaction();
        try {
            for (T entity : entities) {
                insert(db, table, entity);
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
        return entities.size();
    }

    public <T> ArrayList<T> query(Class<T> type) {
        return query(new QueryBuilder<>(type));
    }

    @SuppressWarnings("unchecked")
    public <T> ArrayList<T> query(QueryBuilder<T> builder) {
        EntityTable table = EntityTable.get(builder.getQueryClass());
        String sql = builder.createSql();
        log(sql);
        ArrayList<T> list = new ArrayList<>();
        Cursor cursor = open(table).rawQuery(sql, builder.getArgs());
        try {
            while (cursor.moveToNext()) {
                Object entity = table.newEntity();
                table.fill(entity, cursor);
                list.add((T) entity);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    public <T> T queryById(String id, Class<T> type) {
        return queryByKey(id, type);
    }

    public <T> T queryById(long id, Class<T> type) {
        return queryByKey(id, type);
    }

    private <T> T queryByKey(Object id, Class<T> type) {
        List<T> list = query(new QueryBuilder<>(type).whereEquals(EntityTable.get(type).keyColumn, id));
        return list.isEmpty() ? null : list.get(0);
    }

    public long queryCount(Class<?> type) {
        EntityTable table = EntityTable.get(type);
        String sql = "SELECT COUNT(*) FROM " + EntityTable.quote(table.name);
        log(sql);
        return DatabaseUtils.longForQuery(open(table), sql, null);
    }

    public int update(Object entity) {
        EntityTable table = EntityTable.get(entity.getClass());
        StringBuilder sql = new StringBuilder("UPDATE ").append(EntityTable.quote(table.name)).append(" SET ");
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Field> e : table.columns.entrySet()) {
            if (e.getValue() == table.key) {
                continue;
            }
            sql.append(values.isEmpty() ? "" : ", ").append(EntityTable.quote(e.getKey())).append("=?");
            values.add(EntityTable.columnValue(entity, e.getValue()));
        }
        sql.append(" WHERE ").append(EntityTable.quote(table.keyColumn)).append("=?");
        values.add(EntityTable.columnValue(entity, table.key));
        return executeUpdateDelete(open(table), sql.toString(), values.toArray());
    }

    /**
     * Writes the given column values into every row the where clause matches.
     */
    public int update(WhereBuilder where, ColumnsValue columnsValue, ConflictAlgorithm algorithm) {
        EntityTable table = EntityTable.get(where.getTableClass());
        StringBuilder sql = new StringBuilder("UPDATE ");
        if (algorithm != null) {
            sql.append(algorithm.getAlgorithm()).append(' ');
        }
        sql.append(EntityTable.quote(table.name)).append(" SET ");
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Object> e : columnsValue.getValues().entrySet()) {
            sql.append(values.isEmpty() ? "" : ", ").append(EntityTable.quote(e.getKey())).append("=?");
            values.add(e.getValue());
        }
        String clause = where.createWhere();
        if (clause != null) {
            sql.append(" WHERE ").append(clause);
        }
        for (String arg : where.getArgs()) {
            values.add(arg);
        }
        return executeUpdateDelete(open(table), sql.toString(), values.toArray());
    }

    public int delete(Object entity) {
        EntityTable table = EntityTable.get(entity.getClass());
        String sql = "DELETE FROM " + EntityTable.quote(table.name) + " WHERE " + EntityTable.quote(table.keyColumn) + "=?";
        return executeUpdateDelete(open(table), sql, new Object[]{EntityTable.columnValue(entity, table.key)});
    }

    public int delete(WhereBuilder where) {
        EntityTable table = EntityTable.get(where.getTableClass());
        String sql = "DELETE FROM " + EntityTable.quote(table.name);
        String clause = where.createWhere();
        if (clause != null) {
            sql += " WHERE " + clause;
        }
        return executeUpdateDelete(open(table), sql, where.getArgs());
    }

    public <T> int deleteAll(Class<T> type) {
        EntityTable table = EntityTable.get(type);
        return executeUpdateDelete(open(table), "DELETE FROM " + EntityTable.quote(table.name), new Object[0]);
    }

    /**
     * Drops the table; the next use of the class creates it again.
     */
    public boolean dropTable(Class<?> type) {
        EntityTable table = EntityTable.get(type);
        String sql = "DROP TABLE IF EXISTS " + EntityTable.quote(table.name);
        log(sql);
        synchronized (createdTables) {
            helper.getWritableDatabase().execSQL(sql);
            createdTables.remove(type);
        }
        return true;
    }

    /**
     * The writable database, with the entity's table created if this instance has not done so yet.
     */
    private SQLiteDatabase open(EntityTable table) {
        SQLiteDatabase db = helper.getWritableDatabase();
        synchronized (createdTables) {
            if (!createdTables.contains(table.type)) {
                String sql = table.createSql();
                log(sql);
                db.execSQL(sql);
                createdTables.add(table.type);
            }
        }
        return db;
    }

    private long insert(SQLiteDatabase db, EntityTable table, Object entity) {
        boolean generatedKey = table.needsGeneratedKey(entity);
        StringBuilder names = new StringBuilder();
        StringBuilder marks = new StringBuilder();
        List<Object> values = new ArrayList<>();
        for (Map.Entry<String, Field> e : table.columns.entrySet()) {
            if (generatedKey && e.getValue() == table.key) {
                continue;
            }
            names.append(values.isEmpty() ? "" : ", ").append(EntityTable.quote(e.getKey()));
            marks.append(values.isEmpty() ? "?" : ", ?");
            values.add(EntityTable.columnValue(entity, e.getValue()));
        }
        String sql = "INSERT OR REPLACE INTO " + EntityTable.quote(table.name)
                + " (" + names + ") VALUES (" + marks + ")";
        log(sql);
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < values.size(); i++) {
                EntityTable.bind(statement, i + 1, values.get(i));
            }
            long rowId = statement.executeInsert();
            // A failed insert gives -1, and then the entity's key is left at 0 or null.
            if (generatedKey && rowId != -1) {
                table.setGeneratedKey(entity, rowId);
            }
            return rowId;
        } finally {
            statement.close();
        }
    }

    private int executeUpdateDelete(SQLiteDatabase db, String sql, Object[] args) {
        log(sql);
        SQLiteStatement statement = db.compileStatement(sql);
        try {
            for (int i = 0; i < args.length; i++) {
                EntityTable.bind(statement, i + 1, args[i]);
            }
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    private void log(String sql) {
        if (debugged) {
            Log.d(TAG, sql);
        }
    }
}
