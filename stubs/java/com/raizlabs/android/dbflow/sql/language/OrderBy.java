package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * STAND-IN for DBFlow's OrderBy (com.raizlabs.android.dbflow, which no registry serves): one
 * ORDER BY term. As in DBFlow 4, an OrderBy made without a direction sorts descending; ascending()
 * turns it around.
 */
public class OrderBy {

    public static final String ASCENDING = "ASC";
    public static final String DESCENDING = "DESC";

    public static OrderBy fromNameAlias(NameAlias column) {
        return new OrderBy(column);
    }

    public static OrderBy fromProperty(IProperty property) {
        return new OrderBy(property.getNameAlias());
    }

    private final NameAlias column;
    private boolean isAscending;

    OrderBy(NameAlias column) {
        this.column = column;
    }

    OrderBy(NameAlias column, boolean isAscending) {
        this.column = column;
        this.isAscending = isAscending;
    }

    public OrderBy ascending() {
        isAscending = true;
        return this;
    }

    public OrderBy descending() {
        isAscending = false;
        return this;
    }

    public String getQuery() {
        return column.getQuery() + " " + (isAscending ? ASCENDING : DESCENDING);
    }

    @Override
    public String toString() {
        return getQuery();
    }
}
