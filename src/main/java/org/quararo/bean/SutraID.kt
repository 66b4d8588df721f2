/*
 * Holds eight immutable strings per entry; data-class equality compares every one of them.
 */
package org.quararo.bean

data class SutraID(
    val bo: String,
    val cn: String,
    val en: String,
    val endPB: String,
    val startPB: String,
    val sutraID: String,
    val tw: String,
    val t: String
)
