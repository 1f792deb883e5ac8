package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.sqlite.SQLiteCursor;
import android.database.sqlite.SQLiteCursorDriver;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteProgram;
import android.database.sqlite.SQLiteQuery;
import android.database.sqlite.SQLiteStatement;

/**
 * STAND-IN for DBFlow's DatabaseWrapper (com.raizlabs.android.dbflow, which no registry serves;
 * here the interface and its Android implementation in one class): the open SQLiteDatabase of one
 * database. Queries built by the stand-in's query language carry their values as typed
 * parameters (Long, Double, String, byte[] or null), never inside the SQL text.
 */
public class DatabaseWrapper {

    private final SQLiteDatabase database;

    public DatabaseWrapper(SQLiteDatabase database) {
        this.database = database;
    }

    public SQLiteDatabase getDatabase() {
        return database;
    }

    public int getVersion() {
        return database.getVersion();
    }

    public void execSQL(String query) {
        database.execSQL(query);
    }

    public DatabaseStatement compileStatement(String query) {
        return new DatabaseStatement(database.compileStatement(query));
    }

    public FlowCursor rawQuery(String query, String[] selectionArgs) {
        return FlowCursor.from(database.rawQuery(query, selectionArgs));
    }

    /**
     * Runs a query whose '?' placeholders take args in order, each bound with its own type.
     */
    public FlowCursor query(String query, final Object[] args) {
        Cursor cursor = database.rawQueryWithFactory(new SQLiteDatabase.CursorFactory() {
            @Override
            public Cursor newCursor(SQLiteDatabase db, SQLiteCursorDriver driver, String editTable,
                                    SQLiteQuery sqLiteQuery) {
                bindArgs(sqLiteQuery, args);
                return new SQLiteCursor(driver, editTable, sqLiteQuery);
            }
        }, query, null, null);
        return FlowCursor.from(cursor);
    }

    /**
     * Runs an INSERT, UPDATE or DELETE with typed parameters; returns the number of rows changed.
     */
    public long executeUpdateDelete(String query, Object[] args) {
        SQLiteStatement statement = database.compileStatement(query);
        try {
            bindArgs(statement, args);
            return statement.executeUpdateDelete();
        } finally {
            statement.close();
        }
    }

    /**
     * Runs a query whose first column of the first row is a number (e.g. COUNT(*)).
     */
    public long longForQuery(String query, Object[] args) {
        SQLiteStatement statement = database.compileStatement(query);
        try {
            bindArgs(statement, args);
            return statement.simpleQueryForLong();
        } finally {
            statement.close();
        }
    }

    public void beginTransaction() {
        database.beginTransaction();
    }

    public void setTransactionSuccessful() {
        database.setTransactionSuccessful();
    }

    public void endTransaction() {
        database.endTransaction();
    }

    private static void bindArgs(SQLiteProgram program, Object[] args) {
        if (args == null) {
            return;
        }
        for (int i = 0; i < args.length; i++) {
            Object arg = args[i];
            int index = i + 1;
            if (arg == null) {
                program.bindNull(index);
            } else if (arg instanceof Double || arg instanceof Float) {
                program.bindDouble(index, ((Number) arg).doubleValue());
            } else if (arg instanceof Number) {
                program.bindLong(index, ((Number) arg).longValue());
            } else if (arg instanceof Boolean) {
                program.bindLong(index, ((Boolean) arg) ? 1 : 0);
            } else if (arg instanceof byte[]) {
                program.bindBlob(index, (byte[]) arg);
            } else {
                program.bindString(index, arg.toString());
            }
        }
    }
}
