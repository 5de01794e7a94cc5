/*
 * Wraps a nullable list of ProductUgcConfig entries, with no further logic.
 */
package com.zalravia.logicprocessor.model.config

class YQProductUgcConfig(
    var list: List<ProductUgcConfig>?
)
