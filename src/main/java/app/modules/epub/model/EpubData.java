/*
 * Holds one piece of parsed EPUB content: a main string, an optional second string, its
 * ContentType, and the chapter path and name it belongs to. Every field can be changed through
 * setters, and chapterName is filled only by its setter.
 */
package app.modules.epub.model;

public class EpubData {
    private String data;
    private String secondData;
    private ContentType type;
    private String chapterName;
    private String chapterPath;

    /**
     * Delegates with an empty secondData, so getSecondData returns "" rather than null for content
     * built this way.
     */
    public EpubData(String data, ContentType type, String chapterPath) {
        this(data, "", type, chapterPath);
    }

    public EpubData(String data, String secondData, ContentType type, String chapterPath) {
        this.data = data;
        this.secondData = secondData;
        this.type = type;
        this.chapterPath = chapterPath;
    }

    public String getChapterName() {
        return this.chapterName;
    }

    public String getChapterPath() {
        return this.chapterPath;
    }

    public String getData() {
        return this.data;
    }

    public String getSecondData() {
        return this.secondData;
    }

    public ContentType getType() {
        return this.type;
    }

    public void setChapterName(String chapterName) {
        this.chapterName = chapterName;
    }

    public void setChapterPath(String chapterPath) {
        this.chapterPath = chapterPath;
    }

    public void setData(String data) {
        this.data = data;
    }

    public void setSecondData(String secondData) {
        this.secondData = secondData;
    }

    public void setType(ContentType type) {
        this.type = type;
    }

    @Override
    public String toString() {
        // Leaves out chapterName, so two items that differ only in chapter name print alike.
        return "EpubData{" +
                "data='" + data + '\'' +
                ", secondData='" + secondData + '\'' +
                ", type=" + type +
                ", chapterPath=" + chapterPath +
                '}';
    }

    public enum ContentType {
        TEXT,
        IMG,
        TITLE,
        LINK
    }
}
