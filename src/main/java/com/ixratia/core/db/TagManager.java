package com.ixratia.core.db;

import com.ixratia.boss.entity.HotTags;
import com.ixratia.db.OrmDatabase;

/**
 * The tags the reader follows, kept in the app's ORM database: one HotTags row per tag id, its
 * is_favorite the follow state last answered by the server.
 */
public class TagManager {
    private static final TagManager instance = new TagManager();

    public static TagManager getInstance() {
        return instance;
    }

    public void saveTag(int id, boolean followed) {
        HotTags tag = new HotTags();
        tag.id = id;
        tag.is_favorite = followed;
        // id is the table's unique column: saving replaces the tag's earlier row
        OrmDatabase.getInstance().liteOrm().save(tag);
    }
}
