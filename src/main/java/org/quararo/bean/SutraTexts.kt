/*
 * Only text is var, so changing it also changes equals and hashCode results.
 */
package org.quararo.bean

data class SutraTexts(
    val bampo: Int,
    val headerLV: String,
    val pbName: String,
    var text: String,
    val type: String
)
