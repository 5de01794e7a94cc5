/*
 * Plain holder for chapter, level and level-number strings plus an isChapter flag, with no logic
 * beyond its getters and setters.
 */
package com.calvivo.civilserviceexam.model;

public class ChapterLevelDetail {
    private String chapter;
    private String level;
    private String levelNum;
    private boolean isChapter;

    public ChapterLevelDetail() {
    }

    /**
     * The parameters put levelNum first and chapter third, the reverse of the field order, so
     * positional arguments must follow this signature.
     */
    public ChapterLevelDetail(String levelNum, String level, String chapter, boolean isChapter) {
        this.chapter = chapter;
        this.level = level;
        this.levelNum = levelNum;
        this.isChapter = isChapter;
    }

    public String getChapter() {
        return chapter;
    }

    public String getLevel() {
        return level;
    }

    public String getLevelNum() {
        return levelNum;
    }

    public boolean isChapter() {
        return isChapter;
    }

    public void setChapter(String chapter) {
        this.chapter = chapter;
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
}
