/*
 * Mutable, Serializable bean of int ids, positions and status codes plus two completion flags. Its
 * setters store values with no checks, and any field never set stays at 0 or false.
 */
package app.model.exam;

import java.io.Serializable;

/** 实体类 **/
public class ExamProgress implements Serializable {

    private int mapId;
    private int realChapterId;
    private int levelPosition;
    /**
     * Stored as an int, not a boolean, and passed through unchanged by its accessors.
     */
    private int isElective;
    /**
     * The two completion flags are independent: setting one never changes the other.
     */
    private boolean allElectiveCompleted = false;
    private boolean allObligatoryCompleted = false;
    private int chapterCardPosition = 0;
    /**
     * Starts at 0, as every other int field does by Java's default, so a fresh instance cannot be
     * told apart from one explicitly set to 0.
     */
    private int itemClickStatus = 0;

    /**
     * 章节卡片的index
     */
    public int getChapterCardPosition() {
        return chapterCardPosition;
    }

    public int getIsElective() {
        return isElective;
    }

    public int getItemClickStatus() {
        return itemClickStatus;
    }

    public int getLevelPosition() {
        return levelPosition;
    }

    public int getMapId() {
        return mapId;
    }

    public int getRealChapterId() {
        return realChapterId;
    }

    /**
     * 是否可选节全部完成
     */
    public boolean isAllElectiveCompleted() {
        return allElectiveCompleted;
    }

    /**
     * 是否必选节全部完成
     */
    public boolean isAllObligatoryCompleted() {
        return allObligatoryCompleted;
    }

    public void setAllElectiveCompleted(boolean allElectiveCompleted) {
        this.allElectiveCompleted = allElectiveCompleted;
    }

    public void setAllObligatoryCompleted(boolean allObligatoryCompleted) {
        this.allObligatoryCompleted = allObligatoryCompleted;
    }

    /**
     * 章节卡片的index
     */
    public void setChapterCardPosition(int chapterCardPosition) {
        this.chapterCardPosition = chapterCardPosition;
    }

    public void setIsElective(int isElective) {
        this.isElective = isElective;
    }

    public void setItemClickStatus(int itemClickStatus) {
        this.itemClickStatus = itemClickStatus;
    }

    public void setLevelPosition(int levelPosition) {
        this.levelPosition = levelPosition;
    }

    public void setMapId(int mapID) {
        this.mapId = mapID;
    }

    public void setRealChapterId(int realChapterId) {
        this.realChapterId = realChapterId;
    }
}
