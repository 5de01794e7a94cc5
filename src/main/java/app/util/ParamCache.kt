/*
 * Holds one nullable untyped map in a lazily created, synchronized process-wide singleton.
 */
package app.util

class ParamCache {
    var params: Map<*, *>? = null

    companion object {
        private val lazyInstance = lazy(LazyThreadSafetyMode.SYNCHRONIZED) { ParamCache() }

        @JvmStatic
        val instance: ParamCache
            get() = lazyInstance.value
    }
}
