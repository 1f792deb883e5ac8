package com.raizlabs.android.dbflow.structure.database;

import android.database.Cursor;
import android.database.CursorWrapper;

/**
 * STAND-IN for DBFlow's FlowCursor (com.raizlabs.android.dbflow, which no registry serves): a
 * CursorWrapper whose "OrDefault" getters give the type's default (0, 0L, null) when a column is
 * missing from the result or holds NULL.
 */
public class FlowCursor extends CursorWrapper {

    public static FlowCursor from(Cursor cursor) {
        if (cursor instanceof FlowCursor) {
            return (FlowCursor) cursor;
        }
        return new FlowCursor(cursor);
    }

    private FlowCursor(Cursor cursor) {
        super(cursor);
    }

    public int getIntOrDefault(String columnName) {
        return getIntOrDefault(getColumnIndex(columnName), 0);
    }

    public int getIntOrDefault(String columnName, int defValue) {
        return getIntOrDefault(getColumnIndex(columnName), defValue);
    }

    public int getIntOrDefault(int index, int defValue) {
        if (index != -1 && !isNull(index)) {
            return getInt(index);
        }
        return defValue;
    }

    public long getLongOrDefault(String columnName) {
        return getLongOrDefault(getColumnIndex(columnName), 0L);
    }

    public long getLongOrDefault(int index, long defValue) {
        if (index != -1 && !isNull(index)) {
            return getLong(index);
        }
        return defValue;
    }

    public String getStringOrDefault(String columnName) {
        return getStringOrDefault(getColumnIndex(columnName), null);
    }

    public String getStringOrDefault(int index, String defValue) {
        if (index != -1 && !isNull(index)) {
            return getString(index);
        }
        return defValue;
    }

    /**
     * Booleans are stored as INTEGER 0/1.
     */
    public boolean getBoolean(int index) {
        return getInt(index) == 1;
    }
}
