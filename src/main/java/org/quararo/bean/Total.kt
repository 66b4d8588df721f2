/*
 * Immutable pair of a relation string and an integer value, compared by value.
 */
package org.quararo.bean

data class Total(
    val relation: String,
    val value: Int
)
