// Stand-in for the Flutter engine's messenger (io.flutter, no served artifact; the Dart side cannot run here).
// Method handlers are kept per channel name inside the process; a message for which nobody listens
// is answered "not implemented", as the engine does when the other side has no handler.
package io.flutter.plugin.common;

public interface BinaryMessenger {
    /** Registers (or clears, with null) the handler that answers calls arriving on a channel. */
    void setMethodCallHandler(String channel, MethodChannel.MethodCallHandler handler);

    /** Sends a call across the channel; the result is told what the other side answered. */
    void send(String channel, MethodCall call, MethodChannel.Result result);
}
