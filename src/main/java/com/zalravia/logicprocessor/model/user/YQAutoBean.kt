/*
 * Immutable pairing of a title with an integer id.
 */
package com.zalravia.logicprocessor.model.user

class YQAutoBean(val title: String, val id: Int) {
}
