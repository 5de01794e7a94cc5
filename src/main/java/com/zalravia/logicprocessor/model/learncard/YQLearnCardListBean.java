/*
 * Holds one card's course list as parsed: chapter_data plus descriptive fields. getLearnCardList
 * turns it into the flat root list an expandable adapter needs. The walk goes through chapters,
 * levels and materials, updates chapters in place, builds new level and test-site copies with
 * their tree indexes, and marks the last learned spot. Hot filtering is optional. The walk also
 * sets isShowGuide and isShowFilterByHot, so these flags are meaningful only after that call, and
 * nothing here sets them back to false.
 */
package com.zalravia.logicprocessor.model.learncard;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import app.util.LearnLabelCache;

import java.util.ArrayList;
import java.util.List;

/**
 * 我的课程列表数据
 */
public class YQLearnCardListBean {
    /**
     * 显示只看热门题按钮所需的热门题数量
     */
    private static final int HOT_COUNT = 10;
    /**
     * 是否显示 只看热门题按钮
     */
    public boolean isShowFilterByHot = false;
    /**
     * 是否显示刚进入学习页面的引导动画
     */
    public boolean isShowGuide = false;
    private int id;
    private String name;
    private String title;
    @SerializedName("sub_title")
    private String subTitle;
    private String desc;
    @SerializedName("add_time")
    private long addTime;
    private int power;
    /**
     * province and segments have no lazy default and may be null.
     */
    private List<String> province;
    private List<String> segments;
    @SerializedName("chapter_data")
    private List<YQCardChapterBean> chapterData;

    public long getAddTime() {
        return addTime;
    }

    /**
     * Never null: a missing list is replaced by an empty one stored in the field.
     */
    public List<YQCardChapterBean> getChapterData() {
        if (chapterData == null) {
            chapterData = new ArrayList<>();
        }
        return chapterData;
    }

    public String getDesc() {
        return desc;
    }

    public int getId() {
        return id;
    }

    /**
     * 获取可以显示的数据列表
     *
     * @param cardId      卡片id
     * @param isFilterHot 是否只保留热门题
     */
    public List<MultiItemEntity> getLearnCardList(int cardId, boolean isFilterHot) {
        // Counts hot materials across the whole card before filtering, and this count decides
        // isShowFilterByHot.
        int count = 0;
        // This may be null when nothing is cached for the card, and every last-learn check tests
        // for that.
        YQLastLearnBean lastLearnBean = LearnLabelCache.getInstance().getByCardId(cardId);
        List<MultiItemEntity> list = new ArrayList<>();
        // With no chapter data, the result is an empty list and both flags keep their previous
        // values.
        if (chapterData != null && chapterData.size() != 0) {
            for (int i = 0; i < chapterData.size(); i++) {//第一层
                YQCardChapterBean chapter = chapterData.get(i);
                int chapterSize = chapter.getLevels().size();

                // The parsed chapter object itself is changed and returned. Repeated calls replace
                // its sub items, and they can set its lastLearn flag but never clear it.
                chapter.setCardId(cardId);
                chapter.setPosition(i);
                chapter.setChildSize(chapterSize);

                // Chapter, level and test site are each matched against their own id, so a flag on
                // one does not depend on a match at the others.
                if (lastLearnBean != null && chapter.getId() == lastLearnBean.getChapterId()) {
                    chapter.setLastLearn(true);
                }

                List<YQCardLevelBean> levelsList = new ArrayList<>();
                List<YQCardLevelBean> hotLevelsList = new ArrayList<>();

                for (int j = 0; j < chapterSize; j++) {//第二层
                    //引导关卡选择
                    if (i == 0 && j == 0) {
                        isShowGuide = true;
                    }

                    YQCardLevelBean level = chapter.getLevels().get(j);
                    int levelSize = level.getMaterialList().size();

                    // A new level is built instead of reusing the parsed one. That keeps the
                    // parsed material list intact for a later call with the other filter setting.
                    YQCardLevelBean levelItem = new YQCardLevelBean();
                    levelItem.setId(level.getId());
                    levelItem.setMaterialGroupId(level.getMaterialGroupId());
                    levelItem.setName(level.getName());
                    levelItem.setPosition(j);
                    levelItem.setParentIndex(i);
                    levelItem.setParentSize(chapterSize);
                    levelItem.setChildSize(levelSize);

                    if (lastLearnBean != null && level.getId() == lastLearnBean.getLevelId()) {
                        levelItem.setLastLearn(true);
                    }

                    List<YQCardTestSiteBean> testList = new ArrayList<>();
                    List<YQCardTestSiteBean> hotList = new ArrayList<>();

                    for (int k = 0; k < levelSize; k++) {//第三层
                        YQCardTestSiteBean test = level.getMaterialList().get(k);
                        // Hot materials are counted even when filtering is off.
                        if (test.isHot()) {
                            count += 1;
                        }
                        YQCardTestSiteBean testSite = new YQCardTestSiteBean();
                        testSite.setName(test.getName());

                        testSite.setId(test.getId());
                        testSite.setHotScore(test.getHotScore());

                        testSite.setTopGroupId(chapter.getId());
                        testSite.setGroupId(level.getId());

                        testSite.setTopIndex(i);
                        testSite.setParentIndex(j);
                        testSite.setPosition(k);
                        // Every test site in a chapter of 3 levels, placed in a level of 5
                        // materials, gets parentSize 3 and childSize 5, even if only 2 of those
                        // materials are hot.
                        testSite.setParentSize(chapterSize);
                        testSite.setChildSize(levelSize);

                        testSite.setMaterialGroupId(level.getMaterialGroupId());

                        if (lastLearnBean != null && test.getId() == lastLearnBean.getTestSiteId()) {
                            testSite.setLastLearn(true);
                        }

                        // Every material goes into testList, and hot ones also go into hotList
                        // when filtering. The check below picks which list becomes the sub items.
                        if (isFilterHot && test.isHot()) {
                            hotList.add(testSite);
                        }

                        testList.add(testSite);
                    }

                    if (isFilterHot) {
                        testList = hotList;
                    }

                    levelItem.setSubItems(testList);

                    // Under filtering, a level with no hot materials is dropped. Without
                    // filtering, every level is kept, including one with no materials.
                    if (isFilterHot) {
                        if (levelItem.getSubItems() != null && levelItem.getSubItems().size() > 0) {
                            hotLevelsList.add(levelItem);
                        }
                    } else {
                        levelsList.add(levelItem);
                    }
                }

                if (isFilterHot) {
                    levelsList = hotLevelsList;
                }

                // The chapter's sub items are replaced on each call with the levels built in this
                // pass.
                chapter.setSubItems(levelsList);
                // A chapter with no remaining levels is dropped only under filtering. Kept
                // chapters still hold their original position, so positions in the result can skip
                // numbers.
                if (isFilterHot) {
                    if (chapter.getSubItems() != null && chapter.getSubItems().size() > 0) {
                        list.add(chapter);
                    }
                } else {
                    list.add(chapter);
                }
            }
        }

        // With HOT_COUNT 10, a card with 10 or more hot materials turns the flag on, and a card
        // with 9 does not.
        if (count >= HOT_COUNT) {
            isShowFilterByHot=true;
        }

        return list;
    }

    public String getName() {
        return name;
    }

    public int getPower() {
        return power;
    }

    public List<String> getProvince() {
        return province;
    }

    public List<String> getSegments() {
        return segments;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public String getTitle() {
        return title;
    }

    public void setAddTime(long addTime) {
        this.addTime = addTime;
    }

    public void setChapterData(List<YQCardChapterBean> chapterData) {
        this.chapterData = chapterData;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPower(int power) {
        this.power = power;
    }

    public void setProvince(List<String> province) {
        this.province = province;
    }

    public void setSegments(List<String> segments) {
        this.segments = segments;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public void setTitle(String title) {
        this.title = title;
    }
}
