package app.flutter.minechannel

import app.flutter.channel.PluginBridge

/**
 * Marker interface for search pages; adds nothing to PluginBridge.
 */
interface SearchPageListener : PluginBridge
