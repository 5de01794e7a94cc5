/*
 * Holds a nullable list of YQMaterial items and a count, defaulting to null and 0.
 */
package com.zalravia.logicprocessor.model.mission

class YQMaterialMyFavorite(var materials: ArrayList<YQMaterial>? = null, var count: Int = 0)
