/*
 * Leaves each table's SQL, binding and loading to subclasses, and runs save, insert, update,
 * delete and exists on a given wrapper or on the table's writable database from FlowManager. All
 * writes go through one ModelSaver, built on first use and tied to this adapter. Each
 * get*Statement compiles a new statement that the caller must close.
 */
package com.raizlabs.android.dbflow.structure;

import android.content.ContentValues;

import com.raizlabs.android.dbflow.config.DatabaseDefinition;
import com.raizlabs.android.dbflow.config.FlowManager;
import com.raizlabs.android.dbflow.sql.language.OperatorGroup;
import com.raizlabs.android.dbflow.sql.language.property.IProperty;
import com.raizlabs.android.dbflow.sql.language.property.Property;
import com.raizlabs.android.dbflow.sql.saveable.ModelSaver;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;
import com.raizlabs.android.dbflow.structure.database.FlowCursor;

/**
 * STAND-IN for DBFlow's ModelAdapter (com.raizlabs.android.dbflow, which no registry serves): the
 * base of the generated per-table adapters (the app's *Adapter classes), which give the table's
 * SQL and bind / load a model column by column. save / insert / update / delete run through the
 * adapter's ModelSaver on the table's database; the statements are compiled per call and closed.
 */
public abstract class ModelAdapter<T> {

    private final DatabaseDefinition databaseDefinition;

    private ModelSaver<T> modelSaver;

    /**
     * Unlike DBFlow, whose adapter takes its ModelSaver from the table's TableConfig when one is
     * set, this stub reads no config, so getModelSaver always builds the saver through
     * createSingleModelSaver.
     */
    public ModelAdapter(DatabaseDefinition databaseDefinition) {
        this.databaseDefinition = databaseDefinition;
    }

    public DatabaseDefinition getDatabaseDefinition() {
        return databaseDefinition;
    }

    public abstract Class<T> getModelClass();

    /**
     * The table name, quoted.
     */
    public abstract String getTableName();

    public abstract String getCreationQuery();

    /**
     * INSERT without the auto-increment column.
     */
    public abstract String getInsertStatementQuery();

    /**
     * INSERT with every column, the auto-increment column first.
     */
    public abstract String getCompiledStatementQuery();

    public abstract String getUpdateStatementQuery();

    public abstract String getDeleteStatementQuery();

    public abstract T newInstance();

    public abstract IProperty[] getAllColumnProperties();

    public abstract Property getProperty(String columnName);

    public abstract void bindToInsertStatement(DatabaseStatement statement, T model, int start);

    public abstract void bindToStatement(DatabaseStatement statement, T model);

    public abstract void bindToUpdateStatement(DatabaseStatement statement, T model);

    public abstract void bindToDeleteStatement(DatabaseStatement statement, T model);

    public abstract void bindToInsertValues(ContentValues values, T model);

    public abstract void bindToContentValues(ContentValues values, T model);

    public abstract void loadFromCursor(FlowCursor cursor, T model);

    public abstract boolean exists(T model, DatabaseWrapper wrapper);

    public abstract OperatorGroup getPrimaryConditionClause(T model);

    public abstract Number getAutoIncrementingId(T model);

    public abstract String getAutoIncrementingColumnName();

    public abstract void updateAutoIncrement(T model, Number id);

    public ModelSaver<T> createSingleModelSaver() {
        return new ModelSaver<>();
    }

    public synchronized ModelSaver<T> getModelSaver() {
        if (modelSaver == null) {
            modelSaver = createSingleModelSaver();
            modelSaver.setModelAdapter(this);
        }
        return modelSaver;
    }

    public void bindToInsertStatement(DatabaseStatement statement, T model) {
        bindToInsertStatement(statement, model, 0);
    }

    /**
     * True when the model already carries a positive auto-increment id.
     */
    public boolean hasAutoIncrement(T model) {
        Number id = getAutoIncrementingId(model);
        if (id == null) {
            throw new IllegalStateException("An autoincrementing column field cannot be null.");
        }
        return id.longValue() > 0;
    }

    /**
     * A new model read from the cursor's current row.
     */
    public T loadFromCursor(FlowCursor cursor) {
        T model = newInstance();
        loadFromCursor(cursor, model);
        return model;
    }

    private DatabaseWrapper getWritableDatabase() {
        return FlowManager.getWritableDatabaseForTable(getModelClass());
    }

    public DatabaseStatement getInsertStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getInsertStatementQuery());
    }

    public DatabaseStatement getCompiledStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getCompiledStatementQuery());
    }

    public DatabaseStatement getUpdateStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getUpdateStatementQuery());
    }

    public DatabaseStatement getDeleteStatement(DatabaseWrapper wrapper) {
        return wrapper.compileStatement(getDeleteStatementQuery());
    }

    public boolean exists(T model) {
        return exists(model, getWritableDatabase());
    }

    public boolean save(T model) {
        return getModelSaver().save(model, getWritableDatabase());
    }

    public boolean save(T model, DatabaseWrapper wrapper) {
        return getModelSaver().save(model, wrapper);
    }

    public long insert(T model) {
        return getModelSaver().insert(model, getWritableDatabase());
    }

    public long insert(T model, DatabaseWrapper wrapper) {
        return getModelSaver().insert(model, wrapper);
    }

    public boolean update(T model) {
        return getModelSaver().update(model, getWritableDatabase());
    }

    public boolean update(T model, DatabaseWrapper wrapper) {
        return getModelSaver().update(model, wrapper);
    }

    public boolean delete(T model) {
        return getModelSaver().delete(model, getWritableDatabase());
    }

    public boolean delete(T model, DatabaseWrapper wrapper) {
        return getModelSaver().delete(model, wrapper);
    }
}
