package app.modules.epub.model;

import java.util.List;

/**
 * One entry of a PDF's table of contents: its title, zero-based page, nesting level (1 for the top)
 * and sub-entries.
 */
public class PdfChapter {

    private String title;
    private int page;
    private int level;
    private boolean expanded;
    private List<PdfChapter> children;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    /** The title, as the chapter list shows it. */
    public String getName() {
        return title;
    }

    public int getPage() {
        return page;
    }

    public void setPage(int page) {
        this.page = page;
    }

    public int getPageIndex() {
        return page;
    }

    public int getPageNumber() {
        return page;
    }

    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public boolean isExpanded() {
        return expanded;
    }

    public void setExpanded(boolean expanded) {
        this.expanded = expanded;
    }

    public List<PdfChapter> getChildren() {
        return children;
    }

    public void setChildren(List<PdfChapter> children) {
        this.children = children;
    }
}
