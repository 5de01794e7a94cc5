/*
 * Collects what is read from an EPUB package document: the book title, the cover and NCX
 * references, the spine order as a list of strings, and the parent path those references sit
 * under.
 */
package app.modules.epub.model;

import java.util.ArrayList;
import java.util.List;

public class OpfData {

    /**
     * cover, ncx and title start as empty strings, while parentPath starts as null until it is
     * set.
     */
    private String cover = "";

    private String ncx = "";

    private String title = "";

    private String parentPath;

    private List<String> spine = new ArrayList<>();

    public String getCover() {
        return this.cover;
    }

    public String getNcx() {
        return this.ncx;
    }

    public String getParentPath() {
        return this.parentPath;
    }

    /**
     * Returns this same list object, so a caller adding to it changes this instance; setSpine
     * swaps in the caller's list instead.
     */
    public List<String> getSpine() {
        return this.spine;
    }

    public String getTitle() {
        return this.title;
    }

    public void setCover(String cover) {
        this.cover = cover;
    }

    public void setNcx(String ncx) {
        this.ncx = ncx;
    }

    public void setParentPath(String parentPath) {
        this.parentPath = parentPath;
    }

    public void setSpine(List<String> spine) {
        this.spine = spine;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        return "OpfData{" +
                "title='" + title + '\'' +
                ", cover='" + cover + '\'' +
                ", ncx='" + ncx + '\'' +
                ", parentPath='" + parentPath + '\'' +
                ", spine=" + spine +
                '}';
    }
}
