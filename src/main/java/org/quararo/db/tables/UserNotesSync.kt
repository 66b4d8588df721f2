/*
 * Schema for NotesSyncMap, mapping a local integer id to a string key.
 */
package org.quararo.db.tables

class UserNotesSync {
    companion object {
        const val TABLE_NAME = "NotesSyncMap"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_STR_RT_KEY = "realTimeKey"
        /**
         * UNIQUE lets each key appear in only one row.
         */
        const val CREATE = ("CREATE TABLE if not exists " + TABLE_NAME + " ("
                + COLUMN_INT_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_STR_RT_KEY + " TEXT NOT NULL UNIQUE)")
    }
}
