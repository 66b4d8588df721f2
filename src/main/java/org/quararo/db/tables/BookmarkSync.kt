/*
 * Schema for MarkSyncMap, mapping a local integer id to a string key.
 */
package org.quararo.db.tables

class BookmarkSync {
    companion object {
        const val TABLE_NAME = "MarkSyncMap"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_STR_RT_KEY = "realTimeKey"
        /**
         * UNIQUE rejects a second row with the same key.
         */
        const val CREATE = ("CREATE TABLE if not exists " + TABLE_NAME + " ("
                + COLUMN_INT_ID + " INTEGER PRIMARY KEY, "
                + COLUMN_STR_RT_KEY + " TEXT NOT NULL UNIQUE)")
    }
}
