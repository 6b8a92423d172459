// Stand-in for LiteOrm's AssignType (com.litesuits.orm): who gives a primary key its value.
package com.litesuits.orm.db.enums;

public enum AssignType {
    /**
     * The caller sets the key before saving.
     */
    BY_MYSELF,
    /**
     * SQLite numbers the row; a key field holding 0 is left out of the insert and set afterwards.
     */
    AUTO_INCREMENT
}
