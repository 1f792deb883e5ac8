package com.raizlabs.android.dbflow.config;

import com.raizlabs.android.dbflow.converter.DateConverter;

import java.util.Date;

import app.store.AppDatabase;

/**
 * The app's database holder, which DBFlow's annotation processor generates under this name and
 * FlowManager.init loads by it: the type converters (Date as epoch milliseconds) and the app's
 * database with all its table adapters.
 */
public final class GeneratedDatabaseHolder extends DatabaseHolder {

    public GeneratedDatabaseHolder() {
        typeConverters.put(Date.class, new DateConverter());
        new AppDatabase(this);
    }
}
