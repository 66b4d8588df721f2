/*
 * Holds one division record: eight read-only string fields plus its list of SutraID entries.
 */
package org.quararo.bean

data class Divisions(
    val bo: String,
    val cn: String,
    val divisionVolID: String,
    val en: String,
    val listSutraID: List<SutraID>,
    val n: String,
    val t: String,
    val tw: String,
    val type: String
)
