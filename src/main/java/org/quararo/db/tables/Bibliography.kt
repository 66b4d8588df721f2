/*
 * Table name, column names and CREATE statement for the Bibliography table.
 */
package org.quararo.db.tables

class Bibliography {
    companion object {
        const val TABLE_NAME = "Bibliography"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_STR_SUTRA = "sutra"
        const val COLUMN_STR_KEY = "kay"
        const val COLUMN_STR_TEXT = "text"
        /**
         * The key column is stored as "kay"; the id auto-increments and every text column defaults
         * to an empty string.
         */
        const val CREATE = ("CREATE TABLE if not exists " + TABLE_NAME + " ("
                + COLUMN_INT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_STR_SUTRA + " TEXT DEFAULT '', "
                + COLUMN_STR_KEY + " TEXT DEFAULT '', "
                + COLUMN_STR_TEXT + " TEXT DEFAULT '')")
    }
}
