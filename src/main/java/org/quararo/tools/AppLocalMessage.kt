/*
 * Two no-argument callbacks, one for bookmark changes, one for downloads.
 */
package org.quararo.tools

interface AppLocalMessage{
    fun onBookMarkChange()
    fun onDownloadChange()
}
