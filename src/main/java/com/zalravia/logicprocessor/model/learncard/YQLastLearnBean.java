/*
 * Records where the user last studied in a card: the card, chapter, level and test-site ids. It is
 * Serializable. getLearnCardList looks one up by card id in LearnLabelCache and uses it to mark
 * the matching chapter, level and test site.
 */
package com.zalravia.logicprocessor.model.learncard;

import java.io.Serializable;

public class YQLastLearnBean implements Serializable {
    /**
     * Every id defaults to 0, and the list code compares each one on its own against the id at its
     * tree level.
     */
    private int cardId;
    private int chapterId;
    private int levelId;
    private int testSiteId;

    public int getCardId() {
        return cardId;
    }

    public int getChapterId() {
        return chapterId;
    }

    public int getLevelId() {
        return levelId;
    }

    public int getTestSiteId() {
        return testSiteId;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setChapterId(int chapterId) {
        this.chapterId = chapterId;
    }

    public void setLevelId(int levelId) {
        this.levelId = levelId;
    }

    public void setTestSiteId(int testSiteId) {
        this.testSiteId = testSiteId;
    }
}
