package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * STAND-IN for DBFlow's ModelSaver (com.raizlabs.android.dbflow, which no registry serves):
 * writes one model with the adapter's statements and bind methods. save() updates the row when
 * the adapter says it exists and the update touched a row, else inserts. After an insert the new
 * row id goes back into the model; after a delete the model's id is reset to 0.
 */
public class ModelSaver<T> {

    private ModelAdapter<T> modelAdapter;

    public void setModelAdapter(ModelAdapter<T> modelAdapter) {
        this.modelAdapter = modelAdapter;
    }

    public ModelAdapter<T> getModelAdapter() {
        return modelAdapter;
    }

    public synchronized boolean save(T model, DatabaseWrapper wrapper) {
        boolean exists = modelAdapter.exists(model, wrapper);
        if (exists) {
            exists = update(model, wrapper);
        }
        if (!exists) {
            exists = insert(model, wrapper) > -1;
        }
        return exists;
    }

    public synchronized boolean update(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getUpdateStatement(wrapper);
        try {
            modelAdapter.bindToUpdateStatement(statement, model);
            return statement.executeUpdateDelete() != 0;
        } finally {
            statement.close();
        }
    }

    /**
     * Inserts without the id column; returns the new row id, or -1.
     */
    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getInsertStatement(wrapper);
        try {
            modelAdapter.bindToInsertStatement(statement, model);
            long id = statement.executeInsert();
            if (id > -1) {
                modelAdapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }

    public synchronized boolean delete(T model, DatabaseWrapper wrapper) {
        DatabaseStatement statement = modelAdapter.getDeleteStatement(wrapper);
        try {
            modelAdapter.bindToDeleteStatement(statement, model);
            boolean success = statement.executeUpdateDelete() != 0;
            modelAdapter.updateAutoIncrement(model, 0);
            return success;
        } finally {
            statement.close();
        }
    }
}
