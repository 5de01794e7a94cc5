/*
 * Combines the search-page listener and web bridge contracts into one view type.
 */
package app.course.search

import app.flutter.minechannel.SearchPageListener
import f.d0.n.webview.WebBridge

interface HotFunctionActionView : SearchPageListener, WebBridge
