package app.course.search

import app.flutter.minechannel.SearchPageListener

/**
 * Marker type for hot-function actions.
 */
interface HotFunctionActionView : SearchPageListener
