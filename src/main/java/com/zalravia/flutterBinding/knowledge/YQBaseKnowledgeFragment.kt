package com.zalravia.flutterBinding.knowledge

import app.flutter.knowledge.KnowledgePageListener
import com.zalravia.flutterBinding.base.YQBaseFlutterFragment

/**
 * 知识模块碎片的基础类
 */
abstract class YQBaseKnowledgeFragment(private val engineId: Int, private val containerId: Int)
  : YQBaseFlutterFragment(engineId, containerId), KnowledgePageListener
