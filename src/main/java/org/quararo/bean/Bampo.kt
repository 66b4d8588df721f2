/*
 * Immutable record with multilingual labels and numeric parent and sutra ids; all fourteen fields
 * are required and non-nullable.
 */
package org.quararo.bean

data class Bampo (
    val bo: String,
    val cn: String,
    val en: String,
    val id: Int,
    val n: String,
    val name: String,
    val parentID: Int,
    val pbName: String,
    val sutraId: Int,
    val total: Int,
    val tw: String,
    val type: String,
    val zh_id: String,
    val t: String
)
