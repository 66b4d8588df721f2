/*
 * Holds only the table and column names for the head table, with no creation SQL.
 */
package org.quararo.db.tables

class Head {
    companion object {
        const val TABLE_NAME = "head"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_INT_PARENT = "parentHeadId"
        const val COLUMN_INT_SUTRA_ID = "sutraId"
        /**
         * Stored names are short codes such as n, t, lv and bo, so queries must use these
         * constants.
         */
        const val COLUMN_STR_N = "n"
        const val COLUMN_STR_T = "t"
        const val COLUMN_STR_NAME = "name"
        const val COLUMN_STR_LEVEL = "lv"
        const val COLUMN_STR_BO = "bo"
        const val COLUMN_STR_EN = "en"
        const val COLUMN_STR_TW = "tw"
        const val COLUMN_STR_CN = "cn"
    }
}
