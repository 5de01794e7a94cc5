/*
 * Declares an abstract Flutter fragment base that also serves its subclasses as an
 * EvaluationDelegate.
 */
package com.zalravia.flutterBinding.hxchat

import f.d0.n.evaluation.EvaluationDelegate
import com.zalravia.flutterBinding.base.YQBaseFlutterFragment

abstract class YQBaseHxChatFragment(private val engineId: Int, private val containerId: Int)
    : YQBaseFlutterFragment(engineId, containerId), EvaluationDelegate
