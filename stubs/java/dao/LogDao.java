/* Stand-in for the crash SDK's log table (not served): one row per entry name, values bound as parameters. */
package dao;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import model.LogEntry;

public class LogDao {

    public void createTable(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE IF NOT EXISTS npth_log (_id INTEGER PRIMARY KEY AUTOINCREMENT, name TEXT, time INTEGER)");
    }

    public void insert(SQLiteDatabase db, LogEntry entry) {
        if (db == null || entry == null) {
            return;
        }
        ContentValues values = new ContentValues();
        values.put("name", entry.name);
        values.put("time", entry.time);
        db.insert("npth_log", null, values);
    }

    public boolean exists(SQLiteDatabase db, String name) {
        if (db == null) {
            return false;
        }
        try (Cursor c = db.query("npth_log", new String[]{"_id"}, "name=?", new String[]{name}, null, null, null)) {
            return c.moveToFirst();
        }
    }
}
