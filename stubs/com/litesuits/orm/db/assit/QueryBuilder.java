// Stand-in for LiteOrm's QueryBuilder (com.litesuits.orm): a SELECT over one entity class with the
// columns, conditions and order the caller sets.
package com.litesuits.orm.db.assit;

import com.litesuits.orm.db.EntityTable;

import java.util.ArrayList;
import java.util.List;

public class QueryBuilder<T> {

    private final Class<T> queryClass;
    private final WhereBuilder where;
    private String[] columns;
    private final List<String> orders = new ArrayList<>();

    public QueryBuilder(Class<T> queryClass) {
        this.queryClass = queryClass;
        this.where = new WhereBuilder(queryClass);
    }

    /**
     * Only these columns are read; the other fields keep what the entity's constructor gave them.
     */
    public QueryBuilder<T> columns(String[] columns) {
        this.columns = columns;
        return this;
    }

    public QueryBuilder<T> whereEquals(String column, Object value) {
        where.equals(column, value);
        return this;
    }

    public QueryBuilder<T> appendOrderDescBy(String column) {
        orders.add(EntityTable.quote(column) + " DESC");
        return this;
    }

    public Class<T> getQueryClass() {
        return queryClass;
    }

    public String createSql() {
        StringBuilder sb = new StringBuilder("SELECT ");
        if (columns == null || columns.length == 0) {
            sb.append('*');
        } else {
            for (int i = 0; i < columns.length; i++) {
                sb.append(i == 0 ? "" : ", ").append(EntityTable.quote(columns[i]));
            }
        }
        sb.append(" FROM ").append(EntityTable.quote(EntityTable.get(queryClass).name));
        String clause = where.createWhere();
        if (clause != null) {
            sb.append(" WHERE ").append(clause);
        }
        for (int i = 0; i < orders.size(); i++) {
            sb.append(i == 0 ? " ORDER BY " : ", ").append(orders.get(i));
        }
        return sb.toString();
    }

    public String[] getArgs() {
        return where.getArgs();
    }
}
