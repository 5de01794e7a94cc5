/*
 * Receives the argument map of each push_to_clock_share call from ClockShareChannel.
 */
package app.community.flutter

import f.d0.n.webview.WebBridge
import java.util.HashMap

interface ClockShareDelegate : WebBridge  {
    fun pushClockShare(clockShareMap: HashMap<*, *>)

}
