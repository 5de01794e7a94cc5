package app.core.common.util

/**
 * Switches read by list adapters. moduleCheckEnabled says whether a map's module list is checked
 * (for a type-4 module) before the one-minute practice entry shows; off by default, so the check
 * passes.
 */
object FeatureFlags {

    @JvmStatic
    var moduleCheckEnabled = false

    @JvmStatic
    fun isModuleCheckEnabled(): Boolean = moduleCheckEnabled
}
