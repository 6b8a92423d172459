// Stand-in for LiteOrm's DataBaseConfig (com.litesuits.orm): which database file LiteOrm opens.
package com.litesuits.orm.db;

import android.content.Context;

import com.litesuits.orm.db.assit.SQLiteHelper;

public class DataBaseConfig {

    public Context context;
    public String dbName = "liteorm.db";
    public int dbVersion = 1;
    public SQLiteHelper.OnUpdateListener onUpdateListener;

    public DataBaseConfig(Context context) {
        this.context = context.getApplicationContext();
    }
}
