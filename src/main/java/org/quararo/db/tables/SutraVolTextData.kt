/*
 * Table and column names for the sutra_voltext_data table.
 */
package org.quararo.db.tables

class SutraVolTextData {
    companion object {
        const val TABLE_NAME = "sutra_voltext_data"
        const val COLUMN_INT_ID = "_id"
        const val COLUMN_INT_PB_ID = "pbId"
        const val COLUMN_INT_HEAD_ID = "headId"
        const val COLUMN_INT_BAMPO_ID = "bampoLewuId"
        const val COLUMN_STR_TYPE = "type"
        const val COLUMN_STR_TEXT = "text"
        /**
         * ALL_COLUMN lists all six columns in declaration order; code reading cursor columns by
         * index depends on that order.
         */
        const val ALL_COLUMN =
            "$COLUMN_INT_ID, $COLUMN_INT_PB_ID, $COLUMN_INT_HEAD_ID, $COLUMN_INT_BAMPO_ID, $COLUMN_STR_TYPE, $COLUMN_STR_TEXT"
    }

}
