/*
 * Holds the directory-name segments used under the app's storage roots, each with leading and
 * trailing slashes so it can sit directly between a root and a file name.
 */
package app.storage.paths;

public class StoragePaths {

    public static final String OFFLINE_VIDEO_DIR = "/offlineVideos/";
    public static final String QUESTION_BANK_DIR = "/questionbank/";
    /**
     * LocalStorage builds the homework and homeworkRecord paths from its own string literals, so
     * changing these two values alone does not move those folders.
     */
    public static final String HOMEWORK_DIR = "/homework/";
    public static final String HOMEWORK_RECORD_DIR = "/homeworkRecord/";
    public static final String IMAGE_DIR = "/image/";
    public static final String POLYV_VIDEO_DIR = "/polyvVideos/";
    public static final String UPGRADE_DIR = "/upgrade/";
    public static final String LECTURE_DIR = "/lecture/";
    public static final String NOTEBOOK_DIR = "/notebook/";
    public static final String EPUB_BOOK_DIR = "/epub_book/";
    public static final String PDF_BOOK_DIR = "/pdf_book/";
    public static final String EPUB_FILE_DIR = "/epub_file/";
    public static final String LOG_DIR = "/log/";
}
