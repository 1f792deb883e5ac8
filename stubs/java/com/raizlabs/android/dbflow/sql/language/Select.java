package com.raizlabs.android.dbflow.sql.language;

import com.raizlabs.android.dbflow.sql.language.property.IProperty;

/**
 * STAND-IN for DBFlow's Select (com.raizlabs.android.dbflow, which no registry serves): the
 * projection of a SELECT.
 */
public class Select {

    private final boolean count;
    private final IProperty[] properties;

    Select(boolean count, IProperty... properties) {
        this.count = count;
        this.properties = properties == null ? new IProperty[0] : properties;
    }

    public <T> From<T> from(Class<T> table) {
        return new From<>(this, table);
    }

    boolean isCount() {
        return count;
    }

    /**
     * "SELECT *", "SELECT `a`,`b`", "SELECT COUNT(*)" or "SELECT COUNT(`a`)".
     */
    String getQuery() {
        StringBuilder columns = new StringBuilder();
        for (IProperty property : properties) {
            if (columns.length() > 0) {
                columns.append(',');
            }
            columns.append(property.getNameAlias().getQuery());
        }
        String projection = columns.length() > 0 ? columns.toString() : "*";
        return "SELECT " + (count ? "COUNT(" + projection + ")" : projection);
    }
}
