/*
 * Keeps conditions with the AND or OR that goes before each and writes them in insertion order
 * with '?' placeholders whose values go into args; null conditions are dropped when added, and
 * empty nested groups are skipped when written.
 */
package com.raizlabs.android.dbflow.sql.language;

import java.util.ArrayList;
import java.util.List;

/**
 * STAND-IN for DBFlow's OperatorGroup (com.raizlabs.android.dbflow, which no registry serves):
 * conditions joined by AND / OR. and(x) / or(x) put that joiner in front of x. A group nested in
 * another condition is written in parentheses.
 */
public class OperatorGroup implements SQLOperator {

    private final List<SQLOperator> conditions = new ArrayList<>();
    private final List<String> separators = new ArrayList<>();
    private final boolean useParenthesis;

    public static OperatorGroup clause() {
        return new OperatorGroup(true);
    }

    public static OperatorGroup clause(SQLOperator... condition) {
        return clause().andAll(condition);
    }

    public static OperatorGroup nonGroupingClause() {
        return new OperatorGroup(false);
    }

    protected OperatorGroup(boolean useParenthesis) {
        this.useParenthesis = useParenthesis;
    }

    public OperatorGroup and(SQLOperator condition) {
        return operator("AND", condition);
    }

    public OperatorGroup or(SQLOperator condition) {
        return operator("OR", condition);
    }

    public OperatorGroup andAll(SQLOperator... conditions) {
        for (SQLOperator condition : conditions) {
            and(condition);
        }
        return this;
    }

    public boolean isEmpty() {
        return conditions.isEmpty();
    }

    private OperatorGroup operator(String separator, SQLOperator condition) {
        if (condition != null) {
            conditions.add(condition);
            separators.add(separator);
        }
        return this;
    }

    @Override
    public void appendConditionToQuery(StringBuilder query, List<Object> args) {
        if (useParenthesis) {
            query.append('(');
        }
        boolean first = true;
        for (int i = 0; i < conditions.size(); i++) {
            SQLOperator condition = conditions.get(i);
            if (condition instanceof OperatorGroup && ((OperatorGroup) condition).isEmpty()) {
                continue;
            }
            if (!first) {
                query.append(' ').append(separators.get(i)).append(' ');
            }
            condition.appendConditionToQuery(query, args);
            first = false;
        }
        if (useParenthesis) {
            query.append(')');
        }
    }
}
