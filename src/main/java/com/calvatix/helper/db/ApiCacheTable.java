/*
 * Defines the API_CACHE table, a store of text values keyed by Key and Category; the create
 * statement is skipped when the table already exists.
 */
package com.calvatix.helper.db;

public final class ApiCacheTable {
    public static final String[] COLUMNS = {
            "Key",
            "Category",
            "Value",
            "UpdateTime"
    };

    public static String createTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("API_CACHE")
                .append(" (");
        sql.append("Key").append(" TEXT NOT NULL, ");
        sql.append("Category").append(" TEXT,");
        sql.append("Value").append(" TEXT NOT NULL, ");
        // UpdateTime falls back to the local time at insert.
        sql.append("UpdateTime")
                .append(" TIMESTAMP NOT NULL DEFAULT (datetime('now','localtime')), ");
        // Key and Category together form the primary key, so one Key holds one value per Category.
        sql.append("PRIMARY KEY(")
                .append("Key")
                .append(", ")
                .append("Category")
                .append("))");

        return sql.toString();
    }
}
