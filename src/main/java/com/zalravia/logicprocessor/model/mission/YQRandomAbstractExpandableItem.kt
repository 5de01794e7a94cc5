/*
 * Base for expandable list items. The IExpandable methods read and write the public
 * objectExpandable flag and objectSubItem list, so setting those fields directly has the same
 * effect.
 */
package com.zalravia.logicprocessor.model.mission

import com.chad.library.adapter.base.entity.IExpandable

abstract class YQRandomAbstractExpandableItem<T> : IExpandable<T> {

    var objectExpandable = false
    private var objectFirstPos = 0
    private var objectSecondPos = 0
    var objectSubItem: List<T>? = null

    override
    /**
     * Returns null until objectSubItem is assigned.
     */
    fun getSubItems(): List<T>? {
        return objectSubItem
    }

    override
    fun isExpanded(): Boolean {
        return objectExpandable
    }

    override
    fun setExpanded(expanded: Boolean) {
        objectExpandable = expanded
    }
}
