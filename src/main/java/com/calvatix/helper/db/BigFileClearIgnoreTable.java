/*
 * Defines the big_file_clear_ignore table of file entries, with the column names in create order
 * and an added autoincrement _id key.
 */
package com.calvatix.helper.db;

public final class BigFileClearIgnoreTable {
    public static final String[] COLUMNS = {
            "ignore_file_path",//0
            "ignore_file_size",//1
            "ignore_file_name", //2
            "ignore_file_type", //3
            "ignore_file_become", //4
            "update_time" //5
    };

    /**
     * ignore_file_size and update_time use the type name number, which SQLite maps to NUMERIC
     * affinity; the rest are text, and only the path is required.
     */
    public static String createTableSql() {
        return " create table if not exists " + "big_file_clear_ignore" + "(" +
                "_id" +
                " integer primary key autoincrement, " +
                "ignore_file_path" + " text not null, " +
                "ignore_file_size" + " " +
                "number," +
                " " + "ignore_file_name" + " text, " +
                "ignore_file_type" + " text, " +
                "ignore_file_become" + " text, " +
                "update_time" + " " +
                "number" +
                " ) ";
    }
}
