/*
 * Only init stores the context that opening a database needs, while the generated holder also
 * loads on the first lookup.
 */
package com.raizlabs.android.dbflow.config;

import android.content.Context;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * STAND-IN for DBFlow's FlowManager (com.raizlabs.android.dbflow, which no registry serves): the
 * entry point. init(Context) keeps the application context and loads the app's generated
 * com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder by name, as DBFlow does; databases
 * open lazily on first use. Lookups by model class give that class's database and adapter.
 */
public final class FlowManager {

    static final String DEFAULT_DATABASE_HOLDER_CLASSNAME =
            "com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder";

    private static Context context;

    private static DatabaseHolder databaseHolder;

    private FlowManager() {
    }

    public static synchronized void init(Context ctx) {
        Context appContext = ctx.getApplicationContext();
        context = appContext != null ? appContext : ctx;
        if (databaseHolder == null) {
            loadDatabaseHolder();
        }
    }

    public static Context getContext() {
        if (context == null) {
            throw new IllegalStateException("Context is not initialized. Please call FlowManager.init(Context)");
        }
        return context;
    }

    private static void loadDatabaseHolder() {
        try {
            databaseHolder = (DatabaseHolder) Class.forName(DEFAULT_DATABASE_HOLDER_CLASSNAME)
                    .getDeclaredConstructor().newInstance();
        } catch (Exception e) {
            throw new IllegalStateException("Could not load " + DEFAULT_DATABASE_HOLDER_CLASSNAME, e);
        }
    }

    /**
     * Unlike DBFlow, which throws when init was never called, a lookup here loads the holder
     * itself.
     */
    private static synchronized DatabaseHolder getDatabaseHolder() {
        if (databaseHolder == null) {
            loadDatabaseHolder();
        }
        return databaseHolder;
    }

    public static DatabaseDefinition getDatabaseForTable(Class<?> table) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabaseForTable(table);
        if (databaseDefinition == null) {
            // DBFlow throws its own InvalidDBConfiguration for these lookups; here they throw
            // IllegalArgumentException, so a catch written for one misses the other.
            throw new IllegalArgumentException("Model object: " + table.getName()
                    + " is not registered with a Database. Did you forget an annotation?");
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabase(Class<?> databaseClass) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabase(databaseClass);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("Database: " + databaseClass.getName()
                    + " is not a registered Database.");
        }
        return databaseDefinition;
    }

    public static DatabaseDefinition getDatabase(String databaseName) {
        DatabaseDefinition databaseDefinition = getDatabaseHolder().getDatabase(databaseName);
        if (databaseDefinition == null) {
            throw new IllegalArgumentException("The specified database " + databaseName + " was not found.");
        }
        return databaseDefinition;
    }

    public static DatabaseWrapper getWritableDatabaseForTable(Class<?> table) {
        return getDatabaseForTable(table).getWritableDatabase();
    }

    public static String getTableName(Class<?> table) {
        return getModelAdapter(table).getTableName();
    }

    public static <T> ModelAdapter<T> getModelAdapter(Class<T> modelClass) {
        ModelAdapter<T> adapter = getDatabaseForTable(modelClass).getModelAdapterForTable(modelClass);
        if (adapter == null) {
            throw new IllegalArgumentException("Cannot find ModelAdapter for " + modelClass.getName());
        }
        return adapter;
    }

    /**
     * In DBFlow this may also answer for non-table classes; here every model has a ModelAdapter.
     */
    public static <T> ModelAdapter<T> getInstanceAdapter(Class<T> modelClass) {
        return getModelAdapter(modelClass);
    }

    public static com.raizlabs.android.dbflow.converter.TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return getDatabaseHolder().getTypeConverterForClass(clazz);
    }
}
