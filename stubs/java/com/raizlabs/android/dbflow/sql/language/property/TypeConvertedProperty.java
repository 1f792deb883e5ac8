package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.converter.TypeConverter;

/**
 * STAND-IN for DBFlow's TypeConvertedProperty (com.raizlabs.android.dbflow, which no registry
 * serves): a column whose model value V is stored as T through a TypeConverter. The converter is
 * fetched on first use through the getter (from the model's registered adapter); with
 * convertToDB, values compared with this column are converted before they are bound.
 */
public class TypeConvertedProperty<T, V> extends Property<V> {

    /**
     * Gives the converter of a model class's column.
     */
    public interface TypeConverterGetter {
        TypeConverter getTypeConverter(Class<?> modelClass);
    }

    private final boolean convertToDB;
    private final TypeConverterGetter getter;

    public TypeConvertedProperty(Class<?> table, String columnName, boolean convertToDB,
                                 TypeConverterGetter getter) {
        super(table, columnName);
        this.convertToDB = convertToDB;
        this.getter = getter;
    }

    @SuppressWarnings("unchecked")
    @Override
    protected Object toDatabaseValue(Object value) {
        if (convertToDB && value != null) {
            TypeConverter converter = getter.getTypeConverter(getTable());
            return super.toDatabaseValue(converter.getDBValue(value));
        }
        return super.toDatabaseValue(value);
    }
}
