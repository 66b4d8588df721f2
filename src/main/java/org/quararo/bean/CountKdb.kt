/*
 * Holds a list of buckets together with an error-bound count and a count of documents outside
 * those buckets.
 */
package org.quararo.bean

data class CountKdb (
    val buckets: List<Bucket>,
    val doc_count_error_upper_bound: Int,
    val sum_other_doc_count: Int
)
