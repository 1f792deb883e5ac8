package com.raizlabs.android.dbflow.config;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for DBFlow's DatabaseDefinition (com.raizlabs.android.dbflow, which no registry
 * serves): one SQLite database file and the model adapters of its tables. The app's generated
 * definition subclass names the database and adds every adapter in its constructor. The file is
 * opened on first use through an SQLiteOpenHelper; on create and on upgrade every adapter's
 * creation query ("CREATE TABLE IF NOT EXISTS ...") runs in one transaction.
 */
public abstract class DatabaseDefinition {

    /**
     * The adapter used for a model class; the first adapter added for a class wins.
     */
    private final Map<Class<?>, ModelAdapter> modelAdapters = new HashMap<>();

    /**
     * Every adapter added, in order; each one's table is created.
     */
    private final List<ModelAdapter> allModelAdapters = new ArrayList<>();

    private final Map<String, Class<?>> modelTableNames = new HashMap<>();

    private SQLiteOpenHelper openHelper;

    private DatabaseWrapper wrapper;

    public DatabaseDefinition() {
    }

    /**
     * Registers this database with the holder; the generated subclass calls it first in its
     * constructor.
     */
    protected void register(DatabaseHolder holder) {
        holder.putDatabase(this);
    }

    protected <T> void addModelAdapter(ModelAdapter<T> modelAdapter, DatabaseHolder holder) {
        Class<T> modelClass = modelAdapter.getModelClass();
        holder.putDatabaseForTable(modelClass, this);
        allModelAdapters.add(modelAdapter);
        if (!modelTableNames.containsKey(modelAdapter.getTableName())) {
            modelTableNames.put(modelAdapter.getTableName(), modelClass);
        }
        if (!modelAdapters.containsKey(modelClass)) {
            modelAdapters.put(modelClass, modelAdapter);
        }
    }

    /**
     * The class marking this database (the app's @Database class in DBFlow).
     */
    public abstract Class<?> getAssociatedDatabaseClassFile();

    public abstract String getDatabaseName();

    public abstract int getDatabaseVersion();

    public String getDatabaseExtensionName() {
        return ".db";
    }

    public String getDatabaseFileName() {
        return getDatabaseName() + getDatabaseExtensionName();
    }

    @SuppressWarnings("unchecked")
    public <T> ModelAdapter<T> getModelAdapterForTable(Class<T> table) {
        return (ModelAdapter<T>) modelAdapters.get(table);
    }

    public Class<?> getModelClassForName(String tableName) {
        return modelTableNames.get(tableName);
    }

    public List<ModelAdapter> getModelAdapters() {
        return new ArrayList<>(allModelAdapters);
    }

    /**
     * Opens the database file (creating or upgrading its tables) on first call.
     */
    public synchronized DatabaseWrapper getWritableDatabase() {
        if (wrapper == null) {
            if (openHelper == null) {
                openHelper = new OpenHelper(FlowManager.getContext());
            }
            wrapper = new DatabaseWrapper(openHelper.getWritableDatabase());
        }
        return wrapper;
    }

    /**
     * Closes the file; the next getWritableDatabase opens it again.
     */
    public synchronized void close() {
        if (openHelper != null) {
            openHelper.close();
        }
        openHelper = null;
        wrapper = null;
    }

    private void executeTableCreations(SQLiteDatabase db) {
        db.beginTransaction();
        try {
            for (ModelAdapter adapter : allModelAdapters) {
                db.execSQL(adapter.getCreationQuery());
            }
            db.setTransactionSuccessful();
        } finally {
            db.endTransaction();
        }
    }

    private class OpenHelper extends SQLiteOpenHelper {

        OpenHelper(Context context) {
            super(context, getDatabaseFileName(), null, getDatabaseVersion());
        }

        @Override
        public void onCreate(SQLiteDatabase db) {
            executeTableCreations(db);
        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
            // No migrations are defined: tables added since the old version are created.
            executeTableCreations(db);
        }
    }
}
