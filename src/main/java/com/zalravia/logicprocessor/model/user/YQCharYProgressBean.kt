/*
 * Wraps a single mutable progress integer with no range checks.
 */
package com.zalravia.logicprocessor.model.user

class YQCharYProgressBean @JvmOverloads constructor(
        var progress: Int
)
