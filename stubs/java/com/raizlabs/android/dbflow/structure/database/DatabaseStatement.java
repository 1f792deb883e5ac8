package com.raizlabs.android.dbflow.structure.database;

import android.database.sqlite.SQLiteStatement;

/**
 * STAND-IN for DBFlow's DatabaseStatement (com.raizlabs.android.dbflow, which no registry
 * serves): a compiled statement over Android's SQLiteStatement. Values are bound as parameters at
 * 1-based positions, as the adapters' bind methods do.
 */
public class DatabaseStatement {

    private final SQLiteStatement statement;

    public DatabaseStatement(SQLiteStatement statement) {
        this.statement = statement;
    }

    public void bindLong(int index, long value) {
        statement.bindLong(index, value);
    }

    public void bindDouble(int index, double value) {
        statement.bindDouble(index, value);
    }

    public void bindString(int index, String value) {
        statement.bindString(index, value);
    }

    public void bindNull(int index) {
        statement.bindNull(index);
    }

    public void bindStringOrNull(int index, String value) {
        if (value != null) {
            statement.bindString(index, value);
        } else {
            statement.bindNull(index);
        }
    }

    /**
     * A null number binds SQL NULL; any other number binds as its long value.
     */
    public void bindNumberOrNull(int index, Number number) {
        if (number != null) {
            statement.bindLong(index, number.longValue());
        } else {
            statement.bindNull(index);
        }
    }

    /**
     * Returns the row id of the inserted row, or -1 on failure.
     */
    public long executeInsert() {
        return statement.executeInsert();
    }

    /**
     * Returns the number of rows changed.
     */
    public long executeUpdateDelete() {
        return statement.executeUpdateDelete();
    }

    public void execute() {
        statement.execute();
    }

    public long simpleQueryForLong() {
        return statement.simpleQueryForLong();
    }

    public void close() {
        statement.close();
    }
}
