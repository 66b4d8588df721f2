/*
 * Bundles read-only Bampo and Head lists with the kdb and sutraId strings.
 */
package org.quararo.bean

data class SutraInfo(
    val bampos: List<Bampo>,
    val heads: List<Head>,
    val kdb: String,
    val sutraId: String
)
