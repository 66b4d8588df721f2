/*
 * Holds the stored values of one search result, read from JSON by Gson. Every property is a list,
 * so each field is expected as a JSON array even when it carries one value.
 */
package org.quararo.bean

import com.google.gson.annotations.SerializedName

data class Fields(
    val author: List<String>,
    val cname: List<String>,
    val divisionID: List<String>,
    @SerializedName("divisionName.bo")
    val divisionNameBo: List<String>,
    @SerializedName("divisionName.cn")
    val divisionNameCn: List<String>,
    @SerializedName("divisionName.en")
    val divisionNameEn: List<String>,
    @SerializedName("divisionName.tw")
    val divisionNameTw: List<String>,
    val kdb: List<String>,
    val nextPB: List<String>,
    val orderPB: List<Long>,
    val pb: List<String>,
    val sutra: List<String>,
    val sutraType: List<String>,
    val tname: List<String>,
    val volID: List<String>,
    @SerializedName("volName.bo")
    val volNameBo: List<String>,
    @SerializedName("volName.cn")
    val volNameCn: List<String>,
    @SerializedName("volName.en")
    val volNameEn: List<String>,
    @SerializedName("volName.tw")
    val volNameTw: List<String>
)
