/*
 * Supplies the column names and the create statement for the announcement_dialog table; the
 * statement also adds an autoincrement _id key that COLUMNS does not list.
 */
package com.calvatix.helper.db;

public final class AnnouncementDialogTable {
    /**
     * The trailing numbers give each name's index, and the order matches the create statement.
     */
    public static final String[] COLUMNS = {
            "sign_name", // 0
            "sign_code", //1
            "sign_type", //2
            "update_time" //3
    };

    public static String createTableSql() {
        return " create table if not exists " + "announcement_dialog" + "(" +
                "_id" +
                " integer primary key autoincrement, " +
                "sign_name" + " text not null, " +
                "sign_code" + " " +
                "number," +
                " " + "sign_type" + " text, " +
                "update_time" + " text" +
                " ) ";
    }
}
