/*
 * Table name, column names and CREATE statement for the Bookmark table.
 */
package org.quararo.db.tables

class Bookmark {
    companion object {
        const val TABLE_NAME = "Bookmark"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_STR_SUTRA = "sutra"
        const val COLUMN_STR_PB_NAME = "pbName"
        /**
         * COLUMN_STR_TEXT maps to the stored column "firstRow", not "text".
         */
        const val COLUMN_STR_TEXT = "firstRow"
        /**
         * The id is INTEGER PRIMARY KEY without AUTOINCREMENT, so SQLite may reuse ids of deleted
         * rows.
         */
        const val CREATE = ("CREATE TABLE if not exists " + TABLE_NAME + " ("
                + COLUMN_INT_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_STR_SUTRA + " TEXT DEFAULT '', "
                + COLUMN_STR_PB_NAME + " TEXT DEFAULT '', "
                + COLUMN_STR_TEXT + " TEXT DEFAULT '')")
    }
}
