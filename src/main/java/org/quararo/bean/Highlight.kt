/*
 * Holds highlight snippet lists; any of the three is null when its key is absent.
 */
package org.quararo.bean

data class Highlight(
    val nextPageWildcard: List<String>?,
    val textWildcard: List<String>?,
    val text: List<String>?
)
