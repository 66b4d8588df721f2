/*
 * Schema for SutraList, holding per-entry titles in several language columns, a date, a status
 * flag and a version timestamp, plus one upgrade statement.
 */
package org.quararo.db.tables

class ListSutra {
    companion object {
        const val TABLE_NAME = "SutraList"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_STR_KDB = "kdb"
        const val COLUMN_STR_SUTRA = "sutra"
        const val COLUMN_STR_BO = "bo"
        const val COLUMN_STR_EN = "en"
        const val COLUMN_STR_TW = "tw"
        const val COLUMN_STR_CN = "cn"
        const val COLUMN_STR_TITLE = "t"
        const val COLUMN_STR_DATE = "date"
        const val COLUMN_STR_STATUS = "status"
        const val COLUMN_TIME_VERSION = "version"
        /**
         * Text columns default to an empty string except date, which is NOT NULL with no default,
         * so every insert must supply it; status defaults to 'N' and version to 0.
         */
        const val CREATE = ("CREATE TABLE if not exists " + TABLE_NAME + " ("
                + COLUMN_INT_ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + COLUMN_STR_KDB + " TEXT DEFAULT '', "
                + COLUMN_STR_SUTRA + " TEXT DEFAULT '', "
                + COLUMN_STR_BO + " TEXT DEFAULT '', "
                + COLUMN_STR_EN + " TEXT DEFAULT '', "
                + COLUMN_STR_TW + " TEXT DEFAULT '', "
                + COLUMN_STR_CN + " TEXT DEFAULT '', "
                + COLUMN_STR_TITLE + " TEXT DEFAULT '', "
                + COLUMN_STR_DATE + " TEXT NOT NULL, "
                + COLUMN_STR_STATUS + " TEXT DEFAULT 'N', "
                + COLUMN_TIME_VERSION + " TIMESTAMP DEFAULT 0)")
        /**
         * UPDATE_4 adds column t to a table made before t existed; on a table built from CREATE,
         * which already has t, SQLite rejects it as a duplicate column.
         */
        const val UPDATE_4 = "ALTER TABLE $TABLE_NAME ADD COLUMN $COLUMN_STR_TITLE TEXT DEFAULT ''"
    }
}
