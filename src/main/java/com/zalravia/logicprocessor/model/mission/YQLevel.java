/*
 * Holds one level of a course or practice map: Gson fills it from JSON through the field names and
 * @SerializedName keys, Android passes it between components as a Parcelable, and a list adapter
 * shows it as a fixed-type, expandable row. Most derived numbers come from the per-question-type
 * list inside stats, which the counting methods filter by the subjective flag (1 or 0) and by
 * whether an entry is a learning card. getLevelType folds the raw type into one of the
 * LEVEL_TYPE_* values, and isFolderType builds on it. writeToParcel and the Parcel constructor
 * share one fixed field order. metadata and materialList are created on first read when absent.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;

import com.chad.library.adapter.base.entity.MultiItemEntity;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.List;

/**
 * 关卡模型。
 */
public class YQLevel extends YQPracticeAbstractExpandableItem<YQExerciseQuestionStats.Stats.TypeStats>
        implements Parcelable,
        MultiItemEntity {
    /**
     * 普通关卡。
     */
    public final static int TYPE_NORMAL = 1;

    /**
     * 模拟考试。
     */
    public final static int TYPE_TEST = 2;

    /**
     * 课程。
     */
    public final static int TYPE_COURSE = 3;

    /**
     * 速记。
     */
    public final static int LEVEL_TYPE_SHORTHAND = 3;

    /**
     * 单词拼写。
     */
    public final static int LEVEL_TYPE_WORD_FILL = 4;

    /**
     * 背诵默写。
     */
    public final static int LEVEL_TYPE_RECITE = 5;

    /**
     * 默写。
     */
    public final static int LEVEL_TYPE_SILENT_WRITE = 6;

    /**
     * 复习关。
     */
    public final static int LEVEL_TYPE_REVIEW = 7;

    /**
     * 刷题普通关。
     */
    public final static int LEVEL_TYPE_BRUSH_QUESTION_ORDINARY = 8;

    /**
     * 刷题复习关。
     */
    public final static int LEVEL_TYPE_BRUSH_QUESTION_REVIEW = 9;

    /**
     * 刷题模拟关。
     */
    public final static int LEVEL_TYPE_BRUSH_QUESTION_EXAM = 10;

    /**
     * 刷题（含复习关）。
     */
    public final static int LEVEL_TYPE_BRUSH_QUESTION_ALL_REVIEW = 11;

    /**
     * 普通课程-了解新考试，型类为文件夹。
     */
    public final static int LEVEL_TYPE_ORDINARY_KNOW_THE_NEW = 80;

    /**
     * 复习重学旧教材，型类为文件夹。
     */
    public final static int LEVEL_TYPE_REVIEW_RESTUDY_OLD_MATERIALS = 90;

    /**
     * 复习重学考纲。
     */
    public final static int LEVEL_TYPE_REVIEW_RESTUDY_EXAM = 100;

    /**
     * 了解新考试-视频课程。
     */
    public final static int LEVEL_TYPE_REVIEW_VIDEO = 110;

    /**
     * Read through getMetadata, which creates an empty instance when this is null, so callers
     * never get null from the getter.
     */
    @SerializedName("metadata")
    private YQLevelMetaData metadata;

    @SerializedName("course_date")
    private int courseData;

    @SerializedName("course_id")
    private int courseId;
    /**
     * 章节分组。
     */
    private boolean isChapterGroup;

    /**
     * 收藏夹。
     */
    private boolean isFavorite;

    /**
     * Kept apart from the favorites list: setFavorites does not change it, and getFavoritesCount
     * returns only what setFavoritesCount or the parcel stored.
     */
    private int favoritesCount;

    @SerializedName("real_level_id")
    private int realLevelId;

    @SerializedName("total_question_count")
    private int totalQuestionCount;

    @SerializedName("learn_question_count")
    private int learnQuestionCount;

    /**
     * Integer flag; isCanTry treats only the value 1 as true.
     */
    @SerializedName("can_try")
    private int canTry;

    /**
     * 上次学习到。
     */
    private boolean isLastStudy;

    /**
     * Also read and written through getHasMaterials and setHasMaterials; hasMaterials treats any
     * nonzero id as meaning materials exist.
     */
    @SerializedName("data_center_material_group_id")
    private int dataCenterMaterialGroupId;

    @SerializedName("improve_score_course_id")
    private int improveScoreCourseId;

    @SerializedName("video_explain_course_id")
    private int videoExplainCourseId;

    /**
     * 是否是选修。
     */
    @SerializedName("is_elective")
    private int isElective;

    /**
     * 试卷、课件或文件夹界面跳转前所在的界面的类型。
     */
    private int aboutType;
    /**
     * 是否为该试卷、课件、录音文件的文件夹最后一个内容。
     */
    private boolean isLastFolder;

    private int questionsCount;

    private int answeredCount;

    /**
     * May contain null or switched-off entries; isHasVideo skips those when it decides whether a
     * playable video exists.
     */
    private ArrayList<YQMapVideo> videos;

    private boolean isPlanBLevelUnlocked;

    @SerializedName("textbook_group_name")
    private String textbookGroupName;

    /**
     * 题群id
     */
    @SerializedName("question_group_id")
    private int questionGroupId;

    /**
     * 返回true，标志着折叠起来的材料已被展开。
     */
    public boolean isExpandedIt = false;
    private String name;
    private int questions;
    private int id;
    private int type;
    private String desc;
    @SerializedName("question_time")
    private int questionTime;
    /**
     * Together with unlocked, decides isLevelUnlocked: a positive value in either one counts as
     * unlocked.
     */
    private int star;
    @SerializedName("max_correct")
    private int maxCorrect;
    @SerializedName("elapsed_time")
    private double elapsedTime;
    private int unlocked;

    /**
     * Not written to the parcel, so a level rebuilt from a Parcel has sort 0.
     */
    private int sort;

    /**
     * 已做题数。
     */
    private int questionDoneCount = 0;
    /**
     * 关卡是否完成。
     *
     * 1 - 已完成。
     */
    private int completedStatus = 0;

    /**
     * Filled through setMaterialList, which numbers each item and links it back to this level. It
     * is not parceled.
     */
    private ArrayList<YQMaterial> materialList;

    /**
     * Source list for both getFavoriteQuestions overloads. Its size is not tied to favoritesCount.
     */
    private ArrayList<YQFavorite> favorites;

    /**
     * Backing data for every exercise-count method. It is not parceled, so after unparceling those
     * methods see no stats until setStats is called again.
     */
    private YQExerciseQuestionStats.Stats stats;

    /**
     * Used when the object is built without a Parcel, for example by Gson or by callers that then
     * fill it through setters.
     */
    public YQLevel() {
    }

    public int getAboutType() {
        return aboutType;
    }

    public int getAnsweredCount() {
        return answeredCount;
    }

    public int getCanTry() {
        return canTry;
    }

    public int getCompletedStatus() {
        return completedStatus;
    }

    public int getCourseData() {
        return courseData;
    }

    public int getCourseId() {
        return courseId;
    }

    public String getDesc() {
        return desc;
    }

    public double getElapsedTime() {
        return elapsedTime;
    }

    /**
     * Finds the type entry whose type string matches the argument, ignoring case; for example
     * "ABC" matches an entry typed "abc". It returns the first match, and null when nothing
     * matches or the lookup throws.
     */
    public YQExerciseQuestionStats.Stats.TypeStats getExerciseType(String type) {
        try {
            // getExercises() is called again on each pass; with no stats it returns a fresh empty
            // list, so the loop does not run.
            for (int i = 0; i < getExercises().size(); i++) {
                if (getExercises().get(i).getType().equalsIgnoreCase(type)) {
                    return getExercises().get(i);
                }
            }
        } catch (Exception e) {
            // An entry with a null type string throws here; the exception is swallowed and the
            // method falls through to return null.
            e.printStackTrace();
        }
        return null;
    }

    /**
     * 全部题型统计，未设置统计时返回空列表。
     */
    public List<YQExerciseQuestionStats.Stats.TypeStats> getExercises() {
        // No stats yet gives a new empty list, so callers can iterate without a null check at this
        // level.
        if (stats == null) {
            return new ArrayList<>();
        }
        // Hands back the list held by stats itself, not a copy, so changes through it reach the
        // stored stats.
        return stats.getTypeStats();
    }

    /**
     * 按主客观筛选题型统计。
     */
    public List<YQExerciseQuestionStats.Stats.TypeStats> getExercises(boolean subjective) {
        // Always returns a new list. It stays empty when there are no stats or when filtering
        // throws.
        List<YQExerciseQuestionStats.Stats.TypeStats> list = new ArrayList<>();
        try {
            List<YQExerciseQuestionStats.Stats.TypeStats> exercises = getExercises();
            if (exercises != null) {
                for (YQExerciseQuestionStats.Stats.TypeStats typeStats : exercises) {
                    // Only the exact values 1 (subjective) and 0 (objective) are kept. For entries
                    // flagged 1, 0 and 2, true yields the first, false the second, and the third
                    // appears in neither.
                    if ((subjective && typeStats.getSubjective() == 1) || (!subjective && typeStats.getSubjective() == 0)) {
                        list.add(typeStats);
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return list;
    }

    /**
     * 答对题数（按主客观）
     */
    public int getExercisedCount(boolean subjective) {
        // Adds up only the correct answers of the filtered types. For example, correct counts 3
        // and 5 give 8.
        int i = 0;
        List<YQExerciseQuestionStats.Stats.TypeStats> list = getExercises(subjective);
        try {
            // The filtered list is never null, but null elements are skipped below.
            for (YQExerciseQuestionStats.Stats.TypeStats typeStats : list) {
                if (typeStats != null) {
                    i += typeStats.getCorrect();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 已做总题数（不区分主客观）
     */
    public int getExercisedTotalCount() {
        // Counts answered questions across all types as correct plus wrong. For example, (3
        // correct, 1 wrong) and (5, 2) give 11.
        int i = 0;
        List<YQExerciseQuestionStats.Stats.TypeStats> list = getExercises();
        try {
            for (YQExerciseQuestionStats.Stats.TypeStats typeStats : list) {
                if (typeStats != null) {
                    // Null elements are skipped. If getExercises() hands back a null list, the
                    // exception is caught and 0 is returned.
                    i += typeStats.getCorrect() + typeStats.getWrong();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 题目总数（不区分主客观）
     */
    public int getExercisesLevelTotalCount() {
        // Sums each type's question count, with no subjective filter. Unlike the answered-count
        // methods, null elements are not skipped.
        int i = 0;
        List<YQExerciseQuestionStats.Stats.TypeStats> list = getExercises();
        try {
            for (YQExerciseQuestionStats.Stats.TypeStats typeStats : list) {
                // A null element throws here; the catch then returns the sum gathered up to that
                // point, not 0.
                i += typeStats.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Counts type entries, not questions: each non-card entry of the chosen subjective kind adds
     * 1. With four matching entries of which one is a card, the result is 3.
     */
    public int getExercisesExceptCard(boolean subjective) {
        int i = 0;
        try {
            List<YQExerciseQuestionStats.Stats.TypeStats> list = getExercises();
            if (list != null) {
                for (YQExerciseQuestionStats.Stats.TypeStats typeStats : list) {
                    if ((subjective && typeStats.getSubjective() == 1) || (!subjective && typeStats.getSubjective() == 0)) {
                        // Card entries are excluded from the count.
                        if (!typeStats.isLearnCard()) {//排除卡片的题目数
                            i++;
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Same correct-plus-wrong sum as the no-argument version, but limited to types whose
     * subjective flag is 1 (true) or 0 (false).
     */
    public int getExercisedTotalCount(boolean subjective) {
        int i = 0;
        List<YQExerciseQuestionStats.Stats.TypeStats> list = getExercises(subjective);
        try {
            for (YQExerciseQuestionStats.Stats.TypeStats typeStats : list) {
                if (typeStats != null) {
                    i += typeStats.getCorrect() + typeStats.getWrong();
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * Filtered version of the total question count. A null element ends the loop early and the
     * partial sum is returned.
     */
    public int getExercisesLevelTotalCount(boolean subjective) {
        int i = 0;
        List<YQExerciseQuestionStats.Stats.TypeStats> list = getExercises(subjective);
        try {
            for (YQExerciseQuestionStats.Stats.TypeStats typeStats : list) {
                i += typeStats.getCount();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return i;
    }

    /**
     * 获取收藏题目。
     *
     * @return 收藏列表。
     */
    public List<YQQuestion> getFavoriteQuestions() {
        // Maps each favorite to its question in list order. Null questions are kept as they are,
        // and an empty or null favorites list gives an empty result.
        List<YQQuestion> questions = new ArrayList<>();
        if (favorites != null && !favorites.isEmpty()) {
            for (YQFavorite yqFavorite : favorites) {
                // The question objects are added as they are, not copied.
                questions.add(yqFavorite.getQuestion());
            }
        }
        return questions;
    }

    //合并已做题库
    public List<YQQuestion> getFavoriteQuestions(List<YQMapLevelQuestions.ExerciseBean> mExercisesList) {
        List<YQQuestion> questions = new ArrayList<>();
        if (favorites != null && !favorites.isEmpty()) {
            // With no answered-question data to merge, favorites are copied as they stand. In this
            // path null questions are kept, while the merge path below drops them.
            if (mExercisesList == null || mExercisesList.isEmpty()){
                for (YQFavorite yqFavorite : favorites) {
                    questions.add(yqFavorite.getQuestion());
                }
                return questions;
            }
            YQQuestion question;
            for (YQFavorite yqFavorite : favorites) {
                question = yqFavorite.getQuestion();
                // Favorites without a question are left out of the merged result.
                if (question == null) {
                    continue;
                }
                // Every data entry of every exercise group is checked. If one id appears more than
                // once, the last match sets the correctness.
                for (YQMapLevelQuestions.ExerciseBean ExerciseBean:mExercisesList) {
                    for (YQMapLevelQuestions.ExerciseBean.DataBean bean :ExerciseBean.getData()){
                        // On an id match, the correctness is written onto the favorite's own
                        // question object, so the favorites list sees the change too.
                        if (bean.getId() == question.getId()) {
                            question.setCorrect(bean.getCorrect());
                        }
                    }
                }
                questions.add(question);
            }
        }
        return questions;
    }

    public List<YQFavorite> getFavorites() {
        return favorites;
    }

    public int getFavoritesCount() {
        return favoritesCount;
    }

    /**
     * Returns the first type entry, in list order, that is not a learning card, or null when every
     * entry is a card or there are none.
     */
    public YQExerciseQuestionStats.Stats.TypeStats getFirstQuestionStats() {
        for (YQExerciseQuestionStats.Stats.TypeStats typeStats : getExercises()) {
            if (!typeStats.isLearnCard()) {
                return typeStats;
            }
        }
        return null;
    }

    /**
     * Same search as the no-argument version, limited to entries of the chosen subjective kind;
     * null if none qualifies.
     */
    public YQExerciseQuestionStats.Stats.TypeStats getFirstQuestionStats(boolean subjective) {
        for (YQExerciseQuestionStats.Stats.TypeStats typeStats : getExercises(subjective)) {
            if (!typeStats.isLearnCard()) {
                return typeStats;
            }
        }
        return null;
    }

    /**
     * Returns the raw material group id; 0 means none, as hasMaterials shows.
     */
    public int getHasMaterials() {
        return dataCenterMaterialGroupId;
    }

    public int getId() {
        return id;
    }

    public int getImproveScoreCourseId() {
        return improveScoreCourseId;
    }

    public int getIsElective() {
        return isElective;
    }

    public int getLearnQuestionCount() {
        return learnQuestionCount;
    }

    /**
     * 获取关卡类型。
     *
     * @return 关卡类型。
     */
    public int getLevelType() {
        // Each listed type maps to itself. 10 and any value not tested here, including 1 and 2,
        // fall through to LEVEL_TYPE_BRUSH_QUESTION_EXAM at the end.
        if ((getType() == LEVEL_TYPE_ORDINARY_KNOW_THE_NEW)) {
            return LEVEL_TYPE_ORDINARY_KNOW_THE_NEW;
        }
        if ((getType() == LEVEL_TYPE_REVIEW_RESTUDY_OLD_MATERIALS)) {
            return LEVEL_TYPE_REVIEW_RESTUDY_OLD_MATERIALS;
        }
        if ((getType() == LEVEL_TYPE_REVIEW_RESTUDY_EXAM)) {
            return LEVEL_TYPE_REVIEW_RESTUDY_EXAM;
        }
        if ((getType() == LEVEL_TYPE_REVIEW_VIDEO)) {
            return LEVEL_TYPE_REVIEW_VIDEO;
        }
        // TYPE_COURSE has the same value 3, so a type of 3 returns LEVEL_TYPE_SHORTHAND here.
        if (getType() == LEVEL_TYPE_SHORTHAND) {
            return LEVEL_TYPE_SHORTHAND;
        }
        if (getType() == LEVEL_TYPE_WORD_FILL) {
            return LEVEL_TYPE_WORD_FILL;
        }
        if (getType() == LEVEL_TYPE_RECITE) {
            return LEVEL_TYPE_RECITE;
        }
        if (getType() == LEVEL_TYPE_SILENT_WRITE) {
            return LEVEL_TYPE_SILENT_WRITE;
        }
        if (getType() == LEVEL_TYPE_REVIEW) {
            return LEVEL_TYPE_REVIEW;
        }
        if (getType() == LEVEL_TYPE_BRUSH_QUESTION_ORDINARY) {
            return LEVEL_TYPE_BRUSH_QUESTION_ORDINARY;
        }

        // Two raw types fold into one: both 9 and 11 return 9.
        if (getType() == LEVEL_TYPE_BRUSH_QUESTION_REVIEW
                || getType() == LEVEL_TYPE_BRUSH_QUESTION_ALL_REVIEW) {
            return LEVEL_TYPE_BRUSH_QUESTION_REVIEW;
        }

        // Default branch: a type of 10, or any value not matched above such as 0, 1, 2 or 12,
        // gives 10.
        return LEVEL_TYPE_BRUSH_QUESTION_EXAM;
    }

    /**
     * Creates and stores an empty list on first read, so later adds through the returned list are
     * kept. Items added this way get no index, total or level link from setMaterialList.
     */
    public ArrayList<YQMaterial> getMaterialList() {
        if (materialList == null) {
            materialList = new ArrayList<>();
        }
        return materialList;
    }

    public int getMaxCorrect() {
        return maxCorrect;
    }

    /**
     * Lazily creates and stores empty metadata. getQuestionTime calls this, so just reading the
     * time can install a metadata object that is then parceled.
     */
    public YQLevelMetaData getMetadata() {
        if (metadata == null) {
            metadata = new YQLevelMetaData();
        }
        return metadata;
    }

    public String getName() {
        return name;
    }

    public int getQuestionDoneCount() {
        return questionDoneCount;
    }

    public int getQuestionGroupId() {
        return questionGroupId;
    }

    /**
     * A positive time limit in metadata wins. Otherwise the stored questionTime is used, with 0
     * meaning 60. For example, a limit of 90 gives 90; a limit of 0 with questionTime 45 gives 45;
     * with both 0 it gives 60.
     */
    public int getQuestionTime() {
        //优先使用自定义定时
        if (getMetadata().getQuestionTimeLimit() > 0) {
            return getMetadata().getQuestionTimeLimit();
        }
        return questionTime == 0 ? 60 : questionTime;
    }

    /**
     * A stored 0 is reported as 15, so callers never see 0 from this getter.
     */
    public int getQuestions() {
        return questions == 0 ? 15 : questions;
    }

    public int getQuestionsCount() {
        return questionsCount;
    }

    public int getRealLevelId() {
        return realLevelId;
    }

    /**
     * Fixed view type for the multi-item adapter: every level uses the same row layout.
     */
    @Override
    public int getItemType() {
        return 1;
    }

    /**
     * Every level reports the same nesting depth, 1, to the expandable-list base.
     */
    @Override
    public int getLevel() {
        return 1;
    }

    public int getSort() {
        return sort;
    }

    public int getStar() {
        return star;
    }

    public YQExerciseQuestionStats.Stats getStats() {
        return stats;
    }

    public String getTextbookGroupName() {
        return textbookGroupName;
    }

    public int getTotalQuestionCount() {
        return totalQuestionCount;
    }

    public int getType() {
        return type;
    }

    /**
     * 根据type获取stats
     */
    public YQExerciseQuestionStats.Stats.TypeStats getTypeJson(String json) {
        // Same case-insensitive match as getExerciseType, but it reads stats directly: with null
        // stats the exception is caught and null is returned.
        try {
            for (YQExerciseQuestionStats.Stats.TypeStats typeStats : stats.getTypeStats()) {
                if (typeStats.getType().equalsIgnoreCase(json)) {
                    return typeStats;
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return null;
    }

    public int getUnlocked() {
        return unlocked;
    }

    public int getVideoExplainCourseId() {
        return videoExplainCourseId;
    }

    public ArrayList<YQMapVideo> getVideos() {
        return videos;
    }

    /**
     * 返回true代表有素材，反之亦然。
     */
    public boolean hasMaterials() {
        // Any nonzero group id counts, negative values included.
        return dataCenterMaterialGroupId != 0;
    }

    /**
     * Only 1 is true; 0, 2 and other values are false.
     */
    public boolean isCanTry() {
        return canTry == 1;
    }

    public boolean isChapterGroup() {
        return isChapterGroup;
    }

    public boolean isCompletedStatus() {
        return completedStatus == 1;
    }

    /**
     * Tests the raw flag for 0, so 0 gives true and any nonzero value gives false.
     */
    public boolean isElective() {
        return getIsElective() == 0;
    }

    public boolean isExpandedIt() {
        return isExpandedIt;
    }

    public boolean isFavorite() {
        return isFavorite;
    }

    /**
     * True only for the four folder-style types 80, 90, 100 and 110. getLevelType returns those
     * values exactly when the raw type equals them.
     */
    public boolean isFolderType() {
        return getLevelType() == LEVEL_TYPE_ORDINARY_KNOW_THE_NEW
                || getLevelType() == LEVEL_TYPE_REVIEW_RESTUDY_OLD_MATERIALS
                || getLevelType() == LEVEL_TYPE_REVIEW_RESTUDY_EXAM
                || getLevelType() == LEVEL_TYPE_REVIEW_VIDEO;
    }

    /**
     * True when at least one entry is usable, meaning neither null nor switched off or deleted. A
     * null or empty list gives false.
     */
    public boolean isHasVideo() {
        if (videos == null) {
            return false;
        }
        if (videos.isEmpty()) {
            return false;
        }

        int count = 0;
        for (YQMapVideo yqMapVideo:videos) {
            // Counts the unusable entries so they can be compared with the list size.
            if (yqMapVideo == null || yqMapVideo.isOffOrDelete()) {
                count ++;
            }
        }
        // With three videos of which two are switched off, 2 < 3 gives true. With all three off, 3
        // < 3 gives false.
        return count < videos.size();
    }

    public boolean isLastFolder() {
        return isLastFolder;
    }

    public boolean isLastStudy() {
        return isLastStudy;
    }

    /**
     * Tells whether the last type entry of the chosen subjective kind is a learning card. At least
     * one matching entry must exist.
     */
    public boolean isLastTypeStatsCard(boolean subjective) {
        List<YQExerciseQuestionStats.Stats.TypeStats> list = getExercises(subjective);
        // An empty filtered list makes this get(-1), which throws IndexOutOfBoundsException;
        // nothing here catches it.
        return list.get(list.size() - 1).isLearnCard();
    }

    /**
     * Either a positive star count or a positive unlocked value unlocks the level. For example,
     * star 0 with unlocked 1 gives true.
     */
    public boolean isLevelUnlocked() {
        return getStar() > 0 || getUnlocked() > 0;
    }

    public boolean isPlanBLevelUnlocked() {
        return isPlanBLevelUnlocked;
    }

    public void setAboutType(int aboutType) {
        this.aboutType = aboutType;
    }

    public void setAnsweredCount(int answeredCount) {
        this.answeredCount = answeredCount;
    }

    public void setCanTry(int canTry) {
        this.canTry = canTry;
    }

    public void setChapterGroup(boolean chapterGroup) {
        isChapterGroup = chapterGroup;
    }

    public void setCompletedStatus(int completedStatus) {
        this.completedStatus = completedStatus;
    }

    public void setCourseData(int courseData) {
        this.courseData = courseData;
    }

    public void setCourseId(int courseId) {
        this.courseId = courseId;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public void setElapsedTime(double elapsedTime) {
        this.elapsedTime = elapsedTime;
    }

    public void setExpandedIt(boolean expandedIt) {
        isExpandedIt = expandedIt;
    }

    public void setFavorite(boolean favorite) {
        isFavorite = favorite;
    }

    /**
     * Stores the caller's list as it is; favoritesCount is left unchanged.
     */
    public void setFavorites(ArrayList<YQFavorite> list) {
        this.favorites = list;
    }

    /**
     * Independent of the favorites list; callers keep the two in step themselves.
     */
    public void setFavoritesCount(int i) {
        this.favoritesCount = i;
    }

    /**
     * 材料入口。
     */
    public void setHasMaterials(int hasMaterials) {
        this.dataCenterMaterialGroupId = hasMaterials;
    }

    public void setId(int id) {
        this.id = id;
    }

    public void setImproveScoreCourseId(int improveScoreCourseId) {
        this.improveScoreCourseId = improveScoreCourseId;
    }

    public void setIsElective(int isElective) {
        this.isElective = isElective;
    }

    public void setLastFolder(boolean lastFolder) {
        isLastFolder = lastFolder;
    }

    public void setLastStudy(boolean lastStudy) {
        isLastStudy = lastStudy;
    }

    public void setLearnQuestionCount(int learnQuestionCount) {
        this.learnQuestionCount = learnQuestionCount;
    }

    /**
     * Prepares each material for display before storing the list: 1-based position, list size, and
     * a link back to this level.
     */
    public void setMaterialList(ArrayList<YQMaterial> list) {
        // A null argument is ignored and the previous list, if any, stays in place.
        if (list == null) {
            return;
        }
        // Every item gets the same total. For three items the indices are 1, 2 and 3, each with
        // total 3.
        int total = list.size();
        for (int i = 0; i < list.size(); i++) {
            YQMaterial yqMaterial = list.get(i);
            yqMaterial.setIndex(i + 1);
            yqMaterial.setTotal(total);
            // Each material keeps a reference to this level. A null element in the list throws
            // before anything is stored.
            yqMaterial.setLevel(this);
        }
        // The caller's list is kept as it is, so later changes to it show here.
        this.materialList = list;
    }

    public void setMaxCorrect(int maxCorrect) {
        this.maxCorrect = maxCorrect;
    }

    public void setMetadata(YQLevelMetaData metadata) {
        this.metadata = metadata;
    }

    public void setName(String name) {
        this.name = name;
    }

    public void setPlanBLevelUnlocked(boolean planBLevelUnlocked) {
        isPlanBLevelUnlocked = planBLevelUnlocked;
    }

    public void setQuestionDoneCount(int questionDoneCount) {
        this.questionDoneCount = questionDoneCount;
    }

    public void setQuestionGroupId(int questionGroupId) {
        this.questionGroupId = questionGroupId;
    }

    public void setQuestionTime(int questionTime) {
        this.questionTime = questionTime;
    }

    public void setQuestions(int questions) {
        this.questions = questions;
    }

    public void setQuestionsCount(int questionsCount) {
        this.questionsCount = questionsCount;
    }

    public void setRealLevelId(int realLevelId) {
        this.realLevelId = realLevelId;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }

    public void setStar(int star) {
        this.star = star;
    }

    /**
     * 设置题型统计。
     *
     * @param stats 统计。
     */
    public void setStats(YQExerciseQuestionStats.Stats stats) {
        this.stats = stats;
    }

    public void setTotalQuestionCount(int totalQuestionCount) {
        this.totalQuestionCount = totalQuestionCount;
    }

    public void setType(int type) {
        this.type = type;
    }

    public void setUnlocked(int unlocked) {
        this.unlocked = unlocked;
    }

    public void setVideoExplainCourseId(int videoExplainCourseId) {
        this.videoExplainCourseId = videoExplainCourseId;
    }

    public void setVideos(ArrayList<YQMapVideo> videos) {
        this.videos = videos;
    }

    /**
     * Writes fields in a fixed order that the Parcel constructor reads back one for one. Adding,
     * removing or reordering a field here needs the same change there, or later fields are read as
     * the wrong values. sort, materialList and stats are not written.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByte(this.isExpandedIt ? (byte) 1 : (byte) 0);
        dest.writeString(this.name);
        dest.writeInt(this.questions);
        dest.writeInt(this.id);
        dest.writeInt(this.type);
        dest.writeString(this.desc);
        dest.writeInt(this.questionTime);
        dest.writeInt(this.star);
        dest.writeInt(this.maxCorrect);
        dest.writeDouble(this.elapsedTime);
        dest.writeInt(this.unlocked);
        dest.writeInt(this.courseData);
        dest.writeInt(this.courseId);
        dest.writeInt(this.realLevelId);
        dest.writeInt(this.totalQuestionCount);
        dest.writeInt(this.learnQuestionCount);
        dest.writeInt(this.canTry);
        dest.writeInt(this.videoExplainCourseId);
        dest.writeInt(this.improveScoreCourseId);
        // Nested Parcelable; the constructor reads it back with YQLevelMetaData's class loader.
        dest.writeParcelable(this.metadata, flags);
        dest.writeByte(this.isChapterGroup ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isFavorite ? (byte) 1 : (byte) 0);
        dest.writeByte(this.isLastStudy ? (byte) 1 : (byte) 0);
        dest.writeInt(this.dataCenterMaterialGroupId);
        dest.writeInt(this.favoritesCount);
        // Written as a typed list and read back through YQFavorite.CREATOR, so each favorite must
        // itself be Parcelable.
        dest.writeTypedList(this.favorites);
        dest.writeInt(this.isElective);
        dest.writeInt(this.questionDoneCount);
        dest.writeInt(this.aboutType);
        dest.writeByte(this.isLastFolder ? (byte) 1 : (byte) 0);
        dest.writeInt(this.completedStatus);
        dest.writeInt(this.questionsCount);
        dest.writeInt(this.answeredCount);
        // Written as a generic list; the constructor reads it with YQMapVideo's class loader.
        dest.writeList(this.videos);
        dest.writeByte(this.isPlanBLevelUnlocked ? (byte) 1 : (byte) 0);
        dest.writeString(this.textbookGroupName);
        dest.writeInt(this.questionGroupId);
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them. Fields that are not parceled
     * keep their Java defaults, and questionDoneCount and completedStatus are overwritten by the
     * values that were written.
     */
    public YQLevel(Parcel in) {
        this.isExpandedIt = in.readByte() != 0;
        this.name = in.readString();
        this.questions = in.readInt();
        this.id = in.readInt();
        this.type = in.readInt();
        this.desc = in.readString();
        this.questionTime = in.readInt();
        this.star = in.readInt();
        this.maxCorrect = in.readInt();
        this.elapsedTime = in.readDouble();
        this.unlocked = in.readInt();
        this.courseData = in.readInt();
        this.courseId = in.readInt();
        this.realLevelId = in.readInt();
        this.totalQuestionCount = in.readInt();
        this.learnQuestionCount = in.readInt();
        this.canTry = in.readInt();
        this.videoExplainCourseId = in.readInt();
        this.improveScoreCourseId = in.readInt();
        // May be null if null was written; getMetadata creates an empty instance on the next read.
        this.metadata = in.readParcelable(YQLevelMetaData.class.getClassLoader());
        this.isChapterGroup = in.readByte() != 0;
        this.isFavorite = in.readByte() != 0;
        this.isLastStudy = in.readByte() != 0;
        this.dataCenterMaterialGroupId = in.readInt();
        this.favoritesCount = in.readInt();
        this.favorites = in.createTypedArrayList(YQFavorite.CREATOR);
        this.isElective = in.readInt();
        this.questionDoneCount = in.readInt();
        this.aboutType = in.readInt();
        this.isLastFolder = in.readByte() != 0;
        this.completedStatus = in.readInt();
        this.questionsCount = in.readInt();
        this.answeredCount = in.readInt();
        // A fresh list is created before readList fills it, so videos is non-null after
        // unparceling even if it was null before.
        this.videos = new ArrayList<>();
        in.readList(this.videos, YQMapVideo.class.getClassLoader());
        this.isPlanBLevelUnlocked = in.readByte() != 0;
        this.textbookGroupName = in.readString();
        this.questionGroupId = in.readInt();
    }

    /**
     * 0 means the written data carries no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Parcelable lookup point: Android uses this to rebuild single levels through the Parcel
     * constructor and to allocate arrays of them.
     */
    public static final Creator<YQLevel> CREATOR = new Creator<YQLevel>() {
        @Override
        public YQLevel createFromParcel(Parcel source) {
            return new YQLevel(source);
        }

        @Override
        public YQLevel[] newArray(int size) {
            return new YQLevel[size];
        }
    };
}
