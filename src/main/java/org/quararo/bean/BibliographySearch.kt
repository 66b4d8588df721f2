/*
 * Bundles a list of Bibliography values with search context strings; only author and translator
 * may be omitted.
 */
package org.quararo.bean

data class BibliographySearch (
    val author: String ="",
    val translator: String="",
    val values: List<Bibliography>,
    val kdb: String,
    val cname: String,
    val tname: String,
    val sutra: String)
