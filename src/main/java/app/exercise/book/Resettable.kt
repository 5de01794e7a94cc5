package app.exercise.book

/**
 * Declares one method, reset, for an object to clear its own state.
 */
interface Resettable {
    /**
     * 清除
     */
    fun reset()
}
