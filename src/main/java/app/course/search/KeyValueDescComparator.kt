/*
 * Orders YQKeyValueBean entries by key, largest first, by swapping compareValues arguments.
 */
package app.course.search

import com.zalravia.logicprocessor.model.YQKeyValueBean

internal class KeyValueDescComparator : Comparator<YQKeyValueBean> {
    override fun compare(o1: YQKeyValueBean, o2: YQKeyValueBean): Int {
        return compareValues(o2.key, o1.key)
    }
}
