/*
 * Pairs one Bibliography value with a sutra id that is held as a string.
 */
package org.quararo.bean

data class BibliographyInfo(val data:Bibliography, val sutraID:String)
