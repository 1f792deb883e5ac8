package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * STAND-IN for DBFlow's Operator (com.raizlabs.android.dbflow, which no registry serves): a
 * comparison of one column with one value, e.g. `key`=?. The value is bound as a parameter;
 * comparing with null gives IS NULL / IS NOT NULL.
 */
public class Operator<T> implements SQLOperator {

    static final String EQUALS = "=";
    static final String NOT_EQUALS = "!=";

    private final NameAlias nameAlias;
    private final String operation;
    private final Object value;

    public Operator(NameAlias nameAlias, String operation, Object value) {
        this.nameAlias = nameAlias;
        this.operation = operation;
        this.value = value;
    }

    public NameAlias getNameAlias() {
        return nameAlias;
    }

    public Object value() {
        return value;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        query.append(nameAlias.getQuery());
        if (value == null && EQUALS.equals(operation)) {
            query.append(" IS NULL");
        } else if (value == null && NOT_EQUALS.equals(operation)) {
            query.append(" IS NOT NULL");
        } else {
            query.append(operation).append('?');
            args.add(value);
        }
    }
}
