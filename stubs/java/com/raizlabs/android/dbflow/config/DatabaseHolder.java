package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.TypeConverter;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * STAND-IN for DBFlow's DatabaseHolder (com.raizlabs.android.dbflow, which no registry serves):
 * the registry that the app's generated holder fills in its constructor, with the type converters
 * by value class and the database definition of each model class. FlowManager loads the app's
 * subclass, com.raizlabs.android.dbflow.config.GeneratedDatabaseHolder, by name.
 */
public abstract class DatabaseHolder {

    protected final Map<Class<?>, TypeConverter> typeConverters = new HashMap<>();

    protected final Map<Class<?>, DatabaseDefinition> databaseDefinitionMap = new HashMap<>();

    protected final Map<String, DatabaseDefinition> databaseNameMap = new HashMap<>();

    protected final Map<Class<?>, DatabaseDefinition> databaseClassLookupMap = new HashMap<>();

    public TypeConverter getTypeConverterForClass(Class<?> clazz) {
        return typeConverters.get(clazz);
    }

    /**
     * Returns the database that holds the table of this model class, or null.
     */
    public DatabaseDefinition getDatabaseForTable(Class<?> table) {
        return databaseDefinitionMap.get(table);
    }

    public DatabaseDefinition getDatabase(Class<?> databaseClass) {
        return databaseClassLookupMap.get(databaseClass);
    }

    public DatabaseDefinition getDatabase(String databaseName) {
        return databaseNameMap.get(databaseName);
    }

    public List<DatabaseDefinition> getDatabaseDefinitions() {
        return new ArrayList<>(databaseNameMap.values());
    }

    /**
     * Called by DatabaseDefinition.addModelAdapter. A model class keeps the first database it was
     * registered with.
     */
    void putDatabaseForTable(Class<?> table, DatabaseDefinition databaseDefinition) {
        if (!databaseDefinitionMap.containsKey(table)) {
            databaseDefinitionMap.put(table, databaseDefinition);
        }
    }

    /**
     * Registers a database under its definition class and its name; DatabaseDefinition.register
     * calls this.
     */
    void putDatabase(DatabaseDefinition databaseDefinition) {
        databaseNameMap.put(databaseDefinition.getDatabaseName(), databaseDefinition);
        databaseClassLookupMap.put(databaseDefinition.getAssociatedDatabaseClassFile(), databaseDefinition);
    }
}
