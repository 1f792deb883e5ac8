/*
 * Process-wide log store: one lazily made instance holds a writable handle to the log database and
 * sends inserts and name lookups through LogDao under the instance lock.
 */
package db.log;

import logging.ErrorLogger;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;

import model.LogEntry;

import dao.LogDao;

/**
 * 日志存储
 */
public class LogStore {

    private volatile static LogStore instance;

    private SQLiteDatabase db;

    private LogDao logDao;

    private LogStore() {
    }

    public static LogStore getInstance() {
        // Double-checked locking; volatile makes the fully built instance visible to other
        // threads.
        if (instance == null) {
            synchronized (LogStore.class) {
                if (instance == null) {
                    instance = new LogStore();
                }
            }
        }
        return instance;
    }

    public void init(Context context) {
        try {
            db = new LogDbHelper(context).getWritableDatabase();
        } catch (Throwable throwable) {
            ErrorLogger.report(throwable);
        }
        logDao = new LogDao();
    }

    public synchronized void insertLog(LogEntry entry) {
        // Before init, logDao is null, so inserts are dropped and exists returns false.
        if (logDao != null) {
            logDao.insert(db, entry);
        }
    }

    public synchronized boolean exists(String name) {
        boolean exists = false;
        if (logDao != null) {
            exists = logDao.exists(db, name);
        }
        return exists;
    }
}
