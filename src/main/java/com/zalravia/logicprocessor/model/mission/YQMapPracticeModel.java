/*
 * Builds per-level practice statistics for a map's answer sheet and keeps running totals of
 * objective and subjective questions answered and answered correctly. Gson fills the question
 * counts, server exercise records and learn-card groups. initMapPracticeData merges these with the
 * stats kept in localStats into one Stats per real level id. It attaches each Stats to its
 * YQLevel, stores it back into localStats, reconciles the totals with values cached in
 * AppStateUtils, and appends learn-card and video entries through addLearnCard. Because that call
 * fills localStats, a later call ignores server records unless cleanLocalStats runs first. Only
 * the six counters and the subjective flag travel through a Parcel.
 */
package com.zalravia.logicprocessor.model.mission;

import android.os.Parcel;
import android.os.Parcelable;
import android.util.SparseArray;

import com.google.gson.annotations.SerializedName;

import app.abtest.AbTestManager;
import app.util.AppStateUtils;

import java.math.BigDecimal;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.List;

public class YQMapPracticeModel implements Parcelable {
    @SerializedName("material_group_data")
    private List<YQLearnCardBean> materialGroupData;

    @SerializedName("question_count_data")
    private List<QuestionCountDataBean> questionCountData;

    //服务器保存的做题记录
    @SerializedName("exercise_data")
    private List<ExerciseDataBean> exerciseData;

    /**
     * Subset of exerciseData built on the first call to getExerciseData with non-empty records;
     * later calls return this same list as is.
     */
    private List<ExerciseDataBean> filterExerciseData;
    //本地保存的做题记录
    private SparseArray<YQExerciseQuestionStats.Stats> localStats = new SparseArray<>();

    //答题卡中是否含有主观题
    private boolean hasSubjective;

    //客观题总数
    private int totalCount;
    //客观题做对题目总数
    private int correctCount;
    //客观题已经做题总数
    private int finishCount;

    //答题卡中主观题总数
    private int subjectiveTotalCount;
    //答题卡中做对的主观题总数
    private int subjectiveCorrectCount;
    //答题卡中已经做题的主观题总数
    private int subjectiveFinishCount;

    //判断学习卡片位置，目前学习卡片固定在地图末尾处
    private final static int IS_LEARN_CARD_POSITION_IN_END = 1;


    public YQMapPracticeModel() {
    }

    /**
     * Restores only the subjective flag and the six counters, reading them in the order
     * writeToParcel writes them; the three lists stay null and localStats starts empty.
     */
    public YQMapPracticeModel(Parcel in) {
        hasSubjective = in.readByte() != 0;
        totalCount = in.readInt();
        correctCount = in.readInt();
        finishCount = in.readInt();
        subjectiveTotalCount = in.readInt();
        subjectiveCorrectCount = in.readInt();
        subjectiveFinishCount = in.readInt();
    }

    public static final Creator<YQMapPracticeModel> CREATOR = new Creator<YQMapPracticeModel>() {
        @Override
        public YQMapPracticeModel createFromParcel(Parcel in) {
            return new YQMapPracticeModel(in);
        }

        @Override
        public YQMapPracticeModel[] newArray(int size) {
            return new YQMapPracticeModel[size];
        }
    };

    public int getCorrectCount() {
        return correctCount;
    }

    /**
     * Returns objective accuracy as a whole percentage, or 0 when nothing has been answered, which
     * also keeps the division from getting a zero divisor.
     */
    public int getCorrectPercent() {
        if (finishCount == 0)
            return 0;
        // Divides to two decimal places with rounding mode 4 (half up), then scales and truncates:
        // 2 correct of 3 done gives 0.67, so 67.
        double value = new BigDecimal(Integer.toString(correctCount)).divide(new BigDecimal(Integer.toString(finishCount)), 2, 4).doubleValue();
        return (int) (value * 100);
    }

    /**
     * Returns the server records that match a question-count entry on both real level id and type,
     * each stamped with that entry's subjective flag.
     */
    public List<ExerciseDataBean> getExerciseData() {
        // Null or empty records are returned unchanged, so callers may receive null.
        if (exerciseData == null || exerciseData.isEmpty()) {
            return exerciseData;
        }

        if (filterExerciseData != null)
            return filterExerciseData;

        filterExerciseData = new ArrayList<>();
        // The outer loop runs over question counts, so the result follows question-count order;
        // questionCountData must be non-null here.
        for (QuestionCountDataBean questionCountDataBean : questionCountData) {
            for (ExerciseDataBean exerciseDataBean : exerciseData) {
                if (questionCountDataBean.getRealLevelId() == exerciseDataBean.getRealLevelId() && questionCountDataBean.getType().equals(exerciseDataBean.getType())) {
                    // Sets the flag on the shared record object, so the item inside exerciseData
                    // carries it too.
                    exerciseDataBean.setSubjective(questionCountDataBean.getSubjective());
                    filterExerciseData.add(exerciseDataBean);
                }
            }
        }
        return filterExerciseData;
    }

    public int getFinishCount() {
        return finishCount;
    }

    public List<YQLearnCardBean> getMaterialGroupData() {
        return materialGroupData;
    }

    public List<QuestionCountDataBean> getQuestionCountData() {
        return questionCountData;
    }

    public int getSubjectiveCorrectCount() {
        return subjectiveCorrectCount;
    }

    /**
     * Same calculation as getCorrectPercent on the subjective counters: 1 correct of 8 done gives
     * 0.125, rounded half up to 0.13, so 13.
     */
    public int getSubjectiveCorrectPercent() {
        if (subjectiveFinishCount == 0)
            return 0;
        double value = new BigDecimal(Integer.toString(subjectiveCorrectCount)).divide(new BigDecimal(Integer.toString(subjectiveFinishCount)), 2, 4).doubleValue();
        return (int) (value * 100);
    }

    public int getSubjectiveFinishCount() {
        return subjectiveFinishCount;
    }

    public int getSubjectiveTotalCount() {
        return subjectiveTotalCount;
    }

    public int getTotalCount() {
        return totalCount;
    }

    /**
     * Recomputes every counter and per-level Stats for the given map; questionCountData and the
     * map's chapter and level lists must be non-null.
     */
    public void initMapPracticeData(YQMap map) {
        //答题卡中客观题总数
        totalCount = 0;
        //答题卡中主观题总数
        subjectiveTotalCount = 0;
        //答题卡中做对的客观题总数
        correctCount = 0;
        //答题卡中已经做题的客观题总数
        finishCount = 0;
        //答题卡中做对的主观题总数
        subjectiveCorrectCount = 0;
        //答题卡中已经做题的主观题总数
        subjectiveFinishCount = 0;

        //答题卡中本来的题目信息和做题记录信息
        SparseArray<YQExerciseQuestionStats.Stats> stats = new SparseArray<>();
        // Turns each question-count entry into a TypeStats holding its expected count; subjective
        // 0 adds to the objective total, and any other value adds to the subjective total.
        for (QuestionCountDataBean dataBean : questionCountData) {
            int realLevelId = dataBean.getRealLevelId();
            YQExerciseQuestionStats.Stats.TypeStats typeStats = new YQExerciseQuestionStats.Stats.TypeStats();
            typeStats.setCount(dataBean.getQuestionCount());
            typeStats.setSubjective(dataBean.getSubjective());
            typeStats.setType(dataBean.getType());
            if (dataBean.subjective == 0) {
                totalCount += dataBean.getQuestionCount();
            } else {
                subjectiveTotalCount += dataBean.getQuestionCount();
            }

            // The first entry for a real level id creates its Stats, and later entries with the
            // same id are appended to that Stats' list.
            if (stats.indexOfKey(realLevelId) < 0) {
                List<YQExerciseQuestionStats.Stats.TypeStats> typeStatsList = new ArrayList<>();
                typeStatsList.add(typeStats);

                YQExerciseQuestionStats.Stats itemStats = new YQExerciseQuestionStats.Stats();
                itemStats.setRealLevelId(realLevelId);
                itemStats.setTypeStats(typeStatsList);
                stats.put(realLevelId, itemStats);
            } else {
                stats.get(realLevelId).getTypeStats().add(typeStats);
            }
        }

        //本地没有做题记录时，使用服务器的做题记录
        if (localStats.size() == 0 && getExerciseData() != null) {
            // Server records feed the totals only when localStats is empty; done is correct plus
            // wrong, so 3 correct and 2 wrong add 5 done.
            for (ExerciseDataBean exerciseBean : getExerciseData()) {
                int realLevelId = exerciseBean.getRealLevelId();
                if (exerciseBean.subjective == 0) {
                    correctCount += exerciseBean.getCorrect();
                    finishCount += exerciseBean.getCorrect() + exerciseBean.getWrong();
                } else {
                    subjectiveCorrectCount += exerciseBean.getCorrect();
                    subjectiveFinishCount += exerciseBean.getCorrect() + exerciseBean.getWrong();
                }

                // Copies the record's correct and wrong counts onto the TypeStats of the same type
                // in that level.
                YQExerciseQuestionStats.Stats sts = stats.get(realLevelId);
                if (sts != null) {
                    for (YQExerciseQuestionStats.Stats.TypeStats exerciseStats : sts.getTypeStats()) {
                        if (exerciseStats.getType().equals(exerciseBean.getType())) {
                            exerciseStats.setCorrect(exerciseBean.getCorrect());
                            exerciseStats.setWrong(exerciseBean.getWrong());
                        }
                    }
                }
            }
        }

        // Visits every level of the map; a level with no question-count entry gets a null Stats.
        for (YQChapter chapter : map.getChapterData())
            for (YQLevel level : chapter.getLevels()) {
                int realLevelId = level.getRealLevelId();
                YQExerciseQuestionStats.Stats levelStats = stats.get(realLevelId);
                //以levelStats的变量为主，本地记录中非零的做对、做错数覆盖它
                if (levelStats != null && levelStats.getTypeStats() != null) {
                    // Local values replace the merged ones only when non-zero: local correct 4 and
                    // wrong 0 over server correct 2 and wrong 1 give correct 4 and wrong 1.
                    for (int i = 0; i < levelStats.getTypeStats().size(); i++) {
                        if (localStats.get(realLevelId) != null) {
                            for (int j = 0; j < localStats.get(realLevelId).getTypeStats().size(); j++) {
                                if (levelStats.getTypeStats().get(i).getType().equals(localStats.get(realLevelId).getTypeStats().get(j).getType())) {
                                    if (localStats.get(realLevelId).getTypeStats().get(j).getCorrect() != 0) {
                                        levelStats.getTypeStats().get(i).setCorrect(localStats.get(realLevelId).getTypeStats().get(j).getCorrect());
                                    }
                                    if (localStats.get(realLevelId).getTypeStats().get(j).getWrong() != 0) {
                                        levelStats.getTypeStats().get(i).setWrong(localStats.get(realLevelId).getTypeStats().get(j).getWrong());
                                    }
                                }
                            }
                        }
                    }

                    //对地图上每个level中的问题按照要显示的题目的多少进行排序
                    Collections.sort(levelStats.getTypeStats(), new Comparator<YQExerciseQuestionStats.Stats.TypeStats>() {
                        // Orders a level's type entries by expected question count, largest first,
                        // before any learn-card entry is appended.
                        @Override
                        public int compare(YQExerciseQuestionStats.Stats.TypeStats o1, YQExerciseQuestionStats.Stats.TypeStats o2) {
                            return o2.getCount() - o1.getCount();
                        }
                    });
                }

                // Stores the merged Stats, even a null one, into localStats, so the next call
                // treats these as local records and skips the server data.
                level.setStats(levelStats);
                localStats.put(realLevelId, levelStats);
                // hasSubjective is only ever set to true, here, so once set it stays true across
                // later calls.
                if (levelStats != null && levelStats.getTypeStats() != null)
                    for (YQExerciseQuestionStats.Stats.TypeStats typeStats : levelStats.getTypeStats())
                        if (typeStats.getSubjective() == 1)
                            hasSubjective = true;
            }

        // When the cached objective question count for this map is neither -1 nor 0, each cached
        // total that is not -1 replaces the computed one. The check reads the value stored by an
        // earlier call, before it is overwritten below.
        if (AppStateUtils.getInstance().getObjectiveQuestionCount(map.getId()) != -1 && AppStateUtils.getInstance().getObjectiveQuestionCount(map.getId()) != 0) {
            correctCount = AppStateUtils.getInstance().getObjectivePracticeTotalCorrect(map.getId()) == -1 ? correctCount : AppStateUtils.getInstance().getObjectivePracticeTotalCorrect(map.getId());
            finishCount = AppStateUtils.getInstance().getObjectivePracticeTotalDone(map.getId()) == -1 ? finishCount : AppStateUtils.getInstance().getObjectivePracticeTotalDone(map.getId());
            subjectiveCorrectCount = AppStateUtils.getInstance().getSubjectiveQuestionCorrectCount(map.getId()) == -1 ? subjectiveCorrectCount : AppStateUtils.getInstance().getSubjectiveQuestionCorrectCount(map.getId());
            subjectiveFinishCount = AppStateUtils.getInstance().getSubjectiveQuestionAnswerCount(map.getId()) == -1 ? subjectiveFinishCount : AppStateUtils.getInstance().getSubjectiveQuestionAnswerCount(map.getId());
        }

        // Writes all six resulting totals back to the cache, where the next call reads them.
        AppStateUtils.getInstance().setSubjectiveQuestionCount(map.getId(), subjectiveTotalCount);
        AppStateUtils.getInstance().setSubjectiveQuestionCorrectCount(map.getId(), subjectiveCorrectCount);
        AppStateUtils.getInstance().setSubjectiveQuestionAnswerCount(map.getId(), subjectiveFinishCount);
        AppStateUtils.getInstance().setObjectivePracticeTotalCorrect(map.getId(), correctCount);
        AppStateUtils.getInstance().setObjectiveQuestionCount(map.getId(), totalCount);
        AppStateUtils.getInstance().setObjectivePracticeTotalDone(map.getId(), finishCount);

        // Runs once as subjective and once as objective, so a level with a learn card gets two
        // entries that differ in their subjective flag.
        addLearnCard(map, true);
        addLearnCard(map, false);
    }

    public boolean isHasSubjective() {
        return hasSubjective;
    }

    public void setExerciseData(List<ExerciseDataBean> exerciseData) {
        this.exerciseData = exerciseData;
    }

    public void setMaterialGroupData(List<YQLearnCardBean> materialGroupData) {
        this.materialGroupData = materialGroupData;
    }

    public void setQuestionCountData(List<QuestionCountDataBean> questionCountData) {
        this.questionCountData = questionCountData;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // Write order must match the reads in the Parcel constructor.
        dest.writeByte((byte) (hasSubjective ? 1 : 0));
        dest.writeInt(totalCount);
        dest.writeInt(correctCount);
        dest.writeInt(finishCount);
        dest.writeInt(subjectiveTotalCount);
        dest.writeInt(subjectiveCorrectCount);
        dest.writeInt(subjectiveFinishCount);
    }

    /**
     * Server practice record for one question type in one level; getExerciseData copies subjective
     * into it from the matching question-count entry.
     */
    public static class ExerciseDataBean {
        @SerializedName("real_level_id")
        private int realLevelId;

        private String type;
        private int correct;
        private int wrong;
        private int subjective;

        public int getCorrect() {
            return correct;
        }

        public int getRealLevelId() {
            return realLevelId;
        }

        public int getSubjective() {
            return subjective;
        }

        public String getType() {
            return type;
        }

        public int getWrong() {
            return wrong;
        }

        public void setCorrect(int correct) {
            this.correct = correct;
        }

        public void setRealLevelId(int realLevelId) {
            this.realLevelId = realLevelId;
        }

        public void setSubjective(int subjective) {
            this.subjective = subjective;
        }

        public void setType(String type) {
            this.type = type;
        }

        public void setWrong(int wrong) {
            this.wrong = wrong;
        }
    }

    /**
     * Expected number of questions of one type in a level; a non-zero subjective marks that type
     * as subjective.
     */
    public static class QuestionCountDataBean {
        @SerializedName("real_level_id")
        private int realLevelId;
        @SerializedName("question_count")
        private int questionCount;

        private String type;

        private int subjective;

        public int getQuestionCount() {
            return questionCount;
        }

        public int getRealLevelId() {
            return realLevelId;
        }

        public int getSubjective() {
            return subjective;
        }

        public String getType() {
            return type;
        }

        public void setQuestionCount(int questionCount) {
            this.questionCount = questionCount;
        }

        public void setRealLevelId(int realLevelId) {
            this.realLevelId = realLevelId;
        }

        public void setSubjective(int subjective) {
            this.subjective = subjective;
        }

        public void setType(String type) {
            this.type = type;
        }
    }

    //添加学习卡片，现将学习卡片作为一道普通题目加入到地图的末尾位置
    public void addLearnCard(YQMap map, boolean isSubjective) {
        // Appends a learn-card entry, and in some cases a standalone video entry, to each level's
        // Stats; a null map does nothing.
        if (map == null)
            return;

        // Split study entries and standalone video entries both need scene 16 to equal 1 and scene
        // 30 to be off.
        boolean onAb16 = AbTestManager.getScene16Value() == 1;
        boolean closeAb30 = AbTestManager.isScene30Off();
        for (YQChapter chapter : map.getChapterData()) {
            for (YQLevel level : chapter.getLevels()) {
                int realLevelId = level.getRealLevelId();
                YQExerciseQuestionStats.Stats stats = level.getStats();
                boolean hasVideo = level.isHasVideo();
                boolean hasLearnCard = false;
                // Only the first learn-card group whose real level id matches is used, because the
                // loop breaks after adding it.
                if (getMaterialGroupData() != null && getMaterialGroupData().size() != 0) {
                    for (YQLearnCardBean YQLearnCardBean : getMaterialGroupData()) {
                        if (realLevelId == YQLearnCardBean.getRealLevelId()) {
                            hasLearnCard = true;
                            YQExerciseQuestionStats.Stats.TypeStats typeStats = new YQExerciseQuestionStats.Stats.TypeStats();
                            // With both test conditions met and a video present, one entry holds
                            // two study items, the learn card at index 0 and the video explanation
                            // at index 1. Both items use the level's first video, so the level
                            // must have at least one.
                            if (closeAb30 && onAb16 && hasVideo) { //拆分学习卡片
                                typeStats.setLearnCardId(YQLearnCardBean.getMaterialGroupId());
                                typeStats.setLearnCardCount(YQLearnCardBean.getCount());
                                typeStats.setType("学习");
                                typeStats.setLearnCard(true);
                                typeStats.setLearnVideo(true);

                                List<YQStudyCardBean> studyList = new ArrayList<>();
                                studyList.add(new YQStudyCardBean("学习卡片", 0, YQLearnCardBean.getCount(), level.getVideos().get(0), YQLearnCardBean.getMaterialGroupId(), isSubjective ? 1 : 0));
                                studyList.add(new YQStudyCardBean("视频讲解", 1, YQLearnCardBean.getCount(), level.getVideos().get(0), YQLearnCardBean.getMaterialGroupId(), isSubjective ? 1 : 0));
                                typeStats.setStudyList(studyList);
                                typeStats.setVideo(level.getVideos().get(0));
                            } else {
                                //计数就是学习卡片的个数
                                typeStats.setLearnCardId(YQLearnCardBean.getMaterialGroupId());
                                typeStats.setLearnCardCount(YQLearnCardBean.getCount());
                                typeStats.setType("学习卡片");
                                typeStats.setLearnCard(true);
                                // Otherwise a plain learn-card entry counted by learnCardCount; it
                                // is marked as having a video when the level has one and scene 30
                                // is off.
                                typeStats.setLearnVideo(hasVideo && closeAb30);
                            }
                            if (isSubjective) {
                                typeStats.setSubjective(1);
                            } else {
                                typeStats.setSubjective(0);
                            }
                            // Appends the entry to the level's existing Stats or list, or gives
                            // the level a new Stats holding only this entry; that new Stats has no
                            // real level id set.
                            if (stats != null) {
                                List<YQExerciseQuestionStats.Stats.TypeStats> typeStatsList = stats.getTypeStats();
                                if (typeStatsList != null) {
                                    typeStatsList.add(typeStats);
                                } else {
                                    List<YQExerciseQuestionStats.Stats.TypeStats> typeStatsList1 = new ArrayList<>();
                                    typeStatsList1.add(typeStats);
                                    stats.setTypeStats(typeStatsList1);
                                }
                            } else {
                                YQExerciseQuestionStats.Stats stats1 = new YQExerciseQuestionStats.Stats();
                                List<YQExerciseQuestionStats.Stats.TypeStats> typeStatsList = new ArrayList<>();
                                typeStatsList.add(typeStats);
                                stats1.setTypeStats(typeStatsList);
                                level.setStats(stats1);
                            }
                            break;
                        }
                    }
                }

                //当没有学习卡片时，需要增加视频讲解
                if (closeAb30 && onAb16 && hasVideo && !hasLearnCard) {
                    // A level that has a video but no learn card gets a standalone video entry
                    // under the same test conditions; a missing Stats or list is created first.
                    if (stats == null) {
                        stats = new YQExerciseQuestionStats.Stats();
                        level.setStats(stats);
                    }
                    List<YQExerciseQuestionStats.Stats.TypeStats> typeStatsList = stats.getTypeStats();
                    YQExerciseQuestionStats.Stats.TypeStats typeStats = new YQExerciseQuestionStats.Stats.TypeStats();
                    typeStats.setType("视频讲解");
                    typeStats.setLearnVideo(true);
                    if (isSubjective) {
                        typeStats.setSubjective(1);
                    } else {
                        typeStats.setSubjective(0);
                    }
                    typeStats.setVideo(level.getVideos().get(0));
                    if (typeStatsList == null) {
                        typeStatsList = new ArrayList<>();
                    }

                    typeStatsList.add(typeStats);
                    stats.setTypeStats(typeStatsList);
                }
            }
        }
    }

    //清除题目信息
    public void clearQuestionData() {
        // Empties the list in place, so any other holder of the same list sees it empty; a null
        // list stays null.
        if (questionCountData != null)
            questionCountData.clear();
    }

    //清除做题记录
    public void cleanExerciseData() {
        if (exerciseData != null)
            exerciseData.clear();
    }

    //清除本地做题记录
    public void cleanLocalStats() {
        // Must run before initMapPracticeData whenever server records should count, because a
        // non-empty localStats makes it skip them.
        if (localStats != null)
            localStats.clear();
    }
}
