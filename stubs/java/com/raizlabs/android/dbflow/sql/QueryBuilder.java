package com.raizlabs.android.dbflow.sql;

/**
 * STAND-IN for DBFlow's QueryBuilder (com.raizlabs.android.dbflow, which no registry serves):
 * only its name-quoting helpers. Names are quoted with backticks.
 */
public class QueryBuilder {

    private static final char QUOTE = '`';

    public static String quote(String name) {
        return QUOTE + name.replace(".", "`.`") + QUOTE;
    }

    public static boolean isQuoted(String name) {
        return name != null && name.length() > 1 && name.charAt(0) == QUOTE
                && name.charAt(name.length() - 1) == QUOTE;
    }

    /**
     * Quotes a plain name; a name already quoted, "*" and null come back as given.
     */
    public static String quoteIfNeeded(String name) {
        if (name != null && !name.equals("*") && !isQuoted(name)) {
            return quote(name);
        }
        return name;
    }

    public static String stripQuotes(String name) {
        if (isQuoted(name)) {
            return name.substring(1, name.length() - 1);
        }
        return name;
    }
}
