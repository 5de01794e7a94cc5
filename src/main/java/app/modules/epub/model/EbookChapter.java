package app.modules.epub.model;

/**
 * One entry of an EPUB's table of contents: its title, the file it points to (file name only,
 * without folder or "#anchor") and its depth, 0 for a top-level entry.
 */
public class EbookChapter {

    private String title;

    private String fileName;

    private int level;

    public EbookChapter(String title, String fileName, int level) {
        this.title = title;
        this.fileName = fileName;
        this.level = level;
    }

    public String getTitle() {
        return title;
    }

    /** The name shown in the chapter list; the same as the title. */
    public String getChapterName() {
        return title;
    }

    public String getFileName() {
        return fileName;
    }

    public int getLevel() {
        return level;
    }
}
