/*
 * Schema for the UserNotes table, whose columns line up with the fields of RowUserNote: sutra,
 * pbName, noteOriginal, noteContent, colour, start and end.
 */
package org.quararo.db.tables

class UserNotes {
    companion object {
        const val TABLE_NAME = "UserNotes"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_STR_SUTRA = "sutra"
        const val COLUMN_STR_PB_NAME = "pbName"
        const val COLUMN_STR_ORIGINAL = "noteOriginal"
        const val COLUMN_STR_NOTE = "noteContent"
        const val COLUMN_INT_COLOR = "color"
        const val COLUMN_INT_START = "startPoint"
        const val COLUMN_INT_END = "endPoint"
        /**
         * The id has no AUTOINCREMENT; text columns default to empty strings and the three integer
         * columns to 0.
         */
        const val CREATE = ("CREATE TABLE if not exists " + TABLE_NAME + " ("
                + COLUMN_INT_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_STR_SUTRA + " TEXT DEFAULT '', "
                + COLUMN_STR_PB_NAME + " TEXT DEFAULT '', "
                + COLUMN_STR_ORIGINAL + " TEXT DEFAULT '', "
                + COLUMN_STR_NOTE + " TEXT DEFAULT '', "
                + COLUMN_INT_COLOR + " INTEGER DEFAULT 0, "
                + COLUMN_INT_START + " INTEGER DEFAULT 0, "
                + COLUMN_INT_END + " INTEGER DEFAULT 0)")
        /**
         * IF EXISTS lets DROP succeed whether or not the table exists; CREATE afterwards rebuilds
         * it empty.
         */
        const val DROP = "DROP TABLE if exists $TABLE_NAME"
    }
}
