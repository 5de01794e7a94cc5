/*
 * Delegate type for PostsFlutterChannel; it adds nothing to WebBridge.
 */
package app.community.flutter

import f.d0.n.webview.WebBridge

interface PostsDelegate : WebBridge
