package com.raizlabs.android.dbflow.sql.saveable;

import com.raizlabs.android.dbflow.structure.ModelAdapter;
import com.raizlabs.android.dbflow.structure.database.DatabaseStatement;
import com.raizlabs.android.dbflow.structure.database.DatabaseWrapper;

/**
 * STAND-IN for DBFlow's AutoIncrementModelSaver (com.raizlabs.android.dbflow, which no registry
 * serves): an insert keeps a model's positive id (full insert with the id column); a model whose
 * id is 0 is inserted without it, and SQLite's new row id goes back into the model.
 */
public class AutoIncrementModelSaver<T> extends ModelSaver<T> {

    @Override
    public synchronized long insert(T model, DatabaseWrapper wrapper) {
        ModelAdapter<T> adapter = getModelAdapter();
        boolean hasAutoIncrement = adapter.hasAutoIncrement(model);
        DatabaseStatement statement = hasAutoIncrement
                ? adapter.getCompiledStatement(wrapper) : adapter.getInsertStatement(wrapper);
        try {
            if (hasAutoIncrement) {
                adapter.bindToStatement(statement, model);
            } else {
                adapter.bindToInsertStatement(statement, model);
            }
            long id = statement.executeInsert();
            if (id > -1) {
                adapter.updateAutoIncrement(model, id);
            }
            return id;
        } finally {
            statement.close();
        }
    }
}
