package com.raizlabs.android.dbflow.sql.language;

import java.util.List;

/**
 * STAND-IN for DBFlow's SQLOperator (com.raizlabs.android.dbflow, which no registry serves): one
 * condition of a WHERE clause. It writes its SQL with '?' placeholders and adds the values, in
 * order, to args.
 */
public interface SQLOperator {

    void appendConditionToQuery(StringBuilder query, List<Object> args);
}
