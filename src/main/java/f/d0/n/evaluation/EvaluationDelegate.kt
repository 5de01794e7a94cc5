/*
 * Delegate type that EvaluationPlugin takes; it adds nothing to PluginBridge.
 */
package f.d0.n.evaluation

import app.flutter.channel.PluginBridge

interface EvaluationDelegate : PluginBridge
