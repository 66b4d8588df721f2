/*
 * One counted key with its names; pnames is mutable and starts null, so it can be set after
 * construction.
 */
package org.quararo.bean

data class Bucket (
    val doc_count: Int,
    val key: String,
    val names: Names,
    var pnames:Names? = null)
