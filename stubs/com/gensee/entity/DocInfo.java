// Stand-in for the Gensee live/VOD SDK (com.gensee, no served artifact). No Gensee service is reachable
// here: joining a room or fetching a recording fails (reported through the listeners, on the main thread)
// and no media is decoded.
package com.gensee.entity;

import java.util.ArrayList;
import java.util.List;

public class DocInfo {
    private List<PageInfo> pages = new ArrayList<>();

    public List<PageInfo> getPages() {
        return pages;
    }

    public void setPages(List<PageInfo> pages) {
        this.pages = pages;
    }
}
