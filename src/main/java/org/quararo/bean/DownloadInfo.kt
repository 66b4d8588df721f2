/*
 * Gson-mapped record of a download's time, url and status; each JSON key equals its property name.
 */
package org.quararo.bean

import com.google.gson.annotations.SerializedName

data class DownloadInfo(
        @SerializedName("time")
        val time: Long,
        @SerializedName("url")
        val url: String,
        @SerializedName("status")
        val status: Int
)
