package com.raizlabs.android.dbflow.structure;

import com.raizlabs.android.dbflow.config.FlowManager;

/**
 * STAND-IN for DBFlow's BaseModel (com.raizlabs.android.dbflow, which no registry serves): a table
 * row that saves, updates, inserts and deletes itself through its registered ModelAdapter.
 */
public class BaseModel {

    /**
     * Not a column; transient so that JSON and serialization skip it.
     */
    private transient ModelAdapter modelAdapter;

    @SuppressWarnings("unchecked")
    public boolean save() {
        return getModelAdapter().save(this);
    }

    @SuppressWarnings("unchecked")
    public boolean delete() {
        return getModelAdapter().delete(this);
    }

    @SuppressWarnings("unchecked")
    public boolean update() {
        return getModelAdapter().update(this);
    }

    @SuppressWarnings("unchecked")
    public long insert() {
        return getModelAdapter().insert(this);
    }

    @SuppressWarnings("unchecked")
    public boolean exists() {
        return getModelAdapter().exists(this);
    }

    public ModelAdapter getModelAdapter() {
        if (modelAdapter == null) {
            modelAdapter = FlowManager.getModelAdapter(getClass());
        }
        return modelAdapter;
    }
}
