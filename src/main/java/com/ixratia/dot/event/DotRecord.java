/*
 * Persists tracking events as rows of the DotInfo table, one JSON string per row with an
 * auto-increment id, so DotReporter can queue them locally and upload them in batches. Reads and
 * writes go through the OrmDatabase singleton. When a read or a save fails with SQLiteException,
 * the whole table is cleared and the error is not passed on.
 */
package com.ixratia.dot.event;

import android.database.sqlite.SQLiteException;

import com.ixratia.boss.utils.StringUtils;
import com.ixratia.db.OrmDatabase;
import com.ixratia.db.OrmEntity;
import com.litesuits.orm.db.annotation.Column;
import com.litesuits.orm.db.annotation.PrimaryKey;
import com.litesuits.orm.db.annotation.Table;
import com.litesuits.orm.db.enums.AssignType;

import java.util.List;

@Table("DotInfo")
public class DotRecord extends OrmEntity {

    @Column("_id")
    @PrimaryKey(AssignType.AUTO_INCREMENT)
    public int rowId;

    @Column("info")
    public String info;

    public static DotRecord build(String info) {
        DotRecord record = new DotRecord();
        record.info = info;
        return record;
    }

    /**
     * Returns null, not an empty list, when the query fails, because the catch clears the table
     * and leaves records unset.
     */
    public static List<DotRecord> queryAll() {
        List<DotRecord> records = null;
        try {
            records = OrmDatabase.getInstance().queryAll(DotRecord.class);
        } catch (SQLiteException e) {
            delete();
        }
        return records;
    }

    /**
     * Records with null or empty info are dropped without touching the database.
     */
    public static void save(DotRecord record) {
        try {
            if (StringUtils.isEmpty(record.info)) {
                return;
            }
            OrmDatabase.getInstance().save(record);
        } catch (SQLiteException e) {
            delete();
        }
    }

    /**
     * Yields 0 after a failed count, so a caller comparing against a threshold sees an empty
     * queue.
     */
    public static long queryCount(){
        long count=0;
        try {
            count = OrmDatabase.getInstance().count(DotRecord.class);
        } catch (SQLiteException e) {
            delete();
        }
        return count;
    }

    public static void delete() {
        OrmDatabase.getInstance().delete(DotRecord.class);
    }

    /**
     * Removes only the rows whose _id is in ids, leaving rows added after those ids were read.
     */
    public static void delete(Object[] ids) {
        OrmDatabase.getInstance().deleteIn(DotRecord.class,"_id",ids);
    }
}
