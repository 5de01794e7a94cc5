/*
 * Marker view type adding nothing beyond the search-page listener contract.
 */
package app.course.search

import app.flutter.minechannel.SearchPageListener

interface HotFunctionView : SearchPageListener
