/*
 * A single callback that receives one path string.
 */
package org.quararo.tools

interface OnFileReady {
    fun setFilePath(url:String)
}
