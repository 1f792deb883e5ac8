package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.QueryBuilder;

/**
 * STAND-IN for DBFlow's NameAlias (com.raizlabs.android.dbflow, which no registry serves): a
 * column name, written into SQL quoted.
 */
public class NameAlias {

    private final String name;

    public NameAlias(String name) {
        this.name = QueryBuilder.stripQuotes(name);
    }

    /**
     * The name without quotes.
     */
    public String name() {
        return name;
    }

    /**
     * The name as it goes into SQL: `name`.
     */
    public String getQuery() {
        return QueryBuilder.quoteIfNeeded(name);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
