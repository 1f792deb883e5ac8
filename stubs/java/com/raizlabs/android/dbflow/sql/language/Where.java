/*
 * Gathers the conditions, ORDER BY terms, limit and offset of one SELECT or DELETE, and builds the
 * SQL only when it runs. Each run builds the SQL again with its own args list, then reads rows
 * through the table's ModelAdapter, counts them, or executes the statement on the wrapper it is
 * given, or on the table's writable database from FlowManager. ORDER BY, LIMIT and OFFSET are
 * written only for a SELECT.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for DBFlow's Where (com.raizlabs.android.dbflow, which no registry serves): the WHERE,
 * ORDER BY, LIMIT and OFFSET of a SELECT or DELETE, and running it. The SQL is written in the
 * usual clause order whatever order the calls come in; every value is bound as a parameter.
 */
public class Where<T> {

    private final From<T> from;
    private final OperatorGroup operatorGroup = OperatorGroup.nonGroupingClause();
    private final List<OrderBy> orderBys = new ArrayList<>();
    private int limit = -1;
    private int offset = -1;

    Where(From<T> from) {
        this.from = from;
    }

    public Where<T> and(SQLOperator condition) {
        operatorGroup.and(condition);
        return this;
    }

    public Where<T> or(SQLOperator condition) {
        operatorGroup.or(condition);
        return this;
    }

    public Where<T> andAll(SQLOperator... conditions) {
        if (conditions != null) {
            operatorGroup.andAll(conditions);
        }
        return this;
    }

    public Where<T> orderBy(OrderBy orderBy) {
        orderBys.add(orderBy);
        return this;
    }

    public Where<T> orderBy(NameAlias column, boolean ascending) {
        return orderBy(new OrderBy(column, ascending));
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return orderBy(property.getNameAlias(), ascending);
    }

    public Where<T> limit(int count) {
        this.limit = count;
        return this;
    }

    public Where<T> offset(int offset) {
        this.offset = offset;
        return this;
    }

    private ModelAdapter<T> getModelAdapter() {
        return FlowManager.getModelAdapter(from.getTable());
    }

    private DatabaseWrapper getDatabase() {
        return FlowManager.getWritableDatabaseForTable(from.getTable());
    }

    private boolean isSelect() {
        return from.getStatement() instanceof Select;
    }

    /**
     * Writes the SQL and fills args with the values of its placeholders, in order.
     */
    private String buildQuery(List<Object> args, int limit) {
        Object statement = from.getStatement();
        StringBuilder query = new StringBuilder();
        query.append(statement instanceof Select ? ((Select) statement).getQuery() : ((Delete) statement).getQuery());
        query.append(" FROM ").append(getModelAdapter().getTableName());
        if (!operatorGroup.isEmpty()) {
            query.append(" WHERE ");
            operatorGroup.appendConditionToQuery(query, args);
        }
        if (isSelect()) {
            if (!orderBys.isEmpty()) {
                query.append(" ORDER BY ");
                for (int i = 0; i < orderBys.size(); i++) {
                    if (i > 0) {
                        query.append(',');
                    }
                    query.append(orderBys.get(i).getQuery());
                }
            }
            if (limit >= 0 || offset >= 0) {
                // SQLite takes OFFSET only after a LIMIT; -1 means no limit.
                query.append(" LIMIT ").append(limit >= 0 ? limit : -1);
                if (offset >= 0) {
                    query.append(" OFFSET ").append(offset);
                }
            }
        }
        return query.toString();
    }

    /**
     * Gives the SQL with '?' placeholders and drops their values, unlike DBFlow's Where.getQuery,
     * which writes the values into the SQL text.
     */
    public String getQuery() {
        return buildQuery(new ArrayList<>(), limit);
    }

    public List<T> queryList() {
        return queryList(getDatabase());
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        return load(wrapper, limit);
    }

    /**
     * The first row (LIMIT 1), or null when none matches.
     */
    public T querySingle() {
        return querySingle(getDatabase());
    }

    public T querySingle(DatabaseWrapper wrapper) {
        List<T> list = load(wrapper, 1);
        return list.isEmpty() ? null : list.get(0);
    }

    private List<T> load(DatabaseWrapper wrapper, int limit) {
        List<Object> args = new ArrayList<>();
        String query = buildQuery(args, limit);
        ModelAdapter<T> adapter = getModelAdapter();
        List<T> list = new ArrayList<>();
        FlowCursor cursor = wrapper.query(query, args.toArray());
        try {
            while (cursor.moveToNext()) {
                T model = adapter.newInstance();
                adapter.loadFromCursor(cursor, model);
                list.add(model);
            }
        } finally {
            cursor.close();
        }
        return list;
    }

    /**
     * The number of rows a SELECT gives (a SELECT COUNT gives its own value).
     */
    public long count() {
        return count(getDatabase());
    }

    public long count(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String query = buildQuery(args, limit);
        if (!isSelect() || !((Select) from.getStatement()).isCount()) {
            query = "SELECT COUNT(*) FROM (" + query + ")";
        }
        return wrapper.longForQuery(query, args.toArray());
    }

    public boolean hasData() {
        return hasData(getDatabase());
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return count(wrapper) > 0;
    }

    public void execute() {
        execute(getDatabase());
    }

    /**
     * Runs a DELETE; a SELECT is run and its rows dropped.
     */
    public void execute(DatabaseWrapper wrapper) {
        List<Object> args = new ArrayList<>();
        String query = buildQuery(args, limit);
        if (isSelect()) {
            wrapper.query(query, args.toArray()).close();
        } else {
            wrapper.executeUpdateDelete(query, args.toArray());
        }
    }
}
