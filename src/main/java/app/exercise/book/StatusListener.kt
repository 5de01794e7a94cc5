package app.exercise.book

/**
 * Two-choice callback: onAccept runs the action, onReject does nothing.
 */
interface StatusListener {
        /**
         * 执行
         */
        fun onAccept()

        /**
         * 无操作
         */
        fun onReject()
}
