package app.core.common.ui.handler

import android.os.Handler
import android.os.Looper

/**
 * A handler bound to the main looper, for runnables that re-post themselves on a timer (the mic
 * fragment's per-second tick). Callers remove their runnables with removeCallbacks or
 * removeCallbacksAndMessages(null) when done.
 */
class AdRunnableHandler : Handler(Looper.getMainLooper())
