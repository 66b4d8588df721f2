/*
 * Holds a count response: shard summary, aggregations, hits, the timed_out flag and took.
 */
package org.quararo.bean

data class EsCount(
        val _shards: Shards,
        val aggregations: Aggregations,
        val hits: Hits,
        val timed_out: Boolean,
        val took: Int
)
