package com.raizlabs.android.dbflow.sql.language.property;

import com.raizlabs.android.dbflow.sql.language.NameAlias;

/**
 * STAND-IN for DBFlow's IProperty (com.raizlabs.android.dbflow, which no registry serves): a
 * column of a model's table.
 */
public interface IProperty {

    NameAlias getNameAlias();

    Class<?> getTable();
}
