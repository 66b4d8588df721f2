/*
 * Pairs a kdb string with a read-only list of Divisions entries.
 */
package org.quararo.bean

data class SutraList(
    val kdb: String,
    val listDivisions: List<Divisions>
)
