/*
 * Mutable record of five strings; callers may omit t when constructing it.
 */
package org.quararo.bean

data class Names(
    var bo: String,
    var cn: String,
    var en: String,
    var tw: String,
    var t: String = ""
)
