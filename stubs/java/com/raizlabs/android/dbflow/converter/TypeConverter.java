package com.raizlabs.android.dbflow.converter;

/**
 * STAND-IN for DBFlow's TypeConverter (com.raizlabs.android.dbflow, which no registry serves):
 * converts a model field value (ModelClass) to the value stored in the column (DataClass) and
 * back.
 */
public abstract class TypeConverter<DataClass, ModelClass> {

    public abstract DataClass getDBValue(ModelClass model);

    public abstract ModelClass getModelValue(DataClass data);
}
