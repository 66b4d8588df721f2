/*
 * Holds four non-null Int counts; data class equality compares all of them.
 */
package org.quararo.bean

data class Shards(
    val failed: Int,
    val skipped: Int,
    val successful: Int,
    val total: Int
)
