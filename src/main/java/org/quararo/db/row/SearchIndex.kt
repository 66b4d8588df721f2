/*
 * Plain value holder pairing a pb id and name with text.
 */
package org.quararo.db.row

data class SearchIndex(
    val pbId: Int,
    val pbName: String,
    val text: String
)
