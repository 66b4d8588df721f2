/*
 * Table and column names for the pb table.
 */
package org.quararo.db.tables

class Pb {
    companion object {
        const val TABLE_NAME = "pb"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_INT_HEAD_ID = "headId"
        const val COLUMN_INT_BAMPO_ID = "bampoLewuId"
        const val COLUMN_STR_NAME = "pbName"
        const val COLUMN_INT_ORDER = "orderNumber"
        /**
         * ALL_COLUMN is a comma-separated list of all five columns, ready to follow SELECT.
         */
        const val ALL_COLUMN =
            "$COLUMN_INT_ID , $COLUMN_INT_HEAD_ID, $COLUMN_INT_BAMPO_ID, $COLUMN_STR_NAME, $COLUMN_INT_ORDER"
    }
}
