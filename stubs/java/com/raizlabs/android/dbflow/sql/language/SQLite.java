package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * STAND-IN for DBFlow's SQLite (com.raizlabs.android.dbflow, which no registry serves): the start
 * of the query language, e.g. SQLite.select().from(Model.class).where(...).queryList().
 */
public class SQLite {

    /**
     * SELECT of the given columns, or of all columns when none is given.
     */
    public static Select select(IProperty... properties) {
        return new Select(false, properties);
    }

    /**
     * SELECT COUNT(*) (or COUNT of the given column).
     */
    public static Select selectCountOf(IProperty... properties) {
        return new Select(true, properties);
    }

    public static Delete delete() {
        return new Delete();
    }

    public static <T> From<T> delete(Class<T> table) {
        return delete().from(table);
    }
}
