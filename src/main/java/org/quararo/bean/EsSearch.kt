/*
 * Same shape as EsCount, but with a searchAfter string in place of aggregations.
 */
package org.quararo.bean

data class EsSearch(
        val _shards: Shards,
        val hits: Hits,
        val searchAfter: String,
        val timed_out: Boolean,
        val took: Int
)
