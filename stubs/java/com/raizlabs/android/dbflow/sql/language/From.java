/*
 * Starts a SELECT or DELETE on one model's table and hands every other call to a fresh Where, so
 * state set through one shortcut (a limit, say) is lost by the next.
 */
package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.List;

/**
 * STAND-IN for DBFlow's From (com.raizlabs.android.dbflow, which no registry serves): a SELECT or
 * DELETE on one model's table. Everything past where() lives in Where; the shortcuts here start an
 * empty Where.
 */
public class From<T> {

    private final Object statement;
    private final Class<T> table;

    From(Object statement, Class<T> table) {
        this.statement = statement;
        this.table = table;
    }

    Object getStatement() {
        return statement;
    }

    public Class<T> getTable() {
        return table;
    }

    public Where<T> where(SQLOperator... conditions) {
        return new Where<>(this).andAll(conditions);
    }

    public Where<T> orderBy(OrderBy orderBy) {
        return where().orderBy(orderBy);
    }

    public Where<T> orderBy(IProperty property, boolean ascending) {
        return where().orderBy(property, ascending);
    }

    public Where<T> limit(int count) {
        return where().limit(count);
    }

    public Where<T> offset(int offset) {
        return where().offset(offset);
    }

    public List<T> queryList() {
        return where().queryList();
    }

    public List<T> queryList(DatabaseWrapper wrapper) {
        return where().queryList(wrapper);
    }

    public T querySingle() {
        return where().querySingle();
    }

    public T querySingle(DatabaseWrapper wrapper) {
        return where().querySingle(wrapper);
    }

    public long count() {
        return where().count();
    }

    public long count(DatabaseWrapper wrapper) {
        return where().count(wrapper);
    }

    public boolean hasData() {
        return where().hasData();
    }

    public boolean hasData(DatabaseWrapper wrapper) {
        return where().hasData(wrapper);
    }

    public void execute() {
        where().execute();
    }

    public void execute(DatabaseWrapper wrapper) {
        where().execute(wrapper);
    }
}
