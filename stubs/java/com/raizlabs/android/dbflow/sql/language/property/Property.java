package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;
import com.raizlabs.android.dbflow.sql.language.Operator;

/**
 * STAND-IN for DBFlow's Property (com.raizlabs.android.dbflow, which no registry serves): a typed
 * column of a model's table; its comparisons make the conditions of a WHERE clause, with the value
 * bound as a parameter.
 */
public class Property<T> implements IProperty {

    private final Class<?> table;
    private final NameAlias nameAlias;

    public Property(Class<?> table, String columnName) {
        this(table, new NameAlias(columnName));
    }

    public Property(Class<?> table, NameAlias nameAlias) {
        this.table = table;
        this.nameAlias = nameAlias;
    }

    @Override
    public NameAlias getNameAlias() {
        return nameAlias;
    }

    @Override
    public Class<?> getTable() {
        return table;
    }

    /**
     * The value as stored in the column; a TypeConvertedProperty converts it first.
     */
    protected Object toDatabaseValue(Object value) {
        if (value instanceof Boolean) {
            return ((Boolean) value) ? 1L : 0L;
        }
        return value;
    }

    public Operator<T> eq(T value) {
        return new Operator<>(nameAlias, "=", toDatabaseValue(value));
    }

    public Operator<T> notEq(T value) {
        return new Operator<>(nameAlias, "!=", toDatabaseValue(value));
    }

    @Override
    public String toString() {
        return nameAlias.toString();
    }
}
