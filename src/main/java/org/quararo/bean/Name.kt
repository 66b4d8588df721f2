/*
 * Immutable record of eight strings; equality and copy cover all eight fields.
 */
package org.quararo.bean

data class Name(
    val bo: String,
    val cn: String,
    val ct: String,
    val en: String,
    val name: String,
    val st: String,
    val tw: String,
    val t: String
)
