/*
 * Sorts key-value beans in descending time order. TimeComparator compares o2's time with o1's,
 * reversing natural order, which places null times last. sortedWith returns a new list and keeps
 * equal times in their input order.
 */
package app.mission.popup.sort

import com.zalravia.logicprocessor.model.YQKeyValueBean

class KeyValueSorter {
    companion object {
        @JvmStatic
        fun sortByTime(beans: List<YQKeyValueBean>): List<YQKeyValueBean> {
            return beans.sortedWith(TimeComparator())
        }
    }

    class TimeComparator(): Comparator<YQKeyValueBean> {
        override fun compare(o1: YQKeyValueBean?, o2: YQKeyValueBean?): Int {
            return compareValues(o2?.time, o1?.time)
        }
    }
}
