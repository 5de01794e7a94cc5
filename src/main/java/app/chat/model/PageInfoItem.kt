/*
 * Exposes a PageInfo's timestamp and title through the PageEntry interface, passing each value
 * straight through.
 */
package app.chat.model

import com.gensee.entity.PageInfo

class PageInfoItem(val pageInfo: PageInfo) : PageEntry {

    override fun getTimeSeconds(): Int {
        return pageInfo.getTimeStamp()
    }

    override fun getTitle(): String {
        return pageInfo.getTitle()
    }

}
