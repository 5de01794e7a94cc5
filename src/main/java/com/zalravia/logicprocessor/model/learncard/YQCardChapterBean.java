/*
 * Top node of a three-level expandable list: a chapter whose children are YQCardLevelBean items,
 * modelled with the adapter library's AbstractExpandableItem and MultiItemEntity. It always
 * reports item type TYPE_ONE and level LEVEL_ONE, and the level and test-site beans reuse its
 * TYPE_ and LEVEL_ constants. levels holds the parsed input. The sub items that
 * YQLearnCardListBean.getLearnCardList sets hold the rebuilt and possibly filtered children.
 */
package com.zalravia.logicprocessor.model.learncard;

import com.chad.library.adapter.base.entity.AbstractExpandableItem;
import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.List;

public class YQCardChapterBean extends AbstractExpandableItem<YQCardLevelBean> implements MultiItemEntity {
    /**
     * 分类
     */
    public static final int LEVEL_ONE = 0;
    /**
     * getLevel returns these depth values: 0 for chapters and 1 for levels.
     */
    public static final int LEVEL_TWO = 1;

    /**
     * 分类类型
     */
    public static final int TYPE_ONE = 1;
    /**
     * getItemType returns these view types: 1 for a chapter, 2 for a level and 3 for a test site.
     */
    public static final int TYPE_TWO = 2;
    public static final int TYPE_THREE = 3;

    private List<YQCardLevelBean> levels;//关卡
    private List<YQCardTestSiteBean> allTestSiteList;//跳转匹配
    private int id;
    private String name;
    private int cardId;
    /**
     * getLearnCardList sets this to the chapter's index in chapter_data before any filtering, so
     * the positions of the shown chapters can skip numbers.
     */
    private int position;//下标
    /**
     * Holds the number of parsed levels, set by getLearnCardList even when hot filtering leaves
     * fewer sub items.
     */
    private int childSize;//大小
    private boolean isLastLearn;//是否是最后一次学习的地方

    @Override
    public int getItemType() {
        return TYPE_ONE;
    }

    @Override
    public int getLevel() {
        return LEVEL_ONE;
    }

    /**
     * Never returns null: a missing list is replaced by an empty one and stored, so additions to
     * the returned list persist.
     */
    public List<YQCardTestSiteBean> getAllTestSiteList() {
        if (allTestSiteList == null) {
            allTestSiteList = new ArrayList<>();
        }
        return allTestSiteList;
    }

    public int getCardId() {
        return cardId;
    }

    public int getChildSize() {
        return childSize;
    }

    public int getId() {
        return id;
    }

    /**
     * Same lazy creation as above, and getLearnCardList reads its levels from here.
     */
    public List<YQCardLevelBean> getLevels() {
        if (levels == null) {
            levels = new ArrayList<>();
        }
        return levels;
    }

    public String getName() {
        return name;
    }

    public int getPosition() {
        return position;
    }

    public boolean isLastLearn() {
        return isLastLearn;
    }

    public void setAllTestSiteList(List<YQCardTestSiteBean> allTestSiteList) {
        this.allTestSiteList = allTestSiteList;
    }

    public void setCardId(int cardId) {
        this.cardId = cardId;
    }

    public void setChildSize(int childSize) {
        this.childSize = childSize;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setLastLearn(boolean lastLearn) {
        isLastLearn = lastLearn;
    }

    public void setLevels(List<YQCardLevelBean> levels) {
        this.levels = levels;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPosition(int position) {
        this.position = position;
    }
}
