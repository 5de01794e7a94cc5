/*
 * Holds one table-of-contents entry: a chapter title, the path of its content, and a position that
 * only the setter fills.
 */
package app.modules.epub.model;

public class EpubTocItem {

    // "title" 章节名称
    private String title;

    // "path" 章节内容路径
    private String path;

    /**
     * Stays 0 with either constructor until setPosition is called.
     */
    private int position;

    public EpubTocItem() {
    }

    public EpubTocItem(String title, String path) {
        this.title = title;
        this.path = path;
    }

    public String getPath() {
        return path;
    }

    public int getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void setPath(String path) {
        this.path = path;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    @Override
    public String toString() {
        // Position is left out of the printed form.
        return "EpubTocItem{" +
                "title='" + title + '\'' +
                ", path='" + path + '\'' +
                '}';
    }
}
