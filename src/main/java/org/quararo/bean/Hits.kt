/*
 * Groups a list of Hit results with a nullable max_score and a Total.
 */
package org.quararo.bean

data class Hits(
    val hits: List<Hit>,
    val max_score: Float?,
    val total: Total
)
