/*
 * Common base that adds nothing beyond PluginBridge; AiCourseDelegate extends it.
 */
package app.flutter.channel.aicourse

import app.flutter.channel.PluginBridge

interface AiCourseBaseDelegate : PluginBridge
