package com.raizlabs.android.dbflow.sql.language;

/**
 * STAND-IN for DBFlow's Delete (com.raizlabs.android.dbflow, which no registry serves): DELETE
 * FROM a model's table, optionally with a WHERE clause.
 */
public class Delete {

    /**
     * Deletes every row of the table.
     */
    public static <T> void table(Class<T> table) {
        new Delete().from(table).execute();
    }

    public static void tables(Class<?>... tables) {
        for (Class<?> table : tables) {
            table(table);
        }
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    String getQuery() {
        return "DELETE";
    }
}
