/*
 * Gson mapping of percent strings for variants A through F. Each is read from its own
 * *_model_percent key and stays null when that key is absent.
 */
package com.zalravia.logicprocessor.model.commodity

import com.google.gson.annotations.SerializedName

class YQMetaData(
    @SerializedName("A_model_percent")
    var AModel: String? = null,
    @SerializedName("B_model_percent")
    var BModel: String? = null,
    @SerializedName("C_model_percent")
    var CModel: String? = null,
    @SerializedName("D_model_percent")
    var DModel: String? = null,
    @SerializedName("E_model_percent")
    var EModel: String? = null,
    @SerializedName("F_model_percent")
    var FModel: String? = null)
