/*
 * FlutterDelegate adds no members of its own; it is simply a PluginBridge under this name.
 */
package app.flutter

import app.flutter.channel.PluginBridge

interface FlutterDelegate : PluginBridge
