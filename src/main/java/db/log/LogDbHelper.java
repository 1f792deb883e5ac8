/*
 * Opens the SQLite file npth_log.db at version 1 through a context wrapped in d_2, and creates its
 * table via LogDao when the file is first made; onUpgrade does nothing.
 */
package db.log;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import androidx.annotation.Nullable;

import com.bytedance.sdk.openadsdk.api.plugin.d_2;

import dao.LogDao;

public class LogDbHelper extends SQLiteOpenHelper {

    public LogDbHelper(@Nullable Context context) {
        super(new d_2(context), "npth_log.db", null, 1);
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        new LogDao().createTable(db);
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }
}
