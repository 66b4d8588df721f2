/*
 * Groups four optional bucket counts; any count not supplied stays null.
 */
package org.quararo.bean

data class Aggregations (
    val count_kdb: CountKdb? = null,
    val count_vol: CountKdb? = null,
    val count_division: CountKdb? = null,
    val count_sutra: CountKdb? = null
)
