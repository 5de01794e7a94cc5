/*
 * View contract for an error-knowledge list, reporting removal by position, refresh, position
 * selection and knowledge-item clicks.
 */
package app.knowledge.view

import com.zalravia.logicprocessor.model.user.YQUserErrorKnowledgeTreeModel

interface ErrorKnowledgeView {
    fun onRemove(deletedPosition: Int)

    fun onRefresh4()

    fun onSelectPosition(position: Int)

    fun onKnowledgeClick(knowledgeListBean: YQUserErrorKnowledgeTreeModel.KnowledgeListBean)
}
