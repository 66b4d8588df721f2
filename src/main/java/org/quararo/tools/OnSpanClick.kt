/*
 * Click callback taking an optional user note and a string array.
 */
package org.quararo.tools

import org.quararo.db.row.RowUserNote

interface OnSpanClick {
   fun onSpanClick(userNote: RowUserNote?,noteList:Array<String>)
}
