/*
 * Adapts a Gensee PageInfo to PageEntry, passing the title straight through and dividing the
 * timestamp by 1000.
 */
package app.chat.model;

import com.gensee.entity.PageInfo;

public class PageItem implements PageEntry {

    private PageInfo pageInfo;

    public  PageItem(PageInfo pageInfo) {
        this.pageInfo = pageInfo;
    }

    @Override
    public int getTimeSeconds() {
        // Integer division truncates, so a timestamp of 61500 gives 61.
        return pageInfo.getTimeStamp() / 1000;
    }

    @Override
    public String getTitle() {
        return pageInfo.getTitle();
    }
}
