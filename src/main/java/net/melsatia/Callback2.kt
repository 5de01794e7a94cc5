package net.melsatia

/**
 * Declares one callback, onDone, which takes no arguments and passes nothing back.
 */
interface Callback2 {
    fun onDone()
}
