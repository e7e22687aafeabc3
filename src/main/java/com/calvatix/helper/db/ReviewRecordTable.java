/*
 * Defines the REVIEW_RECORD table and can rebuild it with the current layout while copying the
 * existing rows. createTableSql serves both a fresh table and migrate, which runs its rename,
 * create, copy and drop inside one transaction.
 */
package com.calvatix.helper.db;

import android.database.SQLException;
import android.database.sqlite.SQLiteDatabase;

public final class ReviewRecordTable {
    /**
     * The order matches the create statement; the last column is literally named TEXT.
     */
    public static final String[] COLUMNS = {
            "UserId",
            "PackageName",
            "VersionCode",
            "Rating",
            "Content",
            "reviewId",
            "TEXT"
    };

    public static String createTableSql() {
        StringBuilder sql = new StringBuilder();
        sql.append("CREATE TABLE IF NOT EXISTS ").append("REVIEW_RECORD")
                .append(" (");
        sql.append("UserId").append(" INTEGER NOT NULL,");
        sql.append("PackageName").append(" TEXT NOT NULL,");
        sql.append("VersionCode").append(" TEXT NOT NULL,");
        sql.append("Rating").append(" INTEGER NOT NULL,");
        sql.append("Content").append(" INTEGER NOT NULL,");
        sql.append("reviewId").append(" TEXT NOT NULL,");
        sql.append("TEXT").append(" TEXT,");
        // A row is identified by UserId, PackageName and VersionCode together.
        sql.append("PRIMARY KEY(")
                .append("UserId")
                .append(", ")
                .append("PackageName")
                .append(", ")
                .append("VersionCode")
                .append("))");

        return sql.toString();
    }

    /**
     * 重建表，旧数据的reviewId置为空字符串
     *
     * @param db 数据库句柄
     */
    public static void migrate(SQLiteDatabase db) {
        try {
            db.beginTransaction();

            String reviewRecordTempTableName = "REVIEW_RECORD" + "_temp";// 原表名+temp
            // 1.重命名原表

            db.execSQL("ALTER TABLE REVIEW_RECORD RENAME TO " +
                    reviewRecordTempTableName);// 原表更名

            // 2.创建新表：
            db.execSQL(createTableSql());// 创建新的表

            // An INSERT without a column list fills columns by position, so the select order must
            // follow the create order, and the sixth value lands in reviewId. The renamed table
            // must have the other six columns.
            db.execSQL("INSERT INTO REVIEW_RECORD SELECT UserId, PackageName, VersionCode, Rating, Content , \"\", TEXT FROM "
                    + reviewRecordTempTableName);// 复制原先的数据至新的表中

            // 3.删除原先重命名的表
            db.execSQL("DROP TABLE IF EXISTS " + reviewRecordTempTableName);//删除原先改名的表

            // Reached only when every statement succeeded; any exception skips it, so
            // endTransaction rolls back everything, the rename included, and the error is only
            // printed.
            db.setTransactionSuccessful();
        } catch (SQLException e) {
            e.printStackTrace();
        } catch (Exception ex) {
            ex.printStackTrace();
        } finally {
            db.endTransaction();
        }
    }
}
