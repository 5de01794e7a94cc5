/*
 * Leaf node of the expandable list: one test site, or material, inside a level, with no children
 * of its own. A parsed instance carries id, name, hot_score and material_group_id.
 * getLearnCardList creates copies that also hold the owning chapter and level ids and the indexes
 * that place the node in the tree. The copies also hold sibling counts and a flag for the last
 * learned spot. lastType and nextType start at their NO_CLICK values and change only through their
 * setters.
 */
package com.zalravia.logicprocessor.model.learncard;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

public class YQCardTestSiteBean implements MultiItemEntity {
    /**
     * 最后一次学习的位置的类型.0：没有数据或者为第一次学习,1跳到素材,2跳到章节
     */
    public static final int LAST_TYPE_NO_CLICK = 0;
    public static final int LAST_TYPE_TEXT_SITE = 1;
    public static final int LAST_TYPE_CHAPTER = 2;

    /**
     * 点击下一个按钮后跳转的类型，1：跳素材，2：跳章节
     */
    public static final int NEXT_TYPE_NO_CLICK = 0;
    public static final int NEXT_TYPE_TEXT_SITE = 1;
    public static final int NEXT_TYPE_CHAPTER = 2;

    /**
     * childSize is the material count of the owning level, while parentSize is the chapter's level
     * count, not the level's material count. Both are taken before hot filtering.
     */
    private int childSize;//大小
    /**
     * topIndex, parentIndex and position form the path through the tree. For example, topIndex 1,
     * parentIndex 0 and position 2 mark the third material of the first level of the second
     * chapter.
     */
    private int parentIndex;//父级下标索引
    private int parentSize;//父级大小
    private int position;//下标
    private int groupId;//关卡id
    private int topGroupId;//章节id
    private int topIndex;//章节下标索引
    private int id;
    @SerializedName("material_group_id")
    private int materialGroupId;
    @SerializedName("hot_score")
    private int hotScore;
    private String name;
    private String levelName;
    /**
     * getLearnCardList never sets lastType or nextType, so both parsed and copied instances keep 0
     * unless a caller sets them.
     */
    private int lastType = LAST_TYPE_NO_CLICK;
    private int nextType = NEXT_TYPE_NO_CLICK;
    private boolean isLastLearn;//是否是最后一次学习的地方
    /**
     * getLearnCardList does not set this, so it stays 0 unless a caller sets it.
     */
    private int cardTabId;//卡片标签id

    /**
     * Always TYPE_THREE, the test-site view type declared on the chapter bean.
     */
    @Override
    public int getItemType() {
        return YQCardChapterBean.TYPE_THREE;
    }

    public int getCardTabId() {
        return cardTabId;
    }

    public int getChildSize() {
        return childSize;
    }

    public int getGroupId() {
        return groupId;
    }

    public int getHotScore() {
        return hotScore;
    }

    public int getId() {
        return id;
    }

    public int getLastType() {
        return lastType;
    }

    public String getLevelName() {
        return levelName;
    }

    public int getMaterialGroupId() {
        return materialGroupId;
    }

    public String getName() {
        return name;
    }

    public int getNextType() {
        return nextType;
    }

    public int getParentIndex() {
        return parentIndex;
    }

    public int getParentSize() {
        return parentSize;
    }

    public int getPosition() {
        return position;
    }

    public int getTopGroupId() {
        return topGroupId;
    }

    public int getTopIndex() {
        return topIndex;
    }

    /**
     * Any positive hot_score counts as hot, and zero or a negative score does not.
     * getLearnCardList uses this both to count hot items and to filter them.
     */
    public boolean isHot() {
        return hotScore > 0;
    }

    public boolean isLastLearn() {
        return isLastLearn;
    }

    public void setCardTabId(int cardTabId) {
        this.cardTabId = cardTabId;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public void setGroupId(int groupId) {
        this.groupId = groupId;
    }

    public void setHotScore(int hotScore) {
        this.hotScore = hotScore;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastLearn(boolean lastLearn) {
        isLastLearn = lastLearn;
    }

    public void setLastType(int lastType) {
        this.lastType = lastType;
    }

    public void setLevelName(String levelName) {
        this.levelName = levelName;
    }

    public void setMaterialGroupId(int materialGroupId) {
        this.materialGroupId = materialGroupId;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setNextType(int nextType) {
        this.nextType = nextType;
    }

    public void setParentIndex(int parentIndex) {
        this.parentIndex = parentIndex;
    }

    public void setParentSize(int parentSize) {
        this.parentSize = parentSize;
    }

    public void setPosition(int position) {
        this.position = position;
    }

    public void setTopGroupId(int topGroupId) {
        this.topGroupId = topGroupId;
    }

    public void setTopIndex(int topIndex) {
        this.topIndex = topIndex;
    }
}
