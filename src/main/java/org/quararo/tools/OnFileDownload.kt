/*
 * Callbacks for a download's progress value and its end states.
 */
package org.quararo.tools

interface OnFileDownload {

    fun setProgress(progress: Int)
    fun onComplete()
    fun onCancel()
    fun onFinish()
    fun onFail()
}
