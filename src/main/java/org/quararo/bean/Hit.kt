/*
 * Describes one search result: identifiers, an optional score, stored fields, highlight snippets
 * and sort values.
 */
package org.quararo.bean

data class Hit(
    val _id: String,
    val _index: String,
    val _score: Float?,
    val _type: String,
    val fields: Fields,
    val highlight: Highlight,
    val sort: List<Long>
)
