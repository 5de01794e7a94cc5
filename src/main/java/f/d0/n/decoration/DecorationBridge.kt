/*
 * Marks decoration bridges as PluginBridge types without adding any members.
 */
package f.d0.n.decoration

import app.flutter.channel.PluginBridge

interface DecorationBridge : PluginBridge
