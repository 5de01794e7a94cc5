/*
 * Chapter model that Gson fills from JSON (through the SerializedName keys) and that travels
 * between Android components as a Parcelable, owning a list of YQLevel children. Its main logic
 * turns those levels into display lists. getSortLevelList groups them by level type 8, 9 and 10,
 * behind an optional preview entry built from videos. getLevelStatusList walks that order and
 * rewrites completion statuses in place. getLevelList then wraps each group in a header entry with
 * an aggregate status and sets last-folder flags. The remaining methods mostly sum per-level
 * counts. Some of them write back into the shared YQLevel objects or into fields:
 * getLevelStatusList, getTypeLevels and getCompleteQuestionCount.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.google.gson.annotations.SerializedName;

import com.chad.library.adapter.base.entity.MultiItemEntity;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

/**
 * Acts as a top-level expandable list item whose children are YQLevel entries; getLevel and
 * getItemType both return 0 for every chapter.
 */
public class YQChapter extends YQPracticeAbstractExpandableItem<YQLevel> implements Parcelable, MultiItemEntity {
    /**
     * 字段：name - 名称
     */
    private String name;

    /**
     * 字段：id - 标识符
     */
    private int id;

    /**
     * 字段：levels - 关卡列表
     */
    private List<YQLevel> levels;

    /**
     * 字段：sort - 显示顺序号
     */
    private int sort;

    /**
     * 字段：questions - 题目总数
     */
    private int questions;

    /**
     * 字段：real_chapter_id - 真实章节Id
     */
    @SerializedName("real_chapter_id")
    private int realChapterId;

    /**
     * 字段：textbook_id - 教材Id
     */
    @SerializedName("textbook_id")
    private int textBookId;

    /**
     * 字段：cover_url - 图片url
     */
    @SerializedName("cover_url")
    private String coverUrl;

    /**
     * Nested chapters read from the JSON key "chapters". They are parcelled as a typed list, so
     * each nested chapter is rebuilt through this class's own CREATOR.
     */
    @SerializedName("chapters")
    private ArrayList<YQChapter> recruitmentInterviewChapters;

    /**
     * 字段：存储父节点的名称
     */
    private String parentName;

    /**
     * 字段：地图名称
     */
    private String mapName;

    /**
     * 字段：解锁模式
     */
    @SerializedName("unlock_pattern")
    private int unlockPattern = 1;

    /**
     * 字段：体验天数
     */
    private int trialDays;

    /**
     * 字段：解锁类型
     */
    private int unlockType;

    /**
     * 字段：是否购买该章节
     */
    private boolean isBought;

    /**
     * 字段：章节题目总数
     */
    private int chapterQuestionsCount;

    /**
     * 字段：是否解锁
     */
    private boolean isUnlock;

    /**
     * 字段：解锁时间
     */
    private long unlockTime = 0;

    /**
     * 任务推荐：任务进度
     */
    private int taskCompletedProgress = 0;

    /**
     * 任务推荐：背诵数量
     */
    private int recitedNum;

    /**
     * 任务推荐：历史用户所做的题目数
     */
    private int chapterStudyCount;

    /**
     * 字段：题目数量
     */
    private int realCount;

    /**
     * 退款时间
     */
    private long refundDate;

    /**
     * 展示视频
     */
    private ArrayList<YQMapVideo> videos;

    /**
     * 列表点击状态，1为已点击
     */
    private int itemClickStatus = 0;

    /**
     * Plain value field, carried through the Parcel between stageId's neighbours in the fixed
     * field order.
     */
    private int topicSort;

    /**
     * Filled from the JSON key "stage_id", or set directly by the three-argument constructor.
     */
    @SerializedName("stage_id")
    private int stageId;

    /**
     * Shadowed by the local variable tag inside getSortLevelList and getSortNoTypeLevelList; those
     * methods never read or write this field.
     */
    private String tag;

    /**
     * Written with writeParcelable and read back with YQStagesBean's class loader, so YQStagesBean
     * must itself be Parcelable.
     */
    private YQStagesBean stagesBean;

    /**
     * Set by the three-argument constructor and carried through the Parcel just before adTags.
     */
    private String desc;

    /**
     * 任务推荐：按必修，选修返回正确题目的数量
     */
    private int taskCompletedProgressByLevelType = 0;

    /**
     * Starts as true and is never written to the Parcel, so a chapter rebuilt from a Parcel always
     * reports true here, whatever the sender held.
     */
    private boolean isTryLock = true;

    /**
     * 记录代表类型level的list集合；
     */
    private List<YQLevel> typeLevelList = new ArrayList<>();

    /**
     * Sets only desc, stagesBean and stageId; levels stays null until getLevels() or setLevels()
     * is called, and unlockPattern and isTryLock keep their initial values 1 and true.
     */
    public YQChapter(String desc, YQStagesBean stagesBean, int stageId) {
        this.desc = desc;
        this.stagesBean = stagesBean;
        this.stageId = stageId;
    }

    /**
     * Filled from the JSON key "ad_tags"; it is the last value written to and read from the
     * Parcel.
     */
    @SerializedName("ad_tags")
    private String adTags;

    public String getAdTags() {
        return adTags;
    }

    /**
     * Parcelable factory used by the framework, and also by the Parcel constructor to rebuild
     * recruitmentInterviewChapters recursively.
     */
    public static final Creator<YQChapter> CREATOR = new Creator<YQChapter>() {
        @Override
        public YQChapter createFromParcel(Parcel in) {
            return new YQChapter(in);
        }

        @Override
        public YQChapter[] newArray(int size) {
            return new YQChapter[size];
        }
    };

    /**
     * Gives Gson a no-argument constructor, so field initializers such as unlockPattern = 1,
     * isTryLock = true and the empty typeLevelList run before JSON values are assigned.
     */
    public YQChapter() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them; adding or moving a field means
     * changing both methods at the same position, or every later value is read into the wrong
     * field.
     */
    public YQChapter(Parcel in) {
        name = in.readString();
        id = in.readInt();
        levels = in.createTypedArrayList(YQLevel.CREATOR);
        sort = in.readInt();
        questions = in.readInt();
        realChapterId = in.readInt();
        textBookId = in.readInt();
        coverUrl = in.readString();
        recruitmentInterviewChapters = in.createTypedArrayList(CREATOR);
        parentName = in.readString();
        mapName = in.readString();
        unlockPattern = in.readInt();
        trialDays = in.readInt();
        unlockType = in.readInt();
        // Booleans travel as one byte each: any non-zero byte reads back as true.
        isBought = in.readByte() != 0;
        chapterQuestionsCount = in.readInt();
        isUnlock = in.readByte() != 0;
        unlockTime = in.readLong();
        taskCompletedProgress = in.readInt();
        recitedNum = in.readInt();
        chapterStudyCount = in.readInt();
        realCount = in.readInt();
        refundDate = in.readLong();
        // A fresh list is always created here, so after unparcelling videos is an empty list
        // rather than null, even if the sender's field was null.
        videos = new ArrayList<>();
        in.readList(videos, YQMapVideo.class.getClassLoader());
        itemClickStatus = in.readInt();
        topicSort = in.readInt();
        stageId = in.readInt();
        tag = in.readString();
        stagesBean = in.readParcelable(YQStagesBean.class.getClassLoader());
        desc = in.readString();
        adTags = in.readString();
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getTag() {
        return tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public YQStagesBean getStagesBean() {
        return stagesBean;
    }

    public void setStagesBean(YQStagesBean stagesBean) {
        this.stagesBean = stagesBean;
    }

    public int getStageId() {
        return stageId;
    }

    public void setStageId(int stageId) {
        this.stageId = stageId;
    }

    public int getTopicSort() {
        return topicSort;
    }

    public void setTopicSort(int topicSort) {
        this.topicSort = topicSort;
    }

    public int getItemClickStatus() {
        return itemClickStatus;
    }

    public void setItemClickStatus(int itemClickStatus) {
        this.itemClickStatus = itemClickStatus;
    }

    /**
     * Only the value 1 counts as clicked; 0 and any other value give false.
     */
    public boolean isItemClick() {
        return itemClickStatus == 1;
    }

    /**
     * Sorts the given list in place by ascending getSort(). Integer.compare avoids the overflow
     * that subtracting two large sort values could cause. Collections.sort is stable, so entries
     * with equal sort values keep their relative order.
     */
    private void sortLevelList(List<YQLevel> yqLevelList) {
        Collections.sort(yqLevelList, new Comparator<YQLevel>() {
            @Override
            public int compare(YQLevel lhs, YQLevel rhs) {
                int left = lhs.getSort();
                int right = rhs.getSort();
                return Integer.compare(left, right);
            }
        });
    }

    /**
     * 设置退款时间
     */
    public void setRefundDate(long refundDate) {
        this.refundDate = refundDate;
    }

    /**
     * 获取扩展层级
     */
    @Override
    public int getLevel() {
        // Expansion depth 0 marks a chapter as the outermost tier of the expandable list.
        return 0;
    }

    /**
     * 获取类别Type
     */
    @Override
    public int getItemType() {
        return 0;
    }

    public ArrayList<YQMapVideo> getVideos() {
        return videos;
    }

    public void setVideos(ArrayList<YQMapVideo> videos) {
        this.videos = videos;
    }

    /**
     * 当前是否解锁了
     */
    public boolean isUnlock() {
        return isUnlock;
    }

    public void setUnlock(boolean unlock) {
        isUnlock = unlock;
    }

    /**
     * Returns a new list each call, even when levels is null or empty, but the YQLevel objects
     * inside are the chapter's own, so callers that change them change levels too. When
     * isLevelManyType() is false, the result is simply all levels in their stored order.
     */
    public List<YQLevel> getSortLevelList() {
        List<YQLevel> newLevelList = new ArrayList<>();
        if (levels == null || levels.isEmpty()) {
            return newLevelList;
        }
        if (isLevelManyType()) {
            List<YQLevel> newYQlevels = new ArrayList<>();
            List<YQLevel> reviewYQlevels = new ArrayList<>();
            List<YQLevel> examYQlevels = new ArrayList<>();
            List<YQLevel> preYQlevels = new ArrayList<>();
            // The synthetic preview entry is created anew on every call, with status 1, type 110
            // and the chapter's videos; it never enters levels.
            if (videos != null && !videos.isEmpty()) {
                YQLevel yqLevel = new YQLevel();
                yqLevel.setCompletedStatus(1);
                yqLevel.setName("预习");
                yqLevel.setType(110);
                yqLevel.setVideos(videos);
                preYQlevels.add(yqLevel);
            }

            // The first level of type 8 or 9 decides which of those two groups comes first. It
            // stays 8 when neither type occurs, for example when the chapter holds only type-10
            // levels.
            int tag = 8;
            for (int i = 0; i < levels.size(); i++) {
                YQLevel yqLevel = levels.get(i);
                if (yqLevel.getLevelType() == 8 || yqLevel.getLevelType() == 9) {
                    tag = yqLevel.getLevelType();
                    break;
                }
            }

            // Levels whose level type is not 8, 9 or 10 fall into no group and are left out of the
            // result.
            for (int i = 0; i < levels.size(); i++) {
                YQLevel yqLevel = levels.get(i);
                int levelType = yqLevel.getLevelType();
                if (levelType == 8) {
                    newYQlevels.add(yqLevel);
                } else if (levelType == 9) {
                    reviewYQlevels.add(yqLevel);
                } else if (levelType == 10) {
                    examYQlevels.add(yqLevel);
                }
            }

            // Example: level types [10, 9, 8, 9] with videos give tag 9 and the order preview, 9
            // (index 1), 9 (index 3), 8, 10.
            if (tag == 8) {
                newLevelList.addAll(preYQlevels);
                newLevelList.addAll(newYQlevels);
                newLevelList.addAll(reviewYQlevels);
                newLevelList.addAll(examYQlevels);
            } else {
                newLevelList.addAll(preYQlevels);
                newLevelList.addAll(reviewYQlevels);
                newLevelList.addAll(newYQlevels);
                newLevelList.addAll(examYQlevels);
            }
        } else {
            newLevelList.addAll(levels);
        }
        return newLevelList;
    }

    /**
     * Builds exactly the same list as getSortLevelList, with the same grouping, the same preview
     * entry and the same order.
     */
    public List<YQLevel> getSortNoTypeLevelList() {
        List<YQLevel> newLevelList = new ArrayList<>();
        if (levels == null || levels.isEmpty()) {
            return newLevelList;
        }
        if (isLevelManyType()) {
            List<YQLevel> newYQlevels = new ArrayList<>();
            List<YQLevel> reviewYQlevels = new ArrayList<>();
            List<YQLevel> examYQlevels = new ArrayList<>();
            List<YQLevel> preYQlevels = new ArrayList<>();
            if (videos != null && !videos.isEmpty()) {
                YQLevel yqLevel = new YQLevel();
                yqLevel.setCompletedStatus(1);
                yqLevel.setName("预习");
                yqLevel.setType(110);
                yqLevel.setVideos(videos);
                preYQlevels.add(yqLevel);
            }

            int tag = 8;
            for (int i = 0; i < levels.size(); i++) {
                YQLevel yqLevel = levels.get(i);
                if (yqLevel.getLevelType() == 8 || yqLevel.getLevelType() == 9) {
                    tag = yqLevel.getLevelType();
                    break;
                }
            }

            for (int i = 0; i < levels.size(); i++) {
                YQLevel yqLevel = levels.get(i);
                int levelType = yqLevel.getLevelType();
                if (levelType == 8) {
                    newYQlevels.add(yqLevel);
                } else if (levelType == 9) {
                    reviewYQlevels.add(yqLevel);
                } else if (levelType == 10) {
                    examYQlevels.add(yqLevel);
                }
            }

            if (tag == 8) {
                newLevelList.addAll(preYQlevels);
                newLevelList.addAll(newYQlevels);
                newLevelList.addAll(reviewYQlevels);
                newLevelList.addAll(examYQlevels);
            } else {
                newLevelList.addAll(preYQlevels);
                newLevelList.addAll(reviewYQlevels);
                newLevelList.addAll(newYQlevels);
                newLevelList.addAll(examYQlevels);
            }
        } else {
            newLevelList.addAll(levels);
        }
        return newLevelList;
    }

    /**
     * Works on getSortLevelList's order, so any preview entry is the first element and, having
     * status 1, unlocks the level after it. The statuses are rewritten on the shared YQLevel
     * objects, so the changes persist in levels and show up in later calls.
     */
    public List<YQLevel> getLevelStatusList() {
        List<YQLevel> newLevelList = new ArrayList<>();
        List<YQLevel> levelOldList = getSortLevelList();
        if (levelOldList == null || levelOldList.isEmpty()) {
            return newLevelList;
        }
        YQLevel preYQLevel = null;
        // Entries with status 2 are never changed while the chapter is unlocked. When it is
        // locked, every entry, the preview included, is forced to 0.
        for (int i = 0; i < levelOldList.size(); i++) {
            YQLevel yqLevel = levelOldList.get(i);
            int completedStatus = yqLevel.getCompletedStatus();
            if (isUnlock) {//大章节解锁
                if (completedStatus != 2) {//其他题目：部分会了
                    if (i == 0) {//第一道题
                        if (completedStatus != 1) {
                            yqLevel.setCompletedStatus(4);
                        }
                    } else {//2、3... 道题
                        // Only a predecessor with status exactly 1 promotes the current entry to
                        // 4. Example for an unlocked chapter: statuses [1, 0, 0] become [1, 4, 0],
                        // because the second entry's new 4 does not promote the third.
                        if (preYQLevel != null && preYQLevel.getCompletedStatus() == 1 && completedStatus != 1)//前驱题目会了,当前状态不是会了
                        {
                            yqLevel.setCompletedStatus(4);
                        }
                    }
                }
            } else {
                yqLevel.setCompletedStatus(0);
            }
            // preYQLevel holds the predecessor after its own update, so the rule above compares
            // against the rewritten status.
            preYQLevel = yqLevel;
            newLevelList.add(yqLevel);
        }
        return newLevelList;
    }

    /**
     * Calls getLevelStatusList first, so every call also reapplies its in-place status changes
     * before grouping. Without multiple types, the status-adjusted levels are returned in their
     * sorted order without headers.
     */
    public List<YQLevel> getLevelList() {
        List<YQLevel> newLevelList = new ArrayList<>();
        newLevelList.clear();
        List<YQLevel> levelOldList = getLevelStatusList();

        if (levelOldList == null || levelOldList.isEmpty()) {
            return newLevelList;
        }
        // Same first-of-8-or-9 rule as in getSortLevelList, applied to the status-adjusted list,
        // with a default of 8.
        int newType = 8;
        for (YQLevel newPosLevel : levelOldList) {
            if (newPosLevel.getLevelType() == 8 || newPosLevel.getLevelType() == 9) {
                newType = newPosLevel.getLevelType();
                break;
            }
        }
        if (isLevelManyType()) {
            List<YQLevel> newYQlevels = new ArrayList<>();
            List<YQLevel> reviewYQlevels = new ArrayList<>();
            List<YQLevel> examYQlevels = new ArrayList<>();
            List<YQLevel> preYQlevels = new ArrayList<>();

            newYQlevels.clear();
            reviewYQlevels.clear();
            examYQlevels.clear();
            preYQlevels.clear();

            // Only entries of level type 8, 9 or 10 are grouped. The preview entry used by the
            // status pass is rebuilt separately just below.
            for (YQLevel yqLevel : levelOldList) {
                if (yqLevel.getLevelType() == 8) {
                    newYQlevels.add(yqLevel);
                } else if (yqLevel.getLevelType() == 9) {
                    reviewYQlevels.add(yqLevel);
                } else if (yqLevel.getLevelType() == 10) {
                    examYQlevels.add(yqLevel);
                }
            }
            if (videos != null && !videos.isEmpty()) {
                YQLevel yqLevel = new YQLevel();
                yqLevel.setCompletedStatus(1);
                yqLevel.setName("预习");
                yqLevel.setType(110);
                yqLevel.setVideos(videos);
                preYQlevels.add(yqLevel);
            }

            // Each non-empty group gets a header entry inserted at index 0. Its aggregate status
            // is 1 if every member is 1, 0 if every member is 0, 4 if some member is 4 and none is
            // 1, and 2 otherwise. Example: members [1, 4, 0] give 2, and [4, 0, 0] give 4.
            if (!newYQlevels.isEmpty()) {
                YQLevel yqLevel = new YQLevel();
                yqLevel.setName("知新");
                yqLevel.setType(80);
                int accomplishStatus = newYQlevels.size();
                int oldType = 0;
                int newLevelType = 0;
                int recentType = 0;
                for (YQLevel yqLevel1 : newYQlevels) {
                    int completedStatus = yqLevel1.getCompletedStatus();
                    if (completedStatus == 1) {
                        newLevelType++;
                    } else if (completedStatus == 0) {
                        oldType++;
                    } else if (completedStatus == 4) {
                        recentType++;
                    }
                    // Each member of the group is tagged with its group's code: 20000 here for
                    // type 8, 10000 for type 9 and 30000 for type 10.
                    yqLevel1.setAboutType(20000);
                }
                if (newLevelType == accomplishStatus) {
                    yqLevel.setCompletedStatus(1);
                } else if (oldType == accomplishStatus) {
                    yqLevel.setCompletedStatus(0);
                } else if (recentType > 0 && newLevelType == 0) {
                    yqLevel.setCompletedStatus(4);
                } else {
                    yqLevel.setCompletedStatus(2);
                }
                newYQlevels.add(0, yqLevel);
            }

            if (!reviewYQlevels.isEmpty()) {
                YQLevel yqLevel = new YQLevel();
                yqLevel.setName("温故");
                yqLevel.setType(90);
                int completions = reviewYQlevels.size();
                int oldType = 0;
                int newLevelType = 0;
                int recentType = 0;
                for (YQLevel yqLevel1 : reviewYQlevels) {
                    int completedStatus = yqLevel1.getCompletedStatus();
                    if (completedStatus == 1) {
                        newLevelType++;
                    } else if (completedStatus == 0) {
                        oldType++;
                    } else if (completedStatus == 4) {
                        recentType++;
                    }
                    yqLevel1.setAboutType(10000);
                }
                if (newLevelType == completions) {
                    yqLevel.setCompletedStatus(1);
                } else if (oldType == completions) {
                    yqLevel.setCompletedStatus(0);
                } else if (recentType > 0 && newLevelType == 0) {
                    yqLevel.setCompletedStatus(4);
                } else {
                    yqLevel.setCompletedStatus(2);
                }
                reviewYQlevels.add(0, yqLevel);
            }


            if (!examYQlevels.isEmpty()) {
                YQLevel yqLevel = new YQLevel();
                yqLevel.setName("考试");
                yqLevel.setType(100);
                int accomplishStatus = examYQlevels.size();
                int oldType = 0;
                int newLevelType = 0;
                int recentType = 0;
                for (YQLevel yqLevel1 : examYQlevels) {
                    int completedStatus = yqLevel1.getCompletedStatus();
                    if (completedStatus == 1) {
                        newLevelType++;
                    } else if (completedStatus == 0) {
                        oldType++;
                    } else if (completedStatus == 4) {
                        recentType++;
                    }
                    yqLevel1.setAboutType(30000);
                }
                if (newLevelType == accomplishStatus) {
                    yqLevel.setCompletedStatus(1);
                } else if (oldType == accomplishStatus) {
                    yqLevel.setCompletedStatus(0);
                } else if (recentType > 0 && newLevelType == 0) {
                    yqLevel.setCompletedStatus(4);
                } else {
                    yqLevel.setCompletedStatus(2);
                }
                examYQlevels.add(0, yqLevel);
            }

            // Only the type-9 group is re-sorted by sort value. Its header, already at index 0,
            // takes part in this sort, so where it ends up depends on its sort value compared with
            // the members'.
            sortLevelList(reviewYQlevels);

            // The groups follow the same order as getSortLevelList: the preview first, then 8, 9,
            // 10 when newType is 8, or 9, 8, 10 otherwise.
            if (newType == 8) {
                newLevelList.addAll(preYQlevels);
                newLevelList.addAll(newYQlevels);
                newLevelList.addAll(reviewYQlevels);
                newLevelList.addAll(examYQlevels);
                //最后一级设置为true
                if (!examYQlevels.isEmpty()) {
                    YQLevel newLevel = examYQlevels.get(0);
                    newLevel.setLastFolder(true);
                    setLevelLast(examYQlevels);
                } else if (!reviewYQlevels.isEmpty()) {
                    YQLevel newLevel = reviewYQlevels.get(0);
                    newLevel.setLastFolder(true);
                    setLevelLast(reviewYQlevels);
                } else {
                    setLevelLast(reviewYQlevels);
                }
            } else {
                newLevelList.addAll(preYQlevels);
                newLevelList.addAll(reviewYQlevels);
                newLevelList.addAll(newYQlevels);
                newLevelList.addAll(examYQlevels);
                //最后一级设置为true
                if (!examYQlevels.isEmpty()) {
                    YQLevel newLevel = examYQlevels.get(0);
                    newLevel.setLastFolder(true);
                    setLevelLast(examYQlevels);
                } else if (!newYQlevels.isEmpty()) {
                    YQLevel newLevel = newYQlevels.get(0);
                    newLevel.setLastFolder(true);
                    setLevelLast(newYQlevels);
                } else {
                    setLevelLast(newYQlevels);
                }
            }
        } else {
            newLevelList.addAll(levelOldList);
        }
        return newLevelList;
    }

    /**
     * Returns true when the scan has met at least two of the level types 8, 9 and 10. The flags
     * type10, type19 and type90 record levelType 8, 9 and 10 in that order. Example: [8, 8, 10]
     * returns true at the third level, while [8, 8] without videos returns false.
     */
    public boolean isLevelManyType() {
        if (levels == null || levels.isEmpty()) {
            return false;
        }
        boolean type10 = false;
        boolean type19 = false;
        boolean type90 = false;
        for (YQLevel yqLevel : levels) {
            if (yqLevel.getLevelType() == 8) {//知新题
                type10 = true;
            } else if (yqLevel.getLevelType() == 9) {//温故题
                type19 = true;
            } else if (yqLevel.getLevelType() == 10) {
                type90 = true;
            }
            if ((type10 && type19) || (type10 && type90) || (type19 && type90)) {
                return true;
            } else if (videos != null && !videos.isEmpty()) {
                return true;
            }
        }
        return false;
    }

    /**
     * 设置是否是最后一级；
     */
    public void setLevelLast(List<YQLevel> yqLevelList) {
        for (YQLevel newLevel : yqLevelList) {
            newLevel.setLastFolder(true);
        }
    }

    /**
     * 根据当前是否是必修选修，去计算测试卷的个数；
     */
    public int getRequiredQuestionCount(List<YQLevelQuestionsCountBean> yqLevelQuestionsCountBeanList, boolean isElective) {
        // First collects the real level ids of the levels whose isElective() matches the argument.
        // It then adds the count of every bean whose id is among them. Several beans with the same
        // id are each counted, and a null or empty bean list gives 0.
        List<Integer> realLevelIdList = new ArrayList<>();
        if (levels != null && !levels.isEmpty()) {
            for (YQLevel yqLevel : levels) {
                boolean tempIsElective = yqLevel.isElective();
                if (tempIsElective == isElective) {
                    realLevelIdList.add(yqLevel.getRealLevelId());
                }
            }
        }
        int questionCount = 0;
        if (yqLevelQuestionsCountBeanList != null && !yqLevelQuestionsCountBeanList.isEmpty()) {
            for (YQLevelQuestionsCountBean bean : yqLevelQuestionsCountBeanList) {
                if (realLevelIdList.contains(bean.getRealLevelId())) {
                    int count = bean.getCount();
                    questionCount += count;
                }
            }
        }
        return questionCount;
    }

    /**
     * 根据当前是否是必做，去计算完成度的个数；
     */
    public int getRequiredCompleteQuestionCount(boolean isElective) {
        // For non-null levels whose isElective() matches, a status-1 level contributes its full
        // question count, and any other level contributes its answered count when that is
        // positive. Example: status 1 with 10 questions plus status 0 with 3 answered gives 13.
        int accomplishCount = 0;
        if (levels != null && !levels.isEmpty()) {
            for (YQLevel yqLevel : levels) {
                if (yqLevel == null) {
                    continue;
                }
                boolean tempIsElective = yqLevel.isElective();
                if (tempIsElective == isElective) {
                    if (yqLevel.getCompletedStatus() == 1) {//会了
                        int questionCount = yqLevel.getQuestionsCount();
                        accomplishCount += questionCount;
                    } else if (yqLevel.getAnsweredCount() > 0) {//正确数大于0，试题应该做过了
                        int answeredCount = yqLevel.getAnsweredCount();
                        accomplishCount += answeredCount;
                    }
                }
            }
        }
        return accomplishCount;
    }

    /**
     * 获取必修总数；
     */
    public int getObligatoryTotalAmount() {
        // Counts the levels for which isElective() returns true. getLevels() creates an empty list
        // when levels is null, so the result is then 0.
        List<YQLevel> yqLevelList = getLevels();
        int obligatoryCount = 0;
        if (yqLevelList != null && !getLevels().isEmpty()) {
            for (int i = 0; i < getLevels().size(); i++) {
                YQLevel yqLevel = getLevels().get(i);
                if (yqLevel.isElective()) {
                    obligatoryCount++;
                }
            }
        }
        return obligatoryCount;
    }

    /**
     * A null name is replaced by "" and stored, so later reads of the field also see "" instead of
     * null.
     */
    public String getName() {
        if (name == null || name.isEmpty()) {
            name = "";
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    /**
     * Creates and stores an empty list on first access when levels is null, so items added to the
     * returned list become part of the chapter.
     */
    public List<YQLevel> getLevels() {
        if (levels == null) {
            levels = new ArrayList<>();
        }
        return levels;
    }

    public void setLevels(List<YQLevel> levels) {
        this.levels = levels;
    }

    /**
     * Linear scan returning the first level with a matching id, or null when none matches.
     */
    public YQLevel getLevelById(int levelId) {
        for (YQLevel yqLevel : levels) {
            if (yqLevel.getId() == levelId) {
                return yqLevel;
            }
        }
        return null;
    }

    /**
     * Linear scan returning the first level with a matching real level id, or null when none
     * matches.
     */
    public YQLevel getLevelByRealLevelId(int realLevelId) {
        for (YQLevel yqLevel : levels) {
            if (yqLevel.getRealLevelId() == realLevelId) {
                return yqLevel;
            }
        }
        return null;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public int getQuestions() {
        return questions;
    }

    public void setQuestions(int questions) {
        this.questions = questions;
    }

    public int getRealChapterId() {
        return realChapterId;
    }

    public void setRealChapterId(int realChapterId) {
        this.realChapterId = realChapterId;
    }

    public int getTextBookId() {
        return textBookId;
    }

    public String getCoverUrl() {
        return coverUrl;
    }

    public ArrayList<YQChapter> getRecruitmentInterviewChapters() {
        return recruitmentInterviewChapters;
    }

    public String getParentName() {
        return parentName;
    }

    public void setParentName(String parentName) {
        this.parentName = parentName;
    }

    public String getMapName() {
        return mapName;
    }

    public void setMapName(String mapName) {
        this.mapName = mapName;
    }

    public int getUnlockPattern() {
        return unlockPattern;
    }

    public void setUnlockPattern(int unlockPattern) {
        this.unlockPattern = unlockPattern;
    }

    public boolean isTryLock() {
        return isTryLock;
    }

    public void setTryLock(boolean tryLock) {
        isTryLock = tryLock;
    }

    public int getTrialDays() {
        return trialDays;
    }

    public void setTrialDays(int trialDays) {
        this.trialDays = trialDays;
    }

    public int getUnlockType() {
        return unlockType;
    }

    public void setUnlockType(int unlockType) {
        this.unlockType = unlockType;
    }

    public boolean isBought() {
        return isBought;
    }

    public void setBought(boolean bought) {
        isBought = bought;
    }

    public int getChapterQuestionsCount() {
        return chapterQuestionsCount;
    }

    public void setChapterQuestionsCount(int chapterQuestionsCount) {
        this.chapterQuestionsCount = chapterQuestionsCount;
    }

    public long getUnlockTime() {
        return unlockTime;
    }

    public void setUnlockTime(long unlockTime) {
        this.unlockTime = unlockTime;
    }

    /**
     * True only when unlockPattern is 2; the initial value 1 gives false.
     */
    public boolean isUnlockPattern() {
        return unlockPattern == 2;
    }

    public int getTaskCompletedProgress() {
        return taskCompletedProgress;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are reported.
        return 0;
    }

    /**
     * The write order must mirror the Parcel constructor. isTryLock,
     * taskCompletedProgressByLevelType, typeLevelList and levelTypeCompleteCount are not written,
     * so the receiver sees their initial values: true, 0, an empty list and 0.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(name);
        dest.writeInt(id);
        dest.writeTypedList(levels);
        dest.writeInt(sort);
        dest.writeInt(questions);
        dest.writeInt(realChapterId);
        dest.writeInt(textBookId);
        dest.writeString(coverUrl);
        dest.writeTypedList(recruitmentInterviewChapters);
        dest.writeString(parentName);
        dest.writeString(mapName);
        dest.writeInt(unlockPattern);
        dest.writeInt(trialDays);
        dest.writeInt(unlockType);
        dest.writeByte((byte) (isBought ? 1 : 0));
        dest.writeInt(chapterQuestionsCount);
        dest.writeByte((byte) (isUnlock ? 1 : 0));
        dest.writeLong(unlockTime);
        dest.writeInt(taskCompletedProgress);
        dest.writeInt(recitedNum);
        dest.writeInt(chapterStudyCount);
        dest.writeInt(realCount);
        dest.writeLong(refundDate);
        dest.writeList(videos);
        dest.writeInt(itemClickStatus);
        dest.writeInt(topicSort);
        dest.writeInt(stageId);
        dest.writeString(tag);
        dest.writeParcelable(stagesBean, flags);
        dest.writeString(desc);
        dest.writeString(adTags);
    }

    /**
     * Adds up each level's total for the given kind. If any call throws, the exception is printed
     * and the sum reached so far is returned.
     */
    public int getChapterExerciseTotalCount(boolean isSubjective) {
        int chapterTotal = 0;
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                int levelTotal = qInLevel.getExercisesLevelTotalCount(isSubjective);
                chapterTotal += levelTotal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterTotal;
    }

    public int getChapterExerciseTotalCount() {
        int chapterTotal = 0;
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                int levelTotal = qInLevel.getExercisesLevelTotalCount();
                chapterTotal += levelTotal;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterTotal;
    }

    /**
     * Keeps the levels that have at least one exercise of the given kind; the returned list holds
     * the chapter's own YQLevel objects.
     */
    public List<YQLevel> getExerciseLevels(boolean isSubjective) {
        List<YQLevel> exerciseLevels = new ArrayList<>();
        List<YQLevel> levels = getLevels();
        for (YQLevel qInLevel : levels) {
            int levelTotal = qInLevel.getExercisesLevelTotalCount(isSubjective);
            if (levelTotal > 0) {
                exerciseLevels.add(qInLevel);
            }
        }
        return exerciseLevels;
    }

    public List<YQLevel> getExerciseLevels() {
        List<YQLevel> exerciseLevels = new ArrayList<>();
        List<YQLevel> levels = getLevels();
        for (YQLevel qInLevel : levels) {
            int levelTotal = qInLevel.getExercisesLevelTotalCount();
            if (levelTotal > 0) {
                exerciseLevels.add(qInLevel);
            }
        }
        return exerciseLevels;
    }


    /**
     * Sums exercised counts of the given kind over all levels, returning the partial sum if an
     * exception is caught.
     */
    public int getChapterExercisedCount(boolean isSubjective) {
        int chapterExercised = 0;
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                int levelExercised = qInLevel.getExercisedCount(isSubjective);
                chapterExercised += levelExercised;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterExercised;
    }

    public int getChapterExercisedCount() {
        int chapterExercised = 0;
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                // Calls getExercisedCount for both kinds, the per-level counterpart of
                // getChapterExercisedCount(boolean), so this sums exercised counts only.
                int levelExercised = qInLevel.getExercisedCount(false) + qInLevel.getExercisedCount(true);
                chapterExercised += levelExercised;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterExercised;
    }

    /**
     * Concatenates every level's favourites in level order. A null list from one level makes
     * addAll throw, and the method then returns the favourites gathered from the levels before it.
     */
    public List<YQFavorite> getChapterFavorites() {
        List<YQFavorite> chapterFavorite = new ArrayList<>();
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                List<YQFavorite> favoriteList = qInLevel.getFavorites();
                chapterFavorite.addAll(favoriteList);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterFavorite;
    }

    public int getChapterFavoritesCount() {
        int chapterFavoriteCount = 0;
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                int levelExercised = qInLevel.getFavoritesCount();
                chapterFavoriteCount += levelExercised;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterFavoriteCount;
    }

    public int getChapterExercisedTotalCount(boolean isSubjective) {
        int chapterExercised = 0;
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                int levelExercised = qInLevel.getExercisedTotalCount(isSubjective);
                chapterExercised += levelExercised;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterExercised;
    }

    public int getChapterExercisedTotalCount() {
        int chapterExercised = 0;
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                int levelExercised = qInLevel.getExercisedTotalCount();
                chapterExercised += levelExercised;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return chapterExercised;
    }

    /**
     * Scans every level, so when several have type 2 the last one's real level id wins; 0 means no
     * such level. It checks getType(), not getLevelType().
     */
    public int getUnitTestRealLevelId() {
        int realLevelId = 0;
        try {
            List<YQLevel> levelList = getLevels();
            for (YQLevel qInLevel : levelList) {
                int level_type = qInLevel.getType();
                if (level_type == 2) {
                    realLevelId = qInLevel.getRealLevelId();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return realLevelId;
    }

    /**
     * 获取当前已获得的星数
     */
    public int getCurStar() {
        // Reads the field directly rather than through getLevels(), so a null list gives 0 without
        // creating one.
        List<YQLevel> yqLevels = this.levels;
        int curStar = 0;
        if (yqLevels == null) {
            return curStar;
        }

        for (YQLevel oneLevel : yqLevels) {
            int stars = oneLevel.getStar();
            curStar += stars;
        }
        return curStar;
    }


    public int getTotalStar() {
        List<YQLevel> yqLevels = this.levels;
        int totalStars = 0;
        if (yqLevels != null) {
            // Assumes three stars per level; four levels give 12.
            totalStars = yqLevels.size() * 3;
        }
        return totalStars;
    }

    /**
     * Scans from the end and returns the 1-based position of the last unlocked level. Example:
     * [unlocked, locked, unlocked, locked] gives 3. With none unlocked, or null levels, it returns
     * 0.
     */
    public int getCurLevel() {
        int curLevel = 0;
        List<YQLevel> yqLevels = this.levels;
        if (yqLevels == null) {
            return curLevel;
        }
        for (int i = yqLevels.size() - 1; i >= 0; --i) {
            boolean isLevelUnlocked = yqLevels.get(i).isLevelUnlocked();
            if (isLevelUnlocked) {
                curLevel = i + 1;
                break;
            }
        }
        return curLevel;
    }

    public int getTotalLevel() {
        List<YQLevel> yqLevels = this.levels;
        int totalLevel = 0;
        if (yqLevels == null) {
            return totalLevel;
        }
        totalLevel = yqLevels.size();
        return totalLevel;
    }


    /**
     * 获取已解锁关卡；
     */
    public int getLevelCount() {
        // Unlike getCurLevel, this counts every unlocked level wherever it sits; the example above
        // gives 2.
        List<YQLevel> yqLevelList = this.levels;
        int levelCount = 0;
        if (yqLevelList != null) {
            for (int i = 0; i < yqLevelList.size(); i++) {
                YQLevel yqLevel = yqLevelList.get(i);
                if (yqLevel.isLevelUnlocked()) {
                    levelCount++;
                }
            }
        }
        return levelCount;
    }

    /**
     * 获取总的回顾的试卷数量；
     */
    public int getRecitedNum() {
        return recitedNum;
    }

    /**
     * 设置回顾的数量；
     */
    public void setRecitedNum(int recitedNum) {
        this.recitedNum = recitedNum;
    }

    /**
     * 获取总的章节学习数量；
     */
    public int getChapterStudyCount() {
        return chapterStudyCount;
    }

    /**
     * 设置章节学习数量；
     */
    public void setChapterStudyCount(int chapterStudyCount) {
        this.chapterStudyCount = chapterStudyCount;
    }

    /**
     * 获取实际完成的卷子的数量；
     */
    public int getRealCount() {
        return realCount;
    }

    public void setRealCount(int realCount) {
        this.realCount = realCount;
    }

    /**
     * 获取退款的时间；
     */
    public long getRefundDate() {
        return refundDate;
    }

    /**
     * 按下标交替设置关卡类型（8、9），并按类型分组返回；
     */
    public List<YQLevel> getTypeLevels() {
        // Rewrites the type of every level on every call, 8 at even indexes and 9 at odd ones,
        // changing the shared YQLevel objects.
        if (levels == null) {
            levels = new ArrayList<>();
        }
        for (int i = 0; i < levels.size(); i++) {
            if (i % 2 == 0) {
                levels.get(i).setType(8);
            } else {
                levels.get(i).setType(9);
            }
        }
        // The grouped list is built only while it is empty, so after the first non-empty build,
        // levels added or removed later are not reflected. Example: five levels give [L0, L2, L4,
        // L1, L3].
        if (typeLevelList.isEmpty()) {
            List<YQLevel> newYQlevels = new ArrayList<>();
            List<YQLevel> reviewYQlevels = new ArrayList<>();
            for (YQLevel yqLevel : levels) {
                if (yqLevel.getType() == 8) {
                    newYQlevels.add(yqLevel);
                } else if (yqLevel.getType() == 9) {
                    reviewYQlevels.add(yqLevel);
                }
            }
            typeLevelList.addAll(newYQlevels);
            typeLevelList.addAll(reviewYQlevels);
        }
        return typeLevelList;
    }

    /**
     * 判断章节是不是多种类型；
     */

    public boolean isVarietyType() {
        // Returns true as soon as one entry reports type 9. With types assigned alternately by
        // getTypeLevels, those are the odd-indexed levels, so a single-level chapter gives false.
        List<YQLevel> yqLevelList = getTypeLevels();
        for (YQLevel yqLevel : yqLevelList) {
            int levelType = yqLevel.getType();
            if (levelType == 9) {
                return true;
            }
        }
        return false;
    }

    /**
     * 获取章节完成的主观必做题目或客观必做题目的数量；
     */
    public int getCompleteQuestionCount() {
        // Returns the completed count across all non-null levels, using the same status-1 or
        // answered-count rule as getRequiredCompleteQuestionCount. As a side effect it stores the
        // elective-only sum in levelTypeCompleteCount when any elective level exists, and the
        // non-elective sum otherwise.
        List<YQLevel> yqLevelList = this.levels;
        int accomplishCount = 0;
        int subjectiveCompleteCount = 0;
        int objectiveCompleteCount = 0;
        int subjectiveCount = 0;
        if (yqLevelList != null && !yqLevelList.isEmpty()) {
            for (YQLevel yqLevel : yqLevelList) {
                if (yqLevel == null) {
                    continue;
                }
                boolean isElective = yqLevel.isElective();
                if (isElective) { //主观必做的题目
                    subjectiveCount++;
                }
                if (yqLevel.getCompletedStatus() == 1) {//会了
                    int questionCount = yqLevel.getQuestionsCount();
                    accomplishCount += questionCount;
                    if (isElective) {
                        subjectiveCompleteCount += questionCount;//主观必做题目的数量
                    } else {
                        objectiveCompleteCount += questionCount;//客观必做题目的数量
                    }

                } else if (yqLevel.getAnsweredCount() > 0) {//正确数大于0，试题应该做过了
                    int answeredCount = yqLevel.getAnsweredCount();
                    accomplishCount += answeredCount;
                    if (isElective) {
                        subjectiveCompleteCount += answeredCount;//主观必做题目的数量
                    } else {
                        objectiveCompleteCount += answeredCount;//客观必做题目的数量
                    }
                }
            }
        }
        // Example: an elective level with status 1 and 5 questions, plus a non-elective level with
        // 2 answered, return 7 and leave levelTypeCompleteCount at 5.
        if (subjectiveCount > 0) {
            levelTypeCompleteCount = subjectiveCompleteCount;
        } else {
            levelTypeCompleteCount = objectiveCompleteCount;
        }
        return accomplishCount;
    }

    /**
     * Written only by getCompleteQuestionCount, so it stays 0 until that method runs. It is not
     * parcelled.
     */
    public int levelTypeCompleteCount = 0;


    /**
     * 获取章节题目的总数；
     */
    public int getChapterQuestionTotalCount() {
        // Sums every non-null level's question count, regardless of elective or completion status.
        List<YQLevel> yqLevelList = this.levels;
        int chapterQuestionCount = 0;
        if (yqLevelList != null && !yqLevelList.isEmpty()) {
            for (YQLevel yqLevel : yqLevelList) {
                if (yqLevel == null) {
                    continue;
                }
                int levelQuestionCount = yqLevel.getQuestionsCount();
                chapterQuestionCount += levelQuestionCount;
            }
        }
        return chapterQuestionCount;
    }

    /**
     * 根据客观、主观去区分章节题目的数量；
     */
    public int getChapterQuestionTotalCountByLevelType() {
        // If any level is elective, only the elective levels' question counts are returned;
        // otherwise only the non-elective ones. Example: elective 4 and non-elective 6 give 4,
        // while two non-elective levels with 3 and 6 give 9.
        List<YQLevel> yqLevelList = this.levels;
        int chapterSubjectiveQuestionCount = 0;
        int chapterObjectiveQuestionCount = 0;
        boolean isSubjective = false;
        if (yqLevelList != null && !yqLevelList.isEmpty()) {
            for (YQLevel yqLevel : yqLevelList) {
                if (yqLevel == null) {
                    continue;
                }
                boolean isElective = yqLevel.isElective();
                if (isElective) {
                    isSubjective = true;
                    int levelQuestionCount = yqLevel.getQuestionsCount();
                    chapterSubjectiveQuestionCount += levelQuestionCount;
                } else {
                    int levelQuestionCount = yqLevel.getQuestionsCount();
                    chapterObjectiveQuestionCount += levelQuestionCount;
                }
            }
        }
        return isSubjective ? chapterSubjectiveQuestionCount : chapterObjectiveQuestionCount;
    }

    /**
     * 任务推荐：任务进度;
     */
    public void setTaskCompletedProgress(int taskCompletedProgress) {
        // Plain setter; this value is carried through the Parcel, unlike the by-level-type
        // progress below.
        this.taskCompletedProgress = taskCompletedProgress;
    }


    /**
     * 任务推荐：按必修，选修返回正确题目的数量;
     */
    public int getTaskCompletedProgressByLevelType() {
        return taskCompletedProgressByLevelType;
    }


    /**
     * 任务推荐：按必修，选修返回正确题目的数量;
     */
    public void setTaskCompletedProgressByLevelType(int taskCompletedProgressByLevelType) {
        // This value is not written to the Parcel, so a chapter rebuilt from one starts again at
        // 0.
        this.taskCompletedProgressByLevelType = taskCompletedProgressByLevelType;
    }

}
