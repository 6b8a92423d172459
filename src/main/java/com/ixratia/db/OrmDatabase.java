/*
 * Wraps one LiteOrm instance over the orm_list.db SQLite file as a lazily created process-wide
 * singleton, with save, query, count, update and delete helpers for OrmEntity subclasses. Each
 * helper builds a LiteOrm QueryBuilder or WhereBuilder from the column names and values it is
 * given and passes it straight to the shared LiteOrm. Most helpers are synchronized on the
 * singleton, so calls from different threads run one at a time. Schema upgrades arrive through
 * onUpdate, which the constructor registers as the config's update listener.
 */
package com.ixratia.db;

import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;

import com.ixratia.boss.module.common.log.SlsLogger;
import com.ixratia.boss.utils.AndroidUtils;
import com.ixratia.boss.utils.StringUtils;
import com.litesuits.orm.LiteOrm;
import com.litesuits.orm.db.DataBaseConfig;
import com.litesuits.orm.db.assit.QueryBuilder;
import com.litesuits.orm.db.assit.SQLiteHelper;
import com.litesuits.orm.db.assit.WhereBuilder;
import com.litesuits.orm.db.model.ColumnsValue;
import com.litesuits.orm.db.model.ConflictAlgorithm;

import java.util.HashMap;
import java.util.List;

public class OrmDatabase implements SQLiteHelper.OnUpdateListener {


    /**
     * Schema version handed to LiteOrm; the steps in onUpdate are keyed by the version a database
     * is upgraded from.
     */
    private static final int dbVersion = 1;
    private static final String dbTag = "KrOrm";

    private static OrmDatabase instance;
    private final LiteOrm liteOrm;

    /**
     * Double-checked lazy creation: the unlocked null test skips the lock once the instance
     * exists, and the second test inside the lock keeps two racing threads from both constructing
     * it.
     */
    public static OrmDatabase getInstance() {
        if (instance == null) {
            synchronized (OrmDatabase.class) {
                if (instance == null) {
                    instance = new OrmDatabase();
                }
            }
        }
        return instance;
    }

    /**
     * The listener is set on the config before LiteOrm is built, so the config LiteOrm receives
     * already carries it.
     */
    private OrmDatabase() {
        DataBaseConfig config = new DataBaseConfig(AndroidUtils.getContext());
        config.dbName = "orm_list.db";
        config.dbVersion = OrmDatabase.dbVersion;
        config.onUpdateListener = this;
        liteOrm = LiteOrm.newSingleInstance(config);
        liteOrm.setDebugged(false);
    }

    @Override
    public void onUpdate(SQLiteDatabase db, int oldVersion, int newVersion) {
        // Applies one step per version, from oldVersion up to newVersion minus one, so a database
        // several versions behind runs every step in between in order; e.g. 1 to 2 runs case 1
        // once and drops the Feed table. Versions with no case do nothing.
        while (oldVersion < newVersion) {
            switch (oldVersion) {
                case 1:
                    db.execSQL("DROP TABLE IF EXISTS Feed");
                    break;
            }
            oldVersion++;
        }
    }

    public LiteOrm liteOrm() {
        return liteOrm;
    }

    /**
     * Null entities are ignored rather than passed to LiteOrm.
     */
    public synchronized <T extends OrmEntity> void save(T orm) {
        if (orm == null) {
            return;
        }
        liteOrm.save(orm);
    }

    /**
     * Skipped when StringUtils.isEmpty reports the list empty; the saved-row count LiteOrm returns
     * is discarded through ignore.
     */
    public <T extends OrmEntity> void save(List<T> items) {
        if (StringUtils.isEmpty(items)) {
            return;
        }
        ignore(liteOrm.save(items));
    }

    /**
     * Removes every row of the class's table. Of these helpers, only this one catches
     * SQLiteException: it prints the trace and logs the class and message, so a failed delete does
     * not reach the caller.
     */
    public synchronized <T extends OrmEntity> void delete(Class<T> tClass) {
        if (tClass == null) {
            return;
        }
        try {
            liteOrm.deleteAll(tClass);
        } catch (SQLiteException e) {
            e.printStackTrace();
            SlsLogger.log("数据库删除操作异常，class："
                    + tClass + "  errorMsg:：" + e.getMessage());
        }
    }

    public synchronized <T extends OrmEntity> void dropTable(Class<T> tClass) {
        if (tClass == null) {
            return;
        }
        liteOrm.dropTable(tClass);
    }

    /**
     * Returns null, not an empty list, for a null class; otherwise every row mapped to entities.
     */
    public synchronized <T extends OrmEntity> List<T> queryAll(Class<T> tClass) {
        if (tClass == null) {
            return null;
        }
        return liteOrm.query(tClass);
    }

    /**
     * Loads all rows but fills only the listed columns; unlike the other queryAll, T need not
     * extend OrmEntity.
     */
    public synchronized <T> List<T> queryAll(Class<T> tClass, String[] names){
        if (tClass == null) {
            return null;
        }
        return liteOrm.query(new QueryBuilder<>(tClass).columns(names));
    }

    /**
     * A null class counts as 0 rather than reaching LiteOrm.
     */
    public synchronized <T extends OrmEntity> long count(Class<T> tClass) {
        if (tClass == null) {
            return 0L;
        }
        return liteOrm.queryCount(tClass);
    }

    public synchronized <T extends OrmEntity> List<T> getQueryByWhere(Class<T> tClass, String key, String value) {
        return liteOrm.query(new QueryBuilder<>(tClass).whereEquals(key, value));
    }


    /**
     * 查询数据
     *
     * @param key   查询的key
     * @param value 具体的值
     * @param <T>   泛型
     * @return 行的记录
     */
    public synchronized <T extends OrmEntity> T getQueryByValue(Class<T> tClass, String key, Object value) {

        // Only the first matching row is returned, in whatever order the query yields; with no
        // match the result is null.
        List<T> Ts = liteOrm.query(new QueryBuilder<>(tClass).whereEquals(key, value));
        if (Ts != null && Ts.size() > 0) {
            return Ts.get(0);
        }
        return null;
    }

    public synchronized <T extends OrmEntity> List<T> getQueryAnyUwant(Class<T> tClass, String[] names) {
        return liteOrm.query(new QueryBuilder<>(tClass).columns(names));
    }

    /**
     * 查询全部记录，按col 列的降序来排列
     */
    public synchronized <T extends OrmEntity> List<T> getQueryByWhereValueGroup(Class<T> tClass, String col) {
        // No WHERE or GROUP BY clause is added; the query consists of the descending ordering
        // alone.
        return liteOrm.query(new QueryBuilder<>(tClass).appendOrderDescBy(col));
    }

    public synchronized <T extends OrmEntity> void deleteWhere(Class<T> tClass, String key, Object value) {
        liteOrm.delete(WhereBuilder.create(tClass).equals(key, value));
    }

    /**
     * Deletes rows whose colName matches any of colValues, e.g. deleteIn(X.class, "id", 1, 2)
     * removes rows with id 1 or 2.
     */
    public synchronized <T> void deleteIn(Class<T> tClass, String colName, Object... colValues) {
        liteOrm.delete(WhereBuilder.create(tClass).in(colName, colValues));
    }

    public synchronized <T extends OrmEntity> T getQueryById(Class<T> tClass, String tid) {
        return liteOrm.queryById(tid, tClass);
    }

    public synchronized <T extends OrmEntity> T getQueryById(Class<T> tClass, long tid) {
        return liteOrm.queryById(tid, tClass);
    }

    /**
     * Same IN delete as deleteIn, but T must extend OrmEntity and the values arrive as an array.
     */
    public synchronized <T extends OrmEntity> void deleteWhere(Class<T> tClass, String key, Object[] values) {
        liteOrm.delete(WhereBuilder.create(tClass).in(key, values));
    }

    public synchronized <T extends OrmEntity> void delete(T entity) {
        liteOrm.delete(entity);
    }

    /**
     * Updates a single column on rows where keyWhere equals valueWhere: keyWhere is spliced into
     * the clause as "keyWhere=?" and valueWhere is bound to the placeholder. E.g. updata(X.class,
     * "id", "7", "read", true) sets read to true on rows with id 7. ConflictAlgorithm.Fail is
     * passed for constraint conflicts.
     */
    public synchronized <T extends OrmEntity> void updata(Class<T> tClass, String keyWhere, String valueWhere, String key, Object value) {
        HashMap<String, Object> map = new HashMap<>();
        map.put(key, value);
        liteOrm.update(WhereBuilder.create(tClass).where(keyWhere + "=?", valueWhere), new ColumnsValue(map), ConflictAlgorithm.Fail);
    }

    public synchronized <T extends OrmEntity> void updata(T entity) {
        liteOrm.update(entity);
    }

    /**
     * Receives and discards the row count from the bulk save.
     */
    private static void ignore(int i) {
    }
}
