/*
 * Declares an abstract Flutter fragment base that subclasses also use as a SearchPageListener.
 */
package com.zalravia.flutterBinding.search

import app.flutter.minechannel.SearchPageListener
import com.zalravia.flutterBinding.base.YQBaseFlutterFragment

abstract class YQBaseSearchFragment(private val engineId: Int, private val containerId: Int)
    : YQBaseFlutterFragment(engineId, containerId), SearchPageListener
