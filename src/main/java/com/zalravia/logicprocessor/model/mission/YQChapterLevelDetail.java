/*
 * Plain holder, not Parcelable, for one row of chapter and level data. It has text labels for the
 * chapter, the parent chapter and the level, two flags that mark whether the row is a chapter or a
 * chapter parent, and a YQLevelMetaData reference. It is filled either through the five-argument
 * constructor or through setters.
 */
package com.zalravia.logicprocessor.model.mission;

public class YQChapterLevelDetail {

    private String chapterParent;
    private String chapter;
    private String level;
    private String levelNum;
    private boolean isChapter;
    private boolean isChapterParent;
    private YQLevelMetaData metadata;

    public YQChapterLevelDetail(){
    }

    public String getChapter() {
        return chapter;
    }

    public String getChapterParent() {
        return chapterParent;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelNum() {
        return levelNum;
    }

    public YQLevelMetaData getMetadata() {
        return metadata;
    }

    public boolean isChapter() {
        return isChapter;
    }

    public boolean isChapterParent() {
        return isChapterParent;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
    }

    public void setChapterParent(String chapterParent) {
        this.chapterParent = chapterParent;
    }

    public void setIsChapter(boolean isChapter) {
        this.isChapter = isChapter;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public void setLevelNum(String levelNum) {
        this.levelNum = levelNum;
    }

    public void setMetadata(YQLevelMetaData metadata) {
        this.metadata = metadata;
    }

    /**
     * Leaves chapterParent null and isChapterParent false; set these afterwards with the two
     * setChapterParent overloads.
     */
    public YQChapterLevelDetail(String levelNum, String level, String chapter, boolean isChapter, YQLevelMetaData
            metadata) {
        this.chapter = chapter;
        this.level = level;
        this.levelNum = levelNum;
        this.isChapter = isChapter;
        this.metadata = metadata;
    }

    /**
     * Overload of setChapterParent: the boolean form sets the isChapterParent flag, while the
     * String form sets the chapterParent label.
     */
    public void setChapterParent(boolean chapterParent) {
        isChapterParent = chapterParent;
    }
}
