// Stand-in for LiteOrm's WhereBuilder (com.litesuits.orm): a WHERE clause with its arguments for one
// entity class. Conditions added one after another are joined with AND.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.EntityTable;

import java.util.ArrayList;
import java.util.List;

public class WhereBuilder {

    private final Class<?> tableClass;
    private final StringBuilder where = new StringBuilder();
    private final List<String> args = new ArrayList<>();

    public WhereBuilder(Class<?> tableClass) {
        this.tableClass = tableClass;
    }

    public static WhereBuilder create(Class<?> tableClass) {
        return new WhereBuilder(tableClass);
    }

    /**
     * A clause written by the caller, e.g. "keyword=?", with one argument per '?'.
     */
    public WhereBuilder where(String clause, Object... whereArgs) {
        append(clause);
        if (whereArgs != null) {
            for (Object arg : whereArgs) {
                args.add(EntityTable.toArg(arg));
            }
        }
        return this;
    }

    public WhereBuilder equals(String column, Object value) {
        return where(EntityTable.quote(column) + "=?", value);
    }

    public WhereBuilder in(String column, Object... values) {
        StringBuilder marks = new StringBuilder();
        for (int i = 0; i < values.length; i++) {
            marks.append(i == 0 ? "?" : ",?");
        }
        return where(EntityTable.quote(column) + " IN (" + marks + ")", values);
    }

    private void append(String clause) {
        if (where.length() > 0) {
            where.append(" AND ");
        }
        where.append('(').append(clause).append(')');
    }

    public Class<?> getTableClass() {
        return tableClass;
    }

    /**
     * The clause without the WHERE keyword, or null when no condition was added.
     */
    public String createWhere() {
        return where.length() == 0 ? null : where.toString();
    }

    public String[] getArgs() {
        return args.toArray(new String[0]);
    }
}
