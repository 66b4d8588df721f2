/*
 * Immutable holder for a heading record; values are kept as given, with no check of n against
 * total.
 */
package org.quararo.bean

data class Head(
    val level: String,
    val n: Int,
    val names: List<Name>,
    val pbName: String,
    val tid: String,
    val total: Int,
    val zh: String
)
