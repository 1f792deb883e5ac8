package com.raizlabs.android.dbflow.converter;

import java.util.Date;

/**
 * STAND-IN for DBFlow's DateConverter (com.raizlabs.android.dbflow, which no registry serves): a
 * Date is stored as its milliseconds since the epoch; null stays null both ways.
 */
public class DateConverter extends TypeConverter<Long, Date> {

    @Override
    public Long getDBValue(Date model) {
        return model == null ? null : model.getTime();
    }

    @Override
    public Date getModelValue(Long data) {
        return data == null ? null : new Date(data);
    }
}
